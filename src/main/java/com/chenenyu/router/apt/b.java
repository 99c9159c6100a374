/*
 * Registers routes for device screens by filling a caller-supplied map from route strings to
 * classes. Its one method puts each pair with Map.put and returns nothing, so whoever owns the map
 * decides its type, ordering and thread safety. A lookup finds a class only with the exact route
 * string written here. Class a in the same package has the same method with an empty body, so both
 * can be run on one map and a adds nothing.
 */
package com.chenenyu.router.apt;

import com.dalvafen.device.activity.CloudPromotionActivity;
import com.dalvafen.device.activity.CloudSimAgainFailActivity;
import com.dalvafen.device.activity.CloudSimCardHelpActivity;
import com.dalvafen.device.activity.CloudSimPowerOnActivity;
import com.dalvafen.device.activity.CloudSimSwitchSimActivity;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.ConnectWifiActivityV4;
import com.dalvafen.device.activity.DeviceCodeActivity;
import com.dalvafen.device.activity.DeviceNotFoundActivity;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.SelectWifiActivity;
import com.dalvafen.device.activity.SelectWifiForQrPairActivity;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.SelectWifiV2Activity;
import com.dalvafen.device.activity.X35AddMultiNetFailedActivity;
import com.dalvafen.device.activity.X35ConfigAPNActivity;
import com.dalvafen.device.activity.X35Connect4GDeviceActivity;
import com.dalvafen.device.activity.X35ConnectDeviceAPGuidedActivity;
import com.dalvafen.device.activity.X35ConnectSpecialMonoDevActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35DevTamperAlarmActivity;
import com.dalvafen.device.activity.X35DeviceNameActivity;
import com.dalvafen.device.activity.X35SelectConnectActivity;
import com.dalvafen.device.activity.common.Add4GDeviceFailedActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivityV2;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.activity.common.DeviceHotSpotsActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivity;
import com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity;
import com.dalvafen.device.activity.guide.X35GuideChargeActivity;
import com.dalvafen.device.activity.guide.X35GuideLampStatusActivity;
import com.dalvafen.device.activity.guide.X35GuidePIRInfraredEffectiveActivity;
import com.dalvafen.device.activity.guide.X35GuidePlacementActivity;
import com.dalvafen.device.activity.guide.X35GuideStoreInstallCheckActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV2Activity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIPDeviceActivity;
import com.dalvafen.device.activity.server.AddIPDeviceV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.server.GroupNameInputActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationMatchActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationPreviewActivity;

import java.util.Map;

/**
 * Holds no fields, so one instance can fill any number of maps, and calling it again on the same
 * map just puts the same pairs again.
 */
