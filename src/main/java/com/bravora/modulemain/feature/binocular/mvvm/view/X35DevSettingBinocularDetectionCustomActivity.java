/*
 * Presents the custom-mode detection settings list and turns taps on its rows into either
 * view-model calls or one of four bottom dialogs. Rows are dispatched by item tag in onItemClick.
 * The interval and duration rows ask the view model for options, which come back through LiveData
 * observed in bindViewModel and open or close the checkbox dialogs. The delay and detection-range
 * dialogs are built on first use, refreshed from view-model values each time they open, and report
 * the chosen value back on confirm or on seek changes. Tapping the title-bar action saves, and a
 * true save result closes the page with RESULT_OK.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBinding;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularDetectionCustomVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * Description ：双目设备检测设置 - 自定义模式设置页
 */
public class X35DevSettingBinocularDetectionCustomActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularDetectionCustomVM> {

    /**
     * 录像间隔选择弹窗
     */
    X35DevSettingBottomCheckboxDialog firstCheckboxDialog;

    /**
     * 录像时长选择弹窗
     */
    X35DevSettingBottomCheckboxDialog secondCheckboxDialog;

    /**
     * 延迟录像
     */
    private X35BottomSheetDialog delayRecordDialog;
    /**
     * Set together with delayRecordDialog on the first show. The seek listener and the margin
     * updates read it, so it stays tied to that one dialog.
     */
    private X35MainDialogDelayRecordBinding delayRecordBinding;

    /**
     * 检测范围灵敏度
     */
    private X35MainDialogMoveDetectionLevelSettingBinding moveDetectionBinding;
    /**
     * Null until the detection-range row is first tapped, which is why updateLevelIcon and
     * onLevelCancel check for it.
     */
    private X35BottomSheetDialog moveDetectionDialog;

    /**
     * 显示延迟录像的滑动选择对话框
     *
     * @param position 列表位置
     */
    private void showDelayRecordDialog(int position) {
        // The dialog and its listeners are built only once. Later calls skip straight to
        // refreshing the values below.
        if (delayRecordDialog == null) {
            delayRecordBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.h7, null, false);
            delayRecordDialog = new X35BottomSheetDialog(this, delayRecordBinding.getRoot());

            delayRecordBinding.titleText.setText(ResourceIds.DK);
            delayRecordBinding.cancelButton.setOnClickListener(this::onDelayCancel);
            delayRecordBinding.confirmButton.setOnClickListener(v -> onDelayConfirm(position, v));
            // The seek bar works in tenths: max 100 covers 0 to 10, matching the side label, and
            // the delay is the progress divided by 10.
            delayRecordBinding.seekBar.setMax(100);
            delayRecordBinding.sideValueText.setText("10");
            delayRecordBinding.setProgressListener(this::onDelaySeekChanged);
        }
        delayRecordDialog.show();
        // The stored delay is scaled up to seek units, e.g. 3 becomes progress 30. Label and hint
        // are rewritten on every open, so an unconfirmed earlier drag is not kept.
        delayRecordBinding.setProgress(viewModel.getDelayRecording() * 10);
        delayRecordBinding.setText(String.valueOf(viewModel.getDelayRecording()));
        // A delay of zero or less gets the no-delay hint. Anything larger is formatted into the
        // other hint.
        if (viewModel.getDelayRecording() <= 0) {
            delayRecordBinding.hintText.setText(getString(ResourceIds.JK));
        } else {
            delayRecordBinding.hintText.setText(getString(ResourceIds.KK, viewModel.getDelayRecording() + ""));
        }

