/*
 * Builds the binding for a dialog layout holding two lists with their titles, an icon, a scan text
 * and two scrolling action texts, finding each view once and then tracking a pending-bind flag.
 * The public constructor maps the tree into twelve slots. The private one casts eleven of them
 * into the superclass constructor, keeps slot 0 as the root layout, tags the root and schedules a
 * first bind. With no variables or observable fields, executeBindings only resets the flag.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

public class DeviceDialogX35WifiListBindingImpl extends DeviceDialogX35WifiListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.wifi_first_tv, 2);
        sViewsWithIds.put(R.id.list_container_ll, 3);
        sViewsWithIds.put(R.id.wifi_icon_iv, 4);
        sViewsWithIds.put(R.id.scan_tv, 5);
        sViewsWithIds.put(R.id.device_list_rv, 6);
        sViewsWithIds.put(R.id.divider_view, 7);
        sViewsWithIds.put(R.id.wifi_second_tv, 8);
        sViewsWithIds.put(R.id.other_list_rv, 9);
        sViewsWithIds.put(R.id.wifi_list_add_tv, 10);
        sViewsWithIds.put(R.id.wifi_list_choose_tv, 11);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout3;

    public DeviceDialogX35WifiListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root in slot 0 plus the eleven IDs mapped to slots 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DeviceDialogX35WifiListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass labels differ from the IDs: slot 3, the list container, becomes the loading
        // layout, and slot 7, the divider, becomes the hint view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.bravora.commonutils.weight.JARecyclerView) bindings[6]
            , (com.bravora.commonutils.weight.JARecyclerView) bindings[9]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[11]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.view.View) bindings[7]
            );
        this.rootLayout3 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's view tag before setRootTag stores this binding on that view.
        this.rootLayout3.setTag(null);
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
            // The lock pairs with the ones in invalidateAll and hasPendingBindings, so all three
            // see one consistent 64-bit value.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
