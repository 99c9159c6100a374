/*
 * Binds CloudRebindActivity's recycler view and rebind button from the given source view, and
 * forwards debounced button clicks to onClickRebind. Lookups throw with the field name when a view
 * is missing or of the wrong type. unbind nulls both fields, detaches the listener and can succeed
 * only once.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class CloudRebindActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; unbind uses null to detect a repeated
     * call and throws.
     */
    private CloudRebindActivity target;

    /**
     * Held only so unbind can remove the click listener from the rebind button.
     */
    private View view2048;

    @UiThread
    public CloudRebindActivity_ViewBinding(final CloudRebindActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rebind_recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        // A single lookup serves both the mRebindBtn field and the click handler, so they always
        // refer to the same view.
        view = Utils.findRequiredView(source, R.id.rebind_btn, "field 'mRebindBtn' and method 'onClickRebind'");
        target.mRebindBtn = Utils.castView(view, R.id.rebind_btn, "field 'mRebindBtn'", Button.class);
        view2048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRebind(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the field first makes a second unbind throw instead of acting on an activity
        // that is already released.
        CloudRebindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRebindBtn = null;

        view2048.setOnClickListener(null);
        view2048 = null;
    }
}
