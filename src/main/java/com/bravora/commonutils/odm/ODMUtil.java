/*
 * Loads JSON configuration from the assets. initODM reads fourteen asset files as text, parses
 * eleven of them with the shared Gson instance into typed objects, and stores each object in the
 * JAODMManager instance. It then logs whether the first four objects came out non-null. The
 * CloudStore, LteStore and HelpAndFeedBack texts are not parsed here: they stay in static string
 * fields and are handed out as raw text by the getters at the end. Those getters return null until
 * initODM has run.
 */
package com.bravora.commonutils.odm;

import android.content.Context;
import android.util.Log;

import com.bravora.commonutils.odm.round2.JAAddDevice;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;

public class ODMUtil {
    private static final String TAG = "ODMUtil";

    /**
     * These are paths handed to FileUtils.readAssetAsString. The first four sit at the top level,
     * the ODM2_ ones under odm/, and JADayLight at the top level.
     */
    public static final String ODM_JAAddDeviceKinds = "JAAddDeviceKinds.json";
    public static final String ODM_JABuildConfig = "JABuildConfig.json";
    public static final String ODM_JAHelp = "JAHelp.json";
    public static final String ODM_JAODMConfigInfo = "JAODMConfigInfo.json";

    public static final String ODM2_JAGeneral = "odm/General.json";
    public static final String ODM2_JAAddDevice = "odm/AddDevice.json";
    public static final String ODM2_JACloudStore = "odm/CloudStore.json";
    public static final String ODM2_JAPreviewPlayback = "odm/PreviewPlayback.json";
    public static final String ODM2_JALoginRegisterForgot = "odm/LoginRegisterForgot.json";
    public static final String ODM2_JAIndex = "odm/index.json";
    public static final String ODM2_JAMe = "odm/me.json";
    public static final String ODM2_JALteStore = "odm/LteStore.json";
    public static final String ODM2_JAHelpAndFeedBack = "odm/HelpAndFeedBack.json";
    /**
     * This constant shares its name with the JADayLight class. In initODM, JADayLight.class is a
     * class literal, so it still resolves to the type, not to this string.
     */
    public static final String JADayLight = "JADayLight.json";
    /**
     * Raw JSON kept as text. It is set by initODM and is null before that runs.
     */
    private static String jaCloudStoreStr;
    private static String jaLteStoreStr;
    private static String jaHelpAndFeedBacktr;

