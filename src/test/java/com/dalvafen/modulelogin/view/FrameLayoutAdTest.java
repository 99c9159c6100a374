package com.dalvafen.modulelogin.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 4:1 banner frame: a child filling it is as high as the frame, in a parent that allows more. */
@RunWith(RobolectricTestRunner.class)
public class FrameLayoutAdTest {

    @Test
    public void aChildFillingTheFrameHasTheFramesHeight() {
        FrameLayoutAd frame = new FrameLayoutAd(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication());
        frame.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));

        assertEquals(100, frame.getMeasuredHeight());
        assertEquals(100, child.getMeasuredHeight());
    }
}
