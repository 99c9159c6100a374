package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseNewApiResp;

/**
 * @ClassName: ApplyStopContractResp
 * @Description: 申请停止合同返回结果
 */
public class ApplyStopContractResp extends BaseNewApiResp<ApplyStopContractInfo> {

}
