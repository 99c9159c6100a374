package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingExcelScheduleBinding;
import com.bravora.modulemain.x350.model.X35DevSettingScheduleVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingScheduleAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The weekly schedule grid, opened for a result with the opener's extras (uid_key, channel) by the
 * detection alarm page's custom time range. One cell is an hour of a day, laid out as the view
 * model counts them (cell hour * 7 + day: the hours across, the days down); a finger's tap or drag
 * turns cells on or off. The title bar's key saves the week to the camera (the view model writes
 * it as the camera's record plan), and once the camera took it the page closes with the day
 * bitmasks as the IntegerArrayList "data".
 */
public class X35DevSettingExcelScheduleActivity extends AppCompatActivity {

    /**
     * The days as the bitmasks count them, Sunday first (as the record schedules list them).
     */
    private static final int[] DAYS = {ResourceIds.schedule_sunday, ResourceIds.schedule_monday,
            ResourceIds.schedule_tuesday, ResourceIds.schedule_wednesday, ResourceIds.schedule_thursday,
            ResourceIds.schedule_friday, ResourceIds.schedule_saturday};

    X35MainActivityDevSettingExcelScheduleBinding binding;
    X35DevSettingScheduleVM viewModel;
    X35DevSettingScheduleAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_dev_setting_excel_schedule);
        binding.setLifecycleOwner(this);
        binding.titleBar.setTitle(getString(ResourceIds.main_weekly_schedule));
        binding.titleBar.setButtonText(getString(ResourceIds.g));
        binding.titleBar.backButton.setOnClickListener(v -> onBackPressed());
        binding.titleBar.rightText.setOnClickListener(v -> viewModel.saveSchedule(adapter.getCheckedStates()));

        viewModel = new ViewModelProvider(this).get(X35DevSettingScheduleVM.class);

        List<String> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(String.valueOf(hour));
        }
        List<String> days = new ArrayList<>();
        for (int day : DAYS) {
            days.add(getString(day));
        }
        // The grid doesn't scroll (X35ScheduleRecyclerView takes every move of a finger to turn
        // cells), so the whole week shows at once: each hour a 24th of the width, each day a 7th
        // of the height.
        binding.timeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams params) {
                params.width = getWidth() / 24;
                return super.checkLayoutParams(params);
            }
        });
        binding.timeRecyclerView.setAdapter(new X35DevSettingScheduleAdapter(hours));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams params) {
                params.height = getHeight() / 7;
                return super.checkLayoutParams(params);
            }
        });
        binding.recyclerView.setAdapter(new X35DevSettingScheduleAdapter(days));

        // 168 hour cells, a column of the 7 days for each hour; a week with none on until the
        // camera's plan arrives (a camera that holds none keeps it).
        adapter = new X35DevSettingScheduleAdapter(new ArrayList<>(Collections.nCopies(168, ""))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                super.convert(helper, item);
                // The grid turns the cells under a finger itself (X35ScheduleRecyclerView), so a
                // cell takes no tap of its own, as the quick adapter makes each row do.
                helper.itemView.setClickable(false);
            }
        };
        adapter.setCheckedStates(viewModel.decodeSchedule(Collections.emptyList()));
        binding.scheduleView.setLayoutManager(new GridLayoutManager(this, 7, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams params) {
                params.width = getWidth() / 24;
                return super.checkLayoutParams(params);
            }
        });
        binding.scheduleView.setAdapter(adapter);
        binding.scheduleView.setMatrixMode(true);
        binding.scheduleView.setIsToggle(false);
        binding.scheduleView.setOnItemCheckedChangedListener((position, checked) -> {
            adapter.setItemChecked(position, checked);
            showTotal();
        });

        viewModel.getWeekLiveData().observe(this, week -> {
            adapter.setCheckedStates(week);
            showTotal();
        });
        viewModel.getDayBitmasksLiveData().observe(this, dayBitmasks -> {
            setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("data", dayBitmasks));
            finish();
        });
        viewModel.getToastEvent().observe(this, this::showToast);
        viewModel.getLoadingEvent().observe(this, this::onLoadingState);

        viewModel.init(getIntent());
        showTotal();
    }

    /**
     * The hours of the week that are on.
     */
    private void showTotal() {
        int total = 0;
        for (Boolean on : adapter.getCheckedStates()) {
            if (on) {
                total++;
            }
        }
        binding.totalText.setText(getString(R.string.schedule_total_hours, total));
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
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
