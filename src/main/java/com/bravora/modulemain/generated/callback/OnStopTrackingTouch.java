/*
 * Forwards the end of a SeekBar touch drag to one listener together with a fixed integer tag, so a
 * single listener can serve several seek bars.
 */
package com.bravora.modulemain.generated.callback;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

public final class OnStopTrackingTouch implements SeekBarBindingAdapter.OnStopTrackingTouch {
    final OnStopTrackingTouch.StopTrackingListener listener;
    
    final int tag;
    
    public OnStopTrackingTouch(OnStopTrackingTouch.StopTrackingListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        // Only the SeekBar itself is forwarded, so the final progress has to be read from it.
        this.listener._internalCallbackNotifyStopTrackingTouch(this.tag, arg0);
    }
    
    public interface StopTrackingListener {
        void _internalCallbackNotifyStopTrackingTouch(int viewId, SeekBar arg0);
    }
}
