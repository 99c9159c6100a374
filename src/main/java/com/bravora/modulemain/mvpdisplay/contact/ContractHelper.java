/*
 * Static holder whose bindContract takes a ContactDetailPresenter and a contract item and has an
 * empty body.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.pojo.GetUserContractInfo;

public final class ContractHelper {

    public static void bindContract(ContactDetailPresenter contactManager, GetUserContractInfo.UserContractItem sub) {
    }

}
