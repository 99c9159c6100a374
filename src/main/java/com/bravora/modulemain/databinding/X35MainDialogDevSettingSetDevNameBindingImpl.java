/*
 * Binds an EditText two ways to an ObservableField<String> that holds a device name. Model to
 * view: setDevName registers the field in slot 0, and every later set on it marks bit 0x1 through
 * onChangeDevName; executeBindings then writes the value into the input's text and hint. View to
 * model: a text watcher, attached only on a full invalidation (bit 0x2), calls
 * nameInputandroidTextAttrChanged, which copies the input's text back into the field.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDialogDevSettingSetDevNameBindingImpl extends X35MainDialogDevSettingSetDevNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ke, 2);
        sViewsWithIds.put(R.id.Ga, 3);
        sViewsWithIds.put(R.id.Dz, 4);
        sViewsWithIds.put(R.id.Hz, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener nameInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of devName.get()
            //         is devName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);
            androidx.databinding.ObservableField<java.lang.String> devName = mDevName;
            boolean devNameJavaLangObjectNull = false;

            devNameJavaLangObjectNull = (devName) != (null);
            if (devNameJavaLangObjectNull) {
                devName.set(((java.lang.String) callbackArg_0));
            }
        }
    };

    public X35MainDialogDevSettingSetDevNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private X35MainDialogDevSettingSetDevNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for devName itself.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.nameInput.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.devName == variableId) {
            setDevName((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevName(@Nullable androidx.databinding.ObservableField<java.lang.String> DevName) {
        // Registering before the assignment moves slot 0 off the previous field and onto the new
        // one. Passing null only drops the old registration.
        updateRegistration(0, DevName);
        this.mDevName = DevName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.devName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDevName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDevName(androidx.databinding.ObservableField<java.lang.String> DevName, int fieldId) {
        // ObservableField.set notifies with BR._all, so every set, including those made by the
        // inverse listener, schedules a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        androidx.databinding.ObservableField<java.lang.String> devName = mDevName;
        java.lang.String devNameGet = null;

        // 0x3 covers a new value (0x1) and a full invalidation (0x2). Example: typing "Cam" sets
        // devName, which sets bit 0x1 and rebinds. The text written back equals the input's text,
        // and TextViewBindingAdapter.setText skips unchanged text, so no further change event
        // fires.
        if ((dirtyFlags & 0x3L) != 0) {

                if (devName != null) {
                    // read devName.get()
                    devNameGet = devName.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The hint and the text both receive the current name. A null field or a null value
            // clears both.
            this.nameInput.setHint(devNameGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, devNameGet);
        }
        // Only a full invalidation attaches the watcher. Value-only rebinds (bit 0x1) leave it in
        // place.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameInputandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): devName
        flag 1 (0x2L): null
    flag mapping end*/
}
