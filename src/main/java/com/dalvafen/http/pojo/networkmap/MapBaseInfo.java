/*
 * Models a map-related response: the outer class carries ack, desc and msg strings alongside one
 * DataInfo record. DataInfo holds a single fault report's details, such as address, contact,
 * coordinates, image links, appointment time and the provider's reply. Both levels are plain
 * holders whose getters return exactly what the setters or direct assignment stored, with no
 * validation, parsing or defaults beyond Java's null and 0. getData() returns null until data is
 * assigned, so callers must check it before reading any report field.
 */
package com.dalvafen.http.pojo.networkmap;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseInfo, so it also carries whatever members that class declares; only the fields below
 * are defined here.
 */
public class MapBaseInfo extends BaseInfo {
    private String ack;
    /**
     * Public as well as exposed through getData and setData, so code can assign it directly and
     * bypass the setter; both routes write the same field.
     */
    public DataInfo data;
    private String desc;
    private String msg;

    public String getAck() {
        return ack;
    }

    public DataInfo getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A non-static inner class, so each DataInfo instance is bound to an enclosing MapBaseInfo and
     * cannot be created with a plain new outside one.
     */
    public class DataInfo implements Serializable {
        private String address;  //安装地址
        private String area;  //区县代码
        private String city;  //城市代码
        private String contact_name;  //业主姓名
        private String create_time;  //报障时间
        private String description;  //故障问题描述
        /**
         * Int fields such as this one read 0 until set, so 0 cannot be told apart from an absent
         * value.
         */
        private int esee_user_id;  //用户id
        /**
         * Defaults to null, not an empty list, so callers must check before iterating.
         */
        private List<String> image_url;  //图片地址
        private int is_register;
        /**
         * Latitude and longitude are strings; callers must parse them before doing any numeric
         * work.
         */
        private String latitude;  //安装地址的经纬度
        private String longitude;  //安装地址的经纬度
        private int map_type;  //报障类型
        private String mobile;  //联系电话
        private String name;  //联系人
        private String operate_time;  //预约上门时间
        private String remark;  //备注
        private String reply_content;  //服务商回复内容
        private int role_type;  //服务商类型
        /**
         * Typed Object, unlike the int service_id in ServiceProviderInfo, so callers must check
         * the runtime type before casting.
         */
        private Object service_id;  //服务商id
        private int service_reply_id;  //回复状态
        /**
         * Also Object, so it may hold a number, a string or null depending on what was set;
         * getStatus returns it uncast.
         */
        private Object status;  //处理状态
        private int work_year;  //服务商工龄

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDescription() {
            return description;
        }

        public int getEsee_user_id() {
            return esee_user_id;
        }

        public List<String> getImage_url() {
            return image_url;
        }

        public int getIs_register() {
            return is_register;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getMap_type() {
            return map_type;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public String getRemark() {
            return remark;
        }

        public String getReply_content() {
            return reply_content;
        }

        public int getRole_type() {
            return role_type;
        }

        public Object getService_id() {
            return service_id;
        }

        public int getService_reply_id() {
            return service_reply_id;
        }

        public Object getStatus() {
            return status;
        }

        public int getWork_year() {
            return work_year;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEsee_user_id(int esee_user_id) {
            this.esee_user_id = esee_user_id;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getImage_url.
         */
        public void setImage_url(List<String> image_url) {
            this.image_url = image_url;
        }

        public void setIs_register(int is_register) {
            this.is_register = is_register;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMap_type(int map_type) {
            this.map_type = map_type;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public void setRole_type(int role_type) {
            this.role_type = role_type;
        }

        public void setService_id(Object service_id) {
            this.service_id = service_id;
        }

        public void setService_reply_id(int service_reply_id) {
            this.service_reply_id = service_reply_id;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setWork_year(int work_year) {
            this.work_year = work_year;
        }
    }
}
