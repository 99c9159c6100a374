/*
 * Drives the settings screen for one gateway channel. The view model publishes a title, header
 * info, navigation intents, action codes and a loading flag, and bindViewModel wires each stream
 * to a handler here. Action events decide most of the behaviour: code 0 maps a tapped item's tag
 * to a settings screen, and codes 97 to 103 show dialogs or toasts, add a footer, or jump to
 * another screen. Dialogs and the bottom sheet are built on first use, kept in fields for reuse,
 * and released in onDestroy. The pendingRefresh flag links a gateway-screen launch to a single
 * refresh on the next onResume.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBinding;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.model.X35DevSettingGwChannelSettingVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class X35DevSettingGwChannelSettingActivity extends X35DevSettingCommonListActivity<X35DevSettingGwChannelSettingVM> {

    /**
     * Set when this screen starts a new gateway settings screen; onResume clears it and asks the
     * view model to refresh once.
     */
    private boolean pendingRefresh = false;

    /**
     * Created together in showBottomSheet; if either is null, both are rebuilt there.
     */
    private X35MainDialogDevSettingSetDevNameBinding bottomSheetBinding;
    private X35BottomSheetDialog bottomSheetDialog;

    private ShareModifyPwdDialog modifyPwdDialog;
    private ConfirmDialog2 confirmDialog;
    private ConfirmDialog2 channelNameDialog;
    private IconToast toast;

    /**
     * Both stay null until the header view stub is first inflated; hideInflatedHeader relies on
     * that null check to do nothing before then.
     */
    private View inflatedHeaderView;
    private NestedScrollView scrollView;

    /**
     * The typed password goes to the view model; the dialog is not closed here, but navigateTo
     * closes it when the view model sends the next intent.
     */
    private void onPasswordConfirm(View view, String password) {
        viewModel.showPasswordDialog(password);
    }

    private void onCancelSheet(View view) {
        bottomSheetDialog.cancel();
    }

    /**
     * Saving goes through the view model; the sheet closes only when the view model answers with
     * action 99.
     */
    private void onSheetPrimaryClick(View view) {
        viewModel.changeNickname();
    }

    /**
     * Cancelling the sheet asks the view model to reload the nickname; saving happens only through
     * onSheetPrimaryClick.
     */
    private void onSheetCancelled(DialogInterface dialog) {
        viewModel.refreshNickname();
    }

    /**
     * Built on the first call only, and show() runs before the texts are set; the isShowing check
     * below keeps it from being shown twice. The message is a string followed by the channel
     * counted from one, so channel 0 reads as 1. Confirm asks the view model to delete the device.
     */
    private void showChannelNameDialog() {
        if (channelNameDialog == null) {
            channelNameDialog = new ConfirmDialog2(X35DevSettingGwChannelSettingActivity.this);
            channelNameDialog.show();
            channelNameDialog.messageText.setText(getString(ResourceIds.H5) + (viewModel.getChannel() + 1));
            channelNameDialog.confirmText.setText(ResourceIds.Q);
            channelNameDialog.confirmText.setTextColor(getResources().getColor(R.color.D));
            channelNameDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    viewModel.deleteDevice();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }
            });
        }
        if (!channelNameDialog.isShowing()) {
            channelNameDialog.show();
        }
    }

    /**
     * The title and confirm colour are set once, but the message, button text and listener are
     * reset on every call, so the listener always sees the latest show value. With true, confirm
     * opens the share password dialog; with false, confirm has no further step.
     */
    private void showConfirmDialog(final boolean show) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(X35DevSettingGwChannelSettingActivity.this);
            confirmDialog.show();
            confirmDialog.confirmText.setTextColor(getResources().getColor(R.color.B));
            confirmDialog.setMessageMargins(-1, 15f, -1, 15f);
            confirmDialog.titleText.setVisibility(View.VISIBLE);
            confirmDialog.titleText.setText(ResourceIds.Ld);
        }

        if (show) {
            confirmDialog.messageText.setText(ResourceIds.ri);
            confirmDialog.confirmText.setText(ResourceIds.l);
        } else {
            confirmDialog.messageText.setText(ResourceIds.si);
            confirmDialog.confirmText.setText(ResourceIds.g);
        }
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (!show) {
                    return;
                }
                showSharePasswordDialog();
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void onDismiss(boolean isConfirm) {

            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Built on first use like the other dialogs; its confirm callback sends the entered password
     * to onPasswordConfirm.
     */
    private void showSharePasswordDialog() {
        if (modifyPwdDialog == null) {
            modifyPwdDialog = new ShareModifyPwdDialog(X35DevSettingGwChannelSettingActivity.this);
            modifyPwdDialog.show();
            modifyPwdDialog.setTitle(ResourceIds.Ld);
            modifyPwdDialog.setHintText(ResourceIds.hc);
            modifyPwdDialog.setConfirmText(ResourceIds.g);
            modifyPwdDialog.setOnConfirmListener((view, pwd) -> {
                onPasswordConfirm(view, pwd);
            });
        }
        if (!modifyPwdDialog.isShowing()) {
            modifyPwdDialog.show();
        }
    }

    /**
     * The name is rebound on every call, so the sheet always opens with the view model's current
     * nickname rather than a stale edit.
     */
    private void showBottomSheet() {
        if (bottomSheetDialog == null || bottomSheetBinding == null) {
            bottomSheetBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.k7, null, false);
            bottomSheetBinding.titleText.setOnClickListener(view -> onCancelSheet(view));
            bottomSheetBinding.subtitleText.setOnClickListener(this::onSheetPrimaryClick);
            bottomSheetDialog = new X35BottomSheetDialog(this, bottomSheetBinding.getRoot());
            bottomSheetDialog.setOnCancelListener(dialog -> onSheetCancelled(dialog));
        }
        bottomSheetBinding.setDevName(viewModel.getNickname());
        bottomSheetDialog.show();
    }

    /**
     * The first call inflates the header stub and caches the scroll view inside it; later calls
     * reuse that view. If the lookup found nothing, the header is neither shown nor set blinking.
     */
    private void startScrollBlink() {
        if (!binding.viewStub.isInflated()) {
            inflateHeaderStub();
            scrollView = inflatedHeaderView.findViewById(R.id.Ku);
        }
        if (scrollView != null) {
            inflatedHeaderView.setVisibility(View.VISIBLE);
            setBlinkRecursive(scrollView, true);  // 启动闪烁
        }
    }

    /**
     * Dispatches the view model's action codes. Each code expects its own payload type (item,
     * Boolean or String), and the casts depend on the view model sending the matching one.
     */
    private void handleActionEvent(Action action) {
        // Code 0 carries the tapped item, and its tag selects the target screen. An empty or
        // unknown tag leaves intent null, so nothing starts.
        if (action.getAction() == 0 && action instanceof ActionPayload) {
            ActionPayload<X35SettingItem> payload = (ActionPayload<X35SettingItem>) action;
            Intent intent = null;
            String tag = payload.getData().getItemTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            switch (tag) {
                case "setting_item_single_adv_setting":
                    intent = new Intent(this, X35DevSettingAdvSettingActivity.class);
                    break;
                case "setting_item_single_about_device":
                    intent = new Intent(this, X35DevSettingAboutActivity.class);
                    getIntent().putExtra("show_device_channel_info", true);
                    break;
                case "setting_item_single_help":
                    intent = viewModel.buildHelpIntent();
                    break;
                case "setting_item_single_ptz_setting":
                    intent = new Intent(this, X35DevSettingPtzActivity.class);
                    break;
                case "base_station_setting_push_message":
                    intent = new Intent(this, X35DevSettingPushActivity.class);
                    break;
                case "base_station_setting_picture":
                    intent = new Intent(this, X35DevSettingFramesActivity.class);
                    break;
                case "base_station_setting_record":
                    intent = new Intent(this, X35DevSettingVideoRecordActivity.class);
                    break;
                case "base_station_setting_storage":
                    // 标记从网关通道入口跳转过来的
                    intent = new Intent(this, X35DevSettingStorageActivity.class);
                    intent.putExtra("is_gateway_channel_enter", true);
                    break;
                case "base_station_smart_alarm":
                    intent = new Intent(this, X35DevSettingDetectionAlarmActivity.class);
                    break;
            }
            // The target starts only if the system resolves it, and it receives every extra this
            // screen was opened with.
            if (intent != null && getPackageManager().resolveActivity(intent, 0) != null) {
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        } else if (action.getAction() == 97) {
            boolean show = ((ActionPayload<Boolean>) action).getData();
            showConfirmDialog(show);
        } else if (action.getAction() == 98) {
            String tip = ((ActionPayload<String>) action).getData();
            SimpleToast.showToastInternal(this, tip, Gravity.CENTER, Toast.LENGTH_SHORT);
        } else if (action.getAction() == 99) {
            dismissBottomSheet();
        } else if (action.getAction() == 100) {
            // Code 100 shows a fixed toast, then closes this screen.
            SimpleToast.showToast(this, ResourceIds.J5);
            finish();
        } else if (action.getAction() == 101) {
            // Code 101 adds a footer whose top margin is twice the layout's value; tapping its
            // text opens the delete dialog.
            X35MainItemDeviceResetFootBinding templateFootBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.X7, binding.recyclerView, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) templateFootBinding.footText.getLayoutParams();
            // For example, a 10 px top margin from the layout becomes 20 px.
            layoutParams.topMargin *= 2;
            templateFootBinding.setText(getString(ResourceIds.Qx));
            templateFootBinding.footText.setOnClickListener(this::onChannelNameClick);
            adapter.addFooterView(templateFootBinding.getRoot());
        } else if (action.getAction() == 102) {
            // Codes 102 and 103 replace this screen with the frames or alarm screen, finishing
            // only when the target resolved and was started.
            Intent frameIntent = new Intent(this, X35DevSettingFramesActivity.class);
            if (getPackageManager().resolveActivity(frameIntent, 0) != null) {
                frameIntent.putExtras(getIntent().getExtras());
                startActivity(frameIntent);
                finish();
            }
        } else if (action.getAction() == 103) {
            Intent alarmIntent = new Intent(this, X35DevSettingDetectionAlarmActivity.class);
            if (getPackageManager().resolveActivity(alarmIntent, 0) != null) {
                alarmIntent.putExtras(getIntent().getExtras());
                startActivity(alarmIntent);
                finish();
            }
        }
    }

    private void dismissBottomSheet() {
        if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
    }

    /**
     * Does nothing before the header is inflated; otherwise it hides the header and stops the
     * blinking that startScrollBlink began.
     */
    private void hideInflatedHeader() {
        if (inflatedHeaderView != null) {
            inflatedHeaderView.setVisibility(View.GONE);
            setBlinkRecursive(scrollView, false);
        }
    }

    /**
     * Fills the stub with the header layout only once; isInflated guards against inflating it a
     * second time.
     */
    private void inflateHeaderStub() {
        if (!binding.viewStub.isInflated()) {
            ViewStub viewStub = binding.viewStub.getViewStub();
            viewStub.setLayoutResource(R.layout.i8);
            inflatedHeaderView = viewStub.inflate();
            binding.viewStub.setOnInflateListener((stub, inflated) -> onHeaderInflated(stub, inflated));
        }
    }

    private void onChannelNameClick(View view) {
        showChannelNameDialog();
    }

    private void onHeaderInflated(ViewStub stub, View view) {
        if (StatusBarUtils2.isStatusBarSupported(this)) {
            StatusBarUtils2.setStatusBarMode(this, true);
        }
    }

    private void onMessageChanged(String message) {
        binding.setTitleText(message);
    }

    /**
     * No fixed title; the page title comes from the view model's title stream through
     * onMessageChanged.
     */
    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Looks up an existing gateway settings screen in the app's activity stack. If none exists, or
     * it was opened with "from" equal to 10, a new one is started and pendingRefresh is set;
     * otherwise this screen returns RESULT_OK and finishes back toward it.
     */
    private void onGatewayClick(View view) {
        Activity activity = AppManager.getInstance().findActivity(X35DevSettingGatewayActivity.class);
        if (activity == null || activity.getIntent().getIntExtra("from", -1) == 10) {
            pendingRefresh = true;
            Intent intent = new Intent(this, X35DevSettingGatewayActivity.class)
                    .putExtras(getIntent().getExtras());
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onSettingsClick(View view) {
        showBottomSheet();
    }

    private void onFirmwareClick(View view) {
        Intent intent = new Intent(this, X35GateWayFirmwareUpgradeActivity.class);
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
        }
    }

    /**
     * Runs for each header info emission and inflates a fresh header into the list. Relative
     * drawables place the icon at the start in RTL and at the end otherwise, and both sides are
     * the right-hand edge on screen.
     */
    private void bindHeader(final X35DevSettingHeaderInfo info) {
        X35MainDeviceSettingHeaderBinding contentBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.b7, binding.recyclerView, false);
        contentBinding.setLifecycleOwner(this);

        contentBinding.gatewayText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5f));
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            contentBinding.gatewayText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.p1, 0, 0, 0);
        } else {
            contentBinding.gatewayText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.p1, 0);
        }
        contentBinding.gatewayText.setOnClickListener(this::onGatewayClick);
        // The name row is clickable only when the header info allows editing; otherwise the bottom
        // sheet cannot open.
        if (info.getCanEdit()) {
            contentBinding.devNameLayout.setOnClickListener(this::onSettingsClick);
        }
        contentBinding.firmwareLayout.setOnClickListener(this::onFirmwareClick);
        contentBinding.setHeaderInfo(info);
        adapter.addHeaderView(contentBinding.getRoot());
    }

    /**
     * Closes the password dialog first so it is not left open behind the screen that starts.
     */
    private void navigateTo(Intent intent) {
        if (modifyPwdDialog != null && modifyPwdDialog.isShowing()) {
            modifyPwdDialog.dismiss();
        }
        startActivity(intent);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.onItemClick(position, (X35SettingItem) adapter.getItem(position));
    }

    private void onRecordModeAction(DevSettingAction action) {
        viewModel.onDevSettingAction(action);
    }

    /**
     * The event is consumed once, and a null result means it was already handled. True starts the
     * blinking header; false hides it.
     */
    private void onBooleanEvent(ConsumableEvent<Boolean> event) {
        final Boolean temp = event.getContentIfNotHandled();
        if (temp == null) return;
        if (temp) startScrollBlink();
        else hideInflatedHeader();
    }

    /**
     * Every observer is tied to this activity's lifecycle. The record-mode stream comes from the
     * shared LiveData registry rather than the view model.
     */
    @Override
    protected void bindViewModel(X35DevSettingGwChannelSettingVM model) {
        viewModel.getTitle().observe(this, this::onMessageChanged);
        viewModel.getHeaderInfo().observe(this, this::bindHeader);
        viewModel.getIntentEvent().observe(this, this::navigateTo);
        adapter.setOnItemClickListener(this::onItemClick);
        viewModel.getActionEvent().observe(this, this::handleActionEvent);
        LiveDataRegistry.getInstance().getLiveData("record_setting_item_record_mode", DevSettingAction.class)
                .observe(this, this::onRecordModeAction);
        viewModel.getLoadingState().observe(this, this::onBooleanEvent);
    }

    /**
     * Dismisses any open dialog and clears the fields, then cancels the toast so none outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modifyPwdDialog != null) {
            if (modifyPwdDialog.isShowing()) {
                modifyPwdDialog.dismiss();
            }
            modifyPwdDialog = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (channelNameDialog != null) {
            if (channelNameDialog.isShowing()) {
                channelNameDialog.dismiss();
            }
            channelNameDialog = null;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * The shared record-mode LiveData is removed from the registry only when this screen is
     * finishing; pausing for another screen keeps it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            LiveDataRegistry.getInstance().removeLiveData("record_setting_item_record_mode");
        }
    }

    /**
     * Refreshes once after returning from a gateway screen started by onGatewayClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            viewModel.refresh();
        }
    }

    /**
     * Reuses one toast for every message. When the channel is not ready, the screen closes 2000 ms
     * after the toast appears.
     */
    @Override
    protected void showToastIfActive(String message) {
        if (toast == null) {
            toast = new IconToast(this);
            toast.setIconRes(R.mipmap.L0);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setMessage(message);
        toast.show();
        if (!viewModel.isChannelReady()) {
            new Handler().postDelayed(this::finish, 2000);
        }
    }
}
