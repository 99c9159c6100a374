/*
 * Holds a list reply with ack and msg strings and a List of DataBean entries. Each entry describes
 * one purchased package: ids, name, price, status, start, stop, display-stop and buy times, type
 * and channel codes, flow, length and count totals, platform and order number. The list reference
 * is stored and returned as it is, so it is null unless set, and callers share it. Each DataBean
 * keeps its own fields with getter and setter pairs and a toString for logging.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class PackageListInfo extends BaseInfo {

    private String ack;
    private List<DataBean> data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Mutable entry. Its numeric fields are primitives, so an entry built without values reads 0
     * for them rather than null, except packageType.
     */
    public static class DataBean {

        private String packageId;
        private String packageName;
        /**
         * The price is a float, so decimal amounts are binary approximations, and sums of several
         * prices can drift in the last digits.
         */
        private float packagePrice;
        private int status; //1=服务中  2=已过期  3=已失效  4=即将到期
        /**
         * startTime, stopTime, showStopTime and buyTime are longs with no unit conversion here.
         * stopTime and showStopTime are separate values, and nothing here keeps them equal.
         */
        private long startTime;
        private long stopTime;
        private long showStopTime;
        private long buyTime;
        /**
         * lifeTimePackage and isUnlimited are int flags with no range check; any int is stored as
         * given.
         */
        private int lifeTimePackage;
        private int isUnlimited;
        private int channelType; //0=云播套餐， 1=海外存储次卡套餐 2=国内流量服务套餐
        private String packageOrderId;
        /**
         * Starts at -1 instead of 0, so an entry whose type was never set reads -1 and can be told
         * apart from a real type 0.
         */
        private int packageType = -1;
        private float packageTotalFlow;
        private int packageLength;
        /**
         * packageTotalTimes, packageLength and packageTotalFlow are independent totals; this class
         * does not derive one from another.
         */
        private int packageTotalTimes;
        private String platform;
        private String orderSn;

        /**
         * Kept apart from the other fields. Its accessors are getType and setType rather than
         * names based on the field, and nothing here fills it from the package data.
         */
        private int mType;

        public long getBuyTime() {
            return buyTime;
        }

        public int getChannelType() {
            return channelType;
        }

        public int getIsUnlimited() {
            return isUnlimited;
        }

        public int getLifeTimePackage() {
            return lifeTimePackage;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getPackageId() {
            return packageId;
        }

        public int getPackageLength() {
            return packageLength;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageOrderId() {
            return packageOrderId;
        }

        public float getPackagePrice() {
            return packagePrice;
        }

        public float getPackageTotalFlow() {
            return packageTotalFlow;
        }

        public int getPackageTotalTimes() {
            return packageTotalTimes;
        }

        public int getPackageType() {
            return packageType;
        }

        public String getPlatform() {
            return platform;
        }

        public long getShowStopTime() {
            return showStopTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setBuyTime(long buyTime) {
            this.buyTime = buyTime;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setIsUnlimited(int isUnlimited) {
            this.isUnlimited = isUnlimited;
        }

        public void setLifeTimePackage(int lifeTimePackage) {
            this.lifeTimePackage = lifeTimePackage;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageLength(int packageLength) {
            this.packageLength = packageLength;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageOrderId(String packageOrderId) {
            this.packageOrderId = packageOrderId;
        }

        public void setPackagePrice(float packagePrice) {
            this.packagePrice = packagePrice;
        }

        public void setPackageTotalFlow(float packageTotalFlow) {
            this.packageTotalFlow = packageTotalFlow;
        }

        public void setPackageTotalTimes(int packageTotalTimes) {
            this.packageTotalTimes = packageTotalTimes;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setShowStopTime(long showStopTime) {
            this.showStopTime = showStopTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        /**
         * Returns mType, which stays 0 until setType is called.
         */
        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        @Override
        public String toString() {
            // Prints every field, including mType, but in a different order from the declarations:
            // platform and orderSn come before channelType. Strings are single-quoted, so a null
            // name shows as packageName='null'.
            return "DataBean{" +
                    "packageId='" + packageId + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", packagePrice=" + packagePrice +
                    ", status=" + status +
                    ", startTime=" + startTime +
                    ", stopTime=" + stopTime +
                    ", showStopTime=" + showStopTime +
                    ", buyTime=" + buyTime +
                    ", lifeTimePackage=" + lifeTimePackage +
                    ", isUnlimited=" + isUnlimited +
                    ", platform='" + platform + '\'' +
                    ", orderSn='" + orderSn + '\'' +
                    ", channelType=" + channelType +
                    ", packageType=" + packageType +
                    ", packageTotalFlow=" + packageTotalFlow +
                    ", packageLength=" + packageLength +
                    ", packageOrderId='" + packageOrderId + '\'' +
                    ", mType=" + mType +
                    '}';
        }
    }
}
