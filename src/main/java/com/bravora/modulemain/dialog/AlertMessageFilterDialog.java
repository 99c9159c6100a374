/*
 * Shows a bottom-sheet picker in one of three modes chosen by showContent: alarm filter types (1),
 * a single device (2) or numbered alarm items (3). Each mode builds a fresh adapter, installs it
 * on the one shared list view and fills it from the call's arguments, while contentType records
 * the mode so the check-all and confirm handlers know which adapter to read. showContent must run
 * before confirm, and setListener must supply a listener, because onClickConfirm hands the
 * adapter's result to it and then dismisses the sheet. Filter mode rebuilds the static filterTypes
 * list through buildFilterTypes, whose first entry is the "all" item that onFilterItemClick treats
 * as index 0.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.CommonSelectAdapter;
import com.bravora.modulemain.adapter.CommonSelectCheckAdapter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AlertMessageFilterDialog extends X35BottomSheetDialog {

    private View mRootView;

    private Context context;

    /**
     * These three views are filled when createContentView binds the layout, so they are null until
     * the content view has been created.
     */
    @BindView(R2.id.jar_datalist_rv)
    JARecyclerView mDataListRv;
    @BindView(R2.id.jtv_alert_msg_filter_title)
    TextView mTitle;
    @BindView(R2.id.jtv_alert_msg_filter_cb_all)
    TextView mCheckAll;

    /**
     * One adapter per mode; each showContent call replaces only the adapter of the mode it shows,
     * so the other two may be null or left from an earlier call.
     */
    private CommonSelectCheckAdapter filterAdapter;
    private CommonSelectAdapter deviceAdapter;
    private CommonSelectCheckAdapter alarmAdapter;
    private FilterDialogListener listener;

    /**
     * Mode of the last showContent call (1, 2 or 3); stays 0 before any call, in which case
     * confirm reports nothing and check-all does nothing.
     */
    private int contentType;


    /**
     * Input for mode 3: bindAlarmItems uses getIndex() as the number of rows to create and
     * getSelectedIndices() as the zero-based rows to pre-check.
     */
    public static class AlarmSelection {

        private int index;
        private List<Integer> selectedIndices = new ArrayList<>();

        public int getIndex() {
            return index;
        }

        public List<Integer> getSelectedIndices() {
            return selectedIndices;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * A null argument is ignored, so getSelectedIndices never returns null.
         */
        public void setSelectedIndices(List<Integer> selectedIndices) {
            if (selectedIndices != null) {
                this.selectedIndices = selectedIndices;
            }
        }
    }


    /**
     * Static, so it is shared by every dialog instance and replaced wholesale on each
     * buildFilterTypes call.
     */
    private static List<FilterTypeInfo> filterTypes;

    /**
     * Rebuilds filterTypes from the device's flags, reading labels through the application
     * context, and returns its size: 5 for a binocular device, otherwise 3, or 4 when the
     * one-key-call flag is set.
     */
    public static int buildFilterTypes(DeviceWrapper deviceWrapper) {
        AppManager manager = AppManager.getInstance();

        filterTypes = new ArrayList<>();
        Resources resources = manager.getContext().getResources();
        // "all" is always added first; the click handling assumes it sits at index 0.
        FilterTypeInfo argData = new FilterTypeInfo(1, "all", (resources.getString(ResourceIds.filter_all_types)));
        filterTypes.add(argData);

        if (deviceWrapper.isBinocularDevice()) {
            argData = new FilterTypeInfo(1, "doorbell_call", (resources.getString(ResourceIds.filter_doorbell_call)));
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "someone_pass", (resources.getString(ResourceIds.filter_someone_pass)));
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "someone_stays", (resources.getString(ResourceIds.filter_someone_stays)));
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "forced_demolition", (resources.getString(ResourceIds.filter_forced_demolition)));
            filterTypes.add(argData);
        } else {
            argData = new FilterTypeInfo(1, "md", (resources.getString(ResourceIds.filter_md)));
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "hd", (resources.getString(ResourceIds.filter_hd)));
            filterTypes.add(argData);

            if (deviceWrapper.isOneKeyCallDev()) {
                argData = new FilterTypeInfo(1, "one_key_call", (resources.getString(ResourceIds.filter_one_key_call)));
                filterTypes.add(argData);
            }
        }

        return filterTypes.size();
    }


    public AlertMessageFilterDialog(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected View createContentView(Context context) {
        // ButterKnife.bind fills the annotated fields and wires the cancel, confirm and check-all
        // clicks to this dialog.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_message_filter, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    /**
     * params must match contentType: (List of FilterTypeInfo, DeviceWrapper) for 1,
     * (DeviceWrapper) for 2 and (AlarmSelection) for 3; any other contentType leaves the list
     * untouched.
     */
    public void showContent(int contentType, Object... params) {
        this.contentType = contentType;
        switch (contentType) {
            case 1: {
                List<FilterTypeInfo> selectedFilters = (List<FilterTypeInfo>) params[0];
                DeviceWrapper deviceWrapper = (DeviceWrapper) params[1];
                bindFilterTypes(selectedFilters, deviceWrapper);
                break;
            }
            case 2: {
                DeviceWrapper selectedDevice = (DeviceWrapper) params[0];
                bindDeviceList(selectedDevice);
                break;
            }
            case 3: {
                AlarmSelection alarmSelection = (AlarmSelection) params[0];
                bindAlarmItems(alarmSelection);
                break;
            }
        }
    }

    private void bindAlarmItems(AlarmSelection alarmSelection) {
        mTitle.setText(ResourceIds.alarm_item_select_title);

        // The text is measured in pixels after setText; only when it is wider than 650 is the
        // title capped at 500.
        String title = mTitle.getText().toString();
        float width = mTitle.getPaint().measureText(title);
        if (width > 650) {
            mTitle.setMaxWidth(500);
        }

        mCheckAll.setVisibility(View.VISIBLE);
        alarmAdapter = new CommonSelectCheckAdapter(context);
        mDataListRv.setAdapter(alarmAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(context));

        // Example: index 3 with selected indices [1] gives rows labelled with the alarm item
        // string plus " 1", " 2" and " 3", carrying data 0, 1 and 2, with only the second row
        // checked.
        for (int i = 0; i < alarmSelection.getIndex(); i++) {
            alarmAdapter.addItem(i, context.getResources().getString(ResourceIds.alarm_item) + " " + (i + 1), alarmSelection.getSelectedIndices().contains(i));
        }

        alarmAdapter.notifyDataSetChanged();
    }

    private void bindDeviceList(DeviceWrapper selectedDevice) {
        mTitle.setText(ResourceIds.device_select_title);
        mCheckAll.setVisibility(View.GONE);

        deviceAdapter = new CommonSelectAdapter(context);
        mDataListRv.setAdapter(deviceAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(context));

        // Devices rejected by the first flag check or whose alarm support is off are skipped; the
        // row whose UID equals selectedDevice's UID starts selected, so selectedDevice must not be
        // null.
        List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < list.size(); i++) {
            DeviceWrapper thiz = list.get(i);
            if (thiz.isTuyaDevice()) {
                continue;
            }
            if (!thiz.getAlarm().isSupport()) {//过滤掉不支持报警的设备
                continue;
            }
            deviceAdapter.addOption(thiz, thiz.getInfo().getNickname(), selectedDevice.getUID().equals(thiz.getUID()));
        }

        deviceAdapter.notifyDataSetChanged();
    }

    private void bindFilterTypes(List<FilterTypeInfo> selectedFilters, DeviceWrapper wrapper) {
        mTitle.setText(ResourceIds.filter_type_select_title);
        mCheckAll.setVisibility(View.GONE);

        filterAdapter = new CommonSelectCheckAdapter(context);
        // Item taps go to onFilterItemClick, which keeps the "all" row and the specific rows
        // mutually exclusive.
        filterAdapter.setOnItemCheckListener(this::onFilterItemClick);

        mDataListRv.setAdapter(filterAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(context));

        // build and bind filter types
        buildFilterTypes(wrapper);
        for (int i = 0; i < filterTypes.size(); i++) {
            FilterTypeInfo alarmType = filterTypes.get(i);
            // A row starts checked when a previously selected filter has the same key; a null
            // selection leaves every row unchecked.
            filterAdapter.addItem(alarmType, alarmType.getDesc(), isFilterSelected(selectedFilters, alarmType));
        }

        filterAdapter.notifyDataSetChanged();
    }

    private boolean isFilterSelected(List<FilterTypeInfo> filters, FilterTypeInfo info) {
        if (filters == null) {
            return false;
        }

        for (FilterTypeInfo thiz : filters) {
            if (thiz.getKey().equals(info.getKey())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A specific row toggles and then sets "all" to the opposite of "any specific row is checked";
     * tapping an unchecked "all" checks it and clears every other row, while tapping an already
     * checked "all" changes nothing.
     */
    private boolean onFilterItemClick(int pos, CommonSelectCheckAdapter.CheckItem item) {
        FilterTypeInfo filterTypeInfo = (FilterTypeInfo) item.getData();
        List<CommonSelectCheckAdapter.CheckItem> dataList = filterAdapter.getItems();

        if (!"all".equals(filterTypeInfo.getKey())) {
            item.setChecked(!item.isChecked());
            filterAdapter.notifyItemChanged(pos);

            // After the decrement below, allNum counts the checked specific rows. Example: rows
            // [all, md, hd] with only md checked; unchecking md gives 3 - 1 = 2, minus 2 unchecked
            // rows = 0, so "all" becomes checked.
            int allNum = dataList.size();
            if (allNum <= 0) {
                return true;
            }

            allNum--;//排除“全部类型”项

            for (int i = 1; i < dataList.size(); i++) {
                if (!dataList.get(i).isChecked()) {
                    allNum--;
                }
            }

            if (allNum <= 0) {
                if (!dataList.get(0).isChecked()) {
                    dataList.get(0).setChecked(true);
                    filterAdapter.notifyItemChanged(0);
                }
            } else {
                if (dataList.get(0).isChecked()) {
                    dataList.get(0).setChecked(false);
                    filterAdapter.notifyItemChanged(0);
                }
            }
        } else {
            // keep only the "all" item checked
            if (!item.isChecked()) {
                // Only rows whose state actually changes are refreshed.
                for (int i = 0; i < dataList.size(); i++) {
                    CommonSelectCheckAdapter.CheckItem thiz = dataList.get(i);
                    boolean isChecked = thiz.equals(item);

                    if (thiz.isChecked() != isChecked) {
                        thiz.setChecked(isChecked);
                        filterAdapter.notifyItemChanged(i);
                    }
                }
            }
        }

        return true;
    }

    @OnClick(R2.id.jtv_alert_msg_filter_cb_all)
    void onClickCheckAll(View view) {
        // Check-all only acts in modes 1 and 3, and only once that mode's adapter exists.
        if (contentType == 1
                && filterAdapter != null) {
            filterAdapter.checkAll();
        }
        if (contentType == 3
                && alarmAdapter != null) {
            alarmAdapter.checkAll();
        }
    }

    @OnClick(R2.id.jtv_alert_msg_filter_cancel)
    void onClickCancel(View view) {
        dismiss();
    }

    @OnClick(R2.id.jtv_alert_msg_filter_confirm)
    void onClickConfirm(View view) {
        // Each mode reports through its own listener method: checked FilterTypeInfo data for 1,
        // the selected DeviceWrapper for 2 and the checked zero-based alarm indices for 3.
        switch (contentType) {
            case 1:
                listener.onFilterTypesConfirmed(filterAdapter.getCheckedData());
                break;

            case 2:
                listener.onDeviceConfirmed((DeviceWrapper) deviceAdapter.getSelectedOption());
                break;

            case 3:
                listener.onAlarmItemsConfirmed(alarmAdapter.getCheckedData());
                break;
        }

        dismiss();
    }

    public void setListener(FilterDialogListener filterDialogListener) {
        listener = filterDialogListener;
    }

    /**
     * Receives the confirmed result of whichever mode the dialog was showing; only one method is
     * called per confirm.
     */
    public interface FilterDialogListener {
        void onDeviceConfirmed(DeviceWrapper device);

        void onFilterTypesConfirmed(List<FilterTypeInfo> filterTypes);

        void onAlarmItemsConfirmed(List<Integer> selections);
    }

}
