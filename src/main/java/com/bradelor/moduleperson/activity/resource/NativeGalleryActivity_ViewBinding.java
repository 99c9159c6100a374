/*
 * Looks up NativeGalleryActivity's views by id in a source view and assigns them to its fields,
 * failing if a required view is missing or has the wrong type. It also wires the share and delete
 * containers' clicks to onShareClicked and onDeleteClicked. unbind undoes this by nulling every
 * bound field and removing both click listeners.
 */
package com.bradelor.moduleperson.activity.resource;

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

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.GalleryViewPager;

public class NativeGalleryActivity_ViewBinding implements Unbinder {
  private NativeGalleryActivity target;

  /**
   * Kept so unbind can detach the click listeners set on these two views.
   */
  private View titleFuncView;
  private View deleteView;

  @UiThread
  public NativeGalleryActivity_ViewBinding(final NativeGalleryActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBarLayout'", FrameLayout.class);
    target.mTitleBarBackIv = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_back, "field 'mTitleBarBackIv'", ImageView.class);
    target.mTitleBarThemeTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_theme, "field 'mTitleBarThemeTv'", TextView.class);
    // One lookup serves both the field cast and the click target; DebouncingOnClickListener
    // filters out rapid repeat clicks, so a double tap shares or opens the delete flow once.
    view = Utils.findRequiredView(source, R.id.fl_title_bar_func, "field 'mTitleBarFuncFl' and method 'onShareClicked'");
    target.mTitleBarFuncFl = Utils.castView(view, R.id.fl_title_bar_func, "field 'mTitleBarFuncFl'", FrameLayout.class);
    titleFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked(p0);
      }
    });
    target.mTitleBarFuncIv = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_func, "field 'mTitleBarFuncIv'", ImageView.class);
    target.mTitleLineV = Utils.findRequiredView(source, R.id.v_title_line, "field 'mTitleLineV'");
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mDeleteLl' and method 'onDeleteClicked'");
    target.mDeleteLl = Utils.castView(view, R.id.ll_delete, "field 'mDeleteLl'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked(p0);
      }
    });
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteIv'", ImageView.class);
    target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    target.mGalleryVp = Utils.findRequiredViewAsType(source, R.id.vp_native_pic, "field 'mGalleryVp'", GalleryViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeGalleryActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mTitleBarBackIv = null;
    target.mTitleBarThemeTv = null;
    target.mTitleBarFuncFl = null;
    target.mTitleBarFuncIv = null;
    target.mTitleLineV = null;
    target.mDeleteLl = null;
    target.mDeleteIv = null;
    target.mDeleteTv = null;
    target.mGalleryVp = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    titleFuncView.setOnClickListener(null);
    titleFuncView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
