/*
 * Holds one alert message as a Serializable bean. It carries a type code whose known values are
 * the MESSAGE_TYPE_ constants, the storage names and URLs of its image and video, an app read id,
 * secret and token, and view state such as read, selected and play status. It also keeps the
 * server and device timestamps with timezone and daylight-saving data. getHandledTime combines
 * time, dev_time, timezone, isDST and DSTOffset into a millisecond instant plus the zone to show
 * it in, and caches that result on the first call. Equality and hashing look only at time,
 * dev_time and channel.
 */
package com.dalvafen.http.pojo.message;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Instances can go through Java serialization whole; the cached handledTime field is transient and
 * is rebuilt by getHandledTime afterwards.
 */
public class AlertMessageInfo implements Serializable {
    /**
     * 无流量
     */
    public static final String MESSAGE_TYPE_NOFLOW = "noflow";
    public static final String MESSAGE_TYPE_REMOTE_CONTROL = "rc";
    /**
     * 移动侦测
     */
    public static final String MESSAGE_TYPE_MOTION_DETECT = "md";
    /**
     * 智能包裹检测
     */
    public static final String MESSAGE_TYPE_PACKAGE_DETECTION = "pd";
    /**
     * 宠物检测
     */
    public static final String MESSAGE_TYPE_PET_DETECTION = "ad";
    /**
     * 火警
     */
    public static final String MESSAGE_TYPE_SMOKE = "sm";
    /**
     * 门铃
     */
    public static final String MESSAGE_TYPE_DOOR_BELL = "dk";
    /**
     * 红外
     */
    public static final String MESSAGE_TYPE_INFRARED = "ir";
    /**
     * 车辆识别
     */
    public static final String MESSAGE_TYPE_CAR_DETECTION = "vd";
    /**
     * 录像错误
     */
    public static final String MESSAGE_TYPE_RECORD_ERROR = "re";
    /**
     * 门磁侦测
     */
    public static final String MESSAGE_TYPE_DOOR_SENSOR = "ds";
    /**
     * 语音指令
     */
    public static final String MESSAGE_TYPE_VOICE_CONTROL = "vc";
    /**
     * 无sd卡
     */
    public static final String MESSAGE_TYPE_HARD_DISK_NONE = "nd";
    public static final String MESSAGE_TYPE_HUMAN_INFRARED = "bi";
    /**
     * SD卡空间不足
     */
    public static final String MESSAGE_TYPE_HARD_DISK_SPANCE = "db";
    /**
     * SD卡损坏
     */
    public static final String MESSAGE_TYPE_HARD_DISK_FALL = "de";
    /**
     * 人脸识别
     */
    public static final String MESSAGE_TYPE_FACE_DETECTION = "fd";
    /**
     * 强拆告警
     */
    public static final String MESSAGE_TYPE_FORCED_DEMOLITION = "forced_demolition";
    /**
     * 云存过期报警
     */
    public static final String MESSAGE_TYPE_CLOUD_PAST_DUE = "osscloud";
    /**
     * 人形检测报警
     */
    public static final String MESSAGE_TYPE_HUMANOID_DETECTION = "hd";
    /**
     * 宝宝哭声报警
     */
    public static final String MESSAGE_TYPE_BABY_CRY = "baby_crying";
    /**
     * 电量不足
     */
    public static final String MESSAGE_TYPE_BC_LOWPOWER = "bc_lowpower";
    /**
     * 电量不足
     */
    public static final String MESSAGE_TYPE_BC_LOWPOWER2 = "bc_lowpower2";
    /**
     * 有web client正在访问摄像机
     */
    public static final String MESSAGE_TYPE_SOMEONE_STAYS = "someone_stays";
    /**
     * 视频遮挡
     */
    public static final String MESSAGE_TYPE_VIDEO_OCCLUDE = "vo";
    /**
     * 视频丢失
     */
    public static final String MESSAGE_TYPE_VIDEO_LOST = "lv";
    /**
     * 视频遮盖
     */
    public static final String MESSAGE_TYPE_VIDEO_COVER = "vm";
    /**
     * 每次访问摄像机的client的IP或设备号
     */
    public static final String MESSAGE_TYPE_SOMEONE_PASS = "someone_pass";
    /**
     * 有未接来电
     */
    public static final String MESSAGE_TYPE_CALL_NO_ANSWER = "call_no_answer";
    /**
     * 门铃来电
     */
    public static final String MESSAGE_TYPE_DOORBELL_CALL = "doorbell_call";
    /**
     * 门铃未接来电
     */
    public static final String MESSAGE_TYPE_DOORBELL_CALL_NO_ANSWER = "doorbell_no_answer";
    /**
     * TF卡无法读取
     */
    public static final String MESSAGE_TYPE_TF_ERROR = "tf_error";
    /**
     * 未发现TF卡
     */
    public static final String MESSAGE_TYPE_TF_NOT_EXIST = "tf_not_exist";
    /**
     * 一键呼叫
     */
    public static final String MESSAGE_TYPE_ONE_KEY_CALL = "one_key_call";
    /**
     * 云套餐紧急通知
     */
    public static final String MESSAGE_TYPE_PACKAGE = "ppackageexpired";
    public static final String MESSAGE_TYPE_ALARM_NATIVE_AD = "alarmNativeAd";
    /**
     * 未拆包告警
     */
    public static final String MESSAGE_TYPE_YWBB = "ywbb";
    /**
     * 未入库告警
     */
    public static final String MESSAGE_TYPE_YWBD = "ywbd";
    /**
     * 未领取告警
     */
    public static final String MESSAGE_TYPE_YWBF = "ywbf";
    /**
     * 未退回告警
     */
    public static final String MESSAGE_TYPE_YWBH = "ywbh";
    /**
     * 暂存未领告警
     */
    public static final String MESSAGE_TYPE_YWBO = "ywbo";

