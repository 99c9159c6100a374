/*
 * Builds and drives the settings screen for a gateway device, adding gateway-specific rows and a
 * separate multi-channel section after the base screen's own rows. addExtraItems rebuilds every
 * row from deviceInfo each time it runs, and stores references to the rows that later callbacks
 * update in place: the language, voice alarm, siren, channel count, LTE status and firmware rows.
 * Row clicks are routed by comparing the row title with localized strings, and each row opens its
 * own screen through the router or a dialog. Results come back through onActivityResult, a local
 * broadcast receiver, resume-time refresh and an asynchronous firmware check, and each patches one
 * stored row and notifies settingAdapter.
 */
package com.bravora.modulemain.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.dialog.SelectChannelDialog;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 网关设备的系列设置
 * </pre>
 */
public class GatewaySettingActivityV2 extends DeviceSettingActivity implements SelectChannelDialog.ChannelSelectListener {
	/**
	 * Number of entries the channel-count dialog offers, labelled 1 through 14.
	 */
	private int maxChannelCount = 14;

	/**
	 * Section appended after the feature rows; index 0 holds headerItem and device channel i sits
	 * at index i + 1, which is why lookups elsewhere add one.
	 */
	private List<SettingItemInfo> channelItems;
	protected SettingItemInfo headerItem;   //多通道头部设置
	private List<String> languageCodes;             // 语言code列表，设备支持语言列表
	private SettingItemInfo languageItem;   //语言
	private SettingItemInfo voiceAlarmItem;//声音报警状态
	private SettingItemInfo sirenItem;
	private SettingItemInfo channelCountItem;//通道数量
	private SettingItemInfo lteStatusItem;
	private SettingItemInfo firmwareItem;//固件升级

	private ListDialogFragment languageDialog;  //select language dialog
	private SelectChannelDialog channelDialog ;            //源通道选择对话框

	/**
	 * Lives from onCreate to onDestroy and keeps channel titles in sync while the screen is open.
	 */
	private BroadcastReceiver deviceOptionReceiver; // 用于接收设备选项变化广播
	@Override
	protected void initViews() {
		super.initViews();
		// Created here because addExtraItems clears and refills this list and the receiver reads
		// it, so it must exist before either runs.
		channelItems=new ArrayList<>();
		headerItem = new SettingItemInfo();
		headerItem.setTitle(getStringById(ResourceIds.multi_channel_header_title));
		headerItem.setItemType(8);
		accountHeader.setTitle(getStringById(ResourceIds.account_header_title));
		languageDialog=new ListDialogFragment();
	}

