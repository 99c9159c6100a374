/*
 * Declares an uploadable collector for the new-version notice that also records which entrance was
 * clicked.
 */
package com.dalvafen.http.log.ans;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * DESC：有新版本显示
 *
 */
public interface DiscoverNewVersionCollector extends Uploadable {

    @Override
    public boolean isUploaded();

    @Override
    public boolean upload();

    /**
     * 记录点击入口
     *
     * @param entrance
     */
    public void click(String entrance);
}
