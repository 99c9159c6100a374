package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularViewModel;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.X35DevSettingOneKeyCallGuideActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.bravora.modulesrc.ResourceIds;

/**
 * The settings page of a dual-lens camera (a binocular doorbell): a header with its picture, name,
 * id, firmware and network mode, and the list of its setting rows. A row opens its page with this
 * page's extras ("uid_key", "channel"); the name opens a rename sheet; the view model's intents
 * (share, Wi-Fi, linkage check, back to the home screen) are started as they come.
 */
public class X35DevSettingBinocularActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularViewModel> {

    static final int ACTION_ROW_CLICKED = 0;
    static final int ACTION_MESSAGE_ID = 21;
    static final int ACTION_NAME_SAVED = 4097;
    static final int ACTION_TEXT = 4099;
    static final int ACTION_NEEDS_PASSWORD = 4100;
    static final int ACTION_OPEN_FRAMES = 4102;
    static final int ACTION_NO_WIFI = 4103;
    static final int ACTION_NO_SIM = 4104;
    static final int ACTION_NETWORK_SWITCHING = 4105;
    static final int ACTION_NETWORK_DONE = 4106;
    static final int ACTION_OPEN_PUSH = 4118;

    private X35MainDialogDevSettingSetDevNameBinding nameBinding;
    private X35BottomSheetDialog nameDialog;
    private ShareModifyPwdDialog passwordDialog;
    private X35MainDeviceSettingHeaderBinding headerBinding;

