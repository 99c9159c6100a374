package com.dalvafen.http.api.push;

import com.dalvafen.http.api.base.AltApi;
import com.dalvafen.http.http.JAHttpManager;

/**
 * Adds no members of its own; everything comes from AltApi.
 */
public class PushApi extends AltApi {

    // Touches the client tag during class initialization; the value itself is not used.
    static {
        JAHttpManager.ClientTag tag = JAHttpManager.ClientTag.COMMON;
    }

}
