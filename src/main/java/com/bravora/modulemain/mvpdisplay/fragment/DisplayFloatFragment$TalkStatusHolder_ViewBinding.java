/*
 * Binds the root layout, status icon and status text of a talk-status holder from a source view,
 * and nulls them on unbind. unbind may be called only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$TalkStatusHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the bound views. It becomes null on the first unbind.
   */
  private DisplayFloatFragment.TalkStatusHolder target;

  @UiThread
  public DisplayFloatFragment$TalkStatusHolder_ViewBinding(DisplayFloatFragment.TalkStatusHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, and the quoted field name appears
    // in that message.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.talk_status_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.talk_status_iv, "field 'mStatusIv'", ImageView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.talk_status_tv, "field 'mStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFloatFragment.TalkStatusHolder target = this.target;
    // Guards against a double unbind, which would otherwise act on a holder that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the three fields leaves the holder without references to the inflated views.
    target.mRootLl = null;
    target.mStatusIv = null;
    target.mStatusTv = null;
  }
}
