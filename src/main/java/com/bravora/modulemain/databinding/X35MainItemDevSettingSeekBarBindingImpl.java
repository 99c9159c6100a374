/*
 * Binds one seek-bar settings row (a root LinearLayout, a title, a value label and a seek bar) to
 * an X35SettingItem and two optional seek-bar listeners. Setters and item property notifications
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later takes the flags,
 * clears them under the lock and updates only the views whose bits are set. Seek-bar events pass
 * through the two callback objects built in the constructor, which forward to whichever listener
 * field is current when the event fires.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;

/**
 * Implements both callback listener interfaces so the callback objects built with source ids 1 and
 * 2 can hand seek-bar events back to this binding.
 */
public class X35MainItemDevSettingSeekBarBindingImpl extends X35MainItemDevSettingSeekBarBinding implements com.bravora.modulemain.generated.callback.OnStopTrackingTouch.StopTrackingListener, com.bravora.modulemain.generated.callback.OnProgressChanged.ProgressChangedListener {

    /**
     * Both are null: the layout has no included layouts and no views that are looked up by id
     * alone.
     */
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
    // listeners
    @Nullable
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mCallback2;
    /**
     * Both callbacks are final and created once, and the seek bar keeps them, so replacing the
     * user listeners later needs no reinstall on the view.
     */
    @Nullable
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mCallback1;

    public X35MainItemDevSettingSeekBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of views collected into the bindings array, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSettingSeekBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the single observable slot, index 0, used for the item;
        // bindings[3] is the seek bar, [1] the title and [2] the value label.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that view mapping relied on, so they do not linger on the views.
        this.mboundView0.setTag(null);
        this.seekBar.setTag(null);
        this.title.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.bravora.modulemain.generated.callback.OnStopTrackingTouch(this, 2);
        mCallback1 = new com.bravora.modulemain.generated.callback.OnProgressChanged(this, 1);
        // Runs last, so the callbacks already exist before the first bind uses them; it also
        // replaces the all-ones initial value of mDirtyFlags with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone passes every mask in executeBindings (0x79, 0x49, 0x41, 0x40, 0x51,
                // 0x61), so one invalidate refreshes every view and installs the seek-bar
                // listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including the listener bits 0x2 and 0x4, is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable was not consumed; a value
        // of the wrong type fails the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else if (BR.onProgressChanged == variableId) {
            setOnProgressChanged((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.onStopTrackingTouch == variableId) {
            setOnStopTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the item registered by setItem; no other slot exists, so any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return updateRegistrationForItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    private boolean updateRegistrationForItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        // BR._all sets 0x1, the same bit as replacing the item, so every item-derived view
        // refreshes; unlisted field ids return false and set nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.clickable) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this bind sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSeekBarProgressStr = null;
        int itemSeekBarProgress = 0;
        boolean itemClickable = false;
        java.lang.CharSequence itemTitle = null;
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        android.content.res.ColorStateList titleColorItemEmptyColorStateListItemTitleColor = null;

        // 0x79 is the union of the item, clickable, title, titleColor and invalidate bits; the
        // listener bits 0x2 and 0x4 are left out because the listeners are read at event time, not
        // here.
        if ((dirtyFlags & 0x79L) != 0) {


            // Progress and its text have no field bit of their own, so they refresh only on item
            // replacement, BR._all or invalidateAll.
            if (((dirtyFlags & 0x41L) != 0) && (item != null)) {
                    // read item.seekBarProgressStr
                    itemSeekBarProgressStr = item.getSeekBarProgressStr();
                    // read item.seekBarProgress
                    itemSeekBarProgress = item.getSeekBarProgress();
            }
            if (((dirtyFlags & 0x51L) != 0) && (item != null)) {
                    // read item.title
                    itemTitle = item.getTitle();
            }
            if (((dirtyFlags & 0x49L) != 0) && (item != null)) {
                    // read item.clickable
                    itemClickable = item.isClickable();
            }

            // Computed even for a null item, giving ColorStateList.valueOf(0), a color value of 0.
            if ((dirtyFlags & 0x61L) != 0) {
                // read android.content.res.ColorStateList.valueOf(item == null ? 0 : item.getTitleColor())
                titleColorItemEmptyColorStateListItemTitleColor = android.content.res.ColorStateList.valueOf(item == null ? 0 : item.getTitleColor());
            }
        }
        // Example: a BR.title notification sets 0x10, which matches only 0x79, 0x51 and this
        // group's 0x51 check, so just the title text is read and set.
        if ((dirtyFlags & 0x49L) != 0) {

            this.mboundView0.setClickable(itemClickable);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, itemSeekBarProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, itemSeekBarProgressStr);
        }
        // The change listener is attached only on a full invalidate; start-tracking and the
        // inverse-binding listener are passed as null.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)mCallback2, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.title.setTextColor(titleColorItemEmptyColorStateListItemTitleColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackNotifyStopTrackingTouch(int sourceId , android.widget.SeekBar _internalCallbackOtherArg0) {
        // localize variables for thread safety
        // onStopTrackingTouch != null
        boolean onStopTrackingTouchJavaLangObjectNull = false;
        // onStopTrackingTouch
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = null;



        // Reading the field once into a local keeps a concurrent setter from nulling it between
        // the check and the call.
        onStopTrackingTouch = mOnStopTrackingTouch;

        onStopTrackingTouchJavaLangObjectNull = (onStopTrackingTouch) != (null);
        if (onStopTrackingTouchJavaLangObjectNull) {










            // With no listener set, the stop-tracking event is dropped.
            onStopTrackingTouch.onStopTrackingTouch(_internalCallbackOtherArg0);
        }
    }
    @Override
    public final void _internalCallbackNotifyProgressChanged(int sourceId , android.widget.SeekBar _internalCallbackArg0, int progress, boolean arg2) {
        // localize variables for thread safety
        // onProgressChanged
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged = null;
        // onProgressChanged != null
        boolean onProgressChangedJavaLangObjectNull = false;



        onProgressChanged = mOnProgressChanged;

        onProgressChangedJavaLangObjectNull = (onProgressChanged) != (null);
        if (onProgressChangedJavaLangObjectNull) {








            onProgressChanged.onProgressChanged(_internalCallbackArg0, progress, arg2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        // Moves observation to the new item before storing it, so property changes on the item
        // reach onFieldChange through slot 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setOnProgressChanged(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged OnProgressChanged) {
        // Only marks bit 0x2; the seek bar already calls mCallback1, which reads this field on
        // each event.
        this.mOnProgressChanged = OnProgressChanged;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onProgressChanged);
        super.requestRebind();
    }
    @Override
    public void setOnStopTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch OnStopTrackingTouch) {
        this.mOnStopTrackingTouch = OnStopTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onStopTrackingTouch);
        super.requestRebind();
    }
}
