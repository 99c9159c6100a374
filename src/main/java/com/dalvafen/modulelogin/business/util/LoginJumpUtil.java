package com.dalvafen.modulelogin.business.util;

import android.content.Context;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;

/**
 * Where the login pages go next: the main screen once signed in, and the protocol page for the
 * user agreement and privacy policy links.
 */
public class LoginJumpUtil {

    public static void startMainAfterLogin(Context context) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity").go(context);
    }

    public static void openProtocol(Context context, String title, String url) {
        IRouter request = Router.build("com.dalvafen.modulelogin.business.protocol.ProtocolActivity");
        request.with("protocol_title", title);
        request.with("protocol_url", url);
        request.go(context);
    }
}
