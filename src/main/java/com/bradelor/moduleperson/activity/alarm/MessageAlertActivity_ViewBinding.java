/*
 * Looks up each required view in the source layout and stores it in the matching
 * MessageAlertActivity field. It wires click handling on four frames: the title bar time filter
 * calls onClickDateFilter, and the day, time and type frames share onClickAlertMessageFilter. The
 * constructor must run once before the activity touches these fields. unbind reverses everything,
 * clearing the fields and the listeners, and may be called only once per binding.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.SwitchButton;

public class MessageAlertActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields. Set to null on unbind, which also marks the
     * binding as cleared.
     */
    private MessageAlertActivity target;

    /**
     * References to the four clickable frames, kept only so unbind can remove their listeners
     * after the activity fields are nulled.
     */
    private View dateFilterView;
    private View dayFilterView;
    private View timeFilterView;
    private View typeFilterView;

    @UiThread
    public MessageAlertActivity_ViewBinding(final MessageAlertActivity target, View source) {
        this.target = target;

        View view;
        // The view is fetched once and reused for both the typed field and the click listener, so
        // both refer to the same instance.
        view = Utils.findRequiredView(source, R.id.title_bar_time_filter_fl, "field 'mTitleBarTimeFilterFl' and method 'onClickDateFilter'");
        target.mTitleBarTimeFilterFl = Utils.castView(view, R.id.title_bar_time_filter_fl, "field 'mTitleBarTimeFilterFl'", FrameLayout.class);
        dateFilterView = view;
        // The debouncing listener ignores a rapid repeat click, so the date filter handler is not
        // triggered twice by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDateFilter();
            }
        });
        target.mTitleBarTimeFilterTv = Utils.findRequiredViewAsType(source, R.id.title_bar_time_filter_tv, "field 'mTitleBarTimeFilterTv'", TextView.class);
        target.mPushTv = Utils.findRequiredViewAsType(source, R.id.push_tv, "field 'mPushTv'", TextView.class);
        target.mMsgToggleBtn = Utils.findRequiredViewAsType(source, R.id.msg_toggle_btn, "field 'mMsgToggleBtn'", SwitchButton.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
        // The day, time and type frames all route to one handler. Passing the clicked view lets
        // that handler tell which filter was tapped.
        view = Utils.findRequiredView(source, R.id.alert_message_day_fl, "field 'alertMessageDayFl' and method 'onClickAlertMessageFilter'");
        target.alertMessageDayFl = Utils.castView(view, R.id.alert_message_day_fl, "field 'alertMessageDayFl'", FrameLayout.class);
        dayFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The argument v is the frame that was clicked, here the day filter frame.
                target.onClickAlertMessageFilter(v);
            }
        });
        target.alertMessageDayTv = Utils.findRequiredViewAsType(source, R.id.alert_message_day_tv, "field 'alertMessageDayTv'", TextView.class);
        target.alertMessageDayIv = Utils.findRequiredViewAsType(source, R.id.alert_message_day_iv, "field 'alertMessageDayIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.alert_message_time_fl, "field 'alertMessageTimeFl' and method 'onClickAlertMessageFilter'");
        target.alertMessageTimeFl = Utils.castView(view, R.id.alert_message_time_fl, "field 'alertMessageTimeFl'", FrameLayout.class);
        timeFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAlertMessageFilter(v);
            }
        });
        target.alertMessageTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_message_time_tv, "field 'alertMessageTimeTv'", TextView.class);
        target.alertMessageTimeIv = Utils.findRequiredViewAsType(source, R.id.alert_message_time_iv, "field 'alertMessageTimeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.alert_message_type_fl, "field 'alertMessageTpyeFl' and method 'onClickAlertMessageFilter'");
        target.alertMessageTpyeFl = Utils.castView(view, R.id.alert_message_type_fl, "field 'alertMessageTpyeFl'", FrameLayout.class);
        typeFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAlertMessageFilter(v);
            }
        });
        target.alertMessageTypeTv = Utils.findRequiredViewAsType(source, R.id.alert_message_type_tv, "field 'alertMessageTypeTv'", TextView.class);
        target.alertMessageTypeIv = Utils.findRequiredViewAsType(source, R.id.alert_message_type_iv, "field 'alertMessageTypeIv'", ImageView.class);
        target.noAlertMessageLl = Utils.findRequiredViewAsType(source, R.id.no_alert_message_ll, "field 'noAlertMessageLl'", LinearLayout.class);
        target.noAlertMessageTv = Utils.findRequiredViewAsType(source, R.id.no_alert_message_tv, "field 'noAlertMessageTv'", TextView.class);
        target.mTvAlarmCount = Utils.findRequiredViewAsType(source, R.id.tv_alarm_count, "field 'mTvAlarmCount'", TextView.class);
        target.mLayoutAlarmCount = Utils.findRequiredViewAsType(source, R.id.layout_alarm_count, "field 'mLayoutAlarmCount'", LinearLayout.class);
        target.mLayoutNativeAd = Utils.findRequiredViewAsType(source, R.id.layout_native_ad, "field 'mLayoutNativeAd'", FrameLayout.class);
    }

    /**
     * Subclasses overriding unbind must call this version so the fields and listeners are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MessageAlertActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so any repeat call after this point fails the
        // check above.
        this.target = null;

        target.mTitleBarTimeFilterFl = null;
        target.mTitleBarTimeFilterTv = null;
        target.mPushTv = null;
        target.mMsgToggleBtn = null;
        target.mSwipeRefresh = null;
        target.mRecyclerView = null;
        target.mDateTv = null;
        target.alertMessageDayFl = null;
        target.alertMessageDayTv = null;
        target.alertMessageDayIv = null;
        target.alertMessageTimeFl = null;
        target.alertMessageTimeTv = null;
        target.alertMessageTimeIv = null;
        target.alertMessageTpyeFl = null;
        target.alertMessageTypeTv = null;
        target.alertMessageTypeIv = null;
        target.noAlertMessageLl = null;
        target.noAlertMessageTv = null;
        target.mTvAlarmCount = null;
        target.mLayoutAlarmCount = null;
        target.mLayoutNativeAd = null;

        // Listeners are removed as well as the references, so the retained views no longer call
        // back into the activity.
        dateFilterView.setOnClickListener(null);
        dateFilterView = null;
        dayFilterView.setOnClickListener(null);
        dayFilterView = null;
        timeFilterView.setOnClickListener(null);
        timeFilterView = null;
        typeFilterView.setOnClickListener(null);
        typeFilterView = null;
    }
}
