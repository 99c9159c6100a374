/*
 * Keeps the storage detail views in step with an X35DevSettingStorageVM. Five observable fields of
 * the model, the model variable itself and a full invalidation each own one bit of mDirtyFlags. A
 * change sets its bit and requests a rebind. executeBindings then takes and clears the bits under
 * the lock, re-reads only the fields whose masks are hit, re-registers their listeners, and writes
 * texts, colours, the drawable and visibilities. The raw storage state string drives most visuals
 * through a chain: force_format counts as exception, exception counts as abnormal, and abnormal
 * shows the no-format icon.
 */
package com.bravora.modulemain.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingStorageVM;

public class X35MainDialogSpaceDetailBindingImpl extends X35MainDialogSpaceDetailBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps the size_text id to binding index 8, the slot the constructor casts to sizeText.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout mboundView0;

    // Bit mask of the bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    @NonNull
    private final AppCompatTextView mboundView2;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.size_text, 8);
    }

    public X35MainDialogSpaceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Binding indices: 0 root, 1 usage chart, 2 title, 3 tfCardText, 4 error row, 5 status text, 6
     * status icon, 7 unit text, 8 size text. The 5 passed up is the number of observable slots,
     * ids 0 to 4.
     */
    private X35MainDialogSpaceDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (AppCompatImageView) bindings[6], (CirclePercentView) bindings[1], (LinearLayout) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[7]);

        this.statusIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.usageChart.setTag(null);
        this.errorLayout.setTag(null);
        this.statusText.setTag(null);
        this.tfCardText.setTag(null);
        this.unitText.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    /**
     * Replaces the initial -1 with 0x40. Every mask in executeBindings contains 0x40, so the next
     * pass re-reads each field it needs and rewrites every bound view; requestRebind schedules
     * that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, meaning a recorded change has not yet been applied by
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.storageVM and returns false for any other id; a value of another type fails
     * the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.storageVM == variableId) {
            setStorageVM((X35DevSettingStorageVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 is in every mask, so a new model, or null, makes the next pass read each bound
     * field again from it and register listeners on the new fields.
     */
    @Override
    public void setStorageVM(@Nullable X35DevSettingStorageVM StorageVM) {
        this.mStorageVM = StorageVM;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.storageVM);
        super.requestRebind();
    }

    /**
     * Maps a listener slot to its dirty bit, matching the slots registered in executeBindings: 0
     * usageText 0x1, 1 rawStorageState 0x2, 2 usagePercent 0x4, 3 actionText 0x8, 4 usageHint
     * 0x10. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onTfStateChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onProgressChanged((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onSizeChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onStatusTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Counts only a whole-value notification (BR._all) as a change; any other property id returns
     * false and sets no bit.
     */
    private boolean onTitleChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTfStateChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressChanged(ObservableField<Integer> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSizeChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusTextChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block runs only if its mask meets the snapshot: 0x61 title, 0x62 state visuals, 0x64
     * chart, 0x6a statusText, 0x70 tfCardText. Bits from 0x80 up are set only in the local copy,
     * passing a branch result on to later blocks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = null;
        java.lang.String storageState = null;
        boolean countFormat = false;
        int cardVisibility = 0;
        int titleColor = 0;
        Drawable statusDrawable = null;
        int okVisibility = 0;
        int statusColor = 0;
        int progressGet = 0;
        java.lang.String tfStatus = null;

        X35DevSettingStorageVM StorageVM = mStorageVM;

        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> StorageVMUsageText = null;
                if (StorageVM != null) {
                    StorageVMUsageText = StorageVM.usageText;
                }
                // Registers slot 0 on the current field (null when there is no model), so later
                // changes to that field come back through onFieldChange.
                updateRegistration(0, StorageVMUsageText);

                if (StorageVMUsageText != null) {
                    title = StorageVMUsageText.get();
                }
            }
            if ((dirtyFlags & 0x6aL) != 0) {
                ObservableField<String> StorageVMRawStorageState = null;
                if (StorageVM != null) {
                    StorageVMRawStorageState = StorageVM.rawStorageState;
                }
                updateRegistration(1, StorageVMRawStorageState);

                if (StorageVMRawStorageState != null) {
                    storageState = StorageVMRawStorageState.get();
                }

                // Evaluated whenever the state or actionText changes, because statusText depends
                // on both.
                countFormat = "force_format".equals(storageState);
                // 0x2000 (not forced) is the only bit of this pair read later, and it lets the
                // exception check run.
                if ((dirtyFlags & 0x62L) != 0) {
                    if (countFormat) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // 0x8000 (not forced) means actionText must be read. Under force_format,
                // statusText shows a string resource instead, and actionText is neither read nor
                // registered.
                if ((dirtyFlags & 0x6aL) != 0) {
                    if (countFormat) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                if ((dirtyFlags & 0x62L) != 0) {
                    // Only the exact strings are matched, so a null, empty or unknown state gets
                    // the error colours and drawable, a hidden tfCardText and a visible error row.
                    boolean StorageVMRawStorageStateNoTfcard138 = "no_tfcard".equals(storageState);
                    boolean StorageVMRawStorageStateOk133 = "ok".equals(storageState);
                    if (StorageVMRawStorageStateNoTfcard138) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                    if (StorageVMRawStorageStateOk133) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                    }

                    cardVisibility = StorageVMRawStorageStateNoTfcard138 ? View.GONE : View.VISIBLE;
                    titleColor = StorageVMRawStorageStateOk133 ? ViewDataBinding.getColorFromResource(mboundView2, R.color.storage_ok_title)
                            : ViewDataBinding.getColorFromResource(mboundView2, R.color.storage_error_title);
                    statusDrawable = AppCompatResources.getDrawable(statusIcon.getContext(),
                            StorageVMRawStorageStateOk133 ? R.drawable.ic_storage_ok : R.drawable.ic_storage_error);
                    okVisibility = StorageVMRawStorageStateOk133 ? View.VISIBLE : View.GONE;
                    statusColor = StorageVMRawStorageStateOk133 ? ViewDataBinding.getColorFromResource(statusText, R.color.storage_ok_status)
                            : ViewDataBinding.getColorFromResource(statusText, R.color.storage_error_status);
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<java.lang.Integer> StorageVMUsagePercent = null;
                if (StorageVM != null) {
                    StorageVMUsagePercent = StorageVM.usagePercent;
                }
                updateRegistration(2, StorageVMUsagePercent);

                // safeUnbox turns a missing model, field or value into 0, so the chart then shows
                // 0 progress.
                progressGet = ViewDataBinding.safeUnbox(StorageVMUsagePercent != null ? StorageVMUsagePercent.get() : null);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<java.lang.String> StorageVMUsageHint = null;
                if (StorageVM != null) {
                    StorageVMUsageHint = StorageVM.usageHint;
                }
                updateRegistration(4, StorageVMUsageHint);

                if (StorageVMUsageHint != null) {
                    tfStatus = StorageVMUsageHint.get();
                }
            }
        }

        // Compared only when the state is not force_format (bit 0x2000); the block below makes a
        // forced format an exception as well.
        boolean isException = false;
        if ((dirtyFlags & 0x2000L) != 0) {
            isException = "exception".equals(storageState);
        }

        java.lang.String errorText = null;
        if ((dirtyFlags & 0x8000L) != 0) {
            ObservableField<java.lang.String> StorageVMActionText = null;
            if (StorageVM != null) {
                StorageVMActionText = StorageVM.actionText;
            }
            updateRegistration(3, StorageVMActionText);

            if (StorageVMActionText != null) {
                errorText = StorageVMActionText.get();
            }
        }

        // a forced format counts as an exception state
        if ((dirtyFlags & 0x62L) != 0) {
            if (countFormat) {
                isException = true;
            }
            // 0x80 marks the non-exception case, which is the only case in which the abnormal
            // check runs.
            if (isException) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
        } else {
            isException = false;
        }

        // force_format replaces actionText with the storage_force_format string; otherwise
        // errorText keeps the actionText value read above.
        if ((dirtyFlags & 0x6aL) != 0) {
            if (countFormat) {
                errorText = this.statusText.getResources().getString(R.string.storage_force_format);
            }
        } else {
            errorText = null;
        }

        boolean isAbnormal = false;
        if ((dirtyFlags & 0x80L) != 0) {
            isAbnormal = "abnormal".equals(storageState);
        }

        int unitVisibility = 0;
        // Any exception, including force_format, counts as abnormal, and an abnormal state shows
        // unitText. Example: "exception" gives isException true, isAbnormal true and unitText
        // VISIBLE, while "no_format" leaves unitText GONE.
        if ((dirtyFlags & 0x62L) != 0) {
            if (isException) {
                isAbnormal = true;
            }
            if (isAbnormal) {
                dirtyFlags |= 0x40000L;
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x20000L;
                dirtyFlags |= 0x800000L;
            }
            unitVisibility = isAbnormal ? View.VISIBLE : View.GONE;
        } else {
            isAbnormal = false;
        }

        // Checked only when the state is not abnormal (bit 0x20000).
        boolean isNoFormat = (dirtyFlags & 0x20000L) != 0 ? "no_format".equals(storageState) : false;

        int iconVisibility = 0;
        // Abnormal states also count as no-format, so statusIcon is visible for force_format,
        // exception, abnormal and no_format, and hidden for ok, no_tfcard and any other value.
        if ((dirtyFlags & 0x62L) != 0) {
            if (isAbnormal) {
                isNoFormat = true;
            }
            if (isNoFormat) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
            iconVisibility = isNoFormat ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x62L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
            this.statusIcon.setVisibility(iconVisibility);
            this.mboundView2.setTextColor(titleColor);
            this.errorLayout.setVisibility(cardVisibility);
            this.statusText.setTextColor(statusColor);
            this.statusText.setVisibility(cardVisibility);
            this.tfCardText.setVisibility(okVisibility);
            this.unitText.setVisibility(unitVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.usageChart.setProgress(progressGet);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            TextViewBindingAdapter.setText(this.statusText, errorText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.tfCardText, tfStatus);
        }
    }
}
