/*
 * Shows cloud service records as list rows with a name, a usage status, the bound device and a
 * channel, and reports taps as order ids. onCreateViewHolder inflates a row into a
 * ServiceItemHolder, whose constructor binds the views and attaches the click handler.
 * onBindViewHolder then fills those views from the record at that position. The adapter keeps the
 * list passed to the constructor and reads that same object on every count, bind and click. It
 * must not be null, and changes to it show only after a matching notify call.
 */
package com.bradelor.moduleperson.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * 云服务列表适配器
 */
public class CloudServiceAdapterV2 extends RecyclerView.Adapter {

    private Context context;
    private List<CloudServiceInfo> serviceList;

    /**
     * Optional. While it is null, taps on rows do nothing.
     */
    private ServiceSelectListener listener;

    public CloudServiceAdapterV2(Context context, List<CloudServiceInfo> serviceList) {
        this.context = context;
        this.serviceList = serviceList;
    }

    public void setServiceSelectListener(ServiceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceItemHolder itemHolder = (ServiceItemHolder) holder;
        CloudServiceInfo serviceInfo = serviceList.get(position);
        // A null or empty name writes an empty string, so a recycled row does not keep the
        // previous record's name.
        if (serviceInfo.getCloud_name() != null && !serviceInfo.getCloud_name().isEmpty()) {
            itemHolder.mServiceNameTv.setText(serviceInfo.getCloud_name());
        } else {
            itemHolder.mServiceNameTv.setText("");
        }

        // Start and end times are treated as seconds and multiplied by 1000 to compare with
        // milliseconds, and both bounds count as in use. With start 100 and end 200, a current
        // time of 150000 ms shows the in-use status, while 250000 ms shows expired.
        long currentTime = System.currentTimeMillis();
        if (serviceInfo.getCloud_starttime() * 1000L <= currentTime && serviceInfo.getCloud_endtime() * 1000L >= currentTime) {    //在使用期内
            itemHolder.mServiceStatusTv.setText(context.getResources().getString(ResourceIds.cloud_service_in));
            itemHolder.mServiceStatusTv.setTextColor(context.getResources().getColor(R.color.service_status_active));
        } else {
            // A service not yet started shows as pending; one whose end time has passed shows as
            // expired, so a recycled row keeps no earlier status.
            if (serviceInfo.getCloud_starttime() * 1000L > currentTime) {    //使用期未开始
                itemHolder.mServiceStatusTv.setText(context.getResources().getString(ResourceIds.cloud_service_not_start));
                itemHolder.mServiceStatusTv.setTextColor(context.getResources().getColor(R.color.service_status_pending));
            } else {
                itemHolder.mServiceStatusTv.setText(context.getResources().getString(ResourceIds.expiredText));
                itemHolder.mServiceStatusTv.setTextColor(context.getResources().getColor(R.color.warning_text));
            }
        }
        // getBind_status() is used without a null check, so every record needs a bind status.
        itemHolder.mServiceDeviceTv.setText(serviceInfo.getBind_status().getDev_name());
        // The channel is stored from zero and shown from one. Channel 0 displays as the channel
        // label followed by 1.
        itemHolder.mServiceChannelTv.setText(context.getResources().getString(ResourceIds.common_channel) + (serviceInfo.getBind_status().getChannel() + 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceItemHolder(LayoutInflater.from(context).inflate(R.layout.item_cloud_service, parent, false));
    }

    public class ServiceItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.cloud_service_item_ll)
        LinearLayout mItemViewLl;
        @BindView(R2.id.cloud_service_name_tv)
        TextView mServiceNameTv;
        @BindView(R2.id.cloud_service_status_tv)
        TextView mServiceStatusTv;
        @BindView(R2.id.cloud_service_device_tv)
        TextView mServiceDeviceTv;
        @BindView(R2.id.cloud_service_channel_tv)
        TextView mServiceChannelTv;

        public ServiceItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mItemViewLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative when the holder has no current adapter
                    // position, for example while it is being removed. Such taps are dropped
                    // rather than indexing the list.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    if (listener != null) {
                        listener.onServiceSelected(serviceList.get(position).getOrder_id());
                    }
                }
            });
        }
    }

    public interface ServiceSelectListener {
        void onServiceSelected(int orderId);
    }
}
