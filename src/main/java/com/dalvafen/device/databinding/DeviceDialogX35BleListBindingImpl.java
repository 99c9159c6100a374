/*
 * Builds the binding for a dialog layout with a title, a close image, a list and two text buttons,
 * finding each view once, and tracks whether a bind pass is pending. The public constructor
 * collects the views into an array, and the private one casts them into the superclass fields,
 * tags the root and requests the first bind. The layout has no variables or observable fields, so
 * a bind pass only clears the dirty flag.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

public class DeviceDialogX35BleListBindingImpl extends DeviceDialogX35BleListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is the array slot that mapBindings fills for that ID, and the casts below
        // read the same slots, so both must change together.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.ble_list_close_btn, 2);
        sViewsWithIds.put(R.id.device_list_rv, 3);
        sViewsWithIds.put(R.id.ble_list_primary_btn, 4);
        sViewsWithIds.put(R.id.ble_list_secondary_btn, 5);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DeviceDialogX35BleListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 for the root, which no ID above claims, and indices 1 to 5 for the
        // five IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeviceDialogX35BleListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.bravora.commonutils.weight.JARecyclerView) bindings[3]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[4]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
