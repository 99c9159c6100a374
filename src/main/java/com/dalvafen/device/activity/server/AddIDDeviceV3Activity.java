/*
 * Add-by-ID screen that uses its own layout, with QR scanning off and the not-found and
 * title-right views hidden. init sets isNewDevice to false before the parent init, then relabels
 * the title, the other-option text and the complete button. When the setup task finishes, it
 * reports result 1 and opens ConfirmScanDeviceV4Activity with an ID-and-hint text and the setup
 * info. The other-option button opens the IP add screen unless a finish is in progress.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.bravora.modulesrc.ResourceIds;

public class AddIDDeviceV3Activity extends AddIDDeviceActivity {

    @BindView(R2.id.fl_title_right_common) FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.tv_title_right_common) TextView mCommonTitleRightTv;
    @BindView(R2.id.tv_title_common) TextView mCommonTitleTv;
    @BindView(R2.id.tv_confirm_code_info) Button mCompleteBtn;

    private void initViews() {
        setTitleText(getResourceString(ResourceIds.ADD_BY_ID_TITLE));
        mOtherTv.setText(ResourceIds.ADD_BY_IP);
        mNotFoundTv.setVisibility(View.GONE);
        mCommonTitleRightFl.setVisibility(View.GONE);

        mCompleteBtn.setText(ResourceIds.COMPLETE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.administrator_activity_add_id_device_v3;
    }

    @Override
    protected boolean isQrScanEnabled() {
        return false;
    }

    /**
     * The complete button, bound by resource id, simply hands off to the parent's
     * onCompleteClicked.
     */
    @OnClick(R2.id.tv_confirm_code_info)
    public void clickComplete(View view) {
        onCompleteClicked();
    }

    @Override
    protected void init() {
        // Assigned before super.init so the value is in place while the parent initialises.
        isNewDevice = false;

        super.init();

        initViews();
    }

    @Override
    protected void onTaskFinish() {
        taskFinished = true;
        dismissDialog();

        // With no setup info, nothing is reported or opened, and only the flag reset below takes
        // effect.
        if (setupInfo != null) {
            reportResult(1);
            setupInfo.setPrivateInfo(null);

            // For ID 123 the result text reads "ID: 123 " followed by a newline and the hint
            // string.
            String eseeId = "ID: %1$s \n%2$s";
            eseeId = String.format(eseeId, setupInfo.getEseeId(), getString(ResourceIds.ID_ADD_RESULT_HINT));

            Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
            intent.putExtra("bundle_show_result_content", eseeId);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
        }

        // The flag is cleared on return, so onOtherClicked works again after the confirm screen is
        // opened.
        taskFinished = false;
    }

    @Override
    public void onOtherClicked() {
        // Does nothing while the task-finish step has taskFinished set.
        if (!taskFinished) {
            Router.build("com.dalvafen.device.activity.server.AddIPDeviceV3Activity").go(this);
        }
    }
}
