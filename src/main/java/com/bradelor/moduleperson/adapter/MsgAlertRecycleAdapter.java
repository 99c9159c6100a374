/*
 * Shows alert messages in a RecyclerView, one row per AlertMessageInfo, in list order. The
 * constructor reads two ODM display flags, then builds two parallel lists that map raw type
 * strings to display labels. onBindViewHolder uses the raw type to pick an icon, a colour and that
 * label, fills the name, device id, time, channel and read marker, and loads an optional image
 * through Glide with a local file cache keyed by the image URL. Callers fill rows with addMessages
 * and empty them with clearMessages. A row tap goes through the holder to the listener set with
 * setOnItemClickListener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.impl.BitmapFileCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Uses a single view type, so every row is a MsgAlertHolder.
 */
public class MsgAlertRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list in display order, where index 0 is the top row; the holders read it on click
     * and getMessages returns it.
     */
    private List<AlertMessageInfo> alertMessages;
    // 时间转换格式
    private SimpleDateFormat timeFormat;

    private OnItemClickListener itemClickListener;

    /**
     * Kept in step with localizedTypeNames: the label at index i belongs to the raw name at index
     * i. It is filled first from typeResIds, then extended when the baby flags are on.
     */
    private List<String> typeLabels;
    /**
     * Order matters here: entry i supplies the label for the i-th name in the base type-name
     * array, so the 28 entries must match that array one for one.
     */
    private int[] typeResIds = {
            ResourceIds.recycle_types_sd_alarm,
            ResourceIds.recycle_types_ud_alarm,
            ResourceIds.recycle_types_sn_alarm,
            ResourceIds.recycle_types_sn_alarm,
            ResourceIds.recycle_types_cp_alarm,
            ResourceIds.recycle_types_el_alarm,
            ResourceIds.recycle_types_ch_alarm,
            ResourceIds.recycle_types_rp_alarm,
            ResourceIds.recycle_types_lh_alarm,
            ResourceIds.recycle_types_ln_alarm,
            ResourceIds.recycle_types_bd_alarm,
            ResourceIds.recycle_types_bc_alarm,
            ResourceIds.recycle_types_waps_alarm,
            ResourceIds.recycle_types_tsd_alarm,
            ResourceIds.recycle_types_blv_alarm,
            ResourceIds.recycle_types_pt_alarm,
            ResourceIds.recycle_types_ur_alarm,
            ResourceIds.recycle_types_lp_alarm,
            ResourceIds.recycle_types_cn_alarm,
            ResourceIds.recycle_types_br_alarm,
            ResourceIds.recycle_types_ppc_alarm,
            ResourceIds.recycle_types_pnp_alarm,
            ResourceIds.recycle_types_dpf_alarm,
            ResourceIds.recycle_types_pcp_alarm,
            ResourceIds.recycle_types_th_alarm,
            ResourceIds.recycle_types_trh_alarm,
            ResourceIds.recycle_types_at_alarm,
            ResourceIds.recycle_types_atr_alarm
    };

    /**
     * Both are read once in the constructor and stay false when the ODM general config is absent,
     * which leaves the extra types unrecognized and their icon and colour at the defaults.
     */
    private boolean supportBabyBed;
    private boolean supportBabyCry;

    /**
     * Raw type strings as they appear in messages, searched linearly by findTypeLabel.
     */
    private LinkedList<String> localizedTypeNames;
    private static final int TYPE_NAMES_RES = R.array.recycle_types;
    private static final int EXTRA_TYPE_NAMES_RES = R.array.recycle_types_extra;
    private static final int BABY_TYPE_NAMES_RES = R.array.recycle_types_baby;


    private static final int COLOR_HIGHLIGHT = R.color.red;
    private static final int COLOR_NORMAL = R.color.black04;
    private static final int COLOR_ERROR = R.color.orange_yg4;
    private static final int COLOR_DEFAULT = R.color.gray7E;
    /**
     * Same colour as COLOR_ERROR.
     */
    private static final int COLOR_WARNING = COLOR_ERROR;

    /**
     * 占位图
     */
    private static int placeholderRes = R.mipmap.ic_def_device_alertpic_753;
    private static final int ICON_MD = R.mipmap.ic_msg_md;
    private static final int ICON_DK = R.mipmap.ic_push_dk;
    private static final int ICON_LOWPOWER = R.mipmap.ic_msg_lowpower;
    private static final int ICON_DEFAULT = R.mipmap.ic_alarm_default;
    private static final int ICON_TF_ERROR = R.mipmap.ic_msg_tf_error;
    private static final int ICON_TF_NOT_EXIST = R.mipmap.ic_msg_tf_not_exist;
    private static final int ICON_OSS_CLOUD = R.mipmap.ic_msg_oss_cloud;
    private static final int ICON_NO_FLOW = R.mipmap.ic_msg_no_flow;
    private static final int ICON_YWBD = R.mipmap.ic_ywbd;
    private static final int ICON_YWBF = R.mipmap.ic_ywbf;
    private static final int ICON_YWBB = R.mipmap.ic_ywbb;
    private static final int ICON_YWBO = R.mipmap.ic_ywbo;
    private static final int ICON_FD = R.mipmap.ic_fd;
    private static final int ICON_HD = R.mipmap.ic_hd;
    private static final int ICON_LV = R.mipmap.ic_lv;
    private static final int ICON_ND = R.mipmap.ic_nd;
    private static final int ICON_DE = R.mipmap.ic_de;
    private static final int ICON_DB = R.mipmap.ic_db;
    private static final int ICON_YWBH = R.mipmap.ic_ywbh;
    private static final int ICON_BABY_CRYING = R.mipmap.ic_msg_baby_crying;
    /**
     * Same drawable as ICON_BABY_CRYING.
     */
    private static final int ICON_BABY_CRYING_ALT = ICON_BABY_CRYING;
    private static final int ICON_ONE_KEY_CALL = R.mipmap.ic_msg_one_key_call;//一键呼叫图标
    private static final int ICON_CALL_NO_ANSWER = R.mipmap.ic_msg_call_no_answer;//呼叫未接通图标
    private static final int ICON_DOORBELL = R.mipmap.ic_msg_doorbell;//门铃呼叫图标

    /**
     * The flags must be read before initTypeLabels, because that method uses them to decide which
     * extra names and labels to append.
     */
    public MsgAlertRecycleAdapter(Context mContext) {
        context = mContext;
        alertMessages = new ArrayList<>();
        // Produces text such as 13:05:09 in 24-hour form; the zone is set later, per row.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        JAGeneral general = JAODMManager.mJAODMManager.getJaGeneral();
        if (general != null) {
            supportBabyBed = general.isSupportBabyBedDisplay();
            supportBabyCry = general.isSupportBabyCryDisplay();
        }
        initTypeLabels();
    }

    /**
     * Scans for an exact match and returns the label at the same index. For example, if type
     * equals the third name, the loop stops at index 2 and typeLabels.get(2) is returned.
     */
    private String findTypeLabel(String type) {
        int index = 0;
        for (; index < localizedTypeNames.size(); index++) {
            if (type.equals(localizedTypeNames.get(index))) {
                break;
            }
        }
        // index reaches size only when no name matched, and that case gives the "unrecognized"
        // string.
        if (index >= localizedTypeNames.size()) {
            return context.getResources().getString(ResourceIds.unrecognized);
        }
        return typeLabels.get(index);
    }

    /**
     * Builds both lists so their indexes line up. The base array pairs with typeResIds, the extra
     * array with the five baby-bed labels, and the baby array with the three baby-cry labels, each
     * appended in the same order as its names.
     */
    private void initTypeLabels() {

        typeLabels = new ArrayList<>();
        for (int resId : typeResIds) {
            typeLabels.add(context.getResources().getString(resId));
        }
        localizedTypeNames = new LinkedList<>();
        localizedTypeNames.addAll(Arrays.asList(context.getResources().getStringArray(TYPE_NAMES_RES)));
        if (supportBabyBed) {
            String[] extraTypes = context.getResources().getStringArray(EXTRA_TYPE_NAMES_RES);
            localizedTypeNames.addAll(Arrays.asList(extraTypes));
            // These five labels pair, in order, with the names just appended from the extra array.
            typeLabels.add(context.getResources().getString(ResourceIds.ywbd));
            typeLabels.add(context.getResources().getString(ResourceIds.ywbf));
            typeLabels.add(context.getResources().getString(ResourceIds.ywbb));
            typeLabels.add(context.getResources().getString(ResourceIds.item_alarm_ywbo));
            typeLabels.add(context.getResources().getString(ResourceIds.item_alarm_ywbh));
        }
        if (supportBabyCry) {
            String[] babyCryTypes = context.getResources().getStringArray(BABY_TYPE_NAMES_RES);
            localizedTypeNames.addAll(Arrays.asList(babyCryTypes));
            // These three labels pair, in order, with the names from the baby array; the first and
            // third use the same string.
            typeLabels.add(context.getResources().getString(ResourceIds.baby_crying));
            typeLabels.add("识别到宝宝哭声");
            typeLabels.add(context.getResources().getString(ResourceIds.baby_crying));
        }
    }

    @Override
    public int getItemCount() {
        return alertMessages.size();
    }

    /**
     * Null or empty input returns early with no refresh. With isHead true, the batch goes in front
     * and keeps its own order: existing [C, D] plus [A, B] gives [A, B, C, D]. Otherwise the batch
     * is appended. Either way, a full refresh follows.
     */
    public void addMessages(List<AlertMessageInfo> msgs, boolean isHead) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        if (isHead) {
            alertMessages.addAll(0, msgs);
        } else {
            alertMessages.addAll(msgs);
        }
        notifyDataSetChanged();
    }

    public void clearMessages(){
        alertMessages.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear only after a
     * notify call.
     */
    public List<AlertMessageInfo> getMessages(){
        return alertMessages;
    }

    @Override
    public MsgAlertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_alert_layout, parent, false);
        return new MsgAlertHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates MsgAlertHolder.
        MsgAlertHolder alertHolder = (MsgAlertHolder) holder;

        AlertMessageInfo message = alertMessages.get(position);
        String name = message.getName();


        // A null or empty name hides the view. The other branch sets VISIBLE again, because a
        // recycled holder may have been hidden.
        if (TextUtils.isEmpty(name)) {
            alertHolder.mNameTv.setVisibility(View.GONE);
        } else {
            alertHolder.mNameTv.setVisibility(View.VISIBLE);
            alertHolder.mNameTv.setText(name);
        }

        String type = message.getType();

        // Types not matched below keep the default colour and icon.
        int colorResId = COLOR_DEFAULT;
        int iconResId = ICON_DEFAULT;
        if ("bc_lowpower2".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_LOWPOWER;
        } else if ("bc_lowpower".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_LOWPOWER;
        } else if ("dk".equals(type)) {
            colorResId = COLOR_HIGHLIGHT;
            iconResId = ICON_DK;
        } else if ("md".equals(type)) {
            colorResId = COLOR_NORMAL;
            iconResId = ICON_MD;
        } else if ("tf_not_exist".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_TF_NOT_EXIST;
        } else if ("tf_error".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_TF_ERROR;
        } else if ("osscloud".equals(type)) {
            colorResId = COLOR_WARNING;
            iconResId = ICON_OSS_CLOUD;
        } else if ("noflow".equals(type)) {
            colorResId = COLOR_WARNING;
            iconResId = ICON_NO_FLOW;
        } else if ("ppackageexpired".equals(type)) {
            colorResId = COLOR_WARNING;
            iconResId = ICON_OSS_CLOUD;
        } else if ("hd".equals(type)) {
            colorResId = COLOR_NORMAL;
            iconResId = ICON_HD;
        } else if ("fd".equals(type)) {
            colorResId = COLOR_NORMAL;
            iconResId = ICON_FD;
        } else if ("lv".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_LV;
        } else if ("nd".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_ND;
        } else if ("de".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_DE;
        } else if ("db".equals(type)) {
            colorResId = COLOR_ERROR;
            iconResId = ICON_DB;
        } else if ("one_key_call".equals(type)) {
            colorResId = COLOR_HIGHLIGHT;
            iconResId = ICON_ONE_KEY_CALL;
        } else if ("call_no_answer".equals(type)) {
            colorResId = COLOR_HIGHLIGHT;
            iconResId = ICON_CALL_NO_ANSWER;
        } else if ("doorbell_call".equals(type)) {
            colorResId = COLOR_HIGHLIGHT;
            iconResId = ICON_DOORBELL;
        } else if ("doorbell_no_answer".equals(type)) {
            colorResId = COLOR_HIGHLIGHT;
            iconResId = ICON_DOORBELL; //未接通和门铃呼叫时用一样
        }
        // These checks run after the chain above and only when the flag is on; with the flag off,
        // a baby-bed type keeps the defaults.
        if (supportBabyBed) {
            if ("ywbd".equals(type)) {
                colorResId = COLOR_ERROR;
                iconResId = ICON_YWBD;
            } else if ("ywbf".equals(type)) {
                colorResId = COLOR_ERROR;
                iconResId = ICON_YWBF;
            } else if ("ywbb".equals(type)) {
                colorResId = COLOR_ERROR;
                iconResId = ICON_YWBB;
            } else if ("ywbo".equals(type)) {
                colorResId = COLOR_ERROR;
                iconResId = ICON_YWBO;
            } else if ("ywbh".equals(type)) {
                colorResId = COLOR_ERROR;
                iconResId = ICON_YWBH;
            }
        }
        if (supportBabyCry) {
            if ("baby_crying".equals(type)) {
                colorResId = COLOR_ERROR;
                iconResId = ICON_BABY_CRYING_ALT;
            }
        }
        alertHolder.mPushTypeIv.setImageResource(iconResId);
        // Only the type text takes the colour; the icon goes in the separate push-type view.
        alertHolder.mTypeTv.setTextColor(context.getResources().getColor(colorResId));

        String ossImgUrl = message.getOssImageUrl();
        if (!TextUtils.isEmpty(ossImgUrl)) {
            // The cache key is the URL with its query string removed, so a re-signed URL with a
            // new query still maps to the same cached file. A URL without "?" is used whole as
            // the key.
            int queryIndex = ossImgUrl.indexOf("?");
            // The encoded bytes of the stripped URL, taken in the platform default charset, name
            // the file under the message cache directory.
            String uidKey = EncryptionUtil.encode((queryIndex >= 0 ? ossImgUrl.substring(0, queryIndex) : ossImgUrl).getBytes());
            String path = null;

            if (!TextUtils.isEmpty(uidKey)) {

                File cacheFileName = new File(FileUtils.getMessageCachePath() + uidKey);
                // A cached file is used only when it is non-empty; an empty file is deleted, so
                // this bind and later ones load from the URL.
                if (cacheFileName.exists()) {
                    if (cacheFileName.length() > 0) {
                        path = cacheFileName.getAbsolutePath();
                    } else {
                        cacheFileName.delete();
                    }
                }
            }

            // 获取设备，设置图片尺寸
            DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(message.getEseeid());
            // When the device is not found, the holder keeps its previous height, and
            // placeholderRes keeps whatever the last bind set, since that field is static and
            // shared by all instances.
            if (device != null) {
                ViewGroup.LayoutParams lp = alertHolder.mMessageIv.getLayoutParams();
                if ((device.isLensSupportLinkageDevice() || device.isLensNotSupportLinkageDevice())) {
                    // This is twice the 73.125 dp used in the other branch.
                    lp.height = DensityUtils.dpToPx(context, 146.25f);
                    placeholderRes = R.mipmap.ic_def_device_alertpic_1440;
                } else {
                    lp.height = DensityUtils.dpToPx(context, 73.125f);
                    placeholderRes = R.mipmap.ic_def_device_alertpic_753;
                }
                alertHolder.mMessageIv.setLayoutParams(lp);
            }

            // Set again because a recycled holder may have been hidden by the no-URL branch.
            alertHolder.mMessageIv.setVisibility(View.VISIBLE);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();

            // A cached local file takes priority over the network URL.
            if (TextUtils.isEmpty(path)) {
                requestBuilder.load(ossImgUrl);
            } else {
                requestBuilder.load(path);
            }
            // The bitmap is loaded at its original size instead of being scaled to the view, the
            // placeholder follows the device branch above, and dontAnimate shows the result
            // without a transition.
            RequestBuilder<Bitmap> bitmapRequestBuilder = requestBuilder.apply(new RequestOptions()
                    .override(Target.SIZE_ORIGINAL)
                    .placeholder(placeholderRes).dontAnimate());


            // Copied into an effectively final local so the anonymous listener can capture it.
            String finalPath = path;
            // Both callbacks return false, so Glide still puts the result or the placeholder into
            // the view itself; the listener only records the outcome on the message and maintains
            // the cache.
            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Deleting a cached file that failed to load makes the next bind fetch from
                    // the URL instead.
                    if (!TextUtils.isEmpty(finalPath)) {
                        new File(finalPath).delete();
                    }
                    message.setLoadImageException(true);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource != null) {
                        String uuid = uidKey;
                        message.setLoadImageException(false);
                        if (uuid != null && !TextUtils.isEmpty(uuid)) {
                            String localPath = FileUtils.getMessageCachePath() + uidKey;
                            File toFile = new File(localPath);
                            // The file is written only when none exists for this key, so a bind
                            // that loaded from the cache does not rewrite it.
                            if (!toFile.exists()) {
                                CacheManager.Builder builder = new CacheManager.Builder();
                                builder.setCache(new BitmapFileCache());
                                // 缓存保留三天
                                builder.setExpireTime(259200000L);
                                CacheManager manager = builder.build();
                                manager.put(new BitmapFileCache.BitmapSource(toFile, resource), localPath, 11);
                            }
                        }
                    } else {
                        message.setLoadImageException(true);
                    }
                    return false;
                }
            });

            // Starts the request; Glide replaces any earlier request on this recycled view.
            bitmapRequestBuilder.into(alertHolder.mMessageIv);
        } else {
            alertHolder.mMessageIv.setVisibility(View.GONE);
        }

        // A missing ODM config gives no prefix, as in the constructor. The prefix is only added
        // when non-empty.
        JAGeneral general = JAODMManager.mJAODMManager.getJaGeneral();
        String devidPrefix = general != null ? general.getIDPerfix() : null;
        // With prefix "AB" and id 123 the text reads "<see_id>: AB123"; with no prefix it reads
        // "<see_id>: 123".
        String seeIdValue = context.getResources().getString(ResourceIds.see_id) + ": " + message.getEseeid();
        if (!TextUtils.isEmpty(devidPrefix)) {
            seeIdValue = context.getResources().getString(ResourceIds.see_id) + ": " + devidPrefix + message.getEseeid();
        }
        alertHolder.mDeviceIdTv.setText(seeIdValue);
        AlertMessageInfo.HandledTime handledTime = message.getHandledTime();
        // The zone is applied to the shared formatter immediately before formatting, so each row
        // shows the wall-clock time of its own handled-time zone.
        TimeZone timeZone = handledTime.getFormatTimezone();
        timeFormat.setTimeZone(timeZone);
        String timeStr = timeFormat.format(handledTime.time());
        alertHolder.mTimeTv.setText(timeStr);


        // A missing extraParam leaves both values null.
        AlertMessageInfo.extraParam extraKey = message.getExtraParam();
        String ywValue = null;
        String bcValue = null;
        if (extraKey != null) {
            ywValue = extraKey.getYwkey();
            bcValue = extraKey.getBckey();
        }
        // The label comes from the raw type; only the types below add a value in parentheses. For
        // example, "ywbh" with ywValue "38" gives label + "(38" + degree string + ")".
        StringBuilder alarmRtypeName = new StringBuilder(findTypeLabel(type));
        if ("ywbf".equals(type)
                || "ywbb".equals(type)
                || "ywbo".equals(type)) {
            alarmRtypeName.append("(").append(ywValue).append(")");
            alertHolder.mTypeTv.setText(alarmRtypeName.toString());
        } else if ("ywbh".equals(type)) {
            alarmRtypeName.append("(").append(ywValue).append(context.getResources().getString(ResourceIds.degree)).append(")");
            alertHolder.mTypeTv.setText(alarmRtypeName.toString());
        } else if ("bc_lowpower2".equals(type)) {
            // This type takes its value from bcValue instead of ywValue.
            alarmRtypeName.append("(").append(bcValue).append(")");
            alertHolder.mTypeTv.setText(alarmRtypeName.toString());
        } else {
            alertHolder.mTypeTv.setText(alarmRtypeName.toString());
        }

        // The parentheses force numeric addition before concatenation: channel 0 shows as label +
        // "1", whereas without them 0 and 1 would be joined as "01".
        String channelValue = context.getResources().getString(ResourceIds.channel) + (message.getChannel() + 1);
        alertHolder.mChannelTv.setText(channelValue);

        // INVISIBLE keeps the marker's space, so read and unread rows stay aligned.
        alertHolder.mItemReadIndicateV.setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Receives the adapter position and the message at that position when a row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, AlertMessageInfo alertMessageInfo);
    }

    /**
     * Non-static so it can reach the adapter's list and listener; ButterKnife fills its fields and
     * wires its click method through the generated binding.
     */
    public class MsgAlertHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.msg_alert_item_bg_ll)
        LinearLayout mItemBgLl;
        @BindView(R2.id.msg_alert_name_tv)
        TextView mNameTv;
        @BindView(R2.id.msg_alert_item_read_indicate_v)
        View mItemReadIndicateV;
        @BindView(R2.id.msg_alert_type_tv)
        TextView mTypeTv;
        @BindView(R2.id.msg_alert_time_tv)
        TextView mTimeTv;
        @BindView(R2.id.msg_alert_channel_tv)
        TextView mChannelTv;
        @BindView(R2.id.msg_alert_device_id_tv)
        TextView mDeviceIdTv;
        @BindView(R2.id.msg_alert_message_iv)
        ImageView mMessageIv;
        @BindView(R2.id.msg_alert_push_type_iv)
        ImageView mPushTypeIv;

        public MsgAlertHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.msg_alert_item_bg_ll)
        void onClickItemBg() {
            // Returns -1 (RecyclerView.NO_POSITION) when the holder has no current position, for
            // example after notifyDataSetChanged and before the next layout; the check below drops
            // such clicks.
            int position = getAdapterPosition();
            if (position < 0 || position > alertMessages.size()) {
                return;
            }
            // With no listener set, taps do nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, alertMessages.get(position));
            }
        }
    }
}
