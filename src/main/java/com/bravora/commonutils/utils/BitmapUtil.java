/*
 * Decodes, crops, pads, rearranges, rounds, blurs, scales and saves Android bitmaps through static
 * helpers that take a bitmap and return a new one. The file-level routines chain these:
 * padFileTo16x9 and stackFileHalves check the path, decode through decodeFileIfMemoryAllows,
 * transform the pixels, and overwrite the same path as JPEG via saveBitmapAsJpeg.
 * decodeFileIfMemoryAllows asks hasEnoughMemory before a full decode. cropCenterTo4x3 and
 * toRoundedCorners may recycle their input, so callers must stop using the bitmap they passed in;
 * the padding and stacking routines leave it alone. The methods after the divider only forward to
 * the main ones under other names.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BitmapUtil {

    /**
     * Runs the RenderScript blur intrinsic from the input into a fresh ARGB_8888 bitmap of the
     * same size, leaving the input unchanged and unrecycled. Null or recycled input is returned as
     * is, so callers may get back the very object they passed. The radius reaches setRadius
     * unchanged here; the int overload at the end clamps it.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null || bitmap.isRecycled())
            return bitmap;

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, outBitmap);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        // The blur writes into the output Allocation, not the bitmap, so this copy is what fills
        // outBitmap; it has to run before destroy releases the RenderScript context.
        output.copyTo(outBitmap);
        renderScript.destroy();

        return outBitmap;
    }

    /**
     * 居中裁剪bitmap的左右两边，保留4:3的区域
     */
    public static Bitmap cropCenterTo4x3(@NonNull Bitmap bitmap) {
        // A recycled bitmap is returned untouched instead of reading its pixels; a null bitmap
        // throws on this call.
        if (bitmap.isRecycled()) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scale = width * 1.0F / height;

        // Exact float comparison: only sizes whose quotient equals the float 4/3, such as
        // 1440x1080, skip the crop and return the input itself.
        if (scale == 4F / 3F) {
            return bitmap;
        }

        // Keeps the full height and takes a 4:3 width from the middle. Example: 1920x1080 gives
        // cropWidth 1440 and offset (1920-1440)/2 = 240, so columns 240 to 1679 are kept.
        int cropWidth =  (int) ((4F / 3F) * height);
        int offset = (int) ((width - cropWidth) / 2F);

        // An image narrower than 4:3 cannot be cut to it: 1080x1080 gives cropWidth 1440 > 1080
        // and offset -180, so null is returned and the input is neither cropped nor recycled.
        if (offset < 0 || cropWidth > width || height < 0) {
            return null;
        }
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, offset, 0, cropWidth, height);
        // The input is recycled only when createBitmap produced a different object, so the
        // returned bitmap is never a recycled one; callers must drop their reference to the input.
        if (!bitmap.equals(resizeBitmap)) {
            bitmap.recycle();
        }
        bitmap = resizeBitmap;
        return bitmap;
    }

    /**
     * Renders the drawable at its intrinsic size onto a new ARGB_8888 canvas; setBounds must come
     * before draw or the drawable paints into whatever bounds it had. An intrinsic size of -1
     * makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Estimates heap still obtainable: the most the VM may grow to, minus what is in use
     * (allocated minus free). Example: max 256 MB, total 100 MB, free 20 MB leaves 256 - 80 = 176
     * MB to compare with the request.
     */
    public static boolean hasEnoughMemory(int requiredMemoryBytes) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();

        long usedMemory = totalMemory - freeMemory;
        long remainingMemory = maxMemory - usedMemory;

        return remainingMemory >= requiredMemoryBytes;
    }

    public static Bitmap decodeFileIfMemoryAllows(String pathName) {
        // 获取文件的宽高信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, giving the
        // size the memory check needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // 计算所需的内存大小
        int width = options.outWidth;
        int height = options.outHeight;
        // Four bytes per pixel as for ARGB_8888; a 4000x3000 photo needs 48,000,000 bytes. The
        // product is an int, so it holds only while width*height stays under about 536 million
        // pixels.
        int requiredMemoryBytes = width * height * 4;  // 假设每个像素占用4个字节

        if (hasEnoughMemory(requiredMemoryBytes)) {
            // 许可解码图片

            options.inJustDecodeBounds = false;
            // The same options object is reused with inJustDecodeBounds cleared, so this second
            // call returns full-size pixels; a null result thus means too little heap or a failed
            // decode.
            return BitmapFactory.decodeFile(pathName, options);
        } else {
            // 可用内存不足，无法解码图片
            return null;
        }
    }

    /**
     * Downsamples by inSample only when the image is wider than maxWidthLimit. Example: limit 1080
     * and inSample 4 decode a 4000-wide image at sample 4 but an 800-wide one at full size; a
     * limit of 0 or below applies inSample to every image, and a non-positive inSample means full
     * size.
     */
    public static Bitmap decodeSampledFile(String file, int inSample, int maxWidthLimit) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file, opts);
        // A width of zero after the bounds pass is taken as an unreadable file, and null is
        // returned without a full decode.
        if (opts.outWidth == 0) {
            return null;
        }

        int sample;
        if (maxWidthLimit > 0 && opts.outWidth <= maxWidthLimit) {
            sample = 1;
        } else if (inSample > 0) {
            sample = inSample;
        } else {
            sample = 1;
        }
        // inJustDecodeBounds must be cleared on the reused options, otherwise this last decode
        // would again return no pixels.
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file, opts);
    }

    /**
     * Null context or an undecodable resource gives null; otherwise the freshly decoded bitmap
     * goes to toRoundedCorners, which recycles it, so no other reference to it exists.
     */
    public static Bitmap decodeRoundedResource(Context context, @DrawableRes int resId, float cornerRadius) {
        if (context == null) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }

        return toRoundedCorners(bitmap, cornerRadius);
    }

    /**
     * 给bitmap添加圆角
     */
    public static Bitmap toRoundedCorners(@NonNull Bitmap bitmap, float radius) {
        // A recycled input is returned as is, since its pixels can no longer be read.
        if (bitmap.isRecycled()) {
            return bitmap;
        }

        // An anti-aliased rounded rectangle is first drawn as a mask on a transparent canvas the
        // size of the input; corners outside the radius stay transparent.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 将原始图像绘制在画布上（圆角背景上）
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps each source pixel only where the mask has coverage; using the same rect for
        // source and destination draws the bitmap 1:1.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The input's pixels are freed here; callers must use only the returned bitmap.
        bitmap.recycle();

        return outputBitmap;
    }

    /**
     * Writes JPEG at quality 100, creating or overwriting outPath. Returns false for null,
     * recycled or empty-path input and for any exception while opening, compressing or closing;
     * true whenever no exception was thrown.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String outPath) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(outPath)) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Rewrites an image file in place as a 16:9 image with black bars. A missing path or file, or
     * a decode refused for memory, leaves the file untouched; otherwise it is saved as JPEG at the
     * same path whatever its original format, and the save result is not reported.
     */
    public static void padFileTo16x9(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File inFile = new File(filePath);
        if (!inFile.exists()) {
            return;
        }

        Bitmap bitmap = BitmapUtil.decodeFileIfMemoryAllows(filePath);
        if (bitmap == null) {
            return;
        }

        Bitmap pad16x9Bitmap = BitmapUtil.padBitmapTo16x9(bitmap);
        BitmapUtil.saveBitmapAsJpeg(pad16x9Bitmap, filePath);
    }

    /**
     * 将图像的上下两半左右拼接为一张，并写回原文件
     */
    public static void stackFileHalves(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File inFile = new File(filePath);
        if (!inFile.exists()) {
            return;
        }

        Bitmap bitmap = BitmapUtil.decodeFileIfMemoryAllows(filePath);
        if (bitmap == null) {
            return;
        }

        // Same guards and decode as padFileTo16x9; the file is then replaced by the stacked
        // layout, saved as JPEG at the same path.
        Bitmap stackedBitmap = BitmapUtil.stackBitmapHalves(bitmap);
        BitmapUtil.saveBitmapAsJpeg(stackedBitmap, filePath);
    }

    //如果输入非16：9的bitmap，居中放置并用不透明的黑色填充到16：9返回
    public static Bitmap padBitmapTo16x9(Bitmap bitmap) {
        // Works on raw pixel bytes: the source is copied out, each row is placed into a larger
        // zeroed buffer, and a new bitmap is built from it; the input is not recycled. Any
        // Throwable is swallowed and the variable is returned as it stands, so a failure before
        // the new bitmap exists gives back the input.
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] bytes = byteBuffer.array();
            // Byte count at 4 bytes per pixel, so the expression totalBytes / (width*height) used
            // below always equals 4.
            int totalBytes = bitmap.getWidth() * bitmap.getHeight() * 4;

            //计算要填充的bitmap的宽高（按填充到16：9）
            int pad16x9Width;
            int pad16x9Height;
            int marginLeft = 0;
            int marginTop = 0;
            // Taller than 16:9 keeps the height and widens: 1280x960 gives 960*16/9 = 1706 > 1280,
            // target 1706x960, marginLeft (1706-1280)/2 = 213. Otherwise the width stays: 2000x500
            // becomes 2000x1125 with marginTop 312, and 1920x1080 stays 1920x1080 with no margins.
            if ((int) (bitmap.getHeight() * 16.0 / 9.0) > bitmap.getWidth()) {
                pad16x9Height = bitmap.getHeight();
                pad16x9Width = (int) (pad16x9Height * 16.0 / 9.0);
                //左右都填充这么多
                marginLeft = (pad16x9Width - bitmap.getWidth()) / 2;
            } else {
                pad16x9Width = bitmap.getWidth();
                pad16x9Height = (int) (pad16x9Width * 9.0 / 16.0);
                //上下都填充这么多
                marginTop = (pad16x9Height - bitmap.getHeight()) / 2;
            }

            // New byte arrays are zero, so every pixel the row copy does not overwrite ends up
            // black once its alpha byte is set to 255.
            byte[] pad16x9Bytes = new byte[(totalBytes / (bitmap.getWidth() * bitmap.getHeight()))
                    * (pad16x9Width * pad16x9Height)];

            //将alpha通道设置为不透明
            for (int i = 0; i + 3 < pad16x9Bytes.length; i = i + 4) {
                pad16x9Bytes[i + 3] = (byte) 255;
            }
            //逐行拷贝原始bitmap的像素
            for (int i = 0; i < bitmap.getHeight(); i++) {
                // Source row i starts at i*width*4 and lands at target row marginTop+i, shifted by
                // marginLeft pixels. In the 1280x960 example row 0 goes to byte 213*4 = 852 and
                // row 1 to 1706*4 + 852 = 7676.
                System.arraycopy(bytes, totalBytes / bitmap.getHeight() * i + 0, pad16x9Bytes, (totalBytes / (bitmap.getWidth()
                        * bitmap.getHeight())) * pad16x9Width * i
                        + (totalBytes / (bitmap.getWidth() * bitmap.getHeight())) * marginLeft
                        + (totalBytes / (bitmap.getWidth() * bitmap.getHeight())) * pad16x9Width * marginTop, totalBytes
                        / bitmap.getHeight());
            }

            //根据bytes重新创建bitmap
            bitmap = Bitmap.createBitmap(pad16x9Width, pad16x9Height, Bitmap.Config.ARGB_8888);
            // flip resets the position to 0 after put, so copyPixelsFromBuffer reads from the
            // start of the padded bytes.
            byteBuffer = ByteBuffer.allocate(pad16x9Bytes.length);
            byteBuffer.put(pad16x9Bytes);
            byteBuffer.flip();
            bitmap.copyPixelsFromBuffer(byteBuffer);
        } catch (Throwable e) {
        }
        return bitmap;
    }


    //将bitmap的上下两半左右拼接成两倍宽度，再上下填充到16:9
    public static Bitmap stackBitmapHalves(Bitmap bitmap) {
        // Places the top and bottom halves side by side in a canvas twice as wide, centred
        // vertically in a 16:9 frame with opaque black above and below. Example: 640x480 gives a
        // 1280x720 target whose 1280x240 strip starts at row (720-240)/2 = 240. Exceptions are
        // swallowed as in padBitmapTo16x9, and the input is not recycled.
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] originBytes = byteBuffer.array();
            int totalBytes = bitmap.getWidth() * bitmap.getHeight() * 4;

            //计算要拼接的bitmap的宽高
            int dstWidth;
            int dstHeight;
            int marginLeft;
            int marginTop;
            dstWidth = bitmap.getWidth() * 2;
            dstHeight = (int) (dstWidth * 9.0 / 16.0);
            // When half the height exceeds dstHeight, as for 100x1000 (dstHeight 112), marginTop
            // goes negative, the first copy throws, and the input comes back unchanged.
            marginTop = (dstHeight - bitmap.getHeight() / 2) / 2;
            marginLeft = 0;

            byte[] dstBytes = new byte[(int) (dstWidth * dstHeight * 4.0f)];

            //将alpha通道设置为不透明
            for (int i = 0; i + 3 < dstBytes.length; i = i + 4) {
                dstBytes[i + 3] = (byte) 255;
            }
            //填充像素数据
            int copyLen;
            int startCopyIndex;
            int sourceBytesPerRow;
            // Offset of the first bottom-half row: h/2 rows plus, for odd heights, the middle row.
            // For h = 480 that is 240 rows; for h = 5 it is 3 rows, so rows 0 and 1 pair with rows
            // 3 and 4.
            copyLen = (bitmap.getHeight() - bitmap.getHeight() / 2) * bitmap.getWidth() * 4;
            // The row stride is width*4. For an odd height the middle row is skipped.
            sourceBytesPerRow = bitmap.getWidth() * 4;
            startCopyIndex = 0;
            // A target row is 2*width*4 bytes, so marginTop target rows span
            // marginTop*sourceBytesPerRow*2 bytes; marginLeft is 0 and adds nothing.
            int startIndex = marginLeft + marginTop * sourceBytesPerRow * 2;
            //原bitmap上半部分的每一行放到新行的左半边
            //原bitmap下半部分的每一行放到新行的右半边
            for (int i = 0; i < bitmap.getHeight() / 2; i++) {
                // Target row i holds chunks 2i and 2i+1 of width*4 bytes: the first copy fills its
                // left half with top row i, the second its right half with the matching bottom
                // row.
                System.arraycopy(originBytes, startCopyIndex + i * sourceBytesPerRow, dstBytes, startIndex + i * 2 * sourceBytesPerRow,
                        sourceBytesPerRow);
                System.arraycopy(originBytes, startCopyIndex + copyLen + i * sourceBytesPerRow, dstBytes, startIndex + (i * 2 + 1) * sourceBytesPerRow,
                        sourceBytesPerRow);
            }

            //根据bytes重新创建bitmap
            bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            byteBuffer = ByteBuffer.allocate(dstBytes.length);
            byteBuffer.put(dstBytes);
            byteBuffer.flip();
            bitmap.copyPixelsFromBuffer(byteBuffer);
        } catch (Throwable t) {
        }
        return bitmap;

    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {

        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Separate x and y factors, so the aspect ratio changes unless the new size keeps it.
        // Example: 200x100 to 100x100 gives 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The matrix is applied to the whole source rectangle, and the true flag turns on
        // filtering while scaling.
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    // ---- the same work under the names the settings screens use ----

    public static Bitmap decodeFile(String file, int inSample, int maxWidthLimit) {
        // Same result as decodeSampledFile, as is decodeSampledBitmap below.
        return decodeSampledFile(file, inSample, maxWidthLimit);
    }

    public static Bitmap decodeSampledBitmap(String file, int inSample, int maxWidthLimit) {
        return decodeSampledFile(file, inSample, maxWidthLimit);
    }

    /**
     * Keeps the middle 4:3 of the picture.
     */
    public static Bitmap trimBitmap(@NonNull Bitmap bitmap) {
        // Delegates to cropCenterTo4x3, so the input may be recycled and null comes back for
        // images narrower than 4:3.
        return cropCenterTo4x3(bitmap);
    }

    /**
     * This overload crops to the centred 4:3 region like trimBitmap and does not resize; the
     * three-argument scaleBitmap resizes.
     */
    public static Bitmap scaleBitmap(@NonNull Bitmap bitmap) {
        return cropCenterTo4x3(bitmap);
    }

    public static Bitmap roundCorners(@NonNull Bitmap bitmap, int radius) {
        // The int radius widens to float; toRoundedCorners recycles the input.
        return toRoundedCorners(bitmap, radius);
    }

    /**
     * Blurs the picture by the radius in pixels (kept within 1 to 25).
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        // Uses the context from AppContext and clamps the radius: 40 becomes 25, and 0 or a
        // negative becomes 1.
        return blurBitmap(com.bravora.commonutils.AppContext.getContext(), bitmap, Math.max(1, Math.min(25, radius)));
    }
}
