/*
 * Drives a firmware-update list in a RecyclerView, built from ItemInfo records in a list the
 * adapter owns. A header record is drawn with a tip layout; any other record uses an item layout
 * whose choose icon, spinning loading icon and status text follow its ItemState. A tap on the
 * choose icon, or on the whole row under the X35 style, runs the selection rule in
 * MyItemViewHolder. That rule rewrites the selected flags, tells an OnItemSelectListener and
 * redraws every row. Records changed through getItems show on screen only after a notify call.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdateRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemSelectListener itemSelectListener;
    private List<ItemInfo> items;
    /**
     * One instance is attached to the loading icon of every Updating row. It turns each view a
     * full 0 to 359 degrees around its centre every 5000 ms, linearly and without end.
     */
    private Animation rotateAnimation;
    /**
     * Picked once at construction from the X35 flag; it is a color resource id, resolved to a
     * color on each bind.
     */
    private final int normalTextColor = ListConstants.X35_STYLE_ENABLED
            ? R.color.L0 : R.color.w0;

    public FirmwareUpdateRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

        rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Builds an ordinary unselected row; its state must not be null, because onBindViewHolder
     * switches on it.
     */
    public static ItemInfo createItem(String title, ItemInfo.ItemState state) {
        ItemInfo info = new ItemInfo();
        info.setTitle(title);
        info.setState(state);
        info.setSelected(false);
        info.setHeader(false);
        return info;
    }

    /**
     * Builds a header row with no title and no state; headers skip the state switch in
     * onBindViewHolder, so the null state is allowed.
     */
    public static ItemInfo createTipItem() {
        ItemInfo info = new ItemInfo();
        info.setHeader(true);
        info.setSelected(false);
        return info;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows get type 1 and all others 0; onCreateViewHolder reads 0 as an item row.
        return items.get(position).isHeader() ? 0x01 : 0;
    }

    public List<ItemInfo> getItems() {
        return items;
    }

    /**
     * 是否都未选中
     *
     * @return true 都未选中
     */
    public boolean areAllItemsUnselected() {
        // Counts unselected records and returns true once the count reaches the list size, so
        // header rows must be unselected too; an empty list never reaches the check and returns
        // false.
        int i = 0;
        for (int j = 0; j < items.size(); j++) {
            if (!items.get(j).isSelected()) {
                i++;
                if (i == items.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setItems(List<ItemInfo> items) {
        // Copies into the adapter's own list; items must not be null, or addAll throws.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemInfo info = items.get(position);

        // Header rows get no binding and show the tip layout as inflated.
        if (!info.header) {
            MyItemViewHolder myHolder = (MyItemViewHolder) holder;
            myHolder.titleTv.setText(info.getTitle());

            switch (info.getState()) {
                case Normal:
                    myHolder.titleTv.setTextColor(context.getResources().getColor(normalTextColor));
                    if (info.isHideChoose()) {
                        myHolder.chooseIv.setVisibility(View.GONE);
                    } else {
                        myHolder.chooseIv.setVisibility(View.VISIBLE);
                    }
                    // setCompoundDrawables needs bounds set first, so the drawable is sized to its
                    // own minimum width and height; it is attached only when hasArrow is set.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.j1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    if (info.hasArrow) {
                        myHolder.titleTv.setCompoundDrawables(null, null, drawable, null);
                    }

                    if (info.isSelected()) {
                        // Selected and unselected rows use different icons in each style, and an
                        // unselected row under X35 shows no icon.
                        if (ListConstants.X35_STYLE_ENABLED) {
                            myHolder.chooseIv.setImageResource(R.mipmap.xa);
                        } else {
                            myHolder.chooseIv.setImageResource(R.mipmap.u2);
                        }
                    } else {
                        if (ListConstants.X35_STYLE_ENABLED) {
                            myHolder.chooseIv.setImageDrawable(null);
                        } else {
                            myHolder.chooseIv.setImageResource(R.mipmap.t2);
                        }
                    }
                    break;
                case EnableDismissChoose:
                    myHolder.titleTv.setTextColor(context.getResources().getColor(normalTextColor));
                    myHolder.chooseIv.setVisibility(View.GONE);
                    break;
                case UnEnable:
                    // UnEnable dims the title with its own color and hides both the choose icon
                    // and the content text.
                    myHolder.chooseIv.setVisibility(View.GONE);
                    myHolder.titleTv.setTextColor(context.getResources().getColor(R.color.K0));
                    myHolder.contentTv.setVisibility(View.GONE);
                    break;
                case Ready:
                    myHolder.chooseIv.setVisibility(View.GONE);
                    // Ready shows the content text only when contentHidden is false, and fills it
                    // from a fixed string resource rather than the record's content field.
                    if (info.isContentHidden()) {
                        myHolder.contentTv.setVisibility(View.GONE);
                    } else {
                        myHolder.contentTv.setVisibility(View.VISIBLE);
                    }
                    myHolder.titleTv.setTextColor(context.getResources().getColor(normalTextColor));
                    myHolder.contentTv.setTextColor(context.getResources().getColor(normalTextColor));
                    myHolder.contentTv.setText(context.getResources().getString(ResourceIds.k3));
                    break;
                case Updating:
                    myHolder.titleTv.setTextColor(context.getResources().getColor(normalTextColor));
                    myHolder.chooseIv.setVisibility(View.GONE);
                    // 先隐藏contentTv，X35 样式下再显示
                    myHolder.contentTv.setVisibility(View.GONE);
                    // Without X35, the shared rotation is attached only if the icon has none and
                    // started only if it hasn't begun, so rebinding an updating row doesn't
                    // restart the spin.
                    if (ListConstants.X35_STYLE_ENABLED) {
                        myHolder.contentTv.setVisibility(View.VISIBLE);
                        myHolder.contentTv.setTextColor(context.getResources().getColor(normalTextColor));
                    } else {
                        myHolder.loadingIv.setVisibility(View.VISIBLE);
                        if (myHolder.loadingIv.getAnimation() == null) {
                            myHolder.loadingIv.setAnimation(rotateAnimation);
                        }
                        if (!myHolder.loadingIv.getAnimation().hasStarted()) {
                            myHolder.loadingIv.getAnimation().start();
                        }
                    }
                    break;
                case Complete:
                    // Clearing the animation stops the spin that the Updating state started on
                    // this row's icon.
                    myHolder.loadingIv.clearAnimation();
                    myHolder.loadingIv.setVisibility(View.GONE);
                    myHolder.chooseIv.setVisibility(View.GONE);
                    myHolder.titleTv.setTextColor(context.getResources().getColor(normalTextColor));
                    myHolder.contentTv.setText(context.getResources().getString(ResourceIds.l3));
                    myHolder.contentTv.setTextColor(context.getResources().getColor(R.color.E0));
                    myHolder.contentTv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // getItemViewType returns a nonzero type only for headers, so every other type inflates
        // the tip layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.y3, parent, false);
            holder = new MyItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.z4, parent, false);
            holder = new TipT1ViewHolder(view);
        }
        return holder;
    }

    public interface OnItemSelectListener {
        /**
         * set the selected statement to the item
         *
         * @param lastPos the last position of the item selected
         * @param nowPos  the newly selected location
         */
        void onItemSelected(int lastPos, int nowPos);
    }

    /**
     * Row model whose ItemState picks how onBindViewHolder draws the row; the selected flag is
     * also rewritten directly by the click handler.
     */
    public static class ItemInfo {
        private String title;
        private String content;
        private boolean hasArrow;
        private boolean selected;
        private boolean contentHidden;
        private boolean header;
        private boolean hideChoose;
        private boolean clickable;
        private ItemState state;

        public ItemState getState() {
            return state;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isContentHidden() {
            return contentHidden;
        }

        public boolean isHideChoose() {
            return hideChoose;
        }

        public boolean isClickable() {
            return clickable;
        }

        public boolean isHeader() {
            return header;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setContentHidden(boolean contentHidden) {
            this.contentHidden = contentHidden;
        }

        public void setHideChoose(boolean hideChoose) {
            this.hideChoose = hideChoose;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public void setState(ItemState state) {
            this.state = state;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public enum ItemState {
            Normal, // 正常的
            UnEnable, // 不可选择
            EnableDismissChoose, // 正常状态下不展示选择框
            Updating, // 更新中。X35 样式显示文字，否则转圈
            Ready, // 准备更新，无选框
            Complete, // 完成，无选择框
            ;
        }
    }

    public class TipT1ViewHolder extends RecyclerView.ViewHolder {
        public TipT1ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ni)
        TextView titleTv;
        @BindView(R.id.nf)
        TextView descriptionTv;
        @BindView(R.id.if_)
        TextView contentTv;
        @BindView(R.id.Ze)
        ImageView chooseIv;
        @BindView(R.id.ng)
        ImageView loadingIv;

        public MyItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.Ze)
        void onClickItemChoose(View v) {
            // Returns -1 when the holder is not bound, which the check below rejects.
            int pos = getAdapterPosition();
            if (pos < 0 || pos > items.size()) {
                return;
            }

            // Tapping any row but the first selects every selectable row after the first and
            // clears row 0; selectable means Normal or EnableDismissChoose, and the tapped row's
            // own state is not checked. The listener fires once for each newly selected row,
            // always with 0 as the last position. For example, with four unselected Normal rows,
            // tapping row 2 calls onItemSelected(0,1), (0,2) and (0,3).
            if (pos != 0) {
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i).getState() == ItemInfo.ItemState.Normal ||
                            items.get(i).getState() == ItemInfo.ItemState.EnableDismissChoose)) {
                        if (i != 0) {
                            if (!items.get(i).isSelected()) {
                                items.get(0).setSelected(false);
                                items.get(i).setSelected(true);
                                if (null != itemSelectListener) itemSelectListener.onItemSelected(0, i);
                            }
                        }
                    }
                }
            } else {
                // Tapping an unselected first row clears every selectable later row and selects
                // row 0. lastItemIndex ends as the highest previously selected index, or -1 if
                // there was none; if rows 1 and 3 were selected, the listener gets (3, 0).
                if (!items.get(pos).isSelected()) {
                    int lastItemIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        if ((items.get(i).getState() == ItemInfo.ItemState.Normal ||
                                items.get(i).getState() == ItemInfo.ItemState.EnableDismissChoose) && i != 0) {
                            if (items.get(i).selected)
                                lastItemIndex = i;
                            items.get(i).setSelected(false);
                        }
                    }
                    items.get(pos).setSelected(true);
                    if (null != itemSelectListener) itemSelectListener.onItemSelected(lastItemIndex, pos);
                }
            }


            // Every path ends here and redraws all rows, since one tap can change many flags.
            notifyDataSetChanged();
        }

        @OnClick(R.id.Ju)
        void onClickItemRoot(View v) {
            // A whole-row tap counts as a choose-icon tap only under X35 and only while the choose
            // icon is visible, so rows whose state hides the icon ignore it.
            if (ListConstants.X35_STYLE_ENABLED && chooseIv.getVisibility() == View.VISIBLE) {
                onClickItemChoose(v);
            }
        }
    }
}
