/*
 * Describes an activity detail response: ack and msg strings plus a DataBean carrying the
 * activity's status code, a start/end time pair, page texts and a list of per-device receive
 * allowances. DataBean, DeviceList, ActivityTime, ActivityText, ActivityPage and IndexPage are
 * static nested classes, so each can be created without an enclosing ActivityDetailInfo. The data
 * nests as DataBean to ActivityText to ActivityPage and IndexPage, and as DataBean to its
 * DeviceList entries. Nothing is validated or computed; every member is stored and returned
 * exactly as set.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class ActivityDetailInfo extends BaseInfo {

    private String ack;
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public DataBean getData() {
        return data;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * msg sits apart from ack and data in the source, but it is an ordinary instance field like
     * them.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, unlike the inner classes of HttpRepetTextResponInfo, so new
     * ActivityDetailInfo.DataBean() works without an outer object.
     */
    public static class DataBean {
        public ActivityTime getActivity_time() {
            return activity_time;
        }

        public void setActivity_time(ActivityTime activity_time) {
            this.activity_time = activity_time;
        }

        public ActivityText getActivity_text() {
            return activity_text;
        }

        public void setActivity_text(ActivityText activity_text) {
            this.activity_text = activity_text;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        private ActivityText activity_text;
        /**
         * Both times are longs and their unit is not fixed here, so compare them against a clock
         * only in the same unit the values were set in.
         */
        private ActivityTime activity_time;
        /**
         * 1未开始   2进行中  3已结束
         */
        private int activity_status;


        public List<DeviceList> getDevice_list() {
            return device_list;
        }

        public void setDevice_list(List<DeviceList> device_list) {
            this.device_list = device_list;
        }

        /**
         * Null until set, so code that loops over getDevice_list must check for null first.
         */
        private List<DeviceList> device_list;
    }

    /**
     * One device's entry. allow_receive is a boolean here, while CloudFreeGoodsDeviceInfo stores a
     * field of the same name as an int, so values cannot be copied directly between the two.
     */
    public static class DeviceList {
        private String eseeid;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public boolean isAllow_receive() {
            return allow_receive;
        }

        public void setAllow_receive(boolean allow_receive) {
            this.allow_receive = allow_receive;
        }

        public int getReceive_limit() {
            return receive_limit;
        }

        public void setReceive_limit(int receive_limit) {
            this.receive_limit = receive_limit;
        }

        public int getReceive_times() {
            return receive_times;
        }

        public void setReceive_times(int receive_times) {
            this.receive_times = receive_times;
        }

        private boolean allow_receive;
        /**
         * receive_limit and receive_times are independent ints and nothing here compares them, so
         * any check such as receive_times < receive_limit is the caller's. For example, a limit of
         * 3 with 3 receipts fails that check.
         */
        private int receive_limit;
        private int receive_times;

    }

    public static class ActivityTime {
        /**
         * Nothing enforces start_time <= end_time; both are stored as given and default to 0.
         */
        private long end_time;

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        private long start_time;
    }

    /**
     * Groups the texts for two screens: activity_page has a button, a title and a description_url,
     * while index_page has only a title.
     */
    public static class ActivityText {
        private ActivityPage activity_page;
        private IndexPage index_page;


        public ActivityPage getActivity_page() {
            return activity_page;
        }

        public void setActivity_page(ActivityPage activity_page) {
            this.activity_page = activity_page;
        }

        public IndexPage getIndex_page() {
            return index_page;
        }

        public void setIndex_page(IndexPage index_page) {
            this.index_page = index_page;
        }
    }

    public static class ActivityPage {
        private String button;
        private String description_url;
        private String title;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getDescription_url() {
            return description_url;
        }

        public void setDescription_url(String description_url) {
            this.description_url = description_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class IndexPage {


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
    }
}
