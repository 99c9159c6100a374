package com.dalvafen.http.s3;

/**
 * Answer of a listing: the command (0 for a listing), the folders found under the prefix as a
 * JSON array of keys, and the HTTP status (or -1).
 */
public interface S3ListCallback {
    boolean onListResult(int commandType, String filePaths, int result);
}
