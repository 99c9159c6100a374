/*
 * Lets the user pick an alarm tone from a server list, preview it, and send it to the device.
 * loadData reads the alarm sound switch, then goes through loadLocalTone (bus request 38 for tones
 * already stored on the device) to loadVoiceList. loadVoiceList fetches the server list and can
 * preselect the entry whose id_url hash matches the stored tone. selectVoice finds a cached or
 * downloaded mp3 and plays it. applyTone transcodes that file with AudioRecorder, sendToneFile
 * streams it with AudioFileSender, and onToneSent records it and reports the result.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.jagles.helper.AudioFileSender;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.OptionSetter;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.cache.impl.FileDownloader;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.GsonUtil;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.mvpdisplay.contact.ITonePresenter;
import com.bravora.modulemain.mvpdisplay.contact.IToneView;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;
import com.bravora.modulemain.utils.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 文件描述：告警声音
 */

public class TonePresenter extends BasePresenter<IToneView> implements ITonePresenter {

    /*===================================音频相关==========================================*/

    private List<WarnVoiceListInfo.VoiceListData> voiceList = null;
    /**
     * Entry chosen in selectVoice and sent by applyTone; cancelSelection or a null id clears it.
     */
    private WarnVoiceListInfo.VoiceListData selectedVoice = null;
    /**
     * Cache file for the selected entry, set as soon as it is prepared, even before its download
     * finishes. applyTone needs it to be non-null.
     */
    private File voiceFile = null;
    /**
     * Created on the first play and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Path of the file last started; used to avoid restarting the same file while it is still
     * playing.
     */
    private String playingPath;

    /*============================ 参数 ============================*/
    //音频转码
    private AudioRecorder transcoder;
    //音频文件发送
    private AudioFileSender fileSender;
    /**
     * Copied from the options in initData and returned by getSampleRate; the transcoder reads the
     * rate from the options again.
     */
    private int sampleRate;

    //默认发送包大小 -> 1024
    private int packetSize = 1024;
    //告警声音开关状态
    private Boolean alarmSoundEnabled;

    /**
     * Channel from the bundle, defaulting to 0. It is used to match stored tones and is clamped to
     * at least 0 when a sent tone is recorded.
     */
    private int channel = 0;

    //设备相关
    private DeviceWrapper deviceWrapper;
    private DeviceOptions options;
    private DeviceInstance device;
    /**
     * Null until initData finds the device, so every alarm-sound toggle depends on initData
     * succeeding first.
     */
    protected OptionSetter optionSetter;
    /**
     * Tone slot from "tone_index". Slot 0 also controls the disabled-sound tip and the re-enable
     * on a null selection.
     */
    private int toneIndex;

    /**
     * 转码并发送到设备
     */
    private void transcodeAndSend() {
        // The transcoder and its listener are created once and reused for later sends. A
        // successful transcode hands its output path straight to sendToneFile.
        if (transcoder == null) {
            transcoder = new AudioRecorder();
            transcoder.setListener(new AudioRecorder.ToneSelectListener() {
                @Override
                public void onComplete(String path) {
                    sendToneFile(path);
                }

                @Override
                public void onError() {
                    // The failure is reported to the view through its UI thread.
                    getView().runOnUiThread(() -> getView().onSetToneResult(false));
                }

                @Override
                public void start() {}
            });
        }
        // Needs voiceFile to be set; applyTone checks this before calling.
        transcoder.startRecording(voiceFile.getAbsolutePath(), options.getAudioSampleRate());
    }

    /**
     * 下载音频
     */
    private void downloadVoice(File file, String url) {
        getView().showLoading();
        FileDownloader downloader = new FileDownloader();
        FileDownloader.Task task = new FileDownloader.Task(downloader, file, url, 0.0F, null, true);
        task.setListener(new FileDownloader.Listener() {
            @Override
            public void onSuccess() {
                getView().hideLoading();
                play(file);
            }

            @Override
            public void onFailure(int code) {
                // A failed download cancels the task and deletes the target file, so prepareVoice
                // will not find it and treat it as cached next time.
                task.cancel();
                file.delete();
                getView().onDownloadFailed();
            }
        });
        CacheManager.Builder builder = new CacheManager.Builder();
        builder.setDownloader(downloader);
        builder.setKey(file.getAbsolutePath());
        // The cache key and the target are both the file path, so the finished file is the one
        // prepareVoice looks up.
        builder.build().download(task, file.getAbsolutePath(), 12);
    }

    private void prepareVoice(String id, String url) {
        // The file path is derived from id and url. An existing file plays at once; otherwise it
        // is downloaded first and played on success.
        File file = CacheManager.getCacheFile("mp3", 12, id, url);
        voiceFile = file;
        if (file.exists()) {
            play(file);
        } else {
            downloadVoice(file, url);
        }
    }

