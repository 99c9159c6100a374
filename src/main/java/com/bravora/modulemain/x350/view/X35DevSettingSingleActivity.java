package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.model.X35DevSettingSingleViewModel;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingModifyPwdDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * The settings page of one camera (a single-lens camera, a channel of a recorder): a header with
 * the name, firmware and network, and the list of setting groups. A row opens its page with this
 * page's extras ("uid_key", "channel"); the name opens a rename sheet; the view model's intents
 * (share, Wi-Fi, linkage, restart of the home screen) are started as they come.
 */
public class X35DevSettingSingleActivity extends X35DevSettingCommonListActivity<X35DevSettingSingleViewModel> {

    static final int ACTION_ROW_CLICKED = 0;
    static final int ACTION_NAME_SAVED = 4097;
    static final int ACTION_TEXT = 4099;
    static final int ACTION_NEEDS_PASSWORD = 4100;
    static final int ACTION_OPEN_FRAMES = 4102;
    static final int ACTION_NO_WIFI = 4103;
    static final int ACTION_NO_SIM = 4104;
    static final int ACTION_NETWORK_SWITCHING = 4105;
    static final int ACTION_NETWORK_SWITCHED = 4106;
    static final int ACTION_OPEN_PUSH = 4107;

    private X35MainDialogDevSettingSetDevNameBinding nameBinding;
    private X35BottomSheetDialog nameDialog;
    private View headerView;

