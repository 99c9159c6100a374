/*
 * Connects the date, weekday and check-mark views of a DateSelectAdapter.DateSelectItemHolder to
 * views in its row by id, and clears them in unbind. A binding can be cleared once; a second
 * unbind throws IllegalStateException.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class DateSelectAdapter$DateSelectItemHolder_ViewBinding implements Unbinder {
  private DateSelectAdapter.DateSelectItemHolder target;

  @UiThread
  public DateSelectAdapter$DateSelectItemHolder_ViewBinding(
      DateSelectAdapter.DateSelectItemHolder target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup throw, and the quoted field
    // name is reported in the error.
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_select_date_tv, "field 'mDateTv'", TextView.class);
    target.mWeekDayTv = Utils.findRequiredViewAsType(source, R.id.date_select_week_day_tv, "field 'mWeekDayTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.date_select_check_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSelectAdapter.DateSelectItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTv = null;
    target.mWeekDayTv = null;
    target.mCheckIv = null;
  }
}
