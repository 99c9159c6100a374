/*
 * Logs a registration or password-reset attempt: callers set the flow with setType, the account
 * type, the result and any error messages, and beforeGenContent turns these into Status,
 * AccountType and Msg fields. The flow chosen by setType also selects the source tag and which
 * translator Msg applies.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.bravora.commonutils.utils.DeviceMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  Description	: 用户注册/忘记密码 相关事件
 *
 * </pre>
 */
public class UserLogger extends CommonANSLogger implements UserCollector {

    /**
     * Defaults to the registration tag until setType changes it.
     */
    private String SOURCE_TAG = "UserReg";

    private int accountType;

    private List<String> mMsgList;

    private boolean mStatus;


    @Override
    public void AccountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    public void Msg(String msg) {
        if (mMsgList == null) {
            mMsgList = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(msg)) {
            // Empty or null messages are dropped; because the translator is chosen by SOURCE_TAG
            // at call time, setType must be called before Msg.
            switch (SOURCE_TAG) {
                case "ForgetPsWord": /*忘记密码*/
                    mMsgList.add(DeviceMessageUtils.translateAccountError(msg));
                    break;
                case "UserReg": /*注册页面*/
                default:
                    mMsgList.add(DeviceMessageUtils.translateRegisterError(msg));
                    break;
            }
        }
    }

    @Override
    public void Status(boolean isSuccess) {
        this.mStatus = isSuccess;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();

        put("Status", mStatus ? "成功" : "失败");
        // Only accountType 1 counts as email; 0, the unset default, and any other value report
        // phone.
        if (accountType != 1) {
            put("AccountType", "手机");
        } else {
            put("AccountType", "邮箱");
        }

        // Messages are sent only for a failed attempt that kept at least one translated message.
        if (!mStatus && mMsgList != null && !mMsgList.isEmpty()) {
            put("Msg", mMsgList);
        }

    }

    @Override
    protected boolean verifySelf() {
        return true;
    }


    @Override
    public String getSource() {
        return SOURCE_TAG;
    }

    @Override
    public void setType(int type) {
        switch (type) {
            case 1:  /*忘记密码*/
                SOURCE_TAG = "ForgetPsWord";
                break;
            default: /*注册*/
                SOURCE_TAG = "UserReg";
                break;
        }
    }
}
