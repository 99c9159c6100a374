/*
 * Holds the display settings for the login, register and forgot-password screens as a plain
 * mutable bean tree: a top-level object with a nested LoginBean and RegisterBean, where LoginBean
 * in turn holds two PrivacyPolicyBean links. Nothing here validates or computes; values arrive
 * through the setters or through Gson, which under its default naming reads each JSON key spelled
 * exactly like its field, capital first letter included. Absent keys leave Java defaults: null for
 * nested beans and strings, false for flags and 0 for ints, so callers must null-check getLogin
 * and getRegister before reading through them.
 */
package com.bravora.commonutils.odm.round2;

import com.google.gson.annotations.SerializedName;

/**
 * Class: JALoginRegisterForgot
 * Description:登录、注册、忘记密码页面显示
 */
public class JALoginRegisterForgot {

    /**
     * Register : {"RegiesterType":0,"RegisterAtRightTop":true,"RegisterHint":"just test"}
     * LogoAtTitle : ""
     * UseThemeColorText : true
     * RoundButtonStyle : false
     */

    private LoginBean Login;
    /**
     * Nested object for the register screen; it stays null when the JSON carries no Register key,
     * while a present but partial object still yields 0, false or null for each missing member.
     */
    private RegisterBean Register;
    private String LogoAtTitle;
    private boolean UseThemeColorText;
    private boolean RoundButtonStyle;

    public LoginBean getLogin() {
        return Login;
    }

    public void setLogin(LoginBean Login) {
        this.Login = Login;
    }

    public RegisterBean getRegister() {
        return Register;
    }

    public void setRegister(RegisterBean Register) {
        this.Register = Register;
    }

    public String getLogoAtTitle() {
        return LogoAtTitle;
    }

    public void setLogoAtTitle(String LogoAtTitle) {
        this.LogoAtTitle = LogoAtTitle;
    }

    public boolean isUseThemeColorText() {
        return UseThemeColorText;
    }

    public void setUseThemeColorText(boolean UseThemeColorText) {
        this.UseThemeColorText = UseThemeColorText;
    }

    public boolean isRoundButtonStyle() {
        return RoundButtonStyle;
    }

    public void setRoundButtonStyle(boolean RoundButtonStyle) {
        this.RoundButtonStyle = RoundButtonStyle;
    }

    /**
     * Settings for the login screen alone; its int and boolean members fall back to 0 and false
     * when their keys are missing, so a partial Login object still gives usable values.
     */
    public static class LoginBean {
        /**
         * LoginLogoType : 0
         * ForbiddenLoginMode : true
         * ExperienceMode : false
         * HideRememberPwd : false
         */

        private int LoginLogoType;
        /**
         * PrivacyPolicy and UserProtocol share the PrivacyPolicyBean type, so each is an object
         * carrying only a url, and either one may be null independently of the other.
         */
        private PrivacyPolicyBean PrivacyPolicy;
        private PrivacyPolicyBean UserProtocol;
        private boolean ForbiddenLoginMode;
        private boolean ExperienceMode;
        private boolean HideRememberPwd;
        private String LoginLogo;

        public String getLoginLogo() {
            return LoginLogo;
        }

        public void setLoginLogo(String loginLogo) {
            LoginLogo = loginLogo;
        }

        public int getLoginLogoType() {
            return LoginLogoType;
        }

        public void setLoginLogoType(int LoginLogoType) {
            this.LoginLogoType = LoginLogoType;
        }

        public PrivacyPolicyBean getPrivacyPolicy() {
            return PrivacyPolicy;
        }

        public void setPrivacyPolicy(PrivacyPolicyBean PrivacyPolicy) {
            this.PrivacyPolicy = PrivacyPolicy;
        }

        public PrivacyPolicyBean getUserProtocol() {
            return UserProtocol;
        }

        public void setUserProtocol(PrivacyPolicyBean UserProtocol) {
            this.UserProtocol = UserProtocol;
        }

        public boolean isForbiddenLoginMode() {
            return ForbiddenLoginMode;
        }

        public void setForbiddenLoginMode(boolean ForbiddenLoginMode) {
            this.ForbiddenLoginMode = ForbiddenLoginMode;
        }

        public boolean isExperienceMode() {
            return ExperienceMode;
        }

        public void setExperienceMode(boolean ExperienceMode) {
            this.ExperienceMode = ExperienceMode;
        }

        public boolean isHideRememberPwd() {
            return HideRememberPwd;
        }

        public void setHideRememberPwd(boolean HideRememberPwd) {
            this.HideRememberPwd = HideRememberPwd;
        }

        /**
         * Wrapper for a single link. The explicit SerializedName matches the key Gson would derive
         * from a field named url anyway, so renaming the Java field later keeps the JSON key
         * unchanged.
         */
        public static class PrivacyPolicyBean {

            @SerializedName("url")
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

    }

    /**
     * Register-screen settings; RegiesterType binds under that exact spelling, so the JSON key
     * must match it letter for letter or the value stays 0.
     */
    public static class RegisterBean {
        /**
         * RegiesterType : 0
         * RegisterAtRightTop : true
         * RegisterHint : just test
         */

        private int RegiesterType;
        private boolean RegisterAtRightTop;
        private String RegisterHint;

        public int getRegiesterType() {
            return RegiesterType;
        }

        public void setRegiesterType(int RegiesterType) {
            this.RegiesterType = RegiesterType;
        }

        public boolean isRegisterAtRightTop() {
            return RegisterAtRightTop;
        }

        public void setRegisterAtRightTop(boolean RegisterAtRightTop) {
            this.RegisterAtRightTop = RegisterAtRightTop;
        }

        public String getRegisterHint() {
            return RegisterHint;
        }

        public void setRegisterHint(String RegisterHint) {
            this.RegisterHint = RegisterHint;
        }
    }
}
