/*
 * Binds a RecyclerView list of device cards, add-device tiles, image banners and native ad slots,
 * and onCreateViewHolder picks each holder class from the integer view type. Device holders form a
 * chain of bindItem calls: a subclass fills its own views (thumbnails, overlays), and
 * DeviceViewHolder sets the name, service icon and action-button states, with each level also
 * calling super. Taps on card children reach the inherited itemListener as the view, the item, its
 * position and an integer action code that tells the receiver which control was hit. The holders
 * share adapter state: the four status colours, the enable/disable flags, a per-position ad
 * timestamp map and the one attached native ad holder. The attach and detach callbacks start and
 * stop each banner holder's exposure timer.
 */
package com.bravora.modulemain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.ad.AdCallback;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.log.collector.AdLogCollector;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAViewPager;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements TextScrollListener because every ScrollTextView given this adapter through
 * setNeedFocusCallBack calls back into isNeedFocus below.
 */
public class DeviceRecyclerAdapterV2 extends DeviceBaseRecyclerAdapter implements ScrollTextView.TextScrollListener {

    /**
     * Returned by isNeedFocus to every ScrollTextView registered with this adapter; changing it
     * through setItemsEnabled affects those views only when they next ask.
     */
    private boolean itemsEnabled = true;
    /**
     * When true, bindActionLayouts dims and disables the share and message buttons on every device
     * card, the same treatment given to shared, temporary or port devices. It is read only during
     * binding, so callers must refresh items after changing it.
     */
    protected boolean disableItemActions;
    /**
     * When false, buttons that bindActionLayouts disables through the disableItemActions rule are
     * set to GONE as well as dimmed, instead of staying visible at half alpha.
     */
    private boolean showDisabledItems = true;

    /**
     * 正在连接字体的颜色
     */
    protected int connectingColor;

    /**
     * 在线字体的颜色
     */
    protected int onlineColor;

    /**
     * 离线字体的颜色
     */
    protected int offlineColor;

    /**
     * 认证失败字体的颜色
     */
    protected int authFailColor;
    /**
     * Created by the first AdViewHolder constructor and keyed by adapter position; each value is
     * the wall-clock milliseconds, as a string, of the first bind at that position. Later binds at
     * the same position keep the first value.
     */
    private ConcurrentHashMap<Integer, String> adTimestamps;
    /**
     * The most recently attached NativeAdViewHolder, kept so loadAttachedNativeAd can start its ad
     * load later. Only one holder is tracked, so a second native ad holder attaching replaces the
     * first here.
     */
    private CommonViewHolder attachedNativeAdHolder;

