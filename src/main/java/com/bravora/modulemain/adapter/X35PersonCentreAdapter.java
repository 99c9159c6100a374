/*
 * Shows the personal-centre screen as a RecyclerView with three row kinds, chosen by each
 * PersonItem's type: 0 is the account header, 2 is a row with a progress bar, and any other type
 * is a plain settings row. The caller fills the list with setItems and later patches single rows
 * with the update methods, which change the stored PersonItem in place and notify with a payload
 * so only the light part of binding runs again. Each row reports taps through the one
 * OnItemClickListener set by setListener. The attached header holder is remembered so the host can
 * pause and resume its scrolling text and rolling image.
 */
package com.bravora.modulemain.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.AutoVerticalTextSwitcher;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RollImageView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 个人中心列表Adapter
 */
public class X35PersonCentreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list in display order, and the adapter's own copy: setItems copies into it, while
     * getItems returns this live list, so changes made through it are only drawn after a notify
     * call.
     */
    private final List<PersonItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Header holder while it is attached to the window, otherwise null; pauseAnimations and
     * resumeAnimations do nothing while it is null.
     */
    private PersonInfoViewHolder infoViewHolder;
    /**
     * true: 加载的是大图样式
     */
    private final boolean largeStyle;
    public X35PersonCentreAdapter(boolean largeStyle) {
        super();
        this.largeStyle = largeStyle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<PersonItem> getItems() {
        return items;
    }

    /**
     * The PersonItem type is used directly as the view type, so onCreateViewHolder's checks for 0
     * and 2 must match the types given to items.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Stops the header's text auto-scroll and image roll, for example while the screen is hidden;
     * resumeAnimations starts them again.
     */
    public void pauseAnimations() {
        if (infoViewHolder != null) {
            infoViewHolder.mAdAvts.stopAutoScroll();
            infoViewHolder.mEarthRiv.stopRoll();
        }
    }

    public void resumeAnimations() {
        if (infoViewHolder != null) {
            infoViewHolder.mAdAvts.startAutoScroll();
            infoViewHolder.mEarthRiv.startRoll();
        }
    }

    /**
     * 更新Item
     * @param payloads Item属性集合
     */
    public void updateInfoItem(@NonNull List<PersonItem> payloads) {
        // Finds the first item of type 0 (the header) and stores the given list as its extra. The
        // header reads the keys in that list: key 2 shows the cloud card, key 1 shows a QR code,
        // and key 0 is the target of the info tap. With no header row, nothing is notified.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            PersonItem item = items.get(i);
            if (item.getType() == 0) {
                index = i;
                item.setExtra(payloads);
                break;
            }
        }
        if (index >= 0) {
            notifyItemChanged(index, "INFO_ITEM");
        }
    }

    /**
     * Copies every shown field from the given item into each stored item with the same key. Unlike
     * the other update methods it does not stop at the first match, so the index that gets
     * notified is the last matching one.
     */
    public void updateSettingItem(@NonNull PersonItem item) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            PersonItem item2 = items.get(i);
            if (item2.mKey == item.mKey) {
                index = i;
                item2.setPicResId(item.getPicResId());
                item2.setDescription(item.getDescription());
                item2.setUnread(item.isUnread());
                item2.setTitleResId(item.getTitleResId());
                item2.setItemType(item.getItemType());
                item2.setExtra(item.getExtra());
            }
        }
        if (index >= 0) {
            notifyItemChanged(index, "SETTING_ITEM");
        }
    }

    /**
     * Searches from the end for the type-2 item with key 10. A non-null versionItem is wrapped in
     * a one-element list, because the progress holder reads element 0 of the extra as its status
     * item. Null clears the extra, and the row then shows its idle state.
     */
    public void updateVersionItem(@Nullable PersonItem versionItem) {
        int index = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            PersonItem item = items.get(i);
            if (item.getType() == 2 && item.getKey() == 10) {
                index = i;
                if (versionItem == null) {
                    item.setExtra(null);
                } else {
                    List<PersonItem> extraList = new ArrayList<>();
                    extraList.add(versionItem);
                    item.setExtra(extraList);
                }
                break;
            }
        }
        if (index >= 0) {
            notifyItemChanged(index, "VERSION_ITEM");
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null is treated as an empty list. The full notify rebinds every row with fromPayload false,
     * which also picks a new random header background.
     */
    public void setItems(List<PersonItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Any non-empty payload, whatever its value, rebinds with fromPayload true, so the header
     * skips its background, login time, name and info text. An empty payload list goes through the
     * base class, which calls the two-argument onBindViewHolder below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            PersonItem item = items.get(position);
            if (holder instanceof PersonInfoViewHolder) {
                ((PersonInfoViewHolder)holder).bind(item, true);
            } else if (holder instanceof PersonProgressViewHolder) {
                ((PersonProgressViewHolder)holder).bind(item, true);
            } else {
                ((PersonSettingViewHolder)holder).bind(item, true);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * View type 0 inflates the header (the large layout when largeStyle is set), type 2 inflates
     * the progress row, and every other type inflates the settings row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PersonInfoViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(largeStyle ? R.layout.x35_item_person_info_large : R.layout.x35_item_person_info, parent, false));
        } else if (viewType == 2) {
            return new PersonProgressViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.x35_item_person_progress, parent, false));
        } else {
            return new PersonSettingViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.x35_item_person_setting, parent, false));
        }
    }

    /**
     * Tracks the header holder only while it is on screen, so the animation controls never reach a
     * detached view.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof PersonInfoViewHolder) {
            infoViewHolder = (PersonInfoViewHolder) holder;
        }
    }

    /**
     * Cleared before the base call so that pauseAnimations and resumeAnimations stop reaching this
     * holder once it leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof PersonInfoViewHolder) {
            infoViewHolder = null;
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Full bind used when no payload is given; fromPayload false lets the header refresh
     * everything.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PersonItem item = items.get(position);
        if (holder instanceof PersonInfoViewHolder) {
            ((PersonInfoViewHolder)holder).bind(item, false);
        } else if (holder instanceof PersonProgressViewHolder) {
            ((PersonProgressViewHolder)holder).bind(item, false);
        } else {
            ((PersonSettingViewHolder)holder).bind(item, false);
        }
    }

    /**
     * Gets the row's key together with the item that was tapped. For header taps and progress-row
     * taps this is an entry from the extra list rather than the row item.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull int key, @NonNull PersonItem item);
    }

    /**
     * Account header. It shows the login time, greeting, optional email and QR code, and an
     * optional cloud card with scrolling tips. Its extra is a list of PersonItems whose keys
     * decide what is shown and what each tap reports.
     */
    protected class PersonInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Tip texts for the scrolling switcher, built once in the constructor.
         */
        private final String[] titles;
        /**
         * Backgrounds for the top area; in the small style, every full bind picks one of these six
         * at random.
         */
        private final int[] iconResIds = {
                R.mipmap.x35_top_bg_1,
                R.mipmap.x35_top_bg_2,
                R.mipmap.x35_top_bg_3,
                R.mipmap.x35_top_bg_4,
                R.mipmap.x35_top_bg_5,
                R.mipmap.x35_top_bg_6,
        };
        private PersonItem item;
        @BindView(R.id.zz)
        TextView mTimeTv;
        @BindView(R.id.ezu)
        TextView mNameTv;
        @BindView(R.id.esq)
        TextView mInfoTv;
        @BindView(R.id.he)
        AutoVerticalTextSwitcher mAdAvts;
        @BindView(R.id.yr)
        RollImageView mEarthRiv;
        @BindView(R.id.ed1)
        TextView mCloudStoreTv;
        @BindView(R.id.dot)
        CardView mCloudContentCv;
        @BindView(R.id.dap)
        TextView mCloudDescTv;
        @BindView(R.id.dwq)
        TextView mCloudTitleTv;
        @BindView(R.id.cfk)
        ImageView mQrcode2Iv;
        @BindView(R.id.cfl)
        ImageView mQrcodeIv;
        @BindView(R.id.ef7)
        LinearLayout mMailLl;
        @BindView(R.id.eap)
        LinearLayout mTopAreaLl;
        @BindView(R.id.eme)
        TextView mEmailTv;

        /**
         * Binds the views first, so the ODM, RTL and style setup below can reach them.
         */
        public PersonInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            List<String> titleList = new ArrayList<>();
            // On a MIUI ROM the first tip is left out, so the switcher cycles four texts instead
            // of five.
            if (RomUtil.getRom() != RomUtil.ROM.MIUI) {
                titleList.add(itemView.getResources().getString(ResourceIds.cloud_ad_tip_1));
            }
            titleList.add(itemView.getResources().getString(ResourceIds.cloud_ad_tip_2));
            titleList.add(itemView.getResources().getString(ResourceIds.cloud_ad_tip_3));
            titleList.add(itemView.getResources().getString(ResourceIds.cloud_ad_tip_4));
            titleList.add(itemView.getResources().getString(ResourceIds.cloud_ad_tip_5));
            titles = titleList.toArray(new String[0]);
            if (JAODMManager.mJAODMManager.getJaIndex().isX35ListODMStyle()) {
                // 如果是X35 ODM，则特殊处理
                mEarthRiv.setBackgroundColor(mEarthRiv.getContext().getResources().getColor(R.color.x35_odm_earth_bg));
                mTimeTv.setBackgroundResource(R.drawable.x35_odm_time_bg);
            }
            // A value of 1 is the right-to-left layout direction. The icon goes to the relative
            // start in RTL and to the relative end in LTR, so in both cases it sits on the
            // physical right of the text.
            if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                mInfoTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.x35_ic_info, 0, 0, 0);
                mCloudStoreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.x35_ic_cloud_store, 0, 0, 0);
            } else {
                mInfoTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.x35_ic_info, 0);
                mCloudStoreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.x35_ic_cloud_store, 0);
            }
            if (largeStyle) {
                if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                    mInfoTv.setBackgroundResource(R.drawable.x35_info_bg_rtl);
                } else {
                    mInfoTv.setBackgroundResource(R.drawable.x35_info_bg);
                }
                // Posted so that it runs after the first layout pass, when the widths read inside
                // layoutCloudAndEarth are no longer zero.
                mTopAreaLl.post(this::layoutCloudAndEarth);
            } else {
                // In RTL the small style shrinks the weight of the info block to 0.05 so that it
                // takes less of the row.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    View infoLayoutV = itemView.findViewById(R.id.x35_info_layout);
                    if (infoLayoutV != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoLayoutV.getLayoutParams();
                        if (lp != null) {
                            lp.weight = 0.05f;
                            infoLayoutV.setLayoutParams(lp);
                        }
                    }
                }
                // Posted for the same reason: layoutTopArea needs the measured width of the top
                // area.
                mTopAreaLl.post(this::layoutTopArea);
            }
        }

        /**
         * Sizes the top area from the width of the rolling image at a 1.88:1 ratio. Then it places
         * the cloud card so that it overlaps the bottom of the top area by 36.48dp.
         */
        private void layoutCloudAndEarth() {
            // Adding 0.05 before the int cast truncates, for example 1000 px / 1.88 = 531.91 +
            // 0.05 gives 531.
            int height = (int) ((mEarthRiv.getWidth() / 1.88f) + 0.05f);
            mTopAreaLl.setMinimumHeight(height);
            mTopAreaLl.setMinimumWidth(mTopAreaLl.getWidth());
            // The image is at least as tall as the ratio height, and takes the area's current
            // height when that is larger, so it fills the area.
            mEarthRiv.getLayoutParams().height = Math.max(height, mTopAreaLl.getHeight());

            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) mCloudContentCv.getLayoutParams();
            int offset = DensityUtils.dp2px(mTopAreaLl.getContext(), 36.48f);
            marginLp.topMargin = mTopAreaLl.getHeight() - offset;
        }

        /**
         * Small-style version: the ratio uses the top area's own width, for example 1080 / 1.88 =
         * 574.47, so the minimum height becomes 574 px.
         */
        private void layoutTopArea() {
            int topAreaWidth = mTopAreaLl.getWidth();
            int height = (int) ((topAreaWidth / 1.88f) + 0.05f);
            mTopAreaLl.setMinimumHeight(height);
            mTopAreaLl.setMinimumWidth(topAreaWidth);
            mEarthRiv.getLayoutParams().height = Math.max(height, mTopAreaLl.getHeight());
        }

        /**
         * fromPayload true means a partial refresh. The cloud card, email and QR code are always
         * recomputed from the extra list and the stored login data. The random background, login
         * time, greeting and info text are only set on a full bind.
         */
        public void bind(@NonNull PersonItem item, boolean fromPayload) {
            this.item = item;
            mCloudTitleTv.setText(ResourceIds.cloud_title);
            mCloudDescTv.setText(ResourceIds.cloud_desc);
            mCloudStoreTv.setText(ResourceIds.cloud_store);
            boolean showCloudStore = false;
            boolean hasQrcode = false;
            // The extra is expected to be a List of PersonItem; any other type throws inside the
            // try, is printed, and leaves both flags false.
            if (item.getExtra() != null) {
                try {
                    Iterator it = ((List<PersonItem>) item.getExtra()).iterator();
                    while (it.hasNext()){
                        PersonItem item1 = (PersonItem) it.next();
                        if (item1.getKey() == 2) {
                            showCloudStore = true;
                        } else if (item1.getKey() == 1) {
                            hasQrcode = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With the cloud card shown, auto-scroll only starts when it is not already running,
            // so repeated binds do not restart it. When the card is hidden, the scroll is stopped
            // and the tips are cleared.
            if (showCloudStore) {
                mCloudContentCv.setVisibility(View.VISIBLE);
                mAdAvts.setTextSource(titles);
                if (!mAdAvts.isAutoScrolling()) {
                    mAdAvts.startAutoScroll();
                }
            } else {
                mAdAvts.stopAutoScroll();
                mAdAvts.setTextSource(null);
                mCloudContentCv.setVisibility(View.GONE);
            }
            // Login type 1 shows the WeChat nickname instead of the stored user name.
            String nickName = PreferenceStore.getInstance().getUserName();
            if (PreferenceStore.getInstance().getLoginType() == 1) {
                nickName = PreferenceStore.getInstance().getWechatNickName();
            }
            if (!fromPayload) {
                if (!largeStyle) {
                    // The background changes on every full bind, so it can differ after setItems
                    // or when the row scrolls back into view.
                    int randomIndex = new Random().nextInt(iconResIds.length);
                    mTopAreaLl.setBackgroundResource(iconResIds[randomIndex]);
                }
                long timeStamp = PreferenceStore.getInstance().getLoginLastTime();
                String fullTips;
                // A stored time of zero or less means no last login was recorded.
                if (timeStamp <= 0) {
                    fullTips = mTimeTv.getResources().getString(ResourceIds.login_time_unknown);
                } else {
                    // Elapsed milliseconds are shown in the largest whole unit, using 30-day
                    // months and 360-day years. For example, 90 minutes is 5,400,000 ms, which is
                    // below a day but at least 3,600,000, so it shows "1" with the hour unit.
                    long time = System.currentTimeMillis() - timeStamp;
                    if (time >= (12 * 30 * 24 * 3600000L)) {
                        fullTips = time / (12 * 30 * 24 * 3600000L) + " " + mTimeTv.getResources().getString(ResourceIds.unit_year);
                    } else if (time >= (30 * 24 * 3600000L)) {
                        fullTips = time / (30 * 24 * 3600000L) + " " + mTimeTv.getResources().getString(ResourceIds.unit_month);
                    } else if (time >= (24 * 3600000L)) {
                        fullTips = time / (24 * 3600000L) + " " + mTimeTv.getResources().getString(ResourceIds.unit_day);
                    } else if (time >= 3600000L) {
                        fullTips = time / 3600000L + " " + mTimeTv.getResources().getString(ResourceIds.unit_hour);
                    } else if (time >= 60000L) {
                        fullTips = time / 60000L + " " + mTimeTv.getResources().getString(ResourceIds.unit_minute);
                    } else if (time >= 0) {
                        // Less than one minute still reads as one minute.
                        fullTips = "1 " + mTimeTv.getResources().getString(ResourceIds.unit_minute);
                    } else {
                        // A negative difference, meaning the stored time lies ahead of the device
                        // clock, is shown as unknown.
                        fullTips = mTimeTv.getResources().getString(ResourceIds.login_time_unknown);
                    }
                }
                mTimeTv.setText(mTimeTv.getResources().getString(ResourceIds.last_login_time) + ": " + fullTips);
                // With an empty nickname a single space is set rather than an empty string.
                mNameTv.setText(!TextUtils.isEmpty(nickName) ? mNameTv.getResources().getString(ResourceIds.greeting) + ", " + nickName : " ");
                mInfoTv.setText(ResourceIds.personal_info);
            }
            // The email row is used only for login type 0, and is skipped when the name shown is
            // itself an email address, so the same address is not shown twice.
            String email = null;
            if (PreferenceStore.getInstance().getLoginType() == 0) {
                email = PreferenceStore.getInstance().getBindMail();
                if (StringUtil.isEmail(nickName)) {
                    email = "";
                }
            }
            // The header has two QR image views: one beside the email when the email is shown, and
            // the other when it is not.
            if (!TextUtils.isEmpty(email)) {
                mEmailTv.setText(email);
                mMailLl.setVisibility(View.VISIBLE);
                if (hasQrcode) {
                    mQrcodeIv.setVisibility(View.VISIBLE);
                    mQrcode2Iv.setVisibility(View.GONE);
                }
            } else {
                // The large style keeps the mail row's space with INVISIBLE; the small style
                // collapses it with GONE.
                mMailLl.setVisibility(largeStyle ? View.INVISIBLE : View.GONE);
                if (hasQrcode) {
                    mQrcodeIv.setVisibility(View.GONE);
                    mQrcode2Iv.setVisibility(View.VISIBLE);
                }
            }
            // Without a key-1 entry, both QR views are hidden whichever email branch ran.
            if (!hasQrcode) {
                mQrcodeIv.setVisibility(View.GONE);
                mQrcode2Iv.setVisibility(View.GONE);
            }
        }

        /**
         * Reports the key-2 entry of the extra list. With no listener, no bound item, or no such
         * entry nothing is reported; a null or wrong-type extra throws inside the try and is
         * printed.
         */
        @OnClick(R.id.ed1)
        public void clickCloudStore(View v) {
            if (listener != null && item != null) {
                try {
                    List<PersonItem> list = (List<PersonItem>) item.getExtra();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        PersonItem item1 = (PersonItem) it.next();
                        if (item1.getKey() == 2) {
                            listener.onItemClick(item1.getKey(), item1);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same lookup as clickCloudStore, but it reports the key-0 entry.
         */
        @OnClick(R.id.esq)
        public void clickInfo(View v) {
            if (listener != null && item != null) {
                try {
                    List<PersonItem> list = (List<PersonItem>) item.getExtra();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        PersonItem item1 = (PersonItem) it.next();
                        if (item1.getKey() == 0) {
                            listener.onItemClick(item1.getKey(), item1);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Both QR views share this handler, which reports the key-1 entry.
         */
        @OnClick({R.id.cfl, R.id.cfk})
        public void clickQrcode(View v) {
            if (listener != null && item != null) {
                try {
                    List<PersonItem> list = (List<PersonItem>) item.getExtra();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        PersonItem item1 = (PersonItem) it.next();
                        if (item1.getKey() == 1) {
                            listener.onItemClick(item1.getKey(), item1);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plain settings row with an icon, title, optional subtitle, red dot and arrow. Its rounded
     * background and outer margins depend on where the row sits in its group.
     */
    protected class PersonSettingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.eas)
        ImageView mItemArrowIv;
        @BindView(R.id.eau)
        LinearLayout mItemRootLl;
        @BindView(R.id.eav)
        ImageView mItemPicIv;
        @BindView(R.id.eax)
        TextView mItemSubTitleTv;
        @BindView(R.id.eay)
        TextView mItemTitleTv;
        @BindView(R.id.dt7)
        FrameLayout mContainerFl;
        @BindView(R.id.cjj)
        ImageView mRedDotIv;

        protected PersonItem item;

        /**
         * The arrow is turned 180 degrees in RTL so that it points toward the end of the row.
         */
        public PersonSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                mItemArrowIv.setRotation(180.0f);
            } else {
                mItemArrowIv.setRotation(0.0f);
            }
        }

        /**
         * Sets the background, margins and padding from mItemType before the content. A value
         * outside 0 to 3 leaves whatever the recycled view had.
         */
        public void bind(@NonNull PersonItem item, boolean fromPayload) {
            // 19dp separates groups: it is applied above the first row and below the last. The
            // 7.5dp padding goes on the outer edges of the group.
            int margin = DensityUtils.dp2px(mContainerFl.getContext(), 19f);
            int paddingVertical = DensityUtils.dp2px(mContainerFl.getContext(), 7.5f);
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) mContainerFl.getLayoutParams();
            // 0 is the first row, 1 a middle row, 2 the last row, and 3 a row that stands alone,
            // matching the PersonItem mItemType values.
            switch (item.mItemType) {
                case 0:
                    Drawable topDrawable = ResourcesCompat.getDrawable(mContainerFl.getResources(), R.drawable.x35_setting_bg_top, null);
                    mContainerFl.setBackground(topDrawable);
                    marginLp.topMargin = margin;
                    marginLp.bottomMargin = 0;
                    mContainerFl.setPaddingRelative(0, paddingVertical, 0, 0);
                    break;
                case 1:
                    Drawable normalDrawable = ResourcesCompat.getDrawable(mContainerFl.getResources(), R.drawable.x35_setting_bg_middle, null);
                    mContainerFl.setBackground(normalDrawable);
                    marginLp.topMargin = 0;
                    marginLp.bottomMargin = 0;
                    mContainerFl.setPaddingRelative(0, 0, 0, 0);
                    break;
                case 2:
                    Drawable bottomDrawable = ResourcesCompat.getDrawable(mContainerFl.getResources(), R.drawable.x35_setting_bg_bottom, null);
                    mContainerFl.setBackground(bottomDrawable);
                    marginLp.topMargin = 0;
                    marginLp.bottomMargin = margin;
                    mContainerFl.setPaddingRelative(0, 0, 0, paddingVertical);
                    break;
                case 3:
                    Drawable topBottomDrawable = ResourcesCompat.getDrawable(mContainerFl.getResources(), R.drawable.x35_setting_bg_single, null);
                    mContainerFl.setBackground(topBottomDrawable);
                    marginLp.topMargin = margin;
                    marginLp.bottomMargin = margin;
                    mContainerFl.setPaddingRelative(0, paddingVertical, 0, paddingVertical);
                    break;
            }
            // Zero resource ids skip the setter, so the image or title already on the recycled
            // view stays.
            if (item.mPicResId != 0) {
                mItemPicIv.setImageResource(item.mPicResId);
            }
            if (item.mTitleResId != 0) {
                mItemTitleTv.setText(item.mTitleResId);
            }
            // A null description hides the subtitle, while an empty string still shows it.
            if (item.mDescription != null) {
                mItemSubTitleTv.setText(item.mDescription);
                mItemSubTitleTv.setVisibility(View.VISIBLE);
            } else {
                mItemSubTitleTv.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the dot's space so the row layout does not shift between read and
            // unread.
            if (item.mUnread) {
                mRedDotIv.setVisibility(View.VISIBLE);
            } else {
                mRedDotIv.setVisibility(View.INVISIBLE);
            }
            // Stored last; the click handlers read this field.
            this.item = item;
        }

        /**
         * The listener is called first, then the item is marked read and the dot hidden. A later
         * rebind of the same item therefore shows no dot without a new update.
         */
        @OnClick(R.id.eau)
        public void clickItem(View view) {
            if (listener != null && item != null) {
                listener.onItemClick(item.mKey, item);
            }
            if (item != null) {
                item.setUnread(false);
            }
            if (mRedDotIv.getVisibility() != View.GONE) {
                mRedDotIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Settings row with a progress bar, used for view type 2. Element 0 of its extra list is a
     * status item: its key picks the state, and its extra is the progress value.
     */
    protected class PersonProgressViewHolder extends PersonSettingViewHolder {

        @BindView(R.id.cjj)
        ImageView mRedDotIv;
        @BindView(R.id.ceq)
        ProgressBar mProgressHpb;
        @BindView(R.id.ced)
        View mProgressBg;

        public PersonProgressViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Runs the plain row bind first, then overrides the dot, the bar and the enabled state
         * from the status item.
         */
        @Override
        public void bind(@NonNull PersonItem item, boolean fromPayload) {
            super.bind(item, fromPayload);
            int progress = 0;
            PersonItem statusItem = null;
            // A status extra that is not an Integer, or an empty list, throws inside the try; the
            // state set so far stays, and progress stays 0.
            try {
                if (item.getExtra() != null) {
                    statusItem = ((List<PersonItem>) item.getExtra()).get(0);
                    // For example, an extra of 42 sets the bar to 42 in state 12.
                    progress = statusItem.getExtra() != null ? (int) statusItem.getExtra() : 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Key 10 is idle, 11 shows the dot with the bar reset to 0, and 12 shows the bar and
            // disables the row so it cannot be tapped during progress. Any other key changes
            // nothing here.
            if (statusItem != null) {
                switch (statusItem.getKey()) {
                    case 10:
                        mProgressBg.setVisibility(View.GONE);
                        mProgressHpb.setVisibility(View.GONE);
                        mRedDotIv.setVisibility(View.GONE);
                        mItemRootLl.setEnabled(true);
                        mItemArrowIv.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        mProgressBg.setVisibility(View.GONE);
                        mProgressHpb.setVisibility(View.GONE);
                        mRedDotIv.setVisibility(View.VISIBLE);
                        mProgressHpb.setProgress(0);
                        mItemRootLl.setEnabled(true);
                        mItemArrowIv.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        mProgressBg.setVisibility(View.VISIBLE);
                        mProgressHpb.setVisibility(View.VISIBLE);
                        mRedDotIv.setVisibility(View.GONE);
                        mProgressHpb.setProgress(progress);
                        mItemRootLl.setEnabled(false);
                        mItemArrowIv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            } else {
                // With no status item, the row falls back to the idle look of key 10.
                mProgressBg.setVisibility(View.GONE);
                mProgressHpb.setVisibility(View.GONE);
                mRedDotIv.setVisibility(View.GONE);
                mItemRootLl.setEnabled(true);
                mItemArrowIv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Replaces the plain row's tap handling. It reports the status item, or the row item
         * itself when the extra is null or empty, and it neither clears the unread flag nor hides
         * the dot.
         */
        @Override
        public void clickItem(View view) {
            if (listener != null && item != null) {
                // Starts as the row item so that the listener always gets a non-null item, even
                // when the extra cannot be read.
                PersonItem statusItem = item;
                try {
                    if (item.getExtra() != null) {
                        List<PersonItem> list = (List<PersonItem>) item.getExtra();
                        if (!list.isEmpty()) {
                            statusItem = list.get(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onItemClick(statusItem.mKey, statusItem);
            }
        }
    }

    /**
     * Value object for one row. The same class is used both for rows and for the entries in a
     * row's extra list, and adapter code matches those entries by key.
     */
    public static class PersonItem {
        /**
         * 不同类型的Item: 0-X35信息页
         */
        private int mType;
        /**
         * Rows are matched by key in updateSettingItem, and the header and progress holders use
         * key values to pick entries and states.
         */
        private int mKey;
        @DrawableRes
        private int mPicResId;
        @StringRes
        private int mTitleResId;
        private boolean mUnread;
        private String mDescription;
        /**
         * Row-specific data: a List of PersonItem for the header and the progress row, and an
         * Integer progress value in a progress status item.
         */
        private Object mExtra;
        /**
         * Item样式：0-首个，1-中间，2-尾部，3-单个
         */
        private int mItemType = 1;

        /**
         * Constructors without an itemType keep the default of 1, so the row is drawn as a middle
         * row of its group.
         */
        public PersonItem(int type,
                          int key,
                          int picResId,
                          int titleResId,
                          String description,
                          Object extra) {
            mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mUnread = false;
            this.mExtra = extra;
        }

        /**
         * Only this constructor sets the unread flag from a parameter; the others start it as
         * false.
         */
        public PersonItem(int type,
                          int key,
                          int picResId,
                          int titleResId,
                          String description,
                          boolean unread) {
            mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mUnread = unread;
            this.mExtra = null;
        }

        public PersonItem(int type,
                          int key,
                          int picResId,
                          int titleResId,
                          String description) {
            mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mUnread = false;
            this.mExtra = null;
        }

        /**
         * The only constructor that sets the group position directly.
         */
        public PersonItem(int type,
                          int key,
                          int picResId,
                          int titleResId,
                          String description,
                          int itemType,
                          Object extra) {
            mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mItemType = itemType;
            this.mUnread = false;
            this.mExtra = extra;
        }

        public int getKey() {
            return mKey;
        }

        public int getPicResId() {
            return mPicResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public boolean isUnread() {
            return mUnread;
        }

        public void setPicResId(int picResId) {
            this.mPicResId = picResId;
        }

        public void setTitleResId(int titleResId) {
            this.mTitleResId = titleResId;
        }

        public void setUnread(boolean mUnread) {
            this.mUnread = mUnread;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String mDescription) {
            this.mDescription = mDescription;
        }

        public int getType() {
            return mType;
        }

        public Object getExtra() {
            return mExtra;
        }

        public int getItemType() {
            return mItemType;
        }

        public void setItemType(int mItemType) {
            this.mItemType = mItemType;
        }

        public void setExtra(Object mExtra) {
            this.mExtra = mExtra;
        }

        /**
         * Lists every field, including the extra's own toString, for logging.
         */
        @Override
        public String toString() {
            return "PersonItem{" +
                    "mItemType=" + mItemType +
                    ", mType=" + mType +
                    ", mKey=" + mKey +
                    ", mPicResId=" + mPicResId +
                    ", mTitleResId=" + mTitleResId +
                    ", mUnread=" + mUnread +
                    ", mDescription='" + mDescription + '\'' +
                    ", mExtra=" + mExtra +
                    '}';
        }
    }
}
