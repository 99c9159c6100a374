package com.bravora.commonutils.adapter.quick;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A row whose layout is a data-binding layout: the binding is made from the row view when the
 * holder is made, and is null for a layout without binding.
 */
public class BaseDataBindingHolder<B extends ViewDataBinding> extends BaseViewHolder {

    public final B binding;

    public BaseDataBindingHolder(@NonNull View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
    }
}
