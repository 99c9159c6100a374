/*
 * Declares the linkage-check screen binding: a text view, a GL surface view and a GL texture view,
 * each in its own frame, along with four icons and an included title bar. It also holds bindable
 * text and a click listener that the Impl subclass applies. The subclass passes the views into the
 * protected constructor and implements both setters.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;

public abstract class X35MainActivitySettingLinkageCheckBinding extends ViewDataBinding {
    @Bindable
    protected CharSequence mText;
    /**
     * The subclass forwards icon clicks to this listener and reads it each time an icon is
     * clicked.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final JAGLSurfaceView surfaceView;
    @NonNull
    public final FrameLayout surfaceContainer;
    @NonNull
    public final FrameLayout textureContainer;
    @NonNull
    public final GLTextureView textureView;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final ImageView fourthIcon;
    @NonNull
    public final X35MainDevSettingLayoutTitleBarBinding titleBarBinding;

    protected X35MainActivitySettingLinkageCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              AppCompatTextView textView, JAGLSurfaceView surfaceView,
                                              FrameLayout firstFrame, FrameLayout secondFrame,
                                              GLTextureView textureView, ImageView firstIcon,
                                              ImageView secondIcon, ImageView thirdIcon,
                                              ImageView fourthIcon,
                                              X35MainDevSettingLayoutTitleBarBinding titleBarBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.surfaceView = surfaceView;
        // The first frame becomes surfaceContainer and the second becomes textureContainer; the
        // subclass passes linkage_first_frame and linkage_second_frame in that order.
        this.surfaceContainer = firstFrame;
        this.textureContainer = secondFrame;
        this.textureView = textureView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.titleBarBinding = titleBarBinding;
    }

    /**
     * In the subclass, this text is shown as the title bar's title.
     */
    public abstract void setText(@Nullable CharSequence text);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