public class b {
    /**
     * The map must be non-null and modifiable: a null map throws NullPointerException at the first
     * put, and an unmodifiable one throws UnsupportedOperationException there, so nothing is
     * added. Entries with other keys stay, and any entry with a matching key is replaced.
     */
    public void a(Map<String, Class<?>> map) {
        // Keys are compared with String.equals, so a lookup must match case and every dot exactly;
        // a string differing by one letter or a trailing space gets null from a plain get.
        map.put("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity", AddQrPairDeviceSuccessActivity.class);
        map.put("com.dalvafen.device.activity.guide.X35GuidePIRInfraredEffective", X35GuidePIRInfraredEffectiveActivity.class);
        // Class literals load the classes but do not run their static initializers; that waits
        // until something initializes the class, for example by creating an instance.
        map.put("com.dalvafen.device.activity.X35DevPowerOnActivity", X35DevPowerOnActivity.class);
        map.put("com.dalvafen.device.activity.smartscan.SmartScanActivity", SmartScanActivity.class);
        map.put("com.dalvafen.device.activity.SelectWifiActivity", SelectWifiActivity.class);
        map.put("com.dalvafen.device.activity.scan.CodeScanV5Activity", CodeScanV5Activity.class);
        // Pairs go in in the listed order, but that order shows only if the map keeps insertion
        // order, as LinkedHashMap does; a HashMap iterates by hash instead.
        map.put("com.dalvafen.device.mvp.activity.X35BaseStationMatchActivity", X35BaseStationMatchActivity.class);
        map.put("com.dalvafen.device.activity.CloudSimPowerOnActivity", CloudSimPowerOnActivity.class);
        map.put("com.dalvafen.device.activity.X35DeviceNameActivity", X35DeviceNameActivity.class);
        map.put("com.dalvafen.device.activity.common.AddDeviceTypeActivityV2", AddDeviceTypeActivityV2.class);
        map.put("com.dalvafen.device.activity.PreViewDeviceVideoActivity", PreViewDeviceVideoActivity.class);
        map.put("com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity", ConnectQrPairDeviceActivity.class);
        map.put("com.dalvafen.device.activity.SearchGuidedActivity", SearchGuidedActivity.class);
        // Moving or renaming a class changes its literal at compile time, but the route string is
        // plain text and stays as written, so both must be edited together for lookups by the new
        // name to work.
        map.put("com.dalvafen.device.mvp.activity.X35BaseStationPreviewActivity", X35BaseStationPreviewActivity.class);
        map.put("com.dalvafen.device.activity.X35SelectConnectActivity", X35SelectConnectActivity.class);
        map.put("com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity", ConfirmScanDeviceV4Activity.class);
        map.put("com.dalvafen.device.activity.SelectWifiV2Activity", SelectWifiV2Activity.class);
        map.put("com.dalvafen.device.activity.server.AddIPDeviceV3Activity", AddIPDeviceV3Activity.class);
        map.put("com.dalvafen.device.activity.guide.X35GuideChargeActivity", X35GuideChargeActivity.class);
        map.put("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity", AddDeviceTypeFengKangActivity.class);
        map.put("com.dalvafen.device.activity.common.DeviceHotSpotsActivity", DeviceHotSpotsActivity.class);
        // Each numbered code-scan screen has its own key, so a caller picks a version by string,
        // and a version not listed here gets null from a plain get.
        map.put("com.dalvafen.device.activity.scan.CodeScanV4Activity", CodeScanV4Activity.class);
        map.put("com.dalvafen.device.activity.scan.CodeScanV3Activity", CodeScanV3Activity.class);
        map.put("com.dalvafen.device.activity.X35ConfigAPNActivity", X35ConfigAPNActivity.class);
        map.put("com.dalvafen.device.activity.server.AddIPDeviceActivity", AddIPDeviceActivity.class);
        map.put("com.dalvafen.device.activity.DeviceCodeActivity", DeviceCodeActivity.class);
        map.put("com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity", ConnectQrPairDeviceODMActivity.class);
        map.put("com.dalvafen.device.activity.guide.X35GuideStoreInstallCheckActivity", X35GuideStoreInstallCheckActivity.class);
        map.put("com.dalvafen.device.activity.CloudSimCardHelpActivity", CloudSimCardHelpActivity.class);
        map.put("com.dalvafen.device.activity.X35DevTamperAlarmActivity", X35DevTamperAlarmActivity.class);
        map.put("com.dalvafen.device.activity.common.Add4GDeviceFailedActivity", Add4GDeviceFailedActivity.class);
        map.put("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity", AboutSmartLinkActivity.class);
        map.put("com.dalvafen.device.activity.guide.X35GuidePlacementActivity", X35GuidePlacementActivity.class);
        map.put("com.dalvafen.device.activity.ConnectWifiActivityV2", ConnectWifiActivityV2.class);
        map.put("com.dalvafen.device.activity.SelectWifiForQrPairActivity", SelectWifiForQrPairActivity.class);
        map.put("com.dalvafen.device.activity.DeviceNotFoundActivity", DeviceNotFoundActivity.class);
        map.put("com.dalvafen.device.activity.X35AddMultiNetFailedActivity", X35AddMultiNetFailedActivity.class);
        map.put("com.dalvafen.device.activity.server.AddIDDeviceActivity", AddIDDeviceActivity.class);
        map.put("com.dalvafen.device.activity.scan.CodeScanActivity", CodeScanActivity.class);
        map.put("com.dalvafen.device.activity.CloudSimAgainFailActivity", CloudSimAgainFailActivity.class);
        // Adding a screen takes one put here plus its import, and the key must be new, since a
        // second put with the same key silently replaces the earlier class.
        map.put("com.dalvafen.device.activity.CloudSimSwitchSimActivity", CloudSimSwitchSimActivity.class);
        map.put("com.dalvafen.device.activity.server.GroupNameInputActivity", GroupNameInputActivity.class);
        map.put("com.dalvafen.device.activity.server.AddIDDeviceV3Activity", AddIDDeviceV3Activity.class);
        map.put("com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity", AddDeviceSuccessV3Activity.class);
        map.put("com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity", AddCommonDeviceV4Activity.class);
        map.put("com.dalvafen.device.activity.CloudPromotionActivity", CloudPromotionActivity.class);
        map.put("com.dalvafen.device.activity.common.AddDeviceTypeActivity", AddDeviceTypeActivity.class);
        map.put("com.dalvafen.device.activity.SelectWifiSetActivity", SelectWifiSetActivity.class);
        map.put("com.dalvafen.device.activity.scan.CodeScanV2Activity", CodeScanV2Activity.class);
        map.put("com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity", AddDeviceSuccessV2Activity.class);
        map.put("com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity", X35GuideAddBaseStationActivity.class);
        map.put("com.dalvafen.device.activity.guide.X35GuideLampStatusActivity", X35GuideLampStatusActivity.class);
        map.put("com.dalvafen.device.activity.X35ConnectDeviceAPGuidedActivity", X35ConnectDeviceAPGuidedActivity.class);
        map.put("com.dalvafen.device.activity.X35Connect4GDeviceActivity", X35Connect4GDeviceActivity.class);
        map.put("com.dalvafen.device.activity.ResetQrPairDeviceActivity", ResetQrPairDeviceActivity.class);
        // The route string uses the connect package path, while the class is imported from the
        // activity package.
        // The route string uses the connect package path, while the class is imported from the
        // activity package.
        map.put("com.dalvafen.device.activity.connect.X35ConnectSpecialMonoDevActivity", X35ConnectSpecialMonoDevActivity.class);
        // Each value is a class literal checked at compile time, so a missing class fails the
        // build, not the lookup.
        map.put("com.dalvafen.device.activity.discover.AddLanDeviceActivity", AddLanDeviceActivity.class);
        map.put("com.dalvafen.device.activity.common.GroupChannelSelectActivity", GroupChannelSelectActivity.class);
        // Last pair; the method ends once all pairs are in and does not check what the map now
        // holds.
        map.put("com.dalvafen.device.activity.ConnectWifiActivityV4", ConnectWifiActivityV4.class);
    }
}
