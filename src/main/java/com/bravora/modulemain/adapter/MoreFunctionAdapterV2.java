/*
 * Shows a device's extra functions as a list with two kinds of rows. An entry whose icon is 0
 * becomes a switch row, and every other entry becomes an icon-and-name row. Binding an icon row
 * first resets it to defaults and sets the alarm or cloud badge. It then applies three disabling
 * passes in turn, keyed on the connect description, on limited mode or device kind, and on share
 * flags. Taps and switch toggles go to one OnFunctionClickListener as the device, a checked flag
 * and a type number, while setFunctionChecked lets the caller push a switch state back into the
 * list.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.data.MoreFunctionInfo;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class MoreFunctionAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. Icon rows use 0 and switch rows use 1, and getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private final int LIMITABLE_LAYOUT = 0;
    private final int BODY_SWITCH = 1;

    private DeviceWrapper device;
    private List<MoreFunctionInfo> functions;

    private Context context;

    /**
     * Read once, when the adapter is built. If local mode changes later, rows bound by this
     * adapter still use the old value.
     */
    private boolean isLimited = ApiManager.peekInstance().isLocalMode();

    private OnFunctionClickListener listener;

    /**
     * The list reference is stored as given, and entries are changed in place by
     * setFunctionChecked and by the switch listener, so the caller sees those changes too.
     */
    public MoreFunctionAdapterV2(Context context, List<MoreFunctionInfo> functions, DeviceWrapper device) {
        this.context = context;
        this.functions = functions;
        this.device = device;
    }

    @Override
    public int getItemViewType(int position) {
        // An icon resource of 0 marks a switch entry; for example, icon 0 gives BODY_SWITCH (1),
        // and any real drawable id gives LIMITABLE_LAYOUT (0).
        MoreFunctionInfo info = functions.get(position);
        return info.getFunciotn_icon() == 0 ? BODY_SWITCH : LIMITABLE_LAYOUT;
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Scans from the end and stops at the first entry with a matching id. The whole list is
     * redrawn only when the stored state differs from flag, so repeating the same flag costs
     * nothing. A null list or an unknown id does nothing.
     */
    public void setFunctionChecked(int id, boolean flag) {
        if (null != functions) {
            for (int i = functions.size() - 1; i >= 0; i--) {
                MoreFunctionInfo function = functions.get(i);
                if (function.getId() == id) {
                    if (function.isChecked() != flag) {
                        function.setChecked(flag);
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return null == functions ? 0 : functions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MoreFunctionInfo info = functions.get(position);
        if (holder instanceof SwitchViewHolder) {
            SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
            switchViewHolder.titleView.setText(info.getFunction_name());
            // If this programmatic set fires the switch's change listener, the touch-time check in
            // SwitchViewHolder drops it, unless the user released a touch within the last 500 ms.
            switchViewHolder.switchButton.setChecked(info.isChecked());
        } else {
            FunctionViewHolder functionHolder = (FunctionViewHolder) holder;
            // 初始化数据，不会因为 Item 复用导致部分数据不一致
            functionHolder.iconView.setBackgroundResource(info.getFunciotn_icon());
            functionHolder.nameView.setText(info.getFunction_name());
            functionHolder.nameView.setTextColor(functionHolder.defaultNameColors);
            functionHolder.itemView.setEnabled(true);

            // The alarm and cloud entries each show their own badge and hide the other. All
            // remaining rows hide both badges, so a recycled view never keeps a stale badge.
            if (info.getFunction_name() == ResourceIds.m3 || info.getFunction_name() == ResourceIds.oj) {
                //报警和云服务
                functionHolder.bgLayout.setVisibility(View.VISIBLE);
                if (info.getFunction_name() == ResourceIds.m3) {
                    functionHolder.cloudStatusView.setVisibility(View.GONE);
                    // A count of zero or less hides the badge; a positive count shows the text
                    // that getAlarmCountText supplies.
                    if (device.getAlarm().getAlarmCount() > 0) {
                        functionHolder.alarmStatusView.setVisibility(View.VISIBLE);
                        functionHolder.alarmStatusView.setText(device.getAlarm().getAlarmCountText());
                    } else {
                        functionHolder.alarmStatusView.setVisibility(View.GONE);
                    }
                } else {
                    if (device.getCloud().isSupport()) {
                        functionHolder.alarmStatusView.setVisibility(View.GONE);
                        functionHolder.cloudStatusView.setVisibility(View.VISIBLE);
                        // Any status of 0 or more counts as ordered; for example, -1 takes the
                        // not-ordered branch with drawable C and text Ek.
                        boolean isOrdered = device.getCloud().getCloudStatus() >= 0;
                        functionHolder.cloudStatusView.setBackgroundColor(isOrdered ? context.getResources().getColor(R.color.B) : context.getResources().getColor(R.color.s0));
                        if (isOrdered) {
                            functionHolder.cloudStatusView.setBackgroundResource(R.drawable.D);
                            functionHolder.cloudStatusView.setText(ResourceIds.M2);
                            functionHolder.cloudStatusView.setTextColor(context.getResources().getColor(R.color.z));
                        } else {
                            functionHolder.cloudStatusView.setBackgroundResource(R.drawable.C);
                            functionHolder.cloudStatusView.setTextColor(context.getResources().getColor(R.color.s0));
                            functionHolder.cloudStatusView.setText(ResourceIds.Ek);
                        }
                    } else {
                        functionHolder.cloudStatusView.setVisibility(View.GONE);
                        functionHolder.alarmStatusView.setVisibility(View.GONE);
                    }
                }
            } else {
                functionHolder.bgLayout.setVisibility(View.VISIBLE);
                functionHolder.alarmStatusView.setVisibility(View.GONE);
                functionHolder.cloudStatusView.setVisibility(View.GONE);
            }


            // Disabling greys the name, swaps in a dimmed icon and sets the row to not enabled. No
            // pass below enables a row again, so a row disabled by any pass stays disabled until
            // the next bind resets it.
            int favID = device.getConnectDescription();
            // When the connect description equals ResourceIds.y, functions 2, 4 and 5 are
            // disabled.
            if (favID == ResourceIds.y) {
                switch (info.getId()) {
                    case 2:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.y0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                    case 4:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.z0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                    case 5:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.A0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                }
            }

            // In limited mode, or for IPDDNS, temporary or Tutk devices, functions 1 and 5 are
            // disabled.
            if (isLimited || device.isIPDDNSDev() || device.isTemporaryDev() || device.isTutkDev()) {
                switch (info.getId()) {
                    case 1:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.x0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                    case 5:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.A0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                }
            }

            // Shared devices always lose 1, 5 and 6. Function 2 needs share flag 2 and function 4
            // needs flag 8; for example, a share holding flag 2 but not 8 keeps 2 enabled and
            // disables 4.
            if (device.isFromShare()) {
                switch (info.getId()) {
                    case 1:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.x0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                    case 5:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.A0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                    case 6:
                        functionHolder.iconView.setBackgroundResource(R.mipmap.w0);
                        functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                        functionHolder.itemView.setEnabled(false);
                        break;
                }
                if (!device.getShare().containsFlags(2) && info.getId() == 2) {
                    functionHolder.iconView.setBackgroundResource(R.mipmap.y0);
                    functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                    functionHolder.itemView.setEnabled(false);
                }

                if (!device.getShare().containsFlags(8)&& info.getId() == 4) {
                    functionHolder.iconView.setBackgroundResource(R.mipmap.z0);
                    functionHolder.nameView.setTextColor(context.getResources().getColor(R.color.p0));
                    functionHolder.itemView.setEnabled(false);
                }
            }
            // A new listener is set on each bind so it captures this row's current info. A view
            // disabled above does not deliver clicks, so disabled functions never reach
            // handleItemClick.
            functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(functionHolder, info);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BODY_SWITCH) {
            // Inflated with no parent, so the root view's layout params are not taken from the
            // RecyclerView.
            View view = View.inflate(context, R.layout.L5, null);
             return new SwitchViewHolder(view);
        } else {
            View view = View.inflate(context, R.layout.K5, null);
            return new FunctionViewHolder(view);
        }
    }

    /**
     * Forwards function ids 1 to 7 as the click type, with isChecked always false, and ignores any
     * other id. With no listener set, a tap does nothing. For id 1 the alarm badge is also hidden
     * here, but the next bind shows it again while the alarm count is still positive.
     */
    private void handleItemClick(FunctionViewHolder holder, MoreFunctionInfo info) {
        switch (info.getId()) {
            case 1:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 1);
                    holder.alarmStatusView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 2);
                }
                break;
            case 3:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 3);
                }
                break;
            case 4:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 4);
                }
                break;
            case 5:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 5);
                }
                break;
            case 6:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 6);
                }
                break;
            case 7:
                if (null != listener) {
                    listener.onFunctionClick(device, false, 7);
                }
                break;
        }
    }

    /**
     * Kept as an inner class because its listener reads the adapter's functions, device and
     * listener.
     */
    private class SwitchViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SwitchButton switchButton;
        private long lastTouchTime;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ln);
            switchButton = itemView.findViewById(R.id.gn);
            switchButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records when the finger lifts, so the change listener can tell a user toggle
                    // from a programmatic one. Returning false lets the switch handle the touch as
                    // usual.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        lastTouchTime = System.currentTimeMillis();
                    }
                    return false;
                }
            });
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton switchButton, boolean isChecked, boolean isManually) {
                    // A negative position means the holder is not currently tied to a list item,
                    // for example while it is detached, so there is no entry to update.
                    int pos = getAdapterPosition();
                    if (pos < 0) {
                        return;
                    }

                    // only react to changes that follow a recent touch by the user
                    if (System.currentTimeMillis() - lastTouchTime > 500) {
                        return;
                    }

                    // Only runs when the change comes within 500 ms of a touch release; for
                    // example, a release at 1000 ms and a change at 1200 ms passes, but a change
                    // at 1600 ms is ignored. The new state is stored in the entry so a later
                    // rebind shows it, then reported to the listener as type 8.
                    functions.get(pos).setChecked(isChecked);
                    if (null != listener) {
                        listener.onFunctionClick(device, isChecked, 8);
                    }
                }
            });
        }
    }

    /**
     * Static because it only holds views and reads no adapter state.
     */
    static class FunctionViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView cloudStatusView;
        private TextView alarmStatusView;
        private FrameLayout bgLayout;
        private ColorStateList defaultNameColors;
        public FunctionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.jn);
            nameView = itemView.findViewById(R.id.ln);
            // Saves the layout's own name colours so each bind can restore them after a disabling
            // pass greyed the name on a recycled view.
            defaultNameColors = nameView.getTextColors();
            bgLayout = itemView.findViewById(R.id.O2);
            cloudStatusView = itemView.findViewById(R.id.hn);
            alarmStatusView = itemView.findViewById(R.id.kn);
        }
    }

    /**
     * type is the function id, 1 to 7, for icon rows, or 8 for the switch row; isChecked carries a
     * real value only for type 8.
     */
    public static interface OnFunctionClickListener {
        void onFunctionClick(DeviceWrapper device, boolean isChecked, int type);
    }
}
