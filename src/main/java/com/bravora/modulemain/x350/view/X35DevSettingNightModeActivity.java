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
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.bean.X35DevSettingOption;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35DevSettingNightModeVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingNightModeAdapter;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Picks a camera's night vision mode (opened from the live view with the camera's uid_key and
 * channel). The rows come from the view model; tapping a mode row sends it to the camera, and the
 * row the camera took is marked. The sensitivity row opens the choice of its levels, the camera's
 * marked; a finger on another sends it, and the row tells the level taken. The page answers
 * RESULT_OK when a mode was applied.
 */
public class X35DevSettingNightModeActivity extends AppCompatActivity {

    X35MainActivityNightModeBinding binding;
    X35DevSettingNightModeVM viewModel;
    X35DevSettingNightModeAdapter adapter;
    private LoadingDialog loadingDialog;
    /** The camera's ModeSetting Sensitivity levels the row offers, named as the detection page names its levels. */
    private static final int[] SENSITIVITY_LEVELS = {1, 2, 3};
    private static final String[] SENSITIVITY_NAMES = {"low", "normal", "high"};
    private SettingGroup sensitivityGroup;
    private X35DevSettingBottomCheckboxDialog sensitivityDialog;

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
        sensitivityGroup = new SettingGroup(getString(ResourceIds.nG));
        for (String name : SENSITIVITY_NAMES) {
            sensitivityGroup.items.add(new SettingGroup.SettingOption(1, SettingTextUtils.getPriorityText(this, name)));
        }

        viewModel.getItemsLiveData().observe(this, event -> {
            List<X35DevSettingOption> items = event.getContentIfNotHandled();
            if (items != null) {
                adapter.setList(items);
                showSensitivity(viewModel.getDeviceMode());
            }
        });
        viewModel.getSaveResultLiveData().observe(this, event -> {
            Integer saved = event.getContentIfNotHandled();
            if (saved != null) {
                showSensitivity(saved);
                sensitivityDialog.dismiss();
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
     * The mode rows (type 6) are choices and the sensitivity row (type 4) opens its own; the title
     * and summary rows are none.
     */
    private void onItemClick(int position) {
        X35DevSettingOption item = adapter.getItem(position);
        if (item != null && item.getItemType() == 6) {
            viewModel.selectItem(position);
        } else if (item != null && item.getItemType() == 4) {
            showSensitivityDialog();
        }
    }

    /** The levels in the list sheet, the camera's marked. */
    private void showSensitivityDialog() {
        if (sensitivityDialog == null) {
            sensitivityDialog = new X35DevSettingBottomCheckboxDialog(this);
            sensitivityDialog.setData(sensitivityGroup);
            sensitivityDialog.getAdapter().setOnItemClickListener((quickAdapter, view, which) -> pickSensitivity(which));
            sensitivityDialog.setConfirmClickListener(view -> sensitivityDialog.dismiss());
        }
        sensitivityDialog.show();
    }

    /** A level other than the camera's goes to it; the marked one again sends nothing. */
    private void pickSensitivity(int which) {
        if (sensitivityGroup.items.get(which).checked.get()) {
            sensitivityDialog.dismiss();
            return;
        }
        viewModel.setSensitivity(SENSITIVITY_LEVELS[which]);
    }

    /** Marks the camera's level in the choice and tells it on the sensitivity row. */
    private void showSensitivity(Integer value) {
        for (int i = 0; i < SENSITIVITY_LEVELS.length; i++) {
            SettingGroup.SettingOption option = sensitivityGroup.items.get(i);
            option.checked.set(value != null && value == SENSITIVITY_LEVELS[i]);
            option.showNext.set(option.checked.get());
            for (int k = 0; option.checked.get() && k < adapter.getData().size(); k++) {
                if (adapter.getData().get(k).getItemType() == 4) {
                    adapter.getData().get(k).setDesc(option.title.get());
                    adapter.notifyItemChanged(k);
                }
            }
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
        if (sensitivityDialog != null && sensitivityDialog.isShowing()) {
            sensitivityDialog.dismiss();
        }
        super.onDestroy();
    }
}
