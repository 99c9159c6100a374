/*
 * Holds one page of a device list as plain fields with getters and setters: the total count, page
 * id, page size and the entries, each a DataBean describing one device. Nothing is computed or
 * validated here, and any field that is never set stays null.
 */
package com.dalvafen.modulelist.pojo;

import java.util.List;

public class LvDeviceListInfo {

    /**
     * Boxed, so the value is null until set; unboxing it without a check would throw.
     */
    private Integer total;
    private Integer pageId;
    private Integer pageSize;
    /**
     * Entries of this page; null until set, and setData stores the given list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public Integer getPageId() {
        return pageId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotal() {
        return total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPageId(Integer pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Nulls print as null; data is printed through List.toString, which calls each DataBean's
     * toString in turn.
     */
    @Override
    public String toString() {
        return "LvDeviceListInfo{" +
                "total=" + total +
                ", pageId=" + pageId +
                ", pageSize=" + pageSize +
                ", data=" + data +
                '}';
    }

    /**
     * One device entry: text fields for identity, product, category, naming, network and node
     * details, plus boxed status, owned and isSubDevice values that stay null when unset.
     */
    public static class DataBean {

        private String identityId;
        private String iotId;
        private String deviceName;
        private String productKey;
        private String productName;
        private String productImage;
        private String productModel;
        private String categoryKey;
        private String categoryImage;
        private String panelPageRouterUrl;
        private String nickName;
        private String netType;
        private String thingType;
        private Integer status;
        private Integer owned;
        private String nodeType;
        private String identityAlias;
        /**
         * Boxed Boolean, so it has three states: true, false, or null when unset.
         */
        private Boolean isSubDevice;
        /**
         * Stored as text; no parsing or date handling is done here.
         */
        private String gmtModified;

        public String getCategoryImage() {
            return categoryImage;
        }

        public String getCategoryKey() {
            return categoryKey;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public String getIdentityAlias() {
            return identityAlias;
        }

        public String getIdentityId() {
            return identityId;
        }

        public String getIotId() {
            return iotId;
        }

        public String getNetType() {
            return netType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNodeType() {
            return nodeType;
        }

        public Integer getOwned() {
            return owned;
        }

        public String getPanelPageRouterUrl() {
            return panelPageRouterUrl;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductKey() {
            return productKey;
        }

        public String getProductModel() {
            return productModel;
        }

        public String getProductName() {
            return productName;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * The accessors for isSubDevice are named getSubDevice and setSubDevice, and the getter
         * returns the Boolean as stored, possibly null.
         */
        public Boolean getSubDevice() {
            return isSubDevice;
        }

        public String getThingType() {
            return thingType;
        }

        public void setCategoryImage(String categoryImage) {
            this.categoryImage = categoryImage;
        }

        public void setCategoryKey(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setIdentityAlias(String identityAlias) {
            this.identityAlias = identityAlias;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public void setOwned(Integer owned) {
            this.owned = owned;
        }

        public void setPanelPageRouterUrl(String panelPageRouterUrl) {
            this.panelPageRouterUrl = panelPageRouterUrl;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setSubDevice(Boolean subDevice) {
            isSubDevice = subDevice;
        }

        public void setThingType(String thingType) {
            this.thingType = thingType;
        }

        /**
         * String fields are wrapped in single quotes while numbers and booleans are not; an unset
         * nickName prints as nickName='null' and an unset status as status=null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "identityId='" + identityId + '\'' +
                    ", iotId='" + iotId + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", productKey='" + productKey + '\'' +
                    ", productName='" + productName + '\'' +
                    ", productImage='" + productImage + '\'' +
                    ", productModel='" + productModel + '\'' +
                    ", categoryKey='" + categoryKey + '\'' +
                    ", categoryImage='" + categoryImage + '\'' +
                    ", panelPageRouterUrl='" + panelPageRouterUrl + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", netType='" + netType + '\'' +
                    ", thingType='" + thingType + '\'' +
                    ", status=" + status +
                    ", owned=" + owned +
                    ", nodeType='" + nodeType + '\'' +
                    ", identityAlias='" + identityAlias + '\'' +
                    ", isSubDevice=" + isSubDevice +
                    ", gmtModified='" + gmtModified + '\'' +
                    '}';
        }
    }
}
