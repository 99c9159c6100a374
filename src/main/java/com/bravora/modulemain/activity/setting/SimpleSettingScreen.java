package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulesrc.ResourceIds;

/**
 * The plain form of the older single-purpose setting screens: a scrolling column of rows (a
 * value, a choice, a switch, a slider, a button). Changes go into the device option editor and
 * are sent with commitChanges, which closes the screen with RESULT_OK once the device took them.
 */
abstract class SimpleSettingScreen extends BaseSettingActivity {

    protected LinearLayout rows;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ScrollView scrollView = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        initTitleBar();
        buildRows();
    }

    /**
     * Adds the screen's rows.
     */
    protected abstract void buildRows();

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newText(CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    protected TextView addInfoRow(CharSequence label, CharSequence value) {
        TextView view = newText(value == null ? label : label + ": " + value);
        rows.addView(view);
        return view;
    }

    protected CheckedTextView addChoiceRow(CharSequence label, boolean checked, View.OnClickListener listener) {
        CheckedTextView view = new CheckedTextView(this);
        view.setText(label);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, value, true) && value.resourceId != 0) {
            view.setCheckMarkDrawable(value.resourceId);
        }
        view.setChecked(checked);
        view.setOnClickListener(listener);
        rows.addView(view);
        return view;
    }

    protected SwitchCompat addSwitchRow(CharSequence label, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        SwitchCompat view = new SwitchCompat(this);
        view.setText(label);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
        rows.addView(view);
        return view;
    }

    protected SeekBar addSeekRow(CharSequence label, int value, int max, SeekBar.OnSeekBarChangeListener listener) {
        rows.addView(newText(label));
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setPadding(dp(16), dp(8), dp(16), dp(8));
        seekBar.setOnSeekBarChangeListener(listener);
        rows.addView(seekBar);
        return seekBar;
    }

    protected TextView addButton(CharSequence label, View.OnClickListener listener) {
        TextView view = newText(label);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        rows.addView(view);
        return view;
    }

    /**
     * The device took the changes: close with RESULT_OK.
     */
    protected void onChangesApplied() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends the queued changes; the screen closes with RESULT_OK when they were applied and stays
     * open (with a message) when the device refused them.
     */
    protected void commitChanges() {
        deviceOptionEditor.setCallback((device, result, current, total) -> runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (result == 0) {
                onChangesApplied();
            } else {
                SimpleToast.showText(this, getSrcString(ResourceIds.STR_OPERATION_FAILED));
            }
        }));
        if (deviceOptionEditor.commit() != 0) {
            SimpleToast.showText(this, getSrcString(ResourceIds.STR_OPERATION_FAILED));
        }
    }
}
