package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * What the system-message page is told for a request.
 */
@RunWith(RobolectricTestRunner.class)
public class X35SystemMessagePresenterTest {

    private final List<Integer> answers = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private X35SystemMessagePresenter attached() {
        X35SystemMessagePresenter presenter = new X35SystemMessagePresenter();
        SystemMessageView view = new SystemMessageView() {
            @Override
            public void showSystemMessages(int type, int total, List<SystemMessageInfo.DataBean.ListBean> list,
                                           String pullMode, boolean hasMore) {
                answers.add(type);
            }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void showToastText(String text, boolean longToast) { }
            @Override public void showToastWithGravity(String text, boolean longToast, int gravity) { }
            @Override public void showToastRes(int resId, boolean longToast) { }
            @Override public void showToastResShort(int resId) { }
            @Override public void showToastShort(String text) { }
        };
        presenter.attach(view, ApplicationProvider.getApplicationContext());
        return presenter;
    }

    @Test
    public void withoutNetworkTheNoNetworkPageIsShown() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        attached().sendMessage("[]", 0, 10, false, "pull");
        assertEquals(X35SystemMessagePresenter.RESULT_NO_NETWORK, (int) answers.get(0));
    }

    @Test
    public void aMessageOpensOnlyAKnownCamera() {
        X35SystemMessagePresenter presenter = attached();
        assertFalse(presenter.isValid(null));
        assertFalse(presenter.isValid("JA00000000"));
    }
}
