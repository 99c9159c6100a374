/*
 * Binds one X35SettingItem to a settings row. The item's title and right text go to the two text
 * views, and its clickable and visibility values go to the root ConstraintLayout. Setters and the
 * item's own change notices only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes those bits and rewrites only the views they cover.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;

public class X35MainDeviceSettingSectionBindingImpl extends X35MainDeviceSettingSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public X35MainDeviceSettingSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array from the tagged views: slot 0 is the root layout, 1 the
        // title and 2 the right text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private X35MainDeviceSettingSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightText.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        // Moves the property listener to this item under local field 0, so the item's own change
        // notices reach onFieldChange. A null item only drops the old registration.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed. Returning true tells the base class that the
        // change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Turns the item's property id into its dirty bit; for example, a BR.title change sets 0x8 so
     * that only the title view is rewritten. Unknown ids return false and cause no rebind.
     */
    private boolean onItemChanged(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        if (fieldId == BR.item) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.clickable) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.visibility) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A setter that runs during this pass
        // therefore sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemVisibility = 0;
        java.lang.CharSequence itemTitle = null;
        boolean itemRightTextEmpty = false;
        int itemRightTextVisibility = 0;
        boolean itemClickable = false;
        java.lang.CharSequence itemRightText = null;
        com.bravora.modulemain.pojo.X35SettingItem Item = this.item;

        // 0x3f covers every property bit plus the full-rebind bit. Each mask below joins one
        // property bit with 0x1 (item replaced) and 0x20 (full rebind).
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x29L) != 0)) {
                    if (Item != null) {
                        // read item.title
                        itemTitle = Item.getTitle();
                    }
            }
            if (((dirtyFlags & 0x25L) != 0)) {
                    if (Item != null) {
                        // read item.visibility
                        itemVisibility = Item.getVisibility();
                    }
            }
            if (((dirtyFlags & 0x23L) != 0)) {
                    if (Item != null) {
                        // read item.clickable
                        itemClickable = Item.isClickable();
                    }
            }
            // Example: the item reports a rightText change, so dirtyFlags is 0x10. 0x10 & 0x31 is
            // nonzero, so the right text and its visibility are refreshed. 0x10 & 0x29, 0x25 and
            // 0x23 are all zero, so the title, visibility and clickable state are left alone.
            if (((dirtyFlags & 0x31L) != 0)) {
                    if (Item != null) {
                        // read item.rightText
                        itemRightText = Item.getRightText();
                    }


                    // read android.text.TextUtils.isEmpty(item.rightText)
                    itemRightTextEmpty = android.text.TextUtils.isEmpty(itemRightText);
                if((dirtyFlags & 0x31L) != 0) {
                    if(itemRightTextEmpty) {
                            // 0x40 and 0x80 only record the branch taken, and only in this local
                            // copy; nothing later in this method reads them.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // the right text is gone when empty and visible otherwise
                    itemRightTextVisibility = itemRightTextEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // With a null item the defaults apply: clickable false, visibility 0 (View.VISIBLE) and
        // null title text.
        if ((dirtyFlags & 0x23L) != 0) {

            this.rootLayout.setClickable(itemClickable);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.rootLayout.setVisibility(itemVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, itemRightText);
            this.rightText.setVisibility(itemRightTextVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
}
