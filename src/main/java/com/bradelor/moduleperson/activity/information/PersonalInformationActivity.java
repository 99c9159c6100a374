/*
 * Shows the signed-in user's account bindings and lets the user change them: email, mobile number,
 * WeChat and LINE, plus a LINE alarm switch and entries for changing the password and viewing
 * login records. onCreate binds the views, creates a PreferenceStore handle and an empty BindInfo,
 * then initViews fills the rows from cached preferences and hides rows based on the stored login
 * type and the JAODMManager config. initViews ends by calling refreshMailAndMobile, which asks the
 * server for user info and then moves on to refreshLineStatus. Email and mobile changes go through
 * Router to other activities and come back through onActivityResult with a request code. WeChat
 * and LINE changes are network calls whose callbacks update BindInfo for this screen,
 * PreferenceStore for later screens, and the views through runOnUiThread.
 */
package com.bradelor.moduleperson.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.pojo.BindInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.AsyncTaskCallback;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.UrlInfo;
import com.dalvafen.modulelogin.event.EventCallbackHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.Locale;

public class PersonalInformationActivity extends BaseActivity implements EventCallbackHolder.EventCallback, SwitchButton.OnCheckedChangeListener {

    @BindView(R2.id.mMailTv)
    TextView mMailTv;
    @BindView(R2.id.mail_ll)
    LinearLayout mMailLl;
    @BindView(R2.id.mMailNextIv)
    ImageView mMailNextIv;
    @BindView(R2.id.mMobileTv)
    TextView mMobileTv;
    @BindView(R2.id.mMobileNextIv)
    ImageView mMobileNextIv;
    @BindView(R2.id.mMobileLl)
    LinearLayout mMobileLl;
    @BindView(R2.id.mAccountTv)
    TextView mAccountTv;
    @BindView(R2.id.mWechatTv)
    TextView mWechatTv;
    @BindView(R2.id.mWechatNextIv)
    ImageView mWechatNextIv;
    @BindView(R2.id.mWechatLl)
    LinearLayout mWechatLl;
    @BindView(R2.id.mail_line)
    View mail_line;

    @BindView(R2.id.account_line_blue)
    View account_line;

    @BindView(R2.id.wechat_line)
    View wechat_line;

    @BindView(R2.id.mTitleInfoTv)
    TextView mTitleInfoTv;
    @BindView(R2.id.mTitleAccountTv)
    TextView mTitleAccountTv;
    @BindView(R2.id.mTitleMobileTv)
    TextView mTitleMobileTv;

    @BindView(R2.id.mTitleEmailTv)
    TextView mTitleEmailTv;
    @BindView(R2.id.mTitleWechatTv)
    TextView mTitleWechatTv;
    @BindView(R2.id.mMailDivider)
    View mMailDivider;

    @BindView(R2.id.lineline_line)
    View lineLine;

    @BindView(R2.id.mTitleLineTv)
    TextView mTitleLineTv;

    @BindView(R2.id.linealarm_title)
    TextView linealarm_title;

    @BindView(R2.id.linealarm_tv)
    TextView linealarm_tv;

    @BindView(R2.id.line_switch_tv)
    TextView lineSwitchTx;

    @BindView(R2.id.line_login_tv)
    TextView lineLoginTv;

    @BindView(R2.id.mTitleOtherTv)
    TextView mTitleOtherTv;

    @BindView(R2.id.mTitleEditTv)
    TextView mTitleEditTv;

    @BindView(R2.id.title_edit_ai_voice)
    TextView titleEditAiVoiceTv;

    @BindView(R2.id.title_support_ai_voice)
    TextView titleSupportAiVoiceTv;

    @BindView(R2.id.mLineTv)
    TextView mLineTv;

    @BindView(R2.id.mLineNextIv)
    ImageView mLineNextIv;

    @BindView(R2.id.mLineLl)
    LinearLayout mLineLl;

    @BindView(R2.id.linealarm_line)
    View linealarm_line;

    @BindView(R2.id.accountSetting_line)
    View accountSettingLine;

    @BindView(R2.id.line_switch_button)
    SwitchButton lineSwitchButton;

    @BindView(R2.id.linealarm_login_ll)
    LinearLayout lineLoginLl;

    //账号设置
    @BindView(R2.id.account_setting_ll)
    LinearLayout account_ll;

    //登录设置
    @BindView(R2.id.other_setting_ll)
    LinearLayout mOtherSettingLl;

    @BindView(R2.id.linealarm_ll)
    LinearLayout linealarm_ll;


    @BindView(R2.id.modify_password_ll)
    LinearLayout modifyPasswordLl;

    //登录记录
    @BindView(R2.id.loginRecord_ll)
    LinearLayout loginRecordLl;
    //登录记录标题
    @BindView(R2.id.titleLoginLog_tv)
    TextView titleLoginLogTv;
    //登录记录下一步图标
    @BindView(R2.id.loginLog_next_iv)
    ImageView loginLogNextIv;
    @BindView(R2.id.ai_voice_next_iv)
    ImageView aiVoiceNextIv;
    /**
     * Set from the WeChat bind result in WeChatBindCallback and written to preferences each time
     * the activity stops.
     */
    private boolean catBindState;

    @BindView(R2.id.split_log)
    View splitLog;

    @BindView(R2.id.qr_code_tv)
    TextView qrCodeTv;

    @BindView(R2.id.qr_code)
    View qrCodeLine;

