package com.bravora.modulemain.event;

import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.util.List;

/**
 * Posted on the bus when recordings are taken off the download queue.
 */
public class DownloadProcessRemoveEvent {

    public List<RecordItemInfoV3> removeList;

    public DownloadProcessRemoveEvent(List<RecordItemInfoV3> removeList) {
        this.removeList = removeList;
    }
}
