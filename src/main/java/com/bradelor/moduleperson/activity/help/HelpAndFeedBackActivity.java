/*
 * Hosts a help center and feedback web page in a WebView and links the page's JavaScript to native
 * features. onCreate either hands off to a custom knowledge page or builds the page URL from
 * intent extras and stored account data, loads it, and styles the status bar. When the page asks
 * for a file, the request goes through permissions, a camera or album popup, onActivityResult,
 * optional copying into a temp directory and Luban compression, and ends by answering the
 * WebView's file callback. The page then sends API calls through JsBridge.sendRequest, and the
 * answers come back encrypted through sendDataToWeb. onDestroy tears down the WebView, deletes
 * temp images and uploads the usage counts collected by the bridge.
 */
package com.bradelor.moduleperson.activity.help;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.dialog.PopupMenuDialog;
import com.bradelor.moduleperson.log.FeedbackLog;
import com.bradelor.moduleperson.log.FeedbackStatus;
import com.google.gson.Gson;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.HelpFeedbackInfo;
import com.dalvafen.http.pojo.HelpImageResponInfo;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.HelpTextResponInfo;
import com.dalvafen.http.pojo.HttpRepetTextResponInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.ReportState;
import com.bravora.commonutils.helper.GlideImageEngine;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.odm.round2.JACloudStore;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is its own popup listener, which receives onPopItemClick, and its own
 * FileChooserHandler, which HelpChromeClient calls when the page opens a file input.
 */
public class HelpAndFeedBackActivity extends BaseActivity implements PopupMenuDialog.PopupMenuListener, FileChooserHandler {
    @BindView(R2.id.webView)
     WebView mWebView;
    @BindView(R2.id.webview_error_reload_tv)
     TextView reloadTv;
    @BindView(R2.id.back)
     ImageView mBack;
    @BindView(R2.id.pb_progressbar)
     ProgressBar mProgress;
    @BindView(R2.id.layout_loading)
     LinearLayout mLayoutLoad;
    @BindView(R2.id.title_line)
     View mTitleLine;
    @BindView(R2.id.rl_root)
     LinearLayout mRootLl;
    @BindView(R2.id.webview_error_ll)
     LinearLayout webViewErrorLl;
    @BindView(R2.id.webview_error_tv)
     TextView errorTv;
    @BindView(R2.id.kf_web_view_progress_layout)
     HorizontalProgressBar horizontalView;
    /**
     * Created as a FeedbackLog in initView. JsBridge.Buried_point increments its counters, and
     * onDestroy uploads them.
     */
    public FeedbackStatus tracker;
    /**
     * Read from the "feedback" extra. It picks the URL flags, the progress colors, the ODM string
     * used for the header, and the string that getODMData hands to the page.
     */
    private boolean feedbackMode;
    /**
     * Set by the reload button when the WebView has history. While it is true,
     * shouldOverrideUrlLoading keeps the next http(s) URL inside the WebView instead of sending it
     * to an external viewer, and then clears it.
     */
    private boolean reloadingDisconnected;
    /**
     * Set by the error callbacks and reset in onPageStarted. When it is true, onPageFinished
     * leaves the error layout showing instead of revealing the WebView.
     */
    private boolean loadFailed;
    /**
     * Told true just before the camera opens and false again in onResume once the app is back in
     * the foreground.
     */
    private ProcessDetectHelper.ForegroundChecker processDetectCallback;
    private ValueAnimator progressAnimator;
    /**
     * Pending WebView callback for the current file input. The WebView expects one answer per
     * request, so every path either delivers URIs or calls resetFileChooser, and then clears the
     * field.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    private PopupMenuDialog popupDialog;
    private ConfirmDialog2 albumPermissionDialog;
    private ConfirmDialog2 cameraPermissionDialog;
    private Gson gson;

    /**
     * Absolute paths of compressed images, added in the compress listener. sendRequest later looks
     * up a path that contains the filename the page asks to upload.
     */
    private List<String> imagePaths;
    private String selectedPath;

    /**
     * Runs on the main thread, where the activity is constructed, so the background cleanup thread
     * in cleanTempAndFinish can dismiss loading and finish from the right thread. Message 0x11 is
     * the only one it handles.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0x11) {
                dismissLoading();
                finish();
            }
        }
    };

    /**
     * Boxed value from the extra, default -1. A value of 0 selects the offline status bar color
     * and skips both the cloud-store query pairs and the feedback progress colors.
     */
    private Integer gotoOffline;
    /**
     * Defaults to true, so unless the caller passes false the V2 help URL is built and the status
     * bar turns white.
     */
    private boolean newHelpMode;

    /**
     * Timestamped camera output file in the temp directory. cleanTempAndFinish also checks whether
     * it exists to decide if cleanup is needed.
     */
    private String imagePath;
    /**
     * Set on the first successful pick and used as Luban's output directory. A non-null value
     * tells cleanTempAndFinish that temp files were written.
     */
    private String targetDir;
    /**
     * Maximum number of album images, set by the page through available_quantity. openAlbum forces
     * it to 1 when it is zero or negative, or when no callback is pending.
     */
    private int availableQuantity = 0;

    /**
     * A single thread, so scoped-storage copies from separate picks run one after another.
     * onDestroy shuts it down, which still lets a queued copy finish.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 是否启用了分区存储(Scoped Storage)
     */
    private final boolean scopedStorage = ReportState.reporting || (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q);