    /**
     * Starts from the colour resources and then tries to replace all four status colours with the
     * hex strings in the ODM index config.
     */
    public DeviceRecyclerAdapterV2(Context context) {
        super(context);

        Resources res = context.getResources();
        int connectingDefaultColor = res.getColor(R.color.device_status_connecting);
        int onlineDefaultColor = res.getColor(R.color.device_status_online);
        int offlineDefaultColor = res.getColor(R.color.device_status_offline);
        // The auth-fail default reuses the offline colour resource, so without config both states
        // draw in the same colour.
        int authFailDefaultColor = res.getColor(R.color.device_status_offline);
        // Any exception, such as a missing node in the config chain or a string Color.parseColor
        // cannot read, is caught and printed. Values parsed before the failure are kept. For
        // example, if connecting parses and online throws, connecting uses the config colour and
        // online, offline and auth-fail keep their resource colours.
        try{
            JAIndex.MyDeviceBean.ColorBean.DeviceStatusColorBean deviceStatusColorBean = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getColor().getDeviceStatusColor();
            if(Objects.nonNull(deviceStatusColorBean)){
                connectingDefaultColor = Color.parseColor(deviceStatusColorBean.getConnecting());
                onlineDefaultColor = Color.parseColor(deviceStatusColorBean.getOnline());
                offlineDefaultColor = Color.parseColor(deviceStatusColorBean.getOffline());
                authFailDefaultColor = Color.parseColor(deviceStatusColorBean.getAuthFail());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The fields are assigned after the try block so they always hold a colour, whether the
        // config was read fully, partly or not at all.
        connectingColor = connectingDefaultColor;
        onlineColor = onlineDefaultColor;
        offlineColor = offlineDefaultColor;
        authFailColor = authFailDefaultColor;

        Locale locale = Locale.ENGLISH;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
    }

    /**
     * Queried by every ScrollTextView registered through setNeedFocusCallBack to decide whether it
     * should take focus and scroll.
     */
    @Override
    public boolean isNeedFocus() {
        return itemsEnabled;
    }

    @Override
    public void onViewAttachedToWindow(CommonViewHolder holder) {
        // Only native ad holders are remembered, and only banner holders start a timer; any other
        // holder type goes straight to the base implementation.
        if (holder instanceof NativeAdViewHolder) {
            attachedNativeAdHolder = holder;
        }
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).startExposureTimer();
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Lets the caller start loading the native ad once a RecyclerView is available; does nothing
     * when no native ad holder is attached. The holder's own guard keeps a holder that already
     * loaded from loading again.
     */
    public void loadAttachedNativeAd(RecyclerView recyclerView) {
        CommonViewHolder holder = attachedNativeAdHolder;
        if (holder != null){
            holder.onAttachRecyclerView(recyclerView);
        }
    }

    /**
     * Redraws the card of the device once its cloud service state is known.
     */
    public void handleCloudService(DeviceWrapper wrapper, int channel) {
        // indexOf relies on DeviceWrapper equality and returns -1 when the wrapper has left the
        // list, in which case no item is notified.
        int position = itemList.getItems().indexOf(wrapper);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Only the stored flag changes; already bound ScrollTextViews see the new value the next time
     * they call isNeedFocus.
     */
    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
    }

    /**
     * Read only in bindActionLayouts, so items must be rebound (for example with
     * notifyDataSetChanged) before cards show the change.
     */
    public void setDisableItemActions(boolean disable){
        disableItemActions = disable;
    }

    /**
     * Also applied only at bind time; turning it back on does not make buttons that were hidden
     * earlier visible again until a bind for a case that resets their visibility.
     */
    public void setShowDisabledItems(boolean showDisabledItems) {
        this.showDisabledItems = showDisabledItems;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        // Maps the view type reported for each item to a layout and holder. Types 1 to 4, 6 and 7
        // are NVR grids whose thumbnail counts are 4, 6, 8, 9, 16 and 12 respectively; for
        // example, type 7 inflates the 12-thumbnail layout. Types 5, 11 and any unlisted value
        // fall through to the single-camera card.
        switch (viewType) {
            case 0: {
                holder = new CardViewHolder(inflateView(R.layout.item_device_card, parent));
                break;
            }
            case 1: {
                holder = new CardViewNVR4(inflateView(R.layout.item_device_nvr_4, parent));
                break;
            }
            case 2: {
                holder = new CardViewNVR6(inflateView(R.layout.item_device_nvr_6, parent));
                break;
            }
            case 3: {
                holder = new CardViewNVR8(inflateView(R.layout.item_device_nvr_8, parent));
                break;
            }
            case 4: {
                holder = new CardViewNVR9(inflateView(R.layout.item_device_nvr_9, parent));
                break;
            }
            case 6: {
                holder = new CardViewNVR16(inflateView(R.layout.item_device_nvr_16, parent));
                break;
            }
            case 7: {
                holder = new CardViewNVR12(inflateView(R.layout.item_device_nvr_12, parent));
                break;
            }
            case 8: {
                holder = new GatewayViewHolder(inflateView(R.layout.item_device_gateway, parent));
                break;
            }
            case 9: {
                // The ODM_ADD_ITEM constant chooses between two add-device tiles with different
                // controls and action codes.
                if (ListConstants.ODM_ADD_ITEM){
                    holder = new AddViewODMHolder(inflateView(R.layout.item_device_add_odm, parent));

                }else {
                    holder = new AddViewHolder(inflateView(R.layout.item_device_add, parent));
                }
                break;
            }
            case 10: {
                holder = new AdViewHolder(inflateView(R.layout.item_device_ad, parent));
                break;
            }
            case 12: {
                holder = new TuyaViewHolder(inflateView(R.layout.item_device_tuya, parent));
                break;
            }
            case 13:
                holder = new NativeAdViewHolder(inflateView(R.layout.item_native_ad, parent));
                break;
            default: {
                holder = new CardViewHolder(inflateView(R.layout.item_device_card, parent));
                break;
            }

        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonViewHolder holder) {
        // The base detach runs first; the native ad reference is cleared only if this exact holder
        // is the tracked one, so detaching a different holder leaves it in place.
        super.onViewDetachedFromWindow(holder);
        if (holder.equals(attachedNativeAdHolder)){
            attachedNativeAdHolder = null;
        }
        // Stopping the timer on detach means exposure time accumulates only while the banner is
        // attached to the window.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).stopExposureTimer();
        }
    }

    /**
     * Adds the device ID line and the offline/help overlay on top of the shared device card
     * binding; it is the base for the single-camera, NVR and gateway cards.
     */
    public class CommonDeviceViewHolder extends DeviceViewHolder {
        @BindView(R2.id.item_e_see_id)
        @Nullable
        TextView itemEseeId;

        @BindView(R2.id.item_offline_btn)
        TextView itemOfflineBtn;
        @BindView(R2.id.item_off_line_fl)
        FrameLayout itemOfflineFl;
        @BindView(R2.id.item_off_line_time_tv)
        TextView itemOfflineTimeTv;
        @BindView(R2.id.item_off_line_tv)
        TextView itemOfflineTv;

        public CommonDeviceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Chooses the overlay for three cases: offline, online but reporting a full connection, or
         * neither, which hides it. In the offline case later checks can overwrite the tip text, so
         * the last matching rule decides what is shown.
         */
        private void bindOfflineLayout(DeviceWrapper device, FrameLayout offlineFl, TextView offlineTimeTv, TextView offlineBtn) {
            // Connection descriptions are string resource ids compared with ==, so the state is
            // identified by which id the wrapper returns.
            if (device.getConnectDescription() == ResourceIds.state_offline) {
                offlineFl.setVisibility(View.VISIBLE);

                offlineTimeTv.setText(context.getResources().getString(ResourceIds.offline_tip));
                offlineBtn.setText(ResourceIds.offline_help);

                DeviceInfoProvider lte = device.getLTE();
                // A default flow card status shows the stopped tip and returns early, skipping the
                // flow checks below; the help button keeps the generic help text.
                if (lte.isDefaultFlowCardStatus()) {
                    offlineTimeTv.setText(ResourceIds.offline_lte_stopped);
                    return;
                } else if (!TextUtils.isEmpty(lte.getCardId())) {
                    offlineBtn.setText(ResourceIds.offline_lte_help);
                    offlineTimeTv.setText(ResourceIds.offline_tip);
                }

                // Flow checks run only when a total flow is known. For example, total 100 with
                // remaining 0 shows the no-flow tip; remaining 5 with card status 3 shows the
                // flow-state tip. If a positive time offset is reported for a PoE-powered device,
                // the expired tip replaces either one.
                if (lte.getTotalFlow() > 0) {
                    if (lte.getRemainingFlow() == 0) {
                        offlineTimeTv.setText(ResourceIds.offline_no_flow);
                    } else if (lte.getRemainingFlow() > 0.01f && lte.getCardStatus() == 3) {
                        offlineTimeTv.setText(ResourceIds.offline_flow_state);
                    }

                    if (lte.getTimeOffset() > 0 && lte.isPoePowered()) {
                        offlineTimeTv.setText(ResourceIds.offline_lte_expired);
                    }
                }

            } else if (device.getConnectDescription() == ResourceIds.state_online && device.isCChipDeviceConnectFull()) {
                offlineFl.setVisibility(View.VISIBLE);
                offlineBtn.setText(ResourceIds.offline_help);
                offlineTimeTv.setText(ResourceIds.connect_full);
            } else {
                // The text is cleared as well because holders are recycled and would otherwise
                // keep the previous device's tip.
                offlineFl.setVisibility(View.GONE);
                offlineTimeTv.setText("");
            }
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper device = (DeviceWrapper) itemInfo;
            DeviceInfo info = device.getInfo();

            // The ODM ID prefix is inserted between "ID:" and the device id when configured; for
            // example, prefix "A" and id 123 shows "ID:A123".
            String perfix = JAODMManager.mJAODMManager.getJaGeneral().getIDPerfix();
            if (itemEseeId != null) {
                if (TextUtils.isEmpty(perfix)) {
                    itemEseeId.setText("ID:" + info.getEseeid());
                } else {
                    itemEseeId.setText("ID:" + perfix + info.getEseeid());
                }
                itemEseeId.setVisibility(View.VISIBLE);
            }

            // The base binding runs before the overlay is bound.
            super.bindItem(itemInfo, position);

            bindOfflineLayout(device, itemOfflineFl, itemOfflineTimeTv, itemOfflineBtn);
        }

        /**
         * Sends action code 4, the same code CardViewHolder's no-flow row sends, so both open the
         * same kind of help for the receiver.
         */
        @OnClick(R2.id.item_offline_btn)
        void onOfflineHelpClicked(View v) {
            // getAdapterPosition returns -1 while the holder is being removed or a data change is
            // pending; every click handler in this adapter returns early in that case instead of
            // reading the list.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 4);
            }
        }

    }

    /**
     * Shared device card: name, cloud and online-service links, the connection state text and the
     * row of action buttons. Subclasses supply thumbnails and extra overlays and call this
     * bindItem through super.
     */
    public class DeviceViewHolder extends CommonViewHolder {
        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R2.id.item_cloud_tv)
        TextView itemCloudTv;
        @BindView(R2.id.item_cloud_fl)
        FrameLayout itemCloudFl;
        @BindView(R2.id.item_name_tv)
        TextView itemNameTv;
        @BindView(R2.id.item_state_tv)
        ScrollTextView itemStateTv;
        @BindView(R2.id.item_more_tv)
        TextView itemMoreTv;
        @BindView(R2.id.item_more_fl)
        FrameLayout itemMoreFl;
        @BindView(R2.id.item_network_tip_iv)
        ImageView itemNetworkTipIv;
        @BindView(R2.id.item_func_0_tv)
        @Nullable
        ScrollTextView itemFunc0Tv;
        @BindView(R2.id.item_func_0_ll)
        @Nullable
        LinearLayout itemFunc0Ll;

        @BindView(R2.id.item_func_1_tv)
        @Nullable
        ScrollTextView itemFunc1Tv;
        @BindView(R2.id.item_func_1_ll)
        @Nullable
        LinearLayout itemFunc1Ll;

        @BindView(R2.id.item_func_charge_tv)
        @Nullable
        ScrollTextView itemFuncChargeTv;
        @BindView(R2.id.item_func_charge_ll)
        @Nullable
        LinearLayout itemFuncChargeLl;

        @BindView(R2.id.item_func_2_tv)
        @Nullable
        ScrollTextView itemFunc2Tv;
        @BindView(R2.id.item_func_2_ll)
        @Nullable
        LinearLayout itemFunc2Ll;
        @BindView(R2.id.item_func_2_indicate_tv)
        @Nullable
        TextView itemFunc2IndicateTv;

        @BindView(R2.id.item_func_3_tv)
        @Nullable
        ScrollTextView itemFunc3Tv;
        @BindView(R2.id.item_func_3_ll)
        @Nullable
        LinearLayout itemFunc3Ll;

        @BindView(R2.id.item_func_4_tv)
        @Nullable
        ScrollTextView itemFunc4Tv;
        @BindView(R2.id.item_func_4_fl)
        @Nullable
        FrameLayout itemFunc4Fl;

        @BindView(R2.id.item_discrip_ll)
        @Nullable
        LinearLayout itemDiscripll;

        @BindView(R2.id.item_online_tv)
        @Nullable
        TextView itemOnlineTv;
        @BindView(R2.id.item_on_line_fl)
        @Nullable
        FrameLayout itemOnlineFl;

        @BindView(R2.id.item_func_scene_ll)
        @Nullable
        LinearLayout itemFuncSceneLl;
        @BindView(R2.id.item_func_scene_tv)
        @Nullable
        ScrollTextView itemFuncSceneTv;

        @BindView(R2.id.charge_iv)
        @Nullable
        ImageView charge_iv;

        @BindView(R2.id.service_iv)
        @Nullable
        ImageView service_iv;

        @BindView(R2.id.share_iv)
        @Nullable
        ImageView share_iv;

        @BindView(R2.id.message_iv)
        @Nullable
        ImageView message_iv;

        @BindView(R2.id.setting_iv)
        @Nullable
        ImageView setting_iv;

        @BindView(R2.id.playback_iv)
        @Nullable
        ImageView playback_iv;

        @BindView(R2.id.scene_iv)
        @Nullable
        ImageView scene_iv;

        @BindView(R2.id.more_iv)
        @Nullable
        ImageView itemMoreiv;

        /**
         * Labels that do not depend on the device are set once per holder here, and each scrolling
         * label is registered with the adapter as its focus callback.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);

            if (itemCloudTv != null) {
                TextPaint paint = itemCloudTv.getPaint();
                // setFlags replaces all paint flags with the underline flag, so anti-aliasing is
                // switched back on in the next step.
                paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                paint.setAntiAlias(true);
                itemCloudTv.setText(ResourceIds.cloud_storage);
            }
            if (itemFunc1Tv != null) {
                itemFunc1Tv.setText(ResourceIds.share);
                itemFunc1Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
            if (itemFuncChargeTv != null) {
                itemFuncChargeTv.setText(ResourceIds.recharge);
                itemFuncChargeTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
            if (itemFunc2Tv != null) {
                itemFunc2Tv.setText(ResourceIds.message);
                itemFunc2Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
            if (itemFunc3Tv != null) {
                itemFunc3Tv.setText(ResourceIds.playback);
                itemFunc3Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
            if (itemFunc4Tv != null) {
                itemFunc4Tv.setText(ResourceIds.setting);
                itemFunc4Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
            if (itemStateTv != null) {
                itemStateTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
            if (itemMoreTv != null) {
                // In the LIEJU style the "more" entry shows text and hides its icon; otherwise the
                // icon is shown.
                if (ListConstants.ODM_STYLE_LIEJU) {
                    itemMoreTv.setText(ResourceIds.more);
                    if (itemMoreiv != null) {
                        itemMoreiv.setVisibility(View.GONE);
                    }
                } else {
                    if (itemMoreiv != null) {
                        itemMoreiv.setVisibility(View.VISIBLE);
                    }
                }
                if (itemMoreTv instanceof ScrollTextView) {
                    ((ScrollTextView) itemMoreTv).setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
                }
            }
            if (itemFuncSceneTv != null) {
                itemFuncSceneTv.setText(ResourceIds.scene);
                itemFuncSceneTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
            }
        }

        @Override
        protected View getContentView() {
            return itemBgLl;
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper device = (DeviceWrapper) itemInfo;
            DeviceInfo info = device.getInfo();
            StringBuilder name = new StringBuilder();
            // Shared devices get the localized share word in parentheses before the nickname; for
            // a nickname "Door" this gives "(" + share text + ")Door".
            if (device.isFromShare()) {
                name.append("(");
                name.append(context.getResources().getString(ResourceIds.share));
                name.append(")");
            }
            name.append(info.getNickname());
            itemNameTv.setText(name.toString());

            if (itemOnlineTv != null) {
                itemOnlineTv.setText(context.getResources().getString(ResourceIds.online_service));
                TextPaint paint = itemOnlineTv.getPaint();
                paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                paint.setAntiAlias(true);
            }
            if (itemOnlineFl != null) {
                itemOnlineTv.setVisibility(device.isSupportServiceSdk() && !JAODMManager.mJAODMManager.getJaMe().isHideOnlineServiceDeviceList() ? View.VISIBLE : View.GONE);
            }
            // The LIEJU style hides the online-service entry and shows the cloud link only for
            // owned devices whose cloud is supported. The link colour is active for a cloud status
            // of 0 or above and inactive below 0.
            if (ListConstants.ODM_STYLE_LIEJU) {
                if (itemOnlineFl != null) {
                    itemOnlineFl.setVisibility(View.GONE);
                }
                if (device.isFromShare()) {
                    itemCloudFl.setVisibility(View.GONE);
                } else {
                    itemCloudFl.setVisibility(device.getCloud().isSupport() ? View.VISIBLE : View.GONE);
                    itemCloudTv.setTextColor(context.getResources().getColor(device.getCloud().getCloudStatus() >= 0 ? R.color.cloud_text_active : R.color.cloud_text_inactive));
                }
            }

            // The icon is reset to the default first because holders are recycled; it becomes the
            // charge icon only when the LTE card is supported, has an id and can be recharged, and
            // the cached 4G setting equals 1.
            if (service_iv != null) {
                service_iv.setImageResource(R.mipmap.ic_service);

                DeviceInfoProvider lte = device.getLTE();
                if (lte.isSupport() && !TextUtils.isEmpty(lte.getCardId()) && lte.canRecharge()) {
                    if (HabitCache.getOit4G() == 1) {
                        service_iv.setImageResource(R.mipmap.ic_service_charge);
                    }
                }
            }

            // Button states are set before the base bind, and the LIEJU setting icon is applied
            // after it.
            bindActionLayouts(device, itemFunc0Ll, itemFunc1Ll, itemFuncChargeLl, itemFunc2Ll, itemFunc2IndicateTv, itemFunc3Ll, itemFunc4Fl, itemFuncSceneLl, DeviceViewHolder.this);

            super.bindItem(itemInfo, position);

            if (ListConstants.ODM_STYLE_LIEJU){
                if (setting_iv != null){
                    setting_iv.setImageResource(R.mipmap.ic_setting_lieju);
                }
            }
        }

        /**
         * 按钮布局判断状态
         */
        private void bindActionLayouts(DeviceWrapper wrapper, LinearLayout itemFunc0Ll, LinearLayout itemFunc1Ll, LinearLayout itemFuncChargeLl, LinearLayout itemFunc2Ll, TextView itemFunc2IndicateTv, LinearLayout itemFunc3Ll, FrameLayout itemFunc4Fl, LinearLayout itemFuncSceneLl, DeviceViewHolder deviceViewHolder) {
            // Every button is first reset to enabled, opaque and (for several) visible, because
            // recycled holders keep earlier states. The rules that follow only dim, disable or
            // hide, so a later rule can override an earlier one but a dimmed button is not
            // re-enabled except where a rule sets it explicitly. A dimmed button has alpha 0.5,
            // and the ODM_STYLE step at the end reads alpha back to choose icons.
            DeviceInfoProvider LTE = wrapper.getLTE();
            boolean emptyLTE = true;
            if (itemFunc0Ll != null) {
                itemFunc0Ll.setEnabled(true);
                itemFunc0Ll.setAlpha(1.0f);

                itemFunc0Ll.setVisibility(View.VISIBLE);

                if (LTE.isSupport() && !TextUtils.isEmpty(LTE.getCardId())) {
                    emptyLTE = false;
                }

                // The cloud-service entry stays visible only when all four tests pass: cloud
                // supported or an LTE card present; cloud storage enabled or the cached 4G value
                // non-zero; not shared, or an LTE card present; and not a TUTK, temporary or
                // IP/DDNS device. For example, a shared device with no LTE card hides it.
                if (wrapper.getCloud().isSupport() || !emptyLTE) {
                    if (HabitCache.isEnableCloudStore() || HabitCache.getOit4G() != 0) {
                        if (!wrapper.isFromShare() || !emptyLTE) {
                            if (!wrapper.isTutkDev() && !wrapper.isTemporaryDev() && !wrapper.isIPDDNSDev()) {

                            } else {
                                itemFunc0Ll.setVisibility(View.GONE);
                            }
                        } else {
                            itemFunc0Ll.setVisibility(View.GONE);
                        }
                    } else {
                        itemFunc0Ll.setVisibility(View.GONE);
                    }
                } else {
                    itemFunc0Ll.setVisibility(View.GONE);
                }

            }

            // The LIEJU style always hides the cloud-service entry, whatever the tests above
            // decided.
            if(ListConstants.ODM_STYLE_LIEJU) {
                if (itemFunc0Ll != null) {
                    itemFunc0Ll.setVisibility(View.GONE);
                }
            }

            if (itemFunc1Ll != null) {
                itemFunc1Ll.setEnabled(true);
                itemFunc1Ll.setAlpha(1.0f);
            }

            if (itemFuncChargeLl != null) {
                itemFuncChargeLl.setEnabled(true);
                itemFuncChargeLl.setAlpha(1.0f);
            }

            // CChip devices have no message button at all; for other devices it starts visible and
            // enabled.
            if (itemFunc2Ll != null) {
                itemFunc2Ll.setVisibility(wrapper.isCChipDevice() ? View.GONE : View.VISIBLE);
                itemFunc2Ll.setEnabled(true);
                itemFunc2Ll.setAlpha(1.0f);
            }

            if (itemFunc3Ll != null) {
                itemFunc3Ll.setEnabled(true);
                itemFunc3Ll.setAlpha(1.0f);
            }

            if (itemFunc4Fl != null) {
                itemFunc4Fl.setEnabled(true);
                itemFunc4Fl.setAlpha(1.0f);

                // The settings button is shown only in the three ODM styles; the channel-device
                // rule below can hide it again.
                if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE || ListConstants.ODM_STYLE_LIEJU) {
                    itemFunc4Fl.setVisibility(View.VISIBLE);
                } else {
                    itemFunc4Fl.setVisibility(View.GONE);
                }
            }


            // Share and message are disabled for any device with a port, shared, TUTK or temporary
            // device, or when item actions are globally disabled. A shared device whose share
            // flags contain 16 keeps the message button enabled.
            if (disableItemActions || wrapper.getPort() >= 0 || wrapper.isFromShare() || wrapper.isTutkDev() || wrapper.isTemporaryDev()) {
                if (itemFunc1Ll != null) {
                    itemFunc1Ll.setEnabled(false);
                    itemFunc1Ll.setAlpha(0.5f);
                    if (!showDisabledItems) {
                        itemFunc1Ll.setVisibility(View.GONE);
                    }
                }

                if (itemFunc2Ll != null) {
                    if (wrapper.isFromShare() && wrapper.getShare().containsFlags(16)) {
                        itemFunc2Ll.setEnabled(true);
                        itemFunc2Ll.setAlpha(1.0f);
                    } else {
                        itemFunc2Ll.setEnabled(false);
                        itemFunc2Ll.setAlpha(0.5f);
                    }

                    if (!showDisabledItems) {
                        itemFunc2Ll.setVisibility(View.GONE);
                    }
                }
            }

            // A device that has never connected always gets a disabled message button, even if the
            // shared-flag rule above enabled it.
            if (!wrapper.hasConnectedBefore() && itemFunc2Ll != null) {
                itemFunc2Ll.setEnabled(false);
                itemFunc2Ll.setAlpha(0.5f);
            }

            // Offline devices lose settings and share; in ODM_STYLE playback is also disabled, and
            // a default flow card status disables messages too.
            if (wrapper.getConnectDescription() == ResourceIds.state_offline) {
                if (itemFunc4Fl != null) {
                    itemFunc4Fl.setEnabled(false);
                    itemFunc4Fl.setAlpha(0.5f);
                }

                if (itemFunc1Ll != null) {
                    itemFunc1Ll.setEnabled(false);
                    itemFunc1Ll.setAlpha(0.5f);
                }

                if (ListConstants.ODM_STYLE) {

                    if (itemFunc3Ll != null) {
                        itemFunc3Ll.setEnabled(false);
                        itemFunc3Ll.setAlpha(0.5f);
                    }

                }

                if (LTE.isDefaultFlowCardStatus()) {
                    if (itemFunc2Ll != null) {
                        itemFunc2Ll.setEnabled(false);
                        itemFunc2Ll.setAlpha(0.5f);
                    }
                }


            } else if (wrapper.isFromShare()) {
                boolean hasRecordAuth = wrapper.getShare().containsFlags(2);
                if (itemFunc3Ll != null) {
                    itemFunc3Ll.setEnabled(hasRecordAuth);
                    itemFunc3Ll.setAlpha(hasRecordAuth ? 1.0f : 0.5f);
                }

                boolean hasSettingAuth = wrapper.getShare().containsFlags(8);
                if (itemFunc4Fl != null) {
                    itemFunc4Fl.setEnabled(hasSettingAuth);
                    itemFunc4Fl.setAlpha(hasSettingAuth ? 1.0f : 0.5f);
                }
            }

            // Outside ODM_STYLE, playback is disabled when the device has no cloud support and is
            // offline or still connecting.
            if (!ListConstants.ODM_STYLE) {
                if (!wrapper.getCloud().isSupport() && (wrapper.getConnectDescription() == ResourceIds.state_offline || wrapper.getConnectDescription() == ResourceIds.state_connecting)) {
                    if (itemFunc3Ll != null) {
                        itemFunc3Ll.setEnabled(false);
                        itemFunc3Ll.setAlpha(0.5f);
                    }
                }
            }

            // Devices reporting isTuyaDevice show the scene button in place of playback; all
            // others show playback and hide scene.
            if (wrapper.isTuyaDevice()) {
                if (itemFuncSceneLl != null) {
                    itemFuncSceneLl.setVisibility(View.VISIBLE);
                }
                itemFunc3Ll.setVisibility(View.GONE);
            } else {
                if (itemFuncSceneLl != null) {
                    itemFuncSceneLl.setVisibility(View.GONE);
                }
                itemFunc3Ll.setVisibility(View.VISIBLE);
            }

            boolean isChannelDevice = false;
            // NVRs and multi-channel devices other than touch NVRs and gateways count as channel
            // devices: their settings button is hidden. The flag is kept so the charge logic below
            // does not show settings for them again.
            if (wrapper.isNVR() || (wrapper.getChannelCount() > 1 && !wrapper.isTouchNVR() && !wrapper.isGateway())) {
                isChannelDevice = true;
                if (itemFunc4Fl != null) {
                    itemFunc4Fl.setEnabled(false);
                    itemFunc4Fl.setAlpha(0.5f);
                    itemFunc4Fl.setVisibility(View.GONE);
                }
            }
            // The message badge shows the wrapper's alarm count text whenever the count is above
            // zero and is hidden otherwise.
            if(wrapper.getAlarm().getAlarmCount() > 0){
                itemFunc2IndicateTv.setVisibility(View.VISIBLE);
                itemFunc2IndicateTv.setText(wrapper.getAlarm().getAlarmCountText());
            } else {
                itemFunc2IndicateTv.setVisibility(View.GONE);
            }

            // The cloud-service button reads as recharge when the LTE card can be recharged and
            // the cached 4G value equals 1.
            if (itemFunc0Tv != null) {

                itemFunc0Tv.setText(ResourceIds.cloud_service);
                itemFunc0Tv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);

                if (LTE.isSupport() && !TextUtils.isEmpty(LTE.getCardId())) {
                    if (LTE.canRecharge()) {
                        if (HabitCache.getOit4G() == 1) {
                            itemFunc0Tv.setText(ResourceIds.recharge);
                        }
                    }
                }
            }

