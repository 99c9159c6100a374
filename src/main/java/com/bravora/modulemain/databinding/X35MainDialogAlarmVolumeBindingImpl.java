/*
 * Connects the alarm volume dialog's views to its bindable values. progress goes to the seek bar
 * and text to the title label. One seek bar listener, installed once, forwards drag events to
 * whichever progressListener and stopTrackingListener are set at that moment. Setters set bits and
 * request a rebind, and executeBindings takes and clears the bits and writes only the affected
 * views. No observables are tracked, so onFieldChange never reports a change.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDialogAlarmVolumeBindingImpl extends X35MainDialogAlarmVolumeBinding implements com.bravora.modulemain.generated.callback.OnStopTrackingTouch.StopTrackingListener, com.bravora.modulemain.generated.callback.OnProgressChanged.ProgressChangedListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The four labels have ids but no bound expressions. This map puts them at slots 3 to 6 so
        // that mapBindings can hand them to the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alarm_volume_extra_label, 3);
        sViewsWithIds.put(R.id.alarm_volume_label, 4);
        sViewsWithIds.put(R.id.alarm_volume_value_label, 5);
        sViewsWithIds.put(R.id.alarm_volume_step_label, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mboundView1StopTrackAndroidTextAttrChanged;
    @Nullable
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mboundView1AndroidOnProgressChanged;
    // variables
    private long dirtyFlags = -1L;

    public X35MainDialogAlarmVolumeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 the seek bar and 2 the title label, taken from tagged
        // views; 3 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private X35MainDialogAlarmVolumeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seekBar.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1StopTrackAndroidTextAttrChanged = new com.bravora.modulemain.generated.callback.OnStopTrackingTouch(this, 2);
        mboundView1AndroidOnProgressChanged = new com.bravora.modulemain.generated.callback.OnProgressChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.progress == variableId) {
            // The cast unboxes an Integer. A null value throws NullPointerException, and any other
            // type throws ClassCastException.
            setProgress((int) variable);
        }
        else if (BR.progressListener == variableId) {
            setProgressListener((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.stopTrackingListener == variableId) {
            setStopTrackingListener((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else if (BR.text == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgressListener(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged ProgressListener) {
        this.progressListener = ProgressListener;
        synchronized(this) {
            // Bit 0x2 matches no mask in executeBindings, so the seek bar is not touched. The
            // installed callback reads this field on every progress event, so the new listener is
            // picked up there.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.progressListener);
        super.requestRebind();
    }
    @Override
    public void setStopTrackingListener(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch StopTrackingListener) {
        this.stopTrackingListener = StopTrackingListener;
        synchronized(this) {
            // Bit 0x4 likewise changes no view, because the stop-tracking callback reads the field
            // when a drag ends.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.stopTrackingListener);
        super.requestRebind();
    }
    @Override
    public void setProgress(int Progress) {
        this.progress = Progress;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.text = Text;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable ever reports here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int progress = this.progress;
        java.lang.String text = this.text;

        // Example: setProgress(40) leaves dirtyFlags at 0x1. 0x1 & 0x11 is nonzero, so the seek
        // bar gets 40. 0x1 & 0x10 and 0x1 & 0x18 are zero, so the listener and title stay as they
        // are.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on a full rebind, so the combined listener is installed once. The
            // start-tracking and inverse-binding slots stay null.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)mboundView1StopTrackAndroidTextAttrChanged, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)mboundView1AndroidOnProgressChanged, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, text);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackNotifyStopTrackingTouch(int sourceId , android.widget.SeekBar callbackArg_0) {
        // localize variables for thread safety
        // stopTrackingListener
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch stopTrackingListener = this.stopTrackingListener;
        // stopTrackingListener != null
        boolean stopTrackingListenerJavaLangObjectNull = false;
        // stopTrackingListener != null
        stopTrackingListenerJavaLangObjectNull = (stopTrackingListener) != (null);
        // The field was copied to a local first, so a setter cannot null it between the check and
        // the call. With no listener set, the end of the drag is ignored.
        if (stopTrackingListenerJavaLangObjectNull) {


            stopTrackingListener.onStopTrackingTouch(callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackNotifyProgressChanged(int sourceId , android.widget.SeekBar callbackArg_0, int callbackArg_1,
            boolean callbackArg_2) {
        // localize variables for thread safety
        // progressListener != null
        boolean progressListenerJavaLangObjectNull = false;
        // progressListener
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged progressListener = this.progressListener;



        progressListenerJavaLangObjectNull = (progressListener) != (null);
        // Same pattern: a null progressListener drops the event. Otherwise the seek bar, the new
        // progress and the fromUser flag are passed through unchanged.
        if (progressListenerJavaLangObjectNull) {




            progressListener.onProgressChanged(callbackArg_0, callbackArg_1, callbackArg_2);
        }
    }
}
