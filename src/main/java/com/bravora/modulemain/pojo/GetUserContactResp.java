/*
 * Response wrapper carrying a GetUserContractInfo payload; getError returns the inherited error
 * field.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseNewApiResp;

public class GetUserContactResp extends BaseNewApiResp<GetUserContractInfo> {

    @Override
    public int getError() {
        return error;
    }
}
