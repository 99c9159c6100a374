/*
 * Binds the footer to an X35DevSetting4gCardManagerVM. The view model's contractImageUrl LiveData
 * loads an image into the icon and shows the card only when the URL is non-empty. Its
 * autoRenewEnabled LiveData shows or hides the action button. Both LiveData fields are registered
 * as observable slots 0 and 1; when either one changes, onFieldChange sets its dirty bit and a
 * rebind follows. executeBindings recomputes only the branches whose bits are set. Clicking the
 * button calls checkCardStatus on whatever view model is set at click time.
 */
package com.bravora.modulemain.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;

public class X35MainDevSetting4gCardFooterBindingImpl extends X35MainDevSetting4gCardFooterBinding implements com.bravora.modulemain.generated.callback.ClickHandler.ClickListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public X35MainDevSetting4gCardFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots are mapped: the constraint root at 0, the card at 1, the icon at 2 and
        // the button at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainDevSetting4gCardFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved, one for each LiveData the bindings observe.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.actionButton.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.iconView.setTag(null);
        this.cardView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.bravora.modulemain.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the initial-binding bit and the only one that makes executeBindings
                // attach the button's click proxy.
                mDirtyFlags = 0x8L;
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
        // Only the viewModel id is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks 0xd and 0xe, so a new view model makes the next pass
            // re-read both LiveData fields and move their observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls in executeBindings: 0 for
        // contractImageUrl and 1 for autoRenewEnabled.
        switch (localFieldId) {
            case 0 :
                return onChangeVmText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmText(androidx.lifecycle.MutableLiveData<java.lang.String> VmText, int fieldId) {
        // Only a whole-object change id marks bit 0x1 and returns true; any other field id is
        // ignored and reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmFlag, int fieldId) {
        // Same rule as for slot 0, but it marks bit 0x2, which feeds only the button-visibility
        // branch.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> vmText = null;
        java.lang.String androidTextUtilsIsEmptyVmTextGetValue = null;
        java.lang.String vmTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmFlag = null;
        com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM viewModel = mViewModel;
        boolean viewModelGetAutoRenewStatElseEmpty = false;
        int viewModelGetAutoRenewStatGetValueViewVISIBLEViewGONE = 0;
        int androidTextUtilsIsEmptyVmTextGetValueViewGONEViewVISIBLE1 = 0;
        java.lang.Boolean viewModelGetAutoRenewStatGetValue = null;
        boolean vmTextGetValueGetName = false;

        // 0xf covers the four source bits; the derived bits 0x10 to 0x80 are only set inside this
        // block.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8: the URL changed, the view model changed, or this is the initial
            // binding. Example: when only autoRenewEnabled emits, the flags are 0x2, and 0x2 & 0xd
            // is 0, so the image is not reloaded.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.contractImageUrl
                        vmText = viewModel.contractImageUrl;
                    }
                    // This moves slot 0's observer to the current LiveData, so after the view
                    // model is replaced, emissions from the previous one no longer mark this
                    // binding dirty.
                    updateLiveDataRegistration(0, vmText);


                    if (vmText != null) {
                        // read viewModel.contractImageUrl.getValue()
                        vmTextGetValue = vmText.getValue();
                    }


                    // read android.text.TextUtils.isEmpty(viewModel.contractImageUrl.getValue())
                    androidTextUtilsIsEmptyVmTextGetValue = vmTextGetValue;
                    // A null view model, a null LiveData or a null value all leave vmTextGetValue
                    // null, which TextUtils.isEmpty counts as empty, so the card is hidden.
                    vmTextGetValueGetName = TextUtils.isEmpty(vmTextGetValue);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(vmTextGetValueGetName) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                    // read android.text.TextUtils.isEmpty(viewModel.contractImageUrl.getValue()) ? View.GONE : View.VISIBLE
                    androidTextUtilsIsEmptyVmTextGetValueViewGONEViewVISIBLE1 = ((vmTextGetValueGetName) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0xe is 0x2|0x4|0x8: the flag changed, the view model changed, or this is the initial
            // binding.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.autoRenewEnabled
                        vmFlag = viewModel.autoRenewEnabled;
                    }
                    // Slot 1 follows the same registration rule as slot 0, tracking the current
                    // view model's autoRenewEnabled.
                    updateLiveDataRegistration(1, vmFlag);


                    if (vmFlag != null) {
                        // read viewModel.autoRenewEnabled.getValue()
                        viewModelGetAutoRenewStatGetValue = vmFlag.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoRenewEnabled.getValue())
                    viewModelGetAutoRenewStatElseEmpty = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetAutoRenewStatGetValue);
                    // safeUnbox has already turned a null Boolean into false, so a missing value
                    // hides the button instead of throwing.
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelGetAutoRenewStatElseEmpty) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoRenewEnabled.getValue()) ? View.VISIBLE : View.GONE
                    viewModelGetAutoRenewStatGetValueViewVISIBLEViewGONE = ((viewModelGetAutoRenewStatElseEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The proxy is attached once on the initial pass and reads the current view model on
            // each click.
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.actionButton.setVisibility(viewModelGetAutoRenewStatGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The raw URL, which may be null or empty, is passed to loadImage even when the card
            // is then set to GONE; the two trailing nulls fill the adapter's remaining parameters.
            com.bravora.commonutils.mvvmbase.BindingAdapters.loadImage(this.iconView, androidTextUtilsIsEmptyVmTextGetValue, null, null);
            this.cardView.setVisibility(androidTextUtilsIsEmptyVmTextGetValueViewGONEViewVISIBLE1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM viewModel = mViewModel;


        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model set at click time, the click does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.checkCardStatus();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.contractImageUrl
        flag 1 (0x2L): viewModel.autoRenewEnabled
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): all (initial binding)
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoRenewEnabled.getValue()) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.autoRenewEnabled.getValue()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): android.text.TextUtils.isEmpty(viewModel.contractImageUrl.getValue()) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): android.text.TextUtils.isEmpty(viewModel.contractImageUrl.getValue()) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
