/*
 * Binds the linkage-check screen and turns clicks on its four icons into calls on one shared click
 * listener. Each icon gets a fixed ClickHandler built with this binding and a source id from 1 to
 * 4, and clicks come back through _internalCallbackOnClick, which reads the current listener field
 * at that moment. The text variable is shown as the title bar's title. The dirty bits are 0x1 for
 * a title bar change, 0x2 for the listener, 0x4 for the text and 0x8 for a full refresh; the icon
 * listeners are attached only on a full refresh.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bravora.modulemain.BR;

public class X35MainActivitySettingLinkageCheckBindingImpl extends X35MainActivitySettingLinkageCheckBinding implements com.bravora.modulemain.generated.callback.ClickHandler.ClickListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: 0 is the root, 1 to 4 are the icons, 5 is the included title bar, and 6 to
        // 10 are the frames, GL views and text view keyed by id below. The icons have no id entry,
        // so mapBindings fills them by their tags.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {5},
            new int[] {com.bravora.modulemain.R.layout.x35_main_dev_setting_layout_title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.linkage_first_frame, 6);
        sViewsWithIds.put(com.bravora.modulemain.R.id.linkage_surface_view, 7);
        sViewsWithIds.put(com.bravora.modulemain.R.id.linkage_second_frame, 8);
        sViewsWithIds.put(com.bravora.modulemain.R.id.linkage_texture_view, 9);
        sViewsWithIds.put(com.bravora.modulemain.R.id.linkage_text_view, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener fourthIconClick;
    @Nullable
    private final android.view.View.OnClickListener firstIconClick;
    @Nullable
    private final android.view.View.OnClickListener secondIconClick;
    @Nullable
    private final android.view.View.OnClickListener thirdIconClick;

    public X35MainActivitySettingLinkageCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private X35MainActivitySettingLinkageCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order: firstIcon receives slot 4, secondIcon
        // slot 1, thirdIcon slot 2 and fourthIcon slot 3.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.app.jagles.view.JAGLSurfaceView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (com.app.jagles.view.GLTextureView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (X35MainDevSettingLayoutTitleBarBinding) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags that mapBindings used to find the four icons.
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.fourthIcon.setTag(null);
        setContainedBinding(this.titleBarBinding);
        setRootTag(root);
        // listeners
        fourthIconClick = new com.bravora.modulemain.generated.callback.ClickHandler(this, 3);
        firstIconClick = new com.bravora.modulemain.generated.callback.ClickHandler(this, 4);
        secondIconClick = new com.bravora.modulemain.generated.callback.ClickHandler(this, 1);
        thirdIconClick = new com.bravora.modulemain.generated.callback.ClickHandler(this, 2);
        // The handlers are assigned before this call, so the bind it schedules finds them set when
        // it attaches them to the icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        titleBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The text variable is keyed by BR.title, so callers set it with the title id, and
            // setText announces its change under that same id.
            if (BR.title == variableId) {
                setText((CharSequence) variable);
            }
            else if (BR.clickListener == variableId) {
                setClickListener((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setText(@Nullable CharSequence Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is set, but executeBindings tests neither it nor any mask that contains it,
            // so nothing is rebound. A new listener takes effect on the next click because the
            // handlers read the field at that time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBarBinding((X35MainDevSettingLayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBarBinding(X35MainDevSettingLayoutTitleBarBinding TitleBarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence mText = this.mText;
        // 0xc is the text bit (0x4) or the full refresh (0x8): after setText alone, 0x4 & 0xc is
        // 4, so the title is pushed.
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleBarBinding.setTitle(mText);
        }
        // Only a full refresh attaches the listeners. After setClickListener alone, dirtyFlags is
        // 0x2 and 0x2 & 0x8 is 0, so the icons keep the handlers already set.
        if ((dirtyFlags & 0x8L) != 0) {
            this.secondIcon.setOnClickListener(secondIconClick);
            this.thirdIcon.setOnClickListener(thirdIconClick);
            this.fourthIcon.setOnClickListener(fourthIconClick);
            this.firstIcon.setOnClickListener(firstIconClick);
        }
        executeBindingsOn(titleBarBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // only the four icon callbacks forward to the listener
        if (sourceId < 1 || sourceId > 4) {
            return;
        }
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        android.view.View.OnClickListener clickListener = this.clickListener;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {

            // Every icon calls the same listener; the clicked view is passed on so the listener
            // can tell the icons apart.
            clickListener.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBarBinding
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): mText
        flag 3 (0x8L): null
    flag mapping end*/
}
