package com.dalvafen.modulelogin.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.login.ProtocolCallback;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginFragment;
import com.dalvafen.modulelogin.business.protocol.ProtocolTipDialog;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.dalvafen.modulelogin.business.util.LoginJumpUtil;
import com.dalvafen.modulelogin.view.ThirdpartyLoginView;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.ErrorMessages;

import java.util.Collections;

/**
 * The login screen: account and password, or phone and code, each on its own page, plus LINE
 * login where the build configures it. The saved login users are loaded for the account page.
 */
public class MainLoginActivity extends BaseActivity {

    private MainLoginViewModel viewModel;
    private AccountLoginFragment accountFragment;
    private MobileLoginFragment mobileFragment;
    private Fragment currentFragment;
    private TextView accountTab;
    private TextView mobileTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        setSystemBarStyle(true);

        // Reached after the server refused the saved session: it is dropped so the next start
        // asks for a login again.
        if (getIntent().getBooleanExtra("intent_invalid_token", false)) {
            PreferenceStore.getInstance().setAccessToken("");
        }

        viewModel = new ViewModelProvider(this).get(MainLoginViewModel.class);
        viewModel.getUsualLoginUsers().observe(this, this::onUsualLoginUsers);
        viewModel.getLineLoginResult().observe(this, this::onLineLoginResult);

        accountTab = findViewById(R.id.main_login_tab_account);
        mobileTab = findViewById(R.id.main_login_tab_mobile);
        accountTab.setOnClickListener(v -> showPage(accountFragment));
        mobileTab.setOnClickListener(v -> showPage(mobileFragment));

        accountFragment = AccountLoginFragment.newInstance(true);
        mobileFragment = MobileLoginFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_login_container, accountFragment)
                .add(R.id.main_login_container, mobileFragment)
                .hide(mobileFragment)
                .commitNow();
        currentFragment = accountFragment;
        // A phone login last time opens the phone page.
        showPage(PreferenceStore.getInstance().getLoginType() == 4 ? mobileFragment : accountFragment);

        ThirdpartyLoginView thirdpartyView = findViewById(R.id.main_login_thirdparty);
        if (JAODMManager.mJAODMManager != null && JAODMManager.mJAODMManager.getLineLogin() != null) {
            thirdpartyView.setIcons(Collections.singletonList(3), false, new LineIconListener());
            thirdpartyView.updateTipPosition();
        } else {
            thirdpartyView.setVisibility(View.GONE);
        }

        viewModel.loadUsualLoginUsers();
    }

    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .show(page)
                .commitNow();
        currentFragment = page;
        accountTab.setSelected(page == accountFragment);
        mobileTab.setSelected(page == mobileFragment);
    }

    private void onUsualLoginUsers(UsualLoginUsersResult result) {
        LoginDataCache.getUsualUserInfos().clear();
        LoginDataCache.getUsualUserInfos().addAll(result.getUsualLoginUserList());
        if (accountFragment.getView() != null) {
            accountFragment.fillLastUser();
        }
    }

    private void onLineLoginResult(JALineLoginResult result) {
        if (result.isSuccess()) {
            LoginJumpUtil.startMainAfterLogin(this);
            finish();
            return;
        }
        int code = result.getLoginUserInfo() != null ? result.getLoginUserInfo().getError() : result.getErrorCode();
        Toast.makeText(this, ErrorMessages.getErrorMessage(this, code), Toast.LENGTH_SHORT).show();
    }

    private void loginWithLine() {
        ProtocolCallback page = (ProtocolCallback) currentFragment;
        if (page.isProtocolChecked()) {
            viewModel.loginWithLineAsync(this);
            return;
        }
        new ProtocolTipDialog(this, null, v -> {
            page.checkProtocol();
            viewModel.loginWithLineAsync(this);
        }).show();
    }

    private class LineIconListener implements ThirdpartyLoginView.IconClickListener {
        @Override
        public void onFirstIconClick() {
        }

        @Override
        public void onSecondIconClick() {
        }

        @Override
        public void onThirdIconClick() {
            loginWithLine();
        }

        @Override
        public void onMoreClick() {
        }
    }
}
