/*
 * Supplies a channel-name screen with data from serialized setup info passed in the arguments.
 * setArguments stores that info and asks a help-center helper whether online service is available
 * for the device id. A positive answer refreshes the view's channel names if the view is still
 * attached. getDeviceId reads from the guide cache rather than from the setup info.
 */
package com.dalvafen.device.mvp.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.device.mvp.contact.ChannelNameView;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.mvpbase.BasePresenter;

public class DeviceSetupPresenter extends BasePresenter<ChannelNameView> implements com.dalvafen.device.mvp.contact.ChannelNamePresenter {
    private DeviceSetupInfo setupInfo;

    @Override
    protected void onAttached() {
    }

    private void onHelpCenterResult(boolean supportsOnlineService) {
        if (supportsOnlineService && null != getView()) {
            getView().refreshChannelNames();
        }
    }
    @Override
    @Nullable
    public String getSelectedName() {
        // Returns the setup info's device id, or null before arguments are set or when none was
        // passed.
        return null != setupInfo ? setupInfo.getEseeId() : null;
    }
    @Override
    public void setArguments(@NonNull Bundle arguments) {
        setupInfo = (DeviceSetupInfo) arguments.getSerializable("setup_info");
        // The online-service check needs a context, so it is skipped when none is available.
        if (null != setupInfo && null != getContext()) {
            HelpCenterUtils.getInstance().checkOnlineKf(getContext(), setupInfo.getEseeId(), supportsOnlineService -> onHelpCenterResult(supportsOnlineService));
        }
    }

    @Override
    @NonNull
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        if (null != setupInfo) {
            bundle.putString("uid_key", setupInfo.getEseeId());
            bundle.putSerializable("setup_info", this.setupInfo);
        }

        return bundle;
    }
    @Override
    @Nullable
    public String getDeviceId() {
        // Returns the side image URL of the product in the current guide entry, or null when there
        // is no entry or no product info.
        String setupKey = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(setupKey);
        if (guideInfo == null) {
            return null;
        }
        if (guideInfo.getProductInfo() == null) {
            return null;
        }
        return guideInfo.getProductInfo().getSideImgUrl();
    }
}
