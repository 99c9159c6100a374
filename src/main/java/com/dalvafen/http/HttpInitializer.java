package com.dalvafen.http;

import android.content.Context;

import com.dalvafen.bussiness.log.LogDispatcher;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.bucket.BucketBase;
import com.dalvafen.http.database.request.DatabaseReceiver;
import com.dalvafen.http.log.LogAdapter;
import com.dalvafen.http.manager.ThumbManager;

/**
 * Starts the network side at app start: the HTTP clients and the API entry
 * ({@link ApiManager}), the local database as receiver of the module bus, the file bucket's
 * context, the log upload and the thumbnail holder.
 */
public class HttpInitializer {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static synchronized void init(Context application) {
        context = application.getApplicationContext();
        ApiManager.init(context);
        DatabaseReceiver.init(context);
        BucketBase.setContext(context);
        LogDispatcher.register(LogAdapter.getInstance());
        // The process-wide thumbnail holder: the screens read it through
        // ThumbManager.peekInstance(), which never makes it.
        ThumbManager.getInstance();
    }
}
