package com.bradelor.moduleperson.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hour and minute picker: built on a screen, it shows and closes. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialog02Test {

    @Test
    public void thePickerBuiltOnAScreenShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerDialog02 picker = new TimePickerDialog02(activity) {
        };
        picker.show();
        assertTrue(picker.isShowing());
        picker.dismiss();
        assertFalse(picker.isShowing());
    }
}
