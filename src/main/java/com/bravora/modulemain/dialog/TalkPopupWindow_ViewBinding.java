/*
 * Looks up the TalkPopupWindow's image view and frame layout by id under a source view and stores
 * them in the popup object. unbind nulls both fields and refuses a second call. No click listeners
 * are wired, so nothing else needs releasing.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class TalkPopupWindow_ViewBinding implements Unbinder {
    /**
     * Null once unbound; acts as the one-shot guard for unbind.
     */
    private TalkPopupWindow target;

    @UiThread
    public TalkPopupWindow_ViewBinding(TalkPopupWindow target, View source) {
        this.target = target;

        // Throws if display_talk_iv is absent or not an ImageView, which the popup relies on
        // before it reads the background.
        target.mDisplayTalkIv = Utils.findRequiredViewAsType(source, R.id.display_talk_iv, "field 'mDisplayTalkIv'", ImageView.class);
        target.mDisplayTalkFl = Utils.findRequiredViewAsType(source, R.id.display_talk_fl, "field 'mDisplayTalkFl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TalkPopupWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields so a later unbind call throws instead of repeating.
        this.target = null;

        target.mDisplayTalkIv = null;
        target.mDisplayTalkFl = null;
    }
}
