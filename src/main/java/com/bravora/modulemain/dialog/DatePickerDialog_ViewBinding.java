package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;

/**
 * View binder for DatePickerDialog: it fills the annotated fields and routes clicks to the
 * handler methods.
 */
public class DatePickerDialog_ViewBinding implements Unbinder {
    private DatePickerDialog target;

    private View todayClickView;
    private View previousView;
    private View nextView;

    @UiThread
    public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
        this.target = target;
        target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mTitleDateTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.kz, "field 'todayTv' and method 'onTodayClicked'");
        target.todayTv = Utils.castView(view, R.id.kz, "field 'todayTv'", TextView.class);
        todayClickView = view;
        // Debouncing listener, so rapid repeated taps do not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTodayClicked(p0);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.I1, "field 'mCalendarView'", CalendarView.class);
        view = Utils.findRequiredView(source, R.id.ws, "method 'onPreviousClicked'");
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Kn, "method 'onNextClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DatePickerDialog target = this.target;
        // unbind may run once only; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleDateTv = null;
        target.todayTv = null;
        target.mCalendarView = null;

        // Listeners are removed so the views stop referring to the dialog after unbinding.
        todayClickView.setOnClickListener(null);
        todayClickView = null;
        previousView.setOnClickListener(null);
        previousView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
