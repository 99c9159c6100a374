/*
 * Shows a full-height popup that lists voice replies a user can pick from: four built-in entries
 * whose file names follow the device locale, followed by recorded entries that arrive later as
 * JSON over the bus. Construction inflates and binds the layout, creates the adapter, then fills
 * the built-in entries and sends the bus request, whose reply is posted through a Handler and
 * appended to the same list. Showing the popup dims the host activity window to half alpha, and
 * the dismiss listener restores full alpha. A tap on a row passes that entry to the listener, and
 * the bound button passes only the recorded entries.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.adapter.X35BinocularMessageAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 横屏双目消息弹窗
 */
public class BinocularMessageLandPopupWindow extends PopupWindow {

    /**
     * Assigned by ButterKnife.bind in setupViews, so it is null until init has run that step.
     */
    @BindView(R2.id.ju)
    RecyclerView recyclerView;
    private Context context;

    /**
     * Created on the constructing thread's Looper, and the bus callback posts to it, so the lists
     * and the adapter are only changed on that thread.
     */
    private Handler handler = new Handler();
    private X35BinocularMessageAdapter adapter;

    /**
     * Combined list given to the adapter, with built-in entries first and recorded ones after;
     * click positions index straight into it, so it must stay in step with what the adapter shows.
     */
    private List<LocalAudioAnswerInfo> answers;

    /**
     * Starts empty and is replaced only when the bus returns non-empty JSON, so onClick can hand
     * out an empty list before the reply arrives.
     */
    private List<LocalAudioAnswerInfo> recordAnswers;

    private AnswerListener listener;

    public BinocularMessageLandPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Casts the context to Activity, so a popup built with any other kind of Context throws
     * ClassCastException on show or dismiss.
     */
    private void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    /**
     * setupViews must run before loadAnswers, because loadAnswers calls the adapter that
     * setupViews creates.
     */
    private void init(){
        setBackgroundDrawable(new ColorDrawable());
        setupViews();
        loadAnswers();
    }
    /**
     * Both the CN and EN names take the same localized string, and only the file name depends on
     * locale: a Chinese locale gives "doorbell_voice_reply_help1.g711a", any other gives
     * "en_doorbell_voice_reply_help1.g711a".
     */
    private void loadAnswers(){
        answers = new ArrayList<>();
        recordAnswers = new ArrayList<>();
        LocalAudioAnswerInfo help1 = new LocalAudioAnswerInfo();
        help1.setAudioNameCN(context.getString(ResourceIds.RK));
        help1.setAudioNameEN(context.getString(ResourceIds.RK));
        help1.setFileName(LocaleUtils.isChinese(context) ? "doorbell_voice_reply_help1.g711a" : "en_doorbell_voice_reply_help1.g711a");
        help1.setFromRecord(false);
        answers.add(help1);
        LocalAudioAnswerInfo help2 = new LocalAudioAnswerInfo();
        help2.setAudioNameCN(context.getString(ResourceIds.SK));
        help2.setAudioNameEN(context.getString(ResourceIds.SK));
        help2.setFileName(LocaleUtils.isChinese(context) ? "doorbell_voice_reply_help2.g711a" : "en_doorbell_voice_reply_help2.g711a");
        help2.setFromRecord(false);
        answers.add(help2);
        LocalAudioAnswerInfo help3 = new LocalAudioAnswerInfo();
        help3.setAudioNameCN(context.getString(ResourceIds.TK));
        help3.setAudioNameEN(context.getString(ResourceIds.TK));
        help3.setFileName(LocaleUtils.isChinese(context) ? "doorbell_voice_reply_help3.g711a" : "en_doorbell_voice_reply_help3.g711a");
        help3.setFromRecord(false);
        answers.add(help3);
        LocalAudioAnswerInfo help4 = new LocalAudioAnswerInfo();
        help4.setAudioNameCN(context.getString(ResourceIds.UK));
        help4.setAudioNameEN(context.getString(ResourceIds.UK));
        help4.setFileName(LocaleUtils.isChinese(context) ? "doorbell_voice_reply_help4.g711a" : "en_doorbell_voice_reply_help4.g711a");
        help4.setFromRecord(false);
        answers.add(help4);
        // The built-in entries appear at once; recorded entries are added later by applyRecords.
        adapter.setMessages(answers);
        // The reply may come on another thread; only the data string is used, and the code and
        // error are ignored.
        BusHelper.request(57, new BusCallback() {
            @Override
            public void onDataAvailable(int code, String data, IOException error) {
                handler.post(() -> applyRecords(data));
            }
        });
    }
    /**
     * Null or empty JSON keeps the current recordAnswers, which is the empty list from
     * loadAnswers, so nothing is appended; otherwise the parsed entries go after the four built-in
     * ones.
     */
    private void applyRecords(String records_json){
        if (!TextUtils.isEmpty(records_json)){
            recordAnswers = JsonUtils.getGson().fromJson(records_json, new TypeToken<List<LocalAudioAnswerInfo>>(){}.getType());
        }
        answers.addAll(recordAnswers);
        adapter.setMessages(answers);
    }

    /**
     * The ColorDrawable background set earlier in init goes with setOutsideTouchable(true), so a
     * touch outside the content can dismiss the popup.
     */
    private void setupViews(){
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(LayoutInflater.from(context).inflate(R.layout.g6, null));
        ButterKnife.bind(this, getContentView());
        setAnimationStyle(R.style.a);
        setOutsideTouchable(true);
        setTouchable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is assigned inline so that loadAnswers, which runs next, can fill it.
        recyclerView.setAdapter(adapter = new X35BinocularMessageAdapter(context, 3));
        adapter.setItemClickListener(this::onItemClicked);
        // Runs on every dismissal, however it was triggered, and undoes the 0.5 dimming applied in
        // showAtView.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Position indexes answers, matching the list last given to the adapter; with no listener set,
     * the tap is ignored.
     */
    private void onItemClicked(int position){
        if (listener != null){
            listener.onAnswerSelected(answers.get(position));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    /**
     * The popup is shown non-focusable, the immersive flags are applied to its content, and only
     * then is it made focusable and update() called, so the flags are in place before the popup
     * takes focus; it is anchored at the start edge with no offset.
     */
    public void showAtView(View view){
        setFocusable(false);
        showAtLocation(view, Gravity.START, 0, 0);
        getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setFocusable(true);
        update();
        setWindowAlpha(0.5f);
    }

    /**
     * Passes recordAnswers, so the built-in entries are never included here.
     */
    @OnClick({R2.id.p})
    public void onClick(View view){
        if (view.getId() == R.id.p){
            if (listener != null){
                listener.onRecordsSelected(recordAnswers);
            }
        }
    }

    public interface AnswerListener{
        void onAnswerSelected(LocalAudioAnswerInfo info);
        void onRecordsSelected(List<LocalAudioAnswerInfo> records);
    }
}
