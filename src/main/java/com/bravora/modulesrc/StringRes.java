package com.bravora.modulesrc;

/**
 * Int aliases for entries of the generated R.string class, in the same form as ResourceIds.
 */
public final class StringRes {

    public static final int answer_play_failed = R.string.answer_play_failed;
    public static final int answer_play_success = R.string.answer_play_success;
    public static final int hang_up_failed = R.string.hang_up_failed;
    public static final int no_cloud_package = R.string.no_cloud_package;
}
