package com.app.jagles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Rewrites a picture file in place as JPEG at the given quality (snapshots kept as thumbnails).
 */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * @param path    the picture file; it is replaced by the compressed JPEG
     * @param quality JPEG quality, 0 to 100
     * @return false when the file can't be decoded or written (the file is then left as it was)
     */
    public static boolean compress(String path, int quality) {
        if (path == null) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        File target = new File(path);
        File temp = new File(path + ".tmp");
        boolean written;
        try (OutputStream out = new FileOutputStream(temp)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        } catch (IOException e) {
            written = false;
        } finally {
            bitmap.recycle();
        }
        if (!written || !temp.renameTo(target)) {
            temp.delete();
            return false;
        }
        return true;
    }
}
