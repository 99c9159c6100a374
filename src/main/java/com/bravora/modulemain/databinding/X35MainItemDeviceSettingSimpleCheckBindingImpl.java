/*
 * Pushes one X35SettingItem onto a three-view row: the root ConstraintLayout takes alpha,
 * clickability and visibility, titleView takes the title and its colour, and iconView is shown
 * only when the item is checked. setItem and onItemChanged set dirty bits 0x1 to 0x40, and
 * invalidateAll sets 0x80, which every mask contains. executeBindings takes and clears the bits
 * and writes only the views whose masks meet them, with every access to the bits under
 * synchronized(this).
 */
package com.bravora.modulemain.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.modulemain.BR;

public class X35MainItemDeviceSettingSimpleCheckBindingImpl extends X35MainItemDeviceSettingSimpleCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id-only views, so mapBindings fills the array only from the layout's binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public X35MainItemDeviceSettingSimpleCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 is titleView and 2 is iconView, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingSimpleCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the item at id 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x80 (flag 7), the bit every mask includes, replacing whatever was pending, so the next
     * pass rewrites all six view properties.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only BR.item is accepted; any other id returns false and changes nothing.
     */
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

    /**
     * Moves the change listener to the new item, then sets 0x1, which is in every mask, so a new
     * or null item refreshes every view.
     */
    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        updateRegistration(0, Item);
        this.item = Item;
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
                return onItemChanged((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id sets one bit: BR.checked sets 0x40, found only in mask 0xc1, so only
     * iconView's visibility is rewritten. BR._all sets 0x1 for a full refresh, and unlisted ids
     * return false.
     */
    private boolean onItemChanged(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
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
        else if (fieldId == BR.checked) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and zeroes the bits in one synchronized step, computes values for each mask hit, then
     * applies them with the same masks. A null item leaves a null title, alpha 0, not clickable,
     * visibility 0 (View.VISIBLE), colour 0 and the icon INVISIBLE.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.bravora.modulemain.pojo.X35SettingItem Item = this.item;
            java.lang.CharSequence ItemTitle = null;
            boolean ItemIsClickable = false;
            int ItemTitleColor = 0;
            int ItemVisibility = 0;
            float ItemAlpha = 0;
            boolean ItemIsChecked = false;
            int ItemIsCheckedVIEWVISIBLEVIEWINVISIBLE = 0;
            ColorStateList ItemTitleAndroidColorItemTitleColor = null;
            // 0xff covers bits 0 to 7, every bit this class sets before a pass.
            if ((dirtyFlags & 0xffL) != 0) {
                if ((dirtyFlags & 0x91L) != 0) {
                    if (Item != null) {
                        ItemTitle = Item.getTitle();
                    }
                }
                if ((dirtyFlags & 0x89L) != 0) {
                    if (Item != null) {
                        ItemVisibility = Item.getVisibility();
                    }
                }
                if ((dirtyFlags & 0x85L) != 0) {
                    if (Item != null) {
                        ItemIsClickable = Item.isClickable();
                    }
                }
                if ((dirtyFlags & 0x83L) != 0) {
                    if (Item != null) {
                        ItemAlpha = Item.getAlpha();
                    }
                }
                // 0xc1 is 0x80 | 0x40 | 0x1. The bits 0x100 and 0x200 only record the branch taken
                // and lie outside every mask. An unchecked item makes the icon INVISIBLE rather
                // than GONE, so it still takes its space in the layout.
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (Item != null) {
                        ItemIsChecked = Item.isChecked();
                    }
                if((dirtyFlags & 0xc1L) != 0) {
                        if(ItemIsChecked) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                }
                    ItemIsCheckedVIEWVISIBLEVIEWINVISIBLE = ItemIsChecked ? View.VISIBLE : View.INVISIBLE;
                }
                // The colour int becomes a single-state ColorStateList; the 0 from a null item is
                // fully transparent.
                if ((dirtyFlags & 0xa1L) != 0) {
                    if (Item != null) {
                        ItemTitleColor = Item.getTitleColor();
                    }
                        ItemTitleAndroidColorItemTitleColor = ColorStateList.valueOf(ItemTitleColor);
                }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.iconView.setVisibility(ItemIsCheckedVIEWVISIBLEVIEWINVISIBLE);
        }
        // Alpha is written only when getBuildSdkInt() reports API 11 or higher.
        if ((dirtyFlags & 0x83L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.rootLayout.setAlpha(ItemAlpha);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.rootLayout.setClickable(ItemIsClickable);
        }
        // The item's visibility int is passed unchanged and decides whether the whole row shows.
        if ((dirtyFlags & 0x89L) != 0) {
            this.rootLayout.setVisibility(ItemVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, ItemTitle);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.titleView.setTextColor(ItemTitleAndroidColorItemTitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.alpha
        flag 2 (0x4L): item.clickable
        flag 3 (0x8L): item.visibility
        flag 4 (0x10L): item.title
        flag 5 (0x20L): item.titleColor
        flag 6 (0x40L): item.checked
        flag 7 (0x80L): null
        flag 8 (0x100L): item.checked ? VISIBLE : INVISIBLE
        flag 9 (0x200L): item.checked ? VISIBLE : INVISIBLE
    flag mapping end*/
}
