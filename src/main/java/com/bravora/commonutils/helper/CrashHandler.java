/*
 * Installs itself as the process-wide uncaught exception handler and writes a plain-text crash
 * report before the crash goes on to the previously installed handler. On a crash it fills a
 * shared map with the app version and every static field of Build and Build.VERSION, appends the
 * stack traces, and writes the result to a timestamped file under the crash directory. init must
 * run first, because it supplies the Context, the crash directory and the previous handler that
 * the crash path uses. After a handled crash the process waits three seconds, then kills itself
 * and exits with status 1.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Native Java 错误捕捉类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler(); // 单例模式
    private Context context;// 程序的Context对象
    /**
     * Captured in init just before this object replaces it; every non-null crash is passed on to
     * it once the report file has been written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    /**
     * Insertion order is kept, so the report lists the version entries before the Build fields;
     * the map is never cleared, so a later collection overwrites entries that share a key.
     */
    private Map<String, String> info = new LinkedHashMap<String, String>();// 用来存储设备信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 用于格式化日期
    /**
     * Static and first set by init; it is rebuilt when the path still holds the placeholder
     * segment.
     */
    private static String crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Returns false only for a null throwable; otherwise the report is written first and only then
     * handed to the previous handler, so the file exists before that handler takes over.
     */
    private boolean handleException(Thread thread, Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(context);// 收集设备信息
        saveCrashInfoToFile(ex);// 保存错误报告文件
        defaultHandler.uncaughtException(thread, ex);// 使用交给系统处理
        return true;
    }

    private String saveCrashInfoToFile(Throwable ex) {
        // The report is every collected key=value pair on its own line, followed by the stack
        // traces.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Beyond the trace of ex itself, the loop appends one more full trace for each cause in
        // its chain, walking outward to inward until getCause returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        Log.d("NativeCrashManager", "saveCrashInfoToFile: ----->\n" + sb.toString());
        long timestamp = System.currentTimeMillis();
        String time = dateFormat.format(new Date());
        // For example, a timestamp of 1700000000000 gives "crash_1700000000000_" plus the app tag
        // plus ".txt"; the millisecond stamp keeps successive reports apart.
        String fileName = "crash" + "_" + timestamp + "_" + AppUtils.getAppTag(context) + ".txt";
        // 路径仍含占位包名时重新初始化存储目录
        if (crashDir.contains("/packName/")) {
            FileUtils.init(context);
            crashDir = FileUtils.getCrashPath("") + "/native";
            Log.d("NativeCrashManager", "init: ------->" + crashDir);
        }
        String path = crashDir;
        File dir = new File(path);
        // The result of mkdirs is not checked; if the folder cannot be created, opening the file
        // fails and the FileNotFoundException branch below catches it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        // Write failures are only printed, so a crash report can be lost without any signal to the
        // caller; the method returns an empty string in every case.
        try {
            fos = new FileOutputStream(path + "/" + fileName);
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Version data comes from the package manager; the device data comes from reading every
     * declared static field of Build by reflection, private ones included, which is why
     * setAccessible is called first.
     */
    public void collectDeviceInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "Null"
                        : pi.versionName;
                // versionCode is an int and is turned into text by concatenating it with an empty
                // string.
                String versionCode = pi.versionCode + "";
                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NativeCrashManager",
                    "an error occured when collect package info", e);
            e.printStackTrace();
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                String property = String.valueOf(value);
                // String-array fields would otherwise print as an array reference, so they are
                // formatted element by element, for example a two-element array becomes "[x, y]".
                if (value instanceof String[]) {
                    property = Arrays.toString((String[]) value);
                }
                info.put(field.getName(), property);
                Log.d("NativeCrashManager", field.getName() + " : " + property);
            } catch (IllegalAccessException | NullPointerException e) {
                Log.e("NativeCrashManager",
                        "an error occured when collect crash info", e);
                e.printStackTrace();
            }
        }
        // The same reflection pass runs over Build.VERSION, but here failures are swallowed
        // without any log.
        Field[] versionFields = Build.VERSION.class.getDeclaredFields();
        for (Field field : versionFields) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                String property = String.valueOf(value);
                if (value instanceof String[]) {
                    property = Arrays.toString((String[]) value);
                }
                info.put(field.getName(), property);
                Log.d("NativeCrashManager", field.getName() + " : " + property);
            } catch (IllegalAccessException | NullPointerException e) {
            }
        }
    }

    /**
     * The order matters: the context and crash directory must be set before a crash can arrive,
     * and the current default handler is saved before this object replaces it.
     */
    public void init(Context ctx) {
        this.context = ctx;
        crashDir = FileUtils.getCrashPath("") + "/native";
        Log.d("NativeCrashManager", "init: ------->" + crashDir);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The early return happens only when handleException returned false; after a handled
        // crash, the previous handler has already run inside handleException.
        boolean isHandle = handleException(thread, ex);
        if (!isHandle && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        try {
            // Pauses 3000 ms before ending the process, presumably to let the write and the log
            // output finish.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
