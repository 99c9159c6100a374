/*
 * Binds the CloudRebindActivityV2 layout to the activity's root layout, recycler view and rebind
 * button, and sends debounced clicks on that button to onClickRebind. The constructor looks up
 * each view by id inside the given source view and throws an exception that names the field when a
 * view is missing or has the wrong type. The clicked view is kept in a field so that unbind can
 * remove its listener later. unbind clears everything and can succeed only once per binding.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class CloudRebindActivityV2_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * cleared, so a second unbind throws.
     */
    private CloudRebindActivityV2 target;

    /**
     * The rebind button as a plain View, kept only so unbind can detach its click listener.
     */
    private View view2048;

    @UiThread
    public CloudRebindActivityV2_ViewBinding(final CloudRebindActivityV2 target, View source) {
        this.target = target;

        View view;
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.rebind_root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rebind_recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        // The button is fetched once as a View and then cast, so the same instance fills
        // mRebindBtn and receives the click listener.
        view = Utils.findRequiredView(source, R.id.rebind_btn, "field 'mRebindBtn' and method 'onClickRebind'");
        target.mRebindBtn = Utils.castView(view, R.id.rebind_btn, "field 'mRebindBtn'", Button.class);
        view2048 = view;
        // DebouncingOnClickListener drops rapid repeated taps before it calls doClick, so one
        // burst of taps gives one onClickRebind call.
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
        // The reference is copied and the field cleared before the views are nulled, so any later
        // unbind call hits the null check and throws.
        CloudRebindActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLl = null;
        target.mRecyclerView = null;
        target.mRebindBtn = null;

        view2048.setOnClickListener(null);
        view2048 = null;
    }
}
