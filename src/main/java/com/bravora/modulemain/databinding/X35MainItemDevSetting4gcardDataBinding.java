/*
 * Declares the handles of a 4G card data item, namely an icon, a container, a progress bar and
 * three text views, together with the bindable card manager model. The constructor fills the final
 * view fields from its arguments. setCardManagerVM is left abstract, so a subclass supplies the
 * model held in mCardManagerVM.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM;

public abstract class X35MainItemDevSetting4gcardDataBinding extends ViewDataBinding {

    /**
     * Model for this item; it may be null, as the setter's parameter annotation allows.
     */
    @Bindable
    protected X35DevSetting4gCardManagerVM mCardManagerVM;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView valueText;

    protected X35MainItemDevSetting4gcardDataBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon, ConstraintLayout container, ProgressBar progressBar, AppCompatTextView detailText, TextView titleText, AppCompatTextView valueText, AppCompatTextView hintText) {
        super(bindingComponent, root, localFieldCount);

        this.icon = icon;
        this.container = container;
        this.progressBar = progressBar;
        this.detailText = detailText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public abstract void setCardManagerVM(@Nullable X35DevSetting4gCardManagerVM vm);
}
