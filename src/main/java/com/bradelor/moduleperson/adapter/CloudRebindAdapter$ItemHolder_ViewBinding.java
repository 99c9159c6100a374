/*
 * Attaches a CloudRebindAdapter row's views, from its labels to the check, minus and add icons, to
 * the ItemHolder's fields, and clears them on unbind. Each lookup in the constructor throws if the
 * row layout lacks that id or holds a different view class there.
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

public class CloudRebindAdapter$ItemHolder_ViewBinding implements Unbinder {
  private CloudRebindAdapter.ItemHolder target;

  @UiThread
  public CloudRebindAdapter$ItemHolder_ViewBinding(CloudRebindAdapter.ItemHolder target, View source) {
    this.target = target;

    // The holder's constructor sets click listeners on the check, add and minus icons right after
    // binding, so these fields must be filled at that point.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.G9, "field 'mTimeTv'", TextView.class);
    target.mOrderNameTv = Utils.findRequiredViewAsType(source, R.id.E7, "field 'mOrderNameTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.D0, "field 'mCheckIv'", ImageView.class);
    target.mServiceNumTv = Utils.findRequiredViewAsType(source, R.id.Z8, "field 'mServiceNumTv'", TextView.class);
    target.mRebindNumLl = Utils.findRequiredViewAsType(source, R.id.x8, "field 'mRebindNumLl'", LinearLayout.class);
    target.mRebindNumTv = Utils.findRequiredViewAsType(source, R.id.y8, "field 'mRebindNumTv'", TextView.class);
    target.mMinusIv = Utils.findRequiredViewAsType(source, R.id.J6, "field 'mMinusIv'", ImageView.class);
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.d0, "field 'mAmountTv'", TextView.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.k, "field 'mAddIv'", ImageView.class);
  }

  /**
   * The class is not final, so a subclass overriding unbind must call this version for the
   * holder's fields to be cleared and the repeat check to apply.
   */
  @CallSuper
  @Override
  public void unbind() {
    CloudRebindAdapter.ItemHolder target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mOrderNameTv = null;
    target.mCheckIv = null;
    target.mServiceNumTv = null;
    target.mRebindNumLl = null;
    target.mRebindNumTv = null;
    target.mMinusIv = null;
    target.mAmountTv = null;
    target.mAddIv = null;
  }
}
