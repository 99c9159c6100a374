/*
 * Implements the cloud-storage header binding by keeping six plain values and one bit per value in
 * mDirtyFlags. Each setter stores its value, sets its bit and schedules a rebind; executeBindings
 * then takes and clears the bits and writes only the views tied to them. expanded drives two
 * things at once, the container's visibility and the status text colour, while each of the five
 * text values goes to a single view. None of the values is an observable object, so no field
 * changes are watched.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDeviceSettingHeaderCloudStorageBindingImpl extends X35MainDeviceSettingHeaderCloudStorageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Two views without bindings of their own are found by id into slots 7 and 8 of the 9-slot
        // array; the icon in slot 7 is passed up as iconView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cloud_storage_icon_view, 7);
        sViewsWithIds.put(R.id.cloud_storage_setting_view, 8);
    }
    // views
    @NonNull
    private final LinearLayout linearRoot;
    @NonNull
    private final AppCompatTextView titleView;
    @NonNull
    private final AppCompatTextView subtitleView;
    @NonNull
    private final AppCompatTextView statusView;

    public X35MainDeviceSettingHeaderCloudStorageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 9 slots, 0 to 8, from the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private X35MainDeviceSettingHeaderCloudStorageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields: none of the six values is watched for its own changes, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[8]
            , (RelativeLayout) bindings[6]
            , (ScrollTextView) bindings[5]
            , (AppCompatTextView) bindings[4]
            );
        // The root, title, subtitle and status views stay private to this class because only
        // executeBindings writes to them.
        this.linearRoot = (LinearLayout) bindings[0];
        this.linearRoot.setTag(null);
        this.titleView = (AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (AppCompatTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.statusView = (AppCompatTextView) bindings[3];
        this.statusView.setTag(null);
        this.container.setTag(null);
        this.valueView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        // A first full pass runs even if no setter is called; every value is then null, so texts
        // are cleared, container is GONE and statusView takes the collapsed colour.
        invalidateAll();
    }

    /**
     * Sets only flag 6, which is in every mask of executeBindings, so one bit refreshes all six
     * values.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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

    /**
     * Routes the six known ids to their setters, and an unknown id returns false. A value of the
     * wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.expanded == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (BR.statusText == variableId) {
            setStatusText((CharSequence) variable);
        }
        else if (BR.subtitleText == variableId) {
            setSubtitleText((CharSequence) variable);
        }
        else if (BR.valueText == variableId) {
            setValueText((CharSequence) variable);
        }
        else if (BR.titleText == variableId) {
            setTitleText((CharSequence) variable);
        }
        else if (BR.footerText == variableId) {
            setFooterText((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its value, sets its own bit from the flag mapping and schedules a rebind;
     * the bit decides which views the next pass writes. Example: setValueText sets 0x8, so only
     * valueView changes.
     */
    @Override
    public void setValueText(@Nullable CharSequence ValueText) {
        this.mValueText = ValueText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.valueText);
        super.requestRebind();
    }
    @Override
    public void setSubtitleText(@Nullable CharSequence SubtitleText) {
        this.mSubtitleText = SubtitleText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.subtitleText);
        super.requestRebind();
    }
    @Override
    public void setTitleText(@Nullable CharSequence TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.titleText);
        super.requestRebind();
    }
    /**
     * Flag 0 makes the next pass recompute two things at once: container visibility and
     * statusView's colour.
     */
    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.expanded);
        super.requestRebind();
    }
    @Override
    public void setStatusText(@Nullable CharSequence StatusText) {
        this.mStatusText = StatusText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.statusText);
        super.requestRebind();
    }
    @Override
    public void setFooterText(@Nullable CharSequence FooterText) {
        this.mFooterText = FooterText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.footerText);
        super.requestRebind();
    }

    /**
     * Nothing is registered as observable, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock, then reads the six fields once, so changes
     * arriving mid-pass set new bits for a later pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean expanded = mExpanded;
        CharSequence statusText = mStatusText;
        CharSequence subtitleText = mSubtitleText;
        CharSequence valueText = mValueText;
        CharSequence titleText = mTitleText;
        CharSequence footerText = mFooterText;
        int androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxExpandedStatusTextColor = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxExpanded = false;

        // safeUnbox turns a null expanded into false, so an unset value gives a GONE container and
        // the collapsed colour; getColorFromResource resolves the colour through statusView.
        if ((dirtyFlags & 0x41L) != 0) {
            // read ViewDataBinding.safeUnbox(expanded)
            androidxDatabindingViewDataBindingSafeUnboxExpanded = ViewDataBinding.safeUnbox(expanded);
        if((dirtyFlags & 0x41L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxExpanded) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
            }
        }

            // read ViewDataBinding.safeUnbox(expanded) ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxExpanded ? View.VISIBLE : View.GONE;
            // read ViewDataBinding.safeUnbox(expanded) ? R.color.status_expanded_color : R.color.status_collapsed_color
            androidxDatabindingViewDataBindingSafeUnboxExpandedStatusTextColor = ViewDataBinding.getColorFromResource(this.statusView, androidxDatabindingViewDataBindingSafeUnboxExpanded ? R.color.status_expanded_color : R.color.status_collapsed_color);
    }
        // 0x50 is flag 6 | flag 4, so titleView changes on invalidateAll or after setTitleText.
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        // Colour and visibility come from the same unboxed value, so they always switch together.
        if ((dirtyFlags & 0x41L) != 0) {
            this.statusView.setTextColor(androidxDatabindingViewDataBindingSafeUnboxExpandedStatusTextColor);
            this.container.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedViewVISIBLEViewGONE);
        }
        // The status text and its colour have separate masks: setStatusText alone leaves 0x2, so
        // statusView gets new text but keeps its colour.
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        // valueView is a ScrollTextView and is set through the same TextView adapter as the other
        // texts.
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, valueText);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.footerView, footerText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): expanded
        flag 1 (0x2L): statusText
        flag 2 (0x4L): subtitleText
        flag 3 (0x8L): valueText
        flag 4 (0x10L): titleText
        flag 5 (0x20L): footerText
        flag 6 (0x40L): null
        flag 7 (0x80L), flag 9 (0x200L): expanded is false
        flag 8 (0x100L), flag 10 (0x400L): expanded is true
    flag mapping end*/
}
