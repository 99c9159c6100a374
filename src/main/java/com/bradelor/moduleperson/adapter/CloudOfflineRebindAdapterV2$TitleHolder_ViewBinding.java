/*
 * Binds the title text and status icon of a TitleHolder and routes clicks on a third view to the
 * holder's expand method, which toggles the section open or closed. The clicked view is kept in a
 * field so unbind can detach its listener along with clearing the holder's field references.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$TitleHolder_ViewBinding implements Unbinder {
    private CloudOfflineRebindAdapterV2.TitleHolder target;
    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View expandView;

    @UiThread
    public CloudOfflineRebindAdapterV2$TitleHolder_ViewBinding(CloudOfflineRebindAdapterV2.TitleHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.i2, "field 'title'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.C0, "field 'status'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.j2, "method 'expand'");
        this.expandView = view;
        // ButterKnife's debouncing listener wraps the click so rapid repeated taps do not all
        // reach expand.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expand();
            }
        });
    }

    @Override
    public void unbind() {
        CloudOfflineRebindAdapterV2.TitleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.title = null;
            target.status = null;
            // Dropping the listener stops later clicks from calling expand on a holder whose
            // fields are now null.
            this.expandView.setOnClickListener(null);
            this.expandView = null;
        }
    }
}
