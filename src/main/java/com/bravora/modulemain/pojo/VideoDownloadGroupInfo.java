package com.bravora.modulemain.pojo;

import java.util.List;

/**
 * Recordings of one time group in the download list, with the group's time label.
 */
public class VideoDownloadGroupInfo {

    private String groupTime;

    private List<RecordItemInfoV3> listInfo;

    public VideoDownloadGroupInfo(String groupTime, List<RecordItemInfoV3> listInfo) {
        this.groupTime = groupTime;
        this.listInfo = listInfo;
    }

    public String getGroupTime() {
        return groupTime;
    }

    public List<RecordItemInfoV3> getListInfo() {
        return listInfo;
    }
}
