/*
 * Declares the inputs for a login log (failure messages, success flag, login mode) and restates
 * Uploadable's isUploaded and upload.
 */
package com.dalvafen.http.log.ans;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * <pre>
 *  Description	:登陆相关数据采集
 *
 * </pre>
 */
public interface UserLoginCollector extends Uploadable {


    /**
     * 登录失败的error message
     */
    void Msg(String msg);

    /**
     * 登录成功的状态
     */
    void Status(boolean isSuccess);

    /**
     * 登陆的模式
     */
    void UserLoginMode(int mode);

    @Override
    boolean isUploaded();

    @Override
    boolean upload();
}
