/*
 * Binds a PrivacyMaskInfo and a message to the privacy item's labels. Each setter stores its
 * value, sets a dirty bit under the object lock, notifies observers and requests a rebind.
 * executeBindings later snapshots and clears the bits, then updates only the views tied to them.
 * Status 1 shows the warning and status labels, status 2 shows the error label, and any other
 * status or a null mask info hides all three. The message goes into messageText whenever it
 * changed or the whole binding was invalidated.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.pojo.PrivacyMaskInfo;

public class X35MainItemPrivacyAreaBindingImpl extends X35MainItemPrivacyAreaBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id alone; all five slots come from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainItemPrivacyAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private X35MainItemPrivacyAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 1 message, 2 warning, 3 status, 4 error, matching the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the mapping tags leaves each label's tag free for other use.
        this.warningLabel.setTag(null);
        this.errorLabel.setTag(null);
        this.statusLabel.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is included in both the visibility test (mask 0x5) and the text test
                // (mask 0x6), so a full invalidate refreshes every view.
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
        // Unknown ids return false; a value of the wrong type makes the cast throw
        // ClassCastException.
        if (BR.maskInfo == variableId) {
            setMaskInfo((PrivacyMaskInfo) variable);
        }
        else if (BR.message == variableId) {
            setMessage((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMaskInfo(@Nullable PrivacyMaskInfo maskInfo) {
        this.mMaskInfo = maskInfo;
        synchronized(this) {
            // Bit 0x1 limits the next pass to the three visibility updates unless other bits are
            // set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.maskInfo);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable CharSequence message) {
        this.mText = message;
        synchronized(this) {
            // Bit 0x2 limits the next pass to the message text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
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
            // Snapshot and clear under the lock, so a setter running during binding sets bits for
            // a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrivacyMaskInfo maskInfo = mMaskInfo;
        CharSequence message = mText;
        int maskInfoStatus = 0;
        boolean maskInfoStatusInt1 = false;
        boolean maskInfoStatusInt2 = false;
        int maskInfoStatusInt1ViewVISIBLEViewGONE = 0;
        int maskInfoStatusInt2ViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null mask info leaves status at 0, which equals neither 1 nor 2, so all three
                // labels become GONE.
                if (maskInfo != null) {
                    // read maskInfo.status
                    maskInfoStatus = maskInfo.getStatus();
                }

                // read maskInfo.status == 2
                maskInfoStatusInt2 = (maskInfoStatus) == (2);
                // read maskInfo.status == 1
                maskInfoStatusInt1 = (maskInfoStatus) == (1);
            if((dirtyFlags & 0x5L) != 0) {
                if(maskInfoStatusInt2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(maskInfoStatusInt1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read maskInfo.status == 2 ? View.VISIBLE : View.GONE
                maskInfoStatusInt2ViewVISIBLEViewGONE = ((maskInfoStatusInt2) ? (View.VISIBLE) : (View.GONE));
                // read maskInfo.status == 1 ? View.VISIBLE : View.GONE
                maskInfoStatusInt1ViewVISIBLEViewGONE = ((maskInfoStatusInt1) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: status 1 gives warning and status VISIBLE, error GONE; status 2 gives only
            // error VISIBLE.
            this.warningLabel.setVisibility(maskInfoStatusInt1ViewVISIBLEViewGONE);
            this.errorLabel.setVisibility(maskInfoStatusInt2ViewVISIBLEViewGONE);
            this.statusLabel.setVisibility(maskInfoStatusInt1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs when the message changed (0x2) or on invalidateAll (0x4); a null message is
            // passed on as is.
            TextViewBindingAdapter.setText(this.messageText, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): maskInfo
        flag 1 (0x2L): message
        flag 2 (0x4L): null
        flag 3 (0x8L): maskInfo.status == 1 ? View.VISIBLE : View.GONE
        flag 4 (0x10L): maskInfo.status == 1 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): maskInfo.status == 2 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): maskInfo.status == 2 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
