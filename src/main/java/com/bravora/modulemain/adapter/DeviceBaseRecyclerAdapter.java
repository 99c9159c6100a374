/*
 * Provides a RecyclerView adapter base whose rows come from an ItemList of ListItemInfo entries,
 * with each entry supplying its own view type. Subclasses create CommonViewHolder subclasses, and
 * onBindViewHolder passes each entry to bindItem, which tints the holder's content view by the
 * entry's top priority. The constructor registers the adapter as the ItemList's data-changed
 * listener, so setItems ends with a call to the adapter's onClick. Attached rows are reported to
 * an optional ItemEventListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceBaseRecyclerAdapter extends RecyclerView.Adapter<DeviceBaseRecyclerAdapter.CommonViewHolder> implements View.OnClickListener {

    /**
     * Add, insert and remove calls here do not notify the RecyclerView, so callers must send the
     * matching notify call themselves. Only setItems signals the adapter.
     */
    public final ItemList itemList = new ItemList();

    protected ItemEventListener itemListener;

    protected Context context;

    public DeviceBaseRecyclerAdapter(Context context) {
        this.context = context;
        // From here on, every setItems call reaches this adapter's onClick with a null view.
        itemList.dataChangedListener = this;
    }

    /**
     * Returns null for out-of-range positions, whereas ItemList.getItem throws for a position at
     * or past the size.
     */
    public final ListItemInfo getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        } else {
            return itemList.getItem(position);
        }
    }

    protected final View inflateView(int layoutResource, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResource, parent, false);
    }

    /**
     * Empty by default, and it is also the setItems hook, so any override must accept a null view.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public final int getItemCount() {
        return itemList.getSize();
    }

    @Override
    public final int getItemViewType(int position) {
        // Not bounds-checked; it relies on RecyclerView passing only positions below getItemCount.
        return itemList.getItem(position).getViewType();
    }

    public final void refreshItem(ListItemInfo itemInfo) {
        // The lookup uses equals, so a null item or one not in the list leaves the rows untouched.
        int idx = itemList.indexOfItem(itemInfo);
        if (idx >= 0) {
            notifyItemChanged(idx);
        }
    }

    @Override
    public final void onBindViewHolder(CommonViewHolder holder, int position) {
        ListItemInfo item = itemList.getItem(position);
        // The item can only be null if a null entry was stored, because the position is never
        // negative here.
        if (item != null) {
            holder.bindItem(item, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(CommonViewHolder holder) {
        // A holder with no current position reports -1 (NO_POSITION), and no item can be looked up
        // for it, so it is skipped.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        if (itemListener != null) {
            itemListener.onItemAttached(itemList.getItem(position), position);
        }
    }

    public final void setItemListener(ItemEventListener listener) {
        this.itemListener = listener;
    }

    public static class ItemList {
        private final List<ListItemInfo> items = new ArrayList<>();

        // Called with onClick(null) after the items have been replaced
        protected View.OnClickListener dataChangedListener;

        /**
         * Private, so only the enclosing adapter creates instances.
         */
        private ItemList() {}

        private int indexOfItem(ListItemInfo item) {
            return item == null ? -1 : items.indexOf(item);
        }

        private int getSize() {
            return items.size();
        }

        public boolean addItem(ListItemInfo item) {
            if (!items.contains(item)) {
                return items.add(item);
            } else {
                return false;
            }
        }

        /**
         * Duplicates by equals are rejected. An out-of-range position appends instead: with 3
         * items, position 5 or -1 both add at index 3.
         */
        public boolean insertItem(ListItemInfo item, int position) {
            if (!items.contains(item)) {
                if (position < 0) {
                    return addItem(item);
                } else if (position >= items.size()) {
                    return addItem(item);
                } else {
                    items.add(position, item);
                    return true;
                }
            } else {
                return false;
            }
        }

        /**
         * A negative position gives null, but a position at or past the size throws
         * IndexOutOfBoundsException from ArrayList.
         */
        public ListItemInfo getItem(int position) {
            if (position < 0) {
                return null;
            }
            return items.get(position);
        }

        /**
         * Returns the backing list itself, so edits through it skip the duplicate check and the
         * data-changed callback.
         */
        public List<ListItemInfo> getItems() {
            return items;
        }

        public int countByViewType(int viewType) {
            int count = 0;
            if (!items.isEmpty()) {
                for (ListItemInfo item : items) {
                    if (item.getViewType() == viewType) {
                        count++;
                    }
                }
            }
            return count;
        }

        public boolean removeFirstOfViewType(int viewType) {
            return removeOfViewType(viewType, false);
        }

        /**
         * Removes at most one match, scanning from the front or from the back. For view types
         * [1,2,1], removing type 1 with findFromLast true drops index 2, leaving [1,2].
         */
        public boolean removeOfViewType(int viewType, boolean findFromLast) {
            boolean removed = false;
            if (!items.isEmpty()) {
                if (!findFromLast) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getViewType() == viewType) {
                            removed = items.remove(i) != null;
                            break;
                        }
                    }
                } else {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getViewType() == viewType) {
                            removed = items.remove(i) != null;
                            break;
                        }
                    }
                }
            }
            return removed;
        }

        public boolean removeAllOfViewType(int viewType) {
            boolean removed = false;
            if (!items.isEmpty()) {
                // For view types [1,1,2], removing type 1 deletes index 0, the step back re-checks
                // index 0 and deletes it, then type 2 stays; the result is true.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getViewType() == viewType) {
                        if (items.remove(i) != null && !removed) {
                            removed = true;
                        }
                        // the next item has shifted into this index
                        i--;
                    }
                }
            }
            return removed;
        }

        /**
         * Copies the given elements into the list the ItemList already holds. Null or empty input
         * just clears it, and duplicates in the input are kept. The listener fires in every case.
         */
        public void setItems(List<ListItemInfo> items) {
            this.items.clear();

            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }

            if (dataChangedListener != null) {
                dataChangedListener.onClick(null);
            }
        }
    }

    /**
     * An inner class, so bindItem can reach the adapter's context. ButterKnife binds the annotated
     * views of the subclass.
     */
    public class CommonViewHolder extends RecyclerView.ViewHolder {
        public CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Subclasses return the view to tint. Returning null skips the tinting entirely.
         */
        protected View getContentView() { return null; }

        @CallSuper
        protected void bindItem(ListItemInfo info, int position) {
            View contentView = getContentView();
            if (contentView != null) {
                if (contentView instanceof CardView) {
                    // A top priority of -1 selects the u0 color list for cards and g1 for other
                    // views. Any other value selects t0 or P.
                    ColorStateList colorStateList = context.getResources().getColorStateList(-1 == info.getSettingTopPriority() ? R.color.u0 : R.color.t0);
                    ((CardView) contentView).setCardBackgroundColor(colorStateList);
                } else {
                    contentView.setBackgroundColor(ContextCompat.getColor(contentView.getContext(), -1 == info.getSettingTopPriority() ? R.color.g1 : R.color.P));
                }
            }
        }
        protected void onAttachRecyclerView(@NonNull RecyclerView recyclerView) {}
    }

    public interface ItemEventListener {
        void onItemClick(ListItemInfo item, int position, int action);
        void onItemViewClick(View view, ListItemInfo item, int position, int action, Object... tag);
        void onItemChildClick(View view, ListItemInfo item, int position, int viewId, int action);
        void onItemChildToggle(View view, ListItemInfo item, int position , boolean check, int viewId);
        /**
         * The adapter calls this from onViewAttachedToWindow with the holder's current position.
         */
        void onItemAttached(ListItemInfo item, int position);
    }
}
