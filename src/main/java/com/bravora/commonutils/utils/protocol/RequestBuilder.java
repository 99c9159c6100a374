package com.bravora.commonutils.utils.protocol;

/**
 * The device request texts under the name the setup tasks use; it is
 * com.app.jagles.activity.utils.protocol.RequestBuilder.
 */
public class RequestBuilder extends com.app.jagles.activity.utils.protocol.RequestBuilder {
}
