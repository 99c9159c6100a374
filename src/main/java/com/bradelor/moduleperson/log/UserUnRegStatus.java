package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * "UserUnReg": {
 * // 打开注销按钮，0
 * // 输入密码，1
 * // 输入验证码，开始提交注销，2
 * // 验证成功，3
 * // 验证码失败，密码错误，4
 * // 密码错误5次后锁定，5
 * // 验证超时，6
 * // 验证异常，被叫停，7
 * "Step": xx,
 * // 如果是密码错误或者异常数据，要会送错误信息
 * "Msg": ""
 * }
 */
public interface UserUnRegStatus extends Uploadable {
    /**
     * 0 - 打开注销按钮，
     * 1 - 输入密码，
     * 2 - 输入验证码，开始提交注销，
     * 3 - 验证成功，
     * 4 - 验证码失败，密码错误，
     * 5 - 密码错误5次后锁定，
     * 6 - 验证超时，
     * 7 - 验证异常，被叫停，
     */
    void setStep(int step);

    /**
     * 密码错误等信息
     * @param msg 备注消息
     */
    void Msg(String msg);
}
