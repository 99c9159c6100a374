package com.dalvafen.http.bucket.bean;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Reply holding a storage token for file uploads.
 */
public class IOTStsTokenInfo extends BaseInfo {
    private IOTStsToken data;

    public IOTStsToken getData() {
        return data;
    }

    public void setData(IOTStsToken data) {
        this.data = data;
    }
}