	@Override
	protected void confirmReset() {
		showConfirmDialog(getStringById(ResourceIds.reset_confirm_message));
	}
	@Override
	protected void onCreate(@Nullable Bundle bundle){
		super.onCreate(bundle);
		// Reacts only to broadcasts whose option type is 5 and whose UID matches this device, then
		// retitles that channel's row from the camera's current name.
		deviceOptionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
					int optionType = intent.getIntExtra("OPTION_TYPE", 0);
					if (optionType == 5) {
						String uid = intent.getStringExtra("uid_key");
						if (!TextUtils.isEmpty(uid) && uid.equals(deviceWrapper.getUID())) {
							// 通道名称变化后更新显示名称
							int channel = intent.getIntExtra("channel", -1);
							// The check compares channel with channelItems.size() but reads
							// channel + 1 because of the header; for example, channel 0 updates
							// channelItems[1].
							if(channel>=0&&channel<channelItems.size()){
								SettingItemInfo itemInfo = channelItems.get(channel+1);
								itemInfo.setTitle(deviceWrapper.getCameraInfo(channel).getName());
								settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(itemInfo));
							}
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
		LocalBroadcastManager.getInstance(this).registerReceiver(deviceOptionReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set to null after unregistering so a second pass through onDestroy does not unregister
		// it again.
		if (deviceOptionReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceOptionReceiver);
			deviceOptionReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the LTE row on every resume so changes made in other screens show up;
		// lteStatusItem exists only if addExtraItems found LTE support.
		if(lteStatusItem != null) {
			Boolean isOnline = deviceInfo.getLteOnline();
			if(isOnline != null && isOnline){
				String phoneNumber = deviceInfo.getLtePhoneNumber();
				// A gateway that is not in the connected state shows a blank number even when the
				// SIM reports online.
				if(deviceWrapper.isGateway() && !"connected".equals(deviceInfo.getConnectState())){
					phoneNumber = "";
				}
				if (phoneNumber != null) {
					phoneNumber = EncryptionUtil.decrypt(phoneNumber);
					lteStatusItem.setContent(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
					settingAdapter.notifyDataSetChanged();
				}
			}else{
				lteStatusItem.setContent(getStringById(ResourceIds.lte_disabled));
				settingAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void updateActionViews() {
		super.updateActionViews();
		// The reset button is relabelled only when the base class has made it visible.
		if (mRestTv.getVisibility() == View.VISIBLE){
			mRestTv.setText(ResourceIds.reset_button_text);
		}
	}

	@Override
	public void onItemClick(View view, SettingItemInfo item, int position) {
		super.onItemClick(view, item, position);
		// Rows are told apart by title, so a row whose title matches none of these strings (the
		// header included) falls through to openChannelSettings.
		if(item.getTitle().equals(getStringById(ResourceIds.language_title))){
			// The language dialog is skipped entirely when the ODM config reports isFNKStyle.
			if(!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
				showLanguageDialog();
			}
		} else if (item.getTitle().equals(getStringById(ResourceIds.audio_volume_title))){
			openAudioVolume();
		} else if (item.getTitle().equals(getStringById(ResourceIds.tf_card_setting_title))){
			openTfCardSettings();
		} else if (item.getTitle().equals(getStringById(ResourceIds.firmware_upgrade_title))){
			openFirmwareUpgrade();
		}else if(item.getTitle().equals(getStringById(ResourceIds.channel_count_title))){
			showChannelSelect();
		}else if(item.getTitle().equals(getStringById(ResourceIds.alarm_voice_title))){
			openAlarmVoiceForAlarm();
		}else if (item.getTitle().equals(getStringById(ResourceIds.siren_title))) {
			openAlarmVoiceForSiren();
		}else if(item.getTitle().equals(getStringById(ResourceIds.lte_manager_title))){
			openLteManager();
		}else if(item.getTitle().equals(getStringById(ResourceIds.lte_status_title))){
			openDeviceSettingManager();
		}else{
			openChannelSettings(item);
		}
	}

	/**
	 * Request code 14 ties the result back to the voice alarm branch of onActivityResult, and
	 * f_type 105 is passed to the shared voice activity.
	 */
	private void openAlarmVoiceForAlarm(){
		//进入报警声音界面
		IRouter routeRequest=Router.build("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity");
		routeRequest.with("uid_key",deviceWrapper.getInfo().getEseeid());
		routeRequest.with("f_type",105);
		routeRequest.requestCode(14);
		routeRequest.go(this);
	}

	/**
	 * Opens the same voice activity as the alarm row but with f_type 5 and request code 22, whose
	 * result refreshes sirenItem.
	 */
	private void openAlarmVoiceForSiren(){
		IRouter routeRequest = Router.build("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity");
		routeRequest.requestCode(22);
		routeRequest.with("uid_key", deviceWrapper.getInfo().getEseeid());
		routeRequest.with("f_type", 5);
		routeRequest.go(this);
	}

	/**
	 * Opens channel settings only when the row title equals one of the camera names; it then sends
	 * the row's stored channel rather than the loop index, and request code 44678 routes the
	 * result back here.
	 */
	private void openChannelSettings(SettingItemInfo itemInfo){
		//进入通道设置界面
		if(deviceInfo.hasChannels()) {
			int channelCount = deviceInfo.getChannelCount();
			for (int index = 0; index < channelCount; index++) {
				if (itemInfo.getTitle().equals(deviceWrapper.getCameraInfo(index).getName())) {
					IRouter request = Router.build("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2");
					request.with("uid_key", deviceWrapper.getUID());
					request.with("channel", itemInfo.getChannel());
					request.with("from", 17);
					request.requestCode(44678);
					request.go(this);
					return;
				}
			}
		}
	}

	/**
	 * Reached from the LTE status row, with act_type 8 passed to the manager screen.
	 */
	private void openDeviceSettingManager(){
		IRouter routeRequest=Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
		routeRequest.with("uid_key",deviceWrapper.getInfo().getEseeid());
		routeRequest.with("act_type",8);
		routeRequest.requestCode(11);
		routeRequest.go(this);
	}

	private void openTfCardSettings(){
		IRouter routeRequest=Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity");
		routeRequest.with("uid_key",deviceWrapper.getInfo().getEseeid());
		routeRequest.requestCode(12);
		routeRequest.go(this);
	}

	private void openAudioVolume(){
		IRouter routeRequest=Router.build("com.bravora.modulemain.activity.setting.AudioVolumeActivity");
		routeRequest.with("uid_key",deviceWrapper.getInfo().getEseeid());
		routeRequest.go(this);
	}

	private void openFirmwareUpgrade(){
		IRouter routeRequest=Router.build("com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity");
		routeRequest.with("uid_key",deviceWrapper.getUID());
		routeRequest.requestCode(13);
		routeRequest.go(this);
	}

	/**
	 * Passes the extras in a Bundle rather than with individual with calls, with from set to 2.
	 */
	private void openLteManager(){
		Bundle bd=new Bundle();
		bd.putString("uid_key",deviceWrapper.getUID());
		bd.putInt("from",2);
		IRouter routeRequest=Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity");
		routeRequest.with(bd);
		routeRequest.go(this);
	}

	/**
	 * The item list is rebuilt on every open, so it reflects the languageCodes loaded by the
	 * latest addExtraItems; when no list was loaded, only the two fallback codes are offered.
	 */
	private void showLanguageDialog() {
		languageDialog.clearItems();
		if (languageCodes != null) {
			for (String languageCode : languageCodes) {
				languageDialog.addTitledItem(SettingTextUtils.getLanguageName(this, languageCode), languageCode);
			}
		} else {
			languageDialog.addTitledItem(SettingTextUtils.getLanguageName(this, "chinese"), "chinese");
			languageDialog.addTitledItem(SettingTextUtils.getLanguageName(this, "english"), "english");
		}
		String language = deviceInfo.getLanguage(true);
		languageDialog.selectItem(language);
		languageDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
			@Override
			public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
				// The clicked item's title is saved to the device, passed to the logger as the
				// prompt language, and mapped to a display name for the language row.
				String language = item.getTitle();
				optionEditor.saveLanguage(language);
				logger.setPromptLanguage(language);
				languageItem.setContent(SettingTextUtils.getLanguageName(GatewaySettingActivityV2.this, language));
				int indexOf = settingAdapter.getItems().indexOf(languageItem);
				settingAdapter.notifyItemChanged(indexOf);
			}
		});
		languageDialog.show(getSupportFragmentManager(), "DeviceSettingActivity");
	}

	private void showChannelSelect(){
		// When operationState is 3, only a toast is shown and no dialog is opened.
		if (operationState == 3){
			SimpleToast.showToast(this,getStringById(ResourceIds.channel_setting_unavailable));
		}else{
			showChannelDialog();
		}
	}

	/**
	 * The dialog is created once and reused, but its channel list, highlight and selection are
	 * reset each time it is shown.
	 */
	private void showChannelDialog(){
		if(channelDialog == null){
			channelDialog = new SelectChannelDialog(this);
			channelDialog.setListener(this);
		}
		channelDialog.show();
		channelDialog.mSelectLine.setVisibility(View.VISIBLE);
		channelDialog.mSelectTv.setText(getStringById(ResourceIds.select_channel_title));
		channelDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.highlight_text_color));
		// 显示通道列表
		List<SelectChannelDialog.ChannelItem> channels = new ArrayList<>();
		// Current channel count, 1-based; for example, a count of 4 highlights "label 4" and
		// selects index 3.
		int channel = deviceInfo.getCurrentChannel(true);
		for (int i = 1; i < maxChannelCount + 1; i++) {
			SelectChannelDialog.ChannelItem info = new SelectChannelDialog.ChannelItem();
			info.setName(getStringById(ResourceIds.channel_label) + " " + i);
			if (i == channel) {
				info.setTextColor(getResources().getColor(R.color.highlight_text_color));
			} else {
				info.setTextColor(getResources().getColor(R.color.normal_text_color));
			}
			channels.add(info);
		}
		channelDialog.setChannels(channels);
		channelDialog.setSelectedIndex(channel - 1);
		channelDialog.setCurrentIndex(channel - 1);
		channelDialog.setPendingColor(getResources().getColor(R.color.normal_text_color));
	}

	/**
	 * The callback's channel is 0-based and the stored count is 1-based, so picking the fourth
	 * entry (channel 3) saves 4 and displays "label 4".
	 */
	@Override
	public void onChannelSelected(View view, int position, SelectChannelDialog.ChannelItem channelInfo, int channel) {
		// 设置通道数量
		optionEditor.setChannelCount(channel + 1);
		channelCountItem.setContent(getStringById(ResourceIds.channel_label) + " " + (channel + 1));
		int index = settingAdapter.getItems().indexOf(channelCountItem);
		settingAdapter.notifyItemChanged(index);
	}

	@Override
	public void onItemChecked(View view, SettingItemInfo itemInfo, int position) {
		super.onItemChecked(view, itemInfo, position);
	}

	/**
	 * Rebuilds the gateway rows in display order on each call, keeping only the first row the base
	 * class put in featureItems.
	 */
	@Override
	protected void addExtraItems() {
		//清除除第一个外的item
		for (int i = featureItems.size() - 1; i >= 1; i--) {
			featureItems.remove(i);
		}
		// 清除所有通道折叠表头
		channelItems.clear();
		//添加通道功能表头
		channelItems.add(headerItem);
		//遍历删除通道集合子项
		for (int i = 1; i < channelItems.size(); i++) {
			channelItems.remove(i);
		}
		//4G状态split
		Boolean lteStatus = deviceInfo.getLteOnline();
		if (lteStatus != null) { //支持4G
			String phoneNumber = EncryptionUtil.decrypt(deviceInfo.getLtePhoneNumber());
			String statusValue = "";
			if(lteStatus){
				statusValue = phoneNumber;
			}
			// Trace: online with a decrypted number on a connected gateway shows the number;
			// online but not connected blanks the number, so the no-number text is shown; offline
			// shows the disabled text.
			if(deviceWrapper.isGateway() && !"connected".equals(deviceInfo.getConnectState())){
				phoneNumber = "";
				statusValue = "";
			}
			if (lteStatus && TextUtils.isEmpty(phoneNumber)) {
				statusValue = getStringById(ResourceIds.lte_no_number);
			} else if (!lteStatus) {
				statusValue = getStringById(ResourceIds.lte_disabled);
			}
			lteStatusItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.lte_status_title), statusValue);
			lteStatusItem.setEnablePadding(true);
			featureItems.add(lteStatusItem);
		}
		//4G流量
		if(!TextUtils.isEmpty(deviceInfo.getLteIccid())){
			SettingItemInfo lteSettingsItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.lte_manager_title), "");
			lteSettingsItem.setEnablePadding(true);
			featureItems.add(lteSettingsItem);
			// Cached SIM info is loaded first, and requestSimInfo is called only when getTotalFlow
			// then returns -1.0f.
			deviceWrapper.getLTE().cacheSimInfo();
			if(deviceWrapper.getLTE().getTotalFlow() == -1.0f) {
				deviceWrapper.getLTE().requestSimInfo(null, false);
			}
		}
		//移动侦测
		Boolean enableMotionDetection = deviceInfo.getMotionSwitch(false);
		if (enableMotionDetection != null) { //支持移动侦测
			SettingItemInfo itemInfo = SettingItemRecyclerAdapter.createItem(3, getStringById(ResourceIds.motion_detection_title), "");
			itemInfo.setEnablePadding(true);
			itemInfo.setCheckBoxEnable(enableMotionDetection);
			featureItems.add(itemInfo);
		}
		//语言设置
		languageCodes = deviceInfo.getLanguageList();
		// languageItem is created only when the device reports a language list, so the language
		// branch of onItemClick can only match when this row exists.
		if(languageCodes != null) {
			languageItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.language_title),
					SettingTextUtils.getLanguageName(this, deviceInfo.getLanguage(false)),
					getStringById(ResourceIds.language_description));
			languageItem.setEnablePadding(true);
			featureItems.add(languageItem);
		}
		//音量设置
		if(deviceInfo.getPtzConfig(false) != null || deviceInfo.getFaceConfig(false) != null) {
			SettingItemInfo advancedItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.audio_volume_title), "", getStringById(ResourceIds.audio_volume_description));
			advancedItem.setEnablePadding(true);
			featureItems.add(advancedItem);
		}
		//声音报警状态
		Boolean voiceAlarmState=deviceInfo.getVoiceAlarmSwitch(false);
		if(voiceAlarmState!=null){
			voiceAlarmItem=SettingItemRecyclerAdapter.createItem(2,getStringById(ResourceIds.alarm_voice_title),SettingTextUtils.getOnOffText(this,voiceAlarmState));
			voiceAlarmItem.setEnablePadding(true);
			featureItems.add(voiceAlarmItem);
		}
		//Siren
		Boolean sirenState = deviceInfo.isSirenEnabled(false);
		if (sirenState != null) {
			sirenItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.siren_title), SettingTextUtils.getOnOffText(this, sirenState));
			sirenItem.setEnablePadding(true);
			featureItems.add(sirenItem);
		}

		//TF卡设置
		SettingItemInfo tfSettingsItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.tf_card_setting_title), "");
		featureItems.add(tfSettingsItem);
		//固件升级
		checkFirmwareUpdate();
		firmwareItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.firmware_upgrade_title), "");
		featureItems.add(firmwareItem);
		//通道数量
		Integer channelCount = deviceInfo.getCurrentChannel(false);
		if (channelCount != null) {
			channelCountItem = SettingItemRecyclerAdapter.createItem(2, getStringById(ResourceIds.channel_count_title), getStringById(ResourceIds.channel_label) + " " + channelCount, getStringById(ResourceIds.channel_count_description));
			featureItems.add(channelCountItem);
		}
		//多通道设置
		if (deviceInfo.hasChannels()) {
			for (int i = 0; i < deviceInfo.getChannelCount(); i++) {
				SettingItemInfo item = SettingItemRecyclerAdapter.createItem(2, deviceWrapper.getCameraInfo(i).getName(), "");
				item.setEnablePadding(true);
				item.setChannel(i);
				// Gateways report channel state as an Integer, where null or 0 marks the row
				// unchecked; other devices use a Boolean, where null or false does.
				if (deviceWrapper.isGateway()) {
					Integer enabled = deviceInfo.getChannelEnableState(i);
					if (enabled == null || enabled == 0) {
						item.setUnCheckStatus(true);
					}
				} else {
					Boolean enabled = deviceInfo.isChannelEnabled(i);
					if (enabled == null || !enabled) {
						item.setUnCheckStatus(true);
					}
				}
				channelItems.add(item);
			}
		}
		//录像计划
		if(deviceInfo.getRecordEnabled() != null){
			SettingItemInfo recordCalendar = SettingItemRecyclerAdapter.createItem(3,
					getStringById(ResourceIds.record_plan_title),"",getStringById(ResourceIds.record_plan_description));
			recordCalendar.setEnablePadding(true);
			recordCalendar.setCheckBoxEnable(deviceInfo.getRecordEnabled());
			featureItems.add(recordCalendar);
		}
		// The security section is dropped and the channel section is appended last.
		sectionLists.remove(securityItems);
		//添加多通道列表
		sectionLists.add(channelItems);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if(requestCode == 14){//修改报警声音返回，更新UI
			// The row may not exist if the device did not report a voice alarm switch.
			if (voiceAlarmItem == null){
				return;
			}
			voiceAlarmItem.setContent(SettingTextUtils.getOnOffText(this, deviceInfo.getVoiceAlarmSwitch(true)));
			int index = settingAdapter.getItems().indexOf(voiceAlarmItem);
			settingAdapter.notifyItemChanged(index);
		} else if (requestCode == 22) {
			if (sirenItem == null) {
				return;
			}
			sirenItem.setContent(SettingTextUtils.getOnOffText(this, deviceInfo.getSirenSwitchState(true)));
			int index = settingAdapter.getItems().indexOf(sirenItem);
			settingAdapter.notifyItemChanged(index);
		} else if (requestCode == 44678) {
			//通道设置返回
			if(channelItems == null || data == null){
				return;
			}
			int channelIndex = data.getIntExtra("channel", -1);
			// Rejects a missing or out-of-range channel and then indexes with channelIndex + 1 to
			// skip the header row.
			if(channelIndex < 0 || channelIndex >= channelItems.size()){
				return;
			}
			SettingItemInfo itemInfo = channelItems.get(channelIndex +1);
			itemInfo.setUnCheckStatus(true);
			settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(itemInfo));
		}
	}

	/**
	 * 查询是否需要升级
	 */
	private void checkFirmwareUpdate(){
		// Nothing is checked until the base class has loaded device data and a software version is
		// known.
		if(!dataLoaded){
			return;
		}
		String swVersion = deviceInfo.getSwVersion(-1);
		if(TextUtils.isEmpty(swVersion)){
			return;
		}
		DeviceFWInfo fwInfo = new DeviceFWInfo();
		fwInfo.setFirmwareMagic(deviceInfo.getFirmwareMagic(-1));
		fwInfo.setDeviceSn(deviceInfo.getDeviceSn());
		fwInfo.setSwVersion(swVersion);
		fwInfo.setOdmNum(deviceInfo.getOdmNum(-1));
		fwInfo.setRelease(1);
		DeviceFWInfo[] reqInfo = new DeviceFWInfo[]{fwInfo};
		ApiManager.peekInstance().getDeviceApi().uploadFirmware(reqInfo, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
			@Override
			public void onResultBack(Integer errCode, BaseInfo respondInfo, IOException e) {
				// Once the activity is finishing, the response is dropped so no rows are touched.
				if(isFinishing()){
					return;
				}
				// Only error code 1 with a body counts; the body's string form is parsed as a list
				// of firmware check results.
				if(errCode == 1 && respondInfo != null){
					try{
						List<DeviceCheckFWInfo> data = JsonUtils.getGson().fromJson(respondInfo.toString(), new TypeToken<List<DeviceCheckFWInfo>>(){}.getType());
						if(data != null && !data.isEmpty()){
							for(DeviceCheckFWInfo fwInfo : data){
								// The first entry with newFirmware == 1 sets the red dot on the UI
								// thread through uiHandler, and the loop stops there.
								if(fwInfo.getNewFirmware() == 1){ // 需要升级
									uiHandler.post(new Runnable() {
										@Override
										public void run() {
											firmwareItem.setRedIcon(true);
											settingAdapter.notifyDataSetChanged();
										}
									});
									break;
								}
							}
						}
					}catch(JsonSyntaxException ex){}
				}
			}
		});
	}
}
