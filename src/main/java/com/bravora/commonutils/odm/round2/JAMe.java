/*
 * Carries the options for the "More" page as one mutable bean: top-level URLs, two int item counts
 * and a long run of boolean switches, plus nested objects for per-style settings such as
 * JingMaiStyle, Bit32Download, CpplusStyle, ARCCTVStyle, SunChanCustomStyle, WooCloudStyle and
 * YiShunXiangStyle. The class only stores values, and whoever reads it decides what they mean.
 * Under Gson's default naming each JSON key is spelled like its field, mostly capitalised, though
 * enableLTEOnTrialPackage and the members of the nested classes start lowercase. Missing keys
 * leave false, 0 or null, so each nested getter can return null.
 */
package com.bravora.commonutils.odm.round2;

import java.util.List;

/**
 * Class: JAMe
 * Description:“更多”界面一些处理
 */
public class JAMe {

    /**
     * HomeUrl and StoreUrl are plain strings with no format check; WooCloudStyleBean keeps its own
     * homeUrl and storeUrl under lowercase keys, and those are separate values from these two.
     */
    private String HomeUrl;
    private String StoreUrl;
    /**
     * ListItem and HorizontalItem fall back to 0 when absent, and nothing in this class bounds
     * their range.
     */
    private int ListItem;
    private int HorizontalItem;
    /**
     * Each boolean switch below is false unless the JSON sets it to true, so a missing key leaves
     * that option off.
     */
    private boolean SupportGateControl;
    private boolean HistoryDateEnable;
    private boolean ForceSetupPSW;
    private boolean HideOnlineServiceDeviceList;
    private boolean ShowWeChatPush;
    private boolean ShowCustomTipsNoFlow;
    private boolean ShowAdSwitch;
    private boolean ShowPicVideo;
    private boolean ShowKjAd;

    private boolean CChipSupport;
    private boolean FNKStyle;
    /**
     * Nested object, null when absent; its accessors speak of an email, but the stored field and
     * therefore the JSON key are named mail.
     */
    private JingMaiStyleBean JingMaiStyle;

    private boolean HserHeaderImageEnable;
    private boolean enableLTEOnTrialPackage;                                // 支持是否开启在体验包的时候开启4G。

    private boolean YuanFang;

    private boolean HideInformationItem;

    private boolean WTWStyle;
    private boolean LieJuStyle;
    private boolean LYSStyle;

    /**
     * Holds a url and a Hidden flag; the whole object is null when the Bit32Download key is
     * missing.
     */
    private Bit32DownloadBean Bit32Download;

    /**
     * Field and type share the name CpplusStyle. In a declaration the name resolves to the nested
     * class, but in an expression inside JAMe Java resolves it to the field, so writing
     * JAMe.CpplusStyle is needed to reach the class there.
     */
    private CpplusStyle CpplusStyle;

    /**
     * Same field-and-type naming as CpplusStyle; the block must be present, since the players read
     * its enable flag without a null check.
     */
    private ARCCTVStyle ARCCTVStyle;

    /**
     * Same field-and-type naming as CpplusStyle; null when the key is absent.
     */
    private SunChanCustomStyle SunChanCustomStyle;
    /**
     * Nested object with its own links and flag; null when the WooCloudStyle key is missing.
     */
    private WooCloudStyleBean WooCloudStyle;

    // 根据 设备码 来判断是否在i-deal等界面显示设备
    private YiShunXiangStyleBean YiShunXiangStyle;

    /**
     * Returns the stored nested object itself, so changes made through its setters are seen by
     * every holder of this JAMe.
     */
    public JingMaiStyleBean getJingMaiStyle() {
        return JingMaiStyle;
    }

    public void setJingMaiStyle(JingMaiStyleBean jingMaiStyle) {
        JingMaiStyle = jingMaiStyle;
    }

    public boolean isFNKStyle() {
        return FNKStyle;
    }

