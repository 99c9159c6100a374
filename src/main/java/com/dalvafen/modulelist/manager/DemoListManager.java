/*
 * Fetches the demo video list from the server and turns it into demo devices that can be looked up
 * by uid or by section. loadDemos starts fetchDemoList. A successful response goes to
 * parseDemoList, which records sections in server order and groups entries by device key into
 * channel-indexed SparseArrays. It then builds one DemoWrapper per group and hands them to
 * applyDevices. applyDevices replaces the device list and fires onDemoListLoaded(0, false), and
 * the failure path does the same with an emptied list. The query methods read the shared devices,
 * sectionMap and devicesByUid fields and return empty or null results until a response has been
 * parsed.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstanceBuilder;
import com.dalvafen.bussiness.device.common.TagHolder;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.VideoDemoListInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.pojo.wrapper.DemoWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.app.jagles.realDevice.RealDeviceChannel;
import com.app.jagles.realDevice.RealDevice;
import com.app.jagles.realDevice.RealDeviceImpl;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoListManager {
    private List<DeviceWrapper> devices = new ArrayList<>();
    /**
     * Null until the first successful parse. As a LinkedHashMap it keeps server order for
     * getSectionNames; a repeated section name keeps its first position but holds the later bean.
     */
    private Map<String, VideoDemoListInfo.DataBean> sectionMap;

    /**
     * Keyed by wrapper.getUID(): the eseeid for ddns_mode 0 devices and the URL hash for ddns_mode
     * 2 devices, the same keys getDemosForSection rebuilds.
     */
    private final HashMap<String, DeviceWrapper> devicesByUid = new HashMap<>();

    /**
     * Uses only the entry at the lowest channel key and builds a one-channel device with count 0.
     * The uid is the hash of the URL bytes so that getDemosForSection can compute the same key.
     */
    private DeviceWrapper buildSingleDemoDevice(SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> sparseArray) {
        VideoDemoListInfo.DataBean.SectionDataBean data =
                sparseArray.valueAt(0);
        DemosInfo demoInfo = new DemosInfo();
        demoInfo.setShareid(data.getShareid());
        demoInfo.setDesc(data.getDesc());
        demoInfo.setDdns_mode(data.getDdns_mode());
        demoInfo.setUrl(data.getUrl());
        demoInfo.setPlaycount(data.getPlaycount());
        demoInfo.setPraisecount(data.getPraisecount());
        demoInfo.setPreviewUrl(data.getPreview_url());
        RealDevice info = new RealDevice();
        info.uid = EncryptionUtil.hash(data.getUrl().getBytes());
        info.url = data.getUrl();

        TagHolder tagHolder = new TagHolder();
        tagHolder.count = 0;
        tagHolder.setTag(demoInfo);

        DeviceInstanceBuilder builder = new DeviceInstanceBuilder();
        builder.setDeviceInfo(info);
        builder.addChannel(new RealDeviceChannel(tagHolder));
        return new DemoWrapper(new RealDeviceImpl(builder));
    }

    /**
     * Channel count is the highest channel id plus one, so keys {0,2} give 3 channels and channel
     * 1 gets a null DemosInfo. When the first entry's demo_mode is 1, ch_count sets the count, and
     * every channel copies the entry at key 0 with channel id set to its index. For example,
     * ch_count 4 gives channels 0 to 3 from one entry, and all get null if there is no key 0.
     */
    private DeviceWrapper buildMultiChannelDevice(SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> sparseArray) {
        int maxChannelNum = 0;
        for (int i = 0; i < sparseArray.size(); i++) {
            maxChannelNum = Math.max(sparseArray.keyAt(i), maxChannelNum);
        }
        maxChannelNum += 1;
        VideoDemoListInfo.DataBean.SectionDataBean firstSectionData = sparseArray.valueAt(0);
        if (firstSectionData.getDemo_mode() == 1) {
            maxChannelNum = firstSectionData.getCh_count();
        }

        RealDevice info = new RealDevice();
        info.uid = firstSectionData.getEseeid();
        info.verifyCode = firstSectionData.getVerify();

        DeviceInstanceBuilder builder = new DeviceInstanceBuilder();
        builder.setDeviceInfo(info);

        List<DeviceController> controllers = new ArrayList<>();
        for (int i = 0; i < maxChannelNum; i++) {
            TagHolder tagHolder = new TagHolder();
            tagHolder.count = i;

            DemosInfo demoInfo = null;
            VideoDemoListInfo.DataBean.SectionDataBean data;
            if (firstSectionData.getDemo_mode() == 1) {
                data = sparseArray.get(0);
            } else {
                data = sparseArray.get(i);
            }

            if (data != null) {
                demoInfo = new DemosInfo();
                demoInfo.setShareid(data.getShareid());
                demoInfo.setDesc(data.getDesc());
                demoInfo.setDdns_mode(data.getDdns_mode());
                demoInfo.setDevicetype(data.getDevicetype());
                demoInfo.setVerify(data.getVerify());
                demoInfo.setDemo_mode(data.getDemo_mode());
                demoInfo.setEseeid(data.getEseeid());
                if (firstSectionData.getDemo_mode() == 1) {
                    demoInfo.setChannelid(i);
                } else {
                    demoInfo.setChannelid(data.getChannelid());
                }
                demoInfo.setPlaycount(data.getPlaycount());
                demoInfo.setPraisecount(data.getPraisecount());
                demoInfo.setStatus(data.getStatus());
                demoInfo.setPreviewUrl(data.getPreview_url());
                demoInfo.setChannelCount(data.getCh_count());
            }
            tagHolder.setTag(demoInfo);

            controllers.add(new RealDeviceChannel(tagHolder));
        }
        builder.addChannels(controllers);
        return new DemoWrapper(new RealDeviceImpl(builder));
    }

    /**
     * Groups entries by device key across all sections, so one device can collect channels from
     * several sections. An entry with the same channel id under the same key replaces the earlier
     * one.
     */
    private void parseDemoList(List<VideoDemoListInfo.DataBean> dataBeans
            , DeviceEventListener listener) {
        if (sectionMap == null) {
            sectionMap = new LinkedHashMap<>();
        } else {
            sectionMap.clear();
        }

        Map<String, SparseArray<VideoDemoListInfo.DataBean.SectionDataBean>> uuidMapChannelSparseArray =
                new LinkedHashMap<>();

        for (VideoDemoListInfo.DataBean dataBean : dataBeans) {
            sectionMap.put(dataBean.getSection_name(), dataBean);
            List<VideoDemoListInfo.DataBean.SectionDataBean> sectionDatas = dataBean.getSection_data();
            if (sectionDatas != null) {
                for (VideoDemoListInfo.DataBean.SectionDataBean sectionData : sectionDatas) {
                    String uid;
                    // ddns_mode 0 groups by eseeid and any other mode groups by URL.
                    if (sectionData.getDdns_mode() == 0) {
                        uid = sectionData.getEseeid();
                    } else {
                        uid = sectionData.getUrl();
                    }
                    SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> channleMap = uuidMapChannelSparseArray.get(uid);
                    if (channleMap == null) {
                        channleMap = new SparseArray<>();
                        uuidMapChannelSparseArray.put(uid, channleMap);
                    }
                    channleMap.put(sectionData.getChannelid(), sectionData);
                }
            }
        }
        List<DeviceWrapper> wrappers = new ArrayList<>(uuidMapChannelSparseArray.size());
        for (String uuid : uuidMapChannelSparseArray.keySet()) {
            SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> sparseArray =
                    uuidMapChannelSparseArray.get(uuid);
            VideoDemoListInfo.DataBean.SectionDataBean data =
                    sparseArray.valueAt(0);
            DeviceWrapper wrapper = null;
            // ddns_mode 0 becomes a multi-channel device and 2 a single demo. Any other mode
            // produces no device, and an exception while building drops just that device.
            try {
                if (data.getDdns_mode() == 0) {
                    wrapper = buildMultiChannelDevice(sparseArray);
                } else if (data.getDdns_mode() == 2) {
                    wrapper = buildSingleDemoDevice(sparseArray);
                }
            } catch (Exception e) {
            }
            if (wrapper != null) {
                devicesByUid.put(wrapper.getUID(), wrapper);
                wrappers.add(wrapper);
            }
        }
        applyDevices(wrappers, listener);
    }

    private void applyDevices(List<DeviceWrapper> wrappers, DeviceEventListener listener) {
        this.devices = wrappers;
        if (listener != null) {
            listener.onDemoListLoaded(0, false);
        }
    }

    public DeviceWrapper getDeviceByUid(String uid) {
        return devicesByUid.get(uid);
    }

    /**
     * Flattens the DemosInfo of every channel of every device and skips channels without one; a
     * demo_mode 1 device contributes one item per channel.
     */
    public List<DemosInfo> getAllDemos() {
        if (devices.isEmpty()) {
            return new ArrayList<>();
        }
        List<DemosInfo> demosInfoList = new ArrayList<>();
        for (DeviceWrapper wrapper : devices) {
            DemosInfo demosInfo;
            for (int i = 0; i < wrapper.getChannelCount(); i++) {
                demosInfo = wrapper.getDemoInfo(i);
                if (demosInfo != null) {
                    demosInfoList.add(demosInfo);
                }
            }
        }
        return demosInfoList;
    }

    /**
     * Returns null for an empty name, no sections, or a missing or empty section; otherwise
     * returns a list, which may be empty.
     */
    public List<DemosInfo> getDemosForSection(String sectionName) {
        if (TextUtils.isEmpty(sectionName)) {
            return null;
        }
        if (sectionMap == null || sectionMap.isEmpty()) {
            return null;
        }
        VideoDemoListInfo.DataBean dataBean = sectionMap.get(sectionName);
        if (dataBean == null || dataBean.getSection_data() == null
                || dataBean.getSection_data().isEmpty()) {
            return null;
        }
        List<DemosInfo> demosInfoList = new ArrayList<>();

        String deviceId;
        DeviceWrapper wrapper;
        for (VideoDemoListInfo.DataBean.SectionDataBean item : dataBean.getSection_data()) {
            deviceId = null;
            // Rebuilds the devicesByUid key: eseeid for mode 0 and URL hash for mode 2. Entries
            // with other modes or blank values are skipped.
            if (((item.getDdns_mode() == 0) && !TextUtils.isEmpty(item.getEseeid()))) {
                deviceId = item.getEseeid();
            } else if ((item.getDdns_mode() == 2) && !TextUtils.isEmpty(item.getUrl())) {
                deviceId = EncryptionUtil.hash(item.getUrl().getBytes());
            }
            if (deviceId == null) {
                continue;
            }
            wrapper = getDeviceByUid(deviceId);
            if (wrapper != null) {
                DemosInfo demosInfo;
                for (int i = 0; i < wrapper.getChannelCount(); i++) {
                    demosInfo = wrapper.getDemoInfo(i);
                    if (demosInfo == null) {
                        continue;
                    }
                    // Adds channels whose shareid matches the entry. Channels of a demo_mode 1
                    // device were all copied from one entry and share a shareid, so the break
                    // keeps only the first.
                    if (demosInfo.getShareid() == item.getShareid()) {
                        demosInfoList.add(demosInfo);
                        if (demosInfo.getDemo_mode() == 1) {
                            break;
                        }
                    }
                }
            }
        }
        return demosInfoList;
    }

    public String getSectionIcon(String section) {
        if (!TextUtils.isEmpty(section) && sectionMap != null) {
            VideoDemoListInfo.DataBean dataBean = sectionMap.get(section);
            return dataBean != null ? dataBean.getSection_icon() : null;
        }
        return null;
    }

    public List<String> getSectionNames() {
        // Returns a copy of the names in server order, or null before the first successful parse.
        return sectionMap != null ? new ArrayList<>(sectionMap.keySet()) : null;
    }

    private void fetchDemoList(DeviceEventListener listener, Context context) {
        ApiManager.peekInstance().getDeviceApi()
                .fetchVideoDemoList(AppUtils.getAppKey(context), LanguageUtil.getLanguage()
                        , VideoDemoListInfo.class
                        , new ResultHandler<Integer, VideoDemoListInfo>() {
                            @Override
                            public void onResultBack(Integer statusCode, VideoDemoListInfo videoDemoList
                                    , IOException e) {
                                // On a non-1 status or null data, the current list is cleared in
                                // place and the listener is still notified with the same arguments
                                // as a success.
                                if (statusCode == 1 && videoDemoList.getData() != null) {
                                    parseDemoList(videoDemoList.getData(), listener);
                                } else {
                                    devices.clear();
                                    applyDevices(devices, listener);
                                }
                            }
                        });
    }

    /**
     * Always returns true; the result arrives later through the listener, and only the application
     * context is passed on.
     */
    public boolean loadDemos(DeviceEventListener listener, Context context) {
        Context appContext = context.getApplicationContext();
        fetchDemoList(listener, appContext);
        return true;
    }
}
