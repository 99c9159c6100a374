package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views and listeners of LiveMoreDialog.
 */
public class LiveMoreDialog_ViewBinding implements Unbinder {
  private LiveMoreDialog target;

  private View viewdisplay_more_menu_setup;

  private View viewdisplay_more_menu_share;

  private View viewdisplay_more_menu_title;

  @UiThread
  public LiveMoreDialog_ViewBinding(final LiveMoreDialog target, View source) {
    this.target = target;

    View view;
    target.MoreRv = Utils.findRequiredViewAsType(source, R.id.display_more_menu_more, "field 'MoreRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.display_more_menu_setup, "field 'moreSetUpIv' and method 'onSetUpClicked'");
    target.moreSetUpIv = Utils.castView(view, R.id.display_more_menu_setup, "field 'moreSetUpIv'", ImageView.class);
    viewdisplay_more_menu_setup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_more_menu_share, "field 'moreShareIv' and method 'onShareClicked'");
    target.moreShareIv = Utils.castView(view, R.id.display_more_menu_share, "field 'moreShareIv'", ImageView.class);
    viewdisplay_more_menu_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_more_menu_title, "method 'onTitleClicked'");
    viewdisplay_more_menu_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.MoreRv = null;
    target.moreSetUpIv = null;
    target.moreShareIv = null;

    viewdisplay_more_menu_setup.setOnClickListener(null);
    viewdisplay_more_menu_share.setOnClickListener(null);
    viewdisplay_more_menu_title.setOnClickListener(null);
    viewdisplay_more_menu_setup = null;
    viewdisplay_more_menu_share = null;
    viewdisplay_more_menu_title = null;
  }
}
