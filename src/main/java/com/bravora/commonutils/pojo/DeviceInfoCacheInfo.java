/*
 * Wraps a list of per-device display settings, DeviceDisplayBean, each carrying a connect key,
 * esee id, password and channel along with layout, audio, PTZ, scene and aspect settings. The
 * outer class only holds the list, which stays null until setDeviceDisplay is called. Inside the
 * bean, displayAspect is the one derived value: the setter turns a float ratio into an int, and
 * the getter turns it back, so a round trip can lose precision.
 */
package com.bravora.commonutils.pojo;

import java.util.List;

public class DeviceInfoCacheInfo {

    private List<DeviceDisplayBean> deviceDisplay;

    public List<DeviceDisplayBean> getDeviceDisplay() {
        return deviceDisplay;
    }

    public void setDeviceDisplay(List<DeviceDisplayBean> deviceDisplay) {
        this.deviceDisplay = deviceDisplay;
    }

    /**
     * Has no constructor of its own, so every field starts at its declared default: -1 for
     * displayMode and scene, and 0, false or null for the rest.
     */
    public static class DeviceDisplayBean {

        /**
         * These type constants are not referenced anywhere in this class; deviceType and its
         * setter accept any int.
         */
        public static final int DEVICE_TYPE_DOUBLE_LIGHT = 1;
        public static final int DEVICE_TYPE_LIGHT = 2;
        public static final int DEVICE_TYPE_BLUETOOTH =3;

        private String deviceConnectKey;
        private String devicePassword;
        /**
         * Starts at -1 rather than 0, so an unset mode differs from an explicit 0; scene below
         * does the same.
         */
        private int displayMode = -1;
        private int channel;
        private int spanMode;
        private int setupMode;
        private boolean autoCruise;
        private boolean isSupportPtzSpeed;
        private boolean isSupportPtz;
        private List<Integer> definition;
        private boolean enableAudio;
        private boolean isPanorama;
        private int scene = -1;
        private int displayAspectMode;
        // aspect ratio stored as hundredths
        private int displayAspect;

        private String deviceEseeId;
        private boolean isCloseDevice;

        private int deviceType;

        public int getChannel() {
            return channel;
        }


        public List<Integer> getDefinition() {
            return definition;
        }

        public String getDeviceConnectKey() {
            return deviceConnectKey;
        }

        public String getDeviceEseeId() {
            return deviceEseeId;
        }

        public String getDevicePassword() {
            return devicePassword;
        }

        public int getDeviceType() {
            return deviceType;
        }

        /**
         * Divides the stored hundredths by 100 in float arithmetic. The 1.0f factor keeps the int
         * from being divided as an integer, which would drop the fraction, for example turning 177
         * into 1 instead of 1.77.
         */
        public float getDisplayAspect() {
            return displayAspect * 1.0f / 100;
        }

        public int getDisplayAspectMode() {
            return displayAspectMode;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public int getScene() {
            return scene;
        }

        public int getSetupMode() {
            return setupMode;
        }

        public int getSpanMode() {
            return spanMode;
        }

        public boolean isAutoCruise() {
            return autoCruise;
        }

        public boolean isCloseDevice() {
            return isCloseDevice;
        }

        public boolean isEnableAudio() {
            return enableAudio;
        }

        public boolean isPanorama() {
            return isPanorama;
        }

        public boolean isSupportPtz() {
            return isSupportPtz;
        }

        public boolean isSupportPtzSpeed() {
            return isSupportPtzSpeed;
        }

        public void setAutoCruise(boolean autoCruise) {
            this.autoCruise = autoCruise;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }


        public void setCloseDevice(boolean closeDevice) {
            isCloseDevice = closeDevice;
        }

        public void setDefinition(List<Integer> definition) {
            this.definition = definition;
        }

        public void setDeviceConnectKey(String deviceConnectKey) {
            this.deviceConnectKey = deviceConnectKey;
        }

        public void setDeviceEseeId(String deviceEseeId) {
            this.deviceEseeId = deviceEseeId;
        }

        public void setDevicePassword(String devicePassword) {
            this.devicePassword = devicePassword;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * A NaN ratio is stored as 0. Other values are multiplied by 100 and truncated toward
         * zero, so 1.7777 becomes 177 and reads back as 1.77, while -1.235 becomes -123. Results
         * beyond the int range, infinity included, clamp to Integer.MAX_VALUE or MIN_VALUE.
         */
        public void setDisplayAspect(float displayAspect) {
            if (Float.isNaN(displayAspect)) {
                this.displayAspect = 0;
            } else {
                this.displayAspect = (int) (displayAspect * 100);
            }
        }

        public void setDisplayAspectMode(int displayAspectMode) {
            this.displayAspectMode = displayAspectMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }

        public void setEnableAudio(boolean enableAudio) {
            this.enableAudio = enableAudio;
        }

        public void setPanorama(boolean panorama) {
            isPanorama = panorama;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setSetupMode(int setupMode) {
            this.setupMode = setupMode;
        }

        public void setSpanMode(int spanMode) {
            this.spanMode = spanMode;
        }

        public void setSupportPtz(boolean supportPtz) {
            isSupportPtz = supportPtz;
        }

        public void setSupportPtzSpeed(boolean supportPtzSpeed) {
            isSupportPtzSpeed = supportPtzSpeed;
        }
    }
}
