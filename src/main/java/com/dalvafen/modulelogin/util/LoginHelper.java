package com.dalvafen.modulelogin.util;

import android.content.Context;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Opens the WeChat mini program through which a device's card or service is paid, and holds the
 * callback of the page that asked for it. Where WeChat cannot be opened the callback hears
 * onLaunchFailed.
 */
public class LoginHelper {

    private static final LoginHelper instance = new LoginHelper();

    private LoginCallback callback;

    public static LoginHelper getInstance() {
        return instance;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public LoginCallback getCallback() {
        return callback;
    }

    public void login(Context context, String miniProgramId, String path) {
        IWXAPI api = AppManager.getInstance().getWxApi();
        boolean sent = false;
        if (api != null && api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramId;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            sent = api.sendReq(req);
        }
        if (!sent && callback != null) {
            callback.onLaunchFailed();
        }
    }

    /**
     * The notice shown where a card has no mini program to pay through.
     */
    public ConfirmDialog2 getLoginTips() {
        ConfirmDialog2 dialog = new ConfirmDialog2(AppManager.getInstance().getTopActivity());
        dialog.setMessageText(dialog.getContext().getString(R.string.login_helper_tips));
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(android.view.View v) {
                dialog.dismiss();
            }

            @Override
            public void confirm(android.view.View v) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(boolean confirmed) {
            }
        });
        return dialog;
    }

    /**
     * What the asking page does once the mini program has done its part, or could not be opened.
     */
    public static abstract class LoginCallback {
        public void onLoggedIn() {
        }

        public void onLaunchFailed() {
        }
    }
}
