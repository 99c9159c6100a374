package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Choosing how to add: the entry lists the ways the app's configuration allows and a tap opens the
 * chosen way with its type. A device type with a guide page opens the guide (AddDeviceHintActivity for
 * NVR / ID types), whose "next" opens the type's add screen with the same type; without a type the
 * guide closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseHowToAddTest {

    @Before
    public void setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theEntryOpensTheChosenWayWithItsType() {
        // what MyApplication sets up before any screen: the ODM configuration and the app manager
        Application app = RuntimeEnvironment.getApplication();
        CommonModule.init(app);
        HabitCache.init(app);
        AppManager.init(app);
        AddDeviceTypeActivity entry = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        RecyclerView ways = entry.findViewById(R.id.recyclerView);

        ways.getChildAt(0).performClick();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(AddIDDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceType.ID, ((DeviceTypeInfo) next.getSerializableExtra("INTENT_DEVICE_TYPE")).getType());
    }

    @Test
    public void theGuideLeadsToTheAddScreenOfTheType() {
        DeviceTypeInfo type = new DeviceTypeInfo(DeviceType.ID, 0, 0, 0, Collections.emptyList(),
                Collections.emptyList(), 0, Collections.emptyList());
        type.setTargetClass(AddIDDeviceActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceHintActivity.class)
                .putExtra("INTENT_DEVICE_TYPE", type);
        AddDeviceHintActivity guide = Robolectric.buildActivity(AddDeviceHintActivity.class, intent).setup().get();

        guide.findViewById(R.id.tv_device_step_primary).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(AddIDDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceType.ID, ((DeviceTypeInfo) next.getSerializableExtra("INTENT_DEVICE_TYPE")).getType());
    }

    @Test
    public void withoutATypeTheGuideCloses() {
        AddDeviceHintActivity guide = Robolectric.buildActivity(AddDeviceHintActivity.class).setup().get();

        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
