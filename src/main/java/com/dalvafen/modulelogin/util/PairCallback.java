/*
 * Receives the result of a pairing as an edid and an alias.
 */
package com.dalvafen.modulelogin.util;

public interface PairCallback {

    void onPairResult(String edid, String alias);

}
