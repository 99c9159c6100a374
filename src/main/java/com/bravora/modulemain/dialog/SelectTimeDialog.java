/*
 * Runs a stepped date-and-time picker in one dialog with three number pickers. pickerMode moves
 * from the date step (10) to a time step (11) and then to a final time step (13) on each "next"
 * click. Each move reconfigures the pickers' ranges, the current-time defaults and the labels. In
 * the date step, changing the year or month recalculates how many days the third picker allows.
 * The listener is told each step's start and finish, and getPickerValue reads the chosen numbers
 * back.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.widget.SampleTextPickerView;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectTimeDialog extends RatioDialog {

    @BindView(R2.id.ly)
    TextView titleTv;

    @BindView(R2.id.iy)
    SampleTextPickerView timerFirstStpv;

    @BindView(R2.id.jy)
    SampleTextPickerView timerSecondStpv;

    @BindView(R2.id.ky)
    SampleTextPickerView timerThreeStpv;

    @BindView(R2.id.G5)
    TextView cancelTv;

    @BindView(R2.id.p6)
    TextView nextTv;

    @BindView(R2.id.Oy)
    TextView titleFirstStpv;
    @BindView(R2.id.bz)
    TextView titleSecondStpv;
    @BindView(R2.id.dz)
    TextView titleThreeStpv;


    // 10: date step, 11 and 13: time steps
    private int pickerMode = 10;
    private TimeStepListener stepListener;

    /**
     * Attached only to the first two pickers. In the date step, changing year or month resets the
     * day range, so February 2023 gives 1–28 and February 2024 gives 1–29.
     */
    final TextPickerView.OnPickerChangedListener pickerChangedListener = new TextPickerView.OnPickerChangedListener() {
        @Override
        public void onPickerChanged(View view, String text) {
            if (pickerMode == 10) {
                timerThreeStpv.setRange(1, maxDayOfMonth(getPickerValue(1) + "",
                        getPickerValue(2) + ""));
            }
        }
    };

    public SelectTimeDialog(@NonNull Context context) {
        super(context);
    }

    @OnClick(R2.id.G5)
    public void onCancel(View view) {
        this.dismiss();
    }

    @OnClick(R2.id.p6)
    public void onViewClicked(View view) {
        goToNextStep();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w6);

        ButterKnife.bind(this);

        // Day changes need no listener, because only year and month affect the day range.
        timerFirstStpv.setOnPickerChangedListener(pickerChangedListener);
        timerSecondStpv.setOnPickerChangedListener(pickerChangedListener);
        cancelTv.setText(getContext().getResources().getString(ResourceIds.N));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The width comes from an Activity window, so the dialog must be built with an Activity
        // context or this cast fails.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.95);//宽度为屏幕宽度的95%
        getWindow().setAttributes(lp);
    }

    public void setTimestamp(long timestamp) {
    }

    public void setStepListener(TimeStepListener listener) {
        stepListener = listener;
    }


    /**
     * Applied only to pickers that are already bound, so calls before onCreate are ignored without
     * error.
     */
    public void setSelectedValues(int first, int second, int third) {
        if (timerFirstStpv != null) {
            timerFirstStpv.selectItem(first);
        }

        if (timerSecondStpv != null) {
            timerSecondStpv.selectItem(second);
        }

        if (timerThreeStpv != null) {
            timerThreeStpv.selectItem(third);
        }
    }

    /**
     * Needs the views bound by onCreate, since titleTv and nextTv are used without null checks.
     * Passing false changes only the labels and leaves ranges and selections as they are.
     */
    public void setPickerMode(int pickerMode, boolean needRefreshPickers) {
        this.pickerMode = pickerMode;

        switch (pickerMode) {
            case 10:
                titleTv.setText(getContext().getResources().getString(ResourceIds.M8));
                nextTv.setText(ResourceIds.e0);

                if (needRefreshPickers) {
                    setupDatePickers();
                }

                break;

            case 11:
                titleTv.setText(getContext().getResources().getString(ResourceIds.M8));
                nextTv.setText(ResourceIds.e0);

                if (needRefreshPickers) {
                    setupTimePickers();
                }
                break;

            case 13:

                titleTv.setText(getContext().getResources().getString(ResourceIds.N8));
                nextTv.setText(getContext().getResources().getString(ResourceIds.k7));

                if (needRefreshPickers) {
                    setupTimePickers();
                }
                break;

        }
    }

    /**
     * Moves 10 to 11 and 11 to 13. Mode 13 has no next case, so it stays 13.
     */
    private void goToNextStep() {
        if (stepListener != null) {
            // onStepStarted gets the mode before the move and onStepFinished the mode after it.
            // For example, from 10 the calls are onStepStarted(10) then onStepFinished(11), and in
            // 13 both calls get 13.
            stepListener.onStepStarted(pickerMode);
        }

        switch (pickerMode) {
            case 10:
                setPickerMode(11, true);
                break;

            case 11:
                setPickerMode(13, true);
                break;
        }

        if (stepListener != null) {
            stepListener.onStepFinished(pickerMode);
        }
    }

    private void setupDatePickers() {
        if (pickerMode == 10) {
            final Calendar calendar = Calendar.getInstance();
            // The year picker runs from 1900 to 2100, and all three pickers start on today's date.
            timerFirstStpv.setRange(1900, 2100);
            timerFirstStpv.selectItem(calendar.get(Calendar.YEAR));
            timerSecondStpv.setRange(1, 12);
            // Calendar.MONTH counts from 0, hence +1 to match the 1–12 range.
            timerSecondStpv.selectItem(calendar.get(Calendar.MONTH) + 1);
            // The day range is set before the day is selected, so today's day always fits the
            // range.
            timerThreeStpv.setRange(1, maxDayOfMonth(calendar.get(Calendar.YEAR) + "",
                    (calendar.get(Calendar.MONTH) + 1) + ""));
            timerThreeStpv.selectItem(calendar.get(Calendar.DAY_OF_MONTH));

            titleFirstStpv.setText(getContext().getResources().getString(ResourceIds.i8));
            titleSecondStpv.setText(getContext().getResources().getString(ResourceIds.j8));
            titleThreeStpv.setText(getContext().getResources().getString(ResourceIds.k8));
        }
    }

    private void setupTimePickers() {
        if (pickerMode == 11 ||
                pickerMode == 13) {
            final Calendar calendar = Calendar.getInstance();

            // Hours 0–23 and minutes and seconds 0–59 start on the current time. Steps 11 and 13
            // share this setup.
            timerFirstStpv.setRange(0, 23);
            timerFirstStpv.selectItem(calendar.get(Calendar.HOUR_OF_DAY));
            timerSecondStpv.setRange(0, 59);
            timerSecondStpv.selectItem(calendar.get(Calendar.MINUTE));
            timerThreeStpv.setRange(0, 59);
            timerThreeStpv.selectItem(calendar.get(Calendar.SECOND));

            titleFirstStpv.setText(getContext().getResources().getString(ResourceIds.l8));
            titleSecondStpv.setText(getContext().getResources().getString(ResourceIds.m8));
            titleThreeStpv.setText(getContext().getResources().getString(ResourceIds.n8));
        }
    }

    /**
     * Takes the year and month as strings and returns that month's day count, or 30 if parsing or
     * date building fails.
     */
    private int maxDayOfMonth(String year, String month) {
        int daycount = 30;

        try {
            Integer year1 = Integer.parseInt(year);
            Integer month1 = Integer.parseInt(month);

            Date date = toDate(year1, month1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // getActualMaximum handles leap years: year 2024 with month 2 builds 20240201 and
            // gives 29.
            daycount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return daycount;
    }

    //根据年、月获取对应的日历对象
    private Date toDate(int year, int month) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        DecimalFormat df = new DecimalFormat("00");
        // The month is padded to two digits so the string matches yyyyMMdd: year 2023 and month 7
        // give 20230701.
        String dateString = String.valueOf(year) + df.format(month) + "01";
        // Stays null if parsing fails, so the caller falls back to its default of 30.
        Date date = null;

        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * which is 1, 2 or 3 for the three pickers. Any other value, or text that cannot be parsed as
     * a number, returns 0.
     */
    public int getPickerValue(int which) {
        int value = 0;

        try {
            switch (which) {
                case 1:
                    value = Integer.parseInt(timerFirstStpv.getSelectText());
                    break;
                case 2:
                    value = Integer.parseInt(timerSecondStpv.getSelectText());
                    break;
                case 3:
                    value = Integer.parseInt(timerThreeStpv.getSelectText());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public interface TimeStepListener {
        void onStepStarted(int step);

        void onStepFinished(int step);
    }

}
