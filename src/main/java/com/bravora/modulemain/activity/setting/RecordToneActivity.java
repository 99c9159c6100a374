package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.app.jagles.audio.AudioTranscoder;
import com.app.jagles.helper.AudioFileSender;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a custom alarm tone (hold the touch area, at most about 10.8 s) or takes one from an
 * audio file, turns it into mono AAC at the device's sample rate (RecordCallback), plays it back
 * and, on save, sends it to the device's tone slot. The result carries "tone_name" and
 * "tone_path". Extras: "uid_key", "channel", "tone_index", "audio_samplerate".
 */
public class RecordToneActivity extends AppCompatActivity {

    static final int REQUEST_SELECT_AUDIO = 1;

    TextView mDescriptionTv;
    TextView mPlayTv;
    TextView mSaveTv;
    TextView mSelectTv;
    ImageView mResetIv;
    CirclePercentView mProcessCpv;
    NestedScrollView mNestedScrollView;

    AudioTranscoder pushRecorder;
    final Handler progressHandler = new Handler(Looper.getMainLooper());
    int sampleRate;

    private String deviceId;
    private int channel;
    private int toneIndex;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    private AudioFileSender fileSender;
    private long recordStart;
    private boolean recorded;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - recordStart;
            mProcessCpv.setProgress((int) Math.min(100, elapsed * 100 / 10800));
            if (elapsed >= 10800) {
                stopRecording();
            } else {
                progressHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_record_tone);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("uid_key");
        channel = intent.getIntExtra("channel", 0);
        toneIndex = intent.getIntExtra("tone_index", 0);
        sampleRate = intent.getIntExtra("audio_samplerate", 8000);
        setTitle(getString(ResourceIds.recordTone));
        resetState();
    }

    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacksAndMessages(null);
        releaseRecorder();
        if (pushRecorder != null) {
            pushRecorder.stop();
            pushRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (fileSender != null) {
            fileSender.stop();
        }
        super.onDestroy();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_tv) {
            play();
        } else if (id == R.id.save_tv) {
            save();
        } else if (id == R.id.select_tv) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("audio/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_SELECT_AUDIO);
        } else if (id == R.id.reset_iv) {
            resetState();
        }
    }

    /**
     * Holding the touch area records; letting go converts what was recorded.
     */
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_AUDIO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToCache(data.getData());
            if (path == null) {
                SimpleToast.showText(this, getString(ResourceIds.STR_OPERATION_FAILED));
            } else {
                startTranscode(path);
            }
        }
    }

    private String copyToCache(Uri uri) {
        String path = FileUtils.getTmpCachePath("PushAudioSystem_select");
        deleteTempFile(path);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startRecording() {
        if (mediaRecorder != null || pushRecorder != null) {
            return;
        }
        String path = FileUtils.getTmpCachePath("PushAudioSystem_record.m4a");
        deleteTempFile(path);
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(sampleRate);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            SimpleToast.showText(this, getString(ResourceIds.STR_OPERATION_FAILED));
            return;
        }
        recordStart = System.currentTimeMillis();
        mProcessCpv.setProgress(0);
        progressHandler.post(progressTask);
    }

    private void stopRecording() {
        progressHandler.removeCallbacks(progressTask);
        if (mediaRecorder == null) {
            return;
        }
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no audio.
            ok = false;
        }
        releaseRecorder();
        if (ok) {
            startTranscode(FileUtils.getTmpCachePath("PushAudioSystem_record.m4a"));
        } else {
            resetState();
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * First pass: decode the recording to PCM; RecordCallback then starts the AAC pass.
     */
    private void startTranscode(String filePath) {
        deleteTempFile(FileUtils.getTmpCachePath("PushAudioSystem.pcm"));
        deleteTempFile(FileUtils.getTmpCachePath("PushAudioSystem.aac"));
        mSelectTv.setEnabled(false);
        pushRecorder = AudioTranscoder.createInstance(true, filePath, null, null);
        pushRecorder.setCallback(new RecordCallback(this, filePath));
        pushRecorder.start();
    }

    /**
     * Back to the start: nothing recorded, only recording and selecting possible.
     */
    void resetState() {
        recorded = false;
        mProcessCpv.setProgress(0);
        mPlayTv.setEnabled(false);
        mSaveTv.setEnabled(false);
        mSelectTv.setEnabled(true);
        mResetIv.setVisibility(View.GONE);
        mDescriptionTv.setText(getString(ResourceIds.recordTone));
    }

    /**
     * The AAC file is ready: it can be played and saved.
     */
    void onRecordDone() {
        pushRecorder = null;
        recorded = new File(FileUtils.getTmpCachePath("PushAudioSystem.aac")).length() > 0;
        if (!recorded) {
            resetState();
            return;
        }
        mProcessCpv.setProgress(100);
        mPlayTv.setEnabled(true);
        mSaveTv.setEnabled(true);
        mSelectTv.setEnabled(true);
        mResetIv.setVisibility(View.VISIBLE);
    }

    private void play() {
        if (!recorded) {
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(FileUtils.getTmpCachePath("PushAudioSystem.aac"));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the tone to the device's slot; only a completed send returns the tone to the caller.
     */
    private void save() {
        if (!recorded) {
            return;
        }
        DeviceWrapper wrapper = deviceId == null ? null : DeviceManager.getInstance().findDeviceByUid(deviceId);
        DeviceInstance device = wrapper == null ? null : wrapper.getDevice();
        if (device == null) {
            SimpleToast.showText(this, getString(ResourceIds.STR_OPERATION_FAILED));
            return;
        }
        final String path = FileUtils.getTmpCachePath("PushAudioSystem.aac");
        mSaveTv.setEnabled(false);
        AudioFileSender.Builder builder = new AudioFileSender.Builder(device, path, 1024);
        builder.setFileType(5);
        builder.setToneIndex(toneIndex);
        fileSender = builder.build();
        fileSender.setOnCompleteListener(success -> runOnUiThread(() -> onSendResult(success, path)));
        fileSender.start();
    }

    private void onSendResult(boolean success, String path) {
        if (isFinishing()) {
            return;
        }
        if (!success) {
            mSaveTv.setEnabled(true);
            SimpleToast.showText(this, getString(ResourceIds.STR_OPERATION_FAILED));
            return;
        }
        Intent data = new Intent();
        data.putExtra("tone_name", getString(ResourceIds.recordTone));
        data.putExtra("tone_path", path);
        data.putExtra("channel", channel);
        setResult(RESULT_OK, data);
        finish();
    }

    final void deleteTempFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
