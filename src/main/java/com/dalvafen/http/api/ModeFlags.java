package com.dalvafen.http.api;

/**
 * Switches of the local (no account) mode: enabled lets pushes through while in local mode.
 */
public class ModeFlags {
    public static boolean enabled = false;
}
