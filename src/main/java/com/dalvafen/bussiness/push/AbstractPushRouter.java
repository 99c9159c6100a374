/*
 * Base class for push routers: it holds a client, a platform type and an enabled flag, and
 * supports matches only its own platform type.
 */
package com.dalvafen.bussiness.push;

public abstract class AbstractPushRouter implements PushRouter {
    protected PushClient client;

    protected IPushFactory.PlatformType platformType;

    protected boolean enabled = false;

    protected AbstractPushRouter(){}

    @Override
    public boolean supports(IPushFactory.PlatformType platformType) {
        return this.platformType == platformType;
    }
}
