/*
 * API response type whose payload is a LoginInfoBean.
 */
package com.dalvafen.modulelogin.bean.user;

import com.dalvafen.http.pojo.base.BaseNewApiResp;

public class LoginInfoResp extends BaseNewApiResp<LoginInfoBean> {
}
