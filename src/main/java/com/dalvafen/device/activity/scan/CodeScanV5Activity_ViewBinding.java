/*
 * Binds CodeScanV5Activity's view fields in the Butter Knife pattern. The constructor lets the
 * superclass binding fill the inherited fields first, then looks up each of this class's views by
 * id in the source view and stores it on the target. unbind clears these fields, then the
 * inherited ones through the superclass, and refuses a second call.
 */
package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class CodeScanV5Activity_ViewBinding extends CodeScanV4Activity_ViewBinding {

    private CodeScanV5Activity target;

    @UiThread
    public CodeScanV5Activity_ViewBinding(CodeScanV5Activity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is missing from the layout or
        // the view has another type, so every id here must exist in the activity layout.
        target.mContainerNsv = Utils.findRequiredViewAsType(source, R.id.v1_container_nsv,
                "field 'mContainerNsv'", NestedScrollView.class);
        target.mLightLl = Utils.findRequiredViewAsType(source, R.id.scan_code_light_ll,
                "field 'mLightLl'", LinearLayout.class);
        target.mScanBleTv = Utils.findRequiredViewAsType(source, R.id.v1_ble_scan_tv,
                "field 'mScanBleTv'", TextView.class);
        target.mScanBleIv = Utils.findRequiredViewAsType(source, R.id.v1_ble_scan_iv,
                "field 'mScanBleIv'", ImageView.class);
        target.mOnlineServiceTv = Utils.findRequiredViewAsType(source, R.id.scan_code_online_service_tv,
                "field 'mOnlineServiceTv'", TextView.class);
        target.mCenterPromptIv = Utils.findRequiredViewAsType(source, R.id.v1_center_prompt_iv,
                "field 'mCenterPromptIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        CodeScanV5Activity target = this.target;
        // target is nulled on the first unbind, so a second call hits this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerNsv = null;
        target.mLightLl = null;
        target.mScanBleTv = null;
        target.mScanBleIv = null;
        target.mOnlineServiceTv = null;
        target.mCenterPromptIv = null;

        super.unbind();
    }
}