        // Posted so the label is placed after the seek bar has laid out the thumb for the new
        // progress. Thumb bounds read before that could still be stale.
        delayRecordBinding.valueLabel.post(this::refreshDelayRecordMargin);
    }

    /**
     * 显示检测范围的灵敏度选择对话框
     *
     * @param position 列表位置
     * @param mode     灵敏度档位，取值 0-2，超出范围时隐藏滑动条
     */
    private void showMoveDetectionDialog(int position, @IntRange(from = 0, to = 2) int mode) {
        if (moveDetectionDialog == null) {
            moveDetectionBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.q7, null, false);
            moveDetectionBinding.valueText.setText(getResourceString(ResourceIds.DI));
            moveDetectionBinding.unitText.setText(getString(ResourceIds.EI));
            moveDetectionBinding.captionText.setText(getString(ResourceIds.FI));
            moveDetectionBinding.hintText.setText(getString(ResourceIds.GI));
            moveDetectionBinding.setClickListener(this::onLevelCancel);
            // The tracking listener passes the seek bar and the row position to
            // onLevelSeekChanged, which reports the level to the view model.
            moveDetectionBinding.setTrackingListener((seekBar) -> onLevelSeekChanged(position, seekBar));

            moveDetectionDialog = new X35BottomSheetDialog(this, moveDetectionBinding.getRoot());
        }

        // Only 0 to 2 are valid levels. Any other mode hides the bar but keeps its space, and a
        // valid mode makes it visible again if an earlier call hid it.
        if (mode < 0 || mode > 2) {
            moveDetectionBinding.levelSeekBar.setVisibility(View.INVISIBLE);
        } else if (moveDetectionBinding.levelSeekBar.getVisibility() != View.VISIBLE) {
            moveDetectionBinding.levelSeekBar.setVisibility(View.VISIBLE);
        }

        // Runs before show, so the dialog opens with the matching icon and description.
        updateLevelIcon(mode);

        moveDetectionDialog.show();

        final ImageView iv = moveDetectionBinding.iconView;
        // A height of zero means the image has not been laid out yet, so sizing waits for a post
        // until its measured width is known. Once it has a height, this step is skipped.
        if (iv.getHeight() <= 0) {
            moveDetectionBinding.iconView.post(() -> {
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = iv.getMeasuredWidth();
                // Keeps a 646 by 374 aspect ratio: width 646 gives height 374, and width 323 gives
                // 187.
                params.height = (int) (params.width * 374f / 646f);

                iv.setLayoutParams(params);
            });
        }
    }

    /**
     * 刷新延迟录制时长提示标签的位置
     */
    private void refreshDelayRecordMargin() {
        updateDelayRecordMargin(delayRecordBinding);
    }

    /**
     * 更新延迟录制时长提示标签的位置
     *
     * @param binding 延迟录制的滑动选择的 UI 数据绑定对象
     */
    private void updateDelayRecordMargin(X35MainDialogDelayRecordBinding binding) {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.valueLabel.getLayoutParams();

        float width = binding.seekBar.getThumb().getBounds().width();
        float imageLeft = binding.seekBar.getThumb().getBounds().left;

        // Places the label just right of the thumb. For example, seek bar left 40, thumb left 100
        // and thumb width 30 give a start margin of 170.
        params.setMarginStart((int) (binding.seekBar.getLeft() + imageLeft + width));

        binding.valueLabel.setLayoutParams(params);
    }

    /**
     * 显示录制时长的选择框
     *
     * @param group 录制时长选项数据，为空时关闭选择框
     */
    private void showIntervalDialog(SettingGroup group) {
        // A null group from the duration LiveData means there are no options to show, so an open
        // dialog is closed.
        if (group == null) {
            if (secondCheckboxDialog != null && secondCheckboxDialog.isShowing()) secondCheckboxDialog.dismiss();
            return;
        }

        if (secondCheckboxDialog == null) {
            secondCheckboxDialog = new X35DevSettingBottomCheckboxDialog(this);
            // Options are set only when the dialog is first built. Later non-null groups just
            // reopen it.
            secondCheckboxDialog.setData(group);
            secondCheckboxDialog.getAdapter().setOnItemClickListener(this::onIntervalItemClick);
            secondCheckboxDialog.setConfirmClickListener(this::onIntervalCancel);
        }
        // Prevents a second show when the LiveData emits again while the dialog is open.
        if (!secondCheckboxDialog.isShowing()) {
            secondCheckboxDialog.show();
        }
    }

    /**
     * 显示录制间隔的选择框
     *
     * @param group 录制间隔选项数据，为空时关闭选择框
     */
    private void showModeDialog(SettingGroup group) {
        // Same rule as showIntervalDialog, applied to the interval options that feed
        // firstCheckboxDialog.
        if (group == null) {
            if (firstCheckboxDialog != null && firstCheckboxDialog.isShowing()) firstCheckboxDialog.dismiss();
            return;
        }

        if (firstCheckboxDialog == null) {
            firstCheckboxDialog = new X35DevSettingBottomCheckboxDialog(this);
            firstCheckboxDialog.setData(group);
            firstCheckboxDialog.getAdapter().setOnItemClickListener(this::onModeItemClick);
            firstCheckboxDialog.setConfirmClickListener(this::onModeCancel);
        }
        if (!firstCheckboxDialog.isShowing()) {
            firstCheckboxDialog.show();
        }
    }

    /**
     * 保存录像设置结果
     *
     * @param result 保存结果
     */
    private void finishOnSuccess(Boolean result) {
        // A false result leaves the page open. Only success sets RESULT_OK for the caller and
        // finishes.
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onIntervalItemClick(BaseQuickAdapter adapter, View v, int pos) {
        // Only reports the index. The dialog stays open until its confirm button is pressed or the
        // view model emits null.
        viewModel.selectDuration(pos);
    }

    private void onIntervalCancel(View v) {
        // Wired to the dialog's confirm button. It only dismisses, because each selection was
        // already sent on item click.
        secondCheckboxDialog.dismiss();
    }

    private void onModeItemClick(BaseQuickAdapter adapter, View v, int pos) {
        viewModel.selectInterval(pos);
    }

    private void onModeCancel(View v) {
        firstCheckboxDialog.dismiss();
    }

    private void onHeaderClick(View v) {
        // The result arrives later through getSaveResultLiveData and is handled by
        // finishOnSuccess.
        viewModel.saveSettings();
    }

    /**
     * 列表项点击事件
     *
     * @param adapter  列表适配器
     * @param view     点击的项视图
     * @param position 列表项位置
     */
    private void onItemClick(X35DevSettingBinocularDetectionCustomVM vm, BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        // Rows of item type 1 ignore taps.
        if (item.getItemType() == 1) return;

        // Tags are matched exactly, and an unknown tag does nothing.
        switch (item.getItemTag()) {
            case "detection_setting_item_det_alarm_custom_mode_recording_interval" -> vm.loadIntervalOptions();
            case "detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely" -> viewModel.turnOffRealTimeView();
            case "detection_setting_item_det_alarm_custom_mode_recording_duration" -> vm.loadDurationOptions();
            case "detection_setting_item_det_alarm_custom_mode_delay_recording" -> showDelayRecordDialog(position);
            case "detection_setting_item_det_alarm_custom_mode_real_time_view_remotely" -> viewModel.turnOnRealTimeView();
            // The stored range index becomes the dialog's starting level.
            case "detection_setting_item_det_alarm_custom_mode_detection_range" -> showMoveDetectionDialog(position, viewModel.getDetectionRangeIndex());
            default -> { }
        }
    }

    /**
     * 延迟录像的取消按钮的点击事件
     *
     * @param v 按钮视图
     */
    private void onDelayCancel(View v) {
        delayRecordDialog.dismiss();
    }

    /**
     * 延迟录像的确定按钮的点击事件
     *
     * @param pos 延迟录像选项的列表位置
     * @param v   按钮视图
     */
    private void onDelayConfirm(int pos, View v) {
        delayRecordDialog.dismiss();
        // Progress is divided back to whole units, e.g. 47 becomes 4, and passed with the row
        // position.
        viewModel.onDelayChanged(delayRecordBinding.seekBar.getProgress() / 10, pos);
    }

    /**
     * 延迟录像的进度变换事件
     *
     * @param seekBar      变化时间的滑动条
     * @param progress     变化后的进度值
     * @param fromCallback 进度变化回调的标志位
     */
    private void onDelaySeekChanged(SeekBar seekBar, int progress, boolean fromCallback) {
        // Reads the bar's own progress rather than the argument. The label shows the
        // integer-divided value, and the hint falls back to the no-delay text at 0.
        String delayTime = String.valueOf(seekBar.getProgress() / 10);
        delayRecordBinding.setText(delayTime);
        if (seekBar.getProgress() <= 0) {
            delayRecordBinding.hintText.setText(getString(ResourceIds.JK));
        } else {
            delayRecordBinding.hintText.setText(getString(ResourceIds.KK, delayTime + "s"));
        }
        // Re-placed after every change so the label follows the thumb.
        updateDelayRecordMargin(delayRecordBinding);
    }

    /**
     * 灵敏度选择的取消按钮的点击事件
     *
     * @param v 按钮视图
     */
    private void onLevelCancel(View v) {
        Maybe.ofNullable(moveDetectionDialog).ifPresent(AppCompatDialog::dismiss);
    }

    /**
     * 灵敏度选择的进度变化事件
     *
     * @param position 列表位置
     * @param seekBar  触发事件的进度条
     */
    private void onLevelSeekChanged(int position, SeekBar seekBar) {
        int progress = seekBar.getProgress();

        updateLevelIcon(progress);

        String text = "";
        // Each valid level gets the same string shown in the dialog's unit, caption or hint text.
        // Any other progress sends an empty string.
        switch (progress) {
            case 0 -> text = getString(ResourceIds.EI);
            case 1 -> text = getString(ResourceIds.FI);
            case 2 -> text = getString(ResourceIds.GI);
        }

        viewModel.onDetectionRangeChanged(position, progress, text);
    }

    /**
     * 更新灵敏度选择的图片资源
     *
     * @param progress 当前选择项的值
     */
    private void updateLevelIcon(int progress) {
        if (moveDetectionBinding == null) return;

        // The raw value reaches the binding before clamping. An out-of-range mode is therefore
        // still stored there, while the icon and description fall back to level 1.
        moveDetectionBinding.setProgress(progress);
        if (progress < 0 || progress > 2) progress = 1;

        switch (progress) {
            case 0 -> {
                moveDetectionBinding.setMode(R.drawable.J0);
                // The description counts levels from one: level 0 reads as 1, and so on up to 3.
                moveDetectionBinding.setDescription(getString(ResourceIds.IK, "1"));
            }
            case 1 -> {
                moveDetectionBinding.setMode(R.drawable.K0);
                moveDetectionBinding.setDescription(getString(ResourceIds.IK, "2"));
            }
            case 2 -> {
                moveDetectionBinding.setMode(R.drawable.L0);
                moveDetectionBinding.setDescription(getString(ResourceIds.IK, "3"));
            }
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.yK);
    }

    @Override
    public void bindViewModel(X35DevSettingBinocularDetectionCustomVM viewModel) {
        super.bindViewModel(viewModel);

        // Interval options feed firstCheckboxDialog, and duration options feed
        // secondCheckboxDialog.
        viewModel.getIntervalLiveData().observe(this, this::showModeDialog);
        viewModel.getDurationLiveData().observe(this, this::showIntervalDialog);
        viewModel.getSaveResultLiveData().observe(this, this::finishOnSuccess);
    }

    @Override
    protected void initViews(X35DevSettingBinocularDetectionCustomVM vm) {
        binding.setButtonText(getString(ResourceIds.g));

        // The title bar's action view triggers the save.
        binding.titleBar.viewStub.setOnClickListener(this::onHeaderClick);

        // The view model passed here is forwarded so the interval and duration loads use it
        // directly.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(vm, adapter, view, position));
    }
}
