package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The system messages, page after page: title, content and time of each; a tap hands the message
 * (its kind, device and where it leads) to the listener.
 */
public class X35SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MessageItem item, int position);
    }

    /**
     * One message as the list shows it.
     */
    public static class MessageItem {
        private final SystemMessageInfo.DataBean.ListBean bean;

        MessageItem(SystemMessageInfo.DataBean.ListBean bean) {
            this.bean = bean;
        }

        public String getContent() {
            return bean.getMessageContent();
        }

        /**
         * Where the message leads: a web address, a page route or empty.
         */
        public String getJumpTarget() {
            SystemMessageInfo.DataBean.ListBean.GoInterfaceBean go = bean.getGoInterface();
            return go == null || go.getGoUri() == null ? "" : go.getGoUri();
        }

        public int getJumpType() {
            SystemMessageInfo.DataBean.ListBean.GoInterfaceBean go = bean.getGoInterface();
            return go == null ? 0 : go.getGoType();
        }

        public String getMessageType() {
            return bean.getPushType() == null ? "" : bean.getPushType();
        }

        public String getUid() {
            return bean.getEseeid();
        }
    }

    private final Context context;
    private final List<MessageItem> items = new ArrayList<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private OnItemClickListener listener;

    public X35SystemMessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the message at index in the page that starts at pageStart; a position past the end
     * appends it.
     */
    public void addMessage(SystemMessageInfo.DataBean.ListBean bean, int pageStart, int index) {
        int position = Math.max(0, pageStart) + Math.max(0, index);
        MessageItem item = new MessageItem(bean);
        if (position >= items.size()) {
            items.add(item);
        } else {
            items.set(position, item);
        }
    }

    public void clearData() {
        items.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(0xFF2A363E);
        TextView content = new TextView(context);
        content.setTextColor(0xFF5C6670);
        TextView time = new TextView(context);
        time.setTextColor(0xFF8C959C);
        row.addView(title);
        row.addView(content);
        row.addView(time);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageItem item = items.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(item.bean.getMessageTitle());
        ((TextView) row.getChildAt(1)).setText(item.getContent());
        ((TextView) row.getChildAt(2)).setText(timeFormat.format(item.bean.getCreateTime() * 1000L));
        row.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
