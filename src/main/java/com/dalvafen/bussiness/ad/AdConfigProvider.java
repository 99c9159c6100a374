package com.dalvafen.bussiness.ad;

/**
 * The settings of one ad placement: the ad formats it takes, its parameters by key, and whether
 * it has what it needs to load.
 */
public interface AdConfigProvider {

    int getAdFormats();

    String getValue(String key);

    boolean isReady();
}
