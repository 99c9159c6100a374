/*
 * Drives a code-scanning screen that extends CodeScanV4Activity with its own layout and a
 * Bluetooth search status area. onCreate reads intent extras before the superclass sets up.
 * initViews then adjusts the title, prompts and online-service link, depending on whether a
 * tuyaDeviceID extra was given and on the JAODMManager style settings. The superclass's Bluetooth
 * callbacks (search started, not found after 3, 6 and 9 seconds, Bluetooth off) drive four shared
 * animators and the prompt views. Each callback cancels any animator still running before changing
 * the views, and onDestroy cancels them all.
 */
package com.dalvafen.device.activity.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulesrc.ResourceIds;

public class CodeScanV5Activity extends CodeScanV4Activity {

    @BindView(R2.id.v1_container_nsv)
    NestedScrollView mContainerNsv;
    @BindView(R2.id.scan_code_light_ll)
    LinearLayout mLightLl;
    @BindView(R2.id.v1_ble_scan_tv)
    TextView mScanBleTv;
    @BindView(R2.id.v1_ble_scan_iv)
    ImageView mScanBleIv;
    @BindView(R2.id.scan_code_online_service_tv)
    TextView mOnlineServiceTv;
    @BindView(R2.id.v1_center_prompt_iv)
    ImageView mCenterPromptIv;

    /**
     * Built lazily in the Bluetooth callbacks and reused. bleScaleAnimator, promptFadeAnimator and
     * bleTextAnimator are each created once, while promptSlideAnimator is rebuilt at the end of
     * every fade.
     */
    private ValueAnimator bleScaleAnimator;
    private ValueAnimator bleTextAnimator;
    private ObjectAnimator promptFadeAnimator;
    private ObjectAnimator promptSlideAnimator;

    /**
     * Set in onCreate when the tuyaDeviceID extra is non-empty; it switches the behaviour of
     * initViews, handleCode and the default Bluetooth setting.
     */
    private boolean isTuyaDevice;
    private String tuyaDeviceId;



    @Override
    protected Point getScanSplit() {
        return new Point(0, 1);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.v11_activity_device_add_code_scan;
    }

    /**
     * 初始化View
     */
    private void initViews(){
        // With a tuyaDeviceID, the title is blanked, the not-found and online-service links are
        // hidden and the tuya prompt is shown. Otherwise FNK style gets its own title and prompt,
        // and any other style shows the not-found link unless the caller passed otherAddWay=false.
        if(isTuyaDevice){
            setTitleText("");
            mNotFoundTv.setVisibility(View.GONE);
            mPromptTv.setText(ResourceIds.tuya_scan_prompt);
            mPromptIv.setImageResource(R.mipmap.tuya_scan_prompt_icon);
            mOnlineServiceTv.setVisibility(View.GONE);
        }else {
            if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                setTitleText(getResourceString(ResourceIds.fnk_scan_title));
                mNotFoundTv.setVisibility(View.GONE);
                mPromptTv.setText(ResourceIds.fnk_scan_prompt);
            } else {
                setTitleText("");
                boolean otherAddWay = getIntent().getBooleanExtra("otherAddWay", true);
                mNotFoundTv.setVisibility(otherAddWay ? View.VISIBLE : View.GONE);
            }
        }
        mNotFoundTv.setBackground(null);

