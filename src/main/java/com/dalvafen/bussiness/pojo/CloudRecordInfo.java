/*
 * Extends a plain recording segment with cloud playback data: the M3U8 path, a cloud type and a
 * token prefix. The thumbnail and the playback URL are requested lazily through the
 * CloudListCallback bound by bindOperator, and each result is cached in a field. A busy flag
 * blocks repeat requests until that request's callback clears it. The signed URL is reused for
 * five minutes from when its reply arrived, then dropped and requested again. Start and end times
 * prefer the local yyyyMMddHHmmss strings, shifted by the default time zone's offsets, and
 * otherwise fall back to the base interval.
 */
package com.dalvafen.bussiness.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.RecordsCallback;
import com.dalvafen.bussiness.device.cloud.CloudListCallback;
import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.bravora.commonutils.utils.Interval;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudRecordInfo extends RecordInfo implements CloudRecord {
    /**
     * Lifetime of a cached signed URL in seconds; getUrl multiplies it by 1000 to compare with
     * milliseconds, giving 300 000 ms.
     */
    public static final int SIGNED_EXPIRED_TIME_IN_SEC  = 60 * 5;

    @Expose
    private int mCloudType;
    @Expose
    private String mDate;
    @Expose
    private String mM3U8Path;
    // 云录像鉴权前缀
    @Expose
    private int mTokenPrefix;
    // 鉴权结果保存时间
    private long mSignedTime;
    /**
     * Last URL returned by the signing request; null means nothing is cached, either never fetched
     * or expired.
     */
    private String mSignedContent;
    // 是否正在鉴权，避免重复请求
    private boolean mIsSigning;
    // 是否正在获取缩略图
    private boolean mIsGettingThumb;
    private String mThumbnail;

    /**
     * One formatter per record, shared by getStartTime and getEndTime.
     */
    private final SimpleDateFormat mDateFormat;
    private CloudListCallback mCloudOperator;

    public CloudRecordInfo(String m3u8Path, Interval interval, int type, int cloudType) {
        super(interval, type);

        this.mM3U8Path  = m3u8Path;
        this.mCloudType = cloudType;
        this.mDateFormat    = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    /**
     * Until an operator is bound, getThumbnail only returns a value set through setThumbnail, and
     * getUrl only serves a still-valid cached URL.
     */
    public void bindOperator(CloudListCallback operator){
        this.mCloudOperator = operator;
    }

    public int getCloudType() {
        return this.mCloudType;
    }

    /**
     * 从M3U8路径中取出日期部分。
     */
    @Override
    public String getDate() {
        if(null == this.mDate) {
            // Takes the fifth '/'-separated segment and caches it; a leading slash yields an empty
            // first element, so "/p/q/r/D/x.m3u8" gives "D". A path with fewer segments throws
            // ArrayIndexOutOfBoundsException.
            this.mDate  = this.mM3U8Path.split("/")[4];
        }
        return this.mDate;
    }

    @Override
    public int getEndTime() {
        String endTime  = getLocalEndTime();
        // Unlike getStartTime, only emptiness is checked before parsing; a ParseException falls
        // through to the interval end.
        if(!TextUtils.isEmpty(endTime)) {
            try {
                Date ret    = this.mDateFormat.parse(endTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(ret);
                int dstOffset = cal.get(Calendar.DST_OFFSET);
                // Adds the raw zone offset and the DST offset to the UTC epoch millis, so the
                // seconds count local wall-clock time as if it were UTC; at UTC+8 without DST the
                // value moves forward 28 800 s.
                long sec = (ret.getTime() + TimeZone.getDefault().getRawOffset() + dstOffset) / 1000;
                return (int) sec;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return super.getEndTime();
    }

    /**
     * 返回M3U8文件地址。
     */
    @Override
    public String getPath() {
        return this.mM3U8Path;
    }

    @Override
    public int getStartTime() {
        String startTime  = getLocalStartTime();
        // A string that is not all digits skips parsing and uses the interval start.
        if(!TextUtils.isEmpty(startTime) && TextUtils.isDigitsOnly(startTime)) {
            try {
                Date ret    = this.mDateFormat.parse(startTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(ret);
                int dstOffset = cal.get(Calendar.DST_OFFSET);
                long sec = (ret.getTime() + TimeZone.getDefault().getRawOffset() + dstOffset) / 1000;
                return (int) sec;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return super.getStartTime();
    }

    @Override
    public String getThumbnail() {
        if(null == this.mThumbnail && null != this.mCloudOperator && !this.mIsGettingThumb) {
            this.mIsGettingThumb    = true;

            // Swaps the directory and the extension, so ".../m3u8/x.m3u8" becomes ".../pic/x.jpg".
            String thumbnailName    = this.mM3U8Path.replace("/m3u8/", "/pic/").replace(".m3u8", ".jpg");

            this.mCloudOperator.onListLoaded(this.mCloudType, this.mTokenPrefix, thumbnailName,
                    new BusCallback() {
                @Override
                public void onDataAvailable(int method, String url, IOException e) {
                    // The busy flag is cleared whatever the result, so a null url lets the next
                    // getThumbnail call try again.
                    mIsGettingThumb = false;

                    mThumbnail = url;
                }
            });
        }
        // Returns whatever mThumbnail holds after the request was issued, which is null unless the
        // callback has already run.
        return this.mThumbnail;
    }

    public int getTokenPrefix(){
       return this.mTokenPrefix;
    }

    /**
     * 外部尝试获取URL地址，会判断是否在有效期，如果过期则会尝试再次获取。
     */
    @Override
    public void getUrl(final RecordsCallback callback) {
        if(null != this.mSignedContent) {
            long now    = System.currentTimeMillis();
            // Expiry counts from mSignedTime, the moment the reply arrived, not from when the
            // request was sent.
            if(now - this.mSignedTime >= (CloudRecordInfo.SIGNED_EXPIRED_TIME_IN_SEC * 1000)) {
                this.mSignedContent = null;
            } else {
                if(null != callback) {
                    // On a cache hit the callback runs synchronously with method 0 and a null
                    // token and error.
                    callback.onDataAvailable(0, this.mSignedContent, null, null);
                }
                return;
            }
        }

        // While a signing request is pending, later calls return without ever invoking their
        // callback.
        if(null != mCloudOperator && !this.mIsSigning) {
            this.mIsSigning = true;

            this.mCloudOperator.onListError(this.mCloudType, this.mTokenPrefix, this.mM3U8Path,
                    new RecordsCallback() {
                @Override
                public void onDataAvailable(int method, String url, String token, IOException e) {
                    // The reply is stored even when e is set; a null url leaves the cache empty so
                    // the next call asks again, while a non-null one is served for five minutes.
                    mSignedTime         = System.currentTimeMillis();
                    mSignedContent      = url;
                    mIsSigning          = false;
                    if(null != callback) {
                        callback.onDataAvailable(method, url, token, e);
                    }
                }
            });
        }

    }

    public void setThumbnail(String thumbnail){
        this.mThumbnail = thumbnail;
    }


    public void setTokenPrefix(int tokenPrefix){
         this.mTokenPrefix = tokenPrefix;
     }



    @Override
    public CloudRecordInfo cloneSelf() {
        // The base copy supplies only the type and the time points; the token prefix, thumbnail,
        // signed URL, humanoid flag and local times are not carried into the clone.
        RecordInfo copyRet  = super.cloneSelf();

        List<Integer> recordList    = copyRet.getTimePoints();

        CloudRecordInfo ret = new CloudRecordInfo(this.mM3U8Path, getTimeInterval(),
                copyRet.getType(), this.mCloudType);
        if(null != recordList && !recordList.isEmpty()) {
            for(int i = 0, count = recordList.size(); i < count; i ++) {
                // Passing i as the index appends the points in their original order; they lie
                // inside the same interval, so the range check in addTimePoint keeps them.
                ret.addTimePoint(i, recordList.get(i));
            }
        }

        return ret;
    }
}
