package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCameras;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.dialog.LoadingDialog;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cloud rebind page (layout t of the person R) and the person module's loading dialog
 * (dialog_loading of the person R), each a layout of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRebindPageTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    @Test
    public void thePageListsTheServiceAndItsBackKeyTakesAFingersTap() throws Exception {
        TestCameras.signInWithCamera("rebind.h33a@example.com", "JA33A00031", "Attic");
        CloudServiceInfo plan = new CloudServiceInfo();
        plan.setOrder_id(7001);
        plan.setCloud_id(501);
        plan.setCloud_name("Seven-day loop");
        plan.setChannel_count(1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudRebindActivity.class)
                .putExtra("uid_key", "JA33A00031")
                .putExtra("INTENT_SERVICE_INFO_LIST", new ArrayList<>(List.of(plan)));
        CloudRebindActivity page = Robolectric.buildActivity(CloudRebindActivity.class, intent).setup().get();
        TestCameras.idleFor(300);
        RecyclerView list = page.findViewById(R.id.rebind_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.getHeight() > 0);

        View back = page.findViewById(R.id.title_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f;
        float y = at[1] + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = page.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestCameras.idleFor(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aServiceMovedToTheThirdChannelOfAnNvrEndsWithTheDoneDialog() throws Exception {
        String nvr = "JA30000089";
        TestCameras.signInWithCamera("rebind.nvr@example.com", nvr, "Yard", 4, "");
        String token = PreferenceStore.getInstance().getAccessToken();
        TestCloud.server.addGoods(92, "pack92", 30, 0f, true);
        int unbound = TestCloud.post("/NewAppApi/OssCloudGoods/createFreeCloudService", "access_token", token, "eseeid", nvr,
                "channel", "0", "goodsId", "92").getAsJsonObject("data").get("cloud_id").getAsInt();
        TestCloud.post("/cloud/osscloud", "method", "cloudUnBind", "request_id", TestCloud.post("/secure/nonce")
                .get("request_id").getAsString(), "verify", "v", "access_token", token, "eseeid", nvr, "cloudChannel", "[{\"cloud_id\":" + unbound + "}]");
        SettingsCamera.reloadDevices();
        TestCameras.makeReachable(DeviceManager.getInstance().findDeviceByUid(nvr));
        CloudServiceInfo plan = new CloudServiceInfo();
        plan.setOrder_id(7002);
        plan.setCloud_id(unbound);
        plan.setCloud_name("Seven-day loop");
        plan.setChannel_count(1);
        plan.setCloud_video(1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudRebindActivity.class)
                .putExtra("uid_key", nvr)
                .putExtra("INTENT_SERVICE_INFO_LIST", new ArrayList<>(List.of(plan)));
        CloudRebindActivity page = Robolectric.buildActivity(CloudRebindActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rebind_recycler_view);
        TestCameras.idleFor(300);
        TestCameras.tap(list.getChildAt(0).findViewById(R.id.D0));
        TestCameras.tap(page.findViewById(R.id.rebind_btn));
        DialogFragment picker = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CheckChannelFragment");
        LinearLayout dialog = (LinearLayout) picker.getView();
        LinearLayout boxes = (LinearLayout) ((ScrollView) dialog.getChildAt(0)).getChildAt(0);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        dialog.getChildAt(1).performClick();

        // channel 3 (index 2) of the NVR takes the one selected service; its video flag is on
        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page.getSourceString(com.bravora.modulesrc.ResourceIds.REBIND_SUCCESS),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
    }

    @Test
    public void theLoadingDialogShowsItsMessage() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        TextView message = dialog.findViewById(R.id.tv_msg);
        assertTrue(message.isShown());
        assertTrue(message.getText().length() > 0);
    }
}
