/*
 * Fills a TitleHolder's name label, ID label and nested channel list from the header view passed
 * in, and clears them again on unbind. Every lookup fails at construction if its view is absent or
 * is of another class.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV3$TitleHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV3.TitleHolder target;

  @UiThread
  public CloudOfflineRebindAdapterV3$TitleHolder_ViewBinding(CloudOfflineRebindAdapterV3.TitleHolder target,
                                                             View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.i2, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.f2, "field 'id'", TextView.class);
    target.channelRv = Utils.findRequiredViewAsType(source, R.id.y0, "field 'channelRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloudOfflineRebindAdapterV3.TitleHolder target = this.target;
    // Because this.target is cleared before the fields, a repeated unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.id = null;
    target.channelRv = null;
  }
}
