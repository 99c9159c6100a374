/*
 * Declares an uploadable log taking native and JNI crash counts.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

public interface CrashCollector extends Uploadable {

    void setNativeCrash(int count);

    void setJniCrash(int count);
}
