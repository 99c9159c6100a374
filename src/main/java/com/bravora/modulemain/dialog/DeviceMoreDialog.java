/*
 * Builds a three-column grid menu of actions for one device and forwards each item click to a
 * caller-supplied listener. Which items appear depends on the wrapped device. Shared devices get
 * neither item 64 nor the cloud item. The cloud item's subtext and icon follow its purchase status
 * and expiry. The push switch needs several app and device conditions. Every click except on item
 * 240 closes the dialog. Item 240 is a switch whose checked state can be refreshed later, once an
 * asynchronous mapping check returns.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.ForStyleMoreDialogAdapter;
import com.bravora.modulesrc.ResourceIds;

public class DeviceMoreDialog extends Dialog implements ForStyleMoreDialogAdapter.ItemClickListener {

    private Context context;
    private JARecyclerView recyclerView;

    private ForStyleMoreDialogAdapter adapter;
    private DeviceWrapper deviceWrapper;
    private OnMenuItemClickListener listener;

    public DeviceMoreDialog(@NonNull Context context, DeviceWrapper deviceWrapper, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.deviceWrapper = deviceWrapper;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(String text, boolean checked, int position);
    }

    private String getString3(int id) {
        return getContext().getResources().getString(id);
    }

    /**
     * Called from the mapping-check callback, possibly off the UI thread, so the context must be
     * an Activity. It reads deviceWrapper.isMapped() when it runs and does nothing once the dialog
     * is closed.
     */
    private void refreshMappedState(boolean isMapped) {
        if (isShowing()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setItemState(240, deviceWrapper.isMapped());
                }
            });
        }
    }

    @Override
    public void onItemClick(String text, boolean checked, int position) {
        // Item 240 is the switch, so toggling it keeps the menu open while the listener still
        // receives the new checked state.
        if (position != 240) {
            dismiss();
        }

        if (null != listener) {
            listener.onItemClick(text, checked, position);
        }
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called after onCreate has built the adapter.
     */
    public void setItemState(int position, boolean state) {
        adapter.setItemChecked(position, state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.Q);

        recyclerView = findViewById(R.id.dn);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ForStyleMoreDialogAdapter(getContext());
        // A priority of -1 selects one icon and label pair for item 16; any other value selects
        // the alternative pair.
        if (deviceWrapper.getSettingTopPriority() == -1) {
            adapter.addSimpleItem(16, R.mipmap.I4, getString3(ResourceIds.fd));
        } else {
            adapter.addSimpleItem(16, R.mipmap.fb, getString3(ResourceIds.gd));
        }
        adapter.addSimpleItem(32, R.mipmap.v0, getString3(ResourceIds.Q0) + "/" + getString3(ResourceIds.R0));
        if (!deviceWrapper.isFromShare()) {
            adapter.addSimpleItem(64, R.mipmap.H4, getString3(ResourceIds.n1));

            if (deviceWrapper.getCloud().isSupport()) {
                String cloudSub;
                int cloudIcon;
                // A non-negative cloud status counts as a purchased service. It also serves as an
                // index into the device's camera list, whose end time in seconds is scaled to
                // milliseconds.
                boolean hasCloudServiceBuy = deviceWrapper.getCloud().getCloudStatus() >= 0;

                if (hasCloudServiceBuy) {
                    cloudSub = getString3(ResourceIds.M2);
                    cloudIcon = R.drawable.J;
                    long endTime = deviceWrapper.getInfo().getCameralist().get(deviceWrapper.getCloud().getCloudStatus()).getEndtime() * 1000L;
                    // less than one week left
                    if (endTime - System.currentTimeMillis() < 7 * 24 * 60 * 60 * 1000L) {
                        // Seven days is 604,800,000 ms. An end time three days away leaves
                        // 259,200,000 ms, which is under that limit, so the expiring label and
                        // icon replace the normal ones.
                        cloudSub = getString3(R.string.k);
                        cloudIcon = R.drawable.L;
                    }
                } else {
                    cloudSub = getString3(ResourceIds.Ek);
                    cloudIcon = R.drawable.K;
                }
                adapter.addItemWithSubText(128,
                        R.mipmap.F4, getString3(ResourceIds.oj), cloudSub, R.color.m, cloudIcon);
            }
        }
        adapter.addSimpleItem(22, R.mipmap.G4, getString3(ResourceIds.Q));
        // 判断是否开启推送
        if (!ApiManager.peekInstance().isLocalMode() && PreferenceStore.getInstance().isEnablePush() &&
                deviceWrapper.hasConnectedBefore() && !deviceWrapper.isIPDDNSDev() && !deviceWrapper.isTemporaryDev() && !deviceWrapper.isFromShare()) {
            // Null means the mapping status is still unknown. The switch then starts checked, and
            // the asynchronous check later sets its real value through refreshMappedState.
            Boolean isMapped = deviceWrapper.isMapped();
            if (null == isMapped) {
                isMapped = true;
                deviceWrapper.checkMappingStatus(mapped -> refreshMappedState(mapped));
            }
            adapter.addSwitchItem(240, isMapped,
                    getString3(ResourceIds.Ip));
        }
        recyclerView.setAdapter(adapter);

        // Clicks reach onItemClick above, which decides whether to dismiss before it forwards the
        // click.
        adapter.setItemClickListener(this);
    }
}
