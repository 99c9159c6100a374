/*
 * Presenter of the demo page: it reads an Intent, builds a non-null Bundle for a tag, fetches
 * data, and shows a cached DemosInfo for a tag.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.Presenter;

public interface DemoPresenter extends Presenter<DemoView> {
    void handleIntent(Intent intent);

    @NonNull
    Bundle buildArgs(@NonNull String tag);

    void getData();

    void showDemoData(@NonNull String tag, @NonNull DemosInfo cachedData);
}
