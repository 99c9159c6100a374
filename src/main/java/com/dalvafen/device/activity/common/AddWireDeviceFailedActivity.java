/*
 * Shows the result screen for a wired device setup that failed. init runs the base setup, loads
 * the DeviceSetupInfo passed under "INTENT_SETUP_INFO" into the inherited setupInfo field, and
 * then fills the title bar and error views from it. In normal mode, resolveErrorPrompt maps the
 * parsed error in setupInfo's code to an optional prompt text and an icon. When the "test"
 * preference store reports dev-setup test mode, a different layout is used and the setup's test
 * string is shown instead. Back presses and canFinish both go through backToFirstActivity(true),
 * while tapping the right title frame returns RESULT_OK to the caller and closes the screen.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.DeviceTaskManager;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.modulesrc.ResourceIds;

public class AddWireDeviceFailedActivity extends DeviceTaskActivity {

    @BindView(3306)
    TextView mCommonTitleTv;
    @BindView(3302)
    TextView mCommonTitleRightTv;
    @BindView(3300)
    FrameLayout mCommonTitleRightFl;
    @BindView(3525)
    ImageView mErrorIv;
    @BindView(3531)
    TextView mErrorTv;
    @BindView(3523)
    TextView mErrorCodeTv;
    @BindView(3985)
    TextView mPromptTv;

    /**
     * Icon kept when the error step is unknown or only maps to a prompt; warningIconRes replaces
     * it for the connect, setup-info, timezone and Bluetooth steps.
     */
    private static final int defaultIconRes = R.mipmap.d0;
    private static final int warningIconRes = R.mipmap.c0;

    /**
     * Precondition: the launching intent must carry extras holding a DeviceSetupInfo under this
     * key. bindErrorViews and resolveErrorPrompt read setupInfo without a null check, so this must
     * run before them.
     */
    private void initDeviceState() {
        setupInfo = (DeviceSetupInfo) getIntent().getExtras().getSerializable("INTENT_SETUP_INFO");
    }

    /**
     * Returns a two-element array of boxed Integers: {prompt string resource, icon resource}. A
     * prompt of 0 means no prompt is shown. If the code does not parse, has no error step, or its
     * step has no case below, the result is {0, defaultIconRes}. Example: step CONNECT_DEVICE_2
     * with connect code AUTH_FAILED gives the warning icon and prompt D0.
     */
    private Object[] resolveErrorPrompt() {
        int promptRes = 0;
        int iconRes = defaultIconRes;
        TaskErrorInfo taskErrorInfo = DeviceTaskManager.parseTaskErrorInfo(setupInfo.getCode());
        if (taskErrorInfo != null && taskErrorInfo.getErrCode() != null) {
            switch (taskErrorInfo.getErrCode()) {
                case SEARCH_DEVICE_ON_SERVER:
                    // The server search step only tells a missing network (y0) apart from any
                    // other failure (u0), and the icon stays the default.
                    promptRes = taskErrorInfo.getSearchCode() == TaskStateHelper.COMMON.NO_NETWORK ? ResourceIds.y0
                            : ResourceIds.u0;
                    break;
                case SEARCH_DEVICE_1:
                    promptRes = ResourceIds.B0;
                    break;
                case CONNECT_DEVICE_AP:
                    promptRes = ResourceIds.B0;
                    break;
                case CONNECT_DEVICE_1:
                case CONNECT_DEVICE_2:
                    iconRes = warningIconRes;
                    // Checked in order: no network comes first, then authentication failure, and
                    // every other connect code falls through to E0.
                    if (taskErrorInfo.getConnectCode() == TaskStateHelper.COMMON.NO_NETWORK) {
                        promptRes = ResourceIds.y0;
                    } else if (taskErrorInfo.getConnectCode() == TaskStateHelper.CONNECT.AUTH_FAILED) {
                        promptRes = ResourceIds.D0;
                    } else {
                        promptRes = ResourceIds.E0;
                    }
                    break;
                case GET_DEVICE_SETUP_INFO:
                case SET_TIMEZONE_FOR_DEVICE:
                    iconRes = warningIconRes;
                    if (taskErrorInfo.getVconCode() == TaskStateHelper.VCON.AUTH_FAILED) {
                        promptRes = ResourceIds.x0;
                    } else {
                        promptRes = ResourceIds.w0;
                    }
                    break;
                case CONNECT_BLUETOOTH:
                case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                    iconRes = warningIconRes;
                    // Both Bluetooth steps compare getVconCode against the BLUETOOTH constants.
                    // INTERRUPT and SEND_FAILED share prompt z0, NO_RESPONSE gives A0,
                    // RECEIVE_ERROR gives a6, and anything else gives C0.
                    if (taskErrorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.INTERRUPT
                            || taskErrorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.SEND_FAILED) {
                        promptRes = ResourceIds.z0;
                    } else if (taskErrorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.NO_RESPONSE) {
                        promptRes = ResourceIds.A0;
                    } else if (taskErrorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.RECEIVE_ERROR) {
                        promptRes = ResourceIds.a6;
                    } else {
                        promptRes = ResourceIds.C0;
                    }
                    break;
            }
        }
        return new Object[]{promptRes, iconRes};
    }

    /**
     * Fills the title bar and makes the right title frame visible, since that frame is the view
     * bound to onRetryClicked. Shows the raw setup code after a ": " prefix.
     */
    private void bindErrorViews() {
        setBackButton();

        mCommonTitleTv.setText(ResourceIds.r0);
        mCommonTitleRightTv.setText(ResourceIds.t0);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);

        mErrorTv.setText(ResourceIds.Y5);
        mErrorCodeTv.setText(": " + setupInfo.getCode());

        // Test mode shows setupInfo's test string and leaves mErrorIv as the layout sets it.
        // getLayoutId checks the same flag, so the test layout is the one in use in this branch.
        if (new PreferenceStore(this, "test").isDevSetupTest()) {
            mPromptTv.setVisibility(View.VISIBLE);
            mPromptTv.setText(setupInfo.getTestStr());
        } else {
            Object[] errorPrompts = resolveErrorPrompt();
            int promptRes = (int) errorPrompts[0];
            int iconRes = (int) errorPrompts[1];
            mErrorIv.setImageResource(iconRes);
            // A prompt of 0 leaves mPromptTv with whatever visibility the layout gives it, so only
            // the icon changes.
            if (promptRes != 0) {
                mPromptTv.setVisibility(View.VISIBLE);
                mPromptTv.setText(promptRes);
            }
        }
    }

    /**
     * Chooses layout s in dev-setup test mode and r otherwise; bindErrorViews reads the same
     * preference to decide what to show.
     */
    @Override
    protected int getLayoutId() {
        if (new PreferenceStore(this, "test").isDevSetupTest()) {
            return R.layout.s;
        } else {
            return R.layout.r;
        }
    }

    @Override
    protected void init() {
        // super.init() comes first. setupInfo must be loaded before bindErrorViews, which reads
        // it.
        super.init();
        initDeviceState();
        bindErrorViews();
    }

    @Override
    public void onBackPressed() {
        backToFirstActivity(true);
    }

    /**
     * Bound to the right title frame. The caller receives RESULT_OK with no data and this screen
     * closes, whereas back goes through backToFirstActivity instead.
     */
    @OnClick(3300)
    public void onRetryClicked() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Always returns true, after starting the same backToFirstActivity(true) navigation that a
     * back press uses.
     */
    @Override
    protected boolean canFinish() {
        backToFirstActivity(true);
        return true;
    }
}
