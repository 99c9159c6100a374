/*
 * Drives the advanced device settings screen. List taps and switch changes go to the view model,
 * which answers through LiveData with intents to start, bundles for dialogs, footer flags and
 * numbered action events. Three result launchers route the voice prompt, time zone and RTMP
 * results back to matching view model methods. Dialogs are built lazily, kept in fields and
 * released in onDestroy; the password dialog is the exception, a new fragment each time. The
 * reboot, time sync and settings refresh steps first show the default dialog, and later action
 * events close it through dismissDialog.
 */
package com.bravora.modulemain.x350.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.http.api.ApiManager;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevAdvSettingVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingDetectSignalDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingModifyPwdDialog;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingAdvSettingActivity extends X35DevSettingCommonListActivity<X35DevAdvSettingVM> {


    /**
     * Holds the time-sync prompt built in showPopup.
     */
    private ChannelSelectDialog popup;
    private X35DevSettingDetectSignalDialog detectSignalDialog;
    /**
     * loadingDialog shows the success message with no cancel button, confirmDialog asks before a
     * reboot, and videoServiceDialog asks before the video service switch is turned off.
     */
    private ConfirmDialog2 loadingDialog, confirmDialog, videoServiceDialog;
    /**
     * The two footer actions; showResetFoot picks which one the footer opens, based on
     * isSharedDevice.
     */
    private ToggleDialog2 switchDialog,clearDialog;

    /**
     * registerForActivityResult must run before the activity reaches STARTED, and field
     * initialisation guarantees that; each launcher hands its ActivityResult to a single view
     * model method.
     */
    private final ActivityResultLauncher<Intent> firstLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFirstResult);
    private final ActivityResultLauncher<Intent> secondLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSecondResult);
    private final ActivityResultLauncher<Intent> thirdLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onThirdResult);

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.advanced_settings_title);
    }

    @Override
    protected void initViews(X35DevAdvSettingVM vm) {
        // Voice prompt, time zone and RTMP intents go through launchers so their results come
        // back; every other intent uses plain startActivity.
        viewModel.getVoicePromptIntent().observe(this, firstLauncher::launch);
        viewModel.getSummerTimeIntent().observe(this, this::startActivity);
        viewModel.getAlexaIntent().observe(this, this::startActivity);
        // The two flags add the reboot footer and the reset or switch footer to the adapter.
        viewModel.getEnabledState().observe(this, this::showRebootFoot);
        viewModel.getFeatureEnabled().observe(this, this::showResetFoot);
        viewModel.getMainIntent().observe(this, this::startAndNotifyRemoved);
        viewModel.getTimeZoneIntent().observe(this, secondLauncher::launch);
        viewModel.getPasswordBundle().observe(this, this::showModifyPwdDialog);
        viewModel.getActionEvent().observe(this, this::onActionEvent);
        viewModel.getWifiIntent().observe(this, this::startActivity);
        viewModel.getSignalBundle().observe(this, this::showDetectSignalDialog);
        viewModel.getRtmpIntent().observe(this, thirdLauncher::launch);

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnSwitchChangedListener(this::onSwitchChanged);
    }

    @Override
    protected void onDestroy() {
        // Each dialog still showing is dismissed so its window does not outlive the activity, then
        // its field is cleared. Dismissing detectSignalDialog here fires onDetectDialogDismiss,
        // which returns early while the activity is finishing.
        super.onDestroy();
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
        if (detectSignalDialog != null) {
            if (detectSignalDialog.isShowing()) {
                detectSignalDialog.dismiss();
            }
            detectSignalDialog = null;
        }
        if (switchDialog != null) {
            if (switchDialog.isShowing()) {
                switchDialog.dismiss();
            }
            switchDialog = null;
        }

        if (videoServiceDialog != null) {
            if (videoServiceDialog.isShowing()) {
                videoServiceDialog.dismiss();
            }
            videoServiceDialog = null;
        }

        if (clearDialog != null) {
            if (clearDialog.isShowing()) {
                clearDialog.dismiss();
            }
            clearDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the Alexa row is refreshed after the user returns from a screen
        // started without a launcher.
        viewModel.updateAlexaItem();
    }

    private void onFirstResult(ActivityResult result) {
        viewModel.onVoicePromptActivityResult(result);
    }

    private void onSecondResult(ActivityResult result) {
        viewModel.onTimeZoneResult(result);
    }

    private void onThirdResult(ActivityResult result) {
        viewModel.onRtmpActivityResult(result);
    }

    private void onActionEvent(Action event) {
        // Codes 17 to 21 each map to one dialog step; any other code is ignored.
        if (event.getAction() == 17) {
            showPopup();
        } else if (event.getAction() == 18) {
            dismissDialog();
            // Code 18 carries a Boolean payload: true opens the success dialog, false shows a
            // failure toast. An event that is not an ActionPayload, or null data, would throw
            // here.
            boolean status = (Boolean)((ActionPayload)event).getData();
            if (status) {
                showLoadingDialog();
            } else {
                SimpleToast.showToast(this, ResourceIds.action_failed_hint);
            }
        } else if (event.getAction() == 19) {
            showDefaultDialog();
        } else if (event.getAction() == 20) {
            dismissDialog();
        } else if (event.getAction() == 21) {
            dismissDialog();
            // Code 21 carries a string resource id, which is shown as a toast after the default
            // dialog closes.
            int resId = (int)((ActionPayload)event).getData();
            SimpleToast.showToast(this, resId);
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog2(this);
            loadingDialog.show();
            // Leaves a single button, since the cancel button is hidden right after the first
            // show.
            loadingDialog.hideCancelButton();
            loadingDialog.messageView.setText(ResourceIds.action_success_message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void showRemoveDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.show();
            confirmDialog.messageView.setText(ResourceIds.reboot_confirm_message);
            confirmDialog.setMessageMargins(-1, 41, -1, 49);
            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    // Shows the default dialog before the reboot request; it stays up until an
                    // action event dismisses it.
                    showDefaultDialog();
                    viewModel.rebootDevice();
                }

                @Override
                public void onDismiss(boolean fromUser) {

                }
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void showPopup() {
        if (popup == null) {
            TextView tvContent = new TextView(this);
            tvContent.setText(ResourceIds.sync_time_content);
            tvContent.setTextSize(12F);
            tvContent.setTextColor(getResources().getColor(R.color.popup_content_text));
            // -2 is WRAP_CONTENT for width and height. The margins below are set on this same
            // params object after it is attached, so they still take effect at layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            tvContent.setLayoutParams(params);
            params.topMargin = DensityUtils.dp2px(this, 24);
            params.leftMargin = params.rightMargin = DensityUtils.dp2px(this, 32);
            popup = new ChannelSelectDialog(this, tvContent);
            popup.show();
            popup.getTitleView().setText(ResourceIds.sync_time_title);
            popup.getCancelView().setOnClickListener(this::onPopupCancel);
            popup.getConfirmView().setOnClickListener(this::onPopupConfirm);
        }
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    private void startAndNotifyRemoved(Intent intent) {
        startActivity(intent);
        Intent removedIntent = new Intent("DEVICE_REMOVED");
        // Sent only within this app process, after the next screen has started, to any receiver
        // registered for the DEVICE_REMOVED action.
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(removedIntent);
    }

    private void showDetectSignalDialog(Bundle data) {
        if (detectSignalDialog == null) {
            detectSignalDialog = new X35DevSettingDetectSignalDialog(this);
            detectSignalDialog.setOnDismissListener(this::onDetectDialogDismiss);
        }
        if (!detectSignalDialog.isShowing()) {
            detectSignalDialog.show();
        }
        // Arguments are applied on every emission, even when the dialog is already open, so a new
        // signal bundle updates it in place.
        detectSignalDialog.applyArguments(data);
    }

    private void showModifyPwdDialog(Bundle bundle) {
        // A new DialogFragment for each emission; the fragment manager owns it, so onDestroy does
        // not track or release it.
        X35DevSettingModifyPwdDialog modifyPwdDialog = new X35DevSettingModifyPwdDialog();
        modifyPwdDialog.setArguments(bundle);
        modifyPwdDialog.show(getSupportFragmentManager(), "X35DevSettingModifyPwdDialog");
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter items are assumed to be X35SettingItem; the view model decides what a tap does.
        viewModel.onItemClick((X35SettingItem) adapter.getItem(position));
    }

    private void showResetFoot(Boolean isShow) {
        if (isShow) {
            X35MainItemDeviceResetFootBinding bind = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_device_reset_foot, listBinding.recyclerView, false);
            // Shared devices get the reset footer, which leads to the clear dialog; other devices
            // get the switch footer, which leads to the switch dialog.
            if (viewModel.isSharedDevice()) {
                bind.setText(getString(ResourceIds.reset_foot_text));
                bind.footText.setOnClickListener(this::onResetClick);
            } else {
                bind.setText(getString(ResourceIds.switch_foot_text));
                bind.footText.setOnClickListener(this::onSwitchClick);
            }
            adapter.addFooterView(bind.getRoot());

        }
    }
    private void showVideoServiceDialog(int position, X35SettingItem item) {
        if (videoServiceDialog == null) {
            videoServiceDialog = new ConfirmDialog2(this);
            videoServiceDialog.show();
            videoServiceDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    // Only confirming passes false to onItemSwitched; cancelling leaves the item
                    // checked, as onSwitchChanged set it.
                    viewModel.onItemSwitched(position, item, false);
                }

                @Override
                public void onDismiss(boolean fromUser) {

                }
            });
            videoServiceDialog.messageView.setText(ResourceIds.close_video_service_message);
        }
        if (!videoServiceDialog.isShowing()) {
            videoServiceDialog.show();
        }
    }

    private void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = new ToggleDialog2(this);
            clearDialog.show();
            clearDialog.cancelButton.setTextColor(getResources().getColor(R.color.dialog_cancel_text));
            clearDialog.cancelButton.setText(ResourceIds.cancel);
            clearDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
            clearDialog.confirmButton.setText(ResourceIds.delete);
            clearDialog.messageView.setTextColor(getResources().getColor(R.color.dialog_message_text));
            clearDialog.messageView.setTextSize(15);
            clearDialog.setContainerLayout(15,15,26,-2,-1, Gravity.CENTER);
            clearDialog.toggleText.getLayoutParams().width = -2;
            clearDialog.toggleText.setText(ResourceIds.clear_toggle_text);
            clearDialog.toggleText.setTextColor(getResources().getColor(R.color.dialog_toggle_text));
            clearDialog.setIconSize(15,15);
            // The toggle starts unchecked, with one icon for each of its two states.
            clearDialog.setCheckedWithIcons(false, R.mipmap.clear_toggle_normal, R.mipmap.clear_toggle_checked);
            clearDialog.setMessageMargins(15,30,15,30);
            clearDialog.setContainerVisible(false, false);
            clearDialog.messageView.setText(ResourceIds.clear_dialog_message);
        }

        // This listener is replaced on every call, not only at creation; confirm passes a fixed
        // false to refreshSettings.
        clearDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {

            }

            @Override
            public void confirm(View v) {
                showDefaultDialog();
                viewModel.refreshSettings(false);
            }

            @Override
            public void onDismiss(boolean fromUser) {

            }
        });
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }

    }

    private void showSwitchDialog() {
        if (switchDialog == null) {
            switchDialog = new ToggleDialog2(this);
            switchDialog.show();
            // When canEditDevice is true, the toggle gets its icons; otherwise
            // setContainerVisible(false, false) is applied instead.
            if (viewModel.canEditDevice()) {
                switchDialog.setCheckedWithIcons(false, R.mipmap.switch_toggle_normal, R.mipmap.switch_toggle_checked);
            } else {
                switchDialog.setContainerVisible(false, false);
            }
            switchDialog.setTextColors(R.color.highlight_text, R.color.dialog_secondary_text);
            switchDialog.toggleText.setText(ResourceIds.switch_toggle_text);
            switchDialog.messageView.setText(ResourceIds.switch_dialog_message);
            switchDialog.confirmButton.setText(ResourceIds.delete);
            switchDialog.confirmButton.setTextColor(getResources().getColor(R.color.switch_confirm_text));
            switchDialog.setMessageMargins(-1,-1,-1,25);
            // In local API mode the toggle container is hidden, whatever canEditDevice returned.
            if (ApiManager.peekInstance().isLocalMode()) {
                switchDialog.toggleContainer.setVisibility(View.GONE);
            }
            switchDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    showDefaultDialog();
                    // The toggle's checked state at the moment of confirm is passed to
                    // refreshSettings.
                    viewModel.refreshSettings(switchDialog.isChecked());
                }

                @Override
                public void onDismiss(boolean fromUser) {

                }
            });
        }
        if (!switchDialog.isShowing()) {
            switchDialog.show();
        }

    }

    private void showRebootFoot(Boolean isShow) {
        if (isShow) {
            X35MainItemDeviceRebootFootBinding bind = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_device_reboot_foot, listBinding.recyclerView, false);
            bind.setText(getString(ResourceIds.reboot_device));
            bind.footText.setOnClickListener(this::onRebootClick);
            adapter.addFooterView(bind.getRoot());
        }

    }

    private void onRebootClick(View view) {
        showRemoveDialog();
    }

    private void onSwitchChanged(SwitchButton switchButton, int position, boolean checked) {
        X35SettingItem item = adapter.getItem(position);
        // Only the video service row is special: switching it on is applied at once, while
        // switching it off needs confirmation.
        if ("adv_setting_video_service".equals(item.getItemTag())) {
            if (checked) {
                viewModel.onItemSwitched(position, item, true);
            } else {
                // The item is kept checked until the confirm dialog decides whether to turn the
                // service off.
                item.setChecked(true);
                showVideoServiceDialog(position,item);
            }
        } else {
            viewModel.onItemSwitched(position, item, checked);
        }
    }

    private void onResetClick(View view) {
        showClearDialog();
    }

    private void onSwitchClick(View view) {
        showSwitchDialog();
    }

    private void onDetectDialogDismiss(DialogInterface dialog) {
        // onDestroy dismisses this dialog too, so the check stops a signal refresh once the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        viewModel.updateSignalStrength();
    }

    private void onPopupCancel(View view) {
        popup.dismiss();
    }

    private void onPopupConfirm(View view) {
        // Shows the default dialog before the sync request; a later action event dismisses it.
        popup.dismiss();
        showDefaultDialog();
        viewModel.syncDeviceTime();
    }



}
