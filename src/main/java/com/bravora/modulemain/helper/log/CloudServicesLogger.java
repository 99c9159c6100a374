/*
 * Declares the setters a caller uses to fill a per-channel cloud service status log before upload.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.Uploadable;

public interface CloudServicesLogger extends Uploadable {

    void setChannelCnt(int channelCnt);

    void setDeviceId(String deviceId);

    void setChangeStatus(int channel, int status);

    void setStatus(int channel, int status);

}
