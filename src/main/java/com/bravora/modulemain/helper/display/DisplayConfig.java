package com.bravora.modulemain.helper.display;

public class DisplayConfig {

    public static final int[] functionIds = new int[]{1, 4, 6, 8, 9, 13, 16};

    public static boolean enableAutoHide = true;

    public static boolean enableAutoRefresh = true;

    /**
     * Delay of 120000 ms, that is two minutes.
     */
    public static long autoHideDelayMs = 120000;

    /**
     * Delay, in ms, after playback starts before a one-time operation tip is offered.
     */
    public static final long TIP_DELAY = 3000;

    /**
     * Delay, in ms, after cloud playback starts before the fast 4G use check runs.
     */
    public static final long FAST_USE_CHECK_DELAY = 30000;

}
