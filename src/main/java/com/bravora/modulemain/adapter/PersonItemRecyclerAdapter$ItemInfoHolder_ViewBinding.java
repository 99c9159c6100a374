package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of PersonItemRecyclerAdapter.ItemInfoHolder.
 */
public class PersonItemRecyclerAdapter$ItemInfoHolder_ViewBinding implements Unbinder {
  private PersonItemRecyclerAdapter.ItemInfoHolder target;

  private View viewpersonInfoLl;

  @UiThread
  public PersonItemRecyclerAdapter$ItemInfoHolder_ViewBinding(final PersonItemRecyclerAdapter.ItemInfoHolder target, View source) {
    this.target = target;

    View view;
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.personUsernamePasswordTv, "field 'mUserNameTv'", TextView.class);
    target.mUserInformationTv = Utils.findRequiredViewAsType(source, R.id.personItemCharacterTv, "field 'mUserInformationTv'", TextView.class);
    target.mLastDateTv = Utils.findRequiredViewAsType(source, R.id.personUserInformationEnterIv, "field 'mLastDateTv'", TextView.class);
    target.mThumbSv = Utils.findRequiredViewAsType(source, R.id.userHeaderIv, "field 'mThumbSv'", MultiShapeView.class);
    view = Utils.findRequiredView(source, R.id.personInfoLl, "field 'mPersonInfoLl' and method 'onClickPersonInfo'");
    target.mPersonInfoLl = Utils.castView(view, R.id.personInfoLl, "field 'mPersonInfoLl'", LinearLayout.class);
    viewpersonInfoLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPersonInfo(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonItemRecyclerAdapter.ItemInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNameTv = null;
    target.mUserInformationTv = null;
    target.mLastDateTv = null;
    target.mThumbSv = null;
    target.mPersonInfoLl = null;

    viewpersonInfoLl.setOnClickListener(null);
    viewpersonInfoLl = null;
  }
}
