/*
 * Groups many general settings into one object tree: the top-level class holds flags, strings,
 * ints, lists and references to nested holder classes, and each nested class holds its own group
 * of values. Every accessor only reads or writes its field, so nothing is validated, copied or
 * derived, and calls may come in any order. Unset booleans read false, ints 0 and references null,
 * except ADShowTime, which starts at 3. Code walking the tree must null-check each nested holder
 * and list before using it.
 */
package com.bravora.commonutils.odm.round2;

import java.util.List;

public class JAGeneral {

    /**
     * The type is JAGeneral.ColorBean, which is distinct from JAIndex.MyDeviceBean.ColorBean
     * despite the shared simple name, so an instance of one cannot be assigned to a field of the
     * other.
     */
    private ColorBean Color;
    private APPInfoBean APPInfo;
    private BuildConfigBean BuildConfig;
    private UserSettingsBean UserSettings;
    private String StoreURL;
    private QbarBean qbar;
    /**
     * The field and its two accessors all use the spelling IDPerfix; renaming any one of them
     * without the others breaks the getIDPerfix/setIDPerfix pairing.
     */
    private String IDPerfix;
    /**
     * These boolean flags read false until set to true. A caller therefore cannot tell "never set"
     * apart from "set to false".
     */
    private boolean SupportFullColorMode;
    private boolean SupportOnlineKF;
    private boolean SupportScreenshots;
    /**
     * Any int is accepted with no range check. 0 is both the default and a storable value, so a
     * reading of 0 may mean either that it was never set or that it was set to 0.
     */
    private int SupportAddDeviceType;
    private boolean SupportHomeSet;
    /**
     * The field and its type share the name AnalySysConfig. Within JAGeneral, an unqualified
     * AnalySysConfig in an expression resolves to this field, because Java prefers a variable over
     * a type with the same simple name. The nested type's static members must therefore be reached
     * as JAGeneral.AnalySysConfig. The same applies to BuglyConfig and AdSetting below.
     */
    private AnalySysConfig AnalySysConfig;
    private boolean SquareEnable;
    private boolean SupportBabyBedDisplay;
    private boolean SupportBabyCryDisplay;
    private boolean DisableOtherLTECard;
    private PersonSettingBean PersonSetting;
    private BuglyConfig BuglyConfig;
    private boolean SupportGoMessageDisplay;
    /**
     * These three lists are null until set. Each setter stores the caller's list reference without
     * copying it, and each getter returns that same list. Adding to or removing from it on either
     * side changes what this object holds.
     */
    private List<TemoVideoBean> temoVideo;
    private List<AdvertBean> Advert;
    private List<PushInfoBean> PushInfo;
    private AdSetting AdSetting;
    /**
     * Starts at 3 rather than 0, so an instance whose setADShowTime is never called reports 3.
     */
    private int ADShowTime = 3;

    public int getADShowTime() {
        return ADShowTime;
    }

    public APPInfoBean getAPPInfo() {
        return APPInfo;
    }

    public AdSetting getAdSetting() {
        return AdSetting;
    }

    public List<AdvertBean> getAdvert() {
        return Advert;
    }

    public AnalySysConfig getAnalySysConfig() {
        return AnalySysConfig;
    }

    public BuglyConfig getBuglyConfig() {
        return BuglyConfig;
    }

    /**
     * A chain such as getBuildConfig().getManifestPlaceholders().getApp_name() throws
     * NullPointerException if either holder is unset, because neither getter creates a default
     * object.
     */
    public BuildConfigBean getBuildConfig() {
        return BuildConfig;
    }

    public ColorBean getColor() {
        return Color;
    }

    public String getIDPerfix() {
        return IDPerfix;
    }

    public PersonSettingBean getPersonSetting() {
        return PersonSetting;
    }

    public List<PushInfoBean> getPushInfo() {
        return PushInfo;
    }

    public QbarBean getQbar() {
        return qbar;
    }

