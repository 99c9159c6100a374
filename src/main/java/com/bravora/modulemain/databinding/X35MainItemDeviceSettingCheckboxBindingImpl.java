/*
 * Binds a settings row with a title, subtitle, help icon, right-hand text and a switch to one
 * X35SettingItem. Setting the item, or a property notification from it, ORs a bit into mDirtyFlags
 * under the object's lock and schedules a rebind. executeBindings later takes and clears those
 * bits, rereads only the item properties whose mask overlaps them, and writes just those values to
 * the views. Bit 0x1 (item replaced or _all) and bit 0x800 (invalidateAll) are part of every mask,
 * so either one forces a full refresh.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;

public class X35MainItemDeviceSettingCheckboxBindingImpl extends X35MainItemDeviceSettingCheckboxBinding {

    /**
     * Both tables are null because the layout has no included layouts and no view that is found by
     * id alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingCheckboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 6 views, indices 0 to 5, into the array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingCheckboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for observing the item. The view arguments must
        // follow the superclass constructor's order: index 4 is the switch, 2 the icon, 5 the
        // right text, 3 the subtitle and 1 the title.
        super(bindingComponent, root, 1
            , (com.bravora.commonutils.weight.SwitchButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.switchButton.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.subTitle.setTag(null);
        this.rightText.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then queues the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing because 0x800 is contained in every mask of
                // executeBindings, so any other pending bits add nothing.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work. The read takes the same lock
            // the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is accepted, and any other id returns false. A value of the wrong type
        // fails the cast with ClassCastException.
        boolean variableSet = true;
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
        // Observes the new item as local field 0, so its property notifications arrive in
        // onFieldChange.
        updateRegistration(0, SettingItem);
        this.mSettingItem = SettingItem;
        synchronized(this) {
            // Bit 0x1 is in every mask, so replacing the item refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed. Returning true marks the change as relevant
        // so that a rebind follows; false ignores it.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingItem(com.bravora.modulemain.pojo.X35SettingItem SettingItem, int fieldId) {
        // Each notified property gets its own bit: _all 0x1, alpha 0x2, clickable 0x4, visibility
        // 0x8, title 0x10, titleColor 0x20, subTitle 0x40, checked 0x80, checkable 0x100,
        // rightText 0x200, rightTextColor 0x400. Any other id returns false.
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
        else if (fieldId == BR.checkable) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. Bits set by another thread while the views are
        // updated stay in mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null item every getter is skipped and the defaults are bound: null texts,
        // visibility 0 (View.VISIBLE), alpha 0.0f, unchecked, disabled, and color 0, which
        // ColorStateList.valueOf turns into fully transparent.
        com.bravora.modulemain.pojo.X35SettingItem settingItem = mSettingItem;
        java.lang.CharSequence settingItemSubTitle = null;
        android.content.res.ColorStateList titleTitleColorAndroidColorValueOf = null;
        java.lang.CharSequence settingItemTitle = null;
        android.content.res.ColorStateList rightTextTitleColorAndroidColorValueOf = null;
        int settingItemVisibility = 0;
        float settingItemAlpha = 0.0f;
        boolean settingItemCheckable = false;
        boolean settingItemChecked = false;
        boolean settingItemClickable = false;
        int helpIconVisibility = 0;
        java.lang.CharSequence settingItemRightText = null;
        boolean subTitleEmpty = false;

        // 0xfff covers bits 0x1 through 0x800, which is every bit that setSettingItem,
        // onChangeSettingItem or invalidateAll can set.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Mask 0x841 is invalidateAll | subTitle | item. Example: a title notification sets
            // 0x10; 0x10 & 0x841 is 0, so the subtitle is not reread, while 0x10 & 0x811 is
            // nonzero, so the title is. TextUtils.isEmpty counts both null and "" as empty.
            if ((dirtyFlags & 0x841L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.subTitle
                        settingItemSubTitle = settingItem.getSubTitle();
                    }

                    // read android.text.TextUtils.isEmpty(settingItem.subTitle)
                    subTitleEmpty = android.text.TextUtils.isEmpty(settingItemSubTitle);
                    if (subTitleEmpty) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
            }
            // The int color is wrapped as a single-state ColorStateList; a null item yields color
            // 0.
            if ((dirtyFlags & 0x821L) != 0) {
                    // read settingItem.titleColor
                    titleTitleColorAndroidColorValueOf = android.content.res.ColorStateList.valueOf(settingItem != null ? settingItem.getTitleColor() : 0);
            }
            if ((dirtyFlags & 0x811L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.title
                        settingItemTitle = settingItem.getTitle();
                    }
            }
            if ((dirtyFlags & 0x809L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.visibility
                        settingItemVisibility = settingItem.getVisibility();
                    }
            }
            // 0x801 has no property-specific bit, so showHelpIcon is reread only after a new item,
            // an _all notification or invalidateAll. A hidden icon is GONE, not INVISIBLE, so it
            // takes no space.
            if ((dirtyFlags & 0x801L) != 0) {
                    boolean settingItemShowHelpIcon = false;
                    if (settingItem != null) {
                        // read settingItem.showHelpIcon
                        settingItemShowHelpIcon = settingItem.isShowHelpIcon();
                    }
                    if (settingItemShowHelpIcon) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                    helpIconVisibility = settingItemShowHelpIcon ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x805L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.clickable
                        settingItemClickable = settingItem.isClickable();
                    }
            }
            if ((dirtyFlags & 0x803L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.alpha
                        settingItemAlpha = settingItem.getAlpha();
                    }
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                    // read settingItem.rightTextColor
                    rightTextTitleColorAndroidColorValueOf = android.content.res.ColorStateList.valueOf(settingItem != null ? settingItem.getRightTextColor() : 0);
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.rightText
                        settingItemRightText = settingItem.getRightText();
                    }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.checkable
                        settingItemCheckable = settingItem.isCheckable();
                    }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                    if (settingItem != null) {
                        // read settingItem.checked
                        settingItemChecked = settingItem.isChecked();
                    }
            }
        }
        // Each view is written only when the snapshot hits the same mask used for its read above,
        // so it always receives a value computed in this pass.
        if ((dirtyFlags & 0x881L) != 0) {

            switchButton.setChecked(settingItemChecked);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            // checkable controls the switch's enabled state through the shared BindingAdapters
            // helper, separately from its checked state.
            com.bravora.commonutils.mvvmbase.BindingAdapters.bindViewEnable(this.switchButton, settingItemCheckable);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            this.icon.setVisibility(helpIconVisibility);
        }
        if ((dirtyFlags & 0x803L) != 0) {

            // View.setAlpha exists from API level 11, so on older builds the root keeps its
            // default alpha.
            if(getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(settingItemAlpha);
            }
        }
        if ((dirtyFlags & 0x805L) != 0) {

            this.mboundView0.setClickable(settingItemClickable);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.mboundView0.setVisibility(settingItemVisibility);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, settingItemRightText);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.rightText.setTextColor(rightTextTitleColorAndroidColorValueOf);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            // The subtitle's visibility and its text both depend on mask 0x841, so they always
            // change together; an empty subtitle is removed from the layout.
            this.subTitle.setVisibility(subTitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, settingItemSubTitle);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, settingItemTitle);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.title.setTextColor(titleTitleColorAndroidColorValueOf);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
