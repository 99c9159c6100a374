/*
 * A full-width popup that lists strings, shows them just below an anchor view, and reports the
 * tapped row with its position. The constructor must inflate the window content before the list is
 * set up, and must create the adapter before it is attached. Row colors follow one of two modes
 * kept in the adapter: highlight the first row (the default), or highlight the row equal to a
 * selected string. The popup's setters forward to the adapter.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.bravora.commonutils.decoration.DefaultItemDecoration;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.List;

public class SelectListPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private ItemAdapter adapter;
    /**
     * Because this defaults to true, setSelectedItem has no effect until setHighlightFirst(false)
     * has been called.
     */
    private boolean highlightFirst = true;

    public interface ItemClickListener {
        void onItemClick(String item, int position);
    }

    public SelectListPopup(Context context, int height) {
        super(context);
        this.context = context;
        initWindow();
        initAdapter();
        setupRecyclerView(height);
    }

    private void initAdapter(){
        adapter = new ItemAdapter(context);
        adapter.setHighlightFirst(highlightFirst);
    }

    private void setupRecyclerView(int height){
        if(contentView != null){
            JARecyclerView recyclerView = contentView.findViewById(R.id.L4);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DefaultItemDecoration(context, R.dimen.d, R.color.B));
            recyclerView.setAdapter(adapter);
            // A height of zero or less skips the cap.
            if(height > 0){
                recyclerView.setMaxHeight(height);
            }
        }
    }

    private void initWindow(){
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        contentView = LayoutInflater.from(context).inflate(R.layout.device_popup_list, null);
        setContentView(contentView);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemClickListener(ItemClickListener listener) {
        if(adapter != null){
            adapter.setItemClickListener(listener);
        }
    }

    /**
     * This takes effect only when highlightFirst is false, and only for rows bound afterwards,
     * because it does not notify the adapter.
     */
    public void setSelectedItem(String selectedItem) {
        if(adapter != null){
            adapter.setSelectedItem(selectedItem);
        }
    }

    /**
     * This does not redraw rows that are already bound, so call it before setItems for the new
     * mode to show.
     */
    public void setHighlightFirst(boolean enable) {
        highlightFirst = enable;
        if (adapter != null) {
            adapter.setHighlightFirst(enable);
        }
    }

    public void setItems(List<String> items) {
        setItemsAndRefresh(items, false);
    }

    /**
     * ItemAdapter.setItems already calls notifyDataSetChanged, so the rows redraw even when
     * refresh is false; true adds a second notification.
     */
    public void setItemsAndRefresh(List<String> items, boolean refresh) {
        if(adapter != null){
            adapter.setItems(items);
            if (refresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showBelow(View anchor) {
        // y is the anchor's bottom edge on screen plus 1dp. From API 24 it comes from the visible
        // rect; before that it is the screen location plus the height. For example, an anchor at y
        // 200 with height 48 puts the popup at 248 plus 1dp in pixels. x is 0 because the popup
        // spans the full width.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, rect.bottom + DensityUtils.dpToPx(context, 1.0f));
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            location[1] = location[1] + anchor.getHeight() + DensityUtils.dpToPx(context, 1.0f);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1]);
        }
    }

    private static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private Context context;
        private List<String> items;
        private ItemClickListener listener;
        private String selectedItem;
        private boolean highlightFirst;

        ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows show before setItems.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            String item = items.get(position);
            holder.label.setText(item);
            // In the default mode, position 0 gets one color and every other row gets the other.
            // Otherwise, only rows whose text equals selectedItem get that color.
            if (highlightFirst) {
                holder.label.setTextColor(context.getResources().getColor(position == 0 ? R.color.m : R.color.C));
            } else {
                holder.label.setTextColor(context.getResources().getColor(item.equals(selectedItem)
                        ? R.color.m : R.color.C));
            }
            // The position is stored as the tag and read back on click. The listener is also read
            // at click time, so a listener set after binding still receives taps.
            holder.label.setTag(position);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        int position = (int)v.getTag();
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.device_item_select_resolution, parent, false);
            return new ItemViewHolder(view);
        }

        void setItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setSelectedItem(String selectedItem) {
            if (!highlightFirst) {
                this.selectedItem = selectedItem;
            }
        }

        public void setHighlightFirst(boolean enable) {
            highlightFirst = enable;
        }

        void setItems(List<String> items){
            this.items = items;
            notifyDataSetChanged();
        }

        private static class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView label;

            ItemViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.I8);
            }
        }
    }

}
