package com.dalvafen.http.pojo.base;

import com.google.gson.JsonObject;

/**
 * 针对data为{}的情况进行处理
 * 例{"code":0,"msg":"OK","data":{}}
 */

public class EmptyDataResp extends BaseNewApiResp<JsonObject> {

}
