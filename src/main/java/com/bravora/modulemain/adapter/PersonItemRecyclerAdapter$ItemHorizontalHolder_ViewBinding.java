package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of PersonItemRecyclerAdapter.ItemHorizontalHolder.
 */
public class PersonItemRecyclerAdapter$ItemHorizontalHolder_ViewBinding implements Unbinder {
  private PersonItemRecyclerAdapter.ItemHorizontalHolder target;

  private View viewlocalResourceLl;

  private View viewsystemMessageLl;

  private View viewcloudStoreLl;

  private View viewrecordLl;

  @UiThread
  public PersonItemRecyclerAdapter$ItemHorizontalHolder_ViewBinding(final PersonItemRecyclerAdapter.ItemHorizontalHolder target, View source) {
    this.target = target;

    View view;
    target.mResourceTv = Utils.findRequiredViewAsType(source, R.id.mResourceTv, "field 'mResourceTv'", TextView.class);
    target.mCloudTv = Utils.findRequiredViewAsType(source, R.id.cloudTv, "field 'mCloudTv'", TextView.class);
    target.mAlertTv = Utils.findRequiredViewAsType(source, R.id.systemMessageTv, "field 'mAlertTv'", TextView.class);
    target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.recordTv, "field 'mRecordTv'", TextView.class);
    target.mCloudLineView = Utils.findRequiredView(source, R.id.systemMessageLineV, "field 'mCloudLineView'");
    view = Utils.findRequiredView(source, R.id.localResourceLl, "method 'onClickLocalSource'");
    viewlocalResourceLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocalSource(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemMessageLl, "method 'onClickAlertMessage'");
    viewsystemMessageLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlertMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloudStoreLl, "field 'mCloudLl' and method 'onClickCloudStore'");
    target.mCloudLl = Utils.castView(view, R.id.cloudStoreLl, "field 'mCloudLl'", LinearLayout.class);
    viewcloudStoreLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloudStore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recordLl, "field 'mRecordLl' and method 'onClickRecord'");
    target.mRecordLl = Utils.castView(view, R.id.recordLl, "field 'mRecordLl'", LinearLayout.class);
    viewrecordLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonItemRecyclerAdapter.ItemHorizontalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResourceTv = null;
    target.mCloudTv = null;
    target.mAlertTv = null;
    target.mRecordTv = null;
    target.mCloudLineView = null;
    target.mCloudLl = null;
    target.mRecordLl = null;

    viewlocalResourceLl.setOnClickListener(null);
    viewsystemMessageLl.setOnClickListener(null);
    viewcloudStoreLl.setOnClickListener(null);
    viewrecordLl.setOnClickListener(null);
    viewlocalResourceLl = null;
    viewsystemMessageLl = null;
    viewcloudStoreLl = null;
    viewrecordLl = null;
  }
}
