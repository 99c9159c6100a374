/*
 * Describes a bind or unbind result on top of BaseInfo's status fields. It holds two status codes,
 * a list of integers for unbinds that failed, and a list of UnBindSuccess records, each with a
 * cloud id and a start and end time. UnBindSuccess is a non-static inner class, so creating one
 * with new needs an enclosing CloudBindResultInfo.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudBindResultInfo extends BaseInfo {

    private int bind_status;
    private int unbind_status;
    /**
     * Both lists are null until set, so for callers an empty list and a missing one are different
     * states.
     */
    private List<Integer> unBindFail;
    private List<UnBindSuccess> unBindSuccess;

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getUnbind_status() {
        return unbind_status;
    }

    public void setUnbind_status(int unbind_status) {
        this.unbind_status = unbind_status;
    }

    public List<Integer> getUnBindFail() {
        return unBindFail;
    }

    public void setUnBindFail(List<Integer> unBindFail) {
        this.unBindFail = unBindFail;
    }

    public List<UnBindSuccess> getUnBindSuccess() {
        return unBindSuccess;
    }

    public void setUnBindSuccess(List<UnBindSuccess> unBindSuccess) {
        this.unBindSuccess = unBindSuccess;
    }

    /**
     * Its fields have no private modifier, so code in com.dalvafen.http.pojo.cloud can read them
     * directly as well as through the getters.
     */
    public class UnBindSuccess {
        long endtime;
        int cloud_id;
        /**
         * starttime and endtime are longs, and nothing checks their order.
         */
        long starttime;

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getCloud_id() {
            return cloud_id;
        }

        public void setCloud_id(int cloud_id) {
            this.cloud_id = cloud_id;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

    }
}
