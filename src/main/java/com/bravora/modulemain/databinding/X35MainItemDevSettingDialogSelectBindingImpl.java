/*
 * Binds one SettingGroup.SettingOption to a row of ten views: a ConstraintLayout root, a checkbox,
 * four icons and four text views. Each of sixteen observable fields on the item gets its own
 * listener slot and dirty bit. A change in any of them sets that bit in mDirtyFlags and requests a
 * rebind; executeBindings later takes a snapshot of the bits, re-reads only the matching fields
 * and pushes them into the views. Bit 16 marks a new item and bit 17 a full refresh, and both fall
 * inside every field's mask, so either one refreshes everything. Data also flows back: toggling
 * the checkbox writes into item.checked, and taps on two icons call methods on the item.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.generated.callback.ClickHandler;
import com.bravora.modulemain.x350.model.SettingGroup;

/**
 * Also serves as the ClickListener for its own ClickHandler instances, so clicks on both icons
 * arrive in _internalCallbackOnClick and are told apart by source id.
 */
public class X35MainItemDevSettingDialogSelectBindingImpl extends X35MainItemDevSettingDialogSelectBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included layouts and no views beyond the ten
        // bound ones, so mapBindings needs nothing more than the root.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final View.OnClickListener mCallback8;
    /**
     * Together with mCallback8 above, these are created once in the constructor and attached to
     * iconView2 and iconView3 only during a full refresh.
     */
    @Nullable
    private final View.OnClickListener mCallback9;
    // listeners
    private InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        // Runs when the user toggles selectCheckBox and copies isChecked() back into item.checked.
        // If the item or its checked field is null, the new state is dropped and the model keeps
        // its old value. Setting the ObservableBoolean notifies this binding through slot 5, which
        // marks bit 0x20 and schedules setChecked with the value already shown.
        @Override
        public void onChange() {
            // Inverse of item.checked.get()
            boolean check10 = selectCheckBox.isChecked();
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item
            SettingGroup.SettingOption item = X35MainItemDevSettingDialogSelectBindingImpl.this.item;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                // item.checked != null
                boolean itemCheckedJavaLangObjectNull = false;
                // item.checked
                ObservableBoolean itemChecked = item.checked;

                itemCheckedJavaLangObjectNull = (itemChecked) != (null);
                if (itemCheckedJavaLangObjectNull) {
                    itemChecked.set(((boolean) (check10)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and returns an array of 10 views. The private constructor casts each
     * slot to the type its view must have: index 0 is the root ConstraintLayout and indices 1 to 9
     * are the child views.
     */
    public X35MainItemDevSettingDialogSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSettingDialogSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of local observable slots, one per item field registered in
        // executeBindings with ids 0 to 15; onFieldChange relies on the same ids.
        super(bindingComponent, root, 16
            , (AppCompatCheckBox) bindings[5]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (AppCompatTextView) bindings[1]
            );
        // Clears the tag each view carried so that mapBindings could locate it.
        this.selectCheckBox.setTag(null);
        this.iconView1.setTag(null);
        this.iconView2.setTag(null);
        this.iconView3.setTag(null);
        this.iconView4.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionTextView.setTag(null);
        this.hintView.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback8 = new ClickHandler(this, 2);
        // Source ids 2 and 1 are the values _internalCallbackOnClick switches on: 2 leads to
        // onIconView2Click and 1 to onIconView3Click, matching iconView2 and iconView3, which
        // these listeners are attached to.
        mCallback9 = new ClickHandler(this, 1);
        // invalidate target notifications
        invalidateAll();
    }

    /**
     * Replaces all pending bits with bit 17 alone. Every field mask includes that bit, and the
     * listener-wiring step tests only that bit, so the next executeBindings reapplies every view
     * property and reattaches the checkbox and icon listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // requestRebind schedules executeBindings instead of running it at once, so several
        // changes made before it runs share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-refresh bit, counts as pending; the read happens under
        // the same lock the setters write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is accepted. Any other id leaves the binding unchanged and returns false,
        // and an object of the wrong type for BR.item fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((SettingGroup.SettingOption) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item before setting bit 16 so the next executeBindings reads the new reference.
     * Because bit 16 is in every field mask, that pass re-registers all sixteen slots against the
     * new item's fields, or against null when the item is null, which drops the old item's
     * listeners.
     */
    @Override
    public void setItem(@Nullable SettingGroup.SettingOption Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so the case
        // number picks the field and its handler sets bit 1 << id; returning true tells the base
        // class a rebind is needed. Example: item.title fires in slot 9, and its handler sets
        // 0x200.
        switch (localFieldId) {
            case 0 :
                return onItemShowIconAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 1 :
                return onItemNightModeAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 2 :
                return onItemEnableAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 3 :
                return onItemAlphaAndroidDatabindingObservableFloatInt(((ObservableFloat) object), fieldId);
            case 4 :
                return onItemTagAndroidDatabindingObservableFieldJavaLangStringInt(((ObservableField<String>) object), fieldId);
            case 5 :
                return onItemCheckedAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 6 :
                return onItemTitleColorAndroidDatabindingObservableIntInt(((ObservableInt) object), fieldId);
            case 7 :
                return onItemDividerColorAndroidDatabindingObservableIntInt(((ObservableInt) object), fieldId);
            case 8 :
                return onItemShowNextAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 9 :
                return onItemTitleAndroidDatabindingObservableFieldJavaLangStringInt(((ObservableField<String>) object), fieldId);
            case 10 :
                return onItemLoadingAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 11 :
                return onItemEditableAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 12 :
                return onItemSubTitleAndroidDatabindingObservableFieldJavaLangStringInt(((ObservableField<String>) object), fieldId);
            case 13 :
                return onItemRightTextAndroidDatabindingObservableFieldJavaLangStringInt(((ObservableField<String>) object), fieldId);
            case 14 :
                return onItemHighlightedAndroidDatabindingObservableBooleanInt(((ObservableBoolean) object), fieldId);
            case 15 :
                return onItemRightTextColorAndroidDatabindingObservableIntInt(((ObservableInt) object), fieldId);
        }
        return false;
    }
    /**
     * All sixteen handlers share this shape. Only a whole-object change marks the bit: BR._all is
     * the id an ObservableBoolean, ObservableInt, ObservableFloat or ObservableField reports when
     * set. Any other id returns false and schedules nothing.
     */
    private boolean onItemShowIconAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemShowIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemNightModeAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemNightMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemEnableAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemAlphaAndroidDatabindingObservableFloatInt(ObservableFloat ItemAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemTagAndroidDatabindingObservableFieldJavaLangStringInt(ObservableField<String> ItemTag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemCheckedAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemTitleColorAndroidDatabindingObservableIntInt(ObservableInt ItemTitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemDividerColorAndroidDatabindingObservableIntInt(ObservableInt ItemDividerColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemShowNextAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemShowNext, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemTitleAndroidDatabindingObservableFieldJavaLangStringInt(ObservableField<String> ItemTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemLoadingAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemEditableAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemEditable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemSubTitleAndroidDatabindingObservableFieldJavaLangStringInt(ObservableField<String> ItemSubTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemRightTextAndroidDatabindingObservableFieldJavaLangStringInt(ObservableField<String> ItemRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemHighlightedAndroidDatabindingObservableBooleanInt(ObservableBoolean ItemHighlighted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemRightTextColorAndroidDatabindingObservableIntInt(ObservableInt ItemRightTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the lock, so a field that changes while
        // views are being updated sets a fresh bit and gets another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        SettingGroup.SettingOption item = X35MainItemDevSettingDialogSelectBindingImpl.this.item;
        // These defaults stay in effect when the item or a field is null. Booleans read as false,
        // which hides the four icons, the checkbox and hintView; colors become 0, alpha 0f, texts
        // null, and the root is not clickable.
        int itemShowIconVisibility = 0;
        int itemNightModeVisibility = 0;
        boolean itemEnableGet = false;
        float itemAlphaGet = 0f;
        String itemTagGet = null;
        int itemTagVisibility = 0;
        boolean itemCheckedGet = false;
        int itemTitleColorGet = 0;
        int itemDividerColorGet = 0;
        int itemShowNextVisibility = 0;
        String itemTitleGet = null;
        int itemLoadingVisibility = 0;
        int itemEditableVisibility = 0;
        String itemSubTitleGet = null;
        String itemRightTextGet = null;
        int itemHighlightedVisibility = 0;
        int itemRightTextColorGet = 0;

        // 0x3ffff covers bits 0 to 17, and with none of them set nothing is read. Each block below
        // uses a mask of its own field bit plus bits 16 and 17. For example, a pending 0x20
        // (checked) gives 0x20 & 0x30020 != 0, so only the checked block runs.
        if ((dirtyFlags & 0x3ffffL) != 0) {

            if ((dirtyFlags & 0x30001L) != 0) {
                ObservableBoolean itemShowIcon = null;
                boolean itemShowIconGet = false;
                if (item != null) {
                    // read item.showIcon
                    itemShowIcon = item.showIcon;
                }
                // Registration runs even when the field is null: it ties slot 0 to the current
                // showIcon object, replacing any object an earlier item supplied, so later sets on
                // the new object reach onFieldChange.
                updateRegistration(0, itemShowIcon);
                if (itemShowIcon != null) {
                    itemShowIconGet = itemShowIcon.get();
                }
                // branch flags of the conditional below
                if ((dirtyFlags & 0x30001L) != 0) {
                    if (itemShowIconGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                // A false or missing showIcon gives INVISIBLE, which keeps the icon's space in the
                // layout, unlike GONE.
                itemShowIconVisibility = itemShowIconGet ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x30002L) != 0) {
                ObservableBoolean itemNightMode = null;
                boolean itemNightModeGet = false;
                if (item != null) {
                    // read item.nightMode
                    itemNightMode = item.nightMode;
                }
                updateRegistration(1, itemNightMode);
                if (itemNightMode != null) {
                    itemNightModeGet = itemNightMode.get();
                }
                if ((dirtyFlags & 0x30002L) != 0) {
                    if (itemNightModeGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                itemNightModeVisibility = itemNightModeGet ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x30004L) != 0) {
                ObservableBoolean itemEnable = null;
                if (item != null) {
                    // read item.enable
                    itemEnable = item.enable;
                }
                // enable is only read here; it is applied to the root's clickable state further
                // down.
                updateRegistration(2, itemEnable);
                if (itemEnable != null) {
                    itemEnableGet = itemEnable.get();
                }
            }

            if ((dirtyFlags & 0x30008L) != 0) {
                ObservableFloat itemAlpha = null;
                if (item != null) {
                    // read item.alpha
                    itemAlpha = item.alpha;
                }
                updateRegistration(3, itemAlpha);
                if (itemAlpha != null) {
                    itemAlphaGet = itemAlpha.get();
                }
            }

            if ((dirtyFlags & 0x30010L) != 0) {
                ObservableField<String> itemTag = null;
                if (item != null) {
                    // read item.tag
                    itemTag = item.tag;
                }
                updateRegistration(4, itemTag);
                if (itemTag != null) {
                    itemTagGet = itemTag.get();
                }
                boolean itemTagNull = itemTagGet == null;
                if ((dirtyFlags & 0x30010L) != 0) {
                    if (itemTagNull) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // A null tag, whether from a null value, a missing tag field or a missing item,
                // hides actionTextView with GONE so it takes no space. Any non-null string, even
                // an empty one, keeps it VISIBLE.
                itemTagVisibility = itemTagNull ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x30020L) != 0) {
                ObservableBoolean itemChecked = null;
                if (item != null) {
                    // read item.checked
                    itemChecked = item.checked;
                }
                updateRegistration(5, itemChecked);
                if (itemChecked != null) {
                    itemCheckedGet = itemChecked.get();
                }
            }

            if ((dirtyFlags & 0x30040L) != 0) {
                ObservableInt itemTitleColor = null;
                if (item != null) {
                    // read item.titleColor
                    itemTitleColor = item.titleColor;
                }
                updateRegistration(6, itemTitleColor);
                if (itemTitleColor != null) {
                    itemTitleColorGet = itemTitleColor.get();
                }
            }

            if ((dirtyFlags & 0x30080L) != 0) {
                ObservableInt itemDividerColor = null;
                if (item != null) {
                    // read item.dividerColor
                    itemDividerColor = item.dividerColor;
                }
                updateRegistration(7, itemDividerColor);
                if (itemDividerColor != null) {
                    itemDividerColorGet = itemDividerColor.get();
                }
            }

            if ((dirtyFlags & 0x30100L) != 0) {
                ObservableBoolean itemShowNext = null;
                boolean itemShowNextGet = false;
                if (item != null) {
                    // read item.showNext
                    itemShowNext = item.showNext;
                }
                updateRegistration(8, itemShowNext);
                if (itemShowNext != null) {
                    itemShowNextGet = itemShowNext.get();
                }
                if ((dirtyFlags & 0x30100L) != 0) {
                    if (itemShowNextGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                itemShowNextVisibility = itemShowNextGet ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x30200L) != 0) {
                ObservableField<String> itemTitle = null;
                if (item != null) {
                    // read item.title
                    itemTitle = item.title;
                }
                updateRegistration(9, itemTitle);
                if (itemTitle != null) {
                    itemTitleGet = itemTitle.get();
                }
            }

            if ((dirtyFlags & 0x30400L) != 0) {
                ObservableBoolean itemLoading = null;
                boolean itemLoadingGet = false;
                if (item != null) {
                    // read item.loading
                    itemLoading = item.loading;
                }
                updateRegistration(10, itemLoading);
                if (itemLoading != null) {
                    itemLoadingGet = itemLoading.get();
                }
                if ((dirtyFlags & 0x30400L) != 0) {
                    if (itemLoadingGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                itemLoadingVisibility = itemLoadingGet ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x30800L) != 0) {
                ObservableBoolean itemEditable = null;
                boolean itemEditableGet = false;
                if (item != null) {
                    // read item.editable
                    itemEditable = item.editable;
                }
                updateRegistration(11, itemEditable);
                if (itemEditable != null) {
                    itemEditableGet = itemEditable.get();
                }
                if ((dirtyFlags & 0x30800L) != 0) {
                    if (itemEditableGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // editable uses GONE rather than INVISIBLE, so hintView collapses entirely when
                // the item is not editable.
                itemEditableVisibility = itemEditableGet ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x31000L) != 0) {
                ObservableField<String> itemSubTitle = null;
                if (item != null) {
                    // read item.subTitle
                    itemSubTitle = item.subTitle;
                }
                updateRegistration(12, itemSubTitle);
                if (itemSubTitle != null) {
                    itemSubTitleGet = itemSubTitle.get();
                }
            }

            if ((dirtyFlags & 0x32000L) != 0) {
                ObservableField<String> itemRightText = null;
                if (item != null) {
                    // read item.rightText
                    itemRightText = item.rightText;
                }
                updateRegistration(13, itemRightText);
                if (itemRightText != null) {
                    itemRightTextGet = itemRightText.get();
                }
            }

            if ((dirtyFlags & 0x34000L) != 0) {
                ObservableBoolean itemHighlighted = null;
                boolean itemHighlightedGet = false;
                if (item != null) {
                    // read item.highlighted
                    itemHighlighted = item.highlighted;
                }
                updateRegistration(14, itemHighlighted);
                if (itemHighlighted != null) {
                    itemHighlightedGet = itemHighlighted.get();
                }
                if ((dirtyFlags & 0x34000L) != 0) {
                    if (itemHighlightedGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // highlighted decides iconView3's visibility, the same view whose click calls
                // onIconView3Click.
                itemHighlightedVisibility = itemHighlightedGet ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x38000L) != 0) {
                ObservableInt itemRightTextColor = null;
                if (item != null) {
                    // read item.rightTextColor
                    itemRightTextColor = item.rightTextColor;
                }
                updateRegistration(15, itemRightTextColor);
                if (itemRightTextColor != null) {
                    itemRightTextColorGet = itemRightTextColor.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30020L) != 0) {
            // The checked state is written only when bit 0x20, 16 or 17 is set, so changes to
            // other fields leave the checkbox as the user left it.
            CompoundButtonBindingAdapter.setChecked(this.selectCheckBox, itemCheckedGet);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            // The checkbox's visibility follows item.showNext, not item.checked.
            this.selectCheckBox.setVisibility(itemShowNextVisibility);
        }
        // Only a full refresh from invalidateAll attaches the listeners. A new item from setItem
        // sets bit 16, not 17, and keeps the listeners already attached, which read the item field
        // at the moment of the event.
        if ((dirtyFlags & 0x20000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.selectCheckBox, null, checkedChangeListener);
            this.iconView2.setOnClickListener(mCallback8);
            this.iconView3.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            this.iconView1.setVisibility(itemShowIconVisibility);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.iconView2.setVisibility(itemNightModeVisibility);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            this.iconView3.setVisibility(itemHighlightedVisibility);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            this.iconView4.setVisibility(itemLoadingVisibility);
        }
        // View.setAlpha exists from API level 11, hence the SDK check.
        if ((dirtyFlags & 0x30008L) != 0 && getBuildSdkInt() >= 11) {
            this.mboundView0.setAlpha(itemAlphaGet);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            // item.enable controls only whether the root accepts clicks; the child views keep
            // their own clickable state.
            this.mboundView0.setClickable(itemEnableGet);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            TextViewBindingAdapter.setText(this.actionTextView, itemTagGet);
            this.actionTextView.setVisibility(itemTagVisibility);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            // hintView takes its text and color from rightText and rightTextColor, while its
            // visibility comes from editable.
            TextViewBindingAdapter.setText(this.hintView, itemRightTextGet);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            this.hintView.setTextColor(itemRightTextColorGet);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            this.hintView.setVisibility(itemEditableVisibility);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, itemSubTitleGet);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            // descriptionView's text color is read from item.dividerColor.
            this.descriptionView.setTextColor(itemDividerColorGet);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitleGet);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            this.titleView.setTextColor(itemTitleColorGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        SettingGroup.SettingOption item = X35MainItemDevSettingDialogSelectBindingImpl.this.item;

        // item is read once into a local, so a concurrent setItem cannot swap it between the null
        // check and the call. Clicks while no item is set do nothing, and unknown source ids fall
        // through without effect.
        switch(sourceId) {
            case 2: {
                if (item != null) {
                    item.onIconView2Click();
                }
                break;
            }
            case 1: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onIconView3Click();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.showIcon
        flag 1 (0x2L): item.nightMode
        flag 2 (0x4L): item.enable
        flag 3 (0x8L): item.alpha
        flag 4 (0x10L): item.tag
        flag 5 (0x20L): item.checked
        flag 6 (0x40L): item.titleColor
        flag 7 (0x80L): item.dividerColor
        flag 8 (0x100L): item.showNext
        flag 9 (0x200L): item.title
        flag 10 (0x400L): item.loading
        flag 11 (0x800L): item.editable
        flag 12 (0x1000L): item.subTitle
        flag 13 (0x2000L): item.rightText
        flag 14 (0x4000L): item.highlighted
        flag 15 (0x8000L): item.rightTextColor
        flag 16 (0x10000L): item
        flag 17 (0x20000L): null
    flag mapping end*/
}
