/*
 * Holds one camera's account and cloud-service details and is Java-serializable. Two end times are
 * kept apart: getEndtime and setEndtime both use real_endtime, while endtime has only the
 * getServiceEndtime reader and no setter here. Code that sets an end time therefore never changes
 * what getServiceEndtime returns. The other accessors copy fields in and out unchanged.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class CameraInfo implements Serializable {
    private long camera_id;
    private int type_video;
    private String tutkid;
    private int contract_status;
    /**
     * Read only through getServiceEndtime.
     */
    private long endtime;
    /**
     * Backs both getEndtime and setEndtime, whatever their names suggest.
     */
    private long real_endtime;
    private String eseeid;
    private String name;
    private String port;
    private String verify;
    private String remark;
    private int cloud_status;
    private int channel;
    private int cloud_id;

    public long getCamera_id() {
        return camera_id;
    }

    public int getChannel() {
        return channel;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    public int getContract_status() {
        return contract_status;
    }

    /**
     * The endtime field (seconds), which getEndtime does not answer: the end
     * CloudServiceManager.getAddedServiceExpiredDays counts from.
     */
    public long getServiceEndtime() {
        return endtime;
    }

    public long getEndtime() {
        return real_endtime;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getName() {
        return name;
    }

    public String getPort() {
        return port;
    }

    public String getRemark() {
        return remark;
    }

    public String getTutkid() {
        return tutkid;
    }

    public int getType_video() {
        return type_video;
    }

    public String getVerify() {
        return verify;
    }

    /**
     * Takes an int that widens into the long field, so only values within int range can be set
     * this way, even though getCamera_id returns a long.
     */
    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public void setContract_status(int contract_status) {
        this.contract_status = contract_status;
    }

    /**
     * The parameter is named for real_endtime and this writes it; endtime is left as it was.
     */
    public void setEndtime(long real_endtime) {
        this.real_endtime = real_endtime;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
