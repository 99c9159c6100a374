package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Reply holding a link or a bind state; callers read it from the raw JSON (toString).
 */
public class UrlInfo extends BaseInfo {
}
