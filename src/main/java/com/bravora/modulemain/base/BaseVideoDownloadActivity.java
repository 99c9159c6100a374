package com.bravora.modulemain.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.VideoDownloadProgressAdapter;
import com.bravora.modulemain.adapter.VideoDownloadRecyclerAdapter;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.pojo.VideoDownloadGroupInfo;
import com.bravora.modulemain.utils.BusProvider;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Base of the recording download screens (TF card and cloud). Extras: "uid_key", "channel" and
 * "key_select_info_time" (the day to list, in millis; given by the playback screens, which then
 * ask for a fresh search). The records of the day are listed by hour; the checked ones are
 * downloaded one after another (subclasses do the transfer) into the phone's video folder.
 * <p>
 * Modes: 0 choosing, 1 downloading, 2 all done, 3 a download failed.
 */
public abstract class BaseVideoDownloadActivity extends AppCompatActivity {

    public static int mode;

    protected String uid;
    protected int channelIndex;
    protected long selectTime;
    protected boolean fromSelectInfo;
    protected DeviceWrapper device;
    protected DeviceInstance deviceBase;
    protected DeviceController channel;

    protected final List<RecordItemInfoV3> selectedRecords = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Dialog loadingDialog;
    protected EventBuilder eventHandler;
    protected volatile boolean exiting;
    protected VideoDownloadProgressAdapter adapter;

