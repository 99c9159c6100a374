package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * Shows its texts one after the other, each for three seconds, sliding up.
 */
public class AutoVerticalTextSwitcher extends TextSwitcher {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] texts;
    private int index;
    private boolean scrolling;
    private ScrollTextView.TextScrollListener focusCallBack;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts != null && texts.length > 0) {
                index = (index + 1) % texts.length;
                setText(texts[index]);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoVerticalTextSwitcher(Context context) {
        this(context, null);
    }

    public AutoVerticalTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setSingleLine(true);
            view.setGravity(Gravity.CENTER_VERTICAL);
            return view;
        });
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * The texts to show; the first one shows at once. null or empty shows nothing.
     */
    public void setTextSource(String[] texts) {
        this.texts = texts;
        index = 0;
        setCurrentText(texts != null && texts.length > 0 ? texts[0] : "");
    }

    public String getTextSourceFirst() {
        return texts != null && texts.length > 0 ? texts[0] : null;
    }

    public void setNeedFocusCallBack(ScrollTextView.TextScrollListener callBack) {
        this.focusCallBack = callBack;
    }

    public void startAutoScroll() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    public boolean isAutoScrolling() {
        return scrolling;
    }

    public void startSwitching() {
        startAutoScroll();
    }

    public boolean isSwitching() {
        return isAutoScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }
}
