/*
 * Static entry point that forwards push calls to one shared PushManager. init stores the manager
 * and calls its initialize only while no manager is set, so any later init is ignored. Every other
 * method does nothing until init has run, so calls made earlier are dropped without error.
 */
package com.dalvafen.bussiness.push;

/**
 * 供外层调用的推送门面
 */
public class PushFacade {
    private static PushManager manager;

    public static void setBadge(int badgeNumber) {
        // A badge of -1 is never forwarded; any other value, including zero, goes to the manager.
        if (manager != null && badgeNumber != -1) {
            manager.setBadge(badgeNumber);
        }
    }

    public static void bindAlias(String alias, StatusCallback callback) {
        if (manager != null) {
            manager.bindAlias(alias, callback);
        }
    }

    public static void refresh() {
        if (manager != null) {
            manager.refresh();
        }
    }

    public static void enablePush() {
        if (manager != null) {
            manager.enable();
        }
    }

    public static void init(PushManager pushManager) {
        if (manager == null) {
            // The field is assigned before initialize runs, so calls made from inside initialize
            // already see a manager.
            manager = pushManager;
            manager.initialize();
        }
    }

    public static Boolean checkAlias(String alias) {
        if (manager != null) {
            return manager.checkAlias(alias);
        }
        // Returns null rather than false before init, so callers can tell a missing manager from a
        // failed alias check.
        return null;
    }

    public static void bindTags(String tag, StatusCallback callback) {
        if (manager != null) {
            manager.bindTags(tag, callback);
        }
    }

    public static void setRouter(PushRouter router) {
        if (manager != null) {
            manager.setRouter(router);
        }
    }

    public static void unbindAlias(String alias, StatusCallback callback) {
        if (manager != null) {
            manager.unbindAlias(alias, callback);
        }
    }

    public static void unregisterPush() {
        if (manager != null) {
            manager.unregister();
        }
    }
}
