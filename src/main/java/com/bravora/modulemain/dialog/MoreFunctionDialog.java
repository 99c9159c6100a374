/*
 * Shows a bottom sheet of device actions, chosen by device type, sharing, cloud support and local
 * mode. onCreate binds the views, computes the show flags, builds the list and then wires the
 * clicks; each step reads fields set by the step before. A click on any item other than 8 closes
 * the sheet, and every click reaches the listener with the device, checked state and function id.
 * Item 8 has a checked state; if the mapping status is unknown it starts checked, and a
 * status-check callback updates it through onMappingChanged.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.data.MoreFunctionInfo;
import com.bravora.commonutils.decoration.MyItemDecorationV2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.MoreFunctionAdapterV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备页面更多功能弹窗
 */
public class MoreFunctionDialog extends Dialog {

    /**
     * Defaults that loadDeviceFlags narrows for each device.
     */
    private boolean showShare = true;
    private boolean showSettings = true;
    private boolean showInfo = true;
    private boolean showCloud = false;

    private Context context;
    private DeviceWrapper device;
    /**
     * Adapter position that gets a top gap instead of the normal offsets; -1 until setupList sets
     * it.
     */
    private int separatorIndex = -1;

    private Button confirmButton;
    private RecyclerView recyclerView;

    private MoreFunctionAdapterV2 adapter;

    private OnFunctionSelectedListener listener;

    public MoreFunctionDialog(@NonNull Context context, DeviceWrapper device) {
        super(context);
        this.context = context;
        this.device = device;
    }

    /**
     * 根据设备类型决定显示哪些功能
     */
    private void loadDeviceFlags() {
        // These three device kinds show neither the settings item nor the info item.
        if (device.isIPDDNSDev() || device.isTemporaryDev() || device.isTutkDev()) {
            showSettings = false;
            showInfo = false;
        }
        if (device.isFromShare()) {
            // A shared device shows the share item only when its share flags contain 8; the NVR
            // check below can still turn it off.
            showShare = device.getShare().containsFlags(8);
        }
        if (device.isNVR()) {
            showShare = false;
        }
        // The cloud item needs cloud support and a device that is not shared.
        showCloud = device.getCloud().isSupport() && !device.isFromShare();
    }

    /**
     * 设置列表UI
     */
    private void setupList() {
        List<MoreFunctionInfo> list = new ArrayList<>();

        if (showInfo) {
            list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.m3, R.mipmap.m5, 1));
        }
        list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.Ca, R.mipmap.X6, 2));
        if (showCloud) {
            list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.oj, R.mipmap.d0, 3));
        }
        if (showShare) {
            list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.j1, R.mipmap.O9, 4));
        }

        // Example: info, item 2 and share give a size of 3, so the item at position 3 gets the
        // gap. That is settings, or item 6 when settings is hidden.
        if (!list.isEmpty()) { // 记录分组位置，该项上方留出间隔，用于区分不同的功能
            separatorIndex = list.size();
        }
        if (showSettings) {
            list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.E, R.mipmap.wa, 5));
        }
        list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.n1, R.mipmap.I0, 6));
        list.add(new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.Q, R.mipmap.h0, 7));
        // Item 8 appears only outside local mode, for a device that has connected before and is
        // not an IPDDNS, temporary or shared device.
        if (!ApiManager.peekInstance().isLocalMode()
                && device.hasConnectedBefore()
                && !device.isIPDDNSDev() && !device.isTemporaryDev()
                && !device.isFromShare()) {
            Boolean mapped = device.isMapped();
            // An unknown status is shown as checked until the check's callback runs.
            if (mapped == null) {
                mapped = true;
                device.checkMappingStatus(this::onMappingChanged);
            }
            MoreFunctionInfo mappingInfo = new MoreFunctionInfo(com.bravora.modulesrc.ResourceIds.Ip, 0, 8);
            mappingInfo.setChecked(mapped);
            list.add(mappingInfo);
        }

        adapter = new MoreFunctionAdapterV2(context, list, device); // 初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(context)); // 准备列表控件
        recyclerView.addItemDecoration(new MyItemDecorationV2(context) {

            @Override
            public void setItemOffsets(Rect outRect, int itemPosition) {
                // Normal offset is 0.5 dp on every side.
                int dp = DensityUtils.dp2px(context, 0.5f);
                outRect.set(dp, dp, dp, dp);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                // At the separator the normal offsets are replaced by a single top gap.
                if (adapterPosition == separatorIndex) {
                    outRect.set(0, (int) context.getResources().getDimension(R.dimen.c), 0, 0);
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        confirmButton.setText(com.bravora.modulesrc.ResourceIds.N); // 底部按钮显示文字
    }

    /**
     * 设置各种控件的监听器
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnFunctionClickListener(new MoreFunctionAdapterV2.OnFunctionClickListener() {

            @Override
            public void onFunctionClick(DeviceWrapper device, boolean checked, int function) {
                // Item 8 keeps the sheet open so its checked state can be shown changing; any
                // other item closes the sheet before the listener runs.
                if (function != 8) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onFunctionSelected(device, checked, function);
                }
            }
        });
    }

    /**
     * 找到控件
     */
    private void findViews() {
        recyclerView = findViewById(R.id.ku);
        confirmButton = findViewById(R.id.s1);
    }

    private void onMappingChanged(boolean flag) {
        // Ignored once the sheet has closed. Otherwise the adapter is updated on the UI thread
        // with the current isMapped value rather than the callback's flag.
        if (isShowing()) {
            // The cast requires the dialog to have been built with an Activity context.
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateItemState(8, device.isMapped());
                }
            });
        }
    }

    public void setListener(OnFunctionSelectedListener listener) {
        this.listener = listener;
    }

    public void updateItemState(int function, boolean checked) {
        // Works only after onCreate has created the adapter.
        adapter.setFunctionChecked(function, checked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z1);

        findViews();
        loadDeviceFlags();
        setupList();
        bindListeners();

        // Anchors the window at the bottom at full width, with a transparent background and the
        // input-method slide animation.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    /* 功能选中监听器 */
    public interface OnFunctionSelectedListener {

        void onFunctionSelected(DeviceWrapper device, boolean checked, int function);
    }
}
