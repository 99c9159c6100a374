/*
 * Models a response that carries ack and msg strings plus a list of DataBean entries, each holding
 * two int codes and a Config. Config holds string settings, a string map and a nested CustomField
 * of customer details. All four classes implement Serializable, so an instance can pass through
 * Java serialization whole. The @SerializedName annotations let Gson match JSON keys that differ
 * from the Java field names.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.google.gson.annotations.SerializedName;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppServiceInfo extends BaseInfo implements Serializable {

    private String ack;
    private String msg;
    /**
     * A list of DataBean that stays null when the payload has no data key, so callers must check
     * it before iterating.
     */
    private List<DataBean> data;

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Static nested, so it can be created without an enclosing AppServiceInfo; it must stay
     * Serializable because serializing the outer object reaches every entry in its list.
     */
    public static class DataBean implements Serializable{

        private Config platform_config; // 配置

        /**
         * Plain int codes that stay 0 when their key is absent, so callers cannot tell a missing
         * value from a 0 that was sent.
         */
        private int platform_source; // 接入渠道

        private int platform_type;  // 接入类型

        public Config getPlatform_config() {
            return platform_config;
        }

        public int getPlatform_source() {
            return platform_source;
        }

        public int getPlatform_type() {
            return platform_type;
        }

        public void setPlatform_config(Config platform_config) {
            this.platform_config = platform_config;
        }

        public void setPlatform_source(int platform_source) {
            this.platform_source = platform_source;
        }

        public void setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
        }
    }

    /**
     * 配置
     */
    public static class Config implements Serializable{

        /**
         * Gson reads this field only from the JSON key ocId; with no alternate names given, a key
         * spelled oauthClientId is ignored and the field stays null.
         */
        @SerializedName(value = "ocId")
        private String oauthClientId;  // 平台Id: Android(自定义显示)/iOS(plist)

        private String orgId; // 智齿orgId

        private String appId; // 智齿appId

        private String chatSecret; // 智齿配置密钥，Android(secretkey)/iOS(key)

        /**
         * Bound only to the JSON key caKey, in the same way as ocId above.
         */
        @SerializedName(value = "caKey")
        private String chatAccountKey; // 云客服配置的组织 ID

        /**
         * Is null, not empty, when its key is absent from the JSON, so look-ups need a null check
         * first.
         */
        private Map<String, String> chatAppIdList; // 语言

        private String reqUrl; // h5相关地址

        /**
         * Nested object that must also implement Serializable, or serializing a Config that has
         * one set fails with NotSerializableException.
         */
        private CustomField customField; // 客户字段等信息

        public String getOauthClientId() {
            return oauthClientId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getAppId() {
            return appId;
        }

        public String getChatSecret() {
            return chatSecret;
        }

        public String getChatAccountKey() {
            return chatAccountKey;
        }

        public Map<String, String> getChatAppIdList() {
            return chatAppIdList;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        public CustomField getCustomField() {
            return customField;
        }

        public void setOauthClientId(String oauthClientId) {
            this.oauthClientId = oauthClientId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChatSecret(String chatSecret) {
            this.chatSecret = chatSecret;
        }

        public void setChatAccountKey(String chatAccountKey) {
            this.chatAccountKey = chatAccountKey;
        }

        public void setChatAppIdList(Map<String, String> chatAppIdList) {
            this.chatAppIdList = chatAppIdList;
        }

        public void setReqUrl(String reqUrl) {
            this.reqUrl = reqUrl;
        }

        public void setCustomField(CustomField customField) {
            this.customField = customField;
        }
    }

    /**
     * 客户字段信息
     */
    public static class CustomField implements Serializable {

        /**
         * saleChannel and productType carry no annotation, so Gson matches them by their own field
         * names; every other field below is bound to the exact, case-sensitive key in its
         * annotation.
         */
        private String saleChannel; // 渠道等信息

        @SerializedName(value = "device_id")
        private String deviceId;  // eseeid

        @SerializedName(value = "question_type")
        private String issueType;  // 问题类型

        /**
         * The key starts with a capital O, unlike the snake_case keys around it, so a lowercase
         * orderId key would not fill this field.
         */
        @SerializedName(value = "OrderId")
        private String orderId;  // 订单编号

        @SerializedName(value = "user_name")
        private String username;  // 用户名称

        @SerializedName(value = "contact_info")
        private String contact;  // 联系方式

        @SerializedName(value = "contact_type")
        private String contactType;  // 联系方式类型

        private String productType;  // 平台渠道

        /**
         * Bound to TicketFormId, again capitalised; Gson also writes this key name when it turns
         * the object back into JSON.
         */
        @SerializedName(value = "TicketFormId")
        private String ticketFormId;   // 工单id

        public String getSaleChannel() {
            return saleChannel;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIssueType() {
            return issueType;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getUsername() {
            return username;
        }

        public String getContact() {
            return contact;
        }

        public String getContactType() {
            return contactType;
        }

        public String getProductType() {
            return productType;
        }

        public String getTicketFormId() {
            return ticketFormId;
        }

        public void setSaleChannel(String saleChannel) {
            this.saleChannel = saleChannel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setIssueType(String issueType) {
            this.issueType = issueType;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setTicketFormId(String ticketFormId) {
            this.ticketFormId = ticketFormId;
        }
    }

}
