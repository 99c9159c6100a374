package com.bravora.modulemain.generated.callback;

import android.view.View;

/**
 * Forwards clicks to one shared listener together with the constant tag identifying the bound
 * view.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickListener listener;
    
    final int tag;
    
    public ClickHandler(ClickListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }
    
    @Override
    public void onClick(View arg0) {
        this.listener.notifyClick(this.tag, arg0);
    }
    
    public interface ClickListener {
        void notifyClick(int viewId, View arg0);
    }
}
