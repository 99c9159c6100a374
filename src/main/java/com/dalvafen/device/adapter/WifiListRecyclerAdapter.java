package com.dalvafen.device.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.APHotShotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 名称列表。条目可以是 ScanResult、APHotShotInfo（设备报告的热点）或 String（名称）；
 * 选中的名称打勾，点击一行回调 onWifiItemClick。
 */
public class WifiListRecyclerAdapter extends RecyclerView.Adapter<WifiListRecyclerAdapter.WifiHolder> {

    public interface AdapterClickListener {
        void onWifiItemClick(View view, Object item);
    }

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private AdapterClickListener listener;
    private String selectedSsid;

    public WifiListRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            for (Object item : data) {
                if (!TextUtils.isEmpty(ssidOf(item))) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedSsid(String ssid) {
        selectedSsid = ssid;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * @return 名称相同的扫描结果，没有时为 null
     */
    public ScanResult findBySsid(String ssid) {
        for (Object item : items) {
            if (item instanceof ScanResult && TextUtils.equals(((ScanResult) item).SSID, ssid)) {
                return (ScanResult) item;
            }
        }
        return null;
    }

    private static String ssidOf(Object item) {
        if (item instanceof ScanResult) {
            return ((ScanResult) item).SSID;
        } else if (item instanceof APHotShotInfo) {
            return ((APHotShotInfo) item).getSsid();
        } else if (item instanceof String) {
            return (String) item;
        }
        return null;
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiHolder(LayoutInflater.from(context).inflate(R.layout.item_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {
        Object item = items.get(position);
        String ssid = ssidOf(item);
        holder.ssidTv.setText(ssid);
        holder.checkIv.setVisibility(TextUtils.equals(ssid, selectedSsid) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onWifiItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class WifiHolder extends RecyclerView.ViewHolder {
        final TextView ssidTv;
        final ImageView checkIv;

        WifiHolder(View itemView) {
            super(itemView);
            ssidTv = itemView.findViewById(R.id.tv_wifi_item_ssid);
            checkIv = itemView.findViewById(R.id.iv_wifi_item_check);
        }
    }
}
