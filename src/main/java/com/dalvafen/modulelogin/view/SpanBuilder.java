/*
 * Styles parts of a fixed string. markText picks the first occurrence of a substring, and each
 * later style call adds a span over that range. The colour and bold setters return this for
 * chaining, while the clickable setters return nothing and so end a chain. Calls made before any
 * markText, or after one that found nothing, add no span.
 */
package com.dalvafen.modulelogin.view;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class SpanBuilder extends SpannableString {
    /**
     * Start stays -1 until a search succeeds, and the guard in every setter relies on this.
     */
    private int start = -1;
    private int end = -1;

    private final String sourceText;

    public SpanBuilder(String text) {
        super(text);
        this.sourceText = text;
    }

    public SpanBuilder setBold(boolean bold) {
        if (start >= 0 && end >= 0) {
            // Passing false still adds a NORMAL style span; it does not remove an earlier bold
            // span on the same range.
            setSpan(new StyleSpan(bold ? Typeface.BOLD : Typeface.NORMAL), start, end,
                    SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

    public void setClickableNoUnderline(@ColorInt final int color, @NonNull final View.OnClickListener listener) {
        if (start >= 0 && end >= 0) {
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    public void setClickableUnderline(@ColorInt final int color, @NonNull final View.OnClickListener listener) {
        if (start >= 0 && end >= 0) {
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, start, end, SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    public SpanBuilder markText(String parted) {
        // Example: in "Agree to Terms", marking "Terms" gives start 9 and end 14. If the text is
        // absent, start is -1 and end is length minus 1, so the start check blocks any styling.
        start = sourceText.indexOf(parted);
        end = start + parted.length();

        return this;
    }

    public SpanBuilder setTextColor(int color) {
        if (start >= 0 && end >= 0) {
            setSpan(new ForegroundColorSpan(color), start, end, SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

}
