/*
 * Shows a preset panel as a transparent, undimmed dialog. It is either docked at the bottom with
 * pan controls and a cruise toggle, or shown as a full-height side panel 40% of the screen wide.
 * Every control ends in sendCommand or sendCommandWithValue, which pass an integer command and
 * value to the caller's PresetCommandListener. Direction frames send a command on press and 15 on
 * release, and the number field sends 28, 29 or 30 with the parsed number. Row events from
 * PresetAdapter are forwarded to the caller's itemListener. onCreate binds views and builds the
 * list once, while onStart reapplies window size, style, list visibility and the cruise icon each
 * time the dialog starts.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.decoration.DefaultItemDecoration;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;
import java.util.Locale;

/**
 * Acts as its own PresetItemListener so adapter events pass through it, and as the touch listener
 * for all four direction frames.
 */
public class PresetDialog extends RatioDialog implements PresetAdapter.PresetItemListener, View.OnTouchListener {

    /**
     * Static, so one main-thread handler is shared by every PresetDialog instance; runnables
     * posted to it run on the main thread after the current message finishes.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Looked up on the first direction press and reused for later presses.
     */
    private Vibrator vibrator;

    @BindView(R2.id.ll_preset_content)
    LinearLayout mPresetContentLl;

    @BindView(R2.id.fl_preset_normal)
    FrameLayout mPresetNormalFl;

    @BindView(R2.id.ll_preset_convenient)
    LinearLayout mPresetConvenientLl;

    @BindView(R2.id.tv_preset_display_mode)
    TextView mPresetDisplayModeTv;

    @BindView(R2.id.et_preset_num)
    EditText mPresetNumEt;

    @BindView(R2.id.tv_preset_convenient_del)
    TextView mPresetConvenientDelTv;

    @BindView(R2.id.tv_preset_convenient_set)
    TextView mPresetConvenientSetTv;

    @BindView(R2.id.tv_preset_convenient_call)
    TextView mPresetConvenientCallTv;

    @BindView(R2.id.rl_preset)
    RelativeLayout mPresetRl;

    @BindView(R2.id.tv_preset_cancel)
    TextView mPresetCancelTv;

    @BindView(R2.id.tv_preset_add)
    TextView mPresetAddTv;

    @BindView(R2.id.iv_display_ptz_up)
    ImageView mDisplayPtzUpIv;

    @BindView(R2.id.iv_display_ptz_down)
    ImageView mDisplayPtzDownIv;

    @BindView(R2.id.iv_display_ptz_left)
    ImageView mDisplayPtzLeftIv;

    @BindView(R2.id.iv_display_ptz_right)
    ImageView mDisplayPtzRightIv;

    @BindView(R2.id.iv_display_ptz_cruise)
    ImageView mDisplayPtzCruiseIv;

    @BindView(R2.id.fl_display_ptz_up)
    FrameLayout mDisplayPtzUpFl;

    @BindView(R2.id.fl_display_ptz_down)
    FrameLayout mDisplayPtzDownFl;

    @BindView(R2.id.fl_display_ptz_left)
    FrameLayout mDisplayPtzLeftFl;

    @BindView(R2.id.fl_display_ptz_right)
    FrameLayout mDisplayPtzRightFl;

    @BindView(R2.id.ll_preset_root)
    LinearLayout mPresetRootLl;

    @BindView(R2.id.ll_preset_display_mode)
    LinearLayout mPresetDisplayModeLl;

    @BindView(R2.id.rl_ptr)
    RelativeLayout mPtrRl;

    @BindView(R2.id.jar_preset_list)
    JARecyclerView mPresetListJaRv;

    /**
     * controller
     */
    private PresetAdapter presetAdapter;

    /**
     * Texts put into the mode toggle when convenient or normal mode is shown; they are read only
     * at that moment.
     */
    private String convenientModeLabel;
    private String normalModeLabel;

    // GLOBAL
   private int currentMode;

    /**
     * 1 when the default locale is right-to-left, as set in initAdapter, otherwise 0; it swaps the
     * left and right icons and commands in onTouch.
     */
    private int layoutDirection;

