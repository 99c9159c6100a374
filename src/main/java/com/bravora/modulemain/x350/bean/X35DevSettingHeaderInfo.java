/*
 * Holds the observable state behind a device settings header: name, image, status, model, ID,
 * version, edit and update flags, and the network-mode picker. Every setter stores its value and
 * then calls notifyPropertyChanged with the matching BR id, so views bound to the @Bindable
 * getters redraw; a field written without its setter would not refresh the view. The setters of
 * the three network-type flags keep those flags exclusive. The alias methods at the end only
 * forward to the core setters and getters, so several names can write the same field.
 */
package com.bravora.modulemain.x350.bean;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.library.baseAdapters.BR;

public class X35DevSettingHeaderInfo extends BaseObservable {

    private String deviceName;

    private String deviceImgUrl;

    private boolean showStatus;

    private String deviceStatusText;

    private String deviceStatusTitle;

    private boolean showDevModel;

    private String devModelText;

    private String deviceIDText;

    private String deviceBaseInfoText;

    private String deviceVersionText;

    private boolean canEdit;

    private boolean hasNewVersion;

    /**
     * The drawables are only held and handed to the binding; nothing here loads or checks them,
     * and null is stored as given.
     */
    private Drawable placeDrawable;

    private Drawable errorDrawable;

    private boolean showCheckBox;

    // 联网模式
    private boolean supportSwitchNetworkType;
    /**
     * At most one of networkTypeAuto, networkType4G and networkTypeWiFi is true while only their
     * setters write them. All three may be false, since clearing one never sets another.
     */
    private boolean networkTypeAuto;
    private String networkTypeAutoTag;
    private boolean networkType4G;
    private String networkType4GTag;
    private boolean networkTypeWiFi;
    private String networkTypeWifiTag;
    /**
     * It is typed CharSequence rather than String, so styled text can be bound as well as plain
     * text.
     */
    private CharSequence networkRemind;

    @Bindable
    public CharSequence getNetworkRemind() {
        return networkRemind;
    }

    public void setNetworkRemind(CharSequence networkRemind) {
        this.networkRemind = networkRemind;
        notifyPropertyChanged(BR.networkRemind);
    }

    @Bindable
    public String getNetworkTypeWifiTag() {
        return networkTypeWifiTag;
    }

    public void setNetworkTypeWifiTag(String networkTypeWifiTag) {
        this.networkTypeWifiTag = networkTypeWifiTag;
        notifyPropertyChanged(BR.networkTypeWifiTag);
    }

    @Bindable
    public String getNetworkType4GTag() {
        return networkType4GTag;
    }

    public void setNetworkType4GTag(String networkType4GTag) {
        this.networkType4GTag = networkType4GTag;
        notifyPropertyChanged(BR.networkType4GTag);
    }

    @Bindable
    public String getNetworkTypeAutoTag() {
        return networkTypeAutoTag;
    }

    @Bindable
    public boolean getSupportSwitchNetworkType() {
        return supportSwitchNetworkType;
    }

    @Bindable
    public boolean getNetworkType4G() {
        return networkType4G;
    }

    /**
     * Turning 4G on clears Auto and WiFi through their own setters, so each cleared flag also
     * notifies its view. Those calls pass false, which skips their clearing branch, so the chain
     * stops after one level: setNetworkType4G(true) leaves 4G true, Auto and WiFi false, and sends
     * three notifications.
     */
    public void setNetworkType4G(boolean networkType4G) {
        this.networkType4G = networkType4G;
        notifyPropertyChanged(BR.networkType4G);
        if (networkType4G) {
            setNetworkTypeAuto(false);
            setNetworkTypeWiFi(false);
        }
    }

    @Bindable
    public boolean getNetworkTypeAuto() {
        return networkTypeAuto;
    }

    /**
     * This is the same exclusion with Auto as the chosen flag; setNetworkTypeAuto(false) changes
     * only Auto and notifies once.
     */
    public void setNetworkTypeAuto(boolean networkTypeAuto) {
        this.networkTypeAuto = networkTypeAuto;
        notifyPropertyChanged(BR.networkTypeAuto);
        if (networkTypeAuto) {
            setNetworkType4G(false);
            setNetworkTypeWiFi(false);
        }
    }