    public void setFNKStyle(boolean FNKStyle) {
        this.FNKStyle = FNKStyle;
    }

    public boolean isCChipSupport() {
        return CChipSupport;
    }

    public void setCChipSupport(boolean CChipSupport) {
        this.CChipSupport = CChipSupport;
    }

    public boolean isShowWeChatPush() {
        return ShowWeChatPush;
    }

    public void setShowWeChatPush(boolean showWeChatPush) {
        ShowWeChatPush = showWeChatPush;
    }

    public boolean isHistoryDateEnable() {
        return HistoryDateEnable;
    }

    public void setHistoryDateEnable(boolean historyDateEnable) {
        HistoryDateEnable = historyDateEnable;
    }

    public boolean isHideOnlineServiceDeviceList() {
        return HideOnlineServiceDeviceList;
    }

    public void setHideOnlineServiceDeviceList(boolean hideOnlineServiceDeviceList) {
        HideOnlineServiceDeviceList = hideOnlineServiceDeviceList;
    }

    public boolean isForceSetupPSW() {
        return ForceSetupPSW;
    }

    public void setForceSetupPSW(boolean forceSetupPSW) {
        ForceSetupPSW = forceSetupPSW;
    }

    public boolean isSupportGateControl() {
        return SupportGateControl;
    }

    public void setSupportGateControl(boolean supportGateControl) {
        SupportGateControl = supportGateControl;
    }

    public String getHomeUrl() {
        return HomeUrl;
    }

    public void setHomeUrl(String HomeUrl) {
        this.HomeUrl = HomeUrl;
    }

    public String getStoreUrl() {
        return StoreUrl;
    }

    public void setStoreUrl(String StoreUrl) {
        this.StoreUrl = StoreUrl;
    }

    public int getListItem() {
        return ListItem;
    }

    public void setListItem(int listItem) {
        ListItem = listItem;
    }

    public int getHorizontalItem() {
        return HorizontalItem;
    }

    public void setHorizontalItem(int horizontalItem) {
        HorizontalItem = horizontalItem;
    }

    public boolean isShowCustomTipsNoFlow() {
        return ShowCustomTipsNoFlow;
    }

    public void setShowCustomTipsNoFlow(boolean showCustomTipsNoFlow) {
        ShowCustomTipsNoFlow = showCustomTipsNoFlow;
    }

    public boolean isHserHeaderImageEnable() {
        return HserHeaderImageEnable;
    }

    public void setHserHeaderImageEnable(boolean hserHeaderImageEnable) {
        HserHeaderImageEnable = hserHeaderImageEnable;
    }

    // 是否打开广告开关
    public boolean isShowAdSwitch() {
        return ShowAdSwitch;
    }

    public void setShowAdSwitch(boolean showAdSwitch) {
        ShowAdSwitch = showAdSwitch;
    }

    public boolean isShowPicVideo() {
        return ShowPicVideo;
    }

    public void setShowPicVideo(boolean showPicVideo) {
        ShowPicVideo = showPicVideo;
    }

    public boolean isEnableLTEOnTrialPackage() {
        return enableLTEOnTrialPackage;
    }

    public void setEnableLTEOnTrialPackage(boolean enableLTEOnTrialPackage) {
        this.enableLTEOnTrialPackage = enableLTEOnTrialPackage;
    }

    public boolean isShowKjAd() {
        return ShowKjAd;
    }

    public void setShowKjAd(boolean showKjAd) {
        ShowKjAd = showKjAd;
    }

    public boolean isYuanFang() {
        return YuanFang;
    }

    public void setYuanFang(boolean yuanFang) {
        YuanFang = yuanFang;
    }

    public boolean isHideInformationItem() {
        return HideInformationItem;
    }

    public void setHideInformationItem(boolean hideInformationItem) {
        HideInformationItem = hideInformationItem;
    }

    public boolean isWTWStyle() {
        return WTWStyle;
    }

