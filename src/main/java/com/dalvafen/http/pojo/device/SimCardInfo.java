/*
 * Models a SIM card query response: an ack string, a message and one DataBean with the card's
 * status, traffic figures, package details and recharge options. DataBean nests a ReChargeBean and
 * refers to a MiniProgramConfig, which in turn holds a Config. Every one of these classes
 * implements Serializable, so a SimCardInfo can be written with Java serialization as one object
 * tree. Several int fields start at -1, -2 or 1 instead of Java's 0, so a value that was never set
 * can be told apart. TipsType turns the int tipsType back into an enum constant through its get
 * lookup.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

/**
 * None of the classes here declares a serialVersionUID, so Java computes one from each class's
 * shape. Adding, removing or retyping a field then makes objects serialized earlier fail to read
 * with InvalidClassException.
 */
public class SimCardInfo extends BaseInfo implements Serializable {

    /**
     * ack and msg are kept as raw strings; nothing in this class checks or interprets them, and
     * both are null until set.
     */
    private String ack;
    /**
     * Null until set; getData hands back this same DataBean instance, so edits made through it
     * change this response.
     */
    private DataBean data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while data is appended through
        // DataBean.toString, which in turn prints rechargeType through ReChargeBean.toString; a
        // null field prints as null.
        return "SimCardInfo{" +
                "ack='" + ack + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds one card's state and package details. String and bean fields stay null until set,
     * while plain int and float fields start at 0 unless an initializer below gives another value.
     */
    public static class DataBean implements Serializable {

        private int cardStatus;//当前sim卡状态   0:正常   1:待激活   2:已停机    3:维护期    4:单停  5:预销号  6:销号  7:休眠  8:暂停
        /**
         * The three traffic figures are stored independently; nothing here derives notUsedFlow
         * from totalFlow minus usedFlow, so they can disagree if set separately.
         */
        private float usedFlow;//已使用容量
        private float notUsedFlow;//剩余容量
        private float totalFlow;//总流量
        private String packageId;//流量包Id 用于更换流量包接口
        private long startTime;//开始时间，内部业务使用
        private long stopTime;//停机时间，内部业务使用
        private long showStopTime;//显示停机时间
        private int channelType;
        private String phoneNum;//物联网：phoneNum为物联网卡号
        private String iccid;//物联网字段（可以是物联网卡号或者其他）
        private int canRecharge;//是否支持充值
        private int isOnLine;//当前卡是否有流转记录，0在线，1下线
        /**
         * Starts at -1 rather than 0, so getIsAuthCard returns -1 when no value was ever set, and
         * 0 stays a real answer.
         */
        private int isAuthCard = -1;//是否是授权卡   缺省 -1
        /**
         * The field is named rechargeType but typed ReChargeBean, and its accessors are
         * getReChargeBean and setReChargeBean, so a search for the field name will not find them.
         */
        private ReChargeBean rechargeType;//充值方式
        /**
         * Like isAuthCard, this starts at -1, so an unset value differs from a 0 that was set.
         */
        private int allowExternalCards = -1;//是否允许向外提供流量 -1不需要返回
        private int isUnlimited;//是否是终生流量
        private String country;//卡入网国家
        private int lifeTimePackage;//终身套餐状态
        /**
         * Starts at -2, not 0, so an unset customerId can be told apart from any 0 that is set.
         */
        private int customerId = -2;                //-2 合作商 展示域名
        private int openLimitTraffic;//是否开启提醒流量
        private int packageType = -1; //-1 默认值  0 时间套餐      1 流量套餐
        private int packageTotalTimes = 0;
        /**
         * Starts as an empty string rather than null, so getPackageOrderId returns null only after
         * setPackageOrderId(null).
         */
        private String packageOrderId = "";//套餐购买订单Id
        private int spChannel;//通道图标
        private int packageStatus;//套餐状态
        private int speedLimit;//是否限速
        private String packageName;//套餐名
        /**
         * Starts at -1, while packageTotalTimes starts at 0, so the two count fields read
         * differently when unset.
         */
        private int iotCardTotalTimes = -1;
        private int allPackageFlowStatus;//所有套餐流量状态(卡的状态+套餐状态)：0 正常 1 一个流量耗尽 2 多个流量耗尽  3 即将到期
        private int allPackageTimeStatus;//所有套餐时间状态：0 正常 1 一个时间耗尽    2 多个时间耗尽 3 即将到期
        /**
         * The default 1 matches TipsType.NO_TIPS, so TipsType.get(getTipsType()) yields NO_TIPS on
         * an object whose tipsType was never set.
         */
        private int tipsType = 1;          //默认1
        private int contractLimits = 0;//可用套餐类型：0 流量套餐 1 时间套餐
        /**
         * This field has no setter, and its getter is named getMiniProgramConfig. It is filled
         * only by something that writes fields directly, such as Java deserialization, and is
         * otherwise null.
         */
        private MiniProgramConfig rechargeTypeMiniProgram;//充值，解绑，购买新套餐小程序
        private int automaticRenewalOrder;

