package com.dalvafen.device.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 添加流程里一步一页的简单页面（说明、结果、选择）：标题、图片、说明文字、一列可点的行和两个按钮，
 * 布局 activity_device_step_page。设备配置信息从 INTENT_SETUP_INFO 或 bundle_device_setup_info 读出。
 */
public abstract class StepPageActivity extends DeviceTaskActivity {

    protected ImageView mImageIv;
    protected TextView mContentTv;
    protected RecyclerView mListRv;
    protected TextView mPrimaryTv;
    protected TextView mSecondaryTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_step_page;
    }

    @Override
    protected void init() {
        super.init();
        mImageIv = findViewById(R.id.iv_device_step_image);
        mContentTv = findViewById(R.id.tv_device_step_content);
        mListRv = findViewById(R.id.rv_device_step_list);
        mPrimaryTv = findViewById(R.id.tv_device_step_primary);
        mSecondaryTv = findViewById(R.id.tv_device_step_secondary);
        setBackButton();
        Serializable info = getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (info == null) {
            info = getIntent().getSerializableExtra("bundle_device_setup_info");
        }
        if (info instanceof DeviceSetupInfo) {
            setupInfo = (DeviceSetupInfo) info;
        }
    }

    protected void setContentText(CharSequence text) {
        mContentTv.setText(text);
        mContentTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 说明文字：多行依次显示
     */
    protected void setContentLines(List<String> lines) {
        setContentText(lines == null ? null : TextUtils.join("\n", lines));
    }

    protected void setPrimaryButton(int textRes, View.OnClickListener listener) {
        mPrimaryTv.setText(textRes);
        mPrimaryTv.setVisibility(View.VISIBLE);
        mPrimaryTv.setOnClickListener(listener);
    }

    protected void setSecondaryButton(int textRes, View.OnClickListener listener) {
        mSecondaryTv.setText(textRes);
        mSecondaryTv.setVisibility(View.VISIBLE);
        mSecondaryTv.setOnClickListener(listener);
    }

    /**
     * 一列文字，点一行回调 listener（参数为行号）
     */
    protected void setListItems(List<String> items, ItemListener listener) {
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_device_step_row, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
                holder.itemView.setOnClickListener(v -> listener.onItem(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        mListRv.setVisibility(View.VISIBLE);
    }

    public interface ItemListener {
        void onItem(int position);
    }
}
