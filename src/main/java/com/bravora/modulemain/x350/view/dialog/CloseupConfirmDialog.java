package com.bravora.modulemain.x350.view.dialog;

import android.app.Activity;
import androidx.annotation.NonNull;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;

/**
 * Confirms leaving the close-up (picture in picture) view of a camera.
 */
public class CloseupConfirmDialog extends ConfirmDialog2 {

    public CloseupConfirmDialog(@NonNull Activity activity) {
        super(activity);
        setTitleText(activity.getString(R.string.closeup_view));
    }
}
