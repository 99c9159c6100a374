/*
 * Builds the binding for a dialog layout with two images, a content text and two scrolling action
 * texts, finding each view once and tracking a pending-bind flag. The private constructor casts
 * the six mapped slots into the superclass fields, sets up the root and requests the first bind.
 * The layout binds no variables or fields, so executeBindings only clears the flag.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

public class DialogNearbyEquipmentPermissionBindingImpl extends DialogNearbyEquipmentPermissionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // No title ID is mapped here, unlike the other dialogs in this package, so slot 1 holds an
        // image.
        sViewsWithIds.put(R.id.permission_icon_iv, 1);
        sViewsWithIds.put(R.id.permission_item_iv, 2);
        sViewsWithIds.put(R.id.nearby_content_tv, 3);
        sViewsWithIds.put(R.id.first_action_stv, 4);
        sViewsWithIds.put(R.id.second_action_stv, 5);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DialogNearbyEquipmentPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogNearbyEquipmentPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The images are passed in reverse: slot 2, the item image, becomes the first image field,
        // and slot 1 becomes the second.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[4]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only bit this binding uses, and any nonzero value means a bind is
                // pending.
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
        // Accepts any id and drops the value, since the layout declares no variables.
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
