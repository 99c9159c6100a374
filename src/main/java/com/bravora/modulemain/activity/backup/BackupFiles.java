package com.bravora.modulemain.activity.backup;

import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The recordings downloaded to the phone: mp4 files in the video folder, named
 * "uid_channel_startTime.mp4" by the download screens.
 */
final class BackupFiles {

    private BackupFiles() {
    }

    static File folder() {
        return new File(FileUtils.getVideoPath("")).getAbsoluteFile();
    }

    /**
     * The files of one device (all devices when uid is null), newest first.
     */
    static List<File> list(String uid) {
        List<File> result = new ArrayList<>();
        File[] files = folder().listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".mp4") && (uid == null || name.startsWith(uid + "_"))) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * The devices that have downloaded files, in the order of their newest file.
     */
    static List<String> devices() {
        Set<String> uids = new LinkedHashSet<>();
        for (File file : list(null)) {
            int end = file.getName().indexOf('_');
            if (end > 0) {
                uids.add(file.getName().substring(0, end));
            }
        }
        return new ArrayList<>(uids);
    }
}
