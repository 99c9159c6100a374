/*
 * Binds the single guide card for the placement step. The card title shows the fixed
 * GUIDE_PLACEMENT_TITLE text, bold at 14sp. Each non-empty line of the item's title becomes a 14sp
 * normal-weight TextView in color f, appended to contentContainer. The badge is hidden, and the
 * icon is loaded from the content string with the index drawable as the error image, or from that
 * drawable alone when content is empty.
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

public class X35GuidePlacementAdapt extends X35GuideCommonAdapt {

    public X35GuidePlacementAdapt(Context context){
        this.context=context;
    }

    @Override
    void bindItem(Type itemType, X35GuideCommonAdapt.ViewHolder holder) {
        GuideItem item = (GuideItem) itemType;
        TextView descText = holder.title;
        descText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        descText.setTextSize(14f);
        descText.setGravity(Gravity.START);
        // Top padding is 15.88dp with no bottom padding; the added lines each carry their own 16dp
        // top padding instead.
        descText.setPaddingRelative(dp(24),dp(15.88f),dp(43),0);
        descText.setText(ResourceIds.GUIDE_PLACEMENT_TITLE);

        String title = item.getTitle();
        // Every entry counts, the first included: "A\nB" gives two rows, and "A\n\nB" also gives
        // two because the empty middle entry is skipped.
        String [] strings = splitLines(title);
        if(strings!=null){
            for (int i = 0 ;i<strings.length;i++){
                if(!StringUtils.isEmpty(strings[i])){
                    TextView tv=new TextView(context);
                    tv.setGravity(Gravity.START);
                    tv.setPaddingRelative(dp(24),dp(16),dp(17),0);
                    tv.setTextColor(context.getResources().getColor(R.color.f));
                    tv.setTextSize(14f);
                    tv.setText(strings[i]);
                    // Set explicitly so these rows stay normal weight while the card title is
                    // bold.
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            ,LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.contentContainer.addView(tv,layoutParams);
                }
            }

        }
        holder.badge.setVisibility(View.GONE);
        int id = item.getIndex();
        String content=item.getContent();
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