    /** The Wi-Fi page opened for a switch to Wi-Fi; its answer switches the camera to it. */
    private final ActivityResultLauncher<Intent> wifiLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    viewModel.onWifiSelected();
                }
            });

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.j1);
    }

    /** The page a row opens, by its tag; null for rows without a page in the sources. */
    static Class<?> pageFor(String tag) {
        if (tag == null) {
            return null;
        }
        switch (tag) {
            case "setting_item_single_detection_alarm":
                return X35DevSettingBinocularDetectionAlarmActivity.class;
            case "setting_item_single_message_setting":
                return X35DevSettingBinocularPushMessageActivity.class;
            case "setting_item_single_one_key_call_guide":
                return X35DevSettingOneKeyCallGuideActivity.class;
            case "setting_item_single_door_bell_setting":
                return X35DevSettingDoorbellActivity.class;
            case "setting_item_single_picture_sound":
                return X35DevSettingBinocularPictureSoundActivity.class;
            case "setting_item_single_save_setting":
                return X35DevSettingStorageActivity.class;
            case "setting_item_single_time_setting":
                return X35DevSettingBinocularTimeSettingActivity.class;
            case "setting_item_single_about_device":
                return X35DevSettingBinocularAboutActivity.class;
            default:
                return null;
        }
    }

    @Override
    protected void observeViewModel(X35DevSettingBinocularViewModel viewModel) {
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                viewModel.onItemClick((X35SettingItem) quickAdapter.getItem(position)));
        viewModel.getActionEvent().observe(this, this::onAction);
        viewModel.getHeaderLiveData().observe(this, this::bindHeader);
        viewModel.getShareLiveData().observe(this, this::openShare);
        viewModel.getWifiLiveData().observe(this, this::startIfResolved);
        viewModel.getLinkageLiveData().observe(this, this::startIfResolved);
        viewModel.getMainLiveData().observe(this, this::startIfResolved);
        viewModel.getLoadingLiveData().observe(this, this::onLoading);
        // Sharing is offered only for a camera that can share, to its owner.
        viewModel.getShareEnabledLiveData().observe(this, enabled -> {
            X35SettingItem share = viewModel.findItemByTag("setting_item_single_share_device");
            if (share != null) {
                share.setVisibility(Boolean.TRUE.equals(enabled) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** The share page, once the camera can be shared; the password asked for it is done. */
    private void openShare(Intent intent) {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        startIfResolved(intent);
    }

    /** Opens a page of this camera, passing this page's extras on. */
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
                    onRowClicked(((X35SettingItem) ((ActionPayload<?>) action).getData()).getItemTag());
                }
                break;
            case ACTION_MESSAGE_ID:
                showToast(getString((Integer) ((ActionPayload<?>) action).getData()));
                break;
            case ACTION_NAME_SAVED:
                if (nameDialog != null) {
                    nameDialog.dismiss();
                }
                break;
            case ACTION_TEXT:
                Object text = action instanceof ActionPayload ? ((ActionPayload<?>) action).getData() : null;
                if (text != null && !TextUtils.isEmpty(text.toString())) {
                    SimpleToast.showToastInternal(this, text.toString(), Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                break;
            case ACTION_NEEDS_PASSWORD:
                showPasswordDialog();
                break;
            // Opened straight to one of its pages (from the live page or a push), this page builds
            // no list of its own: it hands over to that page.
            case ACTION_OPEN_FRAMES:
                openPage(X35DevSettingBinocularPictureSoundActivity.class);
                finish();
                break;
            case ACTION_OPEN_PUSH:
                openPage(X35DevSettingBinocularPushMessageActivity.class);
                finish();
                break;
            case ACTION_NO_WIFI:
                // No network to switch to yet: the user gives one on the Wi-Fi page first.
                headerBinding.invalidateAll();
                wifiLauncher.launch(viewModel.createWifiIntent(true));
                break;
            case ACTION_NO_SIM:
                headerBinding.invalidateAll();
                showToast(getString(ResourceIds.NO_SIM_TITLE));
                break;
            case ACTION_NETWORK_SWITCHING:
                showDefaultDialog();
                break;
            case ACTION_NETWORK_DONE:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    void onRowClicked(String tag) {
        if ("setting_item_single_help".equals(tag)) {
            startActivity(viewModel.getHelpIntent());
            return;
        }
        Class<?> page = pageFor(tag);
        if (page != null) {
            openPage(page);
        }
    }

    private void bindHeader(X35DevSettingHeaderInfo headerInfo) {
        if (headerInfo == null) {
            return;
        }
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.b7, binding.recyclerView, false);
        headerBinding.setLifecycleOwner(this);
        headerBinding.setHeaderInfo(headerInfo);
        if (headerInfo.getCanEdit()) {
            headerBinding.nameLayout.setOnClickListener(v -> showNameDialog());
        }
        headerBinding.upgradeLayout.setOnClickListener(v -> viewModel.checkFirmwareUpdate(true));
        // Each mode key carries its mode's name ("Wifi", "Gsm", "Auto") as its tag.
        View.OnClickListener mode = v -> viewModel.switchNetworkType((String) v.getTag());
        headerBinding.networkTypeWifiButton.setOnClickListener(mode);
        headerBinding.networkType4GButton.setOnClickListener(mode);
        headerBinding.networkTypeAutoButton.setOnClickListener(mode);
        adapter.setHeaderView(headerBinding.getRoot());
    }

    private void showNameDialog() {
        if (nameDialog == null || nameBinding == null) {
            nameBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.k7, null, false);
            nameDialog = new X35BottomSheetDialog(this, nameBinding.getRoot());
            nameBinding.titleText.setOnClickListener(v -> nameDialog.cancel());
            nameBinding.subtitleText.setOnClickListener(v -> viewModel.saveNickname());
            nameDialog.setOnCancelListener(dialog -> viewModel.refreshNickname());
        }
        viewModel.refreshNickname();
        nameBinding.setDevName(viewModel.getNicknameField());
        nameDialog.show();
    }

    /** A camera without a password is shared only once it has one: the user gives it here. */
    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new ShareModifyPwdDialog(this);
            passwordDialog.show();
            passwordDialog.setTitle(ResourceIds.Ld);
            passwordDialog.setHintText(ResourceIds.hc);
            passwordDialog.setConfirmText(ResourceIds.g);
            passwordDialog.setOnConfirmListener((view, password) -> viewModel.changeSharePassword(password));
        }
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        super.onDestroy();
    }
}
