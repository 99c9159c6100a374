/*
 * Holds a user's account-binding state: whether WeChat and Line are bound, the bound email and
 * mobile number, and a separate init flag for each of the four channels. It is a plain mutable
 * holder, and each field is set and read only through its own accessor.
 */
package com.bradelor.moduleperson.pojo;

public class BindInfo {
    /**
     * The bound flags and the init flags are independent booleans, all false until set. Setting a
     * bound flag never changes the matching init flag.
     */
    private boolean isWeChatBond,isLineBond,weChatInit,lineInit;
    /**
     * Both stay null until their setters are called.
     */
    private String email,mobile;
    private boolean mailInit;
    private boolean mobileInit;

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isLineBond() {
        return isLineBond;
    }

    public boolean isLineInit() {
        return lineInit;
    }

    public boolean isMailInit() {
        return mailInit;
    }

    public boolean isMobileInit() {
        return mobileInit;
    }

    public boolean isWeChatBond() {
        return isWeChatBond;
    }

    public boolean isWeChatInit() {
        return weChatInit;
    }

    /**
     * 设置绑定的邮箱
     * @param email 绑定的邮箱
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 设置line绑定状态
     * @param lineBond 是否绑定
     */
    public void setLineBond(boolean lineBond) {
        isLineBond = lineBond;
    }

    public void setLineInit(boolean lineInit) {
        this.lineInit = lineInit;
    }

    public void setMailInit(boolean mailInit) {
        this.mailInit = mailInit;
    }

    /**
     * 设置绑定的手机号
     * @param mobile 手机号
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileInit(boolean mobileInit) {
        this.mobileInit = mobileInit;
    }

    /**
     * 设置微信绑定状态
     * @param weChatBond 是否绑定
     */
    public void setWeChatBond(boolean weChatBond) {
        isWeChatBond = weChatBond;
    }

    public void setWeChatInit(boolean weChatInit) {
        this.weChatInit = weChatInit;
    }
}
