/*
 * Implements the provider operations on Alibaba Cloud OSS, building a new OSSClient from the STS
 * fields of the channel info on every call. loadIndex and queryDayRecords are asynchronous and
 * report through their callbacks, with code 0 for success and -5001 for a failed request.
 * getSignedUrl and loadPlaylist run on the calling thread. loadPlaylist downloads an m3u8
 * playlist, signs each segment URL through signM3u8Lines and can attach the matching description
 * JSON.
 */
package com.bravora.modulemain.adapter.cloud;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.dalvafen.bussiness.device.dispatcher.RecordQueryCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.bravora.modulemain.pojo.CloudSignResult;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Oss云存储签名提供商
 */
public class OssCloudProvider extends CloudSignHelper {

    @Override
    public void loadIndex(StsChannelInfo sts, final String cloudPlaySn, String date, final RecordQueryCallback queryCallback, final CommandResultListener commandResultListener) {
        GetObjectRequest getObject = new GetObjectRequest(sts.getBucket(), buildIndexPath(sts, cloudPlaySn, date));
        OSS oss = new OSSClient(appContext, sts.getEndpoint(), new OSSStsTokenCredentialProvider(
                sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken()));
        // asyncGetObject returns at once; the result arrives in the callback below.
        oss.asyncGetObject(getObject, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                String indexInfo = null;
                try {
                    ByteArrayOutputStream byteOuts = new ByteArrayOutputStream();
                    InputStream input = result.getObjectContent();
                    int buf;
                    // Reads byte by byte into memory. On an IOException indexInfo stays null, so
                    // dispatchRecords reports no records but the listener still gets code 0.
                    while ((buf = input.read()) != -1) {
                        byteOuts.write(buf);
                    }
                    indexInfo = byteOuts.toString();
                    byteOuts.close();
                    input.close();
                } catch (IOException e) {
                }

                // When checkRecord rejects an entry, the listener is not called at all.
                if (!dispatchRecords(sts, indexInfo, queryCallback)) {
                    return;
                }

                if (commandResultListener != null) {
                    commandResultListener.onCommandResult(cloudPlaySn, 0, 0);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (commandResultListener != null) {
                    commandResultListener.onCommandResult(cloudPlaySn, -5001, 0);
                }
            }
        });
    }

    @Override
    public void queryDayRecords(StsChannelInfo sts, final String cloudPlaySn, final RecordQueryCallback queryCallback, final CommandResultListener commandResultListener) {
        //请求OSS List文件
        ListObjectsRequest request = new ListObjectsRequest(sts.getBucket());
        // Listing with delimiter / under the channel folder returns one common prefix per date
        // folder rather than every object.
        request.setPrefix(sts.getPrefix() + "/" + sts.getUsr_id() + "/" + cloudPlaySn + "/" + sts.getChannel() + "/");
        request.setDelimiter("/");
        OSS oss = new OSSClient(appContext, sts.getEndpoint(), new OSSStsTokenCredentialProvider(
                sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken()));
        oss.asyncListObjects(request, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                // A null result gives neither the final canProceed call nor a listener callback.
                if (result != null) {
                    List<String> prefixs = result.getCommonPrefixes();
                    for (String prefix : prefixs) {
                        // Takes the eight characters before the last slash, so a prefix ending in
                        // /yyyyMMdd/ yields that day's folder name.
                        String dateTime = prefix.substring(prefix.lastIndexOf("/") - 8, prefix.lastIndexOf("/"));
                        //按天count
                        try {
                            Date date;
                            synchronized (CloudSignHelper.class) {
                                // Parsing in GMT makes startTime midnight UTC of that day, and the
                                // end is startTime + 86399, the day's last second. The zone change
                                // stays on the shared dateFormat for later users.
                                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                date = dateFormat.parse(dateTime);
                            }
                            int startTime = (int) (date.getTime() / 1000);
                            queryCallback.canProceed(startTime, startTime + 86400 - 1, 0, 0, 0, false);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // A final call with the last flag set to true and all times at zero marks the
                    // end of the day list.
                    queryCallback.canProceed(0, 0, 0, 0, 0, true);
                    if (commandResultListener != null) {
                        commandResultListener.onCommandResult(cloudPlaySn, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                if (commandResultListener != null) {
                    commandResultListener.onCommandResult(cloudPlaySn, -5001, 0);
                }
            }
        });
    }

    @Override
    public String getSignedUrl(StsChannelInfo sts, String key) {
        OSS oss = new OSSClient(appContext, sts.getEndpoint(), new OSSStsTokenCredentialProvider(sts.getAccessKeyId(),
                sts.getAccessKeySecret(), sts.getSecurityToken()));
        String url = null;
        try {
            // Signs the key for 30 * 60 = 1800 seconds; a ClientException returns null.
            url = oss.presignConstrainedObjectURL(sts.getBucket(), key, 30 * 60L);
        } catch (ClientException e) {
        }
        return url;
    }

    @Override
    public void loadPlaylist(boolean needDescription, final StsChannelInfo sts, final String file, final int type, final ResultCallback<Integer, CloudSignResult> handler) {
        GetObjectRequest get = new GetObjectRequest(sts.getBucket(), file);
        final OSSClient oss = new OSSClient(appContext, sts.getEndpoint(), new OSSStsTokenCredentialProvider(
                sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken()));
        try {
            // The body is copied into a buffer sized from the reported content length, so the
            // stream must not deliver more bytes than that length.
            GetObjectResult result = oss.getObject(get);
            long length = result.getContentLength();
            InputStream input = result.getObjectContent();
            //获得Oss上的m3u8文件
            byte[] buffer = new byte[(int)length];
            byte[] temp = new byte[1024];
            int off = 0;
            int len = 0;
            while ((len = input.read(temp)) != -1){
                System.arraycopy(temp,0,buffer,off,len);
                off += len;
            }
            final String accessM3u8 = signM3u8Lines(buffer, new UrlSigner() {
                @Override
                public String sign(String objectKey) {
                    try {
                        // The type argument is used as the expiry in seconds for each segment URL;
                        // a failed signature replaces that line with an empty string.
                        return oss.presignConstrainedObjectURL(sts.getBucket(), objectKey, type);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
            //添加描述文件
            String description = null;
            if(needDescription){
                try {
                    // The description sits beside the playlist: /m3u8 in the path becomes /v_info
                    // and the .m3u8 extension becomes .json.
                    String jsonPath = file.replace("/m3u8","/v_info").replace(".m3u8",".json");
                    result = oss.getObject(new GetObjectRequest(sts.getBucket(), jsonPath));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(result.getObjectContent()));
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    while ((line = reader.readLine()) != null){
                        sb.append(line + "\n");
                    }
                    description = sb.toString();
                } catch (ClientException|IOException|ServiceException e) {
                    // A missing or unreadable description still returns the signed playlist, but
                    // with code -1.
                    handler.onResultBack(-1, new CloudSignResult(accessM3u8,null), null);
                    return;
                }
            }
            handler.onResultBack(1, new CloudSignResult(accessM3u8,description), null);
        } catch (ClientException | IOException e) {
            handler.onResultBack(-1, new CloudSignResult(null,null), null);
        } catch (ServiceException e) {
            // On a service error, the exception text is returned in the playlist slot.
            String accessM3u8 = e.toString();
            handler.onResultBack(-1, new CloudSignResult(accessM3u8,null), null);
        }
    }
}
