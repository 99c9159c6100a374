package com.dalvafen.bussiness.device.talk;

/**
 * The settings a talk screen hands to its talk session before calling (TalkPresenter.setTalkConfig);
 * the code reads none of its values, it only passes the object on.
 */
public class TalkConfig {
}
