package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of X35AlertMessageAdapter.NormalViewHolder.
 */
public class X35AlertMessageAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private X35AlertMessageAdapter.NormalViewHolder target;

  private View viewdclm_tv_item_more;

  @UiThread
  public X35AlertMessageAdapter$NormalViewHolder_ViewBinding(final X35AlertMessageAdapter.NormalViewHolder target, View source) {
    this.target = target;

    View view;
    target.mListRv = Utils.findRequiredViewAsType(source, R.id.dclm_rcv_item_list, "field 'mListRv'", JARecyclerView.class);
    target.mContentTitleLl = Utils.findRequiredViewAsType(source, R.id.dclm_ll_item_title_content, "field 'mContentTitleLl'", LinearLayout.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.dclm_ll_item_content, "field 'mContentLl'", LinearLayout.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.dclm_tv_item_date, "field 'mDateTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.dclm_tv_item_name, "field 'mNameTv'", TextView.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.dclm_tv_item_unread_num, "field 'mNumTv'", TextView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.dclm_tv_item_empty, "field 'mEmptyTv'", TextView.class);
    target.mItemLl = Utils.findRequiredViewAsType(source, R.id.dclm_tv_item, "field 'mItemLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dclm_tv_item_more, "field 'mMoreTv' and method 'clickMore'");
    target.mMoreTv = Utils.castView(view, R.id.dclm_tv_item_more, "field 'mMoreTv'", TextView.class);
    viewdclm_tv_item_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35AlertMessageAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListRv = null;
    target.mContentTitleLl = null;
    target.mContentLl = null;
    target.mDateTv = null;
    target.mNameTv = null;
    target.mNumTv = null;
    target.mEmptyTv = null;
    target.mItemLl = null;
    target.mMoreTv = null;

    viewdclm_tv_item_more.setOnClickListener(null);
    viewdclm_tv_item_more = null;
  }
}
