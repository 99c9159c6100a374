package com.bradelor.moduleperson.activity.systemmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.PreferenceStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * System messages: my personal pushes and the notices to everyone, as the cloud lists them; a
 * tapped message opens its page. Without a network the offline page and "load again" show.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        PersonCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        PersonCloud.stop();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PersonCloud.startApp();
    }

    private static String firstRow(SystemMessageActivity activity) {
        RecyclerView list = activity.findViewById(R.id.A9);
        return ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString();
    }

    @Test
    public void eachKindListsItsMessagesAndATappedOneOpensItsPage() throws Exception {
        PreferenceStore.getInstance().setAccessToken(PersonCloud.register("msg@example.com", "secret1"));
        PersonCloud.server.addSystemMessage("msg@example.com", "1", "Storage", "Card full", 1, "http://help.example/card");
        PersonCloud.server.addSystemMessage("else@example.com", "2", "Not mine", "For another account", 0, null);
        PersonCloud.server.addSystemMessage(null, "4", "Maintenance", "Sunday", 1, "http://help.example/notice");
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.A9);
        PersonCloud.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Storage\nCard full", firstRow(activity));

        PersonCloud.click(activity.findViewById(R.id.p7));
        PersonCloud.await(() -> firstRow(activity).startsWith("Maintenance"));
        assertEquals(1, list.getAdapter().getItemCount());

        PersonCloud.click(list.getLayoutManager().findViewByPosition(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        SystemMessageDetailActivity page = Robolectric.buildActivity(SystemMessageDetailActivity.class, detail).setup().get();
        assertEquals("http://help.example/notice", shadowOf((WebView) page.findViewById(R.id.Ba)).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheOfflinePageUntilLoadedAgainOnline() throws Exception {
        PreferenceStore.getInstance().setAccessToken(PersonCloud.register("quiet@example.com", "secret1"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.x7).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(active);
        PersonCloud.click(activity.findViewById(R.id.s6));
        PersonCloud.await(() -> activity.findViewById(R.id.o7).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.x7).getVisibility());
    }
}
