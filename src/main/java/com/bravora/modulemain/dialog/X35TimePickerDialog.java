package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Picks an hour, minute and second of the day shown in its label. Times are seconds in GMT, as
 * the playback time bar keeps them; the selected time keeps the day of the time it was given.
 */
public class X35TimePickerDialog extends RatioDialog {

    private static final int DAY = 24 * 3600;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;
    private TextView labelView;
    private TextView cancelButton;
    private TextView confirmButton;
    private int dayStart;
    private int pendingTime = -1;
    private long pendingLabel = -1;

    /**
     * RatioDialog measures the window against an Activity: a dialog's themed context (the
     * calendar's) hands on the Activity it wraps.
     */
    public X35TimePickerDialog(@NonNull Context context) {
        super(context instanceof Activity ? context : ((ContextWrapper) context).getBaseContext());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        labelView = findViewById(R.id.mr_dialog_title);
        findViewById(R.id.mr_dialog_message).setVisibility(View.GONE);
        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        hourPicker = createPicker(23);
        minutePicker = createPicker(59);
        secondPicker = createPicker(59);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        pickers.addView(hourPicker, params);
        pickers.addView(minutePicker, new LinearLayout.LayoutParams(params));
        pickers.addView(secondPicker, new LinearLayout.LayoutParams(params));
        ((LinearLayout) labelView.getParent()).addView(pickers, 2);
        cancelButton = findViewById(R.id.dialog_cancel);
        confirmButton = findViewById(R.id.dialog_confirm);
        setWidthRatio(.8f);
        if (pendingTime >= 0) {
            setSelectedTime(pendingTime);
        }
        if (pendingLabel >= 0) {
            setTimeLabel(pendingLabel);
        }
    }

    private NumberPicker createPicker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(Locale.ENGLISH, "%02d", value));
        return picker;
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    /**
     * Sets the pickers to the time of day of these seconds and remembers its day.
     */
    public void setSelectedTime(int seconds) {
        if (hourPicker == null) {
            pendingTime = seconds;
            return;
        }
        int ofDay = ((seconds % DAY) + DAY) % DAY;
        dayStart = seconds - ofDay;
        hourPicker.setValue(ofDay / 3600);
        minutePicker.setValue(ofDay % 3600 / 60);
        secondPicker.setValue(ofDay % 60);
    }

    public int getSelectedTime() {
        if (hourPicker == null) {
            return Math.max(pendingTime, 0);
        }
        return dayStart + hourPicker.getValue() * 3600 + minutePicker.getValue() * 60 + secondPicker.getValue();
    }

    /**
     * Shows the date of these milliseconds above the pickers.
     */
    public void setTimeLabel(long millis) {
        if (labelView == null) {
            pendingLabel = millis;
            return;
        }
        labelView.setText(dateFormat.format(millis));
    }
}