    /**
     * Cruise state as tracked by this dialog alone: set by onClickCruise, cleared when a direction
     * press interrupts cruise, and read by updateCruiseIcon.
     */
    private boolean cruiseOn;

    /**
     * variable
     */
    private List<PresetItemInfo> presetItems;
    /**
     * 1 fixes normal mode, 2 fixes convenient mode, and any other value shows the mode toggle and
     * restores the saved mode; read once, in initViews.
     */
    private int initialMode;

    /**
     * screenWidth is refreshed from the display metrics on every side-style layout; dialogHeight
     * is the window height in pixels used only in bottom style.
     */
    private int screenWidth;
    private int dialogHeight;

    /**
     * When true, onStart shows the underlined add link in place of the preset list.
     */
    private boolean showAddPanel;

    /**
     * Chooses bottom layout (pan block, cruise, cancel row, bottom background) or side layout; it
     * is read in onStart, so it takes effect only if set before the dialog starts.
     */
    private boolean isBottomStyle;

    /**
     * itemListener receives forwarded row events and commandListener receives every control
     * command; either may be null, and its events are then dropped.
     */
    private PresetAdapter.PresetItemListener itemListener;
    private PresetCommandListener commandListener;

    /**
     * life cycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is made transparent and undimmed before any content is set.
        setupWindowTransparency();

        setContentView(R.layout.dialog_preset);
        // Binding has to follow setContentView so the ids resolve, and precede initAdapter, which
        // already sets images on the direction icons.
        ButterKnife.bind(this);
        // The adapter is built before initViews attaches it to the list; presetItems is read here,
        // once.
        initAdapter();
        initViews();
        // Touch listeners go on the four direction frames, not on the icons inside them.
        setPtzTouchListeners();
    }

    private void setupWindowTransparency() {
        Window window = this.getWindow();
        if (window != null) {
            window.setDimAmount(0f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void setPtzTouchListeners() {
        mDisplayPtzUpFl.setOnTouchListener(this);
        mDisplayPtzDownFl.setOnTouchListener(this);
        mDisplayPtzLeftFl.setOnTouchListener(this);
        mDisplayPtzRightFl.setOnTouchListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the window size, style and visibility follow the current field
        // values each time the dialog is shown.
        applyWindowLayout();
        updateBottomLayout();
        updatePresetVisibility();
        updateCruiseIcon();
    }

    /**
     * implements
     */

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP act; any other action is still consumed, because the
        // method returns true.
        int id = view.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Shared step for the four frames, run before the per-direction command below.
            if (R.id.fl_display_ptz_up == id || R.id.fl_display_ptz_down == id || R.id.fl_display_ptz_left == id || R.id.fl_display_ptz_right == id) {

                // 停止巡航
                if (cruiseOn) {
                    mDisplayPtzCruiseIv.clearColorFilter();
                    mDisplayPtzCruiseIv.setImageResource(R.mipmap.ic_ptz_cruise_off);
                    sendCommand(15);
                    cruiseOn = false;
                }

                // 震动反馈
                if (this.vibrator == null) {
                    // If the system gives no vibrator, the field stays null and the press still
                    // sends its command.
                    this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {
                    // API 26 and later take a VibrationEffect; older releases use the
                    // long-duration overload. Both vibrate for 50 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(50);
                    }
                }

            }

