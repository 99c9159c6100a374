/*
 * Lists saved phone numbers as rows that can be picked or deleted. The adapter keeps the list
 * object handed to its constructor and edits it in place, so a delete shrinks that caller-owned
 * list before any listener hears of it. Row taps and delete-button taps reach the optional
 * listener with the affected entity.
 */
package com.dalvafen.modulelogin.business.login.mobile.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.login.mobile.db.PhoneEntity;

import java.util.List;

public class LoginPhoneAdapter extends RecyclerView.Adapter<LoginPhoneAdapter.ViewHolder> {


    /**
     * Same list object the caller passed in, with no copy made, so removals here are visible to
     * the caller; a null list is reported as zero rows.
     */
    private final List<PhoneEntity> phones;

    private OnItemActionListener listener;

    public LoginPhoneAdapter(List<PhoneEntity> phones) {
        this.phones = phones;
    }

    /**
     * Position is the one captured when the row was bound. Example: with five rows, deleting
     * position 1 leaves four, so rows 1 to 3 are rebound to refresh their captured positions;
     * deleting the last row skips that step.
     */
    private void removePhone(PhoneEntity entity, int position, View view) {
        this.phones.remove(entity);
        this.notifyItemRemoved(position);
        if (position != phones.size()) { // 如果移除的是最后一个，忽略
            this.notifyItemRangeChanged(position, this.phones.size() - position);
        }
        // Runs after the list has shrunk, so a listener calling getItemCount already sees the
        // entity gone.
        if (listener != null) {
            listener.onItemDeleted(entity);
        }
    }

    private void onItemClick(PhoneEntity entity, View view) {
        if (listener != null) {
            listener.onItemSelected(entity);
        }
    }

    @Override
    public int getItemCount() {
        return phones != null ? phones.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhoneEntity entity = phones.get(position);
        holder.titleView.setText(entity.phone);
        holder.deleteButton.setOnClickListener(view -> removePhone(entity, position, view));
        holder.itemView.setOnClickListener(view -> onItemClick(entity, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.r, parent, false);
        return new ViewHolder(inflate);
    }

    public void setOnItemActionListener(OnItemActionListener listener){
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageButton deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.b);
            deleteButton = itemView.findViewById(R.id.A);
        }
    }

    interface OnItemActionListener {
        void onItemSelected(@NonNull PhoneEntity entity);
        void onItemDeleted(@NonNull PhoneEntity entity);
    }

}
