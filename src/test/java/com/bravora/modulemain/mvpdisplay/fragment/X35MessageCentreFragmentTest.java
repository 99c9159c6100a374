package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.R;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message tab of the home screen: alarm messages first, the system messages on demand or
 * after a system push.
 */
@RunWith(RobolectricTestRunner.class)
public class X35MessageCentreFragmentTest {

    private static X35MessageCentreFragment show(Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        X35MessageCentreFragment fragment = new X35MessageCentreFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void opensOnTheAlarmMessagesAndSwitchesToTheSystemOnes() {
        X35MessageCentreFragment fragment = show(null);
        assertEquals(X35MessageCentreFragment.PAGE_ALERT, fragment.getCurrentPage());
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag(X35MessageCentreFragment.TAG_ALERT));

        fragment.showPage(X35MessageCentreFragment.PAGE_SYSTEM);
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag(X35MessageCentreFragment.TAG_SYSTEM).isVisible());
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag(X35MessageCentreFragment.TAG_ALERT).isHidden());
    }

    @Test
    public void aSystemPushOpensTheSystemMessages() {
        Bundle push = new Bundle();
        push.putBoolean("system_push_action", true);
        assertEquals(X35MessageCentreFragment.PAGE_SYSTEM, show(push).getCurrentPage());
    }

    @Test
    public void theSystemPageListsTheAccountsMessagesFromTheCloud() throws Exception {
        TestCloud.start();
        PreferenceStore.getInstance().setAccessToken(TestCloud.register("sys@example.com", "Pa55word9"));
        TestCloud.server.addSystemMessage("sys@example.com", "1", "Your plan", "Ends in 7 days", 1, "https://example.com/renew");
        TestCloud.server.addSystemMessage("else@example.com", "1", "Not mine", "Another account", 1, "https://example.com/x");
        TestCloud.server.addSystemMessage(null, "4", "Notice", "Service on Monday", 1, "https://example.com/notice");
        X35MessageCentreFragment fragment = show(null);
        fragment.showPage(X35MessageCentreFragment.PAGE_SYSTEM);
        RecyclerView list = fragment.getView().findViewById(R.id.md_x35_system_message_fragment_sysMsgRecyclerview);
        TestCloud.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        TestCloud.stop();
    }
}
