/*
 * Binds the single guide card for the add-base-station step. The first line of the item's title
 * fills the card title, and each later non-empty line becomes a new TextView with the same style,
 * appended to contentContainer. The icon comes from the content string when it is non-empty, with
 * the drawable named by index as the error image; otherwise it comes from that drawable alone.
 */
package com.dalvafen.device.activity.guide.adapt;

import android.content.Context;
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

import java.lang.reflect.Type;

public class X35GuideAddBaseStationAdapt extends X35GuideCommonAdapt {

    public X35GuideAddBaseStationAdapt(Context context) {
        this.context=context;
    }

    @Override
    void bindItem(Type itemType,X35GuideCommonAdapt.ViewHolder holder) {
        holder.badge.setVisibility(View.GONE);
        // itemType must be a GuideItem, or this cast throws ClassCastException.
        GuideItem item = (GuideItem) itemType;
        String title = item.getTitle();
        // For a title "A\nB\n\nC" this gives ["A","B","","C"]: A goes to the title, B and C get
        // their own rows, and the empty entry is skipped.
        String [] strings = splitLines(title);
        if(strings!=null){
            bindTextLine(holder.title,strings[0]);
            if(strings.length>1){
                for (int i = 1 ;i<strings.length;i++){
                    if(!StringUtils.isEmpty(strings[i])){
                        TextView textView =  new TextView(context);
                        bindTextLine(textView,strings[i]);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT
                                ,LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.contentContainer.addView(textView,layoutParams);
                    }
                }
            }
        }
        applyImagePadding(holder.icon);
        int id = item.getIndex();
        String content=item.getContent();
        // StringUtils.isEmpty is true for null or zero length, so both cases fall back to the
        // drawable.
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

    private void applyImagePadding(ImageView imageView) {
        imageView.setPaddingRelative(0,0,0,dp(25.74f));
    }

    private void bindTextLine(TextView textView, String text) {
        // Start 24dp, end 52dp, bottom 16dp, used for the title and for every added line alike.
        textView.setPaddingRelative(dp(24),0,dp(52),dp(16));
        textView.setGravity(Gravity.START);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.f));
    }
}
