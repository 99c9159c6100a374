package com.bradelor.moduleperson.activity.systemmessage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bradelor.moduleperson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A system message's page (layout b0, which the main module's OSD text popup also used): a
 * finger on its title bar's back key leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageDetailBackTest {

    @Test
    public void theBackKeyLeavesTheMessagesPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageDetailActivity.class);
        SystemMessageDetailActivity page = Robolectric.buildActivity(SystemMessageDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View back = page.findViewById(R.id.title_back);

        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        back.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
    }
}
