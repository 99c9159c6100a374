package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.commonutils.mvpbase.Presenter;

import android.os.Bundle;
/**
 * Presenter of the cloud service screen: the contract and the cloud switch of one device channel.
 */
public interface ContractDetailPresenter extends Presenter<AlertView> {

    default void cancelAutoRenew(GetUserContractInfo.UserContractItem arg0) {
        setContract(arg0);
    }

    default Bundle getOrderBundle() {
        return saveState();
    }

    default Bundle getRenewBundle() {
        return buildArgs();
    }

    default int getSelectedChannel() {
        return getContractId();
    }

    default void initData(Bundle arg0) {
        restoreState(arg0);
    }

    default void loadChannelList() {
        loadContract();
    }

    default void loadCloudInfo() {
        saveContract();
    }

    default void onUnavailableChannelSelected() {
        reloadContracts();
    }

    default void selectChannel(int arg0) {
        selectContract(arg0);
    }

    default void turnOffCloudSwitch() {
        refreshContract();
    }

    default void turnOnCloudSwitch() {
        clearContract();
    }

    default Bundle buildArgs() {
        return null;
    }
    default void clearContract() {
    }
    default int getContractId() {
        return 0;
    }
    default void loadContract() {
    }
    default void refreshContract() {
    }
    default void reloadContracts() {
    }
    default void restoreState(Bundle args) {
    }
    default void saveContract() {
    }
    default Bundle saveState() {
        return null;
    }
    default void selectContract(int contractId) {
        setChannel(contractId);
    }
    default void setChannel(int contractId) {
    }
    default void setContract(GetUserContractInfo.UserContractItem userContractItem) {
    }
}
