/*
 * Records up to three short voice answers in a bottom-sheet dialog, lets the user name them, and
 * manages the saved list. Tapping record captures a PCM temp file during a 10-second countdown,
 * and the take can be replayed before it is saved under a name. On save, a single-thread executor
 * encodes the take with G711Encoder and the main handler then posts it on the bus and reloads the
 * list from the bus reply. The int state field decides what both the action button and the play
 * button do. Call setAnswerList before show so that the list, not the recorder, opens first.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.audio.G711Encoder;
import com.app.jagles.util.AudioPlayer;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.AudioRecordHelper;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioAnswerDialog extends X35BottomSheetDialog {
    /**
     * Name of the temporary PCM take; deleteTempRecordings also removes it through its
     * "PushAudioRecord" prefix.
     */
    private static final String RECORD_FILE_PCM = "PushAudioRecord.pcm";

    /**
     * In state 0 the saved list is shown and the action button adds an answer. In state 1 the
     * recorder is ready or running, and action or play taps stop it. In state 2 the take is
     * playing. In state 3 a take is stopped and can be played or saved.
     */
    private static final int STATE_EMPTY_TO_RECORD_READY = 0x0;
    private static final int STATE_RECORD_READY_TO_RECORDING = 0x01;
    private static final int STATE_RECORD_ENDING_TO_PLAYING = 0x02;
    private static final int STATE_RECORD_ENDING_TO_PLAY = 0x03;

    private AppCompatTextView reRecordTv;
    private CirclePercentView countdownProgress;

    private AppCompatImageButton recordBtn;

    private AppCompatImageButton playBtn;
    private AppCompatTextView playStatusTv;
    private AppCompatTextView timerTv;

    private ScrollTextView cancelTv;
    private ScrollTextView actionTv;

    private LinearLayoutCompat emptyLayout;
    private RecyclerView audioList;

    private AppCompatImageView editBtn;

    private Context context;
    private CountDownTimer countDownTimer;

    private AudioRecordHelper playbackController;
    private AudioPlayer audioPlayer;

    private AudioNameEditDialog nameDialog;

    private int state; //该控件语音控制状态标识

    private AnswerAdapter adapter;
    private List<LocalAudioAnswerInfo> answers;

    private ExecutorService executor;
    /**
     * It is created without a looper, so it posts to the thread that builds the dialog; timer,
     * executor and bus callbacks send their view work through it.
     */
    private Handler mainHandler = new Handler();

    /**
     * 录音计时统计
     */
    private int elapsedSeconds;

    /**
     * While true, rows show rename and delete buttons in place of the play icon, and cancel leaves
     * edit mode instead of closing the dialog.
     */
    private boolean editMode;

    public AudioAnswerDialog(Context context) {
        super(context);
        this.context = context;
        // With one worker thread, encode-and-upload jobs run one at a time in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    protected View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.B, null);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View root) {
        reRecordTv = root.findViewById(R.id.Bu);
        countdownProgress = root.findViewById(R.id.Ws);
        recordBtn = root.findViewById(R.id.Em);
        playBtn = root.findViewById(R.id.eu);
        playStatusTv = root.findViewById(R.id.fu);
        timerTv = root.findViewById(R.id.kt);

        cancelTv = root.findViewById(R.id.Z1);
        actionTv = root.findViewById(R.id.f4);

        emptyLayout = root.findViewById(R.id.au);
        audioList = root.findViewById(R.id.ju);

        editBtn = root.findViewById(R.id.Tt);

        audioList.setLayoutManager(new LinearLayoutManager(getContext()));

        // resetRecordState takes a View so it can serve directly as the re-record click handler;
        // other callers pass null.
        reRecordTv.setOnClickListener(this::resetRecordState);

        recordBtn.setOnClickListener(this::onRecordClick);
        playBtn.setOnClickListener(this::onPlayClick);

        cancelTv.setOnClickListener(this::onCancelClick);
        actionTv.setOnClickListener(this::onActionClick);

        editBtn.setOnClickListener(this::onEditClick);

        adapter = new AnswerAdapter();

        audioList.setAdapter(adapter);
    }

    /**
     * 提交录音信息，并在回调中刷新列表
     */
    private void uploadAudio(LocalAudioAnswerInfo audioAnswerInfo) {
        // For a new answer, encodeAndUpload has already encoded the temp PCM before posting this,
        // so the temp files can be deleted here.
        deleteTempRecordings();
        // Event 56 carries the new or renamed answer, and request 57 then asks for the stored
        // list; its JSON reply replaces answers.
        BusHelper.post(56, audioAnswerInfo);
        BusHelper.request(57, new BusCallback() {
            private void handleResult(String resultData) {
                // An empty reply keeps the current list, but the list view is still shown.
                if (!TextUtils.isEmpty(resultData)) {
                    answers = JsonUtils.getGson()
                            .fromJson(resultData, new TypeToken<List<LocalAudioAnswerInfo>>() {
                            }.getType());
                }

                showAnswerList();
            }

            @Override
            public void onDataAvailable(int i, String s, IOException e) {
                // The bus may reply on another thread, so parsing and view updates are moved to
                // the main handler.
                mainHandler.post(() -> handleResult(s));
            }
        });
    }

    /**
     * Runs on the executor thread and may block while encoding.
     */
    private void encodeAndUpload(LocalAudioAnswerInfo audioAnswerInfo) {
        // The current epoch milliseconds give each new audio file its own name.
        String fileName = System.currentTimeMillis() + ".g711a";

        // 新建answer加入列表，直接encode fileName
        if (audioAnswerInfo.get_id() == null) {
            audioAnswerInfo.setFileName(fileName);

            try {
                G711Encoder.encode(
                        new FileInputStream(FileUtils.getTempFilePath(RECORD_FILE_PCM)), FileUtils.getAudioFilePath(fileName));
            } catch (FileNotFoundException e) {
                // 录音文件不存在时忽略
            }
        }

        // Uploading changes views, so it returns to the main handler after the encode has
        // finished.
        mainHandler.post(() -> {
            uploadAudio(audioAnswerInfo);
        });
    }

    /**
     * Reuses one AudioPlayer, created on first use, and stops any current playback first, so a
     * list item and the fresh take never play at the same time.
     */
    private void startPlayback(boolean loop, InputStream inputStream, AudioPlayer.OnPlayCompleteListener listener) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(8000, 4, 2);
        }

        stopPlayback();

        audioPlayer.play(loop, inputStream, listener);
    }

    private void uploadAudioAsync(LocalAudioAnswerInfo audioAnswerInfo) {
        executor.execute(() -> {
            encodeAndUpload(audioAnswerInfo);
        });

    }

    /**
     * Shows the list view and sets state 0, so the next action tap is treated as adding an answer.
     */
    private void showAnswerList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // 显示editBtn和列表，隐藏重录按钮和空布局
        editBtn.setVisibility(View.VISIBLE);
        reRecordTv.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        audioList.setVisibility(View.VISIBLE);

        updateAddButton();

        state = STATE_EMPTY_TO_RECORD_READY;
    }

    /**
     * Removes temp take files whose names begin with PushAudioRecord or PushAudioSystem; a missing
     * temp directory or no match leaves nothing to do. It runs before a new recording, before an
     * upload and on dismiss.
     */
    private void deleteTempRecordings() {
        File temp = new File(FileUtils.getTempDir());

        if (!temp.exists()) {
            return;
        }

        File[] files = temp.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("PushAudioRecord") || name.startsWith("PushAudioSystem");
            }
        });

        if (files != null && files.length > 0) {
            for (File file : files) {
                FileUtils.deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * 弹出名称编辑框，确认后保存名称并提交
     */
    private void showNameEditDialog(LocalAudioAnswerInfo audioAnswerInfo) {
        // Audio name edit dialog
        if (nameDialog == null) {
            // The edit dialog is reused while this dialog stays open; dismiss drops it so the next
            // session builds a new one.
            nameDialog = new AudioNameEditDialog(context);
        }

        if (!nameDialog.isShowing()) {
            nameDialog.show();
        }

        nameDialog.nameEt.setText(audioAnswerInfo.getAudioNameCN());
        // The listener is replaced on every call, so confirm always saves into the answer passed
        // in most recently.
        nameDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioName = nameDialog.nameEt.getText().toString();

                // An empty name shows a toast and keeps the edit dialog open.
                if (TextUtils.isEmpty(audioName)) {
                    SafeToast.makeText(context, context.getString(ResourceIds.HL))
                            .show();
                    return;
                }

                nameDialog.dismiss();

                // The typed name is stored as both the EN name and the CN name.
                audioAnswerInfo.setAudioNameEN(audioName);
                audioAnswerInfo.setAudioNameCN(audioName);

                uploadAudioAsync(audioAnswerInfo);
            }
        });
    }

    /**
     * position is the list index captured when the row was bound.
     */
    private void confirmDeleteAnswer(int position) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
        confirmDialog.show();
        confirmDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                // Event 58 deletes the answer by _id, and the local list is trimmed at once
                // instead of being reloaded from the bus.
                BusHelper.post(58, answers.get(position).get_id());

                answers.remove(position);
                adapter.notifyDataSetChanged();

                // If this removed the last answer, updateAddButton switches back to the empty
                // recorder.
                updateAddButton();
            }
        });

        confirmDialog.confirmTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        confirmDialog.cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        confirmDialog.messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        confirmDialog.messageTv.setText(ResourceIds.qL);
    }

    private void playRecording() {
        InputStream fileName = null;
        try {
            fileName = new FileInputStream(FileUtils.getTempFilePath(RECORD_FILE_PCM));

            // When the take finishes, the listener restores the play icon and state 3.
            startPlayback(false, fileName, new AudioPlayer.OnPlayCompleteListener() {
                @Override
                public void onComplete() {
                    resetPlayButton();
                }
            });

            playBtn.setImageResource(R.mipmap.U9);
            playStatusTv.setText(ResourceIds.XK);

            // State changes only if the file opened; if the temp file is missing, the button and
            // state stay as they were.
            state = STATE_RECORD_ENDING_TO_PLAYING;
        } catch (FileNotFoundException e) {
            // 录音文件不存在时忽略
        }
    }

    private void stopPlayback() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
        }
    }

    /**
     * Stops playback and returns to state 3 with the play icon, so the take can be replayed or
     * saved.
     */
    private void resetPlayButton() {
        stopPlayback();
        playBtn.setImageResource(R.mipmap.T9);
        playStatusTv.setText(ResourceIds.z9);
        state = STATE_RECORD_ENDING_TO_PLAY;
    }

    /**
     * Stops the recorder and the countdown, then judges the take by elapsedSeconds. Under 2, for
     * example a stop at 00:01, shows a toast and resets to the empty recorder in state 1.
     * Otherwise it offers re-record and playback in state 3.
     */
    private void onRecordingStopped() {
        if (playbackController != null) {
            playbackController.stopRecord();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // State 3 is set first, and resetRecordState overrides it with 1 for a short take.
        state = STATE_RECORD_ENDING_TO_PLAY;

        if (elapsedSeconds < 2) {
            SafeToast.makeText(context, context.getString(ResourceIds.sM)).show();
            resetRecordState(null);
        } else {
            reRecordTv.setVisibility(View.VISIBLE);
            // 可以进行重录，播放；显示播放按钮
            playBtn.setImageResource(R.mipmap.T9);
            playStatusTv.setText(ResourceIds.z9);
        }
    }

    /**
     * 点击“取消”按钮时
     */
    public void onCancelClick(View view) {
        // In edit mode, cancel only leaves edit mode and rebinds the rows; otherwise it closes the
        // dialog.
        if (editMode) {
            editMode = false;
            adapter.notifyDataSetChanged();
            editBtn.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    /**
     * The action button is shown only while fewer than 3 answers exist: with 2 saved it stays
     * visible, and with 3 it is hidden. An empty or null list switches back to the recorder.
     */
    private void updateAddButton() {
        actionTv.setText(ResourceIds.pL);
        if (answers == null || answers.size() == 0) {
            // 创建后刚删除
            resetRecordState(null);
        } else {
            actionTv.setVisibility(answers.size() < 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点击“添加/重录/停止/重试/完成”按钮
     */
    public void onActionClick(View view) {
        if (state == STATE_EMPTY_TO_RECORD_READY) {
            // At the three-answer limit a toast is shown in place of opening the recorder.
            if (answers != null && answers.size() >= 3) {
                SafeToast.makeText(getContext(), getContext().getString(ResourceIds.GL)).show();

                return;
            }

            // 重录
            resetRecordState(null);
        } else if (state == STATE_RECORD_READY_TO_RECORDING) {
            // stop record
            onRecordingStopped();
        } else if (state == STATE_RECORD_ENDING_TO_PLAYING) {
            resetPlayButton();
        } else if (state == STATE_RECORD_ENDING_TO_PLAY) {
            // A fresh LocalAudioAnswerInfo has no _id, so saving it encodes the temp take.
            showNameEditDialog(new LocalAudioAnswerInfo());
        }
    }

    /**
     * 点击“编辑”按钮
     */
    public void onEditClick(View view) {
        editMode = true;
        adapter.notifyDataSetChanged();
        editBtn.setVisibility(View.GONE);
    }

    /**
     * 点击录音按钮，开始10秒倒计时录音
     */
    public void onRecordClick(View view) {
        deleteTempRecordings();

        // 开始录音：隐藏录音按钮，显示播放按钮和action按钮
        if (countDownTimer == null) {
            // Built once and reused for each recording: 10 s in total with a 1 s tick.
            countDownTimer = new CountDownTimer(10 * 1000, 1 * 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    mainHandler.post(() -> {
                        // Elapsed time is 10 minus the remaining seconds rounded up. For example,
                        // 7300 ms left gives ceil(7.3) = 8, so 2 s elapsed, shown as 00:02 at 20%
                        // progress.
                        elapsedSeconds = (int) (10 - Math.ceil(millisUntilFinished / 1000f));
                        timerTv.setText("00:" + (elapsedSeconds < 10 ? ("0" + elapsedSeconds) : elapsedSeconds));
                        countdownProgress.setProgress(elapsedSeconds * 10);
                    });
                }

                @Override
                public void onFinish() {
                    mainHandler.post(() -> {
                        // The last tick can land short of 10 s, so the full values are set here
                        // before recording stops.
                        countdownProgress.setProgress(100);
                        timerTv.setText("00:10");
                        onRecordingStopped();
                    });

                }
            };
        }

        recordBtn.setVisibility(View.GONE);

        playBtn.setVisibility(View.VISIBLE);
        // Recording uses the same image and status text as playback; state stays 1, so the play
        // button stops the recording.
        playBtn.setImageResource(R.mipmap.U9);

        playStatusTv.setVisibility(View.VISIBLE);
        playStatusTv.setText(ResourceIds.XK);

        actionTv.setVisibility(View.VISIBLE);

        if (playbackController == null) {
            // The recorder is a shared AudioRecordHelper instance, fetched once and kept.
            playbackController = AudioRecordHelper.getInstance();
        }

        playbackController.startRecord();

        countDownTimer.start();
    }

    /**
     * 取消playing/record的页面回收
     */
    public void cancelRecording() {
        // onRecordingStopped still applies its two-second rule here and may show a toast.
        stopPlayback();
        onRecordingStopped();
    }

    public void onPlayClick(View view) {
        // In state 1 the play button stops recording, in state 2 it stops playback, and in state 3
        // it plays the take; in state 0 it does nothing.
        if (state == STATE_RECORD_READY_TO_RECORDING) {
            onRecordingStopped();
        } else if (state == STATE_RECORD_ENDING_TO_PLAYING) {
            // stop play 显示播放按钮，隐藏暂停按钮；播放按钮颜色/状态
            resetPlayButton();
        } else if (state == STATE_RECORD_ENDING_TO_PLAY) {
            playRecording();
        }
    }

    /**
     * Shows the empty recorder with zero progress, hidden play and action views, and edit mode
     * off. State 1 makes the next action or play tap stop a recording.
     */
    public void resetRecordState(View view) {
        // stop play
        stopPlayback();

        reRecordTv.setVisibility(View.GONE);

        recordBtn.setVisibility(View.VISIBLE);
        countdownProgress.setProgress(0);

        playBtn.setVisibility(View.GONE);

        playStatusTv.setVisibility(View.GONE);
        timerTv.setText(ResourceIds.WK);

        // empty status
        actionTv.setVisibility(View.GONE);
        actionTv.setText(ResourceIds.g);

        emptyLayout.setVisibility(View.VISIBLE);
        audioList.setVisibility(View.GONE);

        editBtn.setVisibility(View.GONE);
        editMode = false;

        state = STATE_RECORD_READY_TO_RECORDING;
    }

    @Override
    public void dismiss() {
        // Cleans up the session: drops the name dialog, cancels the countdown, stops any recording
        // and playback, and deletes temp takes before closing.
        if (nameDialog != null) {
            if (nameDialog.isShowing()) {
                nameDialog.dismiss();
            }

            nameDialog = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (playbackController != null) {
            if (playbackController.isRecording()) {
                playbackController.stopRecord();
            }
        }

        stopPlayback();

        deleteTempRecordings();

        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Opens the list view when answers has entries, otherwise the empty recorder; answers
        // comes from setAnswerList or the last bus reply.
        if (answers != null && !answers.isEmpty()) {
            showAnswerList();
        } else {
            resetRecordState(null);
        }

    }

    /**
     * The adapter reads the outer answers field directly, so replacing or trimming that field and
     * then calling notifyDataSetChanged refreshes the rows.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

        @Override
        public int getItemCount() {
            return answers == null ? 0 : answers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerViewHolder answerViewHolder, int i) {
            LocalAudioAnswerInfo answerInfo = answers.get(i);
            answerViewHolder.nameTv.setText(answerInfo.getAudioNameCN());
            answerViewHolder.playIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);

            answerViewHolder.renameBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
            answerViewHolder.deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);

            if (editMode) {
                // In edit mode, row taps are cleared so that only the rename and delete buttons
                // respond.
                answerViewHolder.itemLayout.setOnClickListener(null);
            } else {
                answerViewHolder.itemLayout.setOnClickListener(v -> {
                    playAnswer(answerInfo, v);
                });
            }

            answerViewHolder.renameBtn.setOnClickListener(v -> {
                editAnswer(answerInfo, v);
            });

            answerViewHolder.deleteBtn.setOnClickListener(v -> {
                // Passes the bind-time index i on to confirmDeleteAnswer.
                deleteAnswer(i, v);
            });
        }

        private void playAnswer(LocalAudioAnswerInfo answerInfo, View v) {
            FileInputStream recorded;
            try {
                recorded = new FileInputStream(FileUtils.getAudioFilePath(answerInfo.getFileName()));

                // A saved answer plays in a loop with no completion listener until playback is
                // stopped or another playback starts.
                startPlayback(true, recorded, null);
            } catch (FileNotFoundException e) {
                // 音频文件不存在时忽略
            }
        }

        private void editAnswer(LocalAudioAnswerInfo answerInfo, View v) {
            showNameEditDialog(answerInfo);
        }

        private void deleteAnswer(int position, View v) {
            confirmDeleteAnswer(position);
        }

        @NonNull
        @Override
        public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new AnswerViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.e0, null));
        }

        class AnswerViewHolder extends RecyclerView.ViewHolder {

            LinearLayoutCompat itemLayout;
            AppCompatTextView nameTv;
            AppCompatImageView playIcon;
            AppCompatImageButton renameBtn;
            AppCompatImageButton deleteBtn;

            public AnswerViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.Lu);
                nameTv = itemView.findViewById(R.id.bu);
                playIcon = itemView.findViewById(R.id.cu);
                renameBtn = itemView.findViewById(R.id.du);
                deleteBtn = itemView.findViewById(R.id.Rt);
            }
        }
    }

    public void setAnswerList(List<LocalAudioAnswerInfo> answerList) {
        // The list itself is kept, not a copy; later bus replies, deletions and renames work on
        // this field, and show reads it.
        this.answers = answerList;
    }
}
