/*
 * Binds the 4G Bluetooth discovery layout with no variables: the constructor maps the tree into
 * ten slots and hands them by position to the base class. The dirty flag has one bit, which
 * invalidateAll sets and executeBindings clears. With nothing to bind, a rebind only resets that
 * bit, and hasPendingBindings goes back to false.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class X35MainActivityDevSetting4gBleDiscoverBindingImpl extends X35MainActivityDevSetting4gBleDiscoverBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no child bindings need registering or invalidating.
        sIncludes = null;
        // Nine id-bearing views take slots 1 to 9; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bravora.modulemain.R.id.content_layout, 1);
        sViewsWithIds.put(com.bravora.modulemain.R.id.title_text, 2);
        sViewsWithIds.put(com.bravora.modulemain.R.id.iconTwo, 3);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_4g_sim_card_status, 4);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_4G_status, 5);
        sViewsWithIds.put(com.bravora.modulemain.R.id.imei_icon, 6);
        sViewsWithIds.put(com.bravora.modulemain.R.id.imei_text, 7);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_pixel_key, 8);
        sViewsWithIds.put(com.bravora.modulemain.R.id.tv_pixel_value, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainActivityDevSetting4gBleDiscoverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private X35MainActivityDevSetting4gBleDiscoverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields. Arguments go by position, not by id name: slot 2 (title_text)
        // becomes deviceNameText, slot 9 becomes signalText and slot 8 becomes signalLabelText.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Sets the single dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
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
        // With no observed fields, no field change ever marks this binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Nothing to push into views; clearing the flags is all a rebind does.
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
