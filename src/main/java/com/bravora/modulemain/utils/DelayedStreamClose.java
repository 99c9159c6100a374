/*
 * Deferred cleanup after the encoding pass: closes the output stream if it is still open, then
 * clears the shared recorder so later callbacks return early and stopRecording does nothing.
 */
package com.bravora.modulemain.utils;

import java.io.IOException;

class DelayedStreamClose implements Runnable {
    final RecordCallback recordCallback;

    DelayedStreamClose(final RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    @Override
    public void run() {
        if (this.recordCallback.outputStream != null) {
            try {
                this.recordCallback.outputStream.close();
                this.recordCallback.outputStream = null;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when close throws.
        this.recordCallback.audioRecorder.recorder = null;
    }
}
