package com.dalvafen.bussiness.widget.floatview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overlay window: shown on a screen, it takes the size its subclass sets. */
@RunWith(RobolectricTestRunner.class)
public class AbstractFloatWindowTest {

    @Test
    public void theWindowShowsAtTheSizeItsSubclassSets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        AbstractFloatWindow window = new AbstractFloatWindow() {
            @Override
            protected View createContentView(Context context) {
                return content;
            }

            @Override
            protected void configureLayoutParams(WindowManager.LayoutParams layoutParams) {
                layoutParams.width = 240;
                layoutParams.height = 120;
            }
        };
        window.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(240, content.getWidth());
        assertEquals(120, content.getHeight());
        window.destroy();
    }
}
