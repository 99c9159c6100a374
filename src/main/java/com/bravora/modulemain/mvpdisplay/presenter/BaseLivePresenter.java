package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

/**
 * Base of the presenters of the live call pages.
 */
public abstract class BaseLivePresenter<V extends PlaybackDisplayView> extends BaseDisplayPresenter<V> {
}
