/*
 * Gson-mapped payload of a user contract listing: a total count and a list of contract items. The
 * fields of each item are bound to snake_case JSON keys through SerializedName. Both toString
 * methods print the whole tree; the outer one concatenates the list, which calls toString on each
 * item.
 */
package com.bravora.modulemain.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserContractInfo {
    /**
     * Defaults to 0 when the key is absent. Gson fills it separately from list, so nothing here
     * keeps it equal to the list size.
     */
    private int total;

    /**
     * Stays null when the JSON has no list key, so callers must check it before iterating.
     */
    private List<UserContractItem> list;


    public List<UserContractItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<UserContractItem> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints the list as null when it is absent, and otherwise as bracketed items, each
        // formatted by UserContractItem.toString.
        return "RenewContractInfo{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * One contract row. The annotations decouple the Java names from the JSON keys, so a field can
     * be renamed without touching the JSON, but changing an annotation value stops that key from
     * being read.
     */
    public static class UserContractItem{
        @SerializedName("contract_num")
        private String contractNum;

        @SerializedName("contract_id")
        private String contractId;

        @SerializedName("order_num")
        private String orderNum;

        /**
         * Parsed as an int, like the other numeric fields here, so a JSON value with a fraction or
         * outside the int range makes parsing fail.
         */
        @SerializedName("contract_time")
        private int contractTime;

        @SerializedName("contract_status")
        private int contractStatus;

        @SerializedName("pay_type")
        private int payType;

        @SerializedName("order_type")
        private int orderType;

        @SerializedName("app_id")
        private int appId;

        @SerializedName("eseeid")
        private String eseeId;

        @SerializedName("channel")
        private String channel;

        @SerializedName("iccid")
        private String iccid;

        public int getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public String getContractId() {
            return contractId;
        }

        public String getContractNum() {
            return contractNum;
        }

        public int getContractStatus() {
            return contractStatus;
        }

        public int getContractTime() {
            return contractTime;
        }

        public String getEseeId() {
            return eseeId;
        }

        public String getIccid() {
            return iccid;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPayType() {
            return payType;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public void setContractNum(String contractNum) {
            this.contractNum = contractNum;
        }

        public void setContractStatus(int contractStatus) {
            this.contractStatus = contractStatus;
        }

        public void setContractTime(int contractTime) {
            this.contractTime = contractTime;
        }

        public void setEseeId(String eseeId) {
            this.eseeId = eseeId;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        /**
         * String fields are quoted and numbers are left bare; a null string prints as null inside
         * the quotes.
         */
        @Override
        public String toString() {
            return "UserContractItem{" +
                    "contractNum='" + contractNum + '\'' +
                    ", contractId='" + contractId + '\'' +
                    ", orderNum='" + orderNum + '\'' +
                    ", contractTime=" + contractTime +
                    ", contractStatus=" + contractStatus +
                    ", payType=" + payType +
                    ", orderType=" + orderType +
                    ", appId=" + appId +
                    ", eseeId='" + eseeId + '\'' +
                    ", channel='" + channel + '\'' +
                    ", iccid='" + iccid + '\'' +
                    '}';
        }
    }
}
