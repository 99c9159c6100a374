/*
 * Shows a bottom sheet for picking a Wi-Fi network: a current-network line with a choose button, a
 * main SSID list with a rotating loading icon, an optional secondary list and an add action. The
 * caller fills it through setCurrentWifi, setWifiList, setSecondaryList and setSelectedWifi, and
 * user actions come back through WifiListListener. Setters that guard on the binding do nothing
 * until it exists. The rotation runs while the loading layout is visible and the dialog is
 * started.
 */
package com.dalvafen.device.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.databinding.DeviceDialogX35WifiListBinding;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35ConfigWifiListDialog extends X35BottomSheetDialog implements View.OnClickListener {
    private DeviceDialogX35WifiListBinding binding;
    private WifiListListener listener;
    private WifiAdapter wifiAdapter;
    private WifiAdapter secondaryAdapter;
    /**
     * Spins the loading icon; it is created in onCreate and started or stopped by the loading
     * methods and by onStart and onStop.
     */
    private ObjectAnimator rotateAnimator;

    public X35ConfigWifiListDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.device_dialog_x35_wifi_list, null, false);
        return binding.getRoot();
    }

    public void setListener(WifiListListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (binding != null) {
            binding.chooseWifiTv.setOnClickListener(this);
            binding.addWifiTv.setOnClickListener(this);
            // One full turn every 2000 ms, repeated with no end until it is paused or cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(binding.loadingIv, "rotation", 0f, 360f);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Each list gets its own adapter, so the two lists track their items and selection
            // separately.
            wifiAdapter = new WifiAdapter();
            secondaryAdapter = new WifiAdapter();
            binding.wifiListRv.setAdapter(wifiAdapter);
            binding.secondaryListRv.setAdapter(secondaryAdapter);
            LinearLayoutManager firstManager = new LinearLayoutManager(getContext());
            LinearLayoutManager secondManager = new LinearLayoutManager(getContext());
            binding.wifiListRv.setLayoutManager(firstManager);
            binding.secondaryListRv.setLayoutManager(secondManager);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the spin when the dialog is shown again, but only if loading was still in
        // progress.
        if (rotateAnimator != null && binding != null && binding.loadingLayout.getVisibility() == View.VISIBLE) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        if (rotateAnimator != null) {
            // Cancelling here stops the endless animation from running while the dialog is not
            // shown.
            rotateAnimator.cancel();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifi_list_choose_tv) {
            if (listener != null) {
                // Reports the currently shown network as the chosen SSID.
                listener.onWifiChosen(binding.currentWifiTv.getText().toString());
            }
        } else if (v.getId() == R.id.wifi_list_add_tv) {
            if (listener != null) {
                listener.onAddWifi();
            }
        }
    }

    public void setWifiEnabled(boolean enabled) {
        if (binding != null) {
            // When disabled, the choose button is removed from the layout (GONE), so onWifiChosen
            // cannot fire.
            binding.chooseWifiTv.setVisibility(enabled ? View.VISIBLE : View.GONE);
            binding.currentWifiTv.setTextColor(enabled ? binding.currentWifiTv.getResources().getColor(R.color.wifi_text_enabled) :
                    binding.currentWifiTv.getResources().getColor(R.color.wifi_text_normal));
        }
    }

    public void setCurrentWifi(String ssid) {
        if (binding != null) {
            binding.currentWifiTv.setText(ssid);
        }
    }

    public void setWifiList(List<String> wifiList) {
        if (binding != null && wifiAdapter != null) {
            // The list is replaced, not appended to: it is created on the first call, cleared on
            // later calls and then filled with a copy of the caller's entries, so later changes to
            // wifiList do not show; null leaves it empty.
            if (wifiAdapter.items == null) {
                wifiAdapter.items = new ArrayList<>();
            } else {
                wifiAdapter.items.clear();
            }
            if (wifiList != null) {
                wifiAdapter.items.addAll(wifiList);
            }
            wifiAdapter.notifyDataSetChanged();
        }
    }

    public void setListMaxHeight(int height) {
        // The height argument is in dp and is converted to pixels for the list's context.
        binding.wifiListRv.setMaxHeight(DensityUtils.dp2px(binding.wifiListRv.getContext(), height));
    }

    public void setSecondaryList(boolean visible, List<String> wifiList) {
        if (binding != null) {
            // The title and the list share one visibility flag, and the contents are replaced even
            // when hidden, so they are ready once shown.
            binding.secondaryTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            binding.secondaryListRv.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (secondaryAdapter != null) {
                if (secondaryAdapter.items == null) {
                    secondaryAdapter.items = new ArrayList<>();
                } else {
                    secondaryAdapter.items.clear();
                }
                if (wifiList != null) {
                    secondaryAdapter.items.addAll(wifiList);
                }
                secondaryAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setHintVisible(boolean visible) {
        binding.hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void startLoading() {
        if (binding != null) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            // Only the main list is swapped for the spinner; the secondary list keeps its
            // visibility.
            binding.wifiListRv.setVisibility(View.GONE);
            rotateAnimator.start();
        }
    }

    public void stopLoading() {
        if (binding != null) {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.wifiListRv.setVisibility(View.VISIBLE);
            // Pausing leaves the icon at its current angle; onStop cancels the animator fully.
            rotateAnimator.pause();
        }
    }

    public void setSelectedWifi(String ssid) {
        // Both lists get the same SSID. No refresh is requested, so rows already on screen keep
        // their colors until they are rebound, for example by the next setWifiList.
        if (binding != null && wifiAdapter != null && secondaryAdapter != null) {
            wifiAdapter.selectedWifi = ssid;
            secondaryAdapter.selectedWifi = ssid;
        }
    }

    private class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiViewHolder> {
        private List<String> items;
        private String selectedWifi;

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WifiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_x35_wifi, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
            final String item = items.get(position);
            holder.textView.setText(item);
            // A row equal to the marked string resource shows the icon and always uses the normal
            // color, even if it equals selectedWifi; other rows get the selected color only on an
            // exact match.
            if (item.equals(holder.textView.getResources().getString(ResourceIds.wifi_marked_item))) {
                holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.wifi_text_normal));
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
                if (item.equals(selectedWifi)) {
                    holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.wifi_text_selected));
                } else {
                    holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.wifi_text_normal));
                }
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private class WifiViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView textView;

            public WifiViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.wifi_item_name_tv);
                iconView = itemView.findViewById(R.id.wifi_item_icon_iv);
                // Set once per holder; the tapped item is looked up from the holder's position at
                // the time of the tap.
                itemView.setOnClickListener(v -> {
                    onItemClick(v);
                });
            }

            private void onItemClick(View v) {
                int index = getAbsoluteAdapterPosition();
                // -1 means the holder is not bound to a position, so the tap is dropped.
                if (index >= 0) {
                    String item = items.get(index);
                    if (listener != null) {
                        listener.onWifiSelected(item);
                    }
                    // Only this adapter's selection changes, and no refresh is requested, so the
                    // color updates when rows are next bound.
                    selectedWifi = item;
                }
            }
        }
    }

    /**
     * onWifiChosen comes from the choose button with the current-network text, onWifiSelected from
     * a tap on a row of either list, and onAddWifi from the add button.
     */
    public interface WifiListListener {
        void onWifiChosen(String ssid);
        void onWifiSelected(String ssid);
        void onAddWifi();
    }
}
