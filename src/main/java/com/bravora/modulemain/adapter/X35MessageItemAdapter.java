/*
 * Shows a RecyclerView list of alert messages with native ad rows placed among them. Lists come in
 * through replaceMessages, setMessages or appendMessages. replaceMessages first strips old ad
 * entries, merges alerts with AlertMerger and inserts ad placeholders, and two of the three entry
 * points record day positions for the date-header helpers. A full bind builds each row's time
 * text, type label, badge icons, colours and thumbnail, while a string payload ("selected",
 * "playStatus", "thumb", "message", "duration") redoes a narrower part. All helpers share the
 * context captured in onCreateViewHolder and the three date formatters, whose time zone every full
 * bind resets.
 */
package com.bravora.modulemain.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.ad.AdRequestQueue;
import com.dalvafen.modulelogin.ad.NativeAdController;
import com.bravora.commonutils.utils.CropTransform;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.ImageTransform;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.helper.AlertMerger;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Rows come in two view types chosen by the alert's type string; ad rows are ordinary
 * AlertMessageInfo entries typed "alarmNativeAd", so adapter positions count ads and alerts alike.
 */
public class X35MessageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;
    /**
     * Taken from the parent in onCreateViewHolder; getStringSafe checks it for null, but the other
     * helpers that use it directly assume at least one holder has been created.
     */
    private Context context;
    private List<AlertMessageInfo> alertMessages;

    private OnItemActionListener listener;
    /**
     * -1 means no row is selected; setSelectedIndex changes it and pushes the "selected" payload
     * to the old and new rows.
     */
    private int selectedIndex = -1;
    /**
     * When set, unselected rows use colour g1 instead of w0; grayed overrides both.
     */
    private boolean highlightSelection;
    private boolean grayed;


    /**
     * Maps a yyyy-MM-dd day string, formatted with dateFormat, to the position recorded by
     * rememberDayPosition; entries are never removed, so a later record for the same day
     * overwrites the earlier one.
     */
    private final HashMap<String, Integer> dayPositions = new HashMap<>();
    /**
     * The formatters are reused across binds and get their time zone from each bound alert, so
     * helpers that format outside a bind use the zone of whichever row was bound last.
     */
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat monthDayFormat;
    private final SimpleDateFormat dateFormat;

    private PositionCallback thumbCallback;

    /**
     * When true, loadImage keeps half the bitmap height, the lower half if cropFromBottom is set;
     * otherwise the full image loads, rounded when roundedTransform is set.
     */
    private boolean useCropping;
    private boolean cropFromBottom;
    /**
     * Set by removeNativeAds when the incoming list carried at least one ad entry; insertNativeAds
     * adds placeholders only while it is true.
     */
    private boolean hasNativeAd;
    /**
     * Counts ad rows that enqueued a request since the last replaceMessages; bindAd stops
     * enqueueing once it reaches the number of ad entries.
     */
    private int nativeAdShownCount;
    private boolean roundedTransform;

    /**
     * multipleColumns adds seconds to the row time. The image flags are read by loadImage on every
     * load, so the setters further down affect only later loads.
     */
    public X35MessageItemAdapter(boolean roundCorners, boolean crop, boolean bottomCrop, boolean multipleColumns) {
        timeFormat = multipleColumns ? new SimpleDateFormat("HH:mm:ss", Locale.US)
                : new SimpleDateFormat("HH:mm", Locale.US);
        monthDayFormat = new SimpleDateFormat("MM-dd", Locale.US);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        useCropping = crop;
        cropFromBottom = bottomCrop;
        roundedTransform = roundCorners;
    }

    /**
     * Full bind; also reached through super.onBindViewHolder when a payload bind has nothing
     * specific to apply.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            bindMessage((ViewHolder) holder, position);
        } else if (holder instanceof AlarmNativeAdViewHolder) {
            ((AlarmNativeAdViewHolder) holder).bindAd(position);
        }
    }

    /**
     * Message rows get only the part named by the first payload, while ad rows are handled exactly
     * as in a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof ViewHolder) {
            bindPayload((ViewHolder) holder, position, payloads);
        } else if (holder instanceof AlarmNativeAdViewHolder) {
            ((AlarmNativeAdViewHolder) holder).bindAd(position);
        }
    }


    /**
     * Each known payload string maps to one refresh: selection colours, play status, thumbnail,
     * read fade or duration; unknown strings fall back to a full bind.
     */
    private void bindPayload(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list goes to the base implementation, which performs the full
        // two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            AlertMessageInfo alert = alertMessages.get(position);
            String type = alert.getType();
            boolean offLine;
            // Only the first payload is inspected; when RecyclerView coalesces several
            // notifications for a row, the rest are not applied.
            if ("selected".equals(payloads.get(0))) {
                // 选中状态更改
                int typeTextColor;
                int infoTextColor;
                // Selected rows use Y0, others g1 with highlightSelection on and w0 otherwise;
                // grayed then forces w0 for both texts.
                typeTextColor = position == selectedIndex ? R.color.Y0
                        : highlightSelection ? R.color.g1 : R.color.w0;
                float alpha = 1;
                infoTextColor = position == selectedIndex ? R.color.Y0
                        : highlightSelection ? R.color.g1 : R.color.w0;
                if (grayed) {
                    typeTextColor = infoTextColor = R.color.w0;
                }
                // Read rows that are not selected fade to 0.6; unread or selected rows stay fully
                // opaque.
                if (position != selectedIndex && alert.isRead()) {
                    alpha = 0.6f;
                }
                // For these types the type text follows another rule: Y0 when selected, w0 once
                // read, X0 while unread, and X0 whenever grayed, even on the selected row. E.g. a
                // selected tf_error row in grayed mode gets X0.
                if ("bc_lowpower".equals(type) || "bc_lowpower2".equals(type)
                        || "tf_error".equals(type) || "tf_not_exist".equals(type)
                        || "ywbd".equals(type) || "ywbf".equals(type)
                        || "ywbb".equals(type) || "ywbo".equals(type)
                        || "ywbh".equals(type) || "baby_crying".equals(type)
                        || "call_no_answer".equals(type)) {
                    typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                    if (grayed) {
                        typeTextColor = R.color.X0;
                    }
                }
                holder.mTypeTv.setTextColor(context.getResources().getColor(typeTextColor));
                holder.mInfoTv.setTextColor(context.getResources().getColor(infoTextColor));
                holder.mTypeTv.setAlpha(alpha);
                holder.mInfoTv.setAlpha(alpha);

                // The playing overlay is refreshed too, so a selection change also picks up the
                // current play status.
                updatePlayingStatus(alert, holder);
            } else if ("playStatus".equals(payloads.get(0))) {
                // 播放状态更改
                updatePlayingStatus(alert, holder);
            } else if ("thumb".equals(payloads.get(0))) {
                // 缩略图更改
                String imageUrl = alert.getOssImageUrl();
                // The visibility of the error overlay records the offline state the thumbnail was
                // last drawn in.
                offLine = holder.mErrorPlaceHolderIv.getVisibility() == View.VISIBLE;
                // The thumbnail is reloaded only when the device's offline state has flipped since
                // the last draw; otherwise the current image stays.
                if (isOffline(position) == offLine) {
                    return;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Integer.MIN_VALUE is Glide's original-size marker, and the current drawable
                    // serves as placeholder so the row does not go blank while reloading.
                    RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE)
                            .placeholder(holder.mPicIv.getDrawable())
                            .dontAnimate();
                    if (isOffline(position)) {
                        options = options.transform(new ImageTransform(context, 20, 1.5f));
                        holder.mErrorPlaceHolderIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mErrorPlaceHolderIv.setVisibility(View.GONE);
                    }
                    loadOssImage(imageUrl, holder.mPicIv, options);
                } else {
                    // Without an image URL the icon is chosen by the same type-to-icon rules as
                    // bindMessage, with h7 as the default.
                    int typeRes = R.mipmap.h7;
                    if ("bc_lowpower".equals(type) || "bc_lowpower2".equals(type)) {
                        typeRes = R.mipmap.i7;
                    } else if ("tf_error".equals(type)) {
                        typeRes = R.mipmap.k7;
                    } else if ("tf_not_exist".equals(type)) {
                        typeRes = R.mipmap.l7;
                    } else if ("one_key_call".equals(type) || "call_no_answer".equals(type)) {
                        typeRes = R.mipmap.d2;
                    } else if ("doorbell_call".equals(type) || "doorbell_no_answer".equals(type)) {
                        typeRes = R.mipmap.c2;
                    }
                    RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE).dontAnimate();
                    if (isOffline(position)) {
                        options = options.transform(new ImageTransform(context, 20, 1.5f));
                        holder.mErrorPlaceHolderIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mErrorPlaceHolderIv.setVisibility(View.GONE);
                    }
                    loadPlaceholder(context, holder.mPicIv, typeRes, options);
                }
                // Fires after each reload that passed the offline check, and carries the position
                // the callback was built with rather than this row's position.
                if (null != thumbCallback) {
                    thumbCallback.dispatch();
                }
            } else if ("message".equals(payloads.get(0))) {
                // Only the read-state fade is reapplied; colours stay as last bound.
                float alpha = 1;
                if (position != selectedIndex && alert.isRead()) {
                    alpha = 0.6f;
                }
                holder.mTypeTv.setAlpha(alpha);
                holder.mInfoTv.setAlpha(alpha);
            } else if ("duration".equals(payloads.get(0))) {
                // The duration is shown as whole seconds with an "s" suffix, e.g. 12 becomes
                // "12s"; zero or less hides the label.
                if (alert.getVideoDuration() > 0) {
                    holder.mPlayingDurationTv.setText(alert.getVideoDuration() + "s");
                    holder.mPlayingDurationTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mPlayingDurationTv.setVisibility(View.GONE);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        AlertMessageInfo alert = alertMessages.get(position);
        String type = alert.getType();
        // Switching on a String needs a non-null type; every type other than "alarmNativeAd" is a
        // message row.
        switch (type) {
            case "alarmNativeAd": {
                return TYPE_AD;
            }
            default: {
                return TYPE_ITEM;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for all later binds and helpers.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_AD: {
                View view = LayoutInflater.from(context).inflate(R.layout.s5, parent, false);
                return new AlarmNativeAdViewHolder(view);
            }
            case TYPE_ITEM:
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.j5, parent, false);
                return new ViewHolder(view);
            }
        }
    }

    /**
     * Recomputes the whole row from the alert and the adapter's selection flags: time text, type
     * label and colours, badges, thumbnail, playing overlay and duration.
     */
    private void bindMessage(ViewHolder holder, int position) {
        // The containers are cleared first because a recycled holder still carries the views added
        // by its previous bind.
        AlertMessageInfo alert = alertMessages.get(position);
        holder.mHumanContainerLl.removeAllViews();
        holder.mTypeContainerLl.removeAllViews();
        AlertMessageInfo.HandledTime handledTime = alert.getHandledTime();
        // The alert's own time zone is applied to all three shared formatters before anything is
        // formatted.
        timeFormat.setTimeZone(handledTime.getFormatTimezone());
        monthDayFormat.setTimeZone(handledTime.getFormatTimezone());
        dateFormat.setTimeZone(handledTime.getFormatTimezone());
        // Single-channel devices show only the time; otherwise the 1-based channel is appended, so
        // channel 0 prints "CH1". A device that DeviceManager cannot find counts as multi-channel.
        if (isSingleChannel(position)) {
            holder.mInfoTv.setText(timeFormat.format(handledTime.time()));
        } else {
            holder.mInfoTv.setText(String.format("%1$s    %2$s",
                    timeFormat.format(handledTime.time()),
                    "CH" + (alert.getChannel() + 1)));
        }

        // type starts as the raw code and is replaced by a display string in the switch below;
        // codes without a case are shown raw.
        String type = alert.getType();
        int typeRes = R.mipmap.h7;
        int typeTextColor = position == selectedIndex ? R.color.Y0
                : highlightSelection ? R.color.g1 : R.color.w0;
        int infoTextColor = position == selectedIndex ? R.color.Y0
                : highlightSelection ? R.color.g1 : R.color.w0;
        // Same fade rule as the payload path: read, unselected rows drop to 0.6.
        float alpha = position == selectedIndex || !alert.isRead() ? 1 : 0.6f;
        if (grayed) {
            typeTextColor = infoTextColor = R.color.w0;
        }

        List<Integer> humanTypes = new ArrayList<>();
        List<String> humanList = null == alert.getChildWarningTypes() ? null : new ArrayList<>(alert.getChildWarningTypes());
        if (null != humanList && !humanList.isEmpty()) {
            // remove() works on a copy, so the alert's own list stays intact for later binds of
            // the same alert. The badge order is always hd, ad, vd, pd,
            // whatever order they arrived in.
            if (humanList.remove("hd")) {
                humanTypes.add(R.mipmap.U0);
            }
            if (humanList.remove("ad")) {
                humanTypes.add(R.mipmap.V0);
            }
            if (humanList.remove("vd")) {
                humanTypes.add(R.mipmap.R0);
            }
            if (humanList.remove("pd")) {
                humanTypes.add(R.mipmap.T0);
            }
        }

        // Both keys stay null when the alert has no extra parameters.
        String bcKey = null;
        String ywkey = null;
        AlertMessageInfo.extraParam extraParam = alert.getExtraParam();
        if (null != extraParam) {
            ywkey = extraParam.getYwkey();
            bcKey = extraParam.getBckey();
        }
        switch (type) {
            case "bi": {
                type = context.getString(ResourceIds.z1);
                break;
            }
            case "ir": {
                type = context.getString(ResourceIds.E6);
                break;
            }
            case "sm": {
                type = context.getString(ResourceIds.F6);
                break;
            }
            case "vm": {
                type = context.getString(ResourceIds.y6);
                break;
            }
            case "lv": {
                type = context.getString(ResourceIds.w6);
                break;
            }
            case "dk": {
                type = context.getString(ResourceIds.B1);
                break;
            }
            case "vc": {
                type = context.getString(ResourceIds.G6);
                break;
            }
            case "rc": {
                type = context.getString(ResourceIds.H6);
                break;
            }
            case "vo": {
                type = context.getString(ResourceIds.x6);
                break;
            }
            case "nd": {
                type = context.getString(ResourceIds.z6);
                break;
            }
            case "md": {
                type = getStringSafe(ResourceIds.RH);
                // With no child warning types, md shows badge S0 and the plain label. Otherwise
                // each badge is mapped back to its name, and the names, joined by "、", fill the WH
                // format. E.g. child types pd and hd give badges U0, T0 and the names SH then VH.
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.S0);
                } else {
                    List<String> humanList1 = new ArrayList<>();
                    for (Integer humanType : humanTypes) {
                        if (humanType == R.mipmap.U0) {
                            humanList1.add(getStringSafe(ResourceIds.SH));
                        } else if (humanType == R.mipmap.V0) {
                            humanList1.add(getStringSafe(ResourceIds.TH));
                        } else if (humanType == R.mipmap.R0) {
                            humanList1.add(getStringSafe(ResourceIds.UH));
                        } else if (humanType == R.mipmap.T0) {
                            humanList1.add(getStringSafe(ResourceIds.VH));
                        }
                    }
                    if (!humanList1.isEmpty()) {
                        String md = getStringSafe(ResourceIds.WH);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < humanList1.size(); i++) {
                            if (i == 0) {
                                sb.append(humanList1.get(i));
                            } else {
                                sb.append("、").append(humanList1.get(i));
                            }
                        }
                        type = String.format(md, sb.toString());
                    }
                }
                break;
            }
            case "osscloud": {
                type = context.getString(ResourceIds.aj);
                break;
            }
            case "ppackageexpired": {
                type = context.getString(ResourceIds.bi);
                break;
            }
            case "noflow": {
                type = context.getString(ResourceIds.ai);
                break;
            }
            case "hd":
            case "fd": {
                type = getStringSafe(ResourceIds.XH);
                // The per-type default badges in this switch are added only when no child warning
                // type produced one, so child types take precedence over the type's own icon.
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.U0);
                }
                break;
            }
            case "de": {
                type = context.getString(ResourceIds.A6);
                break;
            }
            case "re": {
                type = context.getString(ResourceIds.C6);
                break;
            }
            case "db": {
                type = context.getString(ResourceIds.B6);
                break;
            }
            case "ds": {
                type = context.getString(ResourceIds.D6);
                break;
            }
            // In these warning cases typeRes also changes the placeholder and failure icon, and
            // the type colour switches to the read/unread rule used in the "selected" payload.
            case "bc_lowpower": {
                typeRes = R.mipmap.i7;
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                type = getStringSafe(ResourceIds.YH);
                break;
            }
            case "bc_lowpower2": {
                typeRes = R.mipmap.i7;
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                if (TextUtils.isEmpty(bcKey)) {
                    type = getStringSafe(ResourceIds.YH);
                } else {
                    // A non-empty bcKey fills the iJ format string; otherwise the plain YH label
                    // is used.
                    type = String.format(getStringSafe(ResourceIds.iJ), bcKey);
                }
                break;
            }
            case "forced_demolition": {
                type = context.getString(ResourceIds.DJ);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.Q0);
                }
                break;
            }
            case "tf_error": {
                typeRes = R.mipmap.k7;
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                type = context.getString(ResourceIds.Ic);
                break;
            }
            case "tf_not_exist": {
                typeRes = R.mipmap.l7;
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                type = context.getString(ResourceIds.Jc);
                break;
            }
            case "ywbd": {
                type = context.getString(ResourceIds.jm);
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                break;
            }
            case "ywbf": {
                type = context.getString(ResourceIds.km);
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    // When ywkey is non-empty, bcKey is appended to the label in parentheses.
                    type = type + "(" + bcKey + ")";
                }
                break;
            }
            case "ywbb": {
                type = context.getString(ResourceIds.lm);
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    type = type + "(" + bcKey + ")";
                }
                break;
            }
            case "ywbo": {
                type = context.getString(ResourceIds.Qn);
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    type = type + "(" + bcKey + ")";
                }
                break;
            }
            case "ywbh": {
                type = context.getString(ResourceIds.Rn);
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    // Here the Sn string follows bcKey inside the parentheses.
                    type = type + "(" + bcKey + context.getString(ResourceIds.Sn) + ")";
                }
                break;
            }
            case "one_key_call": {  // 一键呼叫
                typeRes = R.mipmap.d2;
                type = context.getString(ResourceIds.uH);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.W2);
                }
                break;
            }
            case "call_no_answer": {  // 呼叫无响应
                typeRes = R.mipmap.d2;
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                type = context.getString(ResourceIds.vH);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.W2);
                }
                break;
            }
            case "baby_crying": {  // 婴儿哭声
                type = context.getString(ResourceIds.cG);
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.e2);
                }
                break;
            }
            case "doorbell_call": {  // 门铃呼叫
                typeRes = R.mipmap.c2;
                type = context.getString(ResourceIds.kJ);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.P0);
                }
                break;
            }
            case "doorbell_no_answer": {  // 门铃无响应
                typeRes = R.mipmap.c2;
                type = context.getString(ResourceIds.lJ);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.P0);
                }
                typeTextColor = position == selectedIndex ? R.color.Y0 : alert.isRead() ? R.color.w0 : R.color.X0;
                if (grayed) {
                    typeTextColor = R.color.X0;
                }
                break;
            }
            case "someone_pass" : { // 人形检测_有人经过
                type = context.getString(ResourceIds.FL);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.U0);
                }
                break;
            }
            case "someone_stays" : { // 人形检测_有人逗留
                type = context.getString(ResourceIds.EL);
                if (humanTypes.isEmpty()) {
                    humanTypes.add(R.mipmap.W0);
                }
                break;
            }
        }
        // N0 is the default badge, so every row ends up with at least one badge icon.
        if (humanTypes.isEmpty()) {
            humanTypes.add(R.mipmap.N0);
        }
        holder.mTypeTv.setText(type);
        holder.mTypeTv.setTextColor(context.getResources().getColor(typeTextColor));
        holder.mInfoTv.setTextColor(context.getResources().getColor(infoTextColor));
        holder.mTypeTv.setAlpha(alpha);
        holder.mInfoTv.setAlpha(alpha);
        if (!humanTypes.isEmpty()) {
            {
                // Reversed before views are added, so the first collected badge is added last.
                Collections.reverse(humanTypes);
                int size = DensityUtils.dpToPx(context, 25);
                // Each badge after the first gets a negative 9dp margin so the icons overlap. The
                // margin goes on the end side under a right-to-left locale (layout direction 1)
                // and on the start side otherwise.
                int margin = -DensityUtils.dpToPx(context, 9);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                boolean isRTL = TextUtilsCompat.
                        getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
                for (int i = 0; i < humanTypes.size(); i++) {
                    ImageView iv = new ImageView(context);
                    if (i > 0) {
                        if (isRTL) {
                            lp.setMarginEnd(margin);
                        } else {
                            lp.setMarginStart(margin);
                        }
                    }
                    iv.setImageResource(humanTypes.get(i));
                    holder.mTypeContainerLl.addView(iv, lp);
                }
                ViewGroup.LayoutParams layoutParams = holder.mTypeContainerLl.getLayoutParams();
                // The width is the icons minus their overlaps, e.g. three 25dp badges take 75 - 18
                // = 57dp.
                layoutParams.width = size * humanTypes.size() + margin * (humanTypes.size() - 1);
                holder.mTypeContainerLl.setLayoutParams(layoutParams);
            }
        }
        // The type icon is the placeholder; for offline devices the ImageTransform is added and
        // the error overlay shown, which the "thumb" payload later compares against.
        RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE).placeholder(typeRes).dontAnimate();
        if (isOffline(position)) {
            options = options.transform(new ImageTransform(context, 20, 1.5f));
            holder.mErrorPlaceHolderIv.setVisibility(View.VISIBLE);
        } else {
            holder.mErrorPlaceHolderIv.setVisibility(View.GONE);
        }
        String imageUrl = alert.getOssImageUrl();
        boolean loadPlaceholder = true;
        if (!TextUtils.isEmpty(imageUrl)) {
            loadOssImage(imageUrl, holder.mPicIv, options);
            loadPlaceholder = false;
        }
        if (loadPlaceholder) {
            loadPlaceholder(context, holder.mPicIv, typeRes, options);
        }
        // The tag keeps the type icon so the cropped-load failure handler in loadImage can fall
        // back to it.
        holder.mPicIv.setTag(R.id.s, typeRes);

        updatePlayingStatus(alert, holder);

        if (alert.getVideoDuration() > 0) {
            holder.mPlayingDurationTv.setText(alert.getVideoDuration() + "s");
            holder.mPlayingDurationTv.setVisibility(View.VISIBLE);
        } else {
            holder.mPlayingDurationTv.setVisibility(View.GONE);
        }

        // Rows accept clicks only while a listener is set.
        holder.mRootLl.setClickable(null != listener);
    }

    /**
     * Statuses 1, 2 and 3 show the overlay with their own icon and text and dim the thumbnail; 0
     * hides it and removes the dimming; any other value leaves the overlay as it is but is still
     * recorded.
     */
    private void updatePlayingStatus(AlertMessageInfo alert, ViewHolder holder) {
        int playingStatus = alert.getPlayStatus();
        // The tag holds the last applied status, so the icon and text are reset only when it
        // changes; a repeated 2 after 2 leaves them untouched.
        Integer lastStatus = (Integer) holder.mPlayingStatusLl.getTag();
        switch (playingStatus) {
            case 1: {
                // Dimming changes only together with overlay visibility, so the thumbnail is
                // dimmed exactly while the overlay is shown.
                if (holder.mPlayingStatusLl.getVisibility() != View.VISIBLE) {
                    holder.mPlayingStatusLl.setVisibility(View.VISIBLE);
                    setDimmed(holder.mPicIv, true);
                }
                if (null == lastStatus || playingStatus != lastStatus) {
                    holder.mPlayingStatusIv.setImageResource(R.mipmap.kb);
                    holder.mPlayingStatusTv.setText(ResourceIds.ZH);
                }
                break;
            }
            case 2: {
                if (holder.mPlayingStatusLl.getVisibility() != View.VISIBLE) {
                    holder.mPlayingStatusLl.setVisibility(View.VISIBLE);
                    setDimmed(holder.mPicIv, true);
                }
                if (null == lastStatus || playingStatus != lastStatus) {
                    holder.mPlayingStatusIv.setImageResource(R.mipmap.hb);
                    holder.mPlayingStatusTv.setText(ResourceIds.aI);
                }
                break;
            }
            case 3: {
                if (holder.mPlayingStatusLl.getVisibility() != View.VISIBLE) {
                    holder.mPlayingStatusLl.setVisibility(View.VISIBLE);
                    setDimmed(holder.mPicIv, true);
                }
                if (null == lastStatus || playingStatus != lastStatus) {
                    holder.mPlayingStatusIv.setImageResource(R.mipmap.lb);
                    holder.mPlayingStatusTv.setText(ResourceIds.bI);
                }
                break;
            }
            case 0: {
                if (holder.mPlayingStatusLl.getVisibility() != View.GONE) {
                    holder.mPlayingStatusLl.setVisibility(View.GONE);
                    setDimmed(holder.mPicIv, false);
                }
                break;
            }
        }
        holder.mPlayingStatusLl.setTag(playingStatus);
    }

    private void setDimmed(ImageView iv, boolean dimmed) {
        // 0x80000000 is black at half alpha drawn over the image; 0 is fully transparent, so it
        // leaves the image unchanged.
        iv.setColorFilter(dimmed ? 0x80000000 : 0, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A row counts as offline only when its device is known to DeviceManager and its connect
     * description equals the Za resource id; unknown devices count as online.
     */
    private boolean isOffline(int position) {
        DeviceWrapper device = null;
        if (null != alertMessages && position >= 0 && position < getItemCount()) {
            AlertMessageInfo alert = alertMessages.get(position);
            device = DeviceManager.getInstance().findDeviceByUid(alert.getEseeid());
        }
        return device != null && ResourceIds.Za == device.getConnectDescription();
    }

    private boolean isSingleChannel(int position) {
        DeviceWrapper device = null;
        if (null != alertMessages && position < getItemCount()) {
            AlertMessageInfo alert = alertMessages.get(position);
            device = DeviceManager.getInstance().findDeviceByUid(alert.getEseeid());
        }
        return device != null && device.getChannelCount() == 1;
    }

    /**
     * True at position 0, in a list of at most one item, or when the previous item's MM-dd
     * differs. Times are in seconds and multiplied by 1000, and monthDayFormat still holds the
     * zone of the last bound row.
     */
    public boolean isNewDayStart(int position) {
        return position == 0
                || getItemCount() <= 1
                || !monthDayFormat.format(alertMessages.get(position - 1).getTime() * 1000L)
                .equals(monthDayFormat.format(alertMessages.get(position).getTime() * 1000L));
    }

    /**
     * Returns null instead of throwing while no holder has been created yet.
     */
    private String getStringSafe(@StringRes int resId) {
        if (null != context) {
            return context.getResources().getString(resId);
        }
        return null;
    }

    /**
     * Counts the ad entries in the current list; bindAd caps its requests at this number.
     */
    private int countNativeAds() {
        int adCount = 0;
        if (null != alertMessages && !alertMessages.isEmpty()) {
            for (AlertMessageInfo info : alertMessages) {
                if ("alarmNativeAd".equals(info.getType())) {
                    adCount++;
                }
            }
        }
        return adCount;
    }

    /**
     * Sends a "thumb" payload to every row; each row then reloads only if its offline state
     * changed.
     */
    public void refreshThumbs() {
        if (getItemCount() <= 0) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i, "thumb");
        }
    }

    /**
     * Copies the entries into the adapter's own list as they are, with no ad stripping, merging or
     * day recording; null or empty input leaves the list empty.
     */
    public void setMessages(List<AlertMessageInfo> alertMessages) {
        if (null == (this.alertMessages)) {
            this.alertMessages = new ArrayList<>();
        } else {
            this.alertMessages.clear();
        }
        if (null != alertMessages && !alertMessages.isEmpty()) {
            this.alertMessages.addAll(alertMessages);
        }
        notifyDataSetChanged();
    }

    public void setHighlightSelection(boolean highlightSelection) {
        this.highlightSelection = highlightSelection;
    }

    public void setGrayed(boolean grayed) {
        this.grayed = grayed;
    }

    public void setUseCropping(boolean useCropping) {
        this.useCropping = useCropping;
    }

    public void setRoundedTransform(boolean roundedTransform) {
        this.roundedTransform = roundedTransform;
    }

    /**
     * size is taken before ads are stripped and alerts merged, and the recorded day position is
     * that length minus the final length, floored at 0. E.g. 12 entries with one ad that merge to
     * 4 alerts gain one ad at index 1, ending at 5, which records 7.
     */
    public void replaceMessages(List<AlertMessageInfo> list) {
        int size = 0;
        if (null != list) {
            size = list.size();
            removeNativeAds(list);
            preprocessMessages(list);
            insertNativeAds(list);
        }
        if (null == (this.alertMessages)) {
            this.alertMessages = new ArrayList<>();
        } else {
            this.alertMessages.clear();
        }
        if (null != list && !list.isEmpty()) {
            // The list was cleared just above, so needsDateHeader sees it empty and returns true
            // whenever list has entries.
            if (needsDateHeader(list)) {
                rememberDayPosition(list.get(0).getTime(), Math.max(0, size - list.size()));
            }
            this.alertMessages.addAll(list);
        }


        notifyDataSetChanged();
        // Resetting the counter lets the new ad rows enqueue requests again.
        nativeAdShownCount = 0;
    }

    /**
     * Strips ad entries in place and records in hasNativeAd whether any were present, so a
     * replaced list gets ads only if its source carried one.
     */
    private void removeNativeAds(List<AlertMessageInfo> list) {
        hasNativeAd = false;
        Iterator<AlertMessageInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            AlertMessageInfo info = iterator.next();
            if ("alarmNativeAd".equals(info.getType())) {
                iterator.remove();
                hasNativeAd = true;
            }
        }
    }

    private void preprocessMessages(List<AlertMessageInfo> list) {
        AlertMerger.mergeAlerts(list);
    }

    /**
     * Works from the length taken before any insertion. A single entry gets an ad appended.
     * Otherwise an ad goes at index 1, and a second goes at index 7 when there are at least 7
     * entries, or is appended when there are exactly 6. E.g. 10 alerts give ads at 1 and 7, 6
     * alerts give ads at 1 and 7 (appended), and 3 alerts give one ad at 1.
     */
    private void insertNativeAds(List<AlertMessageInfo> list) {
        if (!hasNativeAd || null == list || list.isEmpty()) {
            return;
        }
        int size = list.size();
        if (size == 1) {
            list.add(createNativeAdInfo());
        } else {
            for (int i = 0; i < 2; i++) {
                int position = i * 6 + 1;
                if (size >= position) {
                    // No ad is inserted where an ad entry already sits at that index.
                    if (!"alarmNativeAd".equals(list.get(position).getType())) {
                        list.add(position, createNativeAdInfo());
                    }
                } else if (size == --position) {
                    list.add(createNativeAdInfo());
                }
            }
        }
    }

    /**
     * The entry carries only the ad type; its other fields keep their defaults.
     */
    private AlertMessageInfo createNativeAdInfo() {
        AlertMessageInfo alert = new AlertMessageInfo();
        alert.setType("alarmNativeAd");
        return alert;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setThumbCallback(PositionCallback thumbCallback) {
        this.thumbCallback = thumbCallback;
    }

    public void setCropFromBottom(boolean cropFromBottom) {
        this.cropFromBottom = cropFromBottom;
    }

    @Override
    public int getItemCount() {
        return null == alertMessages ? 0 : alertMessages.size();
    }

    /**
     * needsDateHeader runs before the new entries are added, comparing the old last entry with the
     * new first one. Merging then runs over the whole combined list, and the recorded position is
     * the combined length minus the merged length, floored at 0: 20 old plus 10 new merged to 27
     * records 3.
     */
    public void appendMessages(List<AlertMessageInfo> newList) {
        if (alertMessages == null) {
            alertMessages = new ArrayList<>();
        }
        if (null != newList && !newList.isEmpty()) {
            boolean needHeader = needsDateHeader(newList);
            int size = alertMessages.size() + newList.size();
            alertMessages.addAll(newList);
            preprocessMessages(alertMessages);
            if (needHeader && null != newList.get(0) && null != alertMessages) {
                rememberDayPosition(newList.get(0).getTime(), Math.max(0, size - alertMessages.size()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True when the current list is empty, or when the new first entry falls on a different GMT
     * day from the current last entry; false for a null current list or a null or empty new list.
     */
    public boolean needsDateHeader(List<AlertMessageInfo> newList) {
        if (null != alertMessages && alertMessages.isEmpty()) {
            return true;
        }
        if (null != newList && !newList.isEmpty() && null != alertMessages) {
            AlertMessageInfo oldLast = alertMessages.get(alertMessages.size() - 1);
            AlertMessageInfo newFirst = newList.get(0);
            if (null != oldLast && null != newFirst
                    && !DateUtils.isSameDay(oldLast.getTime() * 1000L, newFirst.getTime() * 1000L, "GMT")) {
                return true;
            }
        }
        return false;
    }

    private void rememberDayPosition(long timestamp, int listPosition) {
        // Seconds are scaled to milliseconds and keyed by the day in dateFormat's current zone.
        String dayId = dateFormat.format(timestamp * 1000L);
        if (null != dayPositions) {
            dayPositions.put(dayId, listPosition);
        }
    }

    private void loadImage(Context context, @NonNull ImageView iv, String path, RequestOptions options) {
        if (null == context || TextUtils.isEmpty(path)) {
            return;
        }
        // Glide cannot start a request for a destroyed Activity, so the load is skipped then.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // The cropped path loads manually and shows the top or bottom half of the bitmap. If the
        // load fails it falls back to the tagged type icon. The rounded transform is applied only
        // on the uncropped path.
        if (useCropping) {
            RequestBuilder<Bitmap> request;
            request = Glide.with(context).asBitmap();
            request.load(path);
            if (null != options) {
                request = request.apply(options);
            }
            request.addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // The fallback icon is posted to the view's message queue; returning false
                    // lets Glide carry on with its normal failure handling.
                    Object v = iv.getTag(R.id.s);
                    if (v instanceof Integer) {
                        iv.post(() -> iv.setImageResource((Integer) v));
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // keep only the top or bottom half of the bitmap
                    Bitmap bp = Bitmap.createBitmap(resource, 0, cropFromBottom ? resource.getHeight() / 2 : 0, resource.getWidth(), resource.getHeight() / 2, new Matrix(), true);
                    iv.setImageBitmap(bp);
                    // Returning true tells Glide the result was handled, so it does not draw the
                    // full bitmap over the cropped one.
                    return true;
                }
            });
            request.into(iv);
        } else {
            RequestBuilder<Bitmap> request;
            request = Glide.with(context).asBitmap();
            request.load(path);
            if (null != options) {
                // The rounded CropTransform is added only when options are given.
                request = request.apply(roundedTransform ? options.transform(new CropTransform()) : options);
            }
            request.into(iv);
        }
    }

    private void loadOssImage(@NonNull String path, ImageView iv, RequestOptions options) {
        String imagePath = path;
        // The query string is left out of the cache key, so the same object fetched with different
        // query parameters maps to one file: "a.jpg?x=1" and "a.jpg?x=2" both hash "a.jpg".
        int index = path.contains("?") ? path.indexOf("?") : path.length();
        String fileCode = EncryptionUtil.hash(path.substring(0, index).getBytes());
        if (!TextUtils.isEmpty(fileCode)) {
            File imageFile = new File(FileUtils.getMessageCachePath() + fileCode);
            // The cached file replaces the URL only when it exists and is non-empty.
            if (imageFile.exists() && imageFile.length() > 0) {
                imagePath = imageFile.getAbsolutePath();
            }
        }
        loadImage(context, iv, imagePath, options);
    }

    /**
     * Loads a drawable resource through Glide so it gets the same options and transforms as remote
     * thumbnails.
     */
    private void loadPlaceholder(Context context, @NonNull ImageView iv, @DrawableRes int resource, RequestOptions options) {
        if (null == context) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(resource);
        if (null != options) {
            request = request.apply(options);
        }
        request.into(iv);
    }

    /**
     * Empties the list without notifying, so the caller has to notify the adapter itself.
     */
    public void clearMessages() {
        if (null != alertMessages && !alertMessages.isEmpty()) {
            alertMessages.clear();
        }
    }

    /**
     * Removes ad entries in place from the given list and leaves the adapter's own list untouched.
     */
    public void removeNativeAdsFrom(AlertMessageList messageList) {
        if (null != messageList
                && null != messageList.getList()
                && !messageList.getList().isEmpty()) {
            Iterator<AlertMessageInfo> iterator = messageList.getList().iterator();
            while (iterator.hasNext()) {
                AlertMessageInfo info = iterator.next();
                if ("alarmNativeAd".equals(info.getType())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the live backing list; changes made through it show on screen only after a notify
     * call.
     */
    public List<AlertMessageInfo> getMessages() {
        return alertMessages;
    }

    /**
     * Looks up the recorded position for the item's day using the same yyyy-MM-dd key as
     * rememberDayPosition, and returns 0 when none was recorded.
     */
    public int getDayPosition(int itemPosition) {
        AlertMessageInfo alert = alertMessages.get(itemPosition);
        long time = alert.getTime() * 1000L;
        Integer position;
        String dayId = dateFormat.format(time);
        if (null != dayPositions && null != (position = dayPositions.get(dayId))) {
            return position;
        }
        return 0;
    }

    /**
     * Refreshes both the previous and the new selected row with the "selected" payload; passing -1
     * only clears the old selection.
     */
    public void setSelectedIndex(int index) {
        int o = selectedIndex;
        selectedIndex = index;
        if (o >= 0) {
            notifyItemChanged(o, "selected");
        }
        if (selectedIndex >= 0 && selectedIndex < getItemCount()) {
            notifyItemChanged(selectedIndex, "selected");
        }
    }

    public String getDateLabel(int itemPosition) {
        AlertMessageInfo alert = alertMessages.get(itemPosition);
        long time = alert.getTime() * 1000L;
        String dayId = dateFormat.format(time);
        // The day string is parsed back to the start of that day in dateFormat's zone so
        // daysFromToday counts whole days; 0 gives the lx string, any other day shows MM-dd.
        int diff = DateUtils.daysFromToday(dateFormat.parse(dayId, new ParsePosition(0)));
        if (diff == 0) {
            return context.getString(ResourceIds.lx);
        } else {
            return monthDayFormat.format(time);
        }
    }

    /**
     * Returns the alert's own message count.
     */
    public int getMessageCount(int itemPosition) {
        AlertMessageInfo alert = alertMessages.get(itemPosition);
        return alert.getMsgCount();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Both callbacks receive the alert and its adapter position at the moment of the click.
     */
    public interface OnItemActionListener {
        void onHumanClick(@NonNull AlertMessageInfo info, int position);

        void onItemClick(@NonNull AlertMessageInfo info, int position);
    }

    /**
     * Binds its views through ButterKnife and sends root and n4 container clicks to the listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.b)
        LinearLayout mRootLl;
        @BindView(R.id.aa)
        ImageView mPicIv;
        @BindView(R.id.o4)
        HorizontalScrollView mHumanContainerNsv;
        @BindView(R.id.n4)
        LinearLayout mHumanContainerLl;
        @BindView(R.id.J)
        ImageView mErrorPlaceHolderIv;

        @BindView(R.id.L8)
        TextView mTypeTv;
        @BindView(R.id.w8)
        TextView mInfoTv;
        @BindView(R.id.Ka)
        LinearLayout mTypeContainerLl;
        @BindView(R.id.C8)
        TextView mDurationTv;

        @BindView(R.id.ma)
        LinearLayout mPlayingStatusLl;
        @BindView(R.id.ka)
        ImageView mPlayingStatusIv;
        @BindView(R.id.la)
        TextView mPlayingStatusTv;

        @BindView(R.id.na)
        TextView mPlayingDurationTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.b)
        public void clickItem(View view) {
            // A negative position means the holder has no current adapter position, for example
            // while it is being removed, so the click is ignored.
            int position = getBindingAdapterPosition();
            if (position < 0) {
                return;
            }
            // The position checked just above is used directly as an index into the current list.
            AlertMessageInfo alert = alertMessages.get(position);
            if (null != listener) {
                listener.onItemClick(alert, position);
            }
        }

        /**
         * Clicks on the n4 container report onHumanClick for the same alert.
         */
        @OnClick(R.id.n4)
        public void clickHuman(View view) {
            int position = getBindingAdapterPosition();
            if (position < 0) {
                return;
            }
            if (null != listener) {
                listener.onHumanClick(alertMessages.get(position), position);
            }
        }

    }

    /**
     * Hosts a native ad in the zn container, padded 5dp on every side.
     */
    protected class AlarmNativeAdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

        public AlarmNativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.zn);
            int padding = ConvertUtils.dp2px(5);
            adContainer.setPaddingRelative(padding, padding, padding, padding);
        }

        /**
         * Each bind enqueues one ad request, together with the container and position, until the
         * shown count equals the number of ad entries; rebinding a scrolled-back ad row makes no
         * further request once that count is reached.
         */
        public void bindAd(int position) {
            int adCount = countNativeAds();
            if (nativeAdShownCount >= adCount) {
                return;
            }
            AdRequestQueue.getInstance().enqueue(new NativeAdController(context), adContainer, position);
            ++nativeAdShownCount;
        }
    }

    /**
     * Holds a position fixed at construction; dispatch hands it to onPositionChanged and is called
     * by the "thumb" payload path after each thumbnail reload.
     */
    public static abstract class PositionCallback {
        private final int position;

        public PositionCallback(int position) {
            this.position = position;
        }

        public void dispatch() {
            onPositionChanged(position);
        }

        abstract void onPositionChanged(int position);
    }
}
