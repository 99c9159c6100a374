/*
 * RecyclerView adapter that shows usual login accounts by name, each row with a delete button. A
 * delete removes the entry from the list it was given and notifies the view. It then reports the
 * deletion to an ItemActionListener, and when the top row was removed it also reports the new top
 * entry, or null, as a selection flagged as a delete action. A plain row tap reports a selection
 * that is not a delete action.
 */
package com.dalvafen.modulelogin.business.login.account.usual;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;

import java.util.List;

public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.AccountViewHolder> {

    /**
     * Held by reference rather than copied, so deletes here change the caller's list.
     */
    private final List<UsualLoginUserInfo> accounts;
    private ItemActionListener listener;

    public LoginAccountAdapter(List<UsualLoginUserInfo> infos) {
        accounts = infos;
    }

    /**
     * Removes the row, then refreshes the rows below it so their bound positions update; e.g.
     * removing position 1 of 4 leaves 3 items and refreshes positions 1 and 2. Removing the last
     * row skips the range refresh.
     */
    private void onDeleteClicked(UsualLoginUserInfo info, int position, View view) {
        accounts.remove(info);
        notifyItemRemoved(position);
        if (position != accounts.size()) {
            notifyItemRangeChanged(position, accounts.size() - position);
        }

        if (listener != null) {
            listener.onItemDeleted(info);

            // When the top row goes, the listener receives the new top entry, or null once the
            // list is empty.
            if (position == 0) {
                UsualLoginUserInfo firstInfo = accounts.isEmpty() ? null : accounts.get(0);
                listener.onItemSelected(firstInfo, true);
            }
        }
    }

    private void onItemClicked(UsualLoginUserInfo info, View view) {
        if (listener != null) {
            listener.onItemSelected(info, false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        final UsualLoginUserInfo accountInfo = accounts.get(position);
        holder.nameView.setText(accountInfo.getName());
        // The lambda keeps the position from binding time; the range refresh in onDeleteClicked
        // rebinds shifted rows so this position stays current.
        holder.deleteButton.setOnClickListener((view) -> {
            onDeleteClicked(accountInfo, position, view);
        });

        holder.itemView.setOnClickListener((view) -> {
            onItemClicked(accountInfo, view);
        });
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_account, parent, false);
        return new AccountViewHolder(itemView);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * isDeleteAction tells the listener whether the selection came from a delete rather than a
     * tap.
     */
    interface ItemActionListener {

        void onItemSelected(@Nullable UsualLoginUserInfo info, boolean isDeleteAction);

        void onItemDeleted(@Nullable UsualLoginUserInfo info);
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageButton deleteButton;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_account_name);
            deleteButton = itemView.findViewById(R.id.btn_delete_account);
        }
    }
}
