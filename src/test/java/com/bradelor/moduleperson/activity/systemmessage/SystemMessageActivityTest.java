package com.bradelor.moduleperson.activity.systemmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * System messages: without a network the offline page and "load again" show; once the network is
 * back, loading again leaves the offline page.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PersonCloud.startApp();
    }

    @Test
    public void offlineShowsTheOfflinePageUntilLoadedAgainOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.x7).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(active);
        PersonCloud.click(activity.findViewById(R.id.s6));
        assertEquals(View.GONE, activity.findViewById(R.id.x7).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.o7).getVisibility());
    }
}
