/*
 * Supplies the store page URL as the title: after initializing the ODM manager it reads the
 * configured store URL, and it falls back to a fixed default URL when the config is missing or its
 * URL is empty.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.mvpdisplay.contact.TitleProvider;

/**
 * <pre>
 *     desc   : 商城链接处理
 * </pre>
 */

public class StoreUrlPresenter extends BasePresenter<MvpView> implements TitleProvider {


    @Override
    protected void onAttached() {

    }

    @NonNull
    @Override
    public String getTitle() {
        JAODMManager.initManager();
        String s = "http://www.baidu.com";
        if (JAODMManager.mJAODMManager.getJaodmConfigInfo() != null) {
            s = JAODMManager.mJAODMManager.getJaodmConfigInfo().getStoreURL();
        }
        return !TextUtils.isEmpty(s) ? s : "http://www.baidu.com";
    }
}
