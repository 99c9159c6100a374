/*
 * Builds a bottom-sheet dialog for filtering messages by device and by event type. Each list holds
 * FilterTypeInfo items whose checked flags are the shared selection state. Rows, reset, the
 * getters and setCheckedFilters all read or write these flags. On sure, the checked keys are
 * collected, event keys are expanded into their related sub-event keys, and both lists go to the
 * listener before the dialog is dismissed. The device list is rebuilt from DeviceManager on every
 * show, and its height switches between a fixed two-row size and wrap-content.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapters exist only after createContentView has run, so the public getters and setters return
 * null or do nothing before then.
 */
public class X35MessageFilterDialog extends X35BottomSheetDialog {

    public interface OnFilterSureListener {
        /**
         * Both lists are newly built on every sure click and are never null, though they may be
         * empty.
         */
        void onSure(@NonNull List<String> devices, @NonNull List<String> events);
    }

    @BindView(5467)
    TextView mDeviceTv;

    @BindView(6073)
    TextView mListExpandTv;

    @BindView(9039)
    TextView mResetTv;

    @BindView(9061)
    TextView mSureTv;

    @BindView(5454)
    JARecyclerView mDeviceListJrv;

    @BindView(6032)
    JARecyclerView mEventListJrv;

    private DeviceListAdapter deviceAdapter;

    private EventListAdapter eventAdapter;

    private Context context;

    private OnFilterSureListener listener;

    @Override
    protected View createContentView(Context context) {
        // The saved context is reused later by the adapters for colors and strings, and by the
        // height calculations.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message_filter, null);
        // Binding must come before initLists, because initLists reads the bound recycler views and
        // the toggle label.
        ButterKnife.bind(this, view);
        initLists();
        return view;
    }

    private void initLists() {
        GridLayoutManager deviceLayoutManager = new GridLayoutManager(context, 3);
        mDeviceListJrv.setLayoutManager(deviceLayoutManager);
        deviceAdapter = new DeviceListAdapter();
        mDeviceListJrv.setAdapter(deviceAdapter);
        // The device adapter starts empty, so this branch only matters if items already exist;
        // show() repeats the check after loadDevices fills the list.
        if (deviceAdapter.getItemCount() > 3) {
            mListExpandTv.setVisibility(View.VISIBLE);
            // Two rows of the three-column grid are visible when collapsed; for example, if dpToPx
            // returns 154.2, the product is 308.4 and the int cast gives 308.
            int height = (int) (DensityUtils.dpToPx(context, 51.4f) * 2f);
            ViewGroup.LayoutParams params = mDeviceListJrv.getLayoutParams();
            params.height = height;
            mDeviceListJrv.setLayoutParams(params);
            mListExpandTv.setText(ResourceIds.message_filter_expand);
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.j_msg_list_expand, null);
            mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            mListExpandTv.setVisibility(View.GONE);
        }