    /**
     * Answers the pending chooser with null, which the WebView takes as a cancel, and then clears
     * the field so the same callback is never answered twice.
     */
    private synchronized void resetFileChooser() {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    /**
     * Clears the temporary image folder if one was used, then finishes through the handler.
     */
    private void cleanTempAndFinish() {
        // When nothing was written to temp (no target directory and no camera file on disk), it
        // finishes at once. Otherwise it shows loading and does the file work on a new thread.
        // After deleting the temp folder it recreates it, so later getTempPath calls still have a
        // directory to write into.
        if (null == targetDir && (null == imagePath || !new File(imagePath).exists())) {
            messageHandler.sendEmptyMessage(0x11);
        } else {
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteDirectory(HelpAndFeedBackActivity.this, FileUtils.getTempPath(null), !scopedStorage);
                    FileUtils.ensureDirectory(FileUtils.getTempPath(null));

                    messageHandler.sendEmptyMessage(0x11);
                }
            }).start();
        }
    }

    /**
     * Turns the cloud-store JSON object into query pairs. For example, {"a":"1","b":"x"} becomes
     * "&a=1&b=x", in the order JSONObject iterates its keys. An empty string or JSON that fails to
     * parse yields "", so the URL is left unchanged.
     */
    private String buildCloudStoreQuery() {
        String JaCloudStoreStr = ODMUtil.getJaCloudStoreStr();
        if (!TextUtils.isEmpty(JaCloudStoreStr)) {
            try {
                StringBuilder sb = new StringBuilder();
                JSONObject object = new JSONObject(JaCloudStoreStr);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    String value = object.optString(next);
                    sb.append("&").append(next).append("=").append(value);
                }
                return sb.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Cuts the query off a url so that the access token is not written to the log.
     */
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        initView();

        // When the custom style turns the line URL on and supplies one, the page opens in
        // CustomKnowledgeActivity with a desktop browser user agent and this activity finishes.
        // The rest of onCreate is skipped, so gson and imagePaths stay null in that case.
        JAMe.SunChanCustomStyle sunChanCustomStyle = JAODMManager.mJAODMManager.getJaMe().getSunChanCustomStyle();
        if (null != sunChanCustomStyle && sunChanCustomStyle.isLineEnable()) {
            String lineURL = sunChanCustomStyle.getLineURL();
            if (!TextUtils.isEmpty(lineURL)) {
                IRouter request = Router.build("com.bradelor.moduleperson.activity.help.CustomKnowledgeActivity");
                request.with("custom_knowledge_web_url", lineURL);
                request.with("bundle_user_agent_string", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
                request.go(this);
                finish();
                return;
            }
        }

        gson = new Gson();
        // Must run after initView, because it reads feedbackMode, newHelpMode and gotoOffline,
        // which initView sets from the intent.
        applyHeaderStyle(feedbackMode);

        imagePaths = new ArrayList<>();
        // May be null. Both places that use it check for null first.
        processDetectCallback = ProcessDetectHelper.getCallback();
    }

    /**
     * Reads the help ODM JSON, or the cloud-store JSON in feedback mode, and gets its colors only
     * when Head_Bg is present. A value such as "FF8800" gets a leading '#' before parsing. The
     * overrides apply in order, so an offline entry (gotoOffline 0) wins over the white of new
     * help mode. Any parse failure is caught and leaves the current styling in place.
     */
    private void applyHeaderStyle(boolean isfeedbackmode) {
        String JaCloudStoreStr = ODMUtil.getJaHelpAndFeedBack();
        if (isfeedbackmode) {
            JaCloudStoreStr = ODMUtil.getJaCloudStoreStr();
        }
        if (!TextUtils.isEmpty(JaCloudStoreStr)) {
            JACloudStore jaCloudStoreStr = JsonUtils.getGson().fromJson(JaCloudStoreStr, JACloudStore.class);
            if (jaCloudStoreStr != null && !TextUtils.isEmpty(jaCloudStoreStr.getHead_Bg())) {
                String head_bg = jaCloudStoreStr.getHead_Bg();
                String color1 = jaCloudStoreStr.getGradient_color();
                String color2 = jaCloudStoreStr.getGradient_color2();
                try {
                    if (!TextUtils.isEmpty(head_bg)) {
                        head_bg = head_bg.startsWith("#") ? head_bg : "#" + head_bg;
                        int mb = Color.parseColor(head_bg);
                        if (newHelpMode) {
                            mb = Color.WHITE;
                        }
                        if (gotoOffline == 0) {
                            mb = getResources().getColor(R.color.status_bar_offline);
                        }
                        // The status bar is restyled only when the color differs from the base
                        // title bar color and the helper reports that the device supports it.
                        if (mb != titleBarColor) {
                            if (StatusBarUtils2.isSupported(this)) {
                                StatusBarUtils2.setTranslucentStatus(this, true);
                                StatusBarUtils2.fitsSystemWindows(this);
                                StatusBarUtils2.setStatusBarColor(this, mb);
                                StatusBarUtils2.setDarkStatusIcon(this, true);
                            }

                        }
                    }
                    // Only in feedback mode, and only when both gradient colors are present, the
                    // reload button takes its feedback background and text color.
                    if (isfeedbackmode) {
                        if (!TextUtils.isEmpty(color1) && !TextUtils.isEmpty(color2)) {
                            color1 = color1.startsWith("#") ? color1 : "#" + color1;
                            color2 = color2.startsWith("#") ? color2 : "#" + color2;

                            int firstColor = Color.parseColor(color1);
                            int secondColor = Color.parseColor(color2);
                            boolean isRtl = 1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
                            GradientDrawable gradientDrawable = new GradientDrawable(isRtl ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.LEFT_RIGHT, new int[]{secondColor, firstColor});
                            gradientDrawable.setCornerRadius(DensityUtils.dp2px(this, 15.0F));
                            reloadTv.setBackground(getResources().getDrawable(R.drawable.reload_button_bg));
                            reloadTv.setTextColor(getResources().getColor(R.color.reload_button_text));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads every intent extra the page depends on, configures the WebView and its two clients,
     * builds the help URL and starts loading it. onCreate calls it before anything else that reads
     * these fields.
     */
    private void initView() {
        initBaseTitleBar();
        setBaseTitleBarColor(titleBarColor);
        setBaseTitle("");
        tracker = new FeedbackLog();
        feedbackMode = getIntent().getBooleanExtra("feedback", false);
        newHelpMode = getIntent().getBooleanExtra("newhelpandfeedback", true);
        boolean mProductSuggest = getIntent().getBooleanExtra("product_suggest", false);
        boolean mAlarmHelp = getIntent().getBooleanExtra("alarm_message", false);
        boolean mNVRHelp = getIntent().getBooleanExtra("nvr_scan_help", false);
        gotoOffline = getIntent().getIntExtra("gotoFeedBackDevOffline", -1);
        loadFailed = false;
        reloadTv.setText(getSourceString(ResourceIds.RELOAD));

        //判断界面的样式
        boolean isRtl = 1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // In right-to-left locales the back arrow is rotated 180 degrees so that it still points
        // toward the leading edge.
        if (isRtl) {
            mBack.setRotation(180);
        }

        // Help mode always gets the help progress colors. Feedback mode gets the feedback colors
        // unless it was opened for an offline device.
        if (!feedbackMode) {
            horizontalView.setProgressColor(getResources().getColor(R.color.help_progress));
            mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.help_progress_drawable));
        } else {
            if (gotoOffline != 0) {
                horizontalView.setProgressColor(getResources().getColor(R.color.feedback_progress));
                mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.feedback_progress_drawable));
            }
        }

        //适配界面webview的内容
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // The page depends on JavaScript and DOM storage. Mixed content is allowed so that http
        // resources load inside an https page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Exposes JsBridge to the page as window.androidNative. Only its methods marked
        // @JavascriptInterface can be called from script.
        mWebView.addJavascriptInterface(new JsBridge(), "androidNative");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote WebView debugging is switched on only in non-release builds.
        WebView.setWebContentsDebuggingEnabled(!AppUtils.isRelease(this));
        mWebView.setWebViewClient(new HelpWebViewClient());
        mWebView.setWebChromeClient(new HelpChromeClient(this));

        //请求的URL配置部分
        String url = ApiUrls.getOpenApiUrl() + ApiUrls.getHelpCenterPath() + "?access_token=" + PreferenceStore.getInstance().getAccessToken()
                + "&app_bundle=" + ApiUrls.appSecret + "&goods_language=" + LanguageUtil.getLanguage() + "&version_number=" + AppUtils.getVersionName(this) + "&isIOS=" + false;

        // The legacy URL takes one flag per entry point. The cloud-store pairs are added in
        // feedback mode unless the device is offline.
        if (feedbackMode) { // 跳转到帮助反馈页面
            url += "&TellQuestion=true";
            if (gotoOffline != 0) {
                url += buildCloudStoreQuery();
            }
        }
        if (mProductSuggest) { // 跳转到意见反馈页面
            url += "&ProductSuggest=true";
        }
        if (mNVRHelp) {
            url += "&ResetPasswordTutorial=true";
        }
        if (mAlarmHelp) { // 跳转到 告警消息页面
            url += "&AlarmMessageTutorial=true";
        }

        // In new help mode the URL is rebuilt from scratch on the V2 path, so the version number,
        // TellQuestion, ProductSuggest, tutorial flags and cloud-store pairs added above are all
        // dropped.
        if (newHelpMode) {
            String countryCountry = getResources().getConfiguration().locale.getCountry();
            int companyId = PreferenceStore.getInstance().getCompanyId();

            String name = "";
            String companyName = "";
            String companyNicname = "";
            try {
                // The three values are URL-encoded because they are free text. If encoding fails,
                // the ones not yet encoded stay empty strings.
                name = URLEncoder.encode(getSystemInfo(), "utf-8");
                companyName = URLEncoder.encode(PreferenceStore.getInstance().getCompanyName(), "utf-8");
                companyNicname = URLEncoder.encode(PreferenceStore.getInstance().getCompanyNickname(), "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The device id is read only in feedback mode and added only when it is not empty.
            String devId = feedbackMode ? getIntent().getStringExtra("eseeID") : null;

            url = ApiUrls.getOpenApiUrl() + ApiUrls.getHelpCenterV2Path() + "?access_token=" + PreferenceStore.getInstance().getAccessToken()
                    + "&app_bundle=" + ApiUrls.appSecret + "&goods_language=" + LanguageUtil.getLanguage();

            if (feedbackMode && !TextUtils.isEmpty(devId)) {
                url += "&eseeid=" + devId;
            }
            url += "&area=" + countryCountry + "&company_id=" + companyId + "&username=" + name
                    + "&company_name=" + companyName + "&company_nickname=" + companyNicname
                    + "&isIOS=" + false;

            // URLEncoder encodes spaces as '+', which the page would not read as spaces. For
            // example, "My Phone" becomes "My+Phone" and then "My%20Phone". The replacement runs
            // over the whole URL, so it affects every '+'.
            url = url.replaceAll("\\+", "%20");
        }

        url += "&test1111=11111";

        mWebView.loadUrl(url);
    }

    /**
     * Device description from the KF5 SDK, sent as the username parameter.
     */
    private String getSystemInfo() {
        return com.kf5.sdk.system.utils.SystemInfo.getInstance().getSystemInfo();
    }

    /**
     * Shared by the system back key and the page's back calls. An error page closes the activity,
     * a WebView with history steps back one page, and otherwise the activity closes after temp
     * cleanup.
     */
    private void handleBack() {
        if (View.VISIBLE == webViewErrorLl.getVisibility()) {
            cleanTempAndFinish();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            cleanTempAndFinish();
        }
    }

    /**
     * The dialog is created once and reused, but its layout and listener are set again every time
     * it is shown.
     */
    private void showPopupMenu() {
        if (null == popupDialog) {
            popupDialog = new PopupMenuDialog(this);
        }
        popupDialog.init(R.layout.popup_choose_photo);
        popupDialog.setListener(this);
        popupDialog.show(mRootLl);
    }

    /**
     * Asks for each missing permission and shows the camera/album popup only when both are already
     * granted. After each grant, onRequestPermissionsResult calls this method again, so the popup
     * appears once the last permission arrives.
     */
    private void checkPermissions() {
        if (!PermissionUtil.hasCameraPermission(this)) {
            PermissionUtil.requestCameraPermission(this);
        }

        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
        }

        if (PermissionUtil.hasCameraPermission(this) && PermissionUtil.hasStoragePermission(this)) {
            showPopupMenu();
        }
    }

    /**
     * Built once and kept for reuse. It is shown before its texts are set, and its listener is
     * attached only on first creation. Confirm asks for the camera permission again when the
     * system still allows a rationale, and otherwise opens the app's settings page.
     */
    private void showCameraPermissionDialog() {
        if (null == cameraPermissionDialog) {
            cameraPermissionDialog = new ConfirmDialog2(this);
            cameraPermissionDialog.show();
            cameraPermissionDialog.messageView.setText(ResourceIds.CAMERA_PERMISSION_TIP);
            cameraPermissionDialog.cancelButton.setText(ResourceIds.CANCEL);
            cameraPermissionDialog.confirmButton.setText(ResourceIds.SETTINGS);
            cameraPermissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    if (PermissionUtil.shouldShowCameraRationale(HelpAndFeedBackActivity.this)) {
                        PermissionUtil.requestCameraPermission(HelpAndFeedBackActivity.this);
                    } else {
                        //系统权限页面
                        PermissionUtil.openAppSettings(HelpAndFeedBackActivity.this);
                    }
                }

                @Override
                public void onDismiss(boolean isDataSave) {

                }

                @Override
                public void cancel(View view) {
                    //do nothing
                }
            });
        }
        if (!cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.show();
        }
    }

    /**
     * Storage twin of the camera dialog: the same single creation, show-then-set-text order, and
     * choice between asking again and opening settings.
     */
    private void showAlbumPermissionDialog() {
        if (null == albumPermissionDialog) {
            albumPermissionDialog = new ConfirmDialog2(this);
            albumPermissionDialog.show();
            albumPermissionDialog.messageView.setText(ResourceIds.STORAGE_PERMISSION_TIP);
            albumPermissionDialog.cancelButton.setText(ResourceIds.CANCEL);
            albumPermissionDialog.confirmButton.setText(ResourceIds.SETTINGS);
            albumPermissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    if (PermissionUtil.shouldShowStorageRationale(HelpAndFeedBackActivity.this)) {
                        PermissionUtil.requestStoragePermission(HelpAndFeedBackActivity.this);
                    } else {
                        //系统权限页面
                        PermissionUtil.openAppSettings(HelpAndFeedBackActivity.this);
                    }
                }

                @Override
                public void onDismiss(boolean isDataSave) {

                }

                @Override
                public void cancel(View view) {
                    //do nothing
                }
            });
        }
        if (!albumPermissionDialog.isShowing()) {
            albumPermissionDialog.show();
        }
    }

    @Override
    public void showFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        fileChooserCallback = filePathCallback;
        checkPermissions();
    }

    /**
     * Network callbacks may arrive off the main thread, so the WebView call is posted to the main
     * looper. The JSON is encrypted and passed to the page's getRequest function inside single
     * quotes. It is skipped when the activity is finishing or the WebView has already been
     * released.
     */
    public void sendDataToWeb(String messageResult) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && mWebView != null) {
                    String AES256Data = EncryptionUtil.encrypt(messageResult);
                    mWebView.loadUrl("javascript:getRequest('" + AES256Data + "')");
                }
            }
        });
    }

    /**
     * Writes the photo to a timestamped file in the temp directory, and the result returns under
     * request code 8738. On Android N and later, a FileProvider content URI with a read grant is
     * used, because file URIs handed to another app fail there. The process detector is told a
     * camera session has started before the camera app takes over.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePath = FileUtils.getTempPath(System.currentTimeMillis() + ".jpeg");
        Uri uploadImageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uploadImageUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".fileProvider", new File(imagePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uploadImageUri = Uri.fromFile(new File(imagePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadImageUri);
        startActivityForResult(intent, 8738);

        if (null != processDetectCallback) {
            processDetectCallback.onStateChanged(true, 0);
        }
    }

    /**
     * Starts Matisse for JPEG and PNG only, with GlideImageEngine thumbnails at 0.8 scale. The
     * picked URIs return under request code 4369.
     */
    private void openAlbum() {
        // 选择图片
        if (fileChooserCallback == null || availableQuantity <= 0) {
            availableQuantity = 1;
        }

        SelectionCreator builder = Matisse.from(this).choose(EnumSet.of(MimeType.JPEG, MimeType.PNG));
        builder.f(true);
        builder.a(true);
        builder.maxSelectable(availableQuantity);
        builder.thumbnailScale(0.8f);
        builder.imageEngine(new GlideImageEngine());
        builder.e(true);
        builder.forResult(4369);
    }

    /**
     * Only the two picker request codes are handled, and only while a chooser callback is pending.
     * Cancel answers null, and OK fixes the temp target directory once. Any other result code
     * leaves the callback pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8738 || requestCode == 4369) {
            if (fileChooserCallback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                resetFileChooser();
            } else if (resultCode == Activity.RESULT_OK) {
                if (null == targetDir) {
                    targetDir = FileUtils.getTempPath(null) + File.separator;
                }

                if (requestCode == 4369) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    copyUrisAndCompress(uris);
                } else {
                    List<String> paths = new ArrayList<>();
                    paths.add(imagePath);
                    compressImages(paths);
                }
            }
        }
    }

    /**
     * Compresses the given files with Luban into targetDir, and files under the ignoreBy size of
     * 100 KB are skipped. The listener counts each outcome and acts once successes plus failures
     * reach the input size. For example, with three images and one error, the third callback
     * delivers two URIs. If every file ends in onError, the chooser is cancelled instead.
     */
    private void compressImages(final List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }

        Luban.with(this).load(paths).ignoreBy(100).setTargetDir(targetDir)
                .setCompressListener(new OnCompressListener() {
                    // The counters and the URI list belong to this listener instance, so each
                    // batch starts from zero.
                    private int failCount;
                    private int successCount;

                    private final List<Uri> uris = new ArrayList<>();

                    // Copies the collected URIs into the array form the WebView callback takes.
                    // The array may be empty when every onSuccess saw a missing file.
                    private void deliverResult() {
                        final Uri[] fileUris = new Uri[uris.size()];
                        for (int i = 0; i < uris.size(); i++) {
                            fileUris[i] = uris.get(i);
                        }
                        if (null != fileChooserCallback) {
                            fileChooserCallback.onReceiveValue(fileUris);
                            fileChooserCallback = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        failCount++;
                        if (successCount + failCount >= paths.size()) {
                            dismissLoading();
                            resetFileChooser();
                        }
                    }

                    @Override
                    public void onStart() {
                        HelpAndFeedBackActivity.this.showLoading();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A reported file that is not on disk counts as a failure, so the batch
                        // still completes.
                        if (file.exists()) {
                            successCount++;
                            imagePaths.add(file.getAbsolutePath()); //添加压缩后的路径

                            Uri uri = FileUriUtil.getUriForFile(HelpAndFeedBackActivity.this, file);
                            uris.add(uri);
                        } else {
                            failCount++;
                        }

                        if (successCount + failCount >= paths.size()) {
                            dismissLoading();
                            deliverResult();
                        }
                    }
                }).launch();
    }

    /**
     * Without scoped storage, picked URIs are resolved straight to file paths on the calling
     * thread and compressed. URIs that do not resolve are left out. With scoped storage, each
     * resolvable URI is first copied into the temp directory on the executor, and compression
     * works on those copies.
     */
    private void copyUrisAndCompress(final List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            return;
        }

        if (!scopedStorage) {
            List<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                File file = FileUtils.uriToFile(uri, HelpAndFeedBackActivity.this);
                if (file != null) {
                    paths.add(file.getPath());
                }
            }
            compressImages(paths);
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                HelpAndFeedBackActivity.this.showLoading();
                // 分区存储下先把选中的图片复制到临时目录
                List<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    File file = FileUtils.uriToFile(uri, HelpAndFeedBackActivity.this);
                    if (file == null) {
                        continue;
                    }

                    try {
                        // The copy keeps the source file's name inside the temp directory, so
                        // cleanTempAndFinish deletes it later.
                        String copyPath = FileUtils.getTempPath(file.getName());
                        FileOutputStream fos = new FileOutputStream(copyPath);
                        InputStream is = getContentResolver().openInputStream(uri);

                        int temp;
                        // Streams through an 8 KB buffer until read returns zero or less. An
                        // exception skips only that image and leaves the rest of the batch going.
                        byte[] bytes = new byte[8 * 1024];
                        while ((temp = is.read(bytes)) > 0) {
                            fos.write(bytes, 0, temp);
                        }

                        fos.close();
                        is.close();

                        paths.add(copyPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Checked again because copying can take long enough for the activity to start
                // finishing.
                if (isFinishing()) {
                    return;
                }

                // If no image could be copied, only the loading view is dismissed.
                if (paths.isEmpty()) {
                    dismissLoading();
                } else {
                    compressImages(paths);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the photo popup is open, back cancels the pending chooser, closes the popup and
        // consumes the key without leaving the page.
        if (null != popupDialog && popupDialog.isShowing()) {
            if (null != popupDialog && popupDialog.isShowing()) {
                resetFileChooser();
            }
            if (null != popupDialog) {
                popupDialog.dismiss();
            }
            return;
        }

        handleBack();
    }

    @OnClick(R2.id.back)
    public void onClick() {
        finish();
    }

    @OnClick(R2.id.webview_error_reload_tv)
    void onClickReload(View view) {
        // With no network only a toast is shown. When there is history, the page's Disconnected
        // function is called and the flag lets the next http(s) navigation load inside the
        // WebView. Otherwise the current page is reloaded.
        if (false == NetworkUtils.isNetworkAvailable(this)) {
            SimpleToast.show(this, getResources().getString(R.string.network_unavailable));
            return;
        } else {
            if (mWebView.canGoBack()) {
                reloadingDisconnected = true;
                mWebView.loadUrl("javascript:Disconnected()");
            } else {
                mWebView.reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mWebView) {

            mWebView.loadUrl("javascript:removelocs()");
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // Removes every WebView cookie, which includes the help center session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        dismissLoading();
        // A nonzero handle means an HTTP call is still in flight, so it is cancelled and the
        // handle reset.
        if (0 != httpRequestHandle) {
            JAHttpManager.getInstance().cancelCall(httpRequestHandle);
            httpRequestHandle = 0;
        }

        cleanTempAndFinish();

        // Uploads the counts gathered by Buried_point during this visit.
        if (null != tracker) {
            tracker.upload();
        }

        if (null != progressAnimator) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (null != albumPermissionDialog) {
            if (albumPermissionDialog.isShowing()) {
                albumPermissionDialog.dismiss();
            }
            albumPermissionDialog = null;
        }
        if (null != cameraPermissionDialog) {
            if (cameraPermissionDialog.isShowing()) {
                cameraPermissionDialog.dismiss();
            }
            cameraPermissionDialog = null;
        }

        // Stops new copy tasks, while a task already queued still runs and checks isFinishing
        // itself.
        executor.shutdown();

        // The superclass is called last, after all cleanup.
        super.onDestroy();
    }

    @Override
    public void onPopItemClick(View view) {
        if (view.getId() == R.id.take_photo) {
            openCamera();
        } else if (view.getId() == R.id.choose_album) {
            openAlbum();
        } else { //点击取消
            resetFileChooser();
        }
        popupDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            } else {
                resetFileChooser();
                showCameraPermissionDialog();
            }
        } else if (requestCode == 101 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtils.init(this);
                checkPermissions();
            } else {
                resetFileChooser();
                showAlbumPermissionDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the state set when the camera was opened
        if (null != processDetectCallback && processDetectCallback.isInForeground()) {
            processDetectCallback.onStateChanged(false, 0);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setODMColor(View rootView) {
        rootView.setBackgroundColor(Color.WHITE);
        TextView titleTV = (TextView) rootView.findViewById(R.id.title_tv);
        ImageView backIcon = rootView.findViewById(R.id.back);
        titleTV.setTextColor(getResources().getColor(R.color.title_text));
        backIcon.setImageResource(R.mipmap.ic_back);
        findViewById(R.id.title_line).setVisibility(View.VISIBLE);
    }

    /**
     * Reports progress to the horizontal bar, handles alerts and error titles, and passes file
     * inputs to the listener given at construction, which is this activity.
     */
    private class HelpChromeClient extends WebChromeClient {
        private FileChooserHandler listener;

        public HelpChromeClient(FileChooserHandler listener) {
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar updates only while the error layout is visible. At 100 it hides again and
            // the title line returns.
            if (webViewErrorLl.getVisibility() == View.VISIBLE) {
                if (newProgress == 100) {
                    horizontalView.setVisibility(View.INVISIBLE);
                    mTitleLine.setVisibility(View.VISIBLE);
                } else {
                    horizontalView.setVisibility(View.VISIBLE);
                    mTitleLine.setVisibility(View.GONE);
                    horizontalView.setProgressValue(newProgress);
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Used only below Android M, because onReceivedHttpError, which reports HTTP status
            // codes, exists only from M. A title containing 404 hides the reload button, while 500
            // or Error keeps it visible.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    Log.i("HelpAndFeedBackActivity", "onReceivedTitle: title--->" + title);
                    // 特殊情况:  title 会返回网页 404 相关的错误信息，需要把该网页隐藏显示错误页面
                    mWebView.setVisibility(View.GONE);
                    mLayoutLoad.setVisibility(View.GONE);
                    webViewErrorLl.setVisibility(View.VISIBLE);
                    errorTv.setText(getSourceString(ResourceIds.PAGE_LOAD_ERROR));
                    //根据提示的信息进行判断
                    if (title.contains("404")) {
                        reloadTv.setVisibility(View.GONE);
                    } else {
                        reloadTv.setVisibility(View.VISIBLE);
                    }
                    loadFailed = true;
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // 拦截web页面选择文件的按钮事件
            listener.showFileChooser(webView, filePathCallback, fileChooserParams);
            // Returning true tells the WebView that this app will answer filePathCallback.
            return true;
        }
    }

    /**
     * Decides where navigations go, swaps favicon requests for a bundled image, and drives the
     * loading view, the fake progress and the error layout.
     */
    private class HelpWebViewClient extends WebViewClient {
        //API < 21
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            // Favicon requests are answered from the bundled icon_loading.png. If the asset cannot
            // be opened, null lets the normal request go ahead.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The query is stripped before logging so the access token stays out of the log.
            Log.d("HelpAndFeedBackActivity", "Gray url is  " + stripQuery(url));

            if (null == url) {
                return false;
            }

            if (url.contains("iosnavgoback")) {
                finish();
                return true;
            }
            if (url.contains("kf5.com/")) {
                return false; // 返回 false 表示加载的是正常页面
            } else {
                if (!reloadingDisconnected && (url.contains("http://") || url.contains("https://"))) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } else { //需要进行重新请求
                    reloadingDisconnected = false;
                    mWebView.loadUrl(url);
                    return false;
                }
            }
        }

        //这个 shouldInterceptRequest 是用来其他请求的，相当于一个抓包过程的状态 request、response都可以获取到
        //API >= 21
        //拦截请求
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            // Requests with no URL or path go to the default handling. Only subresource favicon
            // requests are replaced, so a page whose main frame is a favicon still loads normally.
            if (null == request || null == request.getUrl() || null == request.getUrl().getPath()) {
                return super.shouldInterceptRequest(view, request);
            }
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;
            if (!isFinishing()) {
                if (webViewErrorLl.getVisibility() != View.VISIBLE) {
                    mLayoutLoad.setVisibility(View.VISIBLE);
                }
                if (progressAnimator != null) {
                    progressAnimator.removeAllUpdateListeners();
                    progressAnimator.cancel();
                }
                progressAnimator = ValueAnimator.ofInt(10, 90);
                progressAnimator.setDuration(15000);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (isFinishing()) {
                            return;
                        }
                        int value = (int) animation.getAnimatedValue();
                        mProgress.setProgress(value);
                        if (!NetworkUtils.isNetworkAvailable(HelpAndFeedBackActivity.this)) {
                            mWebView.setVisibility(View.GONE);
                            mLayoutLoad.setVisibility(View.GONE);
                            webViewErrorLl.setVisibility(View.VISIBLE);
                            errorTv.setText(getSourceString(ResourceIds.NETWORK_ERROR));
                        }
                    }

                });
                progressAnimator.start();
                mWebView.setVisibility(View.GONE);
                webViewErrorLl.setVisibility(View.GONE);
                Log.d("HelpAndFeedBackActivity", "onPageStarted: url-->" + stripQuery(url));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("HelpAndFeedBackActivity", "onPageFinished: url-->" + stripQuery(url));
            if (isFinishing()) {
                return;
            }
            mLayoutLoad.setVisibility(View.GONE);
            if (null != progressAnimator) {
                progressAnimator.cancel();
            }
            if (!loadFailed) {
                if (NetworkUtils.isNetworkAvailable(HelpAndFeedBackActivity.this)) {
                    mWebView.setVisibility(View.VISIBLE);
                    webViewErrorLl.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    errorTv.setText(getSourceString(ResourceIds.NETWORK_ERROR));
                    webViewErrorLl.setVisibility(View.VISIBLE);
                }
            }
        }

        // 接口请求失败
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT) {
                Log.i("HelpAndFeedBackActivity", "onReceivedError: ");
                mWebView.setVisibility(View.GONE);
                mLayoutLoad.setVisibility(View.GONE);
                webViewErrorLl.setVisibility(View.VISIBLE);
                errorTv.setText(getSourceString(ResourceIds.NETWORK_ERROR));
                reloadTv.setVisibility(View.VISIBLE);
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            Log.i("HelpAndFeedBackActivity", "onReceivedHttpError: url-->" + stripQuery(String.valueOf(request.getUrl())) + ", " + statusCode);
            if (404 == statusCode) {
                Log.i("HelpAndFeedBackActivity", "onReceivedHttpError: statuscode-->" + statusCode);
                if (!request.isForMainFrame()) {
                    Log.i("HelpAndFeedBackActivity", "onReceivedHttpError: 子资源请求错误，不做处理");
                } else {
                    mWebView.setVisibility(View.GONE);
                    mLayoutLoad.setVisibility(View.GONE);
                    webViewErrorLl.setVisibility(View.VISIBLE);
                    errorTv.setText(getSourceString(ResourceIds.PAGE_LOAD_ERROR));
                    //根据提示的信息进行判断
                    if (statusCode == 404) {
                        reloadTv.setVisibility(View.GONE);
                    } else {
                        reloadTv.setVisibility(View.VISIBLE);
                    }

                    loadFailed = true;
                }
            }
        }
    }

    /**
     * The WebView calls these methods on its own background thread. Methods that touch views post
     * to the main looper first.
     */
    public class JsBridge {
        @JavascriptInterface
        public void nativeDismissLoading() {
            dismissLoading();
        }

        @JavascriptInterface
        public void onClickBack() {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleBack();
                }
            });
        }

        @JavascriptInterface
        public void goback() {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleBack();
                }
            });
        }

        /**
         * Sets the upper limit for the next album pick. A value of zero or less makes openAlbum
         * allow one image.
         */
        @JavascriptInterface
        public void available_quantity(int quantity) {
            availableQuantity = quantity;
        }

        @JavascriptInterface
        public void sendRequest(String msg) {
            final HelpRequestInfo response = gson.fromJson(msg, HelpRequestInfo.class);
            if (response.isUpload() && response.getType().toLowerCase().equals("post")) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).contains(response.getFilename())) {
                        selectedPath = imagePaths.get(i);
                        break;
                    }
                }
                byte[] data = FileUtils.readFileBytes(selectedPath);
                String filename = System.currentTimeMillis() + ".jpeg";
                ApiManager.peekInstance().getIotApi()
                        .sendHelpRequest(response,
                                filename, response.isUpload(),
                                "post", data, HelpImageResponInfo.class,
                                new ResultHandler<Integer, HelpImageResponInfo>() {
                                    @Override
                                    public void onResultBack(Integer requestCode, HelpImageResponInfo result, IOException error) {
                                        // Each handler drops a null result. Otherwise it copies
                                        // the request's name onto the result, empties the result
                                        // field, and sends the JSON to the page only when the
                                        // callback code is 1.
                                        if (result == null) {
                                            return;
                                        }
                                        result.setName(response.getName());
                                        result.setResult("");

                                        String messageResult = gson.toJson(result);
                                        switch (requestCode) {
                                            case 1:
                                                imagePaths.remove(0);
                                                sendDataToWeb(messageResult);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
            } else if (!response.isUpload() && response.getType().toLowerCase().equals("post")) {
                ApiManager.peekInstance().getIotApi().sendHelpRequest(response,
                        null, response.isUpload(),
                        "post", null, HelpTextResponInfo.class,
                        new ResultHandler<Integer, HelpTextResponInfo>() {
                            @Override
                            public void onResultBack(Integer requestCode, HelpTextResponInfo result, IOException error) {
                                if (result == null) {
                                    return;
                                }
                                result.setName(response.getName());
                                result.setResult("");

                                String messageResult = gson.toJson(result);
                                switch (requestCode) {
                                    case 1:
                                        sendDataToWeb(messageResult);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else if (!response.isUpload() && response.getType().toLowerCase().equals("get")) {
                ApiManager.peekInstance().getIotApi().sendHelpRequest(response,
                        "", false,
                        "get", null, HelpFeedbackInfo.class,
                        new ResultHandler<Integer, HelpFeedbackInfo>() {
                            @Override
                            public void onResultBack(Integer requestCode, HelpFeedbackInfo result, IOException error) {
                                if (result == null) {
                                    return;
                                }
                                result.setName(response.getName());
                                result.setResult("");

                                String messageResult = gson.toJson(result);
                                switch (requestCode) {
                                    case 1:
                                        sendDataToWeb(messageResult);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else if (response.getType().toLowerCase().equals("put")) {
                ApiManager.peekInstance().getIotApi().sendHelpRequest(response,
                        null, response.isUpload(),
                        "put", null, HttpRepetTextResponInfo.class,
                        new ResultHandler<Integer, HttpRepetTextResponInfo>() {
                            @Override
                            public void onResultBack(Integer requestCode, HttpRepetTextResponInfo result, IOException error) {
                                if (result == null) {
                                    return;
                                }
                                result.setName(response.getName());
                                result.setResult("");

                                String messageResult = gson.toJson(result);
                                switch (requestCode) {
                                    case 1:
                                        sendDataToWeb(messageResult);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }

        }

        @JavascriptInterface
        public void getODMData() {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String mJaCloudStoreStr;
                    if (feedbackMode) {
                        mJaCloudStoreStr = ODMUtil.getJaCloudStoreStr();
                    } else {
                        mJaCloudStoreStr = ODMUtil.getJaHelpAndFeedBack();
                    }

                    Log.d("HelpAndFeedBackActivity", "H5 ODM str--->" + mJaCloudStoreStr);
                    if (null != mWebView) {
                        mWebView.loadUrl("javascript:getODM(" + mJaCloudStoreStr + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void Buried_point(String event) {
            if (null == tracker) {
                return;
            }

            switch (event) {
                case "FeedbackCnt":
                    tracker.onFeedback();
                    break;
                case "DoFeedbackCnt":
                    tracker.onDoFeedback();
                    break;
                case "HelpCnt":
                    tracker.onHelp();
                    break;
                case "SuggestCnt":
                    tracker.onSuggest();
                    break;
                case "DoSuggestCnt":
                    tracker.onDoSuggest();
                    break;
                case "FBRecordCnt":
                    tracker.onFbRecord();
                    break;
                case "ViewRecordsCnt":
                    tracker.onViewRecords();
                    break;
                default:
                    break;
            }
        }
    }
}
