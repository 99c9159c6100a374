/*
 * Admits files into per-type disk cache budgets on a single background thread and keeps one SQLite
 * row per admitted key, with its admit time and lifetime. The static init must run first, because
 * it creates the worker thread, its Handler, the pending-task map and the database that load,
 * cancel and scheduleExpiredCleanup all use. A caller gets an instance from Builder, sets a
 * CacheScorer and an optional lifetime, then calls load or one of its aliases. The queued task
 * checks the type's budget through SizeLimiter, evicting old files if needed, then scores the
 * source and records it. scheduleExpiredCleanup runs on the same thread, so it never interleaves
 * with a load task.
 */
package com.bravora.commonutils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 磁盘缓存，按类型限制缓存容量，缓存记录保存在数据库中并带有过期时间
 */
public class CacheManager {
    /**
     * Shared by all instances: this one thread runs every queued load and cleanup task in turn.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Maps each key to its queued Runnable and is guarded by lock. It stops a second load of a key
     * while one is queued or running, and it lets cancel find the task to remove.
     */
    private static LinkedHashMap<String, Runnable> pendingTasks;
    private static CacheDatabase database;
    private static FileCleaner fileCleaner;
    private static Context appContext;
    private static Object lock = new Object();
    /**
     * Key of the task now running on the worker thread, or null between tasks. It is written only
     * there and read by isCurrentKey and Builder.setKey, so a running task is not cancelled.
     */
    private static String currentKey;
    /**
     * Per instance; load does nothing while it is null.
     */
    private CacheScorer validator;
    /**
     * Per instance, so each manager keeps its own lifetime set through Builder.setExpire.
     */
    private SizeLimiter sizeLimiter = new SizeLimiter();

    static String getCurrentKey() {
        return currentKey;
    }

