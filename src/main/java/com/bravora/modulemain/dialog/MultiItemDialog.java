package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick one of several options (resolution, channel, speed) and confirm; the listener gets this
 * dialog's type, the chosen option and its position.
 */
public class MultiItemDialog extends RatioDialog {

    public TextView mTitleTv;
    public TextView mConfirmTv;

    private final int type;
    private final List<MultiItemData> items = new ArrayList<>();
    private MultiItemSelectListener listener;
    private int selectedPosition = -1;
    private RadioGroup group;

    public MultiItemDialog(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setListener(MultiItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<MultiItemData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /**
     * Selects the option at this position without reporting it.
     */
    public void restorePosition(int position) {
        selectedPosition = position;
        rebuild();
    }

    /**
     * Selects the option whose value is given (a channel number, for example).
     */
    public void selectPosition(int value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue() == value) {
                restorePosition(i);
                return;
            }
        }
    }

    public void updateButtonBackgrounds() {
        if (mConfirmTv != null) {
            mConfirmTv.setBackgroundColor(0xFF1E88E5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        mTitleTv = findViewById(R.id.mr_dialog_title);
        TextView message = findViewById(R.id.mr_dialog_message);
        message.setVisibility(View.GONE);
        group = new RadioGroup(getContext());
        ((LinearLayout) mTitleTv.getParent()).addView(group, 2);
        mConfirmTv = findViewById(R.id.dialog_confirm);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        mConfirmTv.setOnClickListener(v -> confirm());
        setWidthRatio(.8f);
        rebuild();
    }

    private void rebuild() {
        if (group == null) {
            return;
        }
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(items.get(i).getTitle());
            group.addView(button);
            if (i == selectedPosition) {
                button.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                selectedPosition = (int) radioGroup.findViewById(checkedId).getTag());
    }

    private void confirm() {
        if (selectedPosition < 0 || selectedPosition >= items.size()) {
            dismiss();
            return;
        }
        boolean keepOpen = listener != null && listener.onItemSelected(type, items.get(selectedPosition), selectedPosition);
        if (!keepOpen) {
            dismiss();
        }
    }
}
