package com.bravora.modulemain.feature.binocular.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.adapter.X35BinocularMessageAdapter;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Portrait twin of BinocularMessageLandPopupWindow: the four built-in voice replies followed by the
 * recorded ones. Tapping a reply picks it; the record button hands over the recorded replies.
 */
public class BinocularMessageDialog extends Dialog {

    private RecyclerView recyclerView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int maxLines;
    private final AudioSelectionListener listener;
    private X35BinocularMessageAdapter adapter;
    private List<LocalAudioAnswerInfo> answers;
    private List<LocalAudioAnswerInfo> recordAnswers;

    public BinocularMessageDialog(@NonNull Context context, int maxLines, AudioSelectionListener listener) {
        super(context);
        this.maxLines = maxLines;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g6);
        recyclerView = findViewById(R.id.ju);
        findViewById(R.id.p).setOnClickListener(this::onClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new X35BinocularMessageAdapter(getContext(), maxLines));
        adapter.setItemClickListener(this::onItemClicked);
        loadAnswers();
    }

    private LocalAudioAnswerInfo builtIn(int nameRes, String file) {
        LocalAudioAnswerInfo info = new LocalAudioAnswerInfo();
        info.setAudioNameCN(getContext().getString(nameRes));
        info.setAudioNameEN(getContext().getString(nameRes));
        info.setFileName(LocaleUtils.isChinese(getContext()) ? file : "en_" + file);
        info.setFromRecord(false);
        return info;
    }

    private void loadAnswers() {
        answers = new ArrayList<>();
        recordAnswers = new ArrayList<>();
        answers.add(builtIn(ResourceIds.RK, "doorbell_voice_reply_help1.g711a"));
        answers.add(builtIn(ResourceIds.SK, "doorbell_voice_reply_help2.g711a"));
        answers.add(builtIn(ResourceIds.TK, "doorbell_voice_reply_help3.g711a"));
        answers.add(builtIn(ResourceIds.UK, "doorbell_voice_reply_help4.g711a"));
        adapter.setMessages(answers);
        BusHelper.request(57, new BusCallback() {
            @Override
            public void onDataAvailable(int code, String data, IOException error) {
                handler.post(() -> applyRecords(data));
            }
        });
    }

    private void applyRecords(String recordsJson) {
        if (!TextUtils.isEmpty(recordsJson)) {
            recordAnswers = JsonUtils.getGson().fromJson(recordsJson, new TypeToken<List<LocalAudioAnswerInfo>>() {
            }.getType());
        }
        answers.addAll(recordAnswers);
        adapter.setMessages(answers);
    }

    private void onItemClicked(int position) {
        if (listener != null) {
            listener.onAudioSelected(answers.get(position));
        }
    }

    private void onClick(View view) {
        if (listener != null) {
            listener.onAudioListSubmitted(recordAnswers);
        }
    }

    /**
     * Callbacks for choosing one reply or for the recorded replies as a whole.
     */
    public interface AudioSelectionListener {
        void onAudioSelected(LocalAudioAnswerInfo selectedAudio);

        void onAudioListSubmitted(List<LocalAudioAnswerInfo> audioList);
    }
}