        public int getAllPackageFlowStatus() {
            return allPackageFlowStatus;
        }

        public int getAllPackageTimeStatus() {
            return allPackageTimeStatus;
        }

        public int getAllowExternalCards() {
            return allowExternalCards;
        }

        public int getAutomaticRenewalOrder() {
            return automaticRenewalOrder;
        }

        public int getCanRecharge() {
            return canRecharge;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public int getChannelType() {
            return channelType;
        }

        public int getContractLimits() {
            return contractLimits;
        }

        public String getCountry() {
            return country;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getIccid() {
            return iccid;
        }

        public int getIotCardTotalTimes() {
            return iotCardTotalTimes;
        }

        public int getIsAuthCard() {
            return isAuthCard;
        }

        public int getIsOnLine() {
            return isOnLine;
        }

        public int getIsUnlimited() {
            return isUnlimited;
        }

        public int getLifeTimePackage() {
            return lifeTimePackage;
        }

        public MiniProgramConfig getMiniProgramConfig() {
            return rechargeTypeMiniProgram;
        }

        public float getNotUsedFlow() {
            return notUsedFlow;
        }

        public int getOpenLimitTraffic() {
            return openLimitTraffic;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageOrderId() {
            return packageOrderId;
        }

        public int getPackageStatus() {
            return packageStatus;
        }

        public int getPackageTotalTimes() {
            return packageTotalTimes;
        }

        public int getPackageType() {
            return packageType;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public DataBean.ReChargeBean getReChargeBean() {
            return rechargeType;
        }

        public long getShowStopTime() {
            return showStopTime;
        }

        public int getSpChannel() {
            return spChannel;
        }

        /**
         * getSpeedLimited and setSpeedLimited read and write the field speedLimit, so the property
         * name differs from the field name.
         */
        public int getSpeedLimited() {
            return speedLimit;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public int getTipsType() {
            return tipsType;
        }

        public float getTotalFlow() {
            return totalFlow;
        }

        public float getUsedFlow() {
            return usedFlow;
        }

        public void setAllPackageFlowStatus(int allPackageFlowStatus) {
            this.allPackageFlowStatus = allPackageFlowStatus;
        }

        public void setAllPackageTimeStatus(int allPackageTimeStatus) {
            this.allPackageTimeStatus = allPackageTimeStatus;
        }

        public void setAllowExternalCards(int allowExternalCards) {
            this.allowExternalCards = allowExternalCards;
        }

        public void setAutomaticRenewalOrder(int automaticRenewalOrder) {
            this.automaticRenewalOrder = automaticRenewalOrder;
        }

        public void setCanRecharge(int canRecharge) {
            this.canRecharge = canRecharge;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setContractLimits(int contractLimits) {
            this.contractLimits = contractLimits;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public void setIotCardTotalTimes(int iotCardTotalTimes) {
            this.iotCardTotalTimes = iotCardTotalTimes;
        }

        public void setIsAuthCard(int isAuthCard) {
            this.isAuthCard = isAuthCard;
        }

        public void setIsOnLine(int isOnLine) {
            this.isOnLine = isOnLine;
        }

        public void setIsUnlimited(int isUnlimited) {
            this.isUnlimited = isUnlimited;
        }

        public void setLifeTimePackage(int lifeTimePackage) {
            this.lifeTimePackage = lifeTimePackage;
        }

        public void setNotUsedFlow(float notUsedFlow) {
            this.notUsedFlow = notUsedFlow;
        }

        public void setOpenLimitTraffic(int openLimitTraffic) {
            this.openLimitTraffic = openLimitTraffic;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageOrderId(String packageOrderId) {
            this.packageOrderId = packageOrderId;
        }

        public void setPackageStatus(int packageStatus) {
            this.packageStatus = packageStatus;
        }

        public void setPackageTotalTimes(int packageTotalTimes) {
            this.packageTotalTimes = packageTotalTimes;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setReChargeBean(DataBean.ReChargeBean reChargeBean) {
            this.rechargeType = reChargeBean;
        }

        public void setShowStopTime(long showStopTime) {
            this.showStopTime = showStopTime;
        }

        public void setSpChannel(int spChannel) {
            this.spChannel = spChannel;
        }

        public void setSpeedLimited(int isSpeedLimited) {
            this.speedLimit = isSpeedLimited;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        public void setTipsType(int tipsType) {
            this.tipsType = tipsType;
        }

        public void setTotalFlow(float totalFlow) {
            this.totalFlow = totalFlow;
        }

        public void setUsedFlow(float usedFlow) {
            this.usedFlow = usedFlow;
        }

        @Override
        public String toString() {
            // Prints the card fields with Strings in single quotes; rechargeType is expanded
            // through ReChargeBean.toString and prints null when unset.
            return "DataBean{" +
                    "cardStatus=" + cardStatus +
                    ", usedFlow=" + usedFlow +
                    ", notUsedFlow=" + notUsedFlow +
                    ", totalFlow=" + totalFlow +
                    ", packageId='" + packageId + '\'' +
                    ", startTime=" + startTime +
                    ", stopTime=" + stopTime +
                    ", showStopTime=" + showStopTime +
                    ", channelType=" + channelType +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", iccid='" + iccid + '\'' +
                    ", canRecharge=" + canRecharge +
                    ", isOnLine=" + isOnLine +
                    ", isAuthCard=" + isAuthCard +
                    ", rechargeType=" + rechargeType +
                    ", allowExternalCards=" + allowExternalCards +
                    ", isUnlimited=" + isUnlimited +
                    ", country='" + country + '\'' +
                    ", lifeTimePackage=" + lifeTimePackage +
                    ", customerId=" + customerId +
                    ", openLimitTraffic=" + openLimitTraffic +
                    ", packageType=" + packageType +
                    ", packageTotalTimes=" + packageTotalTimes +
                    ", packageOrderId='" + packageOrderId + '\'' +
                    ", spChannel=" + spChannel +
                    ", packageStatus=" + packageStatus +
                    ", speedLimit=" + speedLimit +
                    ", iotCardTotalTimes=" + iotCardTotalTimes +
                    ", allPackageFlowStatus=" + allPackageFlowStatus +
                    ", allPackageTimeStatus=" + allPackageTimeStatus +
                    '}';
        }

        /**
         * Describes how a recharge is offered: an int type, a goTo string and an int browserType,
         * all set through plain setters with no checks.
         */
        public static class ReChargeBean implements Serializable {

            private int type;
            private String goTo;
            private int browserType;

            public int getBrowserType() {
                return browserType;
            }

            public String getGoTo() {
                return goTo;
            }

            public int getType() {
                return type;
            }

            public void setBrowserType(int browserType) {
                this.browserType = browserType;
            }

            public void setGoTo(String goTo) {
                this.goTo = goTo;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "ReChargeBean{" +
                        "type=" + type +
                        ", goTo='" + goTo + '\'' +
                        ", browserType=" + browserType +
                        '}';
            }
        }
    }

    /**
     * Nested in SimCardInfo rather than DataBean, although DataBean holds the only field of this
     * type here. It has getters but no setters or constructor, so its fields keep their null or 0
     * defaults unless written directly, as Java deserialization does.
     */
    public static class MiniProgramConfig implements Serializable {

        private int miniProgramType;
        private Config config;

        public Config getConfig() {
            return config;
        }

        public int getMiniProgramType() {
            return miniProgramType;
        }

        /**
         * Like its outer class, this exposes id and path through getters only; both stay null
         * until written directly.
         */
        public static class Config implements Serializable {
            private String id;
            private String path;

            public String getId() {
                return id;
            }

            public String getPath() {
                return path;
            }
        }
    }

    /**
     * Gives each constant an int code; DataBean stores only the int, and get converts it back to a
     * constant.
     */
    public enum TipsType {
        NO_TIPS(1),                 //不显示
        ONLY_TIPS(2),               //tip提醒
        TIPS_INTERCEPT (3);               //跳转页面提醒

        /**
         * Has no setter, so it keeps the value passed to the constructor.
         */
        private int type;

        TipsType(int type) {
            this.type = type;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals
         * type, or null when none does. For example, get(3) gives TIPS_INTERCEPT, while get(0) or
         * get(4) give null. A caller that switches on the result must check for null first, since
         * switching on a null enum throws NullPointerException.
         */
        public static TipsType get(int type) {
            for (TipsType m : values()) {
                if (m.type == type) {
                    return m;
                }
            }
            return null;
        }
    }
}
