package com.chenenyu.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvafen.modulelogin.business.protocol.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * The agreement link opens the protocol page with its title and address (LoginJumpUtil), here
     * with flags and a request code as other callers set them.
     */
    @Test
    public void routeStartsTheScreenItsTableNamesWithExtrasFlagsAndRequestCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("protocol_url", "about:blank");

        IRouter request = Router.build("com.dalvafen.modulelogin.business.protocol.ProtocolActivity");
        request.with("protocol_title", "Terms");
        request.with(bundle);
        request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        request.requestCode(7);
        request.go(host);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ProtocolActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Terms", started.intent.getStringExtra("protocol_title"));
        assertEquals("about:blank", started.intent.getStringExtra("protocol_url"));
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
