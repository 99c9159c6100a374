/*
 * Builds a single-choice list of voice prompt options from the device's current settings: an off
 * entry and an English entry. It tracks which position is checked. selectItem moves the check mark
 * locally, and toggleVoicePrompt compares the checked tag with the device state, committing an
 * option edit only when they differ. The outcome reaches observers through promptLiveData. init
 * must run before either method, because it fills the list and sets checkedIndex.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

/**
 * 设备语音提示
 */
public class X35DevVoicePromptVM extends X35BaseSettingCommonListVM {
    /**
     * Position of the checked row in getItems. selectItem uses it to clear the previous check.
     */
    private int checkedIndex;
    /**
     * Receives true on a successful or unnecessary change and false on a failed commit.
     */
    private final MutableLiveData<Boolean> promptLiveData = new MutableLiveData<>();

    public X35DevVoicePromptVM(@NonNull Application application) {
        super(application);
    }

    private void buildSettingItems() {
        addTitleItem(getString2(ResourceIds.voice_prompt_title));

        DeviceOptions options = this.option;
        Boolean tips_enable = options.isVoicePromptEnabled(false);
        // Checked when prompts are disabled. Its tag is the marker toggleVoicePrompt uses to
        // recognise the off choice.
        addHeader(getString2(ResourceIds.voice_prompt_off)).withChecked(!tips_enable).withItemTag("adv_setting_device_voice_prompt");
        String tips = options.getVoicePromptLanguage(false);
        // Checked only when prompts are enabled and the language is "english". The tag is the
        // language value later sent by setVoicePromptLanguage.
        addHeader(SettingTextUtils.getLanguageName(getApplication(), "english")).withChecked(tips_enable && "english".equals(tips)).withItemTag("english");

        // Takes the first checked row. If none is checked, checkedIndex keeps its previous value,
        // 0 on a fresh instance.
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isChecked()) {
                checkedIndex = i;
                break;
            }
        }

        publishItems();
    }

    private void onAdvPromptResult(DeviceInstance deviceInstance, int time_out, int retry_count, int operation_result) {
        promptLiveData.postValue(operation_result == 0);
    }

    private void onVoicePromptResult(DeviceInstance deviceInstance, int time_out, int retry_count, int operation_result) {
        promptLiveData.postValue(operation_result == 0);
    }

    @Override
    public void init(Intent callerBundle) {
        super.init(callerBundle);

        buildSettingItems();
    }

    /**
     * Returns true only when an edit was committed, in which case the result arrives later through
     * a callback. It returns false with no post when nothing is checked, or when off is chosen and
     * prompts are already disabled. It also returns false, but posts true, when the chosen
     * language is already active.
     */
    public boolean toggleVoicePrompt() {
        boolean needCommit = false;
        String currentTag = null;

        for (X35SettingItem settingItem : getItems()) {
            if (settingItem.isChecked()) {
                currentTag = settingItem.getItemTag();
                break;
            }
        }

        DeviceOptions options = this.option;
        if ("adv_setting_device_voice_prompt".equals(currentTag)) {
            Boolean promptAdvSupport = options.isVoicePromptEnabled(false);
            // Prompts are switched off only if they are currently on, which avoids a redundant
            // device write.
            if (promptAdvSupport) {
                needCommit = true;
                DeviceOptionEditor editor = options.newEditor();
                editor.begin();
                editor.prepareVoicePrompt();
                editor.setVoicePromptEnabled(false);
                // Waiting for the result makes the callback fire after the device answers. The
                // callback posts true only when its last argument is 0.
                editor.setWaitResult(true);
                editor.setCallback((deviceInstance, time_out, retry_count, operation_result) -> onAdvPromptResult(deviceInstance, time_out, retry_count, operation_result));
                editor.commit();
            }
        } else if (currentTag != null) {
            boolean promptSupport = options.isVoicePromptEnabled(false);
            // A commit is needed if prompts are off, or if they are on with a different language.
            // Example: enabled with "english" and the English row checked means no commit is made.
            if (!promptSupport || !options.getVoicePromptLanguage(false).equals(currentTag)) {
                needCommit = true;
                DeviceOptionEditor editor = options.newEditor();
                editor.begin();
                editor.prepareVoicePrompt();
                editor.setVoicePromptEnabled(true);
                editor.setVoicePromptLanguage(currentTag);
                editor.setWaitResult(true);
                editor.setCallback((deviceInstance, time_out, retry_count, operation_result) -> onVoicePromptResult(deviceInstance, time_out, retry_count, operation_result));
                editor.commit();
            } else {
                promptLiveData.postValue(true);
            }
        }

        return needCommit;
    }

    public MutableLiveData<Boolean> getPromptLiveData() {
        return promptLiveData;
    }

    /**
     * Rows of type 1 are ignored. For example, with checkedIndex 1, selecting position 2 unchecks
     * row 1, checks row 2 and stores 2.
     */
    public void selectItem(int position, @NonNull X35SettingItem item) {
        if (item.getItemType() == 1) {
            return;
        }
        getItem(checkedIndex).setChecked(false);
        item.setChecked(true);
        checkedIndex = position;
    }

}
