/*
 * Binds the four views of a rebind list row into the holder's fields: the constructor looks each
 * one up by id in the row's root view and casts it, failing at once if the view is missing or of
 * another type. unbind later clears those fields. It can run only once per binding, because a
 * second call finds the target already null and throws.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudRebindAdapterV2$ItemHolder_ViewBinding implements Unbinder {
  private CloudRebindAdapterV2.ItemHolder target;

  @UiThread
  public CloudRebindAdapterV2$ItemHolder_ViewBinding(CloudRebindAdapterV2.ItemHolder target,
      View source) {
    this.target = target;

    target.mItemLl = Utils.findRequiredViewAsType(source, R.id.z5, "field 'mItemLl'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.G9, "field 'mTimeTv'", TextView.class);
    target.mOrderNameTv = Utils.findRequiredViewAsType(source, R.id.E7, "field 'mOrderNameTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.D0, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRebindAdapterV2.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemLl = null;
    target.mTimeTv = null;
    target.mOrderNameTv = null;
    target.mCheckIv = null;
  }
}
