/*
 * Runs a signal check for one channel of a device and shows the outcome in a bottom sheet.
 * applyArguments finds the device and channel, then startDetection locks the sheet, starts the
 * icon and wave animations, and sends a request for channel signal and bit rate. The command
 * callback posts to the handler, which calls showSignalResult; that fills the texts and icon,
 * unlocks the sheet and turns the cancel button into retry. createContentView must run before
 * applyArguments so the views and animations exist, and dismiss ends any pending command and
 * posted result.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

/**
 * @Description :信号检测弹窗
 */
public class X35DevSettingDetectSignalDialog extends X35BottomSheetDialog {

    /**
     * Filled by the binding class when createContentView calls ButterKnife.bind, and set back to
     * null by its unbind.
     */
    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R2.id.confirm_tv)
    TextView mConfirmTv;
    @BindView(R2.id.wave_iv1)
    ImageView mWaveIv1;
    @BindView(R2.id.wave_iv2)
    ImageView mWaveIv2;
    @BindView(R2.id.wave_iv3)
    ImageView mWaveIv3;
    @BindView(R2.id.icon_iv)
    ImageView mIconIv;
    @BindView(R2.id.status_tv)
    TextView mStatusTv;//网络状态
    @BindView(R2.id.result_tv)
    TextView mResultTv;//网络质量
    @BindView(R2.id.suggest_tv)
    TextView mSuggestTv;//网络提示

    /**
     * Set only in applyArguments; an empty uid leaves the earlier value in place, and a null
     * result there dismisses the sheet.
     */
    private DeviceWrapper device;
    private int channel;

    /**
     * Created in applyArguments on the calling thread's looper and used to move the command
     * callback onto that thread; dismiss clears it and sets it to null.
     */
    private Handler handler;

    private AnimationSet wave1Animation, wave2Animation, wave3Animation;
    private AnimationDrawable iconAnimation;//动画

    /**
     * Non-null while a request is pending; cleared when a result arrives or on dismiss.
     */
    private DeviceOptionBuilder deviceOption;//命令操作类

    /**
     * Never changed in this class, so the frame animation and result icons are always used.
     */
    private boolean animationEnabled = true;

    public X35DevSettingDetectSignalDialog(Context context) {
        super(context);
    }

    /**
     * Command callback: ignored once the sheet is hidden, otherwise the result is posted to the
     * handler, and nothing is shown if the handler is already null.
     */
    private void onSignalResult(DeviceInstance device, int cmdState, int cmdTag, int errCode) {
        if (!isShowing()) {
            return;
        }

        // Dropping the reference means a later dismiss won't close or detach a request that has
        // already answered.
        deviceOption = null;

        if (handler != null) {
            handler.post(() -> showResultDelayed(cmdState));//隐藏动画，显示对应的结果状态
        }
    }

    /*开始显示动画 */
    private void startDetection() {

        //禁止点击，禁止取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //开启动画
        if (animationEnabled) {
            startIconAnimation();
        }

        // Result and suggestion stay hidden until showSignalResult decides which of them to show.
        mStatusTv.setText(ResourceIds.detecting);
        mResultTv.setVisibility(View.INVISIBLE);

        mSuggestTv.setVisibility(View.INVISIBLE);

        // During detection only a close button is offered; it calls dismiss, which closes the
        // pending request.
        mConfirmTv.setVisibility(View.GONE);
        mCancelTv.setText(ResourceIds.cancel);
        mCancelTv.setOnClickListener(this::onCloseClick);

        //检测信号
        deviceOption = device.getDevice().getOptions().newGetBuilder().appendChannelSignal().appendBitRate().setTimeout(30000).setChannel(channel).build().setCallback(this::onSignalResult);
        // The request asks for channel signal and bit rate on the chosen channel with a 30000 ms
        // timeout; commit sends it and onSignalResult receives the state.
        deviceOption.commit();

        startWaveAnimations();
    }

    /**
     * reset makes each set start from its first frame, so pressing retry restarts the waves
     * instead of resuming them.
     */
    private void startWaveAnimations() {
        if (wave1Animation != null && mWaveIv1 != null) {
            wave1Animation.reset();
            mWaveIv1.startAnimation(wave1Animation);
        }

        if (wave2Animation != null && mWaveIv2 != null) {
            wave2Animation.reset();
            mWaveIv2.startAnimation(wave2Animation);
        }

        if (wave3Animation != null && mWaveIv3 != null) {
            wave3Animation.reset();
            mWaveIv3.startAnimation(wave3Animation);
        }
    }


    /**
     * cancel stops each set, and clearAnimation removes it from the view so the image is drawn
     * again at normal size and opacity.
     */
    private void stopWaveAnimations() {
        if (wave1Animation != null) {

            wave1Animation.cancel();
            if (mWaveIv1 != null) {
                mWaveIv1.clearAnimation();
            }
        }

        if (wave2Animation != null) {
            wave2Animation.cancel();
            if (mWaveIv2 != null) {
                mWaveIv2.clearAnimation();
            }
        }

        if (wave3Animation != null) {
            wave3Animation.cancel();
            if (mWaveIv3 != null) {
                mWaveIv3.clearAnimation();
            }
        }
    }

    /**
     * Each set scales its view about its own center (pivot 0.5) and repeats forever; the set's 800
     * ms duration also applies to the alpha child. For example, a 100 px wave image in set 1 grows
     * to 114 px while its alpha falls from 1.0 to 0.5.
     */
    private void initWaveAnimations() {
        float scaleMid = 0.5f;

        wave1Animation = new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.14f, 1.0f, 1.14f, Animation.RELATIVE_TO_SELF, scaleMid, Animation.RELATIVE_TO_SELF, scaleMid);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.5f);
        {
            scaleAnimation1.setDuration(800);
            scaleAnimation1.setRepeatCount(ValueAnimator.INFINITE);

            alphaAnimation1.setRepeatCount(ValueAnimator.INFINITE);

            wave1Animation.setDuration(800);
            wave1Animation.addAnimation(scaleAnimation1);
            wave1Animation.addAnimation(alphaAnimation1);
        }

        wave2Animation = new AnimationSet(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.21f, 1.0f, 1.21f, Animation.RELATIVE_TO_SELF, scaleMid, Animation.RELATIVE_TO_SELF, scaleMid);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 1.4f);
        {
            scaleAnimation2.setDuration(800);
            scaleAnimation2.setRepeatCount(ValueAnimator.INFINITE);

            alphaAnimation2.setRepeatCount(ValueAnimator.INFINITE);

            wave2Animation.setDuration(800);
            wave2Animation.addAnimation(scaleAnimation2);
            wave2Animation.addAnimation(alphaAnimation2);
        }

        wave3Animation = new AnimationSet(true);
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 1.22f, 1.0f, 1.22f, Animation.RELATIVE_TO_SELF, scaleMid, Animation.RELATIVE_TO_SELF, scaleMid);
        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
        {
            scaleAnimation3.setDuration(800);
            scaleAnimation3.setRepeatCount(ValueAnimator.INFINITE);

            alphaAnimation3.setRepeatCount(ValueAnimator.INFINITE);

            wave3Animation.setDuration(800);
            wave3Animation.addAnimation(scaleAnimation3);
            wave3Animation.addAnimation(alphaAnimation3);
        }
    }

    /**
     * Four 600 ms frames looped because one-shot is off, giving a 2400 ms cycle.
     */
    private void initIconFrames() {
        iconAnimation = new AnimationDrawable();
        iconAnimation.addFrame(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.signal_detecting_1, null), 600);
        iconAnimation.addFrame(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.signal_detecting_2, null), 600);
        iconAnimation.addFrame(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.signal_detecting_3, null), 600);
        iconAnimation.addFrame(ResourcesCompat.getDrawable(getContext().getResources(), R.mipmap.signal_detecting_4, null), 600);
        iconAnimation.setOneShot(false);
    }

    /**
     * The sheet may have been hidden between the post and this run, so the result is shown only
     * while it is still showing.
     */
    private void showResultDelayed(int cmdState) {
        if (!isShowing()) {
            return;
        }

        showSignalResult(cmdState);
    }

    /**
     * Signal 30 or less counts as weak and shows the suggestion, 50 or more counts as strong, and
     * 31 to 49 as medium; so 30 gives the weak icon, 40 the medium one and 50 the strong one.
     */
    private void showSignalResult(int cmdState) {
        if (getContext() == null) {
            return;
        }

        //取消禁止
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        stopWaveAnimations();
        if (animationEnabled) {
            stopIconAnimation();
        }

        // Both values are read from the device options after the command, whatever its state;
        // either may be null.
        Integer channelSignal = device.getDevice().getOptions().getChannelSignal(channel);//channel信号强度
        Integer recordBitRate = device.getDevice().getOptions().getBitRate();//码率

        // Success needs a cmdState other than 4 and both values present; anything else takes the
        // failure branch.
        if (cmdState != 4 && channelSignal != null && recordBitRate != null) {//成功获取
            mStatusTv.setText(String.format("%1$s%2$s", getContext().getString(ResourceIds.network_status_label), SettingTextUtils.getLevelText(getContext(), channelSignal)));

            if (channelSignal <= 30) {

                mSuggestTv.setText(String.format("%1$s%2$s", getContext().getString(ResourceIds.network_tip_label), getContext().getString(ResourceIds.weak_signal_suggestion)));
                mSuggestTv.setVisibility(View.VISIBLE);

                if (animationEnabled) {
                    mIconIv.setImageResource(R.mipmap.signal_weak);
                }

            } else if (channelSignal >= 50) {
                mSuggestTv.setVisibility(View.INVISIBLE);

                if (animationEnabled) {
                    mIconIv.setImageResource(R.mipmap.signal_strong);
                }

            } else {
                mSuggestTv.setVisibility(View.INVISIBLE);

                if (animationEnabled) {
                    mIconIv.setImageResource(R.mipmap.signal_medium);
                }
            }

            // Absolute value divided by 1024 and rounded: 204800 gives 200 and shows "200KB/s",
            // and -2048 gives 2.
            int recordBitRateKbps = Math.round(Math.abs(recordBitRate) / 1024.0f);

            String recordBitRateStr = recordBitRateKbps + "KB/s";
            mResultTv.setText(String.format("%1$s%2$s", getContext().getString(ResourceIds.network_speed_label), recordBitRateStr));

            mResultTv.setVisibility(View.VISIBLE);

        } else {//获取失败

            mStatusTv.setText(ResourceIds.detect_failed);

            mResultTv.setVisibility(View.INVISIBLE);
            mSuggestTv.setVisibility(View.INVISIBLE);

            if (animationEnabled) {
                mIconIv.setImageResource(R.mipmap.signal_failed);
            }
        }

        // After either outcome the confirm button closes the sheet, and the left button runs a new
        // detection.
        mConfirmTv.setVisibility(View.VISIBLE);
        mCancelTv.setText(ResourceIds.retry);
        mCancelTv.setOnClickListener(this::onRetryClick);

    }

    private void stopIconAnimation() {
        if (iconAnimation != null) {
            iconAnimation.stop();
        }
    }

    /**
     * The 17 dp padding set here stays on the icon view, so the result icons set later are inset
     * in the same way.
     */
    private void startIconAnimation() {
        if (iconAnimation != null && mIconIv != null) {
            int iconPadding = DensityUtils.dpToPx(getContext(), 17.0f);
            mIconIv.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
            mIconIv.setImageDrawable(iconAnimation);

            iconAnimation.start();
        }
    }

    /**
     * Inflated without a parent, then bound before setupViews touches the fields.
     */
    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_detect_signal, null);
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    private void setupViews() {
        mTitleTv.setText(ResourceIds.detect_signal_title);

        initWaveAnimations();
        initIconFrames();
    }

    /**
     * super.dismiss runs first; then the pending request is closed and detached so no late result
     * comes back, posted results are dropped, and the animations stop.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (deviceOption != null) {
            deviceOption.close();
            deviceOption.setCallback(null);
            deviceOption = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        stopWaveAnimations();
        if (animationEnabled) {
            stopIconAnimation();
        }
    }

    /**
     * Reads "uid_key" (string) and "channel" (int, default 0); it does nothing unless the sheet is
     * already showing, so call it after show().
     */
    public void applyArguments(@NonNull Bundle arguments) {
        if (!isShowing()) {
            return;
        }

        String uid = arguments.getString("uid_key");
        if (!TextUtils.isEmpty(uid)) {
            device = DeviceManager.getInstance().findDeviceByUid(uid);
        }
        if (null == device) {
            dismiss();
            return;
        }

        channel = arguments.getInt("channel", 0);
        // An unconnected channel ends the dialog before any request is sent.
        if (!device.getDevice().getChannel(channel).isConnected2()) {
            dismiss();
            return;
        }

        // A handler cleared by an earlier dismiss is made again here, so the same dialog can be
        // shown again.
        if (handler == null) {
            handler = new Handler();
        }

        startDetection();//开始动画
    }

    /**
     * Bound to confirm_tv by the binding class through a debouncing click listener.
     */
    @OnClick(R2.id.confirm_tv)
    protected void clickConfirm(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Runs detection again, with the same device and channel.
     */
    private void onRetryClick(View view) {
        startDetection();
    }

}
