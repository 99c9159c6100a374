/*
 * Shows an information dialog that cannot be cancelled, with a know button, a close icon and a
 * recharge button. Each control uploads a click log and then dismisses the dialog. Views are bound
 * by ButterKnife in onCreate, so they exist only once the dialog has been created. showForDevice
 * stores the device used by the logs and by the recharge listener, then shows the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.http.log.ans.Free4GTrafficV2Logger;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class X35IOTOnTrialInfoDialog extends RatioDialog {
    @BindView(R2.id.Fe)
    TextView mTitleTv;
    @BindView(R2.id.Ee)
    TextView mTipsTv;
    @BindView(R2.id.De)
    TextView mRechargeTv;
    @BindView(R2.id.Ce)
    TextView mKnowTv;
    @BindView(R2.id.Be)
    ImageView mCloseIv;
    @BindView(R2.id.He)
    TextView mTopTv;
    @BindView(R2.id.Ge)
    ImageView mTopIv;


    private OnRechargeListener listener;

    private DeviceWrapper device;

    public X35IOTOnTrialInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.K6);
        ButterKnife.bind(this);
        setupViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setupViews() {
        // Any language code containing zh gets the image header and the tips text; other languages
        // get the text header and no tips.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            //中文
            mTopTv.setText("");
            mTopTv.setVisibility(View.GONE);
            mTopIv.setVisibility(View.VISIBLE);
            mTipsTv.setVisibility(View.VISIBLE);
        } else {
            //其他语言
            mTopTv.setText(ResourceIds.so);
            mTopTv.setVisibility(View.VISIBLE);
            mTopIv.setVisibility(View.GONE);
            mTipsTv.setVisibility(View.GONE);
        }
        // Click types are 1 for the know button, 2 for recharge and 3 for close.
        mKnowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadClickLog(1);
                dismiss();
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadClickLog(3);
                dismiss();
            }
        });
        mRechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadClickLog(2);
                // The listener is optional; without one, recharge still logs and dismisses.
                if (listener != null) {
                    listener.onRecharge(device);
                }
                dismiss();
            }
        });
    }

    /**
     * Creates a new logger for each click. Device fields are added only when a device is set; an
     * exception while reading them skips the remaining fields, but the upload still runs.
     */
    private void uploadClickLog(int clickType) {
        Free4GTrafficV2Logger logger = new Free4GTrafficV2Logger();
        logger.click(clickType);
        if (device != null) {
            try {
                logger.Ability(device.getInfo());
                logger.DeviceID(device.getUID());
                logger.ChannelCnt(device.getChannelCount());
                logger.Model(device.getModel());
                logger.DeviceType(device.getDeviceTypeName());
                // Net type is 0 for a device with more than one channel, otherwise 2 with LTE
                // support and 1 without.
                if (device.getChannelCount() > 1) {
                    logger.DeviceNetType(0);
                } else {
                    logger.DeviceNetType(device.getLTE().isSupport() ? 2 : 1);
                }
                logger.PackageType(device.getLTE().getPackageName());
            } catch (Exception ignored) {

            }
        }
        logger.upload();
    }

    public void setOnRechargeListener(OnRechargeListener l) {
        this.listener = l;
    }

    /**
     * The device is stored before show so that click logs and the recharge callback see it.
     */
    public void showForDevice(DeviceWrapper device) {
        this.device = device;
        show();
    }

    /**
     * The null checks cover calls made before onCreate has bound the views; such calls are dropped
     * and are not applied later.
     */
    public void setTitleAndTips(String title, String tips) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        if (mTipsTv != null) {
            mTipsTv.setText(tips);
        }
    }

    public interface OnRechargeListener {
        void onRecharge(DeviceWrapper device);
    }
}
