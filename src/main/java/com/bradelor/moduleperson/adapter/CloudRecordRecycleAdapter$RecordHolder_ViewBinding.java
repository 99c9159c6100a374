/*
 * Connects a record row's views to its holder: the constructor assigns the thumbnail and time
 * views found by id, then puts a debouncing click listener on the row's click target that forwards
 * to the holder's onClickItem. The clicked view is kept in a field so that unbind can remove that
 * listener and drop the reference. unbind also clears the holder's fields and throws if the
 * binding was already cleared.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudRecordRecycleAdapter$RecordHolder_ViewBinding implements Unbinder {
  private CloudRecordRecycleAdapter.RecordHolder target;

  private View itemClickView;

  @UiThread
  public CloudRecordRecycleAdapter$RecordHolder_ViewBinding(
      final CloudRecordRecycleAdapter.RecordHolder target, View source) {
    this.target = target;

    View view;
    target.mSpanShotIv = Utils.findRequiredViewAsType(source, R.id.n9, "field 'mSpanShotIv'", ImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.A8, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.G5, "method 'onClickItem'");
    itemClickView = view;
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
    CloudRecordRecycleAdapter.RecordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpanShotIv = null;
    target.mTimeTv = null;

    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
