/*
 * Final holder of a static handleClient entry point that takes a PushClient.
 */
package com.dalvafen.bussiness.push;

public final class PushHelper {
    public static void handleClient(PushClient client) {}
}
