package com.dalvafen.http.database.request;

import android.content.Context;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.database.gen.DaoMaster;
import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.http.pojo.device.database.ReadSystemMessageInfo;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local store on the module bus: it opens the app's database and serves the numbered bus
 * requests with {@link DatabaseRequests} on one worker thread, in the order they come.
 */
public class DatabaseReceiver extends DatabaseRequests implements BusHelper.Receiver {

    static final String DATABASE_NAME = "juan_http.db";

    private static DatabaseReceiver instance;

    private final DaoSession daoSession;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private DatabaseReceiver(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Opens the database and makes it the receiver of the bus; later calls keep the first one.
     */
    public static synchronized DatabaseReceiver init(Context context) {
        if (instance == null) {
            instance = new DatabaseReceiver(context.getApplicationContext());
            BusHelper.setReceiver(instance);
        }
        return instance;
    }

    public static synchronized DatabaseReceiver getInstance() {
        return instance;
    }

    /**
     * Runs a task on the database thread, after the requests already queued.
     */
    public void execute(Runnable task) {
        worker.execute(task);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onRequest(final int what, final BusCallback callback, final Object... args) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                DataRequest request = new DataRequest(what, callback);
                try {
                    handle(what, request, args == null ? new Object[0] : args);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    request.onResult(-1, null, null);
                }
            }
        });
    }

    private void handle(int what, DataRequest request, Object[] a) {
        DaoSession s = daoSession;
        switch (what) {
            case 0:
                addLocalDevice(str(a, 0), str(a, 1), str(a, 2), str(a, 3), str(a, 4), str(a, 5), num(a, 6),
                        num(a, 7), str(a, 8), str(a, 9), num(a, 10), str(a, 11), bool(a, 12), str(a, 13), request, s);
                break;
            case 1:
                saveAlarmMessage(str(a, 0), str(a, 1), num(a, 2), lng(a, 3), lng(a, 4), str(a, 5), bool(a, 6), num(a, 7), request, s);
                break;
            case 2:
                deleteLocalDevice(str(a, 0), lng(a, 1), request, s);
                break;
            case 3:
                loadDeviceList(str(a, 0), str(a, 1), num(a, 2), bool(a, 3), bool(a, 4), request, s);
                break;
            case 4:
            case 20:
                loadTempDevices(str(a, 0), str(a, 1), request, s);
                break;
            case 5:
                updateDeviceInfo(str(a, 0), lng(a, 1), str(a, 2), str(a, 3), str(a, 4), str(a, 5), num(a, 6), num(a, 7), str(a, 8), request, s);
                break;
            case 6:
                updateCameraInfo(str(a, 0), num(a, 1), str(a, 2), str(a, 3), request, s);
                break;
            case 7:
                savePrivateStore(str(a, 0), str(a, 1), request, s);
                break;
            case 8:
                loadPrivateStore(str(a, 0), bool(a, 1), request, s);
                break;
            case 9:
                createGroup(str(a, 0), str(a, 1), str(a, 2), str(a, 3), request, s);
                break;
            case 10:
                deleteGroup(str(a, 0), str(a, 1), request, s);
                break;
            case 11:
                updateGroupInfo(str(a, 0), str(a, 1), str(a, 2), str(a, 3), str(a, 4), request, s);
                break;
            case 12:
                loadGroupList(str(a, 0), bool(a, 1), bool(a, 2), request, s);
                break;
            case 13:
                queryAlarmMessages(str(a, 0), str(a, 1), request, s);
                break;
            case 14:
                loadListInfoIfValid(str(a, 0), num(a, 1), request, s);
                break;
            case 15:
                saveListInfo(str(a, 0), num(a, 1), str(a, 2), s);
                break;
            case 16:
                loadThumbList(str(a, 0), num(a, 1), request, s);
                break;
            case 17:
                saveThumb(str(a, 0), num(a, 1), str(a, 2), lng(a, 3), bool(a, 4), num(a, 5), num(a, 6), request, s);
                break;
            case 18:
                syncThumbs(convert(a[0], ThumbListInfo.class), request, s);
                break;
            case 19:
                deleteAlarmMessages(str(a, 0), str(a, 1), request, s);
                break;
            case 21:
                updateMessageCount(str(a, 0), str(a, 1), num(a, 2), bool(a, 3), request, s);
                break;
            case 22:
                saveLog(num(a, 0), str(a, 1), str(a, 2), str(a, 3), num(a, 4), request, s);
                break;
            case 23:
                loadOssLogs(request, s);
                break;
            case 24:
                deleteLog(num(a, 0), request, s);
                break;
            case 25:
                savePreset(str(a, 0), num(a, 1), num(a, 2), str(a, 3), dbl(a, 4), s);
                break;
            case 26:
                queryPresets(str(a, 0), request, s);
                break;
            case 27:
                deletePreset(str(a, 0), num(a, 1), s);
                break;
            case 28:
                queryMessageReadCount(str(a, 0), str(a, 1), request, s);
                break;
            case 29:
                saveCloudVideo(convert(a[0], CloudVideoInfo.class), s);
                break;
            case 30:
                queryCloudVideo(str(a, 0), request, s);
                break;
            case 31:
                deleteCloudVideo(str(a, 0), s);
                break;
            case 32:
                saveGlobalDevice(str(a, 0), str(a, 1), str(a, 2), str(a, 3), num(a, 4), str(a, 5),
                        a.length > 6 ? (Boolean) a[6] : null, s);
                break;
            case 35:
                loadAllGlobalDevices(request, s);
                break;
            case 37:
                saveTone(str(a, 0), num(a, 1), str(a, 2), str(a, 3), str(a, 4), bool(a, 5), num(a, 6), s);
                break;
            case 38:
                queryToneList(str(a, 0), request, s);
                break;
            case 39:
                syncToneList(str(a, 0), num(a, 1), request, s);
                break;
            case 43:
                saveReadSystemMessage(convert(a[0], ReadSystemMessageInfo.class), s);
                break;
            case 56:
                saveAudioAnswer(convert(a[0], LocalAudioAnswerInfo.class), s);
                break;
            case 57:
                loadAudioAnswers(request, s);
                break;
            case 58:
                deleteAudioAnswer(a[0] == null ? null : ((Number) a[0]).longValue(), s);
                break;
            default:
                request.onResult(-1, null, null);
                break;
        }
    }

    private static String str(Object[] a, int i) {
        return i < a.length && a[i] != null ? String.valueOf(a[i]) : null;
    }

    private static int num(Object[] a, int i) {
        return i < a.length && a[i] != null ? ((Number) a[i]).intValue() : 0;
    }

    private static long lng(Object[] a, int i) {
        return i < a.length && a[i] != null ? ((Number) a[i]).longValue() : 0L;
    }

    private static double dbl(Object[] a, int i) {
        return i < a.length && a[i] != null ? ((Number) a[i]).doubleValue() : 0d;
    }

    private static boolean bool(Object[] a, int i) {
        return i < a.length && a[i] != null && (Boolean) a[i];
    }

    /**
     * The bus carries the caller's own object or its JSON; either is read as the table's type.
     */
    private static <E> E convert(Object value, Class<E> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        String json = value instanceof String ? (String) value : JsonUtils.getGson().toJson(value);
        return JsonUtils.getGson().fromJson(json, type);
    }
}
