package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;

/**
 * 给设备设管理员密码：两次输入一致且不为空才确认；"跳过" 按钮回调 onCancel（switchToSingleButton 后没有跳过）。
 */
public class SetDevicePwdDialog extends RatioDialog {

    public interface PwdDialogListener {
        void onCancel();

        void onPasswordConfirmed(String password);
    }

    private PwdDialogListener listener;
    private EditText pwdEdt;
    private EditText confirmEdt;
    private View cancelBtn;
    private boolean singleButton;

    public SetDevicePwdDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(PwdDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 只留确认按钮（密码必须设置）
     */
    public void switchToSingleButton() {
        singleButton = true;
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_device_pwd);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        pwdEdt = findViewById(R.id.edt_set_device_pwd);
        confirmEdt = findViewById(R.id.edt_set_device_pwd_again);
        cancelBtn = findViewById(R.id.dialog_cancel);
        cancelBtn.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        cancelBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> onConfirm());
    }

    @Override
    public void show() {
        super.show();
        pwdEdt.setText("");
        confirmEdt.setText("");
    }

    private void onConfirm() {
        String password = pwdEdt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            pwdEdt.setError(getContext().getString(ResourceIds.device_pwd_hint));
            return;
        }
        if (!password.equals(confirmEdt.getText().toString())) {
            confirmEdt.setError(getContext().getString(R.string.device_pwd_not_same));
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onPasswordConfirmed(password);
        }
    }
}