            // With an LTE card present, the charge button is shown and enabled unless the card has
            // the default flow status, in which case it is shown dimmed. Without a card it is
            // hidden, and when ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST is set the settings button is
            // shown for non-channel devices in an ODM style.
            if (ListConstants.ODM_STYLE || ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST) {
                if (itemFuncChargeLl != null) {
                    if (LTE.isSupport() && !TextUtils.isEmpty(LTE.getCardId())) {
                        if (wrapper.getDevice().getOptions().isLoaded()){
                            if (TextUtils.isEmpty(LTE.getCardId())){
                                itemFuncChargeLl.setVisibility(View.GONE);
                                if (itemFunc4Fl != null && ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST) {
                                    if (!isChannelDevice && (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE || ListConstants.ODM_STYLE_LIEJU)) {
                                        itemFunc4Fl.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                itemFuncChargeLl.setVisibility(View.VISIBLE);
                                itemFuncChargeLl.setEnabled(true);
                                itemFuncChargeLl.setAlpha(1.0f);
                                if (LTE.isDefaultFlowCardStatus()) {
                                    itemFuncChargeLl.setEnabled(false);
                                    itemFuncChargeLl.setAlpha(0.5f);
                                }
                            }
                        } else {
                            itemFuncChargeLl.setVisibility(View.VISIBLE);
                            itemFuncChargeLl.setEnabled(true);
                            itemFuncChargeLl.setAlpha(1.0f);
                            if (LTE.isDefaultFlowCardStatus()) {
                                itemFuncChargeLl.setEnabled(false);
                                itemFuncChargeLl.setAlpha(0.5f);
                            }
                        }
                    } else {
                        itemFuncChargeLl.setVisibility(View.GONE);
                        if (itemFunc4Fl != null && ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST) {
                            if (!isChannelDevice && (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE || ListConstants.ODM_STYLE_LIEJU)) {
                                itemFunc4Fl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // ODM_STYLE picks each icon from the alpha the rules above left: any value other than
            // exactly 1 selects the disabled drawable.
            if (ListConstants.ODM_STYLE){
                if (itemFunc1Ll.getAlpha() != 1F){
                    deviceViewHolder.share_iv.setImageResource(R.mipmap.ic_share_disabled);
                } else {
                    deviceViewHolder.share_iv.setImageResource(R.mipmap.ic_share_enabled);
                }
                if (itemFuncChargeLl.getAlpha() != 1F){
                    deviceViewHolder.charge_iv.setImageResource(R.mipmap.ic_charge_disabled);
                } else {
                    deviceViewHolder.charge_iv.setImageResource(R.mipmap.ic_charge_enabled);
                }
                if (itemFunc2Ll.getAlpha() != 1F){
                    deviceViewHolder.message_iv.setImageResource(R.mipmap.ic_message_disabled);
                } else {
                    deviceViewHolder.message_iv.setImageResource(R.mipmap.ic_message_enabled);
                }
                if (itemFunc4Fl.getAlpha() != 1F){
                    deviceViewHolder.setting_iv.setImageResource(R.mipmap.ic_setting_disabled);
                } else {
                    deviceViewHolder.setting_iv.setImageResource(R.mipmap.ic_setting_enabled);
                }
                if (itemFunc3Ll.getAlpha() != 1F){
                    deviceViewHolder.playback_iv.setImageResource(R.mipmap.ic_playback_disabled);
                } else {
                    deviceViewHolder.playback_iv.setImageResource(R.mipmap.ic_playback_enabled);
                }
            }


        }

        /**
         * Sets the name colour (temporary or normal), the state text and, for four known states,
         * the state colour, network icon and description background. Online and connected share
         * one branch, where the play icon is shown unless a CChip device reports a full
         * connection. For any other description, only the text and name colour change.
         */
        protected void bindConnectStatus(DeviceWrapper device, ImageView playIv, ImageView netTipIv, TextView stateTv, TextView nameTv) {
            if (playIv != null) {
                playIv.setVisibility(View.INVISIBLE);
            }
            nameTv.setTextColor(context.getResources().getColor(device.isTemporaryDev() ? R.color.device_name_temporary : R.color.device_name_normal));
            stateTv.setText(device.getConnectDescription());
            if (device.getConnectDescription() == ResourceIds.state_online || device.getConnectDescription() == ResourceIds.state_connected) {
                if (playIv != null) {
                    playIv.setVisibility(View.VISIBLE);
                    if (device.isCChipDeviceConnectFull()) {
                        playIv.setVisibility(View.INVISIBLE);
                    }
                }
                stateTv.setTextColor(onlineColor);
                netTipIv.setImageResource(R.drawable.net_tip_online);
                if (itemDiscripll != null){
                    itemDiscripll.setBackgroundResource(R.drawable.discrip_bg_online);
                }
            } else if (device.getConnectDescription() == ResourceIds.state_connecting) {
                if (playIv != null) {
                    playIv.setVisibility(View.INVISIBLE);
                }
                stateTv.setTextColor(connectingColor);
                netTipIv.setImageResource(R.drawable.net_tip_connecting);
                if (itemDiscripll != null){
                    itemDiscripll.setBackgroundResource(R.drawable.discrip_bg_connecting);
                }
            } else if (device.getConnectDescription() == ResourceIds.state_offline) {
                if (playIv != null) {
                    playIv.setVisibility(View.INVISIBLE);
                }
                stateTv.setTextColor(offlineColor);
                netTipIv.setImageResource(R.drawable.net_tip_offline);
                if (itemDiscripll != null){
                    itemDiscripll.setBackgroundResource(R.drawable.discrip_bg_offline);
                }
            } else if (device.getConnectDescription() == ResourceIds.state_auth_failed) {
                if (playIv != null) {
                    playIv.setVisibility(View.INVISIBLE);
                }
                stateTv.setTextColor(authFailColor);
                netTipIv.setImageResource(R.drawable.net_tip_offline);
                if (itemDiscripll != null){
                    itemDiscripll.setBackgroundResource(R.drawable.discrip_bg_offline);
                }
            }
        }

        /**
         * Shows the TF-card expand prompt only when options are loaded and the formatted card
         * status text equals the localized "expandable" string, so the match is made on display
         * text.
         */
        protected void bindTfCardExLayout(LinearLayout tfCardExLl, TextView tfCardExTv, ImageView tfCardExIv, DeviceWrapper device) {
            if (tfCardExLl != null) {
                DeviceOptions options = device.getDevice().getOptions();
                String expandableText = context.getResources().getString(ResourceIds.tf_card_expandable);
                if (options.isLoaded() && options.getTfCardState() != null
                        && SettingTextUtils.getFormatStatusText(context, options.getTfCardState()).equals(expandableText)) {
                    tfCardExLl.setVisibility(View.VISIBLE);
                    tfCardExTv.setText(ResourceIds.tf_card_expand);
                    tfCardExIv.setColorFilter(context.getResources().getColor(R.color.tf_card_ex_tint));
                } else {
                    tfCardExLl.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Action code 2; the other handlers in this holder send 3 for cloud, 15, 5, 6, 7 and 8 for
         * function buttons 0 to 4, 17 for online service, 13 for charge and 16 for scene.
         */
        @OnClick(R2.id.item_more_fl)
        void onMoreClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 2);
            }
        }

        @OnClick(R2.id.item_cloud_fl)
        void onCloudClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 3);
            }
        }

        @OnClick(R2.id.item_func_0_ll)
        @Optional
        void onFunction0Clicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 15);
            }
        }

