/*
 * Presenter contract for a contract detail screen that drives an AlertView, its type argument. It
 * loads, selects, sets, saves and clears GetUserContractInfo.UserContractItem data and keeps
 * Bundle state through saveState and restoreState.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.pojo.GetUserContractInfo;

public interface ContactDetailPresenter extends Presenter<AlertView> {

    void saveContract();

    void refreshContract();

    int getContractId();

    void restoreState(@NonNull Bundle contractState);

    void loadContract();

    void reloadContracts();

    Bundle buildArgs();

    void selectContract(int channelIndex);

    Bundle saveState();

    void setContract(GetUserContractInfo.UserContractItem userContractItem);

    void clearContract();

}
