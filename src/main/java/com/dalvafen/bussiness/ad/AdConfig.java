package com.dalvafen.bussiness.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * One ad placement: it is set up with the screen showing it, loads and shows an ad, reports to its
 * listener, and follows the screen's lifecycle.
 */
public interface AdConfig {

    void init(Application app);

    void attachContext(Context context);

    void onCreate(Context context, Bundle arguments);

    void setAdListener(AdListener listener);

    void setProperties(Map property);

    ADTYPE getAdType();

    int getType();

    void load();

    void show();

    boolean isLoading();

    boolean isReady();

    boolean isValid();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void destroy();
}
