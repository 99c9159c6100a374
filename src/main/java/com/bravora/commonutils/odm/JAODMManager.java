/*
 * Holds one shared instance that carries the parsed configuration objects, which ODMUtil.initODM
 * loads from JSON and stores through the setters, and which callers read back through the getters.
 * initManager creates that instance only on first use. The configuration must be loaded before any
 * getter is read: until then the getters return null, and mJAODMManager itself may still be null.
 * Setters only store the reference they are given, with no checks. getLineLogin searches the
 * general user settings for one third-party entry.
 */
package com.bravora.commonutils.odm;

import com.bravora.commonutils.odm.round2.JAAddDevice;
import com.bravora.commonutils.odm.round2.JACloudStore;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;

import java.util.List;

public class JAODMManager {

    /**
     * The shared instance. It stays null until initManager runs, and because it is public and not
     * final, any code can read or replace it.
     */
    public static JAODMManager mJAODMManager;
    private JAAddDeviceKinds jaAddDeviceKinds;
    private JABuildConfig jaBuildConfig;
    private JAHelp jaHelp;
    private JAODMConfigInfo jaodmConfigInfo;

    private JAGeneral jaGeneral;
    private JAAddDevice jaAddDevice;
    private JACloudStore jaCloudStore;
    private JAPreviewPlayback jaPreviewPlayback;
    private JALoginRegisterForgot jaLoginRegisterForgot;
    private JAIndex jaIndex;
    private JAMe jaMe;
    private JADayLight jaDayLight;

    /**
     * Creates the instance only when none exists. Repeated calls therefore keep the same object
     * and every field already set on it.
     */
    public static void initManager(){
        if (mJAODMManager == null){
            mJAODMManager = new JAODMManager();
        }
    }

    public JAAddDeviceKinds getJaAddDeviceKinds() {
        return jaAddDeviceKinds;
    }

    public JABuildConfig getJaBuildConfig() {
        return jaBuildConfig;
    }

    public JAHelp getJaHelp() {
        return jaHelp;
    }

    public JAGeneral getJaGeneral() {
        return jaGeneral;
    }

    public JAAddDevice getJaAddDevice() {
        return jaAddDevice;
    }

    public JACloudStore getJaCloudStore() {
        return jaCloudStore;
    }

    public JAPreviewPlayback getJaPreviewPlayback() {
        return jaPreviewPlayback;
    }

    public JALoginRegisterForgot getJaLoginRegisterForgot() {
        return jaLoginRegisterForgot;
    }

    public JAIndex getJaIndex() {
        return jaIndex;
    }

    public JAMe getJaMe() {
        return jaMe;
    }

    public JAODMConfigInfo getJaodmConfigInfo() {
        return jaodmConfigInfo;
    }

    public JADayLight getJaDayLight() {
        return jaDayLight;
    }

    public void setJaAddDeviceKinds(JAAddDeviceKinds jaAddDeviceKinds) {
        this.jaAddDeviceKinds = jaAddDeviceKinds;
    }

    public void setJaBuildConfig(JABuildConfig jaBuildConfig) {
        this.jaBuildConfig = jaBuildConfig;
    }

    public void setJaHelp(JAHelp jaHelp) {
        this.jaHelp = jaHelp;
    }

    public void setJaodmConfigInfo(JAODMConfigInfo jaodmConfigInfo) {
        this.jaodmConfigInfo = jaodmConfigInfo;
    }

    public void setJaGeneral(JAGeneral jaGeneral) {
        this.jaGeneral = jaGeneral;
    }

    public void setJaAddDevice(JAAddDevice jaAddDevice) {
        this.jaAddDevice = jaAddDevice;
    }

    public void setJaCloudStore(JACloudStore jaCloudStore) {
        this.jaCloudStore = jaCloudStore;
    }

    public void setJaPreviewPlayback(JAPreviewPlayback jaPreviewPlayback) {
        this.jaPreviewPlayback = jaPreviewPlayback;
    }

    public void setJaLoginRegisterForgot(JALoginRegisterForgot jaLoginRegisterForgot) {
        this.jaLoginRegisterForgot = jaLoginRegisterForgot;
    }

    public void setJaIndex(JAIndex jaIndex) {
        this.jaIndex = jaIndex;
    }

    public void setJaMe(JAMe jaMe) {
        this.jaMe = jaMe;
    }

    public void setJaDayLight(JADayLight jaDayLight) {
        this.jaDayLight = jaDayLight;
    }

    /**
     * Reads the general settings of the shared instance, not of this receiver, and returns the
     * first third-party entry whose type equals 3. Example: entries with types 1, 3, 3 return the
     * second entry. A null or empty list, or no entry of type 3, gives null.
     */
    public JAGeneral.UserSettingsBean.ThirdpartyBean getLineLogin(){
        try {
            // Goes through getJaGeneral, then getUserSettings, then getThirdparty. A null at
            // either of the first two steps raises NullPointerException, which the catch below
            // does not handle.
            List<JAGeneral.UserSettingsBean.ThirdpartyBean> thirdpartyBeans = mJAODMManager.getJaGeneral().getUserSettings().getThirdparty();
            if (thirdpartyBeans != null && !thirdpartyBeans.isEmpty()) {
                for (JAGeneral.UserSettingsBean.ThirdpartyBean item : thirdpartyBeans) {
                    if (item.getType() == 3) {
                        return item;
                    }
                }
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return null;
    }
}
