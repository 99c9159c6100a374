/*
 * Shows the settings list for a device's 4G SIM card and turns the view model's LiveData events
 * into dialogs, toasts, header and footer views, and navigation to other screens. observeViewModel
 * links each event to a handler, and taps on list items are routed by the item's tag to a dialog,
 * another screen or a view-model call. Dialogs are built the first time they are needed, kept in
 * fields and shown again later, and onDestroy dismisses and clears each of them. The card-data
 * header and the action footer are each inflated once, then attached to or removed from the
 * adapter as signals arrive. Results from the unlock screen go back to the view model through the
 * launcher.
 */
package com.bravora.modulemain.x350.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.lte.SimCardStatusActivity;
import com.bravora.modulemain.activity.lte.SimCardUnlockActivity;
import com.bravora.modulemain.databinding.X35MainDevSetting4gCardFooterBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBinding;
import com.bravora.modulemain.dialog.UserInfoDialog;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.Objects;

public class X35DevSetting4gCardManagerActivity extends X35DevSettingCommonListActivity<X35DevSetting4gCardManagerVM> {
    /**
     * Card-data header; inflated by the first showHeader and then only reattached or removed.
     */
    private X35MainItemDevSetting4gcardDataBinding simCardDataBinding;
    private X35MainDevSetting4gCardFooterBinding footerBinding;
    /**
     * The dialog fields are created on first use and reused; onDestroy dismisses each one and sets
     * it to null.
     */
    private ConfirmDialog2 exceptionDialog;
    private ConfirmDialog2 tipsDialog;
    private LogoutConfirmDialog loadingDialog;
    private ConfirmDialog2 agreementDialog;
    /**
     * Built once by the first showEmptyView and reused for later errors.
     */
    private View emptyView;

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts; only the SIM unlock screen is launched through it.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onSimCardResult);

    /**
     * Hands the unlock screen's result to the view model unchanged.
     */
    private void onSimCardResult(ActivityResult result) {
        viewModel.onActivityResult(result);
    }

    /**
     * Confirm handler of the cancel-auto-renew dialog: shows the base class's default dialog
     * before the view model starts the request.
     */
    private void onCancelRenewConfirm(View view) {
        showDefaultDialog();
        viewModel.cancelAutoRenew();
    }

    /**
     * Handles applyStopResult and always closes the base dialog first. A code of 200 gives a long
     * success toast, any other positive code is mapped to a message by ErrorMessages, and zero or
     * a negative code shows nothing.
     */
    private void onActionResult(Integer resultCode) {
        dismissDialog();
        if (resultCode == 200) {
            SafeToast.makeTextWithDuration(this, getString(R.string.q), Toast.LENGTH_LONG).show();
        } else if (resultCode > 0) {
            SimpleToast.showToast(this, ErrorMessages.getErrorMessage(this, resultCode));
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.titleCardManager);
    }

    @Override
    protected void observeViewModel(X35DevSetting4gCardManagerVM viewModel) {
        // Called first so that the base class's own observers are registered before this screen's.
        super.observeViewModel(viewModel);
        viewModel.urlEvent.observe(this, this::onOpenUrl);
        // The emitted code becomes openCloudStore's source, which picks the refer tag.
        viewModel.resultCodeEvent.observe(this, code -> openCloudStore(viewModel, code));
        viewModel.contractEvent.observe(this, this::openOfficialAccountRecharge);
        viewModel.noNetworkEvent.observe(this, this::onShowLoading);
        viewModel.showStopButtonSignal.observe(this, this::onShowHeader);
        viewModel.hideStopButtonSignal.observe(this, this::onHideHeader);
        viewModel.onTrialEvent.observe(this, this::onShowTips);
        viewModel.renewEvent.observe(this, this::onShowException);
        // The empty observer keeps this LiveData active while the activity is started; its value
        // is not used here.
        viewModel.contractImageUrl.observe(this, it -> {
        });
        // Observed so that it follows the stop-button signals, as enableAction follows its
        // sources; the view model reads it when the packages come (updatePackageList).
        viewModel.showStopContract.observe(this, shown -> {
        });
        // Attaches or removes the footer each time enableAction changes.
        viewModel.enableAction.observe(this, this::onFooterVisibility);
        // An error message replaces the list rows with the empty view.
        viewModel.errorEvent.observe(this, this::showEmptyView);
        viewModel.applyStopResult.observe(this, this::onActionResult);
        viewModel.miniProgramConfigEvent.observe(this, this::openMiniProgram);
    }

    @Override
    protected void initContent(X35DevSetting4gCardManagerVM viewModel) {
        // The visit of the card's settings goes to the log service (Free4GTrafficSetting).
        viewModel.uploadTrafficLog();
    }

    @Override
    protected void setupViews(X35DevSetting4gCardManagerVM viewModel) {
        // Only taps on this child view reach onItemClickCopy; other row taps go to
        // onItemClickListener.
        adapter.addChildClickViewIds(R.id.gA);
        // Gives the list 12dp of top padding and 20dp of bottom padding.
        binding.recyclerView.setPadding(0, dpToPx(12), 0, dpToPx(20));
        adapter.setOnItemClickListener(this::onItemClickListener);
        adapter.setOnItemChildClickListener(this::onItemClickCopy);
    }

    @Override
    protected void onDestroy() {
        // Each dialog is dismissed only if it is showing and its field is then cleared, so no
        // dialog stays bound to this destroyed window; the base dialog is closed last.
        super.onDestroy();
        if (exceptionDialog != null) {
            if (exceptionDialog.isShowing()) {
                exceptionDialog.dismiss();
            }
            exceptionDialog = null;
        }
        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            tipsDialog = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (agreementDialog != null) {
            if (agreementDialog.isShowing()) {
                agreementDialog.dismiss();
            }
            agreementDialog = null;
        }
        dismissDialog();
    }

    /**
     * Drops the clicked view and uses the same tag dispatch as a child click.
     */
    private void onItemClickListener(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemClick(adapter, position);
    }

    /**
     * For child clicks, every tag other than the ICCID one falls through to the normal row
     * behaviour.
     */
    private void onItemClickCopy(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        X35SettingItem item = this.adapter.getItem(position);
        String tag = item.getItemTag();
        switch (tag) {
            case "4g_manager_setting_item_4g_iccid"://当iccid被点击时，复制iccid到剪切板，不进入下级页面
                copyToClipboard(item.getSubTitle());
                showToast(getString(ResourceIds.textCopied));
                break;
            default:
                onItemClick(adapter, position);
                break;
        }
    }

    /**
     * Reads the item from this activity's adapter, not from the parameter, and acts on its tag;
     * tags with no case do nothing.
     */
    private void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, int position) {
        X35SettingItem item = this.adapter.getItem(position);
        String tag = item.getItemTag();
        switch (tag) {
            case "4g_manager_setting_item_4g_cancel_auto_renew":
                showCancelAutoRenewDialog();
                break;
            case "4g_manager_setting_item_4g_package_on_trail":
                viewModel.checkCardStatus(1);
                break;
            case "4g_manager_setting_item_4g_online_status":
                startActivity(SimCardStatusActivity.class);
                break;
            case "4g_manager_setting_item_4g_sim_status":
                // Rows without the next-page arrow ignore taps.
                if (item.isShowNext()) {
                    Bundle bundle = item.getBundle();
                    // A status bundle marking a package exception shows the exception dialog
                    // instead of the unlock screen; the break leaves the switch before the launch.
                    if (bundle != null && "dev_setting_sim_status_package_exception".equals(bundle.getString("dev_setting_sim_status"))) {
                        showExceptionDialog();
                        break;
                    }
                    Intent intent = new Intent(this, SimCardUnlockActivity.class);
                    // Hands this screen's extras on to the unlock screen, and launching through
                    // the launcher routes its result to onSimCardResult.
                    intent.putExtras(getIntent().getExtras());
                    activityResultLauncher.launch(intent);
                }
                break;
            case "4g_manager_setting_item_4g_package_end_time":
                // The package-end-time row opens the package screen with this activity's extras.
                startActivity(X35LtePackageActivity.class, getIntent().getExtras());
                break;
        }
    }

    /**
     * Puts the text on the clipboard as plain text under a fixed label.
     */
    private void copyToClipboard(CharSequence message) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("acme", message);
        clipboardManager.setPrimaryClip(clipData);
    }

    private void onShowTips(Void aVoid) {
        showPackageTipsDialog();
    }

    private void onShowException(Void aVoid) {
        showExceptionDialog();
    }

    /**
     * 通过viewModel控制footer的显示或隐藏
     */
    private void onFooterVisibility(Boolean show) {
        // Objects.equals treats a null value as false, so null hides the footer.
        if (Objects.equals(show, true)) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    /**
     * Builds the agreement dialog that must be confirmed before a link opens. Cancel only
     * dismisses it. Confirm dismisses it and then opens the intent's URI string in the in-app H5
     * page for special cards, or passes the intent to FileUriUtil for all other cards.
     */
    private void showAgreementDialog(final Intent intent) {
        agreementDialog = new ConfirmDialog2(this);
        agreementDialog.show();
        agreementDialog.showButtons();
        agreementDialog.cancelButton.setText(ResourceIds.textCancel);
        agreementDialog.confirmButton.setText(ResourceIds.textConfirm);
        agreementDialog.messageView.setText(ResourceIds.textAgreementMessage);
        agreementDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View view) {
                if (agreementDialog != null) {
                    agreementDialog.dismiss();
                }
            }

            @Override
            public void confirm(View view) {
                if (agreementDialog != null) {
                    agreementDialog.dismiss();
                }
                if (viewModel.isSpecialCard()) {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35DevSetting4gCardManagerActivity.this, url, null);
                } else {
                    FileUriUtil.startActivity(X35DevSetting4gCardManagerActivity.this, intent);
                }
            }

            @Override
            public void onDismiss(boolean fromButton) {

            }
        });
    }

    /**
     * Builds the agreement dialog on the first call; on later calls it is only shown again if it
     * is hidden.
     */
    private void openLink(Intent intent) {
        if (null == agreementDialog) {
            showAgreementDialog(intent);
        } else if (!agreementDialog.isShowing()) {
            agreementDialog.show();
        }
    }

    /**
     * A new UserInfoDialog is created on each tap; its confirm action runs onCancelRenewConfirm.
     */
    private void showCancelAutoRenewDialog() {
        UserInfoDialog dialog = new UserInfoDialog(this, viewModel.getDeviceWrapper(), true);
        dialog.setListener(this::onCancelRenewConfirm);
        dialog.show();
    }

    /**
     * Reuses one loading dialog and shows it only when it is not already visible.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LogoutConfirmDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The layout is chosen once, by the ODM flag at creation time. The custom variant has a title,
     * larger text and no cancel button. The default variant shows the package message and has a
     * cancel button. On confirm the flag is read again: the custom variant opens an H5 page, and
     * the default variant asks the view model to confirm the trial.
     */
    private void showPackageTipsDialog() {
        if (null == tipsDialog) {
            tipsDialog = new ConfirmDialog2(this);
            tipsDialog.show();
            if (JAODMManager.mJAODMManager.getJaMe().isShowCustomTipsNoFlow()) {
                tipsDialog.titleView.setVisibility(View.VISIBLE);
                tipsDialog.titleView.setText(ResourceIds.textTipsTitle);
                tipsDialog.titleView.setTextSize(20);
                tipsDialog.titleView.setTextColor(getResources().getColor(R.color.Q0));
                tipsDialog.messageView.setText(ResourceIds.textTipsMessage);
                tipsDialog.messageView.setTextSize(18);
                tipsDialog.messageView.setTextColor(getResources().getColor(R.color.Q0));
                tipsDialog.hideCancelButton();
                tipsDialog.confirmButton.setText(ResourceIds.textTipsConfirm);
                tipsDialog.setMessageMargins(16, 16, 16, 16);
            } else {
                tipsDialog.messageView.setText(ResourceIds.textPackageMessage);
                tipsDialog.messageView.setTextSize(15);
                tipsDialog.messageView.setTextColor(getResources().getColor(R.color.y0));
                tipsDialog.cancelButton.setText(ResourceIds.textCancel);
                tipsDialog.confirmButton.setText(ResourceIds.textPackageConfirm);
                tipsDialog.setMessageMargins(16, 40, 16, 27);
            }
            // The confirm-button colour is set for both variants.
            tipsDialog.confirmButton.setTextColor(getResources().getColor(R.color.B));
            tipsDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {

                }

                @Override
                public void confirm(View view) {
                    if (JAODMManager.mJAODMManager.getJaMe().isShowCustomTipsNoFlow()) {
                        BaseCommonH5Activity.startActivity(X35DevSetting4gCardManagerActivity.this,
                                "http://cvd.xiaoduoai.com/c/index.html?src=YOUR_SRC_ID&key=YOUR_KEY&channel_id=YOUR_CHANNEL_ID",null
                        );
                    } else {
                        viewModel.confirmTrial();
                    }
                }

                @Override
                public void onDismiss(boolean fromButton) {

                }
            });
        }
        // On the first call the dialog is already showing from its creation, so this branch only
        // matters on later calls.
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Single-button notice, built once; confirming it only dismisses it.
     */
    private void showExceptionDialog() {
        if (null == exceptionDialog) {
            exceptionDialog = new ConfirmDialog2(this);
            exceptionDialog.show();
            exceptionDialog.hideCancelButton();
            exceptionDialog.messageView.setText(ResourceIds.textExceptionMessage);
            exceptionDialog.messageView.setTextColor(getResources().getColor(R.color.y0));
            exceptionDialog.messageView.setTextSize(15);
            exceptionDialog.setMessageMargins(16, 40, 16, 27);
            exceptionDialog.confirmButton.setText(ResourceIds.textExceptionConfirm);
            exceptionDialog.confirmButton.setTextColor(getResources().getColor(R.color.B));
            exceptionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {

                }

                @Override
                public void confirm(View view) {
                    if (exceptionDialog != null) {
                        exceptionDialog.dismiss();
                    }
                }

                @Override
                public void onDismiss(boolean fromButton) {

                }
            });
        }
        if (!exceptionDialog.isShowing()) {
            exceptionDialog.show();
        }
    }

    /**
     * Source 1 first tells the view model that the trial store is being opened. Source 0 uses the
     * LTE-card-manager refer tag, and any other value uses the on-trial tag. For example, source 0
     * gives REFER_LTE_CARD_MANAGER and makes no onOpenTrialStore call. The uid_key string and the
     * channel (0 when missing) are copied from this activity's intent.
     */
    private void openCloudStore(X35DevSetting4gCardManagerVM viewModel, Integer source) {
        if (source == 1) {
            viewModel.onOpenTrialStore();
        }
        String fromKey = ReferConstant.REFER_FROM;
        String fromValue;
        if (source == 0) {
            fromValue = ReferConstant.CloudStoreV03.REFER_LTE_CARD_MANAGER.referTag;
        } else {
            fromValue = ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_SETTING.referTag;
        }
        Pair<String, String> refer = Pair.create(fromKey, fromValue);
        Pair<String, String> uid = Pair.create("uid_key", getIntent().getStringExtra("uid_key"));
        Pair<String, Integer> channel = Pair.create("channel", getIntent().getIntExtra("channel", 0));
        // The same fixed from value, 22, is passed by openOfficialAccountRecharge.
        Pair<String, Integer> from = Pair.create("from", 22);
        startActivity(CloudStoreActivity03.class, refer, uid, channel, from);
    }

    private void openOfficialAccountRecharge(Void v) {
        startActivity(OfficialAccountRechargeActivity.class,
                Pair.create("uid_key", getIntent().getStringExtra("uid_key")),
                Pair.create("from", 22));
    }

    /**
     * Passes the config's id and path to LoginHelper with this activity as the context.
     */
    private void openMiniProgram(SimCardInfo.MiniProgramConfig.Config config) {
        LoginHelper.getInstance().login(this, config.getId(), config.getPath());
    }

    /**
     * A null or empty URL is ignored. Any other URL is wrapped in an ACTION_VIEW intent and must
     * pass the agreement dialog before it opens.
     */
    private void onOpenUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            openLink(intent);
        }
    }

    /**
     * 不显示下面的按钮
     */
    private void hideFooter() {
        // Does nothing if the footer was never inflated.
        if (footerBinding != null) {
            adapter.removeFooterView(footerBinding.getRoot());
        }
    }

    /**
     * Inflated once with the list as parent for layout params but not attached (false). The view
     * model and the lifecycle owner are bound so that the footer's bindings follow LiveData. The
     * adapter is then told to redraw everything.
     */
    private void showFooter() {
        if (footerBinding == null) {
            footerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.U6, binding.recyclerView, false);
            footerBinding.setViewModel(viewModel);
            footerBinding.setLifecycleOwner(this);
        }
        adapter.setFooterView(footerBinding.getRoot());
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the header was never shown.
     */
    private void hideHeader() {
        if (simCardDataBinding != null) {
            adapter.removeHeaderView(simCardDataBinding.getRoot());
        }
    }

    /**
     * The two observers are registered inside the null check, so they are added only once however
     * often the header is shown again.
     */
    private void showHeader() {
        if (simCardDataBinding == null) {
            simCardDataBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.z7, binding.recyclerView, false);
            simCardDataBinding.setCardManagerVM(viewModel);
            simCardDataBinding.setLifecycleOwner(this);
            // The remaining flow and the trial tip's visibility, which the binding leaves out.
            viewModel.remainText.observe(this, simCardDataBinding.getRoot().<TextView>findViewById(R.id.cardText)::setText);
            viewModel.trialTipVisibility.observe(this, simCardDataBinding.getRoot().findViewById(R.id.trialTipText)::setVisibility);
        }
        adapter.setHeaderView(simCardDataBinding.getRoot());
    }

    private void onHideHeader(Void aVoid) {
        hideHeader();
    }

    private void onShowHeader(Void aVoid) {
        showHeader();
    }

    private void onShowLoading(Void aVoid) {
        showLoading();
    }

    /**
     * Builds a centred column with an 87x100dp icon and a 15sp message the first time it is
     * called.
     */
    private void showEmptyView(String message) {
        if (null == emptyView) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(87), dpToPx(100));
            params.gravity = Gravity.CENTER_HORIZONTAL;

            ImageView iconView = new ImageView(this);
            iconView.setLayoutParams(params);
            Glide.with(this).load(R.mipmap.M6).into(iconView);

            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView messageView = new TextView(this);
            messageParams.gravity = Gravity.CENTER_HORIZONTAL;
            messageView.setLayoutParams(messageParams);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setTextColor(getResources().getColor(R.color.q0));

            layout.addView(iconView);
            layout.addView(messageView);

            emptyView = layout;
        }
        // Clears only the data rows, so the empty view appears while the header and footer set on
        // the adapter remain.
        adapter.setEmptyView(emptyView);
        //改为空列表，不影响header/footer
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }
}