    public void setWTWStyle(boolean WTWStyle) {
        this.WTWStyle = WTWStyle;
    }

    public boolean isLieJuStyle() {
        return LieJuStyle;
    }

    public void setLieJuStyle(boolean lieJuStyle) {
        LieJuStyle = lieJuStyle;
    }

    public boolean isLYSStyle() {
        return LYSStyle;
    }

    public void setLYSStyle(boolean LYSStyle) {
        this.LYSStyle = LYSStyle;
    }

    public Bit32DownloadBean getBit32Download() {
        return Bit32Download;
    }

    public void setBit32Download(Bit32DownloadBean bit32Download) {
        Bit32Download = bit32Download;
    }

    /**
     * ARCCTVStyle has a getter but no setter here, and its nested class has no setters either, so
     * its values can only be filled by reflection-based binding such as Gson.
     */
    public ARCCTVStyle getARCCTVStyle() {
        return ARCCTVStyle;
    }

    public CpplusStyle getCpplusStyle() {
        return CpplusStyle;
    }

    /**
     * The bare name CpplusStyle in this expression means the field, so the assignment stores the
     * new object rather than touching the class.
     */
    public void setCpplusStyle(CpplusStyle cpplusStyle) {
        CpplusStyle = cpplusStyle;
    }

    public SunChanCustomStyle getSunChanCustomStyle() {
        return SunChanCustomStyle;
    }

    public void setSunChanCustomStyle(SunChanCustomStyle sunChanCustomStyle) {
        SunChanCustomStyle = sunChanCustomStyle;
    }

    public WooCloudStyleBean getWooCloudStyle() {
        return WooCloudStyle;
    }

    public void setWooCloudStyle(WooCloudStyleBean wooCloudStyle) {
        WooCloudStyle = wooCloudStyle;
    }

    public YiShunXiangStyleBean getYiShunXiangStyle() {
        return YiShunXiangStyle;
    }

    public void setYiShunXiangStyle(YiShunXiangStyleBean yiShunXiangStyle) {
        YiShunXiangStyle = yiShunXiangStyle;
    }

    public static class DemoVideoBean {
        /**
         * language : zh-Hans
         */

        private String language;
        private String url;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Contact details plus an enable flag; enable defaults to false and the three strings stay
     * null until set.
     */
    public static class JingMaiStyleBean {

        private boolean enable;
        private String mail;
        private String facebookUrl;
        private String phone;

        /**
         * Reads the field mail, so Gson fills this from the JSON key mail; a key spelled email
         * would be ignored and this getter would return null.
         */
        public String getEmail() {
            return mail;
        }

        public void setEmail(String email) {
            this.mail = email;
        }

        public String getFacebookUrl() {
            return facebookUrl;
        }

