/*
 * Shows the cloud-storage service state of one device channel and lets the user act on it. The
 * screen covers remaining and storage days, the validity period, the cloud recording switch,
 * channel choice, cancelling auto-renew, and links to the store, order, help and rebind screens.
 * init binds the views, resolves the device from the "uid_key" extra, builds the presenter and
 * starts an asynchronous contract fetch; onReady then shows the loading dialog and asks the
 * presenter for cloud info. The presenter answers through the AlertView callbacks below, which
 * rewrite the views and open lazily created, reused ConfirmDialogs. The shared contract field
 * decides whether the cancel-auto-renew row and the auto-renew text appear, and it is cleared
 * after a successful cancel.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.chenenyu.router.IRouter;
import com.bradelor.moduleperson.widget.SelectListFragmentV2;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.UserInfoDialog;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.helper.log.CloudServicesLog;
import com.bravora.modulemain.helper.log.CloudServicesLogger;
import com.bravora.modulemain.mvpdisplay.contact.AlertView;
import com.bravora.modulemain.mvpdisplay.contact.ContractDetailPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudServicePresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DeviceLivePresenter;
import com.bravora.modulemain.pojo.GetUserContactResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's AlertView: every overridden show/set method is a presenter callback that
 * only touches views and dialogs, while user actions are forwarded to the presenter or routed to
 * other screens.
 */
public class CloudServiceActivityV2 extends BaseMVPActivity implements AlertView {
    @BindView(R2.id.cloud_sv)
    ScrollView mScrollView;

    @BindView(R2.id.cloud_order_ll)
    LinearLayout mCloudOrderLl;
    @BindView(R2.id.cloud_order_tip_tv)
    TextView mCloudOrderTipTv;
    @BindView(R2.id.cloud_order_iv)
    ImageView mCloudOrderIv;
    @BindView(R2.id.cloud_order_tv)
    TextView mCloudOrderTv;
    @BindView(R2.id.cloud_service_mOre_des)
    ConstraintLayout mCloudServiceMOreDes;
    @BindView(R2.id.cloud_service_moredes_tv)
    TextView mCloudServiceMoredesTv;
    @BindView(R2.id.cloud_moredes_iv)
    ImageView mCloudMoredesIv;

        @BindView(R2.id.cloud_title_tv)
        TextView mTitleTv;
        @BindView(R2.id.cloud_title_fl)
        FrameLayout mTitleFl;

    // 云服务错误布局
    @BindView(R2.id.cloud_error_layout)
    ConstraintLayout mErrorLayout;
    /**
     * Reverses showMore's error state: the scroll view and renew button come back before the
     * reload so a successful answer has somewhere to render, and the error layout is hidden last;
     * showAlertDetail may hide the renew button again when the past-expired banner applies.
     */
    @OnClick(R2.id.cloud_error_retry_btn)
    void onReloadClicked(View view) {
        mRenewBtn.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        showLoading();
        presenter.loadCloudInfo();
        mErrorLayout.setVisibility(View.GONE);
    }

    @BindView(R2.id.cloud_service_day)
    TextView mCloudServiceDay;
    @BindView(R2.id.cloud_day_layout)
    ConstraintLayout mDayLayout;
    @BindView(R2.id.total_day)
    TextView mTotalDay;
    @BindView(R2.id.total_has_day)
    TextView mTotalHasDay;
    @BindView(R2.id.cloud_service_hasday_day)
    TextView mCloudServiceHasdayDay;

    @BindView(R2.id.cloud_info_layout)
    ConstraintLayout mInfoLayout;
    @BindView(R2.id.cloud_service_day_tv)
    TextView mCloudServiceDesTv;
    @BindView(R2.id.cloud_has_no_cloud_tv)
    TextView mHasNoCLoudTv;
    @BindView(R2.id.cloud_event_card_tv)
    TextView mEventCardTv;
    //频道选择
    @BindView(R2.id.cloud_channel_tv)
    TextView mCloudChannelTv;
    @BindView(R2.id.cloud_channel_iv)
    ImageView mCloudChannelIv;

    @BindView(R2.id.cloud_video_layout)
    LinearLayout mVideoLayout;

    /**
     * Holds the static expire tip from initPage, not the day counts.
     */
    @BindView(R2.id.status_tv)
    TextView mExpireTipTv;
    /**
     * Checked state mirrors the presenter's cloud switch; the listener in initPage decides which
     * changes reach the presenter.
     */
    @BindView(R2.id.cloud_switch_sbtn)
    SwitchButton mCloudSwitchSbtn;
    @BindView(R2.id.cloud_switch_tips_tv)
    TextView mCloudSwitchTipsTv;
    @BindView(R2.id.cloud_switch_tv)
    TextView mCloudSwitchTv;
    @BindView(R2.id.cloud_time_detail_tv)
    TextView mCloudTimeDetailTv;

