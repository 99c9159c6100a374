/*
 * Implements the footer binding: setFirstText and setSecondText store a CharSequence, set one
 * dirty bit and request a rebind. executeBindings later copies and clears the bits under lock and
 * writes each text into its view. No observable fields are tracked, so updates come only from
 * those setters, setVariable or invalidateAll.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainItemDevSettingAlexaFootBindingImpl extends X35MainItemDevSettingAlexaFootBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The seven tin image views are found by id into slots 3 to 9 of a 10-slot array; slots 1
        // and 2 hold the text views and slot 0 the root.
        sViewsWithIds.put(R.id.tin7, 3);
        sViewsWithIds.put(R.id.tin6, 4);
        sViewsWithIds.put(R.id.tin5, 5);
        sViewsWithIds.put(R.id.tin4, 6);
        sViewsWithIds.put(R.id.tin3, 7);
        sViewsWithIds.put(R.id.tin2, 8);
        sViewsWithIds.put(R.id.tin1, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public X35MainItemDevSettingAlexaFootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSettingAlexaFootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local observable slots, which is why onFieldChange returns false for
        // every call.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.firstTextView.setTag(null);
        this.secondTextView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial-binding bit, outside the two flags listed below; both view
                // masks include it, so this pass writes both texts.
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
            // An unknown id returns false; each known id casts its value to CharSequence.
            if (BR.secondText == variableId) {
                setSecondText((java.lang.CharSequence) variable);
            }
            else if (BR.firstText == variableId) {
                setFirstText((java.lang.CharSequence) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setSecondText(@Nullable java.lang.CharSequence SecondText) {
        this.secondText = SecondText;
        synchronized(this) {
            // A null text is accepted and later passed to setText as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.secondText);
        super.requestRebind();
    }
    @Override
    public void setFirstText(@Nullable java.lang.CharSequence FirstText) {
        this.firstText = FirstText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.firstText);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both texts are read after the lock is released, so a setter running in between can make
        // this pass write a newer value than the one that set the flag.
        java.lang.CharSequence secondText = this.secondText;
        java.lang.CharSequence firstText = this.firstText;
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: after setFirstText alone the flags are 0x2; 0x2 & 0x6 is nonzero and 0x2 &
            // 0x5 is 0, so firstTextView is updated and secondTextView is left alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTextView, firstText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTextView, secondText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): secondText
        flag 1 (0x2L): firstText
    flag mapping end*/
}
