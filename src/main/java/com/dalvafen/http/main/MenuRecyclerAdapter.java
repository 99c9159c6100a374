/*
 * Shows a flat list of menu items in a RecyclerView, where title items and entries use different
 * view types and layouts. onCreateViewHolder picks the layout from getItemViewType, and
 * onBindViewHolder casts the holder on the same isTitle test, so both must agree. Clicking an
 * entry reports its position and item to the listener. In selection mode the click also moves the
 * yellow highlight and redraws every row. setItems and setSelectionMode change state without
 * notifying the RecyclerView, so the caller has to trigger the redraw.
 */
package com.dalvafen.http.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.juanhttp.R;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean selectable;
    private MenuRecyclerAdapter.OnItemClickListener itemClickListener;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    private Context context;
    private List<MenuRecyclerAdapter.MenuItem> items;

    public MenuRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MenuRecyclerAdapter.MenuItem item = items.get(position);
        if (item.isTitle()) {
            return 1;
        }
        return 0;
    }

    public void setSelectionMode(boolean selectable, int position) {
        this.selectable = selectable;
        this.selectedPosition = position;
    }

    public void setItems(List<MenuItem> items) {
        // A null list is ignored and the current items stay; otherwise the items are copied into
        // the adapter's own list.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setItemClickListener(MenuRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuRecyclerAdapter.MenuItem item = items.get(position);
        if (item.isTitle()) {
            MenuRecyclerAdapter.TitleHolder titleHolder = (MenuRecyclerAdapter.TitleHolder) holder;
            titleHolder.titleTv.setText(item.getText());
        } else {
            MenuRecyclerAdapter.MenuHolder menuHolder = (MenuRecyclerAdapter.MenuHolder) holder;
            menuHolder.contentTv.setText(item.getText());
            menuHolder.tagTv.setText(item.getTag());
            if (position==selectedPosition){
                menuHolder.itemRl.setBackgroundColor(Color.YELLOW);
            }else {
                // Recycled holders may still carry the highlight, so the non-selected branch
                // resets the background each time.
                menuHolder.itemRl.setBackground(context.getResources().getDrawable(R.drawable.a));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is an entry row; any other type is a title row.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.b, null);
            return new MenuRecyclerAdapter.MenuHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.c, null);
            return new MenuRecyclerAdapter.TitleHolder(itemView);
        }
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.d)
        TextView contentTv;

        @BindView(R.id.e)
        RelativeLayout itemRl;

        @BindView(R.id.i)
        TextView tagTv;

        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.e)
        public void onItemClicked() {
            int position = getAdapterPosition();
            // getAdapterPosition returns a negative value while the row is not bound to a
            // position, as during layout updates, and such clicks are dropped.
            if (position < 0 || position >= items.size()) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, items.get(position));
            }
            if(selectable) {
                selectedPosition = position;
                // Redraws all rows so both the old and the new selection update.
                notifyDataSetChanged();
            }
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.j)
        TextView titleTv;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MenuItem {

        private String text;
        private boolean title;
        private String tag;

        /**
         * Single-argument items are titles and carry no tag.
         */
        public MenuItem(String text) {
            this.text = text;
            this.title = true;
        }

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public boolean isTitle() {
            return title;
        }

        /**
         * Two-argument items are menu entries, and title keeps its default of false.
         */
        public MenuItem(String text, String tag) {
            this.text = text;
            this.tag = tag;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MenuItem item);
    }
}
