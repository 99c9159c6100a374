package com.dalvafen.http.log.ans;

/**
 * DESC：手机APP-设备概览点击
 * <p>
 * includes：
 * index	int	列表上的位置*/
public interface ClickLogCollector {

    void click(int index);
}
