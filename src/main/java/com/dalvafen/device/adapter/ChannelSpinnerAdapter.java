/*
 * Adapts a list of strings for a spinner, drawing the closed spinner and its drop-down rows from
 * the same row layout but styling them differently. Both view methods reuse a recycled view only
 * when it carries a ViewHolder tag; otherwise they inflate a new row and attach a holder. The
 * stored selected position is read only by the drop-down path, which checks, colours and pads the
 * matching row, while the closed view always uses the plain, unchecked style.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvafen.device.R;
import com.bravora.commonutils.utils.DensityUtils;

import java.util.List;

/**
 * @description: 下拉选择 Adapter
 */
public class ChannelSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * 当前选中位置
     */
    private int selectedPosition = -1;

    public ChannelSpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The value is only stored and no refresh is requested here, so it shows when the drop-down
     * next binds its rows; the start value of -1 matches no row, so no row is checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view without a tag is treated like no view at all, so the cast below always
        // finds a holder.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.p2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        // Fill data
        holder.checkedTv.setText(items.get(i));
        // Every style attribute is reset on each bind because the view may have been styled by the
        // drop-down path, which sets padding, bold text and a background.
        holder.checkedTv.setChecked(false);
        holder.checkedTv.setTextColor(context.getResources().getColor(R.color.C));
        holder.checkedTv.setPadding(0, 0, 0, 0);
        holder.checkedTv.setTypeface(null, Typeface.NORMAL);
        holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.p2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        // Fill data
        holder.checkedTv.setText(items.get(i));
        holder.checkedTv.setChecked(i == selectedPosition);
        // The selected row gets colour m and every other row gets C; for example, with
        // selectedPosition 2, only row 2 is checked and coloured m.
        holder.checkedTv.setTextColor(context.getResources().getColor(i == selectedPosition ? R.color.m : R.color.C));
        holder.checkedTv.setPadding(DensityUtils.dpToPxInt(context, 14f), 0, 0, 0);
        holder.checkedTv.setTypeface(null, Typeface.BOLD);
        holder.rootLayout.setBackgroundColor(holder.rootLayout.getResources().getColor(R.color.w));
        return view;
    }

    static class ViewHolder {
        CheckedTextView checkedTv;
        ConstraintLayout rootLayout;

        public ViewHolder(View view) {
            checkedTv = view.findViewById(R.id.A8);
            rootLayout = view.findViewById(R.id.y8);
        }
    }
}