    public String getStoreURL() {
        return StoreURL;
    }

    public int getSupportAddDeviceType() {
        return SupportAddDeviceType;
    }

    public List<TemoVideoBean> getTemoVideo() {
        return temoVideo;
    }

    public UserSettingsBean getUserSettings() {
        return UserSettings;
    }

    public boolean isDisableOtherLTECard() {
        return DisableOtherLTECard;
    }

    public boolean isSquareEnable() {
        return SquareEnable;
    }

    public boolean isSupportBabyBedDisplay() {
        return SupportBabyBedDisplay;
    }

    public boolean isSupportBabyCryDisplay() {
        return SupportBabyCryDisplay;
    }

    public boolean isSupportFullColorMode() {
        return SupportFullColorMode;
    }

    public boolean isSupportGoMessageDisplay() {
        return SupportGoMessageDisplay;
    }

    public boolean isSupportHomeSet() {
        return SupportHomeSet;
    }

    public boolean isSupportOnlineKF() {
        return SupportOnlineKF;
    }

    public boolean isSupportScreenshots() {
        return SupportScreenshots;
    }

    /**
     * Overwrites the default of 3 with any int, including 0 or negatives, without a check. The
     * only way back to the default is to set 3 again explicitly.
     */
    public void setADShowTime(int ADShowTime) {
        this.ADShowTime = ADShowTime;
    }

    public void setAPPInfo(APPInfoBean APPInfo) {
        this.APPInfo = APPInfo;
    }

    /**
     * Replacing the holder also discards the Splash it referred to. To change only intervalSec,
     * update the Splash inside the existing AdSetting instead.
     */
    public void setAdSetting(AdSetting AdSetting) {
        this.AdSetting = AdSetting;
    }

    /**
     * Passing null makes getAdvert return null again. An empty list is stored as an empty list,
     * which is different from null for any caller that checks for null.
     */
    public void setAdvert(List<AdvertBean> Advert) {
        this.Advert = Advert;
    }

    public void setAnalySysConfig(AnalySysConfig AnalySysConfig) {
        this.AnalySysConfig = AnalySysConfig;
    }

    public void setBuglyConfig(BuglyConfig BuglyConfig) {
        this.BuglyConfig = BuglyConfig;
    }

    public void setBuildConfig(BuildConfigBean BuildConfig) {
        this.BuildConfig = BuildConfig;
    }

    public void setColor(ColorBean Color) {
        this.Color = Color;
    }

    public void setDisableOtherLTECard(boolean DisableOtherLTECard) {
        this.DisableOtherLTECard = DisableOtherLTECard;
    }

    public void setIDPerfix(String IDPerfix) {
        this.IDPerfix = IDPerfix;
    }

    public void setPersonSetting(PersonSettingBean PersonSetting) {
        this.PersonSetting = PersonSetting;
    }

    /**
     * Stored as given. Duplicate entries or null elements inside the list are kept, because no
     * element is inspected.
     */
    public void setPushInfo(List<PushInfoBean> PushInfo) {
        this.PushInfo = PushInfo;
    }

    public void setQbar(QbarBean qbar) {
        this.qbar = qbar;
    }

    public void setSquareEnable(boolean SquareEnable) {
        this.SquareEnable = SquareEnable;
    }

    public void setStoreURL(String StoreURL) {
        this.StoreURL = StoreURL;
    }

    public void setSupportAddDeviceType(int SupportAddDeviceType) {
        this.SupportAddDeviceType = SupportAddDeviceType;
    }

    public void setSupportBabyBedDisplay(boolean SupportBabyBedDisplay) {
        this.SupportBabyBedDisplay = SupportBabyBedDisplay;
    }

    public void setSupportBabyCryDisplay(boolean SupportBabyCryDisplay) {
        this.SupportBabyCryDisplay = SupportBabyCryDisplay;
    }

