/*
 * Concrete AddDeviceBaseLogger that stores add type, device id and config result as log keys under
 * source AddDevice, and adds nothing at generation time.
 */
package com.dalvafen.device.log.collector;

public class AddDeviceLogger extends AddDeviceBaseLogger {

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public void setAddType(int addType) {
        put("AddType", addType);
    }

    @Override
    public int getType() {
        Object type = get("AddType");
        // Returns -1 if setAddType was never called. The cast relies on the value being the
        // Integer stored by setAddType.
        return type == null ? -1 : (Integer) type;
    }

    @Override
    public void setDeviceId(String deviceId) {
        put("DeviceID", deviceId);
    }

    @Override
    public void setConfigResult(Object result) {
        put("ConfigResult ", result);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public String getSource() {
        return "AddDevice";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
