package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.ITonePresenter;
import com.bravora.modulemain.mvpdisplay.contact.IToneView;
import com.bravora.modulemain.mvpdisplay.presenter.TonePresenter;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the alarm tone a camera plays on motion ("uid_key", optionally "channel" and
 * "tone_index"). Tapping a tone plays it; the confirm button sends the chosen tone to the camera
 * and closes the screen with RESULT_OK when the camera took it. Leaving without confirming puts
 * the camera's earlier tone back.
 */
public class AddToneActivityV2 extends BaseMVPActivity implements IToneView {

    private final ITonePresenter presenter = new TonePresenter();
    private final List<WarnVoiceListInfo.VoiceListData> voices = new ArrayList<>();
    private RadioGroup voiceGroup;
    private TextView applyView;
    private boolean applied;

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_activity_add_tone;
    }

    @Override
    protected void init() {
        Bundle args = getIntent().getExtras();
        presenter.initData(args == null ? new Bundle() : args);
        findViewById(R.id.add_tone_back_iv).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.add_tone_title_tv)).setText(ResourceIds.alarm_tone_select);
        voiceGroup = findViewById(R.id.add_tone_voices_rg);
        applyView = findViewById(R.id.add_tone_apply_tv);
        applyView.setText(ResourceIds.confirm_text);
        applyView.setOnClickListener(v -> presenter.applyTone());
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void onReady() {
        presenter.loadData();
    }

    @Override
    public void showVoiceList(List<WarnVoiceListInfo.VoiceListData> list, WarnVoiceListInfo.VoiceListData selected) {
        voices.clear();
        if (list != null) {
            voices.addAll(list);
        }
        voiceGroup.removeAllViews();
        boolean chinese = LocaleUtils.isChinese(this);
        for (int i = 0; i < voices.size(); i++) {
            WarnVoiceListInfo.VoiceListData voice = voices.get(i);
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(chinese ? voice.getName_cn() : voice.getName_en());
            button.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            voiceGroup.addView(button);
            if (selected != null && selected.getId() == voice.getId()) {
                button.setChecked(true);
            }
            button.setOnClickListener(v -> presenter.selectVoice(String.valueOf(voice.getId())));
        }
    }

    public int getVoiceCount() {
        return voices.size();
    }

    @Override
    public void showRecordedTone(String name, boolean selected) {
    }

    @Override
    public void setApplyEnabled(boolean enabled) {
        applyView.setEnabled(enabled);
    }

    @Override
    public void showSoundDisabledTip() {
        showToastResShort(ResourceIds.alarm_turn_off_message);
    }

    @Override
    public void onDownloadFailed() {
        hideLoading();
        showToastResShort(ResourceIds.request_failed);
    }

    @Override
    public void onSetToneResult(boolean success) {
        hideLoading();
        setApplyEnabled(true);
        if (success) {
            applied = true;
            setResult(RESULT_OK);
            finish();
        } else {
            showToastResShort(ResourceIds.request_failed);
        }
    }

    @Override
    public void onBackPressed() {
        presenter.stopPlaying();
        if (!applied) {
            presenter.restoreAlarmSound();
        }
        super.onBackPressed();
    }
}
