/*
 * Shared base for cloud storage providers that find recorded video and sign its playback URLs.
 * Subclasses fetch a day's index file at the path from buildIndexPath and pass its text to
 * dispatchRecords. dispatchRecords pulls out each segment entry, converts its start time to
 * seconds and hands it to the query callback. For playlists, subclasses read the m3u8 bytes and
 * call signM3u8Lines with a UrlSigner, so each URL line is replaced by a signed URL while other
 * lines pass through. The two date formatters and appContext are static, so every provider
 * instance shares them.
 */
package com.bravora.modulemain.adapter.cloud;

import android.content.Context;

import com.dalvafen.bussiness.device.dispatcher.RecordQueryCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.bravora.modulemain.pojo.CloudSignResult;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名解析库
 */
public abstract class CloudSignHelper {
    /**
     * Set through setAppContext; subclasses pass it to the clients they build, so it should be set
     * before any provider call.
     */
    protected static Context appContext;
    /**
     * These formatters are static and shared by every provider and callback, and SimpleDateFormat
     * is not thread-safe, so they are used only while holding the CloudSignHelper class lock.
     */
    private static volatile SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    protected static volatile SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public abstract void loadIndex(StsChannelInfo sts, String cloudPlaySn, String date, RecordQueryCallback queryCallback, CommandResultListener commandResultListener);

    public abstract void queryDayRecords(StsChannelInfo sts, String cloudPlaySn, RecordQueryCallback queryCallback, CommandResultListener commandResultListener);

    public abstract String getSignedUrl(StsChannelInfo sts, String key);

    public abstract void loadPlaylist(boolean needDescription, StsChannelInfo sts, String file, int duration, final ResultCallback<Integer, CloudSignResult> handler);

    public CloudSignHelper() {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
    }

    public static void setAppContext(Context appContext) {
        CloudSignHelper.appContext = appContext;
    }

    protected static String buildIndexPath(StsChannelInfo sts, String cloudPlaySn, String date) {
        // Yields prefix/usr_id/sn/channel/date/index/date.index, so the date appears both as a
        // folder and as the file name.
        return sts.getPrefix() + "/" + sts.getUsr_id() + "/" + cloudPlaySn + "/" + sts.getChannel() + "/" + date + "/index/" + date + ".index";
    }

    /**
     * Returns false only when the callback's checkRecord rejects an entry, which also stops the
     * loop. Null or unparsable text, and entries with missing fields or bad times, are skipped and
     * still give true.
     */
    protected static boolean dispatchRecords(StsChannelInfo sts, String indexInfo, RecordQueryCallback queryCallback) {
        JSONArray vedioArray = null;
        if (indexInfo != null) {
            // Rebuilds the text as a JSON array of only the objects that start with m3u8name, so
            // any surrounding text in the index is dropped before parsing.
            String newContent = normalizeM3u8Entries(indexInfo);
            try {
                vedioArray = new JSONArray(newContent);
            } catch (JSONException e) {
                vedioArray = null;
            }
        }
        if (vedioArray != null) {
            for (int i = 0; i < vedioArray.length(); i++) {
                try {
                    JSONObject joV = (JSONObject) vedioArray.get(i);
                    String m3u8name = joV.getString("m3u8name");
                    long start = joV.getLong("starttime");
                    int duration = joV.getInt("duration");
                    String vedioType = joV.getString("vedio_type");

                    int startSecond;
                    String endText;
                    synchronized (CloudSignHelper.class) {
                        // The start is parsed as local wall-clock time and the raw zone offset is
                        // added back, so startSecond counts seconds as if that wall-clock time
                        // were UTC. endText reverses the offset, so a start whose time part is
                        // 120000 with duration 60 gives an endText whose time part is 120100.
                        startSecond = (int) ((dateTimeFormat.parse(start + "").getTime()
                                + TimeZone.getDefault().getRawOffset()) / 1000);
                        endText = dateTimeFormat.format(new Date(1000l * (startSecond + duration) - TimeZone.getDefault().getRawOffset()));
                    }
                    int endSecond = startSecond + duration;

                    if (!(queryCallback.checkRecord(startSecond, endSecond, start + "",
                            endText,
                            "M".equals(vedioType) ? 2 : 1, m3u8name, sts.getType(), sts.getPrefix(), false))) {
                        return false;
                    }
                } catch (ParseException | JSONException e) {
                    //ignore
                }
            }
        }
        return true;
    }

    private static String normalizeM3u8Entries(String content) {
        Pattern pattern = Pattern.compile("\\{\"m3u8name([^}]*)\\}");
        Matcher matcher = pattern.matcher(content);
        StringBuilder newContent = new StringBuilder();
        newContent.append('[');
        // Each match is one flat object, running from an opening brace followed by "m3u8name to
        // the next closing brace, and is followed by a comma.
        while (matcher.find()) {
            newContent.append(matcher.group()).append(',');
        }
        // Drops the trailing comma. If nothing matched, it removes the opening bracket instead,
        // leaving text that dispatchRecords fails to parse and treats as no records.
        newContent.deleteCharAt(newContent.length() - 1);
        newContent.append(']');
        return newContent.toString();
    }

    // 从URL行中取出对象路径，不是URL时返回null
    private static String getObjectKey(String line) {
        // Lines that do not start with http, such as m3u8 tags, give null and are kept unchanged
        // by signM3u8Lines.
        if (!line.startsWith("http")) {
            return null;
        }
        String test = ".com/";
        String objectKey = null;
        try {
            URL url = new URL(line);
            test = url.getProtocol() + "://" + url.getHost() + "/";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        int start = line.indexOf(test);
        if (start >= 0) {
            try {
                objectKey = line.substring(start + test.length());
            } catch (IndexOutOfBoundsException e) {

            }
        }
        if (objectKey == null) {
            test = ".com/";
            start = line.indexOf(test);
            if (start > 0) {
                try {
                    objectKey = line.substring(start + test.length());
                } catch (IndexOutOfBoundsException e) {

                }
            }
        }
        if (objectKey == null) {
            test = ".cn/";
            start = line.indexOf(test);
            if (start > 0) {
                try {
                    objectKey = line.substring(start + test.length());
                } catch (IndexOutOfBoundsException e) {

                }
            }
        }
        return objectKey;
    }

    /**
     * Returns null when content or signer is null. Otherwise every line ends with \n\r, the last
     * included, and a read error stops early with the lines gathered so far.
     */
    protected static String signM3u8Lines(byte[] content, UrlSigner signer) {
        if (content == null || signer == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        InputStream input = new ByteArrayInputStream(content);
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String line = null;
        while (true) {
            try {
                if (!((line = reader.readLine()) != null)) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            String objectKey = getObjectKey(line);
            if (objectKey != null) {
                line = signer.sign(objectKey);
            }
            sb.append(line).append("\n\r");
        }
        return sb.toString();
    }

    /**
     * Turns an object key into a signed URL; each provider supplies one bound to its own client
     * and credentials.
     */
    protected interface UrlSigner {
        String sign(String objectKey);
    }
}
