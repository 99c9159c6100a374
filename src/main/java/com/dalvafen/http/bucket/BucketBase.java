/*
 * Static Context shared by bucket subclasses; setContext must be called before they build clients
 * or preferences.
 */
package com.dalvafen.http.bucket;

import android.content.Context;

public abstract class BucketBase {

    public static String packageTimeFileFormat = "cacheDeviceIOT/%s/Free4GPackageTime.txt";
    protected static Context context;

    public static void setContext(Context c) {
        context = c;
    }

}
