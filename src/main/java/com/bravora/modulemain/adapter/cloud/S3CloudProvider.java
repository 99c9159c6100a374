/*
 * Implements the provider operations through the project's S3Client, building a new client on
 * every call. The builder gets the endpoint without its scheme, the region and the bucket, and the
 * credentials from the channel info go with each request. loadIndex and queryDayRecords start
 * their requests with callbacks, then report code 0 to the listener right after starting rather
 * than from the callback. getSignedUrl and loadPlaylist return or report on the calling thread.
 */
package com.bravora.modulemain.adapter.cloud;

import com.dalvafen.bussiness.device.dispatcher.RecordQueryCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.s3.S3Client;
import com.dalvafen.http.s3.S3Client.S3ClientBuilder;
import com.dalvafen.http.s3.S3ListCallback;
import com.dalvafen.http.s3.S3ObjectCallback;
import com.bravora.modulemain.pojo.CloudSignResult;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * S3云存储签名提供商
 */
public class S3CloudProvider extends CloudSignHelper {

    @Override
    public void loadIndex(StsChannelInfo sts, final String cloudPlaySn, String date, final RecordQueryCallback queryCallback, final CommandResultListener commandResultListener) {
        String accesskey = sts.getEndpoint().replace("https://", "").replace("http://", "");
        S3ClientBuilder builder = new S3ClientBuilder();
        builder.setAccessKey(accesskey);
        builder.setRegion(sts.getType_area());
        builder.setSecretKey(sts.getBucket());
        S3Client client = builder.build();

        client.getObject(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(),
                buildIndexPath(sts, cloudPlaySn, date), new S3ObjectCallback() {
            @Override
            public void onResult(int code, byte[] content) {
                String indexInfo = null;
                if (content != null) {
                    // Bytes are decoded with the platform default charset; a null body leaves
                    // indexInfo null, which dispatchRecords treats as no records.
                    indexInfo = new String(content);
                }

                // The result of dispatchRecords is not used; the listener call below does not
                // depend on it.
                if (dispatchRecords(sts, indexInfo, queryCallback)) {

                } else {

                }
            }
        });
        if (commandResultListener != null) {
            commandResultListener.onCommandResult(cloudPlaySn, 0, 0);
        }
    }

    @Override
    public void queryDayRecords(StsChannelInfo sts, final String cloudPlaySn, final RecordQueryCallback queryCallback, final CommandResultListener commandResultListener) {
        String accesskey = sts.getEndpoint().replace("https://", "").replace("http://", "");
        // Lists under the channel folder; each returned path must end in a /yyyyMMdd/ date folder
        // for the substring below to find the day.
        String key = sts.getPrefix() + "/" + sts.getUsr_id() + "/" + cloudPlaySn + "/" + sts.getChannel() + "/";

        S3ClientBuilder builder = new S3ClientBuilder();
        builder.setAccessKey(accesskey);
        builder.setRegion(sts.getType_area());
        builder.setSecretKey(sts.getBucket());
        builder.setSessionToken(null);
        builder.setPath("/");
        S3Client client = builder.build();
        client.listBucket(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(), key, new S3ListCallback() {
            @Override
            public boolean onListResult(int commandType, String filePaths, int result) {
                if (filePaths == null) {
                    return true;
                }
                try {
                    // filePaths is a JSON array of path strings, and each one becomes one
                    // canProceed call spanning that UTC day, as in the OSS provider. No final
                    // end-of-list call is made here.
                    JSONArray array = new JSONArray(filePaths);
                    for (int i = 0; i < array.length(); i++) {
                        String file = (String) array.get(i);
                        String dateTime = file.substring(file.lastIndexOf("/") - 8, file.lastIndexOf("/"));
                        //按天count
                        try {
                            Date date;
                            synchronized (CloudSignHelper.class) {
                                // Uses the same shared formatter and class lock as
                                // CloudSignHelper, so the GMT zone set here also applies to later
                                // parses by other providers.
                                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                date = dateFormat.parse(dateTime);
                            }
                            int startTime = (int) (date.getTime() / 1000);
                            queryCallback.canProceed(startTime, startTime + 86400 - 1, 0, 0, 0, false);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        if (commandResultListener != null) {
            commandResultListener.onCommandResult(cloudPlaySn, 0, 0);
        }
    }

    @Override
    public String getSignedUrl(StsChannelInfo sts, String key) {
        String accesskey = sts.getEndpoint().replace("https://", "").replace("http://", "");

        S3ClientBuilder builder = new S3ClientBuilder();
        builder.setAccessKey(accesskey);
        builder.setRegion(sts.getType_area());
        builder.setSecretKey(sts.getBucket());
        S3Client client = builder.build();
        // Returns whatever S3Client.getSignedUrl gives; no expiry is passed from here, unlike the
        // 1800 seconds of the OSS provider.
        return client.getSignedUrl(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(), key, null);
    }

    @Override
    public void loadPlaylist(boolean needDescription, StsChannelInfo sts,String file, int duration, final ResultCallback<Integer, CloudSignResult> handler) {
        String accesskey = sts.getEndpoint().replace("https://", "").replace("http://", "");

        S3ClientBuilder builder = new S3ClientBuilder();
        builder.setAccessKey(accesskey);
        builder.setRegion(sts.getType_area());
        builder.setSecretKey(sts.getBucket());
        final S3Client client = builder.build();

        // Fetched synchronously; a null result makes signM3u8Lines return null, which then becomes
        // the playlist in the result.
        byte[] data = client.getObject(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(), file, null);
        String accessM3u8 = signM3u8Lines(data, new UrlSigner() {
            @Override
            public String sign(String objectKey) {
                // Every segment URL is signed with the same client and credentials.
                return client.getSignedUrl(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(), objectKey, null);
            }
        });

        //添加加载json
        String description = null;
        if(needDescription){
            // Same path mapping as the OSS provider: /m3u8 becomes /v_info and .m3u8 becomes
            // .json.
            String jsonPath = file.replace("/m3u8","/v_info").replace(".m3u8",".json");
            try {
                builder.setAccessKey(accesskey);
                builder.setRegion(sts.getType_area());
                builder.setSecretKey(sts.getBucket());
                S3Client s3Client = builder.build();
                byte[] jsonData = s3Client.getObject(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(), jsonPath, null);
                if(jsonData!=null&&jsonData.length>0){
                    byte[] newData = new byte[jsonData.length];
                    System.arraycopy(jsonData,0,newData,0,jsonData.length);
                    description = new String(newData);
                    // Any bytes before the first brace are dropped, so the text starts at the JSON
                    // object. Text with no brace gives no description, and an empty or missing
                    // body leaves it null.
                    if(description.contains("{")){
                        if(!description.startsWith("{")){
                            description = description.substring(description.indexOf("{"));
                        }
                    }else{
                        description = null;
                    }
                }
            } catch (Exception e) {
                handler.onResultBack(1,new CloudSignResult(accessM3u8,null),null);
            }
        }
        // Reports code 1 with the signed playlist; description is null when it was not asked for
        // or not found.
        handler.onResultBack(1,new CloudSignResult(accessM3u8,description),null);
    }
}
