/*
 * Shows a non-cancelable list of hotspot SSIDs and reports one of two things to a single listener:
 * a row selection with its position and info, or a cancel. The dialog owns one list that
 * setHotShots refills and the inner adapter reads directly, so the data can be supplied before or
 * after the dialog is created. Selecting a row does not close the dialog; only the cancel button
 * dismisses it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示可配网的热点列表Dialog
 */
public class HotShotListDialog extends RatioDialog {

    private JARecyclerView recyclerView;
    private HotShotAdapter adapter;
    private TextView cancelButton;

    private OnHotShotSelectListener listener;
    /**
     * Created once in the constructor and never replaced, so the adapter's reference to it stays
     * valid across refills.
     */
    private List<APHotShotInfo> hotShotList;

    public HotShotListDialog(@NonNull Context context) {
        super(context);
        hotShotList = new ArrayList<>();
    }

    private void onCancelClick(View view) {
        if (null != listener) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Copies the given items into the owned list, so later changes to the caller's list are not
     * seen; a null argument just empties it. Before onCreate the adapter is null, and no notify is
     * needed because the adapter reads the list when it is attached.
     */
    public void setHotShots(List<APHotShotInfo> list) {
        hotShotList.clear();
        if (null != list) {
            hotShotList.addAll(list);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnHotShotSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f7);

        recyclerView = findViewById(R.id.jk);
        cancelButton = findViewById(R.id.pw);

        cancelButton.setOnClickListener(this::onCancelClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HotShotAdapter();

        recyclerView.setAdapter(adapter);

        // Back press and outside taps are both disabled, which leaves the cancel button as the
        // only way out. That button always notifies onCancel before dismissing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnHotShotSelectListener {
        void onCancel();
        void onSelect(int position, APHotShotInfo info);
    }

    private class HotShotAdapter extends RecyclerView.Adapter<HotShotAdapter.HotShotViewHolder> {

        @NonNull
        @Override
        public HotShotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.x7, parent, false);
            return new HotShotViewHolder(inflateView);
        }

        @Override
        public void onBindViewHolder(@NonNull HotShotViewHolder holder, int position) {
            APHotShotInfo info = hotShotList.get(position);
            holder.ssidText.setText(info.getSsid());
        }

        @Override
        public int getItemCount() {
            return hotShotList.size();
        }

        private class HotShotViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout itemLayout;
            private TextView ssidText;

            public HotShotViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.t4);
                ssidText = itemView.findViewById(R.id.Aw);

                itemLayout.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                // The adapter position is -1 while the list is being rebound, and the list may
                // have shrunk since binding, so the bounds are checked before reading it.
                int position = getAdapterPosition();
                if (null != listener && position >= 0 && position < hotShotList.size()) {
                    APHotShotInfo info = hotShotList.get(position);
                    listener.onSelect(position, info);
                }
            }
        }
    }
}
