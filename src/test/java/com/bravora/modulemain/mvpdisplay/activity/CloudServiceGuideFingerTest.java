package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cloud service page on first use: the guide's tip under the block it highlights, the guide gone
 * by a finger on that block, and the near-expiry banner's recharge word seen on its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudServiceGuideFingerTest {

    @Before
    public void signIn() throws Exception {
        SettingsCamera.start();
        SettingsCamera.signIn("guide@example.com", DeviceOptionBuilder::requestAll);
        HabitCache.setCloudServiceFirstTips(true);
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            View found = shown(((ViewGroup) view).getChildAt(k), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int[] drawn(View root, View part) {
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        int[] at = new int[2];
        part.getLocationInWindow(at);
        int[] pixels = new int[part.getWidth() * part.getHeight()];
        picture.getPixels(pixels, 0, part.getWidth(), at[0], at[1], part.getWidth(), part.getHeight());
        return pixels;
    }

    @Test
    public void theTipStandsUnderTheHighlightedBlockAndTheRechargeWordShowsOnItsCard() throws Exception {
        CloudPlaybackPresenterTest.takeTrial(SettingsCamera.UID);
        ActivityController<CloudServiceActivityV2> controller = Robolectric.buildActivity(CloudServiceActivityV2.class,
                SettingsCamera.intent(CloudServiceActivityV2.class)).setup();
        CloudServiceActivityV2 page = controller.get();
        View word = page.findViewById(R.id.past_expired_recharge_tv);
        TestCloud.await(word::isShown);
        TestCameras.idleFor(1000);
        View root = page.getWindow().getDecorView();
        View info = page.findViewById(R.id.info_layout);
        View tip = shown(root, R.id.tip_details_tv);
        int[] tipAt = new int[2];
        int[] infoAt = new int[2];
        tip.getLocationInWindow(tipAt);
        info.getLocationInWindow(infoAt);
        assertTrue("the tip is under the highlighted block", tipAt[1] >= infoAt[1] + info.getHeight());
        assertTrue("and in the window", tipAt[1] + tip.getHeight() <= root.getHeight());

        TestCameras.tap(info);
        assertTrue("a finger on the block removes the guide", shown(root, R.id.tip_details_tv) == null);
        int[] withWord = drawn(root, word);
        word.setVisibility(View.INVISIBLE);
        assertFalse("the recharge word is drawn over its card", java.util.Arrays.equals(withWord, drawn(root, word)));
        // Closed as a user leaves it, so a late answer of its requests finds no page to reach.
        controller.pause().stop().destroy();
    }
}
