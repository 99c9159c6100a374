/*
 * Supplies the device-list RecyclerView with card views, extending DeviceRecyclerAdapterV2 with
 * its own view-holder creation and binding. onCreateViewHolder turns the integer view type into
 * one of five holders: a single-thumbnail card, a four-thumbnail card, a four-channel gateway
 * card, an ad banner and an empty blank filler. Each device holder loads thumbnails from
 * ThumbManager through Glide and sets its own extra views. It then calls the shared connect-state
 * and offline-state helpers and finally super.bindItem for the name and ID. Clicks are resolved to
 * the adapter position and forwarded to itemListener with an integer code, and onClick keeps the
 * device count plus blank fillers even.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Relies on fields inherited from the base adapter: context, itemList, itemListener and the
 * online, connecting, offline and auth-failure text colors.
 */
public class DeviceChangeRecyclerAdapterV2 extends DeviceRecyclerAdapterV2 {

    /**
     * Stays null when the constructor receives a plain LinearLayoutManager; it is only used inside
     * the span lookup installed below.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * Takes the list's layout manager so that, in grid mode, ad rows can be given a different span
     * than device cards.
     */
    public DeviceChangeRecyclerAdapterV2(Context context, LinearLayoutManager linearLayoutManager) {
        super(context);
        // GridLayoutManager is a subclass of LinearLayoutManager, so this check is what separates
        // grid mode from list mode; a linear list gets no span lookup at all.
        if (linearLayoutManager instanceof GridLayoutManager) {
            this.gridLayoutManager = (GridLayoutManager) linearLayoutManager;
            this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An ad takes every span of its row while any other item takes one; with a
                    // span count of 2, an ad fills a whole row and device cards sit two per row.
                    if (getItemViewType(position) == ListItemInfo.ITEM_AD) {
                        //广告item全屏
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Recounts the list and adds or removes the blank filler item so that device cells plus blanks
     * form an even total; the clicked view is not read.
     */
    @Override
    public void onClick(View v) {
        int count = getItemCount();
        int deviceCount = 0;  //设备数量
        int blankCount = 0; //空白页 数量 可能是0或者1

        for (int i = 0; i < count; i++) {
            ListItemInfo item = getItem(i);

            if(item != null){
                // Every view type numbered at or below ITEM_CARD_GW, plus ITEM_CARD_TUYA, counts
                // as a device; ad items and other types are ignored, and null items are skipped.
                if(item.getViewType() <= ListItemInfo.ITEM_CARD_GW || item.getViewType() == ListItemInfo.ITEM_CARD_TUYA) {
                    deviceCount++;
                } else {
                    if(item.getViewType() == ListItemInfo.ITEM_CARD_BLANK_SPACE){
                        blankCount++;
                    }
                }
            }

        }

        // With 3 devices and no blank, one blank is added to make 4 cells; with 4 devices and a
        // blank present, all blanks are removed. An odd count that already has a blank is left
        // unchanged, so at most one blank is ever added here.
        if(deviceCount % 2 == 1) {
            //需要添加空白页 保证内容的完整
            if(blankCount == 0) {
                ListItemInfo blank = new ListItemInfo();
                blank.setViewType(ListItemInfo.ITEM_CARD_BLANK_SPACE);
                itemList.addItem(blank);
            }
        } else {
            //不需要空白页 除去所有空白页
            if(blankCount > 0) {
                // Removes every blank item, not just one, so duplicates left in the list are
                // cleared as well.
                itemList.removeAllOfViewType(ListItemInfo.ITEM_CARD_BLANK_SPACE);
            }
        }
    }

    /**
     * Matches raw view-type numbers rather than constants. Type 0 gets the single-thumbnail card,
     * 1 to 7 the four-thumbnail card, 8 a gateway holder on that same four-thumbnail layout, 10
     * the ad and 11 the blank. Any other type, such as 9, leaves the holder null.
     */
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                holder = new CardViewHolder(inflater.inflate(R.layout.item_device_card, parent, false));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                holder = new CardViewNVR4(inflater.inflate(R.layout.item_device_nvr4, parent, false));
                break;
            case 8:
                holder = new GatewayViewHolder(inflater.inflate(R.layout.item_device_nvr4, parent, false));
                break;
            case 10: /*-> 图片广告位*/
                holder = new AdViewHolder(inflater.inflate(R.layout.item_device_ad, parent, false));
                break;
            case 11:
                holder = new BlankHolder(inflater.inflate(R.layout.item_device_blank, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Base for the three device cards. It binds name and ID, offers offline and connect-state
     * helpers that subclasses call with their own views, and handles the shared click targets.
     * CardViewHolder and GatewayViewHolder redeclare setNameTv or setIdTv, and those fields hide
     * these ones inside the subclasses.
     */
    public class DeviceViewHolder extends CommonViewHolder {
        @BindView(R2.id.item_card_view)
        View itemCardView;
        @BindView(R2.id.set_name_tv)
        TextView setNameTv;
        @BindView(R2.id.set_id_tv)
        TextView setIdTv;
        @BindView(R2.id.item_offline_fl)
        FrameLayout itemOfflineFl;
        @BindView(R2.id.item_offline_btn)
        TextView itemOfflineBtn;
        @BindView(R2.id.item_offline_time_tv)
        TextView itemOfflineTimeTv;

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Reports the card root as this holder's content view to CommonViewHolder.
         */
        @Override
        protected View getContentView() {
            return itemCardView;
        }

        /**
         * Casts to DeviceWrapper, so only device view types may be bound here. Subclasses call
         * this last, after their own binding. A shared device shows its name as "(" + shared label
         * + ")" + nickname.
         */
        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) itemInfo;
            DeviceInfo model = deviceWrapper.getInfo();
            StringBuilder builder = new StringBuilder();
            if (deviceWrapper.isFromShare()) {
                builder.append("(").append(context.getResources().getString(ResourceIds.device_shared)).append(")");
            }
            setNameTv.setText(builder.append(model.getNickname()).toString());
            // The ID line is only filled and shown when this layout binds an ID view.
            if (setIdTv != null) {
                setIdTv.setText("ID:" + model.getEseeid());
                setIdTv.setVisibility(View.VISIBLE);
            }
            super.bindItem(itemInfo, position);
        }

        /**
         * Works only when the connect description is the offline string resource, comparing
         * resource IDs rather than text. The texts are written in sequence so that later checks
         * overwrite earlier ones: help text first, then the LTE notice when a card ID exists, then
         * the flow checks, then the expiry check.
         */
        protected void updateOfflineState(DeviceWrapper deviceWrapper, FrameLayout itemOfflineFl, TextView itemOfflineTimeTv, TextView itemOfflineBtn) {
            if (deviceWrapper.getConnectDescription() == ResourceIds.device_offline) {
                itemOfflineFl.setVisibility(View.VISIBLE);
                itemOfflineBtn.setText(ResourceIds.offline_help);

                DeviceInfoProvider ltePocket = deviceWrapper.getLTE();
                // A non-empty card ID switches the button to the LTE action and the notice to the
                // LTE offline text.
                if (!TextUtils.isEmpty(ltePocket.getCardId())) {
                    itemOfflineBtn.setText(ResourceIds.lte_offline_action);
                    itemOfflineTimeTv.setText(ResourceIds.lte_offline_notice);
                }

                // Flow messages apply only when a total flow is known. For example, total 1000
                // with remaining 0 shows the no-flow text, while remaining above 0 with card
                // status 3 shows the card-abnormal text and the LTE action button.
                if (ltePocket.getTotalFlow() > 0) {
                    if (ltePocket.getRemainingFlow() == 0) {
                        itemOfflineTimeTv.setText(context.getString(ResourceIds.lte_no_flow));
                    } else if (ltePocket.getRemainingFlow() > 0) {
                        if (ltePocket.getCardStatus() == 3) {
                            itemOfflineTimeTv.setText(ResourceIds.lte_card_abnormal);
                            itemOfflineBtn.setText(ResourceIds.lte_offline_action);
                        }
                    }

                    // Checked last so that, when both conditions hold, the expired text replaces
                    // any flow message set above.
                    if (ltePocket.getTimeOffset() > 0 && ltePocket.isPoePowered()) {
                        itemOfflineTimeTv.setText(ResourceIds.lte_expired);
                    }
                }


            } else {
                // Clears the notice as well as hiding it, so a recycled holder does not carry the
                // text of the row it showed before.
                itemOfflineFl.setVisibility(View.GONE);
                itemOfflineTimeTv.setText("");
            }
        }

        /**
         * Colors the name by the temporary-device flag, shows the connect description as the state
         * text, and sets the play icon, state color and network icon for the online, connecting,
         * offline and auth-failed cases. Any other description leaves color and icon as they were.
         * A null play icon is allowed; the four-thumbnail and gateway cards pass null so their own
         * play icons stay untouched.
         */
        protected void updateConnectState(DeviceWrapper deviceWrapper, ImageView itemPlayIv, ImageView itemNetworkTipIv, TextView itemStateTv, TextView setNameTv) {
            setNameTv.setTextColor(context.getResources().getColor(deviceWrapper.isTemporaryDev() ? R.color.temporary_device_name : R.color.device_name));
            itemStateTv.setText(deviceWrapper.getConnectDescription());
            if (deviceWrapper.getConnectDescription() == ResourceIds.device_online) {
                if (itemPlayIv != null) {
                    itemPlayIv.setVisibility(View.VISIBLE);
                }
                itemStateTv.setTextColor(onlineColor);
                itemNetworkTipIv.setImageResource(R.mipmap.ic_network_online);
            } else if (deviceWrapper.getConnectDescription() == ResourceIds.device_connecting) {
                if (itemPlayIv != null) {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                }
                itemStateTv.setTextColor(connectingColor);
                itemNetworkTipIv.setImageResource(R.mipmap.ic_network_connecting);
            } else if (deviceWrapper.getConnectDescription() == ResourceIds.device_offline) {
                if (itemPlayIv != null) {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                }
                itemStateTv.setTextColor(offlineColor);
                itemNetworkTipIv.setImageResource(R.mipmap.ic_network_offline);
            } else if (deviceWrapper.getConnectDescription() == ResourceIds.device_auth_failed) {
                if (itemPlayIv != null) {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                }
                // Auth failure uses its own text color but the same network icon as offline.
                itemStateTv.setTextColor(authFailColor);
                itemNetworkTipIv.setImageResource(R.mipmap.ic_network_offline);
            }
        }

        /**
         * getAdapterPosition is negative while the holder is detached or waiting for layout, so
         * such clicks are dropped. Forwards the item with code 2.
         */
        @OnClick(R2.id.more_function_fl)
        void onMoreClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 2);
            }
        }

        /**
         * Tapping the card body forwards the item with code 1, after the same position guard.
         */
        @OnClick(R2.id.item_card_view)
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
         * The offline help button forwards code 4, the same code used by the no-flow tip in
         * CardViewHolder.
         */
        @OnClick(R2.id.item_offline_btn)
        void onOfflineHelpClicked(View v) {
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
     * Holder for view type 0: one thumbnail plus a video-service prompt and a low-flow tip.
     */
    public class CardViewHolder extends DeviceViewHolder {
        @BindView(R2.id.item_state_tv)
        TextView itemStateTv;
        @BindView(R2.id.more_iv)
        ImageView moreIv;
        @BindView(R2.id.item_play_iv)
        ImageView itemPlayIv;
        @BindView(R2.id.more_function_fl)
        FrameLayout more_function_fl;
        @BindView(R2.id.item_network_tip_iv)
        ImageView itemNetworkTipIv;
        @BindView(R2.id.noflow_tip_ll)
        LinearLayout noFlowTipLl;
        @BindView(R2.id.noflow_tip_tv)
        TextView noFlowTipTv;
        @BindView(R2.id.item_offline_tv)
        TextView itemOfflineTv;
        @BindView(R2.id.item_name_id_rl)
        RelativeLayout item_name_id_rl;
        @BindView(R2.id.item_video_service_ll)
        LinearLayout itemVideoServiceLl;
        @BindView(R2.id.item_video_service_btn)
        Button itemVideoServiceBtn;
        @BindView(R2.id.item_video_service_tv)
        TextView itemVideoServiceTv;
        @BindView(R2.id.item_video_service_sub_tv)
        TextView itemVideoServiceSubTv;
        @BindView(R2.id.item_thumb_iv)
        JAImageView itemThumbIv;
        @BindView(R2.id.set_id_tv)
        TextView setIdTv;
        /**
         * Hides the inherited setNameTv, and setIdTv above hides its namesake too; both are bound
         * to the same view IDs as the inherited fields.
         */
        @BindView(R2.id.set_name_tv)
        TextView setNameTv;

        public CardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Applies only to online devices. A null cloud or storage state counts as enabled, so the
         * prompt shows only when both states are known and false. The play icon is made invisible
         * in both online branches, and because this runs after updateConnectState it overrides the
         * VISIBLE set there.
         */
        private void updateVideoService(DeviceWrapper deviceWrapper) {
            if (deviceWrapper.getConnectDescription() == ResourceIds.device_online) {
                Boolean cloudServiceState = deviceWrapper.getDevice().getOptions().getCloudServiceState(false);
                Boolean storageState = deviceWrapper.getDevice().getOptions().getStorageState(false);

                if (cloudServiceState == null || storageState == null || cloudServiceState || storageState) {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                    itemVideoServiceLl.setVisibility(View.GONE);
                } else {
                    itemPlayIv.setVisibility(View.INVISIBLE);
                    itemVideoServiceLl.setVisibility(View.VISIBLE);
                    // A shared device whose share lacks flag 8 gets the no-permission text with no
                    // button; any other device gets the open button.
                    if (deviceWrapper.isFromShare() && !deviceWrapper.getShare().containsFlags(8)) {
                        itemVideoServiceTv.setText(ResourceIds.video_service_shared_title);
                        itemVideoServiceSubTv.setText(ResourceIds.video_service_no_permission);
                        itemVideoServiceBtn.setVisibility(View.GONE);
                        itemVideoServiceSubTv.setVisibility(View.VISIBLE);
                    } else {
                        itemVideoServiceTv.setText(ResourceIds.video_service_title);
                        itemVideoServiceBtn.setText(ResourceIds.video_service_open);
                        itemVideoServiceSubTv.setVisibility(View.GONE);
                        itemVideoServiceBtn.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                itemVideoServiceLl.setVisibility(View.GONE);
            }
        }

        /**
         * The thumbnail key is the device ID for IP/DDNS devices and the UID otherwise, always on
         * channel 0. A cached thumb loads from its path with the default image as placeholder;
         * otherwise the default image loads center-cropped. The three state helpers run in a fixed
         * order because updateVideoService must override the play icon.
         */
        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) itemInfo;
            DeviceInfo model = deviceWrapper.getInfo();
            // Resets the play icon so a recycled holder starts hidden; updateConnectState and
            // updateVideoService then decide its final state.
            itemPlayIv.setVisibility(View.GONE);

            ThumbInfo thumb = ThumbManager.peekInstance().getThumb(deviceWrapper.isIPDDNSDev() ? String.valueOf(model.getDevice_id()) : deviceWrapper.getUID(), 0);
            if (thumb != null) {
                Glide.with(context)
                        .load(thumb.getPath())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(deviceWrapper.getDefaultThumbId()))
                        .into(itemThumbIv);
            } else {
                Glide.with(context)
                        .load(deviceWrapper.getDefaultThumbId())
                        .apply(new RequestOptions()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                        .into(itemThumbIv);
            }

            updateConnectState(deviceWrapper, itemPlayIv, itemNetworkTipIv, itemStateTv, setNameTv);
            updateOfflineState(deviceWrapper, itemOfflineFl, itemOfflineTimeTv, itemOfflineBtn);
            updateVideoService(deviceWrapper);

            // Reset first so a recycled row never keeps the tip of the row it showed before.
            noFlowTipLl.setVisibility(View.GONE);
            // The tip needs an online device with used flow of 0 or more and a positive total.
            // Remaining 0 shows the no-flow text, remaining 150 the low-flow text and remaining
            // 301 no tip.
            if (deviceWrapper.getConnectDescription() == ResourceIds.device_online) {
                DeviceInfoProvider infoProvider = deviceWrapper.getLTE();
                if ((infoProvider.getUsedFlow() >= 0 && infoProvider.getTotalFlow() > 0)) {
                    float flow = deviceWrapper.getLTE().getRemainingFlow();
                    if (flow == 0) {
                        noFlowTipLl.setVisibility(View.VISIBLE);
                        noFlowTipTv.setText(ResourceIds.no_flow_tip);
                    } else if (flow <= 300) {
                        noFlowTipLl.setVisibility(View.VISIBLE);
                        noFlowTipTv.setText(ResourceIds.low_flow_tip);
                    }

                }
            }

            super.bindItem(itemInfo, position);
        }

        /**
         * Forwards code 4 after the usual position guard.
         */
        @OnClick(R2.id.noflow_tip_ll)
        void onNoFlowClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 4);
            }
        }

