package com.bravora.modulemain.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bradelor.moduleperson.activity.share.DeviceShareManageActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.modulelogin.TestCloud;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a camera: the share page shows the code the server gives, another account adds the
 * camera with it, and share management lists that account and removes the share on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {

    private static final String UID = "JA60000001";
    private String ownerToken;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("owner@example.com", UID, "Hall");
        ownerToken = com.bravora.commonutils.cache.PreferenceStore.getInstance().getAccessToken();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static int id(String name) {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The share page as the settings page opens it; another account uses the code it shows. */
    private void shareWith(String account) throws Exception {
        DeviceShareActivity page = Robolectric.buildActivity(DeviceShareActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DeviceShareActivity.class)
                        .putExtra("uid_key", UID).putExtra("channel", 0)).setup().get();
        TestCloud.await(() -> page.shareUrl != null);
        String token = Uri.parse(page.shareUrl).getQueryParameter("token");
        JsonObject added = TestCloud.post("/share/device", "method", "new_use_qrcode", "token", token,
                "access_token", TestCloud.register(account, "secret12"));
        assertEquals(UID, added.get("eseeid").getAsString());
        assertEquals(page.getString(R.string.mr_share_code_valid, 10), page.validView.getText().toString());
    }

    private int sharesOnServer() throws Exception {
        return TestCloud.post("/share/device", "method", "list", "access_token", ownerToken, "type", "1").get("count").getAsInt();
    }

    /** The row's own view, where a user taps it. */
    private static View rowWith(RecyclerView list, String text) {
        for (int k = 0; k < list.getChildCount(); k++) {
            if (texts(list.getChildAt(k)).contains("[" + text + "]")) {
                return list.getChildAt(k);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            sb.append(texts(((ViewGroup) v).getChildAt(k)));
        }
        return sb.toString();
    }

    private static RecyclerView openManagement(Activity[] page) {
        page[0] = Robolectric.buildActivity(DeviceShareManageActivity.class).setup().get();
        RecyclerView list = page[0].findViewById(id("share_manage_list"));
        TestCloud.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1200);
            return list.getChildCount() > 0;
        });
        return list;
    }

    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    @Test
    public void theServersCodeSharesTheCameraAndManagementRemovesTheShare() throws Exception {
        shareWith("friend@example.com");
        shareWith("neighbour@example.com");
        assertEquals(2, sharesOnServer());

        Activity[] page = new Activity[1];
        RecyclerView list = openManagement(page);
        View remove = page[0].findViewById(id("share_manage_remove"));
        rowWith(list, "Hall").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        remove.performClick();
        rowWith(list, "friend@example.com").performClick();
        remove.performClick();
        TestCloud.await(() -> !texts(list).contains("friend@example.com"));

        assertEquals(1, sharesOnServer());
        assertTrue(texts(list), texts(list).contains("[neighbour@example.com]"));
    }

    @Test
    public void aTapOnTheCamerasRowPicksItAndRemoveEndsItsShares() throws Exception {
        shareWith("friend@example.com");
        Activity[] page = new Activity[1];
        RecyclerView list = openManagement(page);
        View remove = page[0].findViewById(id("share_manage_remove"));
        remove.performClick();
        rowWith(list, "Hall").performClick();
        remove.performClick();
        TestCloud.await(() -> !texts(list).contains("Hall"));

        assertEquals(0, sharesOnServer());
    }

    @Test
    public void accountsScrolledIntoViewWhilePickingShowTheirPickMark() throws Exception {
        shareWith("friend@example.com");
        shareWith("neighbour@example.com");
        shareWith("cousin@example.com");
        Activity[] page = new Activity[1];
        RecyclerView list = openManagement(page);
        // A list one row high: the last account comes into view only when scrolled to.
        int rowHeight = list.getChildAt(0).getHeight();
        rowWith(list, "Hall").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list, rowHeight);
        page[0].findViewById(id("share_manage_remove")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(2);
        layOut(list, rowHeight);

        View last = rowWith(list, "cousin@example.com");
        assertEquals(View.VISIBLE, last.findViewById(id("k9")).getVisibility());
    }

    @Test
    public void removingWithNobodyPickedRemovesNothing() throws Exception {
        shareWith("friend@example.com");
        Activity[] page = new Activity[1];
        openManagement(page);
        View remove = page[0].findViewById(id("share_manage_remove"));
        remove.performClick();
        remove.performClick();
        TestCloud.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(page[0].getString(com.bradelor.moduleperson.R.string.device_share_remove_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, sharesOnServer());
    }
}
