/*
 * Serves a device that has no bought cloud service: the screen can open an explanation page, start
 * a purchase, or start rebinding an existing service for the device named by the intent's
 * "uid_key". onCreate resolves that device and finishes at once if it is not found. The buy and
 * rebind taps both call disableCloud first. Only a result of state 1 with a true second value
 * continues into connectAndOpenCloud, which opens the target page directly when the channel is
 * connected. Otherwise it shows a loading dialog and waits for a control event on a
 * DispatchAdapter. The adapter and the loading dialog are fields shared by these paths and by
 * onDestroy, which releases both.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.IconToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CloudServiceNotBuyActivity extends AppCompatActivity {

    @BindView(R2.id.tv_title)
    TextView mTitleTv;

    @BindView(R2.id.rl_cloud_service_explain)
    RelativeLayout mCloudServiceExplainRl;
    @BindView(R2.id.tv_cloud_service_explain)
    TextView mCloudServiceExplainTv;
    @BindView(R2.id.iv_cloud_service_explain)
    ImageView mCloudServiceExplainIv;

    @BindView(R2.id.rl_cloud_service_rebind)
    RelativeLayout mCloudServiceRebindRl;
    @BindView(R2.id.tv_cloud_service_rebind)
    TextView mCloudServiceRebindTv;
    @BindView(R2.id.iv_cloud_service_rebind)
    ImageView mCloudServiceRebindIv;

    @BindView(R2.id.btn_purchase_cloud_service)
    Button mBuyBtn;

    /**
     * Looked up in readIntentArgs; once onCreate gets past its null check, this field is non-null
     * for the rest of the activity's life.
     */
    protected DeviceWrapper device;

    /**
     * From the "channel" extra, 0 when absent; used for the connection checks and passed on to the
     * cloud store page.
     */
    protected int channel;

    /**
     * Created the first time showLoading runs and reused afterwards, so only one loading dialog
     * ever exists for this activity.
     */
    private LoadingDialog loadingDialog;

    /**
     * The listener for the current connection attempt; connectAndOpenCloud replaces it and
     * onDestroy unregisters it.
     */
    private DispatchAdapter dispatchAdapter;
    /**
     * Works through runOnUiThread so device callbacks can call it from any thread. It does nothing
     * once the activity is finishing, and it skips show() when the dialog is already up, so
     * repeated calls never stack dialogs.
     */
    private void showLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()){
                    return;
                }

                if (loadingDialog == null){
                    loadingDialog = new LoadingDialog(CloudServiceNotBuyActivity.this);
                }

                if (!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }
        });
    }
    /**
     * Counterpart of showLoading; it is a no-op when the dialog was never created or is already
     * hidden.
     */
    private void hideLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()){
                    return;
                }

                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * openStore picks the destination: true opens the cloud store, false opens the rebind flow.
     * When the channel is already connected, the page opens at once and no listener is registered.
     */
    private void connectAndOpenCloud(final boolean openStore){
        if (device.getDevice().isChannelConnected(channel)){
            if (openStore){
                openCloudStore();
            } else {
                openRebindPage();
            }
            return;
        }

        showLoading();
        // Removes the adapter from an earlier attempt, so repeated taps leave one listener at a
        // time and not several that would each open a page.
        if (dispatchAdapter != null){
            device.getDevice().unregisterListener(dispatchAdapter);
        }
        dispatchAdapter = new DispatchAdapter(){

            @Override
            public void onControl(DeviceInstance deviceInstance, int ctrlEvent, int channel) {
                super.onControl(deviceInstance, ctrlEvent, channel);
                // An event that arrives after the user has left only detaches the listener and
                // does not touch the UI.
                if (isFinishing()){
                    device.getDevice().unregisterListener(this);
                    return;
                }

                switch (ctrlEvent){
                    // Event 6 hides the loading dialog and opens whichever page openStore
                    // selected.
                    case 6:
                        hideLoading();
                        device.getDevice().unregisterListener(this);
                        if (openStore){
                            openCloudStore();
                        } else {
                            openRebindPage();
                        }
                        break;
                    // These events share one failure path; the toast text depends on openStore,
                    // with the store message for true and the rebind message for false.
                    case 2:
                    case 9:
                    case 11:
                    case 12:
                        hideLoading();
                        if (openStore){
                            SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.CLOUD_STORE_OPEN_FAILED);
                        } else {
                            SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.CLOUD_REBIND_OPEN_FAILED);
                        }
                        device.getDevice().unregisterListener(this);
                        break;
                    // Event 10 shows the same connect-failed toast whichever page was requested.
                    case 10:
                        hideLoading();
                        SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.DEVICE_CONNECT_FAILED);
                        device.getDevice().unregisterListener(this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public int getEventMask() {
                return 1;
            }
        };

        // Registration happens before the status request, so an event caused by that request can
        // reach the adapter. The request is skipped while the channel is already connecting, and
        // that connection then delivers its own event.
        device.getDevice().registerListener(dispatchAdapter);
        if (!device.getDevice().isChannelConnecting(channel)){
            device.getDevice().getChannelStatus(channel);
        }
    }

    /**
     * Chooses between three outcomes. If this device has at least one cloud service, it opens the
     * V2 rebind page with the uid. If it has none, it opens the offline rebind page only when some
     * device in the list qualifies for offline rebind and this device is not isLvDevice. In every
     * other case it shows a tip toast and navigates nowhere.
     */
    private void openRebindPage(){
        List<CloudServiceInfo> serviceInfoList = device.getCloud().getCloudServices();
        if (serviceInfoList != null && !serviceInfoList.isEmpty()){
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", device.getUID());
            IRouter request = Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
            request.with(bundle);
            request.go(this);
        } else if (hasOfflineRebindDevice() && !device.isLvDevice()) {
            IRouter request = Router.build("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2");
            request.with("uid_key", device.getUID());
            request.go(this);
        } else {
            IconToast.showToast(this, 0, ResourceIds.NO_REBINDABLE_SERVICE, 0, R.drawable.toast_tip_icon);
        }
    }

    /**
     * The store page gets the uid, the channel and from=10; onExplanationClicked opens the same
     * page with from=18 and no device data.
     */
    private void openCloudStore(){
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 10);
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with(bundle);
        request.go(this);
    }
    /**
     * A missing "uid_key" extra gives a null uid and the lookup result decides; onCreate finishes
     * the activity when no device comes back.
     */
    private void readIntentArgs() {
        String uid = getIntent().getStringExtra("uid_key");
        channel = getIntent().getIntExtra("channel", 0);
        device = DeviceManager.getInstance().findDeviceByUid(uid);
    }

    private void initViews(){
        setupBackButton();

        findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
        ((ImageView)(findViewById(R.id.iv_right))).setImageResource(R.mipmap.title_right_icon);

        // In right-to-left locales both row arrows are flipped horizontally so they point in the
        // reading direction.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            mCloudServiceExplainIv.setRotationY(180f);
            mCloudServiceRebindIv.setRotationY(180f);
        }

        mTitleTv.setText(ResourceIds.CLOUD_SERVICE_TITLE);
        // The title colour follows ListConstants.ODM_STYLE, using the ODM colour when it is true
        // and the default title colour otherwise.
        if (!ListConstants.ODM_STYLE) {
            mTitleTv.setTextColor(getResources().getColor(R.color.title_text_color));
        } else {
            mTitleTv.setTextColor(getResources().getColor(R.color.odm_title_text_color));
        }
        mCloudServiceExplainTv.setText(ResourceIds.CLOUD_SERVICE_EXPLAIN);
        mCloudServiceRebindTv.setText(ResourceIds.CLOUD_SERVICE_REBIND);
        mBuyBtn.setText(ResourceIds.BUY_CLOUD_SERVICE);

        // When the status bar cannot be changed, the method returns early and leaves the status
        // bar as it is; the texts above are already set either way.
        if (!StatusBarUtils2.canChangeStatusBar(this)){
            return;
        }
        StatusBarUtils2.setImmersive(this, true);
        StatusBarUtils2.setTranslucentStatus(this);
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setStatusBarDarkText(this, true);
    }

    /**
     * Scans every device in DeviceManager, not only the current one, and skips those where
     * isTutkDev or isIPDDNSDev is true. It returns true at the first device that has a non-empty
     * offline cloud id and reports isLookAsOffline. An empty list gives false.
     */
    private boolean hasOfflineRebindDevice(){
        List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();
        for (DeviceWrapper wrapper : list) {
            if (wrapper.isTutkDev() || wrapper.isIPDDNSDev()) {
                continue;
            }

            String offlineId = wrapper.getCloud().getOfflineCloudId(false);
            if (offlineId.length() > 0) {
                if (wrapper.isLookAsOffline()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The back view comes from the shared title layout. Tapping it returns RESULT_OK with no data
     * and closes the screen.
     */
    public void setupBackButton()
    {
        View back = findViewById(com.bravora.commonutils.R.id.back_view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudServiceNotBuyActivity.this.setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * The callback's second value is cast by state. With state 1 it is read as a boolean: true
     * goes on to the store, false shows the unavailable toast. With state -2 it is read as an
     * Integer error code and turned into a message. Any other state shows a generic request-failed
     * toast.
     */
    public void verifyCloudService(){
        device.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(Integer state, Object isOffline, IOException e) {
                // The callback can arrive after the activity has begun finishing, and in that case
                // it is ignored.
                if (isFinishing()){
                    return;
                }
                if (state == 1) {
                    if ((boolean)isOffline) {
                        connectAndOpenCloud(true);
                    } else {
                        SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.CLOUD_SERVICE_UNAVAILABLE);
                    }
                } else if (state == -2){
                    SimpleToast.showTextToast(CloudServiceNotBuyActivity.this, ErrorMessages.getErrorMessage(CloudServiceNotBuyActivity.this, (Integer) isOffline));
                } else {
                    SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.REQUEST_FAILED);
                }
            }
        });
    }

    @OnClick(R2.id.btn_purchase_cloud_service)
    void onBuyClicked(View view){
        verifyCloudService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service_not_buy);
        ButterKnife.bind(this);

        readIntentArgs();

        if (device == null){
            finish();
            return;
        }
        initViews();

        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null){
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (dispatchAdapter != null){
            device.getDevice().unregisterListener(dispatchAdapter);
            dispatchAdapter = null;
        }
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @OnClick(R2.id.rl_cloud_service_explain)
    void onExplanationClicked(View view){
        Bundle bundle = new Bundle();
        bundle.putInt("from", 18);
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with(bundle);
        request.go(this);
    }

    @OnClick(R2.id.rl_cloud_service_rebind)
    void onRebindClicked(View view){
        showLoading();
        device.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(Integer state, Object isOffline, IOException e) {
                if (isFinishing()){
                    return;
                }
                hideLoading();
                if (state == 1) {
                    if ((boolean)isOffline) {
                        connectAndOpenCloud(false);
                    } else {
                        SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.CLOUD_SERVICE_UNAVAILABLE);
                    }
                } else if (state == -2){
                    SimpleToast.showTextToast(CloudServiceNotBuyActivity.this, ErrorMessages.getErrorMessage(CloudServiceNotBuyActivity.this, (Integer) isOffline));
                } else {
                    SimpleToast.showToast(CloudServiceNotBuyActivity.this, ResourceIds.REQUEST_FAILED);
                }
            }
        });
    }
}
