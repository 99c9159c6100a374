package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.app.jagles.view.LoadingMaskCallback;

/**
 * The spinner of one lens of a dual-lens camera: shown while any page of the lens is loading.
 */
public class LensLinkageLoadingView extends FrameLayout implements LoadingMaskCallback {

    private int loadingPages;

    public LensLinkageLoadingView(Context context) {
        this(context, null);
    }

    public LensLinkageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * page is a bit for the page (live, playback...) that started loading.
     */
    public void showLoading(int page) {
        loadingPages |= 1 << page;
        setVisibility(VISIBLE);
    }

    public void hideLoading(int page) {
        loadingPages &= ~(1 << page);
        if (loadingPages == 0) {
            setVisibility(GONE);
        }
    }

    /**
     * As the player's loading mask the lens view follows the loading state only: the page shown
     * and the split mode change nothing.
     */
    @Override
    public void setPage(int page) {
    }

    @Override
    public void onSplitModeChanged(int splitMode, int selectedScreen) {
    }

    @Override
    public boolean isLoadingShow(int screen) {
        return (loadingPages & (1 << screen)) != 0;
    }

    @Override
    public void dismissLoading(int screen) {
        hideLoading(screen);
    }
}
