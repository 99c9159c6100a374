package com.bradelor.moduleperson.activity.share;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.DeviceShareRecycleAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.weight.SimpleToast;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备分享管理: the account's devices shared with others (a device opens the accounts it is
 * shared with); the remove button starts picking rows, and a second tap removes the picked shares
 * on the server.
 */
public class DeviceShareManageActivity extends BaseActivity {

    DeviceShareRecycleAdapter adapter;
    TextView removeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share_manage);
        setTitleText(getString(R.string.device_share_manage_title));
        RecyclerView list = findViewById(R.id.share_manage_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceShareRecycleAdapter(this);
        list.setAdapter(adapter);
        removeButton = findViewById(R.id.share_manage_remove);
        removeButton.setOnClickListener(v -> onRemoveClicked());
        loadSharedDevices();
    }

    /** The account's own devices, from the device list, that are shared with someone. */
    private void loadSharedDevices() {
        ApiManager.peekInstance().getDeviceApi().fetchDeviceList(PreferenceStore.getInstance().getAccessToken(), "", 1,
                true, false, DeviceListInfo.class, new ResultHandler<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer status, DeviceListInfo result, IOException e) {
                        List<DeviceInfo> shared = new ArrayList<>();
                        if (status > 0 && result != null && result.getList() != null) {
                            for (DeviceInfo device : result.getList()) {
                                if (device.getTarget_user() != null && !device.getTarget_user().isEmpty()) {
                                    shared.add(device);
                                }
                            }
                        }
                        runOnUiThread(() -> adapter.setDevices(shared));
                    }
                });
    }

    private void onRemoveClicked() {
        if (!adapter.isSelectMode()) {
            adapter.setSelectMode(true);
            return;
        }
        // Owner's removal (type 1) of the picked shares.
        ApiManager.peekInstance().getShareApi().deleteShare(PreferenceStore.getInstance().getAccessToken(),
                adapter.getCheckedShareIds().toString(), 1, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer status, BaseInfo info, IOException e) {
                        runOnUiThread(() -> onRemoved(status == 1));
                    }
                });
    }

    private void onRemoved(boolean removed) {
        if (isFinishing()) {
            return;
        }
        if (!removed) {
            SimpleToast.showToast(this, R.string.device_share_remove_failed);
            return;
        }
        adapter.removeCheckedItems();
        adapter.setSelectMode(false);
    }

    @Override
    public void onBackPressed() {
        // Back leaves picking first, then a device's accounts, then the page.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
        } else if (adapter.isExpandedMode()) {
            adapter.setExpandedMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
