/*
 * View contract with one call asking the view to redisplay channel names.
 */
package com.dalvafen.device.mvp.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface ChannelNameView extends MvpView {

    void refreshChannelNames();
}
