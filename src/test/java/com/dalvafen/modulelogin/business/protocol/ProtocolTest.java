package com.dalvafen.modulelogin.business.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Reading the user agreement and the privacy policy from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void agreementLinkOpensTheProtocolPageWhichLoadsItsAddress() {
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, new Intent()).setup().get();
        ProtocolUtils.openUserAgreement(login);

        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), opened.getComponent().getClassName());
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, opened).setup().get();

        assertEquals(opened.getStringExtra("protocol_title"), ((TextView) page.findViewById(R.id.d0)).getText().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.N0)).getLastLoadedUrl();
        assertTrue(loaded.startsWith(opened.getStringExtra("protocol_url") + "?app_bundle="));
    }

    @Test
    public void anAddressThatIsNotAWebPageIsNotLoaded() {
        Intent intent = new Intent().putExtra("protocol_title", "t").putExtra("protocol_url", "file:///etc/hosts");
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();

        assertNull(shadowOf((WebView) page.findViewById(R.id.N0)).getLastLoadedUrl());
    }
}
