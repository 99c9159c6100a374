/*
 * Binds one X35DevSettingHeaderInfo to the device-setting header: name, image, model, ID, version,
 * status texts and the Auto, 4G and Wi-Fi radio buttons. setInfo registers the object as observed
 * slot 0, so both replacing it and any property change on it end up as bits in mDirtyFlags.
 * executeBindings takes and clears those bits, calls only the getters whose bits are set, and then
 * writes each value to its view under the same mask. Flag 0 (the whole object) and flag 24
 * (invalidateAll) are part of every mask, so either one refreshes every view.
 */
package com.bravora.modulemain.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bravora.commonutils.mvvmbase.BindingAdapters;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;

public class X35MainDeviceSettingHeaderBindingImpl extends X35MainDeviceSettingHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are bound, so mapBindings gets null for them.
        sIncludes = null;
        // Only the network type group is looked up by its id, into slot 17 of the 18 slots that
        // mapBindings fills; the views bound below sit in slots 0 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.network_type_group, 17);
    }
    // views
    @NonNull
    private final LinearLayout linearRoot;
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final RelativeLayout relativeRoot;

    /**
     * Public entry point: mapBindings walks the root view and returns the 18-slot array that the
     * private constructor unpacks.
     */
    public X35MainDeviceSettingHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private X35MainDeviceSettingHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields; slot 0 is used by info through
        // updateRegistration in setInfo. The view casts must follow the parameter order of the
        // base constructor, because reordering them would assign views to the wrong fields.
        super(bindingComponent, root, 1
            , (SwitchButton) bindings[4]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[9]
            , (RadioButton) bindings[11]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[12]
            , (RadioGroup) bindings[17]
            , (TextView) bindings[16]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (AppCompatTextView) bindings[3]
            , (TextView) bindings[15]
            , (AppCompatTextView) bindings[13]
            );
        // Each bound view's tag is cleared after mapping; the three network buttons get new tags
        // from the info's tag values in executeBindings.
        this.checkBoxIcon.setTag(null);
        this.deviceImage.setTag(null);
        this.networkSwitchLayout.setTag(null);
        this.linearRoot = (LinearLayout) bindings[0];
        this.linearRoot.setTag(null);
        // constraintRoot and relativeRoot are held here because showStatus sets the first one's
        // background and the second one's visibility.
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.relativeRoot = (RelativeLayout) bindings[14];
        this.relativeRoot.setTag(null);
        this.networkType4GButton.setTag(null);
        this.networkTypeAutoButton.setTag(null);
        this.networkTypeWifiButton.setTag(null);
        this.deviceStatusTextView.setTag(null);
        this.deviceVersionTextView.setTag(null);
        this.deviceIdTextView.setTag(null);
        this.deviceBaseInfoTextView.setTag(null);
        this.devModelTextView.setTag(null);
        this.deviceNameTextView.setTag(null);
        this.deviceStatusTitleTextView.setTag(null);
        this.networkRemindTextView.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Forces a first full pass even before setInfo is called; with no info, texts become null
        // and checkBoxIcon, devModelTextView, networkSwitchLayout, relativeRoot and
        // networkRemindTextView go GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than ORing them: flag 24 is in every mask of
                // executeBindings, so this single bit makes the next pass read every property and
                // write every view.
                mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    /**
     * True from the moment a setter or property change sets a bit until executeBindings clears the
     * field.
     */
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
     * Accepts only BR.info; any other id returns false and leaves the binding unchanged. A
     * non-null value of another type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.info == variableId) {
            setInfo((X35DevSettingHeaderInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable X35DevSettingHeaderInfo Info) {
        // Moves the observer in slot 0 from the old object to the new one before mInfo changes, so
        // later property changes on the new object reach onFieldChange; a null argument leaves
        // slot 0 unobserved.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized(this) {
            // Flag 0 is part of every mask, so a new info refreshes every view, not just the ones
            // whose values differ.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        // Schedules executeBindings rather than running it now, so several setter calls in a row
        // lead to one pass.
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field, so any other slot id returns false. A true result tells
     * the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onInfoChanged((X35DevSettingHeaderInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id of the observed info to one bit from the flag mapping; BR._all, sent
     * when the object reports a change of everything, becomes flag 0 and refreshes every view. An
     * id not listed returns false and causes no rebind. Example: a networkTypeAuto change sets
     * 0x8000, and the next pass only calls getNetworkTypeAuto and resets networkTypeAutoButton's
     * checked state.
     */
    private boolean onInfoChanged(X35DevSettingHeaderInfo Info, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.placeDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.deviceImgUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.errorDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.canEdit) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.deviceName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showCheckBox) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.deviceBaseInfoText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.deviceIDText) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.devModelText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.showDevModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.hasNewVersion) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.deviceVersionText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.supportSwitchNetworkType) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeAuto) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeAutoTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.networkType4G) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.networkType4GTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeWiFi) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeWifiTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.networkRemind) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.deviceStatusTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.deviceStatusText) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases: first it reads from info only the properties whose
     * bits are set, then it writes each value to its view under the same mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change that arrives while
        // views are being written sets a new bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mInfo is read once, so this whole pass works on one object even if setInfo is called
        // again meanwhile; that call sets its own bit for a later pass.
        X35DevSettingHeaderInfo info = mInfo;
        // These defaults stand for a missing info: false, 0 or null. A block below overwrites only
        // the values its own mask selects.
        boolean infoShowStatus = false;
        int androidxDatabindingViewDataBindingSafeUnboxInfoShowStatusViewVISIBLEViewGONE = 0;
        Drawable infoShowStatusBackground = null;
        Drawable infoPlaceDrawable = null;
        String infoDeviceImgUrl = null;
        Drawable infoErrorDrawable = null;
        boolean infoShowDevModel = false;
        Drawable androidxDatabindingViewDataBindingSafeUnboxInfoHasNewVersionViewGONEViewVISIBLE = null;
        Drawable androidxDatabindingViewDataBindingSafeUnboxInfoCanEditDrawableEnd = null;
        boolean infoSupportSwitchNetworkType = false;
        String infoNetworkTypeAutoTag = null;
        int infoShowDevModelViewGONEViewVISIBLE = 0;
        String infoNetworkType4GTag = null;
        String infoNetworkTypeWifiTag = null;
        boolean infoShowCheckBox = false;
        int androidxDatabindingViewDataBindingSafeUnboxInfoShowCheckBoxViewVISIBLEViewGONE = 0;
        boolean infoNetworkTypeAuto = false;
        boolean infoNetworkRemindIsNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxInfoNetworkRemindViewVISIBLEViewGONE = 0;
        String infoDevModelText = null;
        String infoDeviceBaseInfoText = null;
        int androidxDatabindingViewDataBindingSafeUnboxInfoSupportSwitchNetworkTypeViewVISIBLEViewGONE = 0;
        String infoDeviceStatusText = null;
        String infoDeviceName = null;
        boolean infoHasNewVersion = false;
        String infoDeviceIDText = null;
        String infoDeviceVersionText = null;
        boolean infoCanEdit = false;
        String infoDeviceStatusTitle = null;
        boolean infoNetworkTypeWiFi = false;
        CharSequence networkRemind = null;
        boolean infoNetworkType4G = false;

        // 0x1ffffff covers flags 0 through 24; if none of them is set, no getter is called.
        if ((dirtyFlags & 0x1ffffffL) != 0) {


            // Each mask here is the property's own bit plus flag 0 and flag 24, for example
            // 0x1008001 = 0x1000000 | 0x8000 | 0x1. With info null the value stays at its default
            // false.
            if ((dirtyFlags & 0x1008001L) != 0) {
                    infoNetworkTypeAuto = false;
                if (info != null) {
                    // read info.networkTypeAuto
                    infoNetworkTypeAuto = info.getNetworkTypeAuto();
                }
                if((dirtyFlags & 0x1008001L) != 0) {
                    if(infoNetworkTypeAuto) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
            }


            // The tag values are read as plain strings and may be null, which leaves the button
            // with no tag.
            if ((dirtyFlags & 0x1100001L) != 0) {
                    infoNetworkTypeWifiTag = null;
                if (info != null) {
                    // read info.networkTypeWifiTag
                    infoNetworkTypeWifiTag = info.getNetworkTypeWifiTag();
                }
            }


            if ((dirtyFlags & 0x1800001L) != 0) {
                    infoDeviceStatusText = null;
                if (info != null) {
                    // read info.deviceStatusText
                    infoDeviceStatusText = info.getDeviceStatusText();
                }
            }


            // The URL and both fallback drawables are read together so loadImage gets them as one
            // set from the same info.
            if ((dirtyFlags & 0x100001dL) != 0) {
                    infoPlaceDrawable = null;
                    infoDeviceImgUrl = null;
                    infoErrorDrawable = null;
                if (info != null) {
                    // read info.placeDrawable
                    infoPlaceDrawable = info.getPlaceDrawable();
                    // read info.deviceImgUrl
                    infoDeviceImgUrl = info.getDeviceImgUrl();
                    // read info.errorDrawable
                    infoErrorDrawable = info.getErrorDrawable();
                }
            }


            if ((dirtyFlags & 0x1010001L) != 0) {
                    infoNetworkTypeAutoTag = null;
                if (info != null) {
                    // read info.networkTypeAutoTag
                    infoNetworkTypeAutoTag = info.getNetworkTypeAutoTag();
                }
            }


            // A null info or false showDevModel hides devModelTextView with GONE, so it takes no
            // space in the layout.
            if ((dirtyFlags & 0x1000801L) != 0) {
                    infoShowDevModel = false;
                if (info != null) {
                    // read info.showDevModel
                    infoShowDevModel = info.getShowDevModel();
                }
                if((dirtyFlags & 0x1000801L) != 0) {
                    if(infoShowDevModel) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                    // read info.showDevModel ? View.VISIBLE : View.GONE
                    infoShowDevModelViewGONEViewVISIBLE = infoShowDevModel ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x1000401L) != 0) {
                    infoDevModelText = null;
                if (info != null) {
                    // read info.devModelText
                    infoDevModelText = info.getDevModelText();
                }
            }


            // checkBoxIcon's visibility follows showCheckBox the same way; a null info hides it.
            if ((dirtyFlags & 0x1000081L) != 0) {
                    infoShowCheckBox = false;
                if (info != null) {
                    // read info.showCheckBox
                    infoShowCheckBox = info.getShowCheckBox();
                }
                if((dirtyFlags & 0x1000081L) != 0) {
                    if(infoShowCheckBox) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                    // read info.showCheckBox ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxInfoShowCheckBoxViewVISIBLEViewGONE = infoShowCheckBox ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x1020001L) != 0) {
                    infoNetworkType4G = false;
                if (info != null) {
                    // read info.networkType4G
                    infoNetworkType4G = info.getNetworkType4G();
                }
                if((dirtyFlags & 0x1020001L) != 0) {
                    if(infoNetworkType4G) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
            }


            // The edit icon is loaded from deviceNameTextView's context only when canEdit is true;
            // false or a null info gives null, which removes any end drawable already shown.
            if ((dirtyFlags & 0x1000021L) != 0) {
                    infoCanEdit = false;
                if (info != null) {
                    // read info.canEdit
                    infoCanEdit = info.getCanEdit();
                }
                if((dirtyFlags & 0x1000021L) != 0) {
                    if(infoCanEdit) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                    // read info.canEdit ? R.drawable.edit_icon : null
                    androidxDatabindingViewDataBindingSafeUnboxInfoCanEditDrawableEnd = infoCanEdit ? AppCompatResources.getDrawable(this.deviceNameTextView.getContext(), R.drawable.edit_icon) : null;
            }


            // Same pattern for deviceVersionTextView: new_version_icon when hasNewVersion is true,
            // otherwise null and no end drawable.
            if ((dirtyFlags & 0x1001001L) != 0) {
                    infoHasNewVersion = false;
                if (info != null) {
                    // read info.hasNewVersion
                    infoHasNewVersion = info.getHasNewVersion();
                }
                if((dirtyFlags & 0x1001001L) != 0) {
                    if(infoHasNewVersion) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // read info.hasNewVersion ? R.drawable.new_version_icon : null
                    androidxDatabindingViewDataBindingSafeUnboxInfoHasNewVersionViewGONEViewVISIBLE = infoHasNewVersion ? AppCompatResources.getDrawable(this.deviceVersionTextView.getContext(), R.drawable.new_version_icon) : null;
            }


            // deviceName is passed on as it is; a null name or a null info clears the text.
            if ((dirtyFlags & 0x1000041L) != 0) {
                    infoDeviceName = null;
                if (info != null) {
                    // read info.deviceName
                    infoDeviceName = info.getDeviceName();
                }
            }


            if ((dirtyFlags & 0x1040001L) != 0) {
                    infoNetworkType4GTag = null;
                if (info != null) {
                    // read info.networkType4GTag
                    infoNetworkType4GTag = info.getNetworkType4GTag();
                }
            }


            if ((dirtyFlags & 0x1000201L) != 0) {
                    infoDeviceIDText = null;
                if (info != null) {
                    // read info.deviceIDText
                    infoDeviceIDText = info.getDeviceIDText();
                }
            }


            if ((dirtyFlags & 0x1080001L) != 0) {
                    infoNetworkTypeWiFi = false;
                if (info != null) {
                    // read info.networkTypeWiFi
                    infoNetworkTypeWiFi = info.getNetworkTypeWiFi();
                }
                if((dirtyFlags & 0x1080001L) != 0) {
                    if(infoNetworkTypeWiFi) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
            }


            // When switching network type isn't supported, or info is null, networkSwitchLayout is
            // set GONE.
            if ((dirtyFlags & 0x1004001L) != 0) {
                    infoSupportSwitchNetworkType = false;
                if (info != null) {
                    // read info.supportSwitchNetworkType
                    infoSupportSwitchNetworkType = info.getSupportSwitchNetworkType();
                }
                if((dirtyFlags & 0x1004001L) != 0) {
                    if(infoSupportSwitchNetworkType) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                    // read info.supportSwitchNetworkType ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxInfoSupportSwitchNetworkTypeViewVISIBLEViewGONE = infoSupportSwitchNetworkType ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x1400001L) != 0) {
                    infoDeviceStatusTitle = null;
                if (info != null) {
                    // read info.deviceStatusTitle
                    infoDeviceStatusTitle = info.getDeviceStatusTitle();
                }
            }


            if ((dirtyFlags & 0x1000101L) != 0) {
                    infoDeviceBaseInfoText = null;
                if (info != null) {
                    // read info.deviceBaseInfoText
                    infoDeviceBaseInfoText = info.getDeviceBaseInfoText();
                }
            }


            // Unlike the icon blocks, a drawable is always resolved here: true picks
            // status_shown_background, while false or a null info picks status_hidden_background
            // and also makes relativeRoot GONE.
            if ((dirtyFlags & 0x1000003L) != 0) {
                    infoShowStatus = false;
                if (info != null) {
                    // read info.showStatus
                    infoShowStatus = info.getShowStatus();
                }
                if((dirtyFlags & 0x1000003L) != 0) {
                    if(infoShowStatus) {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                    // read info.showStatus ? R.drawable.status_shown_background : R.drawable.status_hidden_background
                    infoShowStatusBackground = AppCompatResources.getDrawable(this.constraintRoot.getContext(), infoShowStatus ? R.drawable.status_shown_background : R.drawable.status_hidden_background);
                    // read info.showStatus ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxInfoShowStatusViewVISIBLEViewGONE = infoShowStatus ? View.VISIBLE : View.GONE;
            }


            if ((dirtyFlags & 0x1002001L) != 0) {
                    infoDeviceVersionText = null;
                if (info != null) {
                    // read info.deviceVersionText
                    infoDeviceVersionText = info.getDeviceVersionText();
                }
            }


            // Visibility follows nullness, not length: an empty CharSequence keeps
            // networkRemindTextView VISIBLE, and only null hides it. Example: info null gives
            // networkRemind null, so the text is cleared and the view is GONE.
            if ((dirtyFlags & 0x1200001L) != 0) {
                    networkRemind = null;
                if (info != null) {
                    // read info.networkRemind
                    networkRemind = info.getNetworkRemind();
                }
                    // read info.networkRemind == null
                    infoNetworkRemindIsNull = networkRemind == null;
                if((dirtyFlags & 0x1200001L) != 0) {
                    if(infoNetworkRemindIsNull) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                    // read info.networkRemind == null ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxInfoNetworkRemindViewVISIBLEViewGONE = infoNetworkRemindIsNull ? View.GONE : View.VISIBLE;
            }
        }
        // The write phase repeats each read mask, so a view is touched only when a value it shows
        // was read in this pass.
        if ((dirtyFlags & 0x1000081L) != 0) {
            this.checkBoxIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxInfoShowCheckBoxViewVISIBLEViewGONE);
        }
        // BindingAdapters.loadImage gets the URL with the placeholder and error drawables in one
        // call whenever any of the three changes.
        if ((dirtyFlags & 0x100001dL) != 0) {
            BindingAdapters.loadImage(this.deviceImage, infoDeviceImgUrl, infoPlaceDrawable, infoErrorDrawable);
        }
        if ((dirtyFlags & 0x1004001L) != 0) {
            this.networkSwitchLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxInfoSupportSwitchNetworkTypeViewVISIBLEViewGONE);
        }
        // Both writes come from showStatus, so the background and relativeRoot's visibility always
        // change together.
        if ((dirtyFlags & 0x1000003L) != 0) {
            ViewBindingAdapter.setBackground(this.constraintRoot, infoShowStatusBackground);
            this.relativeRoot.setVisibility(androidxDatabindingViewDataBindingSafeUnboxInfoShowStatusViewVISIBLEViewGONE);
        }
        // Checked state and tag are written under separate masks, so a tag change alone leaves the
        // checked state as it is.
        if ((dirtyFlags & 0x1020001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.networkType4GButton, infoNetworkType4G);
        }
        if ((dirtyFlags & 0x1040001L) != 0) {
            this.networkType4GButton.setTag(infoNetworkType4GTag);
        }
        if ((dirtyFlags & 0x1008001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.networkTypeAutoButton, infoNetworkTypeAuto);
        }
        if ((dirtyFlags & 0x1010001L) != 0) {
            this.networkTypeAutoButton.setTag(infoNetworkTypeAutoTag);
        }
        if ((dirtyFlags & 0x1080001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.networkTypeWifiButton, infoNetworkTypeWiFi);
        }
        if ((dirtyFlags & 0x1100001L) != 0) {
            this.networkTypeWifiButton.setTag(infoNetworkTypeWifiTag);
        }
        // deviceStatusTextView and deviceStatusTitleTextView have separate bits, so the title
        // stays while the status text changes.
        if ((dirtyFlags & 0x1800001L) != 0) {
            TextViewBindingAdapter.setText(this.deviceStatusTextView, infoDeviceStatusText);
        }
        // The end drawable and the text of deviceVersionTextView have separate masks, so each can
        // change without rewriting the other.
        if ((dirtyFlags & 0x1001001L) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.deviceVersionTextView, androidxDatabindingViewDataBindingSafeUnboxInfoHasNewVersionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1002001L) != 0) {
            TextViewBindingAdapter.setText(this.deviceVersionTextView, infoDeviceVersionText);
        }
        if ((dirtyFlags & 0x1000201L) != 0) {
            TextViewBindingAdapter.setText(this.deviceIdTextView, infoDeviceIDText);
        }
        if ((dirtyFlags & 0x1000101L) != 0) {
            TextViewBindingAdapter.setText(this.deviceBaseInfoTextView, infoDeviceBaseInfoText);
        }
        if ((dirtyFlags & 0x1000401L) != 0) {
            TextViewBindingAdapter.setText(this.devModelTextView, infoDevModelText);
        }
        // devModelTextView's text and visibility have separate masks; hiding it leaves its current
        // text in place.
        if ((dirtyFlags & 0x1000801L) != 0) {
            this.devModelTextView.setVisibility(infoShowDevModelViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1000021L) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.deviceNameTextView, androidxDatabindingViewDataBindingSafeUnboxInfoCanEditDrawableEnd);
        }
        if ((dirtyFlags & 0x1000041L) != 0) {
            TextViewBindingAdapter.setText(this.deviceNameTextView, infoDeviceName);
        }
        if ((dirtyFlags & 0x1400001L) != 0) {
            TextViewBindingAdapter.setText(this.deviceStatusTitleTextView, infoDeviceStatusTitle);
        }
        // Text and visibility share one mask, so a reminder that becomes null is cleared and
        // hidden in the same pass.
        if ((dirtyFlags & 0x1200001L) != 0) {
            TextViewBindingAdapter.setText(this.networkRemindTextView, networkRemind);
            this.networkRemindTextView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxInfoNetworkRemindViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info._all
        flag 1 (0x2L): info.showStatus
        flag 2 (0x4L): info.placeDrawable
        flag 3 (0x8L): info.deviceImgUrl
        flag 4 (0x10L): info.errorDrawable
        flag 5 (0x20L): info.canEdit
        flag 6 (0x40L): info.deviceName
        flag 7 (0x80L): info.showCheckBox
        flag 8 (0x100L): info.deviceBaseInfoText
        flag 9 (0x200L): info.deviceIDText
        flag 10 (0x400L): info.devModelText
        flag 11 (0x800L): info.showDevModel
        flag 12 (0x1000L): info.hasNewVersion
        flag 13 (0x2000L): info.deviceVersionText
        flag 14 (0x4000L): info.supportSwitchNetworkType
        flag 15 (0x8000L): info.networkTypeAuto
        flag 16 (0x10000L): info.networkTypeAutoTag
        flag 17 (0x20000L): info.networkType4G
        flag 18 (0x40000L): info.networkType4GTag
        flag 19 (0x80000L): info.networkTypeWiFi
        flag 20 (0x100000L): info.networkTypeWifiTag
        flag 21 (0x200000L): info.networkRemind
        flag 22 (0x400000L): info.deviceStatusTitle
        flag 23 (0x800000L): info.deviceStatusText
        flag 24 (0x1000000L): null
    flag mapping end*/
}
