/*
 * A RecyclerView adapter for a dialog's option list, with two kinds of row: icon rows that may
 * carry a subtitle, and switch rows. Callers append items through the add methods, each of which
 * refreshes the whole list. getItemViewType routes any item whose icon resource is 0 to the switch
 * layout. Icon-row clicks and switch toggles both go to one shared ItemClickListener with the
 * item's text, checked state and type. setItemChecked lets outside code change a row's checked
 * state later.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

public class ForStyleMoreDialogAdapter extends RecyclerView.Adapter {

    /**
     * Backing list in display order: a RecyclerView position is an index into it, and items are
     * only ever appended.
     */
    private List<DialogItem> items = new ArrayList<>();

    private Context context;

    /**
     * May be null, so each callback checks it before use; changing it affects rows already bound
     * because the click handlers read the field at click time.
     */
    private ItemClickListener listener;

    public ForStyleMoreDialogAdapter(Context context){
        this.context = context;
    }

    private class DialogItem{
        private int iconRes;
        private String text;
        private Boolean checked;
        private int type;
        private String subText;
        private int textColor;
        private int backgroundRes;

        public String getSubText() {
            return subText;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }

        /**
         * A null checked flag reads as false, so the unboxed comparisons in setItemChecked and the
         * switch binding never meet a null.
         */
        public Boolean getChecked() {
            return checked == null ? Boolean.FALSE : checked;
        }

        public void setChecked(boolean check){
            checked = check;
        }

        public int getType() {
            return type;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * With an empty subtext and 0 for color and background, the row keeps the layout's default
     * subtitle; an icon of 0 here still yields a switch row, since view type depends only on the
     * icon.
     */
    public void addSimpleItem(int type, int icon, String textString){
        addItemWithSubText(type, icon, textString, "", 0, 0);
    }

    /**
     * A subTextColor or subTextBackgroundRes of 0 means keep the layout default, because
     * onBindViewHolder applies only values above 0.
     */
    public void addItemWithSubText(int type, int icon, String textString, String subTextString, int subTextColor, int subTextBackgroundRes){
        DialogItem item = new DialogItem();
        item.setType(type);
        item.setIconRes(icon);
        item.setText(textString);
        item.setSubText(subTextString);
        item.setChecked(false);
        item.setTextColor(subTextColor);
        item.setBackgroundRes(subTextBackgroundRes);

        items.add(item);

        notifyDataSetChanged();
    }

    /**
     * Passing icon 0 is what makes getItemViewType choose the switch layout for this item.
     */
    public void addSwitchItem(int type, boolean check, String textString){
        addItemFull(type, 0, check, textString, "", 0, 0);
    }

    public void addItemFull(int type, int iconRes, boolean check, String text, String subTextString, int subTextColor, int subTextBackgroundRes){
        DialogItem item = new DialogItem();
        item.setType(type);
        item.setIconRes(iconRes);
        item.setText(text);
        item.setSubText(subTextString);
        item.setChecked(check);

        item.setTextColor(subTextColor);
        item.setBackgroundRes(subTextBackgroundRes);

        items.add(item);

        notifyDataSetChanged();
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is passed only so
     * the layout params resolve.
     */
    protected final View inflateView(int layoutId, ViewGroup parent){
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // 1 is the value getItemViewType returns for icon-less items.
        if (viewType ==  1){
            return new ForStleSwitchHolder(inflateView(R.layout.S, parent));
        } else {
            return new ForStleHolder(inflateView(R.layout.R, parent));
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        /**
         * Icon-row clicks always report checked as false; switch rows report the new switch state.
         */
        void onItemClick(String text, boolean checked, int type);
    }

    /**
     * Scans from the end and stops at the first item with a matching type, so with duplicate types
     * only the last one added changes. If no item matches, nothing happens, and the list is
     * refreshed only when the state actually differs.
     */
    public void setItemChecked(int type, boolean check){
        for (int i = items.size() - 1; i >= 0; --i){
            DialogItem item = items.get(i);
            if (item.getType() == type){
                if (item.getChecked() != check){
                    item.setChecked(check);
                    notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DialogItem item = items.get(position);

        if (holder instanceof  ForStleSwitchHolder){
            ForStleSwitchHolder switchHolder = (ForStleSwitchHolder) holder;
            switchHolder.title.setText(item.getText());
            switchHolder.switchButton.setChecked(item.getChecked());
        } else {
            ForStleHolder singleHolder = (ForStleHolder) holder;

            singleHolder.icon.setImageResource(item.getIconRes());
            singleHolder.title.setText(item.getText());
            singleHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item.getText(), false, item.getType());
                    }
                }
            });

            // The subtitle is shown only for a non-empty subtext; a null subtext would throw here.
            // Holders are recycled, so the subtitle is first reset to the layout's own state.
            singleHolder.subtitle.setVisibility(singleHolder.defaultSubtitleVisibility);
            singleHolder.subtitle.setText(singleHolder.defaultSubtitleText);
            singleHolder.subtitle.setTextColor(singleHolder.defaultSubtitleColors);
            singleHolder.subtitle.setBackground(singleHolder.defaultSubtitleBackground);
            if (!item.getSubText().equals("")) {
                singleHolder.subtitle.setVisibility(View.VISIBLE);
                singleHolder.subtitle.setText(item.getSubText());

                // The value is used as a color resource id and resolved through getColor, so a raw
                // ARGB value will not work here.
                if (item.getTextColor() > 0) {
                    singleHolder.subtitle.setTextColor(context.getResources().getColor(item.getTextColor()));
                }

                if (item.getBackgroundRes() > 0) {
                    singleHolder.subtitle.setBackgroundResource(item.getBackgroundRes());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        DialogItem item = items.get(position);
        // Example: an item added with addSwitchItem has iconRes 0, so it gets type 1 and the
        // switch holder; any nonzero icon gives type 0.
        return item.getIconRes() == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ForStleHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        ImageView icon;
        TextView title;
        TextView subtitle;
        /**
         * These four defaults are captured once, when the holder is created, so each bind can
         * restore the subtitle before applying the new item's values.
         */
        int defaultSubtitleVisibility;
        CharSequence defaultSubtitleText;
        ColorStateList defaultSubtitleColors;
        Drawable defaultSubtitleBackground;

        public ForStleHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.Nd);
            title = itemView.findViewById(R.id.Ax);
            subtitle = itemView.findViewById(R.id.n5);
            container = itemView.findViewById(R.id.kj);

            defaultSubtitleVisibility = subtitle.getVisibility();
            defaultSubtitleText = subtitle.getText();
            defaultSubtitleColors = subtitle.getTextColors();
            defaultSubtitleBackground = subtitle.getBackground();
        }
    }

    public class ForStleSwitchHolder extends RecyclerView.ViewHolder{
        SwitchButton switchButton;
        TextView title;

        private long lastTouchTime;//上次手指抬起的时间,只有在其后500毫秒内的开关变化才回调

        public ForStleSwitchHolder(@NonNull View itemView) {
            super(itemView);

            switchButton = itemView.findViewById(R.id.Qw);
            title = itemView.findViewById(R.id.Ax);

            RelativeLayout containerLayout = itemView.findViewById(R.id.kj);

            // Returning false leaves the touch to the switch itself; the listener only records
            // when the finger lifts.
            switchButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        lastTouchTime = System.currentTimeMillis();
                    }
                    return false;
                }
            });

            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked,
                               boolean fromUser) {
                    // A negative position means the holder is not currently tied to an item, so
                    // there is no entry to update.
                    int pos = getAdapterPosition();
                    if (pos < 0) return;   //当获取不到
                    // Example: with the finger lifted at 1000 ms, a change at 1200 ms (200 ms
                    // later) passes, but one at 2000 ms (1000 ms later) is dropped. Since
                    // lastTouchTime starts at 0, changes before any touch on this holder are
                    // always dropped.
                    if (System.currentTimeMillis() - lastTouchTime > 500){
                        return;
                    }
                    DialogItem item = items.get(pos);
                    // The item is updated before the callback so that getChecked passes the new
                    // state, and a later rebind of this position shows it.
                    item.setChecked(isChecked);
                    if (listener != null) {
                        listener.onItemClick(item.getText(), item.getChecked(), item.getType());
                    }
                }
            });
        }
    }
}
