/*
 * Contract for recording a push registration's result, message, platform and token as an
 * uploadable log.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

public interface PushRegInfo extends Uploadable {


    void setResult(int result);
    void Msg(String msg);
    void setPlatform(String platform);
    void setTk(String tk);
}
