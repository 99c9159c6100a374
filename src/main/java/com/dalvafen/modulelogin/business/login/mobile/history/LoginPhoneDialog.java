/*
 * Bottom sheet that shows saved phone numbers and lets the user pick or delete one. The list goes
 * to LoginPhoneAdapter as the same object, so deletions shrink the caller's list; each deleted
 * entry is then removed through the phone DAO on a background executor. Picking a number reports
 * it through the required callback and closes the sheet, as does deleting the last remaining
 * entry.
 */
package com.dalvafen.modulelogin.business.login.mobile.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDB;
import com.dalvafen.modulelogin.business.login.mobile.db.PhoneDao;
import com.dalvafen.modulelogin.business.login.mobile.db.PhoneEntity;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.thread.BackgroundExecutor;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.List;

public class LoginPhoneDialog extends X35BottomSheetDialog {

    private List<PhoneEntity> phones;

    private LoginPhoneAdapter adapter;

    private JARecyclerView recyclerView;
    private TextView closeView;
    /**
     * Taken once from the LoginPhoneDB instance for this context and used only from the background
     * executor.
     */
    private final PhoneDao dao;

    private final OnPhoneSelectedListener callback;

    public LoginPhoneDialog(Context context, List<PhoneEntity> phones, @NonNull OnPhoneSelectedListener listener) {
        super(context);
        this.callback = listener;
        this.phones = phones;
        this.dao = LoginPhoneDB.getInstance(context).getPhoneDao();
    }

    /**
     * Needs recyclerView from createContentView, so it only works once the content view has been
     * created.
     */
    private void initList() {
        adapter = new LoginPhoneAdapter(phones);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new LoginPhoneAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(@NonNull PhoneEntity entity) {
                callback.onPhoneSelected(entity);
                dismiss();
            }

            @Override
            public void onItemDeleted(@NonNull PhoneEntity entity) {
                // The adapter has already removed the entity, so a count of zero means the deleted
                // row was the last one.
                if (adapter.getItemCount() == 0) { // 只剩一个数据，删除时表格消失
                    dismiss();
                }
                // The database delete runs off the main thread and is not awaited; the row is
                // already gone from the screen.
                BackgroundExecutor.getInstance().execute(()-> deletePhone(entity));
            }
        });
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    @Override
    protected View createContentView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.m, null, false);
        recyclerView = inflate.findViewById(R.id.h0);
        closeView = inflate.findViewById(R.id.s);
        return inflate;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.initList();
        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void deletePhone(PhoneEntity entity) {
        dao.delete(entity);
    }

    public interface OnPhoneSelectedListener {
        void onPhoneSelected(@NonNull PhoneEntity entity);
    }

}
