package com.bravora.modulemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bravora.commonutils.helper.AppManager;
import com.bravora.modulemain.R;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The older home screen: a pager of pages chosen by the bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bottomTabsSwitchThePages() {
        // The push connection MyApplication hands the app: the home screen starts it.
        final int[] pushStarts = {0};
        AppManager.setConnectionListener(new AppManager.ConnectionListener() {
            @Override
            public void onMessage(String info) {
            }

            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onDisconnected() {
                pushStarts[0]++;
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, pushStarts[0]);
        ViewPager pager = activity.findViewById(R.id.custom_view_pager);
        int devicePage = pager.getCurrentItem();

        click(activity.findViewById(R.id.action_person_center_ll));
        assertNotEquals(devicePage, pager.getCurrentItem());
        // The person centre has no title bar of the home screen.
        assertEquals(View.GONE, activity.findViewById(R.id.title_fl).getVisibility());

        click(activity.findViewById(R.id.action_device_ll));
        assertEquals(devicePage, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_fl).getVisibility());
    }

    @Test
    public void contentSetAfterTheSideMenuKeepsTheMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.setContentView(R.layout.J5);
        assertNotNull(activity.findViewById(R.id.Vb));
    }
}
