/*
 * Wraps a list of per-entry trial records, each holding an eseeid, a trial status and a single
 * flag; the outer class only stores and returns that list.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudTrialStatusInfo extends BaseInfo {

    List<TrialList> list;

    public List<TrialList> getList() {
        return list;
    }

    public void setList(List<TrialList> list) {
        this.list = list;
    }

    /**
     * TrialList is a non-static inner class, so creating one with new needs an enclosing
     * CloudTrialStatusInfo instance, and each entry keeps a reference to that instance.
     */
    public class TrialList {
        String eseeid;
        int trial_status;
        boolean is_single;

        public String getEseeid() {
            return eseeid;
        }

        public int getTrial_status() {
            return trial_status;
        }

        public boolean isIs_single() {
            return is_single;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public void setIs_single(boolean is_single) {
            this.is_single = is_single;
        }

        public void setTrial_status(int trial_status) {
            this.trial_status = trial_status;
        }
    }
}
