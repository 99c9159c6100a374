/*
 * Binds one observable X35SettingItem to a five-view row with a check icon. The constructor takes
 * the inflated views by binding tag, setSettingItem registers the item as local field 0, and each
 * item property change sets one bit in mDirtyFlags. executeBindings snapshots and clears those
 * bits under the lock. It reads only the properties whose bit, the whole-item bit 0x1 or the
 * invalidate-all bit 0x400 is set, then writes the title, subtitle, right text, check icon and
 * root view. The item's checked property decides only whether the check icon is visible.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;

/**
 * Concrete binding; the view fields and mSettingItem it fills are declared on
 * X35MainItemDeviceSettingCheckBinding.
 */
public class X35MainItemDeviceSettingCheckBindingImpl extends X35MainItemDeviceSettingCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so every view mapBindings returns carries a
        // binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four tagged views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the item. Slots are unpacked as 3 check icon, 4 right text,
        // 2 subtitle, 1 title, in the superclass parameter order.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.checkIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightText.setTag(null);
        this.subTitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Starts with the invalidate-all bit so the first pass writes every view, with defaults if
        // no item is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 10 (0x400) is included in every mask in executeBindings, so assigning it
                // alone forces all blocks to run.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a change or invalidation has been recorded since executeBindings last
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id checked is BR.item even though the setter is setSettingItem; any other id returns
        // false, and a wrong object type throws ClassCastException.
        if (BR.item == variableId) {
            setSettingItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem SettingItem) {
        // Registering at local field 0 routes the item's property changes to onFieldChange case 0,
        // replacing the registration for any previous item.
        updateRegistration(0, SettingItem);
        this.mSettingItem = SettingItem;
        synchronized(this) {
            // Bit 0 is part of every mask, so a new item refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to one dirty bit; for example BR.checked sets 0x80, which only the
     * check icon mask 0x481 matches. An unlisted id returns false and leaves the flags as they
     * were.
     */
    private boolean onChangeSettingItem(com.bravora.modulemain.pojo.X35SettingItem SettingItem, int fieldId) {
        // A whole-item change sets bit 0, which every mask includes.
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
        else if (fieldId == BR.titleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so changes made during the view writes land in
        // mDirtyFlags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null item these defaults are written: no text, colour 0, alpha 0.0, clickable
        // false, visibility 0 (View.VISIBLE), and the check icon and subtitle GONE.
        boolean settingItemClickable = false;
        float settingItemAlpha = 0.0f;
        android.content.res.ColorStateList SettingItemTitleColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = null;
        android.content.res.ColorStateList SettingItemRightTextColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = null;
        java.lang.CharSequence SettingItemSubTitle = null;
        java.lang.CharSequence SettingItemRightText = null;
        boolean androidTextTextUtilsIsEmptyItemSubTitle = false;
        int androidTextTextUtilsIsEmptyItemSubTitleViewGONEAndroidViewViewVISIBLE = 0;
        int SettingItemVisibility = 0;
        // Read once so the whole pass uses one item even if the setter runs meanwhile.
        com.bravora.modulemain.pojo.X35SettingItem settingItem = mSettingItem;
        java.lang.CharSequence settingItemTitle = null;
        boolean settingItemChecked = false;
        int settingItemCheckedVisibility = 0;

        // 0x7ff covers bits 0 to 10, all property bits plus the item and invalidate-all bits.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x405L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.clickable
                        settingItemClickable = settingItem.isClickable();
                    }
            }
            if ((dirtyFlags & 0x403L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.alpha
                        settingItemAlpha = settingItem.getAlpha();
                    }
            }
            // valueOf runs even for a null item, giving a list of colour 0, which is fully
            // transparent.
            if ((dirtyFlags & 0x421L) != 0) {
                    // read android.content.res.ColorStateList.valueOf(settingItem.titleColor)
                    SettingItemTitleColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = android.content.res.ColorStateList.valueOf(settingItem != null ? settingItem.getTitleColor() : 0);
            }
            if ((dirtyFlags & 0x601L) != 0) {
                    // read android.content.res.ColorStateList.valueOf(settingItem.rightTextColor)
                    SettingItemRightTextColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = android.content.res.ColorStateList.valueOf(settingItem != null ? settingItem.getRightTextColor() : 0);
            }
            // TextUtils.isEmpty treats null and zero-length text alike; either makes the subtitle
            // GONE.
            if ((dirtyFlags & 0x441L) != 0) {

                    if (settingItem != null) {
                        // read settingItem.subTitle
                        SettingItemSubTitle = settingItem.getSubTitle();
                    }
                androidTextTextUtilsIsEmptyItemSubTitle = android.text.TextUtils.isEmpty(SettingItemSubTitle);
                    if((dirtyFlags & 0x441L) != 0) {
                        if(androidTextTextUtilsIsEmptyItemSubTitle) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                androidTextTextUtilsIsEmptyItemSubTitleViewGONEAndroidViewViewVISIBLE = ((androidTextTextUtilsIsEmptyItemSubTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The right text view gets only its text and colour here; its visibility is never
            // changed by this binding, so empty text leaves it shown but blank.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (settingItem != null) {
                        // read settingItem.rightText
                        SettingItemRightText = settingItem.getRightText();
                    }
            }
            if ((dirtyFlags & 0x409L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.visibility
                        SettingItemVisibility = settingItem.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.title
                        settingItemTitle = settingItem.getTitle();
                    }
            }
            // Mask 0x481 = 0x80 (checked) | 0x400 | 0x1; checked true shows the check icon, false
            // or a null item makes it GONE.
            if ((dirtyFlags & 0x481L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.checked
                        settingItemChecked = settingItem.isChecked();
                    }
                    if((dirtyFlags & 0x481L) != 0) {
                        if(settingItemChecked) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                settingItemCheckedVisibility = ((settingItemChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Write phase: each view update repeats its compute-phase mask, so only views whose inputs
        // changed are touched.
        if ((dirtyFlags & 0x481L) != 0) {

            this.checkIcon.setVisibility(settingItemCheckedVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            // setAlpha is called only on API 11 or later; older builds keep the current alpha.
            if(getBuildSdkInt() >= 11) {

                this.mboundView0.setAlpha(settingItemAlpha);
            }
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.mboundView0.setClickable(settingItemClickable);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            this.mboundView0.setVisibility(SettingItemVisibility);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, SettingItemRightText);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.rightText.setTextColor(SettingItemRightTextColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, SettingItemSubTitle);
            this.subTitle.setVisibility(androidTextTextUtilsIsEmptyItemSubTitleViewGONEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, settingItemTitle);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.title.setTextColor(SettingItemTitleColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingItem
        flag 1 (0x2L): settingItem.alpha
        flag 2 (0x4L): settingItem.clickable
        flag 3 (0x8L): settingItem.visibility
        flag 4 (0x10L): settingItem.title
        flag 5 (0x20L): settingItem.titleColor
        flag 6 (0x40L): settingItem.subTitle
        flag 7 (0x80L): settingItem.checked
        flag 8 (0x100L): settingItem.rightText
        flag 9 (0x200L): settingItem.rightTextColor
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): settingItem.checked is false
        flag 12 (0x1000L): settingItem.checked is true
        flag 13 (0x2000L): settingItem.subTitle is not empty
        flag 14 (0x4000L): settingItem.subTitle is empty
    flag mapping end*/
}