        // Pushes the album row down by the status bar height. The cast assumes the parent gives
        // MarginLayoutParams, and null params leave the row where the layout put it.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mAlbumLl.getLayoutParams();
        if (mlp != null) {
            mlp.topMargin = StatusBarUtils.getStatusBarHeight(this);
            mAlbumLl.setLayoutParams(mlp);
        }
        // This runs after the branch above, so the online-service link is also hidden in FNK style
        // or when the user settings ask for it, even if an earlier branch left it visible.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle() || JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            mOnlineServiceTv.setVisibility(View.GONE);
        }
        // The whole label is underlined, from index 0 to its length, so it reads as a link.
        SpannableString span = new SpannableString(getText(ResourceIds.online_service));
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(span);
        mOnlineServiceTv.setOnClickListener(this::openOnlineServiceChat);
        ImageView mNotFoundIv = findViewById(R.id.not_found_iv);
        if (mNotFoundIv != null) {
            mNotFoundIv.setColorFilter(getResources().getColor(R.color.not_found_icon_tint));
        }
    }

    /**
     * Opens the support center chat by routing to the activity class name, with the chat
     * destination, the online-service flag and an empty extra bundle.
     */
    private void openOnlineServiceChat(View view){
        Bundle bundle = new Bundle();
        IRouter request = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
        request.with("go_uri", "HelpCenter_Chat");
        request.with("is_on_line_service", true);
        request.with("extra_bundle", bundle);
        request.go(this);
    }

    /**
     * In the tuyaDeviceID mode, a code that arrives with ignoreRepeat while scanEnabled is false
     * is dropped. Any other code goes to onScanTextDetected instead of the superclass handling.
     */
    @Override
    protected void handleCode(String code, boolean ignoreRepeat) {
        if(isTuyaDevice){
            if(ignoreRepeat && !scanEnabled){
                return;
            }
            onScanTextDetected(code);
        }else {
            super.handleCode(code, ignoreRepeat);
        }
    }

    private void onScanTextDetected(String detectText){
        // Scanned codes are ignored for Tuya devices.
    }

    /**
     * Positions the scroll container only once. While its top margin is still 0, it is moved to
     * usableRect.bottom: immediately if it already has a height, otherwise after the first layout
     * pass that gives it one. Once the margin is non-zero, later keyboard changes leave the
     * position alone.
     */
    @Override
    protected void onSoftKeyboardChanged(boolean open, Rect usableRect, Rect hiddenRect) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        if (params != null && params.topMargin == 0) {
            if (mContainerNsv.getHeight() > 0) {
                applyContainerMargin(usableRect);
            } else {
                mContainerNsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mContainerNsv.getHeight() > 0) {
                            // The listener removes itself before applying the margin so it acts
                            // only once; layout passes that leave the height at 0 are skipped.
                            mContainerNsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            applyContainerMargin(usableRect);
                        }
                    }
                });
            }
        }
        // The underlined label and its click handler are set again on every keyboard change,
        // regardless of the margin check above.
        SpannableString span = new SpannableString(getText(ResourceIds.online_service));
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(span);
        mOnlineServiceTv.setOnClickListener(this::openOnlineServiceChatFromScan);
    }

    private void openOnlineServiceChatFromScan(View view){
        Bundle bundle = new Bundle();
        IRouter request = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
        request.with("go_uri", "HelpCenter_Chat");
        request.with("is_on_line_service", true);
        request.with("extra_bundle", bundle);
        request.go(this);
    }

    /**
     * Plays the 9-second sound only when sounds are enabled and the locale language contains "zh"
     * or "en". For example, a zh_CN locale gives language "zh" and the Chinese clip, while any
     * other language stays silent.
     */
    @Override
    protected void onBleNotFound9s() {
        super.onBleNotFound9s();
        if (notFoundSoundEnabled) {
            String language = LocaleManager.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playRawSound(R.raw.ble_not_found_9s_zh);
            } else if (language.contains("en")) {
                playRawSound(R.raw.ble_not_found_9s_en);
            }
        }
    }

    @Override
    protected void onBleNotFound6s() {
        super.onBleNotFound6s();
        // Shrinks the Bluetooth status text from 1 to 0.9 over 1000 ms. When it ends, the text
        // switches to the not-found message and the icon appears with ble_scan_icon_anim.
        if (bleScaleAnimator == null) {
            bleScaleAnimator = ValueAnimator.ofFloat(1f, 0.9f).setDuration(1000);
            bleScaleAnimator.addUpdateListener(CodeScanV5Activity.this::postBleScale);
            bleScaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator.cancel also runs onAnimationEnd, so cancelling lands here too. The
                    // isFinishing check keeps the views of a finishing activity untouched.
                    if (isFinishing()) {
                        return;
                    }
                    mScanBleTv.setText(getResourceString(ResourceIds.ble_not_found));
                    mScanBleIv.setVisibility(View.VISIBLE);
                    mScanBleIv.startAnimation(AnimationUtils.loadAnimation(CodeScanV5Activity.this, R.anim.ble_scan_icon_anim));
                }
            });
        }
        // Fades the prompt from alpha 1 to 0 over 1000 ms. At the end its text is replaced, it
        // slides up from its own height to 0 over 250 ms, its alpha is restored to 1 and the
        // centre image is hidden.
        if (promptFadeAnimator == null) {
            promptFadeAnimator = ObjectAnimator.ofFloat(mPromptTv, "alpha", 1f, 0f)
                    .setDuration(1000);
            promptFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isFinishing()) {
                        return;
                    }
                    mPromptTv.setText(getResourceString(ResourceIds.ble_not_found_prompt));
                    promptSlideAnimator = ObjectAnimator.ofFloat(mPromptTv, "translationY",
                            mPromptTv.getHeight(), 0f)
                            .setDuration(250);
                    promptSlideAnimator.start();
                    mPromptTv.setAlpha(1f);
                    mPromptIv.setImageResource(R.mipmap.scan_prompt_icon);
                    mCenterPromptIv.setVisibility(View.GONE);
                }
            });
        }
        // Running animators are cancelled before starting again, so a repeated call restarts the
        // fade and shrink from the beginning.
        if (promptFadeAnimator != null && promptFadeAnimator.isRunning()) {
            promptFadeAnimator.cancel();
        }
        if (bleScaleAnimator != null && bleScaleAnimator.isRunning()) {
            bleScaleAnimator.cancel();
        }
        if (promptSlideAnimator != null && promptSlideAnimator.isRunning()) {
            promptSlideAnimator.cancel();
        }
        // bleTextAnimator is dereferenced without a null check here, so this relies on
        // onBleSearchStarted having already created it.
        if (bleTextAnimator.isRunning()) {
            bleTextAnimator.cancel();
        }
        promptFadeAnimator.start();
        bleScaleAnimator.start();
    }

    @Override
    protected void onBleNotFound3s() {
        // Same language rule as the 9-second sound, using the 3-second clips.
        super.onBleNotFound3s();
        if (notFoundSoundEnabled) {
            String language = LocaleManager.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playRawSound(R.raw.ble_not_found_3s_zh);
            } else if (language.contains("en")) {
                playRawSound(R.raw.ble_not_found_3s_en);
            }
        }
    }

    @Override
    protected void onBleSearchStarted() {
        super.onBleSearchStarted();
        // Counts 0 to 4 over 2000 ms and repeats until cancelled; each value is handed to
        // updateBleText through postBleText.
        if (bleTextAnimator == null) {
            bleTextAnimator = ValueAnimator.ofInt(0, 4).setDuration(2000);
            bleTextAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bleTextAnimator.addUpdateListener(CodeScanV5Activity.this::postBleText);
        }
        // Cancelling here fires the end listeners of the fade and scale animators, which set the
        // not-found texts and show the icon. The resets below run afterwards and overwrite those
        // changes, so this order must be kept.
        if (promptFadeAnimator != null && promptFadeAnimator.isRunning()) {
            promptFadeAnimator.cancel();
        }
        if (bleScaleAnimator != null && bleScaleAnimator.isRunning()) {
            bleScaleAnimator.cancel();
        }
        if (promptSlideAnimator != null && promptSlideAnimator.isRunning()) {
            promptSlideAnimator.cancel();
        }
        if (bleTextAnimator.isRunning()) {
            bleTextAnimator.cancel();
        }
        mScanBleIv.clearAnimation();
        mScanBleIv.setVisibility(View.GONE);
        mScanBleTv.setVisibility(View.VISIBLE);
        mScanBleTv.setScaleX(1f);
        mScanBleTv.setScaleY(1f);
        mPromptTv.setText(getResourceString(ResourceIds.ble_search_prompt));
        mCenterPromptIv.setVisibility(View.VISIBLE);
        // Loads the searching GIF into the prompt image, replacing whatever icon the not-found or
        // Bluetooth-off states left there.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.ble_searching_icon)
                .into(mPromptIv);
        bleTextAnimator.start();
    }

    /**
     * Besides the superclass sound, stops every running animation and hides the Bluetooth status
     * text and icon. Only the Bluetooth-off prompt and the plain prompt icon remain.
     */
    @Override
    protected void playBluetoothOffSound() {
        super.playBluetoothOffSound();
        if (promptFadeAnimator != null && promptFadeAnimator.isRunning()) {
            promptFadeAnimator.cancel();
        }
        if (bleScaleAnimator != null && bleScaleAnimator.isRunning()) {
            bleScaleAnimator.cancel();
        }
        if (promptSlideAnimator != null && promptSlideAnimator.isRunning()) {
            promptSlideAnimator.cancel();
        }
        if (bleTextAnimator != null && bleTextAnimator.isRunning()) {
            bleTextAnimator.cancel();
        }
        mScanBleIv.setVisibility(View.GONE);
        mScanBleTv.setVisibility(View.GONE);
        mPromptTv.setText(getResourceString(ResourceIds.bluetooth_off_prompt));
        mPromptIv.setImageResource(R.mipmap.scan_prompt_icon);
        mCenterPromptIv.setVisibility(View.GONE);
    }

    /**
     * Returns false so touches on the album area are not consumed here.
     */
    @Override
    public boolean onTouchAlbum(MotionEvent event) {
        return false;
    }

    /**
     * Sets usableRect.bottom as the top margin and only then makes the container visible, so it
     * appears already positioned.
     */
    private void applyContainerMargin(Rect usableRect) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        if (params != null) {
            params.topMargin = usableRect.bottom;
            mContainerNsv.setLayoutParams(params);
            mContainerNsv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the animator's value when the posted runnable runs, not when the update was posted, so
     * the scale applied may come from a later frame.
     */
    private void applyBleScale(ValueAnimator animation) {
        if (isFinishing()) {
            return;
        }
        float currScale = (float) animation.getAnimatedValue();
        mScanBleTv.setScaleX(currScale);
        mScanBleTv.setScaleY(currScale);
    }

    /**
     * Update callbacks are posted to uiHandler rather than applied directly; with no handler the
     * frame is skipped.
     */
    private void postBleScale(final ValueAnimator animation) {
        if (uiHandler != null) {
            uiHandler.post(() -> applyBleScale(animation));
        }
    }

    /**
     * Example: if ble_searching were "Searching...", value 0 shows "Searching", 1 shows
     * "Searching.", 2 shows "Searching.." and 3 shows the full text. The value 4, reached only at
     * the end of each cycle, leaves the text unchanged. The string needs at least three characters
     * or substring throws.
     */
    private void updateBleText(ValueAnimator animation) {
        if (isFinishing()) {
            return;
        }
        int dotNum = (int) animation.getAnimatedValue();
        String dotText = getResourceString(ResourceIds.ble_searching);
        if (dotNum == 0) {
            mScanBleTv.setText(dotText.substring(0, dotText.length() - 3));
        } else if (1 == dotNum) {
            mScanBleTv.setText(dotText.substring(0, dotText.length() - 2));
        } else if (2 == dotNum) {
            mScanBleTv.setText(dotText.substring(0, dotText.length() - 1));
        } else if (3 == dotNum) {
            mScanBleTv.setText(dotText);
        }
    }

    /**
     * Same posting pattern as postBleScale, applied to the dot text.
     */
    private void postBleText(final ValueAnimator animation) {
        if (uiHandler != null) {
            uiHandler.post(() -> updateBleText(animation));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so they already hold their values while the
        // superclass sets up.
        tuyaDeviceId = getIntent().getStringExtra("tuyaDeviceID");
        if(!TextUtils.isEmpty(tuyaDeviceId)){
            isTuyaDevice = true;
            notFoundSoundEnabled = false;
        }

        // This only changes the default; the scan_ble extra read next still decides. For example,
        // tuyaDeviceID together with scan_ble=true leaves Bluetooth scanning enabled.
        if(isTuyaDevice){
            bleEnabled = false;
        }

        bleEnabled = getIntent().getBooleanExtra("scan_ble", bleEnabled);

        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops all four animators before the superclass teardown, so none keeps producing update
        // or end callbacks afterwards.
        if (bleScaleAnimator != null && bleScaleAnimator.isRunning()) {
            bleScaleAnimator.cancel();
        }
        if (promptFadeAnimator != null && promptFadeAnimator.isRunning()) {
            promptFadeAnimator.cancel();
        }
        if (promptSlideAnimator != null && promptSlideAnimator.isRunning()) {
            promptSlideAnimator.cancel();
        }
        if (bleTextAnimator != null && bleTextAnimator.isRunning()) {
            bleTextAnimator.cancel();
        }
        super.onDestroy();
    }

}
