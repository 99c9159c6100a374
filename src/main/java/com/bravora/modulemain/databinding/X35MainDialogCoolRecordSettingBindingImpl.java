/*
 * Fills the cool record setting dialog from its bindable values: five CharSequence fields go to
 * five text views, and two click listeners are reached through two more text views. Each setter
 * stores its value, sets one dirty bit and requests a rebind. executeBindings takes and clears the
 * bits under the lock and rewrites only the text views whose bits are set.
 * _internalCallbackOnClick, the ClickHandler.ClickListener method, sends source id 1 to
 * firstClickListener and id 2 to secondClickListener, matching the ids the two ClickHandler
 * objects are built with.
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

public class X35MainDialogCoolRecordSettingBindingImpl extends X35MainDialogCoolRecordSettingBinding implements com.bravora.modulemain.generated.callback.ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The seek bar has an id but no bound expression, so this puts it at slot 8, after the
        // root and the seven tagged text views.
        sViewsWithIds.put(R.id.cool_record_seek_bar, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    /**
     * mboundView1 to mboundView5 show the subtitle, title, hint, value and summary in that order.
     * mboundView6 and mboundView7 carry the two click callbacks.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    /**
     * These are built once and never replaced; they read the current listener fields on each
     * click.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // variables
    private long dirtyFlags = -1L;

    public X35MainDialogCoolRecordSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 7 the tagged text views and 8 the seek bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private X35MainDialogCoolRecordSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[8]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.bravora.modulemain.generated.callback.ClickHandler(this, 1);
        mCallback2 = new com.bravora.modulemain.generated.callback.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.titleText == variableId) {
            setTitleText((java.lang.CharSequence) variable);
        }
        else if (BR.subtitleText == variableId) {
            setSubtitleText((java.lang.CharSequence) variable);
        }
        else if (BR.valueText == variableId) {
            setValueText((java.lang.CharSequence) variable);
        }
        else if (BR.firstClickListener == variableId) {
            setFirstClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.hintText == variableId) {
            setHintText((java.lang.CharSequence) variable);
        }
        else if (BR.secondClickListener == variableId) {
            setSecondClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.summaryText == variableId) {
            setSummaryText((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFirstClickListener(@Nullable android.view.View.OnClickListener FirstClickListener) {
        this.firstClickListener = FirstClickListener;
        synchronized(this) {
            // Bit 0x8 matches no mask in executeBindings. mboundView6 keeps mCallback1, which
            // reads this field when clicked, so the new listener works without a rebind.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.firstClickListener);
        super.requestRebind();
    }
    @Override
    public void setSubtitleText(@Nullable java.lang.CharSequence SubtitleText) {
        this.subtitleText = SubtitleText;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitleText);
        super.requestRebind();
    }
    @Override
    public void setTitleText(@Nullable java.lang.CharSequence TitleText) {
        this.titleText = TitleText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleText);
        super.requestRebind();
    }
    @Override
    public void setHintText(@Nullable java.lang.CharSequence HintText) {
        this.hintText = HintText;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.hintText);
        super.requestRebind();
    }
    @Override
    public void setValueText(@Nullable java.lang.CharSequence ValueText) {
        this.valueText = ValueText;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.valueText);
        super.requestRebind();
    }
    @Override
    public void setSummaryText(@Nullable java.lang.CharSequence SummaryText) {
        this.summaryText = SummaryText;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.summaryText);
        super.requestRebind();
    }
    @Override
    public void setSecondClickListener(@Nullable android.view.View.OnClickListener SecondClickListener) {
        this.secondClickListener = SecondClickListener;
        synchronized(this) {
            // Same for 0x20: mCallback2 reads secondClickListener on each click.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.secondClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so there is nothing to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock means a setter called during this pass sets new bits and
            // triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.CharSequence titleText = this.titleText;
        java.lang.CharSequence subtitleText = this.subtitleText;
        java.lang.CharSequence valueText = this.valueText;
        java.lang.CharSequence hintText = this.hintText;
        java.lang.CharSequence summaryText = this.summaryText;

        // Example: setTitleText sets 0x1, and only the 0x81 check passes, so mboundView2 gets the
        // title and every other view is left alone. After invalidateAll, 0x80 passes every check
        // and all views are written.
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, subtitleText);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            // The title goes to mboundView2 and the subtitle to mboundView1, so the view numbers
            // do not follow the order of the setters.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleText);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, hintText);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, valueText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, summaryText);
        }
        // Only a full rebind attaches the callbacks, so each view gets its handler once.
        // setOnClickListener also makes the view clickable.
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView6.setOnClickListener(mCallback1);
            this.mboundView7.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids other than 1 and 2 match no case and do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // firstClickListener != null
                boolean firstClickListenerJavaLangObjectNull = false;
                // firstClickListener
                android.view.View.OnClickListener firstClickListener = this.firstClickListener;



                // The listener was copied to a local before the null check, so a setter cannot
                // clear it between the check and the call. A null listener makes the click a
                // no-op.
                firstClickListenerJavaLangObjectNull = (firstClickListener) != (null);
                if (firstClickListenerJavaLangObjectNull) {


                    firstClickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // secondClickListener != null
                boolean secondClickListenerJavaLangObjectNull = false;
                // secondClickListener
                android.view.View.OnClickListener secondClickListener = this.secondClickListener;



                // Mirrors case 1 for secondClickListener, the listener behind mboundView7.
                secondClickListenerJavaLangObjectNull = (secondClickListener) != (null);
                if (secondClickListenerJavaLangObjectNull) {


                    secondClickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
