package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bradelor.moduleperson.event.CountEventHub;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.modulesrc.SrcStrings;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Buying cloud storage in the store page: the page hands an order to WeChat pay, and when WeChat
 * reports back the app asks the cloud which answers whether the order is paid. The stand-in keeps
 * orders unpaid, so the page must be told the payment failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorePurchaseTest {

    private ActivityController<CloudStoreActivity03> controller;
    private CloudStoreActivity03 store;
    private WebView page;

    @Before
    public void openStore() throws Exception {
        TestCloud.start();
        PreferenceStore.getInstance().setAccessToken(TestCloud.register("buyer@example.com", "secret12"));
        // The app's start registers the WeChat API (MyApplication.initSdk -> ensureWxApi).
        AppManager.getInstance().createWxApi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStoreActivity03.class);
        intent.putExtra("from", 0);
        intent.putExtra("channel", 0);
        controller = Robolectric.buildActivity(CloudStoreActivity03.class, intent).setup();
        store = controller.get();
        page = store.mWebView;
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** What the store page's script calls to pay an order with WeChat (orderTag "1" = cloud). */
    private void payWithWeChat(String orderId) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("androidNative");
        Method pay = bridge.getClass().getMethod("EasyWeChatPay", String.class, String.class, String.class, String.class);
        pay.setAccessible(true);
        pay.invoke(bridge, orderId, "Cloud 7 days", "9.90", "1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderWeChatCallsDoneIsStillUnpaidAndThePageIsToldItFailed() throws Exception {
        payWithWeChat("1001");
        // WeChat's pay screen answers "done" (code 0); the app checks the order with the cloud.
        CountEventHub.getInstance().getListener().onCountChanged(0);
        TestCloud.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("payment_failed"));
        assertEquals("javascript:payment_failed(1001)", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageClosedBeforeWeChatAnswersIsNoLongerToldTheAnswer() throws Exception {
        payWithWeChat("1003");
        controller.pause().stop().destroy();
        assertNull(CountEventHub.getInstance().getListener());
    }

    @Test
    public void withoutWeChatNoOrderIsSentAndTheUserIsTold() throws Exception {
        String before = shadowOf(page).getLastLoadedUrl();
        payWithWeChat("1002");
        assertEquals(store.getString(SrcStrings.weChatNotInstalled), ShadowToast.getTextOfLatestToast());
        assertEquals(before, shadowOf(page).getLastLoadedUrl());
        assertFalse(String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("1002"));
        assertNotEquals(null, before);
    }
}
