package com.dalvafen.http.pojo.cloud;

/**
 * One cloud package on sale.
 */
public class LvGoodInfo {
    private int goods_id;
    private String goods_name;
    private String goods_describe;
    private String goods_detail;
    private String icon_url;
    private int channel_count;
    private String product_name;
    private String product_describe;
    private int product_ceil;
    private int product_kind;
    private int product_cycle;
    private int product_length;
    private int video_type;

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

    public String getGoods_describe() {
        return goods_describe;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_describe() {
        return product_describe;
    }

    public int getProduct_ceil() {
        return product_ceil;
    }

    public int getProduct_kind() {
        return product_kind;
    }

    public int getProduct_cycle() {
        return product_cycle;
    }

    public void setProduct_cycle(int product_cycle) {
        this.product_cycle = product_cycle;
    }

    public int getProduct_length() {
        return product_length;
    }

    public int getVideo_type() {
        return video_type;
    }

}