    /**
     * Extra per-message data: the two detection label lists plus three string keys. It is a
     * non-static inner class, so an instance can only be built through an enclosing
     * AlertMessageInfo (outer.new extraParam()), and it shares its name with the field that holds
     * it.
     */
    public class extraParam implements Serializable{
        private List<String> detectRes; // 英文标签列表
        private List<String> detectZhCnRes;  // 中文标签列表
        private String ywkey;
        private String bckey;
        private String tmpKey;

        public String getBckey() {
            return bckey;
        }

        public List<String> getDetectRes() {
            return detectRes;
        }

        public List<String> getDetectZhCnRes() {
            return detectZhCnRes;
        }

        public String getTmpKey() {
            return tmpKey;
        }

        public String getYwkey() {
            return ywkey;
        }

        public void setBckey(String bckey) {
            this.bckey = bckey;
        }

        public void setDetectRes(List<String> detectRes) {
            this.detectRes = detectRes;
        }

        public void setDetectZhCnRes(List<String> detectZhCnRes) {
            this.detectZhCnRes = detectZhCnRes;
        }

        public void setTmpKey(String tmpKey) {
            this.tmpKey = tmpKey;
        }

        public void setYwkey(String ywkey) {
            this.ywkey = ywkey;
        }
    }


    private extraParam extraParam;
    private String attachurl;
    private String type;
    /**
     * Server timestamp in seconds, since getHandledTime multiplies it by 1000; it is used directly
     * when dev_time is zero or negative.
     */
    private long time;
    /**
     * Device timestamp in seconds; getHandledTime treats a value of zero or below as absent.
     */
    private long dev_time;
    private String name;
    private String eseeid;
    private String project_name;
    private String img_url;
    private String bucket;
    private String endpoint;
    /**
     * Offset text appended to "GMT" to build the display zone, for example "+08:00" becomes
     * GMT+08:00; null or empty selects the dev_time-only branch of getHandledTime.
     */
    private String timezone;
    /**
     * Only the value 1 makes getHandledTime add DSTOffset; any other value leaves dev_time
     * unshifted.
     */
    private int isDST;
    /**
     * Daylight-saving shift in minutes, since getHandledTime multiplies it by 60 to get seconds.
     */
    private int DSTOffset;
    private int channel;
    private String videoUrl;
    /**
     * Starts true, so a message counts as read unless setRead(false) is called.
     */
    private boolean isRead = true;
    private long videoDuration = 0;
    private String video_bucket;
    private String video_endpoint;
    private String video_project_name;
    private String appReadId;
    private String appReadSecret;
    private String appReadToken;
    private String ossImageUrl;
    private String ossVideoUrl;
    private List<String> childWarningTypes;
    /**
     * Lazy cache for getHandledTime; transient, so Java serialization skips it and the first call
     * after deserializing recomputes it.
     */
    private transient HandledTime handledTime;

