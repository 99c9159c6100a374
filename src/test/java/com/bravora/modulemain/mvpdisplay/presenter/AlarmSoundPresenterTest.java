package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.mvpdisplay.contact.LiveSplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The siren of the live page's "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundPresenterTest {

    private static AlarmSoundPresenter attached() {
        AlarmSoundPresenter presenter = new AlarmSoundPresenter();
        LiveSplashView view = new LiveSplashView() {
            @Override public void showSplash() { }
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
    public void asksForConfirmationOnlyUntilItWasAnswered() {
        AlarmSoundPresenter presenter = attached();
        assertTrue(presenter.isAlarmEnabled());
        presenter.disableAlarm();
        assertFalse(presenter.isAlarmEnabled());
        // The answer is kept for the next visit too.
        assertFalse(attached().isAlarmEnabled());
    }

    @Test
    public void withoutACameraTheSirenDoesNotSound() {
        AlarmSoundPresenter presenter = attached();
        assertFalse(presenter.startSound());
        assertFalse(presenter.isSounding());
        presenter.stopSound();
        assertFalse(presenter.isSounding());
    }
}
