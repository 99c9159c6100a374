/*
 * Decodes a QR code from one still bitmap on its own thread. run tries the image at 0 to 90
 * degrees, then at -15 to -90 degrees, in 15-degree steps. At each angle it tries a grayscale copy
 * and then a black-and-white copy through a QRCodeReader set for UTF-8 and TRY_HARDER. Callers set
 * the bitmap and callback before start; the callback runs on this worker thread with the first
 * result, or null when every attempt fails. The source bitmap is recycled when run ends, and
 * interrupt stops the search and suppresses the callback.
 */
package com.dalvafen.device.activity.scan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 说明：
 *    分割图片识别二维码线程类
 */
public class StaticPictureScanner extends Thread {

    private Bitmap sourceBitmap;
    private ResultCallback callback;

    /**
     * Set by interrupt and checked after each decode attempt and each rotation, so a stop takes
     * effect between attempts rather than inside a decode.
     */
    private boolean interrupted;
    private int bitmapWidth;
    private int bitmapHeight;
    private QRCodeReader qrReader;
    private Map<DecodeHintType, Object> decodeHints;

    /**
     * Judges each pixel by its lowest byte, the blue channel, which after toGrayscale equals the
     * gray level. A value below 96 becomes black; anything else becomes white.
     */
    private static void threshold(@NonNull int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0x000000FF) < 96) {
                pixels[i] = Color.BLACK;
            } else {
                pixels[i] = Color.WHITE;
            }
        }
    }

    /**
     * Copies a cw-wide block of source, whose rows are sw wide, into target as opaque gray pixels,
     * starting at offset. Whenever offset reaches a multiple of cw it jumps ahead by sw - cw. With
     * a one-cell split cw equals sw, so the jump is 0 and the whole image is copied in order. With
     * these weights a white pixel becomes gray level 237.
     */
    private static void toGrayscale(@NonNull int[] source, int sw, int offset,
                                    int cw, @NonNull int[] target) {
        for (int i = 0, len = target.length, pixel; i < len; i++) {
            pixel = (int) ((((source[offset] >> 16) & 0xff) * 0.229)
                    + (((source[offset] >> 8) & 0xff) * 0.587)
                    + ((source[offset] & 0xff) * 0.114));
            target[i] = (0xFF << 24) | (pixel << 16) | (pixel << 8) | pixel;
            offset++;
            if (offset % cw == 0) {
                offset += sw - cw;
            }
        }
    }

    public StaticPictureScanner() {
        // Hints shared by every decode: text is read as UTF-8, and TRY_HARDER trades speed for a
        // more thorough search.
        decodeHints = new EnumMap<>(DecodeHintType.class);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        decodeHints.put(DecodeHintType.TRY_HARDER, true);
        qrReader = new QRCodeReader();
    }

    /**
     * 二值化识别
     */
    private Result decodeBinary(int[] split, int sw, int sh) {
        // Thresholds split in place, so it expects the grayscale pixels that decodeGray left
        // there.
        threshold(split);
        Result decoded = decodePixels(sw, sh, split);
        Log.d("StaticPictureScanner", "decodeBinary: " + (decoded == null ? "failed ~" : "ok!!!"));
        return decoded;
    }

    /**
     * 灰度识别
     */
    private Result decodeGray(int[] source, int sw, int offset, int[] split, int cw, int ch) {
        toGrayscale(source, sw, offset, cw, split);
        Result decoded = decodePixels(cw, ch, split);
        Log.d("StaticPictureScanner", "decodeGray: " + (decoded == null ? "failed ~" : "ok!!!"));
        return decoded;
    }

    /**
     * Any not-found, checksum or format exception from the reader is logged and turned into a null
     * result.
     */
    private Result decodePixels(int sw, int sh, int[] split) {
        RGBLuminanceSource source = new RGBLuminanceSource(sw, sh, split);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(source));
        Result decoded = null;
        try {
            decoded = qrReader.decode(binary, decodeHints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    private Bitmap rotateBitmap(int degree) {
        Bitmap rotateBitmap;
        // Angle 0 returns the source itself instead of a copy; recycleBitmap skips the source
        // unless clearSource is set, so it survives for the next angle. Other angles produce a new
        // filtered bitmap the size of the rotated bounding box.
        if (degree == 0) {
            rotateBitmap = sourceBitmap;
        } else {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(degree);
            rotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                    bitmapWidth, bitmapHeight, rotateMatrix, true);
        }
        return rotateBitmap;
    }

    private Result scanRotated(int degree, int widthSplit, int heightSplit) {
        Result result = null;
        Log.d("StaticPictureScanner", "handleRotateScan: degree = " + degree);
        Bitmap rotateBitmap = rotateBitmap(degree);
        // The rotated copy is recycled right after its scan, whether or not it held a code.
        if (rotateBitmap != null) {
            result = scanBitmap(rotateBitmap, widthSplit, heightSplit);
            recycleBitmap(rotateBitmap, false);
        }
        return result;
    }

    private void updateSize() {
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
    }

    private void recycleBitmap(@NonNull Bitmap bitmap, boolean clearSource) {
        if ((!bitmap.equals(sourceBitmap) || clearSource) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 各种角度下扫描二维码
     */
    private Result scanAllAngles(int widthSplit, int heightSplit) {
        Result result;
        int degree;

        Log.d("StaticPictureScanner",
                "scan() called " + "with: widthSplit = [" + widthSplit + "], " + "heightSplit = ["
                        + heightSplit + "]");

        // Seven angles from 0 to 90 are tried before six from -15 to -90, 13 attempts at most. The
        // loop stops at the first result or once interrupted.
        for (degree = 0; degree <= 90; degree += 15) {
            result = scanRotated(degree, widthSplit, heightSplit);
            if (interrupted || result != null) {
                return result;
            }
        }

        for (degree = -15; degree >= -90; degree -= 15) {
            result = scanRotated(degree, widthSplit, heightSplit);
            if (interrupted || result != null) {
                return result;
            }
        }

        return null;
    }

    private Result scanBitmap(Bitmap bitmap, int widthSplit, int heightSplit) {
        int[] pixels;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.d("StaticPictureScanner", "scanBitmap: width = " + width + ", height = " + height);

        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        return scanSplitBitmap(pixels, width, widthSplit, height, heightSplit);
    }

    /**
     * 从分割bitmap里扫码 [各种识别方式]
     */
    private Result scanSplitBitmap(int[] pixels, int width, int widthSplit, int height,
                                   int heightSplit) {
        Result result = null;
        // Cells are width / widthSplit by height / heightSplit, so pixels left over from uneven
        // division are never scanned. run passes 1 and 1, giving one cell that covers the whole
        // image at offset 0.
        int cw = width / widthSplit;
        int ch = height / heightSplit;
        int[] cp = new int[cw * ch];
        for (int y = 0; y < heightSplit; y++) {
            for (int x = 0; x < widthSplit; x++) {
                int times = y * widthSplit + x;
                Log.d("StaticPictureScanner", "scanSplitBitmap: times = " + times);
                int offset = y * widthSplit * cp.length + x * cw;
                // Grayscale decoding comes first; only if it fails is the same buffer thresholded
                // and tried again.
                result = decodeGray(pixels, width, offset, cp, cw, ch);
                if (result == null) {
                    result = decodeBinary(cp, cw, ch);
                }
                if (interrupted || result != null) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void interrupt() {
        // The flag is set as well because the scan loops check it rather than the thread's
        // interrupt status.
        super.interrupt();
        interrupted = true;
    }

    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Everything here runs on the scanner thread, so the callback is called off the UI thread,
        // and it is skipped after interrupt.
        super.run();
        updateSize();

        Result result = scanAllAngles(1, 1);
        // The source is recycled even when no code was found, so the caller must not use the
        // bitmap after start.
        recycleBitmap(sourceBitmap, true);

        if (interrupted) {
            Log.d("StaticPictureScanner", "run: stop !");
        } else if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public synchronized void start() {
        // Without a bitmap, start does nothing: the thread never runs and no callback arrives.
        if (sourceBitmap != null) {
            super.start();
        }
    }

    public interface ResultCallback {
        void onResult(Result result);
    }

}
