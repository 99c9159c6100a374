/*
 * Builds the binding for a dialog layout with a header, two images, four texts and two scrolling
 * button texts, finding each view once and tracking a pending-bind flag. Ten slots are filled from
 * the view tree and cast in a fixed order into the superclass constructor, and then the root is
 * set up and a first bind is requested. The layout has no variables or observable fields, so
 * binding work reduces to setting and clearing the flag.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

public class DeviceDialogX35PermissionManagerBindingImpl extends DeviceDialogX35PermissionManagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_tv, 1);
        sViewsWithIds.put(R.id.permission_icon_iv, 2);
        sViewsWithIds.put(R.id.content_tv, 3);
        sViewsWithIds.put(R.id.permission_first_tv, 4);
        sViewsWithIds.put(R.id.permission_item_iv, 5);
        sViewsWithIds.put(R.id.permission_second_tv, 6);
        sViewsWithIds.put(R.id.permission_tip_tv, 7);
        sViewsWithIds.put(R.id.left_stv, 8);
        sViewsWithIds.put(R.id.right_stv, 9);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DeviceDialogX35PermissionManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root in slot 0 plus the nine IDs mapped to slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DeviceDialogX35PermissionManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order differs from the table: first comes slot 5, the item image, then slots 8 and
        // 9, the two button texts, and slot 1, the header, comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[8]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // Any nonzero value counts as pending, including the all-ones value set by the
                // field initializer.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable is declared for this layout, so the value is dropped and the call still
        // reports success.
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
