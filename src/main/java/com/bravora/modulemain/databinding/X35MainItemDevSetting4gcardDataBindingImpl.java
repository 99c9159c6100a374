/*
 * Binds one list item layout to an X35DevSetting4gCardManagerVM: seven MutableLiveData fields of
 * the view model feed the text, visibility and progress of the views, and a click on actionView
 * calls back into the view model. Setting the view model, or a change in any observed LiveData,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, re-reads only the affected LiveData, re-registers them and pushes their values to the
 * matching views. onFieldChange receives LiveData changes under the slot numbers 0 to 6 used in
 * the registration calls, so those numbers and the flag bits must stay aligned. Each method that
 * touches mDirtyFlags does so inside synchronized(this).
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
import com.bravora.modulemain.generated.callback.ClickHandler;
import com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM;

public class X35MainItemDevSetting4gcardDataBindingImpl extends X35MainItemDevSetting4gcardDataBinding  implements ClickHandler.ClickListener {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only cardText is located by its view id, into slot 9 of the bindings array; slots 0 to 8 are
     * filled by mapBindings' own search of the layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardText, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * labelView (slot 7), actionView (slot 8) and rootLayout (slot 0) are held here because the
     * superclass constructor call does not take them.
     */
    @NonNull
    private final android.widget.TextView labelView;
    @NonNull
    private final android.widget.TextView actionView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public X35MainItemDevSetting4gcardDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is sized at 10, enough for slots 0 to 9; the index 9 used for cardText must
        // stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSetting4gcardDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of local observable slots, matching ids 0 to 6 in onFieldChange;
        // each cast picks one view out of its slot, and cardText's slot 9 is passed last.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        this.icon.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (android.widget.TextView) bindings[7];
        this.labelView.setTag(null);
        this.actionView = (android.widget.TextView) bindings[8];
        this.actionView.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.detailText.setTag(null);
        // Links root to this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.bravora.modulemain.generated.callback.ClickHandler(this, 1);
        // Must run after mCallback1 is created, because the first pass (flag 0x100) attaches it to
        // actionView; this also replaces the all-ones start value of mDirtyFlags with 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the initial-binding bit is needed: 0x100 is in every mask tested in
                // executeBindings, so this one bit re-reads all seven LiveData and reattaches the
                // click listener.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x80 from a new view model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // An unknown id returns false so the caller can tell the variable was not accepted; a
            // value of the wrong type fails the cast with ClassCastException.
            if (BR.cardManagerVM == variableId) {
                setCardManagerVM((com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setCardManagerVM(@Nullable X35DevSetting4gCardManagerVM CardManagerVM) {
        this.mCardManagerVM = CardManagerVM;
        synchronized(this) {
            // Bit 0x80 is part of all seven per-LiveData masks (0x181 to 0x1c0) but not of the
            // 0x100 test, so a new view model re-reads and re-registers every LiveData while
            // leaving the click listener as it is; the listener reads mCardManagerVM at click time
            // anyway.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.cardManagerVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // titleText, 1 subText, 2 containerVisibility, 3 labelText, 4 progress, 5 valueText, 6
        // iconVisibility; any other slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCardManagerVMTitleText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeCardManagerVMSubText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onChangeCardManagerVMContainerVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeCardManagerVMLabelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeCardManagerVMProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeCardManagerVMValueText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeCardManagerVMIconVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardManagerVMTitleText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> CardManagerVMTitleText, int fieldId) {
        // Each of the seven handlers sets its one bit only when fieldId is BR._all and then
        // returns true to ask for a rebind; any other fieldId leaves mDirtyFlags untouched and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardManagerVMSubText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> CardManagerVMSubText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardManagerVMContainerVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> CardManagerVMContainerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardManagerVMLabelText(androidx.lifecycle.MutableLiveData<java.lang.String> CardManagerVMLabelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardManagerVMProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> CardManagerVMProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardManagerVMValueText(androidx.lifecycle.MutableLiveData<java.lang.String> CardManagerVMValueText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardManagerVMIconVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> CardManagerVMIconVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a change that arrives while views
        // are being written sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> cardManagerVMTitleText = null;
        java.lang.CharSequence cardManagerVMTitleTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardManagerVMLabelText = null;
        java.lang.String cardManagerVMLabelTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> cardManagerVMIconVisibility = null;
        int cardManagerVMIconVisibilityGetValueInt0 = 0;
        java.lang.String cardManagerVMValueTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> cardManagerVMValueText = null;
        int cardManagerVMContainerVisibilityGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> cardManagerVMSubText = null;
        java.lang.CharSequence cardManagerVMSubTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> cardManagerVMContainerVisibility = null;
        int cardManagerVMProgressGetValueInt0 = 0;
        // The view model is read once here; if it is null every LiveData local stays null, so the
        // texts are written as null and the three ints stay 0.
        X35DevSetting4gCardManagerVM cardManagerVM = mCardManagerVM;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> cardManagerVMProgress = null;

        // 0x1ff covers all nine bits, and each inner mask is 0x180 plus one LiveData bit. For
        // example, 0x181 = 0x100 | 0x80 | 0x1, so titleText is re-read on the first pass, on a new
        // view model, or when it changes itself.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.titleText
                        cardManagerVMTitleText = cardManagerVM.titleText;
                    }
                    // Registration runs even when the LiveData is null, so slot 0 follows whatever
                    // titleText the current view model holds; its later changes then arrive in
                    // onFieldChange as localFieldId 0.
                    updateLiveDataRegistration(0, cardManagerVMTitleText);


                    if (cardManagerVMTitleText != null) {
                        // read cardManagerVM.titleText.getValue()
                        cardManagerVMTitleTextGetValue = cardManagerVMTitleText.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.subText
                        cardManagerVMSubText = cardManagerVM.subText;
                    }
                    updateLiveDataRegistration(1, cardManagerVMSubText);


                    if (cardManagerVMSubText != null) {
                        // read cardManagerVM.subText.getValue()
                        cardManagerVMSubTextGetValue = cardManagerVMSubText.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.containerVisibility
                        cardManagerVMContainerVisibility = cardManagerVM.containerVisibility;
                    }
                    updateLiveDataRegistration(2, cardManagerVMContainerVisibility);


                    // safeUnbox turns a null Integer into 0, so an unset visibility gives 0, which
                    // View treats as VISIBLE.
                    if (cardManagerVMContainerVisibility != null) {
                        // read cardManagerVM.containerVisibility.getValue()
                        cardManagerVMContainerVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(cardManagerVMContainerVisibility.getValue());
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.labelText
                        cardManagerVMLabelText = cardManagerVM.labelText;
                    }
                    updateLiveDataRegistration(3, cardManagerVMLabelText);


                    if (cardManagerVMLabelText != null) {
                        // read cardManagerVM.labelText.getValue()
                        cardManagerVMLabelTextGetValue = cardManagerVMLabelText.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.progress
                        cardManagerVMProgress = cardManagerVM.progress;
                    }
                    updateLiveDataRegistration(4, cardManagerVMProgress);


                    // A null progress value likewise becomes 0.
                    if (cardManagerVMProgress != null) {
                        // read cardManagerVM.progress.getValue()
                        cardManagerVMProgressGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(cardManagerVMProgress.getValue());
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.valueText
                        cardManagerVMValueText = cardManagerVM.valueText;
                    }
                    updateLiveDataRegistration(5, cardManagerVMValueText);


                    if (cardManagerVMValueText != null) {
                        // read cardManagerVM.valueText.getValue()
                        cardManagerVMValueTextGetValue = cardManagerVMValueText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (cardManagerVM != null) {
                        // read cardManagerVM.iconVisibility
                        cardManagerVMIconVisibility = cardManagerVM.iconVisibility;
                    }
                    updateLiveDataRegistration(6, cardManagerVMIconVisibility);


                    if (cardManagerVMIconVisibility != null) {
                        // read cardManagerVM.iconVisibility.getValue()
                        cardManagerVMIconVisibilityGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(cardManagerVMIconVisibility.getValue());
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The writes mirror the read masks. A change to iconVisibility alone sets 0x40; 0x40 &
            // 0x1c0 is nonzero while 0x40 & 0x181 is 0, so only icon is touched.
            this.icon.setVisibility(cardManagerVMIconVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.container.setVisibility(cardManagerVMContainerVisibilityGetValueInt0);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // labelText feeds labelView; further down, subText feeds detailText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, cardManagerVMLabelTextGetValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Set only on the initial-binding pass; a new view model does not reattach it.
            this.actionView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.progressBar.setProgress(cardManagerVMProgressGetValueInt0);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, cardManagerVMTitleTextGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, cardManagerVMValueTextGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, cardManagerVMSubTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked, since 1 is the only id given to ClickHandler here; the view
        // model is read at click time, and a null one makes the click do nothing.
        com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM cardManagerVM = mCardManagerVM;
        // cardManagerVM != null
        boolean cardManagerVMJavaLangObjectNull = false;



        cardManagerVMJavaLangObjectNull = (cardManagerVM) != (null);
        if (cardManagerVMJavaLangObjectNull) {


            cardManagerVM.checkCardStatus(1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardManagerVM.titleText
        flag 1 (0x2L): cardManagerVM.subText
        flag 2 (0x4L): cardManagerVM.containerVisibility
        flag 3 (0x8L): cardManagerVM.labelText
        flag 4 (0x10L): cardManagerVM.progress
        flag 5 (0x20L): cardManagerVM.valueText
        flag 6 (0x40L): cardManagerVM.iconVisibility
        flag 7 (0x80L): cardManagerVM
        flag 8 (0x100L): initial binding
    flag mapping end*/
}