    /**
     * The camera's Wi-Fi page, opened when Wi-Fi is picked on a camera that knows no Wi-Fi network:
     * once the camera took one, the camera is switched to it; else the header shows its mode again.
     */
    private final ActivityResultLauncher<Intent> wifiLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    viewModel.switchToWifi();
                } else {
                    viewModel.refreshHeaderNetworkModeIfNeeded();
                }
            });

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.j1);
    }

    /** The page a row opens, by its tag; null for rows without a page. */
    static Class<?> pageFor(String tag) {
        if (tag == null) {
            return null;
        }
        switch (tag) {
            case "setting_item_single_4g_card_manager":
                return X35DevSetting4gCardManagerActivity.class;
            case "setting_item_single_about_device":
                return X35DevSettingAboutActivity.class;
            case "setting_item_single_adv_setting":
                return X35DevSettingAdvSettingActivity.class;
            case "setting_item_single_detection_alarm":
                return X35DevSettingDetectionAlarmActivity.class;
            case "setting_item_single_frames_setting":
                return X35DevSettingFramesActivity.class;
            case "setting_item_single_message_push_setting":
                return X35DevSettingPushActivity.class;
            case "setting_item_single_one_key_call_guide":
                return X35DevSettingOneKeyCallGuideActivity.class;
            case "setting_item_single_ptz_setting":
                return X35DevSettingPtzActivity.class;
            case "setting_item_single_storage_setting":
                return X35DevSettingStorageActivity.class;
            case "setting_item_single_video_record_setting":
                return X35DevSettingVideoRecordActivity.class;
            default:
                return null;
        }
    }

    @Override
    protected void observeViewModel(X35DevSettingSingleViewModel viewModel) {
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                viewModel.onItemClicked((X35SettingItem) quickAdapter.getItem(position)));
        adapter.setOnSwitchChangedListener((button, position, isChecked) -> onSwitchChanged(viewModel.getItem(position), isChecked));
        viewModel.getActionEvent().observe(this, this::onAction);
        viewModel.getHeaderLive().observe(this, this::bindHeader);
        viewModel.getShareIntentLive().observe(this, this::startIfResolved);
        viewModel.getWifiIntentLive().observe(this, this::startIfResolved);
        viewModel.getLinkageIntentLive().observe(this, this::startIfResolved);
        viewModel.getRestartIntentLive().observe(this, this::startIfResolved);
        viewModel.getLoadingLive().observe(this, this::onLoading);
        // The video record page tells the mode it set under its row's tag, as the gateway
        // channel page reads it: the video record row shows it.
        LiveDataRegistry.getInstance().getLiveData("record_setting_item_record_mode", DevSettingAction.class)
                .observe(this, this::onRecordModeAction);
        viewModel.loadHeaderInfo();
    }

    /** Opens a page of this device, passing this page's extras on. */
    void openPage(Class<?> page) {
        Intent intent = new Intent(this, page);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startIfResolved(intent);
    }

    void onAction(Action action) {
        if (action == null) {
            return;
        }
        switch (action.getAction()) {
            case ACTION_ROW_CLICKED:
                if (action instanceof ActionPayload) {
                    X35SettingItem item = (X35SettingItem) ((ActionPayload<?>) action).getData();
                    onRowClicked(item.getItemTag());
                }
                break;
            case ACTION_NAME_SAVED:
                if (nameDialog != null) {
                    nameDialog.dismiss();
                }
                break;
            case ACTION_TEXT:
                if (action instanceof ActionPayload) {
                    Object text = ((ActionPayload<?>) action).getData();
                    if (text != null && !TextUtils.isEmpty(text.toString())) {
                        SimpleToast.showToastInternal(this, text.toString(), Gravity.CENTER, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case ACTION_NEEDS_PASSWORD:
                showPasswordDialog();
                break;
            case ACTION_OPEN_FRAMES:
                openPage(X35DevSettingFramesActivity.class);
                break;
            case ACTION_OPEN_PUSH:
                openPage(X35DevSettingPushActivity.class);
                break;
            case ACTION_NO_WIFI:
                wifiLauncher.launch(viewModel.createWifiInfoIntent(true));
                break;
            case ACTION_NO_SIM:
                showToast(getString(ResourceIds.Vz));
                viewModel.refreshHeaderNetworkModeIfNeeded();
                break;
            case ACTION_NETWORK_SWITCHING:
                showDefaultDialog();
                break;
            case ACTION_NETWORK_SWITCHED:
                // Posted when a switch ended, whether it took or not (also when the phone lost
                // its network).
                dismissDialog();
                break;
            default:
                break;
        }
    }

    void onRowClicked(String tag) {
        if ("setting_item_single_help".equals(tag)) {
            startActivity(viewModel.createHelpIntent());
            return;
        }
        Class<?> page = pageFor(tag);
        if (page != null) {
            openPage(page);
        }
    }

    /**
     * The alarm lens linkage switch of a lens camera. Turned on, the camera is also asked whether
     * its lenses are linked: a camera telling linkage mode OFF gets the linkage check page.
     */
    void onSwitchChanged(X35SettingItem item, boolean isChecked) {
        if ("setting_item_single_alarm_lens_linkage".equals(item.getItemTag())) {
            viewModel.setAlarmLensLinkage(isChecked);
            if (isChecked) {
                viewModel.registerLteListener();
            }
        }
    }

    private void onRecordModeAction(DevSettingAction action) {
        if (action != null && TextUtils.equals(action.getEseeId(), viewModel.getDevice().getUID())
                && action.getChannel() == getIntent().getIntExtra("channel", 0) && action.getData() instanceof String) {
            viewModel.setVideoRecordSummary((String) action.getData());
        }
    }

    private void bindHeader(X35DevSettingHeaderInfo headerInfo) {
        if (headerInfo == null) {
            return;
        }
        X35MainDeviceSettingHeaderBinding headerBinding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.b7, binding.recyclerView, false);
        headerBinding.setLifecycleOwner(this);
        headerBinding.setHeaderInfo(headerInfo);
        if (headerInfo.getCanEdit()) {
            headerBinding.nameLayout.setOnClickListener(v -> showNameDialog());
        }
        headerBinding.upgradeLayout.setOnClickListener(v -> viewModel.loadFirmwareInfo(true));
        // The network-mode switch of a 4G/Wi-Fi camera: each button carries its mode as its tag
        // (set by the binding); a mode the camera is in already is sent nothing. The group also
        // reports a button the binding unchecks: only the checked one names the mode.
        headerBinding.networkTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            CompoundButton button = group.findViewById(checkedId);
            if (button != null && button.isChecked() && button.getTag() instanceof String) {
                viewModel.switchNetworkMode((String) button.getTag());
            }
        });
        // The Auto mode's reminder ends in a link to the camera's Wi-Fi page.
        headerBinding.networkRemindTextView.setMovementMethod(LinkMovementMethod.getInstance());
        headerView = headerBinding.getRoot();
        adapter.setHeaderView(headerView);
    }

    private void showNameDialog() {
        if (nameDialog == null || nameBinding == null) {
            nameBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.k7, null, false);
            nameDialog = new X35BottomSheetDialog(this, nameBinding.getRoot());
            nameBinding.titleText.setOnClickListener(v -> nameDialog.cancel());
            nameBinding.subtitleText.setOnClickListener(v -> viewModel.saveNickname());
            nameDialog.setOnCancelListener(dialog -> viewModel.refreshNicknameField());
        }
        viewModel.refreshNicknameField();
        nameBinding.setDevName(viewModel.getNicknameField());
        nameDialog.show();
    }

    private void showPasswordDialog() {
        Bundle args = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            args.putAll(extras);
        }
        X35DevSettingModifyPwdDialog dialog = new X35DevSettingModifyPwdDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "X35DevSettingModifyPwdDialog");
    }

    /**
     * Back from a page this one opened: the options are read again. The first visit is built by
     * the view model's init once its reads are done.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.reloadSettings();
    }

    @Override
    protected void onDestroy() {
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        nameDialog = null;
        super.onDestroy();
    }
}
