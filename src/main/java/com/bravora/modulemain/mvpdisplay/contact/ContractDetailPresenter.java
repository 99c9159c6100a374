package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.commonutils.mvpbase.Presenter;

import android.os.Bundle;
/**
 * Presenter of the cloud service screen: the contract and the cloud switch of one device channel.
 */
public interface ContractDetailPresenter extends Presenter<AlertView> {

    default void cancelAutoRenew(GetUserContractInfo.UserContractItem arg0) {
    }

    default Bundle getOrderBundle() {
        return null;
    }

    default Bundle getRenewBundle() {
        return null;
    }

    default int getSelectedChannel() {
        return 0;
    }

    default void initData(Bundle arg0) {
    }

    default void loadChannelList() {
    }

    default void loadCloudInfo() {
    }

    default void onUnavailableChannelSelected() {
    }

    default void selectChannel(int arg0) {
    }

    default void turnOffCloudSwitch() {
    }

    default void turnOnCloudSwitch() {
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
    }
    default void setChannel(int contractId) {
    }
    default void setContract(GetUserContractInfo.UserContractItem userContractItem) {
    }
}