    @BindView(R2.id.cloud_cancel_auto_renew_line)
    View mCancelAutoRenewLine;
    @BindView(R2.id.cloud_cancel_auto_renew_ll)
    ConstraintLayout mCancelAutoRenewLl;
    @BindView(R2.id.cloud_cancel_auto_renew_tv)
    TextView mCancelAutoRenewTv;
    @BindView(R2.id.cloud_renew_btn)
    Button mRenewBtn;
        @BindView(R2.id.cloud_past_expired_layout)
        ConstraintLayout mPastExpiredLayout;
        /**
         * Card resized to the recharge text's size by startPastExpiredAnimation before the icon
         * sweep starts.
         */
        @BindView(R2.id.cloud_recharge_anim_fl)
        CardView mPastExpiredAnimationFL;
        @BindView(R2.id.cloud_recharge_iv)
        ImageView mPastExpiredRechargeIv;
        @BindView(R2.id.cloud_recharge_tv)
        TextView mPastExpiredRechargeTv;
        @BindView(R2.id.cloud_state_tips_tv)
        TextView mPastExpiredTipsTv;
    @BindView(R2.id.devide_servise_help_iv)
    ImageView mHelpIv;
    @BindView(R2.id.devide_servise_help_fl)
    FrameLayout mHelpFl;

    /**
     * Chosen in initContract by device kind and used for every data request; null until init has
     * found the device.
     */
    private ContractDetailPresenter presenter;
    /**
     * Created on the first channel-selector open and kept; its items are added later by
     * showIndexes after loadChannelList.
     */
    private SelectListFragmentV2 channelFragment;
    /** Time of ACTION_UP event. */
    private long lastTouchTime;

    /**
     * Each dialog below is created on first need and reused; most attach their listeners once at
     * creation, but renewDialog's confirm button and permissionDialog's buttons are rebound on
     * every call so their closures see the latest arguments.
     */
    private ConfirmDialog renewDialog;
    private ConfirmDialog closeDialog;
    private ConfirmDialog channelDialog;
    private ConfirmDialog limitDialog;
    private ConfirmDialog expiredDialog;
    private ConfirmDialog permissionDialog;
    /**
     * Non-null only while the guide overlay exists; cleared by the highlight click, the onRemoved
     * callback or onDestroy so remove() is not repeated on a gone guide.
     */
    private Controller guideController;

    private LoadingDialog loadingDialog;

    /**
     * Handed to the presenter side through getLogger and uploaded once in onDestroy.
     */
    private final CloudServicesLogger logger = new CloudServicesLog();

    private DeviceWrapper deviceWrapper;

    /**
     * Active contract for the device channel, or null when there is none; drives
     * updateCancelRenewVisibility and updateTotalDayText and is passed to cancelAutoRenew.
     */
    private GetUserContractInfo.UserContractItem contract;

