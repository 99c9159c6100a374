package com.dalvafen.moduleaudio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes raw PCM to a file in a folder, appending or starting anew; a file that cannot be opened
 * makes every write do nothing.
 */
public class PcmFileWriter {

    private OutputStream out;

    public PcmFileWriter(String folder, String fileName, boolean append) {
        File dir = new File(folder);
        try {
            if (dir.isDirectory() || dir.mkdirs()) {
                out = new FileOutputStream(new File(dir, fileName), append);
            }
        } catch (IOException e) {
            out = null;
        }
    }

    public void write(byte[] data) {
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
