/*
 * Pushes the properties of one X35SettingItem onto a thirteen-view setting row: texts, text
 * colours, a background, image resources, visibilities, arrow rotation, and the root's alpha,
 * clickability and visibility. setSettingItem stores the item, listens to it as local field 0 and
 * marks bit 0x1. onItemChanged turns each changed property into its own bit, and executeBindings
 * later takes and clears the bits and updates only the views whose mask meets them. Bit 0x40000,
 * set by invalidateAll and so by the constructor, sits in every mask and forces a full pass. Every
 * method touches mDirtyFlags only inside synchronized(this).
 */
package com.bravora.modulemain.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bravora.commonutils.mvvmbase.BindingAdapters;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainItemDeviceSettingSigleBindingImpl extends X35MainItemDeviceSettingSigleBinding {

    /**
     * No included sub-layouts are mapped into the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression: the barrier goes to slot 11 and the
        // space to slot 12 of the array mapBindings fills, matching the casts in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.space, 12);
    }
    /**
     * Root view from slot 0; it receives the item's alpha, its clickable flag and its raw
     * visibility.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Slot 7; it shows rightIconSubtitle and is GONE when that text is empty.
     */
    @NonNull
    private final AppCompatTextView rightIconSubtitleView;

    public X35MainItemDeviceSettingSigleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns a 13-slot array, indices 0 to 12,
        // with each view at the index its tag or sViewsWithIds assigns; the size must cover the
        // largest index cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingSigleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, only the item at id 0. The casts must
        // follow the base constructor's parameter order, so swapping two slots would hand a view
        // to the wrong field or throw ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.Space) bindings[12]
            , (com.bravora.commonutils.weight.AdjustTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags mapBindings used to find each bound view, now that every view is held in
        // a field.
        this.startIcon.setTag(null);
        this.arrowIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.startImage.setTag(null);
        this.rightBackground.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightIconSubtitleView = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.rightIconSubtitleView.setTag(null);
        this.titleView.setTag(null);
        this.rightTextView.setTag(null);
        this.subtitleView.setTag(null);
        this.rightArrowView.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Marks everything dirty and requests the first pass, so the views show the item's values,
        // or the null-item defaults, before any item is set.
        invalidateAll();
    }

    /**
     * Assigns 0x40000 (flag 18) rather than ORing it in. Every mask in executeBindings includes
     * that bit, so the next pass recomputes and rewrites every view whatever the item is.
     * requestRebind schedules that pass instead of running it here.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set; executeBindings zeroes all of them at its start, so this turns
     * false as soon as a pass begins.
     */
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
     * Only BR.item is accepted and routed to setSettingItem; any other id returns false and leaves
     * the binding unchanged. A non-null value of another type for BR.item throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.item == variableId) {
                setSettingItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the property-change listener to the new item before the
     * field is replaced, so changes on the old item no longer reach onFieldChange. Bit 0x1 is part
     * of every mask, so a new item refreshes all views. notifyPropertyChanged tells observers of
     * this binding that item changed, and requestRebind schedules executeBindings.
     */
    @Override
    public void setSettingItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem SettingItem) {
        updateRegistration(0, SettingItem);
        this.settingItem = SettingItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Local field 0, the item, is the only observed field. A true result means a dirty bit was
     * set, which makes the base class request a rebind; any other field id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all, sent when the whole item reports a change, sets 0x1 and so refreshes every view.
     * Each named property sets only its own bit, which appears only in its own masks: BR.title
     * sets 0x10, and only 0x40011 contains it, so just subtitleView's text is rewritten. Property
     * ids not listed here return false and cause no rebind.
     */
    private boolean onItemChanged(com.bravora.modulemain.pojo.X35SettingItem SettingItem, int fieldId) {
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
        else if (fieldId == BR.subTitleOnline) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rtlDirection) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.showNext) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconId) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconMax) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconSubtitle) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.borderIcon) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.borderIconBottom) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Swaps the pending bits for zero in one synchronized step, so a change that arrives during
     * the pass sets fresh bits and triggers another pass instead of being lost. The method then
     * works in two phases: it reads the item and derives view values for each group whose mask
     * meets the bits, then applies those values using the same masks, so a view is written only
     * when one of its inputs changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // One read of the item serves the whole pass. With a null item every local keeps its
            // default: empty texts, zero image ids so those views are GONE, alpha 0, not
            // clickable, root visibility 0 (which equals View.VISIBLE), and colour 0, which is
            // fully transparent.
            com.bravora.modulemain.pojo.X35SettingItem settingItem = this.settingItem;
            java.lang.CharSequence settingItemTitle = null;
            int settingItemBorderIcon = 0;
            int settingItemRightIconId = 0;
            int settingItemBorderIconBottom = 0;
            float settingItemAlpha = 0;
            java.lang.CharSequence settingItemSubTitle = null;
            Drawable settingItemRightTextBg = null;
            java.lang.CharSequence settingItemRightText = null;
            java.lang.CharSequence settingItemRightIconSubtitle = null;
            int settingItemVisibility = 0;
            int settingItemRightIconMax = 0;
            java.lang.CharSequence settingItemSubTitleOnline = null;
            int settingItemRtlDirection = 0;
            boolean settingItemIsClickable = false;
            boolean settingItemIsRtlDirection = false;
            boolean settingItemIsShowNext = false;
            boolean settingItemIsSubTitleOnline = false;
            boolean settingItemIsRightIconSubtitle = false;
            boolean settingItemIsRightTextEmpty = false;
            boolean settingItemIsSubTitleEmpty = false;
            boolean settingItemIsRightIconMax = false;
            boolean settingItemIsBorderIcon = false;
            boolean settingItemIsBorderIconBottom = false;
            boolean settingItemIsRightIconId = false;
            int settingItemShowNextSettingItemShowNextVIEWVISIBLEVIEWGONE = 0;
            int settingItemSubTitleOnlineVIEWVISIBLEVIEWGONE = 0;
            int settingItemRightIconSubtitleVIEWVISIBLEVIEWGONE = 0;
            int settingItemIsRightTextVIEWVISIBLEVIEWGONE = 0;
            int settingItemSubTitleVIEWVISIBLEVIEWGONE = 0;
            int settingItemRightIconMaxVIEWVISIBLEVIEWGONE = 0;
            int settingItemBorderIconVIEWVISIBLEVIEWGONE = 0;
            int settingItemIsBorderIconBOTTOMVIEWVISIBLEVIEWGONE = 0;
            int settingItemRightIconIdVIEWVISIBLEVIEWGONE = 0;
            ColorStateList settingItemTitleColorList = null;
            ColorStateList settingItemRightTextColorList = null;
            // 0x7ffff covers bits 0 to 18, every bit that setSettingItem, onItemChanged and
            // invalidateAll can set. All masks below lie inside it, so skipping this block also
            // skips every write in the apply phase.
            if ((dirtyFlags & 0x7ffffL) != 0) {
                // 0x40801 is 0x40000 (full pass) | 0x800 (rightIconMax) | 0x1 (new item). A
                // rightIconMax of 0 or less makes startImage GONE; a positive resource id makes it
                // VISIBLE, and that id is loaded into it.
                if ((dirtyFlags & 0x40801L) != 0) {
                    if (settingItem != null) {
                        settingItemRightIconMax = settingItem.getRightIconMax();
                    }


                    settingItemIsRightIconMax = settingItemRightIconMax > 0;
                // The bits ORed here only record which branch the value took. All of them are
                // 0x80000 or higher, outside every mask, which stop at 0x40000, so they never
                // change which views are written; the same holds for each such block below.
                if((dirtyFlags & 0x40801L) != 0) {
                        if(settingItemIsRightIconMax) {
                                dirtyFlags |= 0x4000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000L;
                        }
                }
                    settingItemRightIconMaxVIEWVISIBLEVIEWGONE = settingItemIsRightIconMax ? View.VISIBLE : View.GONE;
                }
                // borderIconBottom drives startIcon: a positive id shows it and loads that image,
                // otherwise it is GONE.
                if ((dirtyFlags & 0x44001L) != 0) {
                    if (settingItem != null) {
                        settingItemBorderIconBottom = settingItem.getBorderIconBottom();
                    }


                    settingItemIsBorderIconBottom = settingItemBorderIconBottom > 0;
                if((dirtyFlags & 0x44001L) != 0) {
                        if(settingItemIsBorderIconBottom) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                }
                    settingItemIsBorderIconBOTTOMVIEWVISIBLEVIEWGONE = settingItemIsBorderIconBottom ? View.VISIBLE : View.GONE;
                }
                // rightIconId drives rightIcon the same way, through the 0x400 bit.
                if ((dirtyFlags & 0x40401L) != 0) {
                    if (settingItem != null) {
                        settingItemRightIconId = settingItem.getRightIconId();
                    }


                    settingItemIsRightIconId = settingItemRightIconId > 0;
                if((dirtyFlags & 0x40401L) != 0) {
                        if(settingItemIsRightIconId) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                }
                    settingItemRightIconIdVIEWVISIBLEVIEWGONE = settingItemIsRightIconId ? View.VISIBLE : View.GONE;
                }
                // showNext decides whether arrowIcon is VISIBLE or GONE; no image is loaded for it
                // here.
                if ((dirtyFlags & 0x40201L) != 0) {
                    if (settingItem != null) {
                        settingItemIsShowNext = settingItem.isShowNext();
                    }
                if((dirtyFlags & 0x40201L) != 0) {
                        if(settingItemIsShowNext) {
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000L;
                        }
                }
                    settingItemShowNextSettingItemShowNextVIEWVISIBLEVIEWGONE = settingItemIsShowNext ? View.VISIBLE : View.GONE;
                }
                // clickable has no derived value; the flag goes straight to the root.
                if ((dirtyFlags & 0x40005L) != 0) {
                    if (settingItem != null) {
                        settingItemIsClickable = settingItem.isClickable();
                    }
                }
                // A non-empty subTitleOnline shows rightArrowView with that text; null or empty
                // makes it GONE.
                if ((dirtyFlags & 0x40041L) != 0) {
                    if (settingItem != null) {
                        settingItemSubTitleOnline = settingItem.getSubTitleOnline();
                    }


                    settingItemIsSubTitleOnline = !TextUtils.isEmpty(settingItemSubTitleOnline);
                if((dirtyFlags & 0x40041L) != 0) {
                        if(settingItemIsSubTitleOnline) {
                                dirtyFlags |= 0x400000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000000L;
                        }
                }
                    settingItemSubTitleOnlineVIEWVISIBLEVIEWGONE = settingItemIsSubTitleOnline ? View.VISIBLE : View.GONE;
                }
                // rtlDirection only sets arrowIcon's rotation, through the 0x100 bit.
                if ((dirtyFlags & 0x40101L) != 0) {
                    if (settingItem != null) {
                        settingItemIsRtlDirection = settingItem.isRtlDirection();
                    }
                if((dirtyFlags & 0x40101L) != 0) {
                        if(settingItemIsRtlDirection) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                }
                    // mirror the arrow for right-to-left layouts
                    settingItemRtlDirection = settingItemIsRtlDirection ? 180 : 0;
                }
                // The item's title is shown by subtitleView, not by titleView.
                if ((dirtyFlags & 0x40011L) != 0) {
                    if (settingItem != null) {
                        settingItemTitle = settingItem.getTitle();
                    }
                }
                // The visibility int is passed unchanged to the root, so the item's value decides
                // VISIBLE, INVISIBLE or GONE for the whole row.
                if ((dirtyFlags & 0x40009L) != 0) {
                    if (settingItem != null) {
                        settingItemVisibility = settingItem.getVisibility();
                    }
                }
                // rightTextBg becomes titleView's background drawable.
                if ((dirtyFlags & 0x48001L) != 0) {
                    if (settingItem != null) {
                        settingItemRightTextBg = settingItem.getRightTextBg();
                    }
                }
                // The colour int is wrapped in a single-state ColorStateList; with a null item the
                // colour is 0, which gives fully transparent text.
                if ((dirtyFlags & 0x40021L) != 0) {
                        settingItemTitleColorList = ColorStateList.valueOf(settingItem != null ? settingItem.getTitleColor() : 0);
                }
                // borderIcon drives rightBackground: a positive id shows it and loads that image,
                // otherwise it is GONE.
                if ((dirtyFlags & 0x42001L) != 0) {
                    if (settingItem != null) {
                        settingItemBorderIcon = settingItem.getBorderIcon();
                    }


                    settingItemIsBorderIcon = settingItemBorderIcon > 0;
                if((dirtyFlags & 0x42001L) != 0) {
                        if(settingItemIsBorderIcon) {
                                dirtyFlags |= 0x1000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000L;
                        }
                }
                    settingItemBorderIconVIEWVISIBLEVIEWGONE = settingItemIsBorderIcon ? View.VISIBLE : View.GONE;
                }
                // A non-empty rightIconSubtitle shows rightIconSubtitleView; its text is set even
                // when empty.
                if ((dirtyFlags & 0x41001L) != 0) {
                    if (settingItem != null) {
                        settingItemRightIconSubtitle = settingItem.getRightIconSubtitle();
                    }


                    settingItemIsRightIconSubtitle = !TextUtils.isEmpty(settingItemRightIconSubtitle);
                if((dirtyFlags & 0x41001L) != 0) {
                        if(settingItemIsRightIconSubtitle) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                }
                    settingItemRightIconSubtitleVIEWVISIBLEVIEWGONE = settingItemIsRightIconSubtitle ? View.VISIBLE : View.GONE;
                }
                // 0x40003 adds the alpha bit 0x2; a null item gives alpha 0, an invisible row.
                if ((dirtyFlags & 0x40003L) != 0) {
                    if (settingItem != null) {
                        settingItemAlpha = settingItem.getAlpha();
                    }
                }
                // An empty rightText hides titleView and any text shows it; titleView, not
                // rightTextView, displays rightText.
                if ((dirtyFlags & 0x50001L) != 0) {
                    if (settingItem != null) {
                        settingItemRightText = settingItem.getRightText();
                    }


                    settingItemIsRightTextEmpty = TextUtils.isEmpty(settingItemRightText);
                if((dirtyFlags & 0x50001L) != 0) {
                        if(settingItemIsRightTextEmpty) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                }
                    settingItemIsRightTextVIEWVISIBLEVIEWGONE = settingItemIsRightTextEmpty ? View.GONE : View.VISIBLE;
                }
                // rightTextColor colours titleView, again through a single-state ColorStateList,
                // with 0 for a null item.
                if ((dirtyFlags & 0x60001L) != 0) {
                        settingItemRightTextColorList = ColorStateList.valueOf(settingItem != null ? settingItem.getRightTextColor() : 0);
                }
                // subTitle is shown by rightTextView, which goes GONE when the text is empty.
                if ((dirtyFlags & 0x40081L) != 0) {
                    if (settingItem != null) {
                        settingItemSubTitle = settingItem.getSubTitle();
                    }


                    settingItemIsSubTitleEmpty = TextUtils.isEmpty(settingItemSubTitle);
                if((dirtyFlags & 0x40081L) != 0) {
                        if(settingItemIsSubTitleEmpty) {
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000L;
                        }
                }
                    settingItemSubTitleVIEWVISIBLEVIEWGONE = settingItemIsSubTitleEmpty ? View.GONE : View.VISIBLE;
                }
        }
        // Apply phase: each block re-tests its compute mask, so with only 0x4000 pending just
        // startIcon is updated. Visibility is set before loadImage, which receives 0 when the icon
        // is hidden.
        if ((dirtyFlags & 0x44001L) != 0) {
            this.startIcon.setVisibility(settingItemIsBorderIconBOTTOMVIEWVISIBLEVIEWGONE);
            BindingAdapters.loadImage(this.startIcon, settingItemBorderIconBottom, null, null);
        }
        // Rotation, like alpha below, is written only when getBuildSdkInt() reports API 11 or
        // higher.
        if ((dirtyFlags & 0x40101L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.arrowIcon.setRotation(settingItemRtlDirection);
        }
        if ((dirtyFlags & 0x40201L) != 0) {
            this.arrowIcon.setVisibility(settingItemShowNextSettingItemShowNextVIEWVISIBLEVIEWGONE);
        }
        if ((dirtyFlags & 0x40401L) != 0) {
            this.rightIcon.setVisibility(settingItemRightIconIdVIEWVISIBLEVIEWGONE);
            BindingAdapters.loadImage(this.rightIcon, settingItemRightIconId, null, null);
        }
        if ((dirtyFlags & 0x40801L) != 0) {
            this.startImage.setVisibility(settingItemRightIconMaxVIEWVISIBLEVIEWGONE);
            BindingAdapters.loadImage(this.startImage, settingItemRightIconMax, null, null);
        }
        if ((dirtyFlags & 0x42001L) != 0) {
            this.rightBackground.setVisibility(settingItemBorderIconVIEWVISIBLEVIEWGONE);
            BindingAdapters.loadImage(this.rightBackground, settingItemBorderIcon, null, null);
        }
        // Alpha, clickability and visibility all land on the root, so each affects the whole row.
        if ((dirtyFlags & 0x40003L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.rootLayout.setAlpha(settingItemAlpha);
        }
        if ((dirtyFlags & 0x40005L) != 0) {
            this.rootLayout.setClickable(settingItemIsClickable);
        }
        if ((dirtyFlags & 0x40009L) != 0) {
            this.rootLayout.setVisibility(settingItemVisibility);
        }
        // Text is set after visibility, so a GONE view still receives the empty or null text.
        if ((dirtyFlags & 0x41001L) != 0) {
            this.rightIconSubtitleView.setVisibility(settingItemRightIconSubtitleVIEWVISIBLEVIEWGONE);
        TextViewBindingAdapter.setText(this.rightIconSubtitleView, settingItemRightIconSubtitle);
        }
        // titleView's background, text and text colour all come from the item's right* properties.
        if ((dirtyFlags & 0x48001L) != 0) {
            ViewBindingAdapter.setBackground(this.titleView, settingItemRightTextBg);
        }
        if ((dirtyFlags & 0x50001L) != 0) {
        TextViewBindingAdapter.setText(this.titleView, settingItemRightText);
            this.titleView.setVisibility(settingItemIsRightTextVIEWVISIBLEVIEWGONE);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            this.titleView.setTextColor(settingItemRightTextColorList);
        }
        // rightTextView carries subTitle and hides along with it.
        if ((dirtyFlags & 0x40081L) != 0) {
        TextViewBindingAdapter.setText(this.rightTextView, settingItemSubTitle);
            this.rightTextView.setVisibility(settingItemSubTitleVIEWVISIBLEVIEWGONE);
        }
        // subtitleView carries the title text here and the title colour just below.
        if ((dirtyFlags & 0x40011L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, settingItemTitle);
        }
        if ((dirtyFlags & 0x40021L) != 0) {
            this.subtitleView.setTextColor(settingItemTitleColorList);
        }
        // rightArrowView is a text view: it shows subTitleOnline and hides when that text is
        // empty.
        if ((dirtyFlags & 0x40041L) != 0) {
            this.rightArrowView.setVisibility(settingItemSubTitleOnlineVIEWVISIBLEVIEWGONE);
        TextViewBindingAdapter.setText(this.rightArrowView, settingItemSubTitleOnline);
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
        flag 6 (0x40L): item.subTitleOnline
        flag 7 (0x80L): item.subTitle
        flag 8 (0x100L): item.rtlDirection
        flag 9 (0x200L): item.showNext
        flag 10 (0x400L): item.rightIconId
        flag 11 (0x800L): item.rightIconMax
        flag 12 (0x1000L): item.rightIconSubtitle
        flag 13 (0x2000L): item.borderIcon
        flag 14 (0x4000L): item.borderIconBottom
        flag 15 (0x8000L): item.rightTextBg
        flag 16 (0x10000L): item.rightText
        flag 17 (0x20000L): item.rightTextColor
        flag 18 (0x40000L): null
        flag 19 (0x80000L): item.rightIconId > 0 ? VISIBLE : GONE
        flag 20 (0x100000L): item.rightIconId > 0 ? VISIBLE : GONE
        flag 21 (0x200000L): item.rtlDirection ? 180 : 0
        flag 22 (0x400000L): item.rtlDirection ? 180 : 0
        flag 23 (0x800000L): isEmpty(item.rightText) ? GONE : VISIBLE
        flag 24 (0x1000000L): isEmpty(item.rightText) ? GONE : VISIBLE
        flag 25 (0x2000000L): item.borderIconBottom > 0 ? VISIBLE : GONE
        flag 26 (0x4000000L): item.borderIconBottom > 0 ? VISIBLE : GONE
        flag 27 (0x8000000L): !isEmpty(item.rightIconSubtitle) ? VISIBLE : GONE
        flag 28 (0x10000000L): !isEmpty(item.rightIconSubtitle) ? VISIBLE : GONE
        flag 29 (0x20000000L): isEmpty(item.subTitle) ? GONE : VISIBLE
        flag 30 (0x40000000L): isEmpty(item.subTitle) ? GONE : VISIBLE
        flag 31 (0x80000000L): item.showNext ? VISIBLE : GONE
        flag 32 (0x100000000L): item.showNext ? VISIBLE : GONE
        flag 33 (0x200000000L): !isEmpty(item.subTitleOnline) ? VISIBLE : GONE
        flag 34 (0x400000000L): !isEmpty(item.subTitleOnline) ? VISIBLE : GONE
        flag 35 (0x800000000L): item.borderIcon > 0 ? VISIBLE : GONE
        flag 36 (0x1000000000L): item.borderIcon > 0 ? VISIBLE : GONE
        flag 37 (0x2000000000L): item.rightIconMax > 0 ? VISIBLE : GONE
        flag 38 (0x4000000000L): item.rightIconMax > 0 ? VISIBLE : GONE
    flag mapping end*/
}
