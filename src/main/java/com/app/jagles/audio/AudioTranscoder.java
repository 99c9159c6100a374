package com.app.jagles.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Turns an audio file into PCM (decoding), or a PCM/WAV file into the given format (encoding, for
 * example AAC), with the platform's codecs, on a thread of its own. Each buffer the codec gives
 * goes to the callback's onData; onComplete follows once the input ends, the callback says the
 * time is past its end, or stop was called.
 */
public class AudioTranscoder {

    /**
     * Receives what the transcoder makes.
     */
    public interface TranscodeCallback {
        void onData(byte[] data);

        /**
         * Whether the input is to end at this presentation time (microseconds).
         */
        boolean isPastEnd(long timestamp);

        void onComplete();
    }

    private static final long TIMEOUT_US = 10000;

    private final boolean decoding;
    private final String path;
    private final String mime;
    private final MediaFormat format;
    private volatile TranscodeCallback callback;
    private volatile boolean stopped;
    private Thread worker;

    private AudioTranscoder(boolean decoding, String path, String mime, MediaFormat format) {
        this.decoding = decoding;
        this.path = path;
        this.mime = mime;
        this.format = format;
    }

    /**
     * decode true: decodes the audio file at path to PCM (mime and format are not used). decode
     * false: encodes the PCM of the WAV file at path to mime with format.
     */
    public static AudioTranscoder createInstance(boolean decode, String path, String mime, MediaFormat format) {
        return new AudioTranscoder(decode, path, mime, format);
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    public boolean isDecoding() {
        return decoding;
    }

    /**
     * Starts the work on its own thread.
     */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    done = decoding ? decode() : encode();
                } catch (Exception e) {
                    e.printStackTrace();
                    done = false;
                }
                TranscodeCallback target = callback;
                if (done && target != null) {
                    target.onComplete();
                }
            }
        }, "AudioTranscoder");
        worker.start();
    }

    /**
     * Ends the input; what the codec still holds is given out, then onComplete.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Writes the 7-byte ADTS header of an AAC frame of packetLen bytes (header included) into
     * packet: profile 2 is AAC LC, freqIdx the sampling frequency index, chanCfg the channels.
     */
    public void addAdtsHeader(byte[] packet, int packetLen, int profile, int freqIdx, int chanCfg) {
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private boolean decode() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat trackFormat = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat candidate = extractor.getTrackFormat(i);
                String type = candidate.getString(MediaFormat.KEY_MIME);
                if (type != null && type.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    trackFormat = candidate;
                    break;
                }
            }
            if (trackFormat == null) {
                return false;
            }
            codec = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
            codec.configure(trackFormat, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputEnded = false;
            while (true) {
                if (!inputEnded) {
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        int size = input == null ? -1 : extractor.readSampleData(input, 0);
                        long time = extractor.getSampleTime();
                        TranscodeCallback target = callback;
                        if (size < 0 || stopped || (target != null && target.isPastEnd(time))) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEnded = true;
                        } else {
                            codec.queueInputBuffer(index, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                if (drain(codec, info)) {
                    return true;
                }
            }
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    private boolean encode() throws IOException {
        MediaCodec codec = null;
        InputStream input = new java.io.BufferedInputStream(new FileInputStream(path));
        try {
            int sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                    ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 8000;
            int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                    ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
            skipWavHeader(input);
            codec = MediaCodec.createEncoderByType(mime);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputEnded = false;
            long bytesRead = 0;
            while (true) {
                if (!inputEnded) {
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(index);
                        byte[] chunk = new byte[buffer == null ? 0 : buffer.remaining()];
                        int size = chunk.length == 0 ? -1 : input.read(chunk);
                        long time = bytesRead * 1000000L / (2L * channels * sampleRate);
                        TranscodeCallback target = callback;
                        if (size <= 0 || stopped || (target != null && target.isPastEnd(time))) {
                            codec.queueInputBuffer(index, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEnded = true;
                        } else {
                            buffer.put(chunk, 0, size);
                            codec.queueInputBuffer(index, 0, size, time, 0);
                            bytesRead += size;
                        }
                    }
                }
                if (drain(codec, info)) {
                    return true;
                }
            }
        } finally {
            if (codec != null) {
                codec.release();
            }
            input.close();
        }
    }

    /**
     * Gives out what the codec has ready; true once it has given its last buffer.
     */
    private boolean drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index < 0) {
                return false;
            }
            ByteBuffer output = codec.getOutputBuffer(index);
            boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            if (output != null && info.size > 0 && !config) {
                byte[] data = new byte[info.size];
                output.position(info.offset);
                output.get(data);
                TranscodeCallback target = callback;
                if (target != null) {
                    target.onData(data);
                }
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
        }
    }

    /**
     * Moves the stream past a RIFF/WAVE header to the start of its data chunk; a file without
     * one is read as plain PCM from its start.
     */
    private static void skipWavHeader(InputStream input) throws IOException {
        if (!input.markSupported()) {
            return;
        }
        input.mark(12);
        byte[] riff = new byte[12];
        if (input.read(riff) != 12 || riff[0] != 'R' || riff[1] != 'I' || riff[8] != 'W') {
            input.reset();
            return;
        }
        byte[] chunk = new byte[8];
        while (input.read(chunk) == 8) {
            int size = (chunk[4] & 0xFF) | (chunk[5] & 0xFF) << 8 | (chunk[6] & 0xFF) << 16 | (chunk[7] & 0xFF) << 24;
            if (chunk[0] == 'd' && chunk[1] == 'a' && chunk[2] == 't' && chunk[3] == 'a') {
                return;
            }
            input.skip(size);
        }
    }
}
