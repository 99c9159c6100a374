/*
 * Shows one row per channel of a single DeviceWrapper, which must be passed to setDevice before
 * the list asks for items. onCreateViewHolder inflates one of two row layouts depending on
 * ListConstants.ODM_STYLE. onBindViewHolder sets the title and loads the thumbnail through Glide.
 * It also derives play, PIR and offline-overlay visibility from the device connection, the
 * per-channel state and the share flags, then tints the background. The holder's click handlers
 * check the adapter position and, for some views, the channel state, then pass the clicked view
 * and position to the one OnItemClickListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

/**
 * <pre>
 *     desc   : 设备通道信息的列表适配器
 * </pre>
 */

public class DeviceChannelItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Taken from the default locale once, at construction. It decides whether the extra margin at
     * position 3 goes on the right (LTR) or on the left.
     */
    private final int layoutDirection;
    /**
     * Source of the channel count and of every per-channel value. getItemCount dereferences it
     * directly, so it must be set first.
     */
    private DeviceWrapper device;
    /**
     * Shared by every row and all four click handlers. While it is null, clicks are dropped.
     */
    private OnItemClickListener itemClickListener;

    public DeviceChannelItemRecyclerAdapter(Context context) {
        this.context = context;
        Locale locale = Locale.getDefault();
        this.layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
    }

    @Override
    public int getItemCount() {
        return device.getChannelCount();
    }

    public void setDevice(DeviceWrapper device) {
        this.device = device;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * 设置item的背景色
     */
    public static void setItemBackground(View view, int settingTopPriority) {
        if (view == null) {
            return;
        }
        if (-1 != settingTopPriority) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.item_bg_highlight));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.item_bg_normal));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ChannelViewHolder.
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) channelViewHolder.itemCardView.getLayoutParams();
        // Margins change only for the non-ODM layout. Position 3 gets channel_item_end_margin on
        // one side and every other position gets 0. The reset matters because a recycled holder
        // keeps the layout params it had at its last position.
        if (!ListConstants.ODM_STYLE) {
            // 更改RecyclerView Item根布局相关属性参数
            if (i == 3) {
                if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.channel_item_end_margin);
                } else {
                    layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.channel_item_end_margin);
                }
            } else {
                if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.leftMargin = 0;
                }
            }
        }
        CameraInfo cameraInfo = device.getCameraInfo(i);
        // The params object was edited in place above; setting it again makes the card use the new
        // margin.
        channelViewHolder.itemCardView.setLayoutParams(layoutParams);
        channelViewHolder.itemTitleTv.setText(cameraInfo.getName());
        // The thumbnail cache is keyed by device id and channel number. A hit loads its path with
        // the device default image as placeholder and no animation; a miss loads the default image
        // directly.
        ThumbInfo thumbInfo = ThumbManager.peekInstance().getThumb(device.getDevice().getDeviceId(), cameraInfo.getChannel());
        if (null != thumbInfo) {
            Glide.with(context).load(thumbInfo.getPath())
                    .apply(new RequestOptions().dontAnimate().placeholder(device.getDefaultThumbId())).into(channelViewHolder.itemThumbIv);
        } else {
            Glide.with(context).load(device.getDefaultThumbId()).into(channelViewHolder.itemThumbIv);
        }
        // The overlay is hidden first, so a recycled holder does not keep the offline overlay from
        // another channel.
        channelViewHolder.mOfflineFl.setVisibility(View.GONE);
        // When the description is not connected, play goes INVISIBLE and PIR is hidden. When
        // connected but not pre-connect, play is visible and PIR is hidden. Only connected,
        // pre-connect devices read per-channel state.
        if (device.getConnectDescription() == ResourceIds.connected) {
            if (device.isPreConnect()) {
                DeviceOptions deviceOptions = device.getDevice().getOptions();
                if (deviceOptions.hasChannelState()) {
                    channelViewHolder.itemPlayIv.setVisibility(View.VISIBLE);
                    // 只有网关才会需要显示pir
                    if (device.isGateway()) {
                        // Null or 0 shows the channelNotConnected overlay and tags the button 10.
                        // A value of 2 shows the offline overlay and tags it 11. Values 1 and 3
                        // hide PIR here, which the next block may show again, and other values
                        // change nothing in this block. The tag travels with the view passed to
                        // onOfflineClicked.
                        Integer channelState = deviceOptions.getChannelState(i);
                        if (channelState != null && channelState != 0) {
                            if (channelState == 1 || channelState == 3) {
                                channelViewHolder.pirLayout.setVisibility(View.GONE);
                                if (ListConstants.ODM_STYLE) {
                                    channelViewHolder.itemSettingIv.setImageResource(R.mipmap.ic_channel_setting);
                                }
                            } else if (channelState == 2) {
                                showOfflineState(channelViewHolder, ResourceIds.offline);
                                channelViewHolder.mOfflineBtn.setTag(Integer.valueOf(11));
                                if (ListConstants.ODM_STYLE) {
                                    channelViewHolder.itemSettingIv.setImageResource(R.mipmap.ic_channel_setting_disabled);
                                }
                            }
                        } else {
                            showOfflineState(channelViewHolder, ResourceIds.channelNotConnected);
                            channelViewHolder.mOfflineBtn.setTag(Integer.valueOf(10));
                            if (ListConstants.ODM_STYLE) {
                                channelViewHolder.itemSettingIv.setImageResource(R.mipmap.ic_channel_setting_disabled);
                            }
                        }
                        Integer pirState = deviceOptions.getPirState(i);
                        // The PIR row appears only for a nonzero pirState on a channel whose state
                        // is not null, 0 or 2, which are the states that show an overlay. For
                        // example, channelState 1 with pirState 2 shows PIR and checks the switch,
                        // while pirState 1 shows it unchecked.
                        if (pirState != null && pirState != 0 && channelState != null && channelState != 2 && channelState != 0) {
                            channelViewHolder.pirLayout.setVisibility(View.VISIBLE);
                            channelViewHolder.itemPirState.setText(ResourceIds.pir);
                            channelViewHolder.itemSwitchButton.setVisibility(View.VISIBLE);
                            boolean isPirOn = pirState == 2;
                            // Comparing first means toggle is called only on a mismatch, so the
                            // switch always ends equal to isPirOn.
                            if (channelViewHolder.itemSwitchButton.isChecked() != isPirOn) {
                                channelViewHolder.itemSwitchButton.toggle(false);
                            }
                        }
                    } else {
                        channelViewHolder.pirLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                channelViewHolder.itemPlayIv.setVisibility(View.VISIBLE);
                channelViewHolder.pirLayout.setVisibility(View.GONE);
            }
        } else {
            channelViewHolder.itemPlayIv.setVisibility(View.INVISIBLE);
            channelViewHolder.pirLayout.setVisibility(View.GONE);
        }
        // A shared device whose share lacks flag 8 hides settings, disables the switch and hides
        // the PIR row, overriding whatever the connection logic chose. Own devices, and shares
        // that have flag 8, get settings visible and the switch enabled.
        if (device.isFromShare()) {
            if (device.getShare().containsFlags(8)) {
                channelViewHolder.itemSettingIv.setVisibility(View.VISIBLE);
                channelViewHolder.itemSwitchButton.setEnabled(true);
            } else {
                channelViewHolder.itemSettingIv.setVisibility(View.GONE);
                channelViewHolder.itemSwitchButton.setEnabled(false);
                channelViewHolder.pirLayout.setVisibility(View.GONE);
            }
        } else {
            channelViewHolder.itemSettingIv.setVisibility(View.VISIBLE);
            channelViewHolder.itemSwitchButton.setEnabled(true);
        }
        setItemBackground(channelViewHolder.itemBgLl, device.getSettingTopPriority());
    }

    /**
     * The overlay replaces the PIR row and the play icon. Play goes INVISIBLE rather than GONE, so
     * it still takes up its space. offlineDescId is used as a string resource for the button text.
     */
    private void showOfflineState(ChannelViewHolder channelViewHolder, int offlineDescId){
        channelViewHolder.pirLayout.setVisibility(View.GONE);
        channelViewHolder.itemPlayIv.setVisibility(View.INVISIBLE);
        channelViewHolder.mOfflineFl.setVisibility(View.VISIBLE);
        channelViewHolder.mOfflineBtn.setText(offlineDescId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both layouts must contain every id the binding requires, or ButterKnife.bind fails for
        // that layout.
        if (ListConstants.ODM_STYLE) {
            return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_channel_odm, viewGroup, false));
        } else {
            return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_channel, viewGroup, false));
        }
    }

    /**
     * It is an inner, non-static class so that the click handlers can read the adapter's device
     * and itemClickListener.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        @BindView(6626)
        LinearLayout itemBgLl;
        @BindView(6627)
        CardView itemCardView;
        @BindView(6631)
        JAImageView itemThumbIv;
        @BindView(6632)
        TextView itemTitleTv;
        @BindView(6628)
        ImageView itemPlayIv;
        @BindView(6629)
        ImageView itemSettingIv;
        @BindView(7841)
        TextView itemPirState;
        @BindView(7839)
        SwitchButton itemSwitchButton;
        @BindView(7838)
        LinearLayout pirLayout;
        @BindView(6692)
        FrameLayout mOfflineFl;
        @BindView(6691)
        TextView mOfflineBtn;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            // bind must run before mOfflineFl is used below, because the fields stay null until it
            // fills them.
            ButterKnife.bind(this, itemView);
            if (!ListConstants.ODM_STYLE) {
                // In the non-ODM layout, the offline overlay's bottom margin is set to 35dp,
                // converted to pixels.
                ViewGroup.MarginLayoutParams mofllParam = (ViewGroup.MarginLayoutParams) mOfflineFl.getLayoutParams();
                if (mofllParam != null) {
                    mofllParam.bottomMargin = DensityUtils.dpToPx(context, 35.0F);
                }
            }
        }

        /**
         * A negative adapter position (NO_POSITION) means the holder is not attached to a current
         * item, so the click is dropped. Preview is also refused for a device whose connect
         * description is offline.
         */
        @OnClick({6631})
        //通道预览
        void onThumbClicked(View view) {
            int i = getAdapterPosition();
            if (i < 0) {
                return;
            }
            if (device.getConnectDescription() == ResourceIds.offline) {
                return;
            }
            // On a pre-connected gateway with channel state, a channel state of 0 or 2 swallows
            // the click. A null state lets the click through.
            if (device.isGateway() && device.isPreConnect()) {
                DeviceOptions deviceOptions = device.getDevice().getOptions();
                if (deviceOptions.hasChannelState() && deviceOptions.getChannelState(i) != null
                        && (deviceOptions.getChannelState(i) == 0 || deviceOptions.getChannelState(i) == 2)) {
                    return;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, i);
            }
        }

        /**
         * This uses the same position and channel-state checks as preview but skips the
         * offline-device check, so settings still forward for an offline device.
         */
        @OnClick({6630})//通道设置
        void onSettingClicked(View view) {
            int i = getAdapterPosition();
            if (i < 0) {
                return;
            }
            if (device.isGateway() && device.isPreConnect()) {
                DeviceOptions deviceOptions = device.getDevice().getOptions();
                if (deviceOptions.hasChannelState() && deviceOptions.getChannelState(i) != null
                        && (deviceOptions.getChannelState(i) == 0 || deviceOptions.getChannelState(i) == 2)) {
                    return;
                }
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, i);
            }
        }

        /**
         * The switch forwards any valid position without checking state. The listener tells it
         * apart from other clicks by the view it receives.
         */
        @OnClick({7839})
        //pir开关
        public void onPIRSwitchClicked(View view) {
            int i = getAdapterPosition();
            if (itemClickListener != null && i >= 0) {
                itemClickListener.onItemClick(view, i);
            }
        }

        /**
         * The offline button forwards any valid position. The view it passes carries the 10 or 11
         * tag set during bind.
         */
        @OnClick({6691})
        public void onOfflineClicked(View view){
            int i = getAdapterPosition();
            if (itemClickListener != null && i >= 0) {
                itemClickListener.onItemClick(view, i);
            }
        }
    }

    //通道的点击监听
    public interface OnItemClickListener {
        /**
         * position is the adapter position, and view is the clicked child rather than the row.
         * This lets one listener serve the thumbnail, settings, switch and offline button.
         */
        void onItemClick(View view, int position);
    }

}
