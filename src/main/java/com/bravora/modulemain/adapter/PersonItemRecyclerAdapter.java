/*
 * Builds the rows of a personal-center list in a RecyclerView from a list of ItemData records.
 * Each record carries an int type that selects both the view holder and the layout: 0 is the user
 * info header, 1 a row of shortcuts, 2 ordinary entries, 3 version entries and 4 a message entry.
 * Callers append rows with the add and insert methods in display order, then update the header and
 * version rows in place through setters. Those setters call notifyItemChanged with a string
 * payload, so only the partial rebind runs. Every bind reads two display switches from
 * JAODMManager.mJAODMManager, and the compact flag chosen at construction picks the compact
 * layouts and colors. Clicks in every holder go to one OnItemClickListener with the adapter
 * position and a KeyType.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.fragment.PersonCenterFragment02;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设置界面 数据适配器
 */
public class PersonItemRecyclerAdapter extends RecyclerView.Adapter {


    /**
     * Computed once in the constructor from the default locale. Each holder reads it when it is
     * created to rotate its arrow for right-to-left layouts, so a locale change after construction
     * only shows in a new adapter.
     */
    private final int layoutDirection;
    private JAODMManager jaodmManager;//ODM数据对象
    /**
     * Both flags are static, so all adapter instances share them. Each bind call overwrites them
     * from jaodmManager before reading them, so the initial true values never reach a bind.
     */
    private static boolean historyDateEnabled = true;
    private static boolean headerImageEnabled = true;

    /**
     * Used to inflate layouts, to resolve strings, colors and drawables, and as the argument to
     * Glide.with for the header thumbnail.
     */
    private Context context;

    /**
     * Only set in the constructor. It picks the *_compact layouts for types 0, 2 and 3, the
     * compact text colors in the header, hidden version arrows and the header arrow rotation.
     */
    private boolean compact;  //是否为紧凑模式

    /**
     * item数据
     */
    private List<ItemData> items;

    /**
     * item类型
     */
    private ItemData userInfoItem;
    /**
     * Kept so the setters can find their rows again through items.indexOf. Each add method
     * replaces its reference, so calling addVersion twice leaves the first version row out of
     * reach of setVersionInfo.
     */
    private ItemData horizontalItem;
    private ItemData versionItem;
    private ItemData trialVersionItem;
    private ItemData bit32VersionItem;


