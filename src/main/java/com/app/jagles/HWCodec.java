package com.app.jagles;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.listener.StateListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hardware H.264 decoding into an external GL texture, for the players' hardware mode.
 */
public final class HWCodec {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    private HWCodec() {
    }

    /**
     * Told each time a frame has been decoded.
     */
    public interface DecoderCallback {
        void onDecoded();
    }

    /**
     * One decoder on one texture. prepare and configure run on the GL thread; decode feeds it
     * frames, and updateTexImage latches the newest one into textureId.
     */
    public static class HardwareDecoder {

        public int textureId;

        private SurfaceTexture surfaceTexture;
        private Surface surface;
        private MediaCodec codec;
        private int width;
        private int height;
        private boolean configured;
        private volatile boolean frameAvailable;
        private final float[] transform = new float[16];
        private DecoderCallback decoderCallback;
        private StateListener stateListener;
        private MediaPlayer.OnErrorListener errorListener;

        private static MediaCodecInfo.VideoCapabilities findCapabilities() {
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo info : list.getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MIME.equalsIgnoreCase(type)) {
                        return info.getCapabilitiesForType(type).getVideoCapabilities();
                    }
                }
            }
            return null;
        }

        public static boolean isSupported(int width, int height) {
            MediaCodecInfo.VideoCapabilities capabilities = findCapabilities();
            return capabilities != null && capabilities.isSizeSupported(width, height);
        }

        /**
         * The largest frame the device's decoder takes, or null when it has none.
         */
        public static Size getMaxSize() {
            MediaCodecInfo.VideoCapabilities capabilities = findCapabilities();
            if (capabilities == null) {
                return null;
            }
            return new Size(capabilities.getSupportedWidths().getUpper(),
                    capabilities.getSupportedHeights().getUpper());
        }

        public void setDecoderCallback(DecoderCallback callback) {
            decoderCallback = callback;
        }

        public void setStateListener(StateListener listener) {
            stateListener = listener;
        }

        public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
            errorListener = listener;
        }

        public boolean isConfigured() {
            return configured;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Makes the texture and its surface; runs on the GL thread.
         */
        public void prepare() {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture texture) {
                    frameAvailable = true;
                }
            });
            surface = new Surface(surfaceTexture);
        }

        public void configure(int width, int height, boolean keyFrame) throws IOException {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            codec = MediaCodec.createDecoderByType(MIME);
            codec.configure(format, surface, null, 0);
            codec.start();
            this.width = width;
            this.height = height;
            configured = true;
            if (stateListener != null) {
                stateListener.onStateChanged(true, width, height);
            }
        }

        /**
         * Queues one encoded frame and renders whatever the decoder has finished.
         */
        public void decode(byte[] data, int length) {
            if (!configured) {
                return;
            }
            try {
                int input = codec.dequeueInputBuffer(10000);
                if (input >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(input);
                    buffer.clear();
                    buffer.put(data, 0, length);
                    codec.queueInputBuffer(input, 0, length, System.nanoTime() / 1000, 0);
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int output = codec.dequeueOutputBuffer(info, 0);
                while (output >= 0) {
                    codec.releaseOutputBuffer(output, true);
                    if (decoderCallback != null) {
                        decoderCallback.onDecoded();
                    }
                    output = codec.dequeueOutputBuffer(info, 0);
                }
            } catch (IllegalStateException e) {
                if (errorListener != null) {
                    errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        public boolean isFrameAvailable() {
            return frameAvailable;
        }

        public void updateTexImage() {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
        }

        /**
         * Reads the texture transform of the latched frame into matrix, or into the decoder's own
         * when matrix is null.
         */
        public void drawFrame(float[] matrix) {
            if (surfaceTexture != null) {
                surfaceTexture.getTransformMatrix(matrix != null ? matrix : transform);
            }
        }

        /**
         * A picture can only be read back from the renderer's surface, so the decoder reports that
         * it took none.
         */
        public void captureFrame(String path, int type, float scale, int width, int height) {
            if (stateListener != null) {
                stateListener.onStateChanged(false, type, 0);
            }
        }

        public void release() {
            configured = false;
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
                codec = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
        }
    }
}
