package com.bradelor.moduleperson.zxing.android;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes one bitmap (a picture from the album) on its own thread; the callback gets the code, or
 * null when the picture holds none.
 */
public class BitmapDecodeThread extends Thread {

    private Bitmap bitmap;
    private DecodeCallback callback;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    /**
     * The code in the bitmap, or null
     */
    public static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void run() {
        Result result = decode(bitmap);
        if (callback != null) {
            callback.onDecoded(result);
        }
    }

    public interface DecodeCallback {
        void onDecoded(Result result);
    }
}
