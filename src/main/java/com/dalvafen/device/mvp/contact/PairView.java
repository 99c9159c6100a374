/*
 * View contract told when pairing starts and given the outcome, with a nullable list of channel
 * names.
 */
package com.dalvafen.device.mvp.contact;

import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.MvpView;

import java.util.ArrayList;

public interface PairView extends MvpView {
    void showResult(boolean success, @Nullable ArrayList<String> channelNames);

    void onPairStart();
}
