/*
 * Wraps one SharedPreferences file, "user_key", that holds account, token, push, binding and
 * switch values. init must run before getInstance, which otherwise returns null, and each init
 * replaces the instance. Every setter writes through one shared Editor and calls apply, so a write
 * is visible to getters at once and reaches disk later. Getters read fixed keys with per-key
 * defaults. The alias methods read and write the same keys, so an alias and its original always
 * agree.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

public class PreferenceStore {
    /**
     * Set by init and kept static so the instance can open the preferences file.
     */
    private static Context appContext;
    private static PreferenceStore instance;
    /**
     * Both are opened once in initEditor; the same editor is reused by every setter.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Fallbacks for keys never written. Some getters pass their own default instead: 0, true,
     * false or null.
     */
    private String defaultString = "";
    private int defaultInt = -1;
    private long defaultLong = -1L;

    private PreferenceStore() {

    }

    /**
     * Private mode keeps the file readable only by this app.
     */
    private void initEditor() {
        prefs = appContext.getSharedPreferences("user_key", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Creates a fresh instance on each call, so a reference taken from an earlier getInstance
     * keeps its older editor.
     */
    public static void init(Context context) {
        appContext = context;
        instance = new PreferenceStore();
        instance.initEditor();
    }

    /**
     * Null until init has run.
     */
    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Private; only getLoginLastTime writes this key.
     */
    private void setLoginLastTime(long loginLastTime) {
        editor.putLong("login_last_time", loginLastTime);
        editor.apply();
    }

    /**
     * Reads the key that setLoginTime writes.
     */
    private long getLoginTime() {
        return prefs.getLong("login_time", defaultLong);
    }

    /**
     * Defaults to 0 rather than -1.
     */
    public long getQueryPushTime() {
        return prefs.getLong("query_push_time", 0L);
    }

    public void setUnreadMessageNum(int num) {
        editor.putInt("key_unread_message_num", num);
        editor.apply();
    }

    public String getShopLink() {
        return prefs.getString("shop_link", "");
    }

    public void setUserBindDevTime(String bindDevTime) {
        editor.putString("user_bind_dev_time", bindDevTime);
        editor.apply();
    }

    /**
     * Defaults to 0, so an unset count reads as no unread messages.
     */
    public int getUnreadMessageNum() {
        return prefs.getInt("key_unread_message_num", 0);
    }

    public void setUserLoginMode(int userLoginMode) {
        editor.putInt("user_login_mode", userLoginMode);
        editor.apply();
    }

    public int getUserLoginMode() {
        return prefs.getInt("user_login_mode", defaultInt);
    }

    public void setUserName(String userName) {
        editor.putString("user_name", userName);
        editor.apply();
    }

    public String getUserName() {
        return prefs.getString("user_name", defaultString);
    }

    /**
     * Encrypted before it is stored; getUserPassword reverses it.
     */
    public void setUserPassword(String userPassword) {
        editor.putString("user_password", EncryptionUtil.encryptPassword(userPassword));
        editor.apply();
    }

    public String getUserPassword() {
        // A password saved before it was stored encrypted is read as it is.
        String password = prefs.getString("user_password", defaultString);
        return StringUtil.isEncrypted(password) ? EncryptionUtil.decryptPassword(password) : password;
    }

    public void setUserRegisterTime(int registerTime) {
        editor.putInt("user_register_time", registerTime);
        editor.apply();
    }

    public String getUsualLoginName() {
        return prefs.getString("key_usualloginname", defaultString);
    }

    public void setUserRememberPassword(boolean userRememberPassword) {
        editor.putBoolean("user_remember_password", userRememberPassword);
        editor.apply();
    }

    public String getWechatBindCache() {
        return prefs.getString("wechat_bind_cache", defaultString);
    }

    public void setUsualLoginName(String usualLoginName) {
        editor.putString("key_usualloginname", usualLoginName);
        editor.apply();
    }

    /**
     * -1 when no state has been saved.
     */
    public int getWechatBindState() {
        return prefs.getInt("wechat_bind_state", -1);
    }

    public void setWechatBindCache(String wechatBinging) {
        editor.putString("wechat_bind_cache", wechatBinging);
        editor.apply();
    }

    public String getWechatHeadUrl() {
        return prefs.getString("wechat_head_url", defaultString);
    }

    public void setWechatBindState(int wechatBindState) {
        editor.putInt("wechat_bind_state", wechatBindState);
        editor.apply();
    }

    public String getWechatNickName() {
        return prefs.getString("wechat_nick_name", defaultString);
    }

    public void setWechatBinding(boolean wechatBinging) {
        editor.putBoolean("wechat_binding", wechatBinging);
        editor.apply();
    }

    public String getWechatOpenId() {
        return prefs.getString("wechat_open_id", defaultString);
    }

    public void setWechatHeadUrl(String wechatHeadUrl) {
        editor.putString("wechat_head_url", wechatHeadUrl);
        editor.apply();
    }

    public String getWechatPublicQrcode() {
        return prefs.getString("wechat_public_qrcode", defaultString);
    }

    public void setWechatNickName(String wechatNickName) {
        editor.putString("wechat_nick_name", wechatNickName);
        editor.apply();
    }

    public int getWechatPush() {
        return prefs.getInt("wechat_push", -1);
    }

    public void setWechatOpenId(String wechatOpenId) {
        editor.putString("wechat_open_id", wechatOpenId);
        editor.apply();
    }

    public String getWechatRefreshToken() {
        return prefs.getString("wechat_refresh_token", defaultString);
    }

    public void setWechatPublicQrcode(String wechatPublicQrcode) {
        editor.putString("wechat_public_qrcode", wechatPublicQrcode);
        editor.apply();
    }

    public String getWechatToken() {
        return prefs.getString("wechat_token", defaultString);
    }

    public void setWechatPush(int wechatPush) {
        editor.putInt("wechat_push", wechatPush);
        editor.apply();
    }

    public String getWechatUnionId() {
        return prefs.getString("wechat_union_id", defaultString);
    }

    public void setWechatToken(String wechatToken) {
        editor.putString("wechat_token", wechatToken);
        editor.apply();
    }

    public void setWechatUnionId(String wechatUnionId) {
        editor.putString("wechat_union_id", wechatUnionId);
        editor.apply();
    }

    /**
     * Defaults to true, so an unset switch reads as on; shock_switch and user_remember_password do
     * the same.
     */
    public boolean isAdSwitch() {
        return prefs.getBoolean("ad_switch", true);
    }

    public boolean isBindPush() {
        return prefs.getBoolean("bind_push", false);
    }

    public boolean isEnablePush() {
        return prefs.getBoolean("enable_push", false);
    }

    public boolean isShockSwitch() {
        return prefs.getBoolean("shock_switch", true);
    }

    public boolean isUserRememberPassword() {
        return prefs.getBoolean("user_remember_password", true);
    }

    public boolean isWechatBinding() {
        return prefs.getBoolean("wechat_binding", false);
    }

    public void setShopLink(String shopLink) {
        editor.putString("shop_link", shopLink);
        editor.apply();
    }

    /**
     * A boxed result of a primitive read, so it is never null here. hasShowExperienceMode tells an
     * unset flag from a stored false.
     */
    public Boolean getShowExperienceMode() {
        return prefs.getBoolean("is_show_experience_mode", false);
    }

    public void setAccessToken(String accessToken) {
        editor.putString("access_token", accessToken);
        editor.apply();
    }

    public boolean hasShowExperienceMode() {
        return prefs.contains("is_show_experience_mode");
    }

    public void setAdSwitch(boolean adSwitch) {
        editor.putBoolean("ad_switch", adSwitch);
        editor.apply();
    }

    public void setEnablePush(boolean enablePush) {
        editor.putBoolean("enable_push", enablePush);
        editor.apply();
    }

    public void setAppStatement(int code) {
        editor.putInt("app_statement", code);
        editor.apply();
    }

    public String getAccessToken() {
        return prefs.getString("access_token", defaultString);
    }

    public void setBindMail(String bindMail) {
        editor.putString("bind_mail", bindMail);
        editor.apply();
    }

    public String getAuthCode() {
        return prefs.getString("auth_code", defaultString);
    }

    public void setBindMobile(String bindMobile) {
        editor.putString("bind_mobile", bindMobile);
        editor.apply();
    }

    /**
     * Uses a null default rather than the empty one, so callers can tell that no mail is stored.
     */
    public String getBindMail() {
        return prefs.getString("bind_mail", null);
    }

    public void setBindPush(boolean bindPush) {
        editor.putBoolean("bind_push", bindPush);
        editor.apply();
    }

    /**
     * Same null default as getBindMail.
     */
    public String getBindMobile() {
        return prefs.getString("bind_mobile", null);
    }

    public void setCatBindState(boolean catBindState) {
        editor.putBoolean("cat_bind_state", catBindState);
        editor.apply();
    }

    public boolean isCatBindState() {
        return prefs.getBoolean("cat_bind_state", false);
    }

    public void setCompanyId(int companyId) {
        editor.putInt("key_company_id", companyId);
        editor.apply();
    }

    public int getCompanyId() {
        return prefs.getInt("key_company_id", 0);
    }

    public void setCompanyName(String companyName) {
        editor.putString("key_company_name", companyName);
        editor.apply();
    }

    public String getCompanyName() {
        return prefs.getString("key_company_name", defaultString);
    }

    public void setCompanyNickName(String companyNickName) {
        editor.putString("key_company_nick_name", companyNickName);
        editor.apply();
    }

    public String getCompanyNickName() {
        return prefs.getString("key_company_nick_name", defaultString);
    }

    public void setCompanyNum(int num) {
        editor.putInt("key_company_num", num);
        editor.apply();
    }

    public int getCompanyNum() {
        return prefs.getInt("key_company_num", 0);
    }

    public void setExpireIn(long expireIn) {
        editor.putLong("expire_in", expireIn);
        editor.apply();
    }

    public long getExpireIn() {
        return prefs.getLong("expire_in", defaultLong);
    }

    /**
     * The key includes the current user name, for example "u1-ignore_message_time". Each user
     * keeps a separate time, and the value read follows whatever name is stored at that moment.
     */
    public void setIgnoreMessageTime(long ignoreMessgeTime) {
        editor.putLong(getUserName() + "-ignore_message_time", ignoreMessgeTime);
        editor.apply();
    }

    public String getFcmRegisterId() {
        return prefs.getString("fcm_register_id", defaultString);
    }

    public void setShowExperienceMode(boolean showExperienceMode) {
        editor.putBoolean("is_show_experience_mode", showExperienceMode);
        editor.apply();
    }

    public long getIgnoreMessageTime() {
        return prefs.getLong(getUserName() + "-ignore_message_time", 0L);
    }

    /**
     * Keyed by the current access token. After setAccessToken stores a new token, the old value is
     * no longer found.
     */
    public void setKeyedValue(String keyedValue) {
        editor.putString(getAccessToken(), keyedValue);
        editor.apply();
    }

    public String getKeyedValue() {
        return prefs.getString(getAccessToken(), defaultString);
    }

    public void setAlarmBindName(String alarmBindName) {
        editor.putString("user_alerm_bindname", alarmBindName);
        editor.apply();
    }

    /**
     * Reads, then rolls the value: it returns login_last_time and overwrites it with login_time.
     * With last 100 and login 200, the first call returns 100 and stores 200, and the next returns
     * 200. Every caller, getLastLoginTime included, advances it.
     */
    public long getLoginLastTime() {
        long loginLastTime = prefs.getLong("login_last_time", defaultLong);
        setLoginLastTime(getLoginTime());
        return loginLastTime;
    }

    public void setLineBindState(boolean lineBindState) {
        editor.putBoolean("line_bind_state", lineBindState);
        editor.apply();
    }

    public String getAlarmBindName() {
        return prefs.getString("user_alerm_bindname", defaultString);
    }

    public void setLockTime(long lockTime) {
        editor.putLong("lock_time", lockTime);
        editor.apply();
    }

    public boolean isLineBindState() {
        return prefs.getBoolean("line_bind_state", false);
    }

    public void setLoginTime(long loginTime) {
        editor.putLong("login_time", loginTime);
        editor.apply();
    }

    public long getLockTime() {
        return prefs.getLong("lock_time", 0L);
    }

    public void setLoginType(int loginType) {
        editor.putInt("login_type", loginType);
        editor.apply();
    }

    public void setOdmAddType(int odmAddType) {
        editor.putInt("odm_add_type", odmAddType);
        editor.apply();
    }

    public int getLoginType() {
        return prefs.getInt("login_type", defaultInt);
    }

    public void setBindPushPlatform(String platform) {
        editor.putString("bind_push_platform", platform);
        editor.apply();
    }

    public int getOdmAddType() {
        return prefs.getInt("odm_add_type", 0);
    }

    public void setBindPushRegisterId(String bindPushRegisterId) {
        // The chained apply has the same effect as the separate calls.
        editor.putString("bind_push_register_id", bindPushRegisterId).apply();
    }

    public String getBindPushPlatform() {
        return prefs.getString("bind_push_platform", "");
    }

    public void setQueryPushTime(long time) {
        editor.putLong("query_push_time", time);
        editor.apply();
    }

    public String getBindPushRegisterId() {
        return prefs.getString("bind_push_register_id", "");
    }

    public void setShockSwitch(boolean isShock) {
        editor.putBoolean("shock_switch", isShock);
        editor.apply();
    }

    // ---- the same values under the names other screens read them by ----

    public String getToken() {
        // Both token aliases read access_token, as getAccessToken does.
        return getAccessToken();
    }

    public String getLoginToken() {
        return getAccessToken();
    }

    /**
     * Writes expire_in, which getExpireIn reads back.
     */
    public void setTokenExpireTime(long expireTime) {
        setExpireIn(expireTime);
    }

    public long getLastLoginTime() {
        // Carries the side effect of getLoginLastTime, so calling it also moves login_time into
        // the last-login slot.
        return getLoginLastTime();
    }

    public String getCompanyNickname() {
        return getCompanyNickName();
    }

    public String getPushToken() {
        return getFcmRegisterId();
    }

    /**
     * getNickname and getWeChatNickname both return the stored WeChat nickname.
     */
    public String getNickname() {
        return getWechatNickName();
    }

    public String getWeChatNickname() {
        return getWechatNickName();
    }

    public void setWeChatNickname(String nickname) {
        setWechatNickName(nickname);
    }

    public String getHeadImageUrl() {
        return getWechatHeadUrl();
    }

    public void setWeChatHeadUrl(String headUrl) {
        setWechatHeadUrl(headUrl);
    }

    /**
     * The OAuth aliases map onto the WeChat token and open id keys.
     */
    public String getOauthAccessToken() {
        return getWechatToken();
    }

    public String getOauthOpenId() {
        return getWechatOpenId();
    }

    /**
     * Keeps the WeChat sign-in: its token, open id, nickname, refresh token and head image.
     */
    public void setWechatUserInfoAndToken(String accessToken, String openId, String nickName,
                                          String refreshToken, String headUrl) {
        // All five values go in one apply, so they are written together. The keys match the single
        // setters, so the separate WeChat getters read them back.
        editor.putString("wechat_token", accessToken);
        editor.putString("wechat_open_id", openId);
        editor.putString("wechat_nick_name", nickName);
        editor.putString("wechat_refresh_token", refreshToken);
        editor.putString("wechat_head_url", headUrl);
        editor.apply();
    }

    // ---- account ----

    /**
     * 1 a plain account name, 2 an e-mail address, 3 a phone number.
     */
    public void setAccountType(int accountType) {
        // Stored as given; the code does not check the range.
        editor.putInt("account_type", accountType);
        editor.apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        editor.putBoolean("logged_in", loggedIn);
        editor.apply();
    }

    public String getAuthId() {
        return prefs.getString("auth_id", defaultString);
    }

    /**
     * The signed-in user's id; -1 when none is kept.
     */
    public long getUserId() {
        // Uses the shared long default.
        return prefs.getLong("user_id", defaultLong);
    }

    public boolean isVisitor() {
        return prefs.getBoolean("visitor", false);
    }

    public boolean isMappingEnabled() {
        return prefs.getBoolean("mapping_enabled", false);
    }

    /**
     * Defaults to true, so alarms read as enabled until set otherwise.
     */
    public boolean isAlarmEnabled() {
        return prefs.getBoolean("alarm_enabled", true);
    }

    public void setAlarmEnabled(boolean enabled) {
        editor.putBoolean("alarm_enabled", enabled);
        editor.apply();
    }

    /**
     * 0 when never set, unlike the -1 default used for login and expire times.
     */
    public long getLastUserInfoTime() {
        return prefs.getLong("last_user_info_time", 0L);
    }

    public void setLastUserInfoTime(long time) {
        editor.putLong("last_user_info_time", time);
        editor.apply();
    }
}
