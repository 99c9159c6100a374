/*
 * Declares the night-mode screen binding: it holds the settings RecyclerView and the included
 * title bar binding, plus bindable title and subtitle text that the Impl subclass forwards to that
 * title bar. The subclass fills these fields through the protected constructor and implements both
 * setters.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class X35MainActivityNightModeBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final X35MainDevSettingLayoutTitleBarBinding titleBarBinding;
    /**
     * These fields only hold the latest values; the subclass pushes them into the title bar during
     * its bind pass.
     */
    @Bindable
    protected CharSequence mSubtitle;
    @Bindable
    protected CharSequence mTitle;

    protected X35MainActivityNightModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    FrameLayout flNightModePanel, RecyclerView recyclerView,
                                    X35MainDevSettingLayoutTitleBarBinding titleBarBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleBarBinding = titleBarBinding;
    }

    public abstract void setTitle(@Nullable CharSequence title);
    public abstract void setSubtitle(@Nullable CharSequence subTitle);
}
