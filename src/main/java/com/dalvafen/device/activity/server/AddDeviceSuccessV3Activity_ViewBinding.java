/*
 * Wires AddDeviceSuccessV3Activity's guide layout and progress view on top of the V2 binding. The
 * constructor runs the parent binding first and then finds both views, which must exist in the
 * layout. unbind clears them before the parent's fields, and a second unbind throws.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JAProcessView;

public class AddDeviceSuccessV3Activity_ViewBinding extends AddDeviceSuccessV2Activity_ViewBinding {

    private AddDeviceSuccessV3Activity target;

    @UiThread
    public AddDeviceSuccessV3Activity_ViewBinding(AddDeviceSuccessV3Activity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
        // names the field in that error.
        target.mGuideLl = Utils.findRequiredViewAsType(source, R.id.ll_guide_common_device_add_success, "field 'mGuideLl'", LinearLayout.class);
        target.mProcessPv = Utils.findRequiredViewAsType(source, R.id.pv_progress_device_add_success, "field 'mProcessPv'", JAProcessView.class);
    }

    @Override
    public void unbind() {
        AddDeviceSuccessV3Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mGuideLl = null;
        target.mProcessPv = null;

        super.unbind();
    }
}
