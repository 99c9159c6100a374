/*
 * Reads and writes small text objects in an OSS bucket using short-lived STS tokens supplied by
 * AliBucketBase. download and upload ask for a token of the matching type (2 for reads, 1 for
 * writes), trying the cache first, then pass it to downloadObject or uploadObject, which call the
 * OSS client and report through the handler. A failed token fetch, or an OSS error saying the
 * token expired or the key is invalid, leads to one retry with a freshly fetched token; the purge
 * flag passed along prevents a second. Results use 1 for success, -2 when no token was obtained or
 * reading the content failed, and -1 otherwise.
 */
package com.dalvafen.http.bucket.ali;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvafen.http.bucket.BucketErrors;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.http.response.ResultHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AliBucket extends AliBucketBase {

    private AliBucket() {
    }

    /**
     * Lazily created single instance; getInstance locks only while it is still null.
     */
    private static AliBucket instance;

    public static AliBucket getInstance() {
        if (instance == null) {
            synchronized (AliBucket.class) {
                if (instance == null) {
                    instance = new AliBucket();
                }
            }
        }
        return instance;
    }

    /**
     * fileFormat is a String.format pattern that fileArg fills to form the object key, as with
     * BucketBase.packageTimeFileFormat.
     */
    public void download(String fileFormat, String fileArg, final ResultHandler<Integer, String> handler) {
        downloadWithTokenRefresh(false, fileFormat, fileArg, handler);
    }

    /**
     * content becomes the object body, converted to bytes with the platform default charset by
     * createPutRequest.
     */
    public void upload(String fileFormat, String fileArg, String content, final ResultHandler<Integer, String> handler) {
        uploadWithTokenRefresh(false, fileFormat, fileArg, content, handler);
    }

    // Obtains a read token (cached unless purge is set) and downloads; retries once with a fresh token.
    private void downloadWithTokenRefresh(final boolean purge, final String fileFormat, final String fileArg, final ResultHandler<Integer, String> handler) {
        requestToken(purge, 2, new ResultHandler<Integer, IOTStsToken>() {
            @Override
            public void onResultBack(Integer ret, IOTStsToken result, IOException e) {
                if (1 == ret && result != null) {
                    downloadObject(purge, result, fileFormat, fileArg, new ResultHandler<Integer, String>() {
                        @Override
                        public void onResultBack(Integer ret, String result, IOException e) {
                            if (handler != null) {
                                handler.onResultBack(ret, result, e);
                            }
                        }
                    });
                } else {
                    // Trace: no usable cached token, or a failed server fetch, leads to a call
                    // with purge true, which forces a server fetch; if that also fails, the
                    // handler gets -2 with the fetch's exception.
                    if (!purge) {
                        downloadWithTokenRefresh(true, fileFormat, fileArg, handler);
                    } else {
                        if (handler != null) {
                            handler.onResultBack(-2, null, e);
                        }
                    }
                }
            }
        });
    }

    // Obtains a write token (cached unless purge is set) and uploads; retries once with a fresh token.
    private void uploadWithTokenRefresh(final boolean purge, final String fileFormat, final String fileArg, final String content, final ResultHandler<Integer, String> handler) {
        requestToken(purge, 1, new ResultHandler<Integer, IOTStsToken>() {
            @Override
            public void onResultBack(Integer ret, IOTStsToken result, IOException e) {
                if (1 == ret && result != null) {
                    uploadObject(purge, result, fileFormat, fileArg, content, new ResultHandler<Integer, String>() {
                        @Override
                        public void onResultBack(Integer ret, String result, IOException e) {
                            if (handler != null) {
                                handler.onResultBack(ret, result, e);
                            }
                        }
                    });
                } else {
                    if (!purge) {
                        uploadWithTokenRefresh(true, fileFormat, fileArg, content, handler);
                    } else {
                        if (handler != null) {
                            handler.onResultBack(-2, null, e);
                        }
                    }
                }
            }
        });
    }

    private void downloadObject(boolean purge, IOTStsToken token, String fileName, String path,
                                ResultHandler<Integer, String> handler) {
        // A new OSS client is built for every transfer from the token's endpoint and credentials.
        OSSClient ossClient = createOssClient(token);
        GetObjectRequest objectRequest = createGetRequest(token, fileName, path);
        StringBuilder b = new StringBuilder();
        try {
            // getObject blocks until OSS answers, so the transfer runs on whichever thread
            // delivered the token, which is the caller's own thread when a cached token was used.
            GetObjectResult result = ossClient.getObject(objectRequest);
            if (result != null) {
                // A non-null result whose status is not 200 falls through to the -1 report with an
                // empty message.
                if (result.getStatusCode() == 200) {
                    try (InputStreamReader inputStreamReader = new InputStreamReader(result.getObjectContent());
                         BufferedReader bf = new BufferedReader(inputStreamReader)) {
                        String text = null;
                        // Lines are joined without line breaks, and reading ends at end of stream
                        // or at the first empty line.
                        while (!TextUtils.isEmpty(text = bf.readLine())) {
                            b.append(text);
                        }
                    } catch (IOException e) {
                        if (handler != null) {
                            // A read error reports -2 with whatever text was read so far.
                            handler.onResultBack(-2, b.toString(), e);
                        }
                        return;
                    }
                    if (handler != null) {
                        handler.onResultBack(1, b.toString(), null);
                    }
                    return;
                }
            }
        } catch (ClientException e) {
            // Client exceptions are reported as -1 with their message and are never retried.
            b.append(e.getMessage());
        } catch (ServiceException e) {
            // Status and error code are joined with no separator, e.g. 403 and
            // "SecurityTokenExpired" give "403SecurityTokenExpired", which BucketErrors matches.
            b.append(e.getStatusCode());
            b.append(e.getErrorCode());
            if (!purge &&
                    (BucketErrors.isSecurityTokenExpired(b.toString()) ||
                            BucketErrors.isAccessKeyInvalid(b.toString()))) {
                // Once purge is true no further refresh is attempted, so one download refreshes
                // its token at most once.
                downloadWithTokenRefresh(true, fileName, path, handler);
                return;
            }
        }
        if (handler != null) {
            // Also reached for other service errors and for token errors after a refresh, with the
            // status and code text as the result.
            handler.onResultBack(-1, b.toString(), null);
        }

    }

    private void uploadObject(boolean purge, IOTStsToken token, String fileName, String path,
                              String content, ResultHandler<Integer, String> handler) {
        OSSClient ossClient = createOssClient(token);
        PutObjectRequest objectRequest = createPutRequest(token, fileName, path, content);
        StringBuilder b = new StringBuilder();
        try {
            OSSResult result = ossClient.putObject(objectRequest);
            if (result != null) {
                if (result.getStatusCode() == 200) {
                    if (handler != null) {
                        // Success hands back the uploaded content rather than anything taken from
                        // the response.
                        handler.onResultBack(1, content, null);
                    }
                    return;
                }
            }
        } catch (ClientException e) {
            b.append(e.getMessage());
        } catch (ServiceException e) {
            b.append(e.getStatusCode());
            b.append(e.getErrorCode());
            if (!purge &&
                    (BucketErrors.isSecurityTokenExpired(b.toString()) ||
                            BucketErrors.isAccessKeyInvalid(b.toString()))) {
                // Same single-refresh rule as in downloadObject.
                uploadWithTokenRefresh(true, fileName, path, content, handler);
                return;
            }
        }
        if (handler != null) {
            // Non-200 results, client exceptions and remaining service errors all end here as -1.
            handler.onResultBack(-1, b.toString(), null);
        }
    }

}
