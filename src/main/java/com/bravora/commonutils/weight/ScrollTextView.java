package com.bravora.commonutils.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) when it does not fit, while its list allows it (the
 * listener); a list may stop it while, say, a search field has the focus.
 */
public class ScrollTextView extends AppCompatTextView {

    public interface TextScrollListener {
        /**
         * Whether the texts may scroll now.
         */
        default boolean isFocusAllowed() {
            return isNeedFocus();
        }

        default boolean isNeedFocus() {
            return true;
        }
    }

    private TextScrollListener listener;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setNeedFocusCallBack(TextScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isFocused() {
        return listener == null || listener.isFocusAllowed();
    }
}
