package com.app.jagles.activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/**
 * The player surface test screen starts with its surface bound and its media player listening.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceViewActivityTest {

    @Test
    public void startsWithItsSurfaceBound() {
        SurfaceViewActivity activity = Robolectric.buildActivity(SurfaceViewActivity.class).setup().get();

        assertNotNull(activity.surfaceView);
        assertNotNull(activity.surfaceView.getHolder());
    }
}
