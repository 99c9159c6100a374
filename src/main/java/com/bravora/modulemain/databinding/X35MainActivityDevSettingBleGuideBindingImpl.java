/*
 * Binds the Bluetooth guide layout: seven slots are mapped, the title bar is registered as a child
 * binding, and three setters each store a value, set a dirty bit and request a rebind.
 * executeBindings takes a snapshot of the bits and clears them under the lock, forwards only the
 * changed values into the title bar, then runs the title bar's own pending bindings. Unlike the
 * list screen there is no stub, so the title bar is the only child binding.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class X35MainActivityDevSettingBleGuideBindingImpl extends X35MainActivityDevSettingBleGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots; slot 0 includes the title bar layout into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {com.bravora.modulemain.R.layout.x35_main_dev_setting_layout_title_bar});
        // Five text views with ids fill slots 2 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_error_code_value, 2);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_error_time, 3);
        sViewsWithIds.put(com.bravora.modulemain.R.id.textView, 4);
        sViewsWithIds.put(com.bravora.modulemain.R.id.textView2, 5);
        sViewsWithIds.put(com.bravora.modulemain.R.id.textView3, 6);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public X35MainActivityDevSettingBleGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private X35MainActivityDevSettingBleGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field (the title bar). The text views go by position: guideHeader gets slot
        // 6, descriptionText slot 5, stepOneText slot 3, stepTwoText slot 4 and stepThreeText slot
        // 2.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) bindings[1]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.titleBar);

        setRootTag(root);
        // Sets 0x10 so the first rebind forwards all three values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is shared by every mask in executeBindings and acts as the full-refresh
                // bit.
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
        // A pending rebind in the title bar makes this binding pending too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes BR ids to the setters; this is the way to reach the two setters that the base
        // type does not declare. Unknown ids return false.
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.bravora.modulemain.BR.TITLE_TEXT);
        super.requestRebind();
    }
    /**
     * Not an override: reachable only through the subclass type or setVariable with ICON_DRAWABLE.
     */
    public void setIconDrawable(@Nullable android.graphics.drawable.Drawable IconDrawable) {
        this.iconDrawable = IconDrawable;
        synchronized(this) {
            // Bit 0x8 is tested by mask 0x18 when the rebind runs.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.bravora.modulemain.BR.ICON_DRAWABLE);
        super.requestRebind();
    }
    public void setButtonText(@Nullable CharSequence ButtonText) {
        this.buttonText = ButtonText;
        synchronized(this) {
            // Bit 0x2 is tested by mask 0x12 when the rebind runs.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bravora.modulemain.BR.BUTTON_TEXT);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the child title bar on the same lifecycle as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding TitleBar, int fieldId) {
        // Sets bit 0x1 for TITLE_BAR changes only; no mask below includes 0x1, so no value is
        // forwarded for it.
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
            // Reading and clearing together under the lock means a setter that runs later is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence buttonText = this.buttonText;
        java.lang.CharSequence titleText = this.titleText;
        android.graphics.drawable.Drawable iconDrawable = this.iconDrawable;
        // Example: setButtonText then setIconDrawable leave 0x2 | 0x8 = 0xA; 0x12 & 0xA = 0x2
        // pushes the button text, 0x18 & 0xA = 0x8 pushes the icon, and 0x14 & 0xA = 0 leaves the
        // title untouched.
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
        // Flushes the title bar right away so that values set above appear in this pass.
        executeBindingsOn(titleBar);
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
