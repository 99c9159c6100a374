/*
 * Implements the settings screen binding. The title bar include is bound as a child binding, and
 * the two view stubs are tracked through their proxies. Invalidation, the pending-bindings check
 * and the lifecycle owner are all forwarded to the title bar. executeBindings then runs the title
 * bar's bindings and those of any stub that has been inflated.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDevSettingDetectAreaBindingImpl extends X35MainDevSettingDetectAreaBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots are mapped: the root at 0, the title bar include at 1, the secondary stub at
        // 2 and the primary stub at 3. The include is registered under index 0, the root view that
        // contains it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {R.layout.x35_main_dev_setting_layout_title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Mapping the stub ids lets mapBindings place each ViewStub in its slot by id.
        sViewsWithIds.put(R.id.secondary_stub, 2);
        sViewsWithIds.put(R.id.primary_stub, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public X35MainDevSettingDetectAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainDevSettingDetectAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the title bar child binding observed in slot 0.
        super(bindingComponent, root, 1
            , (com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        // Registering the title bar as a contained binding routes its changes to onFieldChange
        // slot 0.
        setContainedBinding(this.titleBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Linking each proxy to this binding gives the proxy the containing binding it uses once
        // its stub inflates.
        this.primaryStub.setContainingBinding(this);
        this.secondaryStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Forwarding the call makes the included title bar rebind fully whenever this screen does.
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
        // Pending work in the title bar counts as pending here, even when this binding's own bits
        // are clear.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM ViewModel) {
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets LiveData bound inside the title bar layout follow the same
        // lifecycle.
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
        synchronized(this) {
            // No views here depend on the dirty bits, so the pass just clears them and delegates
            // to the child bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        // A stub that has not been inflated has no binding yet and is skipped.
        if ((primaryStub.getBinding()) != null) {
            executeBindingsOn(primaryStub.getBinding());
        }
        if ((secondaryStub.getBinding()) != null) {
            executeBindingsOn(secondaryStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): all (initial binding)
    flag mapping end*/
}
