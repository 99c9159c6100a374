/*
 * Abstract binding for a copyable text row that exposes the right-text and subtitle views and one
 * bindable X35SettingItem. setItem is left to the subclass, which must register and redraw.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDevSettingTextCopyBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView rightText;

    @NonNull
    public final AppCompatTextView subTitle;

    /**
     * Holds the current item read by the subclass's bind pass; may be null.
     */
    @Bindable
    protected X35SettingItem mItem;

    protected X35MainItemDevSettingTextCopyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView rightText
        , AppCompatTextView subTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rightText = rightText;
        this.subTitle = subTitle;
    }

    public abstract void setItem(@Nullable X35SettingItem Item);
}
