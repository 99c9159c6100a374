/*
 * Shows login records as a list with a footer row at the end. Each record row has a date header
 * and a nested RecyclerView driven by a LoginLogAdapter holding one entry built from that record.
 * The header is shown only when a record's formatted date differs from the previous record's, and
 * the first row's header reads as a fixed string when its date is today. The item count is records
 * + 1, and the last position is the footer, whose layout follows loadStatus. loadStatus is a
 * static field shared by every instance. addRecord and setLoadStatus do not redraw, so refresh
 * must follow them.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.LoginLogBean;
import com.dalvafen.http.pojo.user.LoginInfoDetail;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one value is shared by every instance. setLoadStatus writes it, and footer
     * binding reads it.
     */
    public static LoadStatus loadStatus = LoadStatus.CLICK_LOAD_MORE;
    private Context context;
    private List<LoginInfoDetail> records;
    private OnDateClickListener dateClickListener;

    public LoginRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    /**
     * Treats the timestamp as seconds, multiplying by 1000 for Date. It formats both that date and
     * now as yyyy-MM-dd in the default time zone and compares the text, so times on the same
     * calendar day match.
     */
    private boolean isToday(Long timestamp) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String showDate_text = simpleDateFormat.format(date);

        Date current = new Date();
        String current_text = simpleDateFormat.format(current);

        if (showDate_text.equals(current_text)) {
            return true;
        } else {
            return false;
        }
    }

    private void bindRecordItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LoginRecordHolder recordHolder = (LoginRecordHolder) holder;
        // 登录时间
        if (position == 0) {
            int loginTimestamp = records.get(position).getLoginTime();
            String loginDateText = DateUtils.formatDate(context, (long) loginTimestamp);
            if (isToday((long) loginTimestamp)) {
                recordHolder.dateTv.setText(context.getResources().getString(ResourceIds.ab));
            } else {
                recordHolder.dateTv.setText(loginDateText);
            }
            recordHolder.dateTv.setVisibility(View.VISIBLE);
        } else if (position > 0 && position <= records.size() - 1) {
            LoginInfoDetail lastRecord = records.get(position - 1);
            LoginInfoDetail record = records.get(position);

            String lastDateText = DateUtils.formatDate(context, lastRecord.getLoginTime());
            String dateText = DateUtils.formatDate(context, record.getLoginTime());

            if (dateText.equals(lastDateText)) {
                recordHolder.dateTv.setVisibility(View.GONE);
            } else {
                recordHolder.dateTv.setVisibility(View.VISIBLE);
                recordHolder.dateTv.setText(dateText);
            }
        }

        // The click reports the header's displayed text, trimmed, which may be the fixed today
        // string rather than a date.
        if (null != dateClickListener) {
            recordHolder.dateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateClickListener.onDateClick(recordHolder.dateTv.getText().toString().trim());
                }
            });
        }

        // The nested adapter and its vertical layout manager are created on the first bind only; a
        // recycled holder reuses them.
        LoginLogAdapter adapter = (LoginLogAdapter) recordHolder.recordList.getAdapter();
        if (null == adapter) {
            adapter = new LoginLogAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recordHolder.recordList.setLayoutManager(layoutManager);
            recordHolder.recordList.setAdapter(adapter);
        }
        LoginInfoDetail record = records.get(position);
        String address = record.getArea();
        String ip = record.getIp();
        String phoneType = record.getPhoneType();
        String logTime = DateUtils.formatTime((long) record.getLoginTime());

        // Each record becomes a one-element list. setItems replaces the nested list and redraws
        // it.
        final List<LoginLogBean> list = new ArrayList<>();
        LoginLogBean loginLogBean = new LoginLogBean();
        loginLogBean.setAddress(address);
        loginLogBean.setPhoneType(phoneType);
        loginLogBean.setIp(ip);
        loginLogBean.setTime(logTime);
        list.add(loginLogBean);
        adapter.setItems(list);

        adapter.setOnIpClickListener(new LoginLogAdapter.OnIpClickListener() {
            @Override
            public void onIpClick(String ipAddress) {
            }
        });
    }

    /**
     * Appends without notifying; call refresh so the new row and the shifted footer are drawn.
     */
    public void addRecord(LoginInfoDetail record) {
        records.add(record);
    }

    @Override
    public int getItemCount() {
        if (records == null) {
            return 0;
        } else {
            // The extra position is the footer, so an empty record list still yields 1, the footer
            // alone.
            return records.size() + 1; //数据长度应该加上最后一行
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 加载更多
        if (position + 1 == getItemCount()) {
            return 0;
        }

        // 列表项
        return 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                // Passes the shared static status, which bindFooterHolder's parameter then hides
                // by name.
                bindFooterHolder(holder, position, loadStatus);
                break;
            case 1:
                bindRecordItem(holder, position);
                break;
        }
    }

    /**
     * CLICK_LOAD_MORE hides every part. LOADING_MORE shows the spinner area. LOADING_NO_MORE shows
     * the no-more text instead of the spinner.
     */
    public void bindFooterHolder(RecyclerView.ViewHolder holder, int position, LoadStatus loadStatus) {
        FooterHolder footerHolder = (FooterHolder) holder;

        switch (loadStatus) {
            case CLICK_LOAD_MORE:
                footerHolder.loadMoreLayout.setVisibility(View.GONE);
                footerHolder.loadingLayout.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                break;
            case LOADING_MORE:
                footerHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                footerHolder.loadingLayout.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                break;
            case LOADING_NO_MORE:
                footerHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                footerHolder.loadingLayout.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                break;
            default:
                footerHolder.loadMoreLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The footer layout is inflated from the adapter's context, and record rows from the parent's
     * context.
     */
    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.q0, parent, false);
        return new FooterHolder(itemView);
    }

    @NonNull
    public RecyclerView.ViewHolder createRecordHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.N0, parent, false);
        return new LoginRecordHolder(itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载更多
        if (viewType == 0) {
            return createFooterHolder(parent);
        }

        // 记录项
        if (viewType == 1) {
            return createRecordHolder(parent);
        }
        return null;
    }

    // 通知数据有变化
    public void refresh() {
        // Needed after addRecord or setLoadStatus, since neither redraws the list or the footer.
        notifyDataSetChanged();
    }

    public void setLoadStatus(LoadStatus loadStatus) {
        // Assigns the static field through this, so the change affects every instance.
        this.loadStatus = loadStatus;
    }

    /**
     * Below API 21 the spinner drawable is wrapped, tinted with DrawableCompat and unwrapped back.
     * On newer versions an SRC_IN color filter is applied to the indeterminate drawable directly.
     */
    protected void tintProgressBar(int colorRes, ProgressBar bar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(bar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, colorRes));
            bar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public enum LoadStatus {
        CLICK_LOAD_MORE,
        LOADING_MORE,
        LOADING_NO_MORE
    }

    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public RelativeLayout loadMoreLayout;
        public RelativeLayout loadingLayout;
        public TextView noMoreText;
        public ProgressBar progressBar;

        public FooterHolder(View view) {
            super(view);
            loadMoreLayout = (RelativeLayout) view.findViewById(R.id.c3);
            // The footer starts hidden until a status is bound.
            loadMoreLayout.setVisibility(View.GONE);
            loadingLayout = (RelativeLayout) view.findViewById(R.id.r6);
            noMoreText = (TextView) view.findViewById(R.id.H0);
            progressBar = (ProgressBar) view.findViewById(R.id.o8);
            // Tints the spinner with R.color.a as soon as the holder is built.
            tintProgressBar(R.color.a, progressBar);

            // 设置提示文字
            noMoreText.setText(context.getResources().getString(ResourceIds.hq));
            noMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public class LoginRecordHolder extends RecyclerView.ViewHolder {
        TextView dateTv;
        RecyclerView recordList;

        public LoginRecordHolder(@NonNull View itemView) {
            super(itemView);
            // Mentioned once; dateLayout is not stored.
            LinearLayout dateLayout = itemView.findViewById(R.id.Y5);
            dateTv = itemView.findViewById(R.id.ga);
            recordList = itemView.findViewById(R.id.B8);
        }
    }
}
