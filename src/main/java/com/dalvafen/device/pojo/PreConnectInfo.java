/*
 * Records the status codes seen during one connection attempt, with timing. The start time comes
 * from the constructor or setter. Each addStatus call appends a code and stamps the current clock
 * as the end time, so the elapsed time always runs from the start to the latest status.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreConnectInfo implements Serializable {
    private long startTime;
    private long endTime;
    private List<Integer> statusList;

    public PreConnectInfo(long startTime) {
        this.startTime = startTime;
    }

    public void addStatus(int status) {
        if (statusList == null) {
            statusList = new ArrayList<>();
        }
        endTime = System.currentTimeMillis();
        statusList.add(status);
    }

    /**
     * Returns the latest status, or -1 when none was added. Only addStatus creates the list, and
     * it always adds to it, so the list is never empty here.
     */
    public int getNewlyStatus() {
        if (statusList != null) {
            return statusList.get(statusList.size() - 1);
        }
        return -1;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns 0 until the first status arrives; for example, a start of 1000 and a status stamped
     * at 1250 gives 250.
     */
    public long getTimeSpend() {
        if (endTime == 0) {
            return 0L;
        }
        return endTime - startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Gives text such as "cost：250 -- status:3, 5, " with a separator after every code, or
        // "unknown" before any status.
        String cost = "cost" + "：";
        if (endTime == 0) {
            cost += "unknown";
        } else {
            cost += endTime - startTime;
            cost += " -- " + "status:";
            if (statusList != null) {
                for (int status : statusList) {
                    cost += status;
                    cost += ", ";
                }
            }
        }
        return cost;
    }
}
