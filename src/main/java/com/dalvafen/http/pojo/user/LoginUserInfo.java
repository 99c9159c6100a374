/*
 * Holds the account data of one signed-in user as plain fields on top of BaseInfo, with getters
 * and setters that read and write each field directly, without checks or conversion. Three static
 * nested holders describe list elements: advertisement entries in list, market entries in
 * market_update_info and per-device bind times in deviceBindTime. Setters keep the reference they
 * are given and getters return that same reference, so a list changed through a getter changes
 * this object's state. The only derived value is isNewUser, which turns the integer new_user into
 * a boolean.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class LoginUserInfo extends BaseInfo {

    private int alarmswitch;
    private String access_token;
    private int clouddisktype;
    private int count;
    private String des;
    private String email;
    private int force;
    private String headimgurl;
    /**
     * expire_in and expires_in are two independent fields with their own accessors; writing one
     * never updates the other, so a reader must use the getter that matches the setter that filled
     * it.
     */
    private long expire_in;
    private long expires_in;
    private String lasttime;
    private String mobile;
    private String nickname;
    private int new_user;
    private String openid;
    private List<MarketUpdateInfo> market_update_info;
    private String refresh_token;
    private String scope;
    private int status;
    private int times;
    private int upgrade;
    private String unionid;
    /**
     * Entries of the AdvUrlClass type; like every object field here, it stays null until its
     * setter is called.
     */
    private List<AdvUrlClass> list;
    private String wechat_open_access_token;

    public String getUserRegisterTime() {
        return userRegisterTime;
    }

    public void setUserRegisterTime(String userRegisterTime) {
        this.userRegisterTime = userRegisterTime;
    }

    private String userRegisterTime;
    /**
     * A list of the nested DeviceBindTime holders, each with its own String field of the same name
     * that is reached only through getBindTime and setBindTime.
     */
    private List<DeviceBindTime> deviceBindTime;

    public Integer getNotify_method() {
        return notify_method;
    }

    public void setNotify_method(Integer notify_method) {
        this.notify_method = notify_method;
    }

    /**
     * Boxed, unlike the int fields that start at 0, so a value never set stays null and is
     * distinct from 0; assigning getNotify_method() to an int in that case throws
     * NullPointerException during unboxing.
     */
    private Integer notify_method;
    private String esee_user;

    public List<DeviceBindTime> getDeviceBindTime() {
        return deviceBindTime;
    }

    public void setDeviceBindTime(List<DeviceBindTime> deviceBindTime) {
        this.deviceBindTime = deviceBindTime;
    }

    private String point_url;
    private String url;
    private String version;

    private String title;



    /**
     * One advertisement entry: three int codes (adv_type, click_event, display_type), load and
     * skip strings for the image, text and web forms, and a list of device ids, all stored as
     * given and null or 0 until set.
     */
    public static class AdvUrlClass {

        private int adv_type;
        private int click_event;
        private int display_type;
        private String img_loadurl;
        private String img_skipurl;
        private String text_content;
        private String text_skipurl;
        private String web_loadurl;
        private String web_skipurl;
        private List<String> device_ids;

        public int getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(int adv_type) {
            this.adv_type = adv_type;
        }

        public int getClick_event() {
            return click_event;
        }

        public void setClick_event(int click_event) {
            this.click_event = click_event;
        }

        public int getDisplay_type() {
            return display_type;
        }

        public void setDisplay_type(int display_type) {
            this.display_type = display_type;
        }

        public String getImg_loadurl() {
            return img_loadurl;
        }

        public void setImg_loadurl(String img_loadurl) {
            this.img_loadurl = img_loadurl;
        }

        public String getImg_skipurl() {
            return img_skipurl;
        }

        public void setImg_skipurl(String img_skipurl) {
            this.img_skipurl = img_skipurl;
        }

        public String getText_content() {
            return text_content;
        }

        public void setText_content(String text_content) {
            this.text_content = text_content;
        }

        public String getText_skipurl() {
            return text_skipurl;
        }

        public void setText_skipurl(String text_skipurl) {
            this.text_skipurl = text_skipurl;
        }

        public String getWeb_loadurl() {
            return web_loadurl;
        }

        public void setWeb_loadurl(String web_loadurl) {
            this.web_loadurl = web_loadurl;
        }

        public String getWeb_skipurl() {
            return web_skipurl;
        }

        public void setWeb_skipurl(String web_skipurl) {
            this.web_skipurl = web_skipurl;
        }

        public List<String> getDevice_ids() {
            return device_ids;
        }

        public void setDevice_ids(List<String> device_ids) {
            this.device_ids = device_ids;
        }
    }

    /**
     * Has only a two-argument constructor, so each instance must be built with both values at
     * once; the setters can replace them afterwards.
     */
    public static class MarketUpdateInfo {
        /**
         * 市场id
         */
        private int market_id;
        /**
         * 市场版本
         */
        private int market_upgrade;

        /**
         * marketID goes into market_id and marketUpgrade into market_upgrade; new
         * MarketUpdateInfo(3, 12) gives getMarket_id() 3 and getMarket_upgrade() 12.
         */
        public MarketUpdateInfo(int marketID, int marketUpgrade) {
            this.market_id = marketID;
            this.market_upgrade = marketUpgrade;
        }

        public int getMarket_id() {
            return market_id;
        }

        public void setMarket_id(int market_id) {
            this.market_id = market_id;
        }

        public int getMarket_upgrade() {
            return market_upgrade;
        }

        public void setMarket_upgrade(int market_upgrade) {
            this.market_upgrade = market_upgrade;
        }
    }

    /**
     * Pairs a device id in eseeid with a bind time string whose accessors are named getBindTime
     * and setBindTime rather than after the field deviceBindTime.
     */
    public static class DeviceBindTime {

        private String deviceBindTime;
        private String eseeid;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }


        public String getBindTime() {
            return deviceBindTime;
        }

        public void setBindTime(String deviceBindTime) {
            this.deviceBindTime = deviceBindTime;
        }
    }

    public int getAlarmswitch() {
        return alarmswitch;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getClouddisktype() {
        return clouddisktype;
    }

    public int getCount() {
        return count;
    }

    public String getDes() {
        return des;
    }

    public String getEmail() {
        return email;
    }

    public int getForce() {
        return force;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getLasttime() {
        return lasttime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * True only when new_user is exactly 1; 0, 2 or a negative value give false. Because new_user
     * is a primitive that starts at 0, an object never given setNew_user reports false. There is
     * no raw getter, so the stored number is seen only through this check, e.g. setNew_user(2)
     * makes this return false.
     */
    public boolean isNewUser() {
        return new_user == 1;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public int getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setAlarmswitch(int alarmswitch) {
        this.alarmswitch = alarmswitch;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setClouddisktype(int clouddisktype) {
        this.clouddisktype = clouddisktype;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * The parameter expireIn is written to expire_in, not to expires_in.
     */
    public void setExpire_in(long expireIn) {
        this.expire_in = expireIn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNew_user(int new_user) {
        this.new_user = new_user;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getEsee_user() {
        return esee_user;
    }

    public void setEsee_user(String esee_user) {
        this.esee_user = esee_user;
    }

    public String getPoint_url() {
        return point_url;
    }

    public void setPoint_url(String point_url) {
        this.point_url = point_url;
    }

    public String getWechat_open_access_token() {
        return wechat_open_access_token;
    }

    public void setWechat_open_access_token(String wechat_open_access_token) {
        this.wechat_open_access_token = wechat_open_access_token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, so adding or removing entries here changes this object.
     */
    public List<AdvUrlClass> getList() {
        return list;
    }

    public void setList(List<AdvUrlClass> list) {
        this.list = list;
    }

    public List<MarketUpdateInfo> getMarket_update_info() {
        return market_update_info;
    }

    public void setMarket_update_info(List<MarketUpdateInfo> market_update_info) {
        this.market_update_info = market_update_info;
    }


}
