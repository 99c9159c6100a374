/*
 * Runs the detection-alarm settings list for a device. It installs an alarm adapter and turns item
 * clicks and switch toggles into view-model calls or into launches of sub-setting screens. The
 * view model sends UI requests back through LiveData streams, which open or close a checkbox
 * bottom sheet, start the schedule screen for a result, show a push-settings tip after the alarm
 * is enabled, or ask for confirmation before it is disabled. A sensitivity bottom sheet with a
 * seek bar from 0 to 2 is built on first use and follows the view model's level value. Values from
 * other screens arrive through LiveData looked up by string key in a shared registry.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBinding;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingDetectionAlarmVM;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingAlarmAdapter;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingDetectionAlarmActivity extends X35DevSettingCommonListActivity<X35DevSettingDetectionAlarmVM> {
    /**
     * The checkbox sheet is created on its first non-null group and then reused, so it keeps the
     * data it was built with.
     */
    private X35DevSettingBottomCheckboxDialog checkboxDialog, secondCheckboxDialog;
    /**
     * Confirmation shown before the alarm is turned off; it is created once, and its listener is
     * replaced each time it is shown.
     */
    private ConfirmDialog2 progressDialog;

    /**
     * The sheet and its binding stay null until showLevelDialog first runs, and updateLevelImage
     * does nothing until then.
     */
    private X35BottomSheetDialog levelDialog;
    private X35MainDialogMoveDetectionLevelSettingBinding levelBinding;

    @Override
    protected void setupList() {
        // The adapter is stored in the field as well as set on the RecyclerView, so setupViews and
        // onItemClick work on the same instance.
        super.setupList();
        X35DevSettingAlarmAdapter adapter = new X35DevSettingAlarmAdapter();
        this.adapter = adapter;
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.detection_alarm_title);
    }

    @Override
    protected void observeViewModel(X35DevSettingDetectionAlarmVM viewModel) {
        super.observeViewModel(viewModel);
        // A non-null group opens the checkbox sheet, and null closes it.
        viewModel.getGroupLiveData().observe(this, this::onCheckboxChanged);
        // Each intent from the view model is pointed at the schedule screen and launched for a
        // result.
        viewModel.getIntentLiveData().observe(this, this::openExcelSchedule);

        viewModel.getPopupLiveData().observe(this, this::onSecondCheckboxChanged);
        // Both event streams carry no value and only trigger their dialogs.
        viewModel.getEnableAlarmEvent().observe(this, this::onShowLinkTip);
        viewModel.getDisableConfirmEvent().observe(this, this::onShowConfirm);

        // The sound key feeds the sound text, and each light key updates the right-hand text of
        // the list item with the same tag.
        LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_sound", DevSettingAction.class).observe(this, viewModel::updateSoundText);
        LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_light_on_off", DevSettingAction.class).observe(this, action -> {
            viewModel.updateRightTextByAction("detection_setting_item_det_alarm_light_on_off", action);
        });
        LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_red_blue_light_on_off", DevSettingAction.class).observe(this, action -> {
            viewModel.updateRightTextByAction("detection_setting_item_det_alarm_red_blue_light_on_off", action);
        });

        // Level updates redraw the sheet only once it has been inflated.
        viewModel.getLevelValue().observe(this, this::updateLevelImage);
    }

    @Override
    protected void setupViews(X35DevSettingDetectionAlarmVM viewModel) {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setSwitchChangeListener(this::onSwitchToggled);
    }

    private void onSwitchToggled(SwitchButton button, int position, boolean checked) {
        viewModel.onItemSwitchChanged(position, checked);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        // Items of type 1 take no clicks.
        if (item.getItemType() == 1) {
            return;
        }
        // An alpha other than 1.0 marks a disabled item, which only shows a tip.
        if (item.getAlpha() != 1.0f) {
            showToastIfActive(getString(ResourceIds.setting_disabled_tip));
            return;
        }
        String tag = item.getItemTag();
        switch (tag) {
            case "detection_setting_item_det_alarm_time_range":
                viewModel.openDetailGroup();
                break;
            case "detection_setting_item_det_alarm_area":
                startActivity(X35DevSettingDetectCordonAreaActivity.class, getIntent().getExtras());
                break;
            case "detection_setting_item_det_alarm_level":
                // When no level is stored yet the sheet opens at 1, the middle step.
                showLevelDialog(position, Maybe.ofNullable(viewModel.getLevelValue().getValue()).orElse(1));
                break;
            case "detection_setting_item_det_alarm_light_on_off": {
                // The light screen opens from this item only while the alarm switch is on; the
                // red-blue item below has no such check.
                if (!viewModel.isAlarmSwitchOn()) {
                    return;
                }
                // Both light items open the same screen by route string, and extra_msg tells it
                // which light to control before the page's own extras are added.
                IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingLightControlActivity");
                request.with("extra_msg", "detection_setting_item_det_alarm_light_on_off");
                request.with(getIntent().getExtras());
                request.go(this);
                break;
            }
            case "detection_setting_item_det_alarm_red_blue_light_on_off": {
                IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingLightControlActivity");
                request.with("extra_msg", "detection_setting_item_det_alarm_red_blue_light_on_off");
                request.with(getIntent().getExtras());
                request.go(this);
                break;
            }
            case "detection_setting_item_det_alarm_sound":
                startActivity(X35DevSettingDetectionAlarmSoundActivity.class, getIntent().getExtras());
                break;
        }
    }

    /**
     * Builds the sheet once, and on each call shows the seek bar only for a level in 0..2, redraws
     * the picture and text, and shows the sheet. The tracking listener keeps the index passed on
     * the first call.
     */
    private void showLevelDialog(int index, @IntRange(from = 0, to = 2) int level) {
        if (levelDialog == null) {
            levelBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.x35_main_dialog_move_detection_level_setting, null, false);
            levelBinding.setClickListener(this::onLevelDialogDismiss);
            levelBinding.setTrackingListener(seekBar -> onAlarmLevelChanged(index, seekBar));
            levelDialog = new X35BottomSheetDialog(this, levelBinding.getRoot());
        }
        // An out-of-range level such as -1 hides the bar but keeps its space, because INVISIBLE
        // still takes part in layout.
        if (level >= 0 && level <= 2) {
            if (levelBinding.levelSeekBar.getVisibility() != View.VISIBLE) {
                levelBinding.levelSeekBar.setVisibility(View.VISIBLE);
            }
        } else {
            levelBinding.levelSeekBar.setVisibility(View.INVISIBLE);
        }
        updateLevelImage(level);

        // The sheet is shown before the image is resized so the view can be laid out and measured.
        levelDialog.show();
        ImageView view = levelBinding.iconView;
        // A height of 0 means no layout has run yet, so the resize is posted to run after layout,
        // when the measured width is real. For example, a width of 323 px gives a height of 187.
        if (view.getHeight() <= 0) {
            // Keep the image at a 646:374 aspect ratio once its width is known
            view.post(() -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = view.getMeasuredWidth();
                layoutParams.height = (int) (layoutParams.width * 374f / 646);
                view.setLayoutParams(layoutParams);
            });
        }
    }

    private void onLevelDialogDismiss(View v) {
        Maybe.ofNullable(levelDialog).ifPresent(AppCompatDialog::dismiss);
    }

    /**
     * Level 0 turns detection off, so it needs confirmation first. On cancel the seek bar goes
     * back to the stored level, or to level 1 if no level is stored yet.
     */
    private void onAlarmLevelChanged(int index, SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress == 0) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.show();
            dialog.confirmButton.setText(ResourceIds.level_off_confirm);
            dialog.messageView.setText(ResourceIds.level_off_message);
            dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    // Level 0 reaches the picture and the view model only through this confirm
                    // path.
                    updateLevelImage(progress);
                    viewModel.onLevelSelected(index, progress);
                    dialog.dismiss();
                }

                @Override
                public void cancel(View view) {
                    seekBar.setProgress(Maybe.ofNullable(viewModel.getLevelValue().getValue()).orElse(1));
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(boolean fromUser) {
                }
            });
        } else {
            // Levels 1 and 2 are applied at once without a prompt.
            updateLevelImage(progress);
            viewModel.onLevelSelected(index, progress);
        }
    }

    private void updateLevelImage(int level) {
        if (levelBinding == null) {
            return;
        }
        // The raw level is bound as progress before it is clamped, so a level of 5 sets progress 5
        // while the picture and text fall back to medium.
        levelBinding.setProgress(level);
        if (level < 0 || level > 2) {
            level = 1;
        }
        switch (level) {
            case 0:
                levelBinding.setMode(R.drawable.x35_main_detection_level_low);
                levelBinding.setDescription(getString(ResourceIds.level_low_desc));
                break;
            case 1:
                levelBinding.setMode(R.drawable.x35_main_detection_level_medium);
                levelBinding.setDescription(getString(ResourceIds.level_medium_desc));
                break;
            case 2:
                levelBinding.setMode(R.drawable.x35_main_detection_level_high);
                levelBinding.setDescription(getString(ResourceIds.level_high_desc));
                break;
        }
    }

    private void showCheckboxDialog(SettingGroup model) {
        if (model == null) {
            return;
        }
        // Data is set only when the dialog is first made; later groups just show it again.
        if (checkboxDialog == null) {
            checkboxDialog = new X35DevSettingBottomCheckboxDialog(this);
            checkboxDialog.setData(model);
            checkboxDialog.getAdapter().setOnItemClickListener(this::onCheckboxItemClick);
            checkboxDialog.setConfirmClickListener(this::onCheckboxDismiss);
        }
        if (!checkboxDialog.isShowing()) {
            checkboxDialog.show();
        }
    }

    private void showSecondCheckboxDialog(SettingGroup model) {
        // No dialog is shown for this panel
    }

    private void onCheckboxChanged(SettingGroup model) {
        if (model != null) {
            showCheckboxDialog(model);
        } else {
            dismissCheckboxDialog();
        }
    }

    private void onCheckboxItemClick(BaseQuickAdapter adapter, View view, int i) {
        viewModel.onItemClicked(i);
    }

    private void onCheckboxDismiss(View view) {
        checkboxDialog.dismiss();
    }

    private void dismissCheckboxDialog() {
        if (checkboxDialog != null && checkboxDialog.isShowing()) {
            checkboxDialog.dismiss();
        }
    }

    private void onSecondCheckboxChanged(SettingGroup model) {
        if (model != null) {
            showSecondCheckboxDialog(model);
        } else {
            dismissSecondCheckboxDialog();
        }
    }

    private void dismissSecondCheckboxDialog() {
        if (secondCheckboxDialog != null && secondCheckboxDialog.isShowing()) {
            secondCheckboxDialog.dismiss();
        }
    }

    /**
     * Registered while the field is initialised, because activity-result launchers must be
     * registered before the activity starts.
     */
    private ActivityResultLauncher<Intent> scheduleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onScheduleResult);

    private void openExcelSchedule(Intent intent) {
        if (intent == null) {
            return;
        }
        // setClass replaces any target component on the intent and keeps the extras that the view
        // model put on it.
        intent.setClass(this, X35DevSettingExcelScheduleActivity.class);
        scheduleLauncher.launch(intent);
    }

    private void onScheduleResult(ActivityResult result) {
        viewModel.onScheduleResult(result);
    }

    private void onShowConfirm(Void empty) {
        showConfirmDialog();
    }

    private void onShowLinkTip(Void empty) {
        showLinkTipDialog();
    }

    private void showConfirmDialog() {
        if (progressDialog == null) {
            progressDialog = new ConfirmDialog2(this);
            // The dialog is shown before its buttons and message are set, the same order
            // onAlarmLevelChanged uses.
            progressDialog.show();
            // With cancel and outside touches both disabled, the user can leave the dialog only
            // through one of its buttons.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.cancelButton.setText(getResourceString(ResourceIds.dialog_cancel));
            progressDialog.confirmButton.setText(getResourceString(ResourceIds.alarm_turn_off));
            progressDialog.messageView.setText(ResourceIds.alarm_turn_off_message);
            progressDialog.confirmButton.setTextColor(getApplication().getResources().getColor(R.color.x35_main_warning_text));
        }
        // Confirm turns the alarm switch off; cancel turns it back on in the view model.
        progressDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                viewModel.setAlarmSwitch(false);
            }

            @Override
            public void cancel(View view) {
                viewModel.enableAlarmSwitch();
            }

            @Override
            public void onDismiss(boolean fromUser) {
            }
        });
        // On first creation the dialog is already showing, so this check avoids a second show.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void showLinkTipDialog() {
        // The message is built in code as a prefix, a tappable push-settings label and a suffix.
        TextView textView = new TextView(this);
        textView.setTextColor(0xff2a363e);
        textView.setTextSize(13);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMarginStart(dpToPx(26f));
        layoutParams.setMarginEnd(dpToPx(26f));
        textView.setLayoutParams(layoutParams);
        // LinkMovementMethod lets the ClickableSpan receive taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLineSpacing(dpToPx(12f), 1f);

        SpannableStringBuilder ss = new SpannableStringBuilder(getString(ResourceIds.push_tip_prefix));
        int resId = ResourceIds.push_settings;
        final SpannableString spannableString = new SpannableString(getString(resId));
        // The span covers the whole label, and a tap opens push settings with this page's extras.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(X35DevSettingPushActivity.class, getIntent().getExtras());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff4d94ff);
                // Removes the default link underline and keeps only the colour.
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.append(spannableString).append(getString(ResourceIds.push_tip_suffix));
        textView.setText(ss);

        // A new dialog and text view are built on every tip event.
        ChannelSelectDialog dialog = new ChannelSelectDialog(this, textView);
        dialog.getTitleView().setText(ResourceIds.push_tip_title);
        dialog.getPositiveButton().setVisibility(View.VISIBLE);
        // The positive button reuses the label text and opens the same push settings screen as the
        // link.
        dialog.getPositiveButton().setText(resId);
        dialog.getPositiveButton().setOnClickListener(this::openPushSettings);
        dialog.getNegativeButton().setVisibility(View.VISIBLE);
        dialog.getNegativeButton().setText(ResourceIds.dialog_close);
        dialog.getNegativeButton().setOnClickListener(view -> dialog.dismissDialog());
        dialog.showDialog();
    }

    private void openPushSettings(View view) {
        startActivity(X35DevSettingPushActivity.class, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the sound key's LiveData from the shared registry when this page is destroyed.
        LiveDataRegistry.getInstance().removeLiveData("detection_setting_item_det_alarm_sound");
    }
}
