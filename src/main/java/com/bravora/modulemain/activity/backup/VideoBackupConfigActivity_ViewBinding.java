/*
 * Looks up the config screen's list and title-bar views inside the given source view and stores
 * them in the activity's fields. It also sends taps on the title bar's right frame to onSearch and
 * taps on the back frame to onClickBack. The constructor has to run before the activity reads
 * those fields. unbind clears the fields and both listeners, and calling it again throws.
 */
package com.bravora.modulemain.activity.backup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoBackupConfigActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Once it is null, the bindings count as cleared.
   */
  private VideoBackupConfigActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View rightFlView;

  /**
   * The back frame has no field in the activity, so this reference is the only handle unbind has
   * for detaching its listener.
   */
  private View backView;

  @UiThread
  public VideoBackupConfigActivity_ViewBinding(final VideoBackupConfigActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has another type. The quoted text names
    // the field in that error.
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.ja_recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // One lookup feeds both the field cast and the click listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onSearch'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    rightFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBackupConfigActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.mJARecyclerView = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;

    // Removing the listeners stops them from keeping a reference to the activity.
    rightFlView.setOnClickListener(null);
    rightFlView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
