/*
 * Binds the single guide card for the charging step. The card title shows the fixed
 * GUIDE_CHARGE_TITLE text in bold. Every non-empty line of the item's title, the first included,
 * becomes its own 14sp TextView appended to contentContainer. The badge is hidden, and the icon is
 * loaded from the content string with the index drawable as the error image, or from that drawable
 * alone when content is empty.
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

public class X35GuideChargeAdapt extends X35GuideCommonAdapt {
    public X35GuideChargeAdapt(Context context) {
        this.context = context;
    }

    @Override
    void bindItem(Type itemType, X35GuideCommonAdapt.ViewHolder holder) {
        GuideItem item = (GuideItem) itemType;
        TextView descText = holder.title;
        descText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        descText.setGravity(Gravity.START);
        descText.setPaddingRelative(dp(24), 0, dp(43), dp(16));
        // The item's own title does not go into holder.title; it only feeds the lines added below.
        descText.setText(ResourceIds.GUIDE_CHARGE_TITLE);

        String title = item.getTitle();
        String[] strings = splitLines(title);
        if (strings != null) {
            // Unlike the base-station card, index 0 is included: a title "A\n\nB" yields two rows,
            // A and B, with the empty entry skipped.
            for (int i = 0; i < strings.length; i++) {
                if (!StringUtils.isEmpty(strings[i])) {
                    TextView tv = new TextView(context);
                    tv.setGravity(Gravity.START);
                    tv.setTextColor(context.getResources().getColor(R.color.f));
                    tv.setPaddingRelative(dp(24), 0, dp(37), dp(16));
                    tv.setTextSize(14f);
                    tv.setText(strings[i]);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.contentContainer.addView(tv, layoutParams);
                }
            }
        }
        holder.badge.setVisibility(View.GONE);
        int id = item.getIndex();
        String content = item.getContent();
        // Non-empty content is loaded at its original size; null or empty content uses the
        // drawable with id index directly.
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
