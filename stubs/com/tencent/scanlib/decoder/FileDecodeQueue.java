// Stand-in for com.tencent.scanlib.decoder.FileDecodeQueue of the Tencent QBar scan SDK (not
// served): decodes a picked picture with ZXing on a worker thread. The picture is kept in
// ScanResultCache for the selection screen; the callback gets the request id and every code found
// (an empty list when none is found or the picture can't be read).
package com.tencent.scanlib.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.RGBLuminanceSource;
import com.tencent.scanlib.model.ScanResultWithDetect;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.ScanResultCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDecodeQueue {
    private static final int MAX_SIDE = 1600;
    private static final FileDecodeQueue instance = new FileDecodeQueue();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface FileDecodeCallBack {
        void afterDecode(long requestId, List<ScanResultWithDetect> results);
    }

    public static FileDecodeQueue getInstance() {
        return instance;
    }

    public void addDecodeTask(Context context, final long requestId, final Uri uri, final FileDecodeCallBack callBack) {
        final Context appContext = context.getApplicationContext();
        worker.execute(() -> {
            List<ScanResultWithDetect> results = Collections.emptyList();
            try {
                Bitmap bitmap = load(appContext, uri);
                if (bitmap != null) {
                    ScanResultCache.getInstance().cacheBitmap(bitmap);
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    results = ScanDecoder.decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
                }
            } catch (IOException e) {
                Logger.getInstance().error("FileDecodeQueue", "cannot read " + uri + ": " + e);
            }
            callBack.afterDecode(requestId, results);
        });
    }

    /** The picture, sampled down until its long side is at most MAX_SIDE px. */
    private static Bitmap load(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
