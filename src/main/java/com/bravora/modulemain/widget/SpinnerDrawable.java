/*
 * Draws a bitmap decoded from a resource, optionally scaled to a given width and height through
 * BitmapUtil, rotated by the inherited progress angle around the bitmap's own centre.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.ProgressDrawable;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.modulemain.R;

public class SpinnerDrawable extends ProgressDrawable {

    private final Bitmap bitmap;

    public SpinnerDrawable(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ga);
    }

    public SpinnerDrawable(Context context, int width, int height) {
        bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ga), width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // save and restore keep the rotation from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.rotate(mProgressDegree, width / 2f, height / 2f);
        canvas.drawBitmap(bitmap, -0, -0, mPaint);
        canvas.restore();
    }

}
