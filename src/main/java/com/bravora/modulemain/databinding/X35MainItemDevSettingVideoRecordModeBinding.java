/*
 * Abstract binding for a video record mode row that exposes a check box, icon, container, title,
 * subtitle and description, plus one bindable SettingPanelModel.SettingRow. The subclass provides
 * the views in constructor order and implements setMode to store the row and refresh them.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.x350.model.SettingPanelModel;

public abstract class X35MainItemDevSettingVideoRecordModeBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final AppCompatTextView description;

    /**
     * The row currently shown; it may be null until setMode is called.
     */
    @Bindable
    protected SettingPanelModel.SettingRow mMode;

    /**
     * The view arguments must arrive in the order checkBox, icon, root, title, subTitle,
     * description, since each is assigned to the field in the same position.
     */
    protected X35MainItemDevSettingVideoRecordModeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatCheckBox checkBox
        , AppCompatImageView icon
        , LinearLayout root
        , AppCompatTextView title
        , TextView subTitle
        , AppCompatTextView description
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.icon = icon;
        this.root = root;
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
    }

    public abstract void setMode(@Nullable SettingPanelModel.SettingRow Mode);
}
