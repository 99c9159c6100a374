/*
 * Reuses ConfirmDialog2 with its own texts and a listener. On confirm, the listener turns local
 * mode off, calls AppManager.finishAll and routes to the login activity with single-top and
 * clear-top flags. Cancel and dismiss add nothing beyond closing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.http.api.ApiManager;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;

/**
 * 退出本地模式并跳转登录页的提示弹窗
 */
public class LogoutConfirmDialog extends ConfirmDialog2 {

    private final Context dialogContext;

    public LogoutConfirmDialog(@NonNull Context context) {
        super(context);
        // Kept for reading resources and for starting the route after confirm.
        dialogContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messageView.setText(com.bravora.modulesrc.ResourceIds.y3);
        confirmButton.setText(com.bravora.modulesrc.ResourceIds.c);
        confirmButton.setTextColor(dialogContext.getResources().getColor(com.dalvafen.device.R.color.m));

        cancelButton.setText(com.bravora.modulesrc.ResourceIds.N);

        setListener(new ConfirmListener() {

            @Override
            public void confirm(View view) {
                // Local mode is turned off before activities are finished and routing starts, so
                // the login screen opens with local mode already off.
                ApiManager.peekInstance().setLocalMode(false);
                AppManager.getInstance().finishAll();
                IRouter request = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
                // SINGLE_TOP with CLEAR_TOP reuses an existing login activity in the task and
                // removes the activities above it.
                request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(dialogContext);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void onDismiss(boolean userInitiative) {

            }
        });
    }
}
