/*
 * Lists shared devices, each showing how many users it is shared with, and can drill into one
 * device to show that device's target users as a second level. expandedMode decides whether a row
 * position indexes items or the target users of items[selectedPosition]. selectMode swaps each
 * row's trailing arrow or hidden icon for a tinted check box. Full binds go through
 * onBindViewHolder(holder, position). Partial redraws use integer payloads: 0 shows the check
 * state, 1 restores the arrow at the top level, and 2 hides the icon at the user level. Check
 * flags live on the item objects themselves, and selectedCount mirrors how many are checked in the
 * current level.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.ShareItemInfo;
import com.bradelor.moduleperson.utils.ResourceFormatter;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.share.ShareUserInfo;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DeviceShareRecycleAdapter extends RecyclerView.Adapter {
    /**
     * While this is true, selectedPosition must index a valid entry of items, because getItemCount
     * and every bind call items.get(selectedPosition).
     */
    private boolean expandedMode;   // 展开模式，换言之就是显示二级列表

    /**
     * Set on every top-level row click, including clicks in select mode. Set to -1 when the
     * expanded device loses its last user.
     */
    private int selectedPosition;   // 选择的某个设备的位置
    /**
     * Counts checked entries in the current level only. setSelectMode and removeCheckedItems reset
     * it to 0, and selectAll sets it to the level size or 0.
     */
    private int selectedCount;      // 当前列表中已选择的条目数

    private boolean selectMode;     // 是否处于选择模式(选中模式)

    private Context context;
    private List<ShareItemInfo> items;
    private OnSelectionChangedListener selectionListener;
    /**
     * Read once from the default locale. In right-to-left layouts the top-level arrow is rotated
     * 180 degrees.
     */
    private final int layoutDirection;

    private static final int checkedIcon = R.mipmap.g0;
    private static final int uncheckedIcon = R.mipmap.e0;
    /**
     * Trailing arrow shown on top-level rows outside select mode.
     */
    private static final int expandIcon = R.mipmap.E;

    public DeviceShareRecycleAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        selectMode = false;
        selectedCount = 0;
        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public void setExpandedMode(boolean expanded) {
        expandedMode = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In expanded mode the row count is the number of target users of the selected device. For
        // example, a device shared with 3 users gives 3 rows, however many devices the list holds.
        return expandedMode ? items.get(selectedPosition).getDeviceInfo().getTarget_user().size() : items.size();
    }

    /**
     * Removes every checked entry of the current level, notifying each removal, and returns how
     * many entries are left. selectedCount is then reset to 0.
     */
    public int removeCheckedItems() {
        int itemCount;
        if (expandedMode) {
            List<ShareUserInfo> userInfos = items.get(selectedPosition).getDeviceInfo().getTarget_user();
            for (int i = 0; i < userInfos.size(); i++) {
                if (userInfos.get(i).isChecked()) {
                    userInfos.remove(i);
                    notifyItemRemoved(i);
                    // Each removal shifts the next entry into index i, so i steps back to check
                    // it. For example, with checked entries at 1 and 2, removing 1 moves the old
                    // entry 2 to index 1, and the loop revisits index 1. Without this step that
                    // entry would be skipped.
                    i--;
                }
            }
            itemCount = userInfos.size();

            // 如果没有子列表后应该要回到上层
            if (itemCount == 0) {
                expandedMode = false;
                // The now-empty device is dropped from items, and the whole list is redrawn as the
                // top level, because the per-row notifications above referred to user positions.
                items.remove(selectedPosition);
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }
            }
            itemCount = items.size();
        }

        selectedCount = 0;
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceShareViewHolder shareHolder = (DeviceShareViewHolder) holder;
        if (expandedMode) {
            ShareItemInfo deviceInfo = items.get(selectedPosition); // 先获取到当前的这个选择设备
            // A recycled view may carry the 180-degree top-level rotation, so user rows reset it
            // to 0.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                shareHolder.mOperaIv.setRotation(0);
            }
            shareHolder.mNameTv.setText(deviceInfo.getDeviceInfo().getTarget_user().get(position).getUsername());
            shareHolder.mAmountTv.setVisibility(View.GONE);
            shareHolder.mAmountTv.setText(context.getResources().getString(ResourceIds.u4) + (deviceInfo.getDeviceInfo().getCameralist().get(0).getChannel() + 1));
            // User rows hide the trailing icon; select mode replaces it with a check box through
            // payload 0.
            shareHolder.mOperaIv.setVisibility(View.INVISIBLE);
            shareHolder.mTypeIv.setImageResource(R.mipmap.n0);
        } else {
            ShareItemInfo deviceInfo = items.get(position);
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                shareHolder.mOperaIv.setRotation(180);
            }
            shareHolder.mNameTv.setText(deviceInfo.getDeviceInfo().getNickname());
            shareHolder.mAmountTv.setVisibility(View.VISIBLE);
            // The amount text is the number of target users, formatted through ResourceFormatter
            // with the ResourceIds.x1 resource.
            shareHolder.mAmountTv.setText(ResourceFormatter.formatCount(context, ResourceIds.x1, deviceInfo.getDeviceInfo().getTarget_user().size()));
            shareHolder.mOperaIv.setVisibility(View.VISIBLE);
            shareHolder.mOperaIv.setImageResource(expandIcon);
            // Clears any check-box tint left on a recycled view.
            shareHolder.mOperaIv.clearColorFilter();
            shareHolder.mTypeIv.setImageResource(R.mipmap.D0);
        }
        if (selectMode) {
            // In select mode the full bind ends with the payload-0 path, so the row shows its
            // check box instead of the arrow or hidden icon.
            onBindViewHolder(holder, position, Collections.singletonList(0));
        }
    }

    /**
     * In expanded mode this returns only the selected device, whatever its users' check flags are.
     * At the top level it returns each checked device in list order.
     */
    public List<DeviceInfo> getCheckedDevices() {
        List<DeviceInfo> devices;
        if (expandedMode) {
            DeviceInfo info = items.get(selectedPosition).getDeviceInfo();
            devices = new ArrayList<>(1);
            devices.add(info);
        } else {
            devices = new ArrayList<>();
            for(ShareItemInfo shareItemInfo : items) {
                if(shareItemInfo.isChecked()) {
                    devices.add(shareItemInfo.getDeviceInfo());
                }
            }
        }
        return devices;
    }

    /**
     * In expanded mode this collects the share ids of the checked users only. At the top level it
     * collects the share id of every target user of each checked device, whether or not those
     * users are flagged.
     */
    public JSONArray getCheckedShareIds() {
        JSONArray shareIds = new JSONArray();
        if (expandedMode) {
            List<ShareUserInfo> infos = items.get(selectedPosition).getDeviceInfo().getTarget_user();
            for (ShareUserInfo info : infos) {
                if (info.isChecked()) {
                    shareIds.put(info.getShare_id());
                }
            }
        } else {
            for (ShareItemInfo itemInfo : items) {
                if (itemInfo.isChecked()) {
                    List<ShareUserInfo> info = itemInfo.getDeviceInfo().getTarget_user();
                    for (ShareUserInfo userInfo : info) {
                        shareIds.put(userInfo.getShare_id());
                    }
                }
            }
        }


        return shareIds;
    }

    /**
     * Only expanded mode fills the list; at the top level the result is always empty.
     */
    public List<ShareUserInfo> getCheckedUsers() {
        List<ShareUserInfo> infos = new ArrayList<>();
        if (expandedMode) {
            List<ShareUserInfo> shareUsers = items.get(selectedPosition).getDeviceInfo().getTarget_user();
            for (ShareUserInfo info : shareUsers) {
                if (info.isChecked()) {
                    infos.add(info);
                }
            }
        }

        return infos;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public DeviceShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.E0, parent, false);
        return new DeviceShareViewHolder(view);
    }

    /**
     * Counts top-level devices only, whichever mode is active.
     */
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public boolean isExpandedMode() {
        return expandedMode;
    }

    /**
     * 选择或者取消选择
     *
     * @return 有选中项返回true，反之为false
     */
    public boolean selectAll(boolean check) {
        // Every entry of the current level gets the same flag and a payload-0 redraw. When check
        // is true on an empty level, selectedCount becomes 0, so the method returns false.
        if (expandedMode) {
            List<ShareUserInfo> infos = items.get(selectedPosition).getDeviceInfo().getTarget_user();
            for (int i = 0; i < infos.size(); i++) {
                infos.get(i).setChecked(check);
                notifyItemChanged(i, 0);
            }
            selectedCount = check ? infos.size() : 0;
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(check);
                notifyItemChanged(i, 0);
            }
            selectedCount = check ? items.size() : 0;
        }
        return selectedCount > 0;
    }

    public void setDevices(List<DeviceInfo> list) {
        // Each DeviceInfo is wrapped in a new ShareItemInfo, so check state from earlier calls is
        // not carried over. A null or empty list leaves no items.
        items.clear();
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo deviceInfo : list) {
                ShareItemInfo commonDeviceInfo = new ShareItemInfo();
                commonDeviceInfo.setDeviceInfo(deviceInfo);
                items.add(commonDeviceInfo);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selected) {
        selectMode = selected;
        // Entering select mode clears every flag in the current level and redraws with payload 0.
        // Leaving it keeps the flags and sends payload 2 at the user level or payload 1 at the top
        // level. selectedCount is reset to 0 in both cases.
        selectedCount = 0;
        if (expandedMode) {
            List<ShareUserInfo> infos = items.get(selectedPosition).getDeviceInfo().getTarget_user();
            for (int i = 0; i < infos.size(); i++) {
                if (selected) {
                    infos.get(i).setChecked(false);
                    notifyItemChanged(i, 0);
                } else {
                    notifyItemChanged(i, 2);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (selected) {
                    items.get(i).setChecked(false);
                    notifyItemChanged(i, 0);
                } else {
                    notifyItemChanged(i, 1);
                }
            }
        }
    }

    public void setOnSelectionListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        DeviceShareViewHolder shareHolder = (DeviceShareViewHolder) holder;
        // An empty payload list means RecyclerView asked for a full bind. Otherwise only the first
        // payload is read, and it must be a boxed Integer.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (int) payloads.get(0);
            if (expandedMode) {
                if (payload == 0) {
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        shareHolder.mOperaIv.setRotation(0);
                    }
                    shareHolder.mOperaIv.setVisibility(View.VISIBLE);
                    // The check box is tinted with R.color.r. The payload-2 and payload-1 paths
                    // clear this tint when the icon is hidden or the arrow returns.
                    shareHolder.mOperaIv.setColorFilter(context.getResources().getColor(R.color.r));
                    shareHolder.mOperaIv.setImageResource(items.get(selectedPosition).getDeviceInfo().getTarget_user().get(position).isChecked() ? checkedIcon : uncheckedIcon);
                } else if (payload == 2) {
                    shareHolder.mOperaIv.setVisibility(View.INVISIBLE);
                    shareHolder.mOperaIv.clearColorFilter();
                }
            } else {
                if (payload == 0) {
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        shareHolder.mOperaIv.setRotation(0);
                    }
                    shareHolder.mOperaIv.setImageResource(items.get(position).isChecked() ? checkedIcon : uncheckedIcon);
                    shareHolder.mOperaIv.setColorFilter(context.getResources().getColor(R.color.r));
                } else if (payload == 1) {
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        shareHolder.mOperaIv.setRotation(180);
                    }
                    shareHolder.mOperaIv.setImageResource(expandIcon);
                    shareHolder.mOperaIv.clearColorFilter();
                }
            }
        }
    }

    public interface OnSelectionChangedListener {
        /**
         * allSelected is true when selectedCount equals the size of the current level; amount is
         * selectedCount itself.
         */
        void onSelectionChanged(View view, boolean allSelected, int amount);
    }

    /**
     * Declared as an inner class so that the click handler can read and change the adapter's mode
     * flags, items and counters.
     */
    public class DeviceShareViewHolder extends RecyclerView.ViewHolder {

        @BindView(5116)
        ImageView mTypeIv;
        @BindView(5082)
        TextView mNameTv;
        @BindView(5078)
        TextView mAmountTv;
        @BindView(6045)
        ImageView mOperaIv;

        public DeviceShareViewHolder(View itemView) {
            super(itemView);
            // When ListConstants.X35_STYLE_ENABLED is set, each row gets the R.color.U background
            // before its views are bound.
            if (ListConstants.X35_STYLE_ENABLED) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.U));
            }
            ButterKnife.bind(this, itemView);
        }

        @OnClick(5110)
        void onClickDeviceShare(View view) {
            // This position indexes whichever level is currently shown: target users in expanded
            // mode, devices otherwise.
            int position = getAdapterPosition();
            if (expandedMode) {
                // In expanded mode a click outside select mode does nothing.
                if (selectMode) {
                    List<ShareUserInfo> infos = items.get(selectedPosition).getDeviceInfo().getTarget_user();
                    ShareUserInfo shareUserInfo = infos.get(position);
                    boolean checked = !shareUserInfo.isChecked();
                    shareUserInfo.setChecked(checked);

                    // For example, with 2 of 3 users checked, checking the third makes
                    // selectedCount 3, which equals infos.size(), so allSelected is reported as
                    // true.
                    selectedCount += checked ? 1 : -1;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(view, selectedCount == infos.size(), selectedCount);
                    }

                    notifyItemChanged(position, 0);
                }
            } else {
                selectedPosition = position;
                ShareItemInfo shareItemInfo = items.get(position);
                if (selectMode) {
                    boolean checked = !shareItemInfo.isChecked();
                    shareItemInfo.setChecked(checked);
                    selectedCount += checked ? 1 : -1;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(view, selectedCount == items.size(), selectedCount);
                    }

                    notifyItemChanged(position, 0);
                } else {
                    // Entering the user level changes the row count, so the whole list is redrawn
                    // instead of a single row.
                    expandedMode = true;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
