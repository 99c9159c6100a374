/*
 * Lists login log entries, one row each. A row shows a fixed title, the device type with its IP,
 * the time, and the address after a fixed prefix string. setItems keeps the caller's list and
 * redraws everything. An optional IP listener is attached to each row while it is bound, and it
 * receives that row's IP.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.LoginLogBean;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class LoginLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, with no copy. Null is allowed and counts as an empty list.
     */
    public List<LoginLogBean> items;
    private Context context;
    private OnIpClickListener ipClickListener;

    public LoginLogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear on the next redraw.
     */
    public void setItems(List<LoginLogBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null items mean an empty list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setOnIpClickListener(OnIpClickListener ipClickListener) {
        this.ipClickListener = ipClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoginLogHolder loginHolder = (LoginLogHolder) holder;
        final LoginLogBean log = items.get(position);

        // The title is the same string for every row.
        loginHolder.titleTv.setText(context.getResources().getString(ResourceIds.kq));
        // Shown as the device type, then the IP in parentheses.
        loginHolder.deviceTv.setText(log.getPhoneType()
                + " (" + "IP: " + log.getIp() + ")");
        loginHolder.timeTv.setText(log.getTime());
        loginHolder.addressTv.setText(context.getResources().getString(ResourceIds.lq) + log.getAddress());

        // The handler is only set when a listener exists at bind time. Without one, a recycled row
        // keeps whatever handler an earlier bind gave it.
        if (null != ipClickListener) {
            loginHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // log is captured per bind, so each row reports its own IP.
                    ipClickListener.onIpClick(log.getIp());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.M0, parent, false);
        return new LoginLogHolder(itemView);
    }

    public interface OnIpClickListener {
        void onIpClick(String ipAddress);
    }

    /**
     * Looks up each view once per holder, so binding does no further searches.
     */
    public class LoginLogHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView titleTv, deviceTv, timeTv, addressTv;

        public LoginLogHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.t6);
            titleTv = itemView.findViewById(R.id.e);
            deviceTv = itemView.findViewById(R.id.e5);
            timeTv = itemView.findViewById(R.id.y6);
            addressTv = itemView.findViewById(R.id.f5);
        }
    }
}
