/*
 * Shows a live multi-channel preview of a base station during setup and lets the user finish
 * setup. The activity passes its launch extras to a LivePlayPresenter. It then reads the serial,
 * channel names and device id back from the presenter to fill the title, a dynamic list and a
 * device picture, and attaches the surface for playback. The surface reports per-channel loading
 * through a callback, and the only state for that is the visibility of the four status views. A
 * connectivity receiver turns all of them on when the network drops, and playback begins at
 * onPlayerReady and then follows onPause and onResume.
 */
package com.dalvafen.device.mvp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.view.JAGLSurfaceView;
import com.app.jagles.view.LoadingMaskCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.mvp.contact.PreviewPresenter;
import com.dalvafen.device.mvp.contact.PreviewView;
import com.dalvafen.device.mvp.presenter.LivePlayPresenter;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class X35BaseStationPreviewActivity extends X35BaseMvpActivity implements PreviewView {
    @BindView(R2.id.x35_base_loading_status_ll)
    LinearLayout mLoadingLl;
    @BindView(R2.id.x35_base_preview_surface_view)
    JAGLSurfaceView mSurfaceView;

    @BindView(R2.id.x35_base_preview_content_tv)
    TextView mContentTv;
    @BindView(R2.id.x35_base_preview_dynamic_content_ll)
    LinearLayout mDynamicLl;
    @BindView(R2.id.x35_base_preview_hint_tv)
    TextView mQuestionTv;
    @BindView(R2.id.x35_base_complete_btn)
    TextView mCompleteTv;

    /**
     * The list index is the channel number used by the loading callback, so the first to forth
     * views map to channels 0 to 3.
     */
    @BindViews({R2.id.x35_base_ch_name_tv_first, R2.id.x35_base_ch_name_tv_second, R2.id.x35_base_ch_name_tv_third, R2.id.x35_base_ch_name_tv_forth})
    List<TextView> mChTvs;
    /**
     * The visibility of these views is the only loading state kept: isLoadingShow reads it, and
     * showStatus, hideStatus and the connectivity receiver change it.
     */
    @BindViews({R2.id.x35_base_loading_status_tv_first, R2.id.x35_base_loading_status_tv_second, R2.id.x35_base_loading_status_tv_third, R2.id.x35_base_loading_status_tv_forth})
    List<TextView> mStatusTvs;

    /**
     * Stays false until the presenter reports a ready player, so pause and resume do not touch
     * playback before one exists.
     */
    private boolean playerStarted;

    private final PreviewPresenter presenter = new LivePlayPresenter();

    private SpinnerDialog spinnerDialog;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Marks playback as started so later lifecycle calls can pause and restart it, then starts the
     * first playback.
     */
    @Override
    public void onPlayerReady(@NonNull PlayerController player) {
        playerStarted = true;
        presenter.startPlay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x35_base_preview;
    }

    /**
     * initState runs before initPreviewViews because the presenter needs its arguments before the
     * views ask it for the serial, names and device id.
     */
    @Override
    protected void init() {
        initState();
        initPreviewViews();
    }



    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initState registered the receiver, and clearing
        // the field prevents a second unregister.
        if (null != connectivityReceiver) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped until onPlayerReady, so a pause before the player exists never reaches the
        // presenter.
        if (playerStarted) {
            presenter.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerStarted) {
            presenter.startPlay();
        }
    }

    private void initState() {
        spinnerDialog = new SpinnerDialog(this);
        presenter.setArguments(getIntent().getExtras());

        // Registered here and removed in onDestroy; CONNECTIVITY_ACTION broadcasts drive the
        // all-channel mask on disconnect.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    private void initPreviewViews() {
        // Binding must come first: every bound field used below is null until it runs.
        ButterKnife.bind(this);

        String deviceSn = presenter.getDeviceSn();
        // The title is left unchanged when the presenter has no serial.
        if (null != deviceSn) {
            showTitle(deviceSn);
        }
        setBackClickListener(null);
        // Posting defers the ratio change until the surface has been laid out, since its width is
        // zero before then.
        mSurfaceView.post(() -> adjustSurfaceRatio());
        // Lets the surface query and toggle the per-channel masks; a channel outside 0 to size-1
        // is ignored and reads as not loading.
        mSurfaceView.setILoadingMask(new LoadingMaskCallback() {
            @Override
            public boolean isLoadingShow(int channel) {
                boolean showing = false;
                if (channel >= 0 && channel < mStatusTvs.size()) {
                    showing = mStatusTvs.get(channel).getVisibility() == View.VISIBLE;
                }
                return showing;
            }

            @Override
            public void setPage(int page) {

            }

            @Override
            public void showLoading(int channel) {
                // Posting runs the view change on the UI thread, whichever thread the surface
                // calls from.
                mLoadingLl.post(() -> showStatus(channel));
            }

            @Override
            public void onSplitModeChanged(int channel, int errCode) {

            }

            @Override
            public void dismissLoading(int channel) {
                mLoadingLl.post(() -> hideStatus(channel));
            }

            private void showStatus(int channel) {
                // Updates that arrive once the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                if (channel >= 0 && channel < mStatusTvs.size()) {
                    TextView statusTv = mStatusTvs.get(channel);
                    if (statusTv.getVisibility() != View.VISIBLE) {
                        // Shows the status text and tints its parent, which must be a FrameLayout
                        // or the cast throws.
                        statusTv.setVisibility(View.VISIBLE);
                        ((FrameLayout) statusTv.getParent()).setBackgroundColor(getResources().getColor(R.color.loading_mask_bg));
                    }
                }
            }

            private void hideStatus(int channel) {
                if (isFinishing()) {
                    return;
                }
                // A mask is cleared only for channels the presenter reports as enabled, so a
                // disabled channel keeps its status text and tint.
                if (channel >= 0 && channel < mStatusTvs.size() && presenter.isChannelEnabled(channel)) {
                    TextView statusTv = mStatusTvs.get(channel);
                    if (statusTv.getVisibility() != View.GONE) {
                        statusTv.setVisibility(View.GONE);
                        ((FrameLayout) statusTv.getParent()).setBackgroundColor(0x0);
                    }
                }
            }
        });

        // Labels count from one: index 0 shows CH1 and index 3 shows CH4.
        for (int i = 0; i < mChTvs.size(); i++) {
            mChTvs.get(i).setText("CH" + (i + 1));
        }
        mContentTv.setText(ResourceIds.PREVIEW_CONTENT);
        mQuestionTv.setText(ResourceIds.PREVIEW_QUESTION);
        mQuestionTv.getPaint().setAntiAlias(true);//抗锯齿
        mQuestionTv.getPaint().setUnderlineText(true);//设置下划线
        mCompleteTv.setText(ResourceIds.PREVIEW_COMPLETE);

        setupDynamicContent();
        // Attaching last hands the presenter a surface whose mask callback is already installed.
        presenter.attachSurface(mSurfaceView);
    }

    @OnClick(R2.id.x35_base_complete_btn)
    void clickComplete(View view) {
        //显示loading
        if (null != spinnerDialog) {
            spinnerDialog.show();
        }
        // The spinner stays up until the presenter calls navigateToChannelNames, which dismisses
        // it.
        presenter.finishSetup();
    }

    @OnClick(R2.id.x35_base_preview_hint_tv)
    void clickQuestion(View view) {
        // Passes the presenter's extras on so the pairing screen receives the same setup bundle.
        startActivity(new Intent(this, X35BaseStationPairActivity.class).putExtras(presenter.getExtras()));
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceive(Context context, Intent intent) {
            String changeAction = intent.getAction();

            if (changeAction == null) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(changeAction)) {
                // Only a lost connection is handled; after reconnecting, the masks stay until the
                // surface dismisses each channel.
                if (!NetworkUtils.isNetworkAvailable(context)) {//网络断开时的动作
                    // Makes the same change as showStatus for every channel, done directly because
                    // a receiver registered this way runs on the main thread.
                    for (TextView statusTv : mStatusTvs) {
                        if (statusTv.getVisibility() != View.VISIBLE) {
                            statusTv.setVisibility(View.VISIBLE);
                            ((FrameLayout) statusTv.getParent()).setBackgroundColor(getResources().getColor(R.color.loading_mask_bg));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void navigateToChannelNames() {
        //隐藏loading
        if (null != spinnerDialog) {
            spinnerDialog.dismiss();
        }
        // Forwards the presenter's extras to the channel naming screen.
        startActivity(new Intent(this, X35BaseStationChannelNameActivity.class).putExtras(presenter.getExtras()));
    }

    private void adjustSurfaceRatio() {
        // 16:9
        int height = (int) (mSurfaceView.getWidth() * 1.0f / 1.7777778f);
        ViewGroup.LayoutParams surfaceParams = mSurfaceView.getLayoutParams();
        surfaceParams.height = height;
        mSurfaceView.setLayoutParams(surfaceParams);
    }

    private void setupDynamicContent() {
        // Clearing first keeps a repeated call from stacking duplicate names and pictures.
        mDynamicLl.removeAllViews();
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every name view, so each gets the same top margin and
        // wrap-content size.
        int textMargin = DensityUtils.dp2px(this, 16.73f);
        textParams.topMargin = textMargin;
        // The picture is 294 dp tall and centred, with the same top margin as the names.
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this, 294));
        ivParams.topMargin = textMargin;
        ivParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 填充设备通道名称
        String[] channelNames = presenter.getChannelNames();
        if (null != channelNames && channelNames.length > 0) {
            for (String name : channelNames) {
                // Null or empty names are skipped, so no blank rows appear.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                TextView nameTv = new TextView(this);
                nameTv.setTextColor(getResources().getColor(R.color.preview_tip_text));
                nameTv.setTextSize(14.63f);
                nameTv.setText(name);
                mDynamicLl.addView(nameTv, textParams);
            }
        }
        // 填充设备图片
        ImageView picIv = new ImageView(this);
        // The image view is added even when no names were, so the picture always appears.
        mDynamicLl.addView(picIv, ivParams);
        String deviceId = presenter.getDeviceId();
        // A non-empty device id becomes the Glide image source, with the default picture used if
        // that load fails; a null or empty id loads the default directly.
        if (!TextUtils.isEmpty(deviceId)) {
            Glide.with(this).load(deviceId).apply(new RequestOptions().error(R.mipmap.device_preview_default))
                    .into(picIv);
        } else {
            Glide.with(this).load(R.mipmap.device_preview_default).into(picIv);
        }
    }

}
