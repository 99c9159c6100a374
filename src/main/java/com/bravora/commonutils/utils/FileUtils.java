/*
 * Static helpers that lay out the app's folders, build path strings into them, and read, write,
 * copy, move and delete files. init must run first: it resets packageDir to "/", may set
 * ReportState.reporting from the SDK level, then createAppDirs sets rootDir under the app-specific
 * external folder and builds its tree, and createDownloadDirs builds a download tree on shared
 * storage. In the reporting branch, createDownloadDirs also fills downloadDir through
 * getDownloadDirectory. The path getters only concatenate rootDir, packageDir and downloadDir, so
 * before init they produce strings starting with "null". The remaining methods wrap java.io
 * streams and MediaStore queries and report failure by logging and returning null, "" or false.
 */
package com.bravora.commonutils.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bravora.commonutils.R;
import com.bravora.commonutils.helper.ReportState;
import com.bravora.commonutils.odm.ListConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtils {
    /**
     * Set only in createAppDirs, and only when getExternalFilesDir returns an existing folder.
     * Until then it is null, and Java string concatenation turns every getRootPath-based path into
     * one that starts with "null".
     */
    private static String rootDir;
    /**
     * init replaces this with "/", so after init getters such as getTmpCachePath yield runs of
     * slashes like root + "//cache/tmp/x". java.io.File collapses repeated separators when such
     * strings become File objects.
     */
    public static String packageDir = "/" + "packName" + "/";
    /**
     * createDownloadDirs reads the folder name into a local of the same name from resources rather
     * than from this field.
     */
    public static String appName = "EseeCloud3";
    /** The app's version name, set at start. */
    public static String appVersion;

    /**
     * A path relative to external storage, such as "/Download/App/", written only by
     * getDownloadDirectory. It stays "" otherwise, so the external getters (getImagePath,
     * getVideoPath, getDownloadsPath, getBackupFilePath) then resolve to external + packageDir +
     * "/downloads/...".
     */
    private static String downloadDir = "";

    /**
     * The shared external storage root, as opposed to rootDir, which is the app-specific folder.
     * Only the download-tree paths start from here.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns the text between the last '/' and the last '.', so "/a/b/123_456.mp4" gives
     * "123_456". A name without a slash or without a dot gives "" even if it has an extension.
     */
    public static String getFileNameWithoutExtension(String src) {
        if (TextUtils.isEmpty(src))
            return "";

        int spos = src.lastIndexOf("/");
        int epos = src.lastIndexOf(".");
        if (spos < 0 || epos < 0)
            return "";

        String fname = "";
        // If the last dot comes before the last slash, as in "/a.b/c" (slash at 4, dot at 2),
        // substring(5, 2) throws and the catch leaves "".
        try {
            fname = src.substring(spos + 1, epos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fname;
    }

    public static String getTmpCachePath(String fileName) {
        return getRootPath() + packageDir + "/cache/tmp/" + fileName;
    }

    public static String getLogsPath() {
        // The doubled trailing slash collapses once the string is turned into a File.
        return getRootPath() + packageDir + "/logs//";
    }

    public static String getPresetCachePath(String fileName) {
        return getRootPath() + packageDir + "/cache/preset/" + fileName;
    }

    public static String getRootPath() {
        return rootDir;
    }

    /**
     * This skips packageDir, but after init packageDir is "/", so it names the same folder
     * createAppDirs makes as root + "/temp" and getTempDir returns.
     */
    public static String getTempPath(String image) {
        if (TextUtils.isEmpty(image))
            return getRootPath() + "/temp";
        else
            return getRootPath() + "/temp/" + image;
    }


    /**
     * Reads a name of the form "<startSec>_<endSec>[_<a>_<b>].ext". The start becomes a full
     * yy/MM/dd HH:mm stamp followed by "-", and the end becomes HH:mm only. An empty or
     * non-numeric first part makes parseLong throw, and the catch returns the text built so far,
     * which is "" in that case.
     */
    public static String formatTimeFromName(Context mContext, String filename) {
        String timeText = "";

        try {
            if (TextUtils.isEmpty(filename))
                return timeText;

            SimpleDateFormat formatter;
            // Chooses a Chinese-style pattern on a Chinese locale. The other pattern ends with a
            // space, so its result reads "... HH:mm -".
            if (LocaleUtils.isChineseLocale(mContext)) {
                formatter = new SimpleDateFormat("yy年MM月dd日 HH:mm");
            } else {
                formatter = new SimpleDateFormat("yy/MM/dd HH:mm ", Locale.US);
            }
            // Both formatters use GMT, so the seconds in the name are shown as UTC wall-clock time
            // rather than device-local time.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            String[] parts = FileUtils.getFileNameWithoutExtension(filename).split("_");

            MediaUtils.getDurationMs(filename);

            if (parts.length > 0) {
                // Parts hold seconds and Date takes milliseconds, hence the ×1000. For example, an
                // end part of "160" gives 160000 ms, which the HH:mm formatter shows as "00:02".
                Date d = new Date(Long.parseLong(parts[0]) * 1000);
                timeText = formatter.format(d) + "-";
            }

            if (parts.length > 1) {
                Date ds = new Date(Long.parseLong(parts[1]) * 1000);
                timeText += sdf.format(ds) + " ";
            }

            if (parts.length > 2) {
                timeText += parts[2] + "_" + parts[3];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeText;
    }

    /**
     * Reads the whole file in 1 KB chunks into a growing buffer, so the length need not be known
     * ahead of time. Returns null when the file is missing or a read fails.
     */
    public static byte[] readFileBytes(String path) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] bytes = null;

        try {
            fis = new FileInputStream(new File(path));
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            int readLen = 0;
            while ((readLen = fis.read(buf)) != -1) {
                bos.write(buf, 0, readLen);
            }

            bytes = bos.toByteArray();

            bos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Two layouts are possible. When not reporting, it builds external + packageDir +
     * "downloads/{image,video,backup}". When reporting, which applies only from Android Q on under
     * the ODM flag, it uses a per-app folder inside the public Downloads directory. The reporting
     * branch creates nothing without storage permission, so downloadDir then stays "".
     */
    private static void createDownloadDirs(Context context) {
        if (!ReportState.reporting) {
            //Android Q上不使用这个目录了
            File file = new File(getExternalStoragePath() + packageDir);
            // mkdir creates only the last level; if that fails because a parent is missing, mkdirs
            // creates the whole chain.
            if ((!file.exists()) && (!file.mkdir()))
                file.mkdirs();

            if (file.exists()) {
                ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/");
                ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/image");
                ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/video");
                ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/backup");
            }
        } else {
            if (PermissionUtil.hasStoragePermission(context)) {
                // Resolving the name with Locale.US keeps the Downloads folder name the same
                // whatever the device language is.
                String appName = LocaleUtils.getLocalizedString(context, Locale.US, R.string.app_name);
                // Besides returning the folder, this call sets downloadDir, which the external
                // path getters and isStorageReady depend on.
                File file = getDownloadDirectory(appName, 0);
                if (!file.exists() && !file.mkdir()) {
                    file.mkdirs();
                }

                if (file.exists()) {
                    ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/");
                    ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/image");
                    ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/video");
                    ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/backup");
                }
            }
        }
    }

    /**
     * getExternalFilesDir is the app-specific external folder, which needs no storage permission.
     * If it returns null, rootDir keeps its earlier value, and the tree is built relative to
     * whatever getRootPath returns.
     */
    private static void createAppDirs(Context context) {
        File mRootDir = context.getExternalFilesDir("");
        if (mRootDir != null && mRootDir.exists()) {
            rootDir = mRootDir.getAbsolutePath();
        }

        File file = new File(getRootPath() + packageDir);
        if ((!file.exists()) && (!file.mkdir()))
            file.mkdirs();

        if (file.exists()) {
            ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/");
            ensureDirectory(file.getAbsolutePath() + "/" + "cache" + "/thumb");
            ensureDirectory(file.getAbsolutePath() + "/" + "cache" + "/video");
            ensureDirectory(file.getAbsolutePath() + "/" + "logs" + "/");
            // The double slash collapses, so this creates crash/native under the root.
            ensureDirectory(file.getAbsolutePath() + "/" + "crash" + "//native");
            ensureDirectory(file.getAbsolutePath() + "/" + "crash" + "//jni");
            ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/image");
            ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/video");
            ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/apk");
            ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/backup");
            ensureDirectory(file.getAbsolutePath() + "/" + "downloads" + "/audio");
            ensureDirectory(file.getAbsolutePath() + "/" + "cache" + "/tmp");
            ensureDirectory(file.getAbsolutePath() + "/" + "cache" + "/preset");
            ensureDirectory(file.getAbsolutePath() + "/" + "cache" + "/message");
            ensureDirectory(file.getAbsolutePath() + "/" + "cache" + "/map");
            ensureDirectory(file.getAbsolutePath() + "/" + "temp");
            ensureDirectory(file.getAbsolutePath() + "/" + "audio");
        }
    }

    /**
     * The order matters. packageDir is reset before both creators build paths with it, and
     * reporting is set before createDownloadDirs, which branches on it. Any path getter called
     * before init sees the old packageDir and a null rootDir.
     */
    public static void init(Context context) {
        packageDir = "/";
        if(ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
            // Only under the ODM flag. Otherwise reporting keeps whatever value ReportState
            // already holds.
            ReportState.reporting = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
        createAppDirs(context);
        createDownloadDirs(context);
    }

    /**
     * With the ODM flag off, this always returns true. With it on, a device on Android Q or later
     * that is not reporting returns false; otherwise the result depends on downloadDir, which only
     * getDownloadDirectory fills, and only from the reporting branch of createDownloadDirs.
     */
    public static boolean isStorageReady() {
        if(ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ReportState.reporting) {
                return false;
            }
            return !TextUtils.isEmpty(downloadDir);
        }
        return true;
    }

    /**
     * Appends the source to the target rather than replacing it, then deletes the source. Returns
     * false if opening or transferring throws. The true result reflects the copy, not whether the
     * delete succeeded.
     */
    public static boolean moveFile(File tarFile, File srcFile) {
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        boolean moved = false;
        try {
            outputChannel = new FileOutputStream(tarFile, true).getChannel();
            inputChannel = new FileInputStream(srcFile).getChannel();
            // The output is opened in append mode and the position is its current size, so the
            // source bytes follow any existing content. A 10-byte target plus a 5-byte source
            // gives 15 bytes.
            outputChannel.transferFrom(inputChannel, outputChannel.size(), inputChannel.size());

            inputChannel.close();
            outputChannel.close();
            moved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The source is deleted in finally only after the transfer completed.
                if (moved) {
                    srcFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 保存图片到系统相册
     */
    public static String saveBitmapToPictures(Context mContext, String name, Bitmap bitmap) {
        // Before Android Q, it writes the PNG straight into the public Pictures folder and returns
        // its absolute path. From Q on, it inserts a MediaStore row with RELATIVE_PATH Pictures
        // and writes through the content Uri. The name is used verbatim as the file or display
        // name, so the caller supplies any extension. Returns null on failure.
        String filePath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // API 29
            FileOutputStream out = null;
            try {
                // TODO after Android Q, this way will no longer work.
                // 图片存放的文件夹地址
                File albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Only mkdir is tried, so the method gives up with null if the Pictures folder is
                // missing and cannot be created in one step.
                if (!albumDir.exists() && !albumDir.mkdir()) {
                    return null;
                }
                File albumFile = new File(albumDir, name);
                out = new FileOutputStream(albumFile);
                // Quality 100 has no effect, because PNG is lossless and compress ignores the
                // quality hint for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                filePath = albumFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String path = Environment.DIRECTORY_PICTURES;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, path);
            // insert can return null, in which case nothing is written and null is returned.
            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                OutputStream out = null;
                try {
                    out = mContext.getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    // This is the content Uri's path segment (the media row's path), not a
                    // filesystem path, so callers cannot open it with java.io.File.
                    filePath = uri.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * readLine strips line terminators and the lines are joined without a separator, so a file
     * holding "a\nb" returns "ab". Returns null for an empty path or any IOException.
     */
    public static String readFileAsString(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            String line;
            StringBuilder fileContents = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                fileContents.append(line);
            }

            reader.close();
            return fileContents.toString();
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileAsBase64(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;

        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count = 0;
            while ((count = fis.read(buffer)) > 0) {
                bytestream.write(buffer, 0, count);
            }
            fis.close();

            // NO_WRAP keeps the output on one line with no newlines. NO_CLOSE concerns Base64
            // streams and does not change encodeToString's output. Three input bytes give four
            // characters.
            return Base64.encodeToString(bytestream.toByteArray(), Base64.NO_CLOSE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void saveBitmapToFile(Bitmap bitmap, String filePath) {
        TextUtils.isEmpty(filePath);

        // Any existing file is deleted and recreated before writing, so the result never contains
        // old bytes. Failures are only logged, and nothing tells the caller.
        File imageFile = new File(filePath);
        if (imageFile.exists()) {
            boolean result = imageFile.delete();
            Log.d("File", "delete is " + result);
        }
        try {
            boolean result = imageFile.createNewFile();
            Log.d("File", "create is " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream fos;
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // getByteCount is the in-memory pixel size, not the PNG size. A 100×100 ARGB_8888
            // bitmap gives 40000 bytes, logged as 39.
            Log.d("FileUtil", "bitmap is " + bitmap.getByteCount() / 1024);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every MediaStore image row whose DATA column begins with path, so passing a folder
     * removes all of its images. Because LIKE matches prefixes, "/a/img" also matches "/a/img2/x",
     * and any '_' or '%' in path acts as a wildcard.
     */
    public static void deleteMediaByPath(Context pContext, String path) {
        String where = MediaStore.Images.Media.DATA + " like ?";
        int i = pContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{path + "%"});
        if (i > 0) {
            Log.e("FileUtil", "媒体库更新成功！");
        }
    }

    public static File uriToFile(Uri uri, Context mContext) {
        String path;
        // For file Uris, the decoded path itself is returned. The MediaStore lookup only finds the
        // row with that exact DATA value so its id can be printed as a content Uri.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if(path != null){
                path = Uri.decode(path);
                ContentResolver cr = mContext.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null );
                int index = 0;
                // When several rows match, the loop keeps the last one. Since the query matches
                // DATA by equality, path stays the value queried.
                for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()){
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                // An id of 0 means no row matched. The decoded path is still returned below.
                if(index == 0){
                    //do nothing
                }else{
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }else {
                path = null;
            }
            cursor.close();

            return path != null ? new File(path) : null;
        }
        return null;
    }

    /**
     * FileWriter without append overwrites the file. A null text produces an empty file, and write
     * errors are swallowed silently.
     */
    public static void writeStringToFile(String text, String strFilePath) {
        if (TextUtils.isEmpty(strFilePath))
            return;

        if (text == null)
            text = "";

        int strLen = text.length();
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(strFilePath));
            out.write(text, 0, strLen);
            out.close();
        } catch (IOException e) {

        }
    }

    /**
     * Refuses to overwrite: it returns false when the source is missing or the target already
     * exists, and creates the target before copying. If a read fails, result stays false but the
     * created target keeps the bytes written so far.
     */
    public static boolean copyFile(String filePathFrom, String filePathTo, boolean removeOld) {
        File file = new File(filePathFrom);
        if (!file.exists()) {
            return false;
        }

        File infile = new File(filePathTo);
        if (infile.exists()) {
            return false;
        }

        try {
            infile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        boolean result = false;
        FileInputStream fromFile;
        FileOutputStream toFile;
        fromFile = null;
        toFile = null;

        try {
            fromFile = new FileInputStream(file);
            toFile = new FileOutputStream(infile);
            byte[] buffer = new byte[2048];
            int bytesRead;

            while (true) {
                bytesRead = fromFile.read(buffer);
                // A read of 0 bytes just loops again. Only -1, the end of the stream, marks
                // success.
                if (bytesRead > 0) {
                    toFile.write(buffer, 0, bytesRead);
                }
                if (bytesRead == -1) {
                    result = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fromFile != null)
                try {
                    fromFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (toFile != null)
                try {
                    toFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // The source is removed only after a complete copy, so a failed copy with removeOld keeps
        // the original.
        if (result && removeOld) {
            file.delete();
        }
        Log.d("FileUtil", "copyFile: res = " + result);
        return result;
    }

    /**
     * Existing target files are overwritten. Subdirectories are copied with the same removeOld;
     * any exception silently stops the walk.
     */
    public static void copyDirectory(String sourceDir, String targetDir, boolean removeOld) {
        // With removeOld, each source file is deleted right after it is copied, but the folders
        // are not deleted, so the source tree remains as empty directories.
        try {
            File file = new File(sourceDir);
            if (!file.exists()) {
                return;
            }

            File tarDir = new File(targetDir);
            if (!tarDir.exists()) {
                if (!tarDir.mkdirs()) {
                    return;
                }
            }

            // list returns null when sourceDir is a plain file. The resulting exception is
            // swallowed by the outer catch, so nothing is copied.
            String[] files = file.list();
            File temp = null;

            for (int i = 0; i < files.length; i++) {
                // Avoids a doubled separator when the caller passes a trailing slash.
                if (sourceDir.endsWith(File.separator)) {
                    temp = new File(sourceDir + files[i]);
                } else {
                    temp = new File(sourceDir + File.separator + files[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(targetDir + "/" + (temp.getName()));
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    if (removeOld) {
                        temp.delete();
                    }
                }
                if (temp.isDirectory()) {//Directory
                    copyDirectory(sourceDir + "/" + files[i], targetDir + "/" + files[i], removeOld);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the absolute path only when the file was newly created. An empty argument, an
     * existing file or an IOException all give "".
     */
    public static String createFileInDir(String dirPath, String filename) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(filename))
            return "";

        // ensureDirectory returns a path even when creating the folder fails, so this check
        // rejects only empty input.
        if (TextUtils.isEmpty(ensureDirectory(dirPath))) {
            return "";
        }

        File file = new File(dirPath + "/" + filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    /**
     * True only when a new file was created. An existing file or directory, an empty path or an
     * IOException all give false. Parents are made first because createNewFile throws when the
     * parent folder is missing.
     */
    public static boolean createFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;

        File file = new File(filePath);
        if (!file.exists()) {
            try {
                if (!file.isDirectory()) {
                    File parentDirectory = file.getParentFile();
                    if (parentDirectory != null && !parentDirectory.exists()) {
                        parentDirectory.mkdirs();
                    }
                }
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Returns null only for empty input. Otherwise it returns the absolute path whether or not
     * creation succeeded, so a non-null result does not prove the folder exists.
     */
    public static String ensureDirectory(String path) {
        if (TextUtils.isEmpty(path))
            return null;

        File file = new File(path);
        if ((!file.exists()) && (!file.mkdir())) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * Deletes bottom-up: files first, then subfolders recursively, then the folder itself. It
     * stops at the first failure and returns false.
     */
    public static boolean deleteDirectory(Context context, String sPath, boolean notify) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns entries in no guaranteed order, so which child stops the loop on
        // failure can vary between runs.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(context, files[i].getAbsolutePath(), notify);
                if (!flag) break;
            }
        }

        // This runs before the failure check, so media rows under the folder are removed even when
        // some files remain on disk. Each nested level also issues its own query.
        if (notify) {
            deleteMediaByPath(context, sPath);
        }

        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * File.delete also removes empty directories, so this returns true for an empty folder too.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path))
            return false;

        File file = new File(path);
        if (file.exists())
            return file.delete();
        else
            return false;
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    /**
     * With count 0, it first reuses the first entry in Downloads whose name starts with appName;
     * listFiles order is not guaranteed, so with several matches which one wins can vary.
     * Otherwise it tries appName, appName(1), appName(2) and so on, taking the first path that
     * does not exist or is a directory. Every return leaves downloadDir pointing at the chosen
     * folder.
     */
    private static File getDownloadDirectory(String appName, int count) {
        if (count <= 0) {
            String downloadsPath = "/" + Environment.DIRECTORY_DOWNLOADS;
            File directory = new File(getExternalStoragePath() + downloadsPath);
            if (directory.exists()) {
                File[] files = directory.listFiles((dir, name) -> (dir.isDirectory() && !TextUtils.isEmpty(name) && name.startsWith(appName)));
                if (files != null && files.length > 0) {
                    downloadDir = "/" + Environment.DIRECTORY_DOWNLOADS + "/" + files[0].getName() + "/";
                    return files[0];
                }
            }
        }

        // For count 2 with appName "App", this gives "App(2)", and downloadDir becomes
        // "/Download/App(2)/".
        String tempAppName = appName + (count > 0 ? ("(" + count + ")") : "");
        downloadDir = "/" + Environment.DIRECTORY_DOWNLOADS + "/" + tempAppName + "/";
        File file = new File(getExternalStoragePath() + downloadDir);
        if (!file.exists() || file.isDirectory()) {
            return file;
        } else {
            // A plain file already at that name moves the search to the next number.
            return getDownloadDirectory(appName, ++count);
        }
    }

    public static String readAssetAsString(Context mContext, String filename) {
        //Get File form Assets
        AssetManager am = mContext.getAssets();

        try {
            //open object as stream

            InputStream is = am.open(filename);
            if (is != null) {
                // The buffer is sized by available() and filled by a single read call. The bytes
                // are decoded with the platform default charset, which is UTF-8 on Android.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built without packageDir, but after init this is the root + "/audio" folder that
     * createAppDirs makes.
     */
    public static String getAudioPath(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return (getRootPath() + "/audio");
        else
            return (getRootPath() + "/audio/" + fileName);
    }

    public static String getBackupPath() {
        return getRootPath() + packageDir + "/downloads/backup";
    }

    /**
     * Omits packageDir, which after init still names root + "/cache". An empty name returns the
     * folder with a trailing slash.
     */
    public static String getCachePath(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return (getRootPath() + "/cache/");
        else
            return (getRootPath() + "/cache//" + fileName);
    }

    public static String getMessageCachePath() {
        // No leading slash here, so this joins cleanly with packageDir both before init
        // ("/packName/") and after it ("/").
        return getRootPath() + packageDir + "cache/message/";
    }

    public static String getThumbCachePath() {
        return getRootPath() + packageDir + "cache/thumb/";
    }

    public static String getTmpCacheDir() {
        return getRootPath() + packageDir + "cache/tmp/";
    }

    public static String getVideoCachePath() {
        return getRootPath() + packageDir + "cache/video/";
    }

    public static String getCrashPath(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return (getRootPath() + packageDir + "/crash/");
        else
            return (getRootPath() + packageDir + "/crash//" + fileName);
    }

    public static String getApkPath(String fileName) {
        return getRootPath() + packageDir + "/downloads/apk/" + fileName;
    }

    public static String getAudioDownloadPath(String name) {
        return getRootPath() + packageDir + "/downloads/audio/" + name;
    }

    public static String getAudioDownloadDir() {
        return getRootPath() + packageDir + "/downloads/audio";
    }


    /**
     * With downloadDir "/Download/App/", this gives external +
     * "//Download/App//downloads/backup/x", the folder made by the reporting branch. With
     * downloadDir "", it gives external + "//downloads/backup/x", the non-reporting folder.
     */
    public static String getBackupFilePath(String path) {
        return getExternalStoragePath() + packageDir + downloadDir + "/downloads/backup/" + path;
    }

    /**
     * 返回下载路径（包含packageDir时）
     */
    public static String getDownloadPath(String fileName) {
        // Based on the app-specific rootDir, unlike getDownloadsPath, which points into shared
        // external storage through downloadDir.
        if (TextUtils.isEmpty(fileName))
            return (getRootPath() + packageDir + "/downloads/");
        else
            return (getRootPath() + packageDir + "/downloads//" + fileName);
    }

    public static String getImagePath(String image) {
        // Follows the same two-branch layout as getBackupFilePath, so the image lands in whichever
        // download tree createDownloadDirs built.
        return getExternalStoragePath() + packageDir + downloadDir + "/downloads/image/" + image;
    }

    public static String getVideoPath(String filename) {
        return getExternalStoragePath() + packageDir + downloadDir + "/downloads/video/" + filename;
    }

    public static String getDownloadsPath(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return getExternalStoragePath() + packageDir + downloadDir + "/downloads/";
        else
            return getExternalStoragePath() + packageDir + downloadDir + "/downloads//" + fileName;
    }

    // ---- the same paths and reads under the names other classes use ----

    /**
     * Builds the app's folders (init) for the application.
     */
    public static void sync(Context context) {
        // Same effect as init, including the reset of packageDir and the folder creation, so it is
        // equally safe to call again.
        init(context);
    }

    public static String getPath(String fileName) {
        // getPath("") returns root + "/cache/", and getPath("x") returns root + "/cache//x".
        return getCachePath(fileName);
    }

    public static String readText(String filePath) {
        return readFileAsString(filePath);
    }

    public static String imageToBase64(String filePath) {
        return readFileAsBase64(filePath);
    }

    public static String getAudioFilePath(String name) {
        return getAudioPath(name);
    }

    /**
     * The app's folder for temporary files (a recording in progress, say).
     */
    public static String getTempDir() {
        // No trailing slash, so getTempFilePath adds one. This is the same folder as
        // getTempPath("").
        return getRootPath() + packageDir + "temp";
    }

    public static String getTempFilePath(String name) {
        return getTempDir() + "/" + name;
    }

    public static String getVideoDirName() {
        // Matches the "video" folder name used under downloads and cache.
        return "video";
    }

    /**
     * The folder of the downloads of that kind ("image", "video", "backup").
     */
    public static String getDirPath(String dirName) {
        // getDirPath("image") gives external + packageDir + downloadDir + "/downloads//image". An
        // empty name returns the downloads folder itself with a trailing slash.
        return getDownloadsPath(dirName);
    }
}
