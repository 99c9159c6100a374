package com.bravora.modulemain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The 4G result dialog (layout y1, which the device module's hotspot page also used): its close
 * and confirm keys take a finger's tap, each telling the listener, then closing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialog3KeysTest {

    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void closeAndConfirmKeysTellTheListener() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder told = new StringBuilder();
        com.bravora.commonutils.dialog.ConfirmDialog2.ConfirmListener listener = new com.bravora.commonutils.dialog.ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean byButton) {
            }

            @Override
            public void cancel(View view) {
                told.append("cancel ");
            }

            @Override
            public void confirm(View view) {
                told.append("confirm ");
            }
        };
        for (String key : new String[] {"A2", "a4"}) {
            ConfirmDialog3 dialog = new ConfirmDialog3(home, true, "Porch (JA88100001)");
            dialog.show();
            dialog.setListener(listener);
            ShadowLooper.idleMainLooper();

            tap(dialog.findViewById(key.equals("A2") ? R.id.A2 : R.id.a4));

            assertFalse(dialog.isShowing());
        }
        assertEquals("cancel confirm ", told.toString());
    }
}
