/*
 * Declares the view handles for the schedule screen: an included title bar binding, two
 * RecyclerViews, an X35ScheduleRecyclerView, three text views and two divider views. It declares
 * no bindable variables or setters, so the views are reached only through these final fields,
 * which a subclass fills once through the constructor.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.widget.X35ScheduleRecyclerView;

public abstract class X35MainActivityDevSettingExcelScheduleBinding extends ViewDataBinding {
  /**
   * Binding of the included title bar layout, not a plain view.
   */
  @NonNull
  public final X35MainDevSettingLayoutTitleBarBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Custom RecyclerView subclass from the module's widget package.
   */
  @NonNull
  public final X35ScheduleRecyclerView scheduleView;

  /**
   * Second list, separate from recyclerView above.
   */
  @NonNull
  public final RecyclerView timeRecyclerView;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView totalText;

  /**
   * Plain View references; they carry no text or data.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final View footerDivider;

  /**
   * Stores all nine views in parameter order; a subclass must pass them in exactly this order.
   */
  protected X35MainActivityDevSettingExcelScheduleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, X35MainDevSettingLayoutTitleBarBinding titleBar,
      RecyclerView recyclerView, X35ScheduleRecyclerView scheduleView,
      RecyclerView timeRecyclerView, AppCompatTextView headerText, AppCompatTextView dateText,
      AppCompatTextView totalText, View headerDivider, View footerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.scheduleView = scheduleView;
    this.timeRecyclerView = timeRecyclerView;
    this.headerText = headerText;
    this.dateText = dateText;
    this.totalText = totalText;
    this.headerDivider = headerDivider;
    this.footerDivider = footerDivider;
  }
}
