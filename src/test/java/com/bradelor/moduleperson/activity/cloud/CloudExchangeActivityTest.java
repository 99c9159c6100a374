package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.zxing.android.BitmapDecodeThreadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Redeeming a cloud exchange code, as the cloud store starts it (for a result): the code is typed
 * by hand or read from a picture of its QR code, and goes back under "ExchangeResult".
 */
@RunWith(RobolectricTestRunner.class)
public class CloudExchangeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PersonCloud.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private CloudExchangeActivity open() {
        return Robolectric.buildActivity(CloudExchangeActivity.class).setup().get();
    }

    @Test
    public void aTypedCodeGoesBackToTheStore() {
        CloudExchangeActivity activity = open();
        PersonCloud.click(activity.findViewById(R.id.K1));
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeInputActivity.class.getName(), input.getComponent().getClassName());

        QrCodeInputActivity inputActivity = Robolectric.buildActivity(QrCodeInputActivity.class, input).setup().get();
        // an empty code is refused on the spot
        PersonCloud.click(inputActivity.findViewById(R.id.qr_code_input_confirm_btn));
        assertFalse(inputActivity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());

        ((EditText) inputActivity.findViewById(R.id.qr_code_input_edt)).setText("  CLOUD-7788  ");
        PersonCloud.click(inputActivity.findViewById(R.id.qr_code_input_confirm_btn));
        assertTrue(inputActivity.isFinishing());
        Intent typed = shadowOf(inputActivity).getResultIntent();

        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, typed);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("CLOUD-7788", shadowOf(activity).getResultIntent().getStringExtra("ExchangeResult"));
    }

    @Test
    public void theManualInputButtonOpensTheCodeInput() {
        CloudExchangeActivity activity = open();
        PersonCloud.click(activity.findViewById(R.id.E));
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertNotNull(input);
        assertEquals(QrCodeInputActivity.class.getName(), input.getComponent().getClassName());
    }

    @Test
    public void aPictureOfTheQrCodeIsRead() throws Exception {
        CloudExchangeActivity activity = open();
        File picture = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            BitmapDecodeThreadTest.qrBitmap("CLOUD-1234").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.handleImageUri(Uri.fromFile(picture));
        PersonCloud.await(activity::isFinishing);
        assertEquals("CLOUD-1234", shadowOf(activity).getResultIntent().getStringExtra("ExchangeResult"));
    }

    @Test
    public void aPictureWithoutACodeKeepsTheScreenOpen() throws Exception {
        CloudExchangeActivity activity = open();
        File picture = new File(app.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.handleImageUri(Uri.fromFile(picture));
        PersonCloud.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheCameraPermissionTheUserIsToldAndCanLeave() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CloudExchangeActivity> controller = Robolectric.buildActivity(CloudExchangeActivity.class).setup();
        CloudExchangeActivity activity = controller.get();
        // the permission was asked once; coming back without it shows the explanation
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
