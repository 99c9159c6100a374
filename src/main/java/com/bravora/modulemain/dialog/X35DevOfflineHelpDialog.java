/*
 * Shows a help dialog for an offline device as a list of RechargeItem rows chosen by the device's
 * LTE state. setDevice stores the device, picks one of three modes from isSupport and canRecharge,
 * and adjusts the signal button. It then calls rebuildItems, which runs the matching build method
 * and passes the filled list to setItems. findViews and bindListeners are hooks of
 * RechargeCenterDialog, and rows come back for binding through bindPhoneAction and
 * onBindCustomViewHolder. Link spans from createLinkText open the cloud store activity with the
 * device UID and the channel from setChannel, then close the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.utils.ClickableSpanMovementMethod;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;

public class X35DevOfflineHelpDialog extends RechargeCenterDialog {

    /**
     * Mode values compared with the int field mode; they are unboxed in rebuildItems, so the boxed
     * type does not affect the comparison.
     */
    public static final Integer MODE_LTE = 0;
    public static final Integer MODE_SUPPORTED = 1;
    public static final Integer MODE_UNSUPPORTED = 2;

    /**
     * Rows handed to setItems; the build methods only append to it, in display order.
     */
    private ArrayList<RechargeItem> items = new ArrayList<>();
    private TextView closeButton;
    private TextView signalButton;
    private LinearLayout container;
    /**
     * Created on the first tap of the signal button and reused afterwards, so it keeps the device
     * that was set at that time.
     */
    private X35BatterySignalDialog signalDialog;

    /**
     * One of the MODE_ values, set by setDevice and read by rebuildItems.
     */
    private int mode;
    /**
     * Passed on as the channel extra when a link opens the cloud store, so setChannel should be
     * called before the user can tap a link.
     */
    int channel;
    private DeviceWrapper device;
    /**
     * First non-zero measured width of the label view, in pixels; it is kept even if later
     * measurements differ.
     */
    private Integer cachedWidth;

    public X35DevOfflineHelpDialog(Context context) {
        super(context);
    }

    //region view controls

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(this::onCloseClicked);
        signalButton.setOnClickListener(this::showSignalDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.I6;
    }

    @Override
    protected void findViews() {
        container = findViewById(R.id.sk);
        closeButton = findViewById(R.id.Dz);
        signalButton = findViewById(R.id.Fz);

        applyContentMargins(container, 0, 0);
    }

    /**
     * Creates the signal dialog only once, then shows it and starts its query on every tap.
     */
    private void showSignalDialog(View view) {
        if (signalDialog == null) {
            signalDialog = new X35BatterySignalDialog(context, device);
        }

        signalDialog.show();
        signalDialog.query();
    }

    //endregion

    private void onCloseClicked(View view) {
        dismiss();
    }

    //region bind action
    @Override
    protected void bindPhoneAction(RechargeItem item, TextView phoneTv, TextView phoneIcon) {
        // Phone rows may wrap, so single-line mode is turned off and 3 dp of padding is added
        // above and below.
        phoneTv.setSingleLine(false);
        phoneTv.setPaddingRelative(
                phoneTv.getPaddingStart(),
                ConvertUtils.dp2px(3),
                phoneTv.getPaddingEnd(),
                ConvertUtils.dp2px(3)
        );
        // A missing gravity defaults to START and is written back into the item, so later binds of
        // the same item see it already set.
        phoneTv.setGravity(item.gravity =
                item.gravity == null ? Gravity.START : item.gravity);

        // Only rows without their own size fall back to 13 for both views; this method does not
        // apply a non-null textSize itself.
        if (item.textSize == null) {
            phoneTv.setTextSize(13);
            phoneIcon.setTextSize(13);
        }

        // Only spannable content is set here, with a movement method so its clickable spans
        // receive taps; other content is not set by this method.
        if (item.content instanceof SpannableString) {
            SpannableString text = (SpannableString) item.content;
            phoneTv.setText(text);
            phoneTv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        // the label width is used to line the text up with the first line
        phoneIcon.measure(0, 0);
        // measure(0, 0) passes an unspecified spec in both directions, so the result is the
        // label's natural width.
        int textWidth = phoneIcon.getMeasuredWidth();
        // A zero width is not cached, so a later row can still set it.
        if (cachedWidth == null && textWidth != 0) {
            cachedWidth = textWidth;
        }
        // The numeric paddingStart is not used here; any non-null value just makes the cached
        // label width the row's start padding.
        if (item.paddingStart != null && cachedWidth != null) {
            phoneTv.setPaddingRelative(cachedWidth, phoneTv.getPaddingTop(),
                    phoneTv.getPaddingEnd(), phoneTv.getPaddingBottom());
        }
    }

    /**
     * Only type 0 does anything; other values return without starting an activity. The activity is
     * named by a string, so it is resolved only at run time.
     */
    private void openCloudStore(int type) {
        if (type == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", device.getUID());
            bundle.putInt("from", 22);
            bundle.putInt("channel", channel);
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            getContext().startActivity(intent.putExtras(bundle));
        }
    }

    @Override
    protected void onBindCustomViewHolder(
            @NonNull RecyclerView.ViewHolder holder, RechargeItem item) {
        // Only this holder type is filled here, and only when the item has at least one arg; other
        // holders and items are left as they are.
        if (holder instanceof RechargeCenterDialog.TvLeftRightRightBottomViewHolder) {
            if (item == null || item.args == null || item.args.length <= 0) {
                return;
            }

            TvLeftRightRightBottomViewHolder viewHolder =
                    (TvLeftRightRightBottomViewHolder) holder;
            // toString drops any spans, so the value view always gets plain text.
            TextView middle = viewHolder.valueTv;
            if (item.content != null) {
                middle.setText(item.content.toString());
            }
            if (item.textSize != null) {
                middle.setTextSize(item.textSize);
            }
            // paddingStart is taken as dp here and converted to pixels, e.g. 21f becomes dp2px(21)
            // on the right layout's start edge.
            if (item.paddingStart != null) {
                LinearLayout right = viewHolder.rightLayout;
                right.setPaddingRelative(ConvertUtils.dp2px(item.paddingStart.intValue()),
                        right.getPaddingTop(), right.getPaddingEnd(), right.getPaddingBottom());
            }

            // Each arg becomes a new TextView appended to the left layout; spannable args get the
            // click movement method, others are shown through toString.
            for (Object obj : item.args) {
                TextView tv = new TextView(context);
                if (obj instanceof SpannableString) {
                    tv.setText((SpannableString) obj);
                    tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
                } else {
                    tv.setText(obj.toString());
                }
                // Any non-null gravity gives START, whatever value the item holds.
                if (item.gravity != null) {
                    tv.setGravity(Gravity.START);
                }
                if (item.textSize != null) {
                    tv.setTextSize(item.textSize);
                }
                tv.setTextColor(context.getResources().getColor(R.color.u));
                tv.setPaddingRelative(
                        tv.getPaddingStart(),
                        tv.getPaddingTop(),
                        tv.getPaddingEnd(),
                        ConvertUtils.dp2px(3)
                );
                viewHolder.leftLayout.addView(tv);
            }
        }
    }

    /**
     * Builds a span that opens the cloud store for the given type and then closes this dialog; it
     * is drawn without an underline, in the link color resource.
     */
    private ClickableSpan createLinkSpan(int type) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openCloudStore(type);
                dismiss();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.t));
            }
        };
    }

    /**
     * Puts each arg's span over the first occurrence of its text in source. Example: source "Tap
     * here now" and text "here" give start 4 and end 8. Text that is not found gives start -1,
     * which the start check skips, so that part stays unlinked.
     */
    private SpannableString createLinkText(String source, ClickSpanInfo... args) {
        SpannableString result = new SpannableString(source);

        for (ClickSpanInfo arg : args) {
            int start = source.indexOf(arg.text);
            int end = start + arg.text.length();
            if (start >= 0 && end >= 0) {
                result.setSpan(arg.span, start, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return result;
    }

    /**
     * Pairs the text to search for with the span to place on it.
     */
    class ClickSpanInfo {
        String text;
        ClickableSpan span;

        ClickSpanInfo(String text, ClickableSpan span) {
            this.text = text;
            this.span = span;
        }
    }

    //endregion

    //region build items helpers

    private void buildLteHelpItems() {
        // Builds the rows for MODE_LTE: a centered title, then numbered steps. Battery devices get
        // three numbered rows, the first carrying the cloud store link. Other devices get steps 1
        // and 2, two indented detail rows with the link in the first, and then step 3.
        Resources resources = this.context.getResources();
        RechargeItem title = new RechargeItem(1, resources.getString(ResourceIds.aa));
        title.setGravity(Gravity.CENTER);
        title.setMarginTop(17f);
        title.setTextSize(15);
        items.add(title);

        if (device.isBatteryDev()) {
            String battery = resources.getString(ResourceIds.mN);
            // The first and last characters are dropped before linking, so the string needs at
            // least two characters; with one or none, substring throws.
            SpannableString spanPurchaseLte = createLinkText(
                    battery.substring(1, battery.length() - 1),
                    new ClickSpanInfo(
                            resources.getString(ResourceIds.lN),
                            createLinkSpan(0)
                    )
            );

            // The hint carries the step number shown beside the row.
            RechargeItem first = new RechargeItem(1, spanPurchaseLte);
            first.setHint("1.");
            items.add(first);
            RechargeItem second = new RechargeItem(1, resources.getString(ResourceIds.nN));
            second.setHint("2.");
            items.add(second);
            RechargeItem third = new RechargeItem(1, resources.getString(ResourceIds.oN));
            third.setHint("3.");
            // Only the last battery step gets an extra top margin of 29.
            third.setMarginTop(29f);
            items.add(third);
        } else {
            RechargeItem first = new RechargeItem(1, resources.getString(ResourceIds.nN));
            first.setHint("1.");
            items.add(first);
            RechargeItem second = new RechargeItem(1, resources.getString(ResourceIds.pN));
            second.setHint("2.");
            items.add(second);

            SpannableString spanPurchaseLte = createLinkText(
                    resources.getString(ResourceIds.mN),
                    new ClickSpanInfo(
                            resources.getString(ResourceIds.lN),
                            createLinkSpan(0)
                    )
            );
            // Detail rows use size 13 and a start padding of 21 so they sit under the numbered
            // steps; they take several strings, the linked one among them.
            RechargeItem firstDetail = new RechargeItem(3,
                    resources.getString(ResourceIds.qN), spanPurchaseLte,
                    resources.getString(ResourceIds.rN));
            firstDetail.setPaddingStart(21f);
            firstDetail.setTextSize(13);
            items.add(firstDetail);
            RechargeItem secondDetail = new RechargeItem(3,
                    resources.getString(ResourceIds.sN),
                    resources.getString(ResourceIds.tN));
            secondDetail.setPaddingStart(21f);
            secondDetail.setTextSize(13);
            items.add(secondDetail);
            RechargeItem third = new RechargeItem(1, resources.getString(ResourceIds.oN));
            third.setHint("3.");
            items.add(third);
        }
    }

    /**
     * Builds the rows for MODE_SUPPORTED with the same layout as buildLteHelpItems, but the text
     * in the battery step and the first detail row is plain, so no row here has a link. The
     * battery branch has the same two-character precondition on substring.
     */
    private void buildSignalHelpItems() {
        Resources resources = this.context.getResources();
        RechargeItem title = new RechargeItem(1, resources.getString(ResourceIds.aa));
        title.setGravity(Gravity.CENTER);
        title.setMarginTop(17f);
        title.setTextSize(15);
        items.add(title);

        if (device.isBatteryDev()) {
            String battery = resources.getString(ResourceIds.uN);
            RechargeItem first = new RechargeItem(1, battery.substring(1, battery.length() - 1));
            first.setHint("1.");
            items.add(first);
            RechargeItem second = new RechargeItem(1, resources.getString(ResourceIds.nN));
            second.setHint("2.");
            items.add(second);
            RechargeItem third = new RechargeItem(1, resources.getString(ResourceIds.oN));
            third.setHint("3.");
            third.setMarginTop(29f);
            items.add(third);
        } else {
            RechargeItem first = new RechargeItem(1, resources.getString(ResourceIds.nN));
            first.setHint("1.");
            items.add(first);
            RechargeItem second = new RechargeItem(1, resources.getString(ResourceIds.pN));
            second.setHint("2.");
            items.add(second);

            RechargeItem firstDetail = new RechargeItem(3,
                    resources.getString(ResourceIds.qN),
                    resources.getString(ResourceIds.uN),
                    resources.getString(ResourceIds.rN));
            firstDetail.setTextSize(13);
            firstDetail.setPaddingStart(21f);
            items.add(firstDetail);
            RechargeItem secondDetail = new RechargeItem(3,
                    resources.getString(ResourceIds.sN),
                    resources.getString(ResourceIds.tN));
            secondDetail.setTextSize(13);
            secondDetail.setPaddingStart(21f);
            items.add(secondDetail);
            RechargeItem third = new RechargeItem(1, resources.getString(ResourceIds.oN));
            third.setHint("3.");
            items.add(third);
        }
    }

    /**
     * Builds the rows for MODE_UNSUPPORTED: the title and five numbered steps, the same for
     * battery and other devices, with an extra top margin only on the fifth.
     */
    private void buildFiveStepItems() {
        Resources resources = this.context.getResources();
        RechargeItem title = new RechargeItem(1, resources.getString(ResourceIds.aa));
        title.setGravity(Gravity.CENTER);
        title.setMarginTop(17f);
        title.setTextSize(15);
        items.add(title);
        RechargeItem first = new RechargeItem(1, resources.getString(ResourceIds.nN));
        first.setHint("1.");
        items.add(first);
        RechargeItem second = new RechargeItem(1, resources.getString(ResourceIds.vN));
        second.setHint("2.");
        items.add(second);
        RechargeItem third = new RechargeItem(1, resources.getString(ResourceIds.wN));
        third.setHint("3.");
        items.add(third);
        RechargeItem fourth = new RechargeItem(1, resources.getString(ResourceIds.xN));
        fourth.setHint("4.");
        items.add(fourth);
        RechargeItem fifth = new RechargeItem(1, resources.getString(ResourceIds.oN));
        fifth.setHint("5.");
        fifth.setMarginTop(25.15f);
        items.add(fifth);
    }

    //endregion

    //region initialize data

    public X35DevOfflineHelpDialog setChannel(int channel) {
        // Returns this so the call can be chained with setDevice.
        this.channel = channel;
        return this;
    }

    public X35DevOfflineHelpDialog setDevice(@NonNull DeviceWrapper device) {
        this.device = device;
        // Both flags need LTE support, and canRecharge then splits them. Example: support true and
        // canRecharge false give MODE_SUPPORTED; no support gives MODE_UNSUPPORTED whatever
        // canRecharge says.
        boolean isLocked = device.getLTE().isSupport()
                && device.getLTE().canRecharge();
        boolean isSupport = device.getLTE().isSupport()
                && !device.getLTE().canRecharge();

        if (isLocked) {
            this.mode = MODE_LTE;
        } else if (isSupport) {
            this.mode = MODE_SUPPORTED;
        } else {
            this.mode = MODE_UNSUPPORTED;
            // signalButton is used here, so findViews must already have run; only the unsupported
            // mode relabels it.
            this.signalButton.setText(context.getString(ResourceIds.CH));
        }
        // The signal button is shown only for battery devices.
        this.signalButton.setVisibility(
                !device.isBatteryDev() ? View.GONE : View.VISIBLE);
        rebuildItems();
        return this;
    }

    //endregion

    protected void rebuildItems() {
        // Picks the builder for the current mode; MODE_SUPPORTED falls to the last branch and gets
        // the signal help rows. setItems receives the same list instance that the builders filled.
        if (mode == MODE_UNSUPPORTED) {
            buildFiveStepItems();
        } else if (mode == MODE_LTE) {
            buildLteHelpItems();
        } else {
            buildSignalHelpItems();
        }
        setItems(items);
    }


}
