package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.x350.bean.X35DevSettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingDetectAlarmWarningToneSelectVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingAlarmWarningToneAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Picks the warning tone a camera plays on an alarm (opened from the alarm sound settings with
 * that page's extras and tone_index). The list holds the default tone, the server's tones and a
 * "record a tone" row; the title bar's confirm sends the choice, and the page closes with the
 * chosen tone's name (tone_name) once the camera took it.
 */
public class X35DevSettingDetectAlarmWarningToneSelectActivity extends AppCompatActivity {

    X35MainActivityCommonListBinding binding;
    X35DevSettingDetectAlarmWarningToneSelectVM viewModel;
    X35DevSettingAlarmWarningToneAdapter adapter;
    private LoadingDialog loadingDialog;

    private final ActivityResultLauncher<Intent> recordLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> viewModel.onRecordResult(result));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_common_list);
        binding.setLifecycleOwner(this);
        binding.setTitleText(getString(ResourceIds.alarm_tone_select));
        binding.setButtonText(getString(ResourceIds.confirm));
        binding.titleBar.backButton.setOnClickListener(v -> onBackPressed());
        binding.titleBar.rightText.setOnClickListener(v -> viewModel.onSaveClicked());

        viewModel = new ViewModelProvider(this).get(X35DevSettingDetectAlarmWarningToneSelectVM.class);
        adapter = new X35DevSettingAlarmWarningToneAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> viewModel.onItemClicked(position));

        viewModel.getToneListLiveData().observe(this, event -> {
            List<X35DevSettingItem> items = event.getContentIfNotHandled();
            if (items != null) {
                adapter.setList(items);
            }
        });
        viewModel.getSelectedIndexLiveData().observe(this, event -> {
            Integer position = event.getContentIfNotHandled();
            if (position != null) {
                adapter.selectPosition(position);
            }
        });
        viewModel.getRecordIntentLiveData().observe(this, event -> {
            Intent intent = event.getContentIfNotHandled();
            if (intent != null) {
                recordLauncher.launch(intent);
            }
        });
        // A tone recorded while the warning tone is on is already the camera's tone.
        viewModel.getToneNameLiveData().observe(this, event -> {
            String name = event.getContentIfNotHandled();
            if (name != null) {
                setResult(RESULT_OK, new Intent().putExtra("tone_name", name));
            }
        });
        viewModel.getFinishLiveData().observe(this, event -> {
            Intent data = event.getContentIfNotHandled();
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        });
        viewModel.getToastEvent().observe(this, this::showToast);
        viewModel.getLoadingEvent().observe(this, this::onLoadingState);

        viewModel.init(getIntent());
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
    protected void onPause() {
        viewModel.stopMediaPlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
