/*
 * Binds the night-mode screen: it locates a panel, a settings list and an included title bar, and
 * forwards its title and subtitle variables into that title bar. Each setter stores its value,
 * sets its dirty bit under the object lock, announces the property and requests a rebind.
 * executeBindings then snapshots and clears the flags and pushes only the values whose own bit, or
 * the full-refresh bit, is set. The bits are 0x1 for a title bar change, 0x2 for the subtitle, 0x4
 * for the title and 0x8 for a full refresh.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bravora.modulemain.BR;

public class X35MainActivityNightModeBindingImpl extends X35MainActivityNightModeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots, as passed to mapBindings: 0 is the root, 1 the included title bar, 2 the
        // panel and 3 the list.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {com.bravora.modulemain.R.layout.x35_main_dev_setting_layout_title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.fl_night_mode_panel, 2);
        sViewsWithIds.put(com.bravora.modulemain.R.id.setting_recycler_view, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public X35MainActivityNightModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainActivityNightModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the title bar; the casts follow the superclass
        // parameter order of panel, list, then title bar.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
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
                // Plain assignment drops any pending bits; 0x8 on its own makes executeBindings
                // push both the title and the subtitle.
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
            if (BR.subtitle == variableId) {
                setSubtitle((CharSequence) variable);
            }
            else if (BR.title == variableId) {
                setTitle((CharSequence) variable);
            }
            else {
                // Any other id leaves the stored values untouched and returns false.
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable CharSequence Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding and then asks for a rebind; the value reaches the
        // title bar only on the next executeBindings.
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable CharSequence Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitle);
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
                return onChangeTitleBarBinding((com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBarBinding(com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding TitleBarBinding, int fieldId) {
        // Only BR._all from the title bar sets bit 0x1; any other field id returns false.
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
            // pass set bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals outside the lock, so a setter running at this moment may
        // show its new value here and still cause one more pass.
        java.lang.CharSequence mSubtitle = this.mSubtitle;
        java.lang.CharSequence mTitle = this.mTitle;
        // 0xa is the subtitle bit (0x2) or the full refresh (0x8). After only setTitle, dirtyFlags
        // is 0x4: 0x4 & 0xa is 0, so the subtitle is skipped, while 0x4 & 0xc is 4, so the title
        // is pushed.
        if ((dirtyFlags & 0xaL) != 0) {
            this.titleBarBinding.setSubtitle(mSubtitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleBarBinding.setTitle(mTitle);
        }
        // Runs the title bar's own bindings now, so the values just set appear in this same pass.
        executeBindingsOn(titleBarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBarBinding
        flag 1 (0x2L): mSubtitle
        flag 2 (0x4L): mTitle
        flag 3 (0x8L): null
    flag mapping end*/
}
