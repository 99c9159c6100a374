/*
 * ButterKnife binding that fills the activity's nine view fields from the inflated layout and
 * clears them on unbind. Optional lookups leave a field null when its id is missing from the
 * layout, which is why the activity null-checks every bound view before using it.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.NumberTransferTextView;

public class ConnectQrPairDeviceActivity_ViewBinding implements Unbinder {
    private ConnectQrPairDeviceActivity target;

    @UiThread
    public ConnectQrPairDeviceActivity_ViewBinding(ConnectQrPairDeviceActivity target, View source) {
        this.target = target;

        target.mConnect1Tv = Utils.findOptionalViewAsType(source, R.id.tv_qr_pair_connect_1, "field 'mConnect1Tv'", TextView.class);
        target.mConnect2Tv = Utils.findOptionalViewAsType(source, R.id.tv_qr_pair_connect_2, "field 'mConnect2Tv'", TextView.class);
        target.mConnect3Tv = Utils.findOptionalViewAsType(source, R.id.tv_qr_pair_connect_3, "field 'mConnect3Tv'", TextView.class);
        target.mScanIv = Utils.findOptionalViewAsType(source, R.id.iv_qr_pair_connect_scan, "field 'mScanIv'", ImageView.class);
        target.mProcessTv = Utils.findOptionalViewAsType(source, R.id.tv_common_process, "field 'mProcessTv'", NumberTransferTextView.class);
        target.mUnitTv = Utils.findOptionalViewAsType(source, R.id.tv_common_process_unit, "field 'mUnitTv'", TextView.class);
        target.mPoint1Tv = Utils.findOptionalViewAsType(source, R.id.tv_qr_pair_connect_point_1, "field 'mPoint1Tv'", TextView.class);
        target.mPoint2Tv = Utils.findOptionalViewAsType(source, R.id.tv_qr_pair_connect_point_2, "field 'mPoint2Tv'", TextView.class);
        target.mPoint3Tv = Utils.findOptionalViewAsType(source, R.id.tv_qr_pair_connect_point_3, "field 'mPoint3Tv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConnectQrPairDeviceActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before clearing the fields, so a repeated call hits the check
        // above instead of touching the activity again.
        this.target = null;

        target.mConnect1Tv = null;
        target.mConnect2Tv = null;
        target.mConnect3Tv = null;
        target.mScanIv = null;
        target.mProcessTv = null;
        target.mUnitTv = null;
        target.mPoint1Tv = null;
        target.mPoint2Tv = null;
        target.mPoint3Tv = null;
    }
}
