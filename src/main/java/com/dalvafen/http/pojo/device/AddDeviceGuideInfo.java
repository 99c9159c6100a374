/*
 * Models the response of an add-device guide request: an ack string, a msg, a DataBean payload and
 * a product info object that is set only through its setter. DataBean holds a
 * Product_networking_guide and a list of Product_fun entries. The guide holds a Networking_guide,
 * whose five lists hold Instruction steps of image, title and content. Getters for nested objects
 * and lists return a new empty object or ArrayList when the field is null, so callers can chain
 * from the payload down to an instruction list without null checks. The outer getData has no such
 * default and can return null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceGuideInfo extends BaseInfo{
    private String ack;
    private DataBean data;
    private String msg;
    /**
     * Typed as DevProductInfo.DataBean; nothing in this class fills or reads it beyond its
     * accessors.
     */
    private DevProductInfo.DataBean productInfo;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DevProductInfo.DataBean getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(DevProductInfo.DataBean productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Payload of the response, reached only through getData, which may return null before any of
     * the defaults below apply.
     */
    public static class DataBean {
        Product_networking_guide product_networking_guide;
        List<Product_fun> product_fun;

        public List<Product_fun> getProduct_fun() {
            // On null this returns a fresh empty list on each call, so items added to it are lost.
            // A stored list is returned itself, so changes to it do show in the bean.
            return product_fun == null? new ArrayList<>() : product_fun;
        }

        public void setProduct_fun(List<Product_fun> product_fun) {
            this.product_fun = product_fun;
        }

        public Product_networking_guide getProduct_networking_guide() {
            // The default guide is not stored, so a setter called on it changes nothing in this
            // DataBean, and the next call makes another empty guide.
            if(product_networking_guide == null){
                return new Product_networking_guide();
            }
            return product_networking_guide;
        }

        public void setProduct_networking_guide(Product_networking_guide product_networking_guide) {
            this.product_networking_guide = product_networking_guide;
        }

    }

    /**
     * Fields have no access modifier, so code in the same package can read them directly and skip
     * the null defaults of the getters.
     */
    public static class Product_networking_guide {
        String networking_button;
        Networking_guide networking_guide;
        String networking_guide_img;
        String networking_desc;
        String product_model;
        String product_name;

        /**
         * The plain string getters of this class return null when the value is absent.
         */
        public String getNetworking_button() {
            return networking_button;
        }

        public void setNetworking_button(String networking_button) {
            this.networking_button = networking_button;
        }

        /**
         * Same rule as in DataBean: a missing guide yields a new empty Networking_guide that is
         * not kept.
         */
        public Networking_guide getNetworking_guide() {
            if(networking_guide == null){
                return new Networking_guide();
            }
            return networking_guide;
        }

        public void setNetworking_guide(Networking_guide networking_guide) {
            this.networking_guide = networking_guide;
        }

        public String getNetworking_guide_img() {
            return networking_guide_img;
        }

        public void setNetworking_guide_img(String networking_guide_img) {
            this.networking_guide_img = networking_guide_img;
        }

        public String getNetworking_desc() {
            return networking_desc;
        }

        public void setNetworking_desc(String networking_desc) {
            this.networking_desc = networking_desc;
        }

        public String getProduct_model() {
            return product_model;
        }

        public void setProduct_model(String product_model) {
            this.product_model = product_model;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

    }

    /**
     * Each of the five list getters returns the stored list or, when it is null, a new empty
     * ArrayList; for example, a guide whose device_charging_guide was never set gives a list of
     * size 0, not null.
     */
    public static class Networking_guide {
        List<Instruction> device_charging_guide;
        List<Instruction> device_pre_instruction;
        List<Instruction> device_placement_guide;
        List<Instruction> storage_pre_instruction;
        List<Instruction> device_pairing_instruction;

        /**
         * Returns the same list object on every call while the field is set, so a caller sorting
         * or clearing it changes the bean.
         */
        public List<Instruction> getDevice_charging_guide() {
            return device_charging_guide== null? new ArrayList<>(): device_charging_guide;
        }

        public void setDevice_charging_guide(List<Instruction> device_charging_guide) {
            this.device_charging_guide = device_charging_guide;
        }

        public List<Instruction> getDevice_pre_instruction() {
            return device_pre_instruction== null? new ArrayList<>(): device_pre_instruction;
        }

        public void setDevice_pre_instruction(List<Instruction> device_pre_instruction) {
            this.device_pre_instruction = device_pre_instruction;
        }

        public List<Instruction> getDevice_placement_guide() {
            return device_placement_guide== null? new ArrayList<>(): device_placement_guide;
        }

        public void setDevice_placement_guide(List<Instruction> device_placement_guide) {
            this.device_placement_guide = device_placement_guide;
        }

        public List<Instruction> getStorage_pre_instruction() {
            return storage_pre_instruction== null? new ArrayList<>(): storage_pre_instruction;
        }

        public void setStorage_pre_instruction(List<Instruction> storage_pre_instruction) {
            this.storage_pre_instruction = storage_pre_instruction;
        }

        public List<Instruction> getDevice_pairing_instruction() {
            return device_pairing_instruction== null? new ArrayList<>(): device_pairing_instruction;
        }

        public void setDevice_pairing_instruction(List<Instruction> device_pairing_instruction) {
            this.device_pairing_instruction = device_pairing_instruction;
        }

    }

    /**
     * Unlike the classes above, its getters pass null straight through.
     */
    public static class Instruction {
        String img;
        String title;
        String content;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * One function entry; the int fields read 0 when never set, so a 0 id or data_type cannot be
     * told apart from an absent one.
     */
    public static class Product_fun {
        String fun_name;
        String fun_flag;
        String fun_remark;
        int data_type;
        String default_value;
        String data_value;
        String func_often_value;
        int id;
        int trans_type;

        public String getFun_name() {
            return fun_name;
        }

        public void setFun_name(String fun_name) {
            this.fun_name = fun_name;
        }

        public String getFun_flag() {
            return fun_flag;
        }

        public void setFun_flag(String fun_flag) {
            this.fun_flag = fun_flag;
        }

        public String getFun_remark() {
            return fun_remark;
        }

        public void setFun_remark(String fun_remark) {
            this.fun_remark = fun_remark;
        }

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public String getDefault_value() {
            return default_value;
        }

        public void setDefault_value(String default_value) {
            this.default_value = default_value;
        }

        public String getData_value() {
            return data_value;
        }

        public void setData_value(String data_value) {
            this.data_value = data_value;
        }

        public String getFunc_often_value() {
            return func_often_value;
        }

        public void setFunc_often_value(String func_often_value) {
            this.func_often_value = func_often_value;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTrans_type() {
            return trans_type;
        }

        public void setTrans_type(int trans_type) {
            this.trans_type = trans_type;
        }

    }
}
