/*
 * Builds the binding for a dialog layout with a title, an icon, a list and two scrolling text
 * views, and tracks whether a bind pass is pending. Views are found only once: the public
 * constructor walks the tree into an array of six, and the private one casts each slot into the
 * superclass fields, clears the root tag, registers the binding on the root and asks for a first
 * bind.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

public class DeviceDialogX35BleListOdmBindingImpl extends DeviceDialogX35BleListOdmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.ble_icon_iv, 2);
        sViewsWithIds.put(R.id.device_list_rv, 3);
        sViewsWithIds.put(R.id.ble_first_stv, 4);
        sViewsWithIds.put(R.id.ble_second_stv, 5);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DeviceDialogX35BleListOdmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeviceDialogX35BleListOdmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the title, is passed last, and slots 2 to 5 follow the order of the table above.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.bravora.commonutils.weight.JARecyclerView) bindings[3]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[4]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 under the lock marks a pending bind, and the lock keeps the 64-bit
                // write whole and visible to the thread that later runs executeBindings.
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
            // Nothing is written to the views because no variables or fields are bound, and
            // clearing the flag makes hasPendingBindings return false until the next
            // invalidateAll.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
