package com.bravora.modulemain.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDetectCordonAreaActivity;


import java.util.List;

/**
 * Marks where the camera watches for motion (extra "uid_key"): cells of a grid over the picture
 * are touched on or off (rectangle mode) or lines are drawn (line mode). Going back sends the
 * area to the device as one character per cell, '1' watched and '0' not, row by row, with the
 * mode and the lines (in the camera's line space, CordonLineSize) as X35DevSettingDetectCordonAreaVM
 * writes them; the camera's mode and lines are shown again when the page opens.
 */
public class CordonSettingActivity extends BaseSettingActivity implements JAGridView.GridCallback {

    static final int GRID_X = 16;
    static final int GRID_Y = 12;

    JAGLSurfaceView mGLVideoDisplay;
    FrameLayout mContentViewFl;
    JAGridView mGridView;
    TextView mChangeRectModeTv;
    ImageView mChangeRectModeIv;
    TextView mChangeLineModeTv;
    ImageView mChangeLineModeIv;
    TextView mMotionAreaTv;
    TextView mNoMotionAreaTv;
    TextView mCordonHelpTv;
    TextView mCordonResetTv;
    FrameLayout mCordonSelectAllFl;
    TextView mCordonSelectAllTv;
    ImageView mGuideIv;
    RelativeLayout mGuideRl;
    TextView mGuideTipTv;

    private boolean lineMode;
    private boolean changed;
    /** The area as marked when line mode began (the grid then shows the cells the lines cross). */
    private String area;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.mr_activity_cordon_setting);
        ButterKnife.bind(this);
        mGridView.setGridNumX(GRID_X);
        mGridView.setGridNumY(GRID_Y);
        mGridView.setUnTouchedGridColor(Color.argb(40, 255, 255, 255));
        mGridView.setAreaTouchedGridColor(Color.argb(110, 244, 67, 54));
        mGridView.setCallback(this);
        applyArea(deviceOptions.getDetectionArea(true));
        area = encodeArea(mGridView.getGridItem());
        lineMode = "line".equals(deviceOptions.getCordonMode(true));
        mGridView.collectSelectedIndexes();
        // The camera's lines are placed once the grid has its size.
        mGridView.post(this::showLines);
        updateMode();
    }

    /** The lines the camera holds, from its line space to the grid's. */
    private void showLines() {
        X35DevSettingDetectCordonAreaActivity.addCameraLines(mGridView, deviceOptions.getCordonLineSize(),
                deviceOptions.getCordonLine(true));
        mGridView.setLineMode(lineMode);
    }

    /**
     * Touches the cells the device's area string marks with '1'.
     */
    private void applyArea(String area) {
        if (TextUtils.isEmpty(area) || area.length() != GRID_X * GRID_Y) {
            return;
        }
        List<JAGridView.GridItem> items = mGridView.getGridItem();
        for (int i = 0; i < items.size() && i < area.length(); i++) {
            items.get(i).setState(area.charAt(i) == '1' ? JAGridView.GridItem.TOUCHED_GRID : JAGridView.GridItem.UNTOUCHED_GRID);
        }
        mGridView.invalidate();
    }

    static String encodeArea(List<JAGridView.GridItem> items) {
        StringBuilder builder = new StringBuilder(items.size());
        for (JAGridView.GridItem item : items) {
            builder.append(item.getState() == JAGridView.GridItem.TOUCHED_GRID ? '1' : '0');
        }
        return builder.toString();
    }

    private void updateMode() {
        mChangeRectModeTv.setSelected(!lineMode);
        mChangeLineModeTv.setSelected(lineMode);
        mCordonSelectAllFl.setVisibility(lineMode ? View.GONE : View.VISIBLE);
    }

    void onChangeMode(View view) {
        boolean line = view.getId() == R.id.d2;
        if (line == lineMode) {
            return;
        }
        if (line) {
            mGridView.collectSelectedIndexes();
            area = encodeArea(mGridView.getGridItem());
        }
        lineMode = line;
        changed = true;
        mGridView.setLineMode(line);
        updateMode();
    }

    void onHelp() {
        mGuideRl.setVisibility(View.VISIBLE);
    }

    void onClickGuide() {
        mGuideRl.setVisibility(View.GONE);
    }

    void onReset() {
        mGridView.clearGridSelection();
        mGridView.clearLines();
        changed = true;
    }

    void onSelectAll() {
        mGridView.selectAllGrid();
        changed = true;
    }

    void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            deviceOptionEditor.setDetectionArea(lineMode ? area : encodeArea(mGridView.getGridItem()));
            Integer[] space = deviceOptions.getCordonLineSize();
            if (space != null) {
                deviceOptionEditor.setCordonLine(JsonUtils.getGson().toJson(X35DevSettingDetectCordonAreaActivity.lineClasses(mGridView, space)));
            }
            deviceOptionEditor.setCordonMode(lineMode ? "line" : "region");
            deviceOptionEditor.commit();
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onGridItemChanged(JAGridView.GridItem item, boolean state) {
        changed = true;
    }

    @Override
    public void onAreaSelected(boolean hasGrid) {
        changed = true;
    }

    @Override
    public boolean allowAddLine(int count) {
        return count < 4;
    }

    @Override
    public void onLineSelected(JAGridView.LineItem item) {
        mGridView.removeLine(item);
        changed = true;
    }

    @Override
    public void onLineAdjusted() {
        changed = true;
    }
}
