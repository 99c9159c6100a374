/*
 * Shows and changes the PTZ cruise mode of one device channel as a list of setting rows. On
 * create, the views are set up with the refresh spinner running, then a get request for the cruise
 * mode is committed. Its callback stores the fetched mode in the channel's PTZ controller and, on
 * the UI thread, rebuilds the rows from that controller and stops the spinner. The controller's
 * mode string ("none", "all_round" or "preset") is the shared state that every handler reads and
 * writes. The device, channel and deviceOptions fields it uses are inherited, not declared here.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class CruiseSettingActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnItemCheckListener,
        SettingItemRecyclerAdapter.OnItemClickListener {


    private JARecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SettingItemRecyclerAdapter adapter;
    /**
     * Title row and the two mode rows, built in refreshSettingItems and appended again by
     * onItemChecked when cruise is switched on. The mode rows' keys match the controller's mode
     * strings.
     */
    private SettingItemInfo allRoundInfo;
    private SettingItemInfo presetInfo;
    /**
     * Notice dialog for the preset row, created on the first preset click and reused afterwards.
     */
    private ConfirmDialog dialog;
    private SettingItemInfo titleInfo;
    /**
     * Set in requestCruiseState from adapter.getItems(). It is read by the item decoration and by
     * the icon loop in refreshSettingItems.
     */
    private List<SettingItemInfo> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_setting);
        initViews();
        requestCruiseState();
    }

    /**
     * Must run after initViews, because it reads the adapter built there. The request completes
     * asynchronously. onResult only updates the controller itself and hands the row rebuild to
     * runOnUiThread.
     */
    private void requestCruiseState() {
        // The adapter's rows: the item decoration reads this list by adapter position.
        itemList = adapter.getItems();
        device.getOptions()
                .newGetBuilder()
                .withDefaults()
                .appendCruiseMode(false)
                .setCallback(new OptionCallback() {

                    private void refreshItems() {
                        refreshSettingItems();
                    }

                    // Does nothing once the activity is finishing. RecyclerView rejects adapter
                    // changes during a layout pass, so while one is running the rebuild is posted
                    // to run afterwards. The spinner is stopped either way.
                    private void finishRefresh() {
                        if (isFinishing()) {
                            return;
                        }
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(this::refreshItems);
                        } else {
                            refreshItems();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResult(DeviceInstance channel, int opType, int errCode, int errCodeExtra) {
                        // Reads the mode fetched by the committed request and stores it in the
                        // channel's controller, where refreshSettingItems and the click handlers
                        // read it. If the channel is missing, nothing is stored and the rebuild
                        // returns with no rows.
                        String modeName = deviceOptions.getPtzCruiseMode(false);
                        DeviceController deviceController = device.getChannel(CruiseSettingActivity.this.channel);
                        if (deviceController != null) {
                            deviceController.getPtzController().setCruiseMode(modeName);
                        }

                        runOnUiThread(this::finishRefresh);
                    }
                })
                .commit();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    private void initViews() {
        setPageTitle(getSrcString(ResourceIds.ko));
        recyclerView = findViewById(R.id.ju);
        refreshLayout = findViewById(R.id.Pw);
        findViewById(R.id.G3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new SettingItemRecyclerAdapter(this);
        adapter.setCheckListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SettingItemDecoration(this,
                new SettingItemDecoration.SettingItemCallback() {
                    @Override
                    public boolean isInset(int position) {
                        return itemList.get(position).isEnablePadding();
                    }

                    @Override
                    public boolean hasDivider(int position) {
                        return true;
                    }
                }));
        // Pull-to-refresh is disabled. The spinner serves only as a loading indicator until
        // finishRefresh stops it.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);

    }

    /**
     * Rebuilds the rows from the controller's current mode, and any mode other than "none" counts
     * as on. For example, mode "preset" gives the rows switch, title, all-round, preset, with the
     * success icon on preset only. Mode "none" gives just the switch row, with its check box off.
     * Nothing is added when the channel is missing.
     */
    private void refreshSettingItems() {
        if (device.getChannel(channel) == null) {
            return;
        }

        String name = device.getChannel(channel).getPtzController().getCruiseMode();
        boolean enabled = !name.equals("none");
        SettingItemInfo itemInfo = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.ko),
                SettingTextUtils.getOnOffText(CruiseSettingActivity.this, enabled), "");
        // The key "none" is what onItemChecked writes back to the controller when cruise is
        // switched off and only this row remains.
        itemInfo.setKey("none");
        itemInfo.setCheckBoxEnable(enabled);
        itemInfo.setEnablePadding(true);
        adapter.insertItem(itemInfo, 0);
        titleInfo = SettingItemRecyclerAdapter.createItem(
                0, getSrcString(ResourceIds.lo), getSrcString(ResourceIds.lo), "");

        allRoundInfo = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.mo), "",
                getSrcString(ResourceIds.no));
        allRoundInfo.setKey("all_round");
        allRoundInfo.setNextIcon(false);

        presetInfo = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.oo), "",
                getSrcString(ResourceIds.po));
        presetInfo.setKey("preset");
        presetInfo.setNextIcon(false);

        if (enabled) {

            adapter.insertItem(titleInfo, 1);
            adapter.insertItem(allRoundInfo, 2);
            adapter.insertItem(presetInfo, 3);

            // Clears the icon on positions 2 and up, which are the two mode rows, so that only the
            // row matched below ends up marked.
            for (int i = 0; i < itemList.size(); i++) {
                if (i >= 2) {
                    itemList.get(i).setSuccessIcon(false);
                }
            }

            if (name.equals("all_round")) {
                if (adapter.findItemByKey("all_round") != null){
                    adapter.findItemByKey("all_round").setSuccessIcon(true);
                    device.getChannel(channel).getPtzController().setCruiseMode("all_round");
                }
                if (adapter.findItemByKey("preset") != null){
                    adapter.findItemByKey("preset").setSuccessIcon(false);
                }
            }
            if (name.equals("preset")) {
                if (adapter.findItemByKey("preset") != null){
                    adapter.findItemByKey("preset").setSuccessIcon(true);
                    device.getChannel(channel).getPtzController().setCruiseMode("preset");
                }

                if (adapter.findItemByKey("all_round") != null){
                    adapter.findItemByKey("all_round").setSuccessIcon(false);
                }

            }

        }
    }

    @Override
    public void onItemChecked(View view, SettingItemInfo item, int position) {
        boolean checkBoxEnable = item.isCheckBoxEnable();
        if (item.getTitle().equals(getSrcString(ResourceIds.ko))) {
            if (checkBoxEnable) {
                String name = device.getChannel(channel).getPtzController().getCruiseMode();
                adapter.getItems().add(titleInfo);
                adapter.getItems().add(allRoundInfo);
                adapter.getItems().add(presetInfo);
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (i >= 2) {
                        adapter.getItems().get(i).setSuccessIcon(false);
                    }

                }
                if (name.equals("preset")) {
                    device.getChannel(channel).getPtzController().setCruiseMode(name);
                    adapter.findItemByKey("preset").setSuccessIcon(true);
                } else if (name.equals("all_round")) {
                    device.getChannel(channel).getPtzController().setCruiseMode(name);
                    adapter.findItemByKey("all_round").setSuccessIcon(true);
                } else {
                    // Only this fallback path starts a cruise. When the controller already holds
                    // preset or all-round, the rows are just marked. A cached value other than
                    // "preset" starts the all-round cruise.
                    String cacheCruiseMode = HabitCache.getPtzCruiseMode();
                    if (cacheCruiseMode != null && !cacheCruiseMode.equals("") && !cacheCruiseMode.equals("none")) {
                        device.getChannel(channel).getPtzController().setCruiseMode(cacheCruiseMode);
                        if (cacheCruiseMode.equals("preset")){
                            adapter.findItemByKey("preset").setSuccessIcon(true);
                            device.getChannel(channel).getPtzController().startPresetCruise();
                        }else {
                            device.getChannel(channel).getPtzController().startAllRoundCruise();
                            adapter.findItemByKey("all_round").setSuccessIcon(true);
                        }

                    }else {
                        adapter.findItemByKey("all_round").setSuccessIcon(true);
                        device.getChannel(channel).getPtzController().setCruiseMode(adapter.findItemByKey("all_round").getKey());
                        device.getChannel(channel).getPtzController().startAllRoundCruise();
                    }
                }
                adapter.notifyDataSetChanged();


            } else {

                // Removes rows from the end until only the switch row is left, and i-- holds the
                // index at 0 while rows go. Trace with four rows: three removals bring the size to
                // 1. Then, with i at 0, the switch row's key "none" is written as the mode and the
                // loop ends. The controller is stopped afterwards.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().size() > 1) {

                        adapter.removeItem(adapter.getItems().size() - 1);
                        i--;
                    } else {
                        device.getChannel(channel).getPtzController().setCruiseMode(adapter.getItems().get(i).getKey());
                    }

                }

                device.getChannel(channel).getPtzController().stop();

            }

        }
    }

    @Override
    public void onItemClick(View view, SettingItemInfo item, int position) {
        if (item.getTitle().toString().equals(getSrcString(ResourceIds.mo))) {
            device.getChannel(channel).getPtzController().startAllRoundCruise();
            item.setSuccessIcon(true);
            device.getChannel(channel).getPtzController().setCruiseMode(item.getKey());
            if (adapter.findItemByKey("preset") != null){
                adapter.findItemByKey("preset").setSuccessIcon(false);
            }
        } else if (item.getTitle().toString().equals(getSrcString(ResourceIds.oo))) {
            // The dialog's views are filled after its first show and kept for later clicks. It
            // shows a single button, with the negative button and bottom view hidden.
            if (dialog == null) {
                dialog = new ConfirmDialog(CruiseSettingActivity.this);
                dialog.show();
                dialog.titleView.setText(ResourceIds.R7);
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.messageView.setText(ResourceIds.qo);
                dialog.positiveButton.setText(ResourceIds.bg);
                dialog.positiveButton.setTextColor(getResources().getColor(R.color.B));
                dialog.negativeButton.setVisibility(View.GONE);
                dialog.contentView.setVisibility(View.VISIBLE);
                dialog.bottomView.setVisibility(View.GONE);

            }
            dialog.show();
            if (adapter.findItemByKey("all_round") != null) {
                adapter.findItemByKey("all_round").setSuccessIcon(false);
            }

            device.getChannel(channel).getPtzController().startPresetCruise();

            item.setSuccessIcon(true);
            device.getChannel(channel).getPtzController().setCruiseMode(item.getKey());
        }
        adapter.notifyDataSetChanged();

    }
}
