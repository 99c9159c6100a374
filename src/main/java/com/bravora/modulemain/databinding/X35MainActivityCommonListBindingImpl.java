/*
 * Binds the list screen layout: the constructor maps the inflated tree into five slots and casts
 * them to the base class's view fields. The three setters store a value, set one dirty bit and
 * request a rebind. executeBindings then snapshots and clears the bits, forwards only the changed
 * values into the title bar binding, and finally runs pending bindings on the title bar and on the
 * stub's binding if the stub has been inflated. All reads and writes of mDirtyFlags happen under
 * the instance lock, so setters may run while a rebind is in progress.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

public class X35MainActivityCommonListBindingImpl extends X35MainActivityCommonListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in all; slot 0 (the root) includes the title bar layout, whose binding lands
        // in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {com.bravora.modulemain.R.layout.x35_main_dev_setting_layout_title_bar});
        // The remaining views with ids go to slots 2 to 4, matching the casts in the private
        // constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.contentContainer, 2);
        sViewsWithIds.put(com.bravora.modulemain.R.id.recyclerView, 3);
        sViewsWithIds.put(com.bravora.modulemain.R.id.viewStub, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainActivityCommonListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private X35MainActivityCommonListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which is the title bar binding handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) bindings[1]
            , new ViewStubProxy((ViewStub) bindings[4])
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the title bar as a child binding so that lifecycle and rebinds reach it.
        setContainedBinding(this.titleBar);
        // Lets the stub's binding find this binding as its parent once the stub is inflated.
        this.viewStub.setContainingBinding(this);

        setRootTag(root);
        // Replaces the initial all-ones flags with 0x10, so the first rebind pushes all three
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 appears in every mask used in executeBindings, so a full invalidation
                // forwards title, button text and icon alike.
                mDirtyFlags = 0x10L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child title bar also counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id to the typed setters; any other id leaves every value unchanged and
        // returns false.
        if (com.bravora.modulemain.BR.BUTTON_TEXT == variableId) {
            setButtonText((java.lang.CharSequence) variable);
        }
        else if (com.bravora.modulemain.BR.TITLE_TEXT == variableId) {
            setTitleText((java.lang.CharSequence) variable);
        }
        else if (com.bravora.modulemain.BR.ICON_DRAWABLE == variableId) {
            setIconDrawable((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleText(@Nullable CharSequence TitleText) {
        this.titleText = TitleText;
        synchronized(this) {
            // Bit 0x4 marks the title; the rebind forwards it through mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bravora.modulemain.BR.TITLE_TEXT);
        super.requestRebind();
    }
    @Override
    public void setIconDrawable(@Nullable android.graphics.drawable.Drawable IconDrawable) {
        this.iconDrawable = IconDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bravora.modulemain.BR.ICON_DRAWABLE);
        super.requestRebind();
    }
    @Override
    public void setButtonText(@Nullable CharSequence ButtonText) {
        this.buttonText = ButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bravora.modulemain.BR.BUTTON_TEXT);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included title bar observes the same lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar; other ids report no change.
                return onChangeTitleBar((com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding TitleBar, int fieldId) {
        // Only the TITLE_BAR property sets bit 0x1, and no mask in executeBindings tests that bit,
        // so it marks the binding dirty without forwarding any value.
        if (fieldId == com.bravora.modulemain.BR.TITLE_BAR) {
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
            // Snapshots and clears under the lock; a setter that runs during the rest of this
            // method sets its bit again, so a later rebind picks it up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence buttonText = this.buttonText;
        java.lang.CharSequence titleText = this.titleText;
        android.graphics.drawable.Drawable iconDrawable = this.iconDrawable;
        // Each mask pairs one value bit with the full-invalidation bit 0x10. Example: after
        // setTitleText alone the flags are 0x4; 0x14 & 0x4 = 0x4 forwards the title, while 0x12 &
        // 0x4 and 0x18 & 0x4 are 0, so button text and icon are left alone.
        long flag_4 = 0x12L & dirtyFlags;
        long flag_5 = 0x14L & dirtyFlags;
        long flag_6 = 0x18L & dirtyFlags;
        if (flag_6 != 0) {
            titleBar.setIconDrawable(iconDrawable);
        }
        if (flag_4 != 0) {
            titleBar.setButtonText(buttonText);
        }
        if (flag_5 != 0) {
            titleBar.setTitleText(titleText);
        }
        // Runs the title bar's own pending bindings right away, so the values just set show up in
        // the same pass.
        executeBindingsOn(titleBar);
        // The stub has no binding until it is inflated; only then are its pending bindings run.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): buttonText
        flag 2 (0x4L): titleText
        flag 3 (0x8L): iconDrawable
        flag 4 (0x10L): null
    flag mapping end*/
}
