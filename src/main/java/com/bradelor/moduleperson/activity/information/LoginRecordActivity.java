package com.bradelor.moduleperson.activity.information;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.LoginRecordAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginInfoDetail;
import com.dalvafen.http.pojo.user.LoginInfoList;
import com.dalvafen.http.pojo.user.LoginRecordInfo;

import java.io.IOException;
import java.util.List;

/**
 * 登录记录：账号的登录记录（时间、设备、IP、地区），按日期分组，新的在前；列表到底时加载下一页，
 * 全部加载后底部显示"没有更多"。个人信息页的登录记录一行打开它。
 */
public class LoginRecordActivity extends BaseActivity {

    static final int PAGE_SIZE = 20;

    private LoginRecordAdapter adapter;

    /** Records shown so far, the start of the next page. */
    private int loaded;

    private boolean loading;

    /** All the account's records are shown. */
    private boolean complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_record);
        setTitleText(getResourceString(ResourceIds.LOGIN_LOG_TITLE));
        initTitleBar();
        adapter = new LoginRecordAdapter(this);
        // The footer state is the adapter's static: a page opened anew starts with it hidden.
        adapter.setLoadStatus(LoginRecordAdapter.LoadStatus.CLICK_LOAD_MORE);
        RecyclerView list = findViewById(R.id.login_record_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A finger's scroll ended with the last record in sight, over the footer; also a
                // drag at the list's end, which scrolls nothing.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    loadMore();
                }
            }
        });
        showLoading();
        loadPage();
    }

    /**
     * The list's end reached: the next page while records remain, none while one is on its way.
     */
    private void loadMore() {
        if (loading || complete) {
            return;
        }
        adapter.setLoadStatus(LoginRecordAdapter.LoadStatus.LOADING_MORE);
        adapter.refresh();
        loadPage();
    }

    private void loadPage() {
        loading = true;
        requestId = ApiManager.peekInstance().getUserApi().getLoginRecord(PreferenceStore.getInstance().getAccessToken(),
                loaded, PAGE_SIZE, LoginRecordInfo.class, new ResultHandler<Integer, LoginRecordInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginRecordInfo info, IOException e) {
                        runOnUiThread(() -> showPage(code, info));
                    }
                });
    }

    private void showPage(int code, LoginRecordInfo info) {
        requestId = 0;
        loading = false;
        hideLoading();
        if (isFinishing()) {
            return;
        }
        LoginInfoList page = code == 1 && info != null && "200".equals(info.getAck()) ? info.getData() : null;
        List<LoginInfoDetail> records = page == null ? null : page.getList();
        if (records == null) {
            // Failed: the footer hides again; a finger at the list's end asks once more.
            adapter.setLoadStatus(LoginRecordAdapter.LoadStatus.CLICK_LOAD_MORE);
            adapter.refresh();
            return;
        }
        for (LoginInfoDetail record : records) {
            adapter.addRecord(record);
        }
        loaded += records.size();
        int total;
        try {
            total = Integer.parseInt(page.getTotal());
        } catch (NumberFormatException noTotal) {
            total = loaded;
        }
        complete = records.isEmpty() || loaded >= total;
        adapter.setLoadStatus(complete ? LoginRecordAdapter.LoadStatus.LOADING_NO_MORE : LoginRecordAdapter.LoadStatus.CLICK_LOAD_MORE);
        adapter.refresh();
    }
}
