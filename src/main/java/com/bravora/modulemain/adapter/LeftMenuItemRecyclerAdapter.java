/*
 * Supplies the rows of a RecyclerView menu from a list of MenuItemData entries, each tagged with
 * one of four view types that onCreateViewHolder maps to a layout and holder. Callers build the
 * list in order with the add methods; the adapter keeps references to the user-info and version
 * entries. Later calls to setUserInfo, updateUserInfo or setVersionInfo change those entries in
 * place and notify a single position with a string payload. The payload overload of
 * onBindViewHolder then refreshes only the affected widgets, and an empty payload falls back to
 * the full bind. Each bind re-reads two display flags from JAODMManager.mJAODMManager, and clicks
 * in every holder go to one ItemClickListener with a key type and a label.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.fragment.LeftMenuFragment;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeftMenuItemRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all adapter instances and rewritten from the manager on every bind, so the initial
     * true values only hold until the first row is bound.
     */
    private static boolean historyDateEnabled = true;
    private static boolean headerImageEnabled = true;

    private Context context;
    /**
     * Rows in display order; a RecyclerView position is an index into this list.
     */
    private List<MenuItemData> items;

    /**
     * These entries are also held in items and are kept so the setters can change them in place
     * and find them with indexOf, which compares references because MenuItemData does not override
     * equals.
     */
    private MenuItemData horizontalItem;
    private MenuItemData userInfoItem;
    private MenuItemData versionItem;
    /**
     * setBit32Version and setTrialVersion do nothing while the matching field is null.
     */
    private MenuItemData bit32VersionItem;
    private MenuItemData trialVersionItem;
    private JAODMManager jaodmManager;

    /**
     * Optional; each click handler checks it and drops the click when it is unset.
     */
    private ItemClickListener itemClickListener;

    /**
     * Fixed from the default locale at construction, so every holder uses the direction that was
     * in effect when the adapter was built.
     */
    private final int layoutDirection;

    public LeftMenuItemRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's stored type is passed straight to RecyclerView as the view type, so it must
        // be one of the ITEM_ constants for onCreateViewHolder to pick the matching holder.
        return items.get(position).getType();
    }

    public void addItem(int iconRes, LeftMenuFragment.KeyType type, String title) {
        // Shortcut for a vertical row whose mItemV view is hidden.
        addVerticalItem(iconRes, type, title, false);
    }

    public void addVerticalItem(int iconRes, LeftMenuFragment.KeyType type, String title, boolean visible) {
        MenuItemData itemData = new MenuItemData();
        itemData.setIconRes(iconRes);
        itemData.setKeyType(type);
        itemData.setTitle(title);
        itemData.setVisible(visible);
        itemData.setViewType(ITEM_VERTICAL);
        items.add(itemData);
        notifyItemInserted(items.size());
    }

    public void insertVerticalItem(int iconRes, LeftMenuFragment.KeyType type, String title, boolean visible) {
        MenuItemData itemData = new MenuItemData();
        itemData.setIconRes(iconRes);
        itemData.setKeyType(type);
        itemData.setTitle(title);
        itemData.setVisible(visible);
        itemData.setViewType(ITEM_VERTICAL);
        // Puts the row directly after the first entry, for example after the user-info row when
        // that was added first. ArrayList.add at index 1 throws IndexOutOfBoundsException if items
        // is empty. notifyDataSetChanged covers every later position, which all shift by one.
        items.add(1, itemData);
        notifyDataSetChanged();
    }

    public void addHorizontalItem() {
        // The row stores no icon or title, because its four labels come from resources during
        // binding.
        horizontalItem = new MenuItemData();
        horizontalItem.setViewType(ITEM_HORIZONTAL);
        items.add(horizontalItem);
        notifyItemInserted(items.size());
    }

    public void addUserInfoItem() {
        // Starts with no title, date, time or icon; setUserInfo or updateUserInfo fill these in
        // later.
        userInfoItem = new MenuItemData();
        userInfoItem.setViewType(ITEM_USER_INFO);
        items.add(userInfoItem);
        notifyItemInserted(items.size());
    }

    public void addVersionItem(int iconRes, LeftMenuFragment.KeyType type, String title, String subTitle) {
        versionItem = new MenuItemData();
        versionItem.setIconRes(iconRes);
        versionItem.setKeyType(type);
        versionItem.setTitle(title);
        versionItem.setSubtitle(subTitle);
        versionItem.setViewType(ITEM_VERSION);
        // A version row starts in STATE_VERSION_NORMAL, with title and subtitle shown in separate
        // text views until setVersionInfo changes the state.
        versionItem.setState(STATE_VERSION_NORMAL);
        items.add(versionItem);
        notifyItemInserted(items.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reading both flags on every bind means a change in the manager's settings shows the next
        // time a row is bound.
        jaodmManager = JAODMManager.mJAODMManager;
        historyDateEnabled = jaodmManager.getJaMe().isHistoryDateEnable();
        headerImageEnabled = jaodmManager.getJaMe().isHserHeaderImageEnable();

        MenuItemData itemData = items.get(position);
        int type = itemData.getType();
        switch (type) {
            case ITEM_USER_INFO:
                final ItemInfoHolder infoHolder = (ItemInfoHolder) holder;
                Log.d("personOdm", "onBindViewHolder: -->"+itemData.getThumbUrl());
                // The Glide load is asynchronous and writes the bitmap into the captured holder
                // when it is ready. When header images are off or the URL is empty, the icon
                // resource is shown instead.
                if (headerImageEnabled) {
                    if (!TextUtils.isEmpty(itemData.getThumbUrl())) {
                        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                        builder.load(itemData.getThumbUrl());
                        builder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                infoHolder.mThumbSv.setImageBitmap(resource);
                            }
                        });
                    } else {
                        infoHolder.mThumbSv.setImageResource(itemData.getIconRes());
                        Log.d("personOdm", "onBindViewHolder all: -->"+itemData.getIconRes());
                    }
                } else {
                    infoHolder.mThumbSv.setImageResource(itemData.getIconRes());
                }

                infoHolder.mUserNameTv.setText(itemData.getTitle());

                infoHolder.mLastDateTv.setText(itemData.getDate());
                infoHolder.mLastTimeTv.setText(itemData.getTime());
                // INVISIBLE rather than GONE keeps the space of the date and time views in the
                // layout when history dates are disabled.
                if (historyDateEnabled) {
                    infoHolder.mLastDateTv.setVisibility(View.VISIBLE);
                    infoHolder.mLastTimeTv.setVisibility(View.VISIBLE);
                } else {
                    infoHolder.mLastDateTv.setVisibility(View.INVISIBLE);
                    infoHolder.mLastTimeTv.setVisibility(View.INVISIBLE);
                }
                break;
            case ITEM_VERTICAL:
                ItemVerticalHolder verticalHolder = (ItemVerticalHolder) holder;
                verticalHolder.mItemIv.setImageResource(itemData.getIconRes());

                verticalHolder.mItemTv.setText(itemData.getTitle());
                verticalHolder.mItemV.setVisibility(itemData.isVisible() ? View.VISIBLE : View.GONE);
                break;
            case ITEM_HORIZONTAL:
                ItemHorizontalHolder horizontalHolder = (ItemHorizontalHolder) holder;
                // The label joins two strings with a slash; onClickLocalSource builds the same
                // text for the listener.
                horizontalHolder.mResourceTv.setText(context.getResources().getString(ResourceIds.Q0) + "/" + context.getResources().getString(ResourceIds.R0));
                horizontalHolder.mCloudTv.setText(context.getResources().getString(ResourceIds.d1));
                horizontalHolder.mAlertTv.setText(context.getResources().getString(ResourceIds.i1));
                horizontalHolder.mRecordTv.setText(context.getResources().getString(ResourceIds.y8));
                // The cloud entry and its divider follow the HabitCache flag; the payload bind
                // rechecks the same flag when it gets an enableCloudStore payload.
                if (HabitCache.isEnableCloudStore()) {
                    horizontalHolder.mCloudLl.setVisibility(View.VISIBLE);
                    horizontalHolder.mCloudLineView.setVisibility(View.VISIBLE);
                } else {
                    horizontalHolder.mCloudLl.setVisibility(View.GONE);
                    horizontalHolder.mCloudLineView.setVisibility(View.GONE);
                }
                break;
            case ITEM_VERSION:
                ItemVersionHolder versionHolder = (ItemVersionHolder) holder;
                versionHolder.mItemIv.setImageResource(itemData.getIconRes());

                // The state chooses which widgets show. NORMAL shows the arrow view and keeps
                // title and subtitle apart. NEW_VERSION adds the red dot and moves the subtitle
                // into the title text. DOWNLOADING hides the arrow view and shows the cancel frame
                // and progress bar. Any other state leaves the recycled views as they were.
                if(itemData.getState() == STATE_VERSION_NORMAL){
                    versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                    versionHolder.mCancelFl.setVisibility(View.GONE);
                    versionHolder.mProgressBar.setVisibility(View.GONE);
                    versionHolder.mRedDotIv.setVisibility(View.GONE);
                    versionHolder.mVersionTextTv.setText(itemData.getTitle());
                    versionHolder.mVersionTv.setText(itemData.getSubtitle());
                }else if(itemData.getState() == STATE_NEW_VERSION){
                    versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                    versionHolder.mCancelFl.setVisibility(View.GONE);
                    versionHolder.mProgressBar.setVisibility(View.GONE);
                    versionHolder.mRedDotIv.setVisibility(View.VISIBLE);
                    versionHolder.mVersionTextTv.setText(itemData.getTitle() + " " + itemData.getSubtitle());
                    versionHolder.mVersionTv.setText("");
                }else if(itemData.getState() == STATE_VERSION_DOWNLOADING){
                    versionHolder.mArrorIv.setVisibility(View.GONE);
                    versionHolder.mCancelFl.setVisibility(View.VISIBLE);
                    versionHolder.mProgressBar.setVisibility(View.VISIBLE);
                    versionHolder.mRedDotIv.setVisibility(View.GONE);
                    versionHolder.mVersionTextTv.setText(itemData.getTitle() + " " + itemData.getSubtitle());
                    versionHolder.mVersionTv.setText("");
                    // A full bind sets the bar to 0, while the payload bind uses the stored
                    // progress; for example, after setVersionInfo(false, 40) the payload path
                    // shows 40.
                    versionHolder.mProgressBar.setProgressValue(0);
                }
                break;
        }
    }

    /**
     * Stores an icon resource, which the bind shows when header images are disabled or thumbUrl is
     * empty. Does nothing before addUserInfoItem has run.
     */
    public void setUserInfo(String userName, int iconRes, String date, String time) {
        if (userInfoItem != null) {
            userInfoItem.setTitle(userName);
            userInfoItem.setIconRes(iconRes);
            Log.d("personOdm", "setUserInfo: userThumb-->"+iconRes);
            userInfoItem.setDate(date);
            userInfoItem.setTime(time);
            // The "userInfo" payload sends the refresh through the three-argument onBindViewHolder
            // instead of a full rebind.
            notifyItemChanged(items.indexOf(userInfoItem), "userInfo");
        }
    }

    /**
     * Works like setUserInfo but stores a thumbnail URL and leaves iconRes unchanged, so the
     * earlier icon stays the fallback when the URL is empty or header images are off.
     */
    public void updateUserInfo(final String userName , String url, final String date, final String time){
        if (userInfoItem != null) {
            userInfoItem.setTitle(userName);
            userInfoItem.setThumbUrl(url);
            userInfoItem.setDate(date);
            userInfoItem.setTime(time);
            notifyItemChanged(items.indexOf(userInfoItem), "userInfo");
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * isNew true selects STATE_NEW_VERSION and false selects STATE_VERSION_DOWNLOADING; progress
     * is stored for the bar. No path in this method returns the row to STATE_VERSION_NORMAL.
     */
    public void setVersionInfo(boolean isNew ,int progress){
        Log.d("personOdm", "setVersionInfo: mVersionItemInfo == null-->"+(versionItem == null));
        if(versionItem != null){
            versionItem.setState(isNew ? STATE_NEW_VERSION : STATE_VERSION_DOWNLOADING);
            versionItem.setProgress(progress);
            Log.d("personOdm", "setVersionInfo: version refresh-->"+ items.indexOf(versionItem));
            notifyItemChanged(items.indexOf(versionItem), "version");
        }
    }

    /**
     * Unlike setVersionInfo, true maps to STATE_VERSION_NORMAL here, so it clears a download state
     * instead of showing the red dot.
     */
    public void setTrialVersion(boolean isNew, int progress) {
        if (trialVersionItem != null) {
            trialVersionItem.setState(isNew ? STATE_VERSION_NORMAL : STATE_VERSION_DOWNLOADING);
            trialVersionItem.setProgress(progress);
            notifyItemChanged(items.indexOf(trialVersionItem), "trial_version");
        }
    }

    /**
     * Uses the same mapping as setTrialVersion, applied to bit32VersionItem with its own payload
     * string.
     */
    public void setBit32Version(boolean isNew, int progress) {
        if (bit32VersionItem != null) {
            bit32VersionItem.setState(isNew ? STATE_VERSION_NORMAL : STATE_VERSION_DOWNLOADING);
            bit32VersionItem.setProgress(progress);
            notifyItemChanged(items.indexOf(bit32VersionItem), "bit_32_version");
        }
    }

    // Partial refresh for items changed with a payload; a full bind is done when there is none.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The flags are read here as well because the partial branch below does not pass through
        // the two-argument bind; with an empty payload they are read a second time there.
        jaodmManager = JAODMManager.mJAODMManager;
        historyDateEnabled = jaodmManager.getJaMe().isHistoryDateEnable();
        headerImageEnabled = jaodmManager.getJaMe().isHserHeaderImageEnable();
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            // Only three row types have a partial refresh; a vertical row notified with a payload
            // matches no case and keeps its current views.
            int type = items.get(position).getType();
            switch (type) {
                case ITEM_USER_INFO:
                    Log.d("", "onBindViewHolder: ");
                    final ItemInfoHolder infoHolder = (ItemInfoHolder) holder;
                    MenuItemData itemData = items.get(position);
                    if (headerImageEnabled) {
                        if (!TextUtils.isEmpty(itemData.getThumbUrl())) {
                            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                            builder.load(itemData.getThumbUrl());
                            builder.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    infoHolder.mThumbSv.setImageBitmap(resource);
                                }
                            });
                        } else {
                            infoHolder.mThumbSv.setImageResource(itemData.getIconRes());
                            Log.d("personOdm", "onBindViewHolder: -->"+itemData.getIconRes());
                        }
                    } else {
                        infoHolder.mThumbSv.setImageResource(itemData.getIconRes());
                    }

                    infoHolder.mUserNameTv.setText(itemData.getTitle());

                    infoHolder.mLastDateTv.setText(itemData.getDate());
                    infoHolder.mLastTimeTv.setText(itemData.getTime());
                    if (historyDateEnabled) {
                        infoHolder.mLastDateTv.setVisibility(View.VISIBLE);
                        infoHolder.mLastTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        infoHolder.mLastDateTv.setVisibility(View.INVISIBLE);
                        infoHolder.mLastTimeTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case ITEM_HORIZONTAL:
                    ItemHorizontalHolder horizontalHolder = (ItemHorizontalHolder) holder;
                    // Only the first payload is examined; any other value leaves the row
                    // untouched.
                    if (payloads.get(0).equals("enableCloudStore")) {
                        if (HabitCache.isEnableCloudStore()) {
                            horizontalHolder.mCloudLl.setVisibility(View.VISIBLE);
                            horizontalHolder.mCloudLineView.setVisibility(View.VISIBLE);
                        } else {
                            horizontalHolder.mCloudLl.setVisibility(View.GONE);
                            horizontalHolder.mCloudLineView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case ITEM_VERSION:
                    ItemVersionHolder versionHolder = (ItemVersionHolder) holder;
                    MenuItemData versionItemInfo = items.get(position);
                    if(versionItemInfo.getState() == STATE_VERSION_NORMAL){
                        versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                        versionHolder.mCancelFl.setVisibility(View.GONE);
                        versionHolder.mProgressBar.setVisibility(View.GONE);
                        versionHolder.mRedDotIv.setVisibility(View.GONE);
                        versionHolder.mVersionTextTv.setText(versionItemInfo.getTitle());
                        versionHolder.mVersionTv.setText(versionItemInfo.getSubtitle());
                    }else if(versionItemInfo.getState() == STATE_NEW_VERSION){
                        versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                        versionHolder.mCancelFl.setVisibility(View.GONE);
                        versionHolder.mProgressBar.setVisibility(View.GONE);
                        versionHolder.mRedDotIv.setVisibility(View.VISIBLE);
                        versionHolder.mVersionTextTv.setText(versionItemInfo.getTitle() + " " + versionItemInfo.getSubtitle());
                        versionHolder.mVersionTv.setText("");
                    }else if(versionItemInfo.getState() == STATE_VERSION_DOWNLOADING){
                        // In the downloading state the partial bind changes only visibility and
                        // progress and keeps the texts from the earlier bind, so repeated
                        // setVersionInfo(false, n) calls move the bar without rewriting the
                        // labels.
                        versionHolder.mArrorIv.setVisibility(View.GONE);
                        versionHolder.mCancelFl.setVisibility(View.VISIBLE);
                        versionHolder.mProgressBar.setVisibility(View.VISIBLE);
                        versionHolder.mRedDotIv.setVisibility(View.GONE);
                        versionHolder.mProgressBar.setProgressValue(versionItemInfo.getProgress());
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type to a layout and holder; each holder binds its views and click
        // handlers in its constructor.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_USER_INFO:
                holder = new ItemInfoHolder(LayoutInflater.from(context).inflate(R.layout.T3, parent, false));
                break;
            case ITEM_HORIZONTAL:
                holder = new ItemHorizontalHolder(LayoutInflater.from(context).inflate(R.layout.P3, parent, false));
                break;
            case ITEM_VERTICAL:
                holder = new ItemVerticalHolder(LayoutInflater.from(context).inflate(R.layout.U3, parent, false));
                break;
            case ITEM_VERSION:
                holder = new ItemVersionHolder(LayoutInflater.from(context).inflate(R.layout.S3, parent, false));
                break;
            default:
                // Any unrecognized view type falls back to the vertical layout and holder.
                holder = new ItemVerticalHolder(LayoutInflater.from(context).inflate(R.layout.U3, parent, false));
                break;
        }
        return holder;
    }

    /**
     * An inner class, so its click handler can reach the adapter's listener.
     */
    public class ItemInfoHolder extends RecyclerView.ViewHolder {

        @BindView(7233)
        LinearLayout mPersonInfoLl;

        @BindView(9153)
        TextView mLastDateTv;

        @BindView(9155)
        TextView mUserNameTv;

        @BindView(9156)
        MultiShapeView mThumbSv;

        @BindView(9154)
        TextView mLastTimeTv;

        public ItemInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The vertical and version holders turn a view 180 degrees in right-to-left layouts,
            // while this one sets its view's rotation to 0.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                itemView.findViewById(R.id.gB).setRotation(0);
            }
        }

        /**
         * Reports TypeInfo with an empty name, using the position from getAdapterPosition at click
         * time.
         */
        @OnClick(7233)
        void onClickPersonInfo(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition(), LeftMenuFragment.KeyType.TypeInfo, "");
            }
        }
    }

    /**
     * Hosts four fixed entries in one row. Each click reports its own key type and the same label
     * text that onBindViewHolder shows for it, not data from the entry.
     */
    public class ItemHorizontalHolder extends RecyclerView.ViewHolder {

        @BindView(6646)
        TextView mResourceTv;

        @BindView(6563)
        TextView mCloudTv;

        @BindView(6540)
        TextView mAlertTv;

        @BindView(6718)
        LinearLayout mRecordLl;

        @BindView(6719)
        TextView mRecordTv;

        @BindView(6561)
        View mCloudLineView;

        @BindView(6562)
        LinearLayout mCloudLl;

        public ItemHorizontalHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(6645)
        void onClickLocalSource(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, LeftMenuFragment.KeyType.TypeResource, context.getResources().getString(ResourceIds.Q0) + "/" + context.getResources().getString(ResourceIds.R0));
            }
        }

        @OnClick(6538)
        void onClickAlertMessage(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, LeftMenuFragment.KeyType.TypeMessage, context.getResources().getString(ResourceIds.i1));
            }
        }

        @OnClick(6562)
        void onClickCloudStore(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, LeftMenuFragment.KeyType.TypeCloud, context.getResources().getString(ResourceIds.d1));
            }
        }

        @OnClick(6718)
        void onClickRecord(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, LeftMenuFragment.KeyType.TypeRecord, context.getResources().getString(ResourceIds.y8));
            }
        }

    }

    public class ItemVerticalHolder extends RecyclerView.ViewHolder {

        @BindView(7790)
        ImageView mItemIv;

        @BindView(7792)
        TextView mItemTv;

        @BindView(7789)
        View mItemV;

        @BindView(7791)
        LinearLayout mPersonItemLl;

        public ItemVerticalHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Turns the R.id.Wp view 180 degrees so it is mirrored in right-to-left layouts.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                itemView.findViewById(R.id.Wp).setRotation(180);
            }
        }

        /**
         * Key type and title are read from items at the current adapter position, so the reported
         * values belong to whatever entry now sits there.
         */
        @OnClick(7791)
        void onClickItem(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, items.get(pos).getKeyType(), items.get(pos).getTitle());
            }
        }
    }

    public class ItemVersionHolder extends RecyclerView.ViewHolder {

        /**
         * Uses the same id as ItemVerticalHolder.mItemIv, so both layouts need a view with that
         * id.
         */
        @BindView(7790)
        ImageView mItemIv;

        @BindView(9180)
        ImageView mArrorIv;

        @BindView(9137)
        HorizontalProgressBar mProgressBar;

        @BindView(5911)
        FrameLayout mCancelFl;

        @BindView(9138)
        ImageView mRedDotIv;

        @BindView(5331)
        TextView mVersionTv;

        @BindView(5332)
        TextView mVersionTextTv;

        public ItemVersionHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                mArrorIv.setRotation(180);
            }
        }

        /**
         * The cancel frame and the view bound to onClickVersion both report the entry's key type
         * with an empty name, so only the view argument tells the two clicks apart.
         */
        @OnClick(5911)
        void onClickCancel(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, items.get(pos).getKeyType(), "");
            }
        }

        @OnClick(6781)
        void onClickVersion(View v) {
            if (itemClickListener != null) {
                int pos = getAdapterPosition();
                itemClickListener.onItemClick(v, pos, items.get(pos).getKeyType(), "");
            }
        }
    }

    /**
     * One mutable model serves all view types. Fields a type does not use keep their defaults; for
     * example, a horizontal entry has a null title and a zero icon.
     */
    private class MenuItemData {

        private int viewType;

        private int iconRes;

        private String thumbUrl;

        private LeftMenuFragment.KeyType keyType;

        private String date;
        private String time;

        private String title;

        /**
         * Controls mItemV in vertical rows; false sets it to GONE.
         */
        private boolean visible = false;

        private String subtitle;

        /**
         * state holds a STATE_ constant for version rows, and its default 0 equals
         * STATE_VERSION_NORMAL. progress is shown only while the state is
         * STATE_VERSION_DOWNLOADING.
         */
        private int state;
        private int progress;

        public int getIconRes() {
            return iconRes;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public LeftMenuFragment.KeyType getKeyType() {
            return keyType;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public int getProgress() {
            return progress;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return viewType;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getState() {
            return state;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setThumbUrl(String thumbUrl) {this.thumbUrl = thumbUrl; }

        public void setKeyType(LeftMenuFragment.KeyType keyType) {
            this.keyType = keyType;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * The single callback for all row clicks; name is the row title, a resource label, or an empty
     * string for the user-info and version rows.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position, LeftMenuFragment.KeyType type, String name);
    }

    // View types of the menu rows.
    public static final int ITEM_USER_INFO = 0;
    /**
     * getItemViewType returns these values unchanged, so they must stay distinct for
     * onCreateViewHolder to tell the rows apart.
     */
    public static final int ITEM_HORIZONTAL = 1;
    public static final int ITEM_VERTICAL = 2;
    public static final int ITEM_VERSION = 3;
    // Display states of a version row.
    public static final int STATE_VERSION_NORMAL = 0;
    public static final int STATE_NEW_VERSION = 1;
    public static final int STATE_VERSION_DOWNLOADING = 2;
}