    /**
     * 读取设备本地已设置的声音
     */
    private void loadLocalTone(boolean enabled) {
        getView().showLoading();
        BusHelper.request(38, new BusCallback() {
            @Override
            public void onDataAvailable(int i, String s, IOException e1) {
                // Stored tones are parsed only when the first callback argument is 1. Any other
                // value falls through to loading the list with no preselection.
                if (i == 1) {
                    List<LocalToneInfo> list = GsonUtil.getGson()
                            .fromJson(s, new TypeToken<List<LocalToneInfo>>() {}.getType());
                    for (LocalToneInfo info : list) {
                        // The stored entry must match both this tone slot and this channel.
                        if (info.getToneIndex() == toneIndex && channel == info.getChannelIndex()) {
                            // A recorded tone shows its name in the app language and breaks out of
                            // the loop. The call after the loop then still loads the server list
                            // with no preselection.
                            if (info.getFromRecorder()) {
                                boolean chinese = LanguageUtil.isChinese(getContext());
                                getView().runOnUiThread(() -> getView().showRecordedTone(
                                        chinese ? info.getToneNameCN() : info.getToneNameEN(), enabled));
                                break;
                            }
                            // A stored server tone passes its id to loadVoiceList for
                            // preselection, and return skips the fallback call below.
                            loadVoiceList(enabled, info.getToneId());
                            return;
                        }
                    }
                }
                loadVoiceList(enabled, null);
            }
        }, deviceWrapper.getUID());
    }

