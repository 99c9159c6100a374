/*
 * Shows the gateway's Wi-Fi settings list and lets the user pick a signal path. Switch toggles and
 * taps on the signal-path item go to the view model; when it publishes a signal path value, that
 * value opens a popup of 14 numbered entries with the current one marked. Picking an entry sends
 * its 1-based number back through setSignalPath. Wi-Fi connection info is refreshed on every
 * resume.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.device.adapter.X35ChannelNumAdapter;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingGwWifiSettingVM;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingGwWifiSettingActivity extends X35DevSettingCommonListActivity<X35DevSettingGwWifiSettingVM> {

    /**
     * Created together on the first showChannelPopup call and reused after that, so the list and
     * its click listener are built once.
     */
    private ChannelSelectDialog channelPopupDialog;
    private X35ChannelNumAdapter channelNumAdapter;

    private void handleActionEvent(Action action) {
        // Code 65 carries a string resource id, which is shown as a toast.
        if (action.getAction() == 65) {
            int resId = ((ActionPayload<Integer>) action).getData();
            SimpleToast.showToast(X35DevSettingGwWifiSettingActivity.this, resId);
        }
    }

    private void onSwitchChanged(SwitchButton button, int position, boolean checked) {
        viewModel.onWifiSwitchChanged(position, adapter.getItem(position), checked);
    }

    /**
     * Items without a tag are ignored. The connect item opens the Wi-Fi info screen with a flag
     * and this screen's extras, if the screen resolves; the signal-path item goes to the view
     * model, whose signal path value then opens the popup.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        if (item.getItemTag() == null) {
            return;
        }
        switch (item.getItemTag()) {
            case "base_station_setting_wifi_connect":
                Intent intent = new Intent(X35DevSettingGwWifiSettingActivity.this,
                        X35DeviceWifiInfoActivity.class);
                intent.putExtra("from_config_wifi", true);
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
                break;
            case "base_station_setting_signal_path":
                viewModel.onItemChanged((X35SettingItem) adapter.getItem(position));
                break;
            default:
                break;
        }
    }

    private void onChannelPopupCancel(View view) {
        channelPopupDialog.dismissDialog();
    }

    /**
     * Entry indices start at 0 and paths at 1, so tapping the third entry gives index 2 and sends
     * path 3. Each label ends with its own number, so indexOf finds the tapped entry.
     */
    private void onChannelSelected(List<String> data, String item) {
        int selected = data.indexOf(item);
        viewModel.setSignalPath(selected + 1);
        channelPopupDialog.dismissDialog();
    }

    /**
     * position is the current signal path counted from one, and the popup marks entry position -
     * 1.
     */
    private void showChannelPopup(final int position) {
        if (channelPopupDialog == null) {
            final float itemHeight = DensityUtils.dp2px(X35DevSettingGwWifiSettingActivity.this, 40f);
            JARecyclerView recyclerView = new JARecyclerView(X35DevSettingGwWifiSettingActivity.this);
            // Capped at five 40 dp rows, so the list scrolls to reach the other nine entries.
            recyclerView.setMaxHeight((int) (itemHeight * 5f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(layoutParams);
            layoutParams.topMargin = layoutParams.bottomMargin = DensityUtils.dp2px(X35DevSettingGwWifiSettingActivity.this, 10f);
            recyclerView.setLayoutManager(new LinearLayoutManager(X35DevSettingGwWifiSettingActivity.this));
            int leftPadding = DensityUtils.dp2px(X35DevSettingGwWifiSettingActivity.this, 3f);
            recyclerView.setPaddingRelative(leftPadding, 0, leftPadding, 0);
            channelNumAdapter = new X35ChannelNumAdapter(X35DevSettingGwWifiSettingActivity.this);
            recyclerView.setAdapter(channelNumAdapter);
            channelPopupDialog = new ChannelSelectDialog(X35DevSettingGwWifiSettingActivity.this, recyclerView);
            channelPopupDialog.showDialog();
            channelPopupDialog.getTitleView().setText(ResourceIds.h9);
            channelPopupDialog.getConfirmView().setVisibility(View.GONE);
            channelPopupDialog.getCancelView().setOnClickListener(view -> onChannelPopupCancel(view));
            List<String> list = new ArrayList<>();
            // Builds the 14 labels as the resource text, a space and the numbers 1 to 14.
            for (int i = 0; i < 14; i++) {
                list.add(getString(ResourceIds.h9) + " " + (i + 1));
            }
            channelNumAdapter.replaceItems(list);
            // 记录通道选中位置
            channelNumAdapter.setSelectedPosition(position - 1);
            // The listener keeps this list, which is built only once along with the dialog.
            channelNumAdapter.setOnItemClickListener(str -> onChannelSelected(list, str));
        }

        if (!channelPopupDialog.isDialogShowing()) {
            channelPopupDialog.showDialog();
            // 打开弹窗 检测当前选中索引
            int index = channelNumAdapter.getSelectedPosition();
            // 上次选中索引不一致时 手动刷新Item
            if (index != (position - 1)) {
                // When the popup reopens with a different path, the old and new rows are redrawn.
                // For example, with path 2 marked and a new path of 6, the selection moves from
                // index 1 to 5, and rows 1 and 5 are refreshed.
                channelNumAdapter.setSelectedPosition(position - 1);
                channelNumAdapter.notifyItemChanged(index);
                channelNumAdapter.notifyItemChanged(position - 1);
            }
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.Hu);
    }

    @Override
    protected void bindViewModel(X35DevSettingGwWifiSettingVM model) {
        viewModel.getActionEvent().observe(this, this::handleActionEvent);
        model.getSignalPathValue().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                showChannelPopup(integer);
            }
        });
        adapter.setOnSwitchChangedListener(this::onSwitchChanged);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void onDestroy() {
        // Closes the popup before the activity is torn down.
        if (channelPopupDialog != null && channelPopupDialog.isDialogShowing()) {
            channelPopupDialog.dismissDialog();
            channelPopupDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list shows current connection info after returning from the
        // Wi-Fi info screen.
        viewModel.refreshWifiConnectInfo();
    }
}
