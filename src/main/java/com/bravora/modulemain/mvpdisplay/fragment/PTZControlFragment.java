/*
 * Drives a camera's pan-tilt-zoom controls from two horizontal rows of function items, a direction
 * pad, an adjust panel for zoom, focus and scale, a speed picker dialog and a child preset panel.
 * Taps on row items, on the pad and on the adjust buttons become calls on the PtzPresenter. The
 * presenter reports back through the PtzView methods, which update dialogs or pass preset results
 * on to the child preset fragment. The adjust panel, the preset panel and the pad's selectable
 * editing mode are kept mutually exclusive, and each toggle also updates the pressed flags held by
 * functionHelper and moves an indicator under the active bottom-row item. setPtzController and
 * setDisplayView must be called before onInitialized runs, because setup and most handlers use
 * both objects without null checks.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.weight.IconToast;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.modulemain.dialog.MultiItemDialog;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.JARemoteSensorV2;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:云台控制
 *
 * description:云台控制部分布局
 */
public class PTZControlFragment extends DisplayFragment implements PtzView,
        DisplayFunctionRecyclerAdapter.FunctionListener
        , JARemoteSensorV2.DirectionListener, BusManager.BusListener, View.OnTouchListener {

    /**
     * Set only through setPtzController; setup, bus handling and every touch handler call it
     * without a null check.
     */
    private PtzPresenter ptzController;
    @BindView(5812)
    JARecyclerView mDisplayPtzControl2Rv;
    @BindView(5815)
    ImageView mDisplayPtzControlIv;
    @BindView(5820)
    JARecyclerView mDisplayPtzControlRv;
    @BindView(5821)
    JARemoteSensorV2 mDisplayPtzControlSensorV;
    @BindView(5800)
    ScrollView mDisplayPtzAdjustSv;

    /**
     * Set only through setDisplayView; its editing flag is the pad's selectable mode, which the
     * toggles below switch off whenever another panel opens.
     */
    private ContactDetailView displayView;
    /**
     * Items shown in the upper row; onDeviceStatusUpdate swaps the speed item and the pad item in
     * place inside this list.
     */
    private final List<FunctionViewInfo> topItems = new ArrayList<>();
    /**
     * Items shown in the lower row; their positions in this list decide where the indicator is
     * drawn.
     */
    private final List<FunctionViewInfo> bottomItems = new ArrayList<>();

    private DisplayFunctionRecyclerAdapter topAdapter;
    private DisplayFunctionRecyclerAdapter bottomAdapter;
    /**
     * Receives onDismiss(null) when the key-45 item is clicked or back is pressed while this
     * fragment is user-visible.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Runs the delayed progress dismissal in setPtzFlags; onDestroyView clears its queue.
     */
    private Handler handler = new Handler();
    private MultiItemDialog speedDialog;
    private GestureDetector gestureDetector;
    private ScaleGestureListener scaleListener;
    private LoadingDialog2 progressDialog;
    /**
     * isRemoteControlled is true while the controller is cruising or at its limit and control is
     * not blocked, and then the pad item 96 takes the upper row slot of speed item 51.
     * isDefaultMode is cleared by stopCruise. hasSavedState comes from onCreateView.
     */
    private boolean hasSavedState, isRemoteControlled = false, isDefaultMode = true, ptzAttached;
    /**
     * Written by onTouch and read by ScaleGestureListener to tell the two scale buttons apart,
     * since the detector callbacks do not get the view.
     */
    private int lastTouchedViewId;
    @BindView(5802)
    FrameLayout mDisplayPtzAdjustZoomFl;
    @BindView(5801)
    ImageView mDisplayPtzAdjustZoomDecIv;
    @BindView(5794)
    FrameLayout mDisplayPtzAdjustFocusFl;
    @BindView(5804)
    TextView mDisplayPtzAdjustZoomTv;
    @BindView(5799)
    TextView mDisplayPtzAdjustScaleTv;
    @BindView(5796)
    TextView mDisplayPtzAdjustFocusTv;
    @BindView(5797)
    ImageView mDisplayPtzAdjustScaleDecIv;
    @BindView(5803)
    ImageView mDisplayPtzAdjustZoomSubIv;
    @BindView(5795)
    ImageView mDisplayPtzAdjustFocusSubIv;
    @BindView(5793)
    ImageView mDisplayPtzAdjustFocusDecIv;
    @BindView(5798)
    ImageView mDisplayPtzAdjustScaleSubIv;
    /**
     * Created on the first opening of the preset panel and reused after that.
     */
    private DisplayFragment presetFragment;
    @BindView(5844)
    FrameLayout mDisplayPtzPresetFl;
    private ToggleDialog2 commonDialog;
    /**
     * Same object as presetFragment, seen as a PtzView; it stays null until the preset panel is
     * opened for the first time.
     */
    private PtzView callback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ptz_control;
    }

    @Override
    protected void onInitialized() {
        // Views and adapters are built before registering, so a bus event can never reach views
        // that are not set up yet.
        setupPanelViews();
        BusManager.register(this);
    }

    @Override
    protected void bindPresenter() {
        attachPresenter(ptzController);
    }

    @Override
    public Object onBusEvent(Bundle state) {
        // Each of the three keys below is checked on its own, so one bundle can carry several
        // requests; the method always returns null.
        if (state == null) {
            return null;
        } else {
            if (state.containsKey("ptz_preset_open")) {
                boolean isShow = state.getBoolean("ptz_preset_open", false);
                // Acts only when the requested preset state differs from what is on screen,
                // because togglePTZPresetPanel flips visibility and would otherwise close an open
                // panel. The toggle is posted to the panel's queue and checked for detachment when
                // it runs.
                if (isShow != (mDisplayPtzPresetFl.getVisibility() == View.VISIBLE)) {
                    mDisplayPtzPresetFl.post(this::togglePresetPanelIfAttached);
                    functionHelper.setPressed(48, isShow, false);
                }
            }
            if (state.containsKey("ptz_speed_open")) {
                boolean isShow = state.getBoolean("ptz_speed_open", false);
                if (isShow) {
                    showSpeedDialog();
                } else {
                    if (speedDialog != null && speedDialog.isShowing()) {
                        speedDialog.dismiss();
                    }
                }
            }
            if (state.containsKey("bundle_enable_state")) {
                boolean enable = state.getBoolean("bundle_enable_state");
                // Only a false flag acts here; a true flag leaves the panels as they are.
                if (!enable) {
                    dismissPanels();
                }
            }
            return null;
        }
    }

    private void togglePresetPanelIfAttached() {
        // The posted toggle may run after the fragment has been detached or is being removed, and
        // in that case it does nothing.
        if (!isDetached() && !isRemoving()) {
            togglePTZPresetPanel();
        }
    }

    /**
     * Closes each open panel by calling its own toggle, so the usual side effects run, then clears
     * the matching pressed flag and closes both dialogs if they are showing.
     */
    private void dismissPanels() {
        if (displayView.isEditing()) {
            toggleSensorMode();
            functionHelper.setPressed(96, false, false);
        }
        if (mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE) {
            toggleAdjustPanel();
            functionHelper.setPressed(54, false, false);
        }
        if (mDisplayPtzPresetFl.getVisibility() == View.VISIBLE) {
            togglePTZPresetPanel();
            functionHelper.setPressed(48, false, false);
        }
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean isControlBlocked() {
        // A focus lock reported by the presenter blocks control: setup fills the rows with key-0
        // items, and the pad item cannot be toggled.
        return ptzController.isFocusLocked();
    }

    /**
     * Builds both rows. Unblocked, the top row is [45, 0, 96 or 51] and the bottom row is [48, 0,
     * focus item], where the focus item is 54 in default mode and 0 otherwise. Blocked, the top
     * row is [45, 0, 0] and the bottom row is [0, 0]. It then wires the adapters, the adjust
     * button images, the scale gesture detector and the pad, and sets the starting visibility.
     */
    private void setupPanelViews() {
        Size screenSize = getVideoSize();
        topItems.add(functionHelper.getInfo(45));
        topItems.add(functionHelper.getInfo(0));
        FunctionViewInfo focusItem = functionHelper.getInfo(0);
        if (!isControlBlocked()) {
            if (isDefaultMode) {
                focusItem = functionHelper.getInfo(54);
            }
            // Cruising or a reached limit puts the pad item 96 in the upper row. It starts pressed
            // when the ptz is attached; otherwise it starts pressed only if panning is disabled.
            if (ptzController.isCruising() || ptzController.isLimitReached()) {
                isRemoteControlled = true;
                FunctionViewInfo sensorItem = functionHelper.getInfo(96);
                if (!isPtzAttached()) {
                    sensorItem.setPressed(!ptzController.isPanEnabled());
                } else {
                    sensorItem.setPressed(true);
                }
                topItems.add(sensorItem);
            } else {
                isRemoteControlled = false;
                topItems.add(functionHelper.getInfo(51));
                if (isDefaultMode) {
                    // In default mode without an attached ptz, the adjust item is pressed when
                    // panning is disabled. When it ends up unpressed, toggleAdjustPanel flips the
                    // adjust panel's visibility.
                    if (!isPtzAttached()) {
                        focusItem.setPressed(!ptzController.isPanEnabled());
                        if (!focusItem.isPressed()) {
                            toggleAdjustPanel();
                        }
                    } else {
                        focusItem.setPressed(true);
                    }
                }
            }
            bottomItems.add(functionHelper.getInfo(48));
        } else {
            focusItem = functionHelper.getInfo(0);
            topItems.add(functionHelper.getInfo(0));
        }
        bottomItems.add(functionHelper.getInfo(0));
        bottomItems.add(focusItem);
        topAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        topAdapter.setStyle(2);
        // Both rows size their items from the width returned by getVideoSize.
        topAdapter.setItemSize(1, screenSize.getWidth());
        topAdapter.setListener(this);
        topAdapter.setData(topItems);
        bottomAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        bottomAdapter.setStyle(2);
        bottomAdapter.setItemSize(1, screenSize.getWidth());
        bottomAdapter.setListener(this);
        bottomAdapter.setData(bottomItems);
        mDisplayPtzControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayPtzControlRv.setAdapter(topAdapter);
        mDisplayPtzControl2Rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayPtzControl2Rv.setAdapter(bottomAdapter);
        // Binding both adapters lets functionHelper.setPressed refresh items in either row by key.
        functionHelper.bindAdapter(topAdapter);
        functionHelper.bindAdapter(bottomAdapter);
        mDisplayPtzAdjustZoomTv.setText(ResourceIds.ptz_zoom);
        mDisplayPtzAdjustZoomDecIv.setImageResource(R.mipmap.ic_ptz_dec_normal);
        mDisplayPtzAdjustZoomSubIv.setImageResource(R.mipmap.ic_ptz_sub_normal);
        mDisplayPtzAdjustFocusTv.setText(ResourceIds.ptz_focus);
        mDisplayPtzAdjustFocusDecIv.setImageResource(R.mipmap.ic_ptz_dec_normal);
        mDisplayPtzAdjustFocusSubIv.setImageResource(R.mipmap.ic_ptz_sub_normal);
        mDisplayPtzAdjustScaleTv.setText(ResourceIds.ptz_scale);
        mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.ic_ptz_scale_dec_normal);
        mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.ic_ptz_scale_sub_normal);
        scaleListener = new ScaleGestureListener();
        // The scale buttons go through this GestureDetector instead of @OnTouch, so they can tell
        // a tap from a long press and send different step sizes.
        gestureDetector = new GestureDetector(mDisplayPtzAdjustScaleDecIv.getContext(), scaleListener);
        mDisplayPtzAdjustScaleSubIv.setOnTouchListener(this);
        mDisplayPtzAdjustScaleDecIv.setOnTouchListener(this);

        mDisplayPtzControlSensorV.setListener(this);
        mDisplayPtzControlSensorV.setBackground(com.bravora.commonutils.R.mipmap.ic_remote_sensor_bg);
        // In remote-controlled mode the pad is selectable when the ptz is attached or panning is
        // disabled, and the adjust panel is hidden.
        if (isRemoteControlled) {
            if (isPtzAttached()) {
                displayView.setSelectable(true);
            } else {
                displayView.setSelectable(!ptzController.isPanEnabled());
            }
            displayView.showFailure();
            setAdjustVisibility(View.GONE);
        }
        if (isControlBlocked()) {
            setAdjustVisibility(View.GONE);
            displayView.showFailure();
        }
        if (!isControlBlocked()) {
            updateIndicatorPosition(bottomItems.indexOf(isRemoteControlled ? functionHelper.getInfo(96) : focusItem), bottomItems.size());
        }
        // On recreation the new instance has no presetFragment, and the next opening adds a new
        // one under the same tag. So a preset fragment that was restored with the old state is
        // removed now.
        if (hasSavedState) {
            hasSavedState = false;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(PTZPresetFragment.class.getSimpleName() + "#1");
            if (fragment != null) {
                FragmentUtils.removeFragmentNow(getChildFragmentManager(), fragment);
            }
        }
    }

    private void setAdjustVisibility(int visibility) {
        // Null-checked because setUserVisibleHint can call this when no view is bound. The pressed
        // flag of item 54 is updated only on a real visibility change.
        if (mDisplayPtzAdjustSv != null) {
            boolean changed = mDisplayPtzAdjustSv.getVisibility() != visibility;
            if (changed) {
                mDisplayPtzAdjustSv.setVisibility(visibility);
                functionHelper.setPressed(54, visibility == View.VISIBLE, true);
            }
        }
    }

    public void setPtzController(PtzPresenter controller) {
        ptzController = controller;
    }

    @Override
    public void setPresetIndex(int index, boolean isUpdated) {
        // Ignored until the preset panel has been opened once and callback exists.
        if (callback != null) {
            callback.setPresetIndex(index, isUpdated);
        }
    }

    @Override
    public void showPresets(final List<PtzPreset> presets, final String name) {
        // Run through runOnUiThread, so a presenter call from a background thread still updates
        // the preset views on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.showPresets(presets, name);
            }
        });
    }

    @Override
    public void showPresetDialog(final boolean isAdded, final String presetName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.showPresetDialog(isAdded, presetName);
            }
        });
    }

    @Override
    public void onDirectionChanged(int command) {
        // Every command except the stop command 15 is counted as a tap in the play logger.
        if (command != 15) {
            displayHost.getPlayLogger().countSeekTap();

        }

        // 0 to 3 turn the camera up, down, left or right, 15 stops movement, and any other command
        // is ignored.
        switch (command) {
            case 0:
                ptzController.turnUp();
                break;

            case 1:
                ptzController.turnDown();
                break;

            case 2:
                ptzController.turnLeft();
                break;

            case 3:
                ptzController.turnRight();
                break;

            case 15:
                ptzController.stop();
                break;

            default:
        }

    }

    public boolean isPtzAttached() {
        return ptzAttached;
    }

    public void setPtzAttached(boolean attached) {
        ptzAttached = attached;
    }

    @Override
    public void hidePtz() {
        // Presenter callbacks hidePtz and releasePtz only switch the pad between its two modes.
        mDisplayPtzControlSensorV.switchToModeOne();
    }

    @Override
    public void setPtzVisible(boolean visible) {

    }

    @Override
    public void setPtzEnabled(boolean enabled) {
        // Ptz availability is shown by the header visibility of the display view.
        displayView.setHeaderVisible(enabled);
    }

    @Override
    public void showPtzControls() {
        // Hides the zoom and focus rows of the adjust panel and leaves the scale row as it is.
        mDisplayPtzAdjustZoomFl.setVisibility(View.GONE);
        mDisplayPtzAdjustFocusFl.setVisibility(View.GONE);
    }



    /**
     * @param showProgress 是否展示等待
     * @param isSuccess    是否设置成功,当showProgress为false时有效
     */
    @Override
    public void setPtzFlags(boolean showProgress, final boolean isSuccess) {
        // The loading dialog is created once and shown again on later progress calls.
        if (showProgress) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog2(requireContext());
            }
            progressDialog.show();
        } else {
            // The result is shown 500 ms later, and only if the loading dialog is still showing
            // then. So a result that arrives with no progress dialog open produces no toast.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (isSuccess) {
                            IconToast.showIconToast(requireContext(), R.mipmap.ic_toast_success, ResourceIds.ptz_set_success);
                        } else {
                            SimpleToast.showToast(requireContext(), ResourceIds.ptz_set_failed);
                        }
                    }
                }
            }, 500);

        }
    }

    protected final void showSpeedDialog() {

        // The dialog is built only on first use; later calls reuse it with its items and listener
        // unchanged.
        if (speedDialog == null) {
            speedDialog = new MultiItemDialog(this.getContext(), 111);
            speedDialog.setListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData itemData, int tag) {
                    // The chosen value goes both to the controller and to the play logger as the
                    // quality.
                    ptzController.setSpeed(itemData.getValue());
                    displayHost.getPlayLogger().setQuality(itemData.getValue());
                    return false;

                }
            });
            speedDialog.show();
            speedDialog.mTitleTv.setText(ResourceIds.ptz_speed_title);
            speedDialog.updateButtonBackgrounds();
            speedDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.confirm_text));


            // Three choices in order: fast with value 8, medium with value 6, and slow with value
            // 3.
            List<MultiItemData> items = new ArrayList<>();
            MultiItemData data1 = new MultiItemData();
            data1.setValue(8);
            data1.setTitle(getSrcString(ResourceIds.ptz_speed_fast));
            items.add(data1);
            MultiItemData data2 = new MultiItemData();
            data2.setValue(6);
            data2.setTitle(getSrcString(ResourceIds.ptz_speed_medium));
            items.add(data2);
            MultiItemData data3 = new MultiItemData();
            data3.setValue(3);
            data3.setTitle(getSrcString(ResourceIds.ptz_speed_slow));
            items.add(data3);
            speedDialog.setItems(items);
        }

        // Each opening asks the controller for its current speed; setPtzSpeed then moves the
        // dialog's selection to the reported index.
        ptzController.querySpeed();
        if (!speedDialog.isShowing()) {
            speedDialog.show();
        }
    }

    public void showConfirmDialog(View.OnClickListener listener) {
        // A dialog that is already showing is dismissed first, so the show call below reopens it.
        if (this.commonDialog != null && this.commonDialog.isShowing()) {
            this.commonDialog.dismiss();
        }
        // Built and styled once. Confirming toggles the controller's mode and then runs the
        // listener passed by this first call. Later calls reuse that listener, because the
        // argument is only read here.
        if (this.commonDialog == null) {
            this.commonDialog = new ToggleDialog2(this.requireContext());
            this.commonDialog.show();
            this.commonDialog.setCancelable(false);
            this.commonDialog.setCanceledOnTouchOutside(false);
            this.commonDialog.setCheckedWithIcons(false, R.mipmap.ic_checkbox_unchecked, R.mipmap.ic_checkbox_checked);
            this.commonDialog.setTextColors(R.color.confirm_text, R.color.secondary_text);
            this.commonDialog.toggleText.setText(ResourceIds.confirm_toggle_text);
            this.commonDialog.setContainerMargins(18.0F, 18.0F, 13.0F);
            this.commonDialog.titleView.setVisibility(View.VISIBLE);
            this.commonDialog.titleView.setText(ResourceIds.confirm_title);
            this.commonDialog.setTitleMargin(9.0F);
            this.commonDialog.messageView.setText(ResourceIds.confirm_message);
            this.commonDialog.messageView.setGravity(Gravity.START);
            this.commonDialog.setMessageMargins(17.0F, 15.0F, 17.0F, 15.0F);
            this.commonDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean by) {
                    // A ticked box skips this confirmation from now on, whether the dialog was
                    // confirmed or not.
                    if (PTZControlFragment.this.commonDialog.isChecked()) {
                        PTZControlFragment.this.ptzController.skipConfirm();
                    }

                }

                @Override
                public void confirm(View view) {
                    PTZControlFragment.this.ptzController.toggleMode();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }

                @Override
                public void cancel(View view) {
                }
            });
        } else {
            // On reuse the checkbox is cleared, so each showing starts unchecked.
            this.commonDialog.setChecked(false);
            this.commonDialog.show();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recorded so setupPanelViews can tell a recreated fragment from a new one.
        hasSavedState = savedInstanceState != null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending delayed dismissal so it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Both dialogs are set to null, so the next use builds them again with the current
        // context.
        progressDialog = null;
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            commonDialog = null;
        }
        super.onDestroyView();
        BusManager.unregister(this);
    }

    @Override
    public String getBusTag() {
        return "PTZ_CHANGE";
    }

    @Override
    public boolean onFunctionTouch(View itemView, FunctionViewInfo item, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFunctionClick(View itemView, FunctionViewInfo item, int position) {
        // Clicks on the speed, adjust and preset items return false while the fragment is not
        // user-visible, which leaves the click unconsumed. The pad item 96 is refused also while
        // control is blocked. Every other key, key 45 included, returns true.
        switch (item.getKey()) {
            case 45:
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                break;
            case 51:
                if (getUserVisibleHint()) {
                    showSpeedDialog();
                } else {
                    return false;
                }
                break;
            case 54:
                if (getUserVisibleHint()) {
                    toggleAdjustPanel();
                } else {
                    return false;
                }
                break;
            case 48:
                if (getUserVisibleHint()) {
                    togglePTZPresetPanel();
                } else {
                    return false;
                }
                break;
            case 96:
                if (isControlBlocked() || !getUserVisibleHint()) {
                    return false;
                }
                toggleSensorMode();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean handleBackPress(boolean byOnKeyDown) {
        // While visible, back only notifies the dismiss listener and returns false; otherwise the
        // base class handles it.
        if (getUserVisibleHint()) {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            return false;
        } else {
            return super.handleBackPress(byOnKeyDown);
        }
    }

    /**
     * Toggles the adjust panel. Opening it hides the delete dialog and moves the indicator under
     * item 54. Closing it shows the failure view and hides the indicator. Either way it closes the
     * preset panel and ends pad editing.
     */
    private void toggleAdjustPanel() {
        if (mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE) {
            mDisplayPtzAdjustSv.setVisibility(View.GONE);
            displayView.showFailure();
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
        } else {
            mDisplayPtzAdjustSv.setVisibility(View.VISIBLE);
            displayView.hideDeleteDialog();
            updateIndicatorPosition(bottomItems.indexOf(functionHelper.getInfo(54)), bottomItems.size());
        }
        // Closing the preset panel here also sets its user-visible hint to false, so the child
        // knows it is off screen.
        if (mDisplayPtzPresetFl.getVisibility() != View.GONE) {
            presetFragment.setUserVisibleHint(false);
            mDisplayPtzPresetFl.setVisibility(View.GONE);
            functionHelper.setPressed(48, false, true);
        }
        if (displayView.isEditing()) {
            displayView.setSelectable(false);
            functionHelper.setPressed(96, false, true);
        }
    }

    /**
     * Leaves pad editing if it is active. Otherwise it shows the failure view and enters editing
     * with the indicator under item 96. In both cases it closes the preset and adjust panels.
     */
    private void toggleSensorMode() {
        if (displayView.isEditing()) {
            displayView.setSelectable(false);
        } else {
            displayView.showFailure();
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            displayView.setSelectable(true);
            updateIndicatorPosition(bottomItems.indexOf(functionHelper.getInfo(96)), bottomItems.size());
        }
        if (mDisplayPtzPresetFl.getVisibility() != View.GONE) {
            presetFragment.setUserVisibleHint(false);
            mDisplayPtzPresetFl.setVisibility(View.GONE);
            functionHelper.setPressed(48, false, true);
        }
        setAdjustVisibility(View.GONE);
    }

    /**
     * Toggles the preset panel. The child fragment is added on the first opening and only made
     * user-visible again on later openings. Either way the adjust panel is closed and pad editing
     * ends.
     */
    private void togglePTZPresetPanel() {
        if (mDisplayPtzPresetFl.getVisibility() == View.VISIBLE) {
            mDisplayPtzPresetFl.setVisibility(View.GONE);
            displayView.showFailure();
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            presetFragment.setUserVisibleHint(false);
        } else {
            mDisplayPtzPresetFl.setVisibility(View.VISIBLE);
            displayView.hideDeleteDialog();
            if (presetFragment == null) {
                PTZPresetFragment fragment = new PTZPresetFragment();
                fragment.setDisplayHost(displayHost);
                fragment.setPresenter(ptzController);
                // Assigned before the fragment is added, so preset callbacks from the presenter
                // can reach it from this point on.
                callback = fragment;
                presetFragment = fragment;
                FragmentUtils.addFragmentWithTag(getChildFragmentManager(), fragment, R.id.display_ptz_preset_container, PTZPresetFragment.class.getSimpleName() + "#1");
                Log.i("TAG", "togglePTZPresetPanel: " + mDisplayPtzPresetFl.getMeasuredHeight());
            } else {
                presetFragment.setUserVisibleHint(true);
            }
            updateIndicatorPosition(bottomItems.indexOf(functionHelper.getInfo(48)), bottomItems.size());
        }
        setAdjustVisibility(View.GONE);
        if (displayView.isEditing()) {
            displayView.setSelectable(false);
            functionHelper.setPressed(96, false, true);
        }
    }

    /**
     * Centers the indicator under item index out of count equal-width slots across the adjust
     * panel's width. With parentWidth 900, count 3, index 1 and indicatorWidth 40: 900 / 3 = 300,
     * times 1.5 is 450, minus 20 gives a start margin of 430. parentWidth / count is integer
     * division. An index of -1, such as an item missing from the list, does nothing.
     */
    private void updateIndicatorPosition(final int index, final int count) {
        if (index >= 0 && count >= 0 && index < count) {
            if (mDisplayPtzControlIv == null) {
                return;
            }
            mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            // Posted so the widths are read after layout; while either width is still 0, the
            // indicator stays invisible.
            mDisplayPtzControlIv.post(new Runnable() {
                @Override
                public void run() {
                    final int indicatorWidth = mDisplayPtzControlIv.getWidth();
                    final int parentWidth = mDisplayPtzAdjustSv.getWidth();
                    if (indicatorWidth > 0 && parentWidth > 0) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mDisplayPtzControlIv.getLayoutParams();
                        if (params != null) {
                            //将指示器水平居中到对应条目下方
                            params.setMarginStart((int) (parentWidth / count * (index + 0.5F) - indicatorWidth / 2F));
                            mDisplayPtzControlIv.setLayoutParams(params);
                            mDisplayPtzControlIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setDisplayView(ContactDetailView view) {
        displayView = view;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setPtzSpeed(int index) {
        // Has no effect until the speed dialog has been built once.
        if (speedDialog != null) {
            speedDialog.restorePosition(index);
        }
    }

    @Override
    public void showCruise() {
        showSpeedDialog();
    }

    @Override
    public void stopCruise() {
        // Leaving default mode stops setup and setUserVisibleHint from opening the adjust panel by
        // themselves.
        isDefaultMode = false;
        FunctionViewInfo info = functionHelper.getInfo(54);
        int index = bottomItems.indexOf(info);
        if (index >= 0) {
            // Hands the adjust item's position in the bottom row to functionHelper.insertFunction
            // together with key 0, and then closes the adjust panel if it is open.
            functionHelper.insertFunction(0, bottomItems, index, true, true, bottomAdapter);
        }
        if (mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE) {
            toggleAdjustPanel();
        }
    }

    @Override
    public void onDeviceStatusUpdate(boolean online, int status, int preset) {
        // The preset argument is passed to the controller as its channel before anything else
        // reads the controller state.
        ptzController.setChannel(preset);

        if (presetFragment != null) {
            presetFragment.onDeviceStatusUpdate(online, status, preset);
        }
        // Recomputed from the latest controller state, so the upper row can switch between the
        // speed item 51 and the pad item 96.
        isRemoteControlled = !isControlBlocked() && (ptzController.isLimitReached() || ptzController.isCruising());
        if (!isControlBlocked()) {
            int indexA = topItems.indexOf(functionHelper.getInfo(96));
            int indexC = topItems.indexOf(functionHelper.getInfo(51));
            if (isRemoteControlled) {
                // The swap reuses the same index, so the other items in the row keep their
                // positions. The pad item is then marked unpressed.
                if (indexA < 0 && indexC >= 0) {
                    topItems.remove(indexC);
                    topItems.add(indexC, functionHelper.getInfo(96));
                    topAdapter.notifyDataSetChanged();
                }
                functionHelper.setPressed(96, false, true);
            } else if (indexC < 0 && indexA >= 0) {
                topItems.remove(indexA);
                topItems.add(indexA, functionHelper.getInfo(51));
                topAdapter.notifyDataSetChanged();
            }
        }
        // When panning is disabled or the ptz is attached, every open panel and dialog is closed.
        if (!ptzController.isPanEnabled() || isPtzAttached()) {
            dismissPanels();
        }
    }

    @OnClick(5814)
    void onPTZAreaClicked() {
        //仅消费点击事件
    }

    @OnTouch({5801, 5803, 5793, 5795})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                displayHost.getPlayLogger().countSeekTap();
                // Stops ancestors from intercepting the rest of the gesture while a button is
                // held, so the press keeps driving the camera until the finger lifts.
                getView().getParent().requestDisallowInterceptTouchEvent(true);
                if (view.getId() == R.id.B9) {
                    ptzController.zoomOut();
                    mDisplayPtzAdjustZoomDecIv.setImageResource(R.mipmap.ic_ptz_dec_pressed);
                } else if (view.getId() == R.id.D9) {
                    ptzController.zoomIn();
                    mDisplayPtzAdjustZoomSubIv.setImageResource(R.mipmap.ic_ptz_sub_pressed);
                } else if (view.getId() == R.id.t9) {
                    ptzController.focusFar();
                    mDisplayPtzAdjustFocusDecIv.setImageResource(R.mipmap.ic_ptz_dec_pressed);
                } else if (view.getId() == R.id.v9) {
                    ptzController.focusNear();
                    mDisplayPtzAdjustFocusSubIv.setImageResource(R.mipmap.ic_ptz_sub_pressed);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Release or cancel restores the normal icon and stops the controller, so a held zoom
            // or focus never keeps running after the touch ends.
            case MotionEvent.ACTION_UP:
                if (view.getId() == R.id.B9) {
                    mDisplayPtzAdjustZoomDecIv.setImageResource(R.mipmap.ic_ptz_dec_normal);
                    ptzController.stop();
                } else if (view.getId() == R.id.D9) {
                    mDisplayPtzAdjustZoomSubIv.setImageResource(R.mipmap.ic_ptz_sub_normal);
                    ptzController.stop();
                } else if (view.getId() == R.id.t9) {
                    mDisplayPtzAdjustFocusDecIv.setImageResource(R.mipmap.ic_ptz_dec_normal);
                    ptzController.stop();
                } else if (view.getId() == R.id.v9) {
                    mDisplayPtzAdjustFocusSubIv.setImageResource(R.mipmap.ic_ptz_sub_normal);
                    ptzController.stop();
                }
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns true, so the detector receives the whole gesture from each scale button.
        // On up or cancel the button image is reset and scaling stops.
        lastTouchedViewId = view.getId();
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scaleListener.resetScaleState();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On switching to landscape, the preset and speed state is posted on the bus before the
        // speed dialog is dismissed, so the posted flag still says whether the dialog was open.
        // Pad editing is ended as well.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sendPanelState(speedDialog != null && speedDialog.isShowing());

            if (speedDialog != null && speedDialog.isShowing()) {
                speedDialog.dismiss();
            }
            if (displayView.isEditing()) {
                displayView.setSelectable(false);
                functionHelper.setPressed(96, false, true);
            }
        }
    }

    private void sendPanelState(boolean isSpeedOpen) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_preset_open", mDisplayPtzPresetFl.getVisibility() == View.VISIBLE);
        bundle.putBoolean("ptz_speed_open", isSpeedOpen);
        BusManager.post(this, bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pad and adjust controls are enabled when panning is disabled or the ptz is attached.
        boolean enable = !ptzController.isPanEnabled() || isPtzAttached();
        if (isVisibleToUser) {
            // Becoming visible restores the pad mode in remote-controlled mode. Otherwise, while
            // unblocked and in default mode, it restores the adjust panel, whose visibility
            // follows enable.
            if (isRemoteControlled) {
                displayView.showFailure();
                functionHelper.setPressed(96, enable, true);
                updateIndicatorPosition(bottomItems.indexOf(functionHelper.getInfo(96)), bottomItems.size());
                displayView.setSelectable(enable);
            } else if (!isControlBlocked() && isDefaultMode) {
                if (enable) {
                    displayView.hideDeleteDialog();
                }
                functionHelper.setPressed(54, enable, true);
                updateIndicatorPosition(bottomItems.indexOf(functionHelper.getInfo(54)), bottomItems.size());
                setAdjustVisibility(enable ? View.VISIBLE : View.GONE);
            }
        } else {
            // Becoming hidden closes the preset panel and hides the indicator. Unblocked, it also
            // hides the adjust panel in remote-controlled mode, or clears the pad item's pressed
            // flag otherwise.
            if (mDisplayPtzPresetFl != null) {
                mDisplayPtzPresetFl.setVisibility(View.GONE);
            }
            functionHelper.setPressed(48, false, true);
            if (mDisplayPtzControlIv != null) {
                mDisplayPtzControlIv.setVisibility(View.INVISIBLE);
            }
            if (!isControlBlocked()) {
                if (isRemoteControlled) {
                    setAdjustVisibility(View.GONE);
                } else {
                    functionHelper.setPressed(96, false, true);
                }
            }
        }
    }

    @Override
    public void releasePtz() {
        mDisplayPtzControlSensorV.switchToModeTwo();
    }

    /**
     * Turns gestures on the two scale buttons into controller calls. A long press sends a fine
     * step of 0.1 and a tap sends a full step of 1.0. R.id.x9 selects rotation; any other id
     * selects tilt.
     */
    private class ScaleGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Starts at 0, so the first tap always passes the 450 ms check.
         */
        private long lastTapTime;

        @Override
        public void onLongPress(MotionEvent event) {
            if (lastTouchedViewId == R.id.x9) {
                ptzController.setRotation(0.1F);
                mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.ic_ptz_scale_dec_pressed);
            } else {
                ptzController.setTilt(0.1F);
                mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.ic_ptz_scale_sub_pressed);
            }

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps less than 450 ms after the last accepted one are ignored, so quick repeated
            // taps send only one full step.
            if (System.currentTimeMillis() - lastTapTime >= 450) {
                if (lastTouchedViewId == R.id.x9) {
                    ptzController.setRotation(1.0F);
                    mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.ic_ptz_scale_dec_pressed);
                } else {
                    ptzController.setTilt(1.0F);
                    mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.ic_ptz_scale_sub_pressed);
                }
                lastTapTime = System.currentTimeMillis();
            }
            return super.onSingleTapUp(event);
        }

        public void resetScaleState() {
            // Called by onTouch on up or cancel; it resets the image of the button last touched
            // and stops scaling in either case.
            if (lastTouchedViewId == R.id.x9) {
                mDisplayPtzAdjustScaleDecIv.setImageResource(R.mipmap.ic_ptz_scale_dec_normal);
            } else {
                mDisplayPtzAdjustScaleSubIv.setImageResource(R.mipmap.ic_ptz_scale_sub_normal);
            }
            ptzController.stopScale();
        }
    }
}
