package com.bravora.commonutils.mvpbase;

import android.content.Context;

import androidx.annotation.CallSuper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds the view and context weakly, so an attached presenter does not keep a finished screen in
 * memory.
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V>{

    protected WeakReference<V> viewRef;
    protected Reference<Context> contextRef;

    protected abstract void onAttached();

    /**
     * Returns null before attach, after onDestroy2, or once the view has been collected, so
     * callers must check the result.
     */
    public V getView() {
        if (isViewAttached()) {
            return viewRef.get();
        }
        return null;
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public boolean isViewReady() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Called first when the presenter is released (onDestroy2), while view and context are still
     * there.
     */
    public void onDetach() {
    }

    /**
     * Called when the presenter is released, after onDetach and before view and context are let
     * go.
     */
    public void onDestroy() {
    }

    @Override
    @CallSuper
    public void onDestroy2() {
        onDetach();
        onDestroy();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if(contextRef != null){
            contextRef.clear();
            contextRef = null;
        }
    }

    @Override
    public final void attach(V view, Context context) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        onAttached();
    }

    protected Context getContext(){
        // Throws before attach or after onDestroy2, because contextRef is then null; it also
        // returns null once the context has been collected.
        return contextRef.get();
    }

}
