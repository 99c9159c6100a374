/*
 * Models a response with ack and msg strings and a single DataBean, not the list used in
 * AppServiceInfo. DataBean carries a company count and a list of device entries. Each entry has a
 * company id and name, a CompanyNickName with cn, en and tw names, a device name, an int flag and
 * the eseeid. Every class here implements Serializable, so the whole tree can be written with Java
 * serialization.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class SupportCenterInfo extends BaseInfo implements Serializable {

    private String ack;
    private String msg;
    /**
     * A single object, not a list, that is null until setData is called or a deserializer fills
     * it, so check it before reading the count or the devices.
     */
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


    public static class DataBean implements Serializable {

        /**
         * Stored apart from deviceBelongList; nothing here keeps it equal to the list's size, so
         * bound loops by the list itself rather than by this count.
         */
        private int companyNum;
        private List<DeviceBelongListBean> deviceBelongList;

        public int getCompanyNum() {
            return companyNum;
        }

        public List<DeviceBelongListBean> getDeviceBelongList() {
            return deviceBelongList;
        }

        public void setCompanyNum(int companyNum) {
            this.companyNum = companyNum;
        }

        public void setDeviceBelongList(List<DeviceBelongListBean> deviceBelongList) {
            this.deviceBelongList = deviceBelongList;
        }

        /**
         * Static nested inside DataBean, so code outside names it
         * SupportCenterInfo.DataBean.DeviceBelongListBean; it and CompanyNickName must stay
         * Serializable, or serializing a filled response throws NotSerializableException.
         */
        public static class DeviceBelongListBean implements Serializable {

            private int company_id;
            private String company_name;
            private CompanyNickName company_nickname;
            private String deviceName;
            /**
             * Kept as an int rather than a boolean; its value is passed through unchanged, and an
             * unset value reads as 0.
             */
            private int disable_self_card;
            private String eseeid;

            public int getCompany_id() {
                return company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public CompanyNickName getCompany_nickname() {
                return company_nickname;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public int getDisable_self_card() {
                return disable_self_card;
            }

            public String getEseeid() {
                return eseeid;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public void setCompany_nickname(CompanyNickName company_nickname) {
                this.company_nickname = company_nickname;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDisable_self_card(int disable_self_card) {
                this.disable_self_card = disable_self_card;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            /**
             * Groups the three localized company names; any of them may be null on its own, so a
             * caller picking one by locale needs its own fallback.
             */
            public static class CompanyNickName implements Serializable {

                private String name_cn;
                private String name_en;
                private String name_tw;

                public String getName_cn() {
                    return name_cn;
                }

                public String getName_en() {
                    return name_en;
                }

                public String getName_tw() {
                    return name_tw;
                }

                public void setName_cn(String name_cn) {
                    this.name_cn = name_cn;
                }

                public void setName_en(String name_en) {
                    this.name_en = name_en;
                }

                public void setName_tw(String name_tw) {
                    this.name_tw = name_tw;
                }
            }
        }
    }
}
