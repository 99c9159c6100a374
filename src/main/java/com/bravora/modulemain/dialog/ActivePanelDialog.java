/*
 * Shows a bottom-sheet panel with one device's cloud-storage offer: plan title, nickname,
 * remaining days, a claim button and a list of info lines downloaded per cloud uid. bindDevice
 * fills the views and either renders cached info lines or starts a background download. The
 * download appends to a list it shares with the main thread under the dialog's own lock, then
 * posts a re-render. Clicks go to a caller-set Listener, except closing, switching device and
 * claim refusals, which the dialog handles itself. A one-time guide overlay appears on show when
 * at least two single-channel devices not being removed exist.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;

import com.bravora.commonutils.thread.DownloadTask;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.helper.voice.VoiceExecutor;
import com.dalvafen.http.log.ans.ADVideoClickBtnLogger;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivePanelDialog extends X35BottomSheetDialog {

    @BindView(5112)
    LinearLayout cloudPanelLl;
    @BindView(5461)
    TextView deviceNameTv;
    @BindView(8144)
    Button receiveCloudBtn;
    @BindView(6433)
    ImageView iconIv;
    @BindView(5078)
    ProgressBar cloudDaysPb;
    @BindView(6258)
    RelativeLayout guideRl;
    @BindView(6253)
    TextView guideDeviceNameTv;
    @BindView(8890)
    TextView titleTv;
    @BindView(5158)
    TextView cloudStorageBenefitsDetailsTv;
    @BindView(5079)
    TextView cloudDaysTv;
    @BindView(4575)
    LinearLayout activeInfoLl;
    @BindView(8267)
    FrameLayout rootFl;
    @BindView(8353)
    NestedScrollView scrollView;

    /**
     * Connection of the most recent download. It is written on the download thread and
     * disconnected in onDetachedFromWindow, and a new download disconnects the previous one first.
     */
    private HttpURLConnection connection;
    /**
     * Info lines keyed by cloud uid, which is also the download url. An empty list is a
     * placeholder meaning a download has started, and failures remove the key so a later bind
     * retries. Access is guarded by the dialog's monitor.
     */
    private Map<String, List<String>> infoCache = new HashMap<>();
    /**
     * Lets the download thread run the re-render on the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private SelectDeviceAdCloudDialog selectDeviceDialog;
    private ForbidReceiveAdCloudDialog forbidReceiveDialog;

    /**
     * Callbacks for actions the dialog leaves to its owner; each receives the device bound at that
     * moment.
     */
    public interface Listener {
        void onBenefitsClick(DeviceWrapper device);
        void onReceiveClick(DeviceWrapper device);
        void onUpgradeClick(DeviceWrapper device);
    }

    private Listener listener;
    private DeviceWrapper device;

    public ActivePanelDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Callback from the device picker: stores the chosen uid in HabitCache, then rebinds the whole
     * panel to that device.
     */
    private void onDeviceSelected(DeviceWrapper device) {
        HabitCache.setActivePanelLastChooseDeviceId(device.getUID());
        bindDevice(device);
    }

    /**
     * Rebuilds the info list from infoCache for the bound device. It is synchronized so the
     * iteration cannot overlap the download thread appending lines. It does nothing when there is
     * no entry, and a placeholder entry clears the list without adding anything.
     */
    private synchronized void renderActiveInfo() {
        List<String> desc = infoCache.get(device.getCloud().getCloudUid());
        if (desc == null) {
            return;
        }
        // Sets a 10dp gap above each line and 3dp of extra line spacing, both converted to pixels
        // for the current density.
        int top = DensityUtils.dpToPx(context, 10);
        int space = DensityUtils.dpToPx(context, 3);
        activeInfoLl.removeAllViews();
        for (String line : desc) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = top;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(Color.parseColor("#8D6666"));
            tv.setLineSpacing(space, 1);
            tv.setLayoutParams(params);
            // Only the first occurrence of the marker text becomes a link, and its spans cover
            // exactly the marker's length.
            int actionIndex = line.contains("去选购>") ? line.indexOf("去选购>") : -1;
            if (actionIndex >= 0) {
                SpannableString spannableString = new SpannableString(line);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F8B46C"));
                // Tapping the marker acts like the upgrade button and passes the device bound at
                // tap time.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onUpgradeClick(device);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link colour but removes the default underline.
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, actionIndex, actionIndex + "去选购>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(span, actionIndex, actionIndex + "去选购>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
                // Without LinkMovementMethod the ClickableSpan never receives taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv.setText(line);
            }
            activeInfoLl.addView(tv);
        }
    }

    private void showGuide() {
        // Scrolls to the top first so the measured screen position of the name matches where the
        // overlay copy is placed.
        scrollView.scrollTo(0, 0);
        // Posted so the measurement runs after the scroll and layout have been applied.
        deviceNameTv.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                deviceNameTv.getLocationOnScreen(loc);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guideDeviceNameTv.getLayoutParams();
                lp.leftMargin = loc[0];
                // Subtracts the status bar height from the screen y to get the margin. For
                // example, y 300 with a 60px bar gives a top margin of 240.
                lp.topMargin = loc[1] - StatusBarUtils2.getStatusBarHeight(getContext());
                guideDeviceNameTv.setLayoutParams(lp);
                guideRl.setVisibility(View.VISIBLE);
                // Setting a click listener, even a null one, makes the overlay clickable, so taps
                // on it are consumed instead of reaching the panel beneath. Only the confirm view
                // hides it.
                guideRl.setOnClickListener(null);
            }
        });

    }

    /**
     * Uploads one click log for the bound device; fail is the refusal reason, or null for a claim
     * that passed every check.
     */
    private void reportClick(String fail) {
        ADVideoClickBtnLogger log = new ADVideoClickBtnLogger();
        log.DeviceID(device.getUID());
        log.Model(device.getModel());
        // Net type is 0 for multi-channel devices; otherwise it is 2 when LTE is supported and 1
        // when it is not.
        if (device.getChannelCount() > 1) {
            log.DeviceNetType(0);
        } else {
            log.DeviceNetType(device.getLTE().isSupport() ? 2 : 1);
        }
        log.DeviceType(device.getDeviceTypeName());
        log.ChannelCnt(device.getChannelCount());
        // Capabilities are reported only when device.getInfo() is present.
        log.Ability(device.getInfo());
        log.Msg(fail);
        log.upload();
    }

    /**
     * Registers an empty placeholder before the download starts, so repeated binds of the same uid
     * render the partial list instead of starting a second download. Empty or null urls are
     * ignored.
     */
    private void fetchActiveInfo(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final List<String> lines = new ArrayList<>();
        synchronized (this) {
            infoCache.put(url, lines);
        }
        VoiceExecutor.execute(() -> {
            downloadActiveInfo(url, lines);
        });
    }

    /**
     * Runs on each show until the guide flag is set. It counts single-channel devices not being
     * removed, stopping at two, and shows the guide only when two are found. The flag is set
     * before the guide is shown so later shows skip the check.
     */
    private void onPanelShow(DialogInterface dialog) {
        if (!HabitCache.isActivePanelGuide()) {
            int onlineCount = 0;
            List<DeviceWrapper> devices = DeviceManager.getInstance().getDeviceList();
            for (DeviceWrapper device: devices) {
                if (!device.isRemoving() && device.getChannelCount() <= 1) {
                    onlineCount++;
                    if (onlineCount > 1) {
                        break;
                    }
                }
            }
            if (onlineCount > 1) {
                HabitCache.setActivePanelGuide(true);
                showGuide();
            }
        }
    }

    private void refreshInfo() {
        renderActiveInfo();
    }

    /**
     * Reads the response line by line into the shared list. On HTTP 200 it stores the list again
     * and posts a main-thread re-render. Any other status, or an IOException, removes the cache
     * entry.
     */
    private void downloadActiveInfo(String url, List<String> lines) {
        try {
            // Only one connection is tracked, so an older one still open is disconnected before
            // the new one replaces it.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            connection = (HttpURLConnection) DownloadTask.toServer(url).openConnection();
            connection.setRequestMethod("GET");
            // Only the connect phase has a 30-second limit; no read timeout is set here.
            connection.setConnectTimeout(30000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while((line = br.readLine()) != null) {
                    // Each append holds the dialog's lock because renderActiveInfo may be
                    // iterating the same list on the main thread.
                    synchronized (this) {
                        lines.add(line);
                    }
                }
                br.close();
                is.close();
                connection.disconnect();
                synchronized (this) {
                    infoCache.put(url, lines);
                }
                // Views may only be touched on the main thread, so the re-render is posted there.
                mainHandler.post(() -> refreshInfo());
            } else {
                synchronized (this) {
                    infoCache.remove(url);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Drop the placeholder entry so the info is fetched again next time
            synchronized (this) {
                infoCache.remove(url);
            }
        }
    }

    /**
     * Stores the device, even null, which then skips all view updates, and fills the views. Each
     * view is null-checked because this can run before createContentView binds them;
     * createContentView calls it again afterwards.
     */
    public void bindDevice(DeviceWrapper device) {
        this.device = device;
        if (this.device == null) {
            return;
        }
        if (titleTv != null) {
            titleTv.setText(this.device.getCloud().getCloudPlanName());
        }
        if (deviceNameTv != null) {
            deviceNameTv.setText(this.device.getNickname());
        }
        if (guideDeviceNameTv != null) {
            guideDeviceNameTv.setText(this.device.getNickname());
        }
        if (receiveCloudBtn != null) {
            receiveCloudBtn.setText(this.device.getCloud().getCloudStatusText(0));
            if (this.device.getCloud().isCloudPlanValid(0)) {
                receiveCloudBtn.setBackgroundResource(R.mipmap.receive_cloud_btn_active);
            } else {
                receiveCloudBtn.setBackgroundResource(R.mipmap.receive_cloud_btn_inactive);
            }
        }
        // Negative day counts are clamped, so -3 shows 0 days and an empty progress bar.
        int days = this.device.getCloud().getCloudDays(0);
        if (days < 0) {
            days = 0;
        }
        if (cloudDaysTv != null) {
            cloudDaysTv.setText(String.format("当前设备剩余云存服务：%d天", days));
        }
        if (cloudDaysPb != null) {
            cloudDaysPb.setProgress(days);
        }

        // Cached lines, including a placeholder while a download runs, are rendered. A missing
        // entry starts a fetch keyed by the cloud uid.
        if (activeInfoLl != null) {
            List<String> desc;
            synchronized (this) {
                desc = infoCache.get(this.device.getCloud().getCloudUid());
            }
            if (desc != null) {
                renderActiveInfo();
            } else {
                fetchActiveInfo(this.device.getCloud().getCloudUid());
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public DeviceWrapper getDevice() {
        return device;
    }

    @Override
    protected View createContentView(Context context) {
        // ButterKnife.bind must run before bindDevice so the view fields are set. Any device bound
        // before this point is applied now.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_active_panel, null);
        ButterKnife.bind(this, view);
        bindDevice(device);
        setOnShowListener(dialog -> onPanelShow(dialog));
        return view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @OnClick({5062})
    public void onCloseClick() {
        dismiss();
    }

    @OnClick({5158})
    public void onCloudStorageBenefitsDetailsClick() {
        if (listener != null) {
            listener.onBenefitsClick(device);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs in the underline flag so the existing paint flags are kept.
        cloudStorageBenefitsDetailsTv.setPaintFlags(cloudStorageBenefitsDetailsTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a download that is still in progress when the dialog leaves the window.
        if (connection != null) {
            connection.disconnect();
        }
    }

    @OnClick({5461})
    public void onDeviceNameClick() {
        // The picker is created once and reused, and its callback rebinds this dialog.
        // selectDevice runs on every tap so the picker marks the currently bound device.
        if (selectDeviceDialog == null) {
            selectDeviceDialog = new SelectDeviceAdCloudDialog(context);
            selectDeviceDialog.setDeviceSelectListener(this::onDeviceSelected);
        }
        if (!selectDeviceDialog.isShowing()) {
            selectDeviceDialog.show();
        }
        selectDeviceDialog.selectDevice(device);
    }

    @OnClick({6251})
    public void onGuideConfirmClick() {
        guideRl.setVisibility(View.GONE);
    }

    @OnClick({8144})
    public void onReceiveCloudClick() {
        // Checks run in this order and the first match wins: offline, paid with alarm off, plan
        // type not positive, channel not open. Each refusal is reported with its reason. Only when
        // every check passes is the click reported with a null message and passed to the listener.
        if (device.getConnectDescription() != ResourceIds.deviceConnected) {
            SafeToast.makeText(context, "当前设备已离线，请重连后再来领取云存").show();
            reportClick("设备离线");
        } else if (device.getCloud().isCloudPaid(0) && !device.getCloud().isCloudAlarmOn(0)) {
            SafeToast.makeText(context, "当前设备已购买云存，已不符合活动条件").show();
            reportClick("设备已购买云存");
        } else if (device.getCloud().getCloudPlanType() <= 0) {
            SafeToast.makeText(context, "今日已领取所有奖励，请明天再来").show();
            reportClick("今日已领取所有奖励");
        } else if (!device.getCloud().isCloudChannelOpen(0)) {
            reportClick("已达最高领取天数");
            // The refusal dialog is created lazily and is not shown a second time while already
            // showing.
            if (forbidReceiveDialog == null) {
                forbidReceiveDialog = new ForbidReceiveAdCloudDialog(context);
            }
            if (!forbidReceiveDialog.isShowing()) {
                forbidReceiveDialog.show();
            }
        } else {
            reportClick(null);
            if (listener != null) {
                listener.onReceiveClick(device);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizes the window to the full screen and pushes the content down by the screen height
        // minus two thirds of it, using integer division. For example, 1920px gives 1920 - 640*2 =
        // 640, and 2000px gives 2000 - 666*2 = 668.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenHeight = DensityUtils.getDisplayMetrics(getContext()).heightPixels;
        int topMargin = screenHeight - screenHeight / 3 * 2;
        int width = DensityUtils.getDisplayMetrics(getContext()).widthPixels;
        params.width = width;
        params.height = screenHeight;
        getWindow().setAttributes(params);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootFl.getLayoutParams();
        lp.topMargin = topMargin;
        rootFl.setLayoutParams(lp);
    }

    /**
     * Calls the same callback as the marker link in the info lines.
     */
    @OnClick({9139})
    public void onUpgradeCloudClick() {
        if (listener != null) {
            listener.onUpgradeClick(device);
        }
    }
}
