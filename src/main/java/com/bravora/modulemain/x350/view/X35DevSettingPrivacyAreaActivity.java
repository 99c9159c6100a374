package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBinding;
import com.bravora.modulemain.x350.model.X35DevSettingPrivacyAreaVM;
import com.bravora.modulesrc.ResourceIds;

/**
 * A camera's privacy areas (opened from its picture settings' privacy area row with its extras):
 * the view model puts the camera's picture and the masks it holds on the page; the add key puts a
 * new mask on the picture, a mask's row edits, finishes or removes it, and leaving the page writes
 * the masks to the camera (the view model sends nothing when they are unchanged).
 */
public class X35DevSettingPrivacyAreaActivity extends AppCompatActivity {

    X35MainActivitySettingPrivacyAreaBinding binding;
    X35DevSettingPrivacyAreaVM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_setting_privacy_area);
        binding.setLifecycleOwner(this);
        binding.setTitle(getString(ResourceIds.privacy_area));
        binding.titleBarBinding.backButton.setOnClickListener(v -> onBackPressed());

        viewModel = new ViewModelProvider(this).get(X35DevSettingPrivacyAreaVM.class);
        viewModel.init(getIntent());
        viewModel.bindView(binding);
        binding.button.setOnClickListener(v -> viewModel.addNewRect());
        // A mask row's remove key comes back through the view model with the row's index.
        viewModel.getEventLiveData().observe(this, event -> viewModel.removeRect(event.getIndex()));
        viewModel.getToastEvent().observe(this, text -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.resumePreview();
    }

    @Override
    protected void onPause() {
        viewModel.pausePreview();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        viewModel.saveRegions();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        viewModel.stopPreview();
        super.onDestroy();
    }
}