    public static final int PLAY_STATUS_NORMAL = 0;
    public static final int PLAY_STATUS_PLAYING = 1;
    public static final int PLAY_STATUS_PAUSE = 2;
    public static final int PLAY_STATUS_REPLY = 3;
    /**
     * Meant to hold one of the PLAY_STATUS_ values; setPlayStatus stores any int without checking.
     */
    private int playStatus = PLAY_STATUS_NORMAL;
    private boolean isSelected;
    private boolean isLoadImageException;

    /**
     * Defaults to true; like msgCount it is only stored and read back in this class.
     */
    private boolean isSingle = true;
    private int msgCount;
    /**
     * 设备时间与服务器时间相差超过此值时，不使用本地时区
     */
    public static final int VALID_DEV_TIME = 3000;

    /**
     * Result of getHandledTime: an instant in milliseconds and the zone to format it in; only
     * getHandledTime fills its fields.
     */
    public static class HandledTime implements Serializable {
        protected long time;
        /**
         * Null until getHandledTime sets it; every branch there assigns a zone before returning.
         */
        protected TimeZone formatTimezone = null;

        public TimeZone getFormatTimezone() {
            return formatTimezone;
        }

        /**
         * Milliseconds: the chosen seconds field times 1000, plus the DST shift when that branch
         * applies.
         */
        public long time() {
            return time;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlertMessageInfo that = (AlertMessageInfo) o;
        // Messages are equal when time, dev_time and channel match, whatever their type, eseeid or
        // URLs; for example two devices reporting on channel 0 with identical timestamps compare
        // equal.
        return time == that.time && dev_time == that.dev_time && channel == that.channel;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal messages give equal hash
        // codes.
        return Objects.hash(time, dev_time, channel);
    }

    public String getAppReadId() {
        return appReadId;
    }

    public String getAppReadSecret() {
        return appReadSecret;
    }

    public String getAppReadToken() {
        return appReadToken;
    }

    public String getAttachurl() {
        return attachurl;
    }

    public String getBucket() {
        return bucket;
    }

    public int getChannel() {
        return channel;
    }

    public List<String> getChildWarningTypes() {
        return childWarningTypes;
    }

    public int getDSTOffset() {
        return DSTOffset;
    }

