/*
 * Bridge between a PropertyBag and its owner: receives flushed property batches and answers
 * property reads.
 */
package com.dalvafen.bussiness.player.listener;

import java.util.Map;

public interface PropertyListener {
    /**
     * 属性变化
     * @param properties 属性集
     */
    void onPropertiesChanged(Map<String, Object> properties);

    Object getProperty(String name, int source);
}
