/*
 * Lists privacy mask areas. Each row is numbered with a string resource followed by its 1-based
 * position, and gets a background that depends on whether it is first, last or both. The three
 * labels on each row forward clicks to a PrivacyAreaActionListener with the row's position, and
 * clicks are dropped while no listener is set. The constructor keeps the given list by reference,
 * so changes to it must be followed by a notify call on this adapter.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemPrivacyAreaBinding;
import com.bravora.modulemain.pojo.PrivacyMaskInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class X35PrivacyAreaAdapter extends RecyclerView.Adapter {

    private List<PrivacyMaskInfo> masks;
    private Context context;
    private PrivacyAreaActionListener listener;

    public X35PrivacyAreaAdapter(Context context, List<PrivacyMaskInfo> masks) {
        this.masks = masks;
        this.context = context;
    }

    /**
     * Each notify method passes the row position on as buttonIndex and does nothing when no
     * listener is set.
     */
    private void notifyFirstAction(int buttonIndex, View view) {
        if (listener != null) {
            listener.onFirstAction(buttonIndex);
        }
    }

    private void notifyThirdAction(int buttonIndex, View view) {
        if (listener != null) {
            listener.onThirdAction(buttonIndex);
        }
    }

    private void notifySecondAction(int buttonIndex, View view) {
        if (listener != null) {
            listener.onSecondAction(buttonIndex);
        }
    }

    /**
     * Returns the 1-based position of the mask, or -1 for null, an empty list or a mask not in the
     * list. Masks are matched by equals, so the first equal entry wins. Example: in a list of
     * three, the third mask gives 3, which equals the list size and marks the last row.
     */
    public int getPositionOf(PrivacyMaskInfo maskInfo) {
        if (maskInfo == null) {
            return -1;
        }

        if (masks.isEmpty()) {
            return -1;
        }

        int originPosition = masks.indexOf(maskInfo);
        return originPosition == -1 ? -1
                : originPosition + 1;
    }

    @Override
    public int getItemCount() {
        return masks.size();
    }

    public void setListener(PrivacyAreaActionListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the message, mask and background, then attaches click listeners that capture this
     * bind's position. errorLabel maps to the first action, statusLabel to the second and
     * warningLabel to the third.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here always creates a BaseDataBindingHolder.
        PrivacyMaskInfo maskInfo = masks.get(position);
        BaseDataBindingHolder baseHolder = (BaseDataBindingHolder) holder;
        ((X35MainItemPrivacyAreaBinding) baseHolder.binding)
                .setMessage(context.getString(
                        ResourceIds.kz) + (position + 1));
        ((X35MainItemPrivacyAreaBinding) baseHolder.binding).setMaskInfo(maskInfo);

        // Compared with masks.size() below to tell whether this row is the last one.
        int originPosition = getPositionOf(maskInfo);

        // Four backgrounds cover the cases: a lone row, first and last at once, gets h1. The first
        // of several gets f1, the last of several gets e1, and any middle row gets g1.
        if (position == 0) {
            // 第一项
            if (originPosition == masks.size()) {
                // 已经是最后一项
                holder.itemView.setBackgroundResource(R.drawable.h1);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.f1);
            }

        } else {
            if (originPosition == masks.size()) {
                // 并且还是最后一项
                holder.itemView.setBackgroundResource(R.drawable.e1);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.g1);
            }
        }

        ((X35MainItemPrivacyAreaBinding) baseHolder.binding).errorLabel
                .setOnClickListener(v -> notifyFirstAction(position, v));

        ((X35MainItemPrivacyAreaBinding) baseHolder.binding).warningLabel
                .setOnClickListener(v -> notifyThirdAction(position, v));

        ((X35MainItemPrivacyAreaBinding) baseHolder.binding).statusLabel
                .setOnClickListener(v -> notifySecondAction(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates layout h8 without attaching it to the parent and wraps it in the holder type
        // that onBindViewHolder casts to.
        return new BaseDataBindingHolder<>(LayoutInflater.from(context)
                .inflate(R.layout.h8, parent, false));
    }

    /**
     * Each callback receives the 0-based row position of the label that was clicked.
     */
    public interface PrivacyAreaActionListener {
        void onFirstAction(int buttonIndex);
        void onSecondAction(int buttonIndex);
        void onThirdAction(int buttonIndex);
    }
}
