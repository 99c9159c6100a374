/*
 * Draws a bitmap icon decoded from a drawable resource and overlays a badge near its centre, using
 * one shared Paint for the icon, the badge fill and the badge text. With empty text the badge is a
 * filled dot; otherwise it is a rounded pill sized from the width of the digit "0" and the
 * measured text. The setters only store values, so changes show on the next draw call.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BadgeDrawable extends Drawable {

    private Paint paint;
    private final Bitmap icon;
    private float textSize = 30f;
    @ColorInt
    private int textColor = Color.WHITE;
    @ColorInt
    private int backgroundColor = Color.RED;
    private String text;

    private float padding = 15F;
    private final Rect textBounds;
    private final RectF badgeRect;
    private float offsetY;
    private float offsetX;
    private float dotRadius = 6f;
    /**
     * Half a density-independent pixel expressed in pixels, e.g. 1.5 at density 3, subtracted from
     * the text baseline to lift the text slightly.
     */
    private final float textBaselineOffset;

    public BadgeDrawable(@NonNull Context context, @DrawableRes int resId) {
        icon = BitmapFactory.decodeResource(context.getResources(), resId);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textBounds = new Rect();
        badgeRect = new RectF();
        textBaselineOffset = context.getResources().getDisplayMetrics().density * 0.5f;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * A positive Y offset moves the badge up, because draw subtracts it from the vertical centre,
     * while a positive X offset moves it right.
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * The radius of the dot shown when the badge has no text.
     */
    public void setBadgeRadius(float radius) {
        this.dotRadius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(icon, 0, 0, paint);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // Null or empty text gives a dot centred 6 px right of and 3 px above the icon centre,
        // before offsets.
        if (TextUtils.isEmpty(text)) {
            canvas.drawCircle(icon.getWidth() / 2.0F + 6.0F + offsetX, icon.getHeight() / 2f - 3.0F - offsetY, dotRadius, paint);
        } else {
            paint.getTextBounds("0", 0, "0".length(), textBounds);
            final float textBoundsWidth = textBounds.right - textBounds.left;
            final float textHeightOffset = (paint.getFontMetrics().bottom
                    - paint.getFontMetrics().top) / 2 - paint.getFontMetrics().bottom;
            // With padding 15 and a "0" 16 px wide, the badge is 46 px tall and this radius is 38,
            // more than half the height, so the short ends are fully rounded.
            final float radius = (padding * 4 + textBoundsWidth) / 2;
            final float textWidth = paint.measureText(text);
            badgeRect.left = icon.getWidth() / 2f + offsetX;
            badgeRect.bottom = icon.getHeight() / 2f - offsetY;
            badgeRect.top = badgeRect.bottom - (padding + padding + textBoundsWidth);
            badgeRect.right = padding * 2 + textWidth + badgeRect.left;
            // Keeps the badge at least as wide as it is tall: text 16 px wide gives 30 + 16 = 46,
            // equal to the height, so a circle; text 32 px wide gives a 62 px pill.
            if ((badgeRect.right - badgeRect.left) < badgeRect.bottom - badgeRect.top) {
                badgeRect.right = badgeRect.left + (badgeRect.bottom - badgeRect.top);
            }
            canvas.drawRoundRect(badgeRect, radius, radius, paint);
            final float rectRight = badgeRect.right;
            final float rectLeft = badgeRect.left;
            final float rectBottom = badgeRect.bottom;
            final float rectTop = badgeRect.top;
            paint.setColor(textColor);
            // Centres the text horizontally; the baseline is the badge centre plus half the font
            // box height minus its descent, which centres the font box vertically.
            canvas.drawText(text, rectLeft + (rectRight - rectLeft) / 2 - textWidth / 2,
                    rectTop + (rectBottom - rectTop) / 2 + textHeightOffset - textBaselineOffset, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The filter goes on the shared paint, so it affects the icon as well as the badge.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
