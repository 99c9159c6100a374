/*
 * Lists the user's cloud services, showing each one's name, its device ID with channel number, and
 * a status found by comparing its start and end times with the current clock. Clicks on the two
 * action targets in a row go to a single listener with the row position and an action code: 1 for
 * the record target and 0 for the message target.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class CloudServiceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CloudServiceInfo> services;

    public CloudServiceAdapter(Context context, List<CloudServiceInfo> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ServiceListHolder holder = (ServiceListHolder) viewHolder;
        CloudServiceInfo serviceInfo = services.get(i);
        // A null name is shown as an empty string, so a recycled row does not keep the previous
        // name.
        if (serviceInfo.getCloud_name() == null) {
            holder.mNameTv.setText("");
        } else {
            holder.mNameTv.setText(serviceInfo.getCloud_name());
        }
        // The channel is shown plus one, so channel 0 appears as 1.
        holder.mIdTv.setText(context.getResources().getString(ResourceIds.W4) + ": " +
                            serviceInfo.getBind_status().getEseeid() + "  " + context.getResources().getString(ResourceIds.u4) + " " + (serviceInfo.getBind_status().getChannel() + 1));

        // Start and end are in seconds and are scaled by 1000L to compare with the millisecond
        // clock in long arithmetic. A service counts as active at both end points. A start still
        // ahead gives the not-started text, and anything else, meaning an end already past, gives
        // the expired text.
        long currentTime = System.currentTimeMillis();
        if ((serviceInfo.getCloud_starttime() * 1000L <= currentTime) && serviceInfo.getCloud_endtime() * 1000L >= currentTime) {
            holder.mStatusTv.setText(context.getResources().getString(ResourceIds.hj));
            holder.mStatusTv.setTextColor(context.getResources().getColor(R.color.I));
        } else if ((serviceInfo.getCloud_starttime() * 1000L > currentTime)) {
            holder.mStatusTv.setText(context.getResources().getString(ResourceIds.ij));
            holder.mStatusTv.setTextColor(context.getResources().getColor(R.color.M));
        } else {
            holder.mStatusTv.setText(context.getResources().getString(ResourceIds.expiredText));
            holder.mStatusTv.setTextColor(context.getResources().getColor(R.color.warning_text));
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ServiceListHolder(LayoutInflater.from(context).inflate(R.layout.x0, viewGroup, false));
    }

    public class ServiceListHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.l5)
        ImageView mCloudIv;
        @BindView(R2.id.m5)
        TextView mNameTv;
        @BindView(R2.id.t5)
        TextView mIdTv;
        @BindView(R2.id.n5)
        TextView mStatusTv;

        public ServiceListHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R2.id.z8})
        void onClickRecord(View view) {
            // With no listener set, the click does nothing.
            if (listener != null) {
                listener.onServiceAction(view, getAdapterPosition(), 1);

            }
        }


        @OnClick({R2.id.a7})
        void onClickMsg(View view) {
            if (listener != null) {
                listener.onServiceAction(view, getAdapterPosition(), 0);

            }
        }
    }

    /**
     * Shared by both action targets of every row; set it before the list is shown so that clicks
     * are received.
     */
    private OnServiceActionListener listener;

    public void setOnServiceActionListener(OnServiceActionListener listener) {
        this.listener = listener;
    }

    public interface OnServiceActionListener {
        void onServiceAction(View view, int position, int action);
    }
}
