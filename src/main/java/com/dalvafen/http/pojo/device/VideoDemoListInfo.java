/*
 * Models a list of demo video sections. Each DataBean is a section with an icon, a name and a list
 * of SectionDataBean entries, and each entry can carry an AdvertizementBean holding a count and a
 * list of ListBean ads. The outer class only wraps that list of sections. Every nested class
 * implements Serializable, so a section can be written with Java serialization together with its
 * entries and ads.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class VideoDemoListInfo extends BaseInfo {

    /**
     * Null until setData is called; getData returns this very list, so changes made through it
     * show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Fields keep their snake_case names as they stand, and so do the accessors, such as
     * getSection_icon.
     */
    public static class DataBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps the class's stream id stable when fields change, so
         * objects written earlier still read: a removed field's stored value is dropped and a new
         * field takes its Java default. Changing this number makes earlier streams fail with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 3218490056194752733L;

        private String section_icon;
        private String section_name;
        /**
         * Null until set; an empty list and a null list are both kept as given, with no check.
         */
        private List<SectionDataBean> section_data;

        public List<SectionDataBean> getSection_data() {
            return section_data;
        }

        public String getSection_icon() {
            return section_icon;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_data(List<SectionDataBean> section_data) {
            this.section_data = section_data;
        }

        public void setSection_icon(String section_icon) {
            this.section_icon = section_icon;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        /**
         * Appends section_data through List.toString, which calls each SectionDataBean.toString
         * and from there AdvertizementBean and ListBean, so one call prints the whole section.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "section_icon='" + section_icon + '\'' +
                    ", section_name='" + section_name + '\'' +
                    ", section_data=" + section_data +
                    '}';
        }

        /**
         * One demo entry: int ids, counters and codes, strings such as url and preview_url, and an
         * optional AdvertizementBean.
         */
        public static class SectionDataBean implements Serializable {
            /**
             * Has its own fixed id, independent of DataBean's, and follows the same rule: changing
             * it breaks reading objects written with the old value.
             */
            private static final long serialVersionUID = -338153561201313517L;

            /**
             * All int fields default to 0, so a 0 read back cannot tell an unset value from a set
             * 0.
             */
            private int shareid;
            private String desc;
            private int ddns_mode;
            private int devicetype;
            /**
             * String fields stay null until set, and toString prints an unset one as 'null' in
             * quotes.
             */
            private String verify;
            private String url;
            private String preview_url;
            private int demo_mode;
            private String eseeid;
            private int channelid;
            private int protocol_type;
            private int playcount;
            private int praisecount;
            private int status;
            /**
             * AdvertizementBean implements Serializable, so it is serialized along with the
             * SectionDataBean.
             */
            private AdvertizementBean advertizement;
            private int ch_count;

            public AdvertizementBean getAdvertizement() {
                return advertizement;
            }

            public int getCh_count() {
                return ch_count;
            }

            public int getChannelid() {
                return channelid;
            }

            public int getDdns_mode() {
                return ddns_mode;
            }

            public int getDemo_mode() {
                return demo_mode;
            }

            public String getDesc() {
                return desc;
            }

            public int getDevicetype() {
                return devicetype;
            }

            public String getEseeid() {
                return eseeid;
            }

            public int getPlaycount() {
                return playcount;
            }

            public int getPraisecount() {
                return praisecount;
            }

            public String getPreview_url() {
                return preview_url;
            }

            public int getProtocol_type() {
                return protocol_type;
            }

            public int getShareid() {
                return shareid;
            }

            public int getStatus() {
                return status;
            }

            public String getUrl() {
                return url;
            }

            public String getVerify() {
                return verify;
            }

            public void setAdvertizement(AdvertizementBean advertizement) {
                this.advertizement = advertizement;
            }

            public void setCh_count(int ch_count) {
                this.ch_count = ch_count;
            }

            public void setChannelid(int channelid) {
                this.channelid = channelid;
            }

            public void setDdns_mode(int ddns_mode) {
                this.ddns_mode = ddns_mode;
            }

            public void setDemo_mode(int demo_mode) {
                this.demo_mode = demo_mode;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDevicetype(int devicetype) {
                this.devicetype = devicetype;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            public void setPlaycount(int playcount) {
                this.playcount = playcount;
            }

            public void setPraisecount(int praisecount) {
                this.praisecount = praisecount;
            }

            public void setPreview_url(String preview_url) {
                this.preview_url = preview_url;
            }

            public void setProtocol_type(int protocol_type) {
                this.protocol_type = protocol_type;
            }

            public void setShareid(int shareid) {
                this.shareid = shareid;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            /**
             * Lists every field in declaration order, with advertizement expanded through its own
             * toString.
             */
            @Override
            public String toString() {
                return "SectionDataBean{" +
                        "shareid=" + shareid +
                        ", desc='" + desc + '\'' +
                        ", ddns_mode=" + ddns_mode +
                        ", devicetype=" + devicetype +
                        ", verify='" + verify + '\'' +
                        ", url='" + url + '\'' +
                        ", preview_url='" + preview_url + '\'' +
                        ", demo_mode=" + demo_mode +
                        ", eseeid='" + eseeid + '\'' +
                        ", channelid=" + channelid +
                        ", protocol_type=" + protocol_type +
                        ", playcount=" + playcount +
                        ", praisecount=" + praisecount +
                        ", status=" + status +
                        ", advertizement=" + advertizement +
                        ", ch_count=" + ch_count +
                        '}';
            }

            /**
             * Declares no serialVersionUID, unlike the two classes around it, so its id is
             * computed from its shape. Any field change then breaks reading earlier streams that
             * contain it, and the same holds for ListBean.
             */
            public static class AdvertizementBean implements Serializable {

                /**
                 * count is stored as given and never compared with list.size(), so the two can
                 * differ.
                 */
                private int count;
                private List<ListBean> list;

                public int getCount() {
                    return count;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                /**
                 * list is printed through List.toString, which calls each ListBean.toString; a
                 * null list prints as null.
                 */
                @Override
                public String toString() {
                    return "AdvertizementBean{" +
                            "count=" + count +
                            ", list=" + list +
                            '}';
                }

                /**
                 * One advertisement, made of an image and a target URL. It is Serializable as
                 * well.
                 */
                public static class ListBean implements Serializable {

                    /**
                     * Both are null until set; toString shows an unset one as 'null' in quotes.
                     */
                    private String adv_img;
                    private String adv_url;

                    public String getAdv_img() {
                        return adv_img;
                    }

                    public String getAdv_url() {
                        return adv_url;
                    }

                    public void setAdv_img(String adv_img) {
                        this.adv_img = adv_img;
                    }

                    public void setAdv_url(String adv_url) {
                        this.adv_url = adv_url;
                    }

                    @Override
                    public String toString() {
                        return "ListBean{" +
                                "adv_img='" + adv_img + '\'' +
                                ", adv_url='" + adv_url + '\'' +
                                '}';
                    }
                }
            }
        }
    }
}
