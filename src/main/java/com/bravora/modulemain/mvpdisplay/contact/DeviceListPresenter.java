package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter for the device list, bound to DeviceListView, with selection, refresh, paging and
 * bundle builders.
 */
public interface DeviceListPresenter extends Presenter<DeviceListView> {


    boolean isOnline();

    /**
     * Varargs: an empty call passes an empty array, not null.
     */
    void deleteItems(String... snList);

    String getTitle();

    boolean isSelected();

    boolean isEnabledState();

    void hideIndicator();

    /**
     * Returns a boxed Integer, so callers must allow for null.
     */
    Integer getSelectedIndex();

    void setCheckable(boolean checkable);

    Bundle buildArgs(ADInfo.DataBean ctrl, int groupId);

    void onRefreshAll();

    boolean isExpanded();

    String getSubtitle();

    void updateUi();

    /**
     * The bundle must be non-null, per the NonNull annotation.
     */
    void restoreState(@NonNull Bundle savedInstanceState);

    void setTab(int tab);

    boolean isLoaded();

    void detachView();

    boolean isBusy();

    void hideLoading();

    int getCount();

    boolean isLocked();

    boolean isReady();

    void clearCache();

    boolean isRunning();

    void setItemChecked(int position, boolean checked);

    Bundle buildResult();

    boolean applyChange(boolean success);

    boolean isDirty();

    Bundle getArgs();

    boolean isActive();

    void loadMore();

    void setRefreshing(boolean isAll);

    Bundle buildBundle(boolean isRobotDisabled, long mScene);

    void setAutoPlay(boolean autoPlay);
}
