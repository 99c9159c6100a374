/*
 * Shows the picture and sound settings list and routes row taps by tag to ring pickers, two volume
 * sliders or a night-mode page. Ring and indoor-ring choices arrive from the view model as
 * SettingGroup LiveData: a non-null group opens a checkbox dialog, null closes it, and each item
 * tap reports its index back. The two volume dialogs reuse the delay-record layout with its delay
 * parts hidden. They convert between a 0 to 90 seek range and volumes 10 to 100. Night mode opens
 * in a separate activity launched for a result, and a RESULT_OK return makes the view model
 * refresh.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularPictureSoundVm;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDoorbellNightModeActivity;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * Description ：双目设备画面与声音设置页
 */
public class X35DevSettingBinocularPictureSoundActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularPictureSoundVm> {

    /**
     * 门铃声音选择对话框
     */
    private X35DevSettingBottomCheckboxDialog ringsDialog;
    /**
     * Built on the first showRingsSoundDialog call, together with ringsSoundBinding.
     */
    private X35BottomSheetDialog ringsSoundDialog;
    private X35MainDialogDelayRecordBinding ringsSoundBinding;

    /**
     * 门铃内铃声音选择对话框
     */
    private X35DevSettingBottomCheckboxDialog indoorRingsDialog;
    private X35BottomSheetDialog indoorSoundDialog;
    private X35MainDialogDelayRecordBinding indoorSoundBinding;

    /**
     * 显示门铃音量的对话框
     */
    private void showRingsSoundDialog() {
        // The dialog and its listeners are created once. Each open then reloads the current
        // volume.
        if (ringsSoundDialog == null) {
            ringsSoundBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.h7, null, false);
            ringsSoundDialog = new X35BottomSheetDialog(this, ringsSoundBinding.getRoot());

            ringsSoundBinding.cancelButton.setOnClickListener(this::onRingsSoundCancel);
            ringsSoundBinding.confirmButton.setOnClickListener(this::onRingsSoundConfirm);
            // Seek progress is the volume minus 10, so max 90 spans volumes 10 to 100.
            ringsSoundBinding.seekBar.setMax(90);
            ringsSoundBinding.setProgressListener(this::onRingsSoundSeekChanged);
            // Hides the delay-specific parts of the shared layout and shows the icon instead.
            ringsSoundBinding.rootLayout.setVisibility(View.GONE);
            ringsSoundBinding.noteText.setVisibility(View.GONE);
            ringsSoundBinding.icon.setVisibility(View.VISIBLE);
            ringsSoundBinding.titleText.setText(ResourceIds.gL);
        }

        ringsSoundDialog.show();

