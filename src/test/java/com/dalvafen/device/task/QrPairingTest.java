package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.dev.GeneratePairQrcodeTask;
import com.dalvafen.device.task.dev.SetLanguageTableTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Adding by QR pairing: the phone asks the cloud for a pairing session (GENERATE_PAIR_QRCODE) that
 * goes into the code the device scans; without a signed-in account the cloud refuses it (3002).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QrPairingTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Recorder generate(DeviceSetupInfo info) throws InterruptedException {
        GeneratePairQrcodeTask task = new GeneratePairQrcodeTask(activity, DeviceSetupTag.GENERATE_PAIR_QRCODE, 0);
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, info));
        return recorder.await(10_000);
    }

    @Test
    public void aSignedInAccountGetsASessionForTheCode() throws Exception {
        try (DeviceCloud cloud = new DeviceCloud()) {
            PreferenceStore.init(RuntimeEnvironment.getApplication());
            PreferenceStore.getInstance().setAccessToken(cloud.signUp("qr@example.com"));
            DeviceSetupInfo info = new DeviceSetupInfo();

            Recorder recorder = generate(info);

            assertEquals("finish", recorder.kinds.get(0));
            assertFalse(TextUtils.isEmpty(info.getQrSession()));
        }
    }

    @Test
    public void withoutASignedInAccountTheSessionIsRefused() throws Exception {
        try (DeviceCloud cloud = new DeviceCloud()) {
            PreferenceStore.init(RuntimeEnvironment.getApplication());
            PreferenceStore.getInstance().setAccessToken("not-a-token");
            DeviceSetupInfo info = new DeviceSetupInfo();

            Recorder recorder = generate(info);

            assertEquals("start", recorder.kinds.get(0));
            assertEquals(3002, recorder.data.get(0));
            assertTrue(TextUtils.isEmpty(info.getQrSession()));
        }
    }

    /** The session sent to a camera the phone can't reach (SEND_SESSION_TO_DEVICE_BY_OPT) is reported as a failure. */
    @Test
    public void aSessionThatCannotReachTheCameraIsReportedAsAFailure() throws Exception {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("55660001");
        info.setQrSession("s3ss10n");
        SetLanguageTableTask task = new SetLanguageTableTask(activity, DeviceSetupTag.SEND_SESSION_TO_DEVICE_BY_OPT, 0);
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, info));

        assertEquals("start", recorder.await(3000).kinds.get(0));
    }
}
