/*
 * Keeps the saved access-point info for one device, read lazily from a JSON file under tmp/ whose
 * name is a hash of "AP" plus the user name and UID. isSelected loads the file on first use and
 * reports whether an SSID is known; getLabel returns that SSID or null, toggle drops the loaded
 * info and reloads it, and clear deletes the file.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;

import com.dalvafen.modulelist.absInterface.ItemSelection;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;

public class ApInfoCache implements ItemSelection {
    private ApInfo apInfo;
    private DeviceWrapper deviceWrapper;

    public ApInfoCache(DeviceWrapper wrapper){
        deviceWrapper = wrapper;
    }

    @Override
    public String getLabel() {
        return isSelected() ? apInfo.getSsid() : null;
    }

    @Override
    public void toggle() {
        apInfo = null;
        isSelected();
    }

    @Override
    public boolean isSelected() {
        // A missing or mismatched file still leaves an empty ApInfo here, so later calls return
        // false without reading the disk again until toggle.
        if(apInfo == null) {
            apInfo = new ApInfo();
            if(null != deviceWrapper) {
                String filename = "AP" + PreferenceStore.getInstance().getUserName() + deviceWrapper.getUID();
                String path = "tmp/" + EncryptionUtil.hash(filename.getBytes());
                File cache = new File(FileUtils.getPath(path));
                if (cache.exists()) {
                    String json = FileUtils.readText(cache.getAbsolutePath());
                    ApInfo conf = JsonUtils.getGson().fromJson(json, ApInfo.class);
                    // A file whose eseeid differs from this device's UID is ignored.
                    if (conf != null && deviceWrapper.getUID().equals(conf.getEseeid())) {
                        apInfo = conf;
                    }
                }
            }
        }
        return !TextUtils.isEmpty(apInfo.getSsid());
    }

    @Override
    public void clear() {
        if (isSelected()) {
            String filename = "AP" + PreferenceStore.getInstance().getUserName() + this.deviceWrapper.getUID();
            File cache = new File(FileUtils.getPath("tmp/" + EncryptionUtil.hash(filename.getBytes())));
            // Fields are blanked only when the delete succeeds, so a failed delete leaves the
            // entry selected.
            if (cache.exists() && cache.delete()) {
                this.apInfo.setEseeid("");
                this.apInfo.setSsid("");
                this.apInfo.setPwd("");
            }
        }
    }
}
