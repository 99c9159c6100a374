package com.bradelor.moduleperson.business.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.log.UserUnRegStatus;
import com.dalvafen.http.api.ApiManager;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.weight.SafeToast;

/**
 * Shared part of the account-cancellation screens: asks once more before the subclass sends the
 * request, and after a successful cancellation clears the login and opens the login screen.
 */
public abstract class BaseCancellationConfirmActivity extends BaseActivity {

    /**
     * Request handle of the cancellation call, 0 when none is running
     */
    protected long handler;

    protected PreferenceStore preferenceStore;

    protected UserUnRegStatus unRegStatus;

    private ConfirmDialog2 confirmDialog;

    protected abstract int getLayoutId();

    /**
     * Sends the cancellation request once the user has confirmed
     */
    protected void confirmCancellation() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        preferenceStore = PreferenceStore.getInstance();
    }

    /**
     * Asks the user to confirm; confirming goes on to confirmCancellation
     */
    protected void startConfirmation() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
        }
        if (confirmDialog.isShowing()) {
            return;
        }
        confirmDialog.show();
        confirmDialog.messageView.setText(R.string.cancellation_confirm_message);
        confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (unRegStatus != null) {
                    unRegStatus.setStep(2);
                }
                confirmCancellation();
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void onDismiss(boolean isConfirm) {
            }
        });
    }

    /**
     * The account is gone: the stored login is cleared and the login screen opens alone
     */
    protected void initData() {
        if (unRegStatus != null) {
            unRegStatus.setStep(3);
            unRegStatus.upload();
        }
        runOnUiThread(() -> {
            dismissLoading();
            preferenceStore.setAccessToken(null);
            preferenceStore.setUserPassword(null);
            ApiManager.peekInstance().setLoggedIn(false);
            AppManager.getInstance().finishAll();
            IRouter request = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
            request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.go(this);
            finish();
        });
    }

    /**
     * @param timeout   the check ran out of time (step 6) rather than being refused (step 4)
     * @param errorCode server error, -1 when there was no answer
     */
    protected void handleCancelFailure(boolean timeout, int errorCode) {
        if (unRegStatus != null) {
            unRegStatus.setStep(timeout ? 6 : 4);
        }
        runOnUiThread(() -> SafeToast.makeTextWithDuration(this,
                ErrorMessages.getErrorMessage(this, errorCode), 1).show());
    }
}
