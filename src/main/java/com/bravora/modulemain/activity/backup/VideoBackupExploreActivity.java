package com.bravora.modulemain.activity.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of one device downloaded to the phone (extra "uid_key"; all when absent). A tap
 * plays a file; edit mode picks files to delete; add goes to choosing what to back up.
 */
public class VideoBackupExploreActivity extends AppCompatActivity {

    JARecyclerView mJARecyclerView;
    FrameLayout rightFl;
    TextView rightTv;
    FrameLayout leftFl;
    TextView leftTv;
    FrameLayout backFl;
    CardView bottomEditCv;
    TextView bottomAddTv;
    LinearLayout bottomAddLl;
    ImageView deleteIv;
    TextView deleteTv;
    LinearLayout mPrompt;
    TextView mEmptyTv;

    private final List<File> files = new ArrayList<>();
    private TextListAdapter adapter;
    private String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_video_backup_explore);
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid_key");
        adapter = new TextListAdapter(this::play);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        files.clear();
        files.addAll(BackupFiles.list(uid));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        adapter.setRows(names);
        mEmptyTv.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        mPrompt.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        setEditMode(false);
    }

    private void setEditMode(boolean edit) {
        adapter.editMode = edit;
        adapter.notifyDataSetChanged();
        leftFl.setVisibility(edit ? View.VISIBLE : View.GONE);
        backFl.setVisibility(edit ? View.GONE : View.VISIBLE);
        rightFl.setVisibility(edit || files.isEmpty() ? View.GONE : View.VISIBLE);
        bottomEditCv.setVisibility(edit ? View.VISIBLE : View.GONE);
        bottomAddLl.setVisibility(edit ? View.GONE : View.VISIBLE);
    }

    private void play(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUriUtil.getUriForFile(this, files.get(position)), "video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    void onClickEdit(View view) {
        setEditMode(true);
    }

    void onExitEdit(View view) {
        setEditMode(false);
    }

    void onClickBack() {
        finish();
    }

    /**
     * Deletes the checked files.
     */
    void onDelete(View view) {
        for (int i = files.size() - 1; i >= 0; i--) {
            if (adapter.checked.get(i)) {
                files.get(i).delete();
            }
        }
        load();
    }

    void addVideo(View view) {
        startActivity(new Intent(this, VideoBackupConfigActivity.class).putExtra("uid_key", uid));
    }
}