            // Up sends 0 and down sends 1. Left and right are mirrored for right-to-left: with
            // layoutDirection 1, the left frame shows the right-pressed icon and sends 3, and the
            // right frame sends 2.
            if (R.id.fl_display_ptz_up == id) {
                sendCommand(0);
                mDisplayPtzUpIv.setImageResource(R.mipmap.ic_ptz_up_pressed);
            } else if (R.id.fl_display_ptz_down == id) {
                mDisplayPtzDownIv.setImageResource(R.mipmap.ic_ptz_down_pressed);
                sendCommand(1);
            } else if (R.id.fl_display_ptz_left == id) {
                mDisplayPtzLeftIv.setImageResource(layoutDirection == 1 ? R.mipmap.ic_ptz_right_pressed : R.mipmap.ic_ptz_left_pressed);
                sendCommand(layoutDirection == 1 ? 3 : 2);
            } else if (R.id.fl_display_ptz_right == id){
                mDisplayPtzRightIv.setImageResource(layoutDirection == 1 ? R.mipmap.ic_ptz_left_pressed : R.mipmap.ic_ptz_right_pressed);
                sendCommand(layoutDirection == 1 ? 2: 3);
            }

        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // Release restores the normal icon, with the same mirroring as the press.
            if (R.id.fl_display_ptz_up == id) {
                mDisplayPtzUpIv.setImageResource(R.mipmap.ic_ptz_up_normal);
            } else if (R.id.fl_display_ptz_down == id) {
                mDisplayPtzDownIv.setImageResource(R.mipmap.ic_ptz_down_normal);
            } else if (R.id.fl_display_ptz_left == id) {
                mDisplayPtzLeftIv.setImageResource(layoutDirection == 1 ? R.mipmap.ic_ptz_right_normal : R.mipmap.ic_ptz_left_normal);
            } else if (R.id.fl_display_ptz_right == id) {
                mDisplayPtzRightIv.setImageResource(layoutDirection == 1 ? R.mipmap.ic_ptz_left_normal : R.mipmap.ic_ptz_right_normal);
            }

