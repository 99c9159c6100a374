/*
 * Connects the views of one schedule row to the fields of a RecordScheduleHolder, routes clicks on
 * the check image and on the row layout to the holder's handlers, and detaches all of it again on
 * unbind. The constructor looks up each required view in source by resource id. It keeps the two
 * clickable views so their listeners can be removed later, and fills two seven-element lists in
 * Sunday-to-Saturday order. unbind may run once per binding; a second call throws, and afterwards
 * the holder's view fields are null.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class RecordScheduleRecyclerAdapter$RecordScheduleHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RecordScheduleRecyclerAdapter.RecordScheduleHolder target;

  /**
   * Kept only so unbind can clear the check image's click listener.
   */
  private View checkIvView;

  private View itemLayoutView;

  @UiThread
  public RecordScheduleRecyclerAdapter$RecordScheduleHolder_ViewBinding(
      final RecordScheduleRecyclerAdapter.RecordScheduleHolder target, View source) {
    this.target = target;

    View view;
    target.itemFromTitleIv = Utils.findRequiredViewAsType(source, R.id.item_from_title_iv, "field 'itemFromTitleIv'", TextView.class);
    target.itemToTitleIv = Utils.findRequiredViewAsType(source, R.id.item_to_title_iv, "field 'itemToTitleIv'", TextView.class);
    // A single lookup serves both the itemCheckIv field and its click handler, so the error text
    // names both if the view is missing.
    view = Utils.findRequiredView(source, R.id.item_check_iv, "field 'itemCheckIv' and method 'onCheckBoxClicked'");
    target.itemCheckIv = Utils.castView(view, R.id.item_check_iv, "field 'itemCheckIv'", ImageView.class);
    checkIvView = view;
    // A debouncing listener filters rapid repeated clicks, so a quick double tap does not toggle
    // the item twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxClicked();
      }
    });
    target.itemFromTv = Utils.findRequiredViewAsType(source, R.id.item_from_tv, "field 'itemFromTv'", TextView.class);
    target.itemToTv = Utils.findRequiredViewAsType(source, R.id.item_to_tv, "field 'itemToTv'", TextView.class);
    // The row layout has no field of its own; it is looked up only to attach the onItemClicked
    // handler.
    view = Utils.findRequiredView(source, R.id.item_schedule_layout, "method 'onItemClicked'");
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked();
      }
    });
    // Order is Sunday through Saturday, and onBindViewHolder indexes this list with the same
    // positions as the item's days array, so index 0 must stay Sunday.
    target.itemViewList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.item_sun_view, "field 'itemViewList'"), 
        Utils.findRequiredView(source, R.id.item_mon_view, "field 'itemViewList'"), 
        Utils.findRequiredView(source, R.id.item_tue_view, "field 'itemViewList'"), 
        Utils.findRequiredView(source, R.id.item_wed_view, "field 'itemViewList'"), 
        Utils.findRequiredView(source, R.id.item_thu_view, "field 'itemViewList'"), 
        Utils.findRequiredView(source, R.id.item_fri_view, "field 'itemViewList'"), 
        Utils.findRequiredView(source, R.id.item_sat_view, "field 'itemViewList'"));
    target.itemTextViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_sun_tv, "field 'itemTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_mon_tv, "field 'itemTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_tue_tv, "field 'itemTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_wed_tv, "field 'itemTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thu_tv, "field 'itemTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_fri_tv, "field 'itemTextViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_sat_tv, "field 'itemTextViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordScheduleRecyclerAdapter.RecordScheduleHolder target = this.target;
    // Stops a second unbind, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFromTitleIv = null;
    target.itemToTitleIv = null;
    target.itemCheckIv = null;
    target.itemFromTv = null;
    target.itemToTv = null;
    target.itemViewList = null;
    target.itemTextViewList = null;

    // Removing the listeners drops the anonymous classes' references to the holder they captured
    // as target.
    checkIvView.setOnClickListener(null);
    checkIvView = null;
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
