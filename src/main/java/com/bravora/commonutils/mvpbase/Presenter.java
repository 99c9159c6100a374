package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * Contract the base screens use: attach is called after view setup, and onDestroy2 when the screen
 * or its view is torn down.
 */
public interface Presenter<V extends MvpView> {

    void attach(V viewRef, Context context);

    void onDestroy2();

    /**
     * Lets the view go; the same release as onDestroy2.
     */
    default void detachView() {
        onDestroy2();
    }

}
