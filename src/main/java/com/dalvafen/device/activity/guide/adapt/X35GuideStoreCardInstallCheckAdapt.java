/*
 * Binds the single guide card for the store-card install check. The card title is hidden; instead
 * contentContainer is turned horizontal and centered, and it gets a small icon followed by the
 * bold 19sp GUIDE_STORE_CARD_TITLE heading. The item's title goes into the subtitle view and the
 * badge is hidden. The main icon is loaded from the content string with the index drawable as the
 * error image, or from that drawable alone when content is empty.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.pojo.GuideItem;
import com.bravora.modulesrc.ResourceIds;

import java.lang.reflect.Type;

public class X35GuideStoreCardInstallCheckAdapt extends X35GuideCommonAdapt {

    public X35GuideStoreCardInstallCheckAdapt(Context context) {
        this.context = context;
    }

    @Override
    void bindItem(Type itemType, X35GuideCommonAdapt.ViewHolder holder) {
        GuideItem item = (GuideItem) itemType;
        holder.title.setVisibility(View.GONE);

        LinearLayout.LayoutParams iconParams;
        LinearLayout viewGroup = holder.contentContainer;
        // The orientation change stays on the holder's container, so the icon and the heading sit
        // side by side.
        viewGroup.setOrientation(LinearLayout.HORIZONTAL);
        int width = dp(14);
        int height = dp(18);
        // A fixed 14dp by 18dp box, with a 10dp end margin separating it from the heading.
        iconParams = new LinearLayout.LayoutParams(width, height);
        iconParams.setMarginEnd(dp(10));

        ImageView imageView = new ImageView(context);
        Glide.with(context)
                .load(context.getResources().getDrawable(R.drawable.y))
                .into(imageView);
        viewGroup.addView(imageView, iconParams);

        TextView theWay = new TextView(context);
        theWay.setTextColor(context.getResources().getColor(R.color.j));
        theWay.setTextSize(19f);
        theWay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        theWay.setText(ResourceIds.GUIDE_STORE_CARD_TITLE);
        viewGroup.addView(theWay);
        viewGroup.setGravity(Gravity.CENTER);

        holder.subtitle.setVisibility(View.VISIBLE);
        // Start 48dp, top 16dp, end 47dp, no bottom padding.
        holder.subtitle.setPaddingRelative(dp(48), dp(16), dp(47), 0);
        holder.subtitle.setText(item.getTitle());
        holder.subtitle.setTextSize(15f);

        holder.badge.setVisibility(View.GONE);
        holder.icon.setPaddingRelative(0, 0, 0, dp(19));
        int id = item.getIndex();
        String content = item.getContent();
        // Null or empty content falls through to the drawable-only branch.
        if (!StringUtils.isEmpty(content)) {
            Glide.with(context)
                    .load(content)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(context.getResources().getDrawable(id))).into(holder.icon);
        } else {
            Glide.with(context)
                    .load(context.getResources().getDrawable(id))
                    .into(holder.icon);
        }
    }
}
