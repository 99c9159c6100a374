/*
 * Declares the chained setters for device ID, firmware, model and path on a settings log, plus
 * upload and its uploaded flag from Uploadable.
 */
package com.bravora.modulemain.x350.log;

import com.dalvafen.bussiness.log.Uploadable;

public interface X35DevSettingLogInterface extends Uploadable {

    X35DevSettingLogInterface devId(String devId);

    X35DevSettingLogInterface devFwVersion(String fwVersion);

    X35DevSettingLogInterface devModel(String model);

    @Override
    boolean isUploaded();

    X35DevSettingLogInterface path(String path);

    @Override
    boolean upload();

}
