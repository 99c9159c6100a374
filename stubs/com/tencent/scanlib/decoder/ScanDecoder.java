// Stand-in for com.tencent.scanlib.decoder.ScanDecoder of the Tencent QBar scan SDK (not served):
// decodes the camera frames it is given with ZXing, one session at a time, on a worker thread.
// A frame with codes ends in onDecodeSuccess; a frame without one reports status 0 and asks for
// the next shot. Frames of a stopped session are dropped.
package com.tencent.scanlib.decoder;

import android.graphics.Point;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.tencent.scanlib.data.DecodeResult;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.model.ScanResultWithDetect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanDecoder {
    private static final long NEXT_SHOT_DELAY = 100;
    private static final ScanDecoder instance = new ScanDecoder();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile long session;
    private volatile ScanDecodeCallback callback;

    public interface ScanDecodeCallback {
        void onNextShot(long sessionId, long delay);

        void onDecodeResult(long sessionId, DecodeResult result);

        void onDecodeFailure();

        void onDecodeSuccess(long sessionId, List<ScanResultWithDetect> results);
    }

    public static ScanDecoder getInstance() {
        return instance;
    }

    public void startSession(long sessionId, ScanDecodeCallback callback) {
        this.session = sessionId;
        this.callback = callback;
    }

    public void stopSession(long sessionId) {
        if (session == sessionId) {
            session = 0;
        }
    }

    /** Decodes one NV21 camera frame of the given size for the session. */
    public void decodeFrame(final long sessionId, final byte[] frame, final int width, final int height) {
        worker.execute(() -> {
            ScanDecodeCallback cb = callback;
            if (sessionId == 0 || sessionId != session || cb == null) {
                return;
            }
            List<ScanResultWithDetect> results;
            try {
                results = decode(new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false));
            } catch (RuntimeException e) {
                cb.onDecodeFailure();
                cb.onNextShot(sessionId, NEXT_SHOT_DELAY);
                return;
            }
            if (results.isEmpty()) {
                cb.onDecodeResult(sessionId, new DecodeResult(0, null));
                cb.onNextShot(sessionId, NEXT_SHOT_DELAY);
            } else {
                cb.onDecodeSuccess(sessionId, results);
            }
        });
    }

    /** Every code ZXing finds in the picture, with its points in the picture's coordinates. */
    static List<ScanResultWithDetect> decode(LuminanceSource source) {
        List<ScanResultWithDetect> results = new ArrayList<>();
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return results;
        }
        for (Result result : found) {
            List<Point> points = new ArrayList<>();
            if (result.getResultPoints() != null) {
                for (ResultPoint p : result.getResultPoints()) {
                    if (p != null) {
                        points.add(new Point((int) p.getX(), (int) p.getY()));
                    }
                }
            }
            results.add(new ScanResultWithDetect(
                    new ScanResult(result.getBarcodeFormat().name(), result.getText()), points));
        }
        return results;
    }
}
