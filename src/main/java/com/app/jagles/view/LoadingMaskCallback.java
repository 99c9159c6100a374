package com.app.jagles.view;

/**
 * A loading mask drawn over the player's screens instead of the renderer's own loading
 * animation; screens are numbered over all pages.
 */
public interface LoadingMaskCallback {

    void setPage(int page);

    void onSplitModeChanged(int splitMode, int selectedScreen);

    boolean isLoadingShow(int screen);

    void showLoading(int screen);

    void dismissLoading(int screen);
}
