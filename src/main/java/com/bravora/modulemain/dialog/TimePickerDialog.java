/*
 * Lets the user pick an hour and a minute and reports them to a TimeSelectListener, which decides
 * whether the dialog closes. onCreate sets the layout, binds the views, then initViews sets button
 * texts, colours and title, picker ranges 0–23 and 0–59, and sizes the highlight bar. setHour and
 * setMinute act on the pickers, so they need the views bound first. Confirm parses both pickers'
 * selected texts and passes seconds as 0.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

public class TimePickerDialog extends RatioDialog {

    /**
     * When null, confirm does nothing at all, not even dismissing; cancel still dismisses.
     */
    private TimeSelectListener listener;

    public TimePickerDialog(@NonNull Context context) {
        super(context);
    }

    @BindView(5551)
    TextView mTitleTv;
    @BindView(6428)
    TextPickerView mHourTpv;
    @BindView(7355)
    TextPickerView mMinTpv;
    @BindView(5534)
    View mSelectedItemV;
    @BindView(5475)
    Button mCancelBtn;
    @BindView(5486)
    Button mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_time_picker);
        // Must follow setContentView because binding searches the dialog's content for the views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mCancelBtn.setText(context.getResources().getString(ResourceIds.cancel));
        mCancelBtn.setTextColor(context.getResources().getColor(R.color.dialog_cancel_text));
        mConfirmBtn.setText(context.getResources().getString(ResourceIds.confirm));
        mConfirmBtn.setTextColor(context.getResources().getColor(R.color.dialog_confirm_text));
        mTitleTv.setText(context.getResources().getString(ResourceIds.time_picker_title));
        // Ranges are inclusive of both ends here, giving 24 hour values and 60 minute values.
        mHourTpv.setRange(0, 23);
        mMinTpv.setRange(0, 59);
        // Size the selection highlight to one picker row once layout is done
        mSelectedItemV.post(new Runnable() {
            @Override
            public void run() {
                // The row height comes from the minute picker only and is applied to the
                // highlight's height; its width stays as laid out.
                int itemHeight = mMinTpv.getItemHeight();
                ViewGroup.LayoutParams lp = mSelectedItemV.getLayoutParams();
                lp.height = itemHeight;
                mSelectedItemV.setLayoutParams(lp);
            }
        });
    }

    /**
     * mHourTpv is only set after onCreate binds the views, so this must run after the dialog has
     * been created.
     */
    public void setHour(int hour) {
        mHourTpv.selectItem(hour);
    }

    public void setMinute(int minute) {
        mMinTpv.selectItem(minute);
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    @OnClick(5475)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(5486)
    public void onConfirmClicked() {
        if (listener != null) {
            // The selected texts are parsed as decimal integers, so a text of "07" gives 7.
            int hour = Integer.parseInt(mHourTpv.getSelectText());
            int minute = Integer.parseInt(mMinTpv.getSelectText());
            // A true result closes the dialog; false leaves it open so the user can change the
            // choice.
            if (listener.onTimeSelected(hour, minute, 0)) {
                dismiss();
            }
        }
    }

    public interface TimeSelectListener {
        /**
         * Return true to accept the time and close the dialog.
         */
        boolean onTimeSelected(int hour, int minute, int second);
    }
}
