package com.bravora.commonutils.utils;

import android.Manifest;

/**
 * The permission sets the app asks for together.
 */
public class PermissionConstants {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO};

    public static final String[] COARSE_LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static final String[] RECORD_AUDIO = RECORD_AUDIO_PERMISSIONS;
    public static final String[] AUDIO_PERMISSIONS = RECORD_AUDIO_PERMISSIONS;
    public static final String[] AUDIO = RECORD_AUDIO_PERMISSIONS;
    public static final String[] MICROPHONE = RECORD_AUDIO_PERMISSIONS;
    public static final String[] RECORD_PERMISSIONS = RECORD_AUDIO_PERMISSIONS;

    public static final String[] BLUETOOTH_SCAN_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * What the home screen asks for at start: storage and location.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
