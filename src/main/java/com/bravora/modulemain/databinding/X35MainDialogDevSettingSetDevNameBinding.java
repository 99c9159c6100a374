/*
 * Abstract binding for a set-device-name dialog. It keeps references to a divider, a name input
 * and two text views, plus an observable devName string that the implementation binds two ways to
 * the input.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainDialogDevSettingSetDevNameBinding extends ViewDataBinding {

    /**
     * Holds the caller's ObservableField object itself. Text typed into nameInput is written into
     * that same object, so the caller sees it.
     */
    @Bindable
    protected ObservableField<String> mDevName;

    protected X35MainDialogDevSettingSetDevNameBinding(Object _bindingComponent, View _root,
                                                       int _localFieldCount, View divider, EditText nameInput,
                                                       LinearLayout rootLayout, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.nameInput = nameInput;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public final View divider;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * The implementation registers the field for change notifications before storing it. With
     * null, the input is cleared and typed text is not stored anywhere.
     */
    public abstract void setDevName(@Nullable ObservableField<String> devName);

}
