/*
 * Shows the landscape alert filter as a popup pinned to the end edge of a parent view, 300dp wide
 * and full height. The constructor builds the window and list once; each showFilter call then
 * rebuilds the filter rows for the given device, pre-checking those whose key appears in the list
 * given to setSelectedFilters. Row taps keep the "all" row and the specific rows mutually
 * exclusive, check-all delegates to the adapter, and confirm passes the adapter's checked filters
 * to the listener, if one is set, before dismissing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.AlertMessageLandFilterAdapter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AlertMessageFilterLandPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;

    /**
     * Rebuilt on every loadFilterTypes call, with "all" always first so the tap handler can treat
     * index 0 as the "all" row.
     */
    private List<FilterTypeInfo> filterTypes;
    /**
     * Stays null until setSelectedFilters is called, which leaves every row unchecked.
     */
    private List<FilterTypeInfo> selectedFilters;
    private AlertMessageLandFilterAdapter adapter;

    private FilterPopupListener listener;

    @BindView(R2.id.jrv_alert_msg_land_filter_list)
    RecyclerView mRecyclerView;

    public interface FilterPopupListener {
        void onFilterConfirmed(List<FilterTypeInfo> filterTypes);
    }


    public AlertMessageFilterLandPopupWindow(Context context) {
        this.context = context;
        setupWindow();
    }

    /**
     * Returns null when the popup was built with a null context, so labels would be null in that
     * case.
     */
    private String resolveString(@StringRes int res) {
        if (context != null) {
            return context.getResources().getString(res);
        } else {
            return null;
        }
    }

    /**
     * The adapter is cleared first so repeated showFilter calls do not stack rows; the set of rows
     * follows the same device flags as the bottom-sheet dialog, each with its own icon.
     */
    private void loadFilterTypes(DeviceWrapper wrapper) {
        adapter.clearItems();
        filterTypes = new ArrayList<>();

        FilterTypeInfo argData = new FilterTypeInfo(1, "all", resolveString(ResourceIds.filter_all_types), R.mipmap.ic_filter_all);
        filterTypes.add(argData);
        if (wrapper.isBinocularDevice()) {
            argData = new FilterTypeInfo(1, "doorbell_call", resolveString(ResourceIds.filter_doorbell_call), R.mipmap.ic_filter_doorbell_call);
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "someone_pass", resolveString(ResourceIds.filter_someone_pass), R.mipmap.ic_filter_person);
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "someone_stays", resolveString(ResourceIds.filter_someone_stays), R.mipmap.ic_filter_someone_stays);
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "forced_demolition", resolveString(ResourceIds.filter_forced_demolition), R.mipmap.ic_filter_forced_demolition);
            filterTypes.add(argData);
        } else {
            argData = new FilterTypeInfo(1, "md", resolveString(ResourceIds.filter_md), R.mipmap.ic_filter_md);
            filterTypes.add(argData);
            argData = new FilterTypeInfo(1, "hd", resolveString(ResourceIds.filter_hd), R.mipmap.ic_filter_person);
            filterTypes.add(argData);

            if (wrapper.isOneKeyCallDev()) {
                argData = new FilterTypeInfo(1, "one_key_call", resolveString(ResourceIds.filter_one_key_call), R.mipmap.ic_filter_one_key_call);
                filterTypes.add(argData);
            }
        }

        for (int i = 0; i < filterTypes.size(); i++) {
            FilterTypeInfo filter = filterTypes.get(i);
            // Pre-checked rows are matched by key, not by object identity.
            adapter.addFilterItem(filter, filter.getImgRes(), filter.getDesc(), isFilterSelected(selectedFilters, filter));
        }

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_alert_message_filter_land, null);
        setContentView(contentView);

        ButterKnife.bind(this, contentView);

        // DensityUtils converts the 300dp width to pixels; height fills the parent.
        setWidth(DensityUtils.dp2px(context, 300));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AlertMessageLandFilterAdapter(context);
        adapter.setOnItemCheckListener(new AlertMessageLandFilterAdapter.OnItemCheckListener<AlertMessageLandFilterAdapter.FilterItem>() {
            @Override
            public boolean onItemCheck(int position, AlertMessageLandFilterAdapter.FilterItem item) {
                // Tapping a specific row toggles it, then checks "all" only when no specific row
                // is left checked and unchecks it otherwise; tapping an unchecked "all" clears
                // every other row, and tapping a checked "all" changes nothing.
                FilterTypeInfo filterTypeInfo = (FilterTypeInfo) item.getData();
                List<AlertMessageLandFilterAdapter.FilterItem> dateList = adapter.getFilterItems();

                if (!"all".equals(filterTypeInfo.getKey())) {
                    item.setChecked(!item.isChecked());
                    adapter.notifyItemChanged(position);

                    // After the decrement below, allNum counts checked specific rows. Example:
                    // rows [all, doorbell_call, someone_pass] with doorbell_call newly checked
                    // gives 3 - 1 = 2, minus 1 unchecked row = 1, so "all" is unchecked.
                    int allNum = dateList.size();
                    if (allNum <= 0) {
                        return true;
                    }

                    allNum--;//排除“全部类型”项

                    for (int i = 1; i < dateList.size(); i++) {
                        if (!dateList.get(i).isChecked()) {
                            allNum--;
                        }
                    }

                    if (allNum <= 0) {
                        if (!dateList.get(0).isChecked()) {
                            dateList.get(0).setChecked(true);
                            adapter.notifyItemChanged(0);
                        }
                    } else {
                        if (dateList.get(0).isChecked()) {
                            dateList.get(0).setChecked(false);
                            adapter.notifyItemChanged(0);
                        }
                    }
                } else {
                    // keep only the "all" item checked
                    if (!item.isChecked()) {
                        for (int i = 0; i < dateList.size(); i++) {
                            AlertMessageLandFilterAdapter.FilterItem thiz = dateList.get(i);
                            boolean isChecked = thiz.equals(item);

                            // Only rows whose state changes are refreshed.
                            if (thiz.isChecked() != isChecked) {
                                thiz.setChecked(isChecked);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }

                return true;
            }
        });
        mRecyclerView.setAdapter(adapter);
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
     * A background drawable together with setOutsideTouchable(true) lets a touch outside the popup
     * dismiss it; initView must follow so the adapter exists before showFilter uses it.
     */
    public void setupWindow() {
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        initView();
    }

    public void setListener(FilterPopupListener filterDialogListener) {
        listener = filterDialogListener;
    }

    /**
     * Must be called before showFilter for the selection to show, since rows are only checked
     * while being built.
     */
    public void setSelectedFilters(List<FilterTypeInfo> filters) {
        selectedFilters = filters;
    }

    /**
     * Returns this so the caller can chain further calls on the shown popup.
     */
    public AlertMessageFilterLandPopupWindow showFilter(View parent, DeviceWrapper wrapper) {
        loadFilterTypes(wrapper);
        showAtLocation(parent, Gravity.END, 0, 0);
        return this;
    }

    @OnClick(R2.id.jiv_player_alert_msg_filter_land_cancel)
    void onCancelClicked(View view) {
        dismiss();
    }

    @OnClick(R2.id.jtv_alert_msg_land_filter_cb_all)
    void onCheckAllClicked(View view) {
        adapter.checkAllItems();
    }

    @OnClick(R2.id.jtv_alert_msg_land_filter_confirm)
    void onConfirmClicked(View view) {
        // Unlike the bottom-sheet dialog, a missing listener is tolerated here and the popup still
        // closes.
        if (listener != null) {
            listener.onFilterConfirmed(adapter.getCheckedFilters());
        }

        dismiss();
    }

}
