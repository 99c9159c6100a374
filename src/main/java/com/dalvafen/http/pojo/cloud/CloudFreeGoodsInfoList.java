/*
 * Describes a free goods listing response: ack and msg plus a static nested DataBean that holds a
 * goods count, per-device CloudFreeGoodsDeviceInfo entries and a GoodsInfo list, all on top of
 * BaseInfo's status fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudFreeGoodsInfoList extends BaseInfo {

    private String ack;
    private String msg;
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

    public static class DataBean {

        /**
         * goods_count is set separately, and nothing here ties it to goods_list's size, so the two
         * can differ.
         */
        private int goods_count;
        /**
         * Each entry reports one device's allow_receive, receive_times and allowed promo types;
         * the list is null until set.
         */
        private List<CloudFreeGoodsDeviceInfo> device_list;
        private List<GoodsInfo> goods_list;

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public List<CloudFreeGoodsDeviceInfo> getDevice_list() {
            return device_list;
        }

        public void setDevice_list(List<CloudFreeGoodsDeviceInfo> device_list) {
            this.device_list = device_list;
        }

        public List<GoodsInfo> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsInfo> goods_list) {
            this.goods_list = goods_list;
        }
    }
}
