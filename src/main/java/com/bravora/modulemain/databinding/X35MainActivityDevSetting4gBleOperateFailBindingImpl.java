/*
 * Binds the 4G Bluetooth operation failure layout, which has no variables: the constructor maps
 * the tree into nine slots and passes them by position to the base class. A single dirty bit is
 * set by invalidateAll and cleared by executeBindings, which has nothing else to do, so a rebind
 * just clears the pending state.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class X35MainActivityDevSetting4gBleOperateFailBindingImpl extends X35MainActivityDevSetting4gBleOperateFailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no child bindings exist.
        sIncludes = null;
        // Eight id-bearing views take slots 1 to 8 below the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.content_layout, 1);
        sViewsWithIds.put(com.bravora.modulemain.R.id.title_text, 2);
        sViewsWithIds.put(com.bravora.modulemain.R.id.iconTwo, 3);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_message, 4);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_error_code, 5);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_error_code_value, 6);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_error_time, 7);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_error_time_value, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainActivityDevSetting4gBleOperateFailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private X35MainActivityDevSetting4gBleOperateFailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Fields are filled by position, not by matching names: messageText
        // gets slot 2, codeText slot 8, timeText slot 3, cancelText slot 4, confirmText slot 7,
        // errorCodeValueText slot 6 and errorCodeText slot 5.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Marks the single flag so the first frame runs a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never reports a change.
        return false;
    }


    @Override
    protected void executeBindings() {
        // No expressions to evaluate; clearing the flag makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
