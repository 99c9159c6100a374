package com.bradelor.moduleperson.activity.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bradelor.moduleperson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The knowledge page the help screen hands over to: it opens the page it is given, as the browser
 * it is told to be.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomKnowledgeActivityTest {

    @Test
    public void opensTheGivenPageWithTheGivenBrowserName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomKnowledgeActivity.class)
                .putExtra("custom_knowledge_web_url", "http://localhost/knowledge")
                .putExtra("bundle_user_agent_string", "TestBrowser/1.0");

        CustomKnowledgeActivity activity = Robolectric.buildActivity(CustomKnowledgeActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("http://localhost/knowledge", shadowOf(web).getLastLoadedUrl());
        assertEquals("TestBrowser/1.0", web.getSettings().getUserAgentString());
    }
}