    @BindView(R2.id.ai_voice_ll)
    LinearLayout layoutAiVoice;
    @BindView(R2.id.line_ai_voice)
    View mLineAvVoice;

    @BindView(R2.id.qr_code_iv)
    ImageView qrCodeIv;

    @BindView(R2.id.qr_code_ll)
    RelativeLayout qrCodeLl;

    /**
     * Request code for BindMailActivity in "bind" mode; on RESULT_OK the new address is read back
     * from preferences.
     */
    public static final int REQUEST_MAIL = 547;

    /**
     * Request code for BindMobileActivity; on RESULT_OK the new number is read back from
     * preferences.
     */
    public static final int REQUEST_MOBILE = 548;

    /**
     * Request code for InputVerifyCodeActivity, opened from the mobile unbind dialog; on RESULT_OK
     * the cached number is cleared.
     */
    private static final int REQUESE_REMOVE_MOBILE = 549;

    /**
     * Request code for BindMailActivity in "unbind" mode; on RESULT_OK the mail row goes back to
     * the not-bound state.
     */
    private static final int REQUEST_MAIL_UNBIND = 553;
    /**
     * Request code for LineOAuthActivity. onActivityResult has no case for it; the LINE reload
     * after that screen is driven by pendingLineRefresh.
     */
    private static final int REQUEST_BIND_LINE = 550;

    /**
     * One dialog serves both WeChat and mail unbinding. It is built on first use and reused; only
     * its title, message and listener change between uses.
     */
    private ConfirmDialog2 confirmDialog;

    /**
     * In-memory binding state for this screen. The Init flags record whether a value is known, so
     * "known and empty" (offer to bind) differs from "not loaded yet".
     */
    BindInfo bindInfo;

    PreferenceStore preferenceStore;

    /**
     * Built once on first use. Its unbind button starts phone verification instead of acting
     * directly.
     */
    private ConfirmDialog mobileDialog;

    /**
     * Built on first use; its buttons and texts are set each time it is shown.
     */
    private ConfirmDialog lineDialog;

    /**
     * Set to true just before LineOAuthActivity starts. Nothing in this class sets it back, so
     * every later onActivityResult also reloads the LINE bind status.
     */
    private boolean pendingLineRefresh;

