package com.bravora.modulemain.activity.setting;

/**
 * Runs on the UI thread once the AAC pass has written the tone.
 */
class SystemRecordDoneTask implements Runnable {
    final RecordCallback callback;

    SystemRecordDoneTask(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.onRecordDone();
    }
}
