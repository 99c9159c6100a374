package com.chenenyu.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    /** The system-message list opens an announcement with these extras (X35SystemMessageFragment). */
    @Test
    public void routeStartsTheScreenItsTableNamesWithExtrasFlagsAndRequestCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("message_content", "maintenance tonight");

        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity");
        request.with("from", 12);
        request.with(bundle);
        request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        request.requestCode(7);
        request.go(host);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AnnouncementMessageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12, started.intent.getIntExtra("from", 0));
        assertEquals("maintenance tonight", started.intent.getStringExtra("message_content"));
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, started.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals(7, started.requestCode);
    }

    /** The device list's scene entry names a route that no table holds: nothing starts. */
    @Test
    public void routeThatNoTableHoldsStartsNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();

        Router.build("com.dalvafen.moduletuya.activity.SceneListActivity").go(list);

        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
