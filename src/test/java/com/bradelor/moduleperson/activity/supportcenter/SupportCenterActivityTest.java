package com.bradelor.moduleperson.activity.supportcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Getting help: from a device's settings the online service opens the feedback page with the
 * device and the problem; from the "me" page the support centre offers the help pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportCenterActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PersonCloud.startApp();
    }

    @Test
    public void theOnlineServiceOfADeviceOpensFeedbackWithTheDeviceAndProblem() {
        Intent intent = SupportCenterActivity.createSendIntent(app, "ESEE-42", "当前设备离线", true);
        SupportCenterActivity activity = Robolectric.buildActivity(SupportCenterActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpAndFeedBackActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("feedback", false));
        assertEquals("ESEE-42", next.getStringExtra("eseeID"));
        assertEquals("当前设备离线", ((TextView) activity.findViewById(R.id.support_center_message_tv)).getText().toString());

        // the feedback page itself opens on that intent, and asks the help centre about that device
        HelpAndFeedBackActivity feedback = Robolectric.buildActivity(HelpAndFeedBackActivity.class, next).setup().get();
        assertFalse(feedback.isFinishing());
        WebView page = feedback.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&eseeid=ESEE-42&"));
    }

    @Test
    public void fromTheMePageNothingOpensUntilAHelpEntryIsChosen() {
        SupportCenterActivity activity = Robolectric.buildActivity(SupportCenterActivity.class,
                new Intent(app, SupportCenterActivity.class)).setup().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.support_center_device_tv).getVisibility());

        PersonCloud.click(activity.findViewById(R.id.support_center_help_ll));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpAndFeedBackActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("feedback", true));
    }

    @Test
    public void theHelpPagesPhotoPopupNamesItsRowsAndItsFirstOpensTheCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class,
                new Intent(app, HelpAndFeedBackActivity.class)).setup().get();
        // the help page's web form asks for a picture
        WebView page = help.findViewById(R.id.webView);
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> { }, null);

        View rows = shadowOf(app).getLatestPopupWindow().getContentView();
        assertFalse(((TextView) rows.findViewById(R.id.first_item_tv)).getText().toString().isEmpty());
        PersonCloud.click(rows.findViewById(R.id.first_item_tv));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(help).getNextStartedActivity().getAction());
    }
}
