/*
 * Backs the doorbell settings list. It builds switch and plain rows from the device options,
 * writes switch changes back through a doorbell-scoped option editor, and plays a chosen audio
 * answer through the channel's audio player. A switch change goes from onSettingSwitched to the
 * matching setter, whose callback flips the row back and shows a toast when the device reports
 * failure. Switching forced demolition off sends nothing; it raises confirmEvent instead, and
 * resetForcedDemolition puts the row back to on.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.ResourceIds;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class X35DevSettingDoorbellVm extends X35BaseSettingCommonListVM {

    /**
     * Fired with no payload, in place of a commit, when forced demolition is switched off.
     */
    SingleLiveEvent<Void> confirmEvent = new SingleLiveEvent<>();

    public X35DevSettingDoorbellVm(@NonNull Application application) {
        super(application);
    }

    /**
     * The channel's player is released before the new stream is opened. Recorded answers are read
     * by file name from the audio path, and built-in ones from the app assets. An open failure or
     * a null stream shows the same alert as a failed playback, and nothing plays.
     */
    public void playVoiceAnswer(LocalAudioAnswerInfo info) {

        deviceWrapper.getDevice().getChannel(channel).getAudioPlayer(getApplication().getApplicationContext()).release();
        InputStream is = null;
        try {
            if (info.isFromRecord()) {
                is = new FileInputStream(FileUtils.getAudioPath(info.getFileName()));
            } else {
                is = getApplication().getApplicationContext().getAssets().open(info.getFileName());
            }
            if (is == null) {
                postAlert(getString2(ResourceIds.dN));
                return;
            }
        } catch (IOException e) {
            postAlert(getString2(ResourceIds.dN));
            return;
        }

        // The lambdas need an effectively final reference, hence the copy.
        final InputStream finalIs = is;
        // The first callback reports the play result and the second closes the stream, so this
        // method leaves the stream open while it plays.
        deviceWrapper.getDevice().getChannel(channel).getAudioPlayer(getApplication().getApplicationContext()).playStream(finalIs, 1, (instance1, what) -> {
            onPlayResult(instance1, what);
        }, (instance1, what) -> {
            try {
                finalIs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * what 0 shows the success alert; any other code shows the failure alert that open errors also
     * use.
     */
    private void onPlayResult(DeviceController instance, int what) {
        if (what == 0) {
            postAlert(getString2(ResourceIds.eN));
        } else {
            postAlert(getString2(ResourceIds.dN));
        }
    }

    /**
     * Scopes the edit to the doorbell section and asks for a refresh after commit. Loading appears
     * only when commit returns 0. The result reaches onForcedDemolitionResult along with the
     * requested value.
     */
    public void setForcedDemolition(boolean checked) {

        DeviceOptionEditor editor = option.newEditor();
        editor.setChannel(channel);
        editor.begin();
        editor.includeDoorbell();
        editor.setForcedDemolition(checked);
        editor.setRefreshAfterCommit(true);
        editor.setCallback((instance, what, arg1, arg2) -> onForcedDemolitionResult(checked, instance, what, arg1, arg2));
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    /**
     * On failure the row is set to the opposite of the requested value, which is the state it had
     * before the switch moved. Loading is hidden on both success and failure.
     */
    private void onForcedDemolitionResult(boolean checked, DeviceInstance instance, int what, int arg1, int arg2){
        if (what != 0) {
            getItemByTag("doorbell_setting_item_forced_demolition").setChecked(!checked);
            postToast(getString2(ResourceIds.yx));
        }
        hideLoading();
    }

    /**
     * Same flow as setForcedDemolition, applied to the button light setting.
     */
    public void setButtonLight(boolean checked) {

        DeviceOptionEditor editor = option.newEditor();
        editor.setChannel(channel);
        editor.begin();
        editor.includeDoorbell();
        editor.setButtonLight(checked);
        editor.setRefreshAfterCommit(true);
        editor.setCallback((instance, what, arg1, arg2) -> onButtonLightResult(checked, instance, what, arg1, arg2));
        if (editor.commit() == 0) {
            postLoading();
        }
    }



    /**
     * Reverts the button light row on failure, just as onForcedDemolitionResult does for its own
     * row.
     */
    private void onButtonLightResult(boolean checked, DeviceInstance instance, int what, int arg1, int arg2){
        if (what != 0) {
            getItemByTag("doorbell_setting_item_button_light").setChecked(!checked);
            postToast(getString2(ResourceIds.yx));
        }
        hideLoading();
    }

    public SingleLiveEvent<Void> getConfirmEvent() {
        return confirmEvent;
    }

    /**
     * Dispatches on the row's tag. Rows with other tags, such as voice reply, match no case and do
     * nothing. Switching forced demolition on commits at once.
     */
    public void onSettingSwitched(int position, boolean checked) {
        X35SettingItem item = getItems().get(position);
        switch (item.getItemTag()) {
            case "doorbell_setting_item_button_light":
                setButtonLight(checked);
                break;
            case "doorbell_setting_item_forced_demolition":
                // turning it off needs the user's confirmation first
                if (!checked) {
                    confirmEvent.call();
                    return;
                }
                setForcedDemolition(true);
                break;
        }
    }

    /**
     * Changes only the row's checked state; nothing is sent to the device.
     */
    public void resetForcedDemolition() {
        getItemByTag("doorbell_setting_item_forced_demolition").setChecked(true);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Rows are added in display order, and publishItems runs once after all of them. A null
        // from either option reader counts as off, so that switch shows unchecked.
        addTitleItem(getString2(ResourceIds.LK));
        Boolean waterDrop = option.isButtonLightEnabled(true);
        addNote(getString2(ResourceIds.MK)).withChecked(waterDrop != null && waterDrop).withItemTag("doorbell_setting_item_button_light");
        addPlainItem(getString2(ResourceIds.NK)).withItemTag("doorbell_setting_item_voice_reply");
        Boolean humanoid = option.isForcedDemolitionEnabled(true);
        addNoteDetail(getString2(ResourceIds.OK), getString2(ResourceIds.PK)).withChecked(humanoid != null && humanoid).withItemTag("doorbell_setting_item_forced_demolition");

        publishItems();
    }
}