        LinearLayoutManager eventLayoutManager = new LinearLayoutManager(context);
        mEventListJrv.setLayoutManager(eventLayoutManager);
        eventAdapter = new EventListAdapter(context);
        mEventListJrv.setAdapter(eventAdapter);
        // The event list is always fixed at three rows of 46 dp, whatever the number of event
        // items.
        int height = (int) (DensityUtils.dpToPx(context, 46f) * 3f);
        ViewGroup.LayoutParams params = mEventListJrv.getLayoutParams();
        params.height = height;
        mEventListJrv.setLayoutParams(params);
    }

    @OnClick(6073)
    public void clickExpandList(View view) {
        // The same two-row height as in initLists and show(), so all three places must change
        // together.
        int fixedHeight = (int) (DensityUtils.dpToPx(context, 51.4f) * 2f);
        ViewGroup.LayoutParams params = mDeviceListJrv.getLayoutParams();
        boolean isUnfolded = false;
        // A WRAP_CONTENT height is the only sign that the list is expanded; any other height is
        // treated as collapsed.
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            isUnfolded = true;
        }
        // The height flips: an expanded list goes back to two rows, and a collapsed one grows to
        // fit every device.
        params.height = isUnfolded ? fixedHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        mDeviceListJrv.setLayoutParams(params);
        // The label and arrow show the action the next tap will perform, not the current state.
        if (isUnfolded) {
            mListExpandTv.setText(ResourceIds.message_filter_expand);
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.j_msg_list_expand, null);
            mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            mListExpandTv.setText(ResourceIds.message_filter_collapse);
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.j_msg_list_shrink, null);
            mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Reset only clears the checked flags and redraws; it neither dismisses the dialog nor
     * notifies the listener.
     */
    @OnClick(9039)
    public void clickReset(View view) {
        if (null != deviceAdapter) {
            for (FilterTypeInfo info: deviceAdapter.devices) {
                info.setChecked(false);
            }
            deviceAdapter.notifyDataSetChanged();
        }
        if (null != eventAdapter) {
            for (FilterTypeInfo info: eventAdapter.eventItems) {
                info.setChecked(false);
            }
            eventAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(9061)
    public void clickSure(View view) {
        // With no listener the selection is simply lost, but the dialog is still dismissed below.
        if (null != listener) {
            List<String> devices = new ArrayList<>();
            List<String> events = new ArrayList<>();
            if (null != deviceAdapter) {
                devices.addAll(deviceAdapter.getCheckedKeys());
            }
            if (null != eventAdapter) {
                // Event keys come back already expanded; for example, a checked "hd" adds four
                // keys.
                events.addAll(eventAdapter.getCheckedKeys());
            }
            listener.onSure(devices, events);
        }
        dismiss();
    }

    @OnTouch({5454, 6032})
    public boolean touchList(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                getBehavior().setHideable(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Up, cancel and outside all restore parent interception and hideability, so the
                // sheet can again be swiped away after any gesture ends.
                view.getParent().requestDisallowInterceptTouchEvent(false);
                getBehavior().setHideable(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the recycler view still scrolls
        // normally.
        return false;
    }

    @Nullable
    public List<String> getCheckedDeviceKeys() {
        if (null != deviceAdapter) {
            return new ArrayList<>(deviceAdapter.getCheckedKeys());
        }
        return null;
    }

    @Nullable
    public List<String> getCheckedEventKeys() {
        if (null != eventAdapter) {
            return new ArrayList<>(eventAdapter.getCheckedKeys());
        }
        return null;
    }

    /**
     * Events come first, then devices. The returned items are the adapters' own objects, so
     * changing their flags changes the dialog.
     */
    public List<FilterTypeInfo> getCheckedFilters() {
        List<FilterTypeInfo> checkedFilters = new ArrayList<>();
        if (null != eventAdapter) {
            for (FilterTypeInfo info: eventAdapter.eventItems) {
                if (info.isChecked()) {
                    checkedFilters.add(info);
                }
            }
        }
        if (null != deviceAdapter) {
            for (FilterTypeInfo info: deviceAdapter.devices) {
                if (info.isChecked()) {
                    checkedFilters.add(info);
                }
            }
        }
        return checkedFilters;
    }

    /**
     * 取消勾选与给定项相同的事件或设备筛选项
     */
    public void clearMatchingFilter(@NonNull FilterTypeInfo item) {
        // Both adapters must exist; before the content view is created this silently does nothing.
        if (null == eventAdapter || null == deviceAdapter) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < eventAdapter.eventItems.size(); i++) {
            FilterTypeInfo info = eventAdapter.eventItems.get(i);
            // Items match on type and key together; only the first match is unchecked, and the
            // event list is searched before the device list.
            if (info.getType() == item.getType() && info.getKey().equals(item.getKey())) {
                info.setChecked(false);
                eventAdapter.notifyItemChanged(i);
                found = true;
                break;
            }
        }
        // Devices are searched only when no event matched, so one call clears at most one item.
        if (!found) {
            for (int i = 0; i < deviceAdapter.devices.size(); i++) {
                FilterTypeInfo info = deviceAdapter.devices.get(i);
                if (info.getType() == item.getType() && info.getKey().equals(item.getKey())) {
                    info.setChecked(false);
                    deviceAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setCheckedFilters(List<FilterTypeInfo> filters) {
        if (null == eventAdapter || null == deviceAdapter) {
            return;
        }
        // Every flag is cleared first, so the passed list fully replaces the selection, and a null
        // or empty list unchecks everything.
        for (FilterTypeInfo info: eventAdapter.eventItems) {
            info.setChecked(false);
        }
        for (FilterTypeInfo info: deviceAdapter.devices) {
            info.setChecked(false);
        }
        if (null != filters && !filters.isEmpty()) {
            for (FilterTypeInfo info: filters) {
                //类型1为事件，其余为设备
                if (1 == info.getType()) {
                    // indexOf relies on FilterTypeInfo's equals, and the flag is set on the
                    // adapter's own instance, not on the one passed in.
                    int index = eventAdapter.eventItems.indexOf(info);
                    if (index >= 0) {
                        eventAdapter.eventItems.get(index).setChecked(true);
                    }
                    continue;
                }
                // Any type other than 1 is looked up among devices; a filter found in neither list
                // is ignored.
                int index = deviceAdapter.devices.indexOf(info);
                if (index >= 0) {
                    deviceAdapter.devices.get(index).setChecked(true);
                }
            }
        }
        // A full redraw follows because many rows may have changed.
        eventAdapter.notifyDataSetChanged();
        deviceAdapter.notifyDataSetChanged();
    }

    public void setListener(OnFilterSureListener listener) {
        this.listener = listener;
    }

    public X35MessageFilterDialog(@NonNull Context context) {
        super(context);
        // The dialog closes on back press and on a touch outside the sheet.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // super.show() runs first, and the adapters are only used afterwards if they already
        // exist.
        super.show();
        if (null != deviceAdapter) {
            mDeviceTv.setVisibility(View.VISIBLE);
            mDeviceListJrv.setVisibility(View.VISIBLE);
            // The device list is rebuilt on every show, so devices added or removed since the last
            // show are picked up.
            deviceAdapter.loadDevices();
            if (deviceAdapter.getItemCount() > 3) {
                mListExpandTv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = mDeviceListJrv.getLayoutParams();
                // An expanded list is folded back to two rows on each show, while one that is
                // already collapsed is left alone.
                if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int height = (int) (DensityUtils.dpToPx(context, 51.4f) * 2f);
                    params.height = height;
                    mDeviceListJrv.setLayoutParams(params);
                    mListExpandTv.setText(ResourceIds.message_filter_expand);
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.j_msg_list_expand, null);
                    mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                }
            } else {
                mListExpandTv.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = mDeviceListJrv.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDeviceListJrv.setLayoutParams(params);
                // With exactly one device the section is hidden, since there is nothing to choose
                // between; with zero devices it stays visible and empty.
                if (deviceAdapter.getItemCount() == 1) {
                    mDeviceTv.setVisibility(View.GONE);
                    mDeviceListJrv.setVisibility(View.GONE);
                }
            }
        }
    }

    protected class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

        /**
         * The event items are fixed when the adapter is built and are not refreshed when show()
         * runs.
         */
        private final List<FilterTypeInfo> eventItems = new ArrayList<>();

        public EventListAdapter(Context context) {
            eventItems.add(new FilterTypeInfo(1, "md", context.getResources().getString(ResourceIds.filter_event_md)));
            eventItems.add(new FilterTypeInfo(1, "hd", context.getResources().getString(ResourceIds.filter_event_hd)));
            //存在一键呼叫设备或双目设备时才显示
            List<DeviceWrapper> deviceList = DeviceManager.getInstance().getDeviceList();
            boolean supportTwoWay = false;
            boolean cameraLink = false;
            // The loop stops at the first device that is either kind. Both flags have the same
            // effect, so one such device is enough to add the one_key_call item.
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceWrapper device = deviceList.get(i);
                if (device.isOneKeyCallDev()) {
                    cameraLink = true;
                    break;
                }
                if (device.isBinocularDevice()) {
                    supportTwoWay = true;
                    break;
                }
            }
            if (supportTwoWay || cameraLink) {
                eventItems.add(new FilterTypeInfo(1, "one_key_call", context.getResources().getString(ResourceIds.filter_event_one_key_call)));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
            FilterTypeInfo item = eventItems.get(position);
            holder.mTypeTv.setText(item.getDesc());
            // Checked items use the checked color and bell icon; all others use the normal ones.
            if (!item.isChecked()) {
                holder.mTypeTv.setTextColor(context.getResources().getColor(R.color.filter_text_normal));
                holder.mIconIv.setImageResource(R.mipmap.k_msg_bell_normal);
            } else {
                holder.mTypeTv.setTextColor(context.getResources().getColor(R.color.filter_text_checked));
                holder.mIconIv.setImageResource(R.mipmap.k_msg_bell_checked);
            }
        }

        @NonNull
        @Override
        public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_filter_event, parent, false));
        }

        @Override
        public int getItemCount() {
            return eventItems.size();
        }

        /**
         * Some keys stand for groups: a checked "hd" yields [hd, fd, someone_pass, someone_stays],
         * and "one_key_call" adds four more keys after itself. With md and hd checked, the result
         * is [md, hd, fd, someone_pass, someone_stays].
         */
        public List<String> getCheckedKeys() {
            List<String> checkedKeys = new ArrayList<>();
            for (FilterTypeInfo info: eventItems) {
                if (info.isChecked()) {
                    checkedKeys.add(info.getKey());
                    if ("hd".equals(info.getKey())) {
                        checkedKeys.add("fd");
                        checkedKeys.add("someone_pass");
                        checkedKeys.add("someone_stays");
                    } else if ("one_key_call".equals(info.getKey())) {
                        checkedKeys.add("call_no_answer");
                        checkedKeys.add("doorbell_call");
                        checkedKeys.add("doorbell_no_answer");
                        checkedKeys.add("forced_demolition");
                    }
                }
            }
            return checkedKeys;
        }

        protected class EventViewHolder extends RecyclerView.ViewHolder {

            @BindView(8269)
            LinearLayout mRootLl;

            @BindView(9103)
            TextView mTypeTv;

            @BindView(6433)
            ImageView mIconIv;

            public EventViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(8269)
            public void clickRoot(View view) {
                // A negative position means the holder is not bound to an adapter item, so the
                // click is ignored.
                int position = getBindingAdapterPosition();
                if (position >= 0) {
                    FilterTypeInfo item = eventItems.get(position);
                    // The views are restyled from the old state, then the flag is flipped. This
                    // avoids a notifyItemChanged round trip.
                    if (item.isChecked()) {
                        mTypeTv.setTextColor(context.getResources().getColor(R.color.filter_text_normal));
                        mIconIv.setImageResource(R.mipmap.k_msg_bell_normal);
                    } else {
                        mTypeTv.setTextColor(context.getResources().getColor(R.color.filter_text_checked));
                        mIconIv.setImageResource(R.mipmap.k_msg_bell_checked);
                    }
                    item.setChecked(!item.isChecked());
                }
            }
        }
    }

    protected class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

        /**
         * Empty until loadDevices runs; each entry has type 0 and uses the device UID as its key.
         */
        private final List<FilterTypeInfo> devices = new ArrayList<>();

        public DeviceListAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            FilterTypeInfo device = devices.get(position);
            holder.mSelectCb.setText(device.getDesc());
            // The bound checkbox listener may fire here as well; it only writes the same value
            // back to the item.
            holder.mSelectCb.setChecked(device.isChecked());
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_filter_device, parent, false));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        /**
         * Device keys are the UIDs of the checked devices, with no expansion.
         */
        public List<String> getCheckedKeys() {
            List<String> checkedKeys = new ArrayList<>();
            for (FilterTypeInfo info: devices) {
                if (info.isChecked()) {
                    checkedKeys.add(info.getKey());
                }
            }
            return checkedKeys;
        }

        private void loadDevices() {
            List<DeviceWrapper> deviceList = DeviceManager.getInstance().getDeviceList();
            // When the manager's list is empty, the previous items stay as they are, but a redraw
            // still happens.
            if (!deviceList.isEmpty()) {
                List<FilterTypeInfo> newList = new ArrayList<>();
                for (DeviceWrapper device : deviceList) {
                    // Only devices that pass the device-kind check and whose alarm reports support
                    // are listed.
                    if (!device.isTuyaDevice() && device.getAlarm().isSupport()) {
                        FilterTypeInfo info = new FilterTypeInfo(0, device.getUID(), device.getNickname());
                        // When an equal item already exists, that instance is kept, so a device's
                        // checked state survives a reload.
                        int index = devices.indexOf(info);
                        if (index >= 0) {
                            info = devices.get(index);
                            newList.add(info);
                        } else {
                            newList.add(info);
                        }
                    }
                }
                // Replacing the whole list drops devices that are no longer in the manager and
                // follows the manager's order.
                devices.clear();
                devices.addAll(newList);
            }
            notifyDataSetChanged();
        }

        protected class DeviceViewHolder extends RecyclerView.ViewHolder {

            @BindView(8405)
            CheckBox mSelectCb;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnCheckedChanged()
            public void checkChange(CompoundButton buttonView, boolean isChecked) {
                int position = getBindingAdapterPosition();
                if (position >= 0) {
                    // The checkbox state is written straight into the item, which is what
                    // getCheckedKeys and the other readers see.
                    FilterTypeInfo info = devices.get(position);
                    info.setChecked(isChecked);
                }
            }
        }
    }
}
