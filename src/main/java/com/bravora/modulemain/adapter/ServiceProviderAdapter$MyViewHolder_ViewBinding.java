/*
 * Connects a ServiceProviderAdapter row holder to the views of its row. The constructor looks up
 * each required view in the source row and stores it on the holder's fields. It also routes clicks
 * on the row container to the holder's item handler through a debouncing listener. unbind undoes
 * all of this by clearing the fields and detaching the listener, and it works only once per
 * binding.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ServiceProviderAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ServiceProviderAdapter.MyViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View clickView;

  @UiThread
  public ServiceProviderAdapter$MyViewHolder_ViewBinding(final ServiceProviderAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.yn, "field 'nameTv'", TextView.class);
    target.typeImageIv = Utils.findRequiredViewAsType(source, R.id.CA, "field 'typeImageIv'", ImageView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.r, "field 'addressTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.Im, "field 'mobileTv'", TextView.class);
    // This one lookup supplies both the field value and the click source, and the message names
    // both uses if the id is missing from the row.
    View view = Utils.findRequiredView(source, R.id.Vv, "field 'serviceItremLl' and method 'onClickItemProvider'");
    target.serviceItremLl = Utils.castView(view, R.id.Vv, "field 'serviceItremLl'", LinearLayout.class);
    clickView = view;
    // The ButterKnife debouncing listener drops a click that arrives while an earlier click is
    // still being handled, so rapid taps reach onClickItemProvider once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItemProvider(v);
      }
    });
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.Da, "field 'distanceTv'", TextView.class);
    target.descriptionLl = Utils.findRequiredViewAsType(source, R.id.q5, "field 'descriptionLl'", LinearLayout.class);
    target.mNextIv = Utils.findRequiredViewAsType(source, R.id.Hn, "field 'mNextIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceProviderAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of succeeding quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.typeImageIv = null;
    target.addressTv = null;
    target.mobileTv = null;
    target.serviceItremLl = null;
    target.distanceTv = null;
    target.descriptionLl = null;
    target.mNextIv = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
