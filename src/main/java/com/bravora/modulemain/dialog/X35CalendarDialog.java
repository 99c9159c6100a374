/*
 * Presents a month calendar, as a bottom sheet or as a centered dialog, so the user can pick a day
 * and, in bottom mode, an optional time of day. The choice is delivered either through
 * CalendarCallback or through a CalendarView select listener, and setCallback and
 * setSelectListener each clear the other. The setters can run before the views exist: they store
 * selectedTime, schemeDates and the listener, and initCalendarView, run from onCreate, applies
 * them using the views bound in createContentView. onStart sizes the window for the chosen mode
 * and scrolls to the selected day, and every dismissal clears any picked time.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class X35CalendarDialog extends X35BottomSheetDialog {

    @BindView(R2.id.title_date_tv)
    TextView mTitleDateTv;
    @BindView(R2.id.calendar_view)
    CalendarView mCalendarView;
    @BindView(R2.id.next_calendar_btn)
    ImageView mNextIv;

    @BindView(R2.id.previous_calendar_btn)
    ImageView mPreviousIv;
    @BindView(R2.id.play_time_tv)
    TextView mPlayTimeTv;
    @BindView(R2.id.play_time_iv)
    ImageView mPlayTRimeIv;
    @BindView(R2.id.play_time_title_tv)
    TextView mPlayTimeTitleTv;
    @BindView(R2.id.play_time_select_layout)
    LinearLayout mPlayTimeSelectLayout;
    @BindView(R2.id.calendar_confirm_btn)
    TextView mTvConfirm;
    @BindView(R2.id.calendar_cancel_tv)
    TextView mTvCancel;

    @BindView(R2.id.today_tv)
    TextView todayTv;

    /**
     * 是否以居中方式显示
     */
    private boolean isCentered = false;

    /**
     * The inflated dialog layout. adjustWindowLayout resizes it and sets its background on every
     * onStart.
     */
    private View rootView;

    /**
     * Created on the first showTimePicker call and reused afterwards, so its button listeners are
     * attached only once.
     */
    private X35TimePickerDialog timePickerDialog;

    private CalendarCallback calendarCallback;
    private CalendarView.OnCalendarSelectListener calendarSelectListener;

    /**
     * Days to mark on the calendar, keyed by Calendar.toString(), so several events on the same
     * day collapse into one entry.
     */
    private Map<String, Calendar> schemeDates;

    /**
     * Unix time in seconds. It sets the initially selected day and is the picker's default when no
     * play time has been chosen.
     */
    private int selectedTime;

    /**
     * Both formats use GMT, so a seconds-of-day count formats to wall-clock text with no zone
     * shift and parses back with the same offset.
     */
    protected SimpleDateFormat timeFormat;
    protected SimpleDateFormat dateTimeFormat;

    /**
     * The pattern prints a literal slash and at least two digits, so month 3 becomes "/03", which
     * is appended to the year for the title.
     */
    private final DecimalFormat twoDigitFormat = new DecimalFormat("/00");

    public X35CalendarDialog(Context context) {
        super(context);
    }

    @OnClick(R2.id.calendar_confirm_btn)
    void onConfirmClicked(View view) {
        dismiss();
        if (calendarCallback != null) {
            calendarCallback.onDismiss();
            // A value of 0 means no time was picked, so only the selected day is reported.
            if (playTimeSeconds == 0) {
                calendarCallback.onDateSelected(mCalendarView.getSelectedCalendar());
            } else {
                // The day is converted to seconds for DateUtils.formatDate. The parse succeeds
                // only if that text matches yyyy-MM-dd. For example, playTimeSeconds 3723 formats
                // as 01:02:03 and is joined to the date. On a ParseException the day alone is
                // reported instead.
                long date = mCalendarView.getSelectedCalendar().getTimeInMillis() / 1000L;
                String dateStr = DateUtils.formatDate(date);
                String timeStr = timeFormat.format(playTimeSeconds * 1000L);
                final String dateTimeStr = dateStr + " " + timeStr;
                try {
                    long dateTime = dateTimeFormat.parse(dateTimeStr).getTime();
                    calendarCallback.onTimeSelected(dateTime);
                } catch (ParseException e) {
                    calendarCallback.onDateSelected(mCalendarView.getSelectedCalendar());
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick(R2.id.calendar_cancel_tv)
    void onCancelClicked(View view) {
        // Cancelling reports only the dismissal, with no selection.
        dismiss();
        if (calendarCallback != null) {
            calendarCallback.onDismiss();
        }
    }

    @OnClick(R2.id.next_calendar_btn)
    void onNextClicked(View view) {
        mCalendarView.scrollToNext(true);
    }

    @OnClick(R2.id.play_time_layout)
    void onPlayTimeLayoutClicked(View view) {
        showTimePicker();
    }

    @OnClick(R2.id.previous_calendar_btn)
    void onPreviousClicked(View view) {
        mCalendarView.scrollToPre(true);
    }

    @OnClick(R2.id.today_tv)
    void onTodayClicked(View view) {
        mCalendarView.scrollToCurrent(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The formats must exist before any confirm or time-picker action, because both use them.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        initCalendarView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turning off hideable stops the sheet from being swiped away. The layout is reapplied on
        // each start, so a changed isCentered takes effect at the next show.
        getBehavior().setHideable(false);
        adjustWindowLayout();
        updateTitleAndScroll();
    }

    /**
     * Registered as the dismiss listener. It clears the play time so the next opening shows the
     * default text and confirm reports only a day.
     */
    private void onDismissReset(DialogInterface dialog) {
        playTimeSeconds = 0;
        resetPlayTimeText();
    }

    private void refreshSchemeDates() {
        mCalendarView.setSchemeDate(schemeDates);
    }

    private void resetPlayTimeText() {
        mPlayTimeTv.setText(ResourceIds.play_time_default);
        mPlayTimeTv.setTextColor(getContext().getResources().getColor(R.color.play_time_default_text));
    }

    /**
     * The first call creates, shows and wires the picker. Its confirm button stores the picked
     * seconds and shows them as HH:mm:ss in the selected color. Later calls just reshow it. Every
     * call sets the label from the selected day's millis and preselects the play time or, if none
     * was picked, selectedTime.
     */
    private void showTimePicker() {
        if (timePickerDialog == null) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format1.setTimeZone(TimeZone.getTimeZone("GMT"));
            timePickerDialog = new X35TimePickerDialog(getContext());
            timePickerDialog.show();
            timePickerDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePickerDialog.dismiss();
                }
            });
            timePickerDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePickerDialog.dismiss();
                    playTimeSeconds = timePickerDialog.getSelectedTime();
                    mPlayTimeTv.setText(timeFormat.format(playTimeSeconds * 1000L));
                    mPlayTimeTv.setTextColor(getContext().getResources().getColor(R.color.play_time_selected_text));
                }
            });
        } else {
            timePickerDialog.show();
        }
        timePickerDialog.setTimeLabel(mCalendarView.getSelectedCalendar().getTimeInMillis());
        timePickerDialog.setSelectedTime(playTimeSeconds == 0 ? selectedTime : playTimeSeconds);
    }

    private Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // The empty Scheme lets the day count as marked once it is placed in schemeDates.
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * Reads the GMT date of a timestamp in seconds. java.util.Calendar months start at 0, so the
     * +1 gives 1 through 12.
     */
    private Calendar timestampToCalendar(int timestamp) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timestamp * 1000L);
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        return createCalendar(year, month, day);
    }

    private void adjustWindowLayout() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams windowLayoutParam = dialogWindow.getAttributes();
        ViewGroup.LayoutParams rootViewLayoutParam = rootView.getLayoutParams();
        // Centered mode uses a window 375dp wide and 90% of the screen height, with the root 30dp
        // shorter. For example, a 2000px screen gives an 1800px window.
        if (isCentered) {
            windowLayoutParam.gravity = Gravity.CENTER;
            int width = DensityUtils.dp2px(getContext(), 375);
            int height = (int) (displayMetrics.heightPixels * 0.9f);
            windowLayoutParam.width = width;
            windowLayoutParam.height = height;
            rootViewLayoutParam.width = width;
            rootViewLayoutParam.height = height - DensityUtils.dp2px(getContext(), 30);
            rootView.setBackground(getContext().getDrawable(R.drawable.bg_calendar_dialog_center));
        } else {
            windowLayoutParam.gravity = Gravity.BOTTOM;
            // A width of -1 is MATCH_PARENT, so the bottom sheet spans the screen and is 488dp
            // tall.
            windowLayoutParam.width = -1;
            windowLayoutParam.height = DensityUtils.dp2px(getContext(), 488);
            rootViewLayoutParam.width = windowLayoutParam.width;
            rootViewLayoutParam.height = windowLayoutParam.height;
            rootView.setBackground(getContext().getDrawable(R.drawable.bg_calendar_dialog_bottom));
            try {
                // Setting the peek height to the full screen height lets the whole sheet show on
                // opening. Any exception from the behavior is only logged.
                int peekHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                if (getBehavior().getPeekHeight() != peekHeight) {
                    getBehavior().setPeekHeight(peekHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogWindow.setAttributes(windowLayoutParam);
        rootView.setLayoutParams(rootViewLayoutParam);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The time-of-day row appears only in bottom mode.
        mPlayTimeSelectLayout.setVisibility(isCentered ? View.GONE : View.VISIBLE);
    }

    /**
     * On each start the title and position follow the selected day, not the month that was last
     * browsed.
     */
    private void updateTitleAndScroll() {
        Calendar calendarToShow = mCalendarView.getSelectedCalendar();
        mTitleDateTv.setText(calendarToShow.getYear() + twoDigitFormat.format(calendarToShow.getMonth()));
        mCalendarView.scrollToCalendar(calendarToShow.getYear(), calendarToShow.getMonth(), calendarToShow.getDay(), false, false);
    }

    /**
     * Applies the selectedTime, listener and schemeDates that were stored before the views
     * existed.
     */
    private void initCalendarView() {
        todayTv.setText(ResourceIds.calendar_today);
        mCalendarView.setSelectedCalendar(timestampToCalendar(selectedTime));
        mCalendarView.setOnCalendarSelectListener(calendarSelectListener);
        mCalendarView.setOnMonthChangeListener((year, month) -> onMonthChanged(year, month));
        mPlayTimeTv.setText(ResourceIds.play_time_default);
        mPlayTimeTitleTv.setText(ResourceIds.play_time_title);
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // For right-to-left locales, the arrow images are swapped so "previous" still points to
        // the start side. The play-time icon is mirrored and the confirm button gets a 10dp start
        // margin.
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            Drawable preIv = mPreviousIv.getDrawable();
            mPreviousIv.setImageDrawable(mNextIv.getDrawable());
            mNextIv.setImageDrawable(preIv);
            mPlayTRimeIv.setRotationY(180.0f);
            ViewGroup.MarginLayoutParams confirmLayoutParams = (ViewGroup.MarginLayoutParams) mTvConfirm.getLayoutParams();
            if (confirmLayoutParams != null) {
                confirmLayoutParams.setMarginStart(DensityUtils.dp2px(getContext(), 10));
                mTvConfirm.setLayoutParams(confirmLayoutParams);
            }
        }
        // The dismiss listener is attached here, so play-time resetting starts only after
        // onCreate.
        setOnDismissListener(dialog -> onDismissReset(dialog));
        if (schemeDates != null) {
            mCalendarView.setSchemeDate(schemeDates);
        }
    }

    private void onMonthChanged(int year, int month) {
        mTitleDateTv.setText(year + twoDigitFormat.format(month));
    }

    /**
     * Rebuilds the marks from each event's start time, and a null or empty list clears all marks.
     * While the dialog is showing, the update is posted to the view's queue. Before the views
     * exist only the map is stored, and initCalendarView applies it.
     */
    public void setSchemeEvents(List<EventItem> eventItemList) {
        if (schemeDates == null) {
            schemeDates = new ArrayMap<>();
        } else {
            schemeDates.clear();
        }
        if (eventItemList != null && !eventItemList.isEmpty()) {
            for (EventItem eventItem : eventItemList) {
                Calendar calendar = timestampToCalendar(eventItem.getStartTime());
                schemeDates.put(calendar.toString(), calendar);
            }
        }
        if (mCalendarView != null) {
            if (isShowing()) {
                mCalendarView.post(()->refreshSchemeDates());
            } else {
                mCalendarView.setSchemeDate(schemeDates);
            }
        }
    }

    /**
     * Switches to listener mode, where the CalendarView reports selections directly. The callback
     * is dropped, so confirm and cancel notify no one.
     */
    public void setSelectListener(CalendarView.OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
        if (mCalendarView != null) {
            mCalendarView.setOnCalendarSelectListener(listener);
        }
        calendarCallback = null;
    }

    /**
     * Switches to callback mode and detaches the listener from the view, so results come only from
     * confirm and cancel.
     */
    public void setCallback(CalendarCallback callback) {
        calendarCallback = callback;
        calendarSelectListener = null;
        if (mCalendarView != null) {
            mCalendarView.setOnCalendarSelectListener(null);
        }
    }

    /**
     * Read by adjustWindowLayout in onStart, so it must be set before the dialog is shown.
     */
    public void setCentered(boolean centered) {
        isCentered = centered;
    }

    /**
     * Takes a timestamp in seconds and also applies it to the view at once if the view exists.
     */
    public void setSelectedTime(int timestamp) {
        selectedTime = timestamp;
        if (mCalendarView != null) {
            mCalendarView.setSelectedCalendar(timestampToCalendar(selectedTime));
        }
    }

    /**
     * Time of day in seconds chosen in X35TimePickerDialog, where 0 means none. It is reset on
     * every dismissal.
     */
    private int playTimeSeconds;

    @Override
    protected View createContentView(Context context) {
        // Every @BindView field and @OnClick handler depends on this bind call.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_x35_calendar, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * On confirm, onDismiss is called before onTimeSelected or onDateSelected; on cancel it is
     * called alone. onTimeSelected receives milliseconds from the GMT parse of the combined date
     * and time.
     */
    public interface CalendarCallback {
        /**
         * 日历弹窗消失
         */
        void onDismiss();

        /**
         * 选中时间戳
         */
        void onTimeSelected(long timestamp);

        void onDateSelected(Calendar calendar);
    }

}
