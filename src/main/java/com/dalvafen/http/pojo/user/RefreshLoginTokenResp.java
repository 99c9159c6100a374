package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseNewApiResp;

/**
 * <p>
 * 登录刷新token
 */
public class RefreshLoginTokenResp extends BaseNewApiResp<TokenInfoBean> {


}
