package com.dalvafen.http.bucket;

/**
 * Object key formats of the bucket, under the name SimPackageManager uses; the value is
 * {@link BucketBase#packageTimeFileFormat}.
 */
public class BucketConstant {
    public static final String PACKAGE_TIME_FILE_FORMAT = BucketBase.packageTimeFileFormat;
}
