/*
 * Drives the screen for choosing an alarm warning tone. init builds the base rows: a default row,
 * only when tone_index is 0, and a record row. initState then asks the bus for the locally stored
 * tone (request 38) and fetches the server voice list, inserting voice rows and a custom recorded
 * row into toneItems. Each change to the list is posted as a ConsumableEvent. Clicking a voice
 * caches its mp3 and previews it with MediaPlayer. On save, a previewed voice is passed through
 * AudioRecorder and streamed to the device via VirtualChannel. Its choice is then stored with bus
 * request 37, and the warning-tone switch is written with a DeviceOptionEditor when it differs
 * from its initial state. Finishing posts an Intent carrying tone_name.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.app.jagles.helper.VirtualChannel;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.activity.setting.RecordToneActivity;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;
import com.bravora.modulemain.utils.AudioRecorder;
import com.bravora.modulemain.x350.bean.X35DevSettingItem;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class X35DevSettingDetectAlarmWarningToneSelectVM extends X35BaseSettingVM {

    /**
     * The switch state that save will apply. applyToneToDevice compares it with initialToneEnabled
     * to decide whether the device needs a write.
     */
    private boolean toneEnabled;


    private VirtualChannel audioPlayer;
    private AudioRecorder downloader;
    private MediaPlayer mediaPlayer;

    /**
     * Row order is the default row (when present), then server voices, then the custom recorded
     * row (when present), then the record row last.
     */
    private List<X35DevSettingItem> toneItems = new ArrayList<>();
    private X35DevSettingItem defaultToneItem;
    private X35DevSettingItem recordItem;
    private X35DevSettingItem customToneItem;
    private X35DevSettingItem selectedItem;


    /**
     * The server voice list, which selectVoice looks up by id. It is null or stale until
     * fetchVoiceList succeeds.
     */
    private List<WarnVoiceListInfo.VoiceListData> voiceList = null;
    private WarnVoiceListInfo.VoiceListData selectedVoice = null;
    /**
     * Both selectedVoice and pendingFile are set when a server voice is previewed. onSaveClicked
     * takes the upload path only when both are non-null.
     */
    private File pendingFile = null;

    private String currentPlayPath;

    /**
     * The switch state the device reported when the screen opened.
     */
    private boolean initialToneEnabled;
    private int audioSampleRate;
    private int toneIndex;
    /**
     * Chunk size handed to VirtualChannel. startAudioSend raises it to 4096 for LV devices, and
     * the field keeps that value afterwards.
     */
    private int bufferSize = 1024;

    private MutableLiveData<ConsumableEvent<String>> toneNameLiveData = new MutableLiveData<>();
    private MutableLiveData<ConsumableEvent<Integer>> selectedIndexLiveData = new MutableLiveData<>();
    private MutableLiveData<ConsumableEvent<Intent>> recordIntentLiveData = new MutableLiveData<>();
    private MutableLiveData<ConsumableEvent<List<X35DevSettingItem>>> toneListLiveData = new MutableLiveData<>();
    private MutableLiveData<ConsumableEvent<Intent>> finishLiveData = new MutableLiveData<>();

    public X35DevSettingDetectAlarmWarningToneSelectVM(@NonNull Application application) {
        super(application);
    }

    public void initState() {

        Boolean toneSwitch = option.getWarningToneEnable(false);
        // A null switch state from option counts as off.
        initialToneEnabled = (toneSwitch != null && toneSwitch);
        toneEnabled = initialToneEnabled;
        // The else branch runs only when tone_index is 0, so defaultToneItem was created in init
        // and can be checked safely.
        if (toneEnabled || toneIndex != 0) {
            postToneList();
        } else {
            selectDefaultTone();
        }
        loadLocalTone(toneEnabled);
    }

    public MutableLiveData<ConsumableEvent<String>> getToneNameLiveData() {
        return toneNameLiveData;
    }

    public MutableLiveData<ConsumableEvent<Integer>> getSelectedIndexLiveData() {
        return selectedIndexLiveData;
    }

    public MutableLiveData<ConsumableEvent<Intent>> getRecordIntentLiveData() {
        return recordIntentLiveData;
    }

    public MutableLiveData<ConsumableEvent<List<X35DevSettingItem>>> getToneListLiveData() {
        return toneListLiveData;
    }

    public MutableLiveData<ConsumableEvent<Intent>> getFinishLiveData() {
        return finishLiveData;
    }

    /**
     * Any click first stops a running preview. The posted index is what finishSelection later maps
     * back to a row.
     */
    public void onItemClicked(int position) {
        stopMediaPlayer();
        X35DevSettingItem item = toneItems.get(position);
        if (position == getDefaultIndex()) {
            selectedIndexLiveData.postValue(new ConsumableEvent<>(position));
            // Choosing the default row clears the pending voice and turns the switch off, so
            // saving disables the warning tone.
            stopPlayback();
        } else if (position == getRecordIndex()) {
            recordIntentLiveData.postValue(new ConsumableEvent<>(new Intent(getApplication(), RecordToneActivity.class)
                    .putExtra("uid_key", deviceWrapper.getUID())
                    .putExtra("channel", channel)
                    .putExtra("tone_index", toneIndex)
                    .putExtra("audio_samplerate", audioSampleRate)));
        } else {
            selectedIndexLiveData.postValue(new ConsumableEvent<>(position));
            // The badge count carries the voice id for server rows. A null badge leads into
            // selectVoice's null branch instead.
            selectVoice(item.getBadgeCount());
        }
    }

    public void onRecordResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                String name = intent.getStringExtra("tone_name");
                String savePatch = intent.getStringExtra("tone_path");
                // Only a result carrying both a name and a path adds or updates the custom row and
                // selects it.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(savePatch)) {
                    addCustomTone(name, true);
                    // If the switch was already on, the new name is reported at once. Otherwise
                    // toneEnabled is set so save turns the switch on.
                    if (initialToneEnabled) {
                        toneNameLiveData.setValue(new ConsumableEvent<>(name));
                    } else {
                        toneEnabled = true;
                    }
                }
                if (customToneItem != null) {
                    selectVoice(customToneItem.getBadgeCount());
                }
            }
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // toneItems and voiceList are emptied so a repeated init does not duplicate rows. Maybe
        // tolerates voiceList still being null.
        toneItems.clear();
        Maybe.of(voiceList).ifPresent(List::clear);
        recordItem = new X35DevSettingItem(1, getString2(ResourceIds.recordTone));
        toneItems.add(recordItem);
        toneIndex = intent.getExtras().getInt("tone_index");
        audioSampleRate = option.getAudioSampleRate();
        if (toneIndex == 0) {
            defaultToneItem = new X35DevSettingItem(0, getDefaultToneName());
            // The default row goes to index 0 with badge 0. Without it, getDefaultIndex returns
            // -1.
            toneItems.add(0, defaultToneItem);
            defaultToneItem.setBadgeCount(0);
        }
        initState();
    }

    @Override
    protected void onCleared() {
        // Frees the preview player, the AudioRecorder and the VirtualChannel when the view model
        // is cleared.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (downloader != null) {
            downloader.stopRecording();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onCleared();
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Unlike stopMediaPlayer, this also drops the pending voice and turns the switch off.
     */
    public void stopPlayback() {
        selectedVoice = null;
        pendingFile = null;
        toneEnabled = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void loadLocalTone(boolean isEnable) {
        postLoading();
        BusHelper.request(38, new BusCallback() {
            @Override
            public void onDataAvailable(int errCode, String data, IOException exception) {
                String toneId = null;
                // errCode 1 is treated as success. On any other code the voice list is still
                // fetched, with no id to match.
                if (errCode == 1) {
                    List<LocalToneInfo> infoList = JsonUtils.getGson().fromJson(data, new TypeToken<List<LocalToneInfo>>() {
                    }.getType());
                    for (LocalToneInfo info : infoList) {
                        // Only the first entry for this tone index and channel is used. A server
                        // voice contributes its id for matching, and a recorded tone becomes the
                        // custom row named in the app's language.
                        if (info.getToneIndex() == toneIndex && channel == info.getChannelIndex()) {
                            if (!info.getFromRecorder()) {
                                toneId = info.getToneId();
                            } else {
                                boolean isCn = LocaleUtils.isChinese(getApplication());
                                addCustomTone(isCn ? info.getToneNameCN() : info.getToneNameEN(), isEnable);
                            }
                            break;
                        }
                    }
                }
                fetchVoiceList(isEnable, toneId);
            }
        }, deviceWrapper.getUID());
    }

    /**
     * currentCheckId is the stored tone id from loadLocalTone. A voice is pre-checked only when
     * the switch is on and its digest matches.
     */
    private void fetchVoiceList(boolean isEnable, String currentCheckId) {
        String token = PreferenceStore.getInstance().getAccessToken();
        String lang = LocaleUtils.isChinese(getApplication()) ? "cn" : "en";
        ApiManager.peekInstance().getDeviceApi().fetchWarningVoiceList(token, lang, WarnVoiceListInfo.class,
                new ResultHandler<Integer, WarnVoiceListInfo>() {
                    @Override
                    public void onResultBack(Integer code, WarnVoiceListInfo data, IOException exception) {
                        hideLoading();
                        WarnVoiceListInfo.VoiceListData checkedVoice = null;
                        if (code == 1 && data != null && data.getData() != null) {
                            voiceList = data.getData().getList();
                            if (!TextUtils.isEmpty(currentCheckId)) {
                                for (WarnVoiceListInfo.VoiceListData item : voiceList) {
                                    // Builds the same "id_url" string that sendToneToDevice
                                    // digests before storing. For example, id 7 with url u hashes
                                    // "7_u", so a stored choice is recognised on the next load.
                                    String voiceValue = String.valueOf(item.getId()) + "_" + item.getVoice_url();
                                    String tempId = EncryptionUtil.digest(voiceValue.getBytes());
                                    if (isEnable && currentCheckId.equals(tempId)) {
                                        checkedVoice = item;
                                        break;
                                    }
                                }
                            }
                        }
                        // Called even when the request fails. addVoiceItems then returns early if
                        // voiceList is null or empty.
                        addVoiceItems(voiceList, checkedVoice);
                    }
                });
    }

    private int getDefaultIndex() {
        return toneItems.indexOf(defaultToneItem);
    }

    private int getRecordIndex() {
        return toneItems.indexOf(recordItem);
    }

    private String getDefaultToneName() {
        return getString2(ResourceIds.defaultTone);
    }


    private void finishSelection(boolean result) {
        hideLoading();
        setLoading(true);
        if (result) {
            // Maps the last posted index to its row. If none was posted, selectedItem keeps its
            // earlier value, and the name falls back to the default tone name.
            Maybe.of(selectedIndexLiveData.getValue())
                    .map(ConsumableEvent::peekContent)
                    .map(this::getToneAt)
                    .ifPresent(this::setSelectedItem);
            String name = Maybe.of(selectedItem)
                    .map(X35DevSettingItem::getName)
                    .orElse(getDefaultToneName());
            finishLiveData.postValue(new ConsumableEvent<>(new Intent().putExtra("tone_name", name)));
        } else {
            postToast(getString2(ResourceIds.settingFailed));
        }
    }

    private X35DevSettingItem getToneAt(@NonNull Integer pos) {
        return toneItems.get(pos);
    }

    private void setSelectedItem(@NonNull X35DevSettingItem item) {
        selectedItem = item;
    }

    private void setLoading(boolean isLoading) {
    }

    private void selectDefaultTone() {
        // Unchecks every row so the default row is the only checked one.
        for (X35DevSettingItem item : toneItems) {
            item.setChecked(false);
        }
        defaultToneItem.setChecked(true);
        selectedItem = defaultToneItem;
        postToneList();
    }

    /**
     * When isSelected is true, all other rows are unchecked first. A single custom row is reused
     * across calls.
     */
    private void addCustomTone(String toneName, boolean isSelected) {
        if (isSelected) {
            for (X35DevSettingItem item : toneItems) {
                item.setChecked(false);
            }
        }
        if (customToneItem == null) {
            int pos = toneItems.indexOf(recordItem);
            X35DevSettingItem toneItem = new X35DevSettingItem(0, toneName,
                    isSelected);
            // Inserted just before the record row, so the record row stays last.
            toneItems.add(pos, toneItem);
            customToneItem = toneItem;
        } else {
            customToneItem.setName(toneName);
            customToneItem.setChecked(isSelected);
            // The row object survives init clearing toneItems, so it is inserted again if missing.
            if (toneItems.indexOf(customToneItem) < 0) {
                int pos = toneItems.indexOf(recordItem);
                toneItems.add(pos, customToneItem);
            }
        }
        if (isSelected) {
            selectedItem = customToneItem;
        }
        postToneList();
    }

    private void addVoiceItems(List<WarnVoiceListInfo.VoiceListData> voiceList, WarnVoiceListInfo.VoiceListData checkVoice) {
        if (voiceList == null || voiceList.isEmpty()) {
            return;
        }
        boolean isCn = LocaleUtils.isChinese(getApplication());
        // Voices go right after the default row, or at index 0 when there is none, because the
        // index is -1. Example: [default, custom, record] becomes [default, A, B, custom, record]
        // for voices A and B.
        int pos = getDefaultIndex() + 1;
        for (WarnVoiceListInfo.VoiceListData voice : voiceList) {
            boolean isSelected = voice.equals(checkVoice);
            X35DevSettingItem toneItem = new X35DevSettingItem(0, isCn ? voice.getName_cn() : voice.getName_en(),
                    isSelected);
            // The badge count holds the voice id.
            toneItem.setBadgeCount(voice.getId());
            toneItems.add(pos, toneItem);
            if (isSelected) {
                selectedItem = toneItem;
            }
            pos++;
        }
        postToneList();
    }

    private void postToneList() {
        // Posts the live list object, not a copy.
        toneListLiveData.postValue(new ConsumableEvent<>(toneItems));
    }


    private void selectVoice(Integer audioId) {
        // A null id selects no server voice. For tone index 0 it still turns the switch on.
        if (audioId == null) {
            if (toneIndex == 0) {
                toneEnabled = true;
            }
            selectedVoice = null;
            return;
        }
        WarnVoiceListInfo.VoiceListData voiceData = findVoiceById(audioId);
        selectedVoice = voiceData;
        // An id missing from voiceList leaves toneEnabled unchanged.
        if (selectedVoice == null) {
            return;
        }
        toneEnabled = true;
        prepareVoice(String.valueOf(voiceData.getId()), voiceData.getVoice_url());
    }

    private WarnVoiceListInfo.VoiceListData findVoiceById(int id) {
        if (voiceList == null) {
            return null;
        }
        for (WarnVoiceListInfo.VoiceListData data : voiceList) {
            if (data.getId() == id) {
                return data;
            }
        }
        return null;
    }

    private void prepareVoice(String id, String url) {
        // The cache file is keyed by id and url. pendingFile is set whether or not the file is
        // already cached.
        File vocieFile = CacheManager.getCacheFile("mp3", 12, id, url);
        pendingFile = vocieFile;
        if (vocieFile.exists()) {
            playFile(vocieFile);
        } else {
            downloadVoice(vocieFile, url);
        }
    }

    private void downloadVoice(File voiceCacheFile, String url) {
        postLoading();
        HttpFileCache cache = new HttpFileCache();
        HttpFileCache.HttpSource source = new HttpFileCache.HttpSource(cache, voiceCacheFile, url, 0, null, true);
        source.setListener(new HttpFileCache.DownloadListener() {
            @Override
            public void onStart() {
                // Playback begins from the start callback instead of waiting for the whole file.
                hideLoading();
                playFile(voiceCacheFile);
            }

            @Override
            public void onProgress(int progress) {
                source.cancel();
                voiceCacheFile.delete();
                onDownloadError();
            }
        });
        CacheManager.Builder builder = new CacheManager.Builder();
        builder.setValidator(cache);
        builder.setKey(voiceCacheFile.getAbsolutePath());
        builder.getManager().load(source, voiceCacheFile.getAbsolutePath(), 12);
    }

    private void onDownloadError() {
        hideLoading();
        postToast(getString2(ResourceIds.downloadFailed));
    }

    private void downloadSelectedTone() {
        // The AudioRecorder and its listener are created once and reused. Its error ends the
        // selection as failed, and its output path goes to startAudioSend.
        if (downloader == null) {
            downloader = new AudioRecorder();
            downloader.setListener(new AudioRecorder.ToneSelectListener() {
                @Override
                public void start() {
                }

                @Override
                public void onError() {
                    finishSelection(false);
                }

                @Override
                public void onComplete(String file) {
                    startAudioSend(file);
                }
            });
        }
        // Requires pendingFile. onSaveClicked calls this only when it is non-null.
        downloader.startRecording(pendingFile.getAbsolutePath(), option.getAudioSampleRate());
    }

    private void startAudioSend(String filePath) {
        // Type defaults to 5. Example: a single-channel device with codec other than "AAC" and no
        // G711 support sends the ".pcm" sibling of the path with type 1. A gateway then overrides
        // the type to 105 if it supports the alarm speaker, or to 5 otherwise.
        boolean isG711 = option.getAudioFormatSupport(false, 1) != null;
        int type = 5;
        if (deviceWrapper.getChannelCount() == 1) {
            if (!"AAC".equals(option.getAudioCodec())) {
                filePath = filePath.replace(".aac", ".pcm");
            }
            type = isG711 ? 5 : 1;
        }
        if (deviceWrapper.isGateway()) {
            type = option.getAlarmSpeakerSupport(false) != null ? 105 : 5;
        }
        // Releases any earlier player before a new one is built for this send.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (deviceWrapper.isLvDevice()) {
            bufferSize = 4096;
        }
        VirtualChannel.Builder builder = new VirtualChannel.Builder(device, filePath, bufferSize);
        builder.withType(type);
        if (isG711) {
            builder.withPriority(toneIndex);
        }
        // With the new command set, gateways and NVRs address channel 3 and use the device channel
        // as the group, clamped at 0.
        if (deviceWrapper.isGateway() || deviceWrapper.isNVR() || deviceWrapper.isTouchNVR()) {
            Boolean isNewCommand = option.getNewCommandSupport(false);
            if (isNewCommand != null && isNewCommand) {
                builder.withChannel(3);
                builder.withGroup(Math.max(0, channel));
            }
        }
        audioPlayer = builder.build();
        audioPlayer.setCallback(result -> sendToneToDevice(result));
        audioPlayer.start();
    }

    private void sendToneToDevice(boolean isSuccess) {
        if (isSuccess) {
            // Digests "id_url" exactly as fetchVoiceList does, so loadLocalTone can match this
            // choice later. The tone is stored through bus request 37 before the switch is
            // written.
            String voiceValue = String.valueOf(selectedVoice.getId()) + "_" + selectedVoice.getVoice_url();
            String id = EncryptionUtil.digest(voiceValue.getBytes());
            BusHelper.request(37, null, deviceWrapper.getUID(),
                    toneIndex, id, selectedVoice.getName_cn(), selectedVoice.getName_en(), false,
                    Math.max(0, channel));
            applyToneToDevice();
        } else {
            finishSelection(false);
        }
    }

    public void onSaveClicked() {
        // A previewed server voice must be uploaded first. Otherwise only the switch state is
        // applied.
        if (selectedVoice != null && pendingFile != null) {
            setLoading(false);
            postLoading();
            // 有新的铃声需要更新
            downloadSelectedTone();
        } else {
            applyToneToDevice();
        }
    }

    private void applyToneToDevice() {
        // 开关开关没有变化，无需修改
        if (initialToneEnabled == toneEnabled) {
            finishSelection(true);
            return;
        }
        DeviceOptionEditor editor = option.newEditor();
        // A channel is set only on multi-channel devices. The new or old enable command is chosen
        // by whether option reports new-command support at all.
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        if (option.getNewCommandSupport(false) != null) {
            editor.setWarningToneEnableNew(toneEnabled, deviceWrapper.isGateway());
        } else {
            editor.setWarningToneEnable(toneEnabled, deviceWrapper.isGateway());
        }
        editor.prepare();
        editor.resetSession();
        editor.setCloseAfterFinish(true);
        editor.setWaitResult(true);
        editor.setCallback((instance, pageIndex, funSet, code) ->
                onDeviceSettingResult(instance, pageIndex, funSet, code));
        // A commit result of 0 re-shows the loading indicator while the device answers through
        // onDeviceSettingResult.
        if (editor.commit() == 0) {
            hideLoading();
            postLoading();
        }
    }

    private void onDeviceSettingResult(DeviceInstance instance, int pageIndex, int funSet, int code) {
        finishSelection(code == 0);
    }

    private void playFile(@NonNull File file) {
        String playPath = file.getAbsolutePath();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (mediaPlayer.isPlaying() && playPath.equals(currentPlayPath)) {
            return;
        }
        currentPlayPath = playPath;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentPlayPath);
            // prepare blocks until the file is ready. It runs only after reset and setDataSource,
            // so the player can switch between files.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException ignored) {
        }
    }
}
