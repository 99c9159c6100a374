/*
 * Runs a two-pass audio conversion on AudioTranscoder and reports its progress to a
 * ToneSelectListener. startRecording starts a first transcoder on the given path with a
 * RecordCallback. That callback writes the output to files, converts it, and then swaps in a
 * second, encoding transcoder through the main-looper handler. RecordCallback and its delayed
 * runnables share the recorder field, and null there means no pass is running.
 */
package com.bravora.modulemain.utils;

import android.os.Handler;
import android.os.Looper;

import com.app.jagles.audio.AudioTranscoder;

import java.io.File;

public class AudioRecorder {
    // 定义一个 AudioTranscoder 对象用于录音和转码
    AudioTranscoder recorder;
    ToneSelectListener listener;
    /**
     * Main-thread handler on which RecordCallback posts its delayed start and close steps.
     */
    Handler handler;

    // 构造函数，初始化 handler 对象
    public AudioRecorder() {
        handler = new Handler(Looper.getMainLooper());
    }

    // 删除指定路径的文件
    final void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置铃声选择监听器
    public void setListener(ToneSelectListener listener) {
        this.listener = listener;
    }

    // 开始录音
    public void startRecording(String path, final int sampleRate) {
        // 创建 AudioTranscoder 对象并设置输出路径和格式
        this.recorder = AudioTranscoder.createInstance(true, path, null, null);
        // 设置回调类接收转码状态信息
        this.recorder.setCallback(new RecordCallback(this, sampleRate, path));
        // 启动录音
        this.recorder.start();
        // 触发监听器的start事件
        if (this.listener != null) {
            this.listener.start();
        }
    }

    // 停止录音
    public void stopRecording() {
        if (this.recorder != null) {
            // 停止 AudioTranscoder
            this.recorder.stop();
        }
    }

    // 定义铃声选择监听器
    public interface ToneSelectListener {
        // 开始录音回调
        void start();

        // 录音完成回调
        void onComplete(String path);

        // 录音出错回调
        void onError();
    }
}
