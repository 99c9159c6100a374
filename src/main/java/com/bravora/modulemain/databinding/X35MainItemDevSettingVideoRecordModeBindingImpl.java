/*
 * Keeps one settings row on screen in step with the SettingPanelModel.SettingRow held in mMode.
 * Calling setMode, or a change in any of the row's ten observable fields, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later reads those bits, re-reads only the
 * matching fields, and pushes the values into the title, subTitle, description, icon, check box
 * and root layout. Each observable is tied to a local field id from 0 to 9 by updateRegistration
 * inside executeBindings, and onFieldChange turns id n into bit 1 << n. In the other direction,
 * changeListener copies the check box state back into mode.checked, which makes the box two-way
 * bound.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.SettingPanelModel;

public class X35MainItemDevSettingVideoRecordModeBindingImpl extends X35MainItemDevSettingVideoRecordModeBinding {

    /**
     * Null because this layout has no included child bindings for mapBindings to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R.id.Dk takes slot 6 because that view has an id but no expression: mapBindings finds it
        // by id, and the superclass receives it as the LinearLayout at bindings[6].
        sViewsWithIds.put(R.id.Dk, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private InverseBindingListener changeListener = new InverseBindingListener() {
        // Runs when the check box's checked state changes; it is hooked up by setListeners in
        // executeBindings. It reads mMode at the moment it runs, so a model passed in later
        // through setMode gets the value without the listener being attached again. If mode or
        // mode.checked is null the change is dropped. Otherwise the set can notify the observable,
        // which comes back through onFieldChange as local id 2 and queues a rebind of the check
        // box.
        @Override
        public void onChange() {
            // Inverse of mode.checked.get()
            boolean checkBoxChecked = checkBox.isChecked();
            SettingPanelModel.SettingRow model = mMode;

            boolean modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                ObservableBoolean modelChecked = model.checked;
                boolean modelCheckedJavaLangObjectNull = (modelChecked) != (null);
                if (modelCheckedJavaLangObjectNull) {
                    modelChecked.set(checkBoxChecked);
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 7-slot array (slots 0 to 6), one slot per bound or
     * id-tagged view; the private constructor then unpacks it.
     */
    public X35MainItemDevSettingVideoRecordModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSettingVideoRecordModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local observable slots and matches ids 0 to 9 used with
        // updateRegistration. The casts must follow the slot order from mapBindings; slot 0 is the
        // root LinearLayout kept below.
        super(bindingComponent, root, 10
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so no view
        // keeps a binding tag after construction.
        this.checkBox.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.subTitle.setTag(null);
        this.description.setTag(null);
        // Stores this binding on the root view, so it can be looked up from that view later.
        setRootTag(root);
        // Starts with the listeners bit set, so the first executeBindings reads every field and
        // attaches changeListener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x800 is part of every mask tested in executeBindings,
                // so this one bit already forces every field to be re-read; for example, 0x800 &
                // 0xc01 is nonzero.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means some bit is still waiting for executeBindings; there are no
            // child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.mode is accepted. Any other id leaves the state untouched and returns false. A
        // value of the wrong type for BR.mode fails in the cast with ClassCastException.
        if (BR.mode == variableId) {
            setMode((com.bravora.modulemain.x350.model.SettingPanelModel.SettingRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMode(@Nullable com.bravora.modulemain.x350.model.SettingPanelModel.SettingRow Mode) {
        // The field is set before the bit. Watching the new model's observables is left to
        // executeBindings, where updateRegistration moves each of the ten slots from the old
        // model's fields to the new ones.
        this.mMode = Mode;
        synchronized(this) {
            // 0x400 is part of every per-field mask (0xc01 through 0xe00), so replacing the model
            // refreshes the whole row.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id is the one given to updateRegistration in executeBindings: 0 is mode.title,
        // 1 showIcon, 2 checked, 3 titleColor, 4 dividerColor, 5 showNext, 6 footerText, 7
        // enabled, 8 subtitle and 9 alpha. Id n sets bit 1 << n.
        switch (localFieldId) {
            case 0 :
                return onFooterTextChanged((androidx.databinding.ObservableField) object, fieldId);
            case 1 :
                return onVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onTextColorChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onTitleChanged((androidx.databinding.ObservableField) object, fieldId);
            case 7 :
                return onClickableChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onSubtitleChanged((androidx.databinding.ObservableField) object, fieldId);
            case 9 :
                return onAlphaChanged((androidx.databinding.ObservableFloat) object, fieldId);
        }
        // An id outside 0 to 9 reports no change, so no rebind is queued.
        return false;
    }
    /**
     * Each handler sets its bit and returns true only for BR._all, the id these observable types
     * send when their value changes. Any other fieldId is ignored, and returning false tells the
     * base class not to rebind.
     */
    private boolean onFooterTextChanged(androidx.databinding.ObservableField<java.lang.String> mode_footerText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleChanged(androidx.databinding.ObservableBoolean mode_visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckedChanged(androidx.databinding.ObservableBoolean mode_checked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountChanged(androidx.databinding.ObservableInt mode_count, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextColorChanged(androidx.databinding.ObservableInt mode_titleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean mode_enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> mode_title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onClickableChanged(androidx.databinding.ObservableBoolean mode_showNext, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> mode_subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onAlphaChanged(androidx.databinding.ObservableFloat mode_alpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock. A change that arrives while the views
        // are being updated then sets a fresh bit and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once. When mode is null, each slot below is registered with null and each value
        // keeps its default, which gives a blank row: title GONE, icon and check box INVISIBLE,
        // text colors 0 (fully transparent), alpha 0f and not clickable.
        SettingPanelModel.SettingRow mode = this.mMode;
        java.lang.String modeTitleGet = null;
        int modeTitleVisibility = 0;
        int modeShowIconVisibility = 0;
        boolean modeCheckedGet = false;
        int modeTitleColorGet = 0;
        int modeDividerColorGet = 0;
        int modeShowNextVisibility = 0;
        java.lang.String modeFooterTextGet = null;
        boolean modeEnabledGet = false;
        java.lang.String modeSubtitleGet = null;
        float modeAlphaGet = 0f;

        // 0xfff covers bits 0x1 to 0x800; when none of them is set, the whole read phase is
        // skipped.
        if ((dirtyFlags & 0xfffL) != 0) {
                // 0xc01 is 0x800 | 0x400 | 0x1, so the title is re-read after invalidateAll, after
                // setMode, or when its observable fires. A change to subtitle alone (0x100) skips
                // this block. The blocks below follow the same pattern, each with its own bit.
                if ((dirtyFlags & 0xc01L) != 0) {
                        ObservableField<String> modeTitle = null;
                        if (mode != null) {
                            modeTitle = mode.title;
                        }
                        // Ties slot 0 to this observable and drops whichever one it watched
                        // before; passing null only removes the old tie.
                        updateRegistration(0, modeTitle);
                        if (modeTitle != null) {
                            modeTitleGet = modeTitle.get();
                        }
                        boolean modeTitleGetJavaLangObjectNull = (modeTitleGet) == (null);
                        if ((dirtyFlags & 0xc01L) != 0) {
                            if (modeTitleGetJavaLangObjectNull) {
                                dirtyFlags |= 0x20000L;
                            }
                            else {
                                dirtyFlags |= 0x10000L;
                            }
                        }
                        // Only a null title hides the view, and GONE also frees its space. Any
                        // non-null text leaves it VISIBLE.
                        modeTitleVisibility = modeTitleGetJavaLangObjectNull ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                        ObservableBoolean modeShowIcon = null;
                        if (mode != null) {
                            modeShowIcon = mode.showIcon;
                        }
                        updateRegistration(1, modeShowIcon);
                        boolean modeShowIconGet = false;
                        if (modeShowIcon != null) {
                            modeShowIconGet = modeShowIcon.get();
                        }
                        if ((dirtyFlags & 0xc02L) != 0) {
                            if (modeShowIconGet) {
                                dirtyFlags |= 0x8000L;
                            }
                            else {
                                dirtyFlags |= 0x4000L;
                            }
                        }
                        // A false or missing showIcon gives INVISIBLE, which hides the icon but
                        // keeps its space, unlike the title's GONE.
                        modeShowIconVisibility = !modeShowIconGet ? View.INVISIBLE : View.VISIBLE;
                }
                if ((dirtyFlags & 0xc04L) != 0) {
                        ObservableBoolean modeChecked = null;
                        if (mode != null) {
                            modeChecked = mode.checked;
                        }
                        // Registered under slot 2, the same observable that changeListener writes,
                        // so a user toggle comes back here as bit 0x4.
                        updateRegistration(2, modeChecked);
                        if (modeChecked != null) {
                            modeCheckedGet = modeChecked.get();
                        }
                }
                // titleColor ends up as the description's text color and dividerColor as
                // subTitle's. Each defaults to 0, a fully transparent color, when it is missing.
                if ((dirtyFlags & 0xc08L) != 0) {
                        ObservableInt modeTitleColor = null;
                        if (mode != null) {
                            modeTitleColor = mode.titleColor;
                        }
                        updateRegistration(3, modeTitleColor);
                        if (modeTitleColor != null) {
                            modeTitleColorGet = modeTitleColor.get();
                        }
                }
                if ((dirtyFlags & 0xc10L) != 0) {
                        ObservableInt modeDividerColor = null;
                        if (mode != null) {
                            modeDividerColor = mode.dividerColor;
                        }
                        updateRegistration(4, modeDividerColor);
                        if (modeDividerColor != null) {
                            modeDividerColorGet = modeDividerColor.get();
                        }
                }
                if ((dirtyFlags & 0xc20L) != 0) {
                        ObservableBoolean modeShowNext = null;
                        if (mode != null) {
                            modeShowNext = mode.showNext;
                        }
                        updateRegistration(5, modeShowNext);
                        boolean modeShowNextGet = false;
                        if (modeShowNext != null) {
                            modeShowNextGet = modeShowNext.get();
                        }
                        if ((dirtyFlags & 0xc20L) != 0) {
                            if (modeShowNextGet) {
                                dirtyFlags |= 0x2000L;
                            }
                            else {
                                dirtyFlags |= 0x1000L;
                            }
                        }
                        // showNext drives the check box's visibility, not the icon's; a false or
                        // missing value gives INVISIBLE.
                        modeShowNextVisibility = !modeShowNextGet ? View.INVISIBLE : View.VISIBLE;
                }
                if ((dirtyFlags & 0xc40L) != 0) {
                        ObservableField<String> modeFooterText = null;
                        if (mode != null) {
                            modeFooterText = mode.footerText;
                        }
                        updateRegistration(6, modeFooterText);
                        if (modeFooterText != null) {
                            modeFooterTextGet = modeFooterText.get();
                        }
                }
                // enabled is applied further down as the root layout's clickable state, through
                // setClickable rather than setEnabled.
                if ((dirtyFlags & 0xc80L) != 0) {
                        ObservableBoolean modeEnabled = null;
                        if (mode != null) {
                            modeEnabled = mode.enabled;
                        }
                        updateRegistration(7, modeEnabled);
                        if (modeEnabled != null) {
                            modeEnabledGet = modeEnabled.get();
                        }
                }
                if ((dirtyFlags & 0xd00L) != 0) {
                        ObservableField<String> modeSubtitle = null;
                        if (mode != null) {
                            modeSubtitle = mode.subtitle;
                        }
                        updateRegistration(8, modeSubtitle);
                        if (modeSubtitle != null) {
                            modeSubtitleGet = modeSubtitle.get();
                        }
                }
                if ((dirtyFlags & 0xe00L) != 0) {
                        ObservableFloat modeAlpha = null;
                        if (mode != null) {
                            modeAlpha = mode.alpha;
                        }
                        updateRegistration(9, modeAlpha);
                        if (modeAlpha != null) {
                            modeAlphaGet = modeAlpha.get();
                        }
                }
        }
            // Write phase: a view is touched only when its bit survived in the snapshot. Each
            // write tests the same mask as the read that fills its value, so a value is never
            // written without first being read.
            if ((dirtyFlags & 0xc04L) != 0) {
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(checkBox, modeCheckedGet);
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                this.checkBox.setVisibility(modeShowNextVisibility);
            }
            // Runs only under 0x800, so the listener is attached once per invalidateAll and not on
            // each setMode. That is enough because changeListener looks up mMode each time it
            // runs. The null first argument means no plain OnCheckedChangeListener is added next
            // to it.
            if ((dirtyFlags & 0x800L) != 0) {
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, changeListener);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                this.icon.setVisibility(modeShowIconVisibility);
            }
        if ((dirtyFlags & 0xe00L) != 0) {
            // View.setAlpha exists from API 11, so older builds skip this step.
            if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11){
                this.mboundView0.setAlpha(modeAlphaGet);
            }
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            this.mboundView0.setClickable(modeEnabledGet);
        }
            if ((dirtyFlags & 0xc01L) != 0) {
                // Text and visibility are set under the same mask, so a null title both clears the
                // text and removes the view.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modeTitleGet);
                this.title.setVisibility(modeTitleVisibility);
            }
        if ((dirtyFlags & 0xd00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, modeSubtitleGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.subTitle.setTextColor(modeDividerColorGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, modeFooterTextGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            this.description.setTextColor(modeTitleColorGet);
        }
    }
    // dirty flag: 0x1-0x200 observable fields of mode, 0x400 mode, 0x800 listeners
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
