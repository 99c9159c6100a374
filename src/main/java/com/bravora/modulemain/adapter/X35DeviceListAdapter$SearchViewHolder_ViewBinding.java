package com.bravora.modulemain.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * Binds the views and listeners of X35DeviceListAdapter.SearchViewHolder.
 */
public class X35DeviceListAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.SearchViewHolder target;

  private View viewi3;

  private View viewMe;

  private View viewab;

  @UiThread
  public X35DeviceListAdapter$SearchViewHolder_ViewBinding(final X35DeviceListAdapter.SearchViewHolder target, View source) {
    this.target = target;

    View view;
    target.mSearchRootLl = Utils.findRequiredViewAsType(source, R.id.pe, "field 'mSearchRootLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.i3, "field 'mCancelTv' and method 'clickCancel'");
    target.mCancelTv = Utils.castView(view, R.id.i3, "field 'mCancelTv'", TextView.class);
    viewi3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Me, "field 'mClearIv' and method 'clickClear'");
    target.mClearIv = Utils.castView(view, R.id.Me, "field 'mClearIv'", ImageView.class);
    viewMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ab, "field 'mContentEdt' and method 'inputFocusChange' and method 'inputTextChange'");
    target.mContentEdt = Utils.castView(view, R.id.ab, "field 'mContentEdt'", EditText.class);
    viewab = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.inputFocusChange(p0, p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DeviceListAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchRootLl = null;
    target.mCancelTv = null;
    target.mClearIv = null;
    target.mContentEdt = null;

    viewi3.setOnClickListener(null);
    viewMe.setOnClickListener(null);
    viewab.setOnFocusChangeListener(null);
    // The text watcher stays on the view; ButterKnife keeps it to remove it.
    viewi3 = null;
    viewMe = null;
    viewab = null;
  }
}