        @OnClick(R2.id.item_func_1_ll)
        void onFunction1Clicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 5);
            }
        }

        @OnClick(R2.id.item_func_2_ll)
        void onFunction2Clicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 6);
            }
        }

        @OnClick(R2.id.item_func_3_ll)
        void onFunction3Clicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 7);
            }
        }

        @OnClick(R2.id.item_func_4_fl)
        void onFunction4Clicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 8);
            }
        }

        @OnClick(R2.id.item_on_line_fl)
        @Optional
        void onOnlineClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 17);
            }
        }

        @OnClick(R2.id.item_func_charge_ll)
        void onFunctionChargeClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 13);
            }
        }

        @OnClick(R2.id.item_func_scene_ll)
        @Optional
        void onFunctionSceneClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 16);
            }
        }
    }

    /**
     * Single-camera card: one cached thumbnail, play icon, video-service prompt, AP marker, flow
     * warning and TF-card expand prompt, with the shared device binding run last.
     */
    public class CardViewHolder extends CommonDeviceViewHolder {

        @BindView(R2.id.item_thumb_iv)
        JAImageView itemThumbIv;
        @BindView(R2.id.item_play_iv)
        ImageView itemPlayIv;

        @BindView(R2.id.item_vs_ll)
        LinearLayout itemVsLl;
        @BindView(R2.id.item_vs_tv)
        TextView itemVsTv;
        @BindView(R2.id.item_vs_sub_tv)
        TextView itemVsSubTv;
        @BindView(R2.id.item_vs_btn)
        Button itemVsBtn;

        @BindView(R2.id.item_pir_ll)
        LinearLayout itemPIRLl;
        @BindView(R2.id.item_pir_switch)
        SwitchButton itemPIRSwitch;

        @BindView(R2.id.item_ap_iv)
        @Nullable
        ImageView itemApIv;
        @BindView(R2.id.item_no_flow_ll)
        @Nullable
        LinearLayout itemNoFlowLl;
        @BindView(R2.id.item_no_flow_tv)
        @Nullable
        TextView itemNoFlowTv;
        @BindView(R2.id.item_tf_card_ex_ll)
        @Nullable
        LinearLayout itemTfCardExLl;
        @BindView(R2.id.item_tf_card_ex_tv)
        @Nullable
        TextView itemTfCardExTv;
        @BindView(R2.id.item_tf_card_ex_iv)
        ImageView itemTfCardExiv;

        public CardViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper device = (DeviceWrapper) itemInfo;
            DeviceInfo info = device.getInfo();

            // Thumbnails of IP/DDNS devices are cached under the numeric device id as a string;
            // all others use the UID, always for channel 0.
            ThumbInfo thumbInfo = null;
            if (device.isIPDDNSDev()) {
                thumbInfo = ThumbManager.peekInstance().getThumb(String.valueOf(info.getDevice_id()), 0);
            } else {
                thumbInfo = ThumbManager.peekInstance().getThumb(device.getUID(), 0);
            }
            // With a cached thumbnail the device's default image is only a placeholder while the
            // file loads; without one the default image itself is loaded with centre crop.
            if (thumbInfo != null) {
                //设置缓存图
                Glide.with(context)
                        .load(thumbInfo.getPath())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(device.getDefaultThumbId()))
                        .into(itemThumbIv);
            } else {
                //没有缓存图时使用默认图
                Glide.with(context)
                        .load(device.getDefaultThumbId())
                        .apply(new RequestOptions().centerCrop())
                        .into(itemThumbIv);
            }

            // bindVideoService runs after bindConnectStatus and can override the play icon's
            // visibility that bindConnectStatus chose.
            bindConnectStatus(device, itemPlayIv, itemNetworkTipIv, itemStateTv, itemNameTv);

            bindVideoService(device);

            // The PIR row is always hidden here; only its margin is still adjusted below.
            if (itemPIRLl != null) {
                itemPIRLl.setVisibility(View.GONE);
            }

            if (itemApIv != null) {
                itemApIv.setVisibility(View.GONE);
                // When the AP marker shows, the PIR row's end margin becomes 40dp so it clears the
                // marker. Otherwise the margin is reset to 0, and only when it is non-zero,
                // avoiding a needless layout request.
                if (device.getAp().isSelected()) {
                    itemApIv.setVisibility(View.VISIBLE);
                    if (itemPIRLl != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemPIRLl.getLayoutParams();
                        layoutParams.setMarginEnd(DensityUtils.dp2px(context, 40));
                        itemPIRLl.setLayoutParams(layoutParams);
                    }
                } else {
                    itemApIv.setVisibility(View.GONE);
                    if (itemPIRLl != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemPIRLl.getLayoutParams();
                        if (layoutParams.getMarginEnd() != 0) {
                            layoutParams.setMarginEnd(0);
                            itemPIRLl.setLayoutParams(layoutParams);
                        }
                    }
                }
            }

            // The flow warning starts hidden and is considered only for online devices whose used
            // flow is 0 or more and total flow above 0.
            if (itemNoFlowLl != null) {
                itemNoFlowLl.setVisibility(View.GONE);

                if (device.getConnectDescription() == ResourceIds.state_online) {
                    DeviceInfoProvider LTEInfo = device.getLTE();
                    if (LTEInfo.getUsedFlow() < 0 || LTEInfo.getTotalFlow() <= 0) {

                    } else {
                        float flow = LTEInfo.getRemainingFlow();
                        // Zero remaining flow shows the no-flow text; otherwise a limited plan
                        // with 300 or less shows the low-flow text. For example, 250 shows low
                        // flow and 301 shows nothing; an unlimited plan never shows low flow. The
                        // LYS style then hides the row in every case.
                        if (flow == 0) {
                            itemNoFlowLl.setVisibility(View.VISIBLE);

                            if (itemNoFlowTv != null) {
                                itemNoFlowTv.setText(ResourceIds.no_flow);
                            }
                        } else if (!LTEInfo.isUnlimited() && flow <= 300) {
                            itemNoFlowLl.setVisibility(View.VISIBLE);

                            if (itemNoFlowTv != null) {
                                itemNoFlowTv.setText(ResourceIds.low_flow);
                            }
                        }

                        if (JAODMManager.mJAODMManager.getJaMe().isLYSStyle()) {
                            itemNoFlowLl.setVisibility(View.GONE);
                        }
                    }
                }

            }

            bindTfCardExLayout(itemTfCardExLl, itemTfCardExTv, itemTfCardExiv, device);
            super.bindItem(itemInfo, position);
        }

        /**
         * Applies only to online devices; for any other state the prompt is hidden and the play
         * icon keeps what bindConnectStatus set.
         */
        private void bindVideoService(DeviceWrapper device) {
            if (device.getConnectDescription() == ResourceIds.state_online) {
                Boolean isDevEnable = device.getDevice().getOptions().isVideoServiceEnabled(false);
                Boolean isDevTry = device.getDevice().getOptions().isVideoServiceTrial(false);
                // A null from either option means the state is not known yet and is treated as
                // enabled; the null checks come first so the Boolean values are not unboxed while
                // null. Only both false shows the prompt.
                if (isDevEnable == null || isDevTry == null || isDevEnable || isDevTry) {
                    itemPlayIv.setVisibility(View.VISIBLE);
                    if (device.isCChipDeviceConnectFull()) {
                        itemPlayIv.setVisibility(View.INVISIBLE);
                    }
                    itemVsLl.setVisibility(View.GONE);
                } else {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                    itemVsLl.setVisibility(View.VISIBLE);

                    // A shared device without share flag 8 gets an explanation with no open
                    // button; otherwise the open button is shown and sends action code 9.
                    if (device.isFromShare() && !device.getShare().containsFlags(8)) {
                        itemVsTv.setText(ResourceIds.video_service_share_title);
                        itemVsSubTv.setText(ResourceIds.video_service_share_tip);
                        itemVsSubTv.setVisibility(View.VISIBLE);
                        itemVsBtn.setVisibility(View.GONE);
                    } else {
                        itemVsTv.setText(ResourceIds.video_service_title);
                        itemVsSubTv.setVisibility(View.GONE);
                        itemVsBtn.setText(ResourceIds.video_service_open);
                        itemVsBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                itemVsLl.setVisibility(View.GONE);
            }
        }

        /**
         * Tapping the card background sends action code 1.
         */
        @OnClick(R2.id.item_bg_view)
        void onBgClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }

        /**
         * The toggle sends the switch's checked state after the tap, with child index 0.
         */
        @OnClick(R2.id.item_pir_switch)
        void onPIRClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                SwitchButton button = (SwitchButton) v;
                itemListener.onItemChildToggle(v, itemList.getItem(position), 0, button.isChecked(), position);
            }
        }

        /**
         * Sends action code 4, the same code as the offline help button.
         */
        @OnClick(R2.id.item_no_flow_ll)
        void onNoFlowClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 4);
            }
        }

        @OnClick(R2.id.item_vs_btn)
        void onVideoServiceClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 9);
            }
        }

        @OnClick(R2.id.item_tf_card_ex_ll)
        void onTfCardExClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 14);
            }
        }

    }

    /**
     * Add-device tile with an add action and an optional teaching-video link.
     */
    public class AddViewHolder extends CommonViewHolder {
        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R2.id.item_add_iv)
        ImageView itemAddIv;
        @BindView(R2.id.item_add_tv)
        TextView itemAddTv;
        @BindView(R2.id.item_teach_tv)
        TextView itemTeachTv;
        @BindView(R2.id.mod_item_tip_tv)
        @Nullable
        TextView mOdmItemTipTv;

        public AddViewHolder(View itemView) {
            super(itemView);
            itemTeachTv.setText(ResourceIds.teach_video);
            // Visibility follows whether the ODM config lists any demo videos; it is checked again
            // in bindItem so a config that changes later is reflected on rebind.
            List<JAODMConfigInfo.DemoVideoBean> demoVideoBeans = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
            itemTeachTv.setVisibility(demoVideoBeans == null || demoVideoBeans.isEmpty() ? View.GONE : View.VISIBLE);
            // setUnderlineText adds the underline without clearing other paint flags, unlike
            // setFlags.
            if (ListConstants.ODM_STYLE) {
                TextPaint paint = itemTeachTv.getPaint();
                paint.setUnderlineText(true);
                paint.setAntiAlias(true);
                paint.setDither(true);
            }
            itemAddTv.setText(ResourceIds.add_device);

        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            List<JAODMConfigInfo.DemoVideoBean> demoVideoBeans = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
            itemTeachTv.setVisibility(demoVideoBeans == null || demoVideoBeans.isEmpty() ? View.GONE : View.VISIBLE);
            super.bindItem(itemInfo, position);
        }

        @OnClick(R2.id.item_bg_ll)
        void onAClicked(View v) {
            // In ODM_STYLE the tile background ignores taps; the teaching link still works and
            // sends the same code 1, so the receiver must tell them apart by the view.
            if (ListConstants.ODM_STYLE) {
                return;
            }
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }

        @OnClick(R2.id.item_teach_tv)
        void onTeachClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }
    }

    /**
     * ODM add tile with separate connect, LAN search and teaching entries, each sending its own
     * action code through the item listener.
     */
    public class AddViewODMHolder extends CommonViewHolder {

        @BindView(R2.id.item_connect_tv)
        TextView itemConnectTv;
        @BindView(R2.id.item_lan_tv)
        TextView itemLanTv;
        @BindView(R2.id.item_teach_tv)
        TextView itemTeachTv;

        public AddViewODMHolder(View itemView) {
            super(itemView);

            itemConnectTv.setText(ResourceIds.add_connect);
            itemLanTv.setText(ResourceIds.lan_search);
            itemTeachTv.setText(ResourceIds.teach_video);

        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            super.bindItem(itemInfo, position);
        }

        /**
         * Connect and LAN search send their own action codes, distinct from the code 1 used by the
         * teaching link.
         */
        @OnClick(R2.id.item_connect_iv)
        public void onConnectClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 6566);
            }
        }

        @OnClick(R2.id.item_lan_iv)
        public void onLanClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 6634);
            }
        }

        @OnClick(R2.id.item_teach_tv)
        void onTeachClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }
    }

    /**
     * Loads an ad in two steps: onAttachRecyclerView starts the load, the callback stores the
     * returned view on the list item and asks for a rebind, and bindItem then places that view in
     * the container.
     */
    public class NativeAdViewHolder extends CommonViewHolder{

        /**
         * Stays null until the first successful load and serves as the loaded-once guard in
         * onAttachRecyclerView.
         */
        private NativeAdInfo nativeAdInfo;
        @BindView(R2.id.container)
        ViewGroup mContainer;
        /**
         * Once set by a close or a second error, bindItem stops adding the ad view; nothing in
         * this holder clears it again.
         */
        private boolean adDismissed;
        /**
         * Counts ad errors for this holder; the second error clears the container.
         */
        private int failCount = 0;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            super.bindItem(itemInfo, position);

            // Before the ad has loaded, binding shows only what the base class sets.
            if(nativeAdInfo == null){
                return;
            }

            View view = nativeAdInfo.getView();
            FrameLayout.LayoutParams layoutParams = nativeAdInfo.getLayoutParams();
            if(Objects.nonNull(view)){
                // The view is re-added only when the container is empty or holds a different view,
                // so rebinding with the same ad does not remove and re-add it.
                if(mContainer.getChildCount() <= 0 || mContainer.getChildAt(0) != view){
                    if(!adDismissed){
                        if(mContainer.getChildCount() > 0){
                            mContainer.removeAllViews();
                        }
                        // A View can have only one parent, and adding it to a second one throws,
                        // so it is detached first.
                        if(view.getParent() != null){
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                        // 把Banner视图 添加到容器中
                        if(Objects.nonNull(layoutParams)){
                            mContainer.addView(view, layoutParams);
                        } else {
                            mContainer.addView(view);
                        }
                    }
                }
            }

        }

        @Override
        protected void onAttachRecyclerView(@NonNull RecyclerView recyclerView) {

            if(this.nativeAdInfo != null){
                return;
            }

            // The local nativeAdInfo shadows the field; the field is assigned only inside
            // onAdLoaded, so while a load is pending or after it fails, the guard above stays open
            // and another attach starts another load.
            int positon = this.getAdapterPosition();
            NativeAdInfo nativeAdInfo = (NativeAdInfo) itemList.getItem(positon);
            if(nativeAdInfo == null){
                return;
            }
            AdConfig adConfig = nativeAdInfo.getAd();
            if(adConfig == null){
                return;
            }

            adConfig.setAdCallback(new AdCallback() {
                @Override
                public void onAdError(String actionType) {

                    if(itemListener != null){
                        // Each error is reported to the item listener with a null view and code 5,
                        // before the failure count is checked.
                        itemListener.onItemClick(null, getAdapterPosition(), 5);
                    }
                    failCount = failCount + 1;
                    if(failCount >= 2){
                        mContainer.removeAllViews();
                        adDismissed = true;
                    }
                }

                @Override
                public void onAdLoaded(boolean showState, Object... objects) {

                    // The loaded ad arrives as a view followed by its layout params; calls with
                    // fewer than two objects are ignored.
                    if(objects.length > 1){
                        View view = (View)objects[0];
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) objects[1];
                        if(Objects.nonNull(view)){
                            nativeAdInfo.setView(view);
                            nativeAdInfo.setLayoutParams(layoutParams);
                            // RecyclerView throws if an item is notified while it is computing
                            // layout, so in that case the refresh is posted. Both paths use the
                            // position captured when the load started.
                            if(recyclerView.isComputingLayout()){
                                recyclerView.post(() -> refreshItem(positon));
                            } else {
                                notifyItemChanged(positon);
                            }
                            // The field is set after the notify call; the rebind it triggers runs
                            // later on the main thread, so bindItem sees the ad.
                            NativeAdViewHolder.this.nativeAdInfo = nativeAdInfo;
                        }
                    }
                }

                @Override
                public void onAdClosed() {

                    mContainer.removeAllViews();
                    adDismissed = true;
                }

                private void refreshItem(int adapterPosition) {
                    notifyItemChanged(adapterPosition);
                }

            });

            // The load is started before the ad is shown; the callback above handles the results
            // of both.
            adConfig.load();
            adConfig.show();

        }

    }

    /**
     * Image banner card: a looping ViewPager of banner images with dot indicators, 5-second
     * auto-scroll and a per-banner exposure time that is sent with each click.
     */
    public class AdViewHolder extends CommonViewHolder {
        /**
         * The banner views, followed by one extra copy of the first banner when there is more than
         * one, which makes the loop seamless.
         */
        public List<View> pageViews;
        public JAViewPager viewPager;
        private final List<ADInfo> adInfos;
        private final List<View> bannerViews;
        /**
         * Milliseconds each banner has been the primary page, kept parallel to bannerViews by
         * index and reset to 0 when that banner is clicked.
         */
        private final List<Long> bannerDurations;
        /**
         * Image URLs whose shown-event log this holder has already uploaded, so each URL is logged
         * once for the holder's lifetime.
         */
        private final List<String> reportedUrls;

        private BannerPagerAdapter pagerAdapter;
        private LinearLayout indicatorLayout;
        private Timer timer;
        /**
         * Message 0 means advance to the next page. The handler is created with the current
         * thread's looper, the main thread here, so autoScrollNext runs on the UI thread.
         */
        private Handler autoScrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        autoScrollNext();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
        /**
         * Despite its name, this value is only the exposure timer's period and increment in
         * milliseconds; the auto-scroll delay is a fixed 5000 ms.
         */
        public long autoScrollInterval = 20;

        public AdViewHolder(View itemView) {
            super(itemView);

            // The adapter-wide timestamp map is created by whichever banner holder is constructed
            // first.
            if (adTimestamps == null) {
                adTimestamps = new ConcurrentHashMap<>();
            }

            viewPager = itemView.findViewById(R.id.banner_view_pager);
            indicatorLayout = itemView.findViewById(R.id.banner_indicator_ll);

            bannerViews = new ArrayList<>();
            bannerDurations = new ArrayList<>();
            reportedUrls = new ArrayList<>();
            adInfos = new ArrayList<>();
        }

        private void startExposureTimer() {
            if (timer != null) {
                return;
            }
            // This timer runs per holder while it is attached; it is cancelled on detach and
            // started again on attach.
            timer = new Timer();
            // Each tick on the timer thread posts to the main thread, which adds 20 ms to the
            // duration of whichever banner is currently primary. For example, 5 seconds on one
            // page is about 250 ticks, adding about 5000.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    autoScrollHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pagerAdapter != null) {
                                View currentView = pagerAdapter.getPrimaryView();
                                for (int i = 0; i < bannerViews.size(); i++) {
                                    // Views are matched by identity; the loop's extra last page is
                                    // the first banner's own instance, so time spent there also
                                    // counts toward banner 0.
                                    if (currentView == bannerViews.get(i)) {
                                        Long duration = bannerDurations.get(i) + autoScrollInterval;
                                        bannerDurations.set(i, duration);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, autoScrollInterval);
        }

        private void stopExposureTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }


        private void hideBanner(View v) {
            // The whole pager is hidden, not just the failed page, so one failed image hides every
            // banner in this card until the next bind makes it visible again.
            viewPager.setVisibility(View.GONE);
        }

        private void addIndicators() {
            // One dot per real banner: the duplicate last page is excluded, so 3 banners give 4
            // pages and 3 dots. Each dot is 5dp square with a 5dp left margin.
            for (int i = 0; i < pageViews.size() - 1; i++) {
                int size = DensityUtils.dp2px(context, 5);
                LinearLayout.LayoutParams vGp = new LinearLayout.LayoutParams(size, size);
                vGp.leftMargin = size;
                View v = new View(context);
                v.setLayoutParams(vGp);
                v.setBackgroundResource(R.drawable.banner_indicator_dot);
                indicatorLayout.addView(v);
            }
        }

        private void loadBannerImage(ADInfo.DataBean dataBean, View itemView) {
            ImageView imageView = itemView.findViewById(R.id.banner_image_iv);
            // Images load as bitmaps at original size with 5dp rounded corners and are cached on
            // disk as both source and transformed data.
            int roundingRadius = DensityUtils.dp2px(context, 5);
            RequestBuilder<Bitmap> fBitmap = Glide.with(context)
                    .asBitmap();
            fBitmap.load(dataBean.getADImageUrl());
            RequestBuilder<Bitmap> cacheAd = fBitmap
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(roundingRadius))
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL));
            cacheAd.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // A failed load hides the pager and uploads a failure log with the image URL,
                    // the click-through URL and the error message when one exists.
                    hideBanner(itemView);
                    AdLogCollector collector = new AdLogCollector(1);
                    collector.setMediaUrl(dataBean.getADImageUrl());
                    collector.setUrl(dataBean.getADSkipUrl());
                    collector.markFailed(false, e != null ? e.getMessage() : null);
                    collector.upload();
                    // Returning false lets Glide go on with its normal handling of the result.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // The bitmap is also passed to showBannerBitmap, which resizes the ImageView
                    // to the image's aspect ratio before setting it.
                    showBannerBitmap(resource, itemView, imageView, dataBean);
                    if (!reportedUrls.contains(dataBean.getADImageUrl())) {
                        reportedUrls.add(dataBean.getADImageUrl());

                        AdLogCollector collector = new AdLogCollector(1);
                        // The ad id for the shown event is the current time in milliseconds as a
                        // string.
                        collector.setAdId(System.currentTimeMillis() + "");
                        collector.setMediaUrl(dataBean.getADImageUrl());
                        collector.setUrl(dataBean.getADSkipUrl());
                        collector.markShown(false);
                        collector.setExDuration(0);
                        collector.upload();
                    }
                    return false;
                }
            });
            cacheAd.into(imageView);
        }

        /**
         * Builds a new page list and adapter. With more than one banner the first one is appended
         * again at the end and the indicators are rebuilt; a single banner gets no dots.
         */
        private void setupPager() {
            pageViews = new ArrayList<>();
            for (int i = 0; i < bannerViews.size(); i++) {
                pageViews.add(bannerViews.get(i));
            }
            indicatorLayout.removeAllViews();
            if (pageViews.size() > 1) {
                pageViews.add(bannerViews.get(0));

                addIndicators();
                selectIndicator(0);
            }
            pagerAdapter = new BannerPagerAdapter(pageViews);
            // The offscreen limit covers every page, so the pager never destroys a page view.
            viewPager.setOffscreenPageLimit(pageViews.size());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // Any pending advance is cancelled before a new 5-second one is scheduled, so only one
            // is ever queued.
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
            // Touching pauses auto-scroll and lifting the finger restarts the 5-second delay.
            // Returning false leaves the swipe to the pager.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            autoScrollHandler.removeMessages(0);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
                            break;
                        }
                        default:
                    }
                    return false;
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // selectIndicator takes the index modulo the dot count, so the duplicate page
                    // at index 3 with 3 dots lights dot 0.
                    if (pageViews.size() > 1) {
                        selectIndicator(position);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Arriving at the duplicate last page jumps to page 0 without animation. With
                    // 3 banners the pages are 0, 1, 2 and a copy of 0, so scrolling past banner 2
                    // appears to return to banner 0.
                    if (position == pageViews.size() - 1) {
                        viewPager.setCurrentItem(0, false);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }

        /**
         * Refills the same list object that the existing pager adapter holds, then notifies it,
         * instead of building a new adapter.
         */
        private void refreshPager(){
            pageViews.clear();
            pageViews.addAll(bannerViews);
            indicatorLayout.removeAllViews();
            if (pageViews.size() > 1) {
                pageViews.add(bannerViews.get(0));

                addIndicators();
                selectIndicator(0);
            }
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }

        /**
         * bindItem sets pagerAdapter to null for an ADInfo it has not seen, so a new item builds a
         * fresh pager while a known one refreshes the existing pager.
         */
        private void showPager(){
            if(Objects.nonNull(pagerAdapter)){
                refreshPager();
            } else {
                setupPager();
            }
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            super.bindItem(itemInfo, position);

            // Records the first bind time for this adapter position; later binds at the same
            // position leave it unchanged.
            if (adTimestamps.get(getAdapterPosition()) == null) {
                adTimestamps.put(getAdapterPosition(), System.currentTimeMillis() + "");
            }

            viewPager.setVisibility(View.VISIBLE);
            ADInfo adInfo = (ADInfo) itemInfo;

            // Items are matched with equals; the list of seen items only grows during the holder's
            // lifetime.
            if(!adInfos.contains(adInfo)){
                adInfos.add(adInfo);
                pagerAdapter = null;
            }

            // Banner views and durations are rebuilt on every bind, so each bind inflates new
            // pages, reloads their images and restarts exposure counts at 0.
            bannerViews.clear();
            bannerDurations.clear();
            if (adInfo.getData() != null && adInfo.getData().size() > 0) {
                for (int i = 0; i < adInfo.getData().size(); i++) {
                    // Entries with an empty image URL are removed from the item's own data list,
                    // and the index steps back to cover the shift. For example, with [a, "", b],
                    // index 1 is removed, i returns to 0, and the next pass reads b at index 1.
                    if (TextUtils.isEmpty(adInfo.getData().get(i).getADImageUrl())) {
                        adInfo.getData().remove(i);
                        i -= 1;
                    } else {
                        // The context must be an Activity, or this cast throws.
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        // Inflating with a null root drops the layout params declared on the XML
                        // root, so showBannerBitmap sets the ImageView's size itself.
                        View v = inflater.inflate(R.layout.item_banner_image, null);

                        bannerViews.add(v);
                        bannerDurations.add(0L);

                        loadBannerImage(adInfo.getData().get(i), v);
                    }
                }
            }

            adInfo.isNativeBanner();

            if (bannerViews.size() == 0) {
                viewPager.setVisibility(View.GONE);
            } else {
                showPager();
            }
        }

        public void selectIndicator(int index) {
            // Requires at least one dot, since the modulo divides by the child count; it is only
            // called after addIndicators has added dots.
            int subIndex = index % indicatorLayout.getChildCount();
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                View child = indicatorLayout.getChildAt(i);
                boolean isSelected = (i == subIndex);
                child.setSelected(isSelected);
            }
        }

        public void showBannerBitmap(Bitmap resource, View itemView, ImageView imageView, ADInfo.DataBean dataBean) {
            if (resource == null) {
                hideBanner(itemView);
                return;
            }
            int bannerWidth = resource.getWidth();
            int bannerHeight = resource.getHeight();

            // Posted so the ImageView has been measured and its width is known.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    int imageViewWidth = imageView.getWidth();
                    // The height is computed in integer arithmetic before conversion to float, so
                    // it truncates. For example, a 1080x360 bitmap in a 1000-px-wide view gives
                    // 360*1000/1080 = 333.
                    float ratio = (bannerHeight * imageViewWidth / bannerWidth) * 1.0F;
                    // 资源图片的高度 * ImageView的宽度 / 资源图片的宽度 得出ImageView的真实高度（等比例显示），
                    // 设置布局参数
                    ViewGroup.MarginLayoutParams vGp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    vGp.topMargin = DensityUtils.dp2px(context, 10);
                    vGp.height = (int) ratio;
                    vGp.width = imageViewWidth;
                    imageView.setLayoutParams(vGp);
                    imageView.setImageBitmap(resource);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a click, the current page's accumulated exposure time is put on the data
                    // bean and reset to 0 before the click is sent with code 1. On the duplicate
                    // last page the index equals the banner count, so no duration is attached.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    if (itemListener != null) {
                        ADInfo adInfo = (ADInfo) itemList.getItem(position);
                        int index = viewPager.getCurrentItem();
                        if (index < bannerDurations.size()) {
                            long duration = bannerDurations.get(index);
                            dataBean.setExDur(duration);
                            bannerDurations.set(index, 0L);
                        }
                        itemListener.onItemViewClick(v, adInfo, position, 1, dataBean);
                    }
                }
            });
        }

        public void autoScrollNext() {
            // Moves forward one page; reaching the duplicate triggers the jump to page 0 in
            // onPageScrolled. With one banner the requested page is past the end and ViewPager
            // clamps it, so the page stays put. Each call schedules the next advance 5 seconds
            // later.
            int nextIndex = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(nextIndex);
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Device card for view type 12 that adds only a content area whose tap sends action code 1;
     * everything else comes from DeviceViewHolder.
     */
    public class TuyaViewHolder extends DeviceViewHolder {

        @BindView(R2.id.item_device_name)
        TextView itemDeviceName;
        @BindView(R2.id.item_tuya_content_ll)
        LinearLayout itemTuYaContentLl;

        public TuyaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            super.bindItem(itemInfo, position);
        }

        @OnClick(R2.id.item_tuya_content_ll)
        void onAdClickTuyaDevice(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }

    }

    /**
     * NVR grid card: one thumbnail per channel, the connection state and an update-failed banner.
     * Subclasses supply the thumbnail list, whose size sets how many channels are drawn.
     */
    public abstract class CardViewNVRHolder extends CommonDeviceViewHolder {

        @BindView(R2.id.item_play_iv)
        ImageView itemPlayIv;
        @BindView(R2.id.update_fail_layout)
        LinearLayout updateFailLayout;
        @BindView(R2.id.update_fail_tv)
        TextView updateFailTv;

        public CardViewNVRHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper device = (DeviceWrapper) itemInfo;
            DeviceInfo info = device.getInfo();

            List<JAImageView> thumbViews = this.getThumbViews();

            // Channel i's thumbnail uses the same cache key rule as the single-camera card, device
            // id for IP/DDNS devices and UID otherwise, with i as the channel index.
            for (int i = 0; i < thumbViews.size(); i++) {
                ThumbInfo thumb = null;
                if (device.isIPDDNSDev()) {
                    thumb = ThumbManager.peekInstance().getThumb(String.valueOf(info.getDevice_id()), i);
                } else {
                    thumb = ThumbManager.peekInstance().getThumb(device.getUID(), i);
                }
                if (thumb != null) {
                    Glide.with(context)
                            .load(thumb.getPath())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(device.getDefaultThumbId()))
                            .into(thumbViews.get(i));
                } else {
                    Glide.with(context)
                            .load(device.getDefaultThumbId())
                            .apply(new RequestOptions().centerCrop())
                            .into(thumbViews.get(i));
                }
            }

            bindConnectStatus(device, itemPlayIv, itemNetworkTipIv, itemStateTv, itemNameTv);

            // A failed NVR fix shows the update-failed banner, whose tap sends action code 12.
            if (device.isNVRFixFailed()) {
                updateFailLayout.setVisibility(View.VISIBLE);
                updateFailTv.setText(ResourceIds.nvr_update_failed);
            } else {
                updateFailLayout.setVisibility(View.GONE);
            }

            super.bindItem(itemInfo, position);
        }

        @OnClick(R2.id.item_bg_view)
        void onBgClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }

        @OnClick(R2.id.update_fail_layout)
        void onUpdateFailClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 12);
            }
        }

        /**
         * Returns the bound thumbnail views in channel order; the list length is the number of
         * channels bound.
         */
        protected abstract List<JAImageView> getThumbViews();
    }

    /**
     * Four-channel grid that, for gateways when ODM_GW_USE_AS_NVR is set, overlays an open button
     * on each closed channel.
     */
    public class CardViewNVR4 extends CardViewNVRHolder {

        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv})
        List<JAImageView> itemThumbIvs;
        @BindViews({R2.id.item_btn_group_0_fl, R2.id.item_btn_group_1_fl, R2.id.item_btn_group_2_fl, R2.id.item_btn_group_3_fl})
        List<FrameLayout> itemGroupFls;
        @BindViews({R2.id.item_btn_0_tv, R2.id.item_btn_1_tv, R2.id.item_btn_2_tv, R2.id.item_btn_3_tv})
        List<TextView> itemBtnTvs;

        public CardViewNVR4(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            super.bindItem(itemInfo, position);

            // Buttons are considered only while the play icon is visible after the base bind;
            // otherwise all of them are hidden.
            if (itemPlayIv.getVisibility() == View.VISIBLE) {
                DeviceWrapper wrapper = (DeviceWrapper) itemInfo;
                if (ListConstants.ODM_GW_USE_AS_NVR && wrapper.isGateway()) {
                    DeviceOptions option = wrapper.getDevice().getOptions();
                    int count = 0;
                    for (int i = 0; i < itemBtnTvs.size(); ++i) {
                        FrameLayout groupFl = itemGroupFls.get(i);
                        TextView btnTv = itemBtnTvs.get(i);
                        btnTv.setText(ResourceIds.gateway_channel_open);

                        if (option.isLoaded()) {
                            Integer onOff = option.getChannelState(i);
                            // A null or 0 channel state shows that channel's open button. If every
                            // channel shows one, the play icon is hidden. For example, states 0,
                            // 1, null, 1 show buttons 0 and 2 and keep the play icon. Unloaded
                            // options hide every button.
                            if (onOff == null || onOff == 0) {
                                groupFl.setVisibility(View.VISIBLE);
                                count += 1;
                            } else {
                                groupFl.setVisibility(View.GONE);
                            }
                        } else {
                            groupFl.setVisibility(View.GONE);
                        }

                    }
                    if (count == itemBtnTvs.size()) {
                        itemPlayIv.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for (FrameLayout groupFl : itemGroupFls) {
                    groupFl.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Finds the tapped button by identity to get the channel index and sends it with code 10,
         * only for gateways and only when ODM_GW_USE_AS_NVR is set.
         */
        @OnClick({R2.id.item_btn_0_tv, R2.id.item_btn_1_tv, R2.id.item_btn_2_tv, R2.id.item_btn_3_tv})
        public void clickItem(View v) {
            if (!ListConstants.ODM_GW_USE_AS_NVR) {
                return;
            }
            int position = getAdapterPosition();
            DeviceWrapper device = null;
            if (position >= 0) {
                device = (DeviceWrapper) itemList.getItem(position);
            }
            if (device == null || !device.isGateway()) {
                return;
            }
            int index = -1;
            for (int i = 0; i < itemBtnTvs.size(); ++i) {
                TextView btnTv = itemBtnTvs.get(i);
                if (btnTv == v) {
                    index = i;
                    break;
                }
            }
            if (itemListener != null && index >= 0) {
                itemListener.onItemChildClick(v, device, position, index, 10);
            }
        }

        @Override
        protected List<JAImageView> getThumbViews() {
            return itemThumbIvs;
        }
    }

    /**
     * Six-channel grid with thumbnails only, no per-channel buttons.
     */
    public class CardViewNVR6 extends CardViewNVRHolder {

        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv,
                R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR6(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbViews() {
            return itemThumbIvs;
        }
    }

    /**
     * Eight-channel grid with the same per-channel open buttons as the four-channel card, but
     * shown for any gateway without checking ODM_GW_USE_AS_NVR.
     */
    public class CardViewNVR8 extends CardViewNVRHolder {

        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv,
                R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv})
        List<JAImageView> itemThumbIvs;


        @BindViews({R2.id.item_btn_group_0_fl, R2.id.item_btn_group_1_fl, R2.id.item_btn_group_2_fl, R2.id.item_btn_group_3_fl,
                R2.id.item_btn_group_4_fl, R2.id.item_btn_group_5_fl, R2.id.item_btn_group_6_fl, R2.id.item_btn_group_7_fl,})
        List<FrameLayout> itemGroupFls;
        @BindViews({R2.id.item_btn_0_tv, R2.id.item_btn_1_tv, R2.id.item_btn_2_tv, R2.id.item_btn_3_tv,
                R2.id.item_btn_4_tv, R2.id.item_btn_5_tv, R2.id.item_btn_6_tv, R2.id.item_btn_7_tv,})
        List<TextView> itemBtnTvs;

        public CardViewNVR8(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            super.bindItem(itemInfo, position);

            if (itemPlayIv.getVisibility() == View.VISIBLE) {
                DeviceWrapper wrapper = (DeviceWrapper) itemInfo;
                if (wrapper.isGateway()) {
                    DeviceOptions option = wrapper.getDevice().getOptions();
                    int count = 0;
                    for (int i = 0; i < itemBtnTvs.size(); ++i) {
                        FrameLayout groupFl = itemGroupFls.get(i);
                        TextView btnTv = itemBtnTvs.get(i);
                        btnTv.setText(ResourceIds.gateway_channel_open);

                        if (option.isLoaded()) {
                            Integer onOff = option.getChannelState(i);
                            if (onOff == null || onOff == 0) {
                                groupFl.setVisibility(View.VISIBLE);
                                count += 1;
                            } else {
                                groupFl.setVisibility(View.GONE);
                            }
                        } else {
                            groupFl.setVisibility(View.GONE);
                        }

                    }
                    if (count == itemBtnTvs.size()) {
                        itemPlayIv.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for (FrameLayout groupFl : itemGroupFls) {
                    groupFl.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Same lookup as the four-channel card across eight buttons, sending the channel index
         * with code 10, with no ODM_GW_USE_AS_NVR check.
         */
        @OnClick({R2.id.item_btn_0_tv, R2.id.item_btn_1_tv, R2.id.item_btn_2_tv, R2.id.item_btn_3_tv,
                R2.id.item_btn_4_tv, R2.id.item_btn_5_tv, R2.id.item_btn_6_tv, R2.id.item_btn_7_tv,})
        public void clickItem(View v) {
            int position = getAdapterPosition();
            DeviceWrapper device = null;
            if (position >= 0) {
                device = (DeviceWrapper) itemList.getItem(position);
            }
            if (device == null || !device.isGateway()) {
                return;
            }
            int index = -1;
            for (int i = 0; i < itemBtnTvs.size(); ++i) {
                TextView btnTv = itemBtnTvs.get(i);
                if (btnTv == v) {
                    index = i;
                    break;
                }
            }
            if (itemListener != null && index >= 0) {
                itemListener.onItemChildClick(v, device, position, index, 10);
            }
        }

        @Override
        protected List<JAImageView> getThumbViews() {
            return itemThumbIvs;
        }
    }

    /**
     * Nine-channel grid with thumbnails only.
     */
    public class CardViewNVR9 extends CardViewNVRHolder {

        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv,
                R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv,
                R2.id.item_thumb_8_iv})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR9(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbViews() {
            return itemThumbIvs;
        }
    }

    /**
     * Twelve-channel grid with thumbnails only.
     */
    public class CardViewNVR12 extends CardViewNVRHolder {

        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv,
                R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv,
                R2.id.item_thumb_8_iv, R2.id.item_thumb_9_iv, R2.id.item_thumb_10_iv, R2.id.item_thumb_11_iv})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR12(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbViews() {
            return itemThumbIvs;
        }
    }

    /**
     * Sixteen-channel grid with thumbnails only.
     */
    public class CardViewNVR16 extends CardViewNVRHolder {

        @BindViews({R2.id.item_thumb_0_iv, R2.id.item_thumb_1_iv, R2.id.item_thumb_2_iv, R2.id.item_thumb_3_iv,
                R2.id.item_thumb_4_iv, R2.id.item_thumb_5_iv, R2.id.item_thumb_6_iv, R2.id.item_thumb_7_iv,
                R2.id.item_thumb_8_iv, R2.id.item_thumb_9_iv, R2.id.item_thumb_10_iv, R2.id.item_thumb_11_iv,
                R2.id.item_thumb_12_iv, R2.id.item_thumb_13_iv, R2.id.item_thumb_14_iv, R2.id.item_thumb_15_iv})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR16(View itemView) {
            super(itemView);
        }

        @Override
        protected List<JAImageView> getThumbViews() {
            return itemThumbIvs;
        }
    }

    /**
     * Gateway card that lists its channels in a horizontal nested RecyclerView and routes clicks
     * from that list back to this adapter's item listener.
     */
    public class GatewayViewHolder extends CommonDeviceViewHolder implements DeviceChannelItemRecyclerAdapter.OnItemClickListener {

        public DeviceChannelItemRecyclerAdapter channelAdapter;

        @BindView(R2.id.item_recycler_view)
        JARecyclerView itemRecyclerView;
        @BindView(R2.id.item_tf_card_ex_ll)
        @Nullable
        LinearLayout itemTfCardExLl;
        @BindView(R2.id.item_tf_card_ex_tv)
        @Nullable
        TextView itemTfCardExTv;
        @BindView(R2.id.item_tf_card_ex_iv)
        ImageView itemTfCardExiv;

        public GatewayViewHolder(View itemView) {
            super(itemView);

            // The nested adapter and its layout manager are created once per holder and reused for
            // every device bound to it.
            channelAdapter = new DeviceChannelItemRecyclerAdapter(context);
            channelAdapter.setOnItemClickListener(this);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemRecyclerView.setLayoutManager(manager);
            itemRecyclerView.setAdapter(channelAdapter);
        }

        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper wrapper = (DeviceWrapper) itemInfo;
            // The gateway card has no play icon, so null is passed and bindConnectStatus skips it.
            bindConnectStatus(wrapper, null, itemNetworkTipIv, itemStateTv, itemNameTv);

            bindTfCardExLayout(itemTfCardExLl, itemTfCardExTv, itemTfCardExiv, wrapper);

            // The nested adapter is given the new device and fully refreshed on every bind.
            channelAdapter.setDevice(wrapper);
            channelAdapter.notifyDataSetChanged();
            super.bindItem(itemInfo, position);
        }

        // channel item clicks
        @Override
        public void onItemClick(View v, int position) {
            // Routes by the clicked view's id. The switch sends a toggle whose position argument
            // is the channel index, followed by the card position; replay sends code 2; the action
            // view sends its tag as the code, which must be an Integer; anything else sends code
            // 1.
            int adapterPosition = this.getAdapterPosition();
            if (itemListener != null && adapterPosition >= 0) {
                if (v.getId() == R.id.channel_switch) {
                    SwitchButton switchButton = (SwitchButton) v;
                    itemListener.onItemChildToggle(v, itemList.getItem(adapterPosition), position, switchButton.isChecked(), adapterPosition);
                } else if (v.getId() == R.id.channel_replay) {
                    itemListener.onItemChildClick(v, itemList.getItem(adapterPosition), adapterPosition, position, 2);
                } else if (v.getId() == R.id.channel_action) {
                    Object action = v.getTag();
                    if (action != null) {
                        itemListener.onItemChildClick(v, itemList.getItem(adapterPosition), adapterPosition, position, (int) action);
                    }
                } else {
                    itemListener.onItemChildClick(v, itemList.getItem(adapterPosition), adapterPosition, position, 1);
                }
            }
        }
    }


    /**
     * Pager adapter over a list it does not copy, so refreshPager's changes to that list take
     * effect when it notifies this adapter.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private List<View> views;

        /**
         * The page ViewPager last reported as primary; the exposure timer reads it to decide which
         * banner gains time.
         */
        public View primaryView;

        public BannerPagerAdapter(List<View> views){
            this.views = views;
        }

        public View getPrimaryView(){
            return primaryView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With no views there is nothing to remove.
            if (views == null || views.isEmpty()) {
                return;
            }
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not destroy and
            // recreate pages that are already shown.
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same View instance is added and removed by position; setupPager's duplicate
            // first page shares the first banner's instance, so a view that already has a parent
            // is detached before it is added.
            View view = views.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Stored before the base call so the exposure timer sees the current page as soon as
            // the pager changes it.
            primaryView = (View)object;
            super.setPrimaryItem(container, position, object);
        }
    }

}
