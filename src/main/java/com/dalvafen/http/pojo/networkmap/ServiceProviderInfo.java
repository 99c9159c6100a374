/*
 * Holds one service provider or fault-report record, covering contact details, location,
 * appointment and report times, min and max coordinates, distance, file references and several int
 * codes. An instance is either built empty and filled through setters, or built with the
 * nine-argument constructor. That constructor fills the contact, type, experience, address,
 * description, appointment and coordinate fields and leaves the rest at null or 0. Getters return
 * stored values unchanged, with no parsing of the string coordinates or times.
 */
package com.dalvafen.http.pojo.networkmap;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ServiceProviderInfo extends BaseInfo implements Serializable {

    private String name; //联系人
    private String mobile;  //联系电话
    private String address;  //安装地址
    private String description;  //故障问题描述
    private List<String> image_url;  //图片地址
    private String remark;  //备注
    private String latitude;  //安装地址的经纬度
    private String longitude;  //安装地址的经纬度
    private String operate_time;  //预约上门时间
    private String create_time;  //报障时间
    /**
     * The four min and max coordinates are separate strings, with no check that each minimum is
     * below its maximum or that they parse as numbers.
     */
    private String minLongitude;
    private String minLatitude;
    private String maxLongitude;
    private String maxLatitude;
    private String curCityCode;
    private String area;
    private String city;
    /**
     * Read and written through getDistance and setDistance, whose names drop the m prefix; it is
     * 0.0f until set.
     */
    private float mDistance;
    /**
     * A File object holds only a path; nothing in this class opens or checks the file.
     */
    private File id_card;
    private File operate_license;
    /**
     * The int codes below all read 0 until set, so 0 cannot be told apart from an unset value.
     */
    private int status;  //状态
    private int work_year;  //服务商工龄
    private int role_type;  //服务商类型
    private int map_type;  //报障类型
    private int is_register;
    /**
     * Unlike DataInfo's Object service_id, this one is a plain int.
     */
    private int service_id;
    private int serviceReplyId; //服务商回复编号

    /**
     * Leaves every String, List and File field null and every number 0.
     */
    public ServiceProviderInfo() {
    }

    /**
     * Argument order differs from field order. For example, new ServiceProviderInfo("A", 2, 5,
     * mobile, address, desc, time, lat, lng) sets role_type 2 and work_year 5, with latitude
     * before longitude. remark, image_url, create_time, area, city, status, map_type and the other
     * unlisted fields keep their defaults.
     */
    public ServiceProviderInfo(String name, int role_type, int work_year, String mobile, String address, String description, String operate_time, String latitude, String longitude) {
        this.name = name;
        this.role_type = role_type;
        this.work_year = work_year;
        this.mobile = mobile;
        this.address = address;
        this.description = description;
        this.operate_time = operate_time;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCurCityCode() {
        return curCityCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns mDistance as stored; this class sets no unit for it.
     */
    public float getDistance() {
        return mDistance;
    }

    public File getId_card() {
        return id_card;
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

    public String getMaxLatitude() {
        return maxLatitude;
    }

    public String getMaxLongitude() {
        return maxLongitude;
    }

    public String getMinLatitude() {
        return minLatitude;
    }

    public String getMinLongitude() {
        return minLongitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public File getOperate_license() {
        return operate_license;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public String getRemark() {
        return remark;
    }

    public int getRole_type() {
        return role_type;
    }

    public int getServiceReplyId() {
        return serviceReplyId;
    }

    public int getService_id() {
        return service_id;
    }

    public int getStatus() {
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCurCityCode(String curCityCode) {
        this.curCityCode = curCityCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the float as given, with no range check, so negative values are kept.
     */
    public void setDistance(float distance) {
        mDistance = distance;
    }

    public void setId_card(File id_card) {
        this.id_card = id_card;
    }

    /**
     * Keeps the caller's list reference instead of a copy, so later changes to that list show
     * through getImage_url.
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

    public void setMaxLatitude(String maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    public void setMaxLongitude(String maxLongitude) {
        this.maxLongitude = maxLongitude;
    }

    public void setMinLatitude(String minLatitude) {
        this.minLatitude = minLatitude;
    }

    public void setMinLongitude(String minLongitude) {
        this.minLongitude = minLongitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperate_license(File operate_license) {
        this.operate_license = operate_license;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public void setServiceReplyId(int serviceReplyId) {
        this.serviceReplyId = serviceReplyId;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWork_year(int work_year) {
        this.work_year = work_year;
    }
}
