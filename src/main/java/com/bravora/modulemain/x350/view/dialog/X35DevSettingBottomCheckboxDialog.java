/*
 * Builds a bottom sheet whose list shows the options of one SettingGroup and keeps that list in
 * step with the group's observable item list. createContentView creates the binding and the
 * adapter. setData then loads the items once and registers a callback that mirrors each kind of
 * list change into the adapter. The two click setters attach handlers to the title and subtitle
 * views. Because setData and the setters use the binding and the adapter, they work only after
 * createContentView has run.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBinding;
import com.bravora.modulemain.x350.model.SettingGroup;

/**
 * Bottom sheet listing SettingGroup rows; the adapter follows changes to the model's
 * observable item list.
 */
public class X35DevSettingBottomCheckboxDialog extends X35BottomSheetDialog {

    private SettingGroup data;
    private X35MainDialogDevSettingListBinding binding;
    /**
     * Created in createContentView; each row binds one SettingOption through data binding.
     */
    private BaseQuickAdapter<SettingGroup.SettingOption, BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding>> adapter;

    public X35DevSettingBottomCheckboxDialog(Context context) {
        this(context, true);
    }

    public X35DevSettingBottomCheckboxDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    protected View createContentView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.i7, null, false);
        // executePendingBindings applies the item at once, so a recycled row does not briefly show
        // its previous option.
        adapter = new BaseQuickAdapter<SettingGroup.SettingOption, BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding>>(R.layout.B7) {
            @Override
            protected void convert(BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding> helper, SettingGroup.SettingOption item) {
                helper.binding.setItem(item);
                helper.binding.executePendingBindings();
            }
        };

        binding.list.setLayoutManager(new LinearLayoutManager(context));
        binding.list.setAdapter(adapter);
        return binding.getRoot();
    }

    /**
     * Returns null until createContentView has run.
     */
    public BaseQuickAdapter<SettingGroup.SettingOption, BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding>> getAdapter() {
        return adapter;
    }

    /**
     * May be called only once: a second call throws IllegalArgumentException, so the list callback
     * is never registered twice by one dialog.
     */
    public void setData(@NonNull SettingGroup data) {
        if (this.data != null) {
            throw new IllegalArgumentException("请勿重复设置 Data");
        }

        this.data = data;
        adapter.setList(data.items);
        // Each callback method turns one kind of list change into the matching adapter change. A
        // full change replaces the adapter's list, changed ranges are rebound, inserted ranges are
        // added as the same slice, and removed ranges are deleted.
        this.data.items.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableArrayList<SettingGroup.SettingOption>>() {
            @Override
            public void onChanged(ObservableArrayList<SettingGroup.SettingOption> sender) {
                adapter.setList(sender);
            }

            @Override
            public void onItemRangeChanged(ObservableArrayList<SettingGroup.SettingOption> sender, int positionStart, int itemCount) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(ObservableArrayList<SettingGroup.SettingOption> sender, int positionStart, int itemCount) {
                // Only the inserted range is added.
                adapter.addData(positionStart, sender.subList(positionStart, positionStart + itemCount));
            }

            @Override
            public void onItemRangeMoved(ObservableArrayList<SettingGroup.SettingOption> sender, int fromPosition, int toPosition, int itemCount) {

            }

            // Removing at positionStart itemCount times deletes a contiguous block, because each
            // removal shifts later items down. For example, start 2 with count 3 removes what were
            // indices 2, 3 and 4, and the adapter is then notified once for the whole range.
            @Override
            public void onItemRangeRemoved(ObservableArrayList<SettingGroup.SettingOption> sender, int positionStart, int itemCount) {

                for (int i = 0; i < itemCount; i++) {
                    adapter.getData().remove(positionStart);
                }

                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        });

        // The model is set on the dialog binding last, after the list has been filled and the
        // callback wired.
        binding.setModel(this.data);
    }

    /**
     * The confirm handler goes on the title view and the cancel handler on the subtitle view of
     * the dialog layout.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        binding.title.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        binding.subtitle.setOnClickListener(listener);
    }
}