    /**
     * Queues, behind any pending loads, a pass that drops every expired record with its file and
     * reports each one to listener. It then deletes leftover ".downloading" files from the type 12
     * directory.
     */
    public static void scheduleExpiredCleanup(final ExpireListener listener) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                database.removeExpired(listener);
                fileCleaner.cleanDownloads(12);
            }
        });
    }

    /**
     * The directory comes from the type: 11 and 12 have their own, and any other type uses the
     * temporary directory. The params joined by "_" are hashed into the name, so "a","b" becomes
     * md5Bytes of "a_b". With no params the name stays empty and the result is the directory
     * itself, which cleanDownloads relies on.
     */
    public static File getCacheFile(String format, int type, @NonNull String... param) {
        String outputDir = FileUtils.getTmpCacheDir();
        switch (type) {
            case 11:
                outputDir = FileUtils.getVideoCachePath();
                break;
            case 12:
                outputDir = FileUtils.getThumbCachePath();
                break;
        }
        String pageUrl = "";
        for (int i = 0; i < param.length; i++) {
            pageUrl += param[i] + (i == param.length - 1 ? "" : "_");
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrl = EncryptionUtil.md5Bytes(pageUrl.getBytes());
        }
        // Directory, name and ".format" are concatenated with no separator added; an empty format
        // adds no extension.
        return new File(outputDir + pageUrl + (TextUtils.isEmpty(format) ? "" : "." + format));
    }

    /**
     * Only the context assignment sits outside the lock. The workers and database are rebuilt only
     * when no live thread exists, so repeated calls keep the same queue.
     */
    public static void init(Context context) {
        appContext = context;
        synchronized (lock) {
            if (workerThread == null || !workerThread.isAlive()) {
                workerThread = new HandlerThread("LocalCacheManager");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
                pendingTasks = new LinkedHashMap<>();
                database = new CacheDatabase(appContext);
                fileCleaner = new FileCleaner();
            }
        }
    }

    /**
     * False when either key is null or empty; otherwise a plain equality test against the running
     * key.
     */
    public static boolean isCurrentKey(String key) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(currentKey)) {
            return currentKey.equals(key);
        }
        return false;
    }

    private void setValidator(CacheScorer validator) {
        this.validator = validator;
    }

    private void setExpire(long expire) {
        this.sizeLimiter.expireTime = expire;
    }

    /**
     * Queues admission of source under key and returns at once. Nothing happens for a null source
     * or key, a key already pending, or a missing validator. Results come back only through
     * source.onComplete or source.onFail, called on the worker thread.
     */
    public void load(final CacheSource source, @NonNull final String key, final int type) {
        if (source == null || key == null) {
            return;
        }
        synchronized (lock) {
            if (pendingTasks.containsKey(key)) {
                return;
            }
        }
        if (validator == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                File cacheFile = source.open();
                currentKey = key;
                // The budget is checked first. The requested size is source.length() cast to int,
                // and a zero, negative or over-budget size is refused with onFail(0).
                if (sizeLimiter.hasCapacity(cacheFile, type, (int) source.length())) {
                    int valid = validator.score(source);
                    // A score of 0 admits the source and records it with the manager's current
                    // lifetime; any other score is passed unchanged to onFail.
                    if (valid == 0) {
                        database.insert(new CacheEntry(System.currentTimeMillis(), key, type, sizeLimiter.expireTime));
                        source.onComplete();
                    } else {
                        source.onFail(valid);
                    }
                } else {
                    source.onFail(0);
                }
                currentKey = null;
                synchronized (lock) {
                    // Removes the entry only if it is still this task. After a cancel, a newer
                    // load of the same key may have put its own task, which must stay.
                    if (pendingTasks.get(key) == this) {
                        pendingTasks.remove(key);
                    }
                }
            }
        };
        // The entry is put before posting, so a repeat load made before the task starts is already
        // rejected.
        synchronized (lock) {
            pendingTasks.put(key, run);
        }
        workerHandler.post(run);
    }

    /**
     * put, save, start and download are the same call as load.
     */
    public void put(CacheSource source, @NonNull String key, int type) {
        load(source, key, type);
    }

    public void save(CacheSource source, @NonNull String key, int type) {
        load(source, key, type);
    }

    public void start(CacheSource source, @NonNull String key, int type) {
        load(source, key, type);
    }

    public void download(CacheSource source, @NonNull String key, int type) {
        load(source, key, type);
    }

    /**
     * Drops a task that has not started yet. A task already running still finishes, but its key
     * can be loaded again at once.
     */
    public void cancel(String key) {
        Runnable task;
        synchronized (lock) {
            task = pendingTasks.remove(key);
        }
        if (task != null) {
            workerHandler.removeCallbacks(task);
        }
    }

    /**
     * Instances come only from Builder.
     */
    private CacheManager() {
    }

    /**
     * Holds the byte budget and record lifetime. Budgets are per type and count only that type's
     * records.
     */
    private static class SizeLimiter {
        /**
         * 默认缓存提前默认为32M
         */
        private int maxSize = 33554432;
        /**
         * 默认到期时间为7天
         */
        private long expireTime = 604800000L;

        /**
         * Returns whether requiredSize bytes fit in maxSize once the files of this type's records
         * are counted. If they don't, the oldest records in file's directory are deleted. Example:
         * with a 32 MiB budget, 30 MiB present and 4 MiB requested, 2 MiB is left, so the oldest
         * same-directory files go until more than 4 MiB is free. Files outside that directory
         * count toward use but are never deleted here.
         */
        private boolean evictIfNeeded(File file, int maxSize, int type, int requiredSize) {
            if (file == null) {
                return false;
            }
            //校验文件大小的可缓存许可
            if (requiredSize > maxSize || requiredSize <= 0) {
                return false;
            }
            long leaveSize = (long) maxSize;
            //先校验可缓存容量，大于请求缓存所需容量释放已缓存的部分
            List<CacheEntry> overflow = database.queryByType(type);
            // Records arrive oldest first. Each record key is read as a file path, and a missing
            // file counts as zero.
            for (CacheEntry entry : overflow) {
                File oneOfThem = new File(entry.getPageUrl());
                if (oneOfThem.isFile()) {
                    leaveSize -= oneOfThem.length();
                }
            }
            //如果剩余可用可缓存容量大于所需缓存容量，不需要释放已缓存的文件
            if (leaveSize < requiredSize) {
                //直接删除旧的文件
                for (CacheEntry entry : overflow) {
                    File oneOfThem = new File(entry.getPageUrl());
                    if (oneOfThem.getParent().equals(file.getParent())) {
                        if (oneOfThem.exists() && oneOfThem.isFile()) {
                            leaveSize += oneOfThem.length();
                            //删除文件
                            FileUtils.deleteFile(oneOfThem.getAbsolutePath());
                        }
                        // The record is removed even when its file is already gone.
                        database.delete(entry);
                        // Stops once free space exceeds the request. If the same-directory files
                        // run out first, the final test fails.
                        if (leaveSize > requiredSize) {
                            break;
                        }
                    }
                }
            }

            return leaveSize >= requiredSize;
        }

        /**
         * Scales the base budget by type: 33554432 bytes for most types, times 4 = 134217728 for
         * type 11, and times 24 = 805306368 for type 12.
         */
        public boolean hasCapacity(File file, int type, int requiredSize) {
            int maxSize = this.maxSize;
            switch (type) {
                case 11:
                    maxSize *= 4;
                    break;
                case 12:
                    maxSize = maxSize * 12 * 2;
                    break;
            }
            return evictIfNeeded(file, maxSize, type, requiredSize);
        }
    }

    /**
     * Each Builder wraps one manager created with it. build and getManager return that same
     * instance every time, and the setters change it in place.
     */
    public static class Builder {
        private CacheManager manager = new CacheManager();

        public CacheManager getManager() {
            return manager;
        }

        /**
         * Cancels any queued task for key, unless it is the task running now. It does not store
         * the key on the manager, and a null key throws.
         */
        public Builder setKey(String key) {
            if (key.equals(CacheManager.getCurrentKey())) {
                return this;
            }
            manager.cancel(key);
            return this;
        }

        public Builder setValidator(CacheScorer validator) {
            manager.setValidator(validator);
            return this;
        }

        public Builder setExpire(long expire) {
            manager.setExpire(expire);
            return this;
        }

        /**
         * setCache and setDownloader set the same validator, and setExpireTime is setExpire.
         */
        public Builder setCache(CacheScorer validator) {
            return setValidator(validator);
        }

        public Builder setDownloader(CacheScorer validator) {
            return setValidator(validator);
        }

        public Builder setExpireTime(long expire) {
            return setExpire(expire);
        }

        public CacheManager build() {
            return manager;
        }
    }

    public interface ExpireListener {
        void onExpired(CacheEntry entry);
    }

    /**
     * One table, cache_record_data, holds an autoincrement id, type, refreshTime (admit time in
     * ms), timeout (lifetime in ms) and recordKey. Each method opens and closes the database
     * itself.
     */
    public static class CacheDatabase extends SQLiteOpenHelper {

        public CacheDatabase(Context context) {
            super(context, "cache_record", null, 1);
        }

        /**
         * A row is expired when the current time exceeds refreshTime + timeout. Each expired row
         * is deleted by key, its file removed and the listener told, while the cursor keeps
         * walking.
         */
        private void removeExpired(ExpireListener listener) {
            //删除已过期的数据
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return;
            }
            //获取数据库里面所有记录
            Cursor cursor = db.query("cache_record_data", new String[]{"_id", "type", "refreshTime", "timeout", "recordKey"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                CacheEntry entry = new CacheEntry();
                entry.setPriority(cursor.getInt(cursor.getColumnIndex("_id")));
                entry.setType(cursor.getInt(cursor.getColumnIndex("type")));
                entry.setLoadTime(cursor.getLong(cursor.getColumnIndex("refreshTime")));
                entry.setPageUrl(cursor.getString(cursor.getColumnIndex("recordKey")));
                // The timeout column is kept in the entry's size field, which the expiry test
                // reads back.
                entry.setSize(cursor.getLong(cursor.getColumnIndex("timeout")));
                //检查记录的时间戳，如果超时
                if (System.currentTimeMillis() > (entry.getLoadTime() + entry.getSize())) {
                    //同时从数据库里面删除掉
                    db.delete("cache_record_data", "recordKey = ?", new String[]{entry.getPageUrl()});
                    //删除过期的缓存文件
                    fileCleaner.deleteRecordFile(entry);
                    if (listener != null) {
                        listener.onExpired(entry);
                    }
                }
            }
            cursor.close();
            db.close();
        }

        /**
         * When update is false, the row is inserted without checking the lookup, so rows are not
         * unique per key. Only the update branch consults the cursor, and it changes refreshTime
         * alone.
         */
        private void save(CacheEntry entry, boolean update) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues value = new ContentValues();
            if (db == null) {
                return;
            }
            //先检查数据库有无记录
            Cursor cursor = db.rawQuery("SELECT _id,type,refreshTime,timeout,recordKey FROM cache_record_data WHERE recordKey = ?", new String[]{entry.getPageUrl()});
            //如果记录存在，并且当前不为插入行为，则更新时间戳
            if (update) {
                if (cursor.moveToFirst()) {
                    value.put("refreshTime", entry.getLoadTime());
                    db.update("cache_record_data", value, "where recordKey = ?", new String[]{entry.getPageUrl()});
                }
            } else {
                value.put("type", entry.getType());
                value.put("refreshTime", entry.getLoadTime());
                value.put("recordKey", entry.getPageUrl());
                value.put("timeout", entry.getSize());
                db.insert("cache_record_data", null, value);
            }
            cursor.close();
            db.close();
        }

        private void insert(CacheEntry entry) {
            save(entry, false);
        }

        /**
         * Returns this type's records oldest first, the order eviction deletes in. A read error is
         * printed, and the rows read so far are returned.
         */
        private List<CacheEntry> queryByType(int cacheType) {
            List<CacheEntry> entries = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return entries;
            }
            //按照时间戳升序，依次处理
            Cursor cursor = db.query("cache_record_data", new String[]{"_id", "type", "refreshTime", "timeout", "recordKey"}, "type = ?", new String[]{cacheType + ""}, null, null, "refreshTime ASC");
            try {
                while (cursor.moveToNext()) {
                    CacheEntry entry = new CacheEntry();
                    entry.setPriority(cursor.getInt(cursor.getColumnIndex("_id")));
                    entry.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    entry.setLoadTime(cursor.getLong(cursor.getColumnIndex("refreshTime")));
                    entry.setPageUrl(cursor.getString(cursor.getColumnIndex("recordKey")));
                    entry.setSize(cursor.getLong(cursor.getColumnIndex("timeout")));
                    entries.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                db.close();
            }
            return entries;
        }

        /**
         * Deletes every row carrying the entry's key.
         */
        public void delete(CacheEntry entry) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return;
            }
            db.delete("cache_record_data", "recordKey = ?", new String[]{entry.getPageUrl()});
            db.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 数据库首次创建时执行
            db.execSQL("create table cache_record_data(_id integer primary key autoincrement,type integer, refreshTime integer,timeout integer,recordKey text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Deletes cache files from disk; both methods are called from tasks on the worker thread.
     */
    public static class FileCleaner {

        void deleteRecordFile(CacheEntry entry) {
            FileUtils.deleteFile(entry.getPageUrl());
        }

        /**
         * getCacheFile with no params returns the type's directory. A plain file there, or an
         * unlistable directory, ends the pass.
         */
        void cleanDownloads(int type) {
            File cacheDir = CacheManager.getCacheFile("", type);
            if (cacheDir.isFile()) {
                return;
            }
            if (cacheDir.listFiles() == null) {
                return;
            }
            for (File file : cacheDir.listFiles()) {
                // Only files named with the ".downloading" suffix are deleted; the rest of the
                // cache stays.
                if (file.getAbsolutePath().endsWith(".downloading")) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
