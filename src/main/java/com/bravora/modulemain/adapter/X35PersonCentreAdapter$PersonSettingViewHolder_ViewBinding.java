package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35PersonCentreAdapter.PersonSettingViewHolder.
 */
public class X35PersonCentreAdapter$PersonSettingViewHolder_ViewBinding implements Unbinder {
  private X35PersonCentreAdapter.PersonSettingViewHolder target;

  private View vieweau;

  @UiThread
  public X35PersonCentreAdapter$PersonSettingViewHolder_ViewBinding(final X35PersonCentreAdapter.PersonSettingViewHolder target, View source) {
    this.target = target;

    View view;
    target.mItemArrowIv = Utils.findRequiredViewAsType(source, R.id.eas, "field 'mItemArrowIv'", ImageView.class);
    target.mItemPicIv = Utils.findRequiredViewAsType(source, R.id.eav, "field 'mItemPicIv'", ImageView.class);
    target.mItemSubTitleTv = Utils.findRequiredViewAsType(source, R.id.eax, "field 'mItemSubTitleTv'", TextView.class);
    target.mItemTitleTv = Utils.findRequiredViewAsType(source, R.id.eay, "field 'mItemTitleTv'", TextView.class);
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.dt7, "field 'mContainerFl'", FrameLayout.class);
    target.mRedDotIv = Utils.findRequiredViewAsType(source, R.id.cjj, "field 'mRedDotIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.eau, "field 'mItemRootLl' and method 'clickItem'");
    target.mItemRootLl = Utils.castView(view, R.id.eau, "field 'mItemRootLl'", LinearLayout.class);
    vieweau = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35PersonCentreAdapter.PersonSettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemArrowIv = null;
    target.mItemPicIv = null;
    target.mItemSubTitleTv = null;
    target.mItemTitleTv = null;
    target.mContainerFl = null;
    target.mRedDotIv = null;
    target.mItemRootLl = null;

    vieweau.setOnClickListener(null);
    vieweau = null;
  }
}
