/*
 * Declares the inputs for a registration or password-reset log: account type, message, status,
 * flow type.
 */
package com.dalvafen.http.log.ans;

/**
 * <pre>
 *  Description	:用户注册/忘记密码时的数据采集
 *
 * </pre>
 */
public interface UserCollector {

    void AccountType(int accountType);

    void Msg(String msg);

    void Status(boolean isSuccess);

    void setType(int type);
}
