package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCamera;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.FirmwareUpdateRecyclerAdapter;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A gateway's firmware upgrade, as its settings pages open it: what the update check offers is
 * listed, an empty choice is refused, and a channel chosen is told to upgrade on its own tag.
 */
@RunWith(RobolectricTestRunner.class)
public class X35GateWayFirmwareUpgradeActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aChannelChosenIsUpgradedAndAnEmptyChoiceRefused() throws Exception {
        StandInCamera hub = SettingsCamera.start()
                .setOption("DeviceInfo", "SoftwareVersion", "2.0.1").setOption("DeviceInfo", "FirmwareMagic", "GW")
                .setOption("ModeSetting", "DeviceSn", "GW1")
                .setChannelOption(1, "FirmwareMagic", "IPC").setChannelOption(1, "SoftwareVersion", "1.0.0")
                .setChannelOption(1, "DeviceSn", "CH1");
        TestCloud.server.setFirmware("IPC", "1.1.0");
        String token = TestCloud.register("hub@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        TestCloud.addDevice(token, SettingsCamera.UID, "Hub", 2, "");
        DeviceWrapper wrapper = SettingsCamera.reloadDevices();
        wrapper.getDevice().connect(0);
        TestCloud.await(() -> wrapper.getDevice().isChannelConnected(0));
        AtomicBoolean read = new AtomicBoolean();
        wrapper.getDevice().getOptions().newGetBuilder().withAuth().requestDeviceInfo().requestChannelInfo(1).requestVoicePrompt()
                .setCallback((device, result, current, total) -> read.set(true)).commit();
        TestCloud.await(read::get);

        // As X35DevSettingGatewayActivity.onFirmwareUpgradeClick passes its own extras on.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), X35GateWayFirmwareUpgradeActivity.class)
                .putExtra("uid_key", SettingsCamera.UID).putExtra("channel", 0).putExtra("from", 10);
        X35GateWayFirmwareUpgradeActivity page = Robolectric.buildActivity(X35GateWayFirmwareUpgradeActivity.class, intent).setup().get();
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        FirmwareUpdateRecyclerAdapter adapter = (FirmwareUpdateRecyclerAdapter) list.getAdapter();
        TestCloud.await(() -> adapter.getItemCount() > 0);
        // The gateway, its two channels and the tip; only the second channel has new firmware.
        assertEquals(4, adapter.getItemCount());
        assertEquals(FirmwareUpdateRecyclerAdapter.ItemInfo.ItemState.UnEnable, adapter.getItems().get(0).getState());
        assertEquals(FirmwareUpdateRecyclerAdapter.ItemInfo.ItemState.Normal, adapter.getItems().get(2).getState());

        View upgrade = withText(page.getWindow().getDecorView(), page.getString(R.string.mr_upgrade_now));
        upgrade.performClick();
        assertEquals(page.getString(R.string.gw_upgrade_none_chosen), ShadowToast.getTextOfLatestToast());

        wrapper.getDevice().connect(1);
        TestCloud.await(() -> wrapper.getDevice().isChannelConnected(1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        upgrade.performClick();
        TestCloud.await(() -> hub.getChannelSets().containsKey(1));
        assertTrue(hub.getChannelSets().get(1).get(0).contains("\"Upgrade\":true"));
        assertEquals(null, hub.getChannelSets().get(0));
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            T t = find(((ViewGroup) v).getChildAt(k), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View t = withText(((ViewGroup) v).getChildAt(k), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