    public void setSupportFullColorMode(boolean SupportFullColorMode) {
        this.SupportFullColorMode = SupportFullColorMode;
    }

    public void setSupportGoMessageDisplay(boolean SupportGoMessageDisplay) {
        this.SupportGoMessageDisplay = SupportGoMessageDisplay;
    }

    public void setSupportHomeSet(boolean SupportHomeSet) {
        this.SupportHomeSet = SupportHomeSet;
    }

    public void setSupportOnlineKF(boolean SupportOnlineKF) {
        this.SupportOnlineKF = SupportOnlineKF;
    }

    public void setSupportScreenshots(boolean SupportScreenshots) {
        this.SupportScreenshots = SupportScreenshots;
    }

    public void setTemoVideo(List<TemoVideoBean> temoVideo) {
        this.temoVideo = temoVideo;
    }

    public void setUserSettings(UserSettingsBean UserSettings) {
        this.UserSettings = UserSettings;
    }

    /**
     * Holds one ThemeColor string, stored exactly as given. No colour format is parsed or checked,
     * so any text or null is accepted.
     */
    public static class ColorBean {

        private String ThemeColor;

        public String getThemeColor() {
            return ThemeColor;
        }

        public void setThemeColor(String ThemeColor) {
            this.ThemeColor = ThemeColor;
        }
    }

    /**
     * Four independent strings. RealBundle and RealBundleConfusing, and likewise AppBundle and
     * AppBundleConfusing, are separate fields; setting one of a pair never fills or checks the
     * other.
     */
    public static class APPInfoBean {

        private String RealBundle;
        private String RealBundleConfusing;
        private String AppBundle;
        private String AppBundleConfusing;

        public String getAppBundle() {
            return AppBundle;
        }

        public String getAppBundleConfusing() {
            return AppBundleConfusing;
        }

        public String getRealBundle() {
            return RealBundle;
        }

        public String getRealBundleConfusing() {
            return RealBundleConfusing;
        }

        public void setAppBundle(String AppBundle) {
            this.AppBundle = AppBundle;
        }

        public void setAppBundleConfusing(String AppBundleConfusing) {
            this.AppBundleConfusing = AppBundleConfusing;
        }

        public void setRealBundle(String RealBundle) {
            this.RealBundle = RealBundle;
        }

        public void setRealBundleConfusing(String RealBundleConfusing) {
            this.RealBundleConfusing = RealBundleConfusing;
        }
    }

    /**
     * versionCode reads 0 and versionName null until set, and nothing keeps the two consistent
     * with each other. applicationId is likewise unrelated to the placeholder values held in
     * manifestPlaceholders.
     */
    public static class BuildConfigBean {

        private int versionCode;
        private String versionName;
        private String applicationId;
        private ManifestPlaceholdersBean manifestPlaceholders;

        public String getApplicationId() {
            return applicationId;
        }

