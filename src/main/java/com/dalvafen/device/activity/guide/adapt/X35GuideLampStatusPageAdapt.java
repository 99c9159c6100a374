/*
 * Binds the single guide card for the lamp-status step. The item's title is centered in the card
 * title, and a bold, centered 16sp heading with the fixed GUIDE_LAMP_STATUS_TITLE text is appended
 * to contentContainer. The badge is hidden, and the icon is loaded from the content string with
 * the index drawable as the error image, or from that drawable alone when content is empty.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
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

public class X35GuideLampStatusPageAdapt extends X35GuideCommonAdapt {

    public X35GuideLampStatusPageAdapt(Context context){
        this.context=context;
    }

    @Override
    void bindItem(Type itemType, X35GuideCommonAdapt.ViewHolder holder) {
        GuideItem item = (GuideItem) itemType;
        // holder.title receives the item's own title, while the fixed heading goes into the
        // container.
        TextView descText = holder.title;
        descText.setText(item.getTitle());
        descText.setGravity(Gravity.CENTER);

        TextView mainText =  new TextView(context);
        mainText.setText(ResourceIds.GUIDE_LAMP_STATUS_TITLE);
        // Start and end padding are 20dp, the top padding is a small negative value, and there is
        // no bottom padding.
        mainText.setPaddingRelative(dp(20),dp(-0.88f),dp(20),0);
        mainText.setTextSize(16f);
        mainText.setTextColor(context.getResources().getColor(R.color.h));
        mainText.setGravity(Gravity.CENTER);
        mainText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                ,LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.contentContainer.addView(mainText,layoutParams);
        holder.badge.setVisibility(View.GONE);
        int id = item.getIndex();
        String content=item.getContent();
        // StringUtils.isEmpty treats null as empty, so a null content also takes the drawable-only
        // branch.
        if(!StringUtils.isEmpty(content)){
            Glide.with(context)
                    .load(content)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).error(context.getResources().getDrawable(id))).into(holder.icon);
        }else {
            Glide.with(context)
                    .load(context.getResources().getDrawable(id))
                    .into(holder.icon);
        }
    }
}
