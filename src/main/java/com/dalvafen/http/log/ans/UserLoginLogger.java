/*
 * Logs a login attempt: the caller sets the mode, the result and any error messages, and
 * beforeGenContent adds a timestamp, Status, Msg and a UserLoginMode label. verifySelf holds the
 * event back until a mode has been set.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.bravora.commonutils.utils.DeviceMessageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *  Description	: 用户登录相关模块
 *
 * </pre>
 */
public class UserLoginLogger extends CommonANSLogger implements UserLoginCollector {

    /**
     * Shared by every instance; formats with the shown pattern in the China locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * -1 means no mode has been set; verifySelf needs 0 or more.
     */
    private int loginType = -1;


    private boolean loginStatus;
    private List<String> mMsgList;

    @Override
    public void Msg(String msg) {
        if (mMsgList == null){
            mMsgList = new ArrayList<>();
        }

        // Empty or null messages are skipped; all others are translated before being kept, in call
        // order.
        if(!TextUtils.isEmpty(msg)){
            mMsgList.add(DeviceMessageUtils.translateLoginResult(msg));
        }
    }

    @Override
    public void Status(boolean isSuccess) {
        loginStatus = isSuccess;
    }

    @Override
    public void UserLoginMode(int mode) {
        loginType = mode;
    }


    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();

        // Stamps the time beforeGenContent runs, not the time Status was set.
        put("Userlogintime", dateFormat.format(System.currentTimeMillis()));
        put("Status", loginStatus ? "成功" : "失败");
        // Unlike UserLogger, messages are sent whatever the status.
        if (mMsgList != null && !mMsgList.isEmpty()){
            put("Msg", mMsgList);
        }

        // Modes 0 to 9 each map to a label; e.g. 9 gives the verification-code phone label. A mode
        // of 10 or more still passes verifySelf but adds no UserLoginMode.
        switch (loginType) {
            case 1:
                put("UserLoginMode", "账号");
                break;
            case 2:
                put("UserLoginMode", "邮箱");
                break;
            case 3:
                put("UserLoginMode", "手机（密码登录）");
                break;
            case 4:
                put("UserLoginMode", "微信");
                break;
            case 5:
                put("UserLoginMode", "Google");
                break;
            case 6:
                put("UserLoginMode", "苹果");
                break;
            case 7:
                put("UserLoginMode", "line");
                break;
            case 8:
                put("UserLoginMode", "手机（一键登录）");
                break;
            case 9:
                put("UserLoginMode", "手机（验证码登录）");
                break;
            case 0:
                put("UserLoginMode", "本地");
                break;
            default:
                break;

        }
    }

    @Override
    protected boolean verifySelf() {
        return loginType > -1;
    }

    @Override
    public String getSource() {
        return "Userlogin";
    }
}
