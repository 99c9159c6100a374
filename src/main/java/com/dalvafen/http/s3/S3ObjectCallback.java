package com.dalvafen.http.s3;

/**
 * Answer of an object read: the HTTP status (or -1) and the object's bytes, null on failure.
 */
public interface S3ObjectCallback {
    void onResult(int code, byte[] content);
}
