/*
 * Binds one X35SettingItem to a row made of a root ConstraintLayout, two image views and three
 * text views, pushing the item's texts, colors, icon, arrow rotation, alpha, clickability and
 * visibility onto them. setItem and the item's property-change callbacks (through onFieldChange
 * and onChangeItem) each set a bit in mDirtyFlags and request a rebind. executeBindings later
 * copies and clears those bits and updates only the views whose bits are set. Bit 0x1 (new item)
 * and bit 0x1000 (invalidateAll) are in every mask, so either one refreshes every view. The dirty
 * bits are guarded by synchronizing on this, while the item reads and view updates run outside the
 * lock.
 */
package com.bravora.modulemain.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.mvvmbase.BindingAdapters;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainItemDeviceSettingImgTitleItemBindingImpl extends X35MainItemDeviceSettingImgTitleItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Ids of views with no binding expression that still need a slot; mapBindings stores each view
     * it finds at the paired index in the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.Vd, 6);
        sViewsWithIds.put(R.id.Y0, 7);
        sViewsWithIds.put(R.id.uw, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingImgTitleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 9 entries, slots 0 to 8, placing tagged
        // views and the id-mapped views above at fixed indexes that the private constructor then
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private X35MainItemDeviceSettingImgTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the item, matching
        // updateRegistration(0, ...) in setItem and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.Space) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.bravora.commonutils.weight.AdjustTextView) bindings[5]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[2]
            );
        // The layout tags only serve to locate bound views during mapBindings, so they are cleared
        // once the views are captured.
        this.arrowIcon.setTag(null);
        this.helpIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitleText.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; no view shows item data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1000 alone is in every mask in
                // executeBindings and triggers all view updates by itself.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from field changes whose rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted; any other id returns false, so callers can tell the variable
        // does not belong to this layout.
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
        // Makes the new item observed field 0, so its property changes reach onFieldChange; a null
        // item leaves nothing observed.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 means the whole item was replaced and, being in every mask, refreshes all
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed; any other field id reports no change and
        // schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        // BR._all means every property changed, so it sets the same bit as replacing the item;
        // each later branch maps one property id to its own bit, and returning true asks the base
        // class to schedule a rebind.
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
        else if (fieldId == BR.rtlDirection) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showNext) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconId) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Property ids with no bound view fall through here, so no rebind is scheduled for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the view
            // updates sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every view in this pass is bound from the same item even if
        // setItem runs meanwhile.
        com.bravora.modulemain.pojo.X35SettingItem Item = mItem;
        android.content.res.ColorStateList ItemTitleColorValueOf = null;
        int ItemTitleColor = 0;
        Drawable ItemRightTextBg = null;
        int ItemRightIconId = 0;
        boolean ItemIsRtlDirection = false;
        int ItemVisibility = 0;
        boolean ItemRightIconIdPositive = false;
        int ItemRtlRotation = 0;
        int ItemRightIconVisibility = 0;
        boolean ItemIsClickable = false;
        boolean ItemIsShowNext = false;
        java.lang.String ItemImgItemStartDec = null;
        int ItemShowNextVisibility = 0;
        java.lang.CharSequence ItemTitle = null;
        android.content.res.ColorStateList ItemRightTextColorValueOf = null;
        int ItemRightTextColor = 0;
        float ItemAlpha = 0f;
        java.lang.CharSequence ItemRightText = null;
        boolean ItemRightTextEmpty = false;
        int ItemRightTextVisibility = 0;

        // Each mask is one property bit plus 0x1 and 0x1000; for example 0x1041 = 0x1000 | 0x40 |
        // 0x1, so a change to rtlDirection alone recomputes only the arrow rotation.
        if ((dirtyFlags & 0x1041L) != 0) {


                // With a null item the locals keep their defaults: rotation 0, arrow and icon
                // GONE, null texts, colors 0, root visibility 0 (VISIBLE) and alpha 0f.
                if (Item != null) {
                    // read item.isRtlDirection()
                    ItemIsRtlDirection = Item.isRtlDirection();
                }
            if((dirtyFlags & 0x1041L) != 0) {
                if(ItemIsRtlDirection) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read ((item.isRtlDirection()) ? (180) : (0))
                ItemRtlRotation = ((ItemIsRtlDirection) ? (180) : (0));
        }
        if ((dirtyFlags & 0x1001L) != 0) {


                if (Item != null) {
                    // read item.getImgItemStartDec()
                    ItemImgItemStartDec = Item.getImgItemStartDec();
                }
        }
        if ((dirtyFlags & 0x1011L) != 0) {


                if (Item != null) {
                    // read item.getTitle()
                    ItemTitle = Item.getTitle();
                }
        }
        if ((dirtyFlags & 0x1009L) != 0) {


                if (Item != null) {
                    // read item.getVisibility()
                    ItemVisibility = Item.getVisibility();
                }
        }
        if ((dirtyFlags & 0x1101L) != 0) {


                if (Item != null) {
                    // read item.getRightIconId()
                    ItemRightIconId = Item.getRightIconId();
                }


                // A zero or negative icon id hides the icon; for example 0 gives GONE and any
                // positive id gives VISIBLE.
                ItemRightIconIdPositive = ItemRightIconId > 0;
            if((dirtyFlags & 0x1101L) != 0) {
                if(ItemRightIconIdPositive) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read ((item.getRightIconId()) > (0)) ? (View.VISIBLE) : (View.GONE)
                ItemRightIconVisibility = ((ItemRightIconIdPositive) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x1201L) != 0) {


                if (Item != null) {
                    // read item.getRightTextBg()
                    ItemRightTextBg = Item.getRightTextBg();
                }
        }
        // The color int is wrapped in a single-color ColorStateList, so with a null item the text
        // gets color 0.
        if ((dirtyFlags & 0x1021L) != 0) {


                if (Item != null) {
                    // read item.getTitleColor()
                    ItemTitleColor = Item.getTitleColor();
                }


                // read android.content.res.ColorStateList.valueOf(item.getTitleColor())
                ItemTitleColorValueOf = ColorStateList.valueOf(ItemTitleColor);
        }
        // The arrow is shown only when isShowNext is true; otherwise it is GONE, so it takes no
        // space in the layout.
        if ((dirtyFlags & 0x1081L) != 0) {


                if (Item != null) {
                    // read item.isShowNext()
                    ItemIsShowNext = Item.isShowNext();
                }
            if((dirtyFlags & 0x1081L) != 0) {
                if(ItemIsShowNext) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


                // read ((item.isShowNext()) ? (View.VISIBLE) : (View.GONE))
                ItemShowNextVisibility = ((ItemIsShowNext) ? (View.VISIBLE) : (View.GONE));
        }
        // Alpha is copied as is; a null item leaves 0f, which makes the whole row transparent.
        if ((dirtyFlags & 0x1003L) != 0) {


                if (Item != null) {
                    // read item.getAlpha()
                    ItemAlpha = Item.getAlpha();
                }
        }
        if ((dirtyFlags & 0x1005L) != 0) {


                if (Item != null) {
                    // read item.isClickable()
                    ItemIsClickable = Item.isClickable();
                }
        }
        // A null or zero-length right text gives GONE, so the text view holding it collapses
        // instead of showing an empty box.
        if ((dirtyFlags & 0x1401L) != 0) {


                if (Item != null) {
                    // read item.getRightText()
                    ItemRightText = Item.getRightText();
                }


                // read android.text.TextUtils.isEmpty(item.getRightText())
                ItemRightTextEmpty = TextUtils.isEmpty(ItemRightText);
            if((dirtyFlags & 0x1401L) != 0) {
                if(ItemRightTextEmpty) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }


                // read (android.text.TextUtils.isEmpty(item.getRightText())) ? (android.view.View.GONE) : (android.view.View.VISIBLE)
                ItemRightTextVisibility = ((ItemRightTextEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x1801L) != 0) {


                if (Item != null) {
                    // read item.getRightTextColor()
                    ItemRightTextColor = Item.getRightTextColor();
                }


                // read android.content.res.ColorStateList.valueOf(item.getRightTextColor())
                ItemRightTextColorValueOf = ColorStateList.valueOf(ItemRightTextColor);
        }

        if ((dirtyFlags & 0x1041L) != 0) {

            // Rotation and alpha are applied only on API level 11 and above; an RTL item turns the
            // arrow 180 degrees, an LTR item leaves it at 0.
            if(ViewDataBinding.getBuildSdkInt()  >= 11) {
                this.arrowIcon.setRotation(ItemRtlRotation);
            }
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            this.arrowIcon.setVisibility(ItemShowNextVisibility);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            this.helpIcon.setVisibility(ItemRightIconVisibility);
            // loadImage receives the raw icon id with two null arguments even when the id is not
            // positive; the visibility line above decides whether the icon shows.
            BindingAdapters.loadImage(this.helpIcon, ItemRightIconId, null, null);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            if(ViewDataBinding.getBuildSdkInt()  >= 11) {
                this.mboundView0.setAlpha(ItemAlpha);
            }
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            // Clickability, visibility and alpha all apply to the root, so they affect the whole
            // row.
            this.mboundView0.setClickable(ItemIsClickable);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.mboundView0.setVisibility(ItemVisibility);
        }
        if ((dirtyFlags & 0x1001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleText, ((ItemImgItemStartDec)));
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // titleText takes the item's right-text background, text, visibility and color, while
            // valueText below takes title and titleColor.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.titleText, ItemRightTextBg);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ((ItemRightText)));
            this.titleText.setVisibility(ItemRightTextVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            this.titleText.setTextColor(ItemRightTextColorValueOf);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            // subTitleText and valueText are never hidden here; a null value just sets empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, ((ItemTitle)));
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.valueText.setTextColor(ItemTitleColorValueOf);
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
        flag 6 (0x40L): item.rtlDirection
        flag 7 (0x80L): item.showNext
        flag 8 (0x100L): item.rightIconId
        flag 9 (0x200L): item.rightTextBg
        flag 10 (0x400L): item.rightText
        flag 11 (0x800L): item.rightTextColor
        flag 12 (0x1000L): invalidateAll
        flag 13 (0x2000L): item.rightIconId > 0 is false
        flag 14 (0x4000L): item.rightIconId > 0 is true
        flag 15 (0x8000L): item.rtlDirection is false
        flag 16 (0x10000L): item.rtlDirection is true
        flag 17 (0x20000L): item.rightText is not empty
        flag 18 (0x40000L): item.rightText is empty
        flag 19 (0x80000L): item.showNext is false
        flag 20 (0x100000L): item.showNext is true
    flag mapping end*/
}
