package com.bravora.modulemain.x350.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Changing a camera's password from its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingModifyPwdDialogTest {

    private StandInCamera camera;
    private FragmentActivity host;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start("abc123");
        SettingsCamera.signIn("pwd@example.com", "abc123", DeviceOptionBuilder::requestDeviceInfo);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** Opens the dialog as the settings page does, types the three fields and confirms. */
    private void change(String current, String next, String again) {
        X35DevSettingModifyPwdDialog dialog = new X35DevSettingModifyPwdDialog();
        Bundle args = new Bundle();
        args.putString("uid_key", SettingsCamera.UID);
        args.putInt("channel", 0);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "X35DevSettingModifyPwdDialog");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getView().findViewById(R.id.jk);
        String[] texts = {current, next, again};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < texts.length; i++) {
            // Each row fills the list, so each is brought into view before typing.
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1600);
            List<EditText> fields = new ArrayList<>();
            collect(list.findViewHolderForAdapterPosition(i).itemView, fields);
            fields.get(0).setText(texts[i]);
        }
        dialog.getView().findViewById(R.id.f4).performClick();
    }

    private static void collect(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theNewPasswordGoesToTheCameraAndTheAccount() {
        change("abc123", "xyz789", "xyz789");
        TestCloud.await(() -> host.getString(ResourceIds.u).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("xyz789", camera.getOption("ModeSetting", "Password"));
        // The account's copy, as the device list reads it back from the cloud.
        assertEquals("xyz789", SettingsCamera.reloadDevices().getInfo().getDevice_password());
    }

    @Test
    public void aWrongCurrentPasswordSendsNothing() {
        change("abc124", "xyz789", "xyz789");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(host.getString(ResourceIds.d5), ShadowToast.getTextOfLatestToast());
        assertNull(camera.getOption("ModeSetting", "Password"));
    }
}