    public void setNetworkTypeAutoTag(String networkTypeAutoTag) {
        this.networkTypeAutoTag = networkTypeAutoTag;
        notifyPropertyChanged(BR.networkTypeAutoTag);
    }


    @Bindable
    public boolean getNetworkTypeWiFi() {
        return networkTypeWiFi;
    }

    /**
     * This is the same exclusion with WiFi as the chosen flag; passing false touches no other
     * flag.
     */
    public void setNetworkTypeWiFi(boolean networkTypeWiFi) {
        this.networkTypeWiFi = networkTypeWiFi;
        notifyPropertyChanged(BR.networkTypeWiFi);
        if (networkTypeWiFi) {
            setNetworkTypeAuto(false);
            setNetworkType4G(false);
        }
    }

    public void setSupportSwitchNetworkType(boolean supportSwitchNetworkType) {
        this.supportSwitchNetworkType = supportSwitchNetworkType;
        notifyPropertyChanged(BR.supportSwitchNetworkType);
    }


    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyPropertyChanged(BR.showCheckBox);
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        notifyPropertyChanged(BR.showStatus);
    }

    public void setShowDevModel(boolean showDevModel) {
        this.showDevModel = showDevModel;
        notifyPropertyChanged(BR.showDevModel);
    }

    public void setDeviceStatusTitle(String deviceStatusTitle) {
        this.deviceStatusTitle = deviceStatusTitle;
        notifyPropertyChanged(BR.deviceStatusTitle);
    }

    public void setDevModelText(String devModelText) {
        this.devModelText = devModelText;
        notifyPropertyChanged(BR.devModelText);
    }

    public void setDeviceStatusText(String deviceStatusText) {
        this.deviceStatusText = deviceStatusText;
        notifyPropertyChanged(BR.deviceStatusText);
    }

    public void setDeviceVersionText(String deviceVersionText) {
        this.deviceVersionText = deviceVersionText;
        notifyPropertyChanged(BR.deviceVersionText);
    }

    public void setDeviceIDText(String deviceIDText) {
        this.deviceIDText = deviceIDText;
        notifyPropertyChanged(BR.deviceIDText);
    }

    public void setDeviceImgUrl(String deviceImgUrl) {
        this.deviceImgUrl = deviceImgUrl;
        notifyPropertyChanged(BR.deviceImgUrl);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        notifyPropertyChanged(BR.deviceName);
    }

    public void setDeviceBaseInfoText(String deviceBaseInfoText) {
        this.deviceBaseInfoText = deviceBaseInfoText;
        notifyPropertyChanged(BR.deviceBaseInfoText);
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        notifyPropertyChanged(BR.canEdit);
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
        notifyPropertyChanged(BR.hasNewVersion);
    }

    public void setPlaceDrawable(Drawable placeDrawable) {
        this.placeDrawable = placeDrawable;
        notifyPropertyChanged(BR.placeDrawable);
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        notifyPropertyChanged(BR.errorDrawable);
    }

    @Bindable
    public boolean getShowStatus() {
        return showStatus;
    }

    @Bindable
    public boolean getShowDevModel() {
        return showDevModel;
    }

    @Bindable
    public String getDeviceStatusTitle() {
        return deviceStatusTitle;
    }

    @Bindable
    public String getDevModelText() {
        return devModelText;
    }

    @Bindable
    public String getDeviceName() {
        return deviceName;
    }

    @Bindable
    public String getDeviceImgUrl() {
        return deviceImgUrl;
    }

    @Bindable
    public String getDeviceBaseInfoText() {
        return deviceBaseInfoText;
    }

    @Bindable
    public String getDeviceStatusText() {
        return deviceStatusText;
    }

    @Bindable
    public String getDeviceVersionText() {
        return deviceVersionText;
    }

    @Bindable
    public String getDeviceIDText() {
        return deviceIDText;
    }

    @Bindable
    public boolean getCanEdit() {
        return canEdit;
    }

    @Bindable
    public boolean getHasNewVersion() {
        return hasNewVersion;
    }

    @Bindable
    public Drawable getPlaceDrawable() {
        return placeDrawable;
    }

    @Bindable
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    @Bindable
    public boolean getShowCheckBox() {
        return showCheckBox;
    }

    // The settings view models of one camera and of a dual-lens camera set the header under
    // these names; each is the property above it stands for.

    public void setNickname(String nickname) {
        setDeviceName(nickname);
    }

    public String getNickname() {
        return getDeviceName();
    }

    public void setUidText(String text) {
        setDeviceIDText(text);
    }

    public void setVersionText(String text) {
        setDeviceVersionText(text);
    }

    public void setStatusText(String text) {
        setDeviceStatusText(text);
    }

    /**
     * This shares deviceStatusText with setStatusText and setDeviceStatusText, so whichever of
     * them runs last decides the status text shown.
     */
    public void setSimText(String text) {
        setDeviceStatusText(text);
    }

    public void setHasNewFirmware(boolean hasNewFirmware) {
        setHasNewVersion(hasNewFirmware);
    }

    public boolean hasNewFirmware() {
        return getHasNewVersion();
    }

    public void setEditable(boolean editable) {
        setCanEdit(editable);
    }

    /**
     * This also writes canEdit, so calling it changes what isOwnerDevice reports as well as the
     * edit flag.
     */
    public void setThumbEditable(boolean editable) {
        setCanEdit(editable);
    }

    /**
     * Only the owner may edit the device, so the edit flag tells the owner from a share.
     */
    public boolean isOwnerDevice() {
        return getCanEdit();
    }

    public void setSideImageUrl(String url) {
        setDeviceImgUrl(url);
    }

    public void setThumbnail(Drawable drawable) {
        setPlaceDrawable(drawable);
    }

    /**
     * setThumbnail and setThumb both write placeDrawable, and setBackground and setCover below
     * both write errorDrawable.
     */
    public void setThumb(Drawable drawable) {
        setPlaceDrawable(drawable);
    }

    public void setBackground(Drawable drawable) {
        setErrorDrawable(drawable);
    }

    public void setCover(Drawable drawable) {
        setErrorDrawable(drawable);
    }

    public void setShowBatteryIcon(boolean show) {
        setShowCheckBox(show);
    }

    /**
     * setShowBatteryIcon and this method share the showCheckBox flag, so the later call wins.
     */
    public void setShowSimTip(boolean show) {
        setShowCheckBox(show);
    }

    /**
     * The checked setters go through the network-type setters, so checking one mode also unchecks
     * the other two.
     */
    public void setWifiChecked(boolean checked) {
        setNetworkTypeWiFi(checked);
    }

    public void setGsmChecked(boolean checked) {
        setNetworkType4G(checked);
    }

    public void setAutoChecked(boolean checked) {
        setNetworkTypeAuto(checked);
    }

    /**
     * Each pair of mode-name and mode-text setters writes the same tag field, so either spelling
     * sets the label for that network type.
     */
    public void setWifiModeName(String name) {
        setNetworkTypeWifiTag(name);
    }

    public void setWifiModeText(String name) {
        setNetworkTypeWifiTag(name);
    }

    public void setGsmModeName(String name) {
        setNetworkType4GTag(name);
    }

    public void setGsmModeText(String name) {
        setNetworkType4GTag(name);
    }

    public void setAutoModeName(String name) {
        setNetworkTypeAutoTag(name);
    }

    public void setAutoModeText(String name) {
        setNetworkTypeAutoTag(name);
    }

    /**
     * setNetworkHint and setNetworkTip both replace networkRemind.
     */
    public void setNetworkHint(CharSequence hint) {
        setNetworkRemind(hint);
    }

    public void setNetworkTip(CharSequence tip) {
        setNetworkRemind(tip);
    }

    /**
     * Both visibility setters and both visibility getters write or read supportSwitchNetworkType.
     */
    public void setNetworkModeVisible(boolean visible) {
        setSupportSwitchNetworkType(visible);
    }

    public void setNetworkSwitchVisible(boolean visible) {
        setSupportSwitchNetworkType(visible);
    }

    public boolean isNetworkModeVisible() {
        return getSupportSwitchNetworkType();
    }

    public boolean isNetworkSwitchVisible() {
        return getSupportSwitchNetworkType();
    }
}
