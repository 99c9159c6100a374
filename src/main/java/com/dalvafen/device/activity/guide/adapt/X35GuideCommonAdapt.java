/*
 * Base for the one-card guide adapters. It always reports exactly one row, inflates the shared
 * card layout and hands the holder, with its six looked-up views, to the subclass's bindItem
 * together with the stored itemType. Subclasses assign context in their constructors, and callers
 * supply the item through setItemType.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.utils.DisplayUtils;

import java.lang.reflect.Type;

public abstract class X35GuideCommonAdapt extends RecyclerView.Adapter<X35GuideCommonAdapt.ViewHolder> {

    Context context;
    Type itemType;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        ImageView badge;
        LinearLayout contentContainer;
        TextView subtitle;
        LinearLayout footer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.r4);
            title = itemView.findViewById(R.id.U9);
            badge = itemView.findViewById(R.id.q4);
            contentContainer = itemView.findViewById(R.id.M4);
            subtitle = itemView.findViewById(R.id.V9);
            footer = itemView.findViewById(R.id.Q);
        }
    }

    @Override
    public int getItemCount() {
        // Position 0 is bound even before setItemType runs; subclasses cast and dereference
        // itemType, so it must be set first.
        return 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is only set by subclass constructors and must be non-null here.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.m, parent, false));
    }

    protected int dp(float dpValue) {
        return DisplayUtils.dpToPx(context, dpValue);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(itemType, holder);
    }

    abstract void bindItem(Type type, ViewHolder holder);

    public void setItemType(Type type) {
        itemType = type;
        notifyDataSetChanged();
    }

    protected String[] splitLines(String text) {
        if (text != null) {
            // String.split drops trailing empty strings, so "A\nB\n" gives ["A","B"], while
            // "A\n\nB" keeps the empty middle entry.
            return text.split("\\n");
        } else {
            return null;
        }
    }
}
