/*
 * Wraps, on top of BaseInfo, a list of per-device upgrade results. Each result is a ListBean
 * pairing an eseeid with a status held as a string.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class DeviceNvrFixInfo extends BaseInfo {

    /**
     * Null until it is set or decoded; toString then prints list=null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Relies on List.toString, which calls each element's toString. A one-entry list therefore
        // prints as list=[ListBean{eseeid='X', status='1'}].
        return "DeviceNvrFixInfo{" +
                "list=" + list +
                '}';
    }

    public static class ListBean {
        private String eseeid;
        /**
         * 0-超时或失败 2-已升级到最新版本 1-正在升级中
         */
        private String status;

        public String getEseeid() {
            return eseeid;
        }

        /**
         * Returns the status as text. A check for completion must compare with the string "2", not
         * the int 2.
         */
        public String getStatus() {
            return status;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "eseeid='" + eseeid + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
