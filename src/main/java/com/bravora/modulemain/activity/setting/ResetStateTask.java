package com.bravora.modulemain.activity.setting;

/**
 * Puts the record screen back to its start after a failed conversion.
 */
class ResetStateTask implements Runnable {
    final RecordCallback callback;

    ResetStateTask(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.resetState();
    }
}
