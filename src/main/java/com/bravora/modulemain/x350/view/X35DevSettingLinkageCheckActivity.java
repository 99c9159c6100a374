package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivitySettingLinkageCheckBinding;
import com.bravora.modulemain.x350.model.X35DevSettingLinkageCheckVM;

/**
 * Checks the lens linkage of a lens-linkage camera (opened from its settings page, or the dual-lens
 * settings page, with the camera's uid_key and channel while its linkage reads OFF). The view model
 * shows the camera's pictures and turns its lens with the arrow keys; the title bar's key sends the
 * check, and the camera's answer is shown under the pictures (a failure as the view model's toast).
 */
public class X35DevSettingLinkageCheckActivity extends AppCompatActivity {

    X35MainActivitySettingLinkageCheckBinding binding;
    X35DevSettingLinkageCheckVM viewModel;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_setting_linkage_check);
        binding.setLifecycleOwner(this);
        binding.setText(getString(R.string.linkage_check_title));
        binding.titleBarBinding.setButtonText(getString(R.string.linkage_check_start));
        binding.titleBarBinding.backButton.setOnClickListener(v -> onBackPressed());
        binding.titleBarBinding.rightText.setOnClickListener(v -> viewModel.sendLinkageCheck());

        viewModel = new ViewModelProvider(this).get(X35DevSettingLinkageCheckVM.class);
        viewModel.getCheckResult().observe(this, taken -> binding.textView.setText(R.string.linkage_check_done));
        viewModel.getToastEvent().observe(this, this::showToast);
        viewModel.getLoadingEvent().observe(this, this::onLoadingState);

        viewModel.init(getIntent());
        viewModel.bindView(binding);
    }

    private void onLoadingState(BaseAndroidViewModel.LoadingState state) {
        if (state == null || isFinishing()) {
            return;
        }
        if (!state.show) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.showSpinner();
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResumeView();
    }

    @Override
    protected void onStop() {
        viewModel.onStopView();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        viewModel.onPauseView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
