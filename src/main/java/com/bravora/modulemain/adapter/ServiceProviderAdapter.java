/*
 * Fills a RecyclerView list of service providers. onCreateViewHolder inflates a row, and the
 * holder binds its views and flips the next arrow for right-to-left locales. onBindViewHolder
 * copies one ServiceProviderInfo into the row. It builds one tag chip per description segment and
 * shows a distance label only when coarse location permission is granted and location is enabled.
 * A tap on a row goes through the holder to the optional OnItemClickListener, with the item and
 * its current adapter position.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.pojo.networkmap.ServiceProviderInfo;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;
import java.util.Locale;

/**
 * Adapter that shows one row per ServiceProviderInfo. getItemCount reports no rows while providers
 * is unassigned. Context must be assigned before the RecyclerView creates views, because every view
 * creation reads it directly.
 */
public class ServiceProviderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference and read on every count, bind and click.
     */
    private List<ServiceProviderInfo> providers;

    public  Context context;

    /**
     * Optional, and clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public ServiceProviderAdapter(Context context, List<ServiceProviderInfo> providers) {
        this.context = context;
        this.providers = providers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked provider and its adapter position at the moment of the click.
         */
        void onItemClick(ServiceProviderInfo model, int position);
    }


    @Override
    public int getItemCount() {
        return providers == null ? 0 : providers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ServiceProviderInfo model = providers.get(position);
        myViewHolder.nameTv.setText(model.getName());
        myViewHolder.addressTv.setText(model.getAddress());

        //添加tag
       String description = model.getDescription();
        try {
            // The description is split on the ideographic comma, so "A、B、C" gives three chips, and
            // a description with no separator gives one chip holding the whole string.
            String[] tagArray = description.split("、");
            // Rows are recycled, so the chips from an earlier bind are cleared before this item's
            // chips are added.
            myViewHolder.descriptionLl.removeAllViews();
            for (int i=0;i<tagArray.length;i++){
                TextView textView = new TextView(context);
                textView.setText(tagArray[i]);
                textView.setTextSize(15);
                textView.setTextColor(context.getResources().getColor(R.color.E0));
                textView.setBackground(context.getResources().getDrawable(R.drawable.m));
                // Inner padding is 5 dp horizontally and 2 dp vertically, turned into pixels for
                // this context.
                final int paddingHorizontal = DensityUtils.dip2px(context, 5);
                final int paddingVertical = DensityUtils.dip2px(context, 2);
                textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                int marginPixel = DensityUtils.dip2px(context, 8);
                int marginPixel1 = DensityUtils.dip2px(context, 4);
                // Margins are 4 dp left and right and 8 dp top and bottom, which space the chips
                // inside descriptionLl.
                layoutParams.setMargins(marginPixel1,marginPixel,marginPixel1,marginPixel);
                textView.setLayoutParams(layoutParams);
                myViewHolder.descriptionLl.addView(textView);
            }
        }catch (Exception e){

        }
        myViewHolder.mobileTv.setText(model.getMobile());
        // Role types 1 and 2 each pick their own icon, and other values set no icon here.
        int type = model.getRole_type();
        if (1 == type) {
            myViewHolder.typeImageIv.setImageResource(R.mipmap.U2);
        }
        if (2 == type) {
            myViewHolder.typeImageIv.setImageResource(R.mipmap.W3);
        }

        // Distances under one kilometre are shown in metres
        if (PermissionUtil.hasCoarseLocationPermission(context) && LocationUtils.isLocationEnabled(context)) {
            // The text is the string resource, a space, then the distance. For example, 2.5 gives
            // floor 2, so it shows "2.5km", while 0.5 gives floor 0, so it shows 0.5 * 1000
            // concatenated as a double, "500.0m".
            myViewHolder.distanceTv.setText(context.getString(ResourceIds.zo) + " " + ((Math.floor(model.getDistance()) >= 1) ? (model.getDistance() + "km") : (model.getDistance() * 1000 + "m")));
        } else {
            // Clears any distance text a recycled row may still show from an earlier bind.
            myViewHolder.distanceTv.setText("");
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.i4, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.itemView.measure(0, 0);
        int height = viewHolder.itemView.getMeasuredHeight();

        return viewHolder;
    }

    /**
     * The class is inner, not static, so its click handler can reach the adapter's listener and
     * providers.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.yn)
        TextView nameTv;
        @BindView(R2.id.CA)
        ImageView typeImageIv;
        @BindView(R2.id.r)
        TextView addressTv;
        @BindView(R2.id.Im)
        TextView mobileTv;
        @BindView(R2.id.Vv)
        LinearLayout serviceItremLl;
        @BindView(R2.id.Da)
        TextView distanceTv;
        @BindView(R2.id.q5)
        LinearLayout descriptionLl;
        @BindView(R2.id.Hn)
        ImageView mNextIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and hooks up onClickItemProvider, so it must run before
            // mNextIv is used below.
            ButterKnife.bind(this, itemView);
            // A 180 degree rotation mirrors the next arrow so that it points the right way in
            // right-to-left locales.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                mNextIv.setRotation(180);
            }

        }

        @OnClick(R2.id.Vv)
        void onClickItemProvider(View view) {
            if (listener != null) {
                // Returns -1 when the holder is no longer tied to a position, for example during
                // removal, and such clicks are dropped.
                int currentPositon = getAdapterPosition();
                if (currentPositon > -1) {
                    listener.onItemClick(providers.get(currentPositon), currentPositon);
                }
            }
        }
    }
}
