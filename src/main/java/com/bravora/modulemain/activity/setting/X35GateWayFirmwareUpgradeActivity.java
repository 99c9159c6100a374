package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.adapter.FirmwareUpdateRecyclerAdapter;
import com.bravora.modulemain.adapter.FirmwareUpdateRecyclerAdapter.ItemInfo;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades the firmware of a gateway (extra "uid_key") and its channels: FirmwareUpdateRecyclerAdapter
 * lists the gateway (row 0) and each channel, choosable where the update check offers new firmware
 * (the adapter makes the gateway and the channels exclusive choices); the upgrade key refuses an
 * empty choice and otherwise tells each chosen one, in turn, to install its new firmware.
 */
public class X35GateWayFirmwareUpgradeActivity extends AppCompatActivity {

    private TextView stateView;
    private DeviceWrapper wrapper;
    private FirmwareUpdateRecyclerAdapter adapter;
    /** The channel of each listed row, -1 for the gateway itself. */
    private final List<Integer> rowChannels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_firmware_upgrade);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        String uid = getIntent().getStringExtra("uid_key");
        wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper == null || wrapper.getDevice() == null) {
            finish();
            return;
        }
        // A channel is told on its own tag: the channels not connected yet are connected.
        wrapper.getDevice().connect();
        LinearLayout content = findViewById(R.id.mr_simple_content);
        TextView version = new TextView(this);
        version.setText(getString(R.string.mr_firmware_version, String.valueOf(wrapper.getDevice().getOptions().getVersion())));
        content.addView(version);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FirmwareUpdateRecyclerAdapter(this);
        list.setAdapter(adapter);
        content.addView(list);
        stateView = new TextView(this);
        content.addView(stateView);
        TextView upgrade = new TextView(this);
        upgrade.setText(R.string.mr_upgrade_now);
        upgrade.setTextColor(0xFF1E88E5);
        upgrade.setTextSize(17);
        upgrade.setPadding(0, 24, 0, 24);
        upgrade.setOnClickListener(v -> upgradeChosen());
        content.addView(upgrade);
        checkFirmware();
    }

    /**
     * Asks the update check about the gateway (its own device info, -1) and each channel that tells
     * its firmware; a channel that doesn't is taken by the flag it reports itself, as the channel
     * settings page takes it.
     */
    private void checkFirmware() {
        DeviceOptions option = wrapper.getDevice().getOptions();
        List<DeviceFWInfo> asked = new ArrayList<>();
        List<String> serials = new ArrayList<>();
        for (int channel = -1; channel < wrapper.getChannelCount(); channel++) {
            String sn = channel < 0 ? option.getDeviceSn() : option.getDeviceSn(channel);
            String version = option.getSoftwareVersion(channel);
            serials.add(sn);
            if (sn == null || version == null) {
                continue;
            }
            DeviceFWInfo info = new DeviceFWInfo();
            info.setFirmwareMagic(option.getFirmwareMagic(channel));
            info.setDeviceSn(sn);
            info.setSwVersion(version);
            info.setOdmNum(option.getOdmNum(channel));
            info.setRelease(1);
            asked.add(info);
        }
        ApiManager.peekInstance().getDeviceApi().uploadFirmware(asked.toArray(new DeviceFWInfo[0]), BaseInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo answer, IOException e) {
                        List<String> updatable = new ArrayList<>();
                        if (code != null && code == 1 && answer != null) {
                            try {
                                List<DeviceCheckFWInfo> infos = JsonUtils.getGson().fromJson(answer.toString(),
                                        new TypeToken<List<DeviceCheckFWInfo>>() {
                                        }.getType());
                                for (int i = 0; infos != null && i < infos.size(); i++) {
                                    if (infos.get(i).getNewFirmware() == 1) {
                                        updatable.add(infos.get(i).getDeviceSN());
                                    }
                                }
                            } catch (JsonSyntaxException ignored) {
                            }
                        }
                        runOnUiThread(() -> showItems(serials, updatable));
                    }
                });
    }

    private void showItems(List<String> serials, List<String> updatable) {
        if (isFinishing()) {
            return;
        }
        DeviceOptions option = wrapper.getDevice().getOptions();
        List<ItemInfo> items = new ArrayList<>();
        rowChannels.clear();
        for (int channel = -1; channel < wrapper.getChannelCount(); channel++) {
            String sn = serials.get(channel + 1);
            boolean hasNew = sn != null && option.getSoftwareVersion(channel) != null
                    ? updatable.contains(sn) : channel >= 0 && Boolean.TRUE.equals(option.hasNewFirmware(channel));
            String title = channel < 0 ? wrapper.getInfo().getNickname()
                    : wrapper.getCameraInfo(channel) != null ? wrapper.getCameraInfo(channel).getName() : String.valueOf(channel + 1);
            items.add(FirmwareUpdateRecyclerAdapter.createItem(title, hasNew ? ItemInfo.ItemState.Normal : ItemInfo.ItemState.UnEnable));
            rowChannels.add(channel);
        }
        items.add(FirmwareUpdateRecyclerAdapter.createTipItem());
        adapter.setItems(items);
    }

    private void upgradeChosen() {
        if (adapter.getItemCount() == 0 || adapter.areAllItemsUnselected()) {
            SimpleToast.showToast(this, R.string.gw_upgrade_none_chosen);
            return;
        }
        for (ItemInfo item : adapter.getItems()) {
            if (item.isHeader() || item.getState() != ItemInfo.ItemState.Normal) {
                continue;
            }
            // What was chosen waits its turn; what wasn't can't be chosen while the upgrade runs.
            if (item.isSelected()) {
                item.setState(ItemInfo.ItemState.Ready);
            } else {
                item.setHideChoose(true);
            }
        }
        adapter.notifyDataSetChanged();
        upgradeNext();
    }

    /** Tells the next chosen one to install its firmware; the camera's answer moves to the one after. */
    private void upgradeNext() {
        List<ItemInfo> items = adapter.getItems();
        for (int i = 0; i < rowChannels.size(); i++) {
            ItemInfo item = items.get(i);
            if (item.getState() != ItemInfo.ItemState.Ready) {
                continue;
            }
            item.setState(ItemInfo.ItemState.Updating);
            adapter.notifyItemChanged(i);
            stateView.setText(R.string.mr_nvr_updating);
            DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
            if (rowChannels.get(i) >= 0) {
                editor.setChannel(rowChannels.get(i));
            }
            editor.startUpgrade(false);
            editor.setCallback((instance, result, current, total) -> runOnUiThread(() -> {
                item.setState(result == 0 ? ItemInfo.ItemState.Complete : ItemInfo.ItemState.UnEnable);
                adapter.notifyDataSetChanged();
                stateView.setText(result == 0 ? R.string.mr_nvr_update_success : R.string.mr_nvr_update_failed);
                upgradeNext();
            }));
            editor.commit();
            return;
        }
    }
}