    private VideoDownloadRecyclerAdapter recordAdapter;
    private final List<RecordItemInfoV3> records = new ArrayList<>();
    private TextView titleTv;
    private TextView statusTv;
    private TextView downloadTv;
    private RecyclerView recordRv;
    private RecyclerView progressRv;
    private RecordItemInfoV3 speedRecord;
    private long speedBytes;
    private long speedTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_video_download);
        Bundle extras = getIntent().getExtras();
        uid = extras == null ? null : extras.getString("uid_key");
        channelIndex = extras == null ? 0 : extras.getInt("channel", 0);
        fromSelectInfo = extras != null && extras.containsKey("key_select_info_time");
        selectTime = fromSelectInfo ? extras.getLong("key_select_info_time") : System.currentTimeMillis();
        device = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        deviceBase = device == null ? null : device.getDevice();
        channel = deviceBase == null ? null : deviceBase.getChannel(channelIndex);
        if (channel == null) {
            SimpleToast.showText(this, getString(ResourceIds.STR_OPERATION_FAILED));
            finish();
            return;
        }
        mode = 0;
        initViews();
        initData();
        BusProvider.getBus().register(this);
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        exiting = true;
        handler.removeCallbacksAndMessages(null);
        if (channel != null) {
            BusProvider.getBus().unregister(this);
            if (mode == 1) {
                stopDownloadTask();
            }
        }
        if (eventHandler != null) {
            eventHandler.cancel();
            eventHandler = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        titleTv = findViewById(R.id.mr_download_title);
        statusTv = findViewById(R.id.mr_download_status);
        downloadTv = findViewById(R.id.mr_download_start);
        recordRv = findViewById(R.id.mr_download_records);
        progressRv = findViewById(R.id.mr_download_progress);
        findViewById(R.id.mr_download_back).setOnClickListener(v -> finish());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        titleTv.setText(format.format(new Date(selectTime)));

        recordAdapter = new VideoDownloadRecyclerAdapter(this);
        recordAdapter.setSelectionMode(true);
        recordAdapter.setOnGroupItemClickListener((view, group, position) -> onRecordClicked(group, position));
        recordRv.setLayoutManager(new LinearLayoutManager(this));
        recordRv.setAdapter(recordAdapter);

        adapter = new VideoDownloadProgressAdapter(this);
        adapter.setOnItemSelectListener((view, pos) -> onQueueItemClicked(pos));
        progressRv.setLayoutManager(new LinearLayoutManager(this));
        progressRv.setAdapter(adapter);

        downloadTv.setOnClickListener(v -> onDownloadClicked());
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Subclasses set up what they need before the first search; call super.
     */
    protected void initData() {
    }

    /**
     * Lists the records of selectTime's day, answering through onSearchResult.
     */
    protected abstract void loadRecords();

    /**
     * Starts the transfer of the head of selectedRecords; otherThread is true when called from a
     * transfer callback rather than from the user.
     */
    protected abstract void startDownloadTask(boolean otherThread);

    protected abstract void stopDownloadTask();

    /**
     * Shows the records of the day, grouped by hour. A failed search shows the failure; a
     * successful one without records shows that there are none.
     */
    protected void onSearchResult(boolean success, List<EventItem> events) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        records.clear();
        if (!success) {
            statusTv.setText(getString(ResourceIds.STR_OPERATION_FAILED));
            recordAdapter.setGroups(null);
            return;
        }
        Map<String, List<RecordItemInfoV3>> groups = new LinkedHashMap<>();
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:00", Locale.getDefault());
        hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (events != null) {
            for (EventItem event : events) {
                RecordItemInfoV3 info = new RecordItemInfoV3(event);
                info.setRecordType(event instanceof CloudRecord ? RecordItemInfoV3.TYPE_CLOUD : RecordItemInfoV3.TYPE_TF);
                String key = hourFormat.format(new Date(info.getStartTime() * 1000L));
                List<RecordItemInfoV3> list = groups.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(key, list);
                }
                info.setRecordGroupIndex(groups.size() - 1);
                info.setRecordPositionIndex(list.size());
                list.add(info);
                records.add(info);
            }
        }
        List<VideoDownloadGroupInfo> groupInfos = new ArrayList<>();
        for (Map.Entry<String, List<RecordItemInfoV3>> entry : groups.entrySet()) {
            groupInfos.add(new VideoDownloadGroupInfo(entry.getKey(), entry.getValue()));
        }
        recordAdapter.setGroups(groupInfos);
        statusTv.setText(records.isEmpty() ? getString(ResourceIds.noDownloadChannel) : "");
    }

    private void onRecordClicked(int group, int position) {
        if (mode == 1) {
            return;
        }
        List<VideoDownloadGroupInfo> groups = recordAdapter.getGroups();
        if (group < 0 || group >= groups.size() || position < 0 || position >= groups.get(group).getListInfo().size()) {
            return;
        }
        RecordItemInfoV3 info = groups.get(group).getListInfo().get(position);
        if (info.isDownloaded()) {
            return;
        }
        info.setSelected(!info.isSelected());
        // The chosen tiles show their place in the queue, which takes them in the list's order;
        // each group's changed tiles are refreshed by the grid's partial bind of a list of them.
        int index = 0;
        Map<Integer, List<Integer>> changed = new LinkedHashMap<>();
        for (RecordItemInfoV3 record : records) {
            if (record == info || record.isSelected() && !record.isDownloaded()) {
                if (record.isSelected()) {
                    record.setDownloadIndex(++index);
                }
                List<Integer> tiles = changed.get(record.getRecordGroupIndex());
                if (tiles == null) {
                    tiles = new ArrayList<>();
                    changed.put(record.getRecordGroupIndex(), tiles);
                }
                tiles.add(record.getRecordPositionIndex());
            }
        }
        for (Map.Entry<Integer, List<Integer>> entry : changed.entrySet()) {
            recordAdapter.notifyItemChanged(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A tap on a queued record takes it off the queue (the subclass stops it when it was running).
     */
    private void onQueueItemClicked(int pos) {
        List<RecordItemInfoV3> items = adapter.getItems();
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        List<RecordItemInfoV3> removed = new ArrayList<>();
        removed.add(items.get(pos));
        adapter.removeItems(removed);
        BusProvider.getBus().post(new DownloadProcessRemoveEvent(removed));
    }

    private void onDownloadClicked() {
        if (mode == 1) {
            return;
        }
        selectedRecords.clear();
        for (RecordItemInfoV3 info : records) {
            if (info.isSelected() && !info.isDownloaded()) {
                selectedRecords.add(info);
            }
        }
        if (selectedRecords.isEmpty()) {
            return;
        }
        adapter.replaceItems(selectedRecords);
        adapter.notifyDataSetChanged();
        startDownloadTask(false);
    }

    /**
     * 0 choosing, 1 downloading, 2 done, 3 failed.
     */
    protected void setMode(int newMode) {
        mode = newMode;
        downloadTv.setEnabled(newMode != 1);
        recordAdapter.setSelectionMode(newMode != 1);
        switch (newMode) {
            case 1:
                statusTv.setText(getString(ResourceIds.downloadingStatusText));
                break;
            case 2:
                statusTv.setText(getString(ResourceIds.download_complete_text));
                break;
            case 3:
                statusTv.setText(getString(ResourceIds.downloadFailed));
                if (!selectedRecords.isEmpty()) {
                    selectedRecords.get(0).setDownloadResult(3);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                statusTv.setText("");
                break;
        }
    }

    /**
     * The file the record is downloaded to, made unique by device, channel and start time.
     */
    protected String prepareLocalPath(RecordItemInfoV3 info) {
        String path = FileUtils.getVideoPath(uid + "_" + channelIndex + "_" + info.getStartTime() + ".mp4");
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        info.setLocalPath(path);
        return path;
    }

    /**
     * The progress (0 to 100) of the running record.
     */
    protected void updateProgress(int progress) {
        if (selectedRecords.isEmpty()) {
            return;
        }
        RecordItemInfoV3 info = selectedRecords.get(0);
        info.setDownloadProcess(Math.max(0, Math.min(100, progress)));
        // The speed the queue's head shows (bytes a second): what reached the file since the last
        // notice, as the transfer's notice tells the percent only.
        long bytes = info.getLocalPath() == null ? 0 : new File(info.getLocalPath()).length();
        long now = SystemClock.uptimeMillis();
        if (info == speedRecord && now > speedTime) {
            info.setDownloadSpeed((bytes - speedBytes) * 1000 / (now - speedTime));
        }
        speedRecord = info;
        speedBytes = bytes;
        speedTime = now;
        int index = adapter.getItems().indexOf(info);
        if (index >= 0) {
            adapter.notifyItemChanged(index, info.getDownloadProcess());
        }
        // The record's tile shows the progress too (the grid's partial bind of one tile).
        recordAdapter.notifyItemChanged(info.getRecordGroupIndex(), info.getRecordPositionIndex());
    }

    /**
     * Settles a record that left the queue: a complete file marks it downloaded, anything else
     * (stopped, failed, removed) deletes the partial file. Returns false when the screen is going
     * away, so that no next record is started.
     */
    protected boolean handleRecordFile(RecordItemInfoV3 info, boolean otherThread) {
        String path = info.getLocalPath();
        File file = path == null ? null : new File(path);
        boolean complete = info.getDownloadResult() == 1 && info.getDownloadProcess() >= 100
                && file != null && file.exists() && file.length() > 0;
        if (complete) {
            info.setDownloaded(true);
            info.setDownloadResult(2);
        } else if (file != null && file.exists()) {
            file.delete();
        }
        info.setSelected(false);
        Runnable refresh = () -> {
            adapter.getItems().remove(info);
            adapter.notifyDataSetChanged();
            recordAdapter.notifyDataSetChanged();
        };
        if (otherThread || Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(refresh);
        } else {
            refresh.run();
        }
        return !isFinishing();
    }
}
