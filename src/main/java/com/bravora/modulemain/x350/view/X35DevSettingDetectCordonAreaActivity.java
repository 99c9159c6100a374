package com.bravora.modulemain.x350.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaBinding;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaCordonBinding;
import com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a camera's motion detection looks (opened from the detection alarm page's area row with its
 * extras). The view model tells which parts the camera has (action 1: the PIR part alone, 2: the
 * area and cordon part, 3: both); the area part shows the camera's picture (its cover until the
 * live picture comes) with the grid of the camera's region over it. A finger's drag marks or
 * clears cells, with the line switch on it draws the cordon line, reset goes back to the whole
 * picture without a line, and going back saves mode, region and line to the camera (action 4097:
 * taken, the page closes).
 */
public class X35DevSettingDetectCordonAreaActivity extends AppCompatActivity implements JAGridView.GridCallback, ZoomListener {

    X35MainDevSettingDetectAreaBinding binding;
    X35MainDevSettingDetectAreaCordonBinding cordonBinding;
    X35DevSettingDetectCordonAreaVM viewModel;
    private DevicePlayer player;
    private PlayerController playerController;
    private LoadingDialog loadingDialog;
    private boolean lineMode;
    /** A finger changed the area, the line or the mode: going back saves. */
    private boolean changed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_dev_setting_detect_area);
        binding.setLifecycleOwner(this);
        binding.titleBar.setTitleText(getString(ResourceIds.alarm_area));
        binding.titleBar.backButton.setOnClickListener(v -> onBackPressed());

        viewModel = new ViewModelProvider(this).get(X35DevSettingDetectCordonAreaVM.class);
        viewModel.getActionEvent().observe(this, this::onAction);
        viewModel.getToastEvent().observe(this, text -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
        viewModel.getLoadingEvent().observe(this, this::onLoadingState);
        viewModel.init(getIntent());
    }

    private void onAction(Action action) {
        switch (action.getAction()) {
            case 1:
                binding.secondaryStub.getViewStub().inflate();
                break;
            case 3:
                binding.secondaryStub.getViewStub().inflate();
                showCordon();
                break;
            case 2:
                showCordon();
                break;
            case 4097:
                finish();
                break;
            default:
                break;
        }
    }

    private void showCordon() {
        binding.primaryStub.getViewStub().inflate();
        cordonBinding = (X35MainDevSettingDetectAreaCordonBinding) binding.primaryStub.getBinding();
        cordonBinding.setLifecycleOwner(this);
        cordonBinding.setViewModel(viewModel);

        Integer[] size = viewModel.getRegionBounds();
        JAGridView grid = cordonBinding.gridView;
        grid.setGridNumX(size[1]);
        grid.setGridNumY(size[0]);
        // Cells a line crosses show in another colour than the marked area.
        grid.setCordonTouchedGridColor(Color.parseColor("#60FF9800"));
        grid.setCallback(this);
        // The line switch only for a camera that tells its line space.
        cordonBinding.visibilityGroup.setVisibility(viewModel.getLineBounds() != null ? View.VISIBLE : View.GONE);
        cordonBinding.switchButton.setOnCheckedChangeListener((button, checked, fromCode) -> {
            if (!fromCode) {
                markChanged();
                if (checked) {
                    viewModel.selectLine();
                } else {
                    viewModel.selectRegion();
                }
            }
        });
        cordonBinding.labelThird.setOnClickListener(v -> viewModel.requestReset());
        showCover();
        bindPlayer();

        viewModel.mode.observe(this, this::onModeChanged);
        viewModel.invalid.observe(this, invalid -> {
            // Reset is offered while the area is not the whole picture or a line is drawn.
            cordonBinding.labelThird.setEnabled(Boolean.TRUE.equals(invalid));
            cordonBinding.labelThird.setAlpha(Boolean.TRUE.equals(invalid) ? 1f : 0.4f);
        });
        viewModel.refreshEvent.observe(this, empty -> showCameraArea());
        viewModel.resetEvent.observe(this, empty -> resetArea());
        // The camera's area and line are drawn once the grid has its size.
        grid.post(viewModel::requestRefresh);
    }

    /**
     * The camera's cover picture under the grid until the live picture comes; a dual-lens camera's
     * cover holds both lenses, of which the half this page sets is kept (the lower one for a camera
     * with lens linkage), as the dual-lens settings header crops it.
     */
    private void showCover() {
        ThumbInfo thumb = viewModel.getThumbInfo();
        Bitmap cover = thumb == null || thumb.getPath() == null ? null : BitmapUtil.decodeSampledBitmap(thumb.getPath(), 2, 640);
        if (cover == null) {
            return;
        }
        if (viewModel.isDualCamera()) {
            cover = Bitmap.createBitmap(cover, 0, viewModel.isLensLinkageSupported() ? cover.getHeight() / 2 : 0,
                    cover.getWidth(), cover.getHeight() / 2, new Matrix(), true);
        }
        cordonBinding.relativeContainer.setBackground(new BitmapDrawable(getResources(), cover));
    }

    /** The camera's live picture on the page's surface, as the settings pages with a picture bind it. */
    private void bindPlayer() {
        player = (DevicePlayer) viewModel.getOptionManager().getPlayerChannel(cordonBinding.surfaceView.hashCode());
        playerController = player.bindSurfaceView(cordonBinding.surfaceView);
        playerController.setZoomListener(this);
        playerController.setAutoRotate(false);
        playerController.setStreamEnabled(true, 0);
    }

    @Override
    public void onZoomIn(int mode, int value) {
    }

    /** The surface is up: the picture plays, channel 0 connected, and the cover gives way. */
    @Override
    public void onZoomOut(int mode, int value) {
        playerController.setChannel(0xFFFFFF);
        playerController.startPlayback();
        player.acquire();
        viewModel.enableDefaultCordon();
        cordonBinding.relativeContainer.setVisibility(View.GONE);
    }

    /** The region (a bit mask a row, the first column highest) and the line the camera holds. */
    private void showCameraArea() {
        JAGridView grid = cordonBinding.gridView;
        Integer[] size = viewModel.getRegionBounds();
        List<Long> rows = viewModel.getRegionIds();
        List<JAGridView.GridItem> cells = grid.getGridItem();
        for (int y = 0; y < size[0]; y++) {
            long bits = y < rows.size() ? rows.get(y) : 0;
            for (int x = 0; x < size[1]; x++) {
                cells.get(x + y * size[1]).setState(((bits >> (size[1] - 1 - x)) & 1) == 1
                        ? JAGridView.GridItem.TOUCHED_GRID : JAGridView.GridItem.UNTOUCHED_GRID);
            }
        }
        grid.collectSelectedIndexes();
        if (lineMode) {
            // The camera's mode came first: its area is kept for saving as it is.
            viewModel.setRegionIds(regionIds());
        }
        addCameraLines(grid, viewModel.getLineBounds(), viewModel.getLineSummary());
        grid.setLineMode(lineMode);
        viewModel.markReady();
    }

    private void onModeChanged(String mode) {
        boolean line = "line".equals(mode);
        if (line != lineMode) {
            JAGridView grid = cordonBinding.gridView;
            if (line) {
                // The area as marked is kept for saving and for coming back to it.
                viewModel.setRegionIds(regionIds());
                grid.collectSelectedIndexes();
            }
            lineMode = line;
            grid.setLineMode(line);
        }
        cordonBinding.switchButton.setChecked(line);
    }

    /** Back to the default: the area mode with the whole picture marked, no line. */
    private void resetArea() {
        viewModel.selectRegion();
        cordonBinding.gridView.getLineItem().clear();
        cordonBinding.gridView.selectAllGrid();
        changed = true;
        viewModel.invalid.setValue(false);
    }

    private void markChanged() {
        changed = true;
        viewModel.invalid.setValue(true);
    }

    private List<Long> regionIds() {
        Integer[] size = viewModel.getRegionBounds();
        List<JAGridView.GridItem> cells = cordonBinding.gridView.getGridItem();
        List<Long> rows = new ArrayList<>();
        for (int y = 0; y < size[0]; y++) {
            long bits = 0;
            for (int x = 0; x < size[1]; x++) {
                bits = bits << 1 | (cells.get(x + y * size[1]).getState() == JAGridView.GridItem.TOUCHED_GRID ? 1 : 0);
            }
            rows.add(bits);
        }
        return rows;
    }

    /**
     * The lines the camera holds (its summary, a JSON list of LineClass in its line space [rows,
     * columns]) placed on the grid, in the grid's pixels.
     */
    public static void addCameraLines(JAGridView grid, Integer[] space, String summary) {
        if (space != null && summary != null && summary.startsWith("[")) {
            List<RemoteInfo.LineClass> lines = JsonUtils.getGson().fromJson(summary, new TypeToken<List<RemoteInfo.LineClass>>() {
            }.getType());
            for (RemoteInfo.LineClass line : lines) {
                JAGridView.LineItem item = new JAGridView.LineItem();
                item.setStart(new PointF(line.getStartX() * grid.getWidth() / (float) space[1], line.getStartY() * grid.getHeight() / (float) space[0]));
                item.setEnd(new PointF(line.getEndX() * grid.getWidth() / (float) space[1], line.getEndY() * grid.getHeight() / (float) space[0]));
                grid.getLineItem().add(item);
            }
        }
    }

    /** The grid's lines, from its pixels to the camera's line space [rows, columns]. */
    public static List<RemoteInfo.LineClass> lineClasses(JAGridView grid, Integer[] space) {
        List<RemoteInfo.LineClass> lines = new ArrayList<>();
        for (JAGridView.LineItem item : grid.getLineItem()) {
            RemoteInfo.LineClass line = new RemoteInfo.LineClass();
            line.setStartX(Math.round(item.getStart().x * space[1] / grid.getWidth()));
            line.setStartY(Math.round(item.getStart().y * space[0] / grid.getHeight()));
            line.setEndX(Math.round(item.getEnd().x * space[1] / grid.getWidth()));
            line.setEndY(Math.round(item.getEnd().y * space[0] / grid.getHeight()));
            lines.add(line);
        }
        return lines;
    }

    /** Going back saves what a finger changed; the page closes once the camera has taken it. */
    @Override
    public void onBackPressed() {
        if (!changed || cordonBinding == null) {
            super.onBackPressed();
            return;
        }
        if (!lineMode) {
            viewModel.setRegionIds(regionIds());
        }
        Integer[] space = viewModel.getLineBounds();
        if (space != null) {
            viewModel.setLineClasses(lineClasses(cordonBinding.gridView, space));
        }
        viewModel.saveSettings();
    }

    @Override
    public void onGridItemChanged(JAGridView.GridItem item, boolean state) {
        // The cells a line crosses follow its line; the line itself is told in onLineAdjusted.
    }

    @Override
    public void onAreaSelected(boolean hasGrid) {
        markChanged();
    }

    /** The camera tells the last line index it takes (CordonLineIndex): one more line while it has room. */
    @Override
    public boolean allowAddLine(int count) {
        return count <= viewModel.getLineIndex();
    }

    /** A finger on a line's start removes the line. */
    @Override
    public void onLineSelected(JAGridView.LineItem item) {
        cordonBinding.gridView.removeLine(item);
        markChanged();
    }

    @Override
    public void onLineAdjusted() {
        markChanged();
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

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (player != null) {
            player.release(true);
        }
        super.onDestroy();
    }
}
