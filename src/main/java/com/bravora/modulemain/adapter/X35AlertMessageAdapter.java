/*
 * Shows alert messages grouped into rows, where each row is an AlertMessageList whose messages go
 * to a nested X35MessageItemAdapter, and two marker device names turn a row into a paging footer
 * or a "load more" tile instead. Callers fill messageList through setData or appendData, which
 * then drives every bind, and set the shared expanded flag to choose between a three-message
 * preview and the full list with native ad slots. onCreateViewHolder must run before any bind
 * because it stores the Context that binding uses. Thumbnail updates arrive through
 * refreshThumbnails as a "thumb" payload, so only the nested list is refreshed rather than the
 * whole row. Clicks go back out through the three listener interfaces declared at the end.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.helper.AlertMerger;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 报警消息列表适配器
 */
public class X35AlertMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types; getItemViewType picks FOOT_ACTION or LOAD_MORE only when a row's device name
     * equals one of the two marker strings, and every other row is NORMAL.
     */
    private static final int TYPE_NORMAL = 0,
                             TYPE_FOOT_ACTION = 1,
                             TYPE_LOAD_MORE = 2;

    //是否已经添加过原生广告占位
    private boolean nativeAdAdded = false;
    /**
     * When true, normal rows show their whole message list with ad slots and no unread badge;
     * setting it does not refresh rows on its own, so the caller has to notify the adapter.
     */
    private boolean expanded;
    /**
     * The adapter's own list; setData and appendData copy rows into it, and it stays null until
     * one of them is first called.
     */
    private List<AlertMessageList> messageList;
    /**
     * Taken from the parent in onCreateViewHolder and used by bindNormalItem for strings, colours
     * and dp conversion.
     */
    private Context context;
    private MessageActionListener messageListener;
    private FootActionListener footActionListener;
    private LoadMoreListener loadMoreListener;
    /**
     * Set on attach; while it is null, thumbnail callbacks from nested adapters do nothing.
     */
    private RecyclerView recyclerView;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final int[] weekdayResIds = {
            ResourceIds.week_sunday, ResourceIds.week_monday, ResourceIds.week_tuesday,
            ResourceIds.week_wednesday, ResourceIds.week_thursday, ResourceIds.week_friday, ResourceIds.week_saturday
    };
    /**
     * A fixed Locale.US pattern so the day strings compared between neighbouring rows are the same
     * whatever the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public int getItemViewType(int position) {
        // An empty list means getItemCount is 0, so this fallback is only a guard and returns the
        // default type.
        if (null == messageList || messageList.isEmpty()) {
            return super.getItemViewType(position);
        }
        String devName = messageList.get(position).getDevName();
        switch (devName) {
            case "JA_X35_ALERT_MSG_LIST_FOOT_ACTION":
                return TYPE_FOOT_ACTION;
            case "JA_X35_ALERT_MSG_LIST_LOAD_MORE_DEVICE":
                return TYPE_LOAD_MORE;
            default:
                return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return null == messageList ? 0 : messageList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the thumbnail callback can check whether a layout pass is running before it
        // notifies.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A bind with no payload falls through to the full bind below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Only the first payload is read; a "thumb" payload reaches a normal row through
        // refreshThumbnails, and the nested adapter reloads thumbnails without rebinding the row,
        // while any other payload or holder type is ignored.
        if ("thumb".equals(payloads.get(0))
                && holder instanceof NormalViewHolder) {
            RecyclerView.Adapter<?> adapter = ((NormalViewHolder) holder).mListRv.getAdapter();
            if (adapter instanceof X35MessageItemAdapter) {
                ((X35MessageItemAdapter) adapter).refreshThumbs();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context is stored here and not in bind, which is why binding relies on a holder having
        // been created first.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_FOOT_ACTION:
                return new FootActionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_x35_alert_message_foot_action, parent, false));
            case TYPE_LOAD_MORE:
                return new LoadMoreDeviceHolder(LayoutInflater.from(context).inflate(R.layout.item_x35_alert_message_load_more_device, parent, false));
            default:
                return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_x35_alert_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch follows the holder class that onCreateViewHolder produced from getItemViewType.
        if (holder instanceof NormalViewHolder) {
            bindNormalItem((NormalViewHolder) holder, position);
        } else if (holder instanceof FootActionViewHolder) {
            bindFootAction((FootActionViewHolder)holder, position);
        } else if (holder instanceof LoadMoreDeviceHolder) {
            bindLoadMore((LoadMoreDeviceHolder)holder, position);
        }
    }

    /**
     * 在第 1 和第 7 个位置插入原生广告占位，由标记位控制插入最多执行一次。
     * @param list 待插入原生广告占位的数据
     */
    private void insertNativeAdSlots(List<AlertMessageInfo> list) {
        // Despite its name, this flag is true when the slot index being checked already holds an
        // ad item, which keeps a slot from being doubled on a list that already has one.
        boolean show1stAdSlot;
        // Two slots, at index 1 and index 7; for a 10-item list the first insert makes it 11 long
        // and the second then goes in at index 7 of that longer list.
        for (int i = 0; i < 2; i++) {
            if (list.size() > 6 * i + 1) {
                show1stAdSlot = "alarmNativeAd".equals(list.get(6 * i + 1).getType());
            } else {
                show1stAdSlot = false;
            }
            // The flag is only set after the loop, so within one call both slots can be inserted;
            // on a list of one item both fail the size check and two ad items are appended to its
            // end.
            if (!nativeAdAdded
                    && !show1stAdSlot) {
                // An ad slot is a bare AlertMessageInfo whose only content is the "alarmNativeAd"
                // type, which the nested adapter's bind sees in the list.
                AlertMessageInfo adInfo = new AlertMessageInfo();
                adInfo.setType("alarmNativeAd");
                if (list.size() > 6 * i + 1) {
                    list.add(6 * i + 1, adInfo);
                } else {
                    list.add(adInfo);
                }
            }
        }
        // Marks the insertion as done for this adapter, so later expanded binds leave the list
        // alone until setNativeAdAdded(false) is called.
        nativeAdAdded = true;
    }

    private void bindNormalItem(NormalViewHolder holder, int position) {
        AlertMessageList item = messageList.get(position);
        String devName = item.getDevName();
        // Starts empty rather than null so the equals call in the same-day check is safe when the
        // previous row has no messages.
        String eseeid = "";
        holder.mNameTv.setText(devName);

        // The badge shows only in collapsed mode; a count of 5 shows "5", 150 shows "99+", and a
        // zero count hides the badge.
        if (0 < item.getUnread_count() && !isExpanded()) {
            String numStr = "" + item.getUnread_count();
            if (item.getUnread_count() > 99) {
                numStr = "99+";
            }
            holder.mNumTv.setText(numStr);
            holder.mNumTv.setVisibility(View.VISIBLE);
        } else {
            holder.mNumTv.setText("");
            holder.mNumTv.setVisibility(View.GONE);
        }
        X35MessageItemAdapter adapter;
        boolean useCropping = false;
        boolean isCropFromBottom = false;
        boolean isCircleCrop = false;
        // The image options come from the device of the first message: a dual camera enables
        // cropping, lens linkage crops from the bottom, and more than one channel turns on the
        // rounded transform.
        if (item.getList_count() > 0) {
            DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(item.getList().get(0).getEseeid());
            if (null != device) {
                useCropping = device.isDualCameraDevice();
                isCropFromBottom = device.isLensSupportLinkageDevice();
                if (device.getChannelCount() > 1) {
                    isCircleCrop = true;
                }
            }
        }
        // A recycled holder keeps its nested adapter, so it is cleared and given the new crop
        // options, while the listeners set on it earlier still work because they look up the row
        // position when clicked.
        if (holder.mListRv.getAdapter() instanceof X35MessageItemAdapter) {
            adapter = (X35MessageItemAdapter) holder.mListRv.getAdapter();
            adapter.clearMessages();
            adapter.setUseCropping(useCropping);
            adapter.setCropFromBottom(isCropFromBottom);
            adapter.setRoundedTransform(isCircleCrop);
        } else {
            adapter = new X35MessageItemAdapter(isCircleCrop, useCropping, isCropFromBottom, false);
            // The layout manager and adapter are created only once per holder, on its first bind.
            holder.mListRv.setLayoutManager(new LinearLayoutManager(context));
            holder.mListRv.setAdapter(adapter);
            adapter.setListener(new X35MessageItemAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(@NonNull AlertMessageInfo item, int position) {
                    // The holder's current binding position is read at click time instead of the
                    // bind-time position, because the holder may have been rebound to another row;
                    // NO_POSITION (-1) skips the callback.
                    int clickPos = holder.getBindingAdapterPosition();
                    if (clickPos >= 0
                            && null != messageListener) {
                        messageListener.onMessageItemClick(messageList.get(clickPos), clickPos, position);
                    }
                }

                @Override
                public void onHumanClick(@NonNull AlertMessageInfo item, int position) {
                    int clickPos = holder.getBindingAdapterPosition();
                    if (clickPos >= 0
                            && null != messageListener) {
                        messageListener.onMessageHumanClick(messageList.get(clickPos), clickPos, position);
                    }
                }
            });
            // The position passed here is the row at the first bind only; the callback refreshes
            // whichever position the nested adapter reports.
            adapter.setThumbCallback(new X35MessageItemAdapter.PositionCallback(position) {
                @Override
                void onPositionChanged(int position) {
                    if (null != recyclerView) {
                        // notifyItemChanged is not allowed while RecyclerView is computing a
                        // layout, so in that case it is posted to run after the pass.
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(() -> refreshItem(position));
                        } else {
                            notifyItemChanged(position);
                        }
                    }
                }

                private void refreshItem(int position) {
                    notifyItemChanged(position);
                }
            });
        }
        // Stays null for a row with no messages, which makes the same-device comparison below fail
        // for such rows.
        String thisEseeId = null;
        if (item.getList_count() > 0) {
            holder.mEmptyTv.setVisibility(View.GONE);
            thisEseeId = item.getList().get(0).getEseeid();
            DeviceWrapper deviceWrapper = DeviceManager.getInstance().findDeviceByUid(thisEseeId);
            if (null != deviceWrapper) {
                int descriptionResId = deviceWrapper.getConnectDescription();
                // The empty text view is used here as a warning line above the messages when the
                // device reports the warning description, with an icon and warning colour.
                if (ResourceIds.device_warning_description == descriptionResId) {
                    holder.mEmptyTv.setVisibility(View.VISIBLE);
                    Drawable warningIcon = ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.ic_device_warning, null);
                    holder.mEmptyTv.setCompoundDrawablesRelativeWithIntrinsicBounds(warningIcon, null, null, null);
                    holder.mEmptyTv.setTextSize(12.6F);
                    holder.mEmptyTv.setTextColor(context.getResources().getColor(R.color.device_warning_text));
                    holder.mEmptyTv.setText(ResourceIds.device_warning_tip);
                }

            }
            holder.mListRv.setVisibility(View.VISIBLE);
            // Bottom padding is removed while the nested list is visible; the empty branch gives
            // it back, set equal to the top padding.
            holder.mContentLl.setPaddingRelative(
                    holder.mContentLl.getPaddingStart(),
                    holder.mContentLl.getPaddingTop(),
                    holder.mContentLl.getPaddingEnd(),0
            );
            final boolean lastExpanded = expanded;
            // Only an empty row is clickable as a whole, so a listener left by an earlier empty
            // bind is removed here.
            holder.mContentLl.setOnClickListener(null);
            if (lastExpanded) {
                holder.mMoreTv.setVisibility(View.GONE);
                // The expanded path inserts ad slots straight into the row's own list, so the
                // change stays on the data object across rebinds.
                List<AlertMessageInfo> allList = item.getList();
                insertNativeAdSlots(allList);
                adapter.replaceMessages(allList);
            } else {
                holder.mMoreTv.setVisibility(View.VISIBLE);
                // Merging runs on the full list before the cut, so the preview shows at most the
                // first three entries after merging; a list of 5 shows 3, a list of 2 shows both.
                AlertMerger.mergeAlerts(item.getList());
                adapter.setMessages(item.getList_count() > 3 ? item.getList().subList(0, 3) : item.getList());
            }

        } else {
            // Without messages, the row shows a status line chosen by specialMessageType: 3 means
            // no messages, 4 a loading error, 5 a load-more prompt, and any other value shows
            // blank text.
            holder.mEmptyTv.setVisibility(View.VISIBLE);
            holder.mEmptyTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.mEmptyTv.setTextSize(10.5F);
            holder.mEmptyTv.setTextColor(context.getResources().getColor(R.color.alert_empty_text));
            String result = "";
            switch (item.getSpecialMessageType()) {
                case 3:
                    result = context.getString(ResourceIds.alert_no_message);
                    break;
                case 4:
                    result = context.getString(ResourceIds.alert_loading_error);
                    break;
                case 5:
                    result = context.getString(ResourceIds.alert_load_more) + " >";
                    break;
                default:
                    break;
            }
            holder.mEmptyTv.setText(result);
            holder.mMoreTv.setVisibility(View.GONE);
            holder.mListRv.setVisibility(View.GONE);
            holder.mContentLl.setPaddingRelative(
                    holder.mContentLl.getPaddingStart(),
                    holder.mContentLl.getPaddingTop(),
                    holder.mContentLl.getPaddingEnd(),
                    holder.mContentLl.getPaddingTop()
            );
            // In this state, tapping the whole row acts like the "more" button, so a load-more
            // prompt can be tapped.
            holder.mContentLl.setOnClickListener(holder::clickMore);
        }

        // The start time is in seconds, so it is scaled to milliseconds for Date; both date and
        // weekday use the device's default time zone.
        Date showDate = new Date(item.getStart() * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(showDate);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Example: a start on a Monday gives DAY_OF_WEEK 2, index 1, and the week_monday string.
        String weekdayStr = context.getString(weekdayResIds[weekday - 1]);

        String dateStr = dateFormat.format(showDate);
        holder.mDateTv.setText(String.format("%1$s %2$s", dateStr, weekdayStr));
        // The first row never shows a date header and has no top margin.
        if (position == 0) {
            holder.mDateTv.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mItemLl.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.mItemLl.setLayoutParams(layoutParams);
        } else {
            AlertMessageList lastItem = messageList.get(position - 1);
            Date lastShowDate = new Date(lastItem.getStart() * 1000L);
            String lastDateStr = dateFormat.format(lastShowDate);
            String lastDevName = lastItem.getDevName();

            // Only the previous row's first message is compared, matching how thisEseeId is taken
            // from this row.
            if (lastItem.getList_count() > 0) {
                eseeid = lastItem.getList().get(0).getEseeid();
            }
            if (dateStr.equals(lastDateStr)) {
                holder.mDateTv.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mItemLl.getLayoutParams();
                // Same day, same device name and same first device id makes the row read as a
                // continuation, so its title is hidden and it is pulled up 6dp over the previous
                // row.
                if (lastDevName.equals(devName) && eseeid.equals(thisEseeId)) {
                    holder.mContentTitleLl.setVisibility(View.GONE);
                    //与上一条为同一天同一设备时隐藏标题并上移
                    layoutParams.topMargin = -DensityUtils.dp2px(context, 6);
                    holder.mItemLl.setLayoutParams(layoutParams);
                } else {
                    holder.mContentTitleLl.setVisibility(View.VISIBLE);
                    // The margin is restored when it is 0 or negative, so a recycled holder that
                    // still carries the -6dp overlap gets the normal spacing back.
                    if (layoutParams.topMargin <= 0) {
                        layoutParams.topMargin = DensityUtils.dp2px(context, 15);
                        holder.mItemLl.setLayoutParams(layoutParams);
                    }
                }
            } else {
                // On a new day the header is shown, and the 15dp margin is reset only when the
                // device name matches the previous row; otherwise the margin is left as it was.
                holder.mDateTv.setVisibility(View.VISIBLE);
                if (lastDevName.equals(devName)) {
                    holder.mContentTitleLl.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mItemLl.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dp2px(context, 15);
                    holder.mItemLl.setLayoutParams(layoutParams);
                }
            }
        }
    }

    private void bindFootAction(FootActionViewHolder holder, int position) {
        AlertMessageList item = messageList.get(position);
        // The marker name is checked again, so a holder bound to any other row leaves its buttons
        // unchanged.
        if ("JA_X35_ALERT_MSG_LIST_FOOT_ACTION".equals(item.getDevName())) {
            // Type 2 shows the half-width pair with both actions, 1 only the full-width next
            // button, 0 only the full-width last button, and any other value hides all four.
            switch (item.getSpecialMessageType()) {
                case 2:
                    holder.mLastBtn.setVisibility(View.VISIBLE);
                    holder.mNextBtn.setVisibility(View.VISIBLE);
                    holder.mOnlyLastBtn.setVisibility(View.GONE);
                    holder.mOnlyNextBtn.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mLastBtn.setVisibility(View.GONE);
                    holder.mNextBtn.setVisibility(View.GONE);
                    holder.mOnlyLastBtn.setVisibility(View.GONE);
                    holder.mOnlyNextBtn.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    holder.mLastBtn.setVisibility(View.GONE);
                    holder.mNextBtn.setVisibility(View.GONE);
                    holder.mOnlyLastBtn.setVisibility(View.VISIBLE);
                    holder.mOnlyNextBtn.setVisibility(View.GONE);
                    break;
                default:
                    holder.mLastBtn.setVisibility(View.GONE);
                    holder.mNextBtn.setVisibility(View.GONE);
                    holder.mOnlyLastBtn.setVisibility(View.GONE);
                    holder.mOnlyNextBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void bindLoadMore(LoadMoreDeviceHolder holder, int position) {
        // Each bind puts the tile back in its idle state, which also lets it take a tap again
        // after a load.
        if (null != holder) {
            holder.showContent();
        }
    }

    public void setData(List<AlertMessageList> deviceList) {
        if (null == messageList) {
            messageList = new ArrayList<>();
        } else {
            // The list is cleared in place instead of replaced, so a reference from getData keeps
            // following the adapter.
            messageList.clear();
        }
        if (null != deviceList
                && !deviceList.isEmpty()) {
            // Rows are copied in, so the caller's list object is not kept; native ad state is not
            // reset by new data.
            messageList.addAll(deviceList);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<AlertMessageList> list) {
        if (null == messageList) {
            messageList = new ArrayList<>();
        }
        if (null != list
                && !list.isEmpty()) {
            // The load-more marker is only taken off when a non-empty page arrives, so after an
            // empty page the tile stays and shows again in idle state once the refresh rebinds it.
            if (messageList.size() > 0) {
                //移除前一页的“加载更多”节点
                AlertMessageList loadMoreItem = messageList.get(getItemCount() - 1);
                if (null != loadMoreItem
                        && "JA_X35_ALERT_MSG_LIST_LOAD_MORE_DEVICE".equals(loadMoreItem.getDevName())) {
                    messageList.remove(loadMoreItem);
                }
            }
            messageList.addAll(list);
        }
        // Notifies even when nothing was appended, which rebinds a load-more tile back to its idle
        // state.
        notifyDataSetChanged();
    }

    public void clearData() {
        // No notify is sent when there was nothing to clear.
        if (null != messageList
                && !messageList.isEmpty()) {
            messageList.clear();
            notifyDataSetChanged();
        }
    }

    public AlertMessageList getItem(int position) {
        // Out-of-range positions, including NO_POSITION (-1), return null instead of throwing.
        if (position >= 0
                && position < getItemCount()) {
            return messageList.get(position);
        }
        return null;
    }

    public void setMessageActionListener(MessageActionListener listener) {
        messageListener = listener;
    }

    public void setFootActionListener(FootActionListener listener) {
        footActionListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Nullable
    public List<AlertMessageList> getData() {
        // Returns the live list, so changes made through it show only after the caller notifies
        // the adapter.
        return messageList;
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void refreshThumbnails(@NonNull String eseeid) {
        // Every row whose first message belongs to the given device gets a "thumb" payload, and
        // the payload bind refreshes only that row's nested adapter.
        if (null != messageList
                && !messageList.isEmpty()) {
            List<AlertMessageInfo> stub;
            for (int i = 0; i < messageList.size(); i++) {
                stub = messageList.get(i).getList();
                if (null != stub
                        && !stub.isEmpty()
                        && eseeid.equals(stub.get(0).getEseeid())) {
                    notifyItemChanged(i, "thumb");
                }
            }
        }
    }

    public void setNativeAdAdded(boolean added) {
        // Passing false lets the next expanded bind insert ad slots again.
        this.nativeAdAdded = added;
    }

    /**
     * A normal row: date header, device title, unread badge, a nested message list and a status or
     * warning line.
     */
    protected class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dclm_rcv_item_list)
        JARecyclerView mListRv;
        @BindView(R.id.dclm_ll_item_title_content)
        LinearLayout mContentTitleLl;
        @BindView(R.id.dclm_ll_item_content)
        LinearLayout mContentLl;
        @BindView(R.id.dclm_tv_item_date)
        TextView mDateTv;
        @BindView(R.id.dclm_tv_item_name)
        TextView mNameTv;
        @BindView(R.id.dclm_tv_item_more)
        TextView mMoreTv;
        @BindView(R.id.dclm_tv_item_unread_num)
        TextView mNumTv;
        @BindView(R.id.dclm_tv_item_empty)
        TextView mEmptyTv;
        @BindView(R.id.dclm_tv_item)
        LinearLayout mItemLl;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Bound both to the "more" text and, for rows without messages, to the whole content area
         * in bindNormalItem.
         */
        @OnClick(R.id.dclm_tv_item_more)
        public void clickMore(View view) {
            // Position is looked up when clicked, and NO_POSITION (-1) is skipped, so a row that
            // is leaving the list sends no callback.
            int clickPos = getBindingAdapterPosition();
            if (clickPos >= 0
                    && null != messageListener) {
                messageListener.onMoreClick(messageList.get(clickPos), clickPos);
            }
        }
    }

    /**
     * Paging footer with a half-width pair of last and next buttons and full-width single
     * versions; bindFootAction decides which are visible.
     */
    protected class FootActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dclm_btn_width50_last)
        Button mLastBtn;
        @BindView(R.id.dclm_btn_width50_first)
        Button mNextBtn;
        @BindView(R.id.dclm_btn_left_only)
        Button mOnlyLastBtn;
        @BindView(R.id.dclm_btn_right_only)
        Button mOnlyNextBtn;

        public FootActionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.dclm_btn_width50_last)
        public void clickLastAction(View view) {
            if (null != footActionListener) {
                footActionListener.onLastAction();
            }
        }

        @OnClick(R.id.dclm_btn_width50_first)
        public void clickNextAction(View view) {
            if (null != footActionListener) {
                footActionListener.onNextAction();
            }
        }

        @OnClick(R.id.dclm_btn_left_only)
        public void clickOnlyLastAction(View view) {
            if (null != footActionListener) {
                footActionListener.onLastAction();
            }
        }

        @OnClick(R.id.dclm_btn_right_only)
        public void clickOnlyNextAction(View view) {
            if (null != footActionListener) {
                footActionListener.onNextAction();
            }
        }
    }

    /**
     * Tile that asks for the next page and shows a spinning icon while the request is in flight.
     */
    protected class LoadMoreDeviceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ilmd_cl_content)
        ConstraintLayout contentLayout;

        @BindView(R.id.ilmd_iv_icon)
        ImageView deviceIv;
        @BindView(R.id.ilmd_iv_loading)
        ImageView loadingIv;
        /**
         * Blocks repeat taps while loading; only showContent clears it, and bindLoadMore calls
         * that on each bind.
         */
        private boolean isLoading;

        public LoadMoreDeviceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ilmd_cl_content)
        public void onContentClick(View view) {
            // A tap without a listener does nothing, and no spinner is shown.
            if (null != loadMoreListener
                    && !isLoading) {
                isLoading = true;
                showLoading();
                loadMoreListener.load();
            }
        }

        private void showLoading() {
            if (null != loadingIv) {
                deviceIv.setVisibility(View.INVISIBLE);
                loadingIv.setVisibility(View.VISIBLE);
                // A colour resource is loaded as the background drawable while loading.
                contentLayout.setBackground(ResourcesCompat.getDrawable(contentLayout.getResources(), R.color.load_more_loading_bg, null));
                Animation animation = AnimationUtils.loadAnimation(loadingIv.getContext(), R.anim.anim_loading);
                // The animation's duration is set here in code to 1.5 seconds.
                animation.setDuration(1500);
                loadingIv.startAnimation(animation);
            }
        }

        public void showContent() {
            isLoading = false;
            if (null != loadingIv) {
                deviceIv.setVisibility(View.VISIBLE);
                loadingIv.setVisibility(View.GONE);
                // Padding is saved before the background is swapped and set back afterwards,
                // because setting a background drawable can replace the view's padding with the
                // drawable's own.
                int paddingStart = contentLayout.getPaddingStart();
                int paddingEnd = contentLayout.getPaddingEnd();
                int paddingTop = contentLayout.getPaddingTop();
                int paddingBottom = contentLayout.getPaddingBottom();
                contentLayout.setBackground(ResourcesCompat.getDrawable(contentLayout.getResources(), R.drawable.bg_load_more_device, null));
                contentLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }
    }

    /**
     * Row-level callbacks; positions are the outer row index at click time and index is the
     * message's position in the nested list.
     */
    public interface MessageActionListener {

        /**
         * 点击“更多”按钮
         * @param item 点击的设备数据条目
         * @param position 点击位置下标
         */
        void onMoreClick(@NonNull AlertMessageList item, int position);

        /**
         * 点击单条消息中的人
         * @param item 消息所属的设备数据条目
         * @param position 设备数据条目的位置下标
         * @param index 消息在子列表中的位置下标
         */
        void onMessageHumanClick(@NonNull AlertMessageList item, int position, int index);

        /**
         * 点击单条消息
         * @param item 消息所属的设备数据条目
         * @param position 设备数据条目的位置下标
         * @param index 消息在子列表中的位置下标
         */
        void onMessageItemClick(@NonNull AlertMessageList item, int position, int index);
    }

    /**
     * Raised by the footer buttons; each action comes from two buttons, one in the half-width pair
     * and one shown alone.
     */
    public interface FootActionListener {
        /**
         * 点击 last 按钮
         */
        void onLastAction();

        /**
         * 点击 next 按钮
         */
        void onNextAction();
    }

    public interface LoadMoreListener {
        /**
         * Called once per tap on an idle load-more tile; the tile keeps spinning until the adapter
         * rebinds it, for example after appendData.
         */
        void load();
    }
}