    private void loadVoiceList(boolean enabled, String toneId) {
        ApiManager.getInstance().getDeviceApi()
                .fetchWarningVoiceList(UserCache.getInstance().getAccessToken(), LanguageUtil.isChinese(getContext()) ? "cn" : "en", WarnVoiceListInfo.class,
                new ResultCallback<Integer, WarnVoiceListInfo>() {
            @Override
            public void onResultBack(Integer integer, WarnVoiceListInfo info, IOException e1) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                WarnVoiceListInfo.VoiceListData data = null;
                // voiceList is filled only when the code is 1 and data is present. Otherwise the
                // view gets the previous voiceList (null at first) and no selection.
                if (integer.intValue() == 1 && info != null && info.getData() != null) {
                    voiceList = info.getData().getList();
                    if (!TextUtils.isEmpty(toneId)) {
                        for (WarnVoiceListInfo.VoiceListData item : voiceList) {
                            String hash = EncryptionUtil.hash((item.getId() + "_" + item.getVoice_url()).getBytes());
                            // A match also requires the switch to be enabled; with it off, nothing
                            // is preselected. For example, when the hash of "12_" plus the url
                            // equals toneId, entry 12 is selected only if enabled is true.
                            if (enabled && toneId.equals(hash)) {
                                data = item;
                                break;
                            }
                        }
                    }
                }
                // Effectively final copy so the lambda can capture the result.
                WarnVoiceListInfo.VoiceListData selected = data;
                getView().runOnUiThread(() -> getView().showVoiceList(voiceList, selected));
            }
        });
    }

    private void onSendComplete(boolean success) {
        if (getView() == null) {
            return;
        }
        getView().onSetToneResult(success);
    }

    private void onToneSent(boolean success) {
        if (success) {
            String hash = EncryptionUtil.hash((selectedVoice.getId() + "_" + selectedVoice.getVoice_url()).getBytes());
            // Command 37 records the sent tone on the device with the same "id_url" hash that
            // loadVoiceList matches against. It runs only after a successful send.
            BusHelper.request(37, null, deviceWrapper.getUID(), toneIndex, hash, selectedVoice.getName_cn(), selectedVoice.getName_en(), Boolean.FALSE,
                    Math.max(0, channel));
        }
        if (getView() != null) {
            // onSendComplete checks the view again on the UI thread, since the view can detach
            // before the post runs.
            getView().runOnUiThread(() -> onSendComplete(success));
        }
    }

    //======================播放音频==========================//

    /**
     * 播放音频
     */
    private void play(File file) {
        String absolutePath = file.getAbsolutePath();
        // The same file already playing is left running. A different file, or the same one after
        // it stopped, starts again from the beginning.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (mediaPlayer.isPlaying() && absolutePath.equals(playingPath)) {
            return;
        }
        playingPath = absolutePath;
        try {
            // reset() lets the player take a new data source after an earlier one. prepare() is
            // synchronous and blocks until the file is ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playingPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e1) {}
    }

    /**
     * 发送声音文件到设备
     */
    private void sendToneFile(String path) {
        // A non-null custom-tone format means custom tones are supported, which also decides
        // whether the tone index is sent.
        boolean supportsCustomTone = options.getAudioFormatSupport(false, 1) != null;
        int fileType = 1;
        // File type is 1 for one channel, or 5 with custom tone support, and 5 for several
        // channels. A gateway overrides both: 105 with alarm speaker support, else 5. For example,
        // a one-channel gateway without speaker support sends type 5.
        if (deviceWrapper.getChannelCount() == 1) {
            //非AAC设备使用pcm文件
            if (!"AAC".equals(options.getAudioCodec())) {
                // Only the extension in the path string changes, so the sender is pointed at the
                // .pcm path with the same name.
                path = path.replace(".aac", ".pcm");
            }
            if (supportsCustomTone) {
                fileType = 5;
            }
        } else {
            fileType = 5;
        }
        if (deviceWrapper.isGateway()) {
            fileType = options.getAlarmSpeakerSupport(false) != null ? 105 : 5;
        }
        // A sender still running from an earlier apply is stopped before a new one replaces it.
        if (fileSender != null) {
            fileSender.stop();
        }
        if (deviceWrapper.isLvDevice()) {
            // The larger packet size stays in the field for any later send from this presenter.
            packetSize = 4096;
        }
        AudioFileSender.Builder builder = new AudioFileSender.Builder(device, path, packetSize);
        builder.setFileType(fileType);
        if (supportsCustomTone) {
            builder.setToneIndex(toneIndex);
        }
        fileSender = builder.build();
        // Completion goes to onToneSent, which records the tone on success and then reports on the
        // UI thread.
        fileSender.setOnCompleteListener(success -> onToneSent(success));
        fileSender.start();
    }

    @Override
    public void restoreAlarmSound() {
        // Holds the switch state read in loadData. It is null if loadData never ran or the device
        // gave no value, and then nothing is restored.
        Boolean enabled = alarmSoundEnabled;
        if (enabled != null) {
            optionSetter.setAlarmSoundEnabled(enabled, false);
        }
    }

    @Override
    public void onDestroy() {
        // Playback, transcoding and sending are all stopped before the base class tears down.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (transcoder != null) {
            transcoder.stopRecording();
        }
        if (fileSender != null) {
            fileSender.stop();
        }
        super.onDestroy();
    }

    @Override
    public void selectVoice(String id) {
        if (id == null) {
            // A null id clears the selection; only slot 0 turns the alarm sound back on.
            if (toneIndex == 0) {
                optionSetter.setAlarmSoundEnabled(true, false);
            }
            selectedVoice = null;
            return;
        }
        List<WarnVoiceListInfo.VoiceListData> list = voiceList;
        if (list == null) {
            return;
        }
        for (WarnVoiceListInfo.VoiceListData data : list) {
            // Ids are compared as strings, and the first matching entry is selected.
            if (id.equals("" + data.getId())) {
                selectedVoice = data;
                break;
            }
        }
        // A selection turns the alarm sound on before its file is played or downloaded.
        if (selectedVoice != null) {
            optionSetter.setAlarmSoundEnabled(true, false);
            prepareVoice(id, selectedVoice.getVoice_url());
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void initData(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        toneIndex = bundle.getInt("tone_index");
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        deviceWrapper = wrapper;
        // Without a device, options and optionSetter stay null, and loadData then returns early.
        if (wrapper == null) {
            return;
        }
        device = wrapper.getDevice();
        options = device.getOptions();
        optionSetter = options.getSetter();
        sampleRate = options.getAudioSampleRate();
        // The channel is read only after the device is found; otherwise it stays 0.
        channel = bundle.getInt("channel", 0);
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void cancelSelection() {
        selectedVoice = null;
        voiceFile = null;
        // Cancelling also turns the alarm sound off on the device.
        optionSetter.setAlarmSoundEnabled(false, false);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void applyTone() {
        // With nothing selected or no prepared file, success is reported at once and nothing is
        // sent.
        if (selectedVoice != null && voiceFile != null) {
            // Disables apply and shows loading before transcoding starts.
            getView().setApplyEnabled(false);
            getView().showLoading();
            transcodeAndSend();
        } else {
            getView().onSetToneResult(true);
        }
    }

    @Override
    public void loadData() {
        if (options == null) {
            return;
        }
        // A null value counts as off. For example, null on slot 0 shows the tip and passes false
        // to loadLocalTone.
        Boolean enabled = options.isAlarmSoundEnabled(true);
        if ((enabled == null || !enabled) && toneIndex == 0) {
            getView().showSoundDisabledTip();
        }
        loadLocalTone(enabled != null && enabled);
        // Saved for restoreAlarmSound.
        alarmSoundEnabled = enabled;
    }

    @Override
    protected void onAttached() {}
}
