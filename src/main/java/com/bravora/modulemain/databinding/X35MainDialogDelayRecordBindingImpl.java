/*
 * Binds a dialog's seek bar and a text label to three variables: an int progress, a progress
 * listener and a text string. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and pushes
 * only the matching values into the views. Seek bar movement arrives in
 * _internalCallbackNotifyProgressChanged, which forwards it to whatever listener is stored at that
 * moment.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.generated.callback.OnProgressChanged;

public class X35MainDialogDelayRecordBindingImpl extends X35MainDialogDelayRecordBinding implements OnProgressChanged.ProgressChangedListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 3 to 12 of the 13-slot bindings array. Slots 0 to 2 are the
     * root, the value label and the seek bar, which are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ez, 3);
        sViewsWithIds.put(R.id.yz, 4);
        sViewsWithIds.put(R.id.iA, 5);
        sViewsWithIds.put(R.id.Yi, 6);
        sViewsWithIds.put(R.id.jA, 7);
        sViewsWithIds.put(R.id.rk, 8);
        sViewsWithIds.put(R.id.Lz, 9);
        sViewsWithIds.put(R.id.Mz, 10);
        sViewsWithIds.put(R.id.Dz, 11);
        sViewsWithIds.put(R.id.Hz, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Built once in the constructor around this binding with source id 1. It is registered on the
     * seek bar only when bit 0x8 is dirty.
     */
    @Nullable
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mCallback2;

    public X35MainDialogDelayRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private X35MainDialogDelayRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding declares 0 local observable fields, so onFieldChange has nothing to track.
        // Each cast must match the view type at that slot in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seekBar.setTag(null);
        this.valueLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnProgressChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than OR-ing them. Bit 0x8 is part of every mask
                // in executeBindings (0x9, 0x8, 0xc), so one pass refreshes the progress, the
                // listener registration and the text.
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
        if (BR.progress == variableId) {
            // The value must be a non-null Integer, because unboxing null throws
            // NullPointerException.
            setProgress((int) variable);
        }
        else if (BR.progressListener == variableId) {
            setProgressListener((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.text == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            // Any id other than the three variables this layout declares is reported back as not
            // handled.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgress(int Progress) {
        this.progress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }
    @Override
    public void setProgressListener(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged ProgressListener) {
        this.progressListener = ProgressListener;
        synchronized(this) {
            // Bit 0x2 is in none of the masks in executeBindings, so this rebind writes to no
            // view. The new listener still takes effect, because the callback stub reads the field
            // on each progress event.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.progressListener);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so that a setter running during this pass marks bits
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progress = this.progress;
        java.lang.String text = this.text;
        // Example: setProgress(40) alone leaves dirtyFlags at 0x1. That matches 0x9 here but
        // neither 0x8 nor 0xc, so only the seek bar position changes.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The change listener is attached only on a full invalidation. Later listener changes
            // need no re-registration.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, mCallback2, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueLabel, text);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackNotifyProgressChanged(int sourceId , android.widget.SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        boolean progressListenerJavaLangObjectNull = false;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged progressListener = this.progressListener;

        // sourceId is not checked. When no listener is stored, the progress event is dropped.
        progressListenerJavaLangObjectNull = (progressListener) != (null);
        if (progressListenerJavaLangObjectNull) {
            progressListener.onProgressChanged(callbackArg_0, callbackArg_1, callbackArg_2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): progressListener
        flag 2 (0x4L): text
        flag 3 (0x8L): null
    flag mapping end*/
}
