package com.bravora.commonutils.odm;

import java.util.List;

/**
 * Class: JAODMConfigInfo
 * Description: the branding of JAODMConfigInfo.json: bundle ids and their verify strings, theme
 * colour, store, demo videos, push services, settings rows and personal-centre defaults.
 */
public class JAODMConfigInfo {

    private String appBundle;
    private String realBundle;
    private String verifyMixStr;
    private String verifyEseeCloudStr;
    private String wechatId;
    private String themeColor;
    private String storeURL;
    private boolean squareEnable;
    private boolean demoCenter;
    private List<DemoVideoBean> demoVideo;
    private List<PushManagerBean> pushManager;
    private List<SettingsBean> settings;
    private List<PersonalSettingsBean> personalSettings;
    private List<ThirdpartyLoginBean> thirdpartyLogin;

    public String getAppBundle() {
        return appBundle;
    }

    public String getRealBundle() {
        return realBundle;
    }

    public String getVerifyMixStr() {
        return verifyMixStr;
    }

    public String getVerifyEseeCloudStr() {
        return verifyEseeCloudStr;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getStoreURL() {
        return storeURL;
    }

    public boolean isSquareEnable() {
        return squareEnable;
    }

    public boolean isDemoCenter() {
        return demoCenter;
    }

    public List<DemoVideoBean> getDemoVideo() {
        return demoVideo;
    }

    public List<PushManagerBean> getPushManager() {
        return pushManager;
    }

    public List<SettingsBean> getSettings() {
        return settings;
    }

    public List<PersonalSettingsBean> getPersonalSettings() {
        return personalSettings;
    }

    public List<ThirdpartyLoginBean> getThirdpartyLogin() {
        return thirdpartyLogin;
    }

    /**
     * A demo video address for one language ("EN" or "CH").
     */
    public static class DemoVideoBean {

        private String language;
        private String url;

        public String getLanguage() {
            return language;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A push service the app may use: its type (platform name), switch, and app id and key.
     */
    public static class PushManagerBean {

        private String type;
        private boolean pushEnable;
        private String id;
        private String key;

        public String getType() {
            return type;
        }

        public boolean isPushEnable() {
            return pushEnable;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * A settings row (by type, such as "videoSetting") and whether it shows.
     */
    public static class SettingsBean {

        private String type;
        private boolean enable;

        public String getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }
    }

    /**
     * The default of a personal-centre switch (by type, such as "shake"), "true" or "false".
     */
    public static class PersonalSettingsBean {

        private String type;
        private String defaultValue;

        public String getType() {
            return type;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * A third-party sign-in and its app key.
     */
    public static class ThirdpartyLoginBean {

        private String key;

        public String getKey() {
            return key;
        }
    }
}
