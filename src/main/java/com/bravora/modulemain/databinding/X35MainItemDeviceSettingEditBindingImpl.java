/*
 * Binds an X35SettingItem to a row made of one EditText inside a root ConstraintLayout. The title
 * becomes the field's text, the subtitle its hint and titleColor its text color, while alpha,
 * clickable and visibility go to the root. Replacing the item or a property notification sets a
 * bit in mDirtyFlags under the object's lock and schedules a rebind. executeBindings takes and
 * clears the bits and updates only the views whose mask they hit.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;

public class X35MainItemDeviceSettingEditBindingImpl extends X35MainItemDeviceSettingEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 2 views: index 0 is the root layout and index 1 the EditText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            );
        this.editText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit and is contained in every mask below, so it
                // replaces the pending bits rather than adding to them.
                mDirtyFlags = 0x80L;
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
        // Unknown variable ids return false; a value that is not an X35SettingItem fails the cast.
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
        // Observes the new item as local field 0, so its notifications reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        // Bit layout: _all 0x1, alpha 0x2, clickable 0x4, visibility 0x8, title 0x10, subTitle
        // 0x20, titleColor 0x40. subTitle and titleColor hold the opposite bits from the checkbox
        // row's binding, so masks cannot be copied between the two.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.alpha) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.clickable) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.visibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.titleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set during the update survive for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        java.lang.CharSequence itemSubTitle = null;
        android.content.res.ColorStateList titleTitleColorAndroidColorValueOf = null;
        java.lang.CharSequence itemTitle = null;
        int itemVisibility = 0;
        float itemAlpha = 0.0f;
        boolean itemClickable = false;

        // 0xff spans 0x1 through 0x80, every bit this binding sets.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: a subTitle notification sets 0x20. Since 0x20 & 0xa1 is nonzero, only the
            // hint is reread and reset, and title (0x91) and titleColor (0xc1) are skipped.
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (item != null) {
                        // read item.subTitle
                        itemSubTitle = item.getSubTitle();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
            }
            // A null item gives color 0, a fully transparent text color.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read item.titleColor
                    titleTitleColorAndroidColorValueOf = android.content.res.ColorStateList.valueOf(item != null ? item.getTitleColor() : 0);
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (item != null) {
                        // read item.visibility
                        itemVisibility = item.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (item != null) {
                        // read item.clickable
                        itemClickable = item.isClickable();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                    if (item != null) {
                        // read item.alpha
                        itemAlpha = item.getAlpha();
                    }
            }
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // The title is bound as the field's content, so a rebind after an item or title change
            // can overwrite what the field currently shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, itemTitle);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.editText.setHint(itemSubTitle);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.editText.setTextColor(titleTitleColorAndroidColorValueOf);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // View.setAlpha exists from API level 11; older builds keep the root's default alpha.
            if(getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.mboundView0.setClickable(itemClickable);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.mboundView0.setVisibility(itemVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