        // For example, a stored volume of 55 sets progress 45 and shows 55 in the side label.
        ringsSoundBinding.setProgress(viewModel.getRingVolume() - 10);
        ringsSoundBinding.sideValueText.setText(String.valueOf(viewModel.getRingVolume()));
    }

    /**
     * 显示门铃内铃声音设置对话框
     */
    private void showIndoorSoundDialog() {
        if (indoorSoundDialog == null) {
            indoorSoundBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.h7, null, false);
            indoorSoundDialog = new X35BottomSheetDialog(this, indoorSoundBinding.getRoot());

            indoorSoundBinding.cancelButton.setOnClickListener(this::onIndoorSoundCancel);
            indoorSoundBinding.confirmButton.setOnClickListener(this::onIndoorSoundConfirm);
            indoorSoundBinding.seekBar.setMax(90);
            indoorSoundBinding.setProgressListener(this::onIndoorSoundSeekChanged);
            // Only the indoor dialog gets a preview button.
            indoorSoundBinding.previewButton.setOnClickListener(this::onIndoorSoundPreview);
            indoorSoundBinding.rootLayout.setVisibility(View.GONE);
            indoorSoundBinding.noteText.setVisibility(View.GONE);
            indoorSoundBinding.icon.setVisibility(View.VISIBLE);
            indoorSoundBinding.previewButton.setVisibility(View.VISIBLE);
            indoorSoundBinding.titleText.setText(getString(ResourceIds.jL));
        }

        indoorSoundDialog.show();

        indoorSoundBinding.setProgress(viewModel.getIndoorRingVolume() - 10);
        indoorSoundBinding.sideValueText.setText(String.valueOf(viewModel.getIndoorRingVolume()));
    }

    /**
     * 关闭门铃铃声选择对话框
     */
    private void dismissRingsDialog() {
        if (ringsDialog != null && ringsDialog.isShowing()) {
            ringsDialog.dismiss();
        }
    }

    /**
     * 关闭门铃内铃选择对话框
     */
    private void dismissIndoorRingsDialog() {
        if (indoorRingsDialog != null && indoorRingsDialog.isShowing()) {
            indoorRingsDialog.dismiss();
        }
    }

    /**
     * 门铃内铃选项表变化事件
     *
     * @param group 选项表
     */
    private void onIndoorRingsChanged(SettingGroup group) {
        // A null group from the LiveData closes the picker, and a non-null one opens it.
        if (group != null) {
            showIndoorRingsDialog(group);
        } else {
            dismissIndoorRingsDialog();
        }
    }

    /**
     * 门铃铃声选项表变化事件
     *
     * @param group 选项表
     */
    private void onRingsChanged(SettingGroup group) {
        if (group != null) {
            showRingsDialog(group);
        } else {
            dismissRingsDialog();
        }
    }

    /**
     * 列表项的点击事件
     *
     * @param adapter  列表数据适配器
     * @param view     当前触发事件的视图
     * @param position 列表位置
     */
    private void onItemClick(X35DevSettingBinocularPictureSoundVm vm, BaseQuickAdapter adapter, View view, int position) {
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        if (item.getItemType() == 1) return;

        // Tags are matched exactly, case included, so the upper-case indoor-rings tag must keep
        // its spelling.
        switch (item.getItemTag()) {
            case "item_picture_sound_rings" -> vm.showRingList();
            case "item_picture_sound_rings_sound" -> showRingsSoundDialog();
            case "item_picture_sound_indoor_rings_sound" -> showIndoorSoundDialog();
            case "ITEM_PICTURE_SOUND_INDOOR_RINGS" -> vm.showSoundList();
            case "item_picture_sound_night_mode" -> {
                Intent intent = new Intent(this, X35DevSettingDoorbellNightModeActivity.class);
                // Copies this page's extras so the night-mode page receives the same arguments.
                intent.putExtras(getIntent().getExtras());
                nightModeLauncher.launch(intent);
            }
            default -> { }
        }
    }

    /**
     * 门铃铃声列表项的点击事件
     *
     * @param adapter  列表数据适配器
     * @param view     当前触发事件视图
     * @param position 列表的项位置
     */
    private void onRingsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only reports the index. The picker closes through its confirm button or when the view
        // model emits null.
        viewModel.selectRing(position);
    }

    /**
     * 门铃铃声列表的取消按钮的点击事件
     *
     * @param v 当前触发事件视图
     */
    private void onRingsCancel(View v) {
        ringsDialog.dismiss();
    }

    /**
     * 门铃音量设置的滑动条值变化的监听
     *
     * @param seekBar      触发事件的滑动条
     * @param progress     改变后的值
     * @param fromCallback 是否是调用引起
     */
    private void onRingsSoundSeekChanged(SeekBar seekBar, int progress, boolean fromCallback) {
        // The label shows progress plus 10, so 0 reads 10 and 90 reads 100. The volume is only
        // sent on confirm.
        String delay = String.valueOf(seekBar.getProgress() + 10);
        ringsSoundBinding.sideValueText.setText(delay);
    }

    /**
     * 门铃音量设置的取消按钮的点击事件
     *
     * @param v 当前触发事件的视图
     */
    private void onRingsSoundCancel(View v) {
        ringsSoundDialog.dismiss();
    }

    /**
     * 门铃音量设置的确定按钮的点击事件
     *
     * @param v 当前触发事件的视图
     */
    private void onRingsSoundConfirm(View v) {
        ringsSoundDialog.dismiss();
        // Converts back to a volume, e.g. progress 45 sends 55.
        viewModel.setRingVolume(ringsSoundBinding.seekBar.getProgress() + 10);
    }

    /**
     * 门铃内铃声选择列表的点击事件
     *
     * @param adapter  列表适配器
     * @param view     当前触发事件的视图
     * @param position 列表项位置
     */
    private void onIndoorRingsItemClick(BaseQuickAdapter adapter, View view, int position) {
        viewModel.selectSound(position);
    }

    /**
     * 门铃内铃选择列表的确定按钮的点击事件
     *
     * @param v 当前触发事件的视图
     */
    private void onIndoorRingsCancel(View v) {
        indoorRingsDialog.dismiss();
    }

    /**
     * 门铃内铃音量设置的取消按钮的点击事件
     *
     * @param v 当前触发事件的视图
     */
    private void onIndoorSoundCancel(View v) {
        indoorSoundDialog.dismiss();
    }

    /**
     * 门铃内铃音量设置确定按钮的点击事件
     *
     * @param v 当前触发事件的视图
     */
    private void onIndoorSoundConfirm(View v) {
        indoorSoundDialog.dismiss();
        viewModel.setIndoorRingVolume(indoorSoundBinding.seekBar.getProgress() + 10);
    }

    /**
     * 门铃内铃音量设置的滑动条值变化监听
     *
     * @param seekBar      触发事件的滑动条
     * @param progress     值变化后的值
     * @param fromCallback 是否是调用引起
     */
    private void onIndoorSoundSeekChanged(SeekBar seekBar, int progress, boolean fromCallback) {
        String delay = String.valueOf(seekBar.getProgress() + 10);
        indoorSoundBinding.sideValueText.setText(delay);
    }

    /**
     * 门铃内铃音量设置的预览按钮的点击事件
     *
     * @param v 当前触发事件的视图
     */
    private void onIndoorSoundPreview(View v) {
        // No seek value is passed, so the preview uses whatever the view model holds, not the
        // unconfirmed slider position.
        viewModel.applyIndoorRingVolume();
    }

    /**
     * 显示门铃铃声选择列表
     */
    private void showRingsDialog(SettingGroup group) {
        if (group == null) {
            return;
        }

        if (ringsDialog == null) {
            ringsDialog = new X35DevSettingBottomCheckboxDialog(this);
            // Options are set only when the dialog is first built. Later groups only reopen it.
            ringsDialog.setData(group);

            ringsDialog.getAdapter().setOnItemClickListener(this::onRingsItemClick);
        }
        // The confirm listener is set again on every open, replacing the previous one.
        ringsDialog.setConfirmClickListener(this::onRingsCancel);
        ringsDialog.show();
    }

    /**
     * 显示门铃内铃选择列表
     *
     * @param group 门铃内铃选项表
     */
    private void showIndoorRingsDialog(SettingGroup group) {
        if (group == null) {
            return;
        }

        if (indoorRingsDialog == null) {
            indoorRingsDialog = new X35DevSettingBottomCheckboxDialog(this);
            indoorRingsDialog.setData(group);

            indoorRingsDialog.getAdapter().setOnItemClickListener(this::onIndoorRingsItemClick);
        }
        // Same pattern as showRingsDialog, but for the indoor-ring options.
        indoorRingsDialog.setConfirmClickListener(this::onIndoorRingsCancel);
        indoorRingsDialog.show();
    }

    private ActivityResultLauncher<Intent> nightModeLauncher;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.lK);
    }

    @Override
    public void bindViewModel(X35DevSettingBinocularPictureSoundVm viewModel) {
        super.bindViewModel(viewModel);
        // Indoor-ring options go to onIndoorRingsChanged, and ring options go to onRingsChanged.
        this.viewModel.getSoundLiveData().observe(this, this::onIndoorRingsChanged);
        this.viewModel.getRingLiveData().observe(this, this::onRingsChanged);
    }

    @Override
    protected void initViews(X35DevSettingBinocularPictureSoundVm vm) {
        // registerForActivityResult may only be called before the activity is started, which is
        // why the launcher is registered here rather than when the row is tapped.
        nightModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) vm.refreshNightMode();
        });

        // The view model is forwarded so the ring-list requests and the night-mode refresh use it
        // directly.
        adapter.setOnItemClickListener((adapter, view, pos) -> onItemClick(vm, adapter, view, pos));
    }
}
