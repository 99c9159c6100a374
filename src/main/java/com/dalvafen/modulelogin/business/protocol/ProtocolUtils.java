/*
 * Builds clickable user agreement and privacy policy text and opens either document through
 * LoginJumpUtil. Titles are resource strings wrapped in 《》; the document URLs come from the ODM
 * CpplusStyle settings when that style is enabled, otherwise from fixed default addresses.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.util.LoginJumpUtil;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.ResourceIds;

public class ProtocolUtils {

    public static String getPrivacyTitle(Context context) {
        // Example: if the string is Privacy Policy, this returns 《Privacy Policy》, the same
        // bracketed form buildProtocolSpannable marks inside the message.
        return "《" + context.getString(R.string.Q) + "》";
    }

    public static SpanBuilder buildProtocolText(Context context, String message) {
        return buildProtocolSpannable(context, message, null);
    }

    /**
     * Marks each bracketed title in message and gives it a click action in color R.color.e with no
     * underline; the agreement title opens the user agreement and the privacy title opens the
     * privacy policy.
     */
    public static SpanBuilder buildProtocolSpannable(Context context, String message, @Nullable String title) {
        int color = context.getResources().getColor(R.color.e);
        SpanBuilder builder = new SpanBuilder(message);
        // 用户协议
        builder.markText(getUserAgreementTitle(context));
        builder.setClickableNoUnderline(color, (view) -> openUserAgreement(context));
        // 隐私政策
        builder.markText(getPrivacyTitle(context));
        builder.setClickableNoUnderline(color, (view) -> openPrivacyPolicy(context));

        return builder;
    }

    public static String getUserAgreementTitle(Context context) {
        return "《" + context.getString(R.string.R) + "》";
    }

    public static void openPrivacyPolicy(Context context) {
        // Reads the static JAODMManager.mJAODMManager directly, so it and its
        // getJaMe().getCpplusStyle() chain must be set before any link is tapped.
        LoginJumpUtil.openProtocol(context,
                context.getString(ResourceIds.PRIVACY_POLICY_TITLE),
                JAODMManager.mJAODMManager.getJaMe().getCpplusStyle().isEnable() ? JAODMManager.mJAODMManager.getJaMe().getCpplusStyle().getPrivacyPolicyURL() : "http://download.example/apk/app/PrivacyPolicy.html");
    }

    public static void openUserAgreement(Context context) {
        LoginJumpUtil.openProtocol(context,
                context.getString(ResourceIds.USER_AGREEMENT_TITLE),
                JAODMManager.mJAODMManager.getJaMe().getCpplusStyle().isEnable() ? JAODMManager.mJAODMManager.getJaMe().getCpplusStyle().getUserProtocolURL() : "https://files.example/apk/partner/UserAgreement.html");
    }

}
