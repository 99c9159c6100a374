/*
 * Stores and reads app-local records through a generated DAO session: thumbnails with their
 * fisheye parameters, read system messages, cloud video cache entries, presets, devices with one
 * camera row per channel, camera groups, cached list JSON, logs, alarm messages, tones and global
 * device data. No state is kept in the class; every method gets the DaoSession from its caller and
 * most run a raw where-clause query with positional string arguments before inserting, updating or
 * deleting. Many writes follow a find-first-match-then-update-else-insert pattern keyed by a
 * natural key such as a path, connect key or key plus channel. Results usually go back through
 * DataRequest.onResult, mostly as JSON built by the shared Gson, with 1 for success and -1 for
 * failure or nothing found. Devices and cameras share device_id, and group link rows join group
 * and camera ids, so adding or removing devices and groups touches several tables in a fixed
 * order.
 */
package com.dalvafen.http.database.request;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.http.database.gen.AlarmMessageInfoDao;
import com.dalvafen.http.database.gen.CloudVideoInfoDao;
import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.GlobalDeviceInfoDao;
import com.dalvafen.http.database.gen.LocalAudioAnswerInfoDao;
import com.dalvafen.http.database.gen.LocalCameraInfoDao;
import com.dalvafen.http.database.gen.LocalDeviceFishParamDao;
import com.dalvafen.http.database.gen.LocalDeviceInfoDao;
import com.dalvafen.http.database.gen.LocalGroupInfoDao;
import com.dalvafen.http.database.gen.LocalGroupJoinCameraInfoDao;
import com.dalvafen.http.database.gen.LocalListInfoDao;
import com.dalvafen.http.database.gen.LocalLogInfoDao;
import com.dalvafen.http.database.gen.LocalPrivateStoreInfoDao;
import com.dalvafen.http.database.gen.LocalThumbsMapInfoDao;
import com.dalvafen.http.database.gen.LocalToneInfoDao;
import com.dalvafen.http.database.gen.MessageCountInfoDao;
import com.dalvafen.http.database.gen.PresetInfoDao;
import com.dalvafen.http.database.gen.ReadSystemMessageInfoDao;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.CacheDeviceInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.FishParam;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.SimpleCameraIdsInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.device.database.AlarmMessageInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.http.pojo.device.database.LocalCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalDeviceFishParam;
import com.dalvafen.http.pojo.device.database.LocalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalListInfo;
import com.dalvafen.http.pojo.device.database.LocalThumbsMapInfo;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.dalvafen.http.pojo.device.database.ReadSystemMessageInfo;
import com.dalvafen.http.pojo.message.OSSLogInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;
import com.dalvafen.http.pojo.message.database.LocalLogInfo;
import com.dalvafen.http.pojo.message.database.MessageCountInfo;
import com.dalvafen.http.pojo.user.ConvenientStatusInfo;
import com.dalvafen.http.pojo.user.LocalPrivateStoreInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 数据库操作请求工具类
 */
public class DatabaseRequests {

    //==============================================缩略图相关===========================================

    /**
     * 查询本地缩略图
     * @param isPanoramaPreload 可选，按"全景预览"标志过滤
     */
    private static List<LocalThumbsMapInfo> queryThumbsMap(LocalThumbsMapInfoDao dao,
                                                           String uniqueKey, int channel,
                                                           boolean... isPanoramaPreload){

        // Arguments are collected in the same order as their placeholders are appended below, so
        // the key always comes first, then the optional panorama flag, then the channel; adding a
        // condition out of step with its argument would bind values to the wrong column.
        List<String> params = new ArrayList<>();
        params.add(uniqueKey);

        String where = "where key = ? ";
        if (isPanoramaPreload != null && isPanoramaPreload.length > 0){
            where += "and is_panorama_preload = ? ";
            // Only the first vararg is read. The flag is stored as an integer, so it is bound as
            // the text "1" or "0"; when the vararg is omitted, panorama and normal rows of the key
            // both match.
            params.add("" + (isPanoramaPreload[0] ? 1 : 0));
        }
        // A negative channel drops the channel condition, so every channel of the key is returned.
        // For key "k", flag true and channel 2 the clause is "where key = ? and
        // is_panorama_preload = ? and channel = ? " with ["k","1","2"]; for channel -1 and no flag
        // it is "where key = ? " with ["k"].
        if (channel >= 0){
            params.add("" + channel);
            where += "and channel = ? ";
        }

        // queryRaw takes the arguments as a String array, so the list is copied into one of the
        // same length and order.
        int paramsCount = params.size();
        String[] paramsArray = new String[paramsCount];
        for (int i = 0 ; i < paramsCount ; i++){
            paramsArray[i] = params.get(i);
        }

        // The clause is appended to the DAO's own select, so the result is a list of full
        // LocalThumbsMapInfo rows; callers that need one record take the first element.
        return dao.queryRaw(where, paramsArray);
    }

    /**
     * 按时间比较更新缩略图记录，仅在新图片更新时返回该记录，否则返回 null
     */
    private static <T extends BaseInfo> LocalThumbsMapInfo updateThumbsMapInfo(String uniqueKey, int channel, String newPath, long newTime, int sourceWidth,
                                                                int sourceHeight, LocalThumbsMapInfo thumbsMapInfo, LocalThumbsMapInfoDao localThumbsMapInfoDao,
                                                                boolean databaseUpdate, DataRequest callback){
        // Three outcomes by time. A newer image (stored 100, new 150) takes over the record and
        // the old path is delivered with code 1; an older one (new 80) is delivered with -1 and
        // the record is untouched; an equal time with the same path only refreshes the source
        // size. Equal time with a different path changes nothing. Only the first outcome returns
        // the record, the others return null.
        if (newTime > thumbsMapInfo.getTime()) {
            //删除当前地址图片，返回到页面进行删除操作
            String path = thumbsMapInfo.getPath();
            thumbsMapInfo.setPath(newPath);
            thumbsMapInfo.setTime(newTime);
            thumbsMapInfo.setSourceHeight(sourceHeight);
            thumbsMapInfo.setSourceWidth(sourceWidth);
            // When databaseUpdate is false the caller writes records in one batch later, so only
            // the in-memory object is changed here.
            if (databaseUpdate){
                localThumbsMapInfoDao.update(thumbsMapInfo);
            }
            // Delivered after the record has moved to the new path, so the path handed out is no
            // longer referenced by the record.
            deliverThumb(1, uniqueKey, channel, path, callback);
        } else {
            if (newTime < thumbsMapInfo.getTime()) {
                //结束，删除新图片地址并且不做任何事
                deliverThumb(-1, uniqueKey, channel, newPath, callback);
            } else if (newTime == thumbsMapInfo.getTime()
                    && newPath.equals(thumbsMapInfo.getPath()) && databaseUpdate) {
                //时间一致，判断是否存在最新地址的图片，进行更新
                thumbsMapInfo.setSourceWidth(sourceWidth);
                // This refresh needs databaseUpdate; during a batch sync an equal time and path
                // leaves the record unchanged.
                thumbsMapInfo.setSourceHeight(sourceHeight);
                localThumbsMapInfoDao.update(thumbsMapInfo);
            }
            // Null tells batch callers such as syncThumbs that this record needs no update.
            thumbsMapInfo = null;
        }
        return thumbsMapInfo;
    }


    /**
     * 创建本地图片记录
     * @param uniqueKey     图标键值
     * @param needInsert    是否立即插入数据库
     */
    private static <T extends BaseInfo> LocalThumbsMapInfo createThumbsMapInfo(String uniqueKey,
                                                                               int channel,
                                                                               String filePath,
                                                                               long updateTime,
                                                                               boolean isPanoramaPreload,
                                                                               int mSourceWidth,
                                                                               int mSourceHeight,
                                                                               LocalThumbsMapInfoDao localThumbsMapInfoDao,
                                                                               boolean needInsert){
        // Builds the record in memory from the given values; the caller decides whether it is
        // written now.
        LocalThumbsMapInfo thumbsMapInfo = new LocalThumbsMapInfo();
        thumbsMapInfo.setKey(uniqueKey);
        thumbsMapInfo.setChannel(channel);
        thumbsMapInfo.setPath(filePath);
        thumbsMapInfo.setTime(updateTime);
        thumbsMapInfo.setSourceWidth(mSourceWidth);
        thumbsMapInfo.setSourceHeight(mSourceHeight);
        thumbsMapInfo.setIsPanoramaPreload(isPanoramaPreload);
        // syncThumbs passes false and collects records for one insertInTx, while saveThumb passes
        // true and inserts the single row at once.
        if (needInsert) {
            localThumbsMapInfoDao.insert(thumbsMapInfo);
        }

        return thumbsMapInfo;
    }

    /**
     * 保存缩略图记录，已存在则更新
     */
    protected static <T extends BaseInfo> void saveThumb (final String uniqueKey,
                       int channel,
                       final String filePath,
                       long updateTime,
                       boolean isPanoramaPreload,
                       int mSourceWidth,
                       int mSourceHeight,
                       DataRequest callback,
                       final DaoSession mDaoSession) {
        // With a null key or path nothing is stored and nothing is delivered, so the callback
        // never hears about this file.
        if (uniqueKey == null || filePath == null) {
            return;
        }
        LocalThumbsMapInfoDao localThumbsMapInfoDao = mDaoSession.getLocalThumbsMapInfoDao();

        // The lookup includes both the channel and the panorama flag, so a panorama preload and a
        // normal thumbnail of the same key and channel are kept as separate records.
        List<LocalThumbsMapInfo> thumbsMapInfoList = queryThumbsMap(localThumbsMapInfoDao, uniqueKey, channel, isPanoramaPreload);

        // With no match a new row is inserted and the callback is not called; otherwise only the
        // first match is compared by time, which may deliver the replaced or rejected path.
        if (thumbsMapInfoList == null || thumbsMapInfoList.size() <= 0){
            createThumbsMapInfo(uniqueKey, channel, filePath, updateTime, isPanoramaPreload, mSourceWidth, mSourceHeight, localThumbsMapInfoDao, true);
        } else {
            //本地存在同样的地址
            updateThumbsMapInfo(uniqueKey, channel, filePath, updateTime, mSourceWidth, mSourceHeight, thumbsMapInfoList.get(0), localThumbsMapInfoDao, true, callback);
        }
    }

