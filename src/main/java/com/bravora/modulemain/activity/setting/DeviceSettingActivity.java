package com.bravora.modulemain.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.helper.log.DeviceSettingsLog;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the older settings screens of one device (intent extra "uid_key"). The list is made of
 * sections (features, advanced, security); subclasses fill them in addExtraItems, and changes the
 * user makes are queued on settings and sent to the device when the screen closes. The button at
 * the bottom resets the device after a confirmation.
 */
public class DeviceSettingActivity extends AppCompatActivity
        implements SettingItemRecyclerAdapter.OnItemClickListener, SettingItemRecyclerAdapter.OnItemCheckListener {

    protected DeviceWrapper deviceWrapper;
    protected DeviceInstance device;
    protected DeviceOptions deviceOptions;
    protected DeviceOptions deviceInfo;
    protected String deviceId;
    /**
     * The changes made on this screen, sent to the device when it closes.
     */
    protected DeviceOptionEditor settings;
    protected DeviceOptionEditor optionEditor;
    protected DeviceSettingsLog logger;

    protected SettingItemRecyclerAdapter settingAdapter;
    protected final List<List<SettingItemInfo>> sectionLists = new ArrayList<>();
    protected final List<SettingItemInfo> featureItems = new ArrayList<>();
    protected final List<SettingItemInfo> advancedItems = new ArrayList<>();
    protected final List<SettingItemInfo> securityItems = new ArrayList<>();
    protected SettingItemInfo accountHeader;
    protected SettingItemInfo checkboxInfo;
    protected SettingItemInfo extraInfo;

    protected boolean dataLoaded;
    protected boolean saving;
    protected boolean videoSettingEnabled;
    /**
     * 3 while a change is being applied on the device, 4 once a change was sent.
     */
    protected int operationState;

    protected Dialog loadingDialog;
    protected Dialog pendingDialog;
    protected Dialog processingDialog;
    protected TextView mRestTv;
    protected Handler uiHandler;

    private SettingItemInfo nameItem;
    private ConfirmDialog2 confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_device_setting);
        deviceId = getIntent().getStringExtra("uid_key");
        deviceWrapper = deviceId == null ? null : DeviceManager.getInstance().findDeviceByUid(deviceId);
        if (deviceWrapper == null || deviceWrapper.getDevice() == null) {
            SimpleToast.showText(this, getResString(ResourceIds.STR_OPERATION_FAILED));
            finish();
            return;
        }
        device = deviceWrapper.getDevice();
        deviceOptions = device.getOptions();
        deviceInfo = deviceOptions;
        settings = deviceOptions.newEditor();
        optionEditor = settings;
        // The setting screen starts the settings log (getInstance() stays null until one is made,
        // as X35DevSettingSingleViewModel makes its own); the sub-screens reach it through getInstance().
        logger = new DeviceSettingsLogImpl();
        logger.setDeviceId(deviceId);
        videoSettingEnabled = isVideoSettingEnabled();
        initViews();
        loadingDialog.show();
        reloadSettings();
    }

    private static boolean isVideoSettingEnabled() {
        JAODMManager manager = JAODMManager.mJAODMManager;
        if (manager == null || manager.getJaodmConfigInfo() == null || manager.getJaodmConfigInfo().getSettings() == null) {
            return false;
        }
        for (JAODMConfigInfo.SettingsBean bean : manager.getJaodmConfigInfo().getSettings()) {
            if ("videoSetting".equals(bean.getType())) {
                return bean.isEnable();
            }
        }
        return false;
    }

    /**
     * Finds the views and makes the list, dialogs and sections; subclasses add their own parts
     * after calling this.
     */
    protected void initViews() {
        uiHandler = new Handler(Looper.getMainLooper());
        ((TextView) findViewById(R.id.mr_setting_title)).setText(deviceWrapper.getNickname());
        findViewById(R.id.mr_setting_back).setOnClickListener(v -> onBackPressed());
        mRestTv = findViewById(R.id.mr_setting_reset);
        mRestTv.setOnClickListener(v -> confirmReset());
        RecyclerView recyclerView = findViewById(R.id.mr_setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingAdapter = new SettingItemRecyclerAdapter(this);
        settingAdapter.setItemClickListener(this);
        settingAdapter.setCheckListener(this);
        recyclerView.setAdapter(settingAdapter);
        loadingDialog = new LoadingDialog2(this);
        pendingDialog = new LoadingDialog2(this);
        processingDialog = new LoadingDialog2(this);
        accountHeader = new SettingItemInfo();
        accountHeader.setItemType(SettingItemInfo.TYPE_GROUP_TITLE);
    }

    /**
     * Reads the device's settings and builds the sections once the answer is in; subclasses may
     * query the device their own way.
     */
    protected void reloadSettings() {
        deviceOptions.newGetBuilder().withAuth().withChannel().requestAll().setCallback((instance, result, current, total) -> {
            if (result != 0) {
                handleOptionError(result, current);
                return;
            }
            dataLoaded = true;
            buildSettingItems(true);
        }).commit();
    }

    /**
     * Makes the sections again from the device's current settings and shows them.
     */
    protected void buildSettingItems(boolean notify) {
        sectionLists.clear();
        sectionLists.add(featureItems);
        sectionLists.add(advancedItems);
        sectionLists.add(securityItems);
        advancedItems.clear();
        securityItems.clear();
        addExtraItems();
        List<SettingItemInfo> items = new ArrayList<>();
        for (List<SettingItemInfo> section : sectionLists) {
            if (section == securityItems && !section.isEmpty()) {
                items.add(accountHeader);
            }
            items.addAll(section);
        }
        settingAdapter.setItems(items);
        if (notify) {
            settingAdapter.notifyDataSetChanged();
        }
        updateActionViews();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds the rows of the sections. The first feature row, the device's name, is kept across
     * rebuilds; subclasses remove the rows after it and add their own.
     */
    protected void addExtraItems() {
        if (nameItem == null) {
            nameItem = SettingItemRecyclerAdapter.createItem(SettingItemInfo.TYPE_ONLY_CONTENT,
                    getResString(R.string.mr_device_name), deviceWrapper.getNickname());
            featureItems.add(0, nameItem);
        } else {
            nameItem.setContent(deviceWrapper.getNickname());
        }
        if (deviceOptions.isOsdEnabled(false) != null) {
            advancedItems.add(SettingItemRecyclerAdapter.createItem(SettingItemInfo.TYPE_ONLY_CONTENT, "视频OSD设置", ""));
        }
        advancedItems.add(SettingItemRecyclerAdapter.createItem(SettingItemInfo.TYPE_ONLY_CONTENT,
                getResString(ResourceIds.SYSTEM_SETTINGS), ""));
    }

    /**
     * The reset button is offered to the device's owner only.
     */
    protected void updateActionViews() {
        mRestTv.setVisibility(deviceWrapper.isFromShare() ? View.GONE : View.VISIBLE);
    }

    /**
     * A query of the device failed: the error is shown and the screen closes.
     */
    protected void handleOptionError(int code, int detail) {
        uiHandler.post(() -> {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            SimpleToast.showText(this, getResString(ResourceIds.STR_OPERATION_FAILED) + " (" + code + ")");
            finish();
        });
    }

    protected void confirmReset() {
        showConfirmDialog(getResString(ResourceIds.reset_confirm_message));
    }

    /**
     * Asks to confirm the reset; on confirmation the device is restored to its factory settings
     * and the screen closes once the device answered.
     */
    protected void showConfirmDialog(String message) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
        }
        confirmDialog.setMessageText(message);
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                resetDevice();
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void onDismiss(boolean byButton) {
            }
        });
        confirmDialog.show();
    }

    private void resetDevice() {
        operationState = 3;
        processingDialog.show();
        DeviceOptionEditor editor = deviceOptions.newEditor();
        editor.restoreFactory();
        editor.setCallback((instance, result, current, total) -> uiHandler.post(() -> {
            operationState = 4;
            if (processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
            logger.setReset(result);
            if (result == 0) {
                settings = null;
                finish();
            } else {
                SimpleToast.showText(this, getResString(ResourceIds.STR_OPERATION_FAILED));
            }
        }));
        editor.commit();
    }

    @Override
    public void onItemClick(View view, SettingItemInfo item, int position) {
        if (item.getTitle().equals(getResString(ResourceIds.SYSTEM_SETTINGS))) {
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
            request.with("uid_key", deviceId);
            request.with("act_type", 2);
            request.go(this);
        }
    }

    @Override
    public void onItemChecked(View view, SettingItemInfo item, int position) {
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public String getStringById(int resId) {
        return getString(resId);
    }

    @Override
    public void finish() {
        // The queued changes go to the device when the screen closes.
        if (settings != null && dataLoaded) {
            settings.commit();
            settings = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        for (Dialog dialog : new Dialog[]{loadingDialog, pendingDialog, processingDialog, confirmDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
