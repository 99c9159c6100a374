package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.pojo.GetUserContractInfo;

/**
 * ContractDetailPresenter 的默认空实现
 */
public final class CloudServicePresenterContractDefaults {

    public static void setContract(ContractDetailPresenter presenter, GetUserContractInfo.UserContractItem contract) {
    }
}
