/*
 * A bottom sheet for picking a start and end time on four wheels: an hour and a minute wheel for
 * each end. All four are built in createContentView and preset to the current hour and minute.
 * Each wheel is cyclic and shows seven items, with two-digit labels whose index equals their
 * numeric value. Callers use the getters to read selections, set titles and attach click
 * listeners. showMinuteWheels makes both minute wheels visible and hides the unit labels. onStart
 * turns off hiding on the sheet's behavior.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class X35DevSettingSelectTimeDialog extends X35BottomSheetDialog {

    private WheelView startHourWheel;
    private WheelView endHourWheel;
    private WheelView startMinuteWheel;
    private WheelView endMinuteWheel;
    private TextView titleText;
    private TextView startText;
    private TextView endText;
    private TextView timeZoneText;
    private TextView cancelText;
    private TextView hourUnitText;
    private TextView minuteUnitText;

    public X35DevSettingSelectTimeDialog(@NonNull Context context) {
        super(context, null);
    }

    @Override
    protected View createContentView(Context context) {
        // Inflating with a null root ignores the layout's root layout params; the base dialog
        // receives the returned view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.j7, null);
        startHourWheel = rootView.findViewById(R.id.TB);
        endHourWheel = rootView.findViewById(R.id.SB);
        startMinuteWheel = rootView.findViewById(R.id.VB);
        endMinuteWheel = rootView.findViewById(R.id.UB);

        titleText = rootView.findViewById(R.id.vA);
        startText = rootView.findViewById(R.id.wz);
        endText = rootView.findViewById(R.id.Dz);
        timeZoneText = rootView.findViewById(R.id.Hz);
        cancelText = rootView.findViewById(R.id.yA);
        hourUnitText = rootView.findViewById(R.id.Qz);
        minuteUnitText = rootView.findViewById(R.id.oA);

        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), matching the hour wheel entries.
        // For example, 15:40 selects index 15.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        startHourWheel.setAdapter(new TimeWheelAdapter(false));
        // Cyclic scrolling wraps from 23 back to 00 on the hour wheels, and from 59 to 00 on the
        // minute wheels.
        startHourWheel.setCyclic(true);
        startHourWheel.setItemsVisibleCount(7);
        startHourWheel.setLineSpacingMultiplier(1.5f);
        // A color value of 0 is fully transparent, so no divider line shows around the selected
        // item.
        startHourWheel.setDividerColor(0);
        startHourWheel.setTextSize(30);
        startHourWheel.setTextColorCenter(getContext().getResources().getColor(R.color.B));
        startHourWheel.setTextColorOut(getContext().getResources().getColor(R.color.K0));
        // The start and end hour wheels both open on the current hour, so the initial range is
        // empty until the user moves one.
        startHourWheel.setCurrentItem(hour);

        endHourWheel.setAdapter(new TimeWheelAdapter(false));
        endHourWheel.setCyclic(true);
        endHourWheel.setItemsVisibleCount(7);
        endHourWheel.setLineSpacingMultiplier(1.5f);
        endHourWheel.setDividerColor(0);
        endHourWheel.setTextSize(30);
        endHourWheel.setTextColorCenter(getContext().getResources().getColor(R.color.B));
        endHourWheel.setTextColorOut(getContext().getResources().getColor(R.color.K0));
        endHourWheel.setCurrentItem(hour);

        // MINUTE ranges over 0–59, matching the minute wheel indexes. For example, 15:40 selects
        // index 40, labelled "40".
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        startMinuteWheel.setAdapter(new TimeWheelAdapter(true));
        startMinuteWheel.setCyclic(true);
        startMinuteWheel.setItemsVisibleCount(7);
        startMinuteWheel.setLineSpacingMultiplier(1.5f);
        startMinuteWheel.setDividerColor(0);
        startMinuteWheel.setTextSize(30);
        startMinuteWheel.setTextColorCenter(getContext().getResources().getColor(R.color.B));
        startMinuteWheel.setTextColorOut(getContext().getResources().getColor(R.color.K0));
        startMinuteWheel.setCurrentItem(minute);

        endMinuteWheel.setAdapter(new TimeWheelAdapter(true));
        endMinuteWheel.setCyclic(true);
        endMinuteWheel.setItemsVisibleCount(7);
        endMinuteWheel.setLineSpacingMultiplier(1.5f);
        endMinuteWheel.setDividerColor(0);
        endMinuteWheel.setTextSize(30);
        endMinuteWheel.setTextColorCenter(getContext().getResources().getColor(R.color.B));
        endMinuteWheel.setTextColorOut(getContext().getResources().getColor(R.color.K0));
        endMinuteWheel.setCurrentItem(minute);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getBehavior().setHideable(false);
    }

    /**
     * These getters return the views found in createContentView. They return null until that
     * method has run.
     */
    public TextView getTitleText() {
        return titleText;
    }

    public WheelView getStartHourWheel() {
        return startHourWheel;
    }

    public WheelView getEndHourWheel() {
        return endHourWheel;
    }

    public WheelView getStartMinuteWheel() {
        return startMinuteWheel;
    }

    /**
     * This only reveals the minute wheels and hides the unit labels; the minute wheels already
     * hold their adapters and positions from createContentView.
     */
    public void showMinuteWheels() {
        hourUnitText.setVisibility(View.GONE);
        minuteUnitText.setVisibility(View.GONE);

        startMinuteWheel.setVisibility(View.VISIBLE);
        endMinuteWheel.setVisibility(View.VISIBLE);
    }

    public WheelView getEndMinuteWheel() {
        return endMinuteWheel;
    }

    public TextView getStartText() {
        return startText;
    }

    public TextView getEndText() {
        return endText;
    }

    public TextView getCancelText() {
        return cancelText;
    }

    public TextView getTimeZoneText() {
        return timeZoneText;
    }

    public TextView getHourUnitText() {
        return hourUnitText;
    }

    /**
     * Items are zero-padded strings whose list index equals their value. The hour variant holds 24
     * entries and the minute variant 60.
     */
    private static class TimeWheelAdapter implements WheelAdapter<String> {

        private List<String> items;

        public TimeWheelAdapter(boolean inflateMinute) {
            items = new ArrayList<>();
            for (int i = 0; i < 24; i ++) {
                // "%02d" pads single digits, so 5 becomes "05".
                items.add(String.format("%02d", i));
            }

            // The minute variant extends the same list, adding "24" to "59" after the shared "00"
            // to "23".
            if (inflateMinute) {
                for (int i = 24; i < 60; i ++) {
                    items.add(String.format("%02d", i));
                }
            }
        }

        @Override
        public String getItem(int index) {
            // Relies on List.get, so an index outside 0 to count minus 1 throws
            // IndexOutOfBoundsException.
            return items.get(index);
        }

        @Override
        public int indexOf(String o) {
            // Returns -1 for a label not in the list, such as "5" without padding or "30" on an
            // hour adapter.
            return items.indexOf(o);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }

}
