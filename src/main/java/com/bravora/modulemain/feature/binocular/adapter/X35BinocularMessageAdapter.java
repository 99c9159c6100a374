package com.bravora.modulemain.feature.binocular.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.bravora.commonutils.utils.LocaleUtils;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * List of the quick voice replies of a dual-lens doorbell: one line per reply, in the app
 * language, tapping a row reports its position.
 */
public class X35BinocularMessageAdapter extends RecyclerView.Adapter<X35BinocularMessageAdapter.MessageHolder> {

    private final Context context;
    private final int maxLines;
    private final List<LocalAudioAnswerInfo> messages = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public X35BinocularMessageAdapter(Context context, int maxLines) {
        this.context = context;
        this.maxLines = maxLines;
    }

    public void setMessages(List<LocalAudioAnswerInfo> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        LocalAudioAnswerInfo info = messages.get(position);
        holder.textView.setText(LocaleUtils.isChinese(context) ? info.getAudioNameCN() : info.getAudioNameEN());
        holder.textView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (itemClickListener != null && index != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        MessageHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
