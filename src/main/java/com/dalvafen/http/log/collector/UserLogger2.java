/*
 * Setters for a user log's login mode and status, uploadable as a record.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

public interface UserLogger2 extends Uploadable {
    void setUserLoginMode(int userLoginMode);
    void setStatus(int status);
}
