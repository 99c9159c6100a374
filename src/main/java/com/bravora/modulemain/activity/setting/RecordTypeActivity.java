/*
 * Settings screen for recording options, built from values read from deviceOptions. The list can
 * contain a motion-record toggle, a record-type row that opens a choice dialog, and a timer-record
 * toggle whose schedule row is shown only while the toggle is on. Clicks and checkbox changes are
 * routed by comparing row titles with localized strings. Changes are written through
 * deviceOptionEditor and reported to settingsLog. Rows are added to the adapter, so
 * initRecyclerView must run before initData.
 */
package com.bravora.modulemain.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

/**
 * Description :   录像类型设置
 */
public class RecordTypeActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnItemCheckListener,
		SettingItemRecyclerAdapter.OnItemClickListener {

	/**
	 * Assigned by RecordTypeActivity_ViewBinding when ButterKnife.bind runs in onCreate.
	 */
	@BindView(R2.id.contain_rv)
	JARecyclerView mContainRv;

	private SettingItemRecyclerAdapter adapter;
	/**
	 * Stays null when the device reports no record model, so this row is never shown;
	 * onTypeSelected checks for that.
	 */
	private SettingItemInfo typeItemInfo;
	/**
	 * Created whenever timer recording is reported, even while it is off, so the same object can
	 * later be inserted or removed.
	 */
	private SettingItemInfo timerItemInfo;
	private ConfirmDialog2 loadingDialog;
	/**
	 * Built on first use and reused. The preselected item is refreshed on each show.
	 */
	private ListDialogFragment typeDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_type);
		ButterKnife.bind(this);
		// The adapter must exist before initData fills it.
		initRecyclerView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before the reference is dropped, so its window does not outlive
		// the activity.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	private void initData() {
		settingsLog = DeviceSettingsLogImpl.getInstance();
		// deviceOptionEditor may be null; onTypeSelected and onItemChecked check for that.
		deviceOptionEditor = deviceOptions.newEditor();
		buildSettingItems();
	}

	private void initRecyclerView() {
		setPageTitle(getSrcString(ResourceIds.recordSettingTitle));
		initTitleBar();
		adapter = new SettingItemRecyclerAdapter(this);
		adapter.setItemClickListener(this);
		adapter.setCheckListener(this);
		mContainRv.setLayoutManager(new LinearLayoutManager(this));
		mContainRv.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.SettingItemCallback() {
			@Override
			public boolean isInset(int position) {
				// A position outside the item list is caught, and the row gets no inset.
				try {
					return adapter.getItems().get(position).isEnablePadding();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			public boolean hasDivider(int position) {
				try {
					return adapter.getItems().get(position).isEnableDivider();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A position outside the item list is caught, and the row still gets a divider.
				return true;
			}
		}));
		mContainRv.setAdapter(adapter);
	}

	private void buildSettingItems() {
		// A null value means the device did not report this option, so the row is left out. Kind 3
		// is used for checkbox rows and kind 2 for rows that show text or open something.
		Boolean motionData = deviceOptions.getMotionRecordEnable(true);
		if (motionData != null) {
			SettingItemInfo itemInfo = SettingItemRecyclerAdapter.createItem(
					3, getSrcString(ResourceIds.motionRecord), "");
			itemInfo.setCheckBoxEnable(motionData);
			adapter.getItems().add(itemInfo);
		}

		String streamData = deviceOptions.getRecordModel(false);
		// The record-type row appears only when a nonempty record model is present.
		if (!TextUtils.isEmpty(streamData)) {
			typeItemInfo = SettingItemRecyclerAdapter.createItem(
					2, getSrcString(ResourceIds.recordType), SettingTextUtils.getStreamTypeText(this, streamData));
			typeItemInfo.setEnablePadding(true);
			adapter.getItems().add(typeItemInfo);
		}

		Boolean timerData = deviceOptions.getTimeRecordEnable(true);
		if (timerData != null) {
			SettingItemInfo itemInfo = SettingItemRecyclerAdapter.createItem(
					3, getSrcString(ResourceIds.timerRecord), "");
			itemInfo.setCheckBoxEnable(timerData);
			adapter.getItems().add(itemInfo);
			timerItemInfo = SettingItemRecyclerAdapter.createItem(
					2, getSrcString(ResourceIds.timerSchedule), "");
			// The schedule row is added only while timer recording is on. onItemChecked later
			// inserts or removes it.
			if (timerData) {
				adapter.getItems().add(timerItemInfo);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void showTypeDialog() {
		if (typeDialog == null) {
			typeDialog = new ListDialogFragment();
			typeDialog.addTitledItem(SettingTextUtils.getStreamTypeText(this, "sub"), "sub");
			typeDialog.addTitledItem(SettingTextUtils.getStreamTypeText(this, "main"), "main");
			typeDialog.setOnItemClickListener((itemView, item, position) -> onTypeSelected(itemView, item, position));
		}
		// The dialog selects the value from getRecordModel(true) and falls back to
		// getRecordModel(false) when that is empty.
		String selectedType = deviceOptions.getRecordModel(true);
		if (TextUtils.isEmpty(selectedType)) {
			selectedType = deviceOptions.getRecordModel(false);
		}
		typeDialog.selectItem(selectedType);
		typeDialog.show(getSupportFragmentManager(), "RecordTypeActivity");
	}

	private void onTypeSelected(View itemView, ListDialogFragment.ListItem item, int position) {
		if (deviceOptionEditor == null) {
			return;
		}

		// The item's title is written as the model and is also turned into the displayed row text
		// by getStreamTypeText.
		String value = item.getTitle();
		deviceOptionEditor.setModel(value);
		if (typeItemInfo != null) {
			typeItemInfo.setContent(SettingTextUtils.getStreamTypeText(this, value));
			// Only the record-type row is redrawn, found by the index of its stored object.
			adapter.notifyItemChanged(adapter.getItems().indexOf(typeItemInfo));
		}
	}

	private void showLoadingDialog() {
		// The dialog is configured once, on first creation. Later calls only show it again if it
		// is hidden.
		if (loadingDialog == null) {
			loadingDialog = new ConfirmDialog2(this);
			loadingDialog.show();
			loadingDialog.hideCancelButton();
			loadingDialog.titleView.setVisibility(View.VISIBLE);
			loadingDialog.titleView.setText(ResourceIds.timerRecordHintTitle);
			loadingDialog.messageView.setText(ResourceIds.timerRecordHintMessage);
			loadingDialog.setMessageMargins(13f, 20f, 13f, 25f);
			loadingDialog.setTitleMargin(12f);
			loadingDialog.confirmButton.setText(ResourceIds.hintConfirm);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onItemClick(View v, SettingItemInfo info, int position) {
		// Rows are identified by their localized title, so the titles must match the strings used
		// when the items were created.
		if (getSrcString(ResourceIds.timerSchedule).equals(info.getTitle().toString())) {
			// The timer schedule screen is opened by class name, with the device UID and the
			// channel passed as extras.
			IRouter request = Router.build("com.bravora.modulemain.activity.setting.TimerScheduleActivity");
			request.with("uid_key", deviceWrapper.getUID());
			request.with("channel", channel);
			request.go(this);
		} else if (getSrcString(ResourceIds.recordType).equals(info.getTitle().toString())) {
			showTypeDialog();
		}
	}

	@Override
	public void onItemChecked(View v, SettingItemInfo info, int position) {
		if (deviceOptionEditor == null) {
			return;
		}
		// The checkbox state stored on the item is taken as the new setting value.
		boolean isChecked = info.isCheckBoxEnable();
		if (getSrcString(ResourceIds.motionRecord).equals(info.getTitle().toString())) {
			deviceOptionEditor.setMotionRecordEnable(isChecked);
			settingsLog.setMotionRecordEnable(isChecked);
		} else if (getSrcString(ResourceIds.timerRecord).equals(info.getTitle().toString())) {
			if (isChecked) {
				// The schedule row is appended at the end. Because the timer toggle is added last
				// in buildSettingItems, this places the row right under it.
				adapter.insertItem(timerItemInfo, adapter.getItemCount());
				mContainRv.requestLayout();
				showLoadingDialog();
			} else {
				// The row is removed at the current index of the stored item.
				adapter.removeItem(adapter.getItems().indexOf(timerItemInfo));
			}
			// The toggle is written to the device options and logged, whichever way it changed.
			deviceOptionEditor.setTimeRecordEnable(isChecked);
			settingsLog.setTimeRecordEnable(isChecked);
		}
	}
}
