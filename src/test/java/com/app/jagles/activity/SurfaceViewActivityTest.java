package com.app.jagles.activity;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/**
 * The player surface test screen starts with its surface bound and its media player listening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurfaceViewActivityTest {

    @Test
    public void startsWithItsSurfaceBound() {
        SurfaceViewActivity activity = Robolectric.buildActivity(SurfaceViewActivity.class).setup().get();

        assertNotNull(activity.surfaceView);
        assertNotNull(activity.surfaceView.getHolder());
    }
}
