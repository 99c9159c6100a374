/*
 * Binds one observable X35SettingItem to a settings row of seven views. The constructor maps the
 * inflated view tree into fields. setItem registers the item as local field 0 and marks it dirty,
 * and each property-change callback from the item sets one bit in mDirtyFlags. executeBindings
 * later takes a snapshot of those bits, reads only the item properties whose bit, the whole-item
 * bit or the invalidate-all bit is set, derives visibilities, rotation and colour lists, and
 * writes them to the views. Every flag read and write happens under the instance lock, so setters
 * may run while a rebind is pending.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Concrete binding for the row; the view fields and mItem it fills are declared on
 * X35MainItemDeviceSettingBinding.
 */
public class X35MainItemDeviceSettingBindingImpl extends X35MainItemDeviceSettingBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression are located by id; each value is that view's slot
        // in the bindings array handed to the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 6 is cast to the Barrier passed first to the superclass constructor.
        sViewsWithIds.put(R.id.Y0, 6);
        // Slot 7 becomes the Space view.
        sViewsWithIds.put(R.id.uw, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks root and returns an array of 8 view references, slots 0 to 5 from binding
     * tags and slots 6 and 7 from sViewsWithIds, which the private constructor then unpacks.
     */
    public X35MainItemDeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; only the item, registered at index 0 in
        // setItem, is observed. The slot order here must match the superclass parameter order:
        // barrier, arrow, icon, space, subtitle, title, value.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.Space) bindings[7]
            , (com.bravora.commonutils.weight.AdjustTextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.arrow.setTag(null);
        this.icon.setTag(null);
        // Slot 0 is the root ConstraintLayout; it receives the item's alpha, clickable and
        // visibility.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.value.setTag(null);
        // Stores this binding on the root so it can be found again from that view.
        setRootTag(root);
        // The all-ones field initializer has already run by this point and is replaced here by the
        // invalidate-all bit, so the first executeBindings pushes every property even before an
        // item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 13 (0x2000) is part of every mask in
                // executeBindings, so it alone forces every block to run. With a null item this
                // writes the defaults: no text, colour 0, alpha 0 and hidden arrow, icon, title
                // and subtitle.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a property change or invalidation has been recorded since the last
            // executeBindings cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable is recognised; the cast throws ClassCastException if another type
        // is passed under that id.
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            // Returning false tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        // Registering at local field 0 routes the item's property-change callbacks to
        // onFieldChange case 0, replacing the registration for any previous item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0 is included in every property mask, so replacing the item refreshes all views
            // on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that its item variable changed.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each item property id to its own dirty bit; for example a BR.subTitle change sets 0x40,
     * which only the subtitle mask 0x2041 matches. Returning true tells the caller the change
     * concerns this binding. An id not listed here returns false and leaves the flags as they
     * were.
     */
    private boolean onChangeItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        // BR._all means the whole item changed, so bit 0 is set, which every mask includes.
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
        else if (fieldId == BR.rtlDirection) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showNext) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconId) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a property change arriving during the view writes
        // sets fresh bits in mDirtyFlags for the next pass instead of being lost in this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when the item is null: no text, colour 0, alpha
        // 0.0, clickable false, visibility 0 (View.VISIBLE), and GONE for arrow, icon, title and
        // subtitle.
        int itemRotationDegree = 0;
        java.lang.CharSequence itemTitle = null;
        boolean bindingUtilsRtlDirection = false;
        int ItemRightIconId = 0;
        boolean itemHasRightIcon = false;
        int itemRightIconIdVisibility = 0;
        android.graphics.drawable.Drawable ItemRightTextBg = null;
        android.content.res.ColorStateList ItemTitleColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = null;
        boolean ItemShowNext = false;
        int ItemShowNextViewGONEAndroidViewViewVISIBLE = 0;
        boolean ItemClickable = false;
        java.lang.CharSequence ItemRightText = null;
        float ItemAlpha = 0.0f;
        java.lang.CharSequence ItemSubTitle = null;
        boolean androidTextTextUtilsIsEmptyItemRightText = false;
        int androidTextTextUtilsIsEmptyItemRightTextViewGONEAndroidViewViewVISIBLE = 0;
        boolean androidTextTextUtilsIsEmptyItemSubTitle = false;
        int ItemVisibility = 0;
        android.content.res.ColorStateList ItemRightTextColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = null;
        int androidTextTextUtilsIsEmptyItemSubTitleViewGONEAndroidViewViewVISIBLE = 0;
        // Read once into a local so the whole pass uses one item even if setItem runs meanwhile.
        com.bravora.modulemain.pojo.X35SettingItem Item = mItem;

        // 0x3fff covers bits 0 to 13, every property bit plus the item and invalidate-all bits; if
        // none is set, nothing is read.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each block's mask is its property bit OR 0x1 (item replaced) OR 0x2000 (invalidate
            // all); here 0x80 | 0x1 | 0x2000 = 0x2081.
            if ((dirtyFlags & 0x2081L) != 0) {
                    if (Item != null) {
                        // read item.rtlDirection
                        bindingUtilsRtlDirection = Item.isRtlDirection();
                    }
                if((dirtyFlags & 0x2081L) != 0) {
                    if(bindingUtilsRtlDirection) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // rtlDirection true turns the icon by 180 degrees; false, or a null item, leaves
                // it at 0.
                if(bindingUtilsRtlDirection) {
                    itemRotationDegree = 180;
                }
                else {
                    itemRotationDegree = 0;
                }
            }
            // A title change sets 0x10, and 0x10 & 0x2011 = 0x10, so this block and the write to
            // the value view run. Meanwhile 0x10 & 0x2081 = 0, so the rotation block is skipped.
            if ((dirtyFlags & 0x2011L) != 0) {
                    if (Item != null) {
                        // read item.title
                        itemTitle = Item.getTitle();
                    }
            }
            if ((dirtyFlags & 0x2009L) != 0) {
                    if (Item != null) {
                        // read item.visibility
                        ItemVisibility = Item.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x2201L) != 0) {
                    if (Item != null) {
                        // read item.rightIconId
                        ItemRightIconId = Item.getRightIconId();
                    }
                // Only a positive id counts as an icon; 0, which is also the value for a null
                // item, or a negative id hides the arrow.
                itemHasRightIcon = ItemRightIconId > 0;
                    if((dirtyFlags & 0x2201L) != 0) {
                        if(itemHasRightIcon) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                itemRightIconIdVisibility = ((itemHasRightIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x2401L) != 0) {
                    if (Item != null) {
                        // read item.rightTextBg
                        ItemRightTextBg = Item.getRightTextBg();
                    }
            }
            // valueOf runs even for a null item, giving a single-colour list of colour 0, which is
            // fully transparent.
            if ((dirtyFlags & 0x2021L) != 0) {
                    // read android.content.res.ColorStateList.valueOf(item.titleColor)
                    ItemTitleColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = android.content.res.ColorStateList.valueOf(Item != null ? Item.getTitleColor() : 0);
            }
            if ((dirtyFlags & 0x2101L) != 0) {

                    if (Item != null) {
                        // read item.showNext
                        ItemShowNext = Item.isShowNext();
                    }
                    if((dirtyFlags & 0x2101L) != 0) {
                        if(ItemShowNext) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                // showNext controls the icon view, not the arrow: true shows it, false removes it
                // from layout with GONE.
                ItemShowNextViewGONEAndroidViewViewVISIBLE = ((ItemShowNext) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x2005L) != 0) {
                    if (Item != null) {
                        // read item.clickable
                        ItemClickable = Item.isClickable();
                    }
            }
            if ((dirtyFlags & 0x2003L) != 0) {
                    if (Item != null) {
                        // read item.alpha
                        ItemAlpha = Item.getAlpha();
                    }
            }
            // rightText drives the view named title, both its text and its visibility.
            if ((dirtyFlags & 0x2801L) != 0) {
                    if (Item != null) {
                        // read item.rightText
                        ItemRightText = Item.getRightText();
                    }
                // TextUtils.isEmpty treats null and zero-length text alike, so a missing item or
                // blank text hides the view.
                androidTextTextUtilsIsEmptyItemRightText = android.text.TextUtils.isEmpty(ItemRightText);
                    if((dirtyFlags & 0x2801L) != 0) {
                        if(androidTextTextUtilsIsEmptyItemRightText) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                androidTextTextUtilsIsEmptyItemRightTextViewGONEAndroidViewViewVISIBLE = ((androidTextTextUtilsIsEmptyItemRightText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x3001 = 0x1000 (rightTextColor) | 0x2000 | 0x1.
            if ((dirtyFlags & 0x3001L) != 0) {
                    // read android.content.res.ColorStateList.valueOf(item.rightTextColor)
                    ItemRightTextColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt = android.content.res.ColorStateList.valueOf(Item != null ? Item.getRightTextColor() : 0);
            }
            // Subtitle text and visibility move together; the view is GONE whenever the text is
            // empty.
            if ((dirtyFlags & 0x2041L) != 0) {

                    if (Item != null) {
                        // read item.subTitle
                        ItemSubTitle = Item.getSubTitle();
                    }
                androidTextTextUtilsIsEmptyItemSubTitle = android.text.TextUtils.isEmpty(ItemSubTitle);
                    if((dirtyFlags & 0x2041L) != 0) {
                        if(androidTextTextUtilsIsEmptyItemSubTitle) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                androidTextTextUtilsIsEmptyItemSubTitleViewGONEAndroidViewViewVISIBLE = ((androidTextTextUtilsIsEmptyItemSubTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // Write phase: each update repeats its compute-phase mask, so a view is touched only when
        // one of its inputs changed.
        if ((dirtyFlags & 0x2081L) != 0) {

            // setRotation and setAlpha are called only on API 11 or later; on older builds these
            // properties are left unchanged.
            if(getBuildSdkInt() >= 11) {

                this.icon.setRotation(itemRotationDegree);
            }
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            this.icon.setVisibility(ItemShowNextViewGONEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            this.arrow.setVisibility(itemRightIconIdVisibility);
            // The arrow gets rightIconId through loadImage with two null arguments, even when the
            // id is 0 and the arrow has just been hidden.
            com.bravora.commonutils.mvvmbase.BindingAdapters.loadImage(this.arrow, ItemRightIconId, null, null);
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            if(getBuildSdkInt() >= 11) {

                this.mboundView0.setAlpha(ItemAlpha);
            }
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            this.mboundView0.setClickable(ItemClickable);
        }
        if ((dirtyFlags & 0x2009L) != 0) {

            this.mboundView0.setVisibility(ItemVisibility);
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            // The title view takes its background, text and text colour from the item's
            // rightTextBg, rightText and rightTextColor.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.title, ItemRightTextBg);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, ItemRightText);
            this.title.setVisibility(androidTextTextUtilsIsEmptyItemRightTextViewGONEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            this.title.setTextColor(ItemRightTextColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, ItemSubTitle);
            this.subtitle.setVisibility(androidTextTextUtilsIsEmptyItemSubTitleViewGONEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            // The value view shows item.title in item.titleColor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, itemTitle);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            this.value.setTextColor(ItemTitleColorAndroidContentResColorStateListColorStateListValueOfAndroidSupportAnnotationColorInt);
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
        flag 6 (0x40L): item.subTitle
        flag 7 (0x80L): item.rtlDirection
        flag 8 (0x100L): item.showNext
        flag 9 (0x200L): item.rightIconId
        flag 10 (0x400L): item.rightTextBg
        flag 11 (0x800L): item.rightText
        flag 12 (0x1000L): item.rightTextColor
        flag 13 (0x2000L): invalidate all
        flag 14 (0x4000L): item.rightIconId > 0 is false
        flag 15 (0x8000L): item.rightIconId > 0 is true
        flag 16 (0x10000L): item.rtlDirection is false
        flag 17 (0x20000L): item.rtlDirection is true
        flag 18 (0x40000L): item.rightText is not empty
        flag 19 (0x80000L): item.rightText is empty
        flag 20 (0x100000L): item.showNext is false
        flag 21 (0x200000L): item.showNext is true
        flag 22 (0x400000L): item.subTitle is not empty
        flag 23 (0x800000L): item.subTitle is empty
    flag mapping end*/
}
