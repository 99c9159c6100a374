/*
 * Abstract result handler typed to an Integer key and a LoginUserInfo result.
 */
package com.bradelor.moduleperson.activity.alarm;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;

abstract class UserInfoResponse extends ResultHandler<Integer, LoginUserInfo> {
}