        public void setFacebookUrl(String facebookUrl) {
            this.facebookUrl = facebookUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Hidden binds to the capitalised key Hidden, while url is lowercase; a lowercase hidden key
     * would leave the flag false.
     */
    public static class Bit32DownloadBean {
        /**
         * Hidden : true
         */

        private String url;
        private boolean Hidden;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isHidden() {
            return Hidden;
        }

        public void setHidden(boolean hidden) {
            Hidden = hidden;
        }
    }

    /**
     * The two links are independent strings that enable neither clears nor requires, so a reader
     * can find enable true with null URLs.
     */
    public static class CpplusStyle {

        /**
         * enable
         * privacyPolicyURL	【文件链接】隐私策略
         * userProtocolURL	【文件链接】 用户协议
         */

        private boolean enable;
        private String privacyPolicyURL;
        private String userProtocolURL;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getPrivacyPolicyURL() {
            return privacyPolicyURL;
        }

        public void setPrivacyPolicyURL(String privacyPolicyURL) {
            this.privacyPolicyURL = privacyPolicyURL;
        }

        public String getUserProtocolURL() {
            return userProtocolURL;
        }

        public void setUserProtocolURL(String userProtocolURL) {
            this.userProtocolURL = userProtocolURL;
        }
    }

    /**
     * Fields are package-private rather than private; Gson binds them the same way, and other
     * classes in this package can read or write them without the accessors.
     */
    public static class SunChanCustomStyle {
        boolean lineEnable;
        String lineURL;

        public String getLineURL() {
            return lineURL;
        }

        public void setLineURL(String lineURL) {
            this.lineURL = lineURL;
        }

        public boolean isLineEnable() {
            return lineEnable;
        }

        public void setLineEnable(boolean lineEnable) {
            this.lineEnable = lineEnable;
        }
    }

    /**
     * Five link strings plus the enableAdd flag, all under lowercase keys unlike the top-level
     * HomeUrl and StoreUrl, so both pairs can appear side by side in the same JSON.
     */
    public static class WooCloudStyleBean {
        private boolean enableAdd;
        private String storeUrl;
        private String homeUrl;
        private String dataPlan4GUrl;
        private String customerSupportUrl;
        private String warrantyUrl;

        public boolean isEnableAdd() {
            return enableAdd;
        }

        public void setEnableAdd(boolean enableAdd) {
            this.enableAdd = enableAdd;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        public String getHomeUrl() {
            return homeUrl;
        }

        public void setHomeUrl(String homeUrl) {
            this.homeUrl = homeUrl;
        }

        public String getDataPlan4GUrl() {
            return dataPlan4GUrl;
        }

        public void setDataPlan4GUrl(String dataPlan4GUrl) {
            this.dataPlan4GUrl = dataPlan4GUrl;
        }

        public String getCustomerSupportUrl() {
            return customerSupportUrl;
        }

        public void setCustomerSupportUrl(String customerSupportUrl) {
            this.customerSupportUrl = customerSupportUrl;
        }

        public String getWarrantyUrl() {
            return warrantyUrl;
        }

        public void setWarrantyUrl(String warrantyUrl) {
            this.warrantyUrl = warrantyUrl;
        }
    }

    /**
     * The filter flag and the device-model list are stored separately: the list is null when its
     * key is absent and empty when given as [], and nothing here checks that the list exists when
     * enableDeviceModelFilter is true.
     */
    public static class YiShunXiangStyleBean {
        /**
         * email
         * enableShow  控制i-deal界面 和 推送里 是否显示自己
         * includeDeviceModel:["CL","CG","CO"] // 指定设备码请求的显示
         * enableDeviceModelFilter  // 是否开启数组of指定设备码的设备才需要显示
         */

        private String email;
        private boolean enableShow;
        private List<String> includeDeviceModel;
        private boolean enableDeviceModelFilter;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isEnableShow() {
            return enableShow;
        }

        public void setEnableShow(boolean enableShow) {
            this.enableShow = enableShow;
        }

        /**
         * Hands out the stored list reference itself, so editing the returned list changes this
         * object's contents.
         */
        public List<String> getIncludeDeviceModel() {
            return includeDeviceModel;
        }

        public void setIncludeDeviceModel(List<String> includeDeviceModel) {
            this.includeDeviceModel = includeDeviceModel;
        }

        public boolean isEnableDeviceModelFilter() {
            return enableDeviceModelFilter;
        }

        public void setEnableDeviceModelFilter(boolean enableDeviceModelFilter) {
            this.enableDeviceModelFilter = enableDeviceModelFilter;
        }
    }

    /**
     * enable
     * salesmartlyURL	online service chat page, preferred
     * jivoChatURL	online service chat page, used when the other is empty
     */
    public static class ARCCTVStyle {

        private boolean enable;
        private String salesmartlyURL;
        private String jivoChatURL;

        public boolean isEnable() {
            return enable;
        }

        public String getSalesmartlyURL() {
            return salesmartlyURL;
        }

        public String getJivoChatURL() {
            return jivoChatURL;
        }
    }
}
