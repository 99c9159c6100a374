package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.business.password.VerifyModifyPswActivity;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.modulesrc.ResourceIds;
import com.bradelor.moduleperson.dialog.LoadingDialog;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.modulelogin.business.bind.BindPhoneSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My account, as the "me" page opens it: the account name, and the mail and mobile the cloud holds
 * for it (a number that is the account itself cannot be unbound, so its arrow is hidden); its rows
 * are rows to tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalInformationActivityTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        PersonCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        PersonCloud.stop();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PersonCloud.startApp();
    }

    @Test
    public void showsTheAccountAndTheMailKnownToTheCloud() throws Exception {
        String token = PersonCloud.register("me@example.com", "secret1");
        PreferenceStore store = PreferenceStore.getInstance();
        store.setUserName("me@example.com");
        store.setAccessToken(token);
        store.setLoginType(0);
        store.setWechatBindState(0);

        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent(app, PersonalInformationActivity.class)).setup().get();
        TextView account = activity.mAccountTv;
        assertEquals("me@example.com", account.getText().toString());
        PersonCloud.await(() -> "me@example.com".equals(activity.mMailTv.getText().toString()));
        assertEquals("me@example.com", store.getBindMail());
        // on the mail row itself, a row a finger can hit
        assertEquals(activity.mMailLl, activity.mMailTv.getParent());
        assertTrue(activity.mMailLl.getHeight() > 0);
    }

    private PersonalInformationActivity openAsMailAccount(String account) throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setUserName(account);
        store.setAccessToken(PersonCloud.register(account, "secret1"));
        store.setLoginType(0);
        store.setWechatBindState(0);
        return Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent(app, PersonalInformationActivity.class)).setup().get();
    }

    @Test
    public void aMailAccountWithoutAMobileChangesItsPassword() throws Exception {
        PersonalInformationActivity activity = openAsMailAccount("nomobile@example.com");
        // the cloud answers the unbound mobile as "", which is stored as known-unbound
        PersonCloud.await(() -> PreferenceStore.getInstance().getBindMobile() != null);
        assertEquals("", PreferenceStore.getInstance().getBindMobile());

        PersonCloud.click(activity.findViewById(R.id.R6));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyModifyPswActivity.class.getName(), next.getComponent().getClassName());
        VerifyModifyPswActivity password = Robolectric.buildActivity(VerifyModifyPswActivity.class, next).setup().get();
        assertEquals(password.getString(R.string.psd_reset_step1_tip2, ""),
                ((TextView) password.findViewById(R.id.tv_bind_process)).getText().toString());
    }

    @Test
    public void theMobileRowBindsAPhoneAndTheBoundNumberShowsOnTheRow() throws Exception {
        PersonalInformationActivity activity = openAsMailAccount("binder@example.com");
        PersonCloud.await(() -> PreferenceStore.getInstance().getBindMobile() != null);
        // below the window's fold: the page scrolls, and the row is a row a finger can hit
        assertTrue(activity.mMobileLl.getHeight() > 0);
        assertTrue(activity.mMobileLl.getParent().getParent() instanceof android.widget.ScrollView);

        PersonCloud.click(activity.mMobileLl);
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BindPhoneSecurityAuthActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(PersonalInformationActivity.REQUEST_MOBILE, bind.requestCode);

        // the phone is bound with the code sent to it; the page opened again shows it
        String token = PreferenceStore.getInstance().getAccessToken();
        String verifyToken = PersonCloud.post("/user/user", "method", "send_code", "access_token", token,
                "mobile", "+19123456789").get("token").getAsString();
        PersonCloud.post("/user/user", "method", "bind_phone", "access_token", token, "token", verifyToken,
                "code", PersonCloud.server.lastCode("+19123456789"), "bind", "1");
        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent(app, PersonalInformationActivity.class)).setup().get();
        PersonCloud.await(() -> "+19123456789".equals(again.mMobileTv.getText().toString()));
        assertEquals("+19123456789", PreferenceStore.getInstance().getBindMobile());
    }

    @Test
    public void unbindingTheMobileSendsTheCodeToItAndTheCloudDropsIt() throws Exception {
        openAsMailAccount("unbind@example.com");
        String token = PreferenceStore.getInstance().getAccessToken();
        String verifyToken = PersonCloud.post("/user/user", "method", "send_code", "access_token", token,
                "mobile", "+19123456789").get("token").getAsString();
        PersonCloud.post("/user/user", "method", "bind_phone", "access_token", token, "token", verifyToken,
                "code", PersonCloud.server.lastCode("+19123456789"), "bind", "1");
        // the unbind key of the mobile row's dialog opens the code page for the bound number
        InputVerifyCodeActivity page = Robolectric.buildActivity(InputVerifyCodeActivity.class,
                new Intent(app, InputVerifyCodeActivity.class).putExtra("intent_mobile", "+19123456789")).setup().get();
        PersonCloud.click(page.findViewById(R.id.tv_reacquire));
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        SeekBar slider = check.findViewById(R.id.gesture_verify_slider);
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        TextView tip = page.findViewById(R.id.tv_tip);
        PersonCloud.await(() -> tip.getText().toString().contains("+19123456789"));
        ((EditText) page.findViewById(R.id.edt_verify_code)).setText(PersonCloud.server.lastCode("+19123456789"));
        PersonCloud.click(page.findViewById(R.id.btn_comfirm));
        PersonCloud.await(page::isFinishing);
        assertEquals("", PersonCloud.post("/user/user", "method", "info", "access_token", token).get("mobile").getAsString());
    }

    @Test
    public void theWeChatRowSaysWeChatIsNotInstalled() throws Exception {
        // the WeChat API the app makes at its start once the user has agreed
        AppManager.getInstance().createWxApi();
        PersonalInformationActivity activity = openAsMailAccount("wechat@example.com");
        assertEquals(activity.mWechatLl, activity.mWechatTv.getParent());
        assertTrue(activity.mWechatLl.getHeight() > 0);

        PersonCloud.click(activity.mWechatLl);
        assertEquals(activity.getResourceString(ResourceIds.WECHAT_NOT_INSTALLED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withLineInTheConfigurationTheLineRowOpensTheCloudsSignInAddress() throws Exception {
        JAGeneral.UserSettingsBean.ThirdpartyBean line = new JAGeneral.UserSettingsBean.ThirdpartyBean();
        line.setType(3);
        java.util.List<JAGeneral.UserSettingsBean.ThirdpartyBean> brands = JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().getThirdparty();
        brands.add(line);
        try {
            PersonalInformationActivity activity = openAsMailAccount("line@example.com");
            PersonCloud.click(activity.findViewById(R.id.g6));
            PersonCloud.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(LineOAuthActivity.class.getName(), auth.getComponent().getClassName());
            assertTrue(auth.getStringExtra("url").contains("/oauth/authorize?type=1&user="));
        } finally {
            brands.remove(line);
        }
    }

    @Test
    public void whileThePageWaitsForTheCloudItsLoadingMarkTurns() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setUserName("waiting@example.com");
        store.setAccessToken(PersonCloud.register("waiting@example.com", "secret1"));
        store.setLoginType(0);
        store.setWechatBindState(0);
        // A cloud that takes the requests and answers nothing yet.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(ApiUrls.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            Robolectric.buildActivity(PersonalInformationActivity.class,
                    new Intent(app, PersonalInformationActivity.class)).setup();

            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting instanceof LoadingDialog && waiting.isShowing());
            Animation turn = waiting.findViewById(R.id.iv_loading_rotate).getAnimation();
            assertTrue(turn != null && turn.getRepeatCount() == Animation.INFINITE);
        } finally {
            System.setProperty(ApiUrls.SERVER_PROPERTY, PersonCloud.server.getUrl());
        }
        // the silent cloud gone, the page's requests end and the dialog goes
        PersonCloud.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
