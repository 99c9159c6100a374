package com.bradelor.moduleperson.scanlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.tencent.scanlib.activity.QBarCodeScanActivity;
import com.tencent.scanlib.util.CameraPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The scan SDK's own camera screen: it asks for the camera; refused, it closes; granted, it scans.
 */
@RunWith(RobolectricTestRunner.class)
public class QBarCodeScanActivityTest {

    @Test
    public void refusingTheCameraClosesTheScreenAndGrantingItScans() {
        QBarCodeScanActivity refused = Robolectric.buildActivity(QBarCodeScanActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertTrue(asked != null);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        Application app = (Application) refused.getApplicationContext();
        shadowOf(app).grantPermissions(CameraPermissions.CAMERA_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QBarCodeScanActivity granted = Robolectric.buildActivity(QBarCodeScanActivity.class).setup().get();
        assertFalse(granted.isFinishing());
    }
}
