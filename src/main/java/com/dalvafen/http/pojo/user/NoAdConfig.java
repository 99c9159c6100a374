/*
 * Holds an ad-free configuration: a new-user day count, three status switches as boxed integers, a
 * list of per-model rules and a list of integer customer entries. Three int constants, all equal
 * to 1, and two enums give names to the codes, with lookups from int to constant. Any boxed field
 * may be null, so comparing one with an int constant unboxes it and throws NullPointerException in
 * that case.
 */
package com.dalvafen.http.pojo.user;

import java.util.List;

public class NoAdConfig {

    public static final int NEW_USER_SKIP_ADV_ENABLE = 1;
    public static final int DEVICE_MODEL_ENABLE = 1;
    public static final int DEALER_ENABLE = 1;


    public enum DevAdvFreeType {
        ALWAYS(1),
        DAYS(2),
        PERIOD(3);
        private int type;

        DevAdvFreeType(int status) {
            this.type = status;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals
         * type; an unknown code such as 0 or 4 returns null, so check the result before switching
         * on it, since a switch on a null enum throws NullPointerException.
         */
        public static DevAdvFreeType get(int type) {
            for (DevAdvFreeType devBlackListSwitch : DevAdvFreeType.values()) {
                if (devBlackListSwitch.type == type) {
                    return devBlackListSwitch;
                }
            }
            return null;
        }
    }

    public enum DevBlackListSwitch {
        ENABLE(1),
        DISABLE(0);
        private int state;

        DevBlackListSwitch(int state) {
            this.state = state;
        }

        /**
         * Only 1 maps to ENABLE; every other value, including unknown ones such as 2 or -1, falls
         * through to DISABLE, so this lookup never returns null.
         */
        public static DevBlackListSwitch get(int state) {
            if (ENABLE.state == state) {
                return ENABLE;
            }
            return DISABLE;
        }
    }

    private Integer newUserDay;
    private Integer customerStatus;
    private Integer newUserStatus;
    private Integer deviceModelStatus;
    private List<DeviceModel> deviceModel;
    private List<Integer> customerList;

    /**
     * One per-model entry: a model name, a type code and day, startTime and endTime values, all
     * boxed and null until set.
     */
    public static class DeviceModel {

        private Integer day;
        private Integer startTime;
        private String model;
        private Integer type;
        private Integer endTime;

        public Integer getDay() {
            return day;
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public Integer getStartTime() {
            return startTime;
        }

        public void setStartTime(Integer startTime) {
            this.startTime = startTime;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getEndTime() {
            return endTime;
        }

        public void setEndTime(Integer endTime) {
            this.endTime = endTime;
        }
    }

    public Integer getNewUserDay() {
        return newUserDay;
    }

    public void setNewUserDay(Integer newUserDay) {
        this.newUserDay = newUserDay;
    }

    public Integer getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(Integer customerStatus) {
        this.customerStatus = customerStatus;
    }

    public Integer getNewUserStatus() {
        return newUserStatus;
    }

    public void setNewUserStatus(Integer newUserStatus) {
        this.newUserStatus = newUserStatus;
    }

    public Integer getDeviceModelStatus() {
        return deviceModelStatus;
    }

    public void setDeviceModelStatus(Integer deviceModelStatus) {
        this.deviceModelStatus = deviceModelStatus;
    }

    public List<DeviceModel> getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(List<DeviceModel> deviceModel) {
        this.deviceModel = deviceModel;
    }

    public List<Integer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Integer> customerList) {
        this.customerList = customerList;
    }
}
