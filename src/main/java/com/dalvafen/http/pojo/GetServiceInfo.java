/*
 * Response model with an ack string, a message and a list of Data entries; each entry pairs two
 * integer platform codes with a Platform_config of four strings. It has only getters and setters,
 * with no checks, defaults or toString.
 */
package com.dalvafen.http.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class GetServiceInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Null until it is set, so callers check for null before iterating.
     */
    private List<Data> data;

    public String getAck() {
        return ack;
    }

    public List<Data> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A non-static inner class, so code outside needs an enclosing instance to create one, as in
     * outer.new Platform_config().
     */
    public class Platform_config {

        /**
         * All four values are stored and returned exactly as given, with no trimming or
         * validation.
         */
        private String appUid;
        private String appSecret;
        private String reqUrl;
        private String restfulToken;

        public String getAppUid() {
            return appUid;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        public String getRestfulToken() {
            return restfulToken;
        }

        public void setAppUid(String appUid) {
            this.appUid = appUid;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setReqUrl(String reqUrl) {
            this.reqUrl = reqUrl;
        }

        public void setRestfulToken(String restfulToken) {
            this.restfulToken = restfulToken;
        }
    }

    /**
     * Also a non-static inner class; its two int fields read as 0 when never set, which cannot be
     * told apart from a real 0.
     */
    public class Data {

        private int platform_type;
        private int platform_source;
        private Platform_config platform_config;

        public int getPlatform_type() {
            return platform_type;
        }

        public int getPlatform_source() {
            return platform_source;
        }

        public Platform_config getPlatform_config() {
            return platform_config;
        }

        public void setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
        }

        public void setPlatform_source(int platform_source) {
            this.platform_source = platform_source;
        }

        public void setPlatform_config(Platform_config platform_config) {
            this.platform_config = platform_config;
        }
    }
}
