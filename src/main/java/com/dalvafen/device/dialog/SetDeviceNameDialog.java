package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;

/**
 * 给新设备起名：输入框为空时用提示里的默认名称；名称含非法字符或过长时提示，不关闭。
 */
public class SetDeviceNameDialog extends RatioDialog {

    public interface NameSelectListener {
        void onNameSelected(String name);
    }

    private static final int MAX_NAME_LENGTH = 25;

    private NameSelectListener listener;
    private EditText nameEdt;
    private TextView subTitleTv;
    private String nameHint;
    private String subTitle;
    private float dimAmount = -1;

    public SetDeviceNameDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(NameSelectListener listener) {
        this.listener = listener;
    }

    public void setNameHint(String hint) {
        nameHint = hint;
        if (nameEdt != null) {
            nameEdt.setHint(hint);
        }
    }

    public void setSubTitle(String text) {
        subTitle = text;
        if (subTitleTv != null) {
            subTitleTv.setText(text);
            subTitleTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        Window window = getWindow();
        if (window != null && dimAmount >= 0) {
            window.setDimAmount(Math.min(1f, dimAmount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_device_name);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        nameEdt = findViewById(R.id.edt_set_device_name);
        subTitleTv = findViewById(R.id.tv_set_device_name_subtitle);
        TextView titleTv = findViewById(R.id.tv_set_device_name_title);
        titleTv.setText(ResourceIds.NAME_DIALOG_TITLE);
        setNameHint(nameHint);
        setSubTitle(subTitle);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> onConfirm());
        if (dimAmount >= 0) {
            setDimAmount(dimAmount);
        }
    }

    private void onConfirm() {
        String name = nameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            name = nameHint == null ? "" : nameHint;
        }
        if (TextUtils.isEmpty(name)) {
            nameEdt.setError(getContext().getString(ResourceIds.NAME_EMPTY_TIP));
            return;
        }
        if (NickUtils.hasIllegalChars(name)) {
            nameEdt.setError(getContext().getString(ResourceIds.NAME_INVALID_TIP));
            return;
        }
        if (StringLengthUtils.isOverLength(name, MAX_NAME_LENGTH)) {
            nameEdt.setError(getContext().getString(ResourceIds.NAME_TOO_LONG_TIP));
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onNameSelected(name);
        }
    }
}
