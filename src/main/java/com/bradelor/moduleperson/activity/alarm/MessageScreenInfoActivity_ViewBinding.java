/*
 * Wires a message-detail screen's views into its activity: the constructor looks up each required
 * view by id inside the source view, stores it in the target's fields, and gives five views
 * debouncing click listeners that call the matching target method. The parent binding runs first,
 * so the base class's views are bound before these. unbind reverses the work: it clears the
 * target's fields, detaches and drops the five clickable views, then lets the parent clear its own
 * bindings. It may run only once per binding, since a second call finds the target already cleared
 * and throws.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class MessageScreenInfoActivity_ViewBinding extends BaseMessageScreenInfoActivity_ViewBinding {
    /**
     * Activity being bound; it stays set until unbind, which nulls it and uses that null to detect
     * a repeated unbind.
     */
    private MessageScreenInfoActivity target;

    /**
     * The clickable views are kept apart from the target's fields so unbind can remove their
     * listeners, including the save and share views that have no field on the target.
     */
    private View leftArrowView;

    private View rightArrowView;

    private View lookOverView;

    private View saveView;

    private View shareView;

    @UiThread
    public MessageScreenInfoActivity_ViewBinding(final MessageScreenInfoActivity target, View source) {
        // The parent binding takes the same target and source and binds the inherited views before
        // this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        // A required lookup fails with an exception whose message includes this description when
        // the id is absent from the layout, so a layout change shows up at bind time rather than
        // as a later null.
        view = Utils.findRequiredView(source, R.id.X7, "field 'mLeftArrowIv' and method 'onClickLeftArrow'");
        target.mLeftArrowIv = Utils.castView(view, R.id.X7, "field 'mLeftArrowIv'", ImageView.class);
        leftArrowView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap triggers the handler once;
        // each listener captures the final target parameter, not the field that unbind clears.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeftArrow();
            }
        });
        view = Utils.findRequiredView(source, R.id.a8, "field 'mRightArrowIv' and method 'onClickRightArrow'");
        target.mRightArrowIv = Utils.castView(view, R.id.a8, "field 'mRightArrowIv'", ImageView.class);
        rightArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRightArrow();
            }
        });
        // Views with no click handler are found and cast in one step, with no separate view
        // reference kept.
        target.mDeviceTypeTv = Utils.findRequiredViewAsType(source, R.id.W7, "field 'mDeviceTypeTv'", TextView.class);
        target.mMessageTimeTv = Utils.findRequiredViewAsType(source, R.id.Z7, "field 'mMessageTimeTv'", TextView.class);
        target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.S7, "field 'mDeviceNameTv'", TextView.class);
        target.mDeviceTimeLl = Utils.findRequiredViewAsType(source, R.id.T7, "field 'mDeviceTimeLl'", LinearLayout.class);
        target.mDeviceTimePromptTv = Utils.findRequiredViewAsType(source, R.id.U7, "field 'mDeviceTimePromptTv'", TextView.class);
        target.mDeviceTimeTv = Utils.findRequiredViewAsType(source, R.id.V7, "field 'mDeviceTimeTv'", TextView.class);
        target.mDeviceChannelTv = Utils.findRequiredViewAsType(source, R.id.Q7, "field 'mDeviceChannelTv'", TextView.class);
        target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.R7, "field 'mDeviceIdTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Y7, "field 'mLookOverVideoTv' and method 'onClickLookOver'");
        target.mLookOverVideoTv = Utils.castView(view, R.id.Y7, "field 'mLookOverVideoTv'", TextView.class);
        lookOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLookOver();
            }
        });
        target.mImageGalleryVp = Utils.findRequiredViewAsType(source, R.id.c8, "field 'mImageGalleryVp'", ViewPager.class);
        // Save and share are bound for their click handlers only; the target gets no field for
        // them.
        view = Utils.findRequiredView(source, R.id.b8, "method 'onClickSave'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.K1, "method 'onClickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
    }

    @Override
    public void unbind() {
        MessageScreenInfoActivity target = this.target;
        // A second unbind, or an unbind after the target was cleared, throws rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftArrowIv = null;
        target.mRightArrowIv = null;
        target.mDeviceTypeTv = null;
        target.mMessageTimeTv = null;
        target.mDeviceNameTv = null;
        target.mDeviceTimeLl = null;
        target.mDeviceTimePromptTv = null;
        target.mDeviceTimeTv = null;
        target.mDeviceChannelTv = null;
        target.mDeviceIdTv = null;
        target.mLookOverVideoTv = null;
        target.mImageGalleryVp = null;

        // Removing the listeners drops the view-to-activity path held through the anonymous
        // classes before the view references are released.
        leftArrowView.setOnClickListener(null);
        leftArrowView = null;
        rightArrowView.setOnClickListener(null);
        rightArrowView = null;
        lookOverView.setOnClickListener(null);
        lookOverView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        // The parent unbind runs last, after this subclass has cleared everything it added.
        super.unbind();
    }
}
