/*
 * Shows a one-line password dialog during device setup and completes with the chosen password on
 * the setup info, or with an error code when the input is rejected. In setup mode an empty
 * password is allowed, and a 10-second countdown on the confirm button completes with an empty
 * password unless the user acts first. In modify mode there is no countdown and confirm always
 * validates the typed text. onInteract is the dialog callback, and any interaction stops the
 * countdown; cancel dismisses the dialog and clears the dialog and timer so a later run builds
 * fresh ones.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.modulesrc.ResourceIds;

public class PasswordInputTask extends DeviceTask implements InputAlertDialog.InteractionListener {

    private DeviceSetupInfo setupInfo;
    private boolean allowEmptyPassword = true;

    private boolean modifyMode = false;

    public PasswordInputTask(Context context, DeviceSetupTag tag, int order) {
        super(context, tag, order);
    }

    @Override
    public void cancel() {
        super.cancel();
        dismissInputDialog();
        inputDialog = null;
        countDownTimer = null;
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            if (params != null) {
                setupInfo = (DeviceSetupInfo) params[0];
                modifyMode = (boolean) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allowEmptyPassword = !modifyMode;
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        // Returns without starting a countdown when the dialog already exists and is on screen.
        if (!showInputDialog()) {
            return;
        }

        if (!modifyMode) {
            startCountDown();
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onInteract(View view) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (view.getId() == RatioDialog.confirmButtonId) {
            if (allowEmptyPassword) {
                setupInfo.setPasswordNeedToSet("");
                requestComplete(setupInfo, true);
            } else {
                String password = inputDialog.getContent();
                if ((password = validatePassword(password, modifyMode)) == null) {
                    return false;
                } else {
                    setupInfo.setPasswordNeedToSet(password);
                    requestComplete(setupInfo, true);
                }
            }
        } else {
            allowEmptyPassword = false;
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.setConfirmText(ResourceIds.CONFIRM);
            }
        }
        return true;
    }

    /**
     * Each rejection completes the task with a negative code and false, then returns null: empty
     * with allowEmpty true gives -23, over 20 characters -6, Chinese characters -7, and invalid
     * characters or format -21. Because onInteract passes modifyMode as allowEmpty, an empty
     * password is accepted only in setup mode.
     */
    private String validatePassword(String password, boolean allowEmpty) {
        if (password.length() == 0) {
            if (allowEmpty) {
                requestComplete(-23, false);
                return null;
            } else {
                return password;
            }
        } else if (password.length() > 20) {
            requestComplete(-6, false);
            return null;
        } else if (StringUtil.containsChinese(password)) {
            requestComplete(-7, false);
        } else if (StringUtil.isValidPasswordChars(password) && StringUtil.isValidPasswordFormat(password)) {
            return password;
        } else {
            requestComplete(-21, false);
        }
        return null;
    }

    private boolean showInputDialog() {
        // The dialog is built only once. A later call re-shows it if it is hidden and returns
        // false only when it is already on screen.
        if (inputDialog == null) {
            String confirmText;

            if (modifyMode) {
                confirmText = context.getResources().getString(ResourceIds.CONFIRM);
            } else {
                confirmText = context.getResources().getString(ResourceIds.COUNTDOWN_SECOND);
                try {
                    // If formatting fails, the unformatted resource text stays as the label.
                    confirmText = String.format(confirmText, 10);
                } catch (Exception e) {}
            }

            inputDialog = new InputAlertDialog(context);
            inputDialog.setCallback(this);
            inputDialog.setCancelable(false);
            inputDialog.show();
            inputDialog.setTitle(ResourceIds.SET_PASSWORD_TITLE);
            inputDialog.setEditHint(ResourceIds.PASSWORD_HINT);

            inputDialog.setCancelVisibility(View.GONE);
            inputDialog.setConfirmTextAndColor(confirmText, context.getResources().getColor(R.color.dialog_confirm_text));

            inputDialog.setEditMaxLines(1);
            return true;
        } else if (!inputDialog.isShowing()) {
            inputDialog.show();
            return true;
        }
        return false;
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
        }
    }

    private void startCountDown() {
        // The timer is created only once; cancel() clears the field so a later run builds a new
        // one.
        if (countDownTimer != null) return;

        // Without input the password stays empty after 10 seconds
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onFinish() {
                dismissInputDialog();
                setupInfo.setPasswordNeedToSet("");
                requestComplete(setupInfo, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (inputDialog == null || !inputDialog.isShowing()) {
                    return;
                }
                // Rounds to whole seconds, e.g. 8990 ms left gives 8.99 → 9. The plural resource
                // is used while more than one second remains, and a format failure falls back to
                // the bare number.
                int count = Math.round(millisUntilFinished / 1000f);
                String desc = count > 1
                        ? context.getResources().getString(ResourceIds.COUNTDOWN_SECONDS)
                        : context.getResources().getString(ResourceIds.COUNTDOWN_SECOND);
                try {
                    desc = String.format(desc, count);
                } catch (Exception e) {
                    e.printStackTrace();
                    desc = count + "";
                }
                inputDialog.setConfirmText(desc);
            }
        };
    }

    private InputAlertDialog inputDialog;
    private CountDownTimer countDownTimer;
}
