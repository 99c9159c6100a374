/*
 * Shows a dialog that cannot be cancelled, reporting how many days of cloud storage were granted
 * and how many more claims remain today. Only its button closes it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

public class ReceiveAdCloudSuccessDialog extends RatioDialog {

    @BindView(5395)
    TextView descTv;

    public ReceiveAdCloudSuccessDialog(@NonNull Context context) {
        super(context);
    }

    public void showBenefits(int giftDay,int remainNum){
        // descTv is bound in onCreate, so a call made before the dialog is created does nothing.
        if(descTv != null){
            descTv.setText(String.format("已获得%1d天云存服务\n今日还可领取%2d次",giftDay,remainNum));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_ad_cloud_success);
        ButterKnife.bind(this);
        // Both the back press and outside touches are blocked, which leaves the button as the only
        // way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick(5248)
    public void onReceiveBenefitsClick() {
        dismiss();
    }
}
