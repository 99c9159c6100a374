package com.bravora.commonutils.odm;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.odm.round2.JAGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * At start the app's configuration is read from its assets into JAODMManager, where the
 * application reads its bundle, push action names and settings defaults right after.
 */
@RunWith(RobolectricTestRunner.class)
public class ODMUtilTest {

    @Test
    public void startLoadsTheConfigurationTheApplicationReads() {
        Application app = RuntimeEnvironment.getApplication();
        CommonModule.init(app);

        JAODMManager manager = JAODMManager.mJAODMManager;
        assertEquals(app.getPackageName(), manager.getJaBuildConfig().getBuildConfig().getApplicationId());
        JAGeneral general = manager.getJaGeneral();
        assertEquals(app.getPackageName(), general.getBuildConfig().getApplicationId());
        assertEquals(app.getPackageName(), general.getAPPInfo().getAppBundle());
        assertNotNull(general.getUserSettings().getThirdparty());
        assertNotNull(general.getPersonSetting());
        assertNotNull(manager.getJaodmConfigInfo().getAppBundle());
        assertNotNull(manager.getJaAddDeviceKinds());
        assertNotNull(manager.getJaHelp());
        assertNotNull(manager.getJaMe());
        assertNotNull(ODMUtil.getJaCloudStoreStr());
    }

    @Test
    public void missingAssetsLeaveTheConfigurationEmptyWithoutFailing() throws Exception {
        AssetManager empty = AssetManager.class.getConstructor().newInstance();
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return empty;
            }
        };

        ODMUtil.initODM(noAssets);

        assertNull(JAODMManager.mJAODMManager.getJaBuildConfig());
        assertNull(JAODMManager.mJAODMManager.getJaGeneral());
        assertNull(ODMUtil.getJaCloudStoreStr());
    }
}