        public ManifestPlaceholdersBean getManifestPlaceholders() {
            return manifestPlaceholders;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public void setManifestPlaceholders(ManifestPlaceholdersBean manifestPlaceholders) {
            this.manifestPlaceholders = manifestPlaceholders;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * Field and accessor names keep their snake_case form, for example getApp_package_name.
         * Because the class is static, an instance has no link back to the BuildConfigBean that
         * refers to it, and one instance could be referred to by several holders.
         */
        public static class ManifestPlaceholdersBean {

            private String app_name;
            private String app_icon;
            private String app_package_name;

            public String getApp_icon() {
                return app_icon;
            }

            public String getApp_name() {
                return app_name;
            }

            public String getApp_package_name() {
                return app_package_name;
            }

            public void setApp_icon(String app_icon) {
                this.app_icon = app_icon;
            }

            public void setApp_name(String app_name) {
                this.app_name = app_name;
            }

            public void setApp_package_name(String app_package_name) {
                this.app_package_name = app_package_name;
            }
        }
    }

    /**
     * DefaultCountry and Thirdparty read null, and the five flags read false, until set.
     * LocalEnable and LoginEnable are separate fields, so they may both be true or both be false.
     */
    public static class UserSettingsBean {

        private String DefaultCountry;
        private boolean LocalEnable;
        private boolean LoginEnable;
        private boolean UserIsolation;
        private boolean HideOnlineKf;
        private boolean HideThirdLoginName;
        /**
         * The setter stores the caller's list without copying it, so later changes to that list
         * show up through getThirdparty.
         */
        private List<ThirdpartyBean> Thirdparty;

        public String getDefaultCountry() {
            return DefaultCountry;
        }

        public List<ThirdpartyBean> getThirdparty() {
            return Thirdparty;
        }

        public boolean isHideOnlineKf() {
            return HideOnlineKf;
        }

        public boolean isHideThirdLoginName() {
            return HideThirdLoginName;
        }

        public boolean isLocalEnable() {
            return LocalEnable;
        }

        public boolean isLoginEnable() {
            return LoginEnable;
        }

        public boolean isUserIsolation() {
            return UserIsolation;
        }

        public void setDefaultCountry(String DefaultCountry) {
            this.DefaultCountry = DefaultCountry;
        }

        public void setHideOnlineKf(boolean HideOnlineKf) {
            this.HideOnlineKf = HideOnlineKf;
        }

        public void setHideThirdLoginName(boolean HideThirdLoginName) {
            this.HideThirdLoginName = HideThirdLoginName;
        }

        public void setLocalEnable(boolean LocalEnable) {
            this.LocalEnable = LocalEnable;
        }

        public void setLoginEnable(boolean LoginEnable) {
            this.LoginEnable = LoginEnable;
        }

        public void setThirdparty(List<ThirdpartyBean> Thirdparty) {
            this.Thirdparty = Thirdparty;
        }

        public void setUserIsolation(boolean UserIsolation) {
            this.UserIsolation = UserIsolation;
        }

        /**
         * Pairs a string id with an int type, where type reads 0 until set. Two entries with the
         * same id or type may sit in the enclosing list, because duplicates are not detected.
         */
        public static class ThirdpartyBean {

            private String id;
            private int type;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    /**
     * Holds two strings stored exactly as given; both read null until set.
     */
    public static class QbarBean {

        private String id;
        private String key;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    public static class AdSetting {

        /**
         * Declared with no access modifier, so any class in the same package can read or replace
         * splash directly, bypassing getSplash and setSplash.
         */
        Splash splash;

        public Splash getSplash() {
            return splash;
        }

        public void setSplash(Splash splash) {
            this.splash = splash;
        }

        /**
         * In a chain getAdSetting().getSplash().getIntervalSec(), each link may be null and throw
         * NullPointerException, since no holder in the path is created by default.
         */
        public static class Splash {
            /**
             * Also package-private, and reads 0 until set. It has no range check, so 0 and
             * negative values are stored as given.
             */
            int intervalSec;

            public int getIntervalSec() {
                return intervalSec;
            }

            public void setIntervalSec(int intervalSec) {
                this.intervalSec = intervalSec;
            }
        }
    }

    /**
     * All six fields are package-private, so same-package code may bypass the accessors.
     */
    public static class AnalySysConfig {

        String VisitorConfigURL;
        String VisitorDebugURL;
        String UploadURL;
        String ChannelID;
        String AppKey;
        boolean enable;

        public String getAppKey() {
            return AppKey;
        }

        public String getChannelID() {
            return ChannelID;
        }

        public String getUploadURL() {
            return UploadURL;
        }

        public String getVisitorConfigURL() {
            return VisitorConfigURL;
        }

        public String getVisitorDebugURL() {
            return VisitorDebugURL;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * The parameter (appKey) differs from the field (AppKey) only in case, which lets the
         * assignment work without "this.". If a parameter is renamed to exactly match its field,
         * the assignment writes the parameter to itself and the field stays unchanged; the same
         * holds for every setter in this class except setEnable.
         */
        public void setAppKey(String appKey) {
            AppKey = appKey;
        }

        public void setChannelID(String channelID) {
            ChannelID = channelID;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setUploadURL(String uploadURL) {
            UploadURL = uploadURL;
        }

        public void setVisitorConfigURL(String visitorConfigURL) {
            VisitorConfigURL = visitorConfigURL;
        }

        public void setVisitorDebugURL(String visitorDebugURL) {
            VisitorDebugURL = visitorDebugURL;
        }
    }

    /**
     * Holds one set of identifier and key strings in a flat layout. The base names id, splash,
     * interstitialId and nativeId each have four suffixed variants (_gdt, _bd, _tt, _ks) kept as
     * separate fields, so setting a base value never fills a variant, or the reverse. type reads 0
     * and enable false until set.
     */
    public static class AdvertBean {

        private String id;
        private String interstitialId;
        private String key;
        /**
         * splash and splashSource are independent strings; neither is derived from or checked
         * against the other.
         */
        private String splash;
        private String splashSource;
        private String rewardId;
        private int type;
        private String banner;
        private String devInteractIcon;
        private String devInteractUrl;
        private String preInteractIcon;
        private String preInteractUrl;
        private String nativeId;
        private String interstitialId_gdt;
        private String interstitialId_bd;
        private String splash_gdt;
        private String splash_bd;
        private String nativeId_bd;
        private String nativeId_gdt;
        private String interstitialId_tt;
        private String splash_tt;
        private String nativeId_tt;
        private String interstitialId_ks;
        private String splash_ks;
        private String nativeId_ks;
        private String id_gdt;
        private String id_bd;
        private String id_tt;
        private String id_ks;
        /**
         * An extra string alongside id_tt, set and read on its own; it is not derived from id_tt.
         */
        private String id_tt_name;
        private boolean enable;

        public String getBanner() {
            return banner;
        }

        public String getDevInteractIcon() {
            return devInteractIcon;
        }

        public String getDevInteractUrl() {
            return devInteractUrl;
        }

        public String getId() {
            return id;
        }

        public String getId_bd() {
            return id_bd;
        }

        public String getId_gdt() {
            return id_gdt;
        }

        public String getId_ks() {
            return id_ks;
        }

        public String getId_tt() {
            return id_tt;
        }

        public String getId_tt_name() {
            return id_tt_name;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getInterstitialId_bd() {
            return interstitialId_bd;
        }

        public String getInterstitialId_gdt() {
            return interstitialId_gdt;
        }

        public String getInterstitialId_ks() {
            return interstitialId_ks;
        }

        public String getInterstitialId_tt() {
            return interstitialId_tt;
        }

        public String getKey() {
            return key;
        }

        public String getNativeId() {
            return nativeId;
        }

        public String getNativeId_bd() {
            return nativeId_bd;
        }

        public String getNativeId_gdt() {
            return nativeId_gdt;
        }

        public String getNativeId_ks() {
            return nativeId_ks;
        }

        public String getNativeId_tt() {
            return nativeId_tt;
        }

        public String getPreInteractIcon() {
            return preInteractIcon;
        }

        public String getPreInteractUrl() {
            return preInteractUrl;
        }

        public String getRewardId() {
            return rewardId;
        }

        public String getSplash() {
            return splash;
        }

        public String getSplashSource() {
            return splashSource;
        }

        public String getSplash_bd() {
            return splash_bd;
        }

        public String getSplash_gdt() {
            return splash_gdt;
        }

        public String getSplash_ks() {
            return splash_ks;
        }

        public String getSplash_tt() {
            return splash_tt;
        }

        public int getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setDevInteractIcon(String devInteractIcon) {
            this.devInteractIcon = devInteractIcon;
        }

        public void setDevInteractUrl(String devInteractUrl) {
            this.devInteractUrl = devInteractUrl;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setId_bd(String id_bd) {
            this.id_bd = id_bd;
        }

        public void setId_gdt(String id_gdt) {
            this.id_gdt = id_gdt;
        }

        public void setId_ks(String id_ks) {
            this.id_ks = id_ks;
        }

        public void setId_tt(String id_tt) {
            this.id_tt = id_tt;
        }

        public void setId_tt_name(String id_tt_name) {
            this.id_tt_name = id_tt_name;
        }

        public void setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
        }

        public void setInterstitialId_bd(String interstitialId_bd) {
            this.interstitialId_bd = interstitialId_bd;
        }

        public void setInterstitialId_gdt(String interstitialId_gdt) {
            this.interstitialId_gdt = interstitialId_gdt;
        }

        public void setInterstitialId_ks(String interstitialId_ks) {
            this.interstitialId_ks = interstitialId_ks;
        }

        public void setInterstitialId_tt(String interstitialId_tt) {
            this.interstitialId_tt = interstitialId_tt;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }

        public void setNativeId_bd(String nativeId_bd) {
            this.nativeId_bd = nativeId_bd;
        }

        public void setNativeId_gdt(String nativeId_gdt) {
            this.nativeId_gdt = nativeId_gdt;
        }

        public void setNativeId_ks(String nativeId_ks) {
            this.nativeId_ks = nativeId_ks;
        }

        public void setNativeId_tt(String nativeId_tt) {
            this.nativeId_tt = nativeId_tt;
        }

        public void setPreInteractIcon(String preInteractIcon) {
            this.preInteractIcon = preInteractIcon;
        }

        public void setPreInteractUrl(String preInteractUrl) {
            this.preInteractUrl = preInteractUrl;
        }

        public void setRewardId(String rewardId) {
            this.rewardId = rewardId;
        }

        public void setSplash(String splash) {
            this.splash = splash;
        }

        public void setSplashSource(String splashSource) {
            this.splashSource = splashSource;
        }

        public void setSplash_bd(String splash_bd) {
            this.splash_bd = splash_bd;
        }

        public void setSplash_gdt(String splash_gdt) {
            this.splash_gdt = splash_gdt;
        }

        public void setSplash_ks(String splash_ks) {
            this.splash_ks = splash_ks;
        }

        public void setSplash_tt(String splash_tt) {
            this.splash_tt = splash_tt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Stores an id, key, value, int type and enable flag exactly as given. key and value are two
     * independent strings, so nothing looks up or checks value by key.
     */
    public static class PushInfoBean {

        private String id;
        private String key;
        private String value;
        private int type;
        private boolean enable;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * previewMode reads 0 until set and accepts any int without a range check; the two flags read
     * false until set.
     */
    public static class PersonSettingBean {

        private boolean shakeIfOff;
        private boolean findNewDev;
        private int previewMode;

        public int getPreviewMode() {
            return previewMode;
        }

        public boolean isFindNewDev() {
            return findNewDev;
        }

        public boolean isShakeIfOff() {
            return shakeIfOff;
        }

        public void setFindNewDev(boolean findNewDev) {
            this.findNewDev = findNewDev;
        }

        public void setPreviewMode(int previewMode) {
            this.previewMode = previewMode;
        }

        public void setShakeIfOff(boolean shakeIfOff) {
            this.shakeIfOff = shakeIfOff;
        }
    }

    /**
     * Pairs a language string with a url string, and neither is parsed or validated. The enclosing
     * temoVideo list may hold several entries with the same language, since nothing checks for
     * duplicates.
     */
    public static class TemoVideoBean {

        private String language;
        private String url;

        public String getLanguage() {
            return language;
        }

        public String getUrl() {
            return url;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Whether crash reports are sent.
     */
    public static class BuglyConfig {

        /**
         * There is no setter, so none of this class's methods can change Enable from its default
         * of false.
         */
        private boolean Enable;

        public boolean isEnable() {
            return Enable;
        }
    }
}
