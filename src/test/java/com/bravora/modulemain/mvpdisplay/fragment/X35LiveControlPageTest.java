package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The portrait live page's own controls (its top function bar), on the display screen the device
 * list opens for a camera (X35CommonDisplayActivity with "uid_key", "channel", "from").
 */
@RunWith(RobolectricTestRunner.class)
public class X35LiveControlPageTest {

    /** Function keys of the page's top bar (X35LiveControlFragment.initFunctionLists). */
    private static final int RECORD = 24;
    private static final int FULL_SCREEN = 109;

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        // What the app's Application does at start for this module.
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private static X35LiveControlFragment openLivePage(String account, String uid) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Hall");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        X35CommonDisplayActivity screen = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35LiveControlFragment) {
                return (X35LiveControlFragment) fragment;
            }
        }
        return null;
    }

    private static void tap(X35LiveControlFragment page, int key) {
        FunctionViewInfo info = page.displayHelper.getInfo(key);
        page.onFunctionClick(page.getView(), info, 0);
        TestCameras.idleFor(300);
    }

    @Test
    public void theFullScreenControlTurnsTheScreenToLandscape() throws Exception {
        X35LiveControlFragment page = openLivePage("full@example.com", "JA20000061");
        assertNotNull("the screen shows the portrait live page", page);
        Activity screen = page.requireActivity();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());

        tap(page, FULL_SCREEN);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void recordingWithoutStorageAsksForItFirst() throws Exception {
        X35LiveControlFragment page = openLivePage("record@example.com", "JA20000062");
        assertNotNull(page);

        tap(page, RECORD);

        ShadowActivity.PermissionsRequest asked = shadowOf(page.requireActivity()).getLastRequestedPermission();
        assertNotNull("the page asks for the storage permission", asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(PermissionConstants.STORAGE_PERMISSIONS)));
        assertFalse("no recording is started", page.displayHelper.getInfo(RECORD).isPressed());
    }
}
