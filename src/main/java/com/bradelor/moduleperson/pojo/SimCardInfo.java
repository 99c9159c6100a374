/*
 * Models a response envelope of ack, msg and a nested DataBean that holds one SIM card's status,
 * flow figures, package id, time span and identifiers. Both classes are Serializable and store
 * whatever the setters get, without checks. The outer toString embeds the DataBean's own toString,
 * so printing the envelope also shows the nested values.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class SimCardInfo extends BaseInfo implements Serializable {

    private String ack;
    private String msg;
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation renders a null field as the text null, so with only ack set to ok
        // this returns SimCardInfo{ack='ok', msg='null', data=null}; a null msg and a msg holding
        // the word null print alike.
        return "SimCardInfo{" +
                "ack='" + ack + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created and serialized without an outer SimCardInfo instance.
     */
    public static class DataBean implements Serializable {

        private int cardStatus;
        /**
         * The three flow values are independent floats; nothing here keeps totalFlow equal to
         * usedFlow plus notUsedFlow.
         */
        private float usedFlow;
        private float notUsedFlow;
        private float totalFlow;
        private String packageId;
        /**
         * startTime and stopTime are longs set separately, and no order between them is enforced.
         */
        private long startTime;
        private long stopTime;
        private String iccid;
        private String phoneNum;
        private int channelType;

        public int getCardStatus() {
            return cardStatus;
        }

        public String getIccid() {
            return iccid;
        }

        public float getUsedFlow() {
            return usedFlow;
        }

        public float getNotUsedFlow() {
            return notUsedFlow;
        }

        public float getTotalFlow() {
            return totalFlow;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getChannelType() {
            return channelType;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }


        @Override
        public String toString() {
            // For a fresh DataBean this yields DataBean{cardStatus=0, usedFlow=0.0,
            // notUsedFlow=0.0, totalFlow=0.0, packageId='null', startTime=0, stopTime=0}, since
            // floats print with a decimal point and a null string prints as null.
            return "DataBean{" +
                    "cardStatus=" + cardStatus +
                    ", usedFlow=" + usedFlow +
                    ", notUsedFlow=" + notUsedFlow +
                    ", totalFlow=" + totalFlow +
                    ", packageId='" + packageId + '\'' +
                    ", startTime=" + startTime +
                    ", stopTime=" + stopTime +
                    '}';
        }

        public void setUsedFlow(float usedFlow) {
            this.usedFlow = usedFlow;
        }

        public void setNotUsedFlow(float notUsedFlow) {
            this.notUsedFlow = notUsedFlow;
        }

        public void setTotalFlow(float totalFlow) {
            this.totalFlow = totalFlow;
        }
    }
}
