/*
 * Shows a list of GuideOption labels and styles each row by its type: type 0 uses color i, type 1
 * uses color f, and type 2 is a centered bold row in color f. setItems stores the list and
 * refreshes; until then the list is null and the count is zero.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.pojo.GuideOption;
import com.dalvafen.device.activity.guide.utils.DisplayUtils;

import java.util.ArrayList;

public class X35GuideLampStatusAdapt extends RecyclerView.Adapter<X35GuideLampStatusAdapt.X35GuideLampStatusViewHolder> {

    private Context context;
    /**
     * Held by reference as passed to setItems, so later changes to that list show up on the next
     * refresh.
     */
    ArrayList<GuideOption> items;

    public X35GuideLampStatusAdapt(Context context) {
        this.context = context;
    }

    public class X35GuideLampStatusViewHolder extends RecyclerView.ViewHolder{

        TextView label;
        public X35GuideLampStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.ca);
        }
    }

    protected int dp(float dpValue) {
        return DisplayUtils.dpToPx(context, dpValue);
    }

    @NonNull
    @Override
    public X35GuideLampStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new X35GuideLampStatusViewHolder(LayoutInflater.from(context).inflate(R.layout.E2,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull X35GuideLampStatusViewHolder holder, int position) {
        TextView textView = holder.label;
        textView.setText(items.get(position).getLabel());
        // Size, gravity and padding are reset on every bind, so a recycled type-2 row does not
        // keep its centered layout when it shows type 0 or 1.
        textView.setTextSize(13.8f);
        textView.setGravity(Gravity.START);
        textView.setPaddingRelative(dp(25),0,dp(25),dp(11.5f));
        // Any other type sets no color, so the row keeps whatever color the view already had.
        switch (items.get(position).getType()){
            case 0:
                textView.setTextColor(context.getResources().getColor(R.color.i));
                break;
            case 1:
                textView.setTextColor(context.getResources().getColor(R.color.f));
                break;
            case 2:
                // Replaces the default padding entirely: 0 at start and end, 21.96dp at top and
                // bottom.
                textView.setPaddingRelative(0,dp(21.96f),0,dp(21.96f));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.f));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    public void setItems(ArrayList<GuideOption> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
