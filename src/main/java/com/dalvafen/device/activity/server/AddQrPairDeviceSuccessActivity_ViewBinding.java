package com.dalvafen.device.activity.server;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks AddQrPairDeviceSuccessActivity declares with @BindView and @OnClick.
 */
public class AddQrPairDeviceSuccessActivity_ViewBinding implements Unbinder {

    private AddQrPairDeviceSuccessActivity target;

    private View view0_0;
    private View view1_0;

    @UiThread
    public AddQrPairDeviceSuccessActivity_ViewBinding(final AddQrPairDeviceSuccessActivity target, View source) {
        this.target = target;

        target.mAddToListTv = Utils.findRequiredViewAsType(source, R.id.tvAddToList, "field 'mAddToListTv'", android.widget.TextView.class);
        target.mCommonTitleBackFl = Utils.findRequiredViewAsType(source, R.id.flCommonTitleBack, "field 'mCommonTitleBackFl'", android.widget.FrameLayout.class);
        target.mNickEdt = Utils.findRequiredViewAsType(source, R.id.edtNick, "field 'mNickEdt'", android.widget.EditText.class);
        target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'mPwdEdt'", android.widget.EditText.class);
        target.mEyePwdIv = Utils.findRequiredViewAsType(source, R.id.ivEye, "field 'mEyePwdIv'", android.widget.ImageView.class);
        target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.llPwd, "field 'mPwdLayout'", android.widget.LinearLayout.class);
        target.mPwdTipTv = Utils.findRequiredViewAsType(source, R.id.tvPwdTip, "field 'mPwdTipTv'", android.widget.TextView.class);
        target.mResultTv = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'mResultTv'", android.widget.TextView.class);
        target.mExampleNickTv = Utils.findRequiredViewAsType(source, R.id.tvExampleNick, "field 'mExampleNickTv'", android.widget.TextView.class);
        target.mSettingNickTv = Utils.findRequiredViewAsType(source, R.id.tvSetNickLabel, "field 'mSettingNickTv'", android.widget.TextView.class);
        target.mSettingPwdTv = Utils.findRequiredViewAsType(source, R.id.tvPwdLabel, "field 'mSettingPwdTv'", android.widget.TextView.class);
        target.mUsualNickFl = Utils.findRequiredViewAsType(source, R.id.flUsualNick, "field 'mUsualNickFl'", com.dalvafen.device.widget.FlowLayout.class);
        view0_0 = Utils.findRequiredView(source, R.id.tvAddToList, "method 'onAddClicked'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked();
            }
        });
        view1_0 = Utils.findRequiredView(source, R.id.ivEye, "method 'onClickEye'");
        view1_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEye(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddQrPairDeviceSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddToListTv = null;
        target.mCommonTitleBackFl = null;
        target.mNickEdt = null;
        target.mPwdEdt = null;
        target.mEyePwdIv = null;
        target.mPwdLayout = null;
        target.mPwdTipTv = null;
        target.mResultTv = null;
        target.mExampleNickTv = null;
        target.mSettingNickTv = null;
        target.mSettingPwdTv = null;
        target.mUsualNickFl = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;
        view1_0.setOnClickListener(null);
        view1_0 = null;
    }
}
