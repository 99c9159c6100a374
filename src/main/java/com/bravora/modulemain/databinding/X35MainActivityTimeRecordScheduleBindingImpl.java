/*
 * Binds a layout whose root frame holds a container and an icon to two variables: a click listener
 * and an enabled flag. Each setter sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes a copy of those bits, clears them and applies only the view updates
 * whose bits were set. The enabled flag shows or hides the container. The icon gets one click
 * proxy, which forwards each click to whatever listener is stored at click time. The constructor
 * captures every view before invalidateAll schedules the first binding pass.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;

public class X35MainActivityTimeRecordScheduleBindingImpl extends X35MainActivityTimeRecordScheduleBinding implements com.bravora.modulemain.generated.callback.ClickHandler.ClickListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout frameContainer;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat layoutContainer;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView iconView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    public X35MainActivityTimeRecordScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 3 view slots. No includes or
        // id-tagged views are declared, so both static tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private X35MainActivityTimeRecordScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are reserved, so onFieldChange never receives a change to
        // handle.
        super(bindingComponent, root, 0
            );
        this.frameContainer = (android.widget.FrameLayout) bindings[0];
        // Clearing each tag removes the binding marker the inflated layout carried, once the view
        // has been captured in its slot.
        this.frameContainer.setTag(null);
        this.layoutContainer = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.layoutContainer.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener2 = new com.bravora.modulemain.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, leaving only the initial-binding bit 0x4, which
                // also makes the next pass attach the icon's click proxy.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids fall through to false so the caller can tell the variable does not belong to
        // this layout.
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.enabled == variableId) {
            // setEnabled takes a primitive, so the Boolean is unboxed here and a null value throws
            // NullPointerException.
            setEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 has no step of its own in executeBindings, because the click proxy reads
            // mClickListener at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during the pass sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enabled = mEnabled;
        int layoutContainerVisibility = 0;

        // 0x6 covers enabled (0x2) and initial binding (0x4). Example: after setEnabled(false) the
        // flags are 0x2, the test passes and the container becomes GONE; after only
        // setClickListener the flags are 0x1 and visibility is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(enabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            layoutContainerVisibility = ((enabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.layoutContainer.setVisibility(layoutContainerVisibility);
        }
        // Only the initial-binding bit attaches the proxy, so later passes leave the icon's
        // listener as it is.
        if ((dirtyFlags & 0x4L) != 0) {
            this.iconView.setOnClickListener(clickListener2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        android.view.View.OnClickListener clickListener = mClickListener;


        boolean clickListenerJavaLangObjectNull = false;



        // The listener was copied into a local once, so the null test and the call see the same
        // object; with no listener set the click does nothing.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




            clickListener.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): enabled
        flag 2 (0x4L): all (initial binding)
        flag 3 (0x8L): enabled ? View.VISIBLE : View.GONE
        flag 4 (0x10L): enabled ? View.VISIBLE : View.GONE
    flag mapping end*/
}
