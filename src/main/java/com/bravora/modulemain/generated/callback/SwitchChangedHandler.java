/*
 * Relays checked-state changes of a SwitchButton to one listener along with a fixed integer tag,
 * so one listener can handle several switches.
 */
package com.bravora.modulemain.generated.callback;

import com.bravora.commonutils.weight.SwitchButton;

public final class SwitchChangedHandler implements SwitchButton.OnCheckedChangeListener {
    final SwitchChangedHandler.SwitchChangedListener listener;
    
    final int tag;
    
    public SwitchChangedHandler(SwitchChangedHandler.SwitchChangedListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }
    
    @Override
    public void onCheckedChanged(SwitchButton arg0, boolean arg1, boolean arg2) {
        // Both boolean arguments pass through unchanged, in their original order, after the tag
        // and the button.
        this.listener.notifySwitchChanged(this.tag, arg0, arg1, arg2);
    }
    
    public interface SwitchChangedListener {
        void notifySwitchChanged(int viewId, SwitchButton arg0, boolean arg1, boolean arg2);
    }
}
