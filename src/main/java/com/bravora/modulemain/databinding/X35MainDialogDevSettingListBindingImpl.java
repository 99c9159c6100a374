/*
 * Binds a SettingGroup model to an icon, two scrolling text views and two plain text views in a
 * settings-list dialog. Each of the model's nine observable fields owns a registration slot (0 to
 * 8) and a dirty bit (0x1 to 0x100). Replacing the model sets bit 0x200, and invalidateAll sets
 * bit 0x400. onFieldChange maps a changed slot to its bit. executeBindings then re-reads only the
 * fields whose own bit, or either whole-model bit, is set, re-registers those observables and
 * writes the matching view properties.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDialogDevSettingListBindingImpl extends X35MainDialogDevSettingListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the list view is looked up by id, at slot 6 of the 7-slot bindings array, and it
        // receives no bound values here. Slots 0 to 5 are tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.Qu, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogDevSettingListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private X35MainDialogDevSettingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The nine local observable fields match the nine slots handled in onFieldChange. The
        // bindings indices must line up with the base constructor's parameter order: value is slot
        // 1, icon 2, label 3, title 4 and subtitle 5.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[4]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.label.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x400 is part of every 0x6XX mask in executeBindings, so a full invalidation
                // re-reads all nine model fields.
                mDirtyFlags = 0x400L;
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
        if (BR.model == variableId) {
            setModel((com.bravora.modulemain.x350.model.SettingGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.bravora.modulemain.x350.model.SettingGroup Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x200 is also in every mask. Assigning a model, even the same one or null,
            // therefore re-reads and re-registers all nine fields.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Each case's
        // cast must agree with the observable type registered at that slot.
        switch (localFieldId) {
            case 0 :
                return onModelHintChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onModelVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onModelTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onModelHighlightedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onModelRightTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onModelSubtitleColorChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onModelSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onModelCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onModelTitleColorChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        // A slot outside 0 to 8 reports no change.
        return false;
    }
    private boolean onModelHintChanged(androidx.databinding.ObservableField<java.lang.String> ModelHint, int fieldId) {
        // Only whole-value notifications count. ObservableField.set and the primitive observables'
        // set notify with BR._all, so every set of model.hint marks bit 0x1. The other eight
        // handlers follow the same rule with their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelVisibleChanged(androidx.databinding.ObservableBoolean ModelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelTitleChanged(androidx.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelHighlightedChanged(androidx.databinding.ObservableBoolean ModelHighlighted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelRightTextChanged(androidx.databinding.ObservableField<java.lang.String> ModelRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelSubtitleColorChanged(androidx.databinding.ObservableInt ModelSubtitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelCheckedChanged(androidx.databinding.ObservableBoolean ModelChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelTitleColorChanged(androidx.databinding.ObservableInt ModelTitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear the pending bits under the lock. Bits set by another thread during
            // this pass stay in mDirtyFlags for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravora.modulemain.x350.model.SettingGroup model = mModel;
        androidx.databinding.ObservableField<java.lang.String> modelHint = null;
        java.lang.String modelHintGet = null;
        boolean modelHintJavaLangObjectNull = false;
        java.lang.String modelHintText = null;
        androidx.databinding.ObservableBoolean modelVisible = null;
        boolean modelVisibleGet = false;
        int modelVisibleViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> modelTitle = null;
        java.lang.String modelTitleGet = null;
        androidx.databinding.ObservableBoolean modelHighlighted = null;
        boolean modelHighlightedGet = false;
        int modelHighlightedViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> modelRightText = null;
        java.lang.String modelRightTextGet = null;
        boolean modelRightTextJavaLangObjectNull = false;
        java.lang.String modelRightTextText = null;
        androidx.databinding.ObservableInt modelSubtitleColor = null;
        int modelSubtitleColorGet = 0;
        androidx.databinding.ObservableField<java.lang.String> modelSubtitle = null;
        java.lang.String modelSubtitleGet = null;
        androidx.databinding.ObservableBoolean modelChecked = null;
        boolean modelCheckedGet = false;
        int modelCheckedViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableInt modelTitleColor = null;
        int modelTitleColorGet = 0;

        // 0x7ff covers bits 0 to 10: any single model field, the model itself, or a full
        // invalidation.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Example: model.hint.set(null) sets only bit 0x1. That matches 0x601 here and in the
            // later 0x601 checks, so only the subtitle text is rewritten, and it uses the fallback
            // string.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (model != null) {
                        // read model.hint
                        modelHint = model.hint;
                    }
                    // Re-points slot 0 at the current model's hint, so a replaced model's old
                    // field stops triggering rebinds. With a null model the slot is cleared.
                    updateRegistration(0, modelHint);


                    if (modelHint != null) {
                        // read model.hint.get()
                        modelHintGet = modelHint.get();
                    }


                    // read !(model.hint.get() == null)
                    modelHintJavaLangObjectNull = (modelHintGet) != (null);
            if((dirtyFlags & 0x601L) != 0) {
                    if(modelHintJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
            }
            }
            // The flag is inverted: a true model.visible hides the subtitle (GONE). With no model,
            // the default false keeps the subtitle VISIBLE.
            if((dirtyFlags & 0x602L) != 0) {

                    if (model != null) {
                        // read model.visible
                        modelVisible = model.visible;
                    }
                    updateRegistration(1, modelVisible);


                    if (modelVisible != null) {
                        // read model.visible.get()
                        modelVisibleGet = modelVisible.get();
                    }
                if((dirtyFlags & 0x602L) != 0) {
                    if(modelVisibleGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read model.visible.get() ? View.GONE : View.VISIBLE
                    modelVisibleViewGONEViewVISIBLE = ((modelVisibleGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if((dirtyFlags & 0x604L) != 0) {

                    if (model != null) {
                        // read model.title
                        modelTitle = model.title;
                    }
                    updateRegistration(2, modelTitle);


                    if (modelTitle != null) {
                        // read model.title.get()
                        modelTitleGet = modelTitle.get();
                    }
            }
            // Inverted in the same way as visible: a true highlighted value removes the title view
            // from the layout.
            if((dirtyFlags & 0x608L) != 0) {

                    if (model != null) {
                        // read model.highlighted
                        modelHighlighted = model.highlighted;
                    }
                    updateRegistration(3, modelHighlighted);


                    if (modelHighlighted != null) {
                        // read model.highlighted.get()
                        modelHighlightedGet = modelHighlighted.get();
                    }
                if((dirtyFlags & 0x608L) != 0) {
                    if(modelHighlightedGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read model.highlighted.get() ? View.GONE : View.VISIBLE
                    modelHighlightedViewGONEViewVISIBLE = ((modelHighlightedGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if((dirtyFlags & 0x610L) != 0) {

                    if (model != null) {
                        // read model.rightText
                        modelRightText = model.rightText;
                    }
                    updateRegistration(4, modelRightText);


                    if (modelRightText != null) {
                        // read model.rightText.get()
                        modelRightTextGet = modelRightText.get();
                    }


                    // read !(model.rightText.get() == null)
                    modelRightTextJavaLangObjectNull = (modelRightTextGet) != (null);
            if((dirtyFlags & 0x610L) != 0) {
                    if(modelRightTextJavaLangObjectNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
            }
            }
            if((dirtyFlags & 0x620L) != 0) {

                    if (model != null) {
                        // read model.subtitleColor
                        modelSubtitleColor = model.subtitleColor;
                    }
                    updateRegistration(5, modelSubtitleColor);


                    if (modelSubtitleColor != null) {
                        // read model.subtitleColor.get()
                        modelSubtitleColorGet = modelSubtitleColor.get();
                    }
            }
            if((dirtyFlags & 0x640L) != 0) {

                    if (model != null) {
                        // read model.subtitle
                        modelSubtitle = model.subtitle;
                    }
                    updateRegistration(6, modelSubtitle);


                    if (modelSubtitle != null) {
                        // read model.subtitle.get()
                        modelSubtitleGet = modelSubtitle.get();
                    }
            }
            // checked switches between VISIBLE and INVISIBLE, not GONE, so the icon keeps its
            // space in the row when unchecked.
            if((dirtyFlags & 0x680L) != 0) {

                    if (model != null) {
                        // read model.checked
                        modelChecked = model.checked;
                    }
                    updateRegistration(7, modelChecked);


                    if (modelChecked != null) {
                        // read model.checked.get()
                        modelCheckedGet = modelChecked.get();
                    }
                if((dirtyFlags & 0x680L) != 0) {
                    if(modelCheckedGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read model.checked.get() ? View.VISIBLE : View.INVISIBLE
                    modelCheckedViewVISIBLEViewINVISIBLE = ((modelCheckedGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if((dirtyFlags & 0x700L) != 0) {

                    if (model != null) {
                        // read model.titleColor
                        modelTitleColor = model.titleColor;
                    }
                    updateRegistration(8, modelTitleColor);


                    if (modelTitleColor != null) {
                        // read model.titleColor.get()
                        modelTitleColorGet = modelTitleColor.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x601L) != 0) {

                // Any non-null hint, including an empty string, is shown as is. Only a null hint
                // uses the string resource.
                if (modelHintJavaLangObjectNull) {
                    modelHintText = modelHintGet;
                } else {
                    // fall back to a fixed string when model.hint is empty
                    modelHintText = this.subtitle.getResources().getString(R.string.o);
                }
        }
        if ((dirtyFlags & 0x610L) != 0) {

                // Follows the same rule as the hint: only a null rightText falls back to the
                // string resource.
                if (modelRightTextJavaLangObjectNull) {
                    modelRightTextText = modelRightTextGet;
                } else {
                    // fall back to a fixed string when model.rightText is empty
                    modelRightTextText = this.title.getResources().getString(R.string.i);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x680L) != 0) {

            // Each view write below is guarded by the same mask its value was computed under, so a
            // default left in a local is never written unless its bits were dirty.
            this.icon.setVisibility(modelCheckedViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // The title view shows model.rightText, not model.title. model.title goes to the value
            // view further down.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelRightTextText);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.title.setVisibility(modelHighlightedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // The subtitle view shows model.hint, while model.subtitle goes to the label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, modelHintText);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.subtitle.setVisibility(modelVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, modelSubtitleGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // With a null model or a null subtitleColor the color stays 0, which setTextColor
            // applies as fully transparent. The same holds for titleColor on the value view.
            this.label.setTextColor(modelSubtitleColorGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // model.title fills the value view, and model.titleColor sets its color.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, modelTitleGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            this.value.setTextColor(modelTitleColorGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.hint
        flag 1 (0x2L): model.visible
        flag 2 (0x4L): model.title
        flag 3 (0x8L): model.highlighted
        flag 4 (0x10L): model.rightText
        flag 5 (0x20L): model.subtitleColor
        flag 6 (0x40L): model.subtitle
        flag 7 (0x80L): model.checked
        flag 8 (0x100L): model.titleColor
        flag 9 (0x200L): model
        flag 10 (0x400L): null
        flag 11 (0x800L): model.hint.get() == null
        flag 12 (0x1000L): model.hint.get() != null
        flag 13 (0x2000L): !model.highlighted.get()
        flag 14 (0x4000L): model.highlighted.get()
        flag 15 (0x8000L): !model.visible.get()
        flag 16 (0x10000L): model.visible.get()
        flag 17 (0x20000L): !model.checked.get()
        flag 18 (0x40000L): model.checked.get()
        flag 19 (0x80000L): model.rightText.get() == null
        flag 20 (0x100000L): model.rightText.get() != null
    flag mapping end*/
}
