/*
 * Declares the privacy-area screen binding: a frame, a GL surface view, a button, a text view, a
 * settings list and an included title bar. It also holds bindable title and subtitle that the Impl
 * subclass forwards to the title bar. The subclass passes the views in through the protected
 * constructor and implements both setters.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.view.JAGLSurfaceView;

public abstract class X35MainActivitySettingPrivacyAreaBinding extends ViewDataBinding {
    /**
     * These fields only hold the stored values; the subclass copies them into the title bar during
     * its bind pass.
     */
    @Bindable
    protected CharSequence title;
    @Bindable
    protected CharSequence subtitle;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final JAGLSurfaceView surfaceView;
    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final X35MainDevSettingLayoutTitleBarBinding titleBarBinding;

    /**
     * The parameter order here fixes the order in which the subclass must pass its mapped slots.
     */
    protected X35MainActivitySettingPrivacyAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              FrameLayout frameLayout, JAGLSurfaceView surfaceView,
                                              AppCompatButton button, AppCompatTextView textView,
                                              RecyclerView recyclerView,
                                              X35MainDevSettingLayoutTitleBarBinding titleBarBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.surfaceView = surfaceView;
        this.button = button;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.titleBarBinding = titleBarBinding;
    }

    public abstract void setTitle(@Nullable CharSequence title);
    public abstract void setSubtitle(@Nullable CharSequence subTitle);
}
