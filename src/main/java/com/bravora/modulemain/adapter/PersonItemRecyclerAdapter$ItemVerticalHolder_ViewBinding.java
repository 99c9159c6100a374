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

/**
 * Binds the views and listeners of PersonItemRecyclerAdapter.ItemVerticalHolder.
 */
public class PersonItemRecyclerAdapter$ItemVerticalHolder_ViewBinding implements Unbinder {
  private PersonItemRecyclerAdapter.ItemVerticalHolder target;

  private View viewpersonItemLl;

  @UiThread
  public PersonItemRecyclerAdapter$ItemVerticalHolder_ViewBinding(final PersonItemRecyclerAdapter.ItemVerticalHolder target, View source) {
    this.target = target;

    View view;
    target.mItemIv = Utils.findRequiredViewAsType(source, R.id.personItemIv, "field 'mItemIv'", ImageView.class);
    target.red_tv = Utils.findRequiredViewAsType(source, R.id.redTv, "field 'red_tv'", TextView.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.personItemTv, "field 'mItemTv'", TextView.class);
    target.mItemV = Utils.findRequiredView(source, R.id.itemTopV, "field 'mItemV'");
    view = Utils.findRequiredView(source, R.id.personItemLl, "field 'mPersonItemLl' and method 'onClickItem'");
    target.mPersonItemLl = Utils.castView(view, R.id.personItemLl, "field 'mPersonItemLl'", LinearLayout.class);
    viewpersonItemLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonItemRecyclerAdapter.ItemVerticalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemIv = null;
    target.red_tv = null;
    target.mItemTv = null;
    target.mItemV = null;
    target.mPersonItemLl = null;

    viewpersonItemLl.setOnClickListener(null);
    viewpersonItemLl = null;
  }
}