    /**
     * 每个保存的缩略图，不管存在和不存在，都需要返回给上层，
     * 如果上层没有接收，需要删除对应文件
     */
    private static <T extends BaseInfo> void deliverThumb(int code, String uniqueKey, int channel, String camPath, DataRequest callback){
        // Every path passed in here belongs to a file that is no longer wanted by the record. With
        // a callback attached, the receiver gets a ThumbInfo JSON of key, channel and path and is
        // left to handle the file; with none, the file is deleted here so it is not left behind.
        // The DataRequest itself must not be null, as it is dereferenced.
        if (callback.getCallback() != null){
            ThumbInfo thumbInfo = new ThumbInfo();
            thumbInfo.setKey(uniqueKey);
            thumbInfo.setChannel(channel);
            thumbInfo.setPath(camPath);
            callback.onResult(code, JsonUtils.getGson().toJson(thumbInfo), null);
        } else {
            File file = new File(camPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    protected static <T extends BaseInfo> void loadThumbList(String uniqueKey, int channel, DataRequest callback, DaoSession mDaoSession) {
        if (uniqueKey == null) {
            // A null key is reported as not found with no payload.
            callback.onResult(-1, null, null);
            return;
        }

        LocalThumbsMapInfoDao localThumbsMapInfoDao = mDaoSession.getLocalThumbsMapInfoDao();

        // No panorama flag is passed, so panorama and normal records of the key are both returned;
        // a negative channel returns all channels.
        List<LocalThumbsMapInfo> thumbsMapInfoList = queryThumbsMap(localThumbsMapInfoDao, uniqueKey, channel);

        if (thumbsMapInfoList != null && thumbsMapInfoList.size() > 0) {
            List<ThumbInfo> list = new ArrayList<>();

            for (int i = 0; i < thumbsMapInfoList.size(); i ++){
                LocalThumbsMapInfo localThumbsMapInfo = thumbsMapInfoList.get(i);

                List<FishParam> fishParamList = null;
                int width = 0, height = 0;

                // Only panorama records get fisheye parameters and decoded image bounds; normal
                // records are reported with width and height 0 and a null parameter list.
                if (localThumbsMapInfo.getIsPanoramaPreload()) {
                    //加载全景预览模式
                    List<LocalDeviceFishParam> localDeviceFishParamList = localThumbsMapInfo.getFishParams();
                    if (localDeviceFishParamList != null && localDeviceFishParamList.size() > 0) {
                        for (LocalDeviceFishParam localDeviceFishParam : localDeviceFishParamList) {
                            if (localDeviceFishParam.getChannel() != channel) {
                                continue;
                            }
                            // The list is created on the first matching entry, so a panorama
                            // record without matching parameters reports null rather than an empty
                            // list.
                            if (fishParamList == null) {
                                fishParamList = new ArrayList<>();
                            }
                            String angleDataString = localDeviceFishParam.getAngleData();
                            byte[] angleData = null;
                            // Angle data is stored as uppercase hex by saveFishParam and turned
                            // back into bytes here; an empty or null string leaves the bytes null.
                            if (!TextUtils.isEmpty(angleDataString)) {
                                angleData = hexToBytes(angleDataString);
                            }

                            FishParam fishParam = new FishParam();
                            fishParam.setCenterX(localDeviceFishParam.getCenterX());
                            fishParam.setCenterY(localDeviceFishParam.getCenterY());
                            fishParam.setRadius(localDeviceFishParam.getRadius());
                            fishParam.setAngleX(localDeviceFishParam.getAngleX());
                            fishParam.setAngleY(localDeviceFishParam.getAngleY());
                            fishParam.setAngleZ(localDeviceFishParam.getAngleZ());
                            fishParam.setAngleData(angleData);
                            // The _index value is the preloadIndex under which saveFishParam
                            // stored this entry.
                            fishParam.setIndex(localDeviceFishParam.get_index());

                            fishParamList.add(fishParam);
                        }
                    }

                    //尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and allocates no pixels; when the file cannot be decoded the sizes come back
                    // as -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localThumbsMapInfo.getPath(), options);
                    width = options.outWidth;
                    height = options.outHeight;
                }

                ThumbInfo thumbInfo = new ThumbInfo();
                thumbInfo.setKey(localThumbsMapInfo.getKey());
                thumbInfo.setChannel(localThumbsMapInfo.getChannel());
                thumbInfo.setWidth(width);
                thumbInfo.setHeight(height);
                thumbInfo.setPath(localThumbsMapInfo.getPath());
                thumbInfo.setPanoramaPreload(localThumbsMapInfo.getIsPanoramaPreload());
                thumbInfo.setFishParams(fishParamList);
                // Source sizes are copied only when positive, so a record saved with 0, as
                // syncThumbs does, leaves the ThumbInfo defaults in place.
                if (localThumbsMapInfo.getSourceWidth() > 0){
                    thumbInfo.setSourceWidth(localThumbsMapInfo.getSourceWidth());
                }
                if (localThumbsMapInfo.getSourceHeight() > 0){
                    thumbInfo.setSourceHeight(localThumbsMapInfo.getSourceHeight());
                }
                thumbInfo.setTime(localThumbsMapInfo.getTime());

                list.add(thumbInfo);
            }

            // The count is taken from the built list, so it always equals the number of entries.
            ThumbListInfo thumbListInfo = new ThumbListInfo();
            thumbListInfo.setList(list);
            thumbListInfo.setCount(list.size());

            callback.onResult(1, JsonUtils.getGson().toJson(thumbListInfo), null);

        } else {
            // Both a null and an empty query result are reported as -1.
            callback.onResult(-1, null, null);
        }

    }

    protected static <T extends BaseInfo> void syncThumbs(ThumbListInfo thumbListInfo,
                                                          DataRequest callback, DaoSession mDaoSession) {
        // A null list returns without touching the table, but an empty non-null list leaves every
        // local row in deleteList, so the whole table is deleted.
        List<ThumbInfo> list = thumbListInfo.getList();
        if (list == null) {
            return;
        }
        // The three lists are written in separate batches at the end, and no row ends up in two of
        // them: matched rows leave deleteList, only matched rows enter updateList and only new
        // objects enter insertList.
        List<LocalThumbsMapInfo> updateList = new ArrayList<>();
        List<LocalThumbsMapInfo> insertList = new ArrayList<>();
        List<LocalThumbsMapInfo> deleteList = new ArrayList<>();

        LocalThumbsMapInfoDao localThumbsMapInfoDao = mDaoSession.getLocalThumbsMapInfoDao();
        // All rows of every key are loaded, so the incoming list is treated as the complete set;
        // any local record it does not mention is deleted.
        List<LocalThumbsMapInfo> localThumbsMapInfoList = localThumbsMapInfoDao.loadAll();

        deleteList.addAll(localThumbsMapInfoList);

        for (ThumbInfo thumbInfo : list) {
            boolean find = false;
            for (LocalThumbsMapInfo localThumbsMapInfo : localThumbsMapInfoList) {
                //找到，判断是否需要进行更新
                if (!localThumbsMapInfo.getKey().equals(thumbInfo.getKey())
                        || localThumbsMapInfo.getChannel() != thumbInfo.getChannel()
                        || localThumbsMapInfo.getIsPanoramaPreload() != thumbInfo.isPanoramaPreload()) {
                    continue;
                }

                find = true;

                // Removing the matched record keeps it out of the final delete batch.
                deleteList.remove(localThumbsMapInfo);

                // Sizes are passed as 0, so a newer incoming image also resets the stored source
                // size; databaseUpdate is false, so the change is only queued. Via deliverThumb, a
                // newer image hands the old path out with 1 and an older one hands the incoming
                // path out with -1.
                LocalThumbsMapInfo localThumbsMapInfoUpdate = updateThumbsMapInfo(thumbInfo.getKey(), thumbInfo.getChannel(),
                        thumbInfo.getPath(), thumbInfo.getTime(), 0, 0, localThumbsMapInfo, localThumbsMapInfoDao,
                        false, callback);

                // A duplicate in the incoming list can match the same local record twice; the
                // contains check keeps it in updateList once.
                if (localThumbsMapInfoUpdate != null && !updateList.contains(localThumbsMapInfoUpdate)) {
                    updateList.add(localThumbsMapInfoUpdate);
                }
                // Only the first matching local record is used for an incoming item.
                break;
            }
            if (!find){
                //没找到，判断插入数据是否包含
                for (LocalThumbsMapInfo localThumbsMapInfo : insertList){
                    if (!localThumbsMapInfo.getKey().equals(thumbInfo.getKey())
                            || localThumbsMapInfo.getChannel() != thumbInfo.getChannel()
                            || localThumbsMapInfo.getIsPanoramaPreload() != thumbInfo.isPanoramaPreload()) {
                        continue;
                    }

                    find = true;

                    // The return value is not needed here: the pending object itself is changed in
                    // place, and insertInTx later writes it with the newest path and time.
                    updateThumbsMapInfo(thumbInfo.getKey(), thumbInfo.getChannel(),
                            thumbInfo.getPath(), thumbInfo.getTime(), 0, 0, localThumbsMapInfo, localThumbsMapInfoDao,
                            false, callback);

                    break;
                }
            }
            if (!find){
                // Neither the table nor the pending inserts hold this identity, so a new record is
                // queued with sizes 0 and inserted in the batch below.
                LocalThumbsMapInfo localThumbsMapInfoCreate = createThumbsMapInfo(thumbInfo.getKey(), thumbInfo.getChannel(),
                        thumbInfo.getPath(), thumbInfo.getTime(), thumbInfo.isPanoramaPreload(), 0, 0,
                        localThumbsMapInfoDao, false);
                if (localThumbsMapInfoCreate != null){
                    insertList.add(localThumbsMapInfoCreate);
                }
            }
        }

        // Updates, inserts and deletes each run as their own transaction; a failure in a later
        // batch does not undo an earlier one.
        if (updateList.size() > 0) {
            Log.d("ThumbSync", "updateInTx: " + updateList.size() + " item.");
            localThumbsMapInfoDao.updateInTx(updateList);
        }

        if (insertList.size() > 0) {
            Log.d("ThumbSync", "insertInTx: " + insertList.size() + " item.");
            localThumbsMapInfoDao.insertInTx(insertList);
        }

        if (deleteList.size() > 0){
            Log.d("ThumbSync", "deleteInTx: " + deleteList.size() + " item.");
            localThumbsMapInfoDao.deleteInTx(deleteList);
        }
    }

    protected static <T extends BaseInfo> void saveFishParam(final String uniqueKey, int channel, final float cx, final float cy,
                                        final float r, final float ax, final float ay, final float az,
                                        final byte[] data, final int index, int preloadIndex,
                                        DataRequest cb, final DaoSession mDaoSession) {
        // One fisheye parameter row exists per key, channel and preload index; this method updates
        // it when found and inserts it otherwise. Exceptions are printed and nothing is reported
        // to the caller.
        LocalDeviceFishParamDao localDeviceFishParamDao = mDaoSession.getLocalDeviceFishParamDao();
        try{
            // Channel and preload index are bound as text, like the other raw queries in this
            // class.
            List<LocalDeviceFishParam> localDeviceFishParamList = localDeviceFishParamDao.queryRaw("where key = ? and channel = ? and _index = ? ", uniqueKey, channel + "", preloadIndex + "");
            String angleData = null;

            // Only the first index bytes are stored, as uppercase hex: data {0x0A, 0xFF, 0x01}
            // with index 2 gives "0AFF". When index is 0 or less, or data is null, angleData stays
            // null and an update clears any earlier value.
            if (index > 0 && data != null){
                angleData = bytesToHex(data, index);
            }

            if (localDeviceFishParamList != null && localDeviceFishParamList.size() > 0){
                // On update only the geometry and angle data change; key, channel and _index
                // already match the query.
                LocalDeviceFishParam localDeviceFishParam = localDeviceFishParamList.get(0);
                localDeviceFishParam.setCenterX(cx);
                localDeviceFishParam.setCenterY(cy);
                localDeviceFishParam.setRadius(r);
                localDeviceFishParam.setAngleX(ax);
                localDeviceFishParam.setAngleY(ay);
                localDeviceFishParam.setAngleZ(az);
                localDeviceFishParam.setAngleData(angleData);
                localDeviceFishParamDao.update(localDeviceFishParam);
            } else {
                LocalDeviceFishParam localDeviceFishParam = new LocalDeviceFishParam();
                localDeviceFishParam.setKey(uniqueKey);
                localDeviceFishParam.setChannel(channel);
                localDeviceFishParam.setCenterX(cx);
                localDeviceFishParam.setCenterY(cy);
                localDeviceFishParam.setRadius(r);
                localDeviceFishParam.setAngleX(ax);
                localDeviceFishParam.setAngleY(ay);
                localDeviceFishParam.setAngleZ(az);
                localDeviceFishParam.setAngleData(angleData);
                // _index holds the preload index, which loadThumbList copies into
                // FishParam.setIndex.
                localDeviceFishParam.set_index(preloadIndex);

                localDeviceFishParamDao.insert(localDeviceFishParam);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 将二进制转换成16进制
     */
    private static String bytesToHex(byte[] buf, int index) {
        // Writes two hex digits per byte for the first index bytes; index must not exceed
        // buf.length.
        String strHex = "";
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < index; n++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so (byte) -1 becomes "ff" and
            // not "ffffffff".
            strHex = Integer.toHexString(buf[n] & 0xFF);
            sb.append((strHex.length() == 1) ? "0" + strHex : strHex); // 每个字节由两个字符表示，位数不够，高位补0
        }
        // Upper case matters because hexToBytes, through parse, reads only uppercase digits;
        // "0aff" is stored as "0AFF".
        return sb.toString().trim().toUpperCase();
    }

    /**
     * 将16进制转换为二进制
     */
    private static byte[] hexToBytes(String hexStr) {
        // Two characters make one byte, high digit first, so "0AFF" gives {0x0A, (byte) 0xFF};
        // with an odd length the last character is ignored.
        byte[] bytes = new byte[hexStr.length() / 2];
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            char high = hexStr.charAt(j++);
            char low = hexStr.charAt(j++);
            // The high digit is shifted into the upper four bits and the low digit fills the lower
            // four, so "0A" gives (0 << 4) | 10 = 10 and "FF" gives 240 | 15 = 255, stored as
            // (byte) -1.
            bytes[i] = (byte) ((parse(high) << 4) | parse(low));
        }
        return bytes;
    }

    // 仅识别大写十六进制字符，其他字符返回 -1
    private static int parse(char c) {
        // The digit's position in the string is its value, so '7' gives 7 and 'C' gives 12.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    protected static void deleteReadSystemMessage(int messageId, DaoSession mDaoSession) {
        // Negative ids are treated as absent and ignored.
        if (messageId < 0) {
            return;
        }

        // Querying with a null callback finds the row without reporting anything.
        ReadSystemMessageInfo readSystemMessageInfo = queryReadSystemMessage(messageId, null, mDaoSession);
        if (readSystemMessageInfo != null){
            mDaoSession.getReadSystemMessageInfoDao().delete(readSystemMessageInfo);
        }

    }

    protected static void saveReadSystemMessage(ReadSystemMessageInfo readSystemMessageInfo, DaoSession mDaoSession) {
        if (readSystemMessageInfo == null){
            return;
        }
        // The message id is the natural key, so a message is stored at most once through this
        // method.
        ReadSystemMessageInfo readSystemMessageInfoExist = queryReadSystemMessage(readSystemMessageInfo.getMessageId(), null, mDaoSession);
        if (readSystemMessageInfoExist == null){
            mDaoSession.getReadSystemMessageInfoDao().insert(readSystemMessageInfo);

            // The stored counter is raised by one only when a new id is inserted, so saving the
            // same message twice changes it once.
            int value = PreferenceStore.getInstance().getUnreadMessageNum();
            PreferenceStore.getInstance().setUnreadMessageNum(++value);
        } else {
            // The existing row gets its own id back and is written again; no other field of the
            // passed object is copied.
            readSystemMessageInfoExist.setMessageId(readSystemMessageInfo.getMessageId());
            mDaoSession.getReadSystemMessageInfoDao().update(readSystemMessageInfoExist);
        }

    }

    /**
     * Returns the first row with this message id and, when a callback is given, reports it as JSON
     * with 1. A negative id returns null without calling the callback; no match or an exception
     * reports -1 and returns null.
     */
    protected static <T extends BaseInfo> ReadSystemMessageInfo queryReadSystemMessage(int messageId, DataRequest callback, DaoSession mDaoSession) {
        if (messageId < 0) {
            return null;
        }

        ReadSystemMessageInfoDao readSystemMessageInfoDao = mDaoSession.getReadSystemMessageInfoDao();
        if (readSystemMessageInfoDao != null) {
            try{

                // The id is bound as text, like the other raw queries here.
                List<ReadSystemMessageInfo> resultList = readSystemMessageInfoDao.queryRaw("where MESSAGE_ID = ?", "" + messageId);

                if (resultList != null && resultList.size() > 0) {
                    ReadSystemMessageInfo readSystemMessageInfo = resultList.get(0);
                    String result = JsonUtils.getGson().toJson(readSystemMessageInfo);

                    if (callback != null) {
                        callback.onResult(1, result, null);
                    }

                    return readSystemMessageInfo;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onResult(-1, null, null);
        }

        return null;
    }

    protected static void deleteCloudVideo(String mediaCachePath, DaoSession mDaoSession) {
        // An empty or null path is ignored; the path is the only lookup key for cloud video rows.
        if (TextUtils.isEmpty(mediaCachePath)) {
            return;
        }

        CloudVideoInfo cloudVideoInfo = queryCloudVideo(mediaCachePath, null, mDaoSession);
        if (cloudVideoInfo != null){
            mDaoSession.getCloudVideoInfoDao().delete(cloudVideoInfo);
        }

    }

    protected static void saveCloudVideo(CloudVideoInfo cloudVideoInfo, DaoSession mDaoSession) {
        if (cloudVideoInfo == null){
            return;
        }
        // The media cache path identifies the row. An existing row only receives cache size, cache
        // state, duration, playlist count and completed segments; other fields keep their stored
        // values.
        CloudVideoInfo cloudVideoInfoExist = queryCloudVideo(cloudVideoInfo.getMediaCachePath(), null, mDaoSession);
        if (cloudVideoInfoExist == null){
            mDaoSession.getCloudVideoInfoDao().insert(cloudVideoInfo);
        } else {
            cloudVideoInfoExist.setCacheSize(cloudVideoInfo.getCacheSize());
            cloudVideoInfoExist.setCacheStat(cloudVideoInfo.getCacheStat());
            cloudVideoInfoExist.setDuration(cloudVideoInfo.getDuration());
            cloudVideoInfoExist.setM3u8ListCount(cloudVideoInfo.getM3u8ListCount());
            cloudVideoInfoExist.setCompleteTs(cloudVideoInfo.getCompleteTs());
            mDaoSession.getCloudVideoInfoDao().update(cloudVideoInfoExist);
        }

    }

    /**
     * Same contract as queryReadSystemMessage, keyed by media cache path: the first match is
     * returned and reported with 1, otherwise -1 and null. Exceptions are not printed and end as
     * -1.
     */
    protected static <T extends BaseInfo> CloudVideoInfo queryCloudVideo(String mediaCachePath, DataRequest callback, DaoSession mDaoSession) {
        if (TextUtils.isEmpty(mediaCachePath)) {
            return null;
        }

        CloudVideoInfoDao cloudVideoInfoDao = mDaoSession.getCloudVideoInfoDao();
        if (cloudVideoInfoDao != null) {
            try{

                List<CloudVideoInfo> resultList = cloudVideoInfoDao.queryRaw("where MEDIA_CACHE_PATH = ? ", mediaCachePath);

                if (resultList != null && resultList.size() > 0) {
                    CloudVideoInfo cloudVideoInfo = resultList.get(0);
                    String result = JsonUtils.getGson().toJson(cloudVideoInfo);

                    if (callback != null) {
                        callback.onResult(1, result, null);
                    }

                    return cloudVideoInfo;
                }
            } catch (Exception e){
            }
        }

        if (callback != null) {
            callback.onResult(-1, null, null);
        }

        return null;
    }


    /**
     * Presets are matched in memory by device key and preset position after loading the whole
     * table; only the first match is deleted.
     */
    protected static void deletePreset(String uniqueKey, int index, DaoSession mDaoSession) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }

        PresetInfoDao presetInfoDao = mDaoSession.getPresetInfoDao();
        if (presetInfoDao != null) {
            try{
                List<PresetInfo> resultList = presetInfoDao.loadAll();

                if (resultList == null) {
                    return;
                }
                for (PresetInfo presetInfo : resultList) {
                    if (presetInfo == null) {
                        continue;
                    }
                    if (uniqueKey.equals(presetInfo.getDevicePresetKey())
                            && presetInfo.getPresetPosition() == index){
                        presetInfoDao.delete(presetInfo);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upsert keyed by device key and preset position, found by scanning all presets in memory. A
     * match gets a new value, name and magnification and returns at once, so reaching the insert
     * below means no row matched.
     */
    protected static void savePreset(String uniqueKey, int index, int value, String markPointName, double scaleNum, DaoSession mDaoSession) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }

        PresetInfoDao presetInfoDao = mDaoSession.getPresetInfoDao();

        if (presetInfoDao != null) {
            try {
                List<PresetInfo> resultList = presetInfoDao.loadAll();
                boolean hasNotSet = true;

                if (resultList != null) {
                    for (PresetInfo presetInfo : resultList) {
                        if (presetInfo == null) {
                            continue;
                        }
                        if (uniqueKey.equals(presetInfo.getDevicePresetKey()) && presetInfo.getPresetPosition() == index) {
                            hasNotSet = false;
                            presetInfo.setPresetValue(value);
                            presetInfo.setPresetName(markPointName);
                            presetInfo.setPresetMagnification(scaleNum);
                            presetInfoDao.update(presetInfo);
                            return;
                        }
                    }
                }

                if (hasNotSet) {
                    // A new row records the position and the key as DEVICE_PRESET_KEY, the column
                    // queryPresets filters on.
                    PresetInfo presetInfo = new PresetInfo();
                    presetInfo.setPresetPosition(index);
                    presetInfo.setPresetValue(value);
                    presetInfo.setPresetName(markPointName);
                    presetInfo.setPresetMagnification(scaleNum);
                    presetInfo.setDevicePresetKey(uniqueKey);

                    presetInfoDao.insert(presetInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty id returns without calling the callback. Matching rows are reported as a JSON array
     * with 1, so a device without presets gets 1 and "[]"; a query exception reports -1.
     */
    protected static <T extends BaseInfo> void queryPresets(String deviceId, DataRequest callback, DaoSession mDaoSession) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        PresetInfoDao presetInfoDao = mDaoSession.getPresetInfoDao();

        if (presetInfoDao != null) {
            try{
                List<PresetInfo> resultList = presetInfoDao.queryRaw("where DEVICE_PRESET_KEY = ?", deviceId);

                if (resultList != null) {
                    String result = JsonUtils.getGson().toJson(resultList);
                    callback.onResult(1, result, null);
                }
            } catch (Exception e){
                callback.onResult(-1, null, null);
            }
        }

    }
    //==============================================设备信息表="============================================

    /**
     * 更新指定摄像头的名称和备注
     */
    protected static <T extends BaseInfo> void updateCameraInfo(String uniqueKey, int cameraId, String name, String remark, DataRequest callback, DaoSession mDaoSession) {
        // The camera row is selected by camera_id alone. Empty name or remark keeps the stored
        // value; the code is 1 only when a row was found and updated.
        LocalCameraInfoDao localCameraInfoDao = mDaoSession.getLocalCameraInfoDao();
        boolean needRefresh = false;
        try {
            List<LocalCameraInfo> localCameraInfoList = localCameraInfoDao.queryRaw("where camera_id = ?", "" + cameraId);
            if (localCameraInfoList != null && localCameraInfoList.size() > 0) {
                LocalCameraInfo localCameraInfo = localCameraInfoList.get(0);
                if (!TextUtils.isEmpty(name)) {
                    localCameraInfo.setName(name);
                }
                if(!TextUtils.isEmpty(remark)){
                    localCameraInfo.setRemark(remark);
                }
                localCameraInfoDao.update(localCameraInfo);
                needRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onResult(needRefresh ? 1 : -1, null, null);
    }

    protected static void saveAudioAnswer(LocalAudioAnswerInfo localAudioAnswerInfo, DaoSession mDaoSession) {
        LocalAudioAnswerInfoDao localAudioAnswerInfoDao = mDaoSession.getLocalAudioAnswerInfoDao();

        if (localAudioAnswerInfoDao != null) {
            // insertOrReplace overwrites a row with the same primary key, or inserts a new one
            // when the key is empty or unknown.
            localAudioAnswerInfoDao.insertOrReplace(localAudioAnswerInfo);
        }
    }

    protected static void deleteAudioAnswer(Long localAudioAnswerInfoId, DaoSession mDaoSession) {
        LocalAudioAnswerInfoDao localAudioAnswerInfoDao = mDaoSession.getLocalAudioAnswerInfoDao();

        // A null id is ignored, so nothing is deleted.
        if (localAudioAnswerInfoDao != null && localAudioAnswerInfoId != null) {
            localAudioAnswerInfoDao.deleteByKey(localAudioAnswerInfoId);
        }
    }

    protected static void loadAudioAnswers(DataRequest callback, DaoSession mDaoSession) {
        LocalAudioAnswerInfoDao localAudioAnswerInfoDao = mDaoSession.getLocalAudioAnswerInfoDao();
        String result = null;

        if (localAudioAnswerInfoDao != null) {
            List<LocalAudioAnswerInfo> answerInfoList = localAudioAnswerInfoDao.loadAll();
            if (answerInfoList != null && answerInfoList.size() > 0){
                for (LocalAudioAnswerInfo localAudioAnswerInfo : answerInfoList){
                    // Each loaded answer is marked as coming from the record; the flag is set on
                    // the in-memory objects for the JSON and is not written back.
                    localAudioAnswerInfo.setFromRecord(true);
                }
            }
            result = answerInfoList != null ? JsonUtils.getGson().toJson(answerInfoList) : null;
        }

        // The code is always 1: the result is a JSON array, "[]" for an empty table, or null when
        // the DAO is missing.
        callback.onResult(1, result, null);
    }

    protected static <T extends BaseInfo> void updateDeviceInfo(String uniqueKey, long deviceId,
                                                                String tutkId, String username, String password,
                                                                String nickname, int deviceType, int channelCount, String serialId, DataRequest callback, DaoSession mDaoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        LocalCameraInfoDao localCameraInfoDao = mDaoSession.getLocalCameraInfoDao();
        boolean needRefresh = false;
        try {
            // The device is found by device_id; the code is 1 only when it was found and every
            // step succeeded.
            List<LocalDeviceInfo> localDeviceInfoList = localDeviceInfoDao.queryRaw("where device_id = ?", "" + deviceId);
            if (localDeviceInfoList != null && localDeviceInfoList.size() > 0) {
                LocalDeviceInfo localDeviceInfo = localDeviceInfoList.get(0);
                // A new credential rebuilds the verify code from the current time. A non-empty
                // username or any non-null password, including "", replaces its stored value,
                // while the other part falls back to what is stored.
                if (!TextUtils.isEmpty(username) || password != null) {
                    String user;
                    String pwd;

                    if (!TextUtils.isEmpty(username)) {
                        user = username;
                        localDeviceInfo.setDevice_user(username);
                    } else {
                        user = localDeviceInfo.getDevice_user();
                    }

                    if (password != null) {
                        pwd = password;
                        localDeviceInfo.setDevice_password(password);
                    } else {
                        pwd = localDeviceInfo.getDevice_password();
                    }

                    // The current time is used here, while createLocalDevice uses the device id as
                    // the timestamp.
                    localDeviceInfo.setVerify(buildVerifyCode(System.currentTimeMillis(), user, pwd));
                }
                if (!TextUtils.isEmpty(nickname)) {
                    localDeviceInfo.setNickname(nickname);
                }
                // A negative device type, or a null tutk or serial id below, leaves the stored
                // value unchanged.
                if (deviceType >= 0) {
                    localDeviceInfo.setDevicetype(deviceType);
                }
                if (tutkId != null) {
                    localDeviceInfo.setTutkid(tutkId);
                }
                if (serialId != null){
                    localDeviceInfo.setSerial_id(serialId);
                }
                //如果通道数目不同，进行一次重置
                if (channelCount > 0 && channelCount <= 36){
                    // Only counts from 1 to 36 are applied, and they also resize the camera rows
                    // so there is one per channel; other values leave the count and the cameras as
                    // they are.
                    localDeviceInfo.setChannel_count(channelCount);
                    List<LocalCameraInfo> localCameraInfoList = localDeviceInfo.getCameralist();
                    if (localCameraInfoList.size() > channelCount){
                        // The tail is copied out and then cleared from the device's list, so the
                        // first channelCount cameras stay in it; for 4 cameras and 2 channels,
                        // cameras 3 and 4 are deleted.
                        List<LocalCameraInfo> tail = localCameraInfoList.subList(channelCount, localCameraInfoList.size());
                        List<LocalCameraInfo> extraCameraList = new ArrayList<>(tail);
                        tail.clear();
                        localCameraInfoDao.deleteInTx(extraCameraList);
                    } else if (localCameraInfoList.size() < channelCount){
                        int alreadyChannel = localCameraInfoList.size();
                        localCameraInfoDao.insertInTx(createCameraInfos(alreadyChannel, channelCount, localDeviceInfo.getDevice_id(), localDeviceInfo.getNickname()));
                    }
                }
                // The device row is written after the camera changes; an exception before this
                // point skips the device update and reports -1.
                localDeviceInfoDao.update(localDeviceInfo);
                needRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onResult(needRefresh ? 1 : -1, null, null);
    }

    /**
     * The list cache is a single-row table: the first row is used and a new one is created when
     * none exists.
     */
    protected static void saveListInfo(String privateToken, int dataType, String jsonResp, DaoSession mDaoSession) {
        LocalListInfoDao localListInfoDao = mDaoSession.getLocalListInfoDao();
        try {
            List<LocalListInfo> localListInfoList = localListInfoDao.loadAll();
            LocalListInfo localListInfo = null;
            if (localListInfoList != null && localListInfoList.size() > 0) {
                localListInfo = localListInfoList.get(0);
            }
            if (localListInfo == null) {
                localListInfo = new LocalListInfo();
            }

            String tokenMD5 = null;

            // Tokens are compared as MD5 hashes of their bytes, so the token itself is not stored.
            if (privateToken != null) {
                tokenMD5 = EncryptionUtil.md5Bytes(privateToken.getBytes());
            }
            if (tokenMD5 != null) {
                String tokenMD5Old = localListInfo.getTokenMD5();
                // A different stored hash clears the four token-bound lists, so lists cached for
                // another token are not returned; the first hash ever stored clears nothing.
                if (tokenMD5Old != null && !tokenMD5Old.equals(tokenMD5)){
                    localListInfo.setDeviceList("");
                    localListInfo.setPrivateStore("");
                    localListInfo.setGroupList("");
                    localListInfo.setDeviceListV3("");
                }
                localListInfo.setTokenMD5(tokenMD5);
            }
            // The field is chosen by dataType through setListField; type 1 and unknown types write
            // no list and only the token hash may change.
            setListField(localListInfo, dataType, jsonResp);
            // Whether the table held a row decides between update and insert.
            if (localListInfoList.size() > 0){
                localListInfoDao.update(localListInfo);
            } else {
                //不存在，插入操作
                localListInfoDao.insert(localListInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores or updates one alarm entry keyed by eseeid, channel, time, type and date string. The
     * result string tells the caller what happened: null when skipped, "" when inserted, the
     * eseeid when an existing entry was updated; the code is -1 only when the DAO is missing.
     */
    protected static void saveAlarmMessage(String eseeId, String dateStr, int channel, long alarmTime, long devTime, String alarmId, boolean readFlag, int msgCount, DataRequest callback, DaoSession mDaoSession) {
        AlarmMessageInfoDao alarmMessageInfoDao = mDaoSession.getAlarmMessageInfoDao();

        if (alarmMessageInfoDao != null) {
            List<AlarmMessageInfo> alarmMessageInfoList = null;

            AlarmMessageInfo alarmMessageInfo = null;

            // Column names come from the generated Properties, so the raw clause follows the real
            // column names.
            final String ESEEID = AlarmMessageInfoDao.Properties.Eseeid.columnName;
            final String TIME = AlarmMessageInfoDao.Properties.Time.columnName;
            final String TYPE = AlarmMessageInfoDao.Properties.Type.columnName;
            final String CHANNEL = AlarmMessageInfoDao.Properties.Channel.columnName;
            final String FLAG = AlarmMessageInfoDao.Properties.Flag.columnName;
            final String DATESTR = AlarmMessageInfoDao.Properties.DateStr.columnName;

            alarmMessageInfoList = alarmMessageInfoDao.queryRaw("where " + ESEEID + " = ? and " + CHANNEL + " = ? and " + TIME + " = ? and " + TYPE + " = ? and " + DATESTR + " = ?",
                    eseeId, String.valueOf(channel), String.valueOf(alarmTime), alarmId, dateStr);

            if (alarmMessageInfoList != null && alarmMessageInfoList.size() > 0) {
                alarmMessageInfo = alarmMessageInfoList.get(0);
            } else {
                // With no exact match, the first row for the same eseeid and date with channel -1
                // and flag "1" (true, stored as an integer) is checked; when its time is at or
                // after alarmTime the alarm counts as already covered and nothing is stored.
                alarmMessageInfoList = alarmMessageInfoDao.queryRaw("where " + ESEEID + " = ? and " + CHANNEL + " = ? and " + FLAG + " = ? and " + DATESTR + " = ? ",
                        eseeId, "-1", "1", dateStr);
                if (alarmMessageInfoList != null && alarmMessageInfoList.size() > 0 && alarmMessageInfoList.get(0).getTime() >= alarmTime) {
                    // Reported as success with a null payload, which differs from the "" and
                    // eseeid results below.
                    callback.onResult(1, null, null);

                    return;
                }
            }

            if (alarmMessageInfo == null) {
                alarmMessageInfo = new AlarmMessageInfo();
                alarmMessageInfo.setChannel(channel);
                alarmMessageInfo.setEseeid(eseeId);
                alarmMessageInfo.setDateStr(dateStr);
                alarmMessageInfo.setTime(alarmTime);
                alarmMessageInfo.setDevTime(devTime);
                alarmMessageInfo.setType(alarmId);
                alarmMessageInfo.setFlag(readFlag);
                alarmMessageInfo.setLastReadCount(msgCount);
                alarmMessageInfoDao.insert(alarmMessageInfo);

                callback.onResult(1, "", null);
            } else {
                // An existing entry keeps its identity columns; only the device time, read flag
                // and last read count change.
                alarmMessageInfo.setDevTime(devTime);
                alarmMessageInfo.setFlag(readFlag);
                alarmMessageInfo.setLastReadCount(msgCount);

                alarmMessageInfoDao.update(alarmMessageInfo);

                callback.onResult(1, eseeId, null);
            }

        } else {
            callback.onResult(-1, null, null);
        }

    }

    /**
     * Returns every alarm of the eseeid and date as a JSON array; no rows still give 1 with "[]".
     */
    protected static void queryAlarmMessages(String uniqueKey, String date, DataRequest callback, DaoSession mDaoSession) {
        AlarmMessageInfoDao alarmMessageInfoDao = mDaoSession.getAlarmMessageInfoDao();

        if (alarmMessageInfoDao != null) {
            List<AlarmMessageInfo> alarmMessageInfoList = alarmMessageInfoDao.queryRaw("where " + AlarmMessageInfoDao.Properties.Eseeid.columnName + " = ? and " + AlarmMessageInfoDao.Properties.DateStr.columnName + " = ? ",
                    uniqueKey, date);

            if (alarmMessageInfoList != null) {
                String result = JsonUtils.getGson().toJson(alarmMessageInfoList);
                callback.onResult(1, result, null);
            } else {
                callback.onResult(-1, null, null);
            }
        } else {
            callback.onResult(-1, null, null);
        }
    }

    protected static void deleteAlarmMessages(String uniqueKey, String date, DataRequest callback, DaoSession mDaoSession) {
        AlarmMessageInfoDao alarmMessageInfoDao = mDaoSession.getAlarmMessageInfoDao();

        if (alarmMessageInfoDao != null) {
            List<AlarmMessageInfo> alarmMessageInfoList = alarmMessageInfoDao.queryRaw("where " + AlarmMessageInfoDao.Properties.Eseeid.columnName + " = ? and " + AlarmMessageInfoDao.Properties.DateStr.columnName + " = ? ",
                    uniqueKey, date);
            // Both outcomes report 1: "" when rows were deleted and null when none matched; -1
            // means the DAO was missing.
            if (alarmMessageInfoList != null && alarmMessageInfoList.size() > 0) {
                alarmMessageInfoDao.deleteInTx(alarmMessageInfoList);
                callback.onResult(1, "", null);
            } else {
                callback.onResult(1, null, null);
            }
        } else {
            callback.onResult(-1, null, null);
        }
    }

    /**
     * For types 0, 2, 3 and 4 the cached JSON is returned only when the stored hash equals the MD5
     * of the given token; a null token or no stored hash reports -1. Type 1 returns the demo list
     * with no token check, and other types report -1.
     */
    protected static <T extends BaseInfo> void loadListInfoIfValid(String privateToken, int dataType, DataRequest callback, DaoSession mDaoSession) {
        LocalListInfoDao localListInfoDao = mDaoSession.getLocalListInfoDao();

        boolean flag = false;
        String jsonResp = null;
        try {
            List<LocalListInfo> localListInfoList = localListInfoDao.loadAll();
            LocalListInfo localListInfo = null;
            if (localListInfoList != null && localListInfoList.size() > 0) {
                localListInfo = localListInfoList.get(0);
            }
            if (localListInfo != null) {
                //令牌一致时才返回缓存数据
                if (dataType == 0 || dataType == 2 || dataType == 3 || dataType == 4) {
                    String tokenMD5 = null;
                    if (privateToken != null) {
                        tokenMD5 = EncryptionUtil.md5Bytes(privateToken.getBytes());
                    }
                    String tokenMD5Old = localListInfo.getTokenMD5();
                    if (tokenMD5 == null || tokenMD5Old == null || !tokenMD5Old.equals(tokenMD5)){

                    } else {
                        // A matching token reports 1 even when the stored field is null or empty.
                        jsonResp = getListField(localListInfo, dataType);
                        flag = true;
                    }
                } else if (dataType == 1){
                    jsonResp = localListInfo.getDemoList();
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag) {
            callback.onResult(1, jsonResp, null);
        } else {
            callback.onResult(-1, null, null);
        }
    }

    protected static <T extends BaseInfo> void loadDeviceList(String loginType,
                                                              String privateToken,
                                                              int listType,
                                                              boolean isReqAllV2,
                                                              boolean isReqV3,
                                                              DataRequest callback,
                                                              @NonNull DaoSession mDaoSession) {
        // Reads every device row and reports the non-temporary ones as a DeviceListInfo JSON; an
        // empty table still reports 1 with count 0.
        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        boolean flag = false;
        String jsonResp = null;
        try {
            List<LocalDeviceInfo> localDeviceInfoList = localDeviceInfoDao.loadAll();
            DeviceListInfo deviceListInfo = buildDeviceListInfo(localDeviceInfoList, false);
            if (deviceListInfo != null) {
                jsonResp = JsonUtils.getGson().toJson(deviceListInfo);
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag) {
            callback.onResult(1, jsonResp, null);
        } else {
            callback.onResult(-1, null, null);
        }
    }

    /**
     * Field by type: 0 device list, 2 private store, 3 group list, 4 device list v3. Other types,
     * including 1 for the demo list, write nothing; getListField below mirrors this and returns
     * null for them.
     */
    private static void setListField(LocalListInfo localListInfo, int dataType, String jsonResp) {
        switch (dataType) {
            case 0:
                localListInfo.setDeviceList(jsonResp);
                break;
            case 2:
                localListInfo.setPrivateStore(jsonResp);
                break;
            case 3:
                localListInfo.setGroupList(jsonResp);
                break;
            case 4:
                localListInfo.setDeviceListV3(jsonResp);
                break;
        }
    }

    private static String getListField(LocalListInfo localListInfo, int dataType) {
        String jsonResp = null;
        switch (dataType) {
            case 0:
                jsonResp = localListInfo.getDeviceList();
                break;
            case 2:
                jsonResp = localListInfo.getPrivateStore();
                break;
            case 3:
                jsonResp = localListInfo.getGroupList();
                break;
            case 4:
                jsonResp = localListInfo.getDeviceListV3();
                break;
        }
        return jsonResp;
    }

    protected static <T extends BaseInfo> void loadTempDevices(String privateToken, String tempId, DataRequest callback, DaoSession mDaoSession) {
        String token = null;

        if (privateToken != null) {
            // The token is hashed the same way addLocalDevice hashes it before storing, so hashes
            // can be compared directly.
            token = EncryptionUtil.md5Bytes(privateToken.getBytes());
        }
        // Without a token hash no temporary device can match, so -1 is reported at once.
        if (TextUtils.isEmpty(token)){
            callback.onResult(-1, null, null);
            return;
        }

        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        boolean flag = false;
        String jsonResp = null;

        try {
            // Temporary devices are stored with is_temp 1.
            List<LocalDeviceInfo> localDeviceInfoTotalList = localDeviceInfoDao.queryRaw("where is_temp = ? ", "1");
            if (localDeviceInfoTotalList != null && localDeviceInfoTotalList.size() > 0) {
                List<LocalDeviceInfo> localDeviceInfoList = new ArrayList<>();
                for (int i = 0; i < localDeviceInfoTotalList.size(); i++) {
                    LocalDeviceInfo localDeviceInfo = localDeviceInfoTotalList.get(i);
                    // A device matches by its stored token hash; failing that, by its account when
                    // tempId is non-empty.
                    if (localDeviceInfo.getToken() != null && localDeviceInfo.getToken().equals(token)){
                        localDeviceInfoList.add(localDeviceInfo);
                    } else if (!TextUtils.isEmpty(tempId)){
                        if (localDeviceInfo.getAccount() != null && localDeviceInfo.getAccount().equals(tempId)){
                            localDeviceInfoList.add(localDeviceInfo);
                        }
                    }
                }

                // Unlike loadDeviceList, finding no matching device reports -1 and not an empty
                // list.
                if (localDeviceInfoList.size() > 0) {
                    // Building in temporary mode strips the ":tempId" suffix that
                    // createLocalDevice added to the eseeid.
                    DeviceListInfo deviceListInfo = buildDeviceListInfo(localDeviceInfoList, true);
                    if (deviceListInfo != null) {
                        jsonResp = JsonUtils.getGson().toJson(deviceListInfo);
                        flag = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        if (flag) {
            callback.onResult(1, jsonResp, null);
        } else {
            callback.onResult(-1, null, null);
        }
    }

    protected static <T extends BaseInfo> void loadGroupList(String isReqAll, boolean saveDB, boolean isReqV3, DataRequest callback, DaoSession mDaoSession) {
        // Groups are rebuilt from their camera relations; for each camera its device row is looked
        // up by device_id, one query per camera, to copy eseeid, tutk id and verify.
        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        LocalGroupInfoDao localGroupInfoDao = mDaoSession.getLocalGroupInfoDao();
        boolean flag = false;
        try {
            List<LocalGroupInfo> localGroupInfoList = localGroupInfoDao.loadAll();
            if (localGroupInfoList != null) {
                List<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
                for (LocalGroupInfo localGroupInfo : localGroupInfoList) {
                    DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo(localGroupInfo);
                    List<LocalCameraInfo> localCameraInfoList = localGroupInfo.getCameralist();
                    // A group with a null camera list keeps whatever count and list its
                    // DeviceGroupInfo constructor set.
                    if (localCameraInfoList != null) {
                        List<CameraInfo> cameraInfoList = new ArrayList<>();
                        for (LocalCameraInfo localCameraInfo : localCameraInfoList) {
                            CameraInfo cameraInfo = new CameraInfo();
                            cameraInfo.setCamera_id(localCameraInfo.getCamera_id());
                            cameraInfo.setChannel(localCameraInfo.getChannel());
                            cameraInfo.setName(localCameraInfo.getName());
                            cameraInfo.setRemark(localCameraInfo.getRemark());

                            List<LocalDeviceInfo> localDeviceInfoList = localDeviceInfoDao.queryRaw("where device_id = ?", "" + localCameraInfo.getDevice_id());
                            // A camera whose device row is gone is still listed, just without
                            // device fields.
                            if (localDeviceInfoList.size() > 0) {
                                LocalDeviceInfo localDeviceInfo = localDeviceInfoList.get(0);
                                cameraInfo.setEseeid(localDeviceInfo.getEseeid());
                                cameraInfo.setTutkid(localDeviceInfo.getTutkid());
                                cameraInfo.setVerify(localDeviceInfo.getVerify());
                            }

                            cameraInfoList.add(cameraInfo);
                        }
                        deviceGroupInfo.setCamera_count(cameraInfoList.size());
                        deviceGroupInfo.setCameralist(cameraInfoList);
                    }
                    deviceGroupInfoList.add(deviceGroupInfo);
                }

                DeviceGroupListInfo deviceGroupListInfo = new DeviceGroupListInfo();
                deviceGroupListInfo.setCount(deviceGroupInfoList.size());
                deviceGroupListInfo.setList(deviceGroupInfoList);

                String jsonResp = JsonUtils.getGson().toJson(deviceGroupListInfo);

                // The flag is set before the callback so an exception thrown inside onResult does
                // not lead to a second report of -1.
                flag = true;

                callback.onResult(1, jsonResp, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!flag) {
            callback.onResult(-1, null, null);
        }
    }

    protected static <T extends BaseInfo> void loadPrivateStore(String loginType, boolean refreshFlag,
                                                                DataRequest callback, DaoSession mDaoSession) {
        // The first row's data is returned when non-empty; otherwise an empty private store
        // skeleton, so an empty table still reports 1.
        LocalPrivateStoreInfoDao localPrivateStoreInfoDao = mDaoSession.getLocalPrivateStoreInfoDao();
        boolean flag = false;
        try {
            List<LocalPrivateStoreInfo> localPrivateStoreInfoList = localPrivateStoreInfoDao.loadAll();
            if (localPrivateStoreInfoList != null) {
                LocalPrivateStoreInfo localPrivateStoreInfo = null;
                if (localPrivateStoreInfoList.size() > 0) {
                    localPrivateStoreInfo = localPrivateStoreInfoList.get(0);
                }

                String result = localPrivateStoreInfo != null && !TextUtils.isEmpty(localPrivateStoreInfo.getData())
                        ? localPrivateStoreInfo.getData()
                        : emptyPrivateStoreJson();

                // Set before the callback, as in loadGroupList, so one call never gets two
                // results.
                flag = true;

                callback.onResult(1, result, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!flag) {
            callback.onResult(-1, null, null);
        }
    }

    protected static <T extends BaseInfo> void savePrivateStore(String loginType, String jsonResp,
                                                                DataRequest mCallback, DaoSession mDaoSession) {
        // The private store is a single-row table; the first row's data is replaced, or a row is
        // inserted when none exists. The code is 1 when the write did not throw.
        LocalPrivateStoreInfoDao localPrivateStoreInfoDao = mDaoSession.getLocalPrivateStoreInfoDao();

        boolean flag = false;

        try {
            List<LocalPrivateStoreInfo> localPrivateStoreInfoList = localPrivateStoreInfoDao.loadAll();
            if (localPrivateStoreInfoList != null && localPrivateStoreInfoList.size() > 0){
                LocalPrivateStoreInfo localPrivateStoreInfo = localPrivateStoreInfoList.get(0);
                localPrivateStoreInfo.setData(jsonResp);
                localPrivateStoreInfoDao.update(localPrivateStoreInfo);
            } else {
                LocalPrivateStoreInfo localPrivateStoreInfo = new LocalPrivateStoreInfo();
                localPrivateStoreInfo.setData(jsonResp);

                localPrivateStoreInfoDao.insert(localPrivateStoreInfo);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCallback.onResult(flag ? 1 : -1, null, null);
    }

    protected static <T extends BaseInfo> void saveLog(int requestCode, String requestTopic, String requestApi,
                                                       String jsonResp, int sendLimit, DataRequest mCallback, DaoSession mDaoSession) {

        // One log row is kept per tag: a row with the same request code gets new content and
        // timestamp, and module and topic are set only on insert. The timestamp column receives
        // the sendLimit value. No result is reported.
        LocalLogInfoDao localLogInfoDao = mDaoSession.getLocalLogInfoDao();

        try {
            List<LocalLogInfo> localLogInfoList = localLogInfoDao.loadAll();
            boolean hasFound = false;
            if (localLogInfoList != null && localLogInfoList.size() > 0) {
                for (LocalLogInfo localLogInfo : localLogInfoList) {
                    if (localLogInfo.getTag() == requestCode) {
                        hasFound = true;
                        localLogInfo.setContent(jsonResp);
                        localLogInfo.setTimestamp(sendLimit);
                        localLogInfoDao.update(localLogInfo);
                        break;
                    }
                }
            }
            if (!hasFound) {
                LocalLogInfo localLogInfo = new LocalLogInfo();
                localLogInfo.setTag(requestCode);
                localLogInfo.setModule(requestApi);
                localLogInfo.setContent(jsonResp);
                localLogInfo.setTimestamp(sendLimit);
                localLogInfo.setTopic(requestTopic);
                localLogInfoDao.insert(localLogInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static <T extends BaseInfo> void loadOssLogs(DataRequest mCallback, DaoSession mDaoSession) {

        // Every stored log is copied into an OSSLogInfo and reported in one JSON list with 1; an
        // empty table or an exception reports -1.
        LocalLogInfoDao localLogInfoDao = mDaoSession.getLocalLogInfoDao();

        try {
            List<LocalLogInfo> localLogInfoList = localLogInfoDao.loadAll();
            if (localLogInfoList.size() > 0) {
                List<OSSLogInfo> ossLogInfoList = new ArrayList<>();
                for (LocalLogInfo localLogInfo : localLogInfoList) {
                    OSSLogInfo ossLogInfo = new OSSLogInfo();
                    ossLogInfo.setModule(localLogInfo.getModule());
                    ossLogInfo.setContent(localLogInfo.getContent());
                    ossLogInfo.setTag(localLogInfo.getTag());
                    ossLogInfo.setTopic(localLogInfo.getTopic());
                    ossLogInfo.setTimestamp(localLogInfo.getTimestamp());
                    ossLogInfoList.add(ossLogInfo);
                }

                OSSLogListInfo logListInfo = new OSSLogListInfo();
                logListInfo.setList(ossLogInfoList);
                logListInfo.setCount(ossLogInfoList.size());
                String jsonResp = JsonUtils.getGson().toJson(logListInfo);

                mCallback.onResult(1, jsonResp, null);

                // Returning here skips the -1 report at the end.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCallback.onResult(-1, null, null);
    }

    protected static <T extends BaseInfo> void deleteLog(int requestCode, DataRequest mCallback, DaoSession mDaoSession) {

        // Deletes the first log whose tag equals the request code; saveLog keeps one row per tag.
        // Nothing is reported.
        LocalLogInfoDao localLogInfoDao = mDaoSession.getLocalLogInfoDao();

        try {
            List<LocalLogInfo> localLogInfoList = localLogInfoDao.loadAll();
            if (localLogInfoList != null && localLogInfoList.size() > 0) {
                for (LocalLogInfo localLogInfo : localLogInfoList) {
                    if (localLogInfo.getTag() == requestCode) {
                        localLogInfoDao.delete(localLogInfo);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static <T extends BaseInfo> void createGroup(String loginType, String groupName, String category,
                                                           String jsonObj, DataRequest callback, DaoSession mDaoSession) {
        LocalCameraInfoDao localCameraInfoDao = mDaoSession.getLocalCameraInfoDao();
        LocalGroupInfoDao localGroupInfoDao = mDaoSession.getLocalGroupInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = mDaoSession.getLocalGroupJoinCameraInfoDao();
        boolean isSuccess = false;
        try {
            // The JSON carries the camera ids; a missing or empty list reports -1 without creating
            // a group.
            SimpleCameraIdsInfo simpleCameraIdsInfo = JsonUtils.getGson().fromJson(jsonObj, SimpleCameraIdsInfo.class);
            if (simpleCameraIdsInfo != null) {
                List<Long> cameraIdList = simpleCameraIdsInfo.getList();
                if (cameraIdList != null && cameraIdList.size() > 0) {
                    LocalGroupInfo localGroupInfo = new LocalGroupInfo();
                    long time = System.currentTimeMillis();
                    // The public group id is the creation time in milliseconds and is separate
                    // from the row's own _id.
                    localGroupInfo.setGroup_id(time);
                    localGroupInfo.setName(groupName);
                    localGroupInfo.setRemark(category);

                    // The group row is inserted inside bindCamerasToGroup and only when at least
                    // one listed camera exists, so a list matching no camera leaves no group
                    // behind and reports -1.
                    isSuccess = bindCamerasToGroup(false, localGroupInfo, cameraIdList, localCameraInfoDao, localGroupInfoDao, localGroupJoinCameraInfoDao);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onResult(isSuccess ? 1 : -1, null, null);
    }

    private static boolean bindCamerasToGroup(boolean isExistGroup, LocalGroupInfo localGroupInfo, List<Long> cameraIdList, LocalCameraInfoDao localCameraInfoDao, LocalGroupInfoDao localGroupInfoDao, LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao) throws Exception {
        // The OR chain gets one placeholder per id: ids [11, 12, 13] give "where camera_id = ? or
        // camera_id = ? or camera_id = ? " with ["11","12","13"].
        String[] whereArgs = new String[cameraIdList.size()];
        String cmd = "where camera_id = ? ";
        for (int i = 0; i < whereArgs.length; i++) {
            whereArgs[i] = cameraIdList.get(i).toString();
            if (i > 0) {
                cmd += "or camera_id = ? ";
            }
        }
        List<LocalCameraInfo> localCameraInfoList = localCameraInfoDao.queryRaw(cmd, whereArgs);
        // With no matching camera nothing is written and false is returned.
        if (localCameraInfoList.size() > 0) {
            // A new group is inserted here and its row id becomes the link's group key; an
            // existing group uses its own _id.
            long groupId = isExistGroup ? localGroupInfo.get_id()
                    : localGroupInfoDao.insert(localGroupInfo);
            LocalGroupJoinCameraInfo[] localGroupJoinCameraInfos = new LocalGroupJoinCameraInfo[localCameraInfoList.size()];
            for (int i = 0; i < localGroupJoinCameraInfos.length; i++) {
                LocalCameraInfo localCameraInfo = localCameraInfoList.get(i);
                LocalGroupJoinCameraInfo localGroupJoinCameraInfo = new LocalGroupJoinCameraInfo();
                // Each link holds both the row keys and the public ids of group and camera, so
                // links can be found by either; deleteGroup and updateGroupInfo search by
                // group_id.
                localGroupJoinCameraInfo.setGroup_key(groupId);
                localGroupJoinCameraInfo.setGroup_id(localGroupInfo.getGroup_id());
                localGroupJoinCameraInfo.setCamera_key(localCameraInfo.get_id());
                localGroupJoinCameraInfo.setCamera_id(localCameraInfo.getCamera_id());
                localGroupJoinCameraInfos[i] = localGroupJoinCameraInfo;
            }
            // All links are inserted in one transaction, one per camera found; ids that match no
            // camera get no link.
            localGroupJoinCameraInfoDao.insertInTx(localGroupJoinCameraInfos);
            return true;
        } else {
            return false;
        }
    }

    protected static <T extends BaseInfo> void updateGroupInfo(String loginType, String groupId, String groupName, String groupRemark, String jsonObj, DataRequest callback, DaoSession mDaoSession) {
        LocalGroupInfoDao localGroupInfoDao = mDaoSession.getLocalGroupInfoDao();
        LocalCameraInfoDao localCameraInfoDao = mDaoSession.getLocalCameraInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = mDaoSession.getLocalGroupJoinCameraInfoDao();
        boolean needRefresh = false;
        try {
            // The group is found by its public group_id; a missing group reports -1.
            List<LocalGroupInfo> localGroupInfoList = localGroupInfoDao.queryRaw("where group_id = ?", groupId);
            if (localGroupInfoList.size() > 0) {
                LocalGroupInfo localGroupInfo = localGroupInfoList.get(0);
                if (!TextUtils.isEmpty(groupName)) {
                    localGroupInfo.setName(groupName);
                }
                if (!TextUtils.isEmpty(groupRemark)) {
                    localGroupInfo.setRemark(groupRemark);
                }
                // A non-empty camera JSON replaces the membership: all links of the group are
                // deleted first and then rebuilt from the new list.
                if (!TextUtils.isEmpty(jsonObj)) {
                    SimpleCameraIdsInfo simpleCameraIdsInfo = JsonUtils.getGson().fromJson(jsonObj, SimpleCameraIdsInfo.class);
                    if (simpleCameraIdsInfo != null) {
                        List<Long> cameraIdList = simpleCameraIdsInfo.getList();

                        String cmd = "where group_id = ?";
                        List<LocalGroupJoinCameraInfo> localGroupJoinCameraInfoList = localGroupJoinCameraInfoDao.queryRaw(cmd, ""
                                + localGroupInfo.getGroup_id());
                        localGroupJoinCameraInfoDao.deleteInTx(localGroupJoinCameraInfoList);

                        // The bind result does not change the reported code; if no listed camera
                        // exists the group stays with no links and 1 is still reported.
                        bindCamerasToGroup(true, localGroupInfo, cameraIdList, localCameraInfoDao, localGroupInfoDao, localGroupJoinCameraInfoDao);
                    }
                }

                localGroupInfoDao.update(localGroupInfo);
                needRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onResult(needRefresh ? 1 : -1, null, null);
    }

    //==================================数据导入相关===================================
    protected static <T extends BaseInfo> void importDevices2X(List<LocalDevice2XInfo> localDevice2XInfos, DataRequest callback, DaoSession mDaoSession) {
        // Each legacy record is added as a new non-temporary device. Device type 4 becomes 46 and
        // anything else 0, passed as the device type, while realType is 0; a non-empty devid
        // becomes the serial id with a "JA" prefix.
        for (LocalDevice2XInfo localDevice2XInfo : localDevice2XInfos) {
            int realType = localDevice2XInfo.getDevicetype() == 4 ? 46 : 0;
            String serialId = TextUtils.isEmpty(localDevice2XInfo.getDevid()) ? null : "JA" + localDevice2XInfo.getDevid();
            // addLocalDevice reports to the same callback, so the caller gets one result per
            // imported device before the final 1 below.
            addLocalDevice(null, localDevice2XInfo.getEseeid(), null, localDevice2XInfo.getUser(),
                    localDevice2XInfo.getPwd(), localDevice2XInfo.getNickname(), realType,
                    localDevice2XInfo.getChannel_count(), null, serialId,
                    0, null, false, null, callback, mDaoSession);
        }

        callback.onResult(1, null, null);
    }

    protected static <T extends BaseInfo> void updateDeviceTutkIds(List<DeviceInfo> deviceInfoList, DataRequest callback, DaoSession mDaoSession) {
        // A null list reports -1 with no change.
        if (deviceInfoList == null){
            callback.onResult(-1, null, null);
            return;
        }

        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();

        boolean needRefresh = false;
        try {
            List<LocalDeviceInfo> localDeviceInfoList = localDeviceInfoDao.loadAll();
            if (localDeviceInfoList != null) {
                // For each non-temporary device: a matching eseeid with a non-null tutk id
                // overwrites it, a match with a null tutk id keeps the stored one, and no match
                // clears it to "".
                for (LocalDeviceInfo localDeviceInfo : localDeviceInfoList) {
                    //跳过临时设备
                    if (localDeviceInfo.getIsTemp()){
                        continue;
                    }
                    boolean tutkIdFinded = false;
                    for (DeviceInfo deviceInfo : deviceInfoList){
                        if (localDeviceInfo.getEseeid().equals(deviceInfo.getEseeid())){
                            tutkIdFinded = true;
                            if (deviceInfo.getTutk_id() != null){
                                localDeviceInfo.setTutkid(deviceInfo.getTutk_id());
                            }
                            break;
                        }
                    }
                    if (!tutkIdFinded){
                        localDeviceInfo.setTutkid("");
                    }
                }
                // All loaded rows, temporary ones unchanged, are written back in one transaction.
                localDeviceInfoDao.updateInTx(localDeviceInfoList);
                needRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onResult(needRefresh ? 1 : -1, null, null);
    }


    protected static <T extends BaseInfo> void queryMessageReadCount(String uniqueKey, String messageCode, DataRequest callback, DaoSession mDaoSession) {
        MessageCountInfoDao messageCountInfoDao = mDaoSession.getMessageCountInfoDao();
        boolean flag = false;
        try {
            // Counts are keyed by uniqueKey and messageCode joined with '#', e.g. "cam1#7"; the
            // count is reported as a decimal string.
            List<MessageCountInfo> messageCountInfoList = messageCountInfoDao.queryRaw("where UNIQUE_ID = ?", uniqueKey + "#" + messageCode);
            if (messageCountInfoList.size() > 0) {
                int readCount = messageCountInfoList.get(0).getReadCount();
                flag = true;
                callback.onResult(1, "" + readCount, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!flag) {
            callback.onResult(-1, null, null);
        }
    }

    protected static <T extends BaseInfo> void updateMessageCount(String uniqueKey, String messageCode, int messageCount, boolean isCover, DataRequest callback, DaoSession mDaoSession) {
        MessageCountInfoDao messageCountInfoDao = mDaoSession.getMessageCountInfoDao();
        try {
            // Same composite key as queryMessageReadCount. With isCover the count is replaced,
            // otherwise added: stored 3 and messageCount 2 give 2 or 5. A new row starts at
            // messageCount either way; nothing is reported.
            List<MessageCountInfo> messageCountInfoList = messageCountInfoDao.queryRaw("where UNIQUE_ID = ?", uniqueKey + "#" + messageCode);
            if (messageCountInfoList.size() > 0) {
                MessageCountInfo messageCountInfo = messageCountInfoList.get(0);
                if (isCover) {
                    messageCountInfo.setReadCount(messageCount);
                } else {
                    messageCountInfo.setReadCount(messageCountInfo.getReadCount() + messageCount);
                }
                messageCountInfoDao.update(messageCountInfo);
            } else {
                MessageCountInfo messageCountInfo = new MessageCountInfo();
                messageCountInfo.setUniqueId(uniqueKey + "#" + messageCode);
                messageCountInfo.setReadCount(messageCount);
                messageCountInfoDao.insert(messageCountInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static <T extends BaseInfo> void addLocalDevice(String privateToken,
                                                              String eseeId,
                                                              String tutkId,
                                                              String username,
                                                              String password,
                                                              String nickname, int deviceType,
                                                              int channelCount, String detail,
                                                              String serialId, int realType,
                                                              String capabilities, boolean isTemp,
                                                              String tempId,
                                                              DataRequest callback, @NonNull DaoSession mDaoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        LocalCameraInfoDao localCameraInfoDao = mDaoSession.getLocalCameraInfoDao();
        //临时设备逻辑处理
        try {
            String token = null;
            // A temporary device must carry a token hash so loadTempDevices can find it later;
            // without a token -1 is reported and nothing is written.
            if (isTemp){
                if (privateToken != null){
                    token = EncryptionUtil.md5Bytes(privateToken.getBytes());
                }
                if (TextUtils.isEmpty(token)){
                    callback.onResult(-1, null, null);
                    return;
                }
            }
            // The current time in milliseconds becomes the device id, shared by the device row and
            // its camera rows, and is also the timestamp of the verify code.
            long device_id = System.currentTimeMillis();

            // One camera per channel from 0 to channelCount - 1, inserted before the device row.
            LocalCameraInfo[] localCameraInfoList = createCameraInfos(0, channelCount,
                    device_id, nickname);
            localCameraInfoDao.insertInTx(localCameraInfoList);

            LocalDeviceInfo localDeviceInfo = createLocalDevice(device_id, eseeId, tutkId,
                    username, password, nickname, deviceType, channelCount, detail,
                    serialId, realType, capabilities, isTemp, tempId, token);

            localDeviceInfoDao.insert(localDeviceInfo);

            callback.onResult(1, null, null);
        } catch (Exception e) {
            // Failures are reported with -1 and the exception text wrapped in an IOException.
            callback.onResult(-1, null, new IOException(e.toString()));
        }
    }

    protected static void syncToneList(final String uniqueKey, final int channel, final DataRequest mCall, final DaoSession mDaoSession) {
        // A new request with the caller's tag wraps the original one, so the tones can be handled
        // before the caller sees the result.
        DataRequest dataRequest = new DataRequest(mCall.getTag());
        dataRequest.setCallback(new BusCallback() {
            @Override
            public void onDataAvailable(int code, String whatever, IOException e) {
                if (code == 1 && whatever != null){
                    LocalToneInfoDao localToneInfoDao = mDaoSession.getLocalToneInfoDao();

                    // On success the tone JSON is parsed back into LocalToneInfo objects, which
                    // are then deleted: for a given channel only the first tone with that channel
                    // index, for -1 every tone returned.
                    List<LocalToneInfo> remoteToneList = JsonUtils.getGson().fromJson(whatever, new TypeToken<List<LocalToneInfo>>(){}.getType());

                    if (remoteToneList != null && !remoteToneList.isEmpty()){
                        if (channel != -1){
                            for (LocalToneInfo localToneInfo : remoteToneList){
                                if (localToneInfo.getChannelIndex() == channel){
                                    localToneInfoDao.delete(localToneInfo);
                                    break;
                                }
                            }
                        } else {
                            localToneInfoDao.deleteInTx(remoteToneList);
                        }
                    }
                }
                // The caller always gets the original query result, the list as it was before
                // deletion.
                mCall.onResult(code, whatever, e);
            }
        });
        queryToneList(uniqueKey, dataRequest, mDaoSession);
    }

    protected static void queryToneList(String uniqueKey, DataRequest mCall, DaoSession mDaoSession) {
        LocalToneInfoDao localToneInfoDao = mDaoSession.getLocalToneInfoDao();

        if (localToneInfoDao != null) {
            // Tones are selected by eseeid only; no rows or a missing DAO report -1.
            List<LocalToneInfo> toneInfoList = localToneInfoDao.queryRaw("where eseeid = ? ", uniqueKey);

            if (toneInfoList != null && toneInfoList.size() > 0) {
                String result = JsonUtils.getGson().toJson(toneInfoList);
                mCall.onResult(1, result, null);
                return;
            }
        }

        mCall.onResult(-1, null, null);
    }

    protected static void saveTone(String uniqueKey, int index, String toneId, String cn, String en, boolean isFromRecord, int channel, DaoSession mDaoSession) {
        LocalToneInfoDao localToneInfoDao = mDaoSession.getLocalToneInfoDao();

        if (localToneInfoDao == null) {
            return;
        }

        LocalToneInfo toneInfo = null;

        // The tone is found by scanning the key's tones in memory for the same tone index and
        // channel index, which together identify the row.
        List<LocalToneInfo> toneInfos = localToneInfoDao.queryRaw("where eseeid = ? ", uniqueKey);

        if (toneInfos != null) {
            for (LocalToneInfo info : toneInfos) {
                if (info.getToneIndex() == index && info.getChannelIndex() == channel) {
                    toneInfo = info;
                    break;
                }
            }
        }

        if (toneInfo == null) {
            toneInfo = new LocalToneInfo();

            toneInfo.setEseeid(uniqueKey);
            toneInfo.setToneIndex(index);
            toneInfo.setToneId(toneId);
            toneInfo.setToneNameCN(cn);
            toneInfo.setToneNameEN(en);
            toneInfo.setFromRecorder(isFromRecord);
            toneInfo.setChannelIndex(channel);

            localToneInfoDao.insert(toneInfo);
        } else {
            // An update replaces id, names and record flag; key, tone index and channel stay as
            // matched.
            toneInfo.setToneId(toneId);
            toneInfo.setToneNameCN(cn);
            toneInfo.setToneNameEN(en);
            toneInfo.setFromRecorder(isFromRecord);

            localToneInfoDao.update(toneInfo);
        }
    }

    /**
     * Removal order is group links of each camera, then camera rows, then device rows, so no group
     * link is left pointing at a deleted camera. The code is 1 even when no device had this id.
     */
    protected static <T extends BaseInfo> void deleteLocalDevice(String loginType, long device_id, DataRequest callback, DaoSession mDaoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        LocalCameraInfoDao localCameraInfoDao = mDaoSession.getLocalCameraInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = mDaoSession.getLocalGroupJoinCameraInfoDao();
        boolean isSuccess = false;
        try {
            List<LocalDeviceInfo> LocalDeviceInfoList = localDeviceInfoDao.queryRaw("where device_id = ?", "" + device_id);
            for (LocalDeviceInfo localDeviceInfo : LocalDeviceInfoList) {
                List<LocalCameraInfo> localCameraInfoList = localDeviceInfo.getCameralist();
                if (localCameraInfoList != null && localCameraInfoList.size() > 0) {
                    // The camera id OR chain is built the same way as in bindCamerasToGroup, one
                    // placeholder per camera.
                    String cmd = "where camera_id = ? ";
                    String[] whereArgs = new String[localCameraInfoList.size()];
                    for (int i = 0; i < whereArgs.length; i++) {
                        whereArgs[i] = "" + localCameraInfoList.get(i).getCamera_id();
                        if (i > 0) {
                            cmd += "or camera_id = ? ";
                        }
                    }
                    List<LocalGroupJoinCameraInfo> localGroupJoinCameraInfoList = localGroupJoinCameraInfoDao
                            .queryRaw(cmd, whereArgs);
                    if (localGroupJoinCameraInfoList != null && localGroupJoinCameraInfoList.size() > 0) {
                        localGroupJoinCameraInfoDao.deleteInTx(localGroupJoinCameraInfoList);
                    }
                    localCameraInfoDao.deleteInTx(localCameraInfoList);
                }
            }
            localDeviceInfoDao.deleteInTx(LocalDeviceInfoList);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onResult(isSuccess ? 1 : -1, null, null);
    }

    /**
     * Group links are looked up by the group's public id, then the links and group row are deleted.
     */
    protected static <T extends BaseInfo> void deleteGroup(String loginType, String groupId, DataRequest mCallback, DaoSession mDaoSession) {
        LocalGroupInfoDao localGroupInfoDao = mDaoSession.getLocalGroupInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = mDaoSession.getLocalGroupJoinCameraInfoDao();
        boolean needRefresh = false;
        try {
            List<LocalGroupInfo> localGroupInfoList = localGroupInfoDao.queryRaw("where group_id = ?", groupId);
            // Only the first matching group's links are looked up, while every matching group row
            // is deleted.
            if (localGroupInfoList.size() > 0) {
                List<LocalGroupJoinCameraInfo> localGroupJoinCameraInfoList = localGroupJoinCameraInfoDao.queryRaw(
                        "where group_id = ?", "" + localGroupInfoList.get(0).getGroup_id());
                localGroupJoinCameraInfoDao.deleteInTx(localGroupJoinCameraInfoList);
                localGroupInfoDao.deleteInTx(localGroupInfoList);
                needRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1 is reported only when a group with this id existed.
        mCallback.onResult(needRefresh ? 1 : -1, null, null);
    }

    protected static <T extends BaseInfo> GlobalDeviceInfo queryGlobalDevice(String connectKey, DataRequest mCallback, DaoSession mDaoSession) {
        // An empty key returns null without calling the callback.
        if (TextUtils.isEmpty(connectKey)) {
            return null;
        }

        GlobalDeviceInfoDao globalDeviceInfoDao = mDaoSession.getGlobalDeviceInfoDao();

        if (globalDeviceInfoDao == null) {
            if (mCallback != null) {
                mCallback.onResult(-1, null, null);
            }
            return null;
        }

        try {
            List<GlobalDeviceInfo> globalDeviceInfoList = globalDeviceInfoDao.queryRaw("where connectkey = ?", connectKey);

            if (globalDeviceInfoList != null && globalDeviceInfoList.size() > 0) {
                GlobalDeviceInfo globalDeviceInfo = globalDeviceInfoList.get(0);

                // The callback gets only connect key, device type and serial id, while the Java
                // caller gets the full row.
                CacheDeviceInfo cacheDeviceInfo = new CacheDeviceInfo();

                cacheDeviceInfo.setConnectKey(globalDeviceInfo.getConnectkey());
                cacheDeviceInfo.setDeviceType(globalDeviceInfo.getDevicetype());
                cacheDeviceInfo.setSerialId(globalDeviceInfo.getSerial_id());

                String result = JsonUtils.getGson().toJson(cacheDeviceInfo);

                if (mCallback != null) {
                    mCallback.onResult(1, result, null);
                }

                return globalDeviceInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCallback != null) {
            mCallback.onResult(-1, null, null);
        }

        return null;
    }

    /**
     * Reports every global device row as JSON; an empty table, a missing DAO or an exception
     * reports -1.
     */
    protected static <T extends BaseInfo> void loadAllGlobalDevices(DataRequest mCallback, DaoSession mDaoSession) {
        GlobalDeviceInfoDao globalDeviceInfoDao = mDaoSession.getGlobalDeviceInfoDao();

        if (globalDeviceInfoDao != null) {
            try {
                List<GlobalDeviceInfo> globalDeviceInfoList = globalDeviceInfoDao.loadAll();

                if (globalDeviceInfoList != null && globalDeviceInfoList.size() > 0) {

                    String result = JsonUtils.getGson().toJson(globalDeviceInfoList);

                    mCallback.onResult(1, result, null);

                    return;
                }
            } catch (Exception e) {
            }
        }

        mCallback.onResult(-1, null, null);
    }

    protected static void saveGlobalDevice(String connectKey, String serialId, String deviceType, String firmwareVersion, int channelCount, String connectNode, Boolean connectedFlag, DaoSession mDaoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }

        // The connect key identifies the row; a query with a null callback finds it without
        // reporting.
        GlobalDeviceInfo globalDeviceInfo = queryGlobalDevice(connectKey, null, mDaoSession);

        boolean saved = false;
        boolean needUpdate = false;

        if (globalDeviceInfo != null) {
            saved = true;
        }
        if (!saved) {
            globalDeviceInfo = new GlobalDeviceInfo();
            globalDeviceInfo.setConnectkey(connectKey);
        }

        // A non-null argument, or a positive channel count, overwrites its field; null and 0 keep
        // the stored value.
        if (serialId != null) {
            globalDeviceInfo.setSerial_id(serialId);
            needUpdate = true;
        }
        if (deviceType != null) {
            globalDeviceInfo.setDevicetype(deviceType);
            needUpdate = true;
        }
        if (firmwareVersion != null) {
            globalDeviceInfo.setFwversion(firmwareVersion);
            needUpdate = true;
        }
        if (channelCount > 0) {
            globalDeviceInfo.setChannelCount(channelCount);
            needUpdate = true;
        }
        if (connectNode != null) {
            globalDeviceInfo.setPushNode(connectNode);
            // Setting a push node also stamps the time of the change.
            globalDeviceInfo.setPnTimestamp(System.currentTimeMillis());
            needUpdate = true;
        }
        // The connected flag counts as a change only when it differs from the stored value.
        if (connectedFlag != null && connectedFlag.booleanValue() != globalDeviceInfo.getConnectedFlag()) {
            globalDeviceInfo.setConnectedFlag(connectedFlag);
            needUpdate = true;
        }

        // An existing row is written only when something changed, e.g. all arguments null and
        // count 0 means no write; a new row is always inserted, even with only its key.
        if (saved) {
            if (needUpdate) {
                mDaoSession.getGlobalDeviceInfoDao().update(globalDeviceInfo);
            }
        } else {
            mDaoSession.getGlobalDeviceInfoDao().insert(globalDeviceInfo);
        }
    }

    protected static void deleteGlobalDevice(String connectKey, DaoSession mDaoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }

        // Deletes the row found by connect key; an empty key or no match does nothing.
        GlobalDeviceInfo globalDeviceInfo = queryGlobalDevice(connectKey, null, mDaoSession);

        if (globalDeviceInfo != null) {
            mDaoSession.getGlobalDeviceInfoDao().delete(globalDeviceInfo);
        }
    }

    protected static void checkLocalDataExists(DataRequest callback, @NonNull DaoSession mDaoSession) {
        try {
            // The code is 1 with "true" when any device row exists or the cached private store
            // lists at least one IP, and 1 with null otherwise; the store is parsed only when
            // there are no devices. A parse exception reports -1.
            boolean flag = hasLocalDevices(mDaoSession) || hasPrivateStoreIps(mDaoSession);
            callback.onResult(1, flag ? "true" : null, null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(-1, null, null);
        }
    }

    private static boolean hasLocalDevices(DaoSession mDaoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = mDaoSession.getLocalDeviceInfoDao();
        List<LocalDeviceInfo> localDeviceInfoList = localDeviceInfoDao.loadAll();
        return localDeviceInfoList != null && localDeviceInfoList.size() > 0;
    }

    private static boolean hasPrivateStoreIps(DaoSession mDaoSession) {
        LocalPrivateStoreInfoDao localPrivateStoreInfoDao = mDaoSession.getLocalPrivateStoreInfoDao();

        List<LocalPrivateStoreInfo> privateStoreInfoList = localPrivateStoreInfoDao.loadAll();
        if (privateStoreInfoList != null && privateStoreInfoList.size() > 0) {
            // Only the first private store row is checked, since that table holds one row.
            LocalPrivateStoreInfo localPrivateStoreInfo = privateStoreInfoList.get(0);

            String jsonData = localPrivateStoreInfo.getData();
            if (localPrivateStoreInfo != null && !TextUtils.isEmpty(jsonData)) {
                PrivateStoreInfo privateStoreInfo = JsonUtils.getGson().fromJson(jsonData, PrivateStoreInfo.class);
                if (privateStoreInfo.getIpList() != null && privateStoreInfo.getIpList().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Verify code: timestamp in whole seconds, then URL-encoded username and password in UTF-8,
     * each followed by '&', hashed with EncryptionUtil.md5. Timestamp 5000, user "a b" and
     * password "x" give "5&a+b&x&" before hashing. A null username or password returns null.
     */
    public static String buildVerifyCode(long timestamp, String username, String password) {
        if (username != null && password != null){
            try {
                username = URLEncoder.encode(username, "utf-8");
                password = URLEncoder.encode(password, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String verifyCode = String.valueOf(timestamp / 1000) + '&' + username + '&' + password + '&';
            return EncryptionUtil.md5(verifyCode);
        } else {
            return null;
        }
    }

    private static LocalCameraInfo[] createCameraInfos(int beginChannel, int endChannel, long device_id, String nickname) throws Exception{
        // Creates endChannel - beginChannel cameras in channel order.
        LocalCameraInfo[] localCameraInfoList = new LocalCameraInfo[endChannel - beginChannel];
        int index = 0;
        String deviceIdStr = "" + device_id;
        // The last seven digits of the device id are the base of every camera id; the device id
        // must have at least seven digits, or substring throws.
        deviceIdStr = deviceIdStr.substring(deviceIdStr.length() - 7);
        while (beginChannel < endChannel) {
            int channel_id = beginChannel++;
            int camera_id;
            // Names use the 1-based channel number because beginChannel has already been
            // increased: channel 0 of "Hall" is "Hall:1".
            String name = nickname + ':' + beginChannel;
            try {
                // The camera id is the seven digits followed by the channel, so device id
                // 1234567890123 and channel 2 give 78901232.
                camera_id = Integer.parseInt(deviceIdStr + channel_id);
            } catch (Exception e) {
                Random random = new Random();
                // When the joined digits do not parse as an int, the id is a random number from 0
                // to 999999998.
                camera_id = random.nextInt(999999999);
            }
            LocalCameraInfo localCameraInfo = new LocalCameraInfo();
            localCameraInfo.setDevice_id(device_id);
            localCameraInfo.setCamera_id(camera_id);
            localCameraInfo.setChannel(channel_id);
            localCameraInfo.setName(name);
            localCameraInfo.setRemark(name);
            localCameraInfoList[index ++] = localCameraInfo;
        }

        return localCameraInfoList;
    }

    private static LocalDeviceInfo createLocalDevice(long device_id, String eseeId, String tutkId, String username,
                                                     String password, String nickname, int deviceType,
                                                     int channelCount, String detail, String serialId,
                                                     int realType, String capabilities,
                                                     boolean isTemp, String tempId, String token) throws Exception{
        // A count of 0 is stored as one channel.
        if (channelCount == 0) {
            channelCount = 1;
        }

        String mEseeId = eseeId;
        // A temporary device stores its eseeid with ":" and the tempId appended, which
        // buildDeviceListInfo splits off again.
        if (isTemp){
            mEseeId += ":" + tempId;
        }

        LocalDeviceInfo localDeviceInfo = new LocalDeviceInfo();
        localDeviceInfo.setDevice_id(device_id);
        localDeviceInfo.setEseeid(mEseeId);
        localDeviceInfo.setTutkid(tutkId);
        localDeviceInfo.setSerial_id(serialId);
        localDeviceInfo.setDevice_user(username);
        localDeviceInfo.setDevice_password(password);
        localDeviceInfo.setNickname(nickname);
        localDeviceInfo.setDevicetype(deviceType);
        localDeviceInfo.setChannel_count(channelCount);
        localDeviceInfo.setDetail(detail);
        // The verify code uses the device id, the creation time in milliseconds, as its timestamp.
        localDeviceInfo.setVerify(buildVerifyCode(device_id, username, password));
        localDeviceInfo.setReal_type(realType);
        localDeviceInfo.setCapabilities(capabilities);
        localDeviceInfo.setIsTemp(isTemp);
        localDeviceInfo.setAccount(tempId);
        localDeviceInfo.setToken(token);

        // A 20-character eseeid marks the device with a fixed system label; other lengths leave it
        // unset. eseeId must not be null.
        if (eseeId.length() == 20) {
            localDeviceInfo.setId_system("TUTK");
        }

        return localDeviceInfo;
    }

    public static String emptyPrivateStoreJson() {
        // JSON of a PrivateStoreInfo with empty order, IP and convenient lists, returned when no
        // private store is cached.
        List orderList = new ArrayList<>();
        List<IPDeviceInfo> ipList = new ArrayList<>();
        List<ConvenientStatusInfo> convenientList = new ArrayList<>();
        PrivateStoreInfo privateStoreInfo = new PrivateStoreInfo();

        privateStoreInfo.setOrder(orderList);
        privateStoreInfo.setIpList(ipList);
        privateStoreInfo.setConvenient(convenientList);

        return JsonUtils.getGson().toJson(privateStoreInfo);
    }

    private static DeviceListInfo buildDeviceListInfo(List<LocalDeviceInfo> localDeviceInfoList,
                                                      boolean isTemp) throws Exception{
        // A null list returns null; an empty one returns a DeviceListInfo with count 0.
        if (localDeviceInfoList != null) {
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            for (LocalDeviceInfo localDeviceInfo : localDeviceInfoList) {
                // In non-temporary mode temporary devices are skipped; in temporary mode every
                // given row is kept.
                if (!isTemp){
                    if (localDeviceInfo.getIsTemp()){
                        continue;
                    }
                }

                String eseeid = localDeviceInfo.getEseeid();

                // The eseeid is cut at the first ':' when there are at least two parts, so
                // "ABC:42" is reported as "ABC".
                if (isTemp){
                    String [] tempArray = eseeid.split(":");
                    if (tempArray != null && tempArray.length >= 2){
                        eseeid = tempArray[0];
                    }
                }

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDevice_id(localDeviceInfo.getDevice_id());
                deviceInfo.setEseeid(eseeid);
                deviceInfo.setSerial_id(localDeviceInfo.getSerial_id());
                deviceInfo.setStatus(localDeviceInfo.getStatus());
                deviceInfo.setVerify(localDeviceInfo.getVerify());
                deviceInfo.setChannel_count(localDeviceInfo.getChannel_count());
                deviceInfo.setNickname(localDeviceInfo.getNickname());
                deviceInfo.setImgurl(localDeviceInfo.getImgurl());
                deviceInfo.setDevicetype(localDeviceInfo.getDevicetype());
                deviceInfo.setTutkid(localDeviceInfo.getTutkid());
                deviceInfo.setDetail(localDeviceInfo.getDetail());
                deviceInfo.setDevice_user(localDeviceInfo.getDevice_user());
                deviceInfo.setDevice_password(localDeviceInfo.getDevice_password());
                deviceInfo.setMonopoly(localDeviceInfo.getMonopoly());
                deviceInfo.setIs_editpwd(localDeviceInfo.getIs_editpwd());
                deviceInfo.setReal_type(localDeviceInfo.getReal_type());
                deviceInfo.setTemp(isTemp);

                //设置厂商信息
                deviceInfo.setSystem(localDeviceInfo.getId_system());

                // Capabilities are stored as a JSON array of integers and parsed back into a list;
                // empty means none.
                String capabilities = localDeviceInfo.getCapabilities();
                if (!TextUtils.isEmpty(capabilities)){
                    deviceInfo.setCapabilities(JsonUtils.getGson().fromJson(capabilities, new TypeToken<List<Integer>>(){}.getType()));
                }

                // Cameras are copied with id, channel, name and remark only; device fields are not
                // repeated on them.
                List<LocalCameraInfo> localCameraInfoList = localDeviceInfo.getCameralist();
                if (localCameraInfoList != null) {
                    List<CameraInfo> cameraInfoList = new ArrayList<>();
                    for (LocalCameraInfo localCameraInfo : localCameraInfoList) {
                        CameraInfo cameraInfo = new CameraInfo();
                        cameraInfo.setCamera_id(localCameraInfo.getCamera_id());
                        cameraInfo.setChannel(localCameraInfo.getChannel());
                        cameraInfo.setName(localCameraInfo.getName());
                        cameraInfo.setRemark(localCameraInfo.getRemark());
                        cameraInfoList.add(cameraInfo);
                    }
                    deviceInfo.setCameralist(cameraInfoList);
                }
                deviceInfoList.add(deviceInfo);
            }

            DeviceListInfo deviceListInfo = new DeviceListInfo();
            deviceListInfo.setCount(deviceInfoList.size());
            deviceListInfo.setList(deviceInfoList);

            return deviceListInfo;
        }
        return null;
    }
}
