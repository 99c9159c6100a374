/*
 * Binds the privacy-area screen: it locates a frame, a GL surface view, a text view, a settings
 * list, a button and an included title bar, and forwards its title and subtitle variables into
 * that title bar. Each setter stores its value, sets a dirty bit under the lock, announces the
 * property and requests a rebind. executeBindings snapshots and clears the flags, then pushes each
 * value whose own bit or the full-refresh bit is set. The bits are 0x1 for a title bar change, 0x2
 * for the subtitle, 0x4 for the title and 0x8 for a full refresh.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bravora.modulemain.BR;

public class X35MainActivitySettingPrivacyAreaBindingImpl extends X35MainActivitySettingPrivacyAreaBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots, as passed to mapBindings: 0 is the root, 1 the included title bar, and 2 to
        // 6 the views keyed by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {com.bravora.modulemain.R.layout.x35_main_dev_setting_layout_title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.privacy_area_frame, 2);
        sViewsWithIds.put(com.bravora.modulemain.R.id.privacy_area_surface_view, 3);
        sViewsWithIds.put(com.bravora.modulemain.R.id.privacy_area_text_view, 4);
        sViewsWithIds.put(com.bravora.modulemain.R.id.setting_recycler_view, 5);
        sViewsWithIds.put(com.bravora.modulemain.R.id.privacy_area_button, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public X35MainActivitySettingPrivacyAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private X35MainActivitySettingPrivacyAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the title bar. The casts follow the superclass
        // parameter order, so the button in slot 6 is passed before the text view in slot 4 and
        // the list in slot 5.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (com.app.jagles.view.JAGLSurfaceView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.titleBarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending bits with 0x8, which on its own makes
                // executeBindings push both texts.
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
            // The subtitle is keyed by the subtitle id, so callers must use that
            // id.
            if (BR.subtitle == variableId) {
                setSubtitle((CharSequence) variable);
            }
            else if (BR.title == variableId) {
                setTitle((CharSequence) variable);
            }
            else {
                // Any other id leaves the stored values alone and returns false.
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSubtitle(@Nullable CharSequence Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The change is announced under subtitle, matching setVariable.
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable CharSequence Title) {
        this.title = Title;
        synchronized(this) {
            // Bit 0x4 marks only the title, so the subtitle is not pushed again on the next pass
            // unless its own bit is set.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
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
                return onChangeTitleBar((com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding TitleBar, int fieldId) {
        // Only a whole-object change (BR._all) of the title bar sets bit 0x1 and returns true.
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
            // The flags are read and cleared in one locked step, so setter calls made during the
            // pass set bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence subtitle = this.subtitle;
        java.lang.CharSequence title = this.title;
        // 0xc is the title bit (0x4) or the full refresh (0x8). After setSubtitle alone,
        // dirtyFlags is 0x2: 0x2 & 0xc is 0, so the title is skipped, and 0x2 & 0xa is 2, so the
        // subtitle is pushed.
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleBarBinding.setTitle(title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.titleBarBinding.setSubtitle(subtitle);
        }
        // Runs the title bar's own bindings within this pass, so both texts show together.
        executeBindingsOn(titleBarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBarBinding
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): title
        flag 3 (0x8L): null
    flag mapping end*/
}
