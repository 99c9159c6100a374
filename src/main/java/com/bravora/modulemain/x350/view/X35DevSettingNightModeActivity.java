package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityNightModeBinding;
import com.bravora.modulemain.x350.bean.X35DevSettingOption;
import com.bravora.modulemain.x350.model.X35DevSettingNightModeVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingNightModeAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Picks a camera's night vision mode (opened from the live view with the camera's uid_key and
 * channel). The rows come from the view model; tapping a mode row sends it to the camera, and the
 * row the camera took is marked. The page answers RESULT_OK when a mode was applied.
 */
public class X35DevSettingNightModeActivity extends AppCompatActivity {

    X35MainActivityNightModeBinding binding;
    X35DevSettingNightModeVM viewModel;
    X35DevSettingNightModeAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_night_mode);
        binding.setLifecycleOwner(this);
        binding.setTitle(getString(ResourceIds.night_vision_mode));
        binding.titleBarBinding.backButton.setOnClickListener(v -> onBackPressed());

        viewModel = new ViewModelProvider(this).get(X35DevSettingNightModeVM.class);
        adapter = new X35DevSettingNightModeAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(position));

        viewModel.getItemsLiveData().observe(this, event -> {
            List<X35DevSettingOption> items = event.getContentIfNotHandled();
            if (items != null) {
                adapter.setList(items);
            }
        });
        viewModel.getSelectedLiveData().observe(this, event -> {
            Integer position = event.getContentIfNotHandled();
            if (position != null) {
                adapter.setSelectedPosition(position);
                showSpecialItems(adapter.getItem(position));
            }
        });
        viewModel.getToastEvent().observe(this, this::showToast);
        viewModel.getLoadingEvent().observe(this, this::onLoadingState);

        viewModel.init(getIntent());
    }

    /**
     * Only the mode rows (type 6) are choices; the title, summary and sensitivity rows are not.
     */
    private void onItemClick(int position) {
        X35DevSettingOption item = adapter.getItem(position);
        if (item != null && item.getItemType() == 6) {
            viewModel.selectItem(position);
        }
    }

    /**
     * The modes the view model names in getTabNames (those that turn from day to night by the
     * light they see) carry its special rows, the sensitivity group; a mode that holds one picture
     * (night, daylight) has none.
     */
    private void showSpecialItems(X35DevSettingOption mode) {
        if (mode != null && viewModel.getTabNames().contains(mode.getTitle())) {
            viewModel.addSpecialItems();
        } else {
            viewModel.removeSpecialItems();
        }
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
    public void finish() {
        if (viewModel != null && viewModel.isApplied()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
