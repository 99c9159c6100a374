/*
 * Lists GuideBadge images in a RecyclerView and reports taps on a row's container. Each row shows
 * one image that Glide loads from the badge's getCount value; a tap passes the row position and
 * its badge to the OnItemClickListener held in listener.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.pojo.GuideBadge;

import java.util.ArrayList;

public class X35GuideAdapter extends RecyclerView.Adapter<X35GuideAdapter.GuideViewHolder> {
    private Context context;
    private ArrayList<GuideBadge> items;

    public class GuideViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        LinearLayout container;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.u4);
            // Bounds adjustment plus FIT_XY stretches every image to fill the view.
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            container = itemView.findViewById(R.id.E7);
            container.setOnClickListener(v -> handleClick(v));
        }

        private void handleClick(View v) {
            // Taps are ignored while there is no list or no listener.
            if ((null == items) || (null == listener)) {
                return;
            }
            int index = getAdapterPosition();
            // getAdapterPosition returns -1 while the row is unbound or mid-update, and the list
            // may have shrunk, so the index is range-checked before get.
            if (index >= 0 && index < items.size()) {
                listener.onItemClick(index, items.get(index));
            }
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but is not attached;
        // RecyclerView attaches it.
        return new GuideViewHolder(LayoutInflater.from(context).inflate(R.layout.D2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        GuideBadge guideBadge = items.get(position);
        Glide.with(context)
                .load(guideBadge.getCount())
                .into(holder.image);
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int index, GuideBadge item);
    }
}