    private enum IOTREQUESTTYPE {
        BIND, UNBIND, ISTBIND;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. The icon stays the same and only
     * the text switches between the on and off strings.
     */
    final void updateStatusIcon(final boolean connected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    setIconText(R.mipmap.h, ResourceIds.STATUS_ON);
                } else {
                    setIconText(R.mipmap.h, ResourceIds.STATUS_OFF);
                }
            }
        });
    }

    @OnClick(R2.id.modify_password_ll)
    void OnClickChangePassword(View view) {
        // Routes by class-name string, so renaming that activity breaks this route without a
        // compile error.
        Router.build("com.bradelor.moduleperson.business.password.ModifyPasswordActivity").go(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.y);
    }

    /**
     * Opens BindMailActivity with method "unbind"; the REQUEST_MAIL_UNBIND result resets the mail
     * row.
     */
    private void unbindMail() {
        IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.information.BindMailActivity");
        routeRequest.with("method", "unbind");
        routeRequest.requestCode(REQUEST_MAIL_UNBIND);
        routeRequest.go(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs before the resultCode check, so a cancelled or failed LINE OAuth screen still
        // triggers a status reload.
        if (pendingLineRefresh) {
            loadLineBindStatus(preferenceStore.getAccessToken(), 1);
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // After an unbind, mailInit stays true with an empty email, so the next tap on the row
        // opens the bind flow again. The chevron is shown again to signal that.
        if (requestCode == REQUEST_MAIL_UNBIND) {
            preferenceStore.setBindMail("");
            mMailTv.setText(getResourceString(ResourceIds.NOT_BOUND));
            mMailNextIv.setVisibility(View.VISIBLE);
            bindInfo.setMailInit(true);
            bindInfo.setEmail("");
        } else {
            switch (requestCode) {
                case REQUEST_MAIL:
                    // BindMailActivity stores the new address in preferences, so the value is read
                    // from there rather than from the result Intent.
                    String mail = preferenceStore.getBindMail();
                    mMailTv.setText(mail);
                    mMailNextIv.setVisibility(View.GONE);
                    bindInfo.setMailInit(true);
                    bindInfo.setEmail(mail);
                    break;
                case REQUEST_MOBILE:
                    String mobile = preferenceStore.getBindMobile();
                    mMobileTv.setText(mobile);
                    mMobileNextIv.setVisibility(View.GONE);
                    bindInfo.setMobileInit(true);
                    bindInfo.setMobile(mobile);
                    break;
                case REQUESE_REMOVE_MOBILE:
                    // mobileInit is left as it was. With init true and a null number, the next tap
                    // on the row opens BindMobileActivity.
                    preferenceStore.setBindMobile(null);
                    mMobileTv.setText("");
                    bindInfo.setMobile(null);
                    Toast.makeText(this, ResourceIds.MOBILE_UNBOUND, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must run before initViews, which reads preferenceStore and writes into bindInfo.
     */
    private void initData() {
        preferenceStore = PreferenceStore.getInstance();
        bindInfo = new BindInfo();
    }

    /**
     * Opens LoginRecordActivity with extra "status" set to the string "true" on Wi-Fi and "false"
     * otherwise; the value is a string, not a boolean.
     */
    @OnClick(R2.id.loginRecord_ll)
    public void onClick() {
        boolean isWifi = NetworkUtils.isWifi(this);
        String isBound = "false";
        if (isWifi) {
            isBound = "true";
        }
        IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.information.LoginRecordActivity");
        routeRequest.with("status", isBound);
        routeRequest.go(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, because initViews touches the bound views;
        // initData must come before it too.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.R);
        ButterKnife.bind(PersonalInformationActivity.this);
        initData();
        initViews();
    }

    private void initViews() {
        // In right-to-left locales the chevrons are rotated 180 degrees so they point toward the
        // reading direction.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mMailNextIv.setRotation(180);
            mMobileNextIv.setRotation(180);
            mWechatNextIv.setRotation(180);
            findViewById(R.id.G7).setRotation(180);
            // This is the only chevron checked for null before use.
            if (aiVoiceNextIv != null) {
                aiVoiceNextIv.setRotation(180);
            }
            mLineNextIv.setRotation(180);
            loginLogNextIv.setRotation(180);
        }
        setTitleText(getResourceString(ResourceIds.PERSONAL_INFO));
        initTitleBar();
        // Registers this activity as the process-wide EventCallback so onStatusChanged can start a
        // WeChat bind; onDestroy removes it only if it is still this instance.
        EventCallbackHolder.getInstance().setCallback(this);

        mTitleInfoTv.setText(getResourceString(ResourceIds.INFO_TITLE));
        mTitleAccountTv.setText(getResourceString(ResourceIds.ACCOUNT_TITLE));
        mTitleEmailTv.setText(getResourceString(ResourceIds.EMAIL_TITLE));
        mTitleMobileTv.setText(getResourceString(ResourceIds.MOBILE_TITLE));
        mTitleWechatTv.setText(getResourceString(ResourceIds.WECHAT_TITLE));
        // Without a LINE login config the LINE row, its title and its dividers are hidden;
        // refreshLineStatus makes the same check and skips all LINE requests.
        if (JAODMManager.mJAODMManager.getLineLogin() == null) {
            mLineLl.setVisibility(View.GONE);
            lineLine.setVisibility(View.GONE);
            linealarm_line.setVisibility(View.GONE);
            mTitleLineTv.setVisibility(View.GONE);
        }
        mTitleLineTv.setText(ResourceIds.LINE_TITLE);
        linealarm_title.setText(ResourceIds.LINE_ALARM_TITLE);
        linealarm_tv.setText(ResourceIds.LINE_ALARM_TEXT);
        lineSwitchTx.setText(ResourceIds.LINE_SWITCH_TEXT);
        mTitleOtherTv.setText(ResourceIds.OTHER_TITLE);
        mTitleEditTv.setText(getResourceString(ResourceIds.EDIT_TITLE));
        titleEditAiVoiceTv.setText(ResourceIds.EDIT_AI_VOICE_TITLE);

        lineSwitchButton.setOnCheckedChangeListener(this);


        String account = preferenceStore.getUserName();
        mAccountTv.setText(account);
        String bindMail = preferenceStore.getBindMail();
        String bindMobile = preferenceStore.getBindMobile();
        // A null cached mail leaves mailInit false until refreshMailAndMobile answers. An empty
        // string counts as known and unbound and shows the not-bound text.
        if (bindMail != null) {
            if (!TextUtils.isEmpty(bindMail)) {
                mMailTv.setText(bindMail);
                mMailNextIv.setVisibility(View.GONE);
            } else {
                mMailTv.setText(getResourceString(ResourceIds.NOT_BOUND));
            }
            bindInfo.setMailInit(true);
            bindInfo.setEmail(bindMail);
        }
        // The chevron is hidden only when the number equals the account name exactly;
        // onMobileClicked uses a looser containment test to refuse unbinding.
        if (!TextUtils.isEmpty(bindMobile)) {
            mMobileTv.setText(bindMobile);
            if (bindMobile.equals(account)) {
                mMobileNextIv.setVisibility(View.GONE);
            }
            bindInfo.setMobileInit(true);
            bindInfo.setMobile(bindMobile);
        }
        int type = preferenceStore.getLoginType();
        // For login type 0 the WeChat state comes from the cache: -1 means unknown and triggers a
        // server query, 1 means bound, and any other value means not bound.
        if (type == 0) {
            int bindState = preferenceStore.getWechatBindState();
            if (bindState == -1) {
                loadWeChatStatus();
            } else {
                bindInfo.setWeChatInit(true);
                bindInfo.setWeChatBond(bindState == 1);
                if (bindInfo.isWeChatBond()) {
                    mWechatTv.setText(preferenceStore.getWechatNickName());
                    mWechatNextIv.setVisibility(View.GONE);
                } else {
                    mWechatTv.setText(getResourceString(ResourceIds.NOT_BOUND));
                }
            }
        } else if (type == 3) {
            mail_line.setVisibility(View.GONE);
            wechat_line.setVisibility(View.GONE);
            account_line.setVisibility(View.GONE);
            account_ll.setVisibility(View.GONE);
            mOtherSettingLl.setVisibility(View.VISIBLE);
            accountSettingLine.setVisibility(View.GONE);
            lineLoginLl.setVisibility(View.VISIBLE);
            lineLoginTv.setText(preferenceStore.getUserName());
        } else {
            if (type == 1) {
                // Login type 1 shows the WeChat nickname as the account name; type 2 shows the
                // user name.
                mAccountTv.setText(preferenceStore.getWechatNickName());
            } else if (type == 2) {
                mAccountTv.setText(preferenceStore.getUserName());
            }
            mOtherSettingLl.setVisibility(View.VISIBLE);
        }


        // Login types 1, 2 and 3 hide password change and its separator. The WeChat row is also
        // hidden when CpplusStyle is enabled, and types 2 and 3 hide the mail and mobile rows.
        boolean isCpplusStyle = odmManager.getJaMe().getCpplusStyle().isEnable();
        boolean isOtherLogin = type == 3 || type == 2 || type == 1;
        //修改密码界面
        modifyPasswordLl.setVisibility(isOtherLogin ? View.GONE : View.VISIBLE);
        splitLog.setVisibility(isOtherLogin ? View.GONE : View.VISIBLE);
        //微信隐藏
        mWechatLl.setVisibility(isOtherLogin || isCpplusStyle ? View.GONE : View.VISIBLE);
        boolean isBoundAccount = isBoundAccountType(type);
        //邮箱
        mMailLl.setVisibility(isBoundAccount ? View.GONE : View.VISIBLE);
        mMailDivider.setVisibility(isBoundAccount ? View.GONE : View.VISIBLE);
        //手机号码
        mMobileLl.setVisibility(isBoundAccount ? View.GONE : View.VISIBLE);

        // Starts the loading indicator and the user-info request; hideLoading is reached later
        // through refreshLineStatus or the LINE request callbacks.
        refreshMailAndMobile();

        // An empty key on the first third-party login entry hides the WeChat row and the sibling
        // just before it. With preViewPos > 0, the parent's first child is never hidden: WeChat at
        // index 5 hides child 4, at index 1 nothing else is hidden.
        if (odmManager.getJaodmConfigInfo().getThirdpartyLogin() != null
                && odmManager.getJaodmConfigInfo().getThirdpartyLogin().get(0).getKey().isEmpty()) {
            this.mWechatLl.setVisibility(View.GONE);
            ViewGroup viewGroup = (ViewGroup) this.mWechatLl.getParent();
            // 找到微信登录入口前一个控件,并隐藏
            int preViewPos = viewGroup.indexOfChild(this.mWechatLl) - 1;
            if (preViewPos > 0 && preViewPos < viewGroup.getChildCount()) {
                viewGroup.getChildAt(preViewPos).setVisibility(View.GONE);
            }

        }
        JALoginRegisterForgot loginRegisterForgot = odmManager.getJaLoginRegisterForgot();
        // Returning here also skips setting the login-log title text at the end of this method.
        if (loginRegisterForgot == null) {
            return;
        }

        JALoginRegisterForgot.RegisterBean register = loginRegisterForgot.getRegister();
        // A register type of 0 skips this check, so the mobile row keeps the visibility set above.
        // Otherwise, when StringUtil.hasBit(type, 0) is false, the mobile row and the sibling
        // before it are hidden, using the same index rule as the WeChat row.
        if (register != null && register.getRegiesterType() != 0) {
            if (!StringUtil.hasBit(register.getRegiesterType(), 0)) {
                this.mMobileLl.setVisibility(View.GONE);
                ViewGroup viewGroup = (ViewGroup) this.mMobileLl.getParent();
                // 找到手机号码入口前一个控件,并隐藏
                int preViewPos = viewGroup.indexOfChild(this.mMobileLl) - 1;
                if (preViewPos > 0 && preViewPos < viewGroup.getChildCount()) {
                    viewGroup.getChildAt(preViewPos).setVisibility(View.GONE);
                }
            }
        }
        titleLoginLogTv.setText(getResourceString(ResourceIds.LOGIN_LOG_TITLE));
    }

    /**
     * A known, empty address starts the bind flow. Otherwise no unbind is offered when the account
     * name itself is an email; in all other cases the unbind dialog is shown.
     */
    @OnClick(R2.id.mail_ll)
    public void onMailClicked(View view) {
        if (bindInfo.isMailInit() && TextUtils.isEmpty(bindInfo.getEmail())) {
            IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.information.BindMailActivity");
            routeRequest.with("method", "bind");
            routeRequest.requestCode(REQUEST_MAIL);
            routeRequest.go(this);
            return;
        }
        if (StringUtil.isEmail(preferenceStore.getUserName())) {
            return;
        }
        showConfirmDialog(getResourceString(ResourceIds.MAIL_UNBIND_TITLE), getResourceString(ResourceIds.MAIL_UNBIND_MESSAGE));
    }

    /**
     * A known, empty number starts binding. Otherwise the unbind dialog is skipped when there is
     * no number or it overlaps the account name per isMobileSameAsAccount.
     */
    @OnClick(R2.id.mMobileLl)
    public void onMobileClicked(View view) {
        if (bindInfo.isMobileInit() && TextUtils.isEmpty(bindInfo.getMobile())) {
            IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.information.BindMobileActivity");
            routeRequest.requestCode(REQUEST_MOBILE);
            routeRequest.go(this);
            return;
        }
        if (TextUtils.isEmpty(bindInfo.getMobile())
                || isMobileSameAsAccount()) {
            return;
        }
        showMobileDialog();
    }

    @OnClick(R2.id.mWechatLl)
    public void onWeChatClicked(View view) {
        // Only a known, unbound state starts WeChat auth; the installed-app check comes first so
        // the SDK request is never sent without the app.
        if (bindInfo.isWeChatInit() && !bindInfo.isWeChatBond()) {
            if (!AppManager.getInstance().getWxApi().isWXAppInstalled()) {
                Toast.makeText(this, getResourceString(ResourceIds.WECHAT_NOT_INSTALLED), Toast.LENGTH_SHORT).show();
                return;
            }
            // Records in preferences that a bind is in progress before the auth request leaves the
            // app.
            preferenceStore.setWechatBinding(true);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.dalvafen.eseecloud30";
            AppManager.getInstance().getWxApi().sendReq(req);
            return;
        }
        // Login type 1 shows the WeChat nickname as the account, and the code never offers to
        // unbind WeChat in that case.
        if (preferenceStore.getLoginType() == 1) {
            return;
        }
        showConfirmDialog(getResourceString(ResourceIds.WECHAT_UNBIND_TITLE), getResourceString(ResourceIds.WECHAT_UNBIND_MESSAGE));
    }

    /**
     * Login types 2 and 3 hide the mail and mobile rows and skip the server user-info request.
     */
    private boolean isBoundAccountType(int type) {
        return type == 3 || type == 2;
    }

    /**
     * Sends the access token and cached WeChat open id; the bond flag travels in the callback's
     * extras so the success handler knows whether this was a bind or an unbind.
     */
    private void loadWeChatBind(boolean bond) {
        requestId = ApiManager.peekInstance().getUserApi().bindWeChat(
                preferenceStore.getAccessToken(),
                preferenceStore.getWechatOpenId(),
                bond,
                LoginUserInfo.class,
                new WeChatBindCallback(this, bond)
        );
    }

    /**
     * Queries the server when the cached WeChat state is -1. A reply with code 1 caches the
     * status, so later openings of this screen skip the request.
     */
    private void loadWeChatStatus() {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().getWeChatBindStatus(
                preferenceStore.getAccessToken(),
                LoginUserInfo.class,
                new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final LoginUserInfo info, IOException exception) {
                        // Clears the pending request handle before anything else, whether the
                        // reply succeeded or not.
                        requestId = 0;
                        hideLoading();
                        if (code == 1 && info != null) {
                            bindInfo.setWeChatInit(true);
                            bindInfo.setWeChatBond(info.getStatus() == 1);
                            preferenceStore.setWechatBindState(info.getStatus());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bindInfo.isWeChatBond()) {
                                        mWechatTv.setText(info.getNickname());
                                        preferenceStore.setWechatNickName(info.getNickname());
                                        mWechatNextIv.setVisibility(View.GONE);
                                    } else {
                                        mWechatTv.setText(getResourceString(ResourceIds.NOT_BOUND));
                                    }
                                }
                            });
                        } else {
                            // Writing -1 on failure keeps the state unknown, so the next opening
                            // of this screen queries again.
                            preferenceStore.setWechatBindState(-1);
                        }
                    }
                }
        );
    }




    /**
     * A static nested class, so it holds no implicit reference to the activity; AsyncTaskCallback
     * hands the activity into each callback instead.
     */
    private static class WeChatBindCallback extends AsyncTaskCallback<Integer, LoginUserInfo, PersonalInformationActivity> {


        public WeChatBindCallback(PersonalInformationActivity object, boolean bond) {
            super(object);
            // Stored in the callback's Bundle; onResultSuccess reads it back with
            // getBoolean("bond").
            putExtra("bond", bond);
        }

        @Override
        protected void onProgressIfNeed(long current, long total, PersonalInformationActivity activity, Bundle bundle) {

        }

        @Override
        protected void onProcess(long current, long total, PersonalInformationActivity activity, Bundle bundle) {

        }

        @Override
        protected void onResultSuccess(Integer code, int status, String message, LoginUserInfo info, boolean cache, PersonalInformationActivity activity, Bundle bundle) {
            // A true bond caches the nickname and server status and shows the nickname. An unbind
            // forces state 0 and restores the not-bound text and chevron.
            boolean bond = bundle.getBoolean("bond");
            if (bond) {
                if (activity != null) {
                    activity.showMessage(activity.getResourceString(ResourceIds.WECHAT_BIND_SUCCESS));
                }
                activity.catBindState = info.getStatus() == 1;
                activity.preferenceStore.setWechatNickName(info.getNickname());
                activity.preferenceStore.setWechatBindState(info.getStatus());
                activity.bindInfo.setWeChatInit(true);
                activity.bindInfo.setWeChatBond(info.getStatus() == 1);
                activity.mWechatTv.setText(activity.preferenceStore.getWechatNickName());
                activity.mWechatNextIv.setVisibility(View.GONE);
            } else {
                activity.preferenceStore.setWechatBindState(0);
                activity.bindInfo.setWeChatInit(true);
                activity.bindInfo.setWeChatBond(false);
                activity.mWechatTv.setText(activity.getResourceString(ResourceIds.NOT_BOUND));
                activity.mWechatNextIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onResultFailed(int code, int status, String message, boolean cache, PersonalInformationActivity activity, Bundle bundle) {

        }

        @Override
        protected void onError(IOException exception, PersonalInformationActivity activity, Bundle bundle) {

        }
    }

    /**
     * On first use the dialog is shown and then its parts are styled; later calls reuse it as it
     * is.
     */
    private void showConfirmDialog(final String title, String message) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.show();
            confirmDialog.titleView.setVisibility(View.VISIBLE);
            confirmDialog.messageView.setTextSize(14);
            confirmDialog.cancelButton.setText(ResourceIds.CANCEL);
            confirmDialog.confirmButton.setText(ResourceIds.UNBIND);
            confirmDialog.confirmButton.setTextColor(getResources().getColor(R.color.w));
            confirmDialog.setTitleMargin(14);
            confirmDialog.setMessageMargins(24, 10, 24, 18);
        }
        confirmDialog.titleView.setText(title);
        confirmDialog.messageView.setText(message);
        // The listener is replaced on every call. confirm picks the action by comparing the title
        // with the two resource strings, so any other title makes confirm do nothing.
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View view) {
            }

            @Override
            public void confirm(View view) {
                if (title.equals(getResourceString(ResourceIds.WECHAT_UNBIND_TITLE))) {
                    showMessage(getResourceString(ResourceIds.WECHAT_UNBINDING));
                    loadWeChatBind(false);
                } else if (title.equals(getResourceString(ResourceIds.MAIL_UNBIND_TITLE))) {
                    unbindMail();
                }
            }

            @Override
            public void onDismiss(boolean isConfirm) {
            }
        });
        // The first call has already shown the dialog while building it, so this only reshows a
        // reused dialog.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * The positive button is labelled cancel and the negative button unbind. The unbind click
     * reads bindInfo's number at click time and sends it to InputVerifyCodeActivity.
     */
    private void showMobileDialog() {
        if (mobileDialog == null) {
            mobileDialog = new ConfirmDialog(this);
            mobileDialog.show();
            mobileDialog.titleView.setVisibility(View.VISIBLE);
            mobileDialog.titleView.setText(ResourceIds.MOBILE_UNBIND_TITLE);
            mobileDialog.messageView.setText(ResourceIds.MOBILE_UNBIND_MESSAGE);
            mobileDialog.positiveButton.setText(ResourceIds.CANCEL);
            mobileDialog.negativeButton.setText(ResourceIds.UNBIND);
            mobileDialog.positiveButton.setTextColor(getResources().getColor(R.color.M));
            mobileDialog.negativeButton.setTextColor(getResources().getColor(R.color.w));
            
            // getDimension returns pixels, so the size unit must be COMPLEX_UNIT_PX, or the text
            // would be scaled a second time.
            mobileDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.n));
            mobileDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.l));
            mobileDialog.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.m));
            mobileDialog.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.m));
            mobileDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mobileDialog.dismiss();
                    IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity");
                    routeRequest.with("intent_mobile", bindInfo.getMobile());
                    routeRequest.requestCode(REQUESE_REMOVE_MOBILE);
                    routeRequest.go(PersonalInformationActivity.this);
                }
            });
        }
        if (!mobileDialog.isShowing()) {
            mobileDialog.show();
        }
    }

    /**
     * True when either string contains the other. For example, account "8613800000000" with mobile
     * "13800000000" gives true. An empty mobile also gives true, since lastIndexOf("") is the
     * string length. A null value throws, is caught, and gives false.
     */
    private boolean isMobileSameAsAccount() {
        boolean bIn = false;
        try {
            String account = preferenceStore.getUserName();
            String mobile = bindInfo.getMobile();
            if (account.lastIndexOf(mobile) != -1
                    || mobile.lastIndexOf(account) != -1) {
                bIn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bIn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared callback only if it still points here, so a newer instance that
        // registered since then keeps its registration.
        if (this.equals(EventCallbackHolder.getInstance().getCallback())) {
            EventCallbackHolder.getInstance().setCallback(null);
        }
        // Dismisses a showing dialog before dropping the reference, so no window is left attached
        // to the destroyed activity.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }

    @Override
    public void onStatusChanged(int mode, boolean notify) {
        // Stores the reported login mode, then binds WeChat using the open id already held in
        // preferences.
        PreferenceStore.getInstance().setUserLoginMode(mode);
        showMessage(getResourceString(ResourceIds.WECHAT_BINDING));
        //重置微信帮顶状态
        loadWeChatBind(true);
    }

    @Override
    public void onEvent(int what, Object... params) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the WeChat bind flag each time the activity stops, not only when a bind succeeds.
        preferenceStore.setCatBindState(catBindState);
    }

    @OnClick(R2.id.mLineLl)
    public void onLineClicked(View view) {
        // Bound, per the cached flag: ask to confirm an unbind. Not bound: fetch an OAuth URL and
        // open it.
        if (preferenceStore.isLineBindState()) {
            if (lineDialog == null) {
                lineDialog = new ConfirmDialog(this);
            }
            if (!lineDialog.isShowing()) {

                lineDialog.show();
                lineDialog.setCanceledOnTouchOutside(false);
                lineDialog.positiveButton.setVisibility(View.VISIBLE);
                lineDialog.negativeButton.setVisibility(View.VISIBLE);
                lineDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.r));
                lineDialog.positiveButton.setTextColor(ContextCompat.getColor(this, R.color.e));
                lineDialog.buttonBar.setBackgroundResource(R.drawable.e);
                lineDialog.contentView.setVisibility(View.VISIBLE);
                lineDialog.bottomView.setVisibility(View.VISIBLE);

                // Here the negative button confirms and calls unbindLine, and the positive button
                // only closes the dialog.
                lineDialog.negativeButton.setText(ResourceIds.CONFIRM);
                lineDialog.positiveButton.setText(ResourceIds.CANCEL);

                lineDialog.messageView.setText(ResourceIds.LINE_UNBIND_MESSAGE);

                lineDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lineDialog.dismiss();
                    }
                });
                lineDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lineDialog.dismiss();
                        unbindLine();
                    }
                });
            }
        } else {
            startLineOAuth(view);
        }
    }

    @OnClick(R2.id.qr_code_ll)
    void qrCodeClick(View view) {

        handleQrCodeClick();
    }

    private void handleQrCodeClick() {

    }

    /**
     * Only login types other than 2 and 3 fetch user info. A cached non-empty mail or mobile wins
     * over the server value, since server values fill only empty fields. LINE status is refreshed
     * afterwards whether or not the request succeeded.
     */
    private void refreshMailAndMobile() {
        showLoading();
        if (!isBoundAccountType(preferenceStore.getLoginType())) {
            ApiManager.peekInstance().getUserApi().getUserInfo(preferenceStore.getAccessToken(), LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                @Override
                public void onResultBack(Integer code, LoginUserInfo info, IOException exception) {
                    // A reply arriving after the activity is finishing or destroyed is dropped, so
                    // no views are touched and refreshLineStatus does not run.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (code == 1 && info != null) {
                        bindInfo.setMailInit(true);
                        if (TextUtils.isEmpty(bindInfo.getEmail())) {
                            bindInfo.setEmail(info.getEmail());
                            preferenceStore.setBindMail(info.getEmail());
                        }
                        bindInfo.setMobileInit(true);
                        if (TextUtils.isEmpty(bindInfo.getMobile())) {
                            bindInfo.setMobile(info.getMobile());
                            preferenceStore.setBindMobile(info.getMobile());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMailTv.setText(bindInfo.getEmail());
                                if (!TextUtils.isEmpty(bindInfo.getEmail())) {
                                    mMailNextIv.setVisibility(View.GONE);
                                } else {
                                    mMailTv.setText(getResourceString(ResourceIds.NOT_BOUND));
                                }
                                mMobileTv.setText(bindInfo.getMobile());
                                // The mobile chevron is hidden only for a number tied to the
                                // account, matching the rule that such a number cannot be unbound.
                                if (!TextUtils.isEmpty(bindInfo.getMobile()) && isMobileSameAsAccount()) {
                                    mMobileNextIv.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLineStatus();
                        }
                    });
                }
            });
        } else {
            refreshLineStatus();
        }
    }

    private void refreshLineStatus() {
        // This is the only path that ends the loading indicator without a LINE request.
        if (JAODMManager.mJAODMManager.getLineLogin() == null) {
            hideLoading();
            return;
        }
        // Not bound in the cache: show not bound, then ask the server with third-party type 1, the
        // same type every LINE call here passes.
        if (!preferenceStore.isLineBindState()) {
            mLineTv.setText(ResourceIds.LINE_NOT_BOUND);
            mLineNextIv.setVisibility(View.VISIBLE);
            loadLineBindStatus(preferenceStore.getAccessToken(), 1);
        } else {
            bindInfo.setLineBond(true);
            // Bound in the cache: show the stored alarm bind name, or R.string.j when it is empty,
            // and fetch the alarm switch state.
            loadLineAlarmSwitch();
            if (bindInfo.isLineBond()) {
                mLineTv.setText(preferenceStore.getAlarmBindName().equals("") ? getResourceString(R.string.j) : preferenceStore.getAlarmBindName());
                mLineNextIv.setVisibility(View.GONE);
            } else {
                mLineTv.setText(ResourceIds.LINE_NOT_BOUND);
                mLineNextIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reply is read by reparsing info.toString() as JSON and taking data.status and
     * data.userName; status 1 means bound.
     */
    private void loadLineBindStatus(String token, int type) {
        showLoading();

        requestId = ApiManager.peekInstance().getUserApi().getThirdBindInfo(
                token,
                type,
                UrlInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final BaseInfo info, IOException exception) {
                        requestId = 0;
                        hideLoading();
                        if (code == 1 && info != null) {
                            JsonObject json = (JsonObject) new JsonParser().parse(info.toString());
                            JsonObject data = json.getAsJsonObject("data");
                            int status = data.get("status").getAsInt();
                            String userName = data.get("userName").getAsString();
                            // The user name is cached even when status is not 1.
                            preferenceStore.setAlarmBindName(userName);
                            if (status == 1) {
                                bindInfo.setLineBond(true);
                                preferenceStore.setLineBindState(true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (preferenceStore.getLoginType() != 3) {
                                            mLineLl.setVerticalGravity(8);
                                            mLineLl.setVerticalGravity(8);
                                        } else {
                                            mLineLl.setVerticalGravity(0);
                                            mLineLl.setVerticalGravity(0);
                                        }
                                        if (bindInfo.isLineBond()) {
                                            linealarm_ll.setVisibility(View.VISIBLE);
                                            linealarm_line.setVisibility(View.VISIBLE);
                                            // Every bound reply also sends an alarm-switch-on
                                            // request to the server.
                                            setLineAlarm(1);

                                            mLineTv.setText(preferenceStore.getAlarmBindName().equals("") ? getResourceString(R.string.j) : preferenceStore.getAlarmBindName());
                                            mLineNextIv.setVisibility(View.GONE);
                                        } else {
                                            if(!preferenceStore.isLineBindState()) {
                                                linealarm_line.setVisibility(View.GONE);
                                                linealarm_ll.setVisibility(View.GONE);
                                            }
                                            mLineTv.setText(ResourceIds.LINE_NOT_BOUND);
                                            mLineNextIv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                // A status other than 1 only clears the flags; the LINE views keep
                                // whatever they showed before.
                                preferenceStore.setLineBindState(false);
                                bindInfo.setLineBond(false);
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The failure toast appears only when a reply body exists; a
                                    // failure with a null info shows nothing.
                                    if (info != null) {
                                        Toast.makeText(PersonalInformationActivity.this, getResourceString(ResourceIds.LINE_STATUS_FAILED), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Writes the alarm switch for third-party type 1; status is 1 for on and 0 for off.
     */
    private void setLineAlarm(int status) {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().setAlarmSwitch(
                preferenceStore.getAccessToken(),
                1, status,
                BaseInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException exception) {
                        requestId = 0;
                        hideLoading();
                        if (code == 1) {
                            lineSwitchButton.isChecked();
                        }
                    }
                }
        );
    }

    /**
     * Reads data.alarmSwitch from the reply; a value of 1 maps to the switch being checked.
     */
    private void loadLineAlarmSwitch() {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().getAlarmSwitch(
                preferenceStore.getAccessToken(),
                1,
                BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException exception) {
                        requestId = 0;
                        hideLoading();
                        if (code == 1) {
                            JsonObject json = (JsonObject) new JsonParser().parse(info.toString());
                            JsonObject data = json.getAsJsonObject("data");
                            int value = data.get("alarmSwitch").getAsInt();
                            final boolean lineOnly = value == 1;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Alarm rows become visible only while the cached LINE bind
                                    // flag is set.
                                    if (preferenceStore.isLineBindState()) {
                                        linealarm_ll.setVisibility(View.VISIBLE);
                                        linealarm_line.setVisibility(View.VISIBLE);
                                    }

                                    // Returning early leaves the switch alone when it already
                                    // matches, so no setChecked call can reach onCheckedChanged
                                    // and resend the value.
                                    if (lineSwitchButton.isChecked() == lineOnly) {
                                        return;
                                    }
                                    lineSwitchButton.setChecked(lineOnly);
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked, boolean isUser) {
        if (isChecked) {
            setLineAlarm(1);
        } else {
            setLineAlarm(0);
        }
    }

    /**
     * On success clears both binding flags, hides the alarm rows and restores the not-bound row. A
     * failed reply changes nothing on screen.
     */
    private void unbindLine() {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().unbindThird(
                preferenceStore.getAccessToken(),
                1, UrlInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException exception) {
                        hideLoading();
                        if (code == 1) {
                            bindInfo.setLineBond(false);
                            preferenceStore.setLineBindState(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!preferenceStore.isLineBindState()) {
                                        linealarm_ll.setVisibility(View.GONE);
                                        linealarm_line.setVisibility(View.GONE);
                                    }
                                    mLineTv.setText(ResourceIds.LINE_NOT_BOUND);
                                    mLineNextIv.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * An ack of "302" makes the code show the invalid-token dialog, posted through the clicked
     * view. Otherwise data.url is opened in LineOAuthActivity. A JSON parse error is only printed.
     */
    private void startLineOAuth(final View view) {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().getThirdAuthUrl(
                preferenceStore.getAccessToken(),
                1, UrlInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException exception) {
                        hideLoading();
                        if (code == 1 && info != null) {
                            try {
                                JsonObject json = (JsonObject) new JsonParser().parse(info.toString());
                                String ack = json.get("ack").getAsString();
                                if ("302".equals(ack)) {
                                    if (view != null) {
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showInvalidTokenDialog();
                                            }
                                        });
                                    }
                                    return;
                                }
                                JsonObject data = json.getAsJsonObject("data");
                                String url = data.get("url").getAsString();

                                Intent mailIntent = new Intent(PersonalInformationActivity.this, LineOAuthActivity.class);
                                mailIntent.putExtra("url", url);
                                // Set before startActivityForResult so the reload in
                                // onActivityResult is armed however that screen ends.
                                pendingLineRefresh = true;
                                startActivityForResult(mailIntent, REQUEST_BIND_LINE);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
        );
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside; its only button finishes
     * every activity through AppManager and opens the login screen with intent_invalid_token set.
     */
    private void showInvalidTokenDialog() {
        ConfirmDialog2 invalidTokenDialog = new ConfirmDialog2(this);
        invalidTokenDialog.setCanceledOnTouchOutside(false);
        invalidTokenDialog.setCancelable(false);
        invalidTokenDialog.show();
        invalidTokenDialog.messageView.setText(ResourceIds.TOKEN_INVALID);
        invalidTokenDialog.confirmButton.setText(ResourceIds.CONFIRM);
        invalidTokenDialog.confirmButton.setTextColor(getResources().getColor(R.color.s));
        invalidTokenDialog.hideCancelButton();
        invalidTokenDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                AppManager.getInstance().finishAll();
                IRouter routeRequest = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
                routeRequest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                routeRequest.with("intent_invalid_token", Boolean.TRUE);
                routeRequest.go(PersonalInformationActivity.this);
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void onDismiss(boolean isConfirm) {
            }
        });
    }
}
