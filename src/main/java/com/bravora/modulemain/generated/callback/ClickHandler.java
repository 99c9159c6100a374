/*
 * Turns a view click into one call on a shared listener that carries this handler's fixed integer
 * tag, so a single listener can tell which bound view was clicked.
 */
package com.bravora.modulemain.generated.callback;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    final ClickListener listener;
    
    final int tag;
    
    public ClickHandler(ClickListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }
    
    @Override
    public void onClick(View arg0) {
        this.listener._internalCallbackOnClick(this.tag, arg0);
    }
    
    public interface ClickListener {
        void _internalCallbackOnClick(int viewId, View arg0);
    }
}
