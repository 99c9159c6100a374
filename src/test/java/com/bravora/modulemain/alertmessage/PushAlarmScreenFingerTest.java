package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.R;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push alarm screen (layout j shared with the alarm screen) as a finger meets it. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmScreenFingerTest {

    private static final String UID = "JA30000032";

    private ActivityController<PushAlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("pushtap@example.com", UID, "Gate");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            // Left as back leaves it (finishing), so a late thumbnail answer is dropped.
            controller.get().finish();
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aTapOnMoreEventsOpensTheCamerasAlarms() {
        long time = System.currentTimeMillis() / 1000L - 600;
        TestCloud.server.addAlarm(UID, 0, "motion", time);
        Intent intent = TestCameras.tappedPush(UID, "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        PushAlertMessageDisplayActivity page = controller.get();

        // With the old j.xml the float's maximise key filled the window and took this tap.
        TestCameras.tap(page.findViewById(R.id.tv_load_more_event));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AlertMessageDisplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UID, opened.getStringExtra("uid_key"));
    }

    @Test
    public void aDoorbellPushOnAPhoneThatHoldsBackCallsShowsTheCallTipThatOpensCallSettings() throws Exception {
        // A phone of a maker whose system may hold back call notifications, as RomUtil reads it.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        Field rom = RomUtil.class.getDeclaredField("rom");
        rom.setAccessible(true);
        rom.set(null, null);
        try {
            callTipOpensCallSettings();
        } finally {
            rom.set(null, null);
        }
    }

    private void callTipOpensCallSettings() throws Exception {
        String bell = "JA38000061";
        TestCameras.signInWithCamera("bellpush38@example.com", bell, "Front bell", 1, "[26]");
        long time = System.currentTimeMillis() / 1000L - 60;
        TestCloud.server.addAlarm(bell, 0, "doorbell_no_answer", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class,
                TestCameras.tappedPush(bell, "doorbell_no_answer", time)).setup();
        TestCameras.idleFor(500);
        PushAlertMessageDisplayActivity page = controller.get();
        View tip = page.findViewById(R.id.tv_call_notify);
        assertTrue("the one-key call camera's push shows the call tip", tip.isShown());

        TestCameras.tap(tip);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity",
                opened.getComponent().getClassName());
        assertEquals(bell, opened.getStringExtra("uid_key"));
        assertTrue("on the call settings", opened.getBooleanExtra("page_to_call_setting", false));
        assertFalse("the tip goes", tip.isShown());
    }

    @Test
    public void aFourGCameraOutOfDataIsMarkedByThePagesSimAnswer() throws Exception {
        String uid = "JA30000069";
        String iccid = "89860000000000030069";
        DeviceWrapper camera = TestCameras.signInWithCamera("lte69@example.com", uid, "Gate", 1, "[13]");
        TestCameras.makeReachable(camera);
        StandInCameras.get(uid).setOption("Lte", "Iccid", iccid);
        // The card has used up the 1024 MB its contract allows (the carrier's tip: intercept).
        TestCloud.server.setConfig("card:" + iccid, "{\"iccid\":\"" + iccid + "\",\"cardStatus\":1,\"contractLimits\":1,"
                + "\"tipsType\":3,\"totalFlow\":1024,\"usedFlow\":1024,\"notUsedFlow\":0,\"canRecharge\":1}");
        // The camera's 4G info, as its settings page reads it.
        DeviceInstance device = camera.getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        AtomicBoolean read = new AtomicBoolean();
        device.getOptions().newGetBuilder().withAuth().queryLteInfo().setCallback((d, a, b, c) -> read.set(true)).commit();
        TestCloud.await(read::get);

        long time = System.currentTimeMillis() / 1000L - 5;
        TestCloud.server.addAlarm(uid, 0, "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, TestCameras.tappedPush(uid, "motion", time)).setup();
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return camera.getConnectDescription() == ResourceIds.lteConnectDescription;
        });
    }

}
