package com.bravora.modulemain.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DeviceBaseRecyclerAdapter;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list page of the older home screen: the user's devices as cards, pull to refresh,
 * a search box, a hint when the phone is offline and an add button when the list is empty. A tap
 * on a card opens its live view, the more button its settings, the cloud button the cloud store.
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        DeviceBaseRecyclerAdapter.ItemEventListener {

    LinearLayout mNetworkTitleLl;
    TextView mNetworkTipTv;
    LinearLayout mSearchDeviceLl;
    EditText mSearchDevicesEt;
    ImageView mClearInputIv;
    TextView mCancelSearchTv;
    TextView mSearchNoDataTv;
    LinearLayout mSearchNoDataLayout;
    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mDeviceRecyclerView;
    TextView itemTeachTv;
    TextView itemAddTv;
    ImageView itemAdIv;
    RelativeLayout mEmptyListContainer;
    LinearLayout mListContainer;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    DeviceRecyclerAdapterV2 listAdapter;
    /**
     * Whether the account is bound to the voice assistant platform (set by the IoT answers).
     */
    boolean wasLoggedIn;

    private Unbinder unbinder;
    private TeachViewListener teachViewListener;
    private LoadingDialog loadingDialog;
    private BroadcastReceiver networkReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mr_fragment_device_list_v2, container, false);
        unbinder = ButterKnife.bind(this, view);
        listAdapter = new DeviceRecyclerAdapterV2(context);
        listAdapter.setItemListener(this);
        mDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mDeviceRecyclerView.setAdapter(listAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mSearchDevicesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearInputIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                showDevices();
            }
        });
        if (teachViewListener != null) {
            teachViewListener.onTeachViewReady(itemTeachTv);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updateNetworkTip();
            }
        };
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateNetworkTip();
        showDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        showDevices();
    }

    @Override
    public void onDestroyView() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void setTeachViewListener(TeachViewListener listener) {
        teachViewListener = listener;
    }

    @Override
    public void onRefresh() {
        DeviceManager.getInstance().refreshDeviceInfos();
        showDevices();
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Lists the devices whose name holds the search text (all when it is empty).
     */
    void showDevices() {
        if (mDeviceRecyclerView == null) {
            return;
        }
        String keyword = mSearchDevicesEt.getText().toString().trim();
        List<DeviceWrapper> devices = TextUtils.isEmpty(keyword)
                ? DeviceManager.getInstance().getDeviceList()
                : DeviceManager.getInstance().searchDevices(keyword);
        List<ListItemInfo> items = new ArrayList<>();
        if (devices != null) {
            items.addAll(devices);
        }
        listAdapter.itemList.setItems(items);
        listAdapter.notifyDataSetChanged();
        boolean searching = !TextUtils.isEmpty(keyword);
        boolean noDevice = !searching && items.isEmpty();
        mEmptyListContainer.setVisibility(noDevice ? View.VISIBLE : View.GONE);
        mListContainer.setVisibility(noDevice ? View.GONE : View.VISIBLE);
        mSearchNoDataLayout.setVisibility(searching && items.isEmpty() ? View.VISIBLE : View.GONE);
        if (noDevice && teachViewListener != null) {
            teachViewListener.onTeachViewShown();
        }
    }

    private void updateNetworkTip() {
        if (mNetworkTitleLl == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        mNetworkTitleLl.setVisibility(info == null || !info.isConnected() ? View.VISIBLE : View.GONE);
    }

    public void onAddTvClicked(View view) {
        Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(this);
    }

    public void onCancelPromptClicked() {
        mNetworkTitleLl.setVisibility(View.GONE);
    }

    public void onCancelSearchClicked(View view) {
        mSearchDevicesEt.setText("");
        mSearchDevicesEt.clearFocus();
    }

    public void onClearContentClicked(View view) {
        mSearchDevicesEt.setText("");
    }

    public String getStringById(int resId) {
        return getResources().getString(resId);
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * An IoT answer counts when its data holds the expected text.
     */
    boolean isIoTResponseValid(String expected, IoTResponse response) {
        return response != null && response.getData() != null && expected != null
                && String.valueOf(response.getData()).contains(expected);
    }

    /**
     * Redraws the card of the device after its state changed.
     */
    void updateItemState(DeviceWrapper wrapper, int index, int state) {
        int position = listAdapter.itemList.getItems().indexOf(wrapper);
        if (position >= 0) {
            listAdapter.notifyItemChanged(position, state);
        }
    }

    /**
     * Opens the cloud service page of the device's channel.
     */
    void showCloudService(DeviceWrapper wrapper, int channel) {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("uid_key", wrapper.getUID());
        request.with("channel", channel);
        request.go(this);
    }

    @Override
    public void onItemClick(ListItemInfo item, int position, int action) {
        onItemViewClick(null, item, position, action);
    }

    @Override
    public void onItemViewClick(View view, ListItemInfo item, int position, int action, Object... tag) {
        if (!(item instanceof DeviceWrapper)) {
            return;
        }
        DeviceWrapper wrapper = (DeviceWrapper) item;
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", 0);
        switch (action) {
            case 1: {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3");
                request.with(bundle);
                request.go(this);
                break;
            }
            case 2: {
                IRouter request = Router.build(wrapper.isGateway()
                        ? "com.bravora.modulemain.activity.setting.GatewaySettingActivityV2"
                        : "com.bravora.modulemain.activity.setting.SingleSettingActivityV2");
                request.with(bundle);
                request.go(this);
                break;
            }
            case 3:
                showCloudService(wrapper, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, ListItemInfo item, int position, int viewId, int action) {
        onItemViewClick(view, item, position, action);
    }

    @Override
    public void onItemChildToggle(View view, ListItemInfo item, int position, boolean check, int viewId) {
    }

    @Override
    public void onItemAttached(ListItemInfo item, int position) {
    }

    public enum IOTREQUESTTYPE {
        BIND, UNBIND, QUERY
    }

    public interface TeachViewListener {
        void onTeachViewReady(View view);

        void onTeachViewShown();
    }
}
