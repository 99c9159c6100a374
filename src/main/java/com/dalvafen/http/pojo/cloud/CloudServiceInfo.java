/*
 * Describes one cloud service package: ids for the package, goods and order, an esee_id string,
 * start and end times, day, video, ceiling and length counts, a name, kind and package type, a
 * free flag, a binding-status object, channel counts and share statuses. It is a plain
 * Serializable holder whose getters and setters only copy values in and out, with no checks or
 * derived values.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance whose bind_status or share_status is
 * non-null also needs those objects to be serializable, or ObjectOutputStream throws
 * NotSerializableException.
 */
public class CloudServiceInfo implements Serializable {

    private int cloud_id;
    private String esee_id;
    private int goods_id;
    private int order_id;
    /**
     * starttime and endtime are ints reached only through getCloud_starttime/getCloud_endtime and
     * the matching setters, so accessor names differ from field names; LocalCloudServiceInfo keeps
     * its start and end times as long, so copying these across widens them without loss.
     */
    private int starttime;
    private int endtime;
    private int cloud_days;
    private int cloud_video;
    private int cloud_ceil;
    private int cloud_length;
    private String cloud_name;
    private int type_kind;
    private int package_type;
    private int is_free;
    /**
     * bind_status is an object here, while CloudResultStatusInfo keeps a field of the same name as
     * an int, so the same name has a different shape in the two classes.
     */
    private BindStatusInfo bind_status;
    private int channel_count;
    private int chal;
    private List<String> share_status;

    public BindStatusInfo getBind_status() {
        return bind_status;
    }

    public int getChal() {
        return chal;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public int getCloud_ceil() {
        return cloud_ceil;
    }

    public int getCloud_days() {
        return cloud_days;
    }

    public int getCloud_endtime() {
        return endtime;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public int getCloud_length() {
        return cloud_length;
    }

    public String getCloud_name() {
        return cloud_name;
    }

    public int getCloud_starttime() {
        return starttime;
    }

    public int getCloud_video() {
        return cloud_video;
    }

    public String getEsee_id() {
        return esee_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getPackage_type() {
        return package_type;
    }

    public List<String> getShare_status() {
        return share_status;
    }

    public int getType_kind() {
        return type_kind;
    }

    public void setBind_status(BindStatusInfo bind_status) {
        this.bind_status = bind_status;
    }

    public void setChal(int chal) {
        this.chal = chal;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setCloud_ceil(int cloud_ceil) {
        this.cloud_ceil = cloud_ceil;
    }

    public void setCloud_days(int cloud_days) {
        this.cloud_days = cloud_days;
    }

    public void setCloud_endtime(int endtime) {
        this.endtime = endtime;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setCloud_length(int cloud_length) {
        this.cloud_length = cloud_length;
    }

    public void setCloud_name(String cloud_name) {
        this.cloud_name = cloud_name;
    }

    public void setCloud_starttime(int starttime) {
        this.starttime = starttime;
    }

    public void setCloud_video(int cloud_video) {
        this.cloud_video = cloud_video;
    }

    public void setEsee_id(String esee_id) {
        this.esee_id = esee_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    public void setShare_status(List<String> share_status) {
        this.share_status = share_status;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }
}