    /**
     * May stay null. Every click handler checks it before calling, so clicks are simply dropped
     * until a listener is set.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list starts empty, so getItemCount is 0 until the add methods run.
     */
    public PersonItemRecyclerAdapter(Context context,boolean compact) {
        this.context = context;
        this.compact = compact;
        items = new ArrayList<>();
        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * Full bind. The branch is chosen by the item's type, and each branch casts the holder to the
     * class onCreateViewHolder made for that same type, so the two switches must stay in step.
     * JAODMManager.mJAODMManager must be non-null by the first bind, or the getJaMe calls below
     * fail.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        jaodmManager = JAODMManager.mJAODMManager;

        historyDateEnabled = jaodmManager.getJaMe().isHistoryDateEnable();
        headerImageEnabled = jaodmManager.getJaMe().isHserHeaderImageEnable();
        ItemData item = items.get(position);
        switch (item.getType()) {
            case 0:
                ItemInfoHolder infoHolder = (ItemInfoHolder) holder;
                Log.d("personOdm", "onBindViewHolder: -->"+item.getThumbUrl());
                // The drawable is set first so the row shows something at once. When a URL is
                // present, Glide loads a bitmap asynchronously and onResourceReady replaces the
                // drawable. TextUtils.isEmpty treats both null and "" as no URL.
                if(headerImageEnabled){
                    infoHolder.mThumbSv.setImageResource(item.getImageResId());
                    if(!TextUtils.isEmpty(item.getThumbUrl())){
                        RequestManager requestManager = Glide.with(context);
                        // The placeholder and the error image are both the item's local drawable,
                        // so a failed download leaves the same picture that was set above.
                        requestManager.applyDefaultRequestOptions(RequestOptions.placeholderOf(item.getImageResId()).error(item.getImageResId()));

                        RequestBuilder<Bitmap> bitmapRequest = requestManager.asBitmap();
                        bitmapRequest.load(item.getThumbUrl());
                        // The target writes straight into the captured holder's image view when
                        // the bitmap arrives, with no size or transformation applied beyond
                        // Glide's defaults.
                        bitmapRequest.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                infoHolder.mThumbSv.setImageBitmap(resource);
                            }
                        });
                    }
                }else{
                    infoHolder.mThumbSv.setImageResource(item.getImageResId());
                }

                Log.i("username",item.getTitle());
                infoHolder.mUserNameTv.setText(item.getTitle());
                // Date and time are joined with one space, for example "d" and "t" give "d t".
                // Before setUserInfo runs, both are null and Java concatenation shows "null null".
                infoHolder.mLastDateTv.setText(item.getLastDate() + " " + item.getLastTime());
                infoHolder.mUserInformationTv.setText(ResourceIds.user_information_title);
                // INVISIBLE keeps the text's space in the layout, so the header keeps its height
                // whether or not the date is shown.
                if (historyDateEnabled){
                    infoHolder.mLastDateTv.setVisibility(View.VISIBLE);
                }else{
                    infoHolder.mLastDateTv.setVisibility(View.INVISIBLE);
                }
                // Compact colors are only ever applied, never reset. This is enough because
                // compact is fixed per adapter, so every header from this adapter is compact or
                // none is.
                if (compact) {
                    infoHolder.mUserNameTv.setTextColor(context.getResources().getColor(R.color.compact_user_name_text));
                    infoHolder.mLastDateTv.setTextColor(context.getResources().getColor(R.color.compact_last_date_text));
                }
                break;
            case 1:
                ItemHorizontalHolder horizontalHolder = (ItemHorizontalHolder) holder;

                // The label is the title and subtitle joined with "/". onClickLocalSource builds
                // the same string as the click message.
                horizontalHolder.mResourceTv.setText(context.getResources().getString(ResourceIds.local_resource_title)
                        + "/" + context.getResources().getString(ResourceIds.local_resource_subtitle));
                horizontalHolder.mCloudTv.setText(context.getResources().getString(ResourceIds.cloud_store_title));
                horizontalHolder.mAlertTv.setText(context.getResources().getString(ResourceIds.alert_message_title));
                horizontalHolder.mRecordTv.setText(context.getResources().getString(ResourceIds.record_title));
                //云存储的添加
                if (HabitCache.isCloudStoreEnable()) {
                    horizontalHolder.mCloudLl.setVisibility(View.VISIBLE);
                    horizontalHolder.mCloudLineView.setVisibility(View.VISIBLE);
                } else {
                    horizontalHolder.mCloudLl.setVisibility(View.GONE);
                    horizontalHolder.mCloudLineView.setVisibility(View.GONE);
                }
                break;
            case 2:
                ItemVerticalHolder verticalHolder = (ItemVerticalHolder) holder;
                verticalHolder.mItemIv.setImageResource(item.getImageResId());
                verticalHolder.mItemTv.setText(item.getTitle());
                // GONE collapses the red dot and the top view. The visible flag comes from the
                // isThumbUrl or isShow argument of the insert methods.
                verticalHolder.red_tv.setVisibility(item.isRedDot() ? View.VISIBLE : View.GONE);
                verticalHolder.mItemV.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
                break;
            // Bound exactly like type 2, but on ItemSystemMessageHolder with its own layout.
            case 4:
                ItemSystemMessageHolder messageHolder = (ItemSystemMessageHolder) holder;
                messageHolder.mItemIv.setImageResource(item.getImageResId());
                messageHolder.mItemTv.setText(item.getTitle());
                messageHolder.red_tv.setVisibility(item.isRedDot() ? View.VISIBLE : View.GONE);
                messageHolder.mItemV.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
                break;
            case 3:
                ItemVersionHolder versionHolder = (ItemVersionHolder) holder;
                versionHolder.mItemIv.setImageResource(item.getImageResId());
                // versionState 0 shows the arrow, with title and version in separate text views.
                // State 1 shows the red dot, with title and version joined in one view. State 2,
                // which isVersionDownloading counts as downloading, drops the background and shows
                // the cancel frame and the progress bar. Each branch sets every view, so a
                // recycled holder carries no leftover views from another state.
                if (item.getVersionState() == 0) {
                    versionHolder.mVersionLl.setBackground(context.getDrawable(R.drawable.person_item_background));
                    versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                    versionHolder.mCancelFl.setVisibility(View.GONE);
                    versionHolder.mProgressBar.setVisibility(View.GONE);
                    versionHolder.mRedDotIv.setVisibility(View.GONE);
                    versionHolder.mVersionTextTv.setText(item.getTitle());
                    versionHolder.mVersionTv.setText(item.getVersion());
                } else if (item.getVersionState() == 1) {
                    versionHolder.mVersionLl.setBackground(context.getDrawable(R.drawable.person_item_background));
                    versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                    versionHolder.mCancelFl.setVisibility(View.GONE);
                    versionHolder.mProgressBar.setVisibility(View.GONE);
                    versionHolder.mRedDotIv.setVisibility(View.VISIBLE);
                    versionHolder.mVersionTextTv.setText(item.getTitle() + " " + item.getVersion());
                    versionHolder.mVersionTv.setText("");
                } else if (item.getVersionState() == 2) {
                    versionHolder.mVersionLl.setBackground(null);
                    versionHolder.mArrorIv.setVisibility(View.GONE);
                    versionHolder.mCancelFl.setVisibility(View.VISIBLE);
                    versionHolder.mProgressBar.setVisibility(View.VISIBLE);
                    versionHolder.mRedDotIv.setVisibility(View.GONE);
                    versionHolder.mVersionTextTv.setText(item.getTitle() + " " + item.getVersion());
                    versionHolder.mVersionTv.setText("");
                    // The full bind always starts the bar at 0. The payload bind is where the
                    // stored progress is shown.
                    versionHolder.mProgressBar.setProgressValue(0);
                }
                // Runs after the branch, so this line decides the arrow in the end: always GONE in
                // compact mode and always VISIBLE otherwise, including state 2.
                versionHolder.mArrorIv.setVisibility(compact ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Partial bind. RecyclerView passes the payloads given to notifyItemChanged; an empty list
     * falls back to the full bind above. The setters here send "userInfo", "version",
     * "trial_version" and "bit_32_version", and only type 1 looks at the payload's content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The flags are refreshed here as well because the non-empty path uses them directly. On
        // the empty path the full bind reads them a second time.
        jaodmManager = JAODMManager.mJAODMManager;

        historyDateEnabled = jaodmManager.getJaMe().isHistoryDateEnable();
        headerImageEnabled = jaodmManager.getJaMe().isHserHeaderImageEnable();
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int type = items.get(position).getType();
            switch (type) {
                case 0:
                    Log.d("", "onBindViewHolder: ");
                    ItemInfoHolder infoHolder = (ItemInfoHolder) holder;
                    ItemData item = items.get(position);
                    // Unlike the full bind, the drawable is only set when there is no URL or
                    // images are off. When a URL is present, the image already shown stays until
                    // the bitmap arrives.
                    if(headerImageEnabled){
                        if(!TextUtils.isEmpty(item.getThumbUrl())){
                            RequestManager requestManager = Glide.with(context);
                            requestManager.applyDefaultRequestOptions(RequestOptions.placeholderOf(item.getImageResId()).error(item.getImageResId()));

                            RequestBuilder<Bitmap> bitmapRequest = requestManager.asBitmap();
                            bitmapRequest.load(item.getThumbUrl());
                            bitmapRequest.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    infoHolder.mThumbSv.setImageBitmap(resource);
                                }
                            });
                        }else{
                            infoHolder.mThumbSv.setImageResource(item.getImageResId());
                            Log.d("personOdm", "onBindViewHolder: -->"+item.getImageResId());
                        }
                    }else{
                        infoHolder.mThumbSv.setImageResource(item.getImageResId());
                    }

                    // Compact colors are not applied here; the colors set during the holder's full
                    // bind are left as they are.
                    infoHolder.mUserNameTv.setText(item.getTitle());
                    infoHolder.mLastDateTv.setText(item.getLastDate() + " " + item.getLastTime());
                    infoHolder.mUserInformationTv.setText(ResourceIds.user_information_title);
                    if (historyDateEnabled){
                        infoHolder.mLastDateTv.setVisibility(View.VISIBLE);
                    }else{
                        infoHolder.mLastDateTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    ItemHorizontalHolder horizontalHolder = (ItemHorizontalHolder) holder;
                    // Only the first payload is checked. If several notifications for this row are
                    // merged, only payloads.get(0) decides whether the cloud row is re-evaluated.
                    if (payloads.get(0).equals("enableCloudStore")) {
                        //云存储的添加
                        if (HabitCache.isCloudStoreEnable()) {
                            horizontalHolder.mCloudLl.setVisibility(View.VISIBLE);
                            horizontalHolder.mCloudLineView.setVisibility(View.VISIBLE);
                        } else {
                            horizontalHolder.mCloudLl.setVisibility(View.GONE);
                            horizontalHolder.mCloudLineView.setVisibility(View.GONE);
                        }
                    }

                    break;
                // Type 2 rows keep their current views on a payload bind. Type 4 matches no case
                // and is also left unchanged.
                case 2:
                    break;
                case 3:
                    ItemVersionHolder versionHolder = (ItemVersionHolder) holder;
                    ItemData item1 = items.get(position);
                    // Same as the full bind for states 0 and 1. In state 2 it only switches the
                    // views and shows the stored progress; the texts and the compact arrow rule
                    // from the full bind stay. Example: setVersionInfo(false, 40) stores state 2
                    // and progress 40, and this branch shows 40 on the bar.
                    if (item1.getVersionState() == 0) {
                        versionHolder.mVersionLl.setBackground(context.getDrawable(R.drawable.person_item_background));
                        versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                        versionHolder.mCancelFl.setVisibility(View.GONE);
                        versionHolder.mProgressBar.setVisibility(View.GONE);
                        versionHolder.mRedDotIv.setVisibility(View.GONE);
                        versionHolder.mVersionTextTv.setText(item1.getTitle());
                        versionHolder.mVersionTv.setText(item1.getVersion());
                    } else if (item1.getVersionState() == 1) {
                        versionHolder.mVersionLl.setBackground(context.getDrawable(R.drawable.person_item_background));
                        versionHolder.mArrorIv.setVisibility(View.VISIBLE);
                        versionHolder.mCancelFl.setVisibility(View.GONE);
                        versionHolder.mProgressBar.setVisibility(View.GONE);
                        versionHolder.mRedDotIv.setVisibility(View.VISIBLE);
                        versionHolder.mVersionTextTv.setText(item1.getTitle() + " " + item1.getVersion());
                        versionHolder.mVersionTv.setText("");
                    } else if (item1.getVersionState() == 2) {
                        versionHolder.mVersionLl.setBackground(null);
                        versionHolder.mArrorIv.setVisibility(View.GONE);
                        versionHolder.mCancelFl.setVisibility(View.VISIBLE);
                        versionHolder.mProgressBar.setVisibility(View.VISIBLE);
                        versionHolder.mRedDotIv.setVisibility(View.GONE);
                        versionHolder.mProgressBar.setProgressValue(item1.getProgress());
                    }
                    break;
            }
        }
    }


    /**
     * The view type is the ItemData type itself, so onCreateViewHolder receives 0 to 4 for rows
     * built by this class.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * [0]
     */
    public void addUserInfoItem() {
        // Appended at the end, so it must be called first to sit at position 0. insertItemAtTop
        // inserts at index 1, on the basis that the header occupies index 0. The reference is kept
        // for setUserInfo and setUserInfoDetail.
        userInfoItem = new ItemData();
        userInfoItem.setType(0);
        items.add(userInfoItem);
        notifyItemInserted(items.size());
    }


    /**
     * [1]
     */
    public void addHorizontalItem() {
        // The shortcut row has no per-item data; its labels come from resources and its cloud
        // entry from HabitCache at bind time.
        horizontalItem = new ItemData();
        horizontalItem.setType(1);
        items.add(horizontalItem);
        notifyItemInserted(items.size());
    }

    /**
     * [2]
     */
    public void addItem(@DrawableRes int resource, PersonCenterFragment02.KeyType type, String item) {
        // Both flags are false, so the row has no red dot and its top view is GONE.
        insertItem(resource, type, item, false, false);
    }

    /**
     * [2]
     */
    public void insertItem(@DrawableRes int resource, PersonCenterFragment02.KeyType type,
                           String item, boolean isThumbUrl, boolean showRed) {
        // isThumbUrl is stored as the visible flag, which bind applies to the itemTopV view
        // (mItemV). showRed drives the red dot.
        ItemData data = new ItemData();
        data.setImageResId(resource);
        data.setKeyType(type);
        data.setTitle(item);
        data.setRedDot(showRed);
        data.setVisible(isThumbUrl);
        data.setType(2);
        items.add(data);
        notifyItemInserted(items.size());
    }

    /**
     * [2]
     */
    public void insertItemAtTop(@DrawableRes int resource, PersonCenterFragment02.KeyType type, String item, boolean isShow) {
        ItemData data = new ItemData();
        data.setImageResId(resource);
        data.setKeyType(type);
        data.setTitle(item);
        data.setVisible(isShow);
        data.setType(2);
        // Index 1 needs at least one existing row, since ArrayList.add(1, x) on an empty list
        // throws IndexOutOfBoundsException. notifyDataSetChanged rebinds everything because every
        // later position shifts by one. The red dot keeps its default of false.
        items.add(1, data);
        notifyDataSetChanged();
    }


    /**
     * [4]
     */
    public void addSystemMessage(@DrawableRes int resource, PersonCenterFragment02.KeyType type, String item, boolean isThumbUrl, boolean showRed) {
        // Same fields as insertItem, but type 4, so it gets the system message holder and layout.
        ItemData data = new ItemData();
        data.setImageResId(resource);
        data.setKeyType(type);
        data.setTitle(item);
        data.setRedDot(showRed);
        data.setVisible(isThumbUrl);
        data.setType(4);
        items.add(data);
        notifyItemInserted(items.size());
    }

    /**
     * [3]
     */
    public void addVersion(@DrawableRes int resource, PersonCenterFragment02.KeyType type, String item, String version) {
        // Version rows start in state 0, the idle view with the arrow and the separate version
        // text.
        versionItem = new ItemData();
        versionItem.setImageResId(resource);
        versionItem.setKeyType(type);
        versionItem.setTitle(item);
        versionItem.setVersion(version);
        versionItem.setType(3);
        versionItem.setVersionState(0);
        items.add(versionItem);
        notifyItemInserted(items.size());
    }

    /**
     * [3]
     */
    public void addTrialVersion(@DrawableRes int resource, PersonCenterFragment02.KeyType type, String item, String version) {
        // Also type 3 and state 0. setTrialVersion maps its flag to state 0 or 2, never 1, so this
        // row never shows the red dot.
        trialVersionItem = new ItemData();
        trialVersionItem.setImageResId(resource);
        trialVersionItem.setKeyType(type);
        trialVersionItem.setTitle(item);
        trialVersionItem.setVersion(version);
        trialVersionItem.setType(3);
        trialVersionItem.setVersionState(0);
        items.add(trialVersionItem);
        notifyItemInserted(items.size());
    }

    /**
     * [3]
     */
    public void addBit32Version(@DrawableRes int resource, PersonCenterFragment02.KeyType type, String item, String version) {
        // Same as the trial row, with setBit32Version mapping its flag to state 0 or 2.
        bit32VersionItem = new ItemData();
        bit32VersionItem.setImageResId(resource);
        bit32VersionItem.setKeyType(type);
        bit32VersionItem.setTitle(item);
        bit32VersionItem.setVersion(version);
        bit32VersionItem.setType(3);
        bit32VersionItem.setVersionState(0);
        items.add(bit32VersionItem);
        notifyItemInserted(items.size());
    }

    /**
     * [0]
     */
    public void setUserInfo(String username, @DrawableRes int userThumb, String lastDate, String lastTime) {
        // Does nothing when addUserInfoItem has not run. thumbUrl is not touched, so a URL set
        // earlier by setUserInfoDetail is still loaded by the payload bind.
        if (userInfoItem != null) {
            userInfoItem.setTitle(username);
            userInfoItem.setImageResId(userThumb);
            Log.d("personOdm", "setUserInfo: userThumb-->"+userThumb);
            userInfoItem.setLastDate(lastDate);
            userInfoItem.setLastTime(lastTime);
            // ItemData does not override equals, so indexOf finds the row by identity. The
            // non-empty "userInfo" payload routes this to the partial bind's type 0 branch.
            notifyItemChanged(items.indexOf(userInfoItem), "userInfo");
        }
    }

    /**
     * Unlike setUserInfo, this also replaces thumbUrl. A null or empty URL makes the payload bind
     * show userThumb instead of downloading.
     */
    public void setUserInfoDetail(String username, @DrawableRes int userThumb,String thumbUrl, String lastDate, String lastTime) {
        if (userInfoItem != null) {
            userInfoItem.setTitle(username);
            userInfoItem.setThumbUrl(thumbUrl);
            userInfoItem.setImageResId(userThumb);
            userInfoItem.setLastDate(lastDate);
            userInfoItem.setLastTime(lastTime);
            notifyItemChanged(items.indexOf(userInfoItem), "userInfo");
        }
    }

    /**
     * A linear scan that returns the first row whose keyType is the same enum constant, or null
     * when none matches. Rows of type 0 and 1 never get a keyType, so passing null returns the
     * first of them.
     */
    public ItemData findItemByType(PersonCenterFragment02.KeyType keyType) {
        for (int i = 0; i < items.size(); i++) {
            if (keyType == items.get(i).keyType) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * true selects state 1 (red dot) and false selects state 2 (downloading). Progress is stored
     * either way but only shown in state 2. Example: setVersionInfo(true, 0) gives state 1, and
     * setVersionInfo(false, 75) gives state 2 with the bar at 75.
     */
    public void setVersionInfo(boolean state, int progress) {
        Log.d("personOdm", "setVersionInfo: mVersionItemInfo == null-->" + (versionItem == null));
        if (versionItem != null) {
            versionItem.setVersionState(state ? 1 : 2);
            versionItem.setProgress(progress);
            Log.d("personOdm", "setVersionInfo: version refresh-->" + items.indexOf(versionItem));
            notifyItemChanged(items.indexOf(versionItem), "version");
        }
    }

    /**
     * Here true maps to 0, the idle view, rather than 1. The payload "trial_version" is not itself
     * inspected by the type 3 bind.
     */
    public void setTrialVersion(boolean state, int progress) {
        if (trialVersionItem != null) {
            trialVersionItem.setVersionState(state ? 0 : 2);
            trialVersionItem.setProgress(progress);
            notifyItemChanged(items.indexOf(trialVersionItem), "trial_version");
        }
    }

    /**
     * Same mapping as setTrialVersion: true gives state 0 and false gives state 2 with the given
     * progress.
     */
    public void setBit32Version(boolean state, int progress) {
        if (bit32VersionItem != null) {
            bit32VersionItem.setVersionState(state ? 0 : 2);
            bit32VersionItem.setProgress(progress);
            notifyItemChanged(items.indexOf(bit32VersionItem), "bit_32_version");
        }
    }

    /**
     * A row counts as downloading only in state 2 and when it was added. Any other KeyType returns
     * false. A null type throws NullPointerException, as switch does on a null enum.
     */
    public boolean isVersionDownloading(PersonCenterFragment02.KeyType type) {
        switch (type) {
            case TypeVersion:
                return versionItem != null && versionItem.getVersionState() == 2;
            case TypeTrialVersion:
                return trialVersionItem != null && trialVersionItem.getVersionState() == 2;
            case Type32BitVersion:
                return bit32VersionItem != null && bit32VersionItem.getVersionState() == 2;
        }
        return false;
    }

    /**
     * The message is the row's title for types 2 and 4, the label text for the shortcut row, and
     * "" for the header and version rows.
     */
    public interface OnItemClickListener {
        /**
         * @param position 第几项
         * @param type     类型
         * @param message  消息内容
         */
        void onItemClick(View view, int position, PersonCenterFragment02.KeyType type, String message);
    }


    /**
     * Types 0, 2 and 3 have compact layouts, while 1 and 4 use one layout in both modes. Any other
     * view type falls back to the vertical holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return compact
                    ? new ItemInfoHolder(LayoutInflater.from(context).inflate(R.layout.item_person_info_compact, parent, false))
                    : new ItemInfoHolder(LayoutInflater.from(context).inflate(R.layout.item_person_info, parent, false));
        } else if (viewType == 1) {
            return new ItemHorizontalHolder(LayoutInflater.from(context).inflate(R.layout.item_person_horizontal, parent, false));
        } else if (viewType == 2) {
            return compact
                    ? new ItemVerticalHolder(LayoutInflater.from(context).inflate(R.layout.item_person_vertical_compact, parent, false))
                    : new ItemVerticalHolder(LayoutInflater.from(context).inflate(R.layout.item_person_vertical, parent, false));
        } else if (viewType == 3) {
            return compact
                    ? new ItemVersionHolder(LayoutInflater.from(context).inflate(R.layout.item_person_version_compact, parent, false))
                    : new ItemVersionHolder(LayoutInflater.from(context).inflate(R.layout.item_person_version, parent, false));
        } else if (viewType == 4) {
            return new ItemSystemMessageHolder(LayoutInflater.from(context).inflate(R.layout.item_person_system_message, parent, false));
        }
        return compact
                ? new ItemVerticalHolder(LayoutInflater.from(context).inflate(R.layout.item_person_vertical_compact, parent, false))
                : new ItemVerticalHolder(LayoutInflater.from(context).inflate(R.layout.item_person_vertical, parent, false));
    }


    /**
     * 用户信息栏-ItemInfo
     */
    public class ItemInfoHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.personInfoLl)
        LinearLayout mPersonInfoLl;
        @BindView(R2.id.personUsernamePasswordTv)
        TextView mUserNameTv;
        @BindView(R2.id.personItemCharacterTv)
        TextView mUserInformationTv;
        @BindView(R2.id.personUserInformationEnterIv)
        TextView mLastDateTv;
        @BindView(R2.id.userHeaderIv)
        MultiShapeView mThumbSv;

        /**
         * ButterKnife.bind must run before mPersonInfoLl is used below. In right-to-left layouts,
         * the non-compact arrow is turned 180 degrees and the compact one is set to 0 explicitly.
         */
        public ItemInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (!compact) {
                    itemView.findViewById(R.id.infoArrowIv).setRotation(180);
                } else {
                    itemView.findViewById(R.id.infoArrowIv).setRotation(0);
                }
            }


            // Below API 30 (Build.VERSION_CODES.R), the status bar height is added to the header's
            // top padding, which pushes its content below the status bar. Each holder inflates a
            // fresh view, so the height is added once per view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                int paddingStart = mPersonInfoLl.getPaddingStart();
                int paddingTop = mPersonInfoLl.getPaddingTop() + DisplayUtil.getStatusBarHeight(itemView.getContext());
                int paddingEnd = mPersonInfoLl.getPaddingEnd();
                int paddingBottom = mPersonInfoLl.getPaddingBottom();
                mPersonInfoLl.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }

        /**
         * Always reports KeyType.TypeInfo with an empty message, whatever was stored in the row.
         */
        @OnClick(R2.id.personInfoLl)
        void onClickPersonInfo(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition(), PersonCenterFragment02.KeyType.TypeInfo, "");
            }
        }
    }

    /**
     * 设置显示-ItemHorizontal
     */
    public class ItemHorizontalHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.cloudStoreLl)
        LinearLayout mCloudLl; //云存储LinearLayout

        @BindView(R2.id.mResourceTv)
        TextView mResourceTv;

        @BindView(R2.id.cloudTv)
        TextView mCloudTv;
        @BindView(R2.id.systemMessageTv)
        TextView mAlertTv;
        @BindView(R2.id.recordTv)
        TextView mRecordTv;
        @BindView(R2.id.recordLl)
        LinearLayout mRecordLl;

        /**
         * Bound to the systemMessageLineV divider, which bind shows and hides together with the
         * cloud row.
         */
        @BindView(R2.id.systemMessageLineV)
        View mCloudLineView;

        public ItemHorizontalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * All four shortcuts sit in one row, so they share one adapter position. The KeyType and
         * the label text tell the listener which shortcut was tapped.
         */
        @OnClick(R2.id.localResourceLl)
        void onClickLocalSource(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition(),
                        PersonCenterFragment02.KeyType.TypeResource,
                        context.getResources().getString(ResourceIds.local_resource_title) + "/" +
                                context.getResources().getString(ResourceIds.local_resource_subtitle));
            }
        }

        @OnClick(R2.id.systemMessageLl)
        void onClickAlertMessage(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition(),
                        PersonCenterFragment02.KeyType.TypeMessage,
                        context.getResources().getString(ResourceIds.alert_message_title));
            }
        }

        @OnClick(R2.id.cloudStoreLl)
        void onClickCloudStore(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition(),
                        PersonCenterFragment02.KeyType.TypeCloud,
                        context.getResources().getString(ResourceIds.cloud_store_title));
            }
        }

        @OnClick(R2.id.recordLl)
        void onClickRecord(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition(),
                        PersonCenterFragment02.KeyType.TypeRecord,
                        context.getResources().getString(ResourceIds.record_title));
            }
        }
    }

    /**
     * 设置-ItemVersion
     */
    public class ItemVersionHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.personItemBg)
        LinearLayout mVersionLl;
        @BindView(R2.id.personItemIv)
        ImageView mItemIv;
        @BindView(R2.id.progressBar)
        HorizontalProgressBar mProgressBar;
        @BindView(R2.id.redDotIv)
        ImageView mRedDotIv;
        @BindView(R2.id.versionTextTv)
        TextView mVersionTextTv;
        @BindView(R2.id.versionTv)
        TextView mVersionTv;
        @BindView(R2.id.personItemArrorIv)
        ImageView mArrorIv;
        @BindView(R2.id.cancelFl)
        FrameLayout mCancelFl;

        /**
         * The arrow is only rotated for right-to-left layouts. Visibility is decided later, in
         * each bind.
         */
        public ItemVersionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                mArrorIv.setRotation(180);
            }
        }

        /**
         * The background and the cancel frame report the same KeyType with an empty message. The
         * listener can tell them apart only by the view v it receives.
         */
        @OnClick(R2.id.personItemBg)
        void onClickVersion(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                listener.onItemClick(v, position, items.get(position).getKeyType(), "");
            }
        }

        @OnClick(R2.id.cancelFl)
        void onClickCancel(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                listener.onItemClick(v, position, items.get(position).getKeyType(), "");
            }
        }
    }

    /**
     * 设置-ItemVertical
     */
    public class ItemVerticalHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.personItemLl)
        LinearLayout mPersonItemLl;
        @BindView(R2.id.personItemIv)
        ImageView mItemIv;
        @BindView(R2.id.redTv)
        TextView red_tv;
        @BindView(R2.id.personItemTv)
        TextView mItemTv;
        @BindView(R2.id.itemTopV)
        View mItemV;

        /**
         * The arrow is found by id instead of through ButterKnife, and is only rotated for
         * right-to-left layouts.
         */
        public ItemVerticalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                itemView.findViewById(R.id.itemArrowIv).setRotation(180);
            }
        }

        /**
         * Reads the key type and title from items at the current adapter position, so a row moved
         * by insertItemAtTop reports its new data.
         */
        @OnClick(R2.id.personItemLl)
        void onClickItem(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                listener.onItemClick(v, position, items.get(position).getKeyType(), items.get(position).getTitle());
            }
        }
    }


    /**
     * 消息中心
     */
    public class ItemSystemMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.personItemLl)
        LinearLayout mPersonItemLl;
        @BindView(R2.id.personItemIv)
        ImageView mItemIv;
        @BindView(R2.id.redTv)
        TextView red_tv;
        @BindView(R2.id.personItemTv)
        TextView mItemTv;
        @BindView(R2.id.itemTopV)
        View mItemV;

        /**
         * Same bindings and click behavior as ItemVerticalHolder, on the type 4 layout.
         */
        public ItemSystemMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                itemView.findViewById(R.id.itemArrowIv).setRotation(180);
            }
        }

        @OnClick(R2.id.personItemLl)
        void onClickItem(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                listener.onItemClick(v, position, items.get(position).getKeyType(), items.get(position).getTitle());
            }
        }
    }

    /**
     * One record type for all five row types. Fields a type does not use keep their defaults of 0,
     * null or false. versionState is 0, 1 or 2 as described in the type 3 bind, and visible starts
     * false.
     */
    public class ItemData {
        private int imageResId;
        private String thumbUrl;

        private PersonCenterFragment02.KeyType keyType;
        private String lastDate;
        private String lastTime;
        private int progress;
        private int type;
        private String title;
        private String version;
        private int versionState;
        private boolean visible = false;
        private boolean redDot;

        public int getImageResId() {
            return imageResId;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public PersonCenterFragment02.KeyType getKeyType() {
            return keyType;
        }

        public String getLastDate() {
            return lastDate;
        }

        public String getLastTime() {
            return lastTime;
        }

        public int getProgress() {
            return progress;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public int getVersionState() {
            return versionState;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isRedDot() {
            return redDot;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setKeyType(PersonCenterFragment02.KeyType keyType) {
            this.keyType = keyType;
        }

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setRedDot(boolean redDot) {
            this.redDot = redDot;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionState(int versionState) {
            this.versionState = versionState;
        }
    }
}
