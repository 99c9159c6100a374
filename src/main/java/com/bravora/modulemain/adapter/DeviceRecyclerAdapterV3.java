/*
 * Extends the V2 device adapter by choosing a layout and holder class for each view type and
 * adding a gateway card that shows the device's channels in a two-column inner grid. Clicks in
 * that grid are resolved to the outer card's adapter position. They are then forwarded to the
 * shared item listener with the channel and a click type. A nested decoration spaces the grid
 * cells, mirrors horizontal gaps for right-to-left locales, and adds a top gap from the second row
 * and a bottom gap on the last row.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

import java.util.Locale;

public class DeviceRecyclerAdapterV3 extends DeviceRecyclerAdapterV2 implements ScrollTextView.TextScrollListener {

    public DeviceRecyclerAdapterV3(Context context) {
        super(context);
        // All four connection status colors resolve to the same color resource, so status text
        // looks alike in every connection state.
        connectingColor = context.getResources().getColor(R.color.g1);
        onlineColor = context.getResources().getColor(R.color.g1);
        offlineColor = context.getResources().getColor(R.color.g1);
        authFailColor = context.getResources().getColor(R.color.g1);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = null;
        View view;
        // View types 5, 11, 12 and any other unlisted value fall to the default case and get the
        // plain card layout, the same as type 0.
        switch (viewType) {
            case 0:
                view = inflateView(R.layout.U2, parent);
                viewHolder = new CardViewHolder(view);
                break;
            case 1:
                view = inflateView(R.layout.a3, parent);
                viewHolder = new CardViewNVR4(view);
                break;
            case 2:
                view = inflateView(R.layout.c3, parent);
                viewHolder = new CardViewNVR6(view);
                break;
            case 3:
                view = inflateView(R.layout.e3, parent);
                viewHolder = new CardViewNVR8(view);
                break;
            case 4:
                view = inflateView(R.layout.g3, parent);
                viewHolder = new CardViewNVR9(view);
                break;
            case 6:
                view = inflateView(R.layout.Y2, parent);
                viewHolder = new CardViewNVR16(view);
                break;
            case 7:
                view = inflateView(R.layout.W2, parent);
                viewHolder = new CardViewNVR12(view);
                break;
            case 8:
                view = inflateView(R.layout.k3, parent);
                viewHolder = new GatewayViewHolder(view);
                break;
            case 9:
                // ODM_ADD_ITEM takes precedence: when it is set the ODM add holder is used
                // whatever ODM_STYLE says; otherwise ODM_STYLE only picks between two layouts for
                // the same AddViewHolder.
                if (ListConstants.ODM_ADD_ITEM) {
                    view = inflateView(R.layout.R2, parent);
                    viewHolder = new AddViewODMHolder(view);
                } else {
                    if (ListConstants.ODM_STYLE) {
                        view = inflateView(R.layout.Q2, parent);
                        viewHolder = new AddViewHolder(view);
                    } else {
                        view = inflateView(R.layout.P2, parent);
                        viewHolder = new AddViewHolder(view);
                    }
                }
                break;
            case 10:
                view = inflateView(R.layout.O2, parent);
                viewHolder = new AdViewHolder(view);
                break;
            case 13:
                view = inflateView(R.layout.s5, parent);
                viewHolder = new NativeAdViewHolder(view);
                break;
            default:
                view = inflateView(R.layout.U2, parent);
                viewHolder = new CardViewHolder(view);
                break;
        }
        return viewHolder;
    }

    public class GatewayViewHolder extends CommonDeviceViewHolder
            implements DeviceChannelItemRecyclerAdapter.OnItemClickListener {

        public DeviceChannelItemRecyclerAdapter channelAdapter;

        @BindView(R.id.Ue)
        JARecyclerView itemRecyclerView;

        public GatewayViewHolder(View view) {
            super(view);

            // Each gateway holder owns one channel adapter and receives its clicks; bindItem swaps
            // only the device on recycle, not the adapter.
            channelAdapter = new DeviceChannelItemRecyclerAdapter(context);
            channelAdapter.setOnItemClickListener(this);

            // itemRecyclerView must already be bound when super returns, since it is configured
            // here; the decoration is added once per holder.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
            itemRecyclerView.addItemDecoration(new GatewayDeviceDecoration(context));
            itemRecyclerView.setLayoutManager(layoutManager);
            itemRecyclerView.setAdapter(channelAdapter);

        }

        @Override
        public void onItemClick(View view, int channel) {
            // getAdapterPosition is negative once the holder no longer maps to a row; such clicks
            // are dropped, as are all clicks while no listener is set.
            int position = getAdapterPosition();
            if (itemListener == null || position < 0) {
                return;
            }
            // Click types: the toggle view forwards its checked state through onItemChildToggle,
            // dg sends type 2, fh sends the Integer in its tag (a null tag drops the click, a
            // non-Integer tag throws on the cast), and every other view sends type 1.
            if (view.getId() == R.id.nq) {
                SwitchButton switchButton = (SwitchButton) view;
                itemListener.onItemChildToggle(view, itemList.getItem(position), channel, switchButton.isChecked(), position);
            } else if (view.getId() == R.id.dg) {
                itemListener.onItemChildClick(view, itemList.getItem(position), position, channel, 2);
            } else if (view.getId() == R.id.fh) {
                // the view's tag carries the click type
                Object object = view.getTag();
                if (object != null) {
                    int type = (Integer) object;
                    itemListener.onItemChildClick(view, itemList.getItem(position), position, channel, type);
                }
            } else {
                itemListener.onItemChildClick(view, itemList.getItem(position), position, channel, 1);
            }
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int pos) {
            // The cast means only DeviceWrapper items may be bound to this holder.
            DeviceWrapper deviceWrapper = (DeviceWrapper) itemInfo;
            bindConnectStatus(deviceWrapper, null, itemNetworkTipIv, itemStateTv, itemNameTv);

            // The channel adapter gets the new device and a full refresh before the base binding
            // runs, because recycled holders show other gateways.
            channelAdapter.setDevice(deviceWrapper);
            channelAdapter.notifyDataSetChanged();

            super.bindItem(itemInfo, pos);
        }
    }

    public class GatewayDeviceDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing is a dimension resource in pixels; the layout direction is read once from the
         * default locale at construction, so existing decorations ignore a later locale change.
         */
        private int spacing = 0;
        private int layoutDirection = -1;

        public GatewayDeviceDecoration(Context context) {
            super();
            spacing = context.getResources().getDimensionPixelSize(R.dimen.b);
            layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) { // 网格布局
                int spanCount = ((GridLayoutManager) lm).getSpanCount();
                int position = parent.getChildAdapterPosition(view);
                int adapterCount = parent.getAdapter().getItemCount();
                // store is the zero-based row index, so the top gap starts on the second row.
                int store = position / spanCount;
                if (store + 1 > 1) {
                    outRect.top = spacing;
                }
                // The first and last columns get half the spacing only on the side facing the
                // neighbouring column (right for the first column in LTR, left in RTL), and middle
                // columns get it on both sides. With two columns every position hits one of the
                // first two branches, e.g. position 4 is first column and 5 is last.
                if (position % spanCount == 0) {
                    if (layoutDirection == View.LAYOUT_DIRECTION_LTR) { // 右
                        outRect.right = spacing / 2;
                    } else { // 左
                        outRect.left = spacing / 2;
                    }
                } else if (position == (store + 1) * spanCount - 1) {
                    if (layoutDirection == View.LAYOUT_DIRECTION_LTR) { // 左
                        outRect.left = spacing / 2;
                    } else { // 右
                        outRect.right = spacing / 2;
                    }
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }

                // Detects the last row: with 5 items in 2 columns, leaveNum is 1 and cnt is 2, so
                // there are 3 rows, the last row index is 2, and position 4 gets a full-spacing
                // bottom gap.
                int leaveNum = adapterCount % spanCount;
                int cnt = adapterCount / spanCount;
                if (store == (leaveNum == 0 ? cnt : cnt + 1) - 1) {
                    outRect.bottom = spacing;
                }
            }
        }
    }
}
