/*
 * A password prompt for joining a hotspot: it validates the typed password, stores it on the
 * selected hotspot info and passes that info to a listener. The title shows the hotspot SSID. It
 * is set by onCreate or by setHotShotInfo, whichever runs once the view exists, so the two can be
 * called in either order. The dialog closes only through its buttons, and an invalid password
 * keeps it open with a toast.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * 用于热点连接时输入热点密码的弹窗
 */
public class WifiPasswordDialog extends RatioDialog {

    private OnPasswordListener listener;

    private TextView titleText;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText passwordEdit;
    private ImageView eyeIcon;

    private APHotShotInfo hotShotInfo;

    public WifiPasswordDialog(@NonNull Context context) {
        super(context);
    }

    private void onCancelClick(View view) {
        if (null != listener) {
            listener.cancel();
        }
        dismiss();
    }

    private void onConfirmClick(View view) {
        boolean isError = false;
        String pwd = passwordEdit.getText().toString();

        // The do-while(false) block lets the first failed check break straight to the error
        // branch.
        do {
            // Every password must be 8 to 128 characters. When the encrypt string contains WPA,
            // the upper bound drops to 20, so a 21-character password is rejected for WPA2-PSK but
            // accepted when the encrypt string has no WPA.
            if (pwd.length() < 8 || pwd.length() > 128) {
                isError = true;
                break;
            }
            // if type is wpa and password length more than 20
            if (null != hotShotInfo && null != hotShotInfo.getEncrypt() && hotShotInfo.getEncrypt().contains("WPA") && pwd.length() > 20) {
                isError = true;
                break;
            }
            if (StringUtil.containsIllegalChar(pwd)) {
                isError = true;
                break;
            }
            // The password is written into the info only after all checks pass. If no info was
            // set, the listener still gets onConfirm, with null.
            if (null != hotShotInfo) {
                hotShotInfo.setPwd(pwd);
            }
        } while (false);

        if (isError) {
            SafeToast.makeText(getContext(), getContext().getString(ResourceIds.s)).show();
        } else {
            if (null != listener) {
                listener.onConfirm(hotShotInfo);
            }
            dismiss();
        }
    }

    /**
     * Compares against the shared HideReturns singleton to tell whether the text is currently
     * shown in plain form. Each click flips the state and swaps the eye icon to match.
     */
    private void onTogglePasswordClick(View view) {
        //密文与明文切换
        if (passwordEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //密码可见与不可见切换
            eyeIcon.setImageResource(com.dalvafen.device.R.mipmap.V);
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(com.dalvafen.device.R.mipmap.k1);
        }

        // Keeps typing at the end of the password after toggling.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    public void setHotShotInfo(APHotShotInfo hotShotInfo) {
        this.hotShotInfo = hotShotInfo;
        if (null != hotShotInfo && null != titleText) {
            titleText.setText(String.format(context.getString(ResourceIds.eE), this.hotShotInfo.getSsid()));
        }
    }

    public void setListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n7);

        titleText = findViewById(R.id.ez);
        cancelButton = findViewById(R.id.Z1);
        confirmButton = findViewById(R.id.f4);
        passwordEdit = findViewById(R.id.Et);
        eyeIcon = findViewById(R.id.Nb);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        if (null != hotShotInfo) {
            titleText.setText(String.format(context.getString(ResourceIds.eE), this.hotShotInfo.getSsid()));
        }
        // Starts masked, so the first toggle reveals the text.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        eyeIcon.setOnClickListener(this::onTogglePasswordClick);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnPasswordListener {
        void cancel();
        void onConfirm(APHotShotInfo info);
    }
}
