/*
 * Logs one button click on the login screen: click stores a numeric code, and beforeGenContent
 * turns codes 1 to 7 into a Click label. clickAndUpload does the whole create, set and upload in
 * one call.
 */
package com.dalvafen.http.log.ans;

/**
 * <pre>
 *  Description	: 登录界面按钮点击事件
 *
 * </pre>
 */
public class UserLoginBtnClickLogger extends CommonANSLogger implements ClickLogCollector {

    private int clickEventType;


    @Override
    public void click(int clickType) {
        clickEventType = clickType;
    }

    @Override
    protected boolean verifySelf() {
        // Rejects the unset 0 and negative codes; a code above 7 passes but adds no Click field.
        return clickEventType > 0;
    }

    @Override
    public String getSource() {
        return "Userlogin_btn_click";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();

        switch (clickEventType) {
            case 1:
                put("Click", "手机号验证码或密码登录");
                break;
            case 2: /*切换*/
                put("Click", "切换号码（绑定）");
                break;
            case 3: /*遇见问题*/
                put("Click", "遇见问题");
                break;
            case 4: /*手机区号*/
                put("Click", "手机区号");
                break;
            case 5: /*获取验证码*/
                put("Click", "获取验证码");
                break;
            case 6: /*重新获取*/
                put("Click", "重新获取");
                break;
            case 7: /*没有收到验证码*/
                put("Click", "没有收到验证码？");
                break;
            default:
                break;
        }
    }

    /**
     * The boolean result of upload is not passed back to the caller.
     */
    public static void clickAndUpload(int clickType) {
        UserLoginBtnClickLogger collector = new UserLoginBtnClickLogger();
        collector.click(clickType);
        collector.upload();
    }
}
