/*
 * Keeps two STS tokens for OSS access, one for writes and one for reads, and hands them out
 * through requestToken. Unless retry is set, a token is looked up in memory, then as JSON in the
 * "setting" preferences, and only then fetched from the server, after which it is kept in both
 * places. It also builds OSS clients and get and put requests from a token; all of these rely on
 * the Context set through BucketBase.setContext.
 */
package com.dalvafen.http.bucket.ali;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.bucket.BucketBase;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.bucket.bean.IOTStsTokenInfo;
import com.dalvafen.http.http.response.ResultHandler;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;

public abstract class AliBucketBase extends BucketBase {

    // primaryToken is used for uploads (type 1), secondaryToken for downloads (type 2).
    protected IOTStsToken primaryToken, secondaryToken;

    /**
     * Created lazily on the first read or write of a cached token and reused afterwards.
     */
    protected PreferenceStore settingStore;

    /**
     * isPrimary selects the write-token key and false the read-token key; an empty result makes
     * loadToken leave the slot unset.
     */
    protected String readCachedTokenJson(boolean isPrimary) {
        if (settingStore == null) {
            settingStore = new PreferenceStore(context, "setting");
        }
        String tokenJson;
        if (isPrimary) {
            tokenJson = settingStore.getIotStsTokenWrite();
        } else {
            tokenJson = settingStore.getIotStsTokenRead();
        }
        return tokenJson;
    }

    /**
     * Builds a fresh client on each call, passing the token's endpoint and its three credentials
     * as they are.
     */
    protected OSSClient createOssClient(IOTStsToken token) {
        return new OSSClient(context, token.getEndpoint(),
                new OSSStsTokenCredentialProvider(token.getAccessKeyId(),
                        token.getAccessKeySecret(),
                        token.getSecurityToken()));
    }

    // Returns a cached, unexpired token unless retry is set; otherwise fetches a new one from the server.
    protected void requestToken(boolean retry, final int fileId, final ResultHandler<Integer, IOTStsToken> handler) {
        // fileId 1 uses the write slot and any other value the read slot, both here and when the
        // fetched token is stored.
        if (!retry) {
            if (fileId == 1) {
                loadToken(true);
                // An in-memory token wins over the stored JSON, because loadToken reads
                // preferences only for an empty slot.
                if (!isPrimaryExpired()) {
                    if (handler != null) {
                        handler.onResultBack(1, primaryToken, null);
                    }
                    return;
                }
            } else {
                loadToken(false);
                if (!isSecondaryExpired()) {
                    if (handler != null) {
                        handler.onResultBack(1, secondaryToken, null);
                    }
                    return;
                }
            }
        }

        String realBound = ApiUrls.realBound;
        String accessToken = UserCache.getInstance().getAccessToken();
        // The same server request is made for either type; fileId only decides which slot and
        // preference key receive the result.
        ApiManager.peekInstance().getIotApi().getIotStsToken(accessToken, realBound,
                2, 1, 1, IOTStsTokenInfo.class,
                new ResultHandler<Integer, IOTStsTokenInfo>() {
                    @Override
                    public void onResultBack(Integer ret, IOTStsTokenInfo result, IOException e) {
                        // A reply counts as success only with ret 1 and non-null data; otherwise
                        // ret and the exception are passed on unchanged with a null token.
                        if (ret == 1 && result != null && result.getData() != null) {
                            if (fileId == 1) {
                                primaryToken = result.getData();
                                // Saving the token as JSON lets loadToken restore it when the
                                // in-memory slot is empty.
                                saveToken(true, JsonUtils.getGson().toJson(primaryToken));
                                if (handler != null) {
                                    handler.onResultBack(1, primaryToken, null);
                                }
                            } else {
                                secondaryToken = result.getData();
                                saveToken(false, JsonUtils.getGson().toJson(secondaryToken));
                                if (handler != null) {
                                    handler.onResultBack(1, secondaryToken, null);
                                }
                            }
                        } else {
                            if (handler != null) {
                                handler.onResultBack(ret, null, e);
                            }
                        }
                    }
                });
    }

    protected void loadToken(boolean isPrimary) {
        if (isPrimary && primaryToken != null) {
            return;
        }
        if (!isPrimary && secondaryToken != null) {
            return;
        }
        IOTStsToken token = null;
        String tokenJson = readCachedTokenJson(isPrimary);
        if (!TextUtils.isEmpty(tokenJson)) {
            // JSON that fails to parse is ignored, leaving the slot null, so the expiry check
            // reports expired and a new token is fetched.
            try {
                token = JsonUtils.getGson().fromJson(tokenJson, IOTStsToken.class);
            } catch (Exception ignore) {
            }
        }
        if (token != null) {
            if (isPrimary) {
                primaryToken = token;
            } else {
                secondaryToken = token;
            }
        }
    }

    protected boolean isSecondaryExpired() {
        // A missing token counts as expired.
        return secondaryToken == null || secondaryToken.isExpired();
    }

    protected boolean isPrimaryExpired() {
        return primaryToken == null || primaryToken.isExpired();
    }

    protected GetObjectRequest createGetRequest(IOTStsToken iotStsToken, String fileName, String path) {
        // The object key is fileName formatted with path, e.g.
        // "cacheDeviceIOT/%s/Free4GPackageTime.txt" with "abc" gives
        // "cacheDeviceIOT/abc/Free4GPackageTime.txt"; the bucket comes from the token.
        return new GetObjectRequest(iotStsToken.getBucket(), String.format(fileName, path));
    }

    protected PutObjectRequest createPutRequest(IOTStsToken iotStsToken, String fileName, String path, String content) {
        // Uses the same key rule as createGetRequest; content is turned into bytes with the
        // platform default charset.
        return new PutObjectRequest(iotStsToken.getBucket(), String.format(fileName, path), content.getBytes());
    }

    /**
     * isPrimary true writes the write-token key and false the read-token key, mirroring
     * readCachedTokenJson.
     */
    protected void saveToken(boolean isPrimary, String result) {
        if (settingStore == null) {
            settingStore = new PreferenceStore(context, "setting");
        }
        if (isPrimary) {
            settingStore.setIotStsTokenWrite(result);
        } else {
            settingStore.setIotStsTokenRead(result);
        }
    }

}
