/*
 * Drives a RecyclerView of device cards, banner and native ads, search, add, teaching, empty and
 * header rows from one list of ListItemInfo, picking a view holder from each item's view type.
 * Callers replace the list through updateItems, either diffed with DiffUtil or fully reset, or
 * insert and remove single items; once showHeader has been called, a header row is kept at index
 * 0. Device-card holders rebuild a card from a DeviceWrapper in a fixed sequence: thumbnails, name
 * and icons, connection state, action buttons, then an overlay area whose tip views are created on
 * demand and removed when not wanted. Every holder reports user actions to one AdapterItemListener
 * as the item, its position looked up in the shared list at click time, and an integer action
 * code. A launch count read once per process from HabitCache picks which promotional text a card
 * shows.
 */
package com.bravora.modulemain.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.log.collector.AdLogCollector;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.CloudServiceManager;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ReportState;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.utils.ThumbTransformation;
import com.bravora.commonutils.weight.AutoVerticalTextSwitcher;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.JAViewPager;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35LteCardWaringDialog;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.listenner.AdapterItemListener;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulemain.utils.ClickableSpanMovementMethod;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.widget.BadgeDrawable;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also serves as the focus callback for scrolling texts: every ScrollTextView and the cloud text
 * switcher in the holders register this adapter, and isFocusAllowed reports the focusAllowed flag,
 * which the search holder clears while its input field has focus.
 */
public class X35DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScrollTextView.TextScrollListener {

    /**
     * Backing list for every adapter position. Holders resolve clicks with getAdapterPosition
     * followed by items.get, so this list must change only together with a matching notify call.
     * updateItems, showHeader, insertItem, removeItemsByViewType and onBannerClose all follow that
     * pairing.
     */
    private final List<ListItemInfo> items = new ArrayList<>();
    /**
     * Used to inflate dynamic views, look up strings, colours and drawables, and start Glide
     * requests. When it is an Activity, the dual-camera thumbnail path checks whether that
     * Activity is destroyed or finishing before it loads.
     */
    private final Context context;
    private AdapterItemListener listener;
    /**
     * Fixed in the constructor. When true, device cards use wrapper.getDefaultThumbId() for their
     * placeholders instead of the tb, sb and rb mipmaps, the search row gets a reduced top padding
     * and other backgrounds, and a network tip raises the overlay alpha target to 204.
     */
    private final boolean thumbnailEnabled;
    private boolean hasHeader; //是否有标题占位item
    /**
     * Created lazily by ensureHeaderItem and then reused, so every insertion puts the same header
     * instance into the list. indexOf and DiffUtil equality therefore see a single header object
     * across updates.
     */
    private ListItemInfo headerItem;
    /**
     * Created by the first AdViewHolder that is built. It maps an adapter position to the first
     * bind time in milliseconds, stored as a string; AdViewHolder.bind writes an entry only when
     * none exists for that position, so later binds leave it unchanged.
     */
    private ConcurrentHashMap<Integer, String> adShowTimes;
    /**
     * The attached native-ad holder. onViewAttachedToWindow sets it and onViewDetachedFromWindow
     * clears it; only the most recently attached one is tracked, and loadNativeAd does nothing
     * while it is null.
     */
    private NativeAdViewHolder nativeAdHolder;
    /**
     * Cleared while the search field has focus and set again when it loses focus, through
     * SearchViewHolder.inputFocusChange.
     */
    private boolean focusAllowed = true;

    // 运营文案资源 ID，按启动次数轮换
    private static final int[] offlineTipIds = new int[] {
            ResourceIds.YL, ResourceIds.ZL, ResourceIds.aM, ResourceIds.bM, ResourceIds.cM
    };

    /**
     * Static, so it is shared by every adapter instance in the process. A value of -1 means it has
     * not been read yet; initLaunchCount loads it once, so later adapters reuse that value and the
     * stored count is advanced only once per process.
     */
    private static long launchCount = -1;

    /**
     * initLaunchCount runs here so that launchCount is ready before any card binds and picks a
     * promotional text from it.
     */
    public X35DeviceListAdapter(@NonNull Context context, boolean thumbnailEnabled) {
        this.context = context;
        this.thumbnailEnabled = thumbnailEnabled;
        initLaunchCount();
    }

    /**
     * Creates the header item only on first use, with view type ITEM_HEADER.
     */
    private void ensureHeaderItem() {
        if (headerItem == null) {
            headerItem = new ListItemInfo();
            headerItem.setViewType(ListItemInfo.ITEM_HEADER);
        }
    }

    public void setListener(AdapterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the position with indexOf, which compares by equals, so a different but equal instance
     * refreshes the stored item's row; an item that is not found is ignored. The empty-string
     * payload is non-null, which lets the default item animator reuse the same holder instead of
     * cross-fading a new one. This adapter does not override the payload variant of
     * onBindViewHolder, so the full bind still runs.
     */
    public void refreshItem(@NonNull ListItemInfo item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        notifyItemChanged(index, "");
    }

    /**
     * Modifies the caller's list: when hasHeader is set and the list does not already start with
     * an ITEM_HEADER item, the shared header item is inserted at index 0. Example: hasHeader true
     * and list [A, B] becomes [header, A, B]; an empty list becomes [header]. The list's contents
     * are then copied into items.
     */
    public void updateItems(@NonNull List<ListItemInfo> list, boolean hasAnim) {
        if (hasHeader) {
            // 需要保留标题占位item
            if (list.isEmpty()) {
                ensureHeaderItem();
                list.add(headerItem);
            } else {
                ListItemInfo firstItem = list.get(0);
                if (firstItem.getViewType() != ListItemInfo.ITEM_HEADER) {
                    // 需要补上标题
                    ensureHeaderItem();
                    list.add(0, headerItem);
                }
            }
        }
        // The diff is computed against the old contents of items before they are replaced.
        // dispatchUpdatesTo is called after the swap, so the rebinds it triggers read the new
        // list.
        if (hasAnim) {
            ItemDiffCallback callback = new ItemDiffCallback(items, list);
            // The listener is passed so that areContentsTheSame can call onItemBind for device
            // items while the diff is being computed.
            callback.setListener(listener);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            items.clear();
            items.addAll(list);
            diffResult.dispatchUpdatesTo(this);
        } else {
            // Without animation the list is swapped and every row is rebound through
            // notifyDataSetChanged.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Asked by the registered scrolling texts; it returns false while the search input has focus.
     */
    @Override
    public boolean isFocusAllowed() {
        return focusAllowed;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type comes straight from the item, and onCreateViewHolder maps it to a holder
     * class.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Sets hasHeader so later updateItems calls keep a header, and inserts the header at index 0
     * now when the list is empty or does not already start with one. An existing header at index 0
     * leaves the list untouched.
     */
    public void showHeader() {
        hasHeader = true;
        // 显示附加header item
        if (items.isEmpty()) {
            // 补上标题
            ensureHeaderItem();
            items.add(headerItem);
            notifyItemInserted(0);
        } else {
            ListItemInfo firstItem = items.get(0);
            if (firstItem.getViewType() != ListItemInfo.ITEM_HEADER) {
                // 需要补上标题
                ensureHeaderItem();
                items.add(0, headerItem);
                notifyItemInserted(0);
            }
        }
    }

    /**
     * Only device, Tuya, banner-ad and native-ad holders are bound per position; add, teach,
     * search, header and empty holders get nothing here. The single-device, NVR and lens-linkage
     * holders all extend CommonDevViewHolder, so they take the first branch and run their own bind
     * override. The casts assume that positions held by these holders contain a DeviceWrapper.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonDevViewHolder) {
            DeviceWrapper wrapper = (DeviceWrapper) items.get(position);
            ((CommonDevViewHolder) holder).bind(wrapper);
        } else if(holder instanceof TuyaDevViewHolder){
            DeviceWrapper wrapper = (DeviceWrapper) items.get(position);
            ((TuyaDevViewHolder) holder).bind(wrapper);
        } else if (holder instanceof AdViewHolder) {
            ListItemInfo info = items.get(position);
            ((AdViewHolder) holder).bind(info);
        } else if (holder instanceof NativeAdViewHolder) {
            ListItemInfo info = items.get(position);
            ((NativeAdViewHolder) holder).bindAd(info);
        }
    }

    /**
     * Every device-card variant inflates layout M4, and its constructor then replaces the
     * thumbnail area. Header and empty-header both use layout i5 with removeThumbnails false. Any
     * unknown view type falls to CommonDevViewHolder, whose thumbViews list stays empty, so such a
     * card loads no thumbnails.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ListItemInfo.ITEM_CARD:
                return new SingleDevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_CARD_NVR_4:
                return new NVR4DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_CARD_NVR_6:
                return new NVR6DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_CARD_NVR_8:
                return new NVR8DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_CARD_NVR_9:
                return new NVR9DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_CARD_NVR_16:
                return new NVR16DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_CARD_NVR_12:
                return new NVR12DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            case ListItemInfo.ITEM_ADD:
                return new AddDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.K4, parent, false));
            case ListItemInfo.ITEM_AD:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.O2, parent, false));
            case ListItemInfo.ITEM_CARD_TUYA:
                return new TuyaDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c5, parent, false)) ;
            case ListItemInfo.ITEM_NATIVE_AD:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.k5, parent, false));
            case ListItemInfo.ITEM_SEARCH:
                return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p5, parent, false));
            case ListItemInfo.ITEM_TEACH:
                return new TeachViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.S4, parent, false));
            case ListItemInfo.ITEM_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i5, parent, false),
                        false);
            case ListItemInfo.ITEM_EMPTY_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i5, parent, false),
                        false);
            case ListItemInfo.ITEM_EMPTY:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.N4, parent, false));
            case ListItemInfo.ITEM_CARD_DUAL_CAMERA_DEVICE:
                return new LensLinkageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
            default:
                return new CommonDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.M4, parent, false));
        }
    }

    /**
     * Banner exposure counting runs only while the holder is attached. The position check guards
     * items.get, because a holder can be attached while it has no adapter position, and
     * getAdapterPosition then returns -1.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof NativeAdViewHolder) {
            nativeAdHolder = (NativeAdViewHolder) holder;
        }
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).startExposureTimer();
        }
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (listener != null) {
            listener.onItemBind(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }

    /**
     * Clears the native-ad reference only when it is this holder, and stops the banner exposure
     * timer so it does not tick while the holder is off screen.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.equals(nativeAdHolder)) {
            nativeAdHolder = null;
        }
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).stopExposureTimer();
        }
    }

    /**
     * Appends through insertItem, so the header rule applies here too; on an empty list with no
     * header the item goes to index 0.
     */
    public void addItem(@NonNull ListItemInfo item) {
        insertItem(item, items.size());
    }

    /**
     * Clamps targetIndex into the range 0 to size, then moves 0 to 1 when a header occupies index
     * 0, so nothing is placed ahead of the header. Example: size 3 with a header, target -5
     * becomes 0 and then 1; target 9 becomes 3.
     */
    public void insertItem(@NonNull ListItemInfo item, int targetIndex) {
        int index = targetIndex;
        if (index < 0) {
            index = 0;
        } else if (index > items.size()) {
            index = items.size();
        }
        if (index == 0 && hasHeaderItem()) {
            index = 1;
        }
        items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * Checks only the first ITEM_NATIVE_AD item in the list. The flag is set only when the ad
     * config exists, is not loading and has type 3. NativeAdViewHolder.loadAd consumes the flag on
     * the next loadNativeAd call and then reloads even though an ad is already held.
     */
    public void forceLoadNativeAd() {
        ListItemInfo adHolder = findItemByViewType(ListItemInfo.ITEM_NATIVE_AD);
        if (adHolder == null || !(adHolder instanceof NativeAdInfo)) {
            return;
        }
        NativeAdInfo holderInfo = (NativeAdInfo) adHolder;
        if (holderInfo.getAd() == null || holderInfo.getAd().isLoading() || holderInfo.getAd().getType() != 3) {
            return;
        }
        holderInfo.setForceLoad(true);
    }

    /**
     * Returns null outside the range 0 to size-1, which includes the -1 position of an unbound
     * holder.
     */
    @Nullable
    public ListItemInfo getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Counts the items whose view type equals viewType, scanning the whole list.
     */
    public int countViewType(int viewType) {
        int total = 0;
        for (ListItemInfo item : items) {
            if (viewType == item.getViewType()) {
                total ++;
            }
        }
        return total;
    }

    /**
     * Returns the first match in list order, or null when none matches.
     */
    public ListItemInfo findItemByViewType(int viewType) {
        for (ListItemInfo item : items) {
            if (viewType == item.getViewType()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Checks only index 0 and only for ITEM_HEADER; an ITEM_EMPTY_HEADER at index 0 does not
     * count.
     */
    public boolean hasHeaderItem() {
        return !items.isEmpty() && items.get(0).getViewType() == ListItemInfo.ITEM_HEADER;
    }

    /**
     * Reads the stored count with -1 meaning missing, treats a missing value as 0, and stores the
     * value plus one for the next process. Example: stored 4 gives launchCount 4 and stores 5; a
     * first run gives 0 and stores 1. The static guard means only the first adapter in a process
     * does this.
     */
    protected void initLaunchCount() {
        if (launchCount < 0) {
            launchCount = HabitCache.getLaunchCount(-1);
            if (launchCount == -1) {
                launchCount = 0;
            }
            HabitCache.setLaunchCount(launchCount + 1);
        }
    }

    /**
     * Forwards to the tracked native-ad holder, passing the RecyclerView on to loadAd.
     */
    public void loadNativeAd(@NonNull RecyclerView recyclerView) {
        if (nativeAdHolder == null) {
            return;
        }
        nativeAdHolder.loadAd(recyclerView);
    }

    /**
     * Collects matching indices, scanning from the end or from the start. With all false it stops
     * at the first match, so fromEnd decides whether the last or the first matching item is
     * removed. Example: types [H, A, B, A] with A removed, fromEnd true and all false, removes
     * index 3 only.
     */
    public void removeItemsByViewType(int viewType, boolean fromEnd, boolean all) {
        List<Integer> removeIndexes = new ArrayList<>();
        if (fromEnd) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getViewType() == viewType) {
                    removeIndexes.add(i);
                    if (!all) {
                        //只移除一个
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getViewType() == viewType) {
                    removeIndexes.add(i);
                    if (!all) {
                        //只移除一个
                        break;
                    }
                }
            }
        }
        if (removeIndexes.isEmpty()) {
            return;
        }
        // From the last index down, so each removal leaves the indices still to go in place.
        Collections.sort(removeIndexes, Collections.reverseOrder());
        for (Integer index : removeIndexes) {
            // intValue selects List.remove(int); passing the Integer itself would call
            // remove(Object) and search for an equal element instead.
            items.remove(index.intValue());
            notifyItemRemoved(index);
        }
    }

    /**
     * Placeholder types (search, native ad, banner ad, empty header and header) match by view type
     * alone, so their holders survive list updates. Device items match by equals and are always
     * reported as changed.
     */
    private static class ItemDiffCallback extends DiffUtil.Callback {
        private final List<ListItemInfo> oldItems, newItems;
        private AdapterItemListener listener;

        public ItemDiffCallback(List<ListItemInfo> oldItems, List<ListItemInfo> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        public void setListener(AdapterItemListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ListItemInfo oldItem = oldItems.get(oldItemPosition);
            ListItemInfo newItem = newItems.get(newItemPosition);
            if (oldItem.getViewType() == ListItemInfo.ITEM_SEARCH ||
                    oldItem.getViewType() == ListItemInfo.ITEM_NATIVE_AD ||
                    oldItem.getViewType() == ListItemInfo.ITEM_AD ||
                    oldItem.getViewType() == ListItemInfo.ITEM_EMPTY_HEADER ||
                    oldItem.getViewType() == ListItemInfo.ITEM_HEADER) {
                return oldItem.getViewType() == newItem.getViewType();
            }
            if (newItem instanceof DeviceWrapper && !((DeviceWrapper) newItem).isPreConnect()) {
                if (listener != null) {
                    listener.onItemBind(newItem, newItemPosition);
                }
            }
            return false;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ListItemInfo oldItem = oldItems.get(oldItemPosition);
            ListItemInfo newItem = newItems.get(newItemPosition);
            if (oldItem.getViewType() == ListItemInfo.ITEM_SEARCH ||
                    oldItem.getViewType() == ListItemInfo.ITEM_NATIVE_AD ||
                    oldItem.getViewType() == ListItemInfo.ITEM_AD ||
                    oldItem.getViewType() == ListItemInfo.ITEM_EMPTY_HEADER ||
                    oldItem.getViewType() == ListItemInfo.ITEM_HEADER) {
                return oldItem.getViewType() == newItem.getViewType();
            }
            return newItem.equals(oldItem);
        }

        @Override
        public int getNewListSize() {
            // A null list counts as size 0.
            return newItems == null ? 0 : newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems == null ? 0 : oldItems.size();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return "";
        }
    }

    /**
     * Replaces the thumbnail area with layout b5 and registers its single image view, so
     * bindThumbnails loads only channel 0.
     */
    protected class SingleDevDevViewHolder extends CommonDevViewHolder {

        JAImageView thumbView;

        public SingleDevDevViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailContentLl.removeAllViews();
            View view = View.inflate(itemView.getContext(), R.layout.b5, mThumbnailContentLl);
            thumbView = view.findViewById(R.id.Vx);
            thumbViews.add(thumbView);
        }
    }

    /**
     * Grid card. The constructor calls the overridable getLayoutRes and bindThumbViews, so each
     * subclass inflates its own larger layout and appends more thumbnails and indicators. The
     * order of thumbViews is the channel index used by bindThumbnails.
     */
    protected class NVR4DevDevViewHolder extends CommonDevViewHolder {

        /**
         * Corner indicators found in the inflated layout, in the order they are added. bind treats
         * list index i as channel i and sets it as the click tag.
         */
        protected final List<ImageView> indicatorViews = new ArrayList<>();

        public NVR4DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailContentLl.removeAllViews();
            View view = View.inflate(itemView.getContext(), getLayoutRes(), mThumbnailContentLl);
            bindThumbViews(view);
        }

        /**
         * Reads the channel index from the tag that bind sets. Only gateway devices with a valid
         * position and a non-negative channel are forwarded, with action code 10.
         */
        private void onChannelClick(View v) {
            int position = getAdapterPosition();
            DeviceWrapper deviceInfo = null;
            if (position >= 0) {
                deviceInfo = (DeviceWrapper) items.get(position);
            }
            if (deviceInfo == null || !deviceInfo.isGateway()) {
                return;
            }
            int channelIndex = (int) v.getTag();
            if (channelIndex < 0) {
                return;
            }
            if (listener != null) {
                listener.onItemSubClick(v, deviceInfo, position, channelIndex, 10);
            }
        }

        /**
         * Adds the first four thumbnails. Indicator IDs that are absent from the layout are
         * skipped, so indicatorViews.size() reflects what the layout actually contains, and bind
         * compares that size with the channel count.
         */
        protected void bindThumbViews(@NonNull View parent) {
            thumbViews.add(parent.findViewById(R.id.Vx));
            thumbViews.add(parent.findViewById(R.id.Wx));
            thumbViews.add(parent.findViewById(R.id.Xx));
            thumbViews.add(parent.findViewById(R.id.Yx));
            ImageView indicatorLeftTop = parent.findViewById(R.id.Xl);
            if (indicatorLeftTop != null) {
                indicatorViews.add(indicatorLeftTop);
            }
            ImageView indicatorRightTop = parent.findViewById(R.id.Yl);
            if (indicatorRightTop != null) {
                indicatorViews.add(indicatorRightTop);
            }
            ImageView indicatorLeftBottom = parent.findViewById(R.id.Zl);
            if (indicatorLeftBottom != null) {
                indicatorViews.add(indicatorLeftBottom);
            }
            ImageView indicatorRightBottom = parent.findViewById(R.id.am);
            if (indicatorRightBottom != null) {
                indicatorViews.add(indicatorRightBottom);
            }
        }

        /**
         * Layout X4 holds four thumbnails; subclasses return larger grids.
         */
        @LayoutRes
        protected int getLayoutRes() {
            return R.layout.X4;
        }

        @Override
        protected void bind(@NonNull DeviceWrapper wrapper) {
            super.bind(wrapper);
            if (indicatorViews.isEmpty()) {
                return;
            }
            if (!wrapper.isGateway() || wrapper.getChannelCount() != indicatorViews.size()) {
                // 隐藏角标
                for (ImageView indicatorView : indicatorViews) {
                    if (indicatorView.getVisibility() != View.GONE) {
                        indicatorView.setVisibility(View.GONE);
                        indicatorView.setOnClickListener(null);
                    }
                }
                return;
            }
            if (wrapper.getConnectDescription() != ResourceIds.x) {
                // 网关仅已联网显示角标
                for (ImageView indicatorView : indicatorViews) {
                    if (indicatorView.getVisibility() != View.GONE) {
                        indicatorView.setVisibility(View.GONE);
                        indicatorView.setOnClickListener(null);
                    }
                }
                return;
            }
            DeviceOptions options = wrapper.getDevice().getOptions();
            if (!options.isFeatureEnabled()) {
                for (ImageView indicatorView : indicatorViews) {
                    if (indicatorView.getVisibility() != View.GONE) {
                        indicatorView.setVisibility(View.GONE);
                        indicatorView.setOnClickListener(null);
                    }
                }
                return;
            }
            // An indicator is shown when its channel flag is null or 0 and hidden when the flag is
            // non-zero. Each shown indicator gets its index as tag and a click listener, and
            // counts toward visibleCount.
            int visibleCount = 0;
            for (int i = 0; i < indicatorViews.size(); i++) {
                Integer channelFlags = options.getChannelFlag(i);
                ImageView indicatorView = indicatorViews.get(i);
                if (channelFlags != null && channelFlags != 0) {
                    if (indicatorView.getVisibility() != View.GONE) {
                        indicatorView.setVisibility(View.GONE);
                    }
                    indicatorView.setOnClickListener(null);
                } else {
                    if (indicatorView.getVisibility() != View.VISIBLE) {
                        indicatorView.setVisibility(View.VISIBLE);
                    }
                    indicatorView.setTag(i);
                    indicatorView.setOnClickListener(v -> X35DeviceListAdapter.NVR4DevDevViewHolder.this.onChannelClick(v));
                    visibleCount ++;
                }
            }
            // When every channel shows an indicator, the large play icon is hidden. This runs
            // after bindDynamicArea inside super.bind, so it overrides the visibility set there.
            if (visibleCount == wrapper.getChannelCount()) {
                if (mPlayIv.getVisibility() != View.GONE) {
                    mPlayIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds two thumbnails to the four from NVR4, six in all, and keeps the same four indicators.
     */
    protected class NVR6DevDevViewHolder extends NVR4DevDevViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.Y4;
        }

        public NVR6DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindThumbViews(@NonNull View parent) {
            super.bindThumbViews(parent);
            thumbViews.add(parent.findViewById(R.id.Zx));
            thumbViews.add(parent.findViewById(R.id.ay));

        }

    }

    /**
     * Adds two more thumbnails, eight in all, and up to four more indicators, up to eight in all.
     */
    protected class NVR8DevDevViewHolder extends NVR6DevDevViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.Z4;
        }

        public NVR8DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindThumbViews(@NonNull View parent) {
            super.bindThumbViews(parent);
            thumbViews.add(parent.findViewById(R.id.by));
            thumbViews.add(parent.findViewById(R.id.cy));
            ImageView indicatorLeftTop = parent.findViewById(R.id.bm);
            if (indicatorLeftTop != null) {
                indicatorViews.add(indicatorLeftTop);
            }
            ImageView indicatorRightTop = parent.findViewById(R.id.cm);
            if (indicatorRightTop != null) {
                indicatorViews.add(indicatorRightTop);
            }
            ImageView indicatorLeftBottom = parent.findViewById(R.id.dm);
            if (indicatorLeftBottom != null) {
                indicatorViews.add(indicatorLeftBottom);
            }
            ImageView indicatorRightBottom = parent.findViewById(R.id.em);
            if (indicatorRightBottom != null) {
                indicatorViews.add(indicatorRightBottom);
            }
        }

    }

    /**
     * Adds a ninth thumbnail; the indicators stay as in the eight-channel layout.
     */
    protected class NVR9DevDevViewHolder extends NVR8DevDevViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.a5;
        }

        public NVR9DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindThumbViews(@NonNull View parent) {
            super.bindThumbViews(parent);
            thumbViews.add(parent.findViewById(R.id.dy));
        }

    }

    /**
     * Adds three thumbnails, twelve in all, and up to two more indicators, so at most ten are
     * found.
     */
    protected class NVR12DevDevViewHolder extends NVR9DevDevViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.V4;
        }

        public NVR12DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindThumbViews(@NonNull View parent) {
            super.bindThumbViews(parent);
            thumbViews.add(parent.findViewById(R.id.Ox));
            thumbViews.add(parent.findViewById(R.id.Px));
            thumbViews.add(parent.findViewById(R.id.Qx));
            ImageView indicatorLeftBottom = parent.findViewById(R.id.fm);
            if (indicatorLeftBottom != null) {
                indicatorViews.add(indicatorLeftBottom);
            }
            ImageView indicatorRightTop = parent.findViewById(R.id.Wl);
            if (indicatorRightTop != null) {
                indicatorViews.add(indicatorRightTop);
            }
        }

    }


    /**
     * Adds four thumbnails, sixteen in all; no indicators are added beyond those of the
     * twelve-channel layout.
     */
    protected class NVR16DevDevViewHolder extends NVR12DevDevViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.W4;
        }

