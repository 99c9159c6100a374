package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Splash that shows a server-chosen image with a skip countdown and an optional click-through url.
 */
public class SplashImageAd extends SplashAdPlacement {

    private View view;//整个广告界面
    private TextView countdownText;//跳过按钮
    private ImageView adImage;//广告图
    private boolean skipped;//跳过
    private SkipCountdown countdownTimer;//广告跳过按钮倒计时类
    private LoginUserInfo.AdvUrlClass adInfo;

    public SplashImageAd(Context context, IADPlatform plt) {
        super(context, plt);
    }

    @Override
    public void onCreate(Context context, Bundle arguments) {
        super.onCreate(context, arguments);

        if (null != arguments) {
            // A hot splash attaches its view later in show(); a cold one adds it to the activity
            // right away.
            hotSplash = arguments.getBoolean("hot_splash", false);
        }

        view = LayoutInflater.from(context).inflate(R.layout.splash_image_ad, null);
        if (!hotSplash) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ((Activity) context).addContentView(view, lp);
        }
        bindViews();
    }

    private void bindViews() {
        countdownText = view.findViewById(R.id.splash_skip);
        adImage = view.findViewById(R.id.splash_image);

        //跳过按钮监听事件
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳过效果：跳过，关闭广告页面
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // Set before onDismiss so the countdown finish will not dismiss a second time.
                skipped = true;
                onDismiss(true);
            }
        });

        //点击广告事件
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skipurl = adInfo == null ? null : adInfo.getImg_skipurl();
                //广告图有跳转地址，广告图可点击
                if (!TextUtils.isEmpty(skipurl)) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    // With no url the countdown keeps running and closes the ad as usual.
                    skipped = true;//倒计时结束后不再自动关闭
                }

                //跳转到广告页面
                onFill(true, skipurl);
            }
        });
    }

    @Override
    public void load() {
        super.load();

        onLoadStart();//记录开屏广告执行

        ApiManager.peekInstance().getUserApi()
                .getAdvertisement(AppUtils.getAppKey(getContext()), "default",
                        LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer request, LoginUserInfo result, IOException exception) {
                                // Results are handled on the main thread because they touch views
                                // and shared state.
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result != null && result.getList() != null) {
                                            //筛选广告
                                            for (int i = 0; i < result.getList().size(); i++) {
                                                LoginUserInfo.AdvUrlClass advUrlClass = result.getList().get(i);
                                                // Type 1 needs 4G support and type 2 cloud support;
                                                // unmatched ads are dropped, and i-- keeps the index
                                                // on the shifted next entry.
                                                if (1 == advUrlClass.getAdv_type()) {//4G设备广告
                                                    if (!HabitCache.isSupport4gDevice()) {
                                                        result.getList().remove(i);
                                                        i--;
                                                    }
                                                } else if (2 == advUrlClass.getAdv_type()) {//云存储设备广告
                                                    if (!HabitCache.isSupportCloudDevice()) {
                                                        result.getList().remove(i);
                                                        i--;
                                                    }
                                                }
                                            }
                                            if (result.getList().size() > 0) {
                                                // One of the remaining ads is picked at random.
                                                int index = new Random().nextInt(result.getList().size());//[0,size)取随机数
                                                adInfo = result.getList().get(index);
                                                // finished is true when the 6 s timeout already
                                                // fired, so the fill is logged as late.
                                                onShow(true, finished);
                                                return;
                                            }
                                        }
                                        // Reached on a null result, a null list, or when filtering
                                        // left nothing.
                                        onFail(true, "没有任何广告返回");//显示失败
                                    }
                                });
                            }
                        });
    }

    @Override
    public void show() {//广告图渲染
        if (hotSplash) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ((Activity) getContext()).addContentView(view, lp);
        }

        //显示广告图
        loadImage();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void destroy() {
        if (null != view) {
            view.setVisibility(View.GONE);

            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        }
        view = null;
    }

    //加载广告图
    private void loadImage() {
        if (null != callback) {
            callback.onAdImage(adInfo.getImg_loadurl(), adInfo.getImg_skipurl());
        }

        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                adImage.setImageBitmap(resource);
                countdownText.setText(getContext().getResources().getString(ResourceIds.splash_skip));
                countdownText.setVisibility(View.VISIBLE);//显示跳过倒计时

                // Cached copy on disk is used as the placeholder on the next launch.
                saveBitmap(resource, "AppAdvImg.jpg");
                countdownTimer = new SkipCountdown(SplashActivity.splashDelay, 1000);
                countdownTimer.start();
                //记录广告加载
                collector.setMediaUrl(adInfo.getImg_loadurl());
                collector.setUrl(adInfo.getImg_skipurl());
                // Display is logged only once the bitmap is actually on screen.
                onClicked(true);//记录广告显示
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (countdownTimer != null) {
                    // Calling onFinish directly dismisses at once if not yet skipped; the timer
                    // itself keeps running.
                    countdownTimer.onFinish();
                }
                onFail(true, "[ 渲染失败 ]");//显示失败
            }

        };
        BitmapDrawable bitmapDrawable = null;
        // Only one cached file exists, so the placeholder may be the image of a different ad.
        File file = new File(FileUtils.getTmpCachePath("AppAdvImg.jpg"));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
            }
        }
        if (bitmapDrawable == null) {
            RequestBuilder<Bitmap> builder = Glide.with(getContext()).asBitmap();
            builder.load(adInfo.getImg_loadurl());
            builder.into(target);
        } else {
            RequestBuilder<Bitmap> builder = Glide.with(getContext()).asBitmap();
            builder.load(adInfo.getImg_loadurl());
            builder.apply(new RequestOptions().placeholder(bitmapDrawable)).into(target);
        }
    }

    //保存广告图
    private void saveBitmap(Bitmap bitmap, String fileName) {
        // File writing is moved off the main thread; the bitmap is shared with the displayed
        // ImageView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.saveBitmapToFile(bitmap, FileUtils.getTmpCachePath(fileName));
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        if (!HabitCache.isFirstInstall()) {
            super.onDestroy();
        }
    }

    private class SkipCountdown extends CountDownTimer {

        /**
         * @param millisInFuture    总页面时间
         * @param countDownInterval 倒计时
         */
        public SkipCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//广告时间结束
            if (!skipped) {//没有跳过事件，点击之后，直接退出
                skipped = true;
                onDismiss(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//广告时间剩余时间
            // With neither url set, the countdown text is left as the plain skip label.
            if (TextUtils.isEmpty(adInfo.getImg_skipurl())
                    && TextUtils.isEmpty(adInfo.getImg_loadurl())) {
                return;
            }
            // Rounds to whole seconds, so 2400 ms left shows 2.
            int time = Math.round(millisUntilFinished / 1000f);
            countdownText.setText(String.format("%d " + getContext().getResources()
                    .getString(ResourceIds.splash_skip), time));//显示具体倒计时
        }
    }
}