    public long getDev_time() {
        return dev_time;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getEseeid() {
        return eseeid;
    }

    public extraParam getExtraParam() {
        return extraParam;
    }

    /**
     * Builds the display timestamp once and returns the same HandledTime on later calls, so
     * calling the time, dev_time, timezone, isDST or DSTOffset setters afterwards does not change
     * what it returns.
     */
    public HandledTime getHandledTime() {
        if (handledTime != null) {
            return handledTime;
        }
        handledTime = new HandledTime();

        long handledTimeStempMS;
        long devTime = getDev_time();
        // Branch 1: without a device time, the server time is shown in the phone's default zone.
        if (devTime <= 0) { // 无dev_time时使用服务器时间
            handledTime.formatTimezone = TimeZone.getDefault();
            handledTime.time = getTime() * 1000;
        } else if (TextUtils.isEmpty(getTimezone())) { // 无时区信息，使用dev_time
            // Example: dev_time 10000 and time 14000 differ by 4000, which is at least 3000, so
            // GMT is used; dev_time 10000 and time 11000 differ by 1000, so the default zone is
            // used.
            if (Math.abs(getDev_time() - getTime()) >= VALID_DEV_TIME) { // 设备时间戳与服务器时间不一致，不使用本地时区
                handledTime.formatTimezone = TimeZone.getTimeZone("GMT0:00");
            } else {
                handledTime.formatTimezone = TimeZone.getDefault();
            }
            // In both sub-cases the instant comes from dev_time, not from the server time.
            handledTime.time = getDev_time() * 1000;
        } else {
            if (getIsDST() == 1) {
                // The 60L keeps the minutes-to-seconds product in long arithmetic. Example:
                // devTime 10000 and DSTOffset 60 give (10000 + 3600) * 1000 = 13600000 ms.
                handledTimeStempMS = (devTime + getDSTOffset() * 60L) * 1000;
            } else {
                handledTimeStempMS = devTime * 1000;
            }
            // The zone comes from the timezone string alone, while any DST shift has already been
            // added to the instant; an id that TimeZone cannot parse yields GMT.
            handledTime.formatTimezone = TimeZone.getTimeZone("GMT" + getTimezone());
            handledTime.time = handledTimeStempMS;
        }
        return handledTime;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIsDST() {
        return isDST;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getName() {
        return name;
    }

    public String getOssImageUrl() {
        return ossImageUrl;
    }

    public String getOssVideoUrl() {
        return ossVideoUrl;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public String getProject_name() {
        return project_name;
    }

    public long getTime() {
        return time;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getType() {
        return type;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideo_bucket() {
        return video_bucket;
    }

    public String getVideo_endpoint() {
        return video_endpoint;
    }

    public String getVideo_project_name() {
        return video_project_name;
    }

    public boolean isLoadImageException() {
        return isLoadImageException;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setAppReadId(String appReadId) {
        this.appReadId = appReadId;
    }

    public void setAppReadSecret(String appReadSecret) {
        this.appReadSecret = appReadSecret;
    }

    public void setAppReadToken(String appReadToken) {
        this.appReadToken = appReadToken;
    }

    public void setAttachurl(String attachurl) {
        this.attachurl = attachurl;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChildWarningTypes(List<String> childWarningTypes) {
        this.childWarningTypes = childWarningTypes;
    }

    public void setDSTOffset(int DSTOffset) {
        this.DSTOffset = DSTOffset;
    }

    public void setDev_time(long dev_time) {
        this.dev_time = dev_time;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setExtraParam(extraParam extraParam) {
        this.extraParam = extraParam;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIsDST(int isDST) {
        this.isDST = isDST;
    }

    public void setLoadImageException(boolean loadImageException) {
        isLoadImageException = loadImageException;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOssImageUrl(String ossImageUrl) {
        this.ossImageUrl = ossImageUrl;
    }

    public void setOssVideoUrl(String ossVideoUrl) {
        this.ossVideoUrl = ossVideoUrl;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideo_bucket(String video_bucket) {
        this.video_bucket = video_bucket;
    }

    public void setVideo_endpoint(String video_endpoint) {
        this.video_endpoint = video_endpoint;
    }

    public void setVideo_project_name(String video_project_name) {
        this.video_project_name = video_project_name;
    }

    /**
     * Prints only the type code, so URLs and read credentials do not appear in the output.
     */
    @Override
    public String toString() {
        return "AlertMessageInfo{" +
                "type='" + type + '\'' +
                "}";
    }
}
