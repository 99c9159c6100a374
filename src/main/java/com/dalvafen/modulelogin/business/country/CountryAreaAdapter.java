/*
 * Feeds a RecyclerView with country/area rows. Each row shows a CountryAreaBean's localized
 * display label and its plain name. A tap goes to an OnAreaSelectListener when one is set. The
 * owning dialog passes the full list at construction and later swaps in filtered lists through
 * updateAreas.
 */
package com.dalvafen.modulelogin.business.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelogin.R;

import java.util.List;

public class CountryAreaAdapter extends RecyclerView.Adapter<CountryAreaAdapter.ViewHolder> {

    /**
     * Not final because updateAreas replaces it; a null list is shown as empty by getItemCount.
     */
    private List<CountryAreaBean> areas;
    /**
     * Passed on to getDisplayName, where it only decides whether the China name goes first or
     * last.
     */
    private final boolean chineseLocale;
    private CountryAreaDialog.OnAreaSelectListener listener;

    public CountryAreaAdapter(List<CountryAreaBean> areas, boolean chineseLocale) {
        this.areas = areas;
        this.chineseLocale = chineseLocale;
    }

    private void onItemClicked(final CountryAreaBean area, View itemView) {
        // With no listener set, taps are ignored.
        if (null != listener) {
            listener.onAreaSelected(area);
        }
    }

    @Override
    public int getItemCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CountryAreaBean area = areas.get(position);
        holder.displayView.setText(area.getDisplayName(chineseLocale));
        holder.nameView.setText(area.getName());
        // The lambda captures this position's bean, so the listener is replaced on every rebind
        // and a recycled row always reports the item it currently shows.
        holder.itemView.setOnClickListener(itemView -> onItemClicked(area, itemView));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.p, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(CountryAreaDialog.OnAreaSelectListener listener) {
        this.listener = listener;
    }

    public void updateAreas(List<CountryAreaBean> areas) {
        this.areas = areas;
        // Full refresh, since the new list can differ from the old one in both length and order.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView displayView;
        private final TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            displayView = itemView.findViewById(R.id.y);
            nameView = itemView.findViewById(R.id.z);
        }
    }
}
