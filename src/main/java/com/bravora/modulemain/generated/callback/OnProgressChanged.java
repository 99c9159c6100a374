/*
 * Forwards SeekBar progress changes from the data binding adapter to one listener, with this
 * handler's fixed integer tag added first, so a single listener can tell which seek bar moved.
 */
package com.bravora.modulemain.generated.callback;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

public final class OnProgressChanged implements SeekBarBindingAdapter.OnProgressChanged {
    final OnProgressChanged.ProgressChangedListener listener;
    
    final int tag;
    
    public OnProgressChanged(OnProgressChanged.ProgressChangedListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }
    
    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // The seek bar, progress value and boolean flag are passed through unchanged after the
        // tag.
        this.listener._internalCallbackNotifyProgressChanged(this.tag, arg0, arg1, arg2);
    }
    
    public interface ProgressChangedListener {
        void _internalCallbackNotifyProgressChanged(int viewId, SeekBar arg0, int arg1, boolean arg2);
    }
}
