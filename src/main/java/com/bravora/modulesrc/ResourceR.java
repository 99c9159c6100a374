package com.bravora.modulesrc;

/**
 * Int aliases for entries of the generated R.string class, in the same form as ResourceIds.
 */
public final class ResourceR {

    public static final int device_connect_direct = R.string.device_connect_direct;
    public static final int device_connect_lte = R.string.device_connect_lte;
    public static final int mod_main_answer_audio_send_failed = R.string.mod_main_answer_audio_send_failed;
    public static final int mod_main_answer_audio_sent = R.string.mod_main_answer_audio_sent;
    public static final int mod_main_ch = R.string.mod_main_ch;
    public static final int mod_main_io_talk_load_failed = R.string.mod_main_io_talk_load_failed;
    public static final int mod_main_share_mine_no_sdcard = R.string.mod_main_share_mine_no_sdcard;
    public static final int mod_main_share_no_sdcard_cchip = R.string.mod_main_share_no_sdcard_cchip;
}
