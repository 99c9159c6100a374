/*
 * Drives the storage-management settings page: it lists storage items, shows a space-detail sheet,
 * and runs the format/repair flow. A confirm dialog starts a format through the view model and
 * opens a progress dialog. A Handler ticks that dialog once a second until the view model's
 * loading flag clears, a stage limit is passed, or a no-device case ends it early. The result is
 * then shown either by the view model or by a local result dialog whose retry button restarts the
 * same loop. The fields progress, stage and forceFormat are shared between these steps, and each
 * dialog is built lazily and reused until it is nulled.
 */
package com.bravora.modulemain.x350.view;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ActionDialog;
import com.bravora.commonutils.dialog.ProgressDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.databinding.X35MainDialogSpaceDetailBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingStorageVM;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingStorageActivity extends X35DevSettingCommonListActivity<X35DevSettingStorageVM> {

    /**
     * Simulated percent shown in the progress dialog; reset to 0 whenever a run ends.
     */
    private float progress = 0;
    /**
     * 1 for a plain format, 2 for a force_format verification and 3 for a repair of an
     * exception/abnormal card; set in showProgress and read when a run ends.
     */
    private int stage = 0;

    /**
     * Set to true for force_format and "not done" results, and cleared by the retry link; passed
     * as the noRisk flag to showResult when a stage-2 run ends.
     */
    private boolean forceFormat = false;

    private ConfirmDialog2 actionDialog;
    private ConfirmDialog2 resultDialog;
    private ConfirmDialog noticeDialog;
    private ProgressDialog progressDialog;

    private X35BottomSheetDialog spaceDetailSheet;
    private X35MainDialogSpaceDetailBinding spaceDetailBinding;

    private Handler handler;

    private ActionDialog promptDialog;

    @Override
    protected String getPageTitle() {
        return getResourceString(ResourceIds.main_device_setting_item_name_storage_manager);
    }

    /**
     * The dialog is built once and re-configured each time it is opened while not already showing.
     * The negative button, labelled with the settings cancel text, leads to the cloud purchase
     * flow. The positive button only closes the dialog.
     */
    public void showNotice() {
        if (noticeDialog == null)
            noticeDialog = new ConfirmDialog(this);
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
            noticeDialog.titleView.setText(ResourceIds.main_notice);
            noticeDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            noticeDialog.titleView.setVisibility(View.VISIBLE);
            noticeDialog.positiveButton.setText(ResourceIds.main_cancel);
            noticeDialog.positiveButton.setVisibility(View.VISIBLE);
            noticeDialog.setCanceledOnTouchOutside(false);

            noticeDialog.messageView.setText(ResourceIds.main_storage_Note_hint);
            noticeDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            noticeDialog.negativeButton.setText(getString(ResourceIds.setting_cancel));
            noticeDialog.buttonBar.setBackgroundResource(R.drawable.notice_button_bar_background);
            noticeDialog.negativeButton.setTextColor(getResources().getColor(R.color.notice_negative_text));
            noticeDialog.positiveButton.setTextColor(getResources().getColor(R.color.notice_positive_text));
            noticeDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                    viewModel.navigateCloudPurchase(false);
                }
            });

            noticeDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                }
            });

        }
    }

    /**
     * Only the first call after a run ends builds the dialog, chooses the stage and starts the
     * tick loop. Later calls merely re-show it, so the loop is never doubled. The title and stage
     * come from rawStorageState: "exception" or "abnormal" gives repairing and stage 3,
     * "force_format" gives verifying and stage 2, and anything else keeps formatting and stage 1.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            progressDialog.titleView2.setText(getResourceString(ResourceIds.main_storage_formatting));
            stage = 1;
            if ("exception".equals(viewModel.rawStorageState.get()) || "abnormal".equals(viewModel.rawStorageState.get())) {
                progressDialog.titleView2.setText(getResourceString(ResourceIds.main_storage_repairing_disk));
                stage = 3;
            } else if ("force_format".equals(viewModel.rawStorageState.get())) {
                progressDialog.titleView2.setText(getResourceString(ResourceIds.main_storage_verifying_format));
                stage = 2;
            }
            progressDialog.messageView2.setVisibility(View.GONE);
            progressDialog.hintContainer.setVisibility(View.GONE);
            progressDialog.setCanceledOnTouchOutside(false);
            // 4660 is 0x1234, the tick message handled in onProgressTick.
            handler.sendEmptyMessage(4660);
        }

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Pairs a substring of a message with the clickable span to attach to it.
     */
    class SpanEntry {
        String text;
        ClickableSpan span;

        SpanEntry(String text, ClickableSpan span) {
            this.text = text;
            this.span = span;
        }
    }


    /**
     * Spans only the first occurrence of each entry's text. An entry whose text is not found gets
     * indexOf -1 and is skipped, so the string stays plain there. For example, "abc" with entry
     * "b" spans positions 1 to 2.
     */
    private SpannableString buildSpannable(String text, SpanEntry... items) {
        SpannableString spannableString = new SpannableString(text);

        for (SpanEntry item : items) {
            String part = item.text;

            int start = text.indexOf(part);
            int end = start + part.length();
            if (start < 0 || end < 0) continue;

            spannableString.setSpan(item.span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }


    /**
     * The layout branch shows a title and smaller hint-coloured text when actionText is
     * main_format_now or the raw state is force_format. Otherwise the title is hidden and the
     * message is larger. Texts are then picked in order, each step able to override the last. For
     * example, if actionText is main_format_now, the message is the formatting text and the button
     * is main_storage_repaired. Any other actionText gets the repair_now button, and force_format
     * replaces both texts and sets forceFormat.
     */
    private void showFormatConfirm() {
        if (actionDialog == null) {
            actionDialog = new ConfirmDialog2(this);
        }
        actionDialog.show();
        // Layout params are set in each branch because the dialog object is reused and would
        // otherwise keep the margins of the previous branch.
        if (getResourceString(ResourceIds.main_format_now).equals(viewModel.actionText.get()) || "force_format".equals(viewModel.rawStorageState.get())) {
            actionDialog.titleView.setVisibility(View.VISIBLE);
            actionDialog.titleView.setText(ResourceIds.dialog_device_setting_storage_check_failed_title);
            actionDialog.messageView.setTextColor(getResources().getColor(R.color.dialog_message_hint));
            actionDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionDialog.titleView.getLayoutParams();
            lp.topMargin = DensityUtils.dipToPx(this, 30);
            actionDialog.titleView.setLayoutParams(lp);

            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) actionDialog.messageView.getLayoutParams();
            flp.topMargin = DensityUtils.dipToPx(this, 5);
            actionDialog.messageView.setLayoutParams(flp);

        } else {
            actionDialog.titleView.setVisibility(View.GONE);
            actionDialog.messageView.setTextColor(getResources().getColor(R.color.dialog_message_text));
            actionDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) actionDialog.messageView.getLayoutParams();
            lp.topMargin = DensityUtils.dipToPx(this, 30);
            actionDialog.messageView.setLayoutParams(lp);
        }

        String text = getResourceString(ResourceIds.main_format_message);
        String btn = getResourceString(ResourceIds.main_storage_repaired);

        if (getResourceString(ResourceIds.main_format_now).equals(viewModel.actionText.get())) {
            text = getResourceString(ResourceIds.main_formatting_message);
        } else btn = getResourceString(ResourceIds.main_repair_now);

        if ("force_format".equals(viewModel.rawStorageState.get())) {
            forceFormat = true;
            text = getResourceString(ResourceIds.dialog_device_setting_storage_check_failed_msg);
            btn = getResourceString(ResourceIds.main_storage_repaired);
        }

        actionDialog.messageView.setText(text);
        actionDialog.confirmButton.setText(btn);

        actionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                actionDialog.dismiss();
                // showProgress runs before startStorageFormat, so the stage is picked from
                // rawStorageState as it stands before the format request. The boolean passed to
                // startStorageFormat tells the view model whether the action was main_format_now.
                showProgress();
                viewModel.startStorageFormat(getResourceString(ResourceIds.main_format_now).equals(viewModel.actionText.get()), false);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void onDismiss(boolean byUser) {

            }
        });


        if (!actionDialog.isShowing())
            actionDialog.show();
    }

    /**
     * The storage header is inflated and bound only when the device supports storage. The section
     * binding is inflated either way.
     */
    @Override
    protected void initContent(X35DevSettingStorageVM viewModel) {

        X35MainDeviceSettingSectionBinding sectionBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_device_setting_section, binding.recyclerView, false);
        if (viewModel.isStorageSupported()){
            X35MainDeviceSettingHeaderCloudStorageBinding headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_device_setting_header_cloud_storage, binding.recyclerView, false);
            viewModel.bindStorageHeader(adapter, sectionBinding, headerBinding);
        }


        // An extra "from" of 23 opens the format confirm immediately. The handler it needs for
        // progress is created just below in this same call, before the user can press confirm.
        if (23 == getIntent().getExtras().getInt("from"))
            showFormatConfirm();

        // 0x1234 advances the progress dialog, 0x2222 closes it after reaching 100%
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x1234)
                    onProgressTick();
                if (msg.what == 0x2222)
                    onProgressCancelled();
            }
        };

        // The item click, action and confirm observers are registered last, after the handler
        // exists.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(viewModel, adapter, view, position));
        this.viewModel.getActionEvent().observe(this, action -> handleAction(action));
        this.viewModel.getConfirmEvent().observe(this, confirm -> onNoticeEvent(confirm));
    }

    /**
     * Progress grows 5/3 per tick below 30, taking about 18 ticks, then 1 per tick. The run ends
     * when the loading flag is false, or when progress passes the stage limit: 30 for stage 2 and
     * 90 otherwise. If loading is still on past 10% while actionText equals main_start_format, the
     * bar jumps to 100% and 0x2222 closes it two seconds later. Any other outcome queues the next
     * tick one second later.
     */
    public void onProgressTick() {
        if (progressDialog != null) {

            if (progress < 30.0) progress += 5.0f / 3.0f;
            else progress += 1;

            boolean tick = viewModel.loadingFlag.get();
            boolean limit = progress > (stage == 2 ? 30.0 : 90.0);

            boolean noDevice = false;
            if (tick && progress > 10 && viewModel.actionText.get().equals(getString(ResourceIds.main_start_format))) {
                tick = false;
                limit = false;
                noDevice = true;
            }

            progressDialog.progressPercent.setText((int) progress + "%");
            progressDialog.progressBar.setProgress((int) progress);

            if (noDevice) {
                progressDialog.progressBar.setProgress(100);
                progressDialog.progressPercent.setText("100%");
                handler.sendEmptyMessageDelayed(0x2222, 2000);
                progress = 0;
                return;
            }

            if (!tick || limit) {
                progress = 0;

                // Stage 2 reports through the local result dialog using forceFormat. The other
                // stages hand the outcome to the view model, with false meaning not the no-device
                // path.
                if (stage == 2) showResult(forceFormat, true);
                else viewModel.showFormatResult(false, stage);

                progressDialog.dismiss();
                // Nulling the dialog lets the next showProgress rebuild it and restart the loop.
                progressDialog = null;

                return;
            }

            handler.sendEmptyMessageDelayed(0x1234, 1000);
        }
    }

    /**
     * Reached only through the delayed 0x2222 message from the no-device path. It reports true to
     * the view model with the current stage.
     */
    public void onProgressCancelled() {
        if (progressDialog != null) {
            viewModel.showFormatResult(true, stage);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Dispatches on the item's tag string, and items without a tag are ignored. The format item
     * needs loaded content and does nothing once actionText is main_insert_done. The video item is
     * also refused when LTE is active or the card reads as needing format/repair. It then shows
     * the trial prompt or opens the download, depending on hasLteTrial.
     */
    private void onItemClick(X35DevSettingStorageVM viewModel, BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        if (null == item.getItemTag())
            return;

        switch (item.getItemTag()) {
            case "storage_setting_item_native_storage_space":
                showSpaceDetail();
                break;

            case "storage_setting_item_format_native_storage":
                if (TextUtils.isEmpty(viewModel.actionText.get())) {
                    viewModel.postToast(getResourceString(ResourceIds.main_storage_Content_not_loaded));
                    return;
                }
                String actionText = viewModel.actionText.get();
                if (getResourceString(ResourceIds.main_insert_done).equals(actionText))
                    return;
                showFormatConfirm();
                break;

            case "storage_setting_item_load_native_video_file":
                if (viewModel.isLteActive()) {
                    showToast(ResourceIds.main_str_the_function_is_not_available);
                    return;
                }
                if (TextUtils.isEmpty(viewModel.actionText.get())) {
                    viewModel.postToast(getResourceString(ResourceIds.main_storage_Content_not_loaded));
                    return;
                } else if (getResourceString(ResourceIds.main_format_now).equals(viewModel.actionText.get()) ||
                        getResourceString(ResourceIds.main_storage_repair_message).equals(viewModel.actionText.get())) {
                    viewModel.postToast(getResourceString(ResourceIds.main_storage_card_exception));
                    return;
                } else if (getResourceString(ResourceIds.main_insert_done).equals(viewModel.actionText.get()))
                    return;

                if (viewModel.hasLteTrial(false))
                    showPrompt();
                else
                    viewModel.openVideoDownload(false);

                break;
        }
    }

    /**
     * Action codes: 36 carries a boolean that, when true, removes the error-layout click on an
     * open space sheet. 37 opens the sheet and the format confirm. 38 carries a result string,
     * where "finish" means success and "again" means not done. 35 closes the result dialog.
     */
    private void handleAction(Action action) {
        if (action == null)
            return;

        if (36 == action.getAction()) {
            if (spaceDetailBinding == null)
                return;

            if ((boolean) ((ActionPayload) action).getData())
                spaceDetailBinding.errorLayout.setOnClickListener(null);

        } else if (37 == action.getAction()) {
            showSpaceDetail();
            showFormatConfirm();

        } else if (38 == action.getAction()) {
            String result = (String) ((ActionPayload) action).getData();
            showResult("finish".equals(result), "again".equals(result));

        } else if (35 == action.getAction()) {
            dismissResultDialog();
        }
    }

    /**
     * The dialog is built once as non-cancelable, with the one-off button and margin styling.
     * Later calls only swap texts and listeners. noRisk shows success with a single button whose
     * listener does nothing. Otherwise notDone chooses the "initializing" text and sets
     * forceFormat, while the failure text offers retry. Confirm restarts the format as a retry and
     * reopens progress.
     */
    private void showResult(boolean noRisk, boolean notDone) {
        if (resultDialog == null) {
            resultDialog = new ConfirmDialog2(this);
            resultDialog.setCancelable(false);
            resultDialog.setCanceledOnTouchOutside(false);
            resultDialog.show();

            resultDialog.confirmButton.setTextSize(14);
            resultDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));

            resultDialog.setMessageMargins(0, 28, 0, 28);
        }

        if (noRisk) {
            resultDialog.messageView.setText(ResourceIds.dialog_device_setting_storage_initialize_successfully_msg);
            resultDialog.messageView.setTextSize(14);
            resultDialog.hideCancelButton();
            resultDialog.confirmButton.setText(ResourceIds.main_str_i_know);
            resultDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void onDismiss(boolean byUser) {

                }
            });

        } else {

            if (notDone) {
                resultDialog.messageView.setText(getString(ResourceIds.dialog_device_setting_storage_storage_initializing_msg1) + "\n" + getString(ResourceIds.dialog_device_setting_storage_storage_initializing_msg2));
                resultDialog.confirmButton.setText(ResourceIds.main_storage_repaired);
                forceFormat = true;
            } else {
                resultDialog.messageView.setText(ResourceIds.dialog_device_setting_storage_initialize_failed_msg);
                resultDialog.confirmButton.setText(ResourceIds.main_storage_retry_repair);
            }

            resultDialog.showButtons();
            resultDialog.messageView.setTextSize(14);

            resultDialog.cancelButton.setText(ResourceIds.main_cancel);
            resultDialog.cancelButton.setTextSize(14);
            resultDialog.cancelButton.setTextColor(getResources().getColor(R.color.dialog_cancel_text));

            resultDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    viewModel.startStorageFormat(false, true);
                    showProgress();
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void onDismiss(boolean byUser) {

                }
            });
        }

        if (!resultDialog.isShowing())
            resultDialog.show();
    }

    /**
     * Nulling the dialog makes the next showResult repeat the one-time setup.
     */
    private void dismissResultDialog() {
        if (resultDialog != null)
            resultDialog.dismiss();
        resultDialog = null;
    }

    /**
     * The sheet and its binding are built together once and reused until a link or error click
     * nulls the sheet. The error-layout click, which opens the format confirm, is attached only if
     * actionText marks a format/repair state when the sheet is built.
     */
    private void showSpaceDetail() {
        if (spaceDetailSheet == null || spaceDetailBinding == null) {
            spaceDetailBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_space_detail, null, false);

            spaceDetailSheet = new X35BottomSheetDialog(this, spaceDetailBinding.getRoot());
            spaceDetailBinding.sizeText.setOnClickListener(v -> onSpaceDetailClose(v));
            spaceDetailBinding.setStorageVM(viewModel);

            if (getResourceString(ResourceIds.main_format_now).equals(viewModel.actionText.get()) ||
                    getResourceString(ResourceIds.main_storage_repair_message).equals(viewModel.actionText.get())) {
                // Called after spaceDetailSheet is assigned, because updateSpaceDetailText returns
                // early while the sheet or binding is null.
                updateSpaceDetailText();
                spaceDetailBinding.errorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if ("force_format".equals(viewModel.rawStorageState.get()))
                            forceFormat = true;
                        showFormatConfirm();

                        if (spaceDetailSheet != null) {
                            spaceDetailSheet.dismiss();
                            spaceDetailSheet = null;
                        }
                    }
                });
            }
        }
        spaceDetailSheet.show();
    }

    private void onSpaceDetailClose(View v) {
        spaceDetailSheet.dismiss();
    }

    /**
     * Fired by the view model's confirm event; the payload is unused.
     */
    private void onNoticeEvent(Void confirm) {
        showNotice();
    }

    /**
     * The link opens the failure/retry result dialog when actionText is the repair message.
     * Otherwise it opens the format confirm. Either way it closes and drops the space sheet so it
     * is rebuilt next time.
     */
    private ClickableSpan createLinkSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (getResourceString(ResourceIds.main_storage_repair_message).equals(viewModel.actionText.get())) {
                    forceFormat = false;
                    showResult(false, false);
                } else
                    showFormatConfirm();

                if (spaceDetailSheet != null) {
                    spaceDetailSheet.dismiss();
                    spaceDetailSheet = null;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getApplicationContext().getResources().getColor(R.color.dialog_confirm_text));
            }
        };
    }

    /**
     * Built once and reused. The positive button, labelled with the cancel text, opens the cloud
     * store unless the activity is finishing, then closes the dialog. The negative listener is
     * empty.
     */
    private void showPrompt() {
        if (promptDialog == null) {
            promptDialog = new ActionDialog(this);
            promptDialog.setIconRes(com.bravora.modulesrc.R.mipmap.dialog_prompt_icon);

            promptDialog.setTitleText(getResourceString(ResourceIds.dialog_vas_name));
            promptDialog.setMessageText(getResourceString(ResourceIds.dialog_vas_iot_trial_continue));

            promptDialog.setPositiveText(getResourceString(ResourceIds.cancel));
            promptDialog.setNegativeText(getResourceString(ResourceIds.main_str_i_know));

            promptDialog.setListener(new ActionDialog.ActionListener() {
                @Override
                public void onPositive() {
                    if (isFinishing()) return;

                    viewModel.openCloudStoreFromBanner();

                    if (promptDialog != null)
                        promptDialog.dismiss();
                }

                @Override
                public void onNegative() {

                }
            });
        }

        if (!promptDialog.isShowing())
            promptDialog.show();
    }


    /**
     * Builds a three-line message whose first line depends on actionText. With
     * main_storage_repair_message it is "card not formatted" and the link text is
     * main_format_now_link. Otherwise it is "storage anomalies" with main_retry. The link becomes
     * clickable only if its text appears inside the formatted message.
     */
    public void updateSpaceDetailText() {
        if (spaceDetailSheet == null || spaceDetailBinding == null)
            return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence builderText = buildSpannable(
                String.format("%1$s\n%2$s\n%3$s",
                        getString(getResourceString(ResourceIds.main_storage_repair_message).equals(viewModel.actionText.get()) ? ResourceIds.main_storage_card_not_formatted : ResourceIds.main_storage_card_storage_anomalies),
                        getString(ResourceIds.main_device_setting_operation_steps),
                        getString(ResourceIds.main_cloud_storage_shut_dow_reboot_owner)
                ), new SpanEntry(
                        getString(getResourceString(ResourceIds.main_storage_repair_message).equals(viewModel.actionText.get()) ? ResourceIds.main_format_now_link : ResourceIds.main_retry),
                        createLinkSpan())
        );

        builder.append(builderText);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        spaceDetailBinding.unitText.setMovementMethod(LinkMovementMethod.getInstance());
        spaceDetailBinding.unitText.setLineSpacing(0, 1.5f);
        spaceDetailBinding.unitText.setText(builder);
    }


    /**
     * Shows a styled toast near the top of the screen, offset 310.2 dp converted to pixels.
     */
    public void showToast(int content) {
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setBgColor(getResources().getColor(R.color.toast_background));
        toastUtils.setTextColor(getResources().getColor(R.color.toast_text));
        toastUtils.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(310.2f));
        toastUtils.show(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all pending messages stops queued ticks or close messages from running after
        // the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDismissed(int code) {
        super.onDismissed(code);
        // The dismiss code is forwarded so the view model can stop its polling.
        viewModel.stopPollingOnCode(code);
    }
}
