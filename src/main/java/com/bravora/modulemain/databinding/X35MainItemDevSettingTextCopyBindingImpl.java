/*
 * Binds a text row (root LinearLayout, title, subtitle and right text) to one observable
 * X35SettingItem. setItem re-registers observation and sets bit 0x1, and item property
 * notifications set one bit each through updateRegistrationForItem. executeBindings reads only the
 * item properties whose bits, or the item and invalidate bits, are set and pushes them to the
 * matching views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;

public class X35MainItemDevSettingTextCopyBindingImpl extends X35MainItemDevSettingTextCopyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public X35MainItemDevSettingTextCopyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[3] is the right text, [2] the subtitle, [1] the title view kept privately as
     * mboundView1, and [0] the root; the local field count of 1 is the item slot.
     */
    private X35MainItemDevSettingTextCopyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rightText.setTag(null);
        this.subTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so a full invalidate reads and
                // applies all five item properties.
                mDirtyFlags = 0x40L;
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
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the item from setItem; any other slot reports no change.
                return updateRegistrationForItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    private boolean updateRegistrationForItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        // Each known property maps to its own bit, and BR._all maps to 0x1 like a new item;
        // unknown field ids return false so no rebind is asked for.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock so bits set by notifications during the bind survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence titleItemTitle = null;
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        java.lang.CharSequence itemRightText = null;
        int itemRightTextColor = 0;
        java.lang.CharSequence itemSubTitle = null;
        android.graphics.drawable.Drawable itemRightTextBg = null;

        // 0x7f is the union of all seven bits; if none is set, every local keeps its default.
        if ((dirtyFlags & 0x7fL) != 0) {


            // A null item leaves the texts and background null and the color 0, and those defaults
            // are still applied below, which blanks the views.
            if (((dirtyFlags & 0x43L) != 0) && (item != null)) {
                    // read item.title
                    titleItemTitle = item.getTitle();
            }
            if (((dirtyFlags & 0x51L) != 0) && (item != null)) {
                    // read item.rightText
                    itemRightText = item.getRightText();
            }
            if (((dirtyFlags & 0x61L) != 0) && (item != null)) {
                    // read item.rightTextColor
                    itemRightTextColor = item.getRightTextColor();
            }
            if (((dirtyFlags & 0x45L) != 0) && (item != null)) {
                    // read item.subTitle
                    itemSubTitle = item.getSubTitle();
            }
            if (((dirtyFlags & 0x49L) != 0) && (item != null)) {
                    // read item.rightTextBg
                    itemRightTextBg = item.getRightTextBg();
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, titleItemTitle);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rightText, itemRightTextBg);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, itemRightText);
        }
        // Example: a BR.rightTextColor notification sets 0x20, which only the 0x61 checks match,
        // so only the text color is read and applied.
        if ((dirtyFlags & 0x61L) != 0) {

            this.rightText.setTextColor(itemRightTextColor);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, itemSubTitle);
        }
    }

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        // Observation moves to the new item before it is stored, so its later property
        // notifications arrive on slot 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.title
        flag 2 (0x4L): item.subTitle
        flag 3 (0x8L): item.rightTextBg
        flag 4 (0x10L): item.rightText
        flag 5 (0x20L): item.rightTextColor
        flag 6 (0x40L): null
    flag mapping end*/
}
