package com.bravora.commonutils.mvpbase;

import android.app.Application;
import android.widget.Toast;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The shared MVP screen: presenters added in the setup hooks are attached and released with the
 * screen, and the loading dialog and toasts it offers its presenters show and go.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    public static class Screen extends X35BaseDisplayActivity {
        final CountingPresenter presenter = new CountingPresenter();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
            addPresenter(presenter);
        }

        @Override
        protected void init() {
        }
    }

    static class CountingPresenter extends BasePresenter<MvpView> {
        int attached;
        int destroyed;

        @Override
        protected void onAttached() {
            attached++;
        }

        @Override
        public void onDestroy() {
            destroyed++;
        }
    }

    @Before
    public void startTheApp() {
        // As MyApplication does at start: storage, this module, then the app's activity list
        // the screens join.
        Application app = RuntimeEnvironment.getApplication();
        UserCache.init(app);
        HabitCache.init(app);
        CommonModule.init(app);
        AppManager.init(app);
    }

    @Test
    public void presentersFollowTheScreenAndLoadingAndToastsShow() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        CountingPresenter presenter = screen.presenter;

        assertEquals(1, presenter.attached);
        assertSame(screen, presenter.getView());
        assertSame(screen, presenter.getContext());

        screen.showLoading();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.hideLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.showToastShort("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        controller.destroy();
        assertEquals(1, presenter.destroyed);
        assertNull(presenter.getView());
    }

    @Test
    public void aToastFromAWorkerThreadIsPostedToTheMainThread() throws InterruptedException {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Thread worker = new Thread(() -> screen.showToastText("from worker", true));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
