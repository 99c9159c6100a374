package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.app.jagles.view.LoadingMaskCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * The spinner over the video area; it keeps its spinner a fixed share of the video size it is told.
 * As the player's loading mask it shows while the selected screen is loading.
 */
public class CustomLoadingView extends FrameLayout implements LoadingMaskCallback {

    private final ProgressBar spinner;
    private final Set<Integer> loadingScreens = new HashSet<>();
    private int selectedScreen;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The spinner is a sixth of the smaller side of the video.
     */
    public void setDisplaySize(int width, int height) {
        int size = Math.max(1, Math.min(width, height) / 6);
        LayoutParams params = (LayoutParams) spinner.getLayoutParams();
        params.width = size;
        params.height = size;
        spinner.setLayoutParams(params);
    }

    /**
     * The spinner covers the whole video area, so the page shown changes nothing; the screens are
     * numbered over all pages.
     */
    @Override
    public void setPage(int page) {
    }

    @Override
    public void onSplitModeChanged(int splitMode, int selectedScreen) {
        this.selectedScreen = selectedScreen;
        refresh();
    }

    @Override
    public boolean isLoadingShow(int screen) {
        synchronized (loadingScreens) {
            return loadingScreens.contains(screen);
        }
    }

    @Override
    public void showLoading(int screen) {
        synchronized (loadingScreens) {
            loadingScreens.add(screen);
        }
        refresh();
    }

    @Override
    public void dismissLoading(int screen) {
        synchronized (loadingScreens) {
            loadingScreens.remove(screen);
        }
        refresh();
    }

    // The player calls from its render thread, so the view changes on the main thread.
    private void refresh() {
        post(() -> setVisibility(isLoadingShow(selectedScreen) ? VISIBLE : GONE));
    }
}
