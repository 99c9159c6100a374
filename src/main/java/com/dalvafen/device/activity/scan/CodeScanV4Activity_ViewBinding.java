package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds CodeScanV4Activity's title bar views and its album button (onTitleAlbumClicked).
 */
public class CodeScanV4Activity_ViewBinding extends CodeScanV2Activity_ViewBinding {

    private CodeScanV4Activity target;
    private View albumView;

    @UiThread
    public CodeScanV4Activity_ViewBinding(CodeScanV4Activity target, View source) {
        super(target, source);
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'commonTitleRightfl' and method 'onTitleAlbumClicked'");
        target.commonTitleRightfl = Utils.castView(view, R.id.common_title_right_fl, "field 'commonTitleRightfl'", FrameLayout.class);
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleAlbumClicked();
            }
        });
        target.commonTitleRightIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'commonTitleRightIv'", ImageView.class);
        target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.id_common_titlebar_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
        target.mLongTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.id_long_tips_tv, "field 'mLongTimeTipsTv'", TextView.class);
    }

    @Override
    public void unbind() {
        CodeScanV4Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitleRightfl = null;
        target.commonTitleRightIv = null;
        target.mCommonTitleBgFl = null;
        target.mLongTimeTipsTv = null;
        albumView.setOnClickListener(null);
        albumView = null;

        super.unbind();
    }
}
