package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.jagles.standin.StandInCamera;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud service page of a camera (as its settings open it), with the keys a finger taps: the
 * orders row opens the camera's order list, the renew key and the near-expiry recharge key open the
 * store's renewal for the camera's service; without a service the page offers a reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudServicePageKeysTest {

    @Before
    public void signIn() throws Exception {
        SettingsCamera.start();
        SettingsCamera.signIn("keys@example.com", DeviceOptionBuilder::requestAll);
        // The page's first-use guide was seen before.
        HabitCache.setCloudServiceFirstTips(false);
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    private static CloudServiceActivityV2 open() {
        return Robolectric.buildActivity(CloudServiceActivityV2.class, SettingsCamera.intent(CloudServiceActivityV2.class))
                .setup().get();
    }

    /** A finger's tap at the key's centre, dispatched from the window, once the key shows. */
    private static void tap(View view) {
        TestCloud.await(view::isShown);
        TestCameras.idleFor(500);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the key; returns the store it opens, for the camera's channel. */
    private static ShadowActivity.IntentForResult tap(CloudServiceActivityV2 page, int key) {
        tap(page.findViewById(key));
        TestCameras.idleFor(500);
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CloudStoreActivity03.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(SettingsCamera.UID, opened.intent.getStringExtra("uid_key"));
        assertEquals(0, opened.intent.getIntExtra("channel", -1));
        return opened;
    }

    @Test
    public void theOrdersRowOpensTheCamerasOrderList() throws Exception {
        CloudPlaybackPresenterTest.takeTrial(SettingsCamera.UID);
        CloudServiceActivityV2 page = open();
        // The trial's days show (near its end, with the recharge banner over them).
        TestCloud.await(() -> page.findViewById(R.id.past_expired_recharge_tv).isShown());
        ShadowActivity.IntentForResult orders = tap(page, R.id.cloud_order_ll);
        assertEquals(15, orders.intent.getIntExtra("from", 0));
    }

    @Test
    public void nearItsEndTheTrialsDaysShowInALocaleWithItsOwnDigits() throws Exception {
        CloudPlaybackPresenterTest.takeTrial(SettingsCamera.UID);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar-EG"));
        try {
            CloudServiceActivityV2 page = open();
            TestCloud.await(() -> page.findViewById(R.id.past_expired_recharge_tv).isShown());
            // The remaining days in Arabic-Indic digits.
            String days = ((android.widget.TextView) page.findViewById(R.id.total_day)).getText().toString();
            assertTrue(days, days.matches(".*[\u0660-\u0669]+.*"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void aTapOnTheCloudSwitchTurnsTheServiceOn() throws Exception {
        TestCloud.server.addGoods(90, "cloud30", 30, 0f, true);
        TestCloud.post("/NewAppApi/OssCloudGoods/createFreeCloudService", "access_token",
                PreferenceStore.getInstance().getAccessToken(), "eseeid", SettingsCamera.UID, "channel", "0", "goodsId", "90");
        SettingsCamera.reloadDevices();
        CloudServiceActivityV2 page = open();
        View cloudSwitch = page.findViewById(R.id.cloud_switch_sbtn);
        // The user taps once the service's validity period shows (the presenter holds the service by then).
        TestCloud.await(() -> ((android.widget.TextView) page.findViewById(R.id.cloud_time_detail_tv)).length() > 0);
        ShadowToast.reset();
        tap(cloudSwitch);
        TestCloud.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(ResourceIds.openCloudSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRenewKeyOpensTheRenewalOfTheCamerasService() throws Exception {
        TestCloud.server.addGoods(90, "cloud30", 30, 0f, true);
        TestCloud.post("/NewAppApi/OssCloudGoods/createFreeCloudService", "access_token",
                PreferenceStore.getInstance().getAccessToken(), "eseeid", SettingsCamera.UID, "channel", "0", "goodsId", "90");
        SettingsCamera.reloadDevices();
        ShadowActivity.IntentForResult renew = tap(open(), R.id.renew_btn);
        assertEquals(13, renew.intent.getIntExtra("from", 0));
        assertEquals(1234, renew.requestCode);
    }

    @Test
    public void aRenewalContractTheCloudHoldsShowsTheCancelRenewKey() throws Exception {
        TestCloud.server.addGoods(90, "cloud30", 30, 0f, true);
        TestCloud.post("/NewAppApi/OssCloudGoods/createFreeCloudService", "access_token",
                PreferenceStore.getInstance().getAccessToken(), "eseeid", SettingsCamera.UID, "channel", "0", "goodsId", "90");
        TestCloud.server.addContract("keys@example.com", SettingsCamera.UID, "0", null, 10, 1);
        SettingsCamera.reloadDevices();

        CloudServiceActivityV2 page = open();

        TestCloud.await(() -> page.findViewById(R.id.cancel_auto_renew_ll).isShown());
    }

    @Test
    public void withoutServiceTheReloadShowsTheTrialTakenSinceAndItsRechargeKeyRenewsIt() throws Exception {
        CloudServiceActivityV2 page = open();
        TestCloud.await(() -> page.findViewById(R.id.reload_btn).isShown());
        assertEquals(page.getString(ResourceIds.noCloudServiceTip), ShadowToast.getTextOfLatestToast());
        CloudPlaybackPresenterTest.takeTrial(SettingsCamera.UID);
        tap(page.findViewById(R.id.reload_btn));
        Intent recharge = tap(page, R.id.past_expired_recharge_tv).intent;
        assertEquals(13, recharge.getIntExtra("from", 0));
    }

    @Test
    public void aBatteryChannelOfAFourChannelCameraIsSaidUnavailableAndItsKeyClosesTheTip() throws Exception {
        // A second camera on the account: four channels, the first a battery camera (BATTERY_IPC, power mode 1).
        String uid = "JA41000004";
        TestCloud.post("/device/device", "method", "add_v2", "access_token", PreferenceStore.getInstance().getAccessToken(),
                "eseeid", uid, "device_nick", "Yard", "device_user", "admin", "device_password", "", "ch_count", "4");
        StandInCamera camera = StandInCameras.add(uid, "");
        camera.setChannelOption(0, "Model", "JA_BATTERY_IPC").setChannelOption(0, "PowerMode", 1)
                .setChannelOption(0, "CloudVideoFlag", 0).setChannelOption(0, "CloudRecord", true);
        CloudPlaybackPresenterTest.takeTrial(uid);
        SettingsCamera.reloadDevices();
        // The camera's options as its settings read them (its channels' models and power modes).
        com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper yard = com.dalvafen.modulelist.manager.DeviceManager.getInstance().findDeviceByUid(uid);
        yard.getDevice().connect(0);
        TestCloud.await(() -> yard.getDevice().isChannelConnected(0));
        java.util.concurrent.atomic.AtomicInteger loaded = new java.util.concurrent.atomic.AtomicInteger(Integer.MIN_VALUE);
        yard.getDevice().getOptions().newGetBuilder().withAuth().requestAll()
                .setCallback((device, result, current, total) -> loaded.set(result)).commit();
        TestCloud.await(() -> loaded.get() != Integer.MIN_VALUE);
        CloudServiceActivityV2 page = Robolectric.buildActivity(CloudServiceActivityV2.class,
                SettingsCamera.intent(CloudServiceActivityV2.class).putExtra("uid_key", uid)).setup().get();
        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        TestCameras.idleFor(3000);
        ConfirmDialog tip = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.format(page.getString(ResourceIds.channelUnavailableFormat), 1), tip.messageView.getText().toString());
        tap(tip.negativeButton);
        TestCameras.idleFor(1000);
        assertFalse(tip.isShowing());
    }

    /**
     * The store's check before it binds a service (CloudServiceManager.setDeviceOption): a camera
     * still recording to a service that closed elsewhere is told to stop.
     */
    @Test
    public void theStoresCheckStopsACameraRecordingToAClosedService() throws Exception {
        StandInCameras.get(SettingsCamera.UID).setOption("ModeSetting", "ChannelLimit", 1)
                .setChannelOption(0, "CloudRecord", true);
        CloudPlaybackPresenterTest.takeTrial(SettingsCamera.UID);
        com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper camera = com.dalvafen.modulelist.manager.DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID);
        // The list's record of the service says closed.
        camera.getCameraInfo(0).setCloud_status(0);
        camera.getDevice().connect(0);
        TestCloud.await(() -> camera.getDevice().isChannelConnected(0));
        java.util.concurrent.atomic.AtomicInteger result = new java.util.concurrent.atomic.AtomicInteger(Integer.MIN_VALUE);
        camera.getDevice().getOptions().newGetBuilder().withAuth().requestAll()
                .setCallback((device, code, current, total) -> camera.getCloud().setDeviceOption(
                        (instance, checked, option, pending) -> result.set(checked))).commit();
        TestCloud.await(() -> result.get() != Integer.MIN_VALUE);
        assertEquals(0, result.get());
        // The camera's options read again.
        result.set(Integer.MIN_VALUE);
        camera.getDevice().getOptions().newGetBuilder().withAuth().requestAll()
                .setCallback((device, code, current, total) -> result.set(code)).commit();
        TestCloud.await(() -> result.get() != Integer.MIN_VALUE);
        assertEquals(Boolean.FALSE, camera.getDevice().getOptions().isCloudUploadEnabled(0));
    }
}