    /**
     * Reads every file first, then makes sure the manager exists and fills it. A second call
     * therefore replaces each stored object with a fresh parse on the same instance.
     */
    public static void initODM(Context context) {
        String ODMJAAddDeviceKinds = FileUtils.readAssetAsString(context, ODM_JAAddDeviceKinds);
        String ODMJABuildConfig = FileUtils.readAssetAsString(context, ODM_JABuildConfig);
        String ODMJAHelp = FileUtils.readAssetAsString(context, ODM_JAHelp);
        String ODMJAODMConfigInfo = FileUtils.readAssetAsString(context, ODM_JAODMConfigInfo);

        String ODM2JAGeneral = FileUtils.readAssetAsString(context, ODM2_JAGeneral);
        String ODM2JAAddDevice = FileUtils.readAssetAsString(context, ODM2_JAAddDevice);
        String ODM2JAIndex = FileUtils.readAssetAsString(context, ODM2_JAIndex);
        String ODM2JALoginRegisterForgot = FileUtils.readAssetAsString(context, ODM2_JALoginRegisterForgot);
        String ODM2JAMe = FileUtils.readAssetAsString(context, ODM2_JAMe);
        String ODM2JAPreviewPlayback = FileUtils.readAssetAsString(context, ODM2_JAPreviewPlayback);
        jaCloudStoreStr = FileUtils.readAssetAsString(context, ODM2_JACloudStore);
        jaLteStoreStr = FileUtils.readAssetAsString(context, ODM2_JALteStore);
        jaHelpAndFeedBacktr = FileUtils.readAssetAsString(context, ODM2_JAHelpAndFeedBack);
        String jaDayLightStr = FileUtils.readAssetAsString(context, JADayLight);

        // The manager must exist before the setters below, since they all go through the static
        // field. initManager leaves an existing instance in place.
        JAODMManager.initManager();
        // Gson returns null for a null input string, and the setter then stores that null.
        // Malformed JSON makes Gson throw, which stops initODM part-way with the earlier setters
        // already applied.
        JAODMManager.mJAODMManager.setJaAddDeviceKinds(JsonUtils.getGson().fromJson(ODMJAAddDeviceKinds, JAAddDeviceKinds.class));
        JAODMManager.mJAODMManager.setJaBuildConfig(JsonUtils.getGson().fromJson(ODMJABuildConfig, JABuildConfig.class));
        JAODMManager.mJAODMManager.setJaHelp(JsonUtils.getGson().fromJson(ODMJAHelp, JAHelp.class));
        JAODMManager.mJAODMManager.setJaodmConfigInfo(JsonUtils.getGson().fromJson(ODMJAODMConfigInfo, JAODMConfigInfo.class));

        JAODMManager.mJAODMManager.setJaAddDevice(JsonUtils.getGson().fromJson(ODM2JAAddDevice, JAAddDevice.class));
        JAODMManager.mJAODMManager.setJaGeneral(JsonUtils.getGson().fromJson(ODM2JAGeneral, JAGeneral.class));
        JAODMManager.mJAODMManager.setJaIndex(JsonUtils.getGson().fromJson(ODM2JAIndex, JAIndex.class));
        JAODMManager.mJAODMManager.setJaLoginRegisterForgot(JsonUtils.getGson().fromJson(ODM2JALoginRegisterForgot, JALoginRegisterForgot.class));
        JAODMManager.mJAODMManager.setJaMe(JsonUtils.getGson().fromJson(ODM2JAMe, JAMe.class));
        JAODMManager.mJAODMManager.setJaPreviewPlayback(JsonUtils.getGson().fromJson(ODM2JAPreviewPlayback, JAPreviewPlayback.class));
        JAODMManager.mJAODMManager.setJaDayLight(JsonUtils.getGson().fromJson(jaDayLightStr, JADayLight.class));

        // Runs after every setter, so it sees the final stored values.
        checkInfoFull();
    }

    /**
     * Checks only the first four parsed objects; the other seven are not checked. Both success and
     * failure are logged at error level, so both appear in an error-filtered log.
     */
    private static void checkInfoFull() {
        if (JAODMManager.mJAODMManager.getJaAddDeviceKinds() != null) {
            Log.e(TAG, "checkInfoFull: " + "ODM_JAAddDeviceKinds  init success!!");
        } else {
            Log.e(TAG, "checkInfoFull: " + "ODM_JAAddDeviceKinds  init fail!!");
        }

        if (JAODMManager.mJAODMManager.getJaBuildConfig() != null) {
            Log.e(TAG, "checkInfoFull: " + "ODM_JABuildConfig  init success!!");
        } else {
            Log.e(TAG, "checkInfoFull: " + "ODM_JABuildConfig  init fail!!");
        }

        if (JAODMManager.mJAODMManager.getJaHelp() != null) {
            Log.e(TAG, "checkInfoFull: " + "ODM_JAHelp  init success!!");
        } else {
            Log.e(TAG, "checkInfoFull: " + "ODM_JAHelp  init fail!!");
        }

        if (JAODMManager.mJAODMManager.getJaodmConfigInfo() != null) {
            Log.e(TAG, "checkInfoFull: " + "ODM_JAODMConfigInfo  init success!!");
        } else {
            Log.e(TAG, "checkInfoFull: " + "ODM_JAODMConfigInfo  init fail!!");
        }
    }

    /**
     * Returns the CloudStore text exactly as read from the asset, or null before initODM runs.
     */
    public static String getJaCloudStoreStr() {
        return jaCloudStoreStr;
    }

    public static String getJaLteStoreStr() {
        return jaLteStoreStr;
    }

    public static String getJaHelpAndFeedBack() {
        return jaHelpAndFeedBacktr;
    }
}