        /**
         * The video-service open button forwards code 9.
         */
        @OnClick(R2.id.item_video_service_btn)
        void onVideoServiceClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 9);
            }
        }
    }

    /**
     * Holder for view types 1 to 7: four channel thumbnails with no video-service prompt or flow
     * tip.
     */
    public class CardViewNVR4 extends DeviceViewHolder {
        @BindView(R2.id.nvr01_fl)
        FrameLayout nvr1Fl;
        @BindView(R2.id.nvr02_fl)
        FrameLayout nvr2Fl;
        @BindView(R2.id.nvr03_fl)
        FrameLayout nvr3Fl;
        @BindView(R2.id.nvr04_fl)
        FrameLayout nvr4Fl;
        @BindView(R2.id.item_network_tip_iv)
        ImageView itemNetworkTipIv;
        @BindView(R2.id.item_offline_tv)
        TextView itemOfflineTv;
        @BindView(R2.id.item_nvr01_iv)
        JAImageView itemNvr01Iv;
        @BindView(R2.id.item_nvr02_iv)
        JAImageView itemNvr02Iv;
        @BindView(R2.id.item_nvr03_iv)
        JAImageView itemNvr03Iv;
        @BindView(R2.id.item_nvr04_iv)
        JAImageView itemNvr04Iv;
        @BindView(R2.id.item_play_iv1)
        ImageView itemPlayIv1;
        @BindView(R2.id.item_play_iv2)
        ImageView itemPlayIv2;
        @BindView(R2.id.item_play_iv3)
        ImageView itemPlayIv3;
        @BindView(R2.id.item_play_iv4)
        ImageView itemPlayIv4;
        @BindView(R2.id.item_state_tv)
        TextView itemStateTv;
        @BindView(R2.id.more_iv)
        ImageView moreIv;
        @BindView(R2.id.more_function_fl)
        FrameLayout moreFunctionFl;
        @BindView(R2.id.item_name_id_rl)
        RelativeLayout itemNameIdRl;
        @BindView(R2.id.view_stu)
        View viewStu;

        /**
         * Ordered list of the same four thumbnail views, so list index i is channel i.
         */
        @BindViews({R2.id.item_nvr01_iv, R2.id.item_nvr02_iv, R2.id.item_nvr03_iv, R2.id.item_nvr04_iv})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR4(View itemView) {
            super(itemView);
        }

        /**
         * Hides all four play icons and never shows them again, since updateConnectState receives
         * null for the play icon. Thumbnails for channels 0 to 3 load with the same key choice and
         * fallbacks as the single card.
         */
        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) itemInfo;
            DeviceInfo model = deviceWrapper.getInfo();
            itemPlayIv1.setVisibility(View.GONE);
            itemPlayIv2.setVisibility(View.GONE);
            itemPlayIv3.setVisibility(View.GONE);
            itemPlayIv4.setVisibility(View.GONE);

            for (int i = 0; i < itemThumbIvs.size(); i++) {
                ThumbInfo thumb = ThumbManager.peekInstance().getThumb(deviceWrapper.isIPDDNSDev() ? String.valueOf(model.getDevice_id()) : deviceWrapper.getUID(), i);
                if (thumb != null) {
                    Glide.with(context)
                            .load(thumb.getPath())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(deviceWrapper.getDefaultThumbId()))
                            .into(itemThumbIvs.get(i));
                } else {
                    Glide.with(context)
                            .load(deviceWrapper.getDefaultThumbId())
                            .apply(new RequestOptions()
                                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                            .into(itemThumbIvs.get(i));
                }
            }

            updateConnectState(deviceWrapper, null, itemNetworkTipIv, itemStateTv, setNameTv);
            updateOfflineState(deviceWrapper, itemOfflineFl, itemOfflineTimeTv, itemOfflineBtn);
            super.bindItem(itemInfo, position);
        }
    }

    /**
     * Holder for view type 8: four channel thumbnails, each with its own play icon, status overlay
     * and status button, plus a low-flow tip.
     */
    public class GatewayViewHolder extends DeviceViewHolder {
        @BindView(R2.id.more_iv)
        ImageView moreIv;
        @BindView(R2.id.more_function_fl)
        FrameLayout moreFunctionFl;
        @BindView(R2.id.item_network_tip_iv)
        ImageView itemNetworkTipIv;
        @BindView(R2.id.item_offline_tv)
        TextView itemOfflineTv;
        @BindView(R2.id.item_state_tv)
        TextView itemStateTv;
        @BindView(R2.id.set_name_tv)
        TextView setNameTv;
        @BindView(R2.id.set_id_tv)
        TextView setIdTv;
        @BindView(R2.id.item_name_id_rl)
        RelativeLayout itemNameIdRl;
        @BindView(R2.id.item_nvr01_iv)
        JAImageView itemNvr01Iv;
        @BindView(R2.id.item_nvr02_iv)
        JAImageView itemNvr02Iv;
        @BindView(R2.id.item_nvr03_iv)
        JAImageView itemNvr03Iv;
        @BindView(R2.id.item_nvr04_iv)
        JAImageView itemNvr04Iv;
        @BindView(R2.id.noflow_tip_ll)
        LinearLayout noFlowTipLl;
        @BindView(R2.id.noflow_tip_tv)
        TextView noFlowTipTv;
        @BindView(R2.id.view_stu)
        View viewStu;

        /**
         * These lists are index-aligned, so element i of each one belongs to channel i; the click
         * handlers rely on that through indexOf.
         */
        @BindViews({R2.id.item_play_iv1, R2.id.item_play_iv2, R2.id.item_play_iv3, R2.id.item_play_iv4})
        List<ImageView> preIvs;

        @BindViews({R2.id.item_offline_fl01, R2.id.item_offline_fl02, R2.id.item_offline_fl03, R2.id.item_offline_fl04})
        List<FrameLayout> statusfls;

        @BindViews({R2.id.item_nvr01_iv, R2.id.item_nvr02_iv, R2.id.item_nvr03_iv, R2.id.item_nvr04_iv})
        List<JAImageView> itemThumbIvs;

        @BindViews({R2.id.nvr01_fl, R2.id.nvr02_fl, R2.id.nvr03_fl, R2.id.nvr04_fl})
        List<FrameLayout> nvrFls;

        @BindViews({R2.id.item_btn_01, R2.id.item_btn_02, R2.id.item_btn_03, R2.id.item_btn_04})
        List<Button> statusBtns;

        public GatewayViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Unlike the other cards, the thumbnail key is always the UID, with no IP/DDNS branch.
         * Binding runs in a fixed order: thumbnails, then the flow tip, then per-channel play and
         * status views, and finally the shared state helpers and super.bindItem.
         */
        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) itemInfo;

            for (int i = 0; i < itemThumbIvs.size(); i++) {
                ThumbInfo thumb = ThumbManager.peekInstance().getThumb(deviceWrapper.getUID(), i);
                if (thumb == null) {
                    Glide.with(context)
                            .load(deviceWrapper.getDefaultThumbId())
                            .apply(new RequestOptions()
                                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                            .into(itemThumbIvs.get(i));
                } else {
                    Glide.with(context)
                            .load(thumb.getPath())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(deviceWrapper.getDefaultThumbId()))
                            .into(itemThumbIvs.get(i));
                }
            }

            // Same online, used-flow and total-flow gate and 300 threshold as the single card.
            noFlowTipLl.setVisibility(View.GONE);
            if (deviceWrapper.getConnectDescription() == ResourceIds.device_online) {
                DeviceInfoProvider infoProvider = deviceWrapper.getLTE();
                if ((infoProvider.getUsedFlow() >= 0 && infoProvider.getTotalFlow() > 0)) {
                    float flow = infoProvider.getRemainingFlow();
                    if (flow == 0) {
                        noFlowTipLl.setVisibility(View.VISIBLE);
                        noFlowTipTv.setText(ResourceIds.no_flow_tip);
                    } else if (flow <= 300) {
                        noFlowTipLl.setVisibility(View.VISIBLE);
                        noFlowTipTv.setText(ResourceIds.low_flow_tip);
                    }

                }
            }

            // When preConnect is set, the play icon follows whether channel 0 is connected, for
            // every index. Per-channel state then decides the rest: 0 shows the sleeping overlay
            // with tag 10, 1 or 3 hide the overlay, and 2 shows the offline overlay with tag 11.
            // For example, channel 2 reporting state 0 shows the third overlay and hides its play
            // icon.
            for (int i = 0; i < preIvs.size(); i++) {
                ImageView imageView = preIvs.get(i);
                /*网关保存的休眠状态*/

                if (deviceWrapper.isPreConnect()) {
                    if (!deviceWrapper.getDevice().isChannelConnected(0)) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);

                        DeviceOptions options = deviceWrapper.getDevice().getOptions();
                        boolean isSupGateway2 = options.isSupportChannelState();
                        if (isSupGateway2) {
                            Integer channelState = options.getChannelState(i);
                            if (channelState != null) {
                                if (channelState == 0) {
                                    statusfls.get(i).setVisibility(View.VISIBLE);
                                    statusBtns.get(i).setText(ResourceIds.channel_sleeping);
                                    // The tag is read back by onChannelStatusItemClicked and
                                    // passed to the listener.
                                    statusBtns.get(i).setTag(10);
                                    imageView.setVisibility(View.INVISIBLE);
                                } else if (channelState == 1 || channelState == 3) {
                                    statusfls.get(i).setVisibility(View.GONE);
                                } else if (channelState == 2) {
                                    statusfls.get(i).setVisibility(View.VISIBLE);
                                    statusBtns.get(i).setText(ResourceIds.device_offline);
                                    statusBtns.get(i).setTag(11);
                                    imageView.setVisibility(View.INVISIBLE);
                                }

                                // Skips the online check below so the channel-state result stands;
                                // values other than 0 to 3 leave the overlay as it was.
                                continue;
                            }
                        }
                    }

                    // Any other preConnect case also skips the online check.
                    continue;
                }

                // Without preConnect, every play icon simply follows whether the device is online.
                if (deviceWrapper.getConnectDescription() == ResourceIds.device_online) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }

            // Passes null for the play icon so the per-channel visibility set above is kept.
            updateConnectState(deviceWrapper, null, itemNetworkTipIv, itemStateTv, setNameTv);
            updateOfflineState(deviceWrapper, itemOfflineFl, itemOfflineTimeTv, itemOfflineBtn);
            super.bindItem(itemInfo, position);
        }

        /**
         * The channel index comes from the button's place in statusBtns, and the last argument is
         * the tag set during binding, 10 or 11.
         */
        @OnClick({R2.id.item_btn_01, R2.id.item_btn_02, R2.id.item_btn_03, R2.id.item_btn_04})
        void onChannelStatusItemClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            itemListener.onItemChildClick(v, itemList.getItem(position), position, statusBtns.indexOf(v), (Integer) v.getTag());
        }

        /**
         * A tap on a channel frame forwards its index in nvrFls with a fixed value of 1.
         */
        @OnClick({R2.id.nvr01_fl, R2.id.nvr02_fl, R2.id.nvr03_fl, R2.id.nvr04_fl})
        void onChannelItemClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            itemListener.onItemChildClick(v, itemList.getItem(position), position, nvrFls.indexOf(v), 1);
        }
    }

    /**
     * Holder for view type 11, the blank filler added by onClick; it binds nothing of its own.
     */
    public class BlankHolder extends CommonViewHolder {
        public BlankHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for view type 10: an ad image whose height follows the loaded bitmap, plus a tutorial
     * link.
     */
    public class AdViewHolder extends CommonViewHolder {
        @BindView(R2.id.item_ad_iv)
        ImageView itemAdIv;
        @BindView(R2.id.item_teach_tv)
        TextView itemTeachTv;


        public AdViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The tutorial text shows only when the ODM config lists at least one demo video. Only the
         * first ad entry is used, and a missing entry or empty URL collapses the image.
         */
        @Override
        protected void bindItem(ListItemInfo itemInfo, int position) {
            itemTeachTv.setText(ResourceIds.device_list_teach);
            List<JAODMConfigInfo.DemoVideoBean> videos = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
            itemTeachTv.setVisibility(videos != null && videos.size() != 0 ? View.VISIBLE : View.GONE);

            ADInfo adInfo = (ADInfo) itemInfo;
            ADInfo.DataBean dataBean = null;
            if (adInfo.getData() != null && !adInfo.getData().isEmpty()) {
                dataBean = adInfo.getData().get(0);
            }

            if (dataBean != null && !TextUtils.isEmpty(dataBean.getADImageUrl())) {
                int radius = DensityUtils.dp2px(context, 5);
                RequestBuilder<Bitmap> builder = Glide.with(context)
                        .asBitmap();
                builder.load(dataBean.getADImageUrl());
                // Rounded corners of 5 dp, caching of both source and result on disk, and loading
                // at original size so showAdImage can read the true bitmap dimensions.
                RequestBuilder<Bitmap> request = builder.apply(new RequestOptions()
                        .transform(new RoundedCorners(radius))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
                // Both callbacks return false, so Glide still delivers the result to itemAdIv and
                // handles the failure itself after the resize or collapse is done here.
                request.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                showAdImage(bitmap);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                hideAdImage();
                                return false;
                            }
                        });
                request.into(itemAdIv);
            } else {
                hideAdImage();
            }
            super.bindItem(itemInfo, position);
        }

        /**
         * Collapses the image to 1 px high with no top margin rather than hiding it. The cast
         * requires the image's parent to be a LinearLayout.
         */
        public void hideAdImage() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemAdIv.getLayoutParams();
            layoutParams.height = 1;
            layoutParams.topMargin = 0;
            itemAdIv.setLayoutParams(layoutParams);
        }

        /**
         * Keeps the bitmap's aspect ratio at the view's current width, using integer division. For
         * example, a 1080x540 bitmap in a 1000 px wide view gives (1000*540)/1080 = 500 px high. A
         * null bitmap collapses the view instead.
         */
        public void showAdImage(Bitmap bitmap) {
            if (bitmap == null) {
                hideAdImage();
                return;
            }
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            int iconWidth = itemAdIv.getWidth();
            int iconHeight = (iconWidth * imageHeight) / imageWidth;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemAdIv.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, 10);
            layoutParams.height = iconHeight;
            layoutParams.width = iconWidth;
            itemAdIv.setLayoutParams(layoutParams);
            itemAdIv.setImageBitmap(bitmap);
        }


        /**
         * The ad image forwards code 1, the same code as the tutorial link, so the listener must
         * tell them apart by the clicked view.
         */
        @OnClick(R2.id.item_ad_iv)
        void onAddClicked(View v) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (itemListener != null) {
                itemListener.onItemViewClick(v, itemList.getItem(position), position, 1);
            }
        }

        /**
         * The tutorial link also forwards code 1, after the usual position guard.
         */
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
}
