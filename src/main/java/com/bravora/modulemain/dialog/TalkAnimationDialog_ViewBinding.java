/*
 * Looks up the TalkAnimationDialog's image view and frame layout by id under a source view and
 * stores them in the dialog, then nulls both on unbind. No listeners are attached, so unbind only
 * clears fields and rejects a second call.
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

public class TalkAnimationDialog_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag; null means unbind already ran.
     */
    private TalkAnimationDialog target;

    @UiThread
    public TalkAnimationDialog_ViewBinding(TalkAnimationDialog target, View source) {
        this.target = target;

        // Throws if the view is missing or is not an ImageView.
        target.mDisplayTalkIv = Utils.findRequiredViewAsType(source, R.id.display_talk_iv, "field 'mDisplayTalkIv'", ImageView.class);
        target.mDisplayTalkFl = Utils.findRequiredViewAsType(source, R.id.display_talk_fl, "field 'mDisplayTalkFl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TalkAnimationDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so repeated unbind calls fail fast.
        this.target = null;

        target.mDisplayTalkIv = null;
        target.mDisplayTalkFl = null;
    }
}
