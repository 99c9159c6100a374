package com.bradelor.moduleperson.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.LocalResourcesRecycleAdapter03;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.event.EventHub;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.MediaUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 本地资源：手机里保存的截图和录像（FileUtils 的 image、video 目录），新的在前。
 * 点图片进画廊（NativeGalleryActivity），点录像进播放（NativePlayActivity）；编辑模式下可多选删除。
 */
public class NativeResourcesActivity02 extends BaseActivity implements LocalResourcesRecycleAdapter03.OnItemClickListener, EventHub.IntCallback {

    private static final int SPAN_COUNT = 3;

    private LocalResourcesRecycleAdapter03 adapter;
    private TextView mSelectTv;
    private View mEmptyView;
    private View mBottomBar;
    private TextView mSelectAllTv;
    private TextView mDeleteTv;

    private boolean selectMode;
    private int checkedCount;

    /**
     * 画廊里显示的图片，画廊删除时按位置通知这里
     */
    private List<LocalResourceInfo> galleryImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_resources02);
        setTitleText(getString(R.string.native_resources_title));

        RecyclerView recyclerView = findViewById(R.id.native_resources_rv);
        mSelectTv = findViewById(R.id.title_right_tv);
        mEmptyView = findViewById(R.id.native_resources_empty_tv);
        mBottomBar = findViewById(R.id.native_resources_bottom_ll);
        mSelectAllTv = findViewById(R.id.native_resources_select_all_tv);
        mDeleteTv = findViewById(R.id.native_resources_delete_tv);

        adapter = new LocalResourcesRecycleAdapter03(this, SPAN_COUNT);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(adapter);

        mSelectTv.setOnClickListener(v -> setSelectMode(!selectMode));
        mSelectAllTv.setOnClickListener(v -> {
            boolean all = checkedCount < adapter.getItemCount();
            checkedCount = adapter.selectAll(all);
            updateBottomBar();
        });
        mDeleteTv.setText(ResourceIds.DELETE);
        mDeleteTv.setOnClickListener(v -> deleteChecked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadResources();
    }

    /**
     * 读取 image、video 目录下的文件
     */
    void loadResources() {
        List<LocalResourceInfo> list = new ArrayList<>();
        addFiles(list, new File(FileUtils.getImagePath("")), true);
        addFiles(list, new File(FileUtils.getVideoPath("")), false);
        Collections.sort(list, (a, b) -> Long.compare(b.getTimeMillis(), a.getTimeMillis()));
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list.isEmpty() && selectMode) {
            setSelectMode(false);
        }
    }

    private static void addFiles(List<LocalResourceInfo> list, File dir, boolean image) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile() || file.length() == 0) {
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            boolean isImage = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif");
            boolean isVideo = name.endsWith(".mp4");
            if (image ? !isImage : !isVideo) {
                continue;
            }
            LocalResourceInfo info = new LocalResourceInfo();
            info.setFilePath(file.getAbsolutePath());
            info.setImage(image);
            info.setTimeMillis(file.lastModified());
            if (!image) {
                // The tile's length (LocalResourcesRecycleAdapter03 shows it in milliseconds).
                info.setVideoDuration(MediaUtils.getDurationMs(file.getAbsolutePath()));
            }
            list.add(info);
        }
    }

    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        checkedCount = 0;
        adapter.setSelectMode(selectMode);
        mSelectTv.setText(selectMode ? ResourceIds.CANCEL : R.string.native_resources_select);
        mBottomBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        updateBottomBar();
    }

    private void updateBottomBar() {
        mDeleteTv.setEnabled(checkedCount > 0);
        mSelectAllTv.setText(checkedCount == adapter.getItemCount() && checkedCount > 0
                ? R.string.native_resources_unselect_all : R.string.native_resources_select_all);
    }

    private void deleteChecked() {
        for (LocalResourceInfo info : adapter.getItems()) {
            if (info.isChecked()) {
                new File(info.getFilePath()).delete();
            }
        }
        setSelectMode(false);
        loadResources();
    }

    @Override
    public void onItemClick(View view, int position, int checkedCount) {
        if (selectMode) {
            this.checkedCount = checkedCount;
            updateBottomBar();
            return;
        }
        LocalResourceInfo info = adapter.getItems().get(position);
        if (info.isImage()) {
            galleryImages = new ArrayList<>();
            int index = 0;
            for (LocalResourceInfo item : adapter.getItems()) {
                if (item.isImage()) {
                    if (item == info) {
                        index = galleryImages.size();
                    }
                    galleryImages.add(item);
                }
            }
            NativeGalleryActivity.sResourceList = new ArrayList<>(galleryImages);
            EventHub.getInstance().setListener(this);
            Intent intent = new Intent(this, NativeGalleryActivity.class);
            intent.putExtra("INTENT_FILE_INDEX", index);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NativePlayActivity.class);
            intent.putExtra("INTENT_FILE_PATH", info.getFilePath());
            intent.putExtra("INTENT_FILENAME", new File(info.getFilePath()).getName());
            startActivity(intent);
        }
    }

    /**
     * 画廊删除了第 index 张图片
     */
    @Override
    public void onEvent(int index) {
        if (index < 0 || index >= galleryImages.size()) {
            return;
        }
        LocalResourceInfo removed = galleryImages.remove(index);
        new File(removed.getFilePath()).delete();
    }

    @Override
    protected void onDestroy() {
        if (EventHub.getInstance().getListener() == this) {
            EventHub.getInstance().setListener(null);
        }
        super.onDestroy();
    }
}
