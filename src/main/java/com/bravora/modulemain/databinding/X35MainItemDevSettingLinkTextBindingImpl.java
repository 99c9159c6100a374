/*
 * Binds an X35SettingItem to a LinearLayout holding one AppCompatTextView: the item's
 * spannableString becomes the text, and its clickable value sets whether the root accepts clicks.
 * Here the item itself is the observable, registered in slot 0, so it can report a changed
 * property by its BR id and only the matching view property is refreshed. Bits 0x1 (new item or
 * whole-item change), 0x2 (clickable), 0x4 (spannableString) and 0x8 (full refresh) collect in
 * mDirtyFlags until executeBindings consumes them.
 */
package com.bravora.modulemain.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.pojo.X35SettingItem;

public class X35MainItemDevSettingLinkTextBindingImpl extends X35MainItemDevSettingLinkTextBinding  {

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
    private final LinearLayout mboundView0;

    /**
     * Two views are mapped: index 0 is the root LinearLayout and index 1 the link text.
     */
    public X35MainItemDevSettingLinkTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSettingLinkTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot, used for the item itself.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[1]
            );
        this.linkText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidate target notifications
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which lies in both the text mask 0xd and the
                // clickable mask 0xb.
                mDirtyFlags = 0x8L;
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
        // The item is bound under BR.item even though the property is named settingItem, so
        // callers must pass BR.item.
        if (BR.item == variableId) {
            setSettingItem((X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingItem(@Nullable X35SettingItem SettingItem) {
        // Registering before storing moves the property listener from the previous item to this
        // one. A null item drops it, and the next pass writes null text and clickable false.
        updateRegistration(0, SettingItem);
        this.mSettingItem = SettingItem;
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
                return onChangeSettingItem((X35SettingItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingItem(X35SettingItem SettingItem, int fieldId) {
        // Example: the item notifies BR.clickable, which sets 0x2. On the next pass 0x2 & 0xb != 0
        // but 0x2 & 0xd == 0, so only setClickable runs and the text is left as is. Any id not
        // listed returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.clickable) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.spannableString) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean settingItemClickable = false;
        // field settingItem
        X35SettingItem settingItem = mSettingItem;
        SpannableString settingItemSpannableString = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xb is 0x1 | 0x2 | 0x8 and 0xd is 0x1 | 0x4 | 0x8, so a new item or a full
                // refresh reads both properties.
                if((dirtyFlags & 0xbL) != 0) {
                    if(settingItem != null) {
                        // read settingItem.clickable
                        settingItemClickable = settingItem.isClickable();
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                        if (settingItem != null) {
                            // read settingItem.spannableString
                            settingItemSpannableString = settingItem.getSpannableString();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.linkText, settingItemSpannableString);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.mboundView0.setClickable(settingItemClickable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingItem
        flag 1 (0x2L): settingItem.clickable
        flag 2 (0x4L): settingItem.spannableString
        flag 3 (0x8L): null
    flag mapping end*/
}