    /**
     * 显示新手引导蒙层
     */
    @Override
    public void showEmptyState() {
        // Tapping the highlighted info block removes the guide and nulls the controller, so
        // onDestroy does not remove it a second time.
        HighlightOptions highlightOptions = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideController.remove();
                guideController = null;
            }
        }).build();

        // A 5 dp pad around the highlighted rectangle, converted to pixels for the current
        // density.
        int padding = (int) DensityUtils.dpToPx(this, 5);

        GuidePage homeGuidePage = GuidePage.newInstance().setLayoutRes(R.layout.layout_cloud_service_guide).addHighLightWithOptions(mInfoLayout, HighLight.Shape.RECTANGLE, 0, padding, highlightOptions).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global-layout callbacks can fire before the guide view is measured;
                        // returning while height is zero keeps the listener until real sizes
                        // exist, and removing it afterwards makes the positioning run once.
                        if (view.getHeight() <= 0) {
                            return;
                        }
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        view.setVisibility(View.VISIBLE);

                        FrameLayout mTipsFL = view.findViewById(R.id.guide_tips_fl);

                        TextView mTipTv = view.findViewById(R.id.tip_details_tv);
                        mTipTv.setText(ResourceIds.guideTip);
                        mTipTv.setTextColor(ContextCompat.getColor(CloudServiceActivityV2.this, R.color.primary_text));

                        // Posting to the tips frame defers the math until that frame has its own
                        // measured width.
                        mTipsFL.post(new Runnable() {
                            @Override
                            public void run() {
                                int tipsFlWidth = mTipsFL.getWidth();

                                // Places the tip below the page blocks: title height, day block,
                                // info block, the title's Y offset and 40 dp, plus the
                                // past-expired banner only when visible. Example at 3x density:
                                // 56+200+150+24+120 = 550, then 10 dp more gives topMargin 580.
                                int titleLayoutHeight = mTitleFl.getHeight() + mDayLayout.getHeight() + mInfoLayout.getHeight() + (int) mTitleFl.getY() + (int) DensityUtils.dpToPx(CloudServiceActivityV2.this, 40);
                                if (mPastExpiredLayout != null && mPastExpiredLayout.getVisibility() == View.VISIBLE) {
                                    titleLayoutHeight += mPastExpiredLayout.getHeight();
                                }
                                // Centres the tip against the title frame: a 1080 px title and 600
                                // px tip give a start margin of (1080-600)/2 = 240.
                                int leftMargin = (mTitleFl.getWidth() - tipsFlWidth) / 2;
                                int topMargin = (int) (titleLayoutHeight + DensityUtils.dpToPx(CloudServiceActivityV2.this, 10));

                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTipsFL.getLayoutParams();
                                layoutParams.topMargin = topMargin;
                                layoutParams.setMarginStart(leftMargin);
                                mTipsFL.setLayoutParams(layoutParams);
                            }
                        });
                    }
                });
            }
        });

        // alwaysShow(true) makes the guide library show this page whenever it is built here
        // instead of limiting it by the "NEW_GUIDE" label's shown count.
        guideController = NewbieGuide.with(this).addGuidePage(homeGuidePage).alwaysShow(true).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                // Keeps the field consistent when the library removes the guide by itself.
                guideController = null;
            }
        }).setLabel("NEW_GUIDE").build();

        guideController.show();
    }

    @OnClick(R2.id.cloud_service_mOre_des)
    void onExplanationClicked(View view) {
        // Opens the store without a request code, so onActivityResult never reloads after
        // returning from this path.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 18);
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        IRouter build = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        build.with(bundle);
        build.go(this);
    }

    @OnClick(R2.id.cloud_renew_btn)
    void onRenewClicked(View view) {
        // Request code 1234 is the one onActivityResult reacts to, so a store visit that ends with
        // RESULT_OK reloads the cloud info; the view argument is unused, which is why the dialogs
        // call this with null.
        Bundle bundle = presenter.getRenewBundle();
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        IRouter build = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        build.with(bundle);
        build.requestCode(1234);
        build.go(this);
    }

    @OnClick(R2.id.cloud_cancel_auto_renew_ll)
    void onCancelRenewClicked(View view) {
        // Cancelling happens only after the user confirms in this dialog; the result returns later
        // through showAlertCount into showCancelRenewResult.
        UserInfoDialog userInfoDialog = new UserInfoDialog(this, deviceWrapper, false);
        userInfoDialog.setListener(this::onCancelRenewConfirmed);
        userInfoDialog.show();
    }

    private void onCancelRenewConfirmed(View view) {
        // Sends the contract as it stands at confirmation time; it may have been replaced
        // meanwhile by the asynchronous contract fetch.
        presenter.cancelAutoRenew(contract);
    }

    /**
     * On success the contract is dropped so the cancel row stays hidden and the auto-renew text is
     * no longer forced, then the info is reloaded without the loading dialog; on failure only a
     * toast mapped from errorCode appears.
     */
    private void showCancelRenewResult(boolean isSuccess, int errorCode) {
        if(isSuccess) {
            SafeToast.makeText(CloudServiceActivityV2.this, getString(R.string.cancel_renew_success), Toast.LENGTH_LONG).show();
            contract = null;
            mCancelAutoRenewLine.setVisibility(View.GONE);
            mCancelAutoRenewLl.setVisibility(View.GONE);
            presenter.loadCloudInfo();
        } else {
            SimpleToast.show(CloudServiceActivityV2.this, ErrorMessages.getMessage(CloudServiceActivityV2.this, errorCode));
        }
    }

    @OnClick(R2.id.cloud_order_ll)
    void onOrderClicked(View view) {
        Bundle bundle = presenter.getOrderBundle();
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        IRouter build = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        build.with(bundle);
        // Request code 0 is ignored by onActivityResult, so coming back from the order list
        // triggers no reload.
        build.requestCode(0);
        build.go(this);
    }

    // 返回字符串中第一个和最后一个数字的下标，没有数字时为-1
    private int[] findDigitRange(String input) {
        // Works on ASCII digits only. "Remaining 12 days" gives {10, 11}; "5 days" sets only the
        // start, so the final check copies it and returns {0, 0}. Non-digits between digit runs
        // fall inside the range, so "1 of 3" gives {0, 5}.
        int[] range = {-1, -1};
        boolean findDigit = false;
        final int length = input.length();
        for (int i = 0; i < length; i++) {
            char charAt = input.charAt(i);
            if( '0' <= charAt && charAt <= '9' ) {
                if(findDigit) {
                    range[1] = i;
                } else {
                    range[0] = i;
                    findDigit = true;
                }
            }
        }
        if(findDigit && range[1] == -1) {
            range[1] = range[0];
        }
        return range;
    }

    @OnClick({R2.id.cloud_channel_tv, R2.id.cloud_channel_iv})
    void onChannelClicked(View view) {
        // The arrow is made visible only by showTime when there is more than one channel, so its
        // visibility doubles as the "multi-channel" flag.
        if(mCloudChannelIv.getVisibility() != View.VISIBLE) {
            return;
        }
        showChannelSelector();
    }

    private void showChannelSelector() {
        // First open builds the fragment and asks the presenter for the channel list, which
        // arrives through showIndexes; later opens only re-sync the highlighted row with the
        // presenter's current channel.
        if (null == channelFragment) {
            channelFragment = new SelectListFragmentV2();
            channelFragment.setOnItemSelectedListener(new SelectListFragmentV2.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View view, SelectListFragmentV2.Item data, int position) {
                    channelFragment.dismiss();
                    // A selectable row updates the label (zero-based position 2 shows as
                    // prefix+"3"), switches the presenter's channel and reloads; any other row is
                    // left to the presenter.
                    if (data.isSelectable()) {
                        mCloudChannelTv.setText(getResources().getString(ResourceIds.channelPrefix) + (position + 1));
                        presenter.selectChannel(position);
                        showLoading();
                        presenter.loadCloudInfo();
                    } else {
                        presenter.onUnavailableChannelSelected();
                    }
                }
            });
            presenter.loadChannelList();
        } else {
            channelFragment.setSelectedPosition(presenter.getSelectedChannel());
        }
        channelFragment.show(getSupportFragmentManager(), "SelectListFragment");
    }

    @OnClick(R2.id.devide_servise_help_fl)
    void onHelpClicked(View v) {
        // Builds a three-row help page: two text rows using string keys, and an image row (type 1)
        // whose image key depends on whether the default language contains "zh".
        List<List<JAHelp.HelpsBean.RowsBean>> rows = new ArrayList<>();
        List<JAHelp.HelpsBean.RowsBean> row = new ArrayList<>();
        JAHelp.HelpsBean.RowsBean cell1 = createHelpRow(15, "#333333", "cloud_package_in_use_rules");
        row.add(cell1);

        rows.add(row);

        row = new ArrayList<>();
        JAHelp.HelpsBean.RowsBean cell2 = createHelpRow(15, "#808080", "cloud_package_use_one_by_one");
        row.add(cell2);

        rows.add(row);

        row = new ArrayList<>();
        JAHelp.HelpsBean.RowsBean cell3 = new JAHelp.HelpsBean.RowsBean();
        cell3.setType(1);
        cell3.setValue(Locale.getDefault().getLanguage().contains("zh") ? "icon_cloud_service_cn" : "icon_cloud_service_en");
        row.add(cell3);

        rows.add(row);

        JAHelp.HelpsBean bean = new JAHelp.HelpsBean();
        bean.setName("help");
        bean.setRows(rows);

        IRouter build = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.help.HelpPageActivity");
        build.with("INTENT_HELP_INFO", bean);
        build.go(this);
    }

    private JAHelp.HelpsBean.RowsBean createHelpRow(int sizeInt, String color, String value) {
        JAHelp.HelpsBean.RowsBean cell = new JAHelp.HelpsBean.RowsBean();
        // Text size is stored as a string, so 15 becomes "15".
        cell.setTextSize(sizeInt + "");
        cell.setTextColor(color);
        cell.setValue(value);

        return cell;
    }

    @OnClick(R2.id.cloud_recharge_tv)
    void onPastExpiredRechargeClick(View view) {
        // Same route as the renew button, including request code 1234, so a successful purchase
        // from the banner also reloads.
        Bundle bundle = presenter.getRenewBundle();
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        IRouter build = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        build.with(bundle);
        build.requestCode(1234);
        build.go(this);
    }

    private void startPastExpiredAnimation() {
        // Runs from a post, so it re-checks that the activity is still alive and the banner views
        // are bound before sizing anything.
        if(isFinishing() || mPastExpiredRechargeTv == null || mPastExpiredRechargeIv == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParam = mPastExpiredAnimationFL.getLayoutParams();
        layoutParam.width = mPastExpiredRechargeTv.getWidth();
        layoutParam.height = mPastExpiredRechargeTv.getHeight();
        mPastExpiredAnimationFL.setLayoutParams(layoutParam);

        mPastExpiredAnimationFL.setVisibility(View.VISIBLE);

        float maxTranslationX = mPastExpiredRechargeTv.getWidth();
        float rightToIn = mPastExpiredRechargeIv.getWidth();

        // Width can still read 0 or 1 before layout; the measured width is used as a fallback in
        // that case.
        if (maxTranslationX <= 1) {
            maxTranslationX = mPastExpiredRechargeTv.getMeasuredWidth();
        }
        if (rightToIn <= 1) {
            rightToIn = mPastExpiredRechargeIv.getMeasuredWidth();
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPastExpiredRechargeIv.getLayoutParams();
        // Parks the icon its own width left of the text, and the translation distance is text
        // width plus icon width. Example: 300 px text and 60 px icon start at -60 and move 360 px
        // to 300, just past the right edge, restarting every 2200 ms forever.
        layoutParams.leftMargin = -(int) rightToIn;
        mPastExpiredRechargeIv.setLayoutParams(layoutParams);
        float toXValue = maxTranslationX + rightToIn;

        TranslateAnimation animation = new TranslateAnimation(0, toXValue, 0F, 0F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2200);
        int repeatCount = Animation.INFINITE;
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.RESTART);
        mPastExpiredRechargeIv.setVisibility(View.VISIBLE);
        mPastExpiredRechargeIv.startAnimation(animation);
    }

    @Override
    public void showAlertCount(boolean isSuccess, int errCode) {
        // runOnUiThread keeps the view changes on the main thread whichever thread the presenter
        // reports from.
        runOnUiThread(() -> showCancelRenewResult(isSuccess, errCode));
    }

    @Override
    public void showMore() {
        // Error state: content and renew button are hidden and the retry layout shown;
        // onReloadClicked is the only way back here.
        mScrollView.setVisibility(View.GONE);
        mRenewBtn.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showServicePeriod(long startTime, long expiredTime) {
        setTimeRange(startTime, expiredTime);
    }

    @Override
    public void showServiceDetail(String name, int totalDays, int hashDays, int remainDays, int pastExpiredDays, boolean hasPack) {
        showAlertDetail(name, totalDays, hashDays, remainDays, pastExpiredDays, hasPack);
    }

    @Override
    public void showAlertDetail(String name, int totalDays, int hashDays, int remainDays, int pastExpiredDays, boolean hasPack) {
        mEventCardTv.setText(name);
        // totalDays and hashDays are passed as strings while remainDays goes in as an int, so each
        // format resource must use a conversion that accepts its argument type or String.format
        // throws.
        String totalDay = String.format(getString(ResourceIds.totalDaysFormat), totalDays + "");
        mCloudServiceDay.setText(totalDay);

        String userTv = String.format(getString(ResourceIds.remainDaysFormat), remainDays);
        int[] userTvInts = findDigitRange(userTv);
        SpannableString userSpan = new SpannableString(userTv);
        if(userTvInts.length == 2 && userTvInts[0] >= 0 && userTvInts[1] >= 0) {
            // Enlarges just the digit run to 38 dip; the end index is last digit + 1 because span
            // ends are exclusive.
            userSpan.setSpan(new AbsoluteSizeSpan(38, true), userTvInts[0], userTvInts[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        String tv = String.format(getString(ResourceIds.storageDaysFormat), hashDays + "");
        int[] tvInts = findDigitRange(tv);
        SpannableString tvSpan = new SpannableString(tv);
        if(tvInts.length == 2 && tvInts[0] >= 0 && tvInts[1] >= 0) {
            // Storage-day digits get a smaller 16 dip size, with the same exclusive end rule.
            tvSpan.setSpan(new AbsoluteSizeSpan(16, true), tvInts[0], tvInts[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // At or below pastExpiredDays the counts turn warning-coloured. The remaining-days colour
        // span is skipped when that text has no ASCII digits.
        if(remainDays <= pastExpiredDays) {
            // One colour span object is applied to both texts.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.warning_text));
            if(userTvInts[0] >= 0 && userTvInts[1] >= 0) {
                userSpan.setSpan(colorSpan, userTvInts[0], userTvInts[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mTotalDay.setText(userSpan);
            tvSpan.setSpan(colorSpan, tvInts[0], tvInts[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mCloudServiceHasdayDay.setText(tvSpan);
            // Zero remaining days is the expired case: the date line says expired in warning
            // colour, the expired dialog opens, and the switch is forced off and disabled while
            // renewal stays reachable.
            if(remainDays == 0) {
                mCloudTimeDetailTv.setText(ResourceIds.expiredText);
                mCloudTimeDetailTv.setTextColor(ContextCompat.getColor(CloudServiceActivityV2.this, R.color.warning_text));
                showExpiredDialog(ResourceIds.expiredTip);
                mCloudSwitchSbtn.setChecked(false);
                mCloudSwitchSbtn.setEnabled(false);
                mRenewBtn.setVisibility(View.VISIBLE);
            } else {
                // Still running but inside the warning window, e.g. remainDays 3 with
                // pastExpiredDays 7 and no pack: the animated past-expired banner replaces the
                // renew button; with a pack or a zero window the plain renew button shows instead.
                if(!hasPack && pastExpiredDays > 0) {
                    mPastExpiredLayout.setVisibility(View.VISIBLE);
                    mRenewBtn.setVisibility(View.GONE);
                    postPastExpiredAnimationIfNeeded();
                } else {
                    mPastExpiredLayout.setVisibility(View.GONE);
                    mRenewBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Outside the warning window the switch is re-enabled and both counts return to the
            // normal text colour.
            mCloudSwitchSbtn.setEnabled(true);
            mTotalDay.setTextColor(ContextCompat.getColor(CloudServiceActivityV2.this, R.color.primary_text));
            mTotalDay.setText(userSpan);
            mCloudServiceHasdayDay.setTextColor(ContextCompat.getColor(CloudServiceActivityV2.this, R.color.primary_text));
            mCloudServiceHasdayDay.setText(tvSpan);
            mRenewBtn.setVisibility(View.VISIBLE);
        }
        // Must run after the spans are set: with an active contract it replaces the remaining-days
        // text with the auto-renew notice.
        updateTotalDayText();
    }

    public void initViews() {
        this.findViewById(com.bravora.commonutils.R.id.titleBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same RESULT_OK as onBackPressed, so the caller sees one result for both
                // ways out.
                setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    // Not a hook of BaseMVPActivity: init calls it once initContract has created the presenter.
    protected void addPresenter() {
        addPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_service_v2;
    }

    @Override
    protected void init() {
        // Views must be bound first because initPage and updateCancelRenewVisibility touch them.
        ButterKnife.bind(this);

        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(uid);
        // Without a known device the screen closes at once and no presenter is created.
        if(device == null) {
            finish();
            return;
        } else {
            this.deviceWrapper = device;
        }
        // initContract must precede initPage, whose cancel-row setup reads the contract, and
        // addPresenter needs the presenter it creates.
        initContract();
        initPage();
        addPresenter();
    }

    private void initContract() {
        String eseeid = getIntent().getStringExtra("uid_key");
        // Channel defaults to 0 when the caller passes none; both extras are handed to the
        // presenter in a new bundle.
        int channel = getIntent().getIntExtra("channel", 0);

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", eseeid);
        bundle.putInt("channel", channel);

        // Lv devices use CloudServicePresenter; every other device uses DeviceLivePresenter.
        if (deviceWrapper.isLvDevice()) {
            presenter = new CloudServicePresenter();
        } else {
            presenter = new DeviceLivePresenter();
        }
        presenter.initData(bundle);

        // Reads the currently known contract synchronously so the first layout is right, before
        // the network refresh below.
        contract = UserContractHelper.getActiveContractByChannel(eseeid, channel);

        UserContractHelper.requestUserContracts(new ResultHandler<Integer, GetUserContactResp>() {
            @Override
            public void onResultBack(Integer integer, GetUserContactResp getUserContactResp, IOException e) {
                // The response and exception are ignored; after any answer the contract is re-read
                // and the cancel row and day text are refreshed on the main thread.
                runOnUiThread(() -> reloadAfterFetch(eseeid, channel));
            }

            private void reloadAfterFetch(String eseeid, int channel) {
                contract = UserContractHelper.getActiveContractByChannel(eseeid, channel);
                updateCancelRenewVisibility();
                updateTotalDayText();
            }
        });
    }

    private void initPage() {
        initViews();
        // Mirrors the forward arrows for right-to-left locales.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mCloudOrderIv.setRotationY(180);
            mCloudMoredesIv.setRotationY(180);
        }

        mTitleTv.setText(ResourceIds.cloudServiceTitle);
        mHelpFl.setVisibility(View.VISIBLE);
        mHelpIv.setImageResource(R.mipmap.ic_help);

        mCloudSwitchTv.setText(ResourceIds.cloudSwitchLabel);
        mCloudSwitchTipsTv.setText(ResourceIds.cloudSwitchTips);

        mExpireTipTv.setText(ResourceIds.expireTip);
        mCloudServiceMoredesTv.setText(ResourceIds.moreDescription);

        updateCancelRenewVisibility();

        mCloudOrderTv.setText(ResourceIds.cloudOrder);

        mCloudSwitchSbtn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //记录最近一次的手指抬起事件的时间
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchTime = System.currentTimeMillis();
                }
                return false; //让系统继续处理switch开启关闭逻辑
            }
        });

        mCloudSwitchSbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked, boolean triggerFromUser) {
                // Changes more than 800 ms after the last finger lift are dropped, so programmatic
                // setChecked calls from presenter callbacks and dialogs do not send requests.
                if (System.currentTimeMillis() - lastTouchTime > 800) {
                    //距离最近一次手指抬起超过800ms，不处理
                    return;
                }

                if (triggerFromUser) {
                    return;
                }

                // Turning on calls the presenter directly; turning off first asks for
                // confirmation, and only that dialog's close button calls turnOffCloudSwitch.
                if (isChecked) {
                    showLoading();
                    presenter.turnOnCloudSwitch();
                } else {
                    showCloseConfirmDialog();
                }
            }
        });

        // Status-bar styling only runs where StatusBarUtils2 reports support; setupSystemUi
        // applies the same four calls.
        if (!StatusBarUtils2.isSupported(this)) return;

        StatusBarUtils2.setFitsSystemWindows(this, true);
        StatusBarUtils2.setTranslucentStatus(this);
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setLightStatusBar(this, true);
    }

    private void updateCancelRenewVisibility() {
        // The divider line and the cancel row always change together.
        if(contract != null) {
            mCancelAutoRenewTv.setText(R.string.cancel_auto_renew);
            mCancelAutoRenewLine.setVisibility(View.VISIBLE);
            mCancelAutoRenewLl.setVisibility(View.VISIBLE);
        } else {
            mCancelAutoRenewLine.setVisibility(View.GONE);
            mCancelAutoRenewLl.setVisibility(View.GONE);
        }
    }

    private void updateTotalDayText() {
        // Only overrides; with no contract the text set by showAlertDetail stays.
        if(contract != null) {
            mTotalDay.setText(R.string.auto_renew_enabled);
        }
    }

    @Override
    public void showTime(String dateDetail, int defaultSelectedPosition, int listSize) {
        mCloudServiceDesTv.setText(dateDetail);
        // With a single channel the label and arrow are left as they are, which also keeps
        // onChannelClicked inert; they are never hidden here.
        if(listSize > 1){
            mCloudChannelTv.setVisibility(View.VISIBLE);
            mCloudChannelTv.setText(getResources().getString(ResourceIds.channelPrefix) + (defaultSelectedPosition + 1));
            mCloudChannelIv.setVisibility(View.VISIBLE);
        }
    }

    private void postPastExpiredAnimationIfNeeded() {
        if (mPastExpiredRechargeTv != null) {
            // Posting waits until the banner just made visible has been laid out, so
            // startPastExpiredAnimation reads real widths.
            mPastExpiredRechargeTv.post(() -> startPastExpiredAnimation());
        }
    }

    @Override
    public void setupSystemUi(){
        TextView mTitle = findViewById(R.id.blackTitle);
        ImageView returnBtn =  findViewById(R.id.backImg);
        ImageView helpImg = findViewById(R.id.helpImg);
        TextView helpTV = findViewById(R.id.helpTV);
        // Rotates the back arrow for right-to-left locales.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            returnBtn.setRotation(180);
        }
        mTitle.setTextColor(getResources().getColor(R.color.title_text));
        helpTV.setTextColor(getResources().getColor(R.color.title_text));
        returnBtn.setImageResource(R.mipmap.ic_back_black);

        // The X35 style paints a white navigation bar; API 29 and later also drop the system's
        // contrast scrim, and light navigation-bar icons need API 26.
        if (ListConstants.X35_STYLE_ENABLED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 29) {
                getWindow().setNavigationBarContrastEnforced(false);
            }
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int mUiFlag = getWindow().getDecorView().getSystemUiVisibility();
                mUiFlag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                getWindow().getDecorView().setSystemUiVisibility(mUiFlag);
            }
        }

        findViewById(com.bravora.commonutils.R.id.titleButtonPort).setVisibility(View.VISIBLE);

        if (!StatusBarUtils2.isSupported(this)) return;

        StatusBarUtils2.setFitsSystemWindows(this, true);
        StatusBarUtils2.setTranslucentStatus(this);
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setLightStatusBar(this, true);
    }

    @Override
    public void showIndexes(int defaultSelectedFlag, int size, List<Integer> alreadyCutList) {
        // Adds one row per channel labelled from 1; row i gets true as the second argument when
        // alreadyCutList holds i (contains autoboxes i, so values are compared). Example: size 4
        // with [1, 3] flags channels 2 and 4.
        for (int i = 0; i < size; i++) {
            channelFragment.addItem(getResources().getString(ResourceIds.channelPrefix) + (i + 1), alreadyCutList.contains(i));
        }
        channelFragment.setSelectedPosition(defaultSelectedFlag);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Reports the turn-off result: true gives the success toast and leaves the switch off,
        // false gives the failure toast and puts it back on.
        dismissDialog();
        showToastResShort(refreshing ? ResourceIds.closeCloudSuccess : ResourceIds.closeCloudFailed);
        mCloudSwitchSbtn.setChecked(!refreshing);
    }

    @Override
    public void showAlertFilter() {
        // Changes only the tip text and colour; switch visibility is left as is.
        mCloudSwitchTipsTv.setTextColor(getResources().getColor(R.color.accent_text));
        mCloudSwitchTipsTv.setText(ResourceIds.switchWarningTip);
    }

    @Override
    public void clearAlertList() {
        // This and the next two callbacks hide the switch and explain why in the tip;
        // setAllSelected is what shows it again.
        mCloudSwitchSbtn.setVisibility(View.GONE);
        mCloudSwitchTipsTv.setTextColor(getResources().getColor(R.color.warning_text));
        mCloudSwitchTipsTv.setText(ResourceIds.switchClearedTip);
    }

    @Override
    public void refreshAlertList() {
        mCloudSwitchSbtn.setVisibility(View.GONE);
        mCloudSwitchTipsTv.setTextColor(getResources().getColor(R.color.warning_text));
        mCloudSwitchTipsTv.setText(ResourceIds.switchRefreshTip);
    }

    @Override
    public void hideAlertDetail() {
        mCloudSwitchSbtn.setVisibility(View.GONE);
        // Unlike the two above, the tip colour is not changed here.
        mCloudSwitchTipsTv.setText(ResourceIds.switchHiddenTip);
    }

    @Override
    public void setTimeRange(long startTime, long expiredTime) {
        mCloudTimeDetailTv.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the timestamps are
        // epoch milliseconds formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        mCloudTimeDetailTv.setText(getString(ResourceIds.validityPeriod) + ": " + sdf.format(startTime) + " - " + sdf.format(expiredTime));
    }

    @Override
    public void setAllSelected(boolean allSelected) {
        // Restores the default tip from initPage and brings the switch back.
        mCloudSwitchTipsTv.setText(ResourceIds.cloudSwitchTips);
        mCloudSwitchSbtn.setVisibility(View.VISIBLE);
        mCloudSwitchSbtn.setChecked(allSelected);
    }

    @Override
    public void setCheckable(boolean checkable) {
        showLimitDialog( checkable);
    }

    @Override
    public void setPageVisible(int channel, boolean canSelect) {
        showChannelDialog(channel, canSelect);
    }

    private void showCloseConfirmDialog() {
        if (null == closeDialog) {
            // Built once; texts and styling are applied right after the first show(), so the show
            // at the end is skipped on that first call because the dialog is already showing.
            closeDialog = new ConfirmDialog(this);

            closeDialog.show();

            closeDialog.dividerView.setVisibility(View.VISIBLE);
            closeDialog.bottomView.setVisibility(View.VISIBLE);
            styleDialog(closeDialog);
            closeDialog.messageView.setText(ResourceIds.closeCloudConfirm);
            closeDialog.negativeButton.setText(ResourceIds.closeAction);
            closeDialog.positiveButton.setText(ResourceIds.cancelAction);

            // The button labelled cancel and a back-key cancel both put the switch back on,
            // undoing the user's switch-off.
            closeDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog.dismiss();
                    mCloudSwitchSbtn.setChecked(true);
                }
            });

            closeDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog.dismiss();

                    showLoading();
                    presenter.turnOffCloudSwitch();
                }
            });

            closeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCloudSwitchSbtn.setChecked(true);
                }
            });
        }

        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    private void showChannelDialog(int channel, boolean canSelect) {
        if (null == channelDialog) {
            channelDialog = new ConfirmDialog(this);

            channelDialog.show();
            styleDialog(channelDialog);

            channelDialog.positiveButton.setVisibility(View.GONE);

            channelDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelDialog.dismiss();
                }
            });
        }

        // Message text is refreshed on every call, with the zero-based channel shown as channel +
        // 1.
        channelDialog.messageView.setText(String.format(
                getResources().getString(canSelect ? ResourceIds.channelSelectableFormat : ResourceIds.channelUnavailableFormat),
                channel + 1));
        if (!channelDialog.isShowing()) {
            channelDialog.show();
        }
    }

    private void showLimitDialog(boolean canNotExceedLimit) {
        if (null == limitDialog) {
            limitDialog = new ConfirmDialog(this);

            limitDialog.show();
            styleDialog(limitDialog);

            limitDialog.positiveButton.setVisibility(View.GONE);
            limitDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    limitDialog.dismiss();
                }
            });
        }

        // Only the message changes between calls; the single dismiss button is wired once.
        limitDialog.messageView.setText(canNotExceedLimit ? ResourceIds.limitTipEnabled : ResourceIds.limitTipDisabled);
        if (!limitDialog.isShowing()) {
            limitDialog.show();
        }
    }

    private void showExpiredDialog(int tipResId) {
        if (null == expiredDialog) {
            expiredDialog = new ConfirmDialog(this);

            expiredDialog.show();
            styleDialog(expiredDialog);

            expiredDialog.dividerView.setVisibility(View.VISIBLE);
            expiredDialog.bottomView.setVisibility(View.VISIBLE);
            expiredDialog.negativeButton.setText(ResourceIds.renewNow);
            expiredDialog.positiveButton.setText(ResourceIds.cancelAction);

            // Any button dismisses; only the view with id dialog_confirm_btn continues to the
            // renewal store.
            expiredDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    expiredDialog.dismiss();

                    if(v.getId() == com.bradelor.moduleperson.R.id.dialog_confirm_btn) {
                        onRenewClicked(null);
                    }
                }
            });
        }
        expiredDialog.messageView.setText(tipResId);
        if (!expiredDialog.isShowing()) {
            expiredDialog.show();
        }
    }

    /**
     * Shared defaults for every ConfirmDialog here; callers override title, message and labels
     * after calling it, and the message gets 32 dp side margins.
     */
    private void styleDialog(ConfirmDialog alertDialog) {
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.buttonBar.setBackgroundResource(R.drawable.bg_dialog_bottom);
        alertDialog.messageView.setText(ResourceIds.dialogDefaultMessage);
        alertDialog.negativeButton.setText(ResourceIds.ok);
        alertDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_button_text));
        alertDialog.positiveButton.setText(ResourceIds.cancel);
        alertDialog.positiveButton.setTextColor(ContextCompat.getColor(this, R.color.accent_text));
        alertDialog.positiveButton.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams marginlp = (ViewGroup.MarginLayoutParams) alertDialog.messageView.getLayoutParams();
        marginlp.setMarginStart((int) DensityUtils.dpToPx(this, 32));
        marginlp.setMarginEnd((int) DensityUtils.dpToPx(this, 32));
        alertDialog.messageView.setLayoutParams(marginlp);
    }

    @Override
    public void setSortOrder(int type) {
        if (null == renewDialog) {
            renewDialog = new ConfirmDialog(this);
            renewDialog.show();
            styleDialog(renewDialog);
            renewDialog.messageView.setText(com.bravora.modulesrc.ResourceIds.dialogDefaultMessage);
            renewDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renewDialog.dismiss();
                }
            });
        }

        // Rebound on every call so the captured type is the latest one: confirming selects that
        // channel in the presenter and opens the renewal store.
        renewDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectChannel(type);
                onRenewClicked(null);
            }
        });

        if (!renewDialog.isShowing()) {
            renewDialog.show();
        }
    }

    @Override
    public void setAlertFlags(boolean flag, boolean fromUser) {
        // Toasts only for user-initiated results; the switch is synced either way.
        if (fromUser) {
            showToastResShort(flag ? ResourceIds.openCloudSuccess : ResourceIds.openCloudFailed);
        }
        mCloudSwitchSbtn.setChecked(flag);
    }

    @Override
    public void dismissDialog() {
        // Only the loading dialog is closed here, never the confirm dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        // No dialog is shown once the activity is finishing; the single LoadingDialog is reused
        // and never stacked.
        if (isFinishing()) {
            return;
        }
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the renew and past-expired recharge paths use 1234, and only a RESULT_OK return
        // reloads.
        if(resultCode == RESULT_OK && requestCode == 1234) {
            showLoading();
            presenter.loadCloudInfo();
        }
    }

    @Override
    public CloudServicesLogger getLogger() {
        return logger;
    }

    @Override
    protected void onReady() {
        // First data load after setup; later loads come from retry, channel change, purchase
        // return and a successful cancel.
        showLoading();
        presenter.loadCloudInfo();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Logs are uploaded and the guide removed before super tears the activity down.
        logger.upload();

        if(guideController != null) {
            guideController.remove();
            guideController = null;
        }

        super.onDestroy();
    }

    @Override
    public void bindDevice(DeviceWrapper device, int channel) {
        if(permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this);
        }
        // A second call while the dialog is visible does nothing; otherwise styling, texts and
        // listeners are reapplied on each show.
        if(permissionDialog.isShowing())return;
        permissionDialog.show();
        styleDialog(permissionDialog);
        permissionDialog.titleView.setText(com.bravora.modulesrc.ResourceIds.rebindTitle);
        permissionDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        permissionDialog.titleView.setVisibility(View.VISIBLE);
        permissionDialog.positiveButton.setText(com.bravora.modulesrc.ResourceIds.cancelAction);
        permissionDialog.positiveButton.setVisibility(View.VISIBLE);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.messageView.setText(com.bravora.modulesrc.ResourceIds.rebindMessage);
        permissionDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        permissionDialog.negativeButton.setText(getString(com.bravora.modulesrc.ResourceIds.rebindAction));
        permissionDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // Opens the rebind screen for the device passed in with this call, keyed by its
                // eseeid.
                IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
                request.with("uid_key", device.getInfo().getEseeid());
                request.go(CloudServiceActivityV2.this);
            }
        });
        permissionDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });
    }
}
