/*
 * Binds the views shared by every card holder of this adapter and routes clicks on them back to
 * the holder. The constructor looks up each view from the item's root view, assigns it to a holder
 * field, and attaches debounced listeners to four views. References to those four clickable views
 * are kept here so unbind can detach their listeners after the holder's fields are cleared.
 * Subclasses add their own thumbnail lists on top.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding implements Unbinder {
  private GroupRecyclerAdapter.CardViewNVRHolder target;

  /**
   * This field and the three below keep their own reference to each clickable view, because unbind
   * nulls the holder's fields before it removes the listeners.
   */
  private View itemCardViewClickTarget;

  private View itemFunc1ClickTarget;

  private View itemFunc2ClickTarget;

  private View itemFunc3ClickTarget;

  @UiThread
  public GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding(final GroupRecyclerAdapter.CardViewNVRHolder target,
      View source) {
    this.target = target;

    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.wg, "field 'itemNameTv'", TextView.class);
    View view;
    // One view supplies both the itemCardView field and the item click handler, and the
    // description string names both so a lookup failure identifies the binding.
    view = Utils.findRequiredView(source, R.id.Ve, "field 'itemCardView' and method 'onItemClicked'");
    target.itemCardView = Utils.castView(view, R.id.Ve, "field 'itemCardView'", CardView.class);
    itemCardViewClickTarget = view;
    // DebouncingOnClickListener shares one enabled flag across instances and re-enables it on the
    // next main-loop pass, so a double tap runs onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.th, "field 'itemPlayIv'", ImageView.class);
    // The view is cast to LinearLayout for itemFunc1Ll as well, and castView throws if its type
    // differs.
    view = Utils.findRequiredView(source, R.id.If, "method 'onFunction1Clicked'");
    target.itemFunc1Ll = Utils.castView(view, R.id.If, "field 'itemFunc1Ll'", LinearLayout.class);
    itemFunc1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction1Clicked(v);
      }
    });
    // This lookup is optional and may set itemFunc1Tv to null when the layout lacks that id. The
    // same holds for the other two function labels, so holder code must null-check them.
    target.itemFunc1Tv = Utils.findOptionalViewAsType(source, R.id.Jf, "field 'itemFunc1Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Lf, "method 'onFunction2Clicked'");
    target.itemFunc2Ll = Utils.castView(view, R.id.Lf, "field 'itemFunc2Ll'", LinearLayout.class);
    itemFunc2ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction2Clicked(v);
      }
    });
    target.itemFunc2Tv = Utils.findOptionalViewAsType(source, R.id.Mf, "field 'itemFunc2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Nf, "method 'onFunction3Clicked'");
    target.itemFunc3Ll = Utils.castView(view, R.id.Nf, "field 'itemFunc3Ll'", LinearLayout.class);
    itemFunc3ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunction3Clicked(v);
      }
    });
    target.itemFunc3Tv = Utils.findOptionalViewAsType(source, R.id.Of, "field 'itemFunc3Tv'", TextView.class);
  }

  /**
   * Subclass bindings clear their own fields and then call this, so the shared views are released
   * last.
   */
  @CallSuper
  @Override
  public void unbind() {
    GroupRecyclerAdapter.CardViewNVRHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNameTv = null;
    target.itemCardView = null;
    target.itemPlayIv = null;
    target.itemFunc1Ll = null;
    target.itemFunc1Tv = null;
    target.itemFunc2Ll = null;
    target.itemFunc2Tv = null;
    target.itemFunc3Ll = null;
    target.itemFunc3Tv = null;

    // Removing each listener drops the anonymous listener's captured reference to the holder from
    // the view.
    itemCardViewClickTarget.setOnClickListener(null);
    itemCardViewClickTarget = null;
    itemFunc1ClickTarget.setOnClickListener(null);
    itemFunc1ClickTarget = null;
    itemFunc2ClickTarget.setOnClickListener(null);
    itemFunc2ClickTarget = null;
    itemFunc3ClickTarget.setOnClickListener(null);
    itemFunc3ClickTarget = null;
  }
}
