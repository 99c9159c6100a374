/*
 * Lets the user pick camera channels, up to 16, from devices that are not shared, to form a group,
 * either for a new group or to change the channels of an existing one. On start it reads the group
 * passed in the intent, whose presence selects edit mode, and starts a device-list task. The
 * result comes back through onSetupFinish and is filtered into device and channel rows for
 * GroupDeviceRecyclerAdapter. Ticks are reported to onItemChoose, which enforces the limit and
 * updates the title count. The title button runs onNextClicked, which shows the cloud-store trial
 * dialog, forwards a new group to GroupNameInputActivity, or hands an edited group to the
 * inherited setup flow.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.AddGroup2ServerActivity;
import com.dalvafen.device.adapter.GroupChannelRecyclerAdapter;
import com.dalvafen.device.adapter.GroupDeviceRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.GroupChannelInfo;
import com.dalvafen.device.pojo.GroupDeviceInfo;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.dialog.ActionDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter reports channel ticks back through the OnItemChooseListener methods below.
 * groupInfo, editMode, exiting, authToken and the setup helpers are inherited from
 * AddGroup2ServerActivity.
 */
public class GroupChannelSelectActivity extends AddGroup2ServerActivity implements GroupChannelRecyclerAdapter.OnItemChooseListener {

    /**
     * Assigned by GroupChannelSelectActivity_ViewBinding, which sets them back to null in unbind.
     */
    @BindView(R2.id.common_tile_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.empty_ll)
    LinearLayout mEmptyLl;
    @BindView(R2.id.recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;

    /**
     * 组录像设备列表适配器
     */
    private GroupDeviceRecyclerAdapter deviceAdapter;
    /**
     * 设备列表加载任务
     */
    private DeviceTask deviceTask;

    /**
     * 编辑模式下原始的通道ID列表
     */
    private List<Long> originalIds;

    /**
     * Trial prompt, created on first use by showUpgradeDialog and reused after that; onDestroy
     * dismisses it and drops the reference.
     */
    private ActionDialog actionDialog;

    /**
     * Must run before initViews: it sets editMode, which decides the title button text, and
     * creates deviceAdapter, which initViews attaches to the list. In edit mode the incoming ids
     * are copied into originalIds before the user can change them, so onNextClicked can compare
     * the new selection against the starting one. When the group carries no id list, originalIds
     * stays null.
     */
    private void initGroupData() {
        groupInfo = (GroupSetupInfo) getIntent().getSerializableExtra("intent_group_setup_info");
        if (groupInfo == null){     // 新增组录像
            groupInfo = new GroupSetupInfo();
        } else {    // 编辑组录像
            editMode = true;
            // Clears the name carried in from the name screen.
            groupInfo.setGroupName(null);
            List<Long> idList = groupInfo.getIdList();
            if (idList != null){
                originalIds = new ArrayList<>();
                originalIds.addAll(idList);
            }
        }

        // The title starts at a count of 0, and handleDeviceList raises it when edit mode
        // pre-ticks channels. Any exception from formatting the resource string is swallowed, so
        // the screen still opens.
        try {
            String title = String.format(getResourceString(ResourceIds.SELECTED_CHANNEL_COUNT), 0);
            mCommonTitleTv.setText(title);
        }catch (Exception e){ }

        deviceAdapter = new GroupDeviceRecyclerAdapter(this);
        deviceAdapter.setOnItemChooseListener(this);
        // This activity is the listener, so the list arrives in onSetupFinish under the
        // GET_DEVICE_LIST tag.
        deviceTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        deviceTask.setListener(this);
        deviceTask.exec(0L, authToken, null, true);
    }


    /**
     * Does nothing while exiting, and with nothing ticked it only shows a toast. The ticked ids
     * are stored in groupInfo before any comparison, so isEqualCameraIds and genCameraIdDiff
     * measure the new selection against originalIds. An unchanged edit is marked as not changed
     * and finished at once. Every other path first looks for a ticked device that still has trial
     * uses; if one is found, only the dialog is shown and nothing is saved or forwarded.
     */
    @OnClick(R2.id.common_title_right_fl)
    public void onNextClicked(){
        if (exiting){
            return;
        }

        List<Long> cameraIds = deviceAdapter.getCheckedCameraIds();
        if (cameraIds != null && cameraIds.size() > 0){
            groupInfo.setIdList(cameraIds);
            if (editMode){
                if (groupInfo.isEqualCameraIds(originalIds)){ // 编辑状态下无变化
                    groupInfo.setChanged(false);
                    onTaskFinished();
                } else {    // 编辑状态下发生变化
                    DeviceWrapper wrapper = findFirstTrialDevice();
                    if (wrapper != null) {
                        // 存在仍可试用的设备，弹框提示
                        showUpgradeDialog(wrapper);
                    } else {
                        // 生成需要添加、删除的通道ID列表
                        groupInfo.genCameraIdDiff(originalIds);
                        // Changed edits go to the inherited setup flow, which uses the task
                        // manager that init prepares in edit mode.
                        checkIpcDevice();
                    }
                }
            } else {    // 新增状态
                DeviceWrapper wrapper = findFirstTrialDevice();
                if (wrapper != null) {
                    // 存在仍可试用的设备，弹框提示
                    showUpgradeDialog(wrapper);
                } else {
                    // A new group still needs a name, so the selection is passed on under the
                    // extra key that GroupNameInputActivity reads.
                    Intent intent = new Intent(this, GroupNameInputActivity.class);
                    intent.putExtra("intent_group_setup_info", groupInfo);
                    startActivity(intent);
                }
            }
        } else {
            showToastResource(ResourceIds.NO_CHANNEL_SELECTED);
        }
    }

    /**
     * 查找第一个仍有试用次数的设备
     *
     * @return 仍有试用次数的设备
     */
    private DeviceWrapper findFirstTrialDevice() {
        if (groupInfo != null) {
            List<String> serials = deviceAdapter.getCheckedDeviceIds();
            if (serials != null) {
                DeviceWrapper wrapper;
                for (String serial : serials) {
                    wrapper = DeviceManager.getInstance().findDeviceByUid(serial);
                    if (wrapper != null && isTrialAvailable(wrapper,false)) {
                        return wrapper;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A device qualifies only if its LTE info reports support, isLteTrialEnabled agrees, and
     * isPoePowered is false. Total and remaining counts come from the IoT card fields when the
     * card total is above zero, and from the package fields otherwise. For example, a card total
     * of 3 with 2 left gives true. When the card and package totals are both 0, noTimesL stays
     * false.
     */
    private boolean isTrialAvailable(DeviceWrapper device,boolean getAllDevices){
        if (null==device){
            return false;
        }

        // 是否是支持LTE的支持云存试用设备
        DeviceInfoProvider lteInfo = device.getLTE();
        if (!lteInfo.isSupport()) {
            return false;
        }
        if (!isLteTrialEnabled(device)) {
            return false;
        }
        // 是否是过期付费用户
        if (lteInfo.isPoePowered()) {
            return false;
        }
        // 获取可试用截至时间、次数判断
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = DeviceTrialSync.buildTrialBean(device);
        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();
        int currentRemainingTimes = 0;
        if (cacheBean.getIotCardTotalTimes() > 0) {
            currentRemainingTimes = cacheBean.getIotCardCanUseCnt();
        } else {
            currentRemainingTimes = cacheBean.getPackageCanUseCnt();
        }
        int totalTimes = 0;
        if (cacheBean.getIotCardTotalTimes() > 0) {
            totalTimes = cacheBean.getIotCardTotalTimes();
        } else {
            totalTimes = cacheBean.getPackageTotalTimes();
        }
        boolean noTimesL = false;
        boolean noTimeL = false;
        if(totalTimes>0){
            noTimesL = currentRemainingTimes > 0;
        }else {
            // The time window needs both start and stop set. stopTime is multiplied by 1000 before
            // it is compared with the millisecond clock, so a stop value of 100 becomes 100000.
            // The window only counts when getAllDevices is true.
            if(stopTime>0&&startTime>0){
                noTimeL = System.currentTimeMillis() < stopTime*1000;
            }
        }
        if (getAllDevices){
            return noTimeL||noTimesL;
        }else {
            return noTimesL;
        }
    }

    /**
     * 初始化布局
     */
    private void initViews(){
        setBackButton();
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        if(editMode){
            // 编辑状态，右上角为保存
            mCommonTitleRightTv.setText(ResourceIds.SAVE);
        }else{
            // 新增时，右上角为下一步
            mCommonTitleRightTv.setText(ResourceIds.NEXT);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deviceAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_channel_select;
    }

    @Override
    protected void init() {
        super.init();
        initGroupData();
        initViews();
        // From onNextClicked, only edit mode reaches checkIpcDevice or onTaskFinished, so only
        // edit mode prepares the group task manager and handler.
        if (editMode){
            initTaskManager(DeviceSetupType.GROUP);
            getDefaultHandler();
        }
    }

    /**
     * Dismisses a trial dialog that is still showing before the activity is destroyed, then drops
     * the reference.
     */
    @Override
    protected void onDestroy() {
        if (null != actionDialog) {
            if (actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            actionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Handles only the device-list result. A null result leaves both the list and the empty view
     * untouched. Every other tag goes to the base class.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object result, boolean success) {
        switch (tag){
            case GET_DEVICE_LIST:
                DeviceListInfo deviceListInfo = (DeviceListInfo) result;
                if (deviceListInfo != null) {
                    handleDeviceList(deviceListInfo.getList());
                }
                break;
            default:
                super.onSetupFinish(tag, result, success);
                break;
        }
    }

    /**
     * Opens the cloud store screen through Router by its class name and passes the device UID, or
     * an empty string when device is null.
     */
    public void openCloudStore(DeviceWrapper device) {
        com.chenenyu.router.IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("from", 22);
        request.with("uid_key", device==null?"":device.getUID());
        request.go(getApplication());
    }

    /**
     * Resets the shared channel index first, even for null input, so the indexes written for
     * pre-ticked channels start fresh. A device is skipped when its share id parses to a number
     * above zero, when its third-party channel is "2" or "3", when it is a Tuya device, or when it
     * has a port. A share id that does not parse keeps the device. Thumbnails are looked up by
     * tutkid, with eseeid as the fallback when tutkid is empty.
     */
    private void handleDeviceList(List<DeviceInfo> listInput) {
        GroupChannelInfo.resetGlobalIndex();
        if (null == listInput){
            return;
        }

        List<GroupDeviceInfo> listDevices = new ArrayList<>();
        int validDeviceCount = 0, checkedChannelCount = 0;
        String shareId,thirdChannel;
        List<CameraInfo> cameraList;
        List<GroupChannelInfo> listChannels;
        GroupDeviceInfo deviceItemGroup,lastChoosedDevice = null;

        for (DeviceInfo info : listInput) {
            // 屏蔽分享的设备
            try{
                long id = Long.parseLong(info.getShare_id());
                if(id > 0){
                    continue;
                }
            }catch (NumberFormatException e){
            }

            // 屏蔽第三方通道为2或3的设备
            if(info.getThirdDeviceInfo() != null){
                thirdChannel = info.getThirdDeviceInfo().getThirdChannel();
                if("2".equals(thirdChannel) || "3".equals(thirdChannel)){
                    continue;
                }
            }

            // 屏蔽Tuya设备及带端口的设备
            if (info.isTuyaDevice() || !TextUtils.isEmpty(info.getPort())) {
                continue;
            }

            String thumbPath;
            String eId;
            eId = info.getTutkid();
            if(TextUtils.isEmpty(eId)){
                eId = info.getEseeid();
            }
            // 处理通道列表
            cameraList = info.getCameralist();
            listChannels = new ArrayList<>();
            for (CameraInfo cameraInfo : cameraList) {
                GroupChannelInfo channelItemInfo = new GroupChannelInfo();
                channelItemInfo.setCameraId(cameraInfo.getCamera_id());
                channelItemInfo.setChannel(cameraInfo.getChannel());
                ThumbInfo thumInfo = ThumbManager.getInstance().getThumb(eId, cameraInfo.getChannel());
                if(thumInfo != null){
                    thumbPath = thumInfo.getPath();
                    channelItemInfo.setThumbPath(thumbPath);
                }
                if (editMode) {
                    if (groupInfo.isContainCameraId(cameraInfo.getCamera_id())) {
                        channelItemInfo.setChecked(true);
                        channelItemInfo.writeIndex();
                        checkedChannelCount ++;
                    }
                }
                listChannels.add(channelItemInfo);
            }

            deviceItemGroup = new GroupDeviceInfo();
            deviceItemGroup.setName(info.getNickname());
            deviceItemGroup.setChannelList(listChannels);
            deviceItemGroup.setEseeid(info.getEseeid());
            listDevices.add(deviceItemGroup);
            validDeviceCount ++;
            // Only a lone surviving device is expanded. The first device sets lastChoosedDevice,
            // the second clears it, and it stays null after that. So one device ends up expanded,
            // and with two or more none is.
            if (validDeviceCount == 1 && lastChoosedDevice == null){
                lastChoosedDevice = deviceItemGroup;
            } else {
                lastChoosedDevice = null;
            }
        }

        if (listDevices.size() > 0) {
            if (lastChoosedDevice != null){
                lastChoosedDevice.setExpand(true);
            }

            if (checkedChannelCount > 0){
                try{
                    String title = String.format(getResourceString(ResourceIds.SELECTED_CHANNEL_COUNT), checkedChannelCount);
                    mCommonTitleTv.setText(title);
                }catch (Exception ex){}
            }

            // Rows are shown in the reverse of the server's order.
            Collections.reverse(listDevices);
            deviceAdapter.setData(listDevices);
        } else {
            // With no usable device, the empty view appears and the title button is hidden, so an
            // empty selection cannot be submitted.
            mEmptyTv.setText(getResourceString(ResourceIds.NO_DEVICE_AVAILABLE));
            mCommonTitleRightFl.setVisibility(View.GONE);
            mEmptyLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls so a newly chosen row stays in view; deselection leaves the list where it is.
     */
    @Override
    public void onChooseStateChanged(int position, boolean choosed) {
        if (choosed) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * A count of 17 or more shows the limit toast and returns false, leaving the title unchanged.
     * A count of 16 or fewer updates the title and returns true.
     */
    @Override
    public boolean onItemChoose(View item, GroupChannelInfo channelInfo, int chooseCount) {
        if (chooseCount > 16){
            showToastResource(ResourceIds.CHANNEL_COUNT_LIMIT);
            return false;
        }
        try{
            String title = String.format(getResourceString(ResourceIds.SELECTED_CHANNEL_COUNT), chooseCount);
            mCommonTitleTv.setText(title);
        }catch (Exception ex){}
        return true;
    }


    /**
     * Built once with the trial texts and reused after that; the confirm listener keeps the device
     * given on that first call. Confirm opens the cloud store and dismisses the dialog only while
     * the activity is not finishing. Cancel does nothing here.
     */
    private void showUpgradeDialog(final DeviceWrapper wrapper) {
        if (null == actionDialog) {
            actionDialog = new ActionDialog(this);
            actionDialog.setIconResource(com.bravora.modulesrc.R.mipmap.icon_trial_dialog);
            actionDialog.setTitleText(getResourceString(ResourceIds.TRIAL_DIALOG_TITLE));
            actionDialog.setContentText(getResourceString(ResourceIds.TRIAL_DIALOG_CONTENT));
            actionDialog.setConfirmText(getResourceString(ResourceIds.TRIAL_DIALOG_CONFIRM));
            actionDialog.setCancelText(getResourceString(ResourceIds.TRIAL_DIALOG_CANCEL));
            actionDialog.setActionListener(new ActionDialog.ActionListener() {
                @Override
                public void onConfirm() {
                    if (!isFinishing()) {
                        openCloudStore(wrapper);
                        if (actionDialog != null) {
                            actionDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    /**
     * Returns false at once when isEnableLTEOnTrialPackage is off. Without options, or without a
     * SIM flag in them, SIM support means a non-empty codec, and IoT card support means the codec
     * "Gsm". Otherwise both come from the options, a non-empty SIM type is written into the
     * display settings source, and a SIM device whose type is not "Gsm" is asked again through
     * querySimCardType(false).
     */
    private boolean isLteTrialEnabled(DeviceWrapper wrapper){
        boolean lteTrialEnable = JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage();
        if (!lteTrialEnable) {
            return lteTrialEnable;
        }
        boolean simiCardSupport = false;
        boolean iotCardSupport = true;
        DeviceOptions ddo = wrapper.getDevice().getOptions();
        if (ddo==null|| ddo.getSimCardSupport()==null){
            String sim = wrapper.getDisplay().getDisplaySettings().getCodec();
            simiCardSupport = !TextUtils.isEmpty(sim);
            iotCardSupport = "Gsm".equals(sim);
        }else {
            if (ddo.getSimCardSupport()!=null&&ddo.getSimCardSupport()) {
                simiCardSupport = true;
            }else {
                simiCardSupport = false;
            }
            if (simiCardSupport && "Gsm".equals(ddo.getSimCardType())){
                iotCardSupport =  true;
            }else {
                iotCardSupport =  false;
            }
            if (!TextUtils.isEmpty(ddo.getSimCardType())) {
                wrapper.getDisplay().getDisplaySettings().setSource(ddo.getSimCardType());
            }
            if (simiCardSupport&&!iotCardSupport){
                iotCardSupport =  "Gsm".equals(ddo.querySimCardType(false));
            }
        }
        // Allowed for devices without SIM support or with IoT card support. For example, SIM
        // support with a type other than "Gsm" gives false. Options with empty LTE info then turn
        // any result to false.
        if (!simiCardSupport||iotCardSupport) {
            lteTrialEnable =  true;
        }else {
            lteTrialEnable =  false;
        }
        if (ddo != null && TextUtils.isEmpty(ddo.getLteInfo())) {
            lteTrialEnable = false;
        }
        return lteTrialEnable;
    }
}
