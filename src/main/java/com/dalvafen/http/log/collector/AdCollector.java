/*
 * Declares the inputs an ad-event log takes: source type, area, URLs, ids and durations, plus one
 * outcome mark (shown, failed, skipped or finished) and a click flag.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

public interface AdCollector extends Uploadable {

    void setType(int sourceType);

    void setArea(int area);

    void setUrl(String url);

    void setMediaUrl(String pictureUrl);

    void markShown(boolean isSelfMixed);

    void markFailed(boolean isSelfMixed, String errorMessage);

    void markSkipped(boolean isSelfMixed);

    void markFinished(boolean isSelfMixed);

    void markClicked();

    void setAdId(String adId);

    void setAdType(int adType);

    void setExDuration(int exDuration);

}
