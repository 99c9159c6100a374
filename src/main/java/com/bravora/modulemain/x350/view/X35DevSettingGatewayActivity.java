/*
 * Builds the settings screen for a gateway device on top of a shared settings-list activity,
 * turning view-model output into list headers, footers, dialogs and navigation. observeViewModel
 * wires the list's click and switch listeners to the view model and then observes its LiveData
 * streams, and each stream opens one piece of UI. The dialogs are created lazily on first use,
 * kept in fields and reused on later calls. User choices in the dialogs go back to the view model
 * (nickname, channel, alarm volume, restart), and onDestroy dismisses and clears the reboot,
 * channel and volume dialogs and the toast. onResume refreshes the channel and Alexa rows each
 * time the page returns to the foreground.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.device.adapter.X35ChannelNumAdapter;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.model.X35DevSettingGatewayVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingModifyPwdDialog;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingGatewayActivity extends X35DevSettingCommonListActivity<X35DevSettingGatewayVM> {

    /**
     * Root of the header layout inflated from the view stub; it stays null until
     * showScrollViewBlink first inflates the stub, so hideHeaderView is a no-op before then.
     */
    private View headerView;
    private NestedScrollView scrollView;

    private X35MainDialogDevSettingSetDevNameBinding devNameBinding;
    private X35BottomSheetDialog devNameDialog;

    private ConfirmDialog2 rebootDialog;

    private X35ChannelNumAdapter channelNumAdapter;

    private ChannelSelectDialog channelNumDialog;

    private X35MainDialogFramesVolumeBinding volumeBinding;
    private X35BottomSheetDialog volumeDialog;

    private IconToast toast;

    /**
     * Runs only when the name dialog is cancelled, not when it is dismissed, and asks the view
     * model to refresh its nickname.
     */
    private void onDevNameDialogCancel(DialogInterface dialog) {
        viewModel.refreshNickname();
    }

    private void onDevNameConfirmClick(View v) {
        viewModel.changeNickname();
    }

    /**
     * Uses cancel() rather than dismiss() so the dialog's cancel listener fires and
     * onDevNameDialogCancel runs.
     */
    private void cancelDevNameDialog(View v) {
        devNameDialog.cancel();
    }

    private void dismissChannelPicker(View v) {
        channelNumDialog.dismiss();
    }

    private void onVolumeCancelClick(View v) {
        volumeDialog.dismiss();
    }

    /**
     * Reads the seek bar's current progress after closing the dialog; onVolumeChanged only updates
     * the label, so this is the one point where a new volume reaches the view model.
     */
    private void onVolumeConfirmClick(View v) {
        volumeDialog.dismiss();
        final int newVolume = volumeBinding.seekBar.getProgress();
        viewModel.setAlarmVolume(newVolume);
    }

    /**
     * Channel numbers are 1-based and adapter positions are 0-based. For example, channel 3
     * selects row 2, and tapping row 2 sends setSignalPath(3).
     */
    private void showChannelNumDialog(int channelNum) {
        if (channelNumDialog == null) {
            // The list is capped at five 40dp rows (200dp converted to pixels) and scrolls beyond
            // that.
            final JARecyclerView recyclerView = new JARecyclerView(this);
            final float itemHeight = DensityUtils.dpToPx(this, 40f);
            recyclerView.setMaxHeight((int) (itemHeight * 5.0F));
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = params.bottomMargin = DensityUtils.dpToPx(this, 10f);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            final int padding = DensityUtils.dpToPx(this, 3f);
            recyclerView.setPaddingRelative(padding, 0, padding, 0);
            recyclerView.setAdapter(channelNumAdapter = new X35ChannelNumAdapter(this));

            // Shown before its views are configured, so the title and button views are set up only
            // after show().
            channelNumDialog = new ChannelSelectDialog(this, recyclerView);
            channelNumDialog.show();
            channelNumDialog.getTitleView().setText(ResourceIds.h9);
            channelNumDialog.getConfirmView().setVisibility(View.GONE);
            channelNumDialog.getCancelView().setOnClickListener(v -> dismissChannelPicker(v));

            final List<String> items = new ArrayList<>();
            // Builds 14 labels from the same string followed by the numbers 1 to 14; the labels
            // are distinct, so indexOf in the click listener returns the tapped row.
            for (int i = 0; i < 14; i++) {
                items.add(getString(ResourceIds.h9) + " " + (i + 1));
            }
            channelNumAdapter.replaceItems(items);
            channelNumAdapter.setSelectedPosition(channelNum - 1);
            channelNumAdapter.setOnItemClickListener(item -> {
                final int position = items.indexOf(item);
                viewModel.setSignalPath(position + 1);
                channelNumDialog.dismiss();
            });
        }

        // On the first call the dialog is already showing here, so this block is skipped; on later
        // calls it reopens the dialog and moves the selection, refreshing only the old and new
        // rows.
        if (!channelNumDialog.isShowing()) {
            channelNumDialog.show();
            final int oldPosition = channelNumAdapter.getSelectedPosition();
            final int newPosition = channelNum - 1;
            if (oldPosition != newPosition) {
                channelNumAdapter.setSelectedPosition(newPosition);
                channelNumAdapter.notifyItemChanged(oldPosition);
                channelNumAdapter.notifyItemChanged(newPosition);
            }
        }
    }

    /**
     * The binding is reused across calls, and the volume and its label are reset to the view
     * model's value each time the dialog opens.
     */
    private void showVolumeDialog(int volume) {
        if (volumeBinding == null) {
            volumeBinding = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.m7, null, false);
            volumeBinding.setOnProgressChangedListener((seekBar, progress, fromUser) -> onVolumeChanged(seekBar, progress, fromUser));
        }
        volumeBinding.setVolume(volume);
        volumeBinding.setVolumeText(String.valueOf(volume));

        if (volumeDialog == null) {
            volumeDialog = new X35BottomSheetDialog(this, volumeBinding.getRoot());
            volumeDialog.show();
            volumeBinding.minText.setText(ResourceIds.Ax);
            // The title view is wired to confirm and the max-label view to close.
            volumeBinding.titleText.setOnClickListener(v -> onVolumeConfirmClick(v));
            volumeBinding.maxText.setOnClickListener(v -> onVolumeCancelClick(v));
        }

        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
    }

    /**
     * Only user drags update the label; programmatic progress changes from setVolume leave it to
     * the binding.
     */
    private void onVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            volumeBinding.setVolumeText(String.valueOf(progress));
        }
    }

    /**
     * Built once and reused; the message margins are applied after the first show().
     */
    private void showRebootDialog() {
        if (rebootDialog == null) {
            rebootDialog = new ConfirmDialog2(this);
            rebootDialog.show();
            rebootDialog.messageText.setText(ResourceIds.dg);
            rebootDialog.setMessageMargins(
                    -1.0F, 41.0F, -1.0F, 49.0F
            );
            rebootDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    // showDefaultDialog is called before the restart request is sent to the view
                    // model.
                    showDefaultDialog();
                    viewModel.restartDevice();
                }

                @Override
                public void onDismiss(boolean isConfirmed) {

                }

                @Override
                public void cancel(View view) {

                }
            });
        }
        if (!rebootDialog.isShowing()) {
            rebootDialog.show();
        }
    }

    /**
     * Plain dismiss, so the cancel listener does not fire and the nickname is not refreshed after
     * a successful rename.
     */
    private void dismissDevNameDialog() {
        if (devNameDialog != null) {
            devNameDialog.dismiss();
        }
    }

    /**
     * The dialog and binding are rebuilt together if either is missing, so the listeners always
     * belong to the current binding.
     */
    private void showDevNameDialog() {
        if (devNameDialog == null || devNameBinding == null) {
            devNameBinding = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.k7, null, false);
            devNameDialog = new X35BottomSheetDialog(this, devNameBinding.getRoot());
            devNameBinding.titleText.setOnClickListener(v -> cancelDevNameDialog(v));
            devNameBinding.subtitleText.setOnClickListener(v -> onDevNameConfirmClick(v));
            devNameDialog.setOnCancelListener(dialog -> onDevNameDialogCancel(dialog));
        }
        // Rebinds the view model's nickname field on every open.
        devNameBinding.setDevName(viewModel.getNicknameField());
        devNameDialog.show();
    }

    private void hideHeaderView() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            setBlinkRecursive(scrollView, false);
        }
    }

    /**
     * A new dialog fragment is created on each emission and shown with the password arguments from
     * the view model.
     */
    private void showModifyPwdDialog(Bundle args) {
        final X35DevSettingModifyPwdDialog dialog = new X35DevSettingModifyPwdDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "X35DevSettingModifyPwdDialog");
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.j1);
    }

    /**
     * Registered as a field initializer so registration happens while the activity is being
     * constructed, which the Activity Result API requires before the activity is started.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> scrollToTopOnResult(result)
    );

    /**
     * Only a successful result scrolls the list back to its first position; cancelled results
     * leave the scroll position unchanged.
     */
    private void scrollToTopOnResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * On first use this inflates the stub and looks up the scroll view inside it; if the lookup
     * finds nothing, the header is never made visible.
     */
    private void showScrollViewBlink() {
        if (!binding.viewStub.isInflated()) {
            inflateHeaderStub();
            scrollView = headerView.findViewById(R.id.Ku);
        }
        if (scrollView != null) {
            headerView.setVisibility(View.VISIBLE);
            setBlinkRecursive(scrollView, true);
        }
    }

    /**
     * Forwards the toggled row's position, its item from the adapter and the new checked state.
     */
    private void onSettingSwitchChanged(SwitchButton button, int position, boolean checked) {
        viewModel.onMotionAlarmToggled(position, adapter.getItem(position), checked);
    }

    /**
     * Starts the upgrade page only if an activity resolves for the intent, and forwards this
     * activity's extras to it.
     */
    private void onFirmwareUpgradeClick(View v) {
        final Intent intent = new Intent(this, X35GateWayFirmwareUpgradeActivity.class);
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
        }
    }

    private void onDevNameItemClick(View v) {
        showDevNameDialog();
    }

    /**
     * Guarded so the stub is inflated at most once; a ViewStub cannot be inflated twice.
     */
    private void inflateHeaderStub() {
        // Lazy inflate
        if (!binding.viewStub.isInflated()) {
            final ViewStub stub = binding.viewStub.getViewStub();
            stub.setLayoutResource(R.layout.i8);
            headerView = stub.inflate();

            binding.viewStub.setOnInflateListener((s, inflatedView) -> onHeaderStubInflated(s, inflatedView));
        }
    }

    private void onHeaderStubInflated(ViewStub s, View inflatedView) {
        // Dark status-bar mode is applied only on devices the utility reports as supported.
        if (StatusBarUtils2.isSupported(this)) {
            StatusBarUtils2.setDarkMode(this, true);
        }
    }

    /**
     * Action 0 is handled only when it carries a payload, which is expected to hold the clicked
     * setting item.
     */
    private void onItemAction(Action action) {
        if (action.getAction() == 81) {
            // the rename has been handled, close its dialog
            dismissDevNameDialog();
        } else if (action.getAction() == 82) {
            // centered short toast with the message carried by the action
            final String text = (String) ((ActionPayload) action).getData();
            SimpleToast.showToastInternal(this, text, Gravity.CENTER, Toast.LENGTH_SHORT);
        } else if (action.getAction() == 0 && action instanceof ActionPayload) {
            // a setting row was clicked, open the page for its tag
            final String tag = ((X35SettingItem) ((ActionPayload) action).getData()).getItemTag();
            // Rows without a tag open nothing.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            Intent intent = null;
            switch (tag) {
                case "base_station_setting_wifi_connect":
                    intent = new Intent(this, X35DevSettingGwWifiSettingActivity.class);
                    break;
                case "base_station_setting_lte_manager":
                    intent = new Intent(this, X35DevSetting4gCardManagerActivity.class);
                    break;
                case "base_station_setting_time":
                    intent = new Intent(this, X35DevSettingGwTimeSettingActivity.class);
                    break;
                case "base_station_setting_alexa_setting":
                    intent = new Intent(this, X35DevSettingAlexaActivity.class);
                    break;
                case "setting_item_single_about_device":
                    intent = new Intent(this, X35DevSettingAboutActivity.class);
                    // This extra goes on this activity's own intent, whose extras are then copied
                    // into the about-page intent below.
                    getIntent().putExtra("show_device_channel_info", false);
                    break;
                case "base_station_setting_storage":
                    intent = new Intent(this, X35DevSettingStorageActivity.class);
                    intent.putExtra("is_gateway_enter", true);
                    break;
                default:
                    break;
            }
            // Unknown tags leave the intent null and nothing starts; known pages start only if
            // they resolve, and they receive a copy of this activity's extras.
            if (intent != null && getPackageManager().resolveActivity(intent, 0) != null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        }
    }

    /**
     * Each emission inflates a new header and adds it to the adapter. The name row becomes
     * clickable only when the header info allows editing, while the upgrade row is always
     * clickable.
     */
    private void bindHeaderInfo(X35DevSettingHeaderInfo headerInfo) {
        final X35MainDeviceSettingHeaderBinding headerBinding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.b7, binding.recyclerView, false);
        headerBinding.setLifecycleOwner(this);

        if (headerInfo.getCanEdit()) {
            headerBinding.nameLayout.setOnClickListener(v -> onDevNameItemClick(v));
        }
        headerBinding.upgradeLayout.setOnClickListener(v -> onFirmwareUpgradeClick(v));
        headerBinding.setHeaderInfo(headerInfo);

        adapter.addHeaderView(headerBinding.getRoot());
    }

    /**
     * The reboot footer is added only for a true value; false adds nothing.
     */
    private void showRebootFoot(Boolean needReboot) {
        if (needReboot) {
            final X35MainItemDeviceRebootFootBinding binding = DataBindingUtil.inflate(
                    getLayoutInflater(), R.layout.W7, this.binding.recyclerView, false);
            binding.setText(getString(ResourceIds.ed));
            binding.footText.setOnClickListener(this::onRebootClick);
            adapter.addFooterView(binding.getRoot());
        }
    }

    private void onRebootClick(View v) {
        showRebootDialog();
    }

    /**
     * The event is consumed once; a null content means it was already handled, for example when it
     * is redelivered after a configuration change. True shows the header blink and false hides it.
     */
    private void onScrollVisibilityChanged(ConsumableEvent<Boolean> event) {
        final Boolean dataBool = event.getContentIfNotHandled();
        if (dataBool == null) {
            return;
        }

        if (dataBool) {
            showScrollViewBlink();
        } else {
            hideHeaderView();
        }
    }

    private void onSettingItemClick(BaseQuickAdapter adapter, View view, int position) {
        final X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        viewModel.onItemClicked(item);
    }

    /**
     * The adapter listeners are attached before the LiveData observers, so rows added by the
     * streams are clickable as soon as they appear. Each stream drives one UI piece, and
     * channel-setting intents are launched through resultLauncher.
     */
    @Override
    protected void observeViewModel(X35DevSettingGatewayVM viewModel) {
        viewModel.getActionEvent().observe(this, action -> onItemAction(action));
        adapter.setOnItemClickListener((adapter1, view, position) -> onSettingItemClick(adapter1, view, position));
        adapter.setOnSwitchChangedListener((buttonView, position, isChecked) -> onSettingSwitchChanged(buttonView, position, isChecked));

        this.viewModel.getHeaderInfoLiveData().observe(this, headerInfo -> bindHeaderInfo(headerInfo));
        this.viewModel.getChannelEnabledLiveData().observe(this, this::showRebootFoot);
        this.viewModel.getPasswordSettingLiveData().observe(this, bundle -> showModifyPwdDialog(bundle));
        this.viewModel.getChannelSettingLiveData().observe(this, resultLauncher::launch);
        this.viewModel.getSignalPathLiveData().observe(this, this::showChannelNumDialog);
        this.viewModel.getAlarmVolumeLiveData().observe(this, this::showVolumeDialog);
        this.viewModel.getLoadingLiveData().observe(this, event -> onScrollVisibilityChanged(event));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each dialog is dismissed only if it is showing, then its reference is cleared so the
        // dialog no longer holds onto the destroyed activity.
        if (rebootDialog != null) {
            if (rebootDialog.isShowing()) {
                rebootDialog.dismiss();
            }
            rebootDialog = null;
        }

        if (channelNumDialog != null) {
            if (channelNumDialog.isShowing()) {
                channelNumDialog.dismiss();
            }
            channelNumDialog = null;
        }

        if (volumeDialog != null) {
            if (volumeDialog.isShowing()) {
                volumeDialog.dismiss();
            }
            volumeDialog = null;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * One specific message goes through the inherited toast. Every other message goes through one
     * lazily created IconToast with a long duration, whose message is replaced before each show.
     */
    @Override
    protected void showToastIfActive(String text) {
        if (getString(ResourceIds.yx).equals(text)) {
            super.showToastIfActive(text);
        } else {
            if (toast == null) {
                toast = new IconToast(this);
                toast.setIconRes(R.mipmap.L0);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setMessage(text);
            toast.show();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including after coming back from the sub-pages
        // opened in onItemAction, so the channel and Alexa rows reflect changes made there.
        super.onResume();
        viewModel.refreshChannelItems();
        viewModel.refreshAlexaItem();
    }
}
