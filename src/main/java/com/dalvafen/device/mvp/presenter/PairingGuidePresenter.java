/*
 * Supplies a pairing guide screen from the cached add-device guide, looked up under
 * DeviceGuideCache's current key. Each getter reads the second pairing instruction, at index 1,
 * and returns its image, title or content split into lines. The presenter keeps no state and does
 * nothing on attach. A missing guide section or fewer than two instructions gives null from the
 * string getters and an empty array from getChannelNames.
 */
package com.dalvafen.device.mvp.presenter;

import com.bravora.commonutils.mvpbase.MvpView;
import androidx.annotation.Nullable;

import com.dalvafen.device.mvp.contact.DevicePresenter;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.bravora.commonutils.mvpbase.BasePresenter;

import java.util.List;

/**
 * Reads the second instruction of the same guide list whose first instruction LivePlayPresenter
 * reads.
 */
public class PairingGuidePresenter extends BasePresenter<MvpView> implements DevicePresenter {

    /**
     * Nothing to set up, since every getter reads the cache on demand.
     */
    @Override
    protected void onAttached() {

    }

    @Nullable
    @Override
    public String getDeviceId() {
        String currentKey = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(currentKey);
        if (guideInfo != null && guideInfo.getData() != null && guideInfo.getData().getProduct_networking_guide() != null
          && guideInfo.getData().getProduct_networking_guide().getNetworking_guide() != null) {
            List<AddDeviceGuideInfo.Instruction> instructions = guideInfo.getData().getProduct_networking_guide().getNetworking_guide().getDevice_pairing_instruction();
            // size() > 1 already implies non-empty; a list with a single instruction yields null
            // here.
            if (instructions != null && !instructions.isEmpty() && instructions.size() > 1) {
                return instructions.get(1).getImg();
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getDeviceSn() {
        String currentKey = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(currentKey);
        if (guideInfo != null && guideInfo.getData() != null && guideInfo.getData().getProduct_networking_guide() != null
          && guideInfo.getData().getProduct_networking_guide().getNetworking_guide() != null) {
            List<AddDeviceGuideInfo.Instruction> instructions = guideInfo.getData().getProduct_networking_guide().getNetworking_guide().getDevice_pairing_instruction();
            if (instructions != null && !instructions.isEmpty() && instructions.size() > 1) {
                // Title of the second instruction, under the same checks as getDeviceId.
                return instructions.get(1).getTitle();
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String[] getChannelNames() {
        String currentKey = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(currentKey);
        if (guideInfo != null && guideInfo.getData() != null && guideInfo.getData().getProduct_networking_guide() != null
          && guideInfo.getData().getProduct_networking_guide().getNetworking_guide() != null) {
            List<AddDeviceGuideInfo.Instruction> instructions = guideInfo.getData().getProduct_networking_guide().getNetworking_guide().getDevice_pairing_instruction();
            if (instructions != null && !instructions.isEmpty() && instructions.size() > 1) {
                String content = instructions.get(1).getContent();
                if (content != null) {
                    // Newline split as in the preview screen: "Front\nBack" gives ["Front",
                    // "Back"], and a missing guide or content gives an empty array.
                    return content.split("\\n");
                }
            }
        }
        return new String[0];
    }
}
