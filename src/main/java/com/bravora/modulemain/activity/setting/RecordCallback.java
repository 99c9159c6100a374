/*
 * Receives transcoder output chunks and writes them to a temporary cache file: raw PCM while
 * pushRecorder is decoding, otherwise AAC frames each preceded by a 7-byte ADTS header. onData
 * opens the file on the first chunk and stops the recorder once the byte count reaches 3 MiB,
 * while isPastEnd adds up elapsed time in decode mode and ends the pass at 10800 ms. In decode
 * mode, onComplete reads the source track format from filePath, resamples the PCM to 8000 or 16000
 * Hz if needed, reduces it to one channel, converts it to WAV and schedules a RestartEncodeTask
 * after 300 ms. Otherwise onComplete posts SystemRecordDoneTask to the UI thread. channelCount is
 * shared state: onComplete sets it, and onData puts it into each ADTS header.
 */
package com.bravora.modulemain.activity.setting;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.app.jagles.audio.AudioResampler;
import com.app.jagles.audio.AudioTranscoder;
import com.bravora.commonutils.helper.AudioRecordHelper;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordCallback implements AudioTranscoder.TranscodeCallback {

    /**
     * Opened lazily by onData and closed and cleared by onComplete, so each decode pass writes a
     * fresh file.
     */
    FileOutputStream outputStream;
    /**
     * Counts payload bytes plus any ADTS header bytes, and is compared against the 3 MiB stop
     * limit in onData.
     */
    private int bytesWritten = 0;
    private long recordTime = 0;
    private long lastTimestamp = 0;
    final RecordToneActivity activity;
    final String filePath;
    /**
     * Starts at 1 and is replaced by the source track's channel count in onComplete. After a
     * downmix it is set back to 1, so later ADTS headers declare mono.
     */
    private int channelCount;

    RecordCallback(RecordToneActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
        this.channelCount = 1;
    }

    /**
     * The bitrate is sampleRate × scale for one channel. For example, 16000 Hz with scale 16 gives
     * 256000 bps. Mono is stated three ways: in the create call, in the channel count and in the
     * channel mask.
     */
    final MediaFormat buildAacFormat(int scale) {
        String fileType = "audio/mp4a-latm";
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(fileType, activity.sampleRate, 1);
        int bitrate = activity.sampleRate * scale * 1;
        mediaFormat.setString(MediaFormat.KEY_MIME, fileType);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
        return mediaFormat;
    }

    /**
     * Keeps the first channel of each two-channel frame and writes len/2 bytes into outBuffer. For
     * 8-bit audio every even byte is kept. For 16-bit audio the sample pair at bytes 2i and 2i+1
     * goes to out[i] and out[i+1]: i=0 copies in[0..1], and i=2 copies in[4..5] to out[2..3].
     */
    private void downmixChannels(int len, int encoding, byte[] inBuffer, byte[] outBuffer) {
        if (encoding == AudioFormat.ENCODING_PCM_8BIT) {
            for (int i = 0; i < len; i += 2) {
                outBuffer[i/2] = inBuffer[i];
            }
        } else {
            for (int i = 0; i < len / 2; i += 2) {
                int beginIndex = i * 2;
                outBuffer[i] = inBuffer[beginIndex];
                outBuffer[i + 1] = inBuffer[beginIndex + 1];
            }
        }
    }

    @Override
    public void onData(byte[] data) {
        FileOutputStream outputStream;
        byte[] buffer;
        // This is the first chunk since construction or since the last onComplete. An existing
        // file is deleted so data from a previous pass is not appended. The extension follows the
        // current mode.
        if (this.outputStream == null) {
            try {
                String cachePath = activity.pushRecorder.isDecoding() ? FileUtils.getTmpCachePath("PushAudioSystem.pcm") : FileUtils.getTmpCachePath("PushAudioSystem.aac");
                File file = new File(cachePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                this.outputStream = new FileOutputStream(file);
            } catch (Exception e) {
                // If opening fails, the stream stays null and the write below is skipped, but the
                // chunk is still counted toward the limit.
                e.printStackTrace();
            }
        }
        if (this.outputStream != null) {
            try {
                outputStream = this.outputStream;
                if (!activity.pushRecorder.isDecoding()) {
                    buffer = new byte[7];
                    // These are the standard ADTS sampling-frequency indices: 8 for 16000 Hz and
                    // 11 for any other rate, which is treated as 8000 Hz.
                    int sampleIndex = activity.sampleRate == 16000 ? 8 : 11;
                    // The frame length passed in includes the 7 header bytes, so a 300-byte chunk
                    // is declared as 307.
                    activity.pushRecorder.addAdtsHeader(buffer, data.length + 7, 2, sampleIndex, this.channelCount);
                    outputStream.write(buffer);
                    bytesWritten += buffer.length;
                }
                outputStream.write(data);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        bytesWritten += data.length;
        // 3 × 1024 × 1024 = 3145728 bytes. Reaching it stops the recorder whether or not the
        // writes succeeded.
        if (bytesWritten >= (3 * 1024 * 1024)) {
            activity.pushRecorder.stop();
        }
    }

    @Override
    public boolean isPastEnd(long ptsUs) {
        // Only decode mode has a duration limit. Timestamps are in microseconds, and the /1000
        // turns each gap into milliseconds.
        if (activity.pushRecorder.isDecoding()) {
            // A gap is added only when the previous timestamp is nonzero. Math.abs counts a
            // backward jump as elapsed time.
            if (lastTimestamp != 0) {
                recordTime += Math.abs(ptsUs - lastTimestamp) / 1000;
            }
            lastTimestamp = ptsUs;
            if (recordTime >= 10800) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the activity's recorder before posting the reset to the UI thread. Nothing may use
     * pushRecorder after this call.
     */
    public void handleFailure() {
        activity.pushRecorder = null;
        activity.runOnUiThread(new ResetStateTask(this));
    }

    @Override
    public void onComplete() {
        if (activity.pushRecorder.isDecoding()) {
            try {
                // The stream is closed and the counter reset before the PCM file is reprocessed,
                // so all decoded bytes are flushed and the next pass starts from zero.
                if (outputStream != null) {
                    outputStream.close();
                }
                outputStream = null;
                bytesWritten = 0;
                MediaExtractor extractor = new MediaExtractor();
                MediaFormat mediaFormat = null;
                try {
                    extractor.setDataSource(filePath);
                    // The field filePath is the source media. Its first track found by
                    // findTrackIndex supplies the original encoding, channel count and sample
                    // rate. The extractor is released even if this fails.
                    mediaFormat = extractor.getTrackFormat(MediaUtils.findTrackIndex(extractor, true));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    extractor.release();
                }
                if (mediaFormat == null) {
                    handleFailure();
                    return;
                }
                // This local shadows the field: from here on, filePath is the decoded PCM cache
                // file, not the source.
                String filePath = FileUtils.getTmpCachePath("PushAudioSystem.pcm");
                String resamplePath = FileUtils.getTmpCachePath("PushAudioSystem_resample.pcm");
                // The format is assumed to be 16-bit when the track does not state an encoding.
                int encoding = mediaFormat.containsKey(MediaFormat.KEY_PCM_ENCODING) ?
                        mediaFormat.getInteger(MediaFormat.KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
                // Bits per sample: 16 for 16-bit PCM, and 8 for any other encoding. It is passed
                // on to the restart task.
                int scale = encoding == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
                File raw = new File(filePath);
                // Only 16000 Hz is kept. Every other activity rate is targeted as 8000 Hz.
                int sampleRate = activity.sampleRate == 16000 ? 16000 : 8000;
                int originalChannel = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                int originalSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = originalChannel;
                if (originalSampleRate != sampleRate) {
                    activity.deleteTempFile(resamplePath);
                    File resampled = new File(resamplePath);
                    FileInputStream inputStream = new FileInputStream(raw);
                    FileOutputStream outputStream2 = new FileOutputStream(resampled);
                    // the constructor performs the resampling
                    new AudioResampler(inputStream, outputStream2, originalSampleRate, sampleRate, 2, 2, originalChannel, Integer.MAX_VALUE, 0.0d, 0, true);
                    inputStream.close();
                    outputStream2.close();
                    raw.delete();
                    resampled.renameTo(raw);
                }
                // After this block the PCM holds one channel. The downmix assumes two interleaved
                // channels.
                if (channelCount != 1) {
                    String resamplePath2 = FileUtils.getTmpCachePath("PushAudioSystem_single.pcm");
                    File raw2 = new File(resamplePath2);
                    if (raw2.exists()) {
                        raw2.delete();
                    }
                    raw2.createNewFile();
                    FileInputStream inputStream2 = new FileInputStream(raw);
                    FileOutputStream outputStream3 = new FileOutputStream(raw2);
                    // The read buffer is sized by the platform minimum for recording at the target
                    // rate. outBuffer is half of it, because each read is halved by the downmix.
                    int minSize = AudioRecord.getMinBufferSize(sampleRate, 1, encoding);
                    byte[] inBuffer = new byte[minSize];
                    byte[] outBuffer = new byte[(minSize / 2)];
                    while (true) {
                        int len = inputStream2.read(inBuffer);
                        if (len == -1) {
                            break;
                        } else if (channelCount == 1) {
                            outputStream3.write(inBuffer);
                        } else {
                            downmixChannels(len, encoding, inBuffer, outBuffer);
                            outputStream3.write(outBuffer);
                        }
                    }
                    channelCount = 1;
                    inputStream2.close();
                    outputStream3.close();
                    raw.delete();
                    raw2.renameTo(raw);
                }
                String wavPath = FileUtils.getTmpCachePath("PushAudioSystem.wav");
                // The WAV header uses activity.sampleRate, while resampling targeted the
                // 8000/16000 value above.
                AudioRecordHelper.pcmToWav(filePath, wavPath, 1024, activity.sampleRate);
                // The callback is detached before the delayed restart, so the recorder no longer
                // reports into this instance until the restart task sets one.
                activity.pushRecorder.setCallback(null);
                activity.progressHandler.postDelayed(new RestartEncodeTask(this, wavPath, scale, this), 300);
            } catch (IOException e2) {
                e2.printStackTrace();
                handleFailure();
            }
        } else {
            activity.runOnUiThread(new SystemRecordDoneTask(this));
        }
    }
}
