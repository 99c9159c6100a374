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
 * 可选的 Wi-Fi 名称：设备报告的附近热点（APHotShotInfo）有时只列这些，否则列手机扫描到的 ScanResult。
 * 名称与 setSelectedSsid 相同的一行打勾；点一行回调 onItemSelected(位置, 条目, true)。
 * 数据变动后由调用方 notifyDataSetChanged。
 */
public class SsidListAdapter extends RecyclerView.Adapter<SsidListAdapter.SsidHolder> {

    public interface OnSsidSelectListener {
        /**
         * @param fromUser true：用户点击
         */
        void onItemSelected(int position, Object item, boolean fromUser);
    }

    private final Context context;
    private List<ScanResult> scanResults = new ArrayList<>();
    private List<APHotShotInfo> hotShotList = new ArrayList<>();
    private String selectedSsid;
    private OnSsidSelectListener listener;

    public SsidListAdapter(Context context) {
        this.context = context;
    }

    public void setOnSsidSelectListener(OnSsidSelectListener listener) {
        this.listener = listener;
    }

    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults == null ? new ArrayList<>() : scanResults;
    }

    public void setHotShotList(List<APHotShotInfo> hotShotList) {
        this.hotShotList = hotShotList == null ? new ArrayList<>() : hotShotList;
    }

    public void setSelectedSsid(String ssid) {
        this.selectedSsid = ssid;
    }

    private Object itemAt(int position) {
        return hotShotList.isEmpty() ? scanResults.get(position) : hotShotList.get(position);
    }

    private static String ssidOf(Object item) {
        return item instanceof APHotShotInfo ? ((APHotShotInfo) item).getSsid() : ((ScanResult) item).SSID;
    }

    @Override
    public SsidHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SsidHolder(LayoutInflater.from(context).inflate(R.layout.item_ssid_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SsidHolder holder, int position) {
        Object item = itemAt(position);
        String ssid = ssidOf(item);
        holder.nameTv.setText(ssid);
        holder.checkIv.setVisibility(!TextUtils.isEmpty(ssid) && ssid.equals(selectedSsid) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            selectedSsid = ssidOf(itemAt(index));
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(index, itemAt(index), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotShotList.isEmpty() ? scanResults.size() : hotShotList.size();
    }

    static class SsidHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final ImageView checkIv;

        SsidHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_ssid_item_name);
            checkIv = itemView.findViewById(R.id.iv_ssid_item_check);
        }
    }
}