            // Sent on release of any frame this listener is attached to, so every press is
            // followed by 15.
            sendCommand(15);
        }
        // Returning true claims the whole gesture, so these frames get no click callbacks.
        return true;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        // Because uiHandler is static, this clears runnables queued by every PresetDialog
        // instance. It runs when a dismiss listener is set, not when the dialog is dismissed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * internal methods
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Bottom style writes bottom gravity, full width and dialogHeight into the attributes
            // object.
            if (isBottomStyle) {
                attributes.gravity = Gravity.BOTTOM;
                attributes.height = dialogHeight;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                // Side style pins the window to the end edge at full height and 40% of the screen
                // width, e.g. a 1080 px screen gives (int)(1080 * 0.4) = 432 px, and applies the
                // fullscreen flag with setAttributes.
                attributes.gravity = Gravity.END;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                attributes.width = (int) (screenWidth * 0.4f);
                attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attributes);
            }
        }
    }

    private void initAdapter() {
        presetAdapter = new PresetAdapter(context);
        presetAdapter.setData(presetItems);
        presetAdapter.setPresetItemListener(this);
        // TextUtilsCompat returns 1 for a right-to-left locale; the two side icons are then
        // swapped at once, and the field records this for onTouch.
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == 1) {
            mDisplayPtzRightIv.setImageResource(R.mipmap.ic_ptz_left_normal);
            mDisplayPtzLeftIv.setImageResource(R.mipmap.ic_ptz_right_normal);
            this.layoutDirection = 1;
        }
    }

    private void initViews() {
        mPresetListJaRv.setLayoutManager(new LinearLayoutManager(context));
        mPresetListJaRv.addItemDecoration(
                new DefaultItemDecoration(context,
                        R.dimen.preset_divider_height,
                        R.color.preset_bottom_bg));
        mPresetListJaRv.setAdapter(presetAdapter);
        mPresetCancelTv.setText(ResourceIds.cancel);
        setUnderlinedText(mPresetAddTv, context.getResources().getString(ResourceIds.preset_add));
        mPresetConvenientDelTv.setText(context.getResources().getString(ResourceIds.preset_delete));
        mPresetConvenientSetTv.setText(context.getResources().getString(ResourceIds.preset_set));
        mPresetConvenientCallTv.setText(context.getResources().getString(ResourceIds.preset_call));
        mPresetNumEt.setHint(context.getResources().getString(ResourceIds.preset_number_hint));

        // Mode 1 or 2 forces that panel and hides the toggle. Any other value shows the toggle and
        // restores the saved mode: a stored 1 gives normal, anything else convenient. Both show
        // methods save the mode, so a forced mode also overwrites the saved choice.
        switch (initialMode) {
            case 1:
                showNormalMode();
                mPresetDisplayModeLl.setVisibility(View.GONE);
                break;

            case 2:
                showConvenientMode();
                mPresetDisplayModeLl.setVisibility(View.GONE);
                break;

            default:
                mPresetDisplayModeLl.setVisibility(View.VISIBLE);
                // Show habitually
                currentMode = HabitCache.getPresetDisplayMode(1);
                if (1 == currentMode) {
                    showNormalMode();
                } else {
                    showConvenientMode();
                }
                break;
        }
    }

    private void updateBottomLayout() {
        // Bottom style shows the header row and the pan block on the bottom background; side style
        // hides both.
        if (isBottomStyle) {
            mPresetRl.setVisibility(View.VISIBLE);
            mPtrRl.setVisibility(View.VISIBLE);
            mPresetRootLl.setBackgroundResource(R.color.preset_bottom_bg);
        } else {
            mPresetRl.setVisibility(View.GONE);
            mPtrRl.setVisibility(View.GONE);
            mPresetRootLl.setBackgroundResource(R.color.preset_side_bg);
        }
    }

    /**
     * Keeps the mode in memory for the toggle and persists it to HabitCache, where a default-mode
     * dialog reads it back.
     */
    private void setDisplayMode(int mode) {
        currentMode = mode;
        HabitCache.setPresetDisplayMode(mode);
    }

    private void setUnderlinedText(TextView textView, String text) {
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // is switched back on in the next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.setText(text);
    }

    /**
     * Each show method swaps the panel, sets the toggle label and saves the mode; showNormalMode
     * does the same with mode 1.
     */
    private void showConvenientMode() {
        showConvenientPanel();
        mPresetDisplayModeTv.setText(convenientModeLabel);
        setDisplayMode(2);
    }

    private void showNormalMode() {
        showNormalPanel();
        mPresetDisplayModeTv.setText(normalModeLabel);
        setDisplayMode(1);
    }

    private void showConvenientPanel() {
        mPresetNormalFl.setVisibility(View.GONE);
        mPresetConvenientLl.setVisibility(View.VISIBLE);
    }

    private void showNormalPanel() {
        mPresetNormalFl.setVisibility(View.VISIBLE);
        mPresetConvenientLl.setVisibility(View.GONE);
    }

    /**
     * Commands that carry no number are sent with value 0.
     */
    private void sendCommand(int command) {
        sendCommandWithValue(command, 0);
    }

    private void sendCommandWithValue(int command, int value) {
        if (commandListener != null) {
            commandListener.onCommand(command, value);
        }
    }

    /**
     * Reads the preset number from the field. Blank input does nothing. Non-numeric input, or a
     * number of more than nine digits (which may not fit an int), shows a toast and sends nothing.
     */
    private void sendPresetCommand(int command) {
        // Surrounding spaces are dropped, so " 12 " is sent as 12.
        String presetId = mPresetNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(presetId)) {
            return;
        }

        // The nine-digit cap keeps parseInt in range: 999999999 is below Integer.MAX_VALUE,
        // 2147483647, while ten digits can exceed it.
        if (!StringUtil.isNumeric(presetId) || presetId.length() > 9) {
            SimpleToast.showToast(context, ResourceIds.preset_number_invalid);
            return;
        }

        // Command 29, sent by the delete button, also empties the field; presetId was read
        // already, so the number still goes out.
        if (command == 29) {
            mPresetNumEt.setText("");
        }

        sendCommandWithValue(command, Integer.parseInt(presetId));
    }

    private void updatePresetVisibility() {
        // The views are null until binding in onCreate; in that case nothing is posted.
        if (null == mPresetAddTv || null == mPresetListJaRv) {
            return;
        }
        // showAddPanel is read when the runnable runs, not when it is queued.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showAddPanel) {
                    mPresetAddTv.setVisibility(View.VISIBLE);
                    mPresetListJaRv.setVisibility(View.GONE);
                } else {
                    mPresetAddTv.setVisibility(View.GONE);
                    mPresetListJaRv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateCruiseIcon() {
        if (null == mDisplayPtzCruiseIv) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only bottom style updates the icon; the side layout leaves it unchanged.
                if (isBottomStyle) {
                    if (cruiseOn) {
                        mDisplayPtzCruiseIv.setImageResource(R.mipmap.ic_ptz_cruise_on);
                    } else {
                        mDisplayPtzCruiseIv.setImageResource(R.mipmap.ic_ptz_cruise_off);
                    }
                }
            }
        });
    }

    /**
     * protocols
     */

    @Override
    public void onItemClick(int position, PresetItemInfo item) {
        // Adapter row events pass through unchanged; selection changes are not forwarded.
        if (itemListener != null) {
            itemListener.onItemClick(position, item);
        }
    }

    @Override
    public void onItemSelectionChanged(int count, PresetItemInfo item) {
        // DO NOTHING
    }

    @Override
    public void onAddRequested(int position) {
        if (itemListener != null) {
            itemListener.onAddRequested(position);
        }
    }

    @Override
    public void onItemChildClick(int position, PresetItemInfo item) {
        if (itemListener != null) {
            itemListener.onItemChildClick(position, item);
        }
    }

    /**
     * Redraws the list from the adapter's data; it does nothing before onCreate has built the
     * adapter.
     */
    public void update() {
        if (presetAdapter != null) {
            presetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Protected, so only subclasses and classes in this package can create the dialog.
     */
    protected PresetDialog(Context context) {
        super(context);
    }

    public void setCommandListener(PresetCommandListener listener) {
        this.commandListener = listener;
    }

    public void setItemListener(PresetAdapter.PresetItemListener listener) {
        this.itemListener = listener;
    }

    @OnClick(R2.id.tv_preset_add)
    void onClickAddPreset() {
        if (itemListener != null) {
            // The add link always asks for position 0.
            itemListener.onAddRequested(0);
        }
    }

    @OnClick(R2.id.tv_preset_cancel)
    void onClickCancel() {
        dismiss();
    }

    @OnClick(R2.id.tv_preset_cancel_item)
    void onClickCancelItem() {
        // Opens the usage screen through the router by its class-name route, without closing this
        // dialog.
        Router.build("com.bravora.modulemain.activity.preset.PresetUsageActivity").go(context);
    }

    @OnClick(R2.id.tv_preset_convenient_call)
    void onClickConvenientCall() {
        // The call, delete and set buttons send 30, 29 and 28 with the typed number, all through
        // sendPresetCommand's checks.
        sendPresetCommand(30);
    }

    @OnClick(R2.id.tv_preset_convenient_del)
    void onClickConvenientDel() {
        sendPresetCommand(29);
    }

    @OnClick(R2.id.tv_preset_convenient_set)
    void onClickConvenientSetting() {
        sendPresetCommand(28);
    }

    @OnClick(R2.id.fl_display_ptz_cruise)
    void onClickCruise() {
        // Turning cruise on sends 8. Turning it off sends 15, the same command a direction press
        // sends when it interrupts cruise.
        if (cruiseOn) {
            sendCommand(15);
            mDisplayPtzCruiseIv.setImageResource(R.mipmap.ic_ptz_cruise_off);
            cruiseOn = false;
        } else {
            sendCommand(8);
            mDisplayPtzCruiseIv.setImageResource(R.mipmap.ic_ptz_cruise_on);
            cruiseOn = true;
        }
    }

    @OnClick(R2.id.ll_preset_display_mode)
    void onClickDisplayMode() {
        // Any mode other than 1 switches to normal mode.
        if (currentMode == 1) {
            showConvenientMode();
        } else {
            showNormalMode();
        }
    }

    /**
     * Carries each command number and its value out of the dialog; the value is 0 when no number
     * applies.
     */
    public interface PresetCommandListener {
        void onCommand(int command, int value);
    }
}
