package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.view.View;

import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageDialog;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingDoorbellVm;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * The doorbell settings of a dual-lens doorbell, opened from its settings page's doorbell row: the
 * button light and forced-demolition switches go to the doorbell, turning the forced-demolition
 * alarm off is asked first, and the voice reply row lets the user pick a reply the doorbell plays.
 */
public class X35DevSettingDoorbellActivity extends X35DevSettingCommonListActivity<X35DevSettingDoorbellVm> {

    /**
     * 强拆报警关闭确认对话框
     */
    private ConfirmDialog2 demolitionOffDialog;
    /**
     * 语音回复选择对话框
     */
    private BinocularMessageDialog voiceReplyDialog;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.door_bell_setting);
    }

    @Override
    protected void initViews(X35DevSettingDoorbellVm viewModel) {
        // The view model decides on each switch; turning forced demolition off comes back as the
        // confirm event below.
        adapter.setOnItemSwitchListener((button, position, isChecked) -> viewModel.onSettingSwitched(position, isChecked));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) quickAdapter.getItem(position);
            if ("doorbell_setting_item_voice_reply".equals(item.getItemTag())) {
                showVoiceReplyDialog();
            }
        });
    }

    @Override
    protected void bindViewModel(X35DevSettingDoorbellVm viewModel) {
        viewModel.getConfirmEvent().observe(this, unused -> showDemolitionOffDialog());
    }

    /**
     * The four built-in replies and the recorded ones; the one picked is played by the doorbell.
     */
    private void showVoiceReplyDialog() {
        if (voiceReplyDialog == null) {
            voiceReplyDialog = new BinocularMessageDialog(this, 3, new BinocularMessageDialog.AudioSelectionListener() {
                @Override
                public void onAudioSelected(LocalAudioAnswerInfo selectedAudio) {
                    voiceReplyDialog.dismiss();
                    viewModel.playVoiceAnswer(selectedAudio);
                }

                @Override
                public void onAudioListSubmitted(List<LocalAudioAnswerInfo> audioList) {
                }
            });
        }
        if (!voiceReplyDialog.isShowing()) {
            voiceReplyDialog.show();
        }
    }

    /**
     * Asks before the forced-demolition alarm is turned off: confirm turns it off at the doorbell,
     * cancel puts the switch back on.
     */
    private void showDemolitionOffDialog() {
        if (demolitionOffDialog == null) {
            demolitionOffDialog = new ConfirmDialog2(this);
            demolitionOffDialog.show();
            demolitionOffDialog.setCancelable(false);
            demolitionOffDialog.setCanceledOnTouchOutside(false);
            demolitionOffDialog.titleView.setVisibility(View.VISIBLE);
            demolitionOffDialog.titleView.setText(ResourceIds.OK);
            demolitionOffDialog.messageView.setText(ResourceIds.PK);
            demolitionOffDialog.cancelButton.setText(getResourceString(ResourceIds.N));
            demolitionOffDialog.confirmButton.setText(getResourceString(ResourceIds.fk));
            demolitionOffDialog.confirmButton.setTextColor(getResources().getColor(R.color.N));
            demolitionOffDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    viewModel.setForcedDemolition(false);
                }

                @Override
                public void cancel(View v) {
                    viewModel.resetForcedDemolition();
                }

                @Override
                public void onDismiss(boolean cancel) {
                }
            });
        }
        if (!demolitionOffDialog.isShowing()) {
            demolitionOffDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (demolitionOffDialog != null && demolitionOffDialog.isShowing()) {
            demolitionOffDialog.dismiss();
        }
        if (voiceReplyDialog != null && voiceReplyDialog.isShowing()) {
            voiceReplyDialog.dismiss();
        }
        super.onDestroy();
    }
}
