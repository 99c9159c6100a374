package com.bravora.modulemain.dialog.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.DatePickerDialog;
import com.bravora.modulemain.dialog.X35TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Picking dates and times in the shared dialogs: the playback calendar, the month pages of the
 * date picker and the time picker.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickersTest {

    /** 2023-11-14 22:13:20 GMT. */
    private static final int SECONDS = 1700000000;

    @Test
    public void calendarOpensOnTheGivenDayAndPagesMonths() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putInt("key_time_selected", SECONDS);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "ZDatePickerDialog");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isDialogShowing());
        CalendarView calendarView = dialog.getDialog().findViewById(R.id.I1);
        Calendar selected = calendarView.getSelectedCalendar();
        assertEquals(2023, selected.getYear());
        assertEquals(11, selected.getMonth());
        assertEquals(14, selected.getDay());

        TextView title = dialog.getDialog().findViewById(R.id.g5);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        String before = title.getText().toString();
        dialog.getDialog().findViewById(R.id.Kn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, title.getText().toString());

        dialog.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isDialogShowing());
    }

    @Test
    public void monthPickerReportsItsConfirmAndCancelKeys() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZDatePickerDialog dialog = new ZDatePickerDialog();
        List<Integer> keys = new java.util.ArrayList<>();
        dialog.setConfirmListener((view, time) -> keys.add(view.getId()));
        dialog.show(activity.getSupportFragmentManager(), "ZDatePickerDialog");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.M5).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.E5).performClick();
        assertEquals(java.util.Arrays.asList(R.id.M5, R.id.E5), keys);
        dialog.dismiss();
    }

    @Test
    public void monthPageOffersOnlyDaysUpToTheBaseDay() {
        DateFragment fragment = new DateFragment();
        fragment.setBaseTime(SECONDS * 1000L);
        fragment.setYearMonth(2023, 10);
        List<DateItem> days = fragment.createItems();

        assertEquals(30, days.size());
        assertTrue(days.get(0).isEnabled());
        assertTrue(days.get(13).isSelected());
        assertTrue(days.get(13).isEnabled());
        // A day after the base day can't be picked.
        assertFalse(days.get(14).isEnabled());
        assertFalse(days.get(14).isSelected());
    }

    @Test
    public void timePickerKeepsTheDayOfTheGivenTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        X35TimePickerDialog dialog = new X35TimePickerDialog(activity);
        dialog.setSelectedTime(SECONDS);
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SECONDS, dialog.getSelectedTime());

        // A time before 1970 still splits into a day and a time of that day.
        dialog.setSelectedTime(-1);
        assertEquals(-1, dialog.getSelectedTime());
        dialog.dismiss();
    }
}
