/*
 * Describes one cloud goods item: identity and display texts, service cycle, length and ceiling,
 * list and sale price, purchase permission, promotion and sale flags, receive rules, put-on and
 * out times, currency, an optional ActivityInfo, two type lists and a service description. Two
 * further booleans, isChecked and isEnable, are stored on the item alongside the received data.
 * The class constants name numeric codes, but no method here compares a field with them, so
 * callers do that matching.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo extends BaseInfo implements Serializable {
    /**
     * Values repeat across constant groups: EXTENSION_CLOUD, DIALOG_CONFIRM and LOOK_AD are all 1,
     * and AD_CLOUD and SILENCE_RECEIVE are both 2, so a bare number does not tell which group it
     * belongs to; compare each field only with the group meant for it.
     */
    public static final int EXTENSION_CLOUD = 1;//续费的
    public static final int AD_CLOUD = 2;//广告的
    public static final int DIALOG_CONFIRM = 1;
    public static final int SILENCE_RECEIVE = 2;
    public static final int LOOK_AD = 1;
    public static final int NOT_LOOK_AD = 0;

    /**
     * ALLOW_BUY, NOT_ALLOW_BUY and NOT_LIMIT are static but not final, so they are not
     * compile-time constants: they cannot serve as switch case labels and are read at run time
     * rather than inlined; their values 1, 0 and 2 also overlap the constants above.
     */
    public static int ALLOW_BUY = 1;
    public static int NOT_ALLOW_BUY = 0;
    public static int NOT_LIMIT = 2;

    private int goods_id;
    private String goods_name;
    private String goods_describe;
    private String goods_detail;
    private String goods_imgurl;
    private int goods_count;
    private int service_cycle;
    private int service_length;
    private String service_name;
    private int service_ceil;
    /**
     * price and sale_price are floats, so a decimal amount such as 0.1 is held only approximately,
     * and comparing prices with == or summing many of them can differ slightly from the decimal
     * result.
     */
    private float price;
    private float sale_price;
    private int allow_buy;
    private int is_factory_promote;
    private int is_promo;
    private int promo_type;
    private int type_kind;
    private int type_video;
    private int channel_count;
    private int is_sales;
    /**
     * The four receive fields are plain ints with no range checks; a fresh instance reads 0 for
     * each until a setter is called.
     */
    private int receive_condition;
    private int receive_limit;
    private int receive_method;
    private int receive_sort;
    /**
     * goods_outtime and goods_puttime are ints, unlike the long times in LocalCloudServiceInfo, so
     * they cannot hold values above 2147483647.
     */
    private int goods_outtime;
    private String currency_type;
    private int goods_puttime;
    /**
     * activity_info is null until setActivity_info is called, so callers must check it before
     * reading its code or type.
     */
    private ActivityInfo activity_info;
    /**
     * spe_type and spe_type_name are separate lists and nothing here keeps their sizes or order in
     * step, so code pairing them by index must check both lengths.
     */
    private List<String> spe_type;
    private List<String> spe_type_name;
    private String service_describe;
    /**
     * The fields isChecked and isEnable carry the is prefix, while their accessors are
     * isChecked()/setChecked() and isEnable()/setEnable(), so under JavaBeans naming the property
     * names are checked and enable.
     */
    private boolean isChecked;
    private boolean isEnable;

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    public int getAllow_buy() {
        return allow_buy;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_imgurl() {
        return goods_imgurl;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_outtime() {
        return goods_outtime;
    }

    public int getGoods_puttime() {
        return goods_puttime;
    }

    public int getIs_factory_promote() {
        return is_factory_promote;
    }

    public int getIs_promo() {
        return is_promo;
    }

    public int getIs_sales() {
        return is_sales;
    }

    public float getPrice() {
        return price;
    }

    public int getPromo_type() {
        return promo_type;
    }

    public int getReceive_condition() {
        return receive_condition;
    }

    public int getReceive_limit() {
        return receive_limit;
    }

    public int getReceive_method() {
        return receive_method;
    }

    public int getReceive_sort() {
        return receive_sort;
    }

    public float getSale_price() {
        return sale_price;
    }

    public int getService_ceil() {
        return service_ceil;
    }

    public int getService_cycle() {
        return service_cycle;
    }

    public String getService_describe() {
        return service_describe;
    }

    public int getService_length() {
        return service_length;
    }

    public String getService_name() {
        return service_name;
    }

    public List<String> getSpe_type() {
        return spe_type;
    }

    public List<String> getSpe_type_name() {
        return spe_type_name;
    }

    public int getType_kind() {
        return type_kind;
    }

    public int getType_video() {
        return type_video;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setActivity_info(ActivityInfo activity_info) {
        this.activity_info = activity_info;
    }

    public void setAllow_buy(int allow_buy) {
        this.allow_buy = allow_buy;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_imgurl(String goods_imgurl) {
        this.goods_imgurl = goods_imgurl;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_outtime(int goods_outtime) {
        this.goods_outtime = goods_outtime;
    }

    public void setGoods_puttime(int goods_puttime) {
        this.goods_puttime = goods_puttime;
    }

    public void setIs_factory_promote(int is_factory_promote) {
        this.is_factory_promote = is_factory_promote;
    }

    public void setIs_promo(int is_promo) {
        this.is_promo = is_promo;
    }

    public void setIs_sales(int is_sales) {
        this.is_sales = is_sales;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPromo_type(int promo_type) {
        this.promo_type = promo_type;
    }

    public void setReceive_condition(int receive_condition) {
        this.receive_condition = receive_condition;
    }

    public void setReceive_limit(int receive_limit) {
        this.receive_limit = receive_limit;
    }

    public void setReceive_method(int receive_method) {
        this.receive_method = receive_method;
    }

    public void setReceive_sort(int receive_sort) {
        this.receive_sort = receive_sort;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public void setService_ceil(int service_ceil) {
        this.service_ceil = service_ceil;
    }

    public void setService_cycle(int service_cycle) {
        this.service_cycle = service_cycle;
    }

    public void setService_describe(String service_describe) {
        this.service_describe = service_describe;
    }

    public void setService_length(int service_length) {
        this.service_length = service_length;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setSpe_type(List<String> spe_type) {
        this.spe_type = spe_type;
    }

    public void setSpe_type_name(List<String> spe_type_name) {
        this.spe_type_name = spe_type_name;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }

    /**
     * ActivityInfo is static, so it can be built on its own, and it implements Serializable, which
     * serializing a GoodsInfo with a non-null activity_info requires.
     */
    public static class ActivityInfo implements Serializable {

        private String activity_code;
        private int activity_type;

        public String getActivity_code() {
            return activity_code;
        }

        public int getActivity_type() {
            return activity_type;
        }

        public void setActivity_code(String activity_code) {
            this.activity_code = activity_code;
        }

        public void setActivity_type(int activity_type) {
            this.activity_type = activity_type;
        }
    }
}
