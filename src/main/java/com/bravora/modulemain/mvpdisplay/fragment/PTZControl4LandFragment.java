/*
 * Drives a landscape pan-tilt control overlay: a reversed horizontal function bar and a direction
 * pad send user input to a PtzPresenter, which answers through the PtzView methods here, some of
 * which are passed on to a child preset fragment. The overlay's panels (preset frame, speed popup,
 * adjust window, more-options popup) are coordinated so that opening one hides the bar and pad and
 * posts a "float" bus message, and closing it restores them. Panel state is exchanged over the bus
 * under the "PTZ_CHANGE" tag: a switch to portrait posts which panels were open, and incoming
 * bundles open or close them here. The presenter must be set through setPresenter before
 * setupFunctionList or onDisplayChanged runs, since both use it without a null check. The bar's
 * entries depend on presenter capabilities, the ODM style flag and the flags that stopCruise and
 * showPtzControls set.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.weight.IconToast;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.FunctionPopup;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PTZFunctionAdjustWrapperWindow;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.JARemoteSensorV2;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 横屏云台控制Fragment
 */
public class PTZControl4LandFragment extends DisplayFragment implements PtzView,
        DisplayFunctionRecyclerAdapter.FunctionListener, JARemoteSensorV2.DirectionListener, MultiItemSelectListener, BusManager.BusListener{

    /**
     * Horizontal function bar whose adapter is built in setupFunctionList and backed by
     * functionList.
     */
    @BindView(R2.id.pc_land_rv_function)
    JARecyclerView mLandRv;
    @BindView(R2.id.pc_land_sensor_v)
    JARemoteSensorV2 mLandSensorV;
    /**
     * Container for the child preset fragment; its visibility is used throughout as the "preset
     * panel open" state.
     */
    @BindView(R2.id.pc_land_fl_preset)
    FrameLayout mPresetFl;

    @BindView(R2.id.pc_fl_root)
    FrameLayout mRootFl;

    private PtzPresenter presenter;
    /**
     * Backing list of the bar's adapter, edited in place by onDisplayChanged, stopCruise and
     * showPtzControls and nulled in onDestroyView, which is why the last two check it for null.
     */
    private List<FunctionViewInfo> functionList;
    /**
     * Speed choice popup, created once in showSpeedWindow and reused until onDestroyView.
     */
    private MultiItemWrapperWindow multiItemWindow;
    private PTZFunctionAdjustWrapperWindow adjustWindow;
    private DismissCallback dismissCallback;
    /**
     * Cached speed entries, built once by buildSpeedItems.
     */
    private List<MultiItemData> multiItemList;
    private FunctionPopup functionPopup;
    /**
     * True when the view is recreated from saved state, so that setupFunctionList can drop a
     * preset fragment the FragmentManager restored but this instance holds no reference to.
     */
    private boolean restorePresetPending;
    //为true时速度弹窗关闭时跳过onDismiss里的处理
    private boolean suppressDismiss;
    /**
     * The same object as presetFragment, held as a PtzView so that presenter callbacks can be
     * forwarded to it.
     */
    private PtzView presetView;
    private DisplayFragment presetFragment;
    private SpeedGestureListener speedGestureListener;
    private GestureDetector gestureDetector;
    /**
     * Which half of the adjust window for key 64 was last touched; SpeedGestureListener uses it to
     * call setTilt instead of setRotation.
     */
    private boolean fineAdjust;
    /**
     * Created lazily by onConfigurationChanged or setPtzFlags and cleared in onDestroyView;
     * whether it exists decides if onConfigurationChanged posts the panel state after 350 ms or
     * sends it at once.
     */
    private Handler handler;
    protected LoadingDialog2 loadingDialog;

    /**
     * Cleared by stopCruise; it is read only while the list is built, so it only affects later
     * builds.
     */
    private boolean speedAdjustEnabled = true;
    private boolean showCruiseButton;
    private ToggleDialog2 confirmDialog;
    /**
     * Set by showPtzControls; when true, a later build of the list leaves out keys 58 and 61.
     */
    private boolean hideDirectionKeys;

    /**
     * A single shared instance, so that removeCallbacks can cancel a pending re-show before a new
     * one is posted.
     */
    private Runnable showFloatRunnable = this::showFloatDisplay;

    /**
     * Passed to presenter.isModeOn on the first more-options popup after creation or after a
     * switch back to portrait, and then cleared.
     */
    private boolean firstPopupShow = true;

    /*
    *  退出function 功能
    * */
    private void restoreFunctionState() {
        // Installed as the more-options popup's dismiss listener; it undoes the pressed state set
        // at the end of showMorePopup.
        functionManager.setPressed(97, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null state means the system recreated this fragment, and that is what
        // setupFunctionList checks later.
        restorePresetPending = savedInstanceState != null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDisplayChanged(boolean isLandscape, int functionKey, int platformPTZMode) {
        // The presenter and the child fragment are updated before the lock check, so they follow
        // the new mode even while the bar is left untouched.
        super.onDisplayChanged(isLandscape, functionKey, platformPTZMode);
        presenter.setChannel(platformPTZMode);
        if (presetFragment != null) {
            presetFragment.onDisplayChanged(isLandscape, functionKey, platformPTZMode);
        }
        if (isPresenterLocked()) {
            return;
        }
        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
            showCruiseButton = !isPresenterLocked() && (presenter.isCruiseSupported() || presenter.isResetSupported());
            // Key 97 and key 52 share one slot in the bar; the code swaps one for the other at the
            // same index. Example: [49, 52, 64, 58, 61, 46, 0] with cruise now supported becomes
            // [49, 97, 64, 58, 61, 46, 0].
            int optionIndex = functionList.indexOf(functionManager.getInfo(97));
            int cruiseIndex = functionList.indexOf(functionManager.getInfo(52));
            if (showCruiseButton) {
                // The swap happens only if the other entry is present, so calling this again
                // leaves the list unchanged.
                if (optionIndex < 0 && cruiseIndex >= 0) {
                    functionList.remove(cruiseIndex);
                    functionList.add(cruiseIndex, functionManager.getInfo(97));
                    mLandRv.getAdapter().notifyDataSetChanged();
                }
                functionManager.setPressed(97, false, true);
            } else {
                if (cruiseIndex < 0 && optionIndex >= 0) {
                    functionList.remove(optionIndex);
                    functionList.add(optionIndex, functionManager.getInfo(52));
                    mLandRv.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public String getBusTag() {
        return "PTZ_CHANGE";
    }

    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey("ptz_preset_open")) {
            boolean openPreset = bundle.getBoolean("ptz_preset_open", false);
            // Acts only when the requested state differs from the frame's visibility; if the panel
            // is already open and open is requested again, the bar and floating display are still
            // hidden so the layout matches the panel.
            if (openPreset != (mPresetFl.getVisibility() == View.VISIBLE)) {
                if (openPreset) {
                    showPresetPanel();
                } else {
                    mPresetFl.setVisibility(View.GONE);
                    if (presetFragment != null) {
                        presetFragment.setUserVisibleHint(false);
                    }
                }
            } else if (openPreset) {
                setLandControlsVisible(false);
                sendFloatVisibility(false);
            }
        }

        if (bundle.containsKey("ptz_speed_open")) {
            boolean openSpeed = bundle.getBoolean("ptz_speed_open", false);
            // Opening speed closes the preset frame first, and the popup is posted on the root
            // view 350 ms later instead of being shown at once.
            if (openSpeed) {
                mPresetFl.setVisibility(View.GONE);
                if (presetFragment != null) {
                    presetFragment.setUserVisibleHint(false);
                }
                if (mRootFl != null) {
                    mRootFl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSpeedWindow(mRootFl);
                        }
                    }, 350);
                }
            } else if (multiItemWindow != null) {
                if (multiItemWindow.isShowing()) {
                    // Set so that the speed popup's dismiss listener does not bring back the bar,
                    // pad and floating display.
                    suppressDismiss = true;
                    multiItemWindow.dismiss();
                }
            }
        }

        if (bundle.containsKey("bundle_enable_state")) {
            boolean isEnabled = bundle.getBoolean("bundle_enable_state");
            // Only the disabled state acts: it closes every open popup, the preset panel and the
            // loading dialog.
            if (isEnabled) {
                return null;
            }
            if (functionPopup != null && functionPopup.isShowing()) {
                functionPopup.dismiss();
            }
            if (adjustWindow != null && adjustWindow.isShowing()) {
                adjustWindow.dismiss();
            }
            if (mPresetFl.getVisibility() == View.VISIBLE) {
                mPresetFl.setVisibility(View.GONE);
                if (presetFragment != null) {
                    presetFragment.setUserVisibleHint(false);
                }
            }
            if (multiItemWindow != null && multiItemWindow.isShowing()) {
                suppressDismiss = true;
                multiItemWindow.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        return null;
    }

    /**
     * The child fragment is created and added only once; later calls show it again through
     * setUserVisibleHint, and each call hides the bar and floating display.
     */
    private void showPresetPanel() {
        mPresetFl.setVisibility(View.VISIBLE);
        if (presetFragment == null) {
            // This local variable has the same name as the field; presetView and the field are
            // both pointed at it, and the rest of the code uses them to reach the child.
            PTZPresetFragment presetFragment = new PTZPresetFragment();
            presetFragment.setDisplayHolder(displayHolder);
            presetFragment.setPresenter(presenter);
            presetFragment.setDarkTheme(true);
            presetView = presetFragment;
            this.presetFragment = presetFragment;
            FragmentUtils.addFragment(getChildFragmentManager(), presetFragment, R.id.pc_land_fl_preset);
        } else {
            presetFragment.setUserVisibleHint(true);
        }
        setLandControlsVisible(false);
        sendFloatVisibility(false);
    }

    /**
     * Posts the current panel state with this listener as sender, under the same keys that
     * onBusEvent reads.
     */
    private void sendPanelState(boolean speedOpen) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_preset_open", mPresetFl.getVisibility() == View.VISIBLE);
        bundle.putBoolean("ptz_speed_open", speedOpen);
        BusManager.post(this, bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Read before the dismiss calls below, because after dismissing the popup would no
            // longer report showing.
            boolean isShowingSpeed = multiItemWindow != null && multiItemWindow.isShowing();
            // The first switch to portrait sends the state 350 ms later through a new handler on
            // the calling thread's looper; once a handler exists, later switches send it at once.
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendPanelState(isShowingSpeed);
                    }
                }, 350);
            } else {
                sendPanelState(isShowingSpeed);
            }
            if (multiItemWindow != null && multiItemWindow.isShowing()) {
                // Suppressed so that the dismiss listener does not restore landscape controls
                // while going to portrait.
                suppressDismiss = true;
                multiItemWindow.dismiss();
            }
            if (adjustWindow != null && adjustWindow.isShowing()) {
                adjustWindow.dismiss();
            }
            if (functionPopup != null && functionPopup.isShowing()) {
                functionPopup.dismiss();
            }
            // Reset so that the next more-options popup again passes true to presenter.isModeOn.
            firstPopupShow = true;
        }
    }

    private void openCruiseSettings() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        // The activity receives presenter.getPresetName() under the "uid_key" extra.
        bundle.putString("uid_key", presenter.getPresetName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A new popup is built on each call, sized to 60% of the display width and placed above the
     * anchor, with an arrow aimed back at it.
     */
    private void showMorePopup(View anchor) {
        if (functionPopup != null && functionPopup.isShowing()) {
            // The listener is removed first so that closing the old popup does not run
            // restoreFunctionState on the press state the new popup sets.
            functionPopup.setOnDismissListener(null);
            functionPopup.dismiss();
        }
        int bottomMargin = DensityUtils.dp2px(requireContext(), 85);
        int xOff = -DensityUtils.dp2px(requireContext(), 6);
        // The vertical offset is the anchor height plus 85 dp; it is passed negated so the popup
        // opens above the anchor.
        int yOff = anchor.getHeight() + bottomMargin;
        FunctionPopup.Builder builder = new FunctionPopup.Builder(requireContext());
        int backgroundColor = Color.parseColor("#7f000000");
        final int windowWidth = DensityUtils.getDisplayMetrics(requireContext()).widthPixels;
        int listWidth = (int) (windowWidth * 0.6f);
        int listHeight = DensityUtils.dp2px(requireContext(), 80);
        int arrowHeight = DensityUtils.dp2px(requireContext(), 14);
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.white_float_arrow_down, null);
        arrowDrawable.setTint(backgroundColor);
        // Arrow offset = anchor x minus the space left of the popup, plus 1.5 anchor widths.
        // Example: window 2000, list 1200, xOff -18 gives 2000 - 1182 = 818; an anchor at x 1500
        // and 100 wide gives 1500 - 818 + 150 = 832.
        int xOff1 = (int) ((anchorLocation[0] - (windowWidth - ((listWidth + xOff)))) + anchor.getMeasuredWidth() * 1.5f);

        // Items appear in the order added; 1, 8 and 2 depend on presenter capabilities, and 4 is
        // always added.
        if (presenter.isCruiseSupported()) {
            builder.addItem(1);
        }
        if (!presenter.isModeSwitchHidden()) {
            builder.addItem(8);
        }
        if (presenter.isResetSupported()) {
            builder.addItem(2);
        }
        builder.addItem(4);
        builder.setArrowDrawable(arrowDrawable);
        builder.setSize(listWidth, listHeight + arrowHeight);
        builder.setTextColor(Color.WHITE);
        builder.setBackgroundColor(backgroundColor);
        //------------------ 设置item颜色 ------------------
        builder.setItemColor(ContextCompat.getColor(getContext(), R.color.theme_color));
        builder.setGravity(Gravity.BOTTOM);
        builder.setArrowOffset(xOff1);
        builder.setListener(new FunctionPopup.FunctionPopupListener() {
            @Override
            public void onItemClick(PopupWindow popup, int type) {
                switch (type) {
                    case 8:
                        confirmOrToggleMode();
                        break;
                    case 4:
                        triggerPresenterAction();
                        break;
                    case 2:
                        displayHolder.getPlayLogger().countFrameLoss();
                        resetPresenterState();
                        break;
                    case 1:
                        // Opening cruise settings is refused with a busy tip while function 31 is
                        // pressed.
                        if (isFunctionPressed()) {
                            showTip(ResourceIds.PTZ_BUSY_TIP);
                        } else {
                            openCruiseSettings();
                        }
                        break;
                }
            }
        });
        functionPopup = builder.build();

        functionPopup.showAsDropDown(anchor, xOff, -yOff, Gravity.END);
        functionPopup.setOnDismissListener(this::restoreFunctionState);

        // This must come after build(), because setPtzEnabled writes to functionPopup without a
        // null check.
        setPtzEnabled(presenter.isModeOn(firstPopupShow));
        firstPopupShow = false;
        // Key 97 stays pressed while the popup is open; restoreFunctionState clears it on dismiss.
        functionManager.setPressed(97, true, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ptz_control_land;
    }

    @Override
    protected void setupFunctionList() {
        Size screenSize = getScreenSize();
        functionList = new ArrayList<>();
        if (!isPresenterLocked()) {
            functionList.add(functionManager.getInfo(49));
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
                if (presenter.isResetSupported() || presenter.isCruiseSupported()) {
                    showCruiseButton = true;
                    functionList.add(functionManager.getInfo(97));
                }else{
                    functionList.add(functionManager.getInfo(52));//速度
                }
                if (speedAdjustEnabled) {
                    functionList.add(functionManager.getInfo(64));
                    if (!hideDirectionKeys) {
                        functionList.add(functionManager.getInfo(58));
                        functionList.add(functionManager.getInfo(61));
                    }
                }
            }
        }
        functionList.add(functionManager.getInfo(46));
        functionList.add(functionManager.getInfo(0));
        DisplayFunctionRecyclerAdapter functionRecyclerAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        functionRecyclerAdapter.setItemSize(0, screenSize.getHeight());
        functionRecyclerAdapter.setTheme(3);
        functionRecyclerAdapter.setListener(this);
        functionRecyclerAdapter.setData(functionList);
        // The layout manager is created with reverseLayout true, so the first entry sits at the
        // far end of the bar.
        mLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mLandRv.setAdapter(functionRecyclerAdapter);
        functionManager.bindAdapter(functionRecyclerAdapter);
        mLandSensorV.setListener(this);
        // The sensor's backgrounds are applied in a post, so they run after the current message
        // instead of during setup.
        mLandSensorV.post(new Runnable() {
            @Override
            public void run() {
                mLandSensorV.setBackground(new ColorDrawable(Color.TRANSPARENT));
                mLandSensorV.setBackgroundFront(R.mipmap.pc_direction_bg);
                mLandSensorV.setRoundIcon(R.mipmap.pc_ptz_land_center_icon_normal);
            }
        });
        // Both listeners are registered here and unregistered in onDestroyView.
        BusManager.register(this);
        BusManager.register(floatBusListener);
        speedGestureListener = new SpeedGestureListener();
        gestureDetector = new GestureDetector(getContext(), speedGestureListener);
        // After recreation the field presetFragment is null, so any restored child is removed;
        // showPresetPanel then adds a new one wired to the current presenter.
        if (restorePresetPending) {
            restorePresetPending = false;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(PTZPresetFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentUtils.removeFragmentNow(getChildFragmentManager(), fragment);
            }
        }
    }

    /**
     * Showing only changes visibility; hiding also closes the adjust and more-options popups and
     * calls onControlsHidden.
     */
    private void setLandControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mLandRv.setVisibility(visibility);
        mLandSensorV.setVisibility(visibility);
        if (!visible) {
            if (adjustWindow != null && adjustWindow.isShowing()) {
                adjustWindow.dismiss();
            }
            if (functionPopup != null && functionPopup.isShowing()) {
                functionPopup.dismiss();
            }
            onControlsHidden();
        }
    }

    @Override
    public void onDirectionChanged(int direction) {
        // Every value other than 15 is counted as a tap, including values the switch ignores; 0 to
        // 3 move and hide the floating display, and 15 stops and shows it again.
        if (direction != 15) {
            displayHolder.getPlayLogger().countSeekTap();
        }
        switch (direction) {
            case 0:
                presenter.moveUp();
                sendFloatDisplayAction(false);
                break;
            case 1:
                presenter.moveDown();
                sendFloatDisplayAction(false);
                break;
            case 2:
                presenter.moveLeft();
                sendFloatDisplayAction(false);
                break;
            case 3:
                presenter.moveRight();
                sendFloatDisplayAction(false);
                break;
            case 15:
                presenter.stop();
                sendFloatDisplayAction(true);
                break;
        }
    }

    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        switch (info.getKey()) {
            case 97:
                // Any pending re-show is cancelled, the floating display is hidden while the popup
                // opens, and it is shown again 350 ms later.
                view.removeCallbacks(showFloatRunnable);
                sendFloatDisplayAction(false);
                showMorePopup(view);
                view.postDelayed(showFloatRunnable, 350);
                break;
            case 58:
            case 61:
            case 64:
                view.removeCallbacks(showFloatRunnable);
                sendFloatDisplayAction(false);
                showAdjustWindow(info.getKey(), view);
                // The adjust window and the more-options popup are not left open together.
                if (functionPopup != null && functionPopup.isShowing()) {
                    functionPopup.dismiss();
                }
                view.postDelayed(showFloatRunnable, 350);
                break;
            case 52:
                showSpeedWindow(mRootFl);
                break;
            case 49:
                showPresetPanel();
                break;
            case 46:
                // Key 46 hides this fragment and lets the owner react through the callback.
                setUserVisibleHint(false);
                if (dismissCallback != null) {
                    dismissCallback.dismiss();
                }
                if (functionPopup != null && functionPopup.isShowing()) {
                    functionPopup.dismiss();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    /**
     * The popup is created once; each call asks the presenter for the current speed, and the
     * presenter reports it back through setPtzSpeed so the popup can mark it.
     */
    private void showSpeedWindow(View rootRl) {
        if (getContext() == null) {
            return;
        }
        if (multiItemWindow == null) {
            multiItemWindow = new MultiItemWrapperWindow(getContext(), 115);
            multiItemWindow.setWidth(DensityUtils.dp2px(getContext(), 242));
            multiItemWindow.setTextColor(Color.WHITE);
            multiItemWindow.setBackground(new ColorDrawable(getResources().getColor(R.color.speed_window_bg)));
            multiItemWindow.setSelectListener(this);
            multiItemWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A one-shot flag: it is consumed here so that the next dismissal restores the
                    // controls again.
                    if (suppressDismiss) {
                        suppressDismiss = false;
                        return;
                    }
                    setLandControlsVisible(true);
                    sendFloatVisibility(true);
                    sendFloatDisplayAction(true);
                }
            });
            multiItemWindow.enableTitle();
            multiItemWindow.setCheckedColor(getResources().getColor(R.color.theme_color));
            multiItemWindow.setItemTextColor(getResources().getColor(R.color.white));
            multiItemWindow.setItemBackgroundColor(getResources().getColor(R.color.black));
            multiItemWindow.setData(buildSpeedItems());
            multiItemWindow.setTitle(getSrcString(ResourceIds.CRUISE_SPEED), -1);
        }
        presenter.querySpeed();
        // 对Android 7.0以上系统做特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            rootRl.getGlobalVisibleRect(rect);
            // 兼容阿语言
            if (View.LAYOUT_DIRECTION_RTL == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                multiItemWindow.show(rootRl, 0, 0);
            } else {
                multiItemWindow.show(rootRl, rect.right - DensityUtils.dp2px(getContext(), 242), 0);
            }
        } else {
            if (View.LAYOUT_DIRECTION_RTL == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                multiItemWindow.show(rootRl, 0, 0);
            } else {
                int width = getScreenSize().getHeight(); //获取当前横屏的 宽度
                multiItemWindow.show(rootRl, width - DensityUtils.dp2px(getContext(), 242), 0);
            }
        }
        sendFloatDisplayAction(false);
        sendFloatVisibility(false);
    }

    /**
     * The list is built on first use and cached; the values 8, 6 and 3 are what onItemSelected
     * passes to setSpeed.
     */
    private List<MultiItemData> buildSpeedItems() {
        if (multiItemList == null) {
            multiItemList = new ArrayList<>();
            MultiItemData fastData = new MultiItemData();
            fastData.setValue(8);
            fastData.setTitle(getSrcString(ResourceIds.SPEED_FAST));//快
            multiItemList.add(fastData);
            MultiItemData normalData = new MultiItemData();
            normalData.setValue(6);
            normalData.setTitle(getSrcString(ResourceIds.SPEED_MEDIUM)); //中
            multiItemList.add(normalData);
            MultiItemData slowData = new MultiItemData();
            slowData.setValue(3);
            slowData.setTitle(getSrcString(ResourceIds.SPEED_SLOW)); //慢
            multiItemList.add(slowData);
        }
        return multiItemList;
    }

    @Override
    public boolean onItemSelected(int code, MultiItemData data, int position) {
        if (code == 115) {
            presenter.setSpeed(data.getValue());
            displayHolder.getPlayLogger().setQuality(data.getValue());
            sendFloatVisibility(true);
            sendFloatDisplayAction(true);
        }
        return false;
    }

    /**
     * 点击按钮展示云台浮动提示view弹层
     *
     * @param key
     * @param anchor
     */
    private void showAdjustWindow(int key, View anchor) {
        // The window is created once. Key 64 sends its touches to the gesture detector; other keys
        // start zoom or focus on down and stop on up or cancel.
        if (adjustWindow == null) {
            adjustWindow = new PTZFunctionAdjustWrapperWindow(getContext());
            adjustWindow.setTouchListener(new PTZFunctionAdjustWrapperWindow.TouchListener() {
                @Override
                public boolean onTouch(int functionKey, boolean isTop, View parent, MotionEvent event) {
                    if (functionKey == 64) {
                        fineAdjust = isTop;
                        gestureDetector.onTouchEvent(event);
                        // Release is detected here, not in the gesture listener, because
                        // SimpleOnGestureListener has no up callback for a long press.
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            speedGestureListener.onSpeedReleased();
                        }
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            sendFloatDisplayAction(false);
                            displayHolder.getPlayLogger().countSeekTap();
                            if (functionKey == 58) {
                                if (isTop) {
                                    presenter.zoomIn();
                                } else {
                                    presenter.zoomOut();
                                }
                            } else if (functionKey == 61) {
                                if (isTop) {
                                    presenter.focusNear();
                                } else {
                                    presenter.focusFar();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            sendFloatDisplayAction(true);
                            if (functionKey == 64) {
                                presenter.resetCruise();
                            } else {
                                presenter.stop();
                            }
                            break;
                    }
                    return true;
                }
            });
        }
        // Shown at the anchor, shifted up by the anchor's height.
        adjustWindow.show(key, anchor, 0, -anchor.getHeight());
    }

    @Override
    public void setPtzVisible(boolean visible) {
    }

    @Override
    public void hidePtz() {
        mLandSensorV.releaseTouch();
    }

    /**
     * Forwarded on the UI thread, and skipped if the activity is gone or the child has not been
     * created yet.
     */
    @Override
    public void showPresetDialog(boolean isShowingConfirm, String title) {
        if (getActivity() == null || presetView == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presetView.showPresetDialog(isShowingConfirm, title);
            }
        });
    }

    @Override
    public void showPresets(List<PtzPreset> list, String uuid) {
        if (getActivity() == null || presetView == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presetView.showPresets(list, uuid);
            }
        });
    }

    /**
     * Unlike the two methods above, this is forwarded directly without switching threads.
     */
    @Override
    public void setPresetIndex(int type, boolean isLoop) {
        if (presetView != null) {
            presetView.setPresetIndex(type, isLoop);
        }
    }

    @Override
    public void showCruise() {
        showSpeedWindow(mRootFl);
    }

    @Override
    public void stopCruise() {
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
            return;
        }
        speedAdjustEnabled = false;
        if (functionList == null) {
            return;
        }
        FunctionViewInfo ptzCruiseInfo = functionManager.getInfo(58);
        if (functionList.indexOf(ptzCruiseInfo) >= 0) {
            functionManager.removeFunction(58, functionList);
        }
        FunctionViewInfo ptzPresetInfo = functionManager.getInfo(61);
        if (functionList.indexOf(ptzPresetInfo) >= 0) {
            functionManager.removeFunction(61, functionList);
        }
        FunctionViewInfo ptzStopInfo = functionManager.getInfo(64);
        if (functionList.indexOf(ptzStopInfo) >= 0) {
            functionManager.removeFunction(64, functionList);
        }
    }

    @Override
    public void setPtzSpeed(int level) {
        if (multiItemWindow != null) {
            multiItemWindow.setSelected(level);
        }
    }

    @Override
    public void showPtzControls() {
        hideDirectionKeys = true;
        FunctionViewInfo ptzCruise = functionManager.getInfo(58);
        if (functionList != null && functionList.contains(ptzCruise)) {
            functionManager.removeFunction(58, functionList);
        }
        FunctionViewInfo ptzPreset = functionManager.getInfo(61);
        if (functionList != null && functionList.contains(ptzPreset)) {
            functionManager.removeFunction(61, functionList);
        }
    }

    @Override
    public void setPtzFlags(boolean disable, boolean isShowingConfirm) {
        if (disable) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(requireContext());
            }
            loadingDialog.show();
        } else {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        if (isShowingConfirm) {
                            IconToast.showIconToast(requireContext(), R.mipmap.toast_success_icon, ResourceIds.OPERATE_SUCCESS);
                        } else {
                            SimpleToast.showToast(requireContext(), ResourceIds.OPERATE_FAILED);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * 确认后切换模式，已有弹窗时重置勾选状态后再次显示
     */
    public void showConfirmDialog(){
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (confirmDialog == null) {
            confirmDialog = new ToggleDialog2(requireContext());
            confirmDialog.setCheckable(true);
            confirmDialog.show();
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCheckIcons(false, R.mipmap.check_box_normal, R.mipmap.check_box_selected);
            confirmDialog.setButtonColors(R.color.theme_color, R.color.dialog_cancel_color);
            confirmDialog.titleTv.setText(ResourceIds.CONFIRM_TITLE);
            confirmDialog.setTextSizes(18,18,13);
            confirmDialog.tipTv.setVisibility(View.VISIBLE);
            confirmDialog.tipTv.setText(ResourceIds.CONFIRM_TIP);
            confirmDialog.setContentSpacing(9);
            confirmDialog.contentTv.setText(ResourceIds.CONFIRM_CONTENT);
            confirmDialog.contentTv.setGravity(Gravity.START);
            confirmDialog.setContentPadding(17,15,17,15);
            confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isCheck) {
                    // Confirmation is skipped in future only when the dialog closes with a check
                    // and the box is ticked.
                    if(isCheck && confirmDialog.isChecked()){
                        presenter.skipConfirm();
                    }
                }

                @Override
                public void confirm(View view) {
                    presenter.toggleMode();
                    syncModeState();
                }

                @Override
                public void cancel(View view) {

                }
            });
        } else {
            confirmDialog.setChecked(false);
            confirmDialog.show();
        }
    }

    /**
     * Maps the presenter's current mode to 1 when on and 0 when off.
     */
    private void syncModeState() {
        int newMode = 0;
        if (presenter.isModeOn(false)) {
            newMode = 1;
        }
        // The play log's GestureOn, which setBitrate writes (X35LiveControlFragment's sensor
        // control writes it too).
        displayHolder.getPlayLogger().setBitrate(newMode);
    }

    @Override
    protected void attachPresenter() {
        registerPresenter(presenter);
    }

    @Override
    public void onPreviewScrolled(int l, int t, int oldl, int oldt) {
        if (mPresetFl.getVisibility() == View.VISIBLE) {
            if (presetFragment != null) {
                presetFragment.setUserVisibleHint(false);
            }
            mPresetFl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleBackPressed(boolean isClick) {
        if (multiItemWindow != null && multiItemWindow.isShowing()) {
            // Left false so that the dismiss listener restores the controls and floating display.
            suppressDismiss = false;
            multiItemWindow.dismiss();
            return false;
        }
        if (adjustWindow != null && adjustWindow.isShowing()) {
            adjustWindow.dismiss();
            return false;
        }
        if (mPresetFl.getVisibility() == View.VISIBLE) {
            if (presetFragment != null) {
                presetFragment.setUserVisibleHint(false);
            }
            mPresetFl.setVisibility(View.GONE);
            return false;
        }
        if (functionPopup != null && functionPopup.isShowing()) {
            functionPopup.dismiss();
            return false;
        }
        return super.handleBackPressed(isClick);
    }

    @Override
    public void setPtzEnabled(boolean enabled) {
        functionPopup.setItemState(8, !enabled, !enabled ? R.mipmap.ptz_mode_off : R.mipmap.ptz_mode_on);
    }


    public void setPresenter(PtzPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void releasePtz() {
        mLandSensorV.releaseTouch();
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    /**
     * The key is posted to the "float" listeners; floatBusListener in this class ignores it and
     * acts only on the visibility key.
     */
    private void sendFloatDisplayAction(boolean isDisplay) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", isDisplay);
        BusManager.post(floatBusListener, bundle);
    }

    private void sendFloatVisibility(boolean isNeedShow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", isNeedShow);
        BusManager.post(floatBusListener, bundle);
    }

    /**
     * Ignored while this fragment's user-visible hint is false; otherwise the visibility key shows
     * or hides the bar and pad.
     */
    private final BusManager.BusListener floatBusListener = new BusManager.BusListener() {

        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle busBundle) {
            if (!getUserVisibleHint()) {
                return null;
            }
            if (busBundle.containsKey("float_display_visibility")) {
                boolean needShow = busBundle.getBoolean("float_display_visibility");
                setLandControlsVisible(needShow);
            }
            return null;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (functionList != null) {
            functionList.clear();
            functionList = null;
        }
        if (multiItemList != null) {
            multiItemList.clear();
            multiItemList = null;
        }
        if (adjustWindow != null) {
            if (adjustWindow.isShowing()) {
                adjustWindow.dismiss();
            }
            adjustWindow = null;
        }
        if (multiItemWindow != null) {
            if (multiItemWindow.isShowing()) {
                // 此时应该屏蔽回调
                suppressDismiss = true;
                multiItemWindow.dismiss();
            }
            multiItemWindow = null;
        }
        if (functionPopup != null) {
            if (functionPopup.isShowing()) {
                functionPopup.dismiss();
            }
            functionPopup = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        BusManager.unregister(this);
        BusManager.unregister(floatBusListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A locked presenter hides most bar entries and stops onDisplayChanged from swapping them.
     */
    private boolean isPresenterLocked() {
        return presenter.isFocusLocked();
    }

    private void triggerPresenterAction() {
        presenter.flipPtz();
    }

    private void resetPresenterState() {
        presenter.resetPtz();
    }

    // 需要确认时先弹出确认框，否则直接切换模式
    private void confirmOrToggleMode() {
        // The dialog appears only when the mode is on and confirmation has not been skipped;
        // turning the mode on switches at once.
        if (!presenter.isConfirmSkipped() && presenter.isModeOn(false)) {
            showConfirmDialog();
        } else {
            presenter.toggleMode();
            syncModeState();
        }
    }

    /**
     * True only when the function manager exists and entry 31 is pressed.
     */
    private boolean isFunctionPressed() {
        DisplayFunctionManager manager = functionManager;
        if (manager != null) {
            FunctionViewInfo info = manager.getInfo(31);
            if (info != null && info.isPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps are throttled to one per 450 ms and apply a step of 1; a long press applies 0.1.
     * Example: taps at 0, 300 and 500 ms apply at 0 and 500 only; since lastClickTime starts at 0,
     * the first tap always applies.
     */
    private class SpeedGestureListener extends GestureDetector.SimpleOnGestureListener {

        private long lastClickTime;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Cancelled so that a quick series of taps leaves only one pending re-show, 350 ms
            // after the last tap that applied.
            mRootFl.removeCallbacks(showFloatRunnable);
            if (System.currentTimeMillis() - lastClickTime >= 450) {
                if (!fineAdjust) {
                    presenter.setRotation(1F);
                } else {
                    presenter.setTilt(1F);
                }
                lastClickTime = System.currentTimeMillis();
                sendFloatDisplayAction(false);
                mRootFl.postDelayed(showFloatRunnable, 350);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!fineAdjust) {
                presenter.setRotation(0.1F);
            } else {
                presenter.setTilt(0.1F);
            }
            sendFloatDisplayAction(false);
        }

        /**
         * Called from the adjust window on up or cancel for key 64; it resets the cruise and shows
         * the floating display again.
         */
        public void onSpeedReleased() {
            presenter.resetCruise();
            sendFloatDisplayAction(true);
        }
    }

    /**
     * It runs after a delay, so it does nothing once the fragment is detached or being removed.
     */
    private void showFloatDisplay() {
        if (isDetached() || isRemoving()) {
            return;
        }
        sendFloatDisplayAction(true);
    }

    /**
     * Called when key 46 is clicked, after this fragment's user-visible hint is set to false.
     */
    public interface DismissCallback {
        void dismiss();
    }
}
