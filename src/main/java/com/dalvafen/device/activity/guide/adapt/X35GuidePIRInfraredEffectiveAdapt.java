/*
 * Binds the single guide card for the PIR infrared step, where both images come from drawable ids:
 * index names the icon drawable, and content holds the badge's id as a decimal string. The title
 * is start-aligned with its own padding; then the footer is shown and the icon hidden.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvafen.device.activity.guide.pojo.GuideItem;

import java.lang.reflect.Type;

public class X35GuidePIRInfraredEffectiveAdapt extends X35GuideCommonAdapt {
    public X35GuidePIRInfraredEffectiveAdapt(Context context) {
        this.context = context;
    }

    @Override
    void bindItem(Type itemType,ViewHolder holder) {
        GuideItem item = (GuideItem) itemType;
        int id = item.getIndex();
        Glide.with(context)
                .load(context.getResources().getDrawable(id))
                .into(holder.icon);
        String title = item.getTitle();
        TextView textView = holder.title;
        textView.setPaddingRelative(dp(24),dp(15),dp(35),dp(14));
        textView.setGravity(Gravity.START);
        textView.setText(title);
        // the content field holds a drawable resource id here
        String badge = item.getContent();
        // Integer.parseInt throws NumberFormatException if content is null or not a plain integer.
        id = Integer.parseInt(badge);
        Glide.with(context)
                .load(context.getResources().getDrawable(id))
                .into(holder.badge);
        holder.footer.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.GONE);
    }
}
