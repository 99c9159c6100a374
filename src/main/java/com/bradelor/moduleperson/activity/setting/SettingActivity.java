package com.bradelor.moduleperson.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.business.cancellation.PswCancellationActivity;
import com.bradelor.moduleperson.log.UserUnRegLog;
import com.dalvafen.http.api.ApiManager;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;

/**
 * 设置：注销账号（进入密码确认页）和退出登录（确认后清除登录信息回到登录页）。
 */
public class SettingActivity extends BaseActivity {

    private ConfirmDialog2 logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(getString(R.string.setting_title));
        findViewById(R.id.setting_cancellation_ll).setOnClickListener(v -> openCancellation());
        findViewById(R.id.setting_logout_btn).setOnClickListener(v -> showLogoutDialog());
    }

    private void openCancellation() {
        // 注销流程的日志从这一步（0）开始
        new UserUnRegLog().setStep(0);
        startActivity(new Intent(this, PswCancellationActivity.class));
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog2(this);
            logoutDialog.setMessageText(getString(R.string.setting_logout_confirm));
            logoutDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    logout();
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void onDismiss(boolean isConfirm) {
                }
            });
        }
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    /**
     * 清除登录信息，关闭所有页面，打开登录页
     */
    void logout() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setAccessToken(null);
        if (!store.isUserRememberPassword()) {
            store.setUserPassword(null);
        }
        ApiManager.peekInstance().setLoggedIn(false);
        ApiManager.peekInstance().setLocalMode(false);
        AppManager.getInstance().finishAll();
        IRouter request = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
        request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(this);
        finish();
    }
}
