package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wired add's success page, as ConnectWireDeviceActivity opens it: its title, prompt and key have texts. */
@RunWith(RobolectricTestRunner.class)
public class WiredAddSuccessPageTest {

    @Test
    public void theSuccessPageShowsItsTexts() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("JA55500085");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceSuccessActivity.class)
                .putExtra("INTENT_SETUP_INFO", info);
        AddDeviceSuccessActivity page = Robolectric.buildActivity(AddDeviceSuccessActivity.class, intent).setup().get();

        assertEquals("ADD_SUCCESS_TITLE", ((TextView) page.findViewById(R.id.tv_title_common)).getText().toString());
        assertEquals("ADD_PROMPT_MESSAGE", ((TextView) page.findViewById(R.id.tv_prompt_msg_device_add_success)).getText().toString());
        assertEquals("SUCCESS_BUTTON", ((TextView) page.findViewById(R.id.tv_success_device_add_success)).getText().toString());
    }
}
