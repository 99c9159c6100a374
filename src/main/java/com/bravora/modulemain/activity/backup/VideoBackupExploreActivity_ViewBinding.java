/*
 * Looks up the explore screen's list, title-bar, bottom-bar, prompt and empty-state views in the
 * source view and stores them in the activity's fields. It also connects five clickable views to
 * activity methods: the right frame to onClickEdit, the left frame to onExitEdit, the back frame
 * to onClickBack, the edit card to onDelete and the add text to addVideo. Each clickable view is
 * also kept in a private field, so unbind can remove its listener after clearing the activity's
 * fields. The constructor must finish before any bound field is read, and unbind works only once.
 */
package com.bravora.modulemain.activity.backup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoBackupExploreActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind. The null value is what marks a second unbind as an error.
   */
  private VideoBackupExploreActivity target;

  /**
   * This field and the four below it keep the clicked views, so unbind can detach listeners
   * without reading the activity's own fields.
   */
  private View rightFlView;

  private View leftFlView;

  private View backFlView;

  private View bottomEditCvView;

  private View bottomAddTvView;

  @UiThread
  public VideoBackupExploreActivity_ViewBinding(final VideoBackupExploreActivity target,
      View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.ja_recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    // A single lookup serves both the rightFl field and the onClickEdit listener. The description
    // string names both, so a missing view can be traced to either one.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'rightFl' and method 'onClickEdit'");
    target.rightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    rightFlView = view;
    // The debouncing listener drops rapid repeat taps before doClick runs, so onClickEdit is not
    // called twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit(v);
      }
    });
    // The title texts are bound by type only and get no listener, so taps on them do nothing here.
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'leftFl' and method 'onExitEdit'");
    target.leftFl = Utils.castView(view, R.id.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    leftFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitEdit(v);
      }
    });
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'leftTv'", TextView.class);
    // Unlike the config screen, the back frame here is also stored in an activity field.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_edit_cv, "field 'bottomEditCv' and method 'onDelete'");
    // castView throws if the view at bottom_edit_cv is not a CardView.
    target.bottomEditCv = Utils.castView(view, R.id.bottom_edit_cv, "field 'bottomEditCv'", CardView.class);
    bottomEditCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_add_tv, "field 'bottomAddTv' and method 'addVideo'");
    target.bottomAddTv = Utils.castView(view, R.id.bottom_add_tv, "field 'bottomAddTv'", TextView.class);
    bottomAddTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVideo(v);
      }
    });
    // These five views are not clickable here, so each needs only a typed lookup and no private
    // reference.
    target.bottomAddLl = Utils.findRequiredViewAsType(source, R.id.bottom_add_ll, "field 'bottomAddLl'", LinearLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBackupExploreActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are, so a second call throws instead of nulling everything again.
    this.target = null;

    // All thirteen activity fields set in the constructor are reset, so the activity stops
    // pointing at views from the old layout.
    target.mJARecyclerView = null;
    target.rightFl = null;
    target.rightTv = null;
    target.leftFl = null;
    target.leftTv = null;
    target.backFl = null;
    target.bottomEditCv = null;
    target.bottomAddTv = null;
    target.bottomAddLl = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;

    // Each listener is removed before its reference is dropped. Doing it in the other order would
    // leave no handle to detach that listener.
    rightFlView.setOnClickListener(null);
    rightFlView = null;
    leftFlView.setOnClickListener(null);
    leftFlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
    bottomEditCvView.setOnClickListener(null);
    bottomEditCvView = null;
    bottomAddTvView.setOnClickListener(null);
    bottomAddTvView = null;
  }
}
