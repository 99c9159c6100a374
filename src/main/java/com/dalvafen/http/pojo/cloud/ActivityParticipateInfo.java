/*
 * Describes the result of taking part in an activity: ack and msg strings plus a DataBean with
 * goods and order ids, service figures and a list of CloudInfo entries. DataBean is static nested,
 * so it can be created on its own. Every field is a plain stored value with accessors, and nothing
 * here computes or checks them.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class ActivityParticipateInfo extends BaseInfo {

    private String ack;
    private String msg;

    /**
     * channel_count is a separate int from cloud_list, and nothing keeps it equal to the list's
     * size, so code that walks the channels should use the list itself.
     */
    public static class DataBean{
        private int channel_count;

        public int getChannel_count() {
            return channel_count;
        }

        public void setChannel_count(int channel_count) {
            this.channel_count = channel_count;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getService_ceil() {
            return service_ceil;
        }

        public void setService_ceil(int service_ceil) {
            this.service_ceil = service_ceil;
        }

        public int getService_cycle() {
            return service_cycle;
        }

        public void setService_cycle(int service_cycle) {
            this.service_cycle = service_cycle;
        }

        public int getService_length() {
            return service_length;
        }

        public void setService_length(int service_length) {
            this.service_length = service_length;
        }

        public int getType_kind() {
            return type_kind;
        }

        public void setType_kind(int type_kind) {
            this.type_kind = type_kind;
        }

        public List<CloudInfo> getCloud_list() {
            return cloud_list;
        }

        public void setCloud_list(List<CloudInfo> cloud_list) {
            this.cloud_list = cloud_list;
        }

        private int goods_id;
        private String goods_name;
        private int order_id;
        /**
         * service_ceil, service_cycle and service_length are bare ints with no unit recorded here,
         * and each reads 0 when unset.
         */
        private int service_ceil;
        private int service_cycle;
        private int service_length;
        private int type_kind;
        /**
         * Each CloudInfo extends BaseInfo, so every list element also carries its own errcode,
         * errmsg and other status fields beside cloud_id and channel.
         */
        private List<CloudInfo> cloud_list;
    }
    /**
     * Null until set, so getData().getCloud_list() throws NullPointerException if data was never
     * filled.
     */
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