        public NVR16DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void bindThumbViews(@NonNull View parent) {
            super.bindThumbViews(parent);
            thumbViews.add(parent.findViewById(R.id.Rx));
            thumbViews.add(parent.findViewById(R.id.Sx));
            thumbViews.add(parent.findViewById(R.id.Tx));
            thumbViews.add(parent.findViewById(R.id.Ux));
        }

    }



    /**
     * Two thumbnails from layout U4. For a dual-camera device, bindThumbnails loads the same
     * channel-0 image into both views and shows a different half in each.
     */
    protected class LensLinkageViewHolder extends CommonDevViewHolder {

        JAImageView thumbLeft;

        JAImageView thumbRight;

        public LensLinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailContentLl.removeAllViews();
            View view = View.inflate(itemView.getContext(), R.layout.U4, mThumbnailContentLl);
            thumbLeft = view.findViewById(R.id.Vx);
            thumbRight = view.findViewById(R.id.Wx);
            thumbViews.add(thumbLeft);
            thumbViews.add(thumbRight);
        }
    }

    /**
     * Shared device card. bind runs its steps in a fixed order, and visibleViewIds collects the
     * IDs of the overlay children wanted in this bind; bindDynamicArea removes every other child
     * at the end. Most views are changed only when their value differs, which keeps scrolling
     * texts and animations from restarting on each rebind.
     */
    protected class CommonDevViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Rd)
        FrameLayout mMajorFl;
        @BindView(R.id.Kd)
        FrameLayout mDynamicFl;
        @BindView(R.id.Zd)
        LinearLayout mThumbnailContentLl;
        @BindView(R.id.cc)
        ImageView mPlayIv;
        @BindView(R.id.rf)
        TextView mIdTv;
        @BindView(R.id.ef)
        TextView mNameTv;
        @BindView(R.id.Ng)
        ImageView mMenuIv;
        @BindView(R.id.nf)
        LinearLayout mMenuRootLl;
        @BindView(R.id.mc)
        ImageView mApIv;
        @BindView(R.id.yg)
        ScrollTextView mStateTv;
        @BindView(R.id.Dg)
        ScrollTextView mCloudTv;
        @BindView(R.id.Hg)
        ScrollTextView mMessageTv;
        @BindView(R.id.Pg)
        ScrollTextView mShareTv;
        @BindView(R.id.lg)
        ScrollTextView mPlaybackTv;
        @BindView(R.id.mg)
        ScrollTextView mCloudVideoTv;
        @BindView(R.id.pg)
        ScrollTextView mMoreTv;
        @BindView(R.id.sf)
        ScrollTextView mSettingTv;
        @BindView(R.id.gc)
        ImageView mServiceIv;
        @BindView(R.id.y2)
        ConstraintLayout mIot4GUseInfoLayout;
        @BindView(R.id.p2)
        ImageView mIot4GUseInfoTitleIv;
        @BindView(R.id.x2)
        TextView mIot4GUseInfoTitleTv;
        @BindView(R.id.q2)
        ImageView mIot4GUseInfoActionIv;
        @BindView(R.id.w2)
        TextView mIot4GUseInfoActionTv;
        @BindView(R.id.r2)
        ScrollTextView mIot4GUseInfoContentTv;
        @BindView(R.id.s2)
        View mIot4GUseInfoDeView;

        /**
         * Set by bindThumbnails when any channel has a cached thumb, and read later in the same
         * bind by bindDynamicArea, so bindThumbnails must run first.
         */
        private boolean hasThumb;
        /**
         * Written only by bindInfoViews; clickIotInfo and clickIotRe read it to choose which
         * action code to send.
         */
        private int iotState = 0;  //00表示无Iot标签 01表示有开通标签 02表示有运营文案

        /**
         * Filled by subclass constructors. Index i is the channel index requested from
         * ThumbManager, except for dual-camera devices, which read channel 0 for every view.
         */
        protected final List<JAImageView> thumbViews;

        /**
         * IDs of the overlay children to keep for the current bind. bind clears it, the tip
         * binders add to it (bindOfflineTip may clear it again), and the sweep at the end of
         * bindDynamicArea removes every child not listed.
         */
        private final List<Integer> visibleViewIds;

        /**
         * Sizing waits for layout: the runnable re-posts itself every 15 ms until mMajorFl has a
         * width, and adjustMajorHeight then sets the height.
         */
        public CommonDevViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            thumbViews = new ArrayList<>();
            visibleViewIds = new ArrayList<>();
            mStateTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mCloudTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mMessageTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mShareTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mPlaybackTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mMoreTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mCloudVideoTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mSettingTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mIot4GUseInfoContentTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mMajorFl.getWidth() > 0) {
                        adjustMajorHeight();
                    } else {
                        mMajorFl.postDelayed(this, 15);
                    }
                }
            };
            mMajorFl.post(runnable);
        }

        /**
         * Reuses the overlay child whose ID is R.id.bc, or inflates layout Q4 into the overlay.
         * Hiding it also sets the state text container's end padding to 13 dp. Showing it with new
         * text sets the icon, a 28 dp height and padding, and changes that end padding to 0; when
         * the text is unchanged none of this is redone.
         */
        private void showTag(String text, int visibility) {
            TextView tagTv = null;
            View tagRoot = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View view = mDynamicFl.getChildAt(i);
                if (view.getId() == R.id.bc) {
                    tagRoot = view;
                    break;
                }
            }
            if (tagRoot == null) {
                tagRoot = View.inflate(context, R.layout.Q4, mDynamicFl);
            }
            tagTv = tagRoot.findViewById(R.id.bc);
            LinearLayout contentRoot = (LinearLayout) mStateTv.getParent();
            if (visibility == View.GONE) {
                tagTv.setVisibility(visibility);
                contentRoot.setPaddingRelative(contentRoot.getPaddingStart(), contentRoot.getPaddingTop(), ConvertUtils.dp2px(13), contentRoot.getPaddingBottom());
                return;
            } else {
                setVisibilityIfChanged(View.VISIBLE, tagTv);
            }
            if (!text.equals(tagTv.getText().toString())) {
                tagTv.setText(text);
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.L4, null);
                tagTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                tagTv.setHeight(ConvertUtils.dp2px(28));
                tagTv.setGravity(Gravity.CENTER_VERTICAL);
                tagTv.setPaddingRelative(ConvertUtils.dp2px(10), tagTv.getPaddingTop(), ConvertUtils.dp2px(6), tagTv.getPaddingBottom());
                tagTv.setTextColor(context.getResources().getColor(R.color.N0));
                contentRoot.setPaddingRelative(contentRoot.getPaddingStart(), contentRoot.getPaddingTop(), 0, contentRoot.getPaddingBottom());
            }
        }

        /**
         * Each click handler follows one pattern: a position of -1 means the holder is no longer
         * bound, so the click is dropped; otherwise the listener receives the item at that
         * position and a fixed action code, 15 here.
         */
        @OnClick(R.id.Dg)
        public void clickCloud(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 15);
                }
            }
        }

        /**
         * Playback button; action code 7.
         */
        @OnClick(R.id.lg)
        public void clickPlayback(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 7);
                }
            }
        }

        /**
         * The action code follows iotState as set by bindInfoViews: 1 sends 24, 2 sends 26, and 0
         * sends nothing.
         */
        @OnClick(R.id.y2)
        public void clickIotInfo(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    if (iotState == 1) {
                        listener.onItemClick(v, items.get(position), position, 24);
                    } else if (iotState == 2){
                        listener.onItemClick(v, items.get(position), position, 26);
                    }
                }
            }
        }

        /**
         * The action icon and action text share this handler: iotState 1 sends 25, and 2 sends 26,
         * the same code as the card itself.
         */
        @OnClick({R.id.q2,R.id.w2})
        public void clickIotRe(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    if (iotState == 0) {
                        return;
                    } else if (iotState == 1) {
                        listener.onItemClick(v, items.get(position), position, 25);
                    } else if (iotState == 2){
                        listener.onItemClick(v, items.get(position), position, 26);
                    }
                }
            }
        }

        /**
         * Cloud-video text, shown only in the isLieJuStyle mode; action code 21.
         */
        @OnClick(R.id.mg)
        public void clickCloudVideo(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 21);
                }
            }
        }

        /**
         * The menu icon and the more text send the same action 2; bindInfoViews shows only one of
         * the two.
         */
        @OnClick({R.id.Ng, R.id.pg})
        public void clickMenu(View v){
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 2);
                }
            }
        }

        /**
         * Messages button; action code 6.
         */
        @OnClick(R.id.Hg)
        public void clickMessage(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 6);
                }
            }
        }

        /**
         * Share button; action code 5. bindActions disables it for some devices, in which case the
         * view does not deliver clicks.
         */
        @OnClick(R.id.Pg)
        public void clickShare(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 5);
                }
            }
        }

        /**
         * Settings text, visible only in the isLieJuStyle mode; action code 8.
         */
        @OnClick(R.id.sf)
        public void clickSetting(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 8);
                }
            }
        }

        /**
         * The main thumbnail area; action code 1.
         */
        @OnClick(R.id.Rd)
        public void clickMajor(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 1);
                }
            }
        }

        /**
         * Service icon; action code 17.
         */
        @OnClick(R.id.gc)
        public void clickService(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 17);
                }
            }
        }

        /**
         * Registered on the cloud tip by bindCloudTip; action code 27.
         */
        private void onCloudTipClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 27);
                }
            }
        }

        /**
         * Used by the network tip's action text; the action code comes from bindDynamicArea.
         */
        private void onContractClick(int action, View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, action);
                }
            }
        }

        /**
         * Used by the hint view; the action code comes from bindHint's caller.
         */
        private void onButtonClick(int action, View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, action);
                }
            }
        }

        /**
         * Animators are stored as view tags and started from a posted runnable, so whichever
         * animator is in the tag when the runnable runs is the one started. bindDynamicArea
         * cancels the previous tag before replacing it.
         */
        private void startPlayAnimation() {
            Object tag = mPlayIv.getTag(R.id.rq);
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).start();
            }
        }

        /**
         * Starts the overlay background alpha animator stored under R.id.Wa.
         */
        private void startDynamicAnimation() {
            Object tag = mDynamicFl.getTag(R.id.Wa);
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).start();
            }
        }

        /**
         * Starts the overlay fade animator stored under R.id.Va.
         */
        private void startFadeAnimation() {
            Object tag = mDynamicFl.getTag(R.id.Va);
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).start();
            }
        }

        /**
         * Registered on the device tip by bindDeviceTip; action code 14.
         */
        private void onLteClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 14);
                }
            }
        }

        /**
         * Registered on the retry text of the offline tip; action code 9.
         */
        private void onRetryClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 9);
                }
            }
        }

        /**
         * Used by the shared warning view; the action code comes from showWarning.
         */
        private void onLocalClick(int action, View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, action);
                }
            }
        }

        private void adjustMajorHeight() {
            if (mMajorFl == null || mMajorFl.getWidth() <= 0) {
                return;
            }
            // Height is width divided by 1.755, plus 0.05 before truncating to int. Example: width
            // 1080 gives 615.38, so 615.
            int height = (int) ((float) mMajorFl.getWidth() / 1.755f + 0.05f);
            if (height <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mMajorFl.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                mMajorFl.setLayoutParams(layoutParams);
            }
        }

        private String getFirstLteCardError(DeviceWrapper wrapper) {
            if (null == wrapper || wrapper.getInfo() == null) {
                return null;
            }
            // Returns the first entry of the LTE customer phones list, or null when the info is
            // null or the list is null or empty. bindLteStatus puts a non-empty result after the
            // ResourceIds.kp text.
            List<String> tagList = wrapper.getLTE().getCustomerPhones();
            if (tagList == null) {
                return null;
            } else if(tagList.size() > 0) {
                return tagList.get(0);
            }
            return null;
        }

        /**
         * Decides whether the promotional card shows, using per-UID timestamps in HabitCache and
         * ReportState.sessionStartTime. It never shows for LTE-capable devices, groups, shared or
         * multi-channel devices, devices without cloud support, or devices that already have cloud
         * channel 0.
         */
        private boolean shouldShowCloudPromo(DeviceWrapper wrapper) {
            // valueTime is 259200000 ms, which is 72 hours; valueTimeWeek is 604800000 ms, which
            // is 7 days.
            long valueTime = 259200000;
            long valueTimeWeek = 604800000;
            CloudServiceManager cloudInfo = wrapper.getCloud();
            DeviceInfoProvider lte = wrapper.getLTE();
            //Iot不显示
            if (lte.isSupport()) {
                return false;
            }
            boolean availableCloudFlag = !wrapper.isGroup() && !wrapper.isFromShare() && wrapper.getChannelCount() == 1 && cloudInfo.isSupport() && !cloudInfo.hasCloudChannel(0);
            if (!availableCloudFlag) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            long lastClosedTime = HabitCache.getPromoClosedTime(wrapper.getUID(), -1);

            // A close recorded less than 72 hours ago returns true.
            if (lastClosedTime != -1 && currentTime - lastClosedTime < valueTime) {
                return true;
            }
            long lastShowTime = HabitCache.getPromoShowTime(wrapper.getUID(), -1);
            //从未显示过
            if (lastShowTime == -1) {
                // Never shown and never closed: the card shows, and when the session start is
                // known it is stored as the show time, so later binds in the same session take the
                // equality branch below.
                if (lastClosedTime == -1) {
                    if (ReportState.sessionStartTime > 0) {
                        //保存静默期的起始时间
                        HabitCache.setPromoShowTime(wrapper.getUID(), ReportState.sessionStartTime);
                    }
                    return true;
                }
                // Never shown but closed at least 72 hours ago: close time plus 72 hours is stored
                // as the show time, and the result is true only when more than 7 days have passed
                // since then or that moment's day index is greater than today's. Example: closed
                // 100 hours ago gives a limit 28 hours ago, which is under 7 days, so the
                // day-index comparison decides.
                long dayLimitTime = lastClosedTime + valueTime;
                HabitCache.setPromoShowTime(wrapper.getUID(), dayLimitTime);
                return currentTime - dayLimitTime > valueTimeWeek || DateUtils.getDayIndex(dayLimitTime, true) > DateUtils.getDayIndex(currentTime, true);

            } else {
                // The stored time equals this session's start, so the card keeps showing for the
                // rest of the session.
                if (lastShowTime == ReportState.sessionStartTime) {
                    return true;
                }
                // Otherwise the card shows when the last show time is more than 7 days old or its
                // day index is greater than today's; in that case the stored time is restarted
                // from this session's start, when that start is known.
                boolean closeFlag = (currentTime - lastShowTime > valueTimeWeek || DateUtils.getDayIndex(lastShowTime, true) > DateUtils.getDayIndex(currentTime, true));
                if (closeFlag) {
                    //保存静默期的起始时间
                    if (ReportState.sessionStartTime > 0) {
                        HabitCache.setPromoShowTime(wrapper.getUID(), ReportState.sessionStartTime);
                    }
                }
                return closeFlag;
            }
        }

        /**
         * Returns an empty string unless the LTE provider has a custom tip, in which case it
         * returns the ResourceIds.WL text.
         */
        private String getLteTip(DeviceWrapper wrapper) {
            String tipTxt = "";
            if (wrapper == null) {
                return tipTxt;
            }
            if (wrapper.getLTE().hasCustomTip()) {
                tipTxt = context.getString(ResourceIds.WL);
            }
            return tipTxt;
        }

        /**
         * Per-UID switches are stored as a JSON map keyed by WaringType.tag. A missing UID,
         * missing stored JSON or missing key all count as enabled; a key mapped to false or null
         * disables the warning.
         */
        private boolean isWarningEnabled(X35LteCardWaringDialog.WaringType type, DeviceWrapper wrapper) {
            if (wrapper == null || TextUtils.isEmpty(wrapper.getUID())) {
                return true;
            }
            String waringTypeJson = HabitCache.getLteWarningConfig(wrapper.getUID());
            HashMap<String, Boolean> m;
            if (TextUtils.isEmpty(waringTypeJson)) {
                // Without stored JSON, an empty map is used, so the key lookup below misses and
                // the warning counts as enabled.
                m = new HashMap<>(X35LteCardWaringDialog.WaringType.values().length + 1);
            } else {
                m = JsonUtils.getGson().fromJson(waringTypeJson, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            }
            if (!m.containsKey(type.tag)) {
                return true;
            }
            return Boolean.TRUE.equals(m.get(type.tag));
        }

        /**
         * 如果显示状态有变化则修改，无变化保持原样
         */
        private void setVisibilityIfChanged(int visibility, TextView view) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }

        /**
         * 如果显示状态有变化则修改，无变化保持原样
         */
        private void setStateVisibility(int visibility, String uid) {
            if (mStateTv.getVisibility() != visibility) {
                mStateTv.setVisibility(visibility);
            }
        }

        private Bitmap cropHalf(Bitmap srcBitmap, int index, DeviceWrapper wrapper) {
            if (wrapper.isLensSupportLinkageDevice()) {
                // Returns the top or bottom half of the bitmap. For lens-linkage devices index 0
                // takes the top half and any other index the bottom; for other devices the order
                // is reversed. Example: a 1920x2160 source at index 0 on a non-lens-linkage device
                // gives rows 1080 to 2159.
                return Bitmap.createBitmap(srcBitmap, 0, index == 0 ? 0 : srcBitmap.getHeight() / 2,
                        srcBitmap.getWidth(), srcBitmap.getHeight() / 2, new Matrix(), true);
            }
            return Bitmap.createBitmap(srcBitmap, 0, index == 0 ? srcBitmap.getHeight() / 2 : 0,
                    srcBitmap.getWidth(), srcBitmap.getHeight() / 2, new Matrix(), true);
        }

        private boolean hasContract(DeviceWrapper wrapper, int channelIndex) {
            // True when UserContractHelper returns at least one active contract for this UID and
            // channel.
            List<GetUserContractInfo.UserContractItem> mUserContractItemList = UserContractHelper.getActiveContractsByChannel(wrapper.getUID(), channelIndex);
            return mUserContractItemList != null && !mUserContractItemList.isEmpty();
        }

        /**
         * The cloud tip is considered only for single-channel cloud-capable devices whose
         * effective description is ResourceIds.x or ResourceIds.Tn. R.id.s3 is added to
         * visibleViewIds before the view is found or inflated, and removed again on the branches
         * that decide not to show it, so the final sweep then removes the view.
         */
        private void bindCloudTip(@NonNull DeviceWrapper wrapper, @StringRes int netDescriptionId) {
            boolean cloudAvailable = wrapper.getCloud().isSupport() && wrapper.getChannelCount() == 1;
            if (!cloudAvailable) {
                return;
            }
            if (netDescriptionId != ResourceIds.x && netDescriptionId != ResourceIds.Tn) {
                return;
            }
            visibleViewIds.add(R.id.s3);
            LinearLayout cloudTip = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View view = mDynamicFl.getChildAt(i);
                if (view.getId() == R.id.s3) {
                    cloudTip = (LinearLayout) view;
                    break;
                }
            }
            if (cloudTip == null) {
                View v = View.inflate(context, R.layout.L4, mDynamicFl);
                cloudTip = v.findViewById(R.id.s3);
            }
            cloudTip.setBackground(wrapper.isDualCameraDevice() ? null : context.getResources().getDrawable(R.drawable.i0));
            cloudTip.setOnClickListener(v -> onCloudTipClick(v));
            AutoVerticalTextSwitcher cloudSwitchTv = cloudTip.findViewById(R.id.q3);
            cloudSwitchTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            TextView cloudTitleTv = cloudTip.findViewById(R.id.t3);
            ImageView cloudTipIv = cloudTip.findViewById(R.id.r3);
            // A non-negative cloud status is used as the index into the device's camera list to
            // read the subscription end time.
            if (wrapper.getCloud().getCloudStatus() >= 0) {
                // 已购买云存储
                CameraInfo cameraInfo = wrapper.getInfo().getCameralist().get(wrapper.getCloud().getCloudStatus());
                // The end time is in seconds and is converted to milliseconds before subtracting
                // the current time.
                long remainMs = cameraInfo.getEndtime() * 1000L - System.currentTimeMillis();
                // Expired: when getCloudExpireDays(0) is above 7 the tip is removed; otherwise the
                // switcher alternates the Lw and SL texts with icon s0.
                if (remainMs <= 0) {
                    //过期
                    if (wrapper.getCloud().getCloudExpireDays(0) > 7) {
                        if (visibleViewIds.contains(R.id.s3)) {
                            visibleViewIds.remove((Integer) R.id.s3);
                        }
                        return;
                    }
                    // The switcher is updated only when its first text differs, so repeated binds
                    // do not restart the switching.
                    if (!context.getString(ResourceIds.Lw).equals(cloudSwitchTv.getTextSourceFirst())) {
                        cloudSwitchTv.setVisibility(View.VISIBLE);
                        cloudTitleTv.setVisibility(View.GONE);
                        cloudTipIv.setImageResource(R.mipmap.s0);
                        cloudSwitchTv.setTextSource(new String[] { context.getString(ResourceIds.Lw), context.getString(ResourceIds.SL) });
                        if (!cloudSwitchTv.isSwitching()) {
                            cloudSwitchTv.startSwitching();
                        }
                    }
                    return;
                }
                // leftDay is formatted into the QL text. Without an active contract and with
                // leftDay from 1 up to the cycle days from ServicePromptHelper, the switcher shows
                // that message alternating with SL. Example: cycle 30, leftDay 5 and no contract
                // shows the tip.
                int leftDay = wrapper.getCloud().getCloudDays(0);
                String message = String.format(context.getString(ResourceIds.QL), "" + leftDay);
                boolean isOrdered = hasContract(wrapper, 0);
                LocalCloudServiceInfo info = wrapper.getCloud().getLocalCloudService(0);
                int cycle = ServicePromptHelper.resolveCycleDays(info == null ? 0 : info.getUsingPackageTotalDay());
                if (!isOrdered && leftDay > 0 && leftDay <= cycle) {
                    if (!message.equals(cloudSwitchTv.getTextSourceFirst())) {
                        cloudSwitchTv.setVisibility(View.VISIBLE);
                        cloudTitleTv.setVisibility(View.GONE);
                        cloudTipIv.setImageResource(R.mipmap.t0);
                        cloudSwitchTv.setTextSource(new String[] { message, context.getString(ResourceIds.SL) });
                        if (!cloudSwitchTv.isSwitching()) {
                            cloudSwitchTv.startSwitching();
                        }
                    }
                    return;
                }
                // No contract and leftDay within the cycle but not positive (0 or less) removes
                // the tip.
                if (!isOrdered && leftDay <= cycle) {
                    if (visibleViewIds.contains(R.id.s3)) {
                        visibleViewIds.remove((Integer) R.id.s3);
                    }
                    return;
                }
                // 已订阅云存储套餐或剩余天数较多, 不显示天数
                if (!context.getString(ResourceIds.Uh).equals(cloudTitleTv.getText().toString())) {
                    // Otherwise a static title Uh with icon u0 replaces the switcher, set only
                    // when the title text differs.
                    cloudTitleTv.setVisibility(View.VISIBLE);
                    cloudSwitchTv.setVisibility(View.GONE);
                    cloudTipIv.setImageResource(R.mipmap.u0);
                    cloudTitleTv.setText(ResourceIds.Uh);
                }
            } else {
                //未购买云存储
                if (wrapper.getCloud().getCloudExpireDays(0) > 7) {
                    // Not purchased: expiry days above 7 remove the tip; 7 or fewer show the Lw
                    // and SL switcher, the same as the expired case above.
                    if (visibleViewIds.contains(R.id.s3)) {
                        visibleViewIds.remove((Integer) R.id.s3);
                    }
                    return;
                }
                if (!context.getString(ResourceIds.Lw).equals(cloudSwitchTv.getTextSourceFirst())) {
                    cloudSwitchTv.setVisibility(View.VISIBLE);
                    cloudTitleTv.setVisibility(View.GONE);
                    cloudTipIv.setImageResource(R.mipmap.s0);
                    cloudSwitchTv.setTextSource(new String[] { context.getString(ResourceIds.Lw), context.getString(ResourceIds.SL) });
                    if (!cloudSwitchTv.isSwitching()) {
                        cloudSwitchTv.startSwitching();
                    }
                }
            }
        }

        /**
         * Reuses the R.id.bk child or inflates layout O4 into the overlay; callers add R.id.bk to
         * visibleViewIds themselves. Text IDs lk and di go through bindLteStatus, which can
         * replace the text with a clickable card-error span; other texts are set only when
         * changed.
         */
        private void bindNetworkTip(DeviceWrapper info, @DrawableRes int imageId, @StringRes int textId,
                                    @StringRes int actionTextId, int action, boolean showActionImmediately) {
            View networkTipView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View view = mDynamicFl.getChildAt(i);
                if (view.getId() == R.id.bk) {
                    networkTipView = view;
                    break;
                }
            }
            if (networkTipView == null) {
                networkTipView = View.inflate(context, R.layout.O4, mDynamicFl);
            }
            TextView networkTv = networkTipView.findViewById(R.id.Dm);
            ImageView networkIv = networkTipView.findViewById(R.id.Cy);
            networkIv.setImageResource(imageId);
            if (ResourceIds.lk == textId || ResourceIds.di == textId) {
                bindLteStatus(info, networkTv, textId, networkIv);
            } else {
                if (!context.getString(textId).equals(networkTv.getText().toString())) {
                    networkTv.setText(textId);
                }
            }
            TextView operationTv = networkTipView.findViewById(R.id.Cb);

            // The action text shows only when showActionImmediately is true, and it reports the
            // given action through onContractClick; otherwise it is hidden.
            if (showActionImmediately) {
                if (!context.getString(actionTextId).equals(operationTv.getText().toString())) {
                    operationTv.setText(actionTextId);
                }
                operationTv.setOnClickListener(v -> onContractClick(action, v));
                operationTv.setVisibility(View.VISIBLE);
            } else {
                operationTv.setVisibility(View.GONE);
            }
        }

        /**
         * Reuses or inflates the R.id.dc hint (layout P4). A paddingEnd of 0 or less means 15 dp,
         * and the value is applied as end margin only when it differs from the current margin.
         */
        private void bindHint(@StringRes int textId, int action, int paddingEnd) {
            TextView hintTv = null;
            View view = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                view = mDynamicFl.getChildAt(i);
                if (view.getId() == R.id.dc) {
                    hintTv = view.findViewById(R.id.dc);
                    break;
                }
            }
            if (hintTv == null) {
                view = View.inflate(context, R.layout.P4, mDynamicFl);
                hintTv = view.findViewById(R.id.dc);
            }
            if (!context.getString(textId).equals(hintTv.getText().toString())) {
                hintTv.setText(textId);
            }
            if (paddingEnd <= 0) {
                paddingEnd = DensityUtils.dp2px(hintTv.getContext(), 15);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hintTv.getLayoutParams();
            if (layoutParams != null && layoutParams.getMarginEnd() != paddingEnd) {
                layoutParams.setMarginEnd(paddingEnd);
                hintTv.setLayoutParams(layoutParams);
            }
            int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
            // A layout direction of 1 is right-to-left. The tag records which background is
            // applied, so the resource is set again only after a direction change.
            if (1 == direction) {
                String bgDirection = (String) hintTv.getTag();
                if (!"rtl".equals(bgDirection)) {
                    hintTv.setBackgroundResource(R.drawable.T);
                    hintTv.setTag("rtl");
                }
            } else {
                String bgDirection = (String) hintTv.getTag();
                if (!"ltr".equals(bgDirection)) {
                    hintTv.setBackgroundResource(R.drawable.S);
                    hintTv.setTag("ltr");
                }
            }
            hintTv.setOnClickListener(v -> onButtonClick(action, v));
        }

        /**
         * The text is the LTE custom tip when there is one, else the textId string. Without a card
         * error, that text and the icon are shown. With a card error, the icon and the state text
         * are hidden, the tip text moves into the tag view through showTag (whose ID is added to
         * visibleViewIds), and the network text becomes ResourceIds.kp followed by the error.
         */
        private void bindLteStatus(DeviceWrapper info, TextView networkTv, @StringRes int textId, ImageView networkIv) {
            if (networkTv == null) {
                return;
            }
            String defaultMessage = context.getString(textId);
            String message = getLteTip(info);
            if (!TextUtils.isEmpty(message)) {
                defaultMessage = message;
            }
            String lteCardError = getFirstLteCardError(info);
            if (TextUtils.isEmpty(lteCardError)) {
                networkTv.setText(defaultMessage);
                networkIv.setVisibility(View.VISIBLE);
            } else {
                if (networkIv != null) {
                    networkIv.setVisibility(View.GONE);
                }
                // 显示卡错误信息
                setStateVisibility(View.GONE, info.getUID());
                visibleViewIds.add(R.id.bc);
                showTag(defaultMessage, View.VISIBLE);
                String text = context.getString(ResourceIds.kp) + " " + lteCardError;
                if (!text.equals(networkTv.getText().toString())) {
                    SpannableString spannableString = new SpannableString(text);
                    // Tapping the clickable part resolves the holder's current position at tap
                    // time and sends action 23.
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            int position = getAdapterPosition();
                            if (position < 0) {
                                return;
                            }
                            if (listener != null) {
                                listener.onItemClick(widget, items.get(position), position, 23);
                            }
                        }
                    };
                    // The whole text is drawn at 17 sp; the clickable span and the white colour
                    // cover its last 11 characters.
                    AbsoluteSizeSpan sp1 = new AbsoluteSizeSpan(ConvertUtils.sp2px(17));
                    ForegroundColorSpan sp2 = new ForegroundColorSpan(Color.WHITE);
                    // 末尾 11 个字符可点击
                    spannableString.setSpan(span, text.length() - 11,
                            text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(sp2, text.length() - 11,
                            text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(sp1, 0, text.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    networkTv.setText(spannableString);
                    // A movement method is required for a ClickableSpan in a TextView to receive
                    // taps.
                    networkTv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
                }
            }
        }

        /**
         * Shows warning Wz with icon O and action 29 only for an online (ResourceIds.x) LTE device
         * whose NO_FLOW warning is enabled; bindDynamicArea calls it only when the balance is 0 or
         * less.
         */
        private void bindNoFlowTip(DeviceWrapper wrapper, @StringRes int netDescriptionId) {
            if (netDescriptionId != ResourceIds.x) {
                return;
            }
            if (wrapper == null || wrapper.getLTE() == null || !wrapper.getLTE().isSupport()) {
                return;
            }
            if (!isWarningEnabled(X35LteCardWaringDialog.WaringType.NO_FLOW, wrapper)) {
                return;
            }
            showWarning(ResourceIds.Wz, R.mipmap.O, 29);
        }

        /**
         * Shown only for description x or Tn when the options report the feature enabled and the
         * format-status text from SettingTextUtils equals the ResourceIds.Jp string. The tip
         * reports action 14.
         */
        private void bindDeviceTip(@NonNull DeviceWrapper wrapper, @StringRes int netDescriptionId) {
            if (netDescriptionId != ResourceIds.x && netDescriptionId != ResourceIds.Tn) {
                return;
            }
            boolean shouldShow = false;
            DeviceOptions options = wrapper.getDevice().getOptions();
            String expendText = context.getResources().getString(ResourceIds.Jp);
            if (options.isFeatureEnabled() && options.getFormatStatus() != null) {
                String text = SettingTextUtils.getFormatStatusText(context, options.getFormatStatus());
                if (text.equals(expendText)) {
                    shouldShow = true;
                }
            }
            if (!shouldShow) {
                return;
            }
            visibleViewIds.add(R.id.Jx);
            View tipView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View view = mDynamicFl.getChildAt(i);
                if (view.getId() == R.id.Jx) {
                    tipView = view;
                    break;
                }
            }
            if (tipView == null) {
                tipView = View.inflate(context, R.layout.T4, mDynamicFl);
            }
            TextView tipTv = tipView.findViewById(R.id.Jx);
            tipTv.setOnClickListener(v -> onLteClick(v));
            int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
            if (1 == direction) {
                String bgDirection = (String) tipTv.getTag();
                if (!"rtl".equals(bgDirection)) {
                    tipTv.setBackgroundResource(R.drawable.Q);
                    tipTv.setTag("rtl");
                }
            } else {
                String bgDirection = (String) tipTv.getTag();
                if (!"ltr".equals(bgDirection)) {
                    tipTv.setBackgroundResource(R.drawable.P);
                    tipTv.setTag("ltr");
                }
            }
        }

        /**
         * Shown for an online LTE device whose card ID is empty and whose display settings are
         * visible, provided its LTE_UN_KNOW_CARD warning is enabled; it uses text aP, icon P and
         * action 28.
         */
        private void bindLteCardTip(DeviceWrapper wrapper, @StringRes int netDescriptionId) {
            if (netDescriptionId != ResourceIds.x) {
                return;
            }
            boolean shouldShow = false;
            if (wrapper != null && wrapper.getLTE() != null && wrapper.getLTE().isSupport()) {
                if (TextUtils.isEmpty(wrapper.getLTE().getCardId()) &&
                        wrapper.getDisplay().getDisplaySettings().isVisible()) {
                    shouldShow = true;
                }
            }
            if (!shouldShow) {
                return;
            }
            if (!isWarningEnabled(X35LteCardWaringDialog.WaringType.LTE_UN_KNOW_CARD, wrapper)) {
                return;
            }
            showWarning(ResourceIds.aP, R.mipmap.P, 28);
        }

        /**
         * Returns a play-icon visibility that overrides the caller's, or null to leave it alone.
         * It acts only for description x when both the power and the alarm flags are known and
         * false.
         */
        private Integer bindOfflineTip(@NonNull DeviceWrapper info, @StringRes int netDescriptionId) {
            if (netDescriptionId == ResourceIds.x) {
                Boolean isPowerOpen = info.getDevice().getOptions().isPowerEnabled(false);
                Boolean isAlarmOpen = info.getDevice().getOptions().isAlarmEnabled(false);
                if (isPowerOpen != null && isAlarmOpen != null) {
                    if (!isPowerOpen && !isAlarmOpen) {
                        // Clears visibleViewIds, so the cloud, LTE-card and device tips added
                        // before this call are removed by the final sweep, and keeps only R.id.uB,
                        // which retries with action 9.
                        visibleViewIds.clear();
                        visibleViewIds.add(R.id.uB);
                        int visibility = View.GONE;
                        // 关机时隐藏播放按钮
                        if (mPlayIv.getVisibility() != visibility) {
                            mPlayIv.setVisibility(visibility);
                        }
                        View offlineTipView = null;
                        for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                            View view = mDynamicFl.getChildAt(i);
                            if (view.getId() == R.id.uB) {
                                offlineTipView = view;
                                break;
                            }
                        }
                        if (offlineTipView == null) {
                            offlineTipView = View.inflate(context, R.layout.e5, mDynamicFl);
                        }
                        TextView retryTv = offlineTipView.findViewById(R.id.Ro);
                        retryTv.setOnClickListener(v -> onRetryClick(v));
                        return visibility;
                    }
                }

            }
            return null;
        }

        /**
         * Shown for an online LTE device with tips type ONLY_TIPS and card status 100, provided
         * its LTE_CARD_EXCEPTION warning is enabled; it uses text bP, icon H and action 31.
         */
        private void bindCardExceptionTip(DeviceWrapper wrapper, @StringRes int netDescriptionId) {
            if (netDescriptionId != ResourceIds.x) {
                return;
            }
            boolean shouldShow = false;
            if (wrapper != null && wrapper.getLTE() != null && wrapper.getLTE().isSupport()) {
                if (SimCardInfo.TipsType.ONLY_TIPS.equals(wrapper.getLTE().getTipsType())
                        && 100 == wrapper.getLTE().getCardStatus()) {
                    shouldShow = true;
                }
            }
            if (!shouldShow) {
                return;
            }
            if (!isWarningEnabled(X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION, wrapper)) {
                return;
            }
            showWarning(ResourceIds.bP, R.mipmap.H, 31);
        }

        /**
         * Shown for an online LTE device with a positive time offset that is PoE powered, provided
         * its PACKAGE_EXPIRED warning is enabled; it uses text di, icon O and action 30.
         */
        private void bindPackageExpiredTip(DeviceWrapper wrapper, @StringRes int netDescriptionId) {
            if (netDescriptionId != ResourceIds.x) {
                return;
            }
            boolean shouldShow = false;
            if (wrapper != null && wrapper.getLTE() != null && wrapper.getLTE().isSupport()) {
                if (wrapper.getLTE().getTimeOffset() > 0 && wrapper.getLTE().isPoePowered()) {
                    shouldShow = true;
                }
            }
            if (!shouldShow) {
                return;
            }
            if (!isWarningEnabled(X35LteCardWaringDialog.WaringType.PACKAGE_EXPIRED, wrapper)) {
                return;
            }
            showWarning(ResourceIds.di, R.mipmap.O, 30);
        }

        /**
         * The four warning binders share the single R.id.mB view, and text, icon and action are
         * set on every call, so when several apply in one bind the last call wins. In
         * bindDynamicArea the order is LTE card, card exception, package expired, then no-flow.
         */
        private void showWarning(@StringRes int textId, @DrawableRes int imageRes, int itemAction) {
            visibleViewIds.add(R.id.mB);
            TextView warningTv = null;
            View warningView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View view = mDynamicFl.getChildAt(i);
                if (view.getId() == R.id.mB) {
                    warningView = view;
                    break;
                }
            }
            if (warningView == null) {
                warningView = View.inflate(context, R.layout.d5, mDynamicFl);
            }
            warningTv = warningView.findViewById(R.id.mB);
            warningTv.setText(textId);
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), imageRes, null);
            warningTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            warningTv.setOnClickListener(v -> onLocalClick(itemAction, v));
        }

        protected void bindState(@NonNull DeviceWrapper wrapper) {
            // The ID line is the ResourceIds.Tv text followed by the UID, set only when it
            // changes.
            String idText = context.getString(ResourceIds.Tv) + wrapper.getUID();
            if (!idText.equals(mIdTv.getText().toString())) {
                mIdTv.setText(idText);
            }
            @StringRes int netDescriptionId = wrapper.getConnectDescription();
            // The icon and visibility below are updated only when the state text changes, so a
            // rebind with the same description keeps a running blink animation.
            if (!context.getString(netDescriptionId).equals(mStateTv.getText().toString())) {
                mStateTv.setText(netDescriptionId);
                if (wrapper.getConnectDescription() == ResourceIds.x) {
                    setStateVisibility(View.GONE, wrapper.getUID());
                } else if (wrapper.getConnectDescription() == ResourceIds.z) {
                    // 闪烁的状态图标
                    Drawable d1 = ResourcesCompat.getDrawable(context.getResources(), R.drawable.s, null);
                    // Two 600 ms frames of the same drawable, the second fully transparent,
                    // repeated without end, give a blink with a 1.2 s period; start is posted to a
                    // later frame.
                    AnimationDrawable connectAd = new AnimationDrawable();
                    connectAd.addFrame(d1, 600);
                    Drawable d2 = ResourcesCompat.getDrawable(context.getResources(), R.drawable.s, null);
                    d2.setAlpha(0);
                    connectAd.addFrame(d2, 600);
                    connectAd.setOneShot(false);
                    mStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(connectAd, null, null, null);
                    mStateTv.post(() -> connectAd.start());

                    int visibility = View.VISIBLE;
                    // For description z the state text stays visible unless the status helper's
                    // description is y with the device offline for more than 72 hours, or is x.
                    if (ResourceIds.y == wrapper.getDevStatusHelper().descriptionId) {
                        long offlineTimestamp = wrapper.getDevStatusHelper().offlineTime;
                        long millisGap = System.currentTimeMillis() - offlineTimestamp;
                        if (millisGap > 259200000) {
                            visibility = View.GONE;
                        }
                    } else if (ResourceIds.x == wrapper.getDevStatusHelper().descriptionId) {
                        visibility = View.GONE;
                    }
                    setStateVisibility(visibility, wrapper.getUID());
                    // 隐藏文字标签
                    showTag("", View.GONE);
                } else if (wrapper.getConnectDescription() == ResourceIds.Tn) {
                    // Descriptions Tn and Za hide the state text without changing its icon.
                    setStateVisibility(View.GONE, wrapper.getUID());
                } else if (wrapper.getConnectDescription() == ResourceIds.Za) {
                    setStateVisibility(View.GONE, wrapper.getUID());
                } else {
                    // Any other description gets drawable t and hidden state text.
                    Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.t, null);
                    mStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
                    setStateVisibility(View.GONE, wrapper.getUID());
                }
            }
        }

        /**
         * Order matters: visibleViewIds is cleared first; bindThumbnails sets hasThumb, which
         * bindDynamicArea reads; bindState and bindActions run before bindDynamicArea, which may
         * change the state and play-icon visibility again and finally sweeps the overlay.
         */
        protected void bind(@NonNull DeviceWrapper wrapper) {
            visibleViewIds.clear();
            bindThumbnails(wrapper);
            bindInfoViews(wrapper);
            bindState(wrapper);
            bindActions(wrapper);
            bindDynamicArea(wrapper);

        }

        protected void bindActions(@NonNull DeviceWrapper wrapper) {
            DeviceInfoProvider lte = wrapper.getLTE();
            boolean lteAvailableFlag = lte.isSupport();
            boolean cloudAvailableFlag = wrapper.getCloud().isSupport();
            // The cloud button needs cloud or LTE support, the cloud-store option or a non-zero
            // Oit4G setting, and a device that is not shared unless it supports LTE, with
            // isTutkDev, isTemporaryDev and isIPDDNSDev all false.
            boolean isAvailableCloudFlag = (cloudAvailableFlag || lteAvailableFlag) && (HabitCache.isEnableCloudStore() || HabitCache.getOit4G() != 0) &&
                    (!wrapper.isFromShare() || lteAvailableFlag) && !wrapper.isTutkDev() && !wrapper.isTemporaryDev() && !wrapper.isIPDDNSDev();

            int cloudVis = View.GONE;
            if (isAvailableCloudFlag) {
                @StringRes int textId = ResourceIds.RD;
                int iconRid = R.mipmap.K;
                boolean lteFlag = false;
                // LTE support with Oit4G equal to 1 switches text and icon to jp and I. lteFlag
                // keeps the button visible even in the isLieJuStyle mode, which otherwise hides
                // it.
                if (lte.isSupport() && HabitCache.getOit4G() == 1) {
                    textId = ResourceIds.jp;
                    iconRid = R.mipmap.I;
                    lteFlag = true;
                }
                // The tag caches the icon resource already applied, so the drawable is rebuilt
                // only when the resource changes.
                Integer record = (Integer) mCloudTv.getTag();
                if (record == null || record != iconRid) {
                    mCloudTv.setTag(iconRid);
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), iconRid, null);
                    mCloudTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                }
                if (!context.getString(textId).equals(mCloudTv.getText().toString())) {
                    mCloudTv.setText(textId);
                }
                cloudVis = !JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() || lteFlag ? View.VISIBLE : View.GONE;
            }

            if (mCloudTv.getVisibility() != cloudVis) {
                mCloudTv.setVisibility(cloudVis);
            }
            if (cloudVis == View.VISIBLE) {
                if (!mCloudTv.isEnabled()) {
                    mCloudTv.setEnabled(true);
                }
                if (mCloudTv.getAlpha() != 1.0f) {
                    mCloudTv.setAlpha(1.0f);
                }
            }

            // The messages button is hidden for isCChipDevice devices and shown for all others.
            int msgVis = wrapper.isCChipDevice() ? View.GONE : View.VISIBLE;
            // 消息
            if (mMessageTv.getVisibility() != msgVis) {
                mMessageTv.setVisibility(msgVis);
            }
            if (msgVis == View.VISIBLE) {
                float alpha = 1.0f;
                // Enabled when the device is not temporary, IP/DDNS or TUTK and has connected
                // before, else drawn at half alpha; isMessageAllowed forces it enabled at full
                // alpha.
                boolean enabled = !wrapper.isTemporaryDev() && !wrapper.isIPDDNSDev()
                        && !wrapper.isTutkDev() && wrapper.hasConnectedBefore();
                if (!enabled) {
                    alpha = 0.5f;
                }
                if (lte.isMessageAllowed()) {
                    enabled = true;
                    alpha = 1f;
                }
                if (mMessageTv.isEnabled() != enabled) {
                    mMessageTv.setEnabled(enabled);
                }
                if (mMessageTv.getAlpha() != alpha) {
                    mMessageTv.setAlpha(alpha);
                }
                // Defaults to true. For single-channel devices whose feature is enabled, it comes
                // from the custom display flag, or from the display flag when that is null, with a
                // missing value counting as false. It selects icon J when true and y when false.
                boolean shouldMotionOff = true;
                if (wrapper.getChannelCount() == 1) {
                    DeviceOptions options = wrapper.getDevice().getOptions();
                    if (options.isFeatureEnabled()) {
                        if (options.getCustomDisplayFlag() != null) {
                            shouldMotionOff = Maybe.of(options.getCustomDisplayFlag()).orElse(Boolean.FALSE);
                        } else {
                            shouldMotionOff = Maybe.of(options.getDisplayFlag(false)).orElse(Boolean.FALSE);
                        }
                    }
                }
                // 消息未读标记
                Integer lastAlarmCount = (Integer) mMessageTv.getTag();
                Boolean lastMotionOff = (Boolean) mMessageTv.getTag(R.id.t);
                // The tags hold the last alarm count and motion flag, so the icon is rebuilt only
                // when either changes. A count above zero wraps the icon in a BadgeDrawable with
                // colour R0 and a 10 dp radius and offset.
                if (lastAlarmCount == null || lastMotionOff == null ||
                        (wrapper.getAlarm().getAlarmCount() != lastAlarmCount) ||
                        (lastMotionOff != shouldMotionOff)) {
                    mMessageTv.setTag(wrapper.getAlarm().getAlarmCount());
                    mMessageTv.setTag(R.id.t, shouldMotionOff);
                    Drawable d;
                    if (wrapper.getAlarm().getAlarmCount() > 0) {
                        d = new BadgeDrawable(context, shouldMotionOff ? R.mipmap.J : R.mipmap.y);
                        ((BadgeDrawable) d).setBackgroundColor(context.getResources().getColor(R.color.R0));
                        ((BadgeDrawable) d).setBadgeRadius(DensityUtils.dp2px(context, 10));
                        ((BadgeDrawable) d).setOffsetX(DensityUtils.dp2px(context, 10));
                    } else {
                        d = ResourcesCompat.getDrawable(context.getResources(), shouldMotionOff ? R.mipmap.J : R.mipmap.y, null);
                    }
                    mMessageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
                }
            }

            // 分享
            int shareVis = wrapper.isFromShare() || wrapper.isTemporaryDev() ? View.GONE : View.VISIBLE;
            if (mShareTv.getVisibility() != shareVis) {
                mShareTv.setVisibility(shareVis);
            }
            if (shareVis == View.VISIBLE) {
                float alpha = 1.0f;
                // 非本地模式，且非访客模式可以分享
                boolean enabled = !ApiManager.peekInstance().isLocalMode() && wrapper.getPort() < 0
                        && !wrapper.isFromShare() && !wrapper.isTutkDev() && !wrapper.isTemporaryDev();
                if (!enabled) {
                    alpha = 0.5f;
                }
                // Descriptions z and y disable sharing at half alpha, whatever the checks above
                // gave.
                if (wrapper.getConnectDescription() == ResourceIds.z
                        || wrapper.getConnectDescription() == ResourceIds.y) {
                    alpha = 0.5f;
                    enabled = false;
                }
                if (mShareTv.isEnabled() != enabled) {
                    mShareTv.setEnabled(enabled);
                }
                if (mShareTv.getAlpha() != alpha) {
                    mShareTv.setAlpha(alpha);
                }
            }

            // 回放
            boolean playbackEnable = true;
            // Playback is disabled at half alpha only for devices without cloud support whose
            // description is y or z.
            float alphaPlay = 1.0f;
            if (!wrapper.getCloud().isSupport() && (wrapper.getConnectDescription() == ResourceIds.y ||
                    wrapper.getConnectDescription() == ResourceIds.z)) { //未支持云录像且未连接
                playbackEnable = false;
                alphaPlay = 0.5f;
            }
            if (mPlaybackTv.isEnabled() != playbackEnable) {
                mPlaybackTv.setEnabled(playbackEnable);
            }
            if (mPlaybackTv.getAlpha() != alphaPlay) {
                mPlaybackTv.setAlpha(alphaPlay);
            }

            // The settings text appears only in the isLieJuStyle mode.
            if (mSettingTv != null) {
                if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                    mSettingTv.setVisibility(View.VISIBLE);
                } else {
                    mSettingTv.setVisibility(View.GONE);
                }
            }

            // Binocular devices hide playback, and visibility is set on every bind.
            if (wrapper.isBinocularDevice()) {
                mPlaybackTv.setVisibility(View.GONE);
            } else {
                mPlaybackTv.setVisibility(View.VISIBLE);
            }

            // 离线情况无法回放
            if (wrapper.getConnectDescription() == ResourceIds.y &&
                    (lte.shouldIntercept() || lte.isSleepIntercept())) {
                // This runs last among the playback checks, so it wins for offline LTE devices
                // that are intercepted or sleep-intercepted.
                mPlaybackTv.setAlpha(0.5f);
                mPlaybackTv.setEnabled(false);
            }
        }

        protected void bindDynamicArea(@NonNull DeviceWrapper wrapper) {
            // The effective description can differ from getConnectDescription: y becomes x when
            // the status helper reports x and offline preview is on, and z becomes y when the
            // helper reports y and the device has been offline for more than 72 hours. Tips, the
            // play icon and the overlay use this value; the Za checks below read
            // getConnectDescription directly.
            @DrawableRes int connectIconId = R.mipmap.L;
            @StringRes int netDescriptionId = wrapper.getConnectDescription();
            if (ResourceIds.x == wrapper.getDevStatusHelper().descriptionId &&
                    wrapper.isDevOfflinePreview() && ResourceIds.y == netDescriptionId) {
                netDescriptionId = ResourceIds.x;
            }
            if (ResourceIds.y == wrapper.getDevStatusHelper().descriptionId) {
                long offlineTimestamp = wrapper.getDevStatusHelper().offlineTime;
                long millisGap = System.currentTimeMillis() - offlineTimestamp;
                if (millisGap > 259200000 && ResourceIds.z == netDescriptionId) {
                    netDescriptionId = ResourceIds.y;
                }
            }

            int playIvVis = View.VISIBLE;
            boolean shouldSupportUseInfoCard;
            DeviceInfoProvider lte = wrapper.getLTE();
            // shouldSupportUseInfoCard is true only when the trial data is exhausted and the last
            // network is empty or "Gsm". The trial checks are skipped for groups, non-LTE devices,
            // trial-disabled devices and when the LTE trial-package option is off.
            if (wrapper.isGroup() || !lte.isSupport() || lte.isOnTrialDisabled() || !JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
                shouldSupportUseInfoCard = false;
            } else {
                //流量是否充足，false不充足
                boolean completeDataUseQuantity = true;
                IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = DeviceTrialSync.buildTrialBean(wrapper);
                // 优先流量卡
                if (onTrialCacheBean.getIotCardTotalTimes() > 0) {
                    // With IoT card counts, data counts as sufficient while uses remain or the end
                    // time is 0 or less; package counts are the fallback. With neither, it is
                    // sufficient while the current time in seconds has not passed the stop time,
                    // when start and stop are set. Example: IoT total 3, can-use 0 and end time
                    // set means insufficient.
                    completeDataUseQuantity = onTrialCacheBean.getIotCardCanUseCnt() > 0 || onTrialCacheBean.getIotCardEndTimes() <= 0;
                } else if (onTrialCacheBean.getPackageTotalTimes() > 0) {
                    completeDataUseQuantity = onTrialCacheBean.getPackageCanUseCnt() > 0 || onTrialCacheBean.getPackageEndTimes() <= 0;
                } else {
                    // 流量不充足计算
                    if (onTrialCacheBean.getStartTime() > 0 && onTrialCacheBean.getStopTime() > 0) {
                        long currentTime = System.currentTimeMillis() / 1000;
                        completeDataUseQuantity = currentTime <= onTrialCacheBean.getStopTime();
                    }
                }
                String lastValidProxy = wrapper.tryGetDeviceCurNetWork();
                boolean isCanShow = TextUtils.isEmpty(lastValidProxy) || "Gsm".equals(lastValidProxy);
                shouldSupportUseInfoCard = !completeDataUseQuantity && isCanShow;
            }

            // 非在线/连接中状态或双目设备，不显示播放按钮
            if ((netDescriptionId != ResourceIds.x && netDescriptionId != ResourceIds.Tn && netDescriptionId != ResourceIds.z)
                    || wrapper.isBinocularDevice()) {
                playIvVis = View.GONE;
            }
            // Order matters: the cloud, LTE-card and device tips add their IDs first, then
            // bindOfflineTip may clear all of them and force the play icon hidden.
            bindCloudTip(wrapper, netDescriptionId);
            bindLteCardTip(wrapper, netDescriptionId);
            bindDeviceTip(wrapper, netDescriptionId);
            Integer rs = bindOfflineTip(wrapper, netDescriptionId);
            if (rs != null) {
                playIvVis = rs;
            }

            // The action sent by the network tip's button: 4 by default, 24 for exhausted trial
            // data or a time offset on a PoE-powered card.
            int dialogFlagBits = 4;
            // 背景透明度目标值
            int alphaTarget;
            // For description y, the first matching LTE condition picks hint and icon: intercept,
            // exhausted trial, package warning, sleep intercept, time offset with PoE, non-zero
            // card status, else JO. Exhausted trial also hides the play icon and the state text.
            if (netDescriptionId == ResourceIds.y) {
                int defaultHintId = ResourceIds.JO;
                @StringRes int networkHintId;
                if (lte.shouldIntercept()) {
                    networkHintId = ResourceIds.qH;
                    connectIconId = R.mipmap.N;
                } else if (shouldSupportUseInfoCard) {
                    // 试用流量已用完
                    setStateVisibility(View.GONE, wrapper.getUID());
                    networkHintId = ResourceIds.LJ;
                    connectIconId = R.mipmap.N;
                    playIvVis = View.GONE;
                    dialogFlagBits = 24;
                } else if (lte.hasPackageWarning()) {
                    networkHintId = ResourceIds.zl;
                    connectIconId = R.mipmap.N;
                    setStateVisibility(View.VISIBLE, wrapper.getUID());
                } else if (lte.isSleepIntercept()) {
                    networkHintId = ResourceIds.bP;
                    connectIconId = R.mipmap.N;
                    setStateVisibility(View.VISIBLE, wrapper.getUID());
                } else if (lte.getTimeOffset() > 0 && lte.isPoePowered()) {
                    networkHintId = ResourceIds.di;
                    connectIconId = R.mipmap.N;
                    setStateVisibility(View.VISIBLE, wrapper.getUID());
                    dialogFlagBits = 24;
                } else if (lte.getCardStatus() != 0) {
                    networkHintId = ResourceIds.lk;
                    String cardError = getFirstLteCardError(wrapper);
                    // With a card error the icon stays L; bindLteStatus hides the icon in that
                    // case anyway.
                    connectIconId = TextUtils.isEmpty(cardError) ? R.mipmap.N : connectIconId;
                    setStateVisibility(View.VISIBLE, wrapper.getUID());
                } else {
                    networkHintId = defaultHintId;
                }

                // The action text is i9 only for the default JO hint and mk for every other hint.
                int actionTextId;
                if (defaultHintId == networkHintId) {
                    actionTextId = ResourceIds.i9;
                } else {
                    actionTextId = ResourceIds.mk;
                }

                visibleViewIds.add(R.id.bk);
                bindNetworkTip(wrapper, connectIconId, networkHintId, actionTextId, dialogFlagBits, true);
                alphaTarget = 250;
            } else if (wrapper.getConnectDescription() == ResourceIds.Za) {
                // Description Za, read from getConnectDescription rather than the adjusted value,
                // shows the network tip with icon M and no action text, with alpha target 300.
                visibleViewIds.add(R.id.bk);
                bindNetworkTip(wrapper, R.mipmap.M, ResourceIds.Za, ResourceIds.mk, 4, false);
                alphaTarget = 300;
            } else {
                // Online or Tn devices without a full C-chip connection, with known used flow and
                // positive total flow, get flow tips. The exact pattern of 0.01 remaining, 0 used,
                // 0 not used and 0.01 total is treated as a balance of 0.
                if ((netDescriptionId == ResourceIds.x || netDescriptionId == ResourceIds.Tn)
                        && !wrapper.isCChipDeviceConnectFull()
                        && lte.getUsedFlow() >= 0 && lte.getTotalFlow() > 0) {
                    float balance = lte.getRemainingFlow();
                    if (balance == 0.01f && lte.getUsedFlow() == 0
                            && lte.getNotUsedFlow() == 0 && lte.getTotalFlow() == 0.01f) {
                        balance = 0f;
                    }
                    // Hint rk with action 4 shows only for metered, non-third-party cards outside
                    // the isLYSStyle mode when the balance is exactly 0.
                    if (!lte.isUnlimited() && !lte.isThirdPartyCard() && !JAODMManager.mJAODMManager.getJaMe().isLYSStyle()
                            && balance == 0f) {
                        visibleViewIds.add(R.id.dc);
                        bindHint(ResourceIds.rk, 4, 0);
                    }
                    bindCardExceptionTip(wrapper, netDescriptionId);
                    bindPackageExpiredTip(wrapper, netDescriptionId);
                    // The no-flow warning runs last, so it replaces any card-exception or
                    // package-expired text in the shared warning view.
                    if (balance <= 0) {
                        bindNoFlowTip(wrapper, netDescriptionId);
                    }
                }
                // All states other than y and Za start from a transparent overlay background.
                alphaTarget = 0;
            }

            // 播放按钮动画
            if (mPlayIv.getVisibility() != playIvVis) {
                // When the visibility changes, any running play animation is cancelled and a 1.5 s
                // fade to 0 or 1 is stored in the tag and started on the next frame. The
                // visibility itself switches at once, so GONE hides the view immediately while a
                // fade-in animates a visible view.
                Object lastTag = mPlayIv.getTag(R.id.rq);
                if (lastTag instanceof ObjectAnimator) {
                    ((ObjectAnimator) lastTag).cancel();
                }
                float alpha = playIvVis == View.GONE ? 0.f : 1.f;
                if (mPlayIv.getAlpha() != alpha) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mPlayIv, "alpha", mPlayIv.getAlpha(), alpha);
                    objectAnimator.setDuration(1500);
                    mPlayIv.setTag(R.id.rq, objectAnimator);
                    mPlayIv.post(this::startPlayAnimation);
                }
                mPlayIv.setVisibility(playIvVis);
            }

            // 移除其余动态区域
            for (int i = mDynamicFl.getChildCount() - 1; i >= 0; i--) {
                View view = mDynamicFl.getChildAt(i);
                if (!visibleViewIds.contains(view.getId())) {
                    mDynamicFl.removeView(view);
                }
            }
            // The background is a ColorDrawable in colour n0, created once with alpha 0; its alpha
            // is animated toward alphaTarget.
            ColorDrawable alphaDrawable = (ColorDrawable) mDynamicFl.getBackground();
            if (alphaDrawable == null) {
                alphaDrawable = new ColorDrawable(context.getResources().getColor(R.color.n0));
                alphaDrawable.setAlpha(0);
                mDynamicFl.setBackground(alphaDrawable);
            }
            boolean isVisible = mDynamicFl.getChildCount() != 0;
            // With the network tip present, a thumbnail, thumbnailEnabled, or an online device
            // with a full C-chip connection lowers the target to 204, but Za and LTE intercept set
            // it to 300 and 250 instead.
            if (isVisible) {
                if (visibleViewIds.contains(R.id.bk)) {
                    if (hasThumb || thumbnailEnabled
                            || (netDescriptionId == ResourceIds.x && wrapper.isCChipDeviceConnectFull())) {
                        alphaTarget = 204;
                    }
                    if (wrapper.getConnectDescription() == ResourceIds.Za) {
                        alphaTarget = 300;
                    } else if (wrapper.getLTE().shouldIntercept()) {
                        alphaTarget = 250;
                    }
                }
            }

            Object lastTag = mDynamicFl.getTag(R.id.Wa);
            if (lastTag instanceof ObjectAnimator) {
                ((ObjectAnimator) lastTag).cancel();
            }
            // The start value is the drawable's current alpha divided by 0.8 and rounded, and the
            // animator runs from it to alphaTarget; when the two are equal nothing starts, so
            // identical binds do not restart it. Example: drawable alpha 200 gives a start of 250.
            int lastAlphaTarget = (int) Math.round(alphaDrawable.getAlpha() / 0.8);
            if (lastAlphaTarget != alphaTarget) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(alphaDrawable, "alpha", lastAlphaTarget, alphaTarget);
                objectAnimator.setDuration(1500);
                mDynamicFl.setTag(R.id.Wa, objectAnimator);
                mDynamicFl.post(this::startDynamicAnimation);
            }
            // 动态区域的显、隐动画
            lastTag = mDynamicFl.getTag(R.id.Va);
            if (lastTag instanceof ObjectAnimator) {
                ((ObjectAnimator) lastTag).cancel();
            }
            // The whole overlay fades to 1 when it has any child and to 0 when it is empty, over
            // 1.5 s.
            float lastAlpha = mDynamicFl.getAlpha();
            float alpha = isVisible ? 1.f : 0.f;
            if (lastAlpha != alpha) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDynamicFl, "alpha", lastAlpha, alpha);
                objectAnimator.setDuration(1500);
                mDynamicFl.setTag(R.id.Va, objectAnimator);
                mDynamicFl.post(this::startFadeAnimation);
            }
        }

        protected void bindThumbnails(@NonNull DeviceWrapper wrapper) {
            String defaultUrl = "default_online";
            // The default key and drawable are chosen from the description first, then refined per
            // channel in the loop below.
            @DrawableRes int defaultDrawableRes = thumbnailEnabled
                    ? wrapper.getDefaultThumbId() : R.mipmap.tb;

            // Descriptions x and Tn are online, y and Za are offline; for any other description
            // the last connect description decides, so a device still connecting keeps its offline
            // look.
            if (wrapper.getConnectDescription() == ResourceIds.x
                    || wrapper.getConnectDescription() == ResourceIds.Tn) {
                defaultUrl = "default_online";
            } else if (wrapper.getConnectDescription() == ResourceIds.y
                    || wrapper.getConnectDescription() == ResourceIds.Za) {
                defaultUrl = "default_offline";
                defaultDrawableRes = thumbnailEnabled ? wrapper.getDefaultThumbId() : R.mipmap.sb;
            } else if (wrapper.getLastConnectDescriptionId() != 0 && (wrapper.getLastConnectDescriptionId() == ResourceIds.y ||
                    wrapper.getLastConnectDescriptionId() == ResourceIds.Za)) {
                defaultUrl = "default_offline";
                defaultDrawableRes = thumbnailEnabled ? wrapper.getDefaultThumbId() : R.mipmap.sb;
            }
            // Each image view's R.id.u5 tag holds the URL or default key it last requested, and a
            // load starts only when that changes.
            hasThumb = false;
            for (int i = 0; i < thumbViews.size(); i++) {
                JAImageView thumbView = thumbViews.get(i);
                String url = (String) thumbView.getTag(R.id.u5);
                boolean isIPDDNSDev = wrapper.isIPDDNSDev();
                // IP/DDNS devices look thumbs up by their numeric device_id, others by UID.
                String deviceId = isIPDDNSDev ? String.valueOf(wrapper.getInfo().getDevice_id()) : wrapper.getUID();
                ThumbInfo thumbInfo = ThumbManager.peekInstance().getThumb(deviceId, wrapper.isDualCameraDevice() ? 0 : i);
                if (thumbInfo != null) {
                    hasThumb = true;
                    // Once a multi-channel offline device has a thumb for some channel, the
                    // default switches to rb and default_offline_multiple, so only the views after
                    // that channel use it. Example: with channel 0 lacking a thumb and channel 1
                    // having one, channel 2 onward use the multiple default.
                    if (wrapper.getChannelCount() > 1 && "default_offline".equals(defaultUrl)) {
                        defaultDrawableRes = thumbnailEnabled ? wrapper.getDefaultThumbId() : R.mipmap.rb;
                        defaultUrl = "default_offline_multiple";
                    }
                    // Dual-camera views append their index to the shared path, so each half gets
                    // its own tag value.
                    String newUrl = wrapper.isDualCameraDevice() ? (thumbInfo.getPath() + i) : thumbInfo.getPath();
                    if (!newUrl.equals(url)) {
                        thumbView.setTag(R.id.u5,
                                wrapper.isDualCameraDevice() ? (thumbInfo.getPath() + i) : thumbInfo.getPath());
                        if (wrapper.isDualCameraDevice()) {
                            // Dual camera: the full bitmap is fetched with submit instead of into
                            // a view, cropped in the listener, and set from a posted runnable. The
                            // tag is checked again at each step, so a view that has since
                            // requested something else ignores this result; failures and bitmaps
                            // of height 1 or less clear the tag so the next bind retries.
                            String finalUrl = newUrl;
                            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                            builder.load(thumbInfo.getPath());
                            final int index = i;
                            builder.addListener(new RequestListener<Bitmap>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    String tag = (String) thumbView.getTag(R.id.u5);
                                    if (finalUrl.equals(tag)) {
                                        thumbView.setTag(R.id.u5, null);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    String tag = (String) thumbView.getTag(R.id.u5);
                                    if (finalUrl.equals(tag) && resource.getHeight() > 1) {
                                        final Bitmap cropped = cropHalf(resource, index, wrapper);
                                        if (finalUrl.equals((String) thumbView.getTag(R.id.u5))) {
                                            if (cropped == null) {
                                                thumbView.setTag(R.id.u5, null);
                                            } else {
                                                // Posted to the view, so the second Glide load
                                                // starts from that view's message queue.
                                                thumbView.post(() -> setBannerBitmap(thumbView, finalUrl, cropped));
                                            }
                                        }
                                    } else {
                                        thumbView.setTag(R.id.u5, null);
                                    }
                                    return false;
                                }
                                
                                private void setBannerBitmap(JAImageView thumbView, String url, Bitmap bitmap) {
                                    String tag = (String) thumbView.getTag(R.id.u5);
                                    if (url.equals(tag)) {
                                        // Loading is skipped when the context is an Activity that
                                        // is destroyed or finishing; a non-Activity context always
                                        // loads.
                                        boolean contextValid = context instanceof Activity;
                                        boolean checkFailed = true;
                                        if (!contextValid) {
                                            checkFailed = false;
                                        } else {
                                            Activity activity = (Activity) context;
                                            boolean isFinishing = activity.isDestroyed() || activity.isFinishing();
                                            checkFailed = isFinishing;
                                        }
                                        if (!checkFailed) {
                                            RequestBuilder<Drawable> drawableBuilder = Glide.with(context).load(bitmap);
                                            drawableBuilder.transition(GenericTransitionOptions.with(R.anim.a));
                                            drawableBuilder.into(thumbView);
                                        }
                                    }
                                }
                            });
                            builder.submit();
                        } else if (wrapper.getChannelCount() > 1) {
                            // Multi-channel thumbs use Integer.MIN_VALUE, Glide's
                            // Target.SIZE_ORIGINAL, so the image is not downsampled to the view
                            // size, and are passed through ThumbTransformation without animation.
                            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap()
                                    .override(Integer.MIN_VALUE).dontAnimate();
                            builder.load(thumbInfo.getPath());
                            builder.transform(new ThumbTransformation()).into(thumbView);
                        } else {
                            // Single-channel thumbs load as a bitmap with the R.anim.a transition.
                            RequestBuilder<Bitmap> drawableBuilder = Glide.with(context).asBitmap();
                            drawableBuilder.load(thumbInfo.getPath());
                            drawableBuilder.transition(GenericTransitionOptions.with(R.anim.a))
                                    .into(thumbView);
                        }
                    }
                } else {
                    // Without a thumb, the default drawable is loaded with itself as placeholder,
                    // only when the view's key differs from the chosen default key.
                    if (!defaultUrl.equals(url)) {
                        thumbView.setTag(R.id.u5, defaultUrl);
                        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(defaultDrawableRes);
                        Glide.with(context).load(defaultDrawableRes)
                                .apply(requestOptions)
                                .into(thumbView);
                    }
                }
            }
        }

        protected void bindInfoViews(@NonNull DeviceWrapper wrapper) {
            //分享设备添加名称前缀
            if (wrapper.isFromShare()) {
                // The shared-name prefix is set on the wrapper's info on every bind of a shared
                // device.
                wrapper.getInfo().setShareNickNamePre("(" + context.getResources().getString(ResourceIds.E) + ")");
            }
            // A null nickname leaves the current name text in place.
            if (wrapper.getNickname() != null && !wrapper.getNickname().equals(mNameTv.getText().toString())) {
                mNameTv.setText(wrapper.getNickname());
            }
            mNameTv.setTextColor(context.getResources().getColor(wrapper.isTemporaryDev() ? R.color.P0 : R.color.M0));

            // The service icon needs isSupportServiceSdk and the device-list service icon not
            // hidden by the current configuration.
            int serviceVis = wrapper.isSupportServiceSdk()
                    && !JAODMManager.mJAODMManager.getJaMe().isHideOnlineServiceDeviceList() ? View.VISIBLE : View.GONE;
            if (mServiceIv.getVisibility() != serviceVis) {
                mServiceIv.setVisibility(serviceVis);
            }

            int apVis = wrapper.getAp().isSelected() ? View.VISIBLE : View.GONE;
            if (mApIv.getVisibility() != apVis) {
                mApIv.setVisibility(apVis);
            }

            // The cloud-video text shows only in the isLieJuStyle mode for non-shared cloud
            // devices. Its text colour and the 1 px stroke of its GradientDrawable background
            // switch on whether the cloud status is 0 or more.
            if (mCloudVideoTv != null) {
                if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() && !wrapper.isFromShare() && wrapper.getCloud().isSupport()) {
                    mCloudVideoTv.setVisibility(View.VISIBLE);
                    mCloudVideoTv.setText(ResourceIds.oj);
                    mCloudVideoTv.setTextColor(context.getResources().getColor(
                            wrapper.getCloud().getCloudStatus() >= 0 ? R.color.q : R.color.p));
                    GradientDrawable boader = (GradientDrawable) mCloudVideoTv.getBackground();
                    boader.setStroke(1, context.getResources().getColor(
                            wrapper.getCloud().getCloudStatus() >= 0 ? R.color.s : R.color.r));
                } else {
                    mCloudVideoTv.setVisibility(View.GONE);
                }
            }

            // The isLieJuStyle mode swaps the menu icon for the more text.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                mMoreTv.setText(ResourceIds.Zr);
                mMenuIv.setVisibility(View.GONE);
                mMoreTv.setVisibility(View.VISIBLE);
            } else {
                mMenuIv.setVisibility(View.VISIBLE);
                mMoreTv.setVisibility(View.GONE);
            }

            // The IoT info card shows a trial message (iotState 1) first, otherwise the
            // promotional text (iotState 2), otherwise it is hidden with iotState 0.
            boolean isShowIOTUseCard = false;
            String languageCode = Locale.getDefault().getLanguage();
            // A language code containing "zh" shows an image title instead of the GJ text title.
            boolean isCN = languageCode.contains("zh");
            DeviceInfoProvider lte = wrapper.getLTE();
            if (!wrapper.isGroup() && lte.isSupport() && !lte.isOnTrialDisabled() && JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
                IOTOnTrialTipsTool.OnTrialCacheBean onTrialCacheBean = DeviceTrialSync.buildTrialBean(wrapper);

                long stopTime = onTrialCacheBean.getStopTime();
                long startTime = onTrialCacheBean.getStartTime();
                // IoT card counters are used when their total is positive, package counters
                // otherwise.
                int iotUseCount = onTrialCacheBean.getIotCardTotalTimes() > 0 ?
                        onTrialCacheBean.getIotCardCanUseCnt() : onTrialCacheBean.getPackageCanUseCnt();
                long iotEndTime = onTrialCacheBean.getIotCardTotalTimes() > 0 ?
                        onTrialCacheBean.getIotCardEndTimes() : onTrialCacheBean.getPackageEndTimes();
                int iotTotalCount = onTrialCacheBean.getIotCardTotalTimes() > 0 ?
                        onTrialCacheBean.getIotCardTotalTimes() : onTrialCacheBean.getPackageTotalTimes();
                if (isCN) {
                    mIot4GUseInfoTitleTv.setText("");
                    mIot4GUseInfoTitleIv.setVisibility(View.VISIBLE);
                    mIot4GUseInfoTitleIv.setImageResource(R.mipmap.d1);
                } else {
                    mIot4GUseInfoTitleTv.setTextColor(context.getResources().getColor(R.color.f0));
                    mIot4GUseInfoTitleTv.setText(ResourceIds.GJ);
                    mIot4GUseInfoTitleIv.setVisibility(View.GONE);
                }
                mIot4GUseInfoActionIv.setImageResource(R.mipmap.a1);
                // Right-to-left locales rotate the action arrow by 180 degrees and use the c1
                // background instead of b1.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    mIot4GUseInfoActionIv.setRotation(180f);
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.c1);
                } else {
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.b1);
                }
                mIot4GUseInfoActionTv.setVisibility(View.VISIBLE);
                mIot4GUseInfoContentTv.setTextColor(context.getResources().getColor(R.color.f0));
                mIot4GUseInfoDeView.setBackgroundColor(context.getResources().getColor(R.color.f0));

                // With counts: remaining uses show as HJ with the count; with no uses left, an end
                // time whose day difference is within 7 either way shows KJ. Example: total 5 and
                // can-use 2 shows HJ with "2". If neither matches, the card stays hidden.
                if (iotTotalCount > 0) {
                    if (iotUseCount > 0) {
                        mIot4GUseInfoContentTv.setText(context.getString(ResourceIds.HJ, "" + iotUseCount));
                        mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                        isShowIOTUseCard = true;
                        iotState = 1;
                    } else if (iotEndTime > 0) {
                        if (Math.abs(DateUtils.getDayDiff(iotEndTime  * 1000L)) <= 7) {
                            mIot4GUseInfoContentTv.setText(ResourceIds.KJ);
                            mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                            isShowIOTUseCard = true;
                            iotState = 1;
                        }
                    }
                } else {
                    // Without counts, a start and stop in seconds form a trial window: past the
                    // stop time and within 7 days of it shows PJ.
                    if (stopTime > 0 && startTime > 0) {
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (currentTime > stopTime) {
                            if (Math.abs(DateUtils.getDayDiff(stopTime * 1000L)) <= 7) {
                                mIot4GUseInfoContentTv.setText(ResourceIds.PJ);
                                mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                                isShowIOTUseCard = true;
                                iotState = 1;
                            }
                        } else {
                            // Inside the window, after the start, 1 to 3 remaining days show NJ
                            // with the day count.
                            if (startTime < currentTime) {
                                int remindDay = Math.abs(DateUtils.getDayDiff(stopTime * 1000));
                                if (remindDay > 0 && remindDay <= 3) {
                                    mIot4GUseInfoContentTv.setText(context.getString(ResourceIds.NJ, "" + remindDay));
                                    mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                                    isShowIOTUseCard = true;
                                    iotState = 1;
                                }
                            }
                        }
                    }
                }
            }
            //运营文案
            if (!isShowIOTUseCard && shouldShowCloudPromo(wrapper)) {

                if (isCN) {
                    mIot4GUseInfoTitleTv.setText("");
                    mIot4GUseInfoTitleIv.setVisibility(View.VISIBLE);
                    mIot4GUseInfoTitleIv.setImageResource(R.mipmap.Y);
                } else {
                    mIot4GUseInfoTitleTv.setTextColor(context.getResources().getColor(R.color.U0));
                    mIot4GUseInfoTitleTv.setText(ResourceIds.Qo);
                    mIot4GUseInfoTitleIv.setVisibility(View.GONE);
                }
                mIot4GUseInfoActionIv.setImageResource(R.mipmap.V);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    mIot4GUseInfoActionIv.setRotation(180f);
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.X);
                } else {
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.W);
                }
                mIot4GUseInfoActionTv.setVisibility(View.GONE);
                mIot4GUseInfoContentTv.setTextColor(context.getResources().getColor(R.color.U0));
                mIot4GUseInfoDeView.setBackgroundColor(context.getResources().getColor(R.color.U0));
                // The text index is launchCount mod 5, so the promotional copy rotates per app
                // launch. Example: launchCount 7 gives index 2, the third ID in offlineTipIds.
                int offlineTipIndex = (int) (Math.max(0, launchCount % offlineTipIds.length));
                mIot4GUseInfoContentTv.setText(offlineTipIds[offlineTipIndex]);
                mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                isShowIOTUseCard = true;
                iotState = 2;
            }

            // Neither card applied: hide the area and reset iotState so clicks on it send nothing.
            if (!isShowIOTUseCard) {
                mIot4GUseInfoLayout.setVisibility(View.GONE);
                iotState = 0;
            }

        }
    }

    /**
     * Add-device row; a tap on mAddLl sends action 19.
     */
    protected class AddDevViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Ye)
        LinearLayout mAddLl;
        @BindView(R.id.lf)
        CardView mContentCv;

        public AddDevViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.Ye)
        public void clickAdd(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 19);
                }
            }
        }
    }

    /**
     * Teaching row: the title is set once in the constructor and the content is sized like the
     * device cards (width / 1.755) once laid out; a tap sends action 18.
     */
    protected class TeachViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Wo)
        TextView mTitleTv;
        @BindView(R.id.No)
        FrameLayout mContentFl;

        public TeachViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTitleTv.setText(ResourceIds.Kw);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mContentFl.getWidth() > 0) {
                        adjustHeight();
                    } else {
                        mContentFl.postDelayed(this, 15);
                    }
                }
            };
            mContentFl.post(runnable);
        }

        private void adjustHeight() {
            if (mContentFl == null || mContentFl.getWidth() <= 0) {
                return;
            }
            int height = (int) ((float) mContentFl.getWidth() / 1.755f + 0.05f);
            if (height <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mContentFl.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                mContentFl.setLayoutParams(layoutParams);
            }
        }

        @OnClick(R.id.No)
        public void clickContent(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 18);
                }
            }
        }
    }

    /**
     * nativeAd is set only when the ad reports a result, and rendered is set by refreshAd and not
     * reset here. bindAd therefore attaches an ad view only after a result arrives and before
     * refreshAd has run.
     */
    protected class NativeAdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Pi)
        ViewGroup mContainer;
        private NativeAdInfo nativeAd;
        private boolean rendered;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void bindAd(@NonNull ListItemInfo info) {
            // Nothing to do before a result has arrived or after rendering.
            if (nativeAd == null || rendered) {
                return;
            }
            View adView = nativeAd.getView();
            if (adView == null) {
                return;
            }
            // The view is already the container's first child, so nothing changes.
            if (mContainer.getChildCount() > 0 && mContainer.getChildAt(0) == adView) {
                return;
            }
            // A view can have only one parent, so the ad view is detached from any previous
            // container first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // The position is recorded so refreshAd can find the item after the holder has lost
            // its position.
            nativeAd.setItemIndex(getBindingAdapterPosition());
            View oldView = null;
            if (mContainer.getChildCount() > 0) {
                oldView = mContainer.getChildAt(0);
            }
            ViewGroup.LayoutParams layoutParams = nativeAd.getLayoutParams();
            if (layoutParams != null) {
                mContainer.addView(adView, layoutParams);
            } else {
                mContainer.addView(adView);
            }
            // The previous first child is removed only after the new view is added.
            if (oldView != null) {
                if (oldView.getParent() != null) {
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                }
            }
        }

        protected void loadAd(@NonNull RecyclerView recyclerView) {
            // Loads once per holder unless the item's force-load flag, set by forceLoadNativeAd,
            // is on; the flag is cleared here so the reload happens once.
            ListItemInfo match = getItem(getBindingAdapterPosition());
            boolean forceLoad = false;
            if (match instanceof NativeAdInfo) {
                NativeAdInfo nativeAdInfo = (NativeAdInfo) match;
                if (nativeAdInfo.isForceLoad()) {
                    nativeAdInfo.setForceLoad(false);
                    forceLoad = true;
                }
            }
            if (nativeAd != null && !forceLoad) {
                return;
            }
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition < 0 || adapterPosition >= items.size()) {
                return;
            }
            NativeAdInfo holder = ((NativeAdInfo) items.get(adapterPosition));
            if (holder == null) {
                return;
            }
            AdConfig adConfig = holder.getAd();
            if (adConfig == null) {
                return;
            }
            // The listener ties callbacks to this holder: a result stores the item's NativeAdInfo,
            // a load triggers refreshAd, a failure sends onItemJump with action 5, and show calls
            // adConfig.show.
            adConfig.setAdListener(new AdListener() {
                @Override
                public void onAdShow(boolean fromCache) {
                    adConfig.show();
                }

                @Override
                public void onAdLoaded() {
                    refreshAd();
                }

                @Override
                public void onAdFail(boolean fromCache, String s) {
                    if (listener != null) {
                        listener.onItemJump(null, getBindingAdapterPosition(), 5);
                    }
                }

                @Override
                public void onAdResult(boolean postResult, String data) {
                    nativeAd = holder;
                }
            });
            // load runs after the listener is set, so its callbacks reach this holder.
            adConfig.load();
        }

        public void refreshAd() {
            // 标记已渲染
            rendered = true;
            // Sets the container to wrap content and empties it.
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContainer.setLayoutParams(layoutParams);
            mContainer.removeAllViews();
            int bindingAdapterPosition = getBindingAdapterPosition();
            boolean refresh = false;
            // Without a position, the index recorded by bindAd is used, and that row is rebound at
            // the end.
            if (bindingAdapterPosition < 0) {
                if (nativeAd != null) {
                    bindingAdapterPosition = nativeAd.getItemIndex();
                    refresh = true;
                }
            }
            if (bindingAdapterPosition < 0) {
                return;
            }
            if (X35DeviceListAdapter.this.items.size() <= bindingAdapterPosition) {
                return;
            }
            if (!( X35DeviceListAdapter.this.items.get(bindingAdapterPosition) instanceof NativeAdInfo)) {
                return;
            }
            NativeAdInfo holder = ((NativeAdInfo) X35DeviceListAdapter.this.items.get(bindingAdapterPosition));
            if (holder == null) {
                return;
            }
            AdConfig adConfig = holder.getAd();
            if (adConfig == null) {
                return;
            }
            // Destroys the AdConfig of the native item at the resolved position; nothing is
            // destroyed when the item there is not a NativeAdInfo.
            adConfig.destroy();
            if (refresh) {
                notifyItemChanged(bindingAdapterPosition);
            }
        }
    }

    /**
     * Banner carousel: bind builds one container per image URL and loads it with Glide, and a
     * ViewPager shows them, looping by repeating the first banner at the end. A message with what
     * 0 advances one page after 5 s, and touches pause it. exposureTimes tracks the milliseconds
     * each banner was current, which is reported on click.
     */
    protected class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.f5)
        JAViewPager mViewPager;
        @BindView(R.id.O5)
        LinearLayout mLlDots;
        /**
         * Index-aligned with exposureTimes: both are cleared and filled together in bind.
         */
        private final List<View> bannerViews;
        private BannerPagerAdapter pagerAdapter;

        private final List<Long> exposureTimes;

        /**
         * Image URLs already reported as shown; each URL's shown log is uploaded once per holder.
         */
        private final List<String> reportedUrls;

        /**
         * ADInfo items this holder has bound; a new one sets pagerAdapter to null so setupPager
         * builds a fresh adapter.
         */
        private final List<ADInfo> ads;

        /**
         * Created with the no-argument constructor, so it uses the looper of the thread that
         * builds the holder; message 0 advances the pager.
         */
        private final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    scrollToNext();
                }
            }
        };

        /**
         * The pages given to the pager: the banner views plus, when there is more than one, a
         * repeat of the first.
         */
        private List<View> displayViews;

        private Timer exposureTimer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            if (adShowTimes == null) {
                adShowTimes = new ConcurrentHashMap<>();
            }
            bannerViews = new ArrayList<>();
            exposureTimes = new ArrayList<>();
            reportedUrls = new ArrayList<>();
            ads = new ArrayList<>();

        }

        /**
         * While the holder is attached, this ticks every 20 ms and adds 20 ms of exposure to
         * whichever banner is current. Ticks are skipped while the holder is recyclable.
         */
        private void startExposureTimer() {
            // A second start while running is ignored, so repeated attaches do not stack timers.
            if (exposureTimer != null) {
                return;
            }
            exposureTimer = new Timer();
            exposureTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The banner lists belong to the main thread, which rebinds them.
                    handler.post(() -> {
                        if (isRecyclable()) {
                            return;
                        }
                        if (pagerAdapter != null) {
                            View currentBanner = pagerAdapter.getCurrentView();
                            for (int i = 0; i < bannerViews.size(); i++) {
                                if (currentBanner == bannerViews.get(i)) {
                                    // Exposure goes to the index whose view is the current page;
                                    // the loop page is the first banner's view, so time spent on
                                    // it counts for index 0.
                                    long time = (exposureTimes.get(i) + 20);
                                    exposureTimes.set(i, time);
                                }
                            }
                        }
                    });
                }
            }, 0, 20);
        }

        /**
         * The timer is cancelled and set to null so the next attach starts a new one.
         */
        private void stopExposureTimer() {
            if (exposureTimer != null) {
                exposureTimer.cancel();
                exposureTimer = null;
            }
        }

        /**
         * Advances one page and reschedules itself 5 s later, removing pending messages first so
         * only one is queued.
         */
        private void scrollToNext() {
            int index = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(index + 1);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }

        /**
         * A held pager adapter is refreshed in place; after a new ADInfo sets it to null, a new
         * one is built.
         */
        private void refreshPager() {
            if (pagerAdapter != null) {
                resetPager();
            } else {
                setupPager();
            }
        }

        /**
         * There is one dot fewer than there are pages, so index mod dot count maps the loop page
         * back to dot 0. Example: 3 banners give 4 pages and 3 dots, and page 3 lights dot 0.
         */
        private void updateDots(int index) {
            int i = index % mLlDots.getChildCount();
            for (int j = 0; j < mLlDots.getChildCount(); j++) {
                mLlDots.getChildAt(j).setSelected(j == i);
            }
        }

        /**
         * Hides the whole pager, not just one banner.
         */
        private void hideBanner(View itemView) {
            mViewPager.setVisibility(View.GONE);
        }

        /**
         * One 5 dp dot with a 5 dp left margin per banner, which is displayViews minus the loop
         * page.
         */
        private void addDots() {
            for (int i = 0; i < displayViews.size() - 1; i++) {
                int dotSize = DensityUtils.dp2px(context, 5);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                layoutParams.leftMargin = dotSize;
                View dot = new View(context);
                dot.setLayoutParams(layoutParams);
                dot.setBackgroundResource(R.drawable.r);
                mLlDots.addView(dot);
            }
        }

        /**
         * A press cancels auto-scroll and a release restarts the 5 s delay; returning false lets
         * the pager still handle the swipe.
         */
        private boolean onPagerTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeMessages(0);
                    break;
                case MotionEvent.ACTION_UP:
                    handler.sendEmptyMessageDelayed(0, 5000);
                    break;
                default:
                    break;
            }
            return false;
        }

        private void resizeBanner(ImageView coverIv, int imageHeight, int imageWidth, Bitmap bitmap) {
            int realWidth = coverIv.getWidth();
            // Keeps the bitmap's aspect ratio at the view's measured width. Example: a 750x300
            // bitmap in a 1000 px wide view gets height 400 with a 10 dp top margin.
            int newHeight = imageHeight * realWidth / imageWidth;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, 10);
            layoutParams.height = newHeight;
            layoutParams.width = realWidth;
            // 按图片比例调整广告的宽、高
            coverIv.setLayoutParams(layoutParams);
            coverIv.setImageBitmap(bitmap);
        }

        /**
         * Attaches the current page's accumulated exposure to the data bean, resets it to 0 and
         * sends action 1 with the bean. On the loop page the current index equals
         * exposureTimes.size(), which the bounds check skips.
         */
        private void onBannerClick(ADInfo.DataBean dataBean, View coverIv) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (listener != null) {
                ADInfo item = (ADInfo) items.get(position);
                int exposeIndex = mViewPager.getCurrentItem();
                if(exposeIndex < exposureTimes.size()) {
                    dataBean.setExDur(exposureTimes.get(exposeIndex));
                    exposureTimes.set(exposeIndex, 0L);
                }
                listener.onItemClick(coverIv, item, position, 1, dataBean);
            }
        }

        /**
         * Detaches the item view, reports action 22 while the item is still in the list, then
         * removes it from items with a matching notifyItemRemoved.
         */
        private void onBannerClose(View itemView, ADInfo.DataBean dataBean, View closeIv) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            if (listener != null) {
                ADInfo item = (ADInfo) items.get(position);
                listener.onItemClick(closeIv, item, position, 22, dataBean);
            }
            items.remove(position);
            notifyItemRemoved(position);
        }

        private void loadBanner(ADInfo.DataBean dataBean, View itemView) {
            ImageView covertIv = itemView.findViewById(R.id.Je);
            ImageView closeIv = itemView.findViewById(R.id.Mi);

            int radius = DensityUtils.dp2px(context, 5);
            // Images get 5 dp rounded corners, their original size and full disk caching. A
            // failure hides the pager and uploads a failure log; a success shows the banner and
            // uploads a shown log once per image URL.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(dataBean.getADImageUrl());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius));
            requestOptions = requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            final RequestOptions realOps = requestOptions;
            RequestBuilder<Bitmap> realBuilder = requestBuilder.apply(realOps);
            realBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    String msg = "empty!!!";
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    hideBanner(itemView);

                    AdLogCollector adLogCollector = new AdLogCollector(1);
                    adLogCollector.setMediaUrl(dataBean.getADImageUrl());
                    adLogCollector.setUrl(dataBean.getADSkipUrl());
                    adLogCollector.markFailed(false, msg);
                    adLogCollector.upload();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    showBanner(resource, itemView, covertIv, closeIv, dataBean);

                    if (!reportedUrls.contains(dataBean.getADImageUrl())) {
                        reportedUrls.add(dataBean.getADImageUrl());
                        AdLogCollector adLogCollector = new AdLogCollector(1);
                        adLogCollector.setAdId(System.currentTimeMillis() + "");
                        adLogCollector.setMediaUrl(dataBean.getADImageUrl());
                        adLogCollector.setUrl(dataBean.getADSkipUrl());
                        adLogCollector.markShown(false);
                        adLogCollector.setExDuration(0);
                        adLogCollector.upload();
                    }
                    return false;
                }
            });
            realBuilder.into(covertIv);
        }

        private void setupPager() {
            displayViews = new ArrayList<>();
            displayViews.addAll(bannerViews);
            mLlDots.removeAllViews();
            // With more than one banner, the first view is appended again as a loop page and the
            // dots are built; a single banner gets no dots and no loop page.
            if (displayViews.size() > 1) {
                displayViews.add(bannerViews.get(0));
                addDots();
                updateDots(0);
            }
            pagerAdapter = new BannerPagerAdapter(displayViews);
            // The offscreen limit equals the page count, so every page stays instantiated.
            mViewPager.setOffscreenPageLimit(displayViews.size());
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
            mViewPager.setOnTouchListener((v, event) -> onPagerTouch(v, event));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // When a scroll reaches the loop page, the pager jumps without animation back
                    // to page 0, which shows the same view, so the wrap looks continuous.
                    if (position == displayViews.size() - 1) {
                        // 循环回到第一页
                        mViewPager.setCurrentItem(0, false);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (displayViews.size() > 1) {
                        updateDots(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * Rebuilds displayViews in place; the pager adapter was created with this same list, so
         * notifyDataSetChanged sees the new contents.
         */
        private void resetPager() {
            displayViews.clear();
            displayViews.addAll(bannerViews);
            mLlDots.removeAllViews();
            if (displayViews.size() > 1) {
                displayViews.add(bannerViews.get(0));
                addDots();
                updateDots(0);
            }
            pagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }

        private void showBanner(Bitmap bitmap, View itemView, ImageView coverIv, ImageView closeIv, ADInfo.DataBean dataBean) {
            if (bitmap == null) {
                hideBanner(itemView);
                return;
            }

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // The resize is posted so coverIv has been measured and has its width.
            coverIv.post(new Runnable() {
                @Override
                public void run() {
                    resizeBanner(coverIv, bitmapHeight, bitmapWidth, bitmap);
                }
            });

            coverIv.setOnClickListener(v -> onBannerClick(dataBean, v));
            // The close button is shown and wired only when the style's show option is enabled.
            if (JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow()) {
                closeIv.setVisibility(View.VISIBLE);
                closeIv.setOnClickListener(v -> onBannerClose(itemView, dataBean, v));
            }
        }

        protected void bind(@NonNull final ListItemInfo info) {
            int position = getAdapterPosition();
            // Records a show time for this position only on its first bind.
            if (adShowTimes.get(position) == null) {
                adShowTimes.put(position, System.currentTimeMillis() + "");
            }
            mViewPager.setVisibility(View.VISIBLE);
            ADInfo item = (ADInfo) info;
            // A new ADInfo forces setupPager to build a fresh adapter, with new touch and page
            // listeners.
            if (!ads.contains(item)) {
                ads.add(item);
                pagerAdapter = null;
            }
            // Banners are rebuilt on every bind, and each new one starts with 0 ms of exposure.
            bannerViews.clear();
            exposureTimes.clear();
            if (item.getData() != null && item.getData().size() > 0) {
                for (int i = 0; i < item.getData().size(); i++) {
                    if (TextUtils.isEmpty(item.getData().get(i).getADImageUrl())) {
                        // Entries with an empty image URL are removed from the item's own data
                        // list, and the index steps back so the next entry is not skipped.
                        item.getData().remove(i);
                        i --;
                        continue;
                    }
                    View container = LayoutInflater.from(context).inflate(R.layout.c, null);
                    bannerViews.add(container);
                    exposureTimes.add(0L);
                    loadBanner(item.getData().get(i), container);
                }
            }
            item.isNativeBanner();
            // With no banner left the pager is hidden; otherwise it is refreshed or created.
            if (bannerViews.size() == 0) {
                mViewPager.setVisibility(View.GONE);
            } else {
                refreshPager();
            }
        }

        /**
         * Serves the shared page list; setPrimaryItem records the current page's view for the
         * exposure timer.
         */
        private class BannerPagerAdapter extends PagerAdapter {

            private final List<View> views;
            private View currentView;

            public BannerPagerAdapter(List<View> views) {
                this.views = views;
            }

            public View getCurrentView() {
                return currentView;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The last page shares the first banner's view, so a view that already has a
                // parent is detached before it is added.
                View view = views.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes by position from the list rather than the passed object, and does
                // nothing when the list is empty.
                if (views != null && !views.isEmpty()) {
                    container.removeView(views.get(position));
                }
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // PagerAdapter's default here is POSITION_UNCHANGED, so notifyDataSetChanged keeps
                // existing pages in place.
                return super.getItemPosition(object);
            }

            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Runs each time the pager settles on a page, and records that page's view as
                // current.
                currentView = ((View) object);
                super.setPrimaryItem(container, position, object);
            }
        }
    }

    /**
     * Card for Tuya items with a wider ratio: height is width / 3.9, so a width of 1080 gives 276.
     * Clicks send share 5, scene 16, menu 2, message 6 and main area 1.
     */
    protected class TuyaDevViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Rd)
        FrameLayout mMajorFl;
        @BindView(R.id.ef)
        TextView mNameTv;
        @BindView(R.id.rf)
        TextView mIdTv;
        @BindView(R.id.yg)
        ScrollTextView mStateTv;
        @BindView(R.id.Pg)
        ScrollTextView mShareTv;
        @BindView(R.id.Hg)
        ScrollTextView mMessageTv;
        @BindView(R.id.qf)
        ScrollTextView mSceneTv;


        public TuyaDevViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mStateTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mSceneTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mShareTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mMessageTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mMajorFl.getWidth() > 0) {
                        adjustMajorHeight();
                    } else {
                        mMajorFl.postDelayed(this, 15);
                    }
                }
            };
            mMajorFl.post(runnable);
        }
        private void adjustMajorHeight() {
            if (mMajorFl == null || mMajorFl.getWidth() <= 0) {
                return;
            }
            int height = (int) ((float) mMajorFl.getWidth() / 3.9f + 0.05f);
            if (height <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mMajorFl.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                mMajorFl.setLayoutParams(layoutParams);
            }
        }

        protected void bind(@NonNull DeviceWrapper wrapper){
            wrapper.isTuyaDevice();
        }

        @OnClick({R.id.Pg})
        public void clickShare(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 5);
                }
            }
        }
        @OnClick(R.id.qf)
        public void clickScene(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 16);
                }
            }
        }

        @OnClick({R.id.Ng})
        public void clickMenu(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 2);
                }
            }
        }

        @OnClick(R.id.Hg)
        public void clickMessage(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 6);
                }
            }
        }

        @OnClick(R.id.Rd)
        public void clickMajor(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position, 1);
                }
            }
        }

    }

    /**
     * Placeholder card sized like device cards, with height width / 1.755 once laid out.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Rd)
        FrameLayout mMajorFl;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mMajorFl.getWidth() > 0) {
                        adjustHeight();
                    } else {
                        mMajorFl.postDelayed(this, 15);
                    }
                }
            };
            mMajorFl.post(runnable);
        }

        private void adjustHeight() {
            if (mMajorFl == null || mMajorFl.getWidth() <= 0) {
                return;
            }
            int height = (int) ((float) mMajorFl.getWidth() / 1.755f + 0.05f);
            if (height <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mMajorFl.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                mMajorFl.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * With removeThumbnails the item view itself must be an ImageView, and its image and
     * background are cleared; both creation sites pass false.
     */
    protected class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView, boolean removeThumbnails) {
            super(itemView);
            if (removeThumbnails) {
                ImageView view = (ImageView) itemView;
                view.setImageBitmap(null);
                view.setBackground(null);
            }
        }
    }

    /**
     * Search row; the text field's focus drives focusAllowed and each text change is reported with
     * action 20.
     */
    protected class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Me)
        ImageView mClearIv;
        @BindView(R.id.i3)
        TextView mCancelTv;
        @BindView(R.id.ab)
        EditText mContentEdt;
        @BindView(R.id.pe)
        LinearLayout mSearchRootLl;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (!thumbnailEnabled) {
                return;
            }
            // With thumbnailEnabled, the new top padding is the start padding minus 8 dp, or the
            // start padding itself when that result is 0 or less; the bottom takes the end
            // padding. Example at density 3: a start padding of 48 px gives a top padding of 24
            // px.
            int paddingStart = mSearchRootLl.getPaddingStart();
            paddingStart -= DensityUtils.dp2px(itemView.getContext(), 8);
            if (paddingStart <= 0) {
                paddingStart = mSearchRootLl.getPaddingStart();
            }
            mSearchRootLl.setPadding(mSearchRootLl.getPaddingStart(), paddingStart, mSearchRootLl.getPaddingEnd(), mSearchRootLl.getPaddingEnd());
            mSearchRootLl.setBackgroundColor(mSearchRootLl.getResources().getColor(R.color.B));
            View bg = mSearchRootLl.getChildAt(0);
            if (bg != null) {
                bg.setBackgroundResource(R.drawable.Y);
            }
        }

        private void hideKeyboard(@NonNull View view) {
            try {
                // Without a window token there is nothing to hide from; any exception is printed
                // and ignored.
                if (context == null || view.getWindowToken() == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clearing focus calls inputFocusChange with false, which hides the keyboard and restores
         * focusAllowed.
         */
        @OnClick(R.id.i3)
        public void clickCancel(View v) {
            mContentEdt.clearFocus();
            mContentEdt.setText("");
            v.setVisibility(View.GONE);
        }

        /**
         * Refocusing keeps the cancel text visible after clearing.
         */
        @OnClick(R.id.Me)
        public void clickClear(View v) {
            mContentEdt.setText("");
            mContentEdt.requestFocus();
        }

        @OnFocusChange(R.id.ab)
        public void inputFocusChange(View v, boolean focus) {
            // Clearing focusAllowed makes isFocusAllowed return false to every ScrollTextView
            // registered with this adapter while the field has focus.
            focusAllowed = !focus;
            if (!focus) {
                hideKeyboard(v);
                if (mContentEdt.getText().length() == 0) {
                    mCancelTv.setVisibility(View.GONE);
                }
            } else {
                mCancelTv.setVisibility(View.VISIBLE);
            }
        }

        @OnTextChanged(R.id.ab)
        public void inputTextChange(CharSequence s) {
            if (s.length() > 0) {
                mClearIv.setVisibility(View.VISIBLE);
            } else {
                mClearIv.setVisibility(View.GONE);
            }
            // Each change is sent with action 20 and the current text, including the empty text
            // set by cancel and clear.
            int position = getAdapterPosition();
            if (position >= 0) {
                if (null != listener) {
                    listener.onItemText(items.get(position), position, 20, s);
                }
            }
        }
    }
}
