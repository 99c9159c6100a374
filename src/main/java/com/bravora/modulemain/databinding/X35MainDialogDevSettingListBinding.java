/*
 * Abstract binding for a settings-list dialog layout. It holds six view references and a
 * SettingGroup model, and a concrete subclass supplies setModel and the logic that moves model
 * values into the views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.x350.model.SettingGroup;

public abstract class X35MainDialogDevSettingListBinding extends ViewDataBinding {

    @Bindable
    protected SettingGroup mModel;

    protected X35MainDialogDevSettingListBinding(Object _bindingComponent, View _root,
                                                 int _localFieldCount, AppCompatImageView icon, RecyclerView list,
                                                 ScrollTextView title, ScrollTextView subtitle, AppCompatTextView label, AppCompatTextView value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.list = list;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.value = value;
    }

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ScrollTextView title;

    @NonNull
    public final ScrollTextView subtitle;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final AppCompatTextView value;

    /**
     * The implementation stores the model, marks it dirty and schedules a rebind. Passing null
     * makes the views show default values.
     */
    public abstract void setModel(@Nullable SettingGroup model);

}
