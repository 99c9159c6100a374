/*
 * Checks and requests Android runtime permissions and opens a permission settings page. The has
 * methods read ContextCompat.checkSelfPermission, choosing which permissions to check by SDK
 * level; the request methods ask only when something is missing and cast the Context to Activity,
 * so callers must pass an Activity and get the answer in its onRequestPermissionsResult under the
 * code used: 101 storage, 102 location and the home-screen set, 103 camera, 104 audio, 106
 * notifications, 108 Bluetooth scan. openPermissionSettings picks a ROM-specific intent through
 * RomUtil and falls back to more general pages when one cannot start. The methods after the
 * divider forward under other names.
 */
package com.bravora.commonutils.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bravora.commonutils.rom.CommonPermissionIntent;
import com.bravora.commonutils.rom.HuaweiPermissionIntent;
import com.bravora.commonutils.rom.MeizuPermissionIntent;
import com.bravora.commonutils.rom.MiUI8PermissionIntent;
import com.bravora.commonutils.rom.MiUIPermissionIntent;
import com.bravora.commonutils.rom.OPPOPermissionIntent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理工具类
 */
public class PermissionUtil {

    /**
     * M up to but not including TIRAMISU asks for STORAGE_PERMISSIONS, TIRAMISU and later for
     * MEDIA_PERMISSIONS, both under code 101; below M nothing is requested. hasStoragePermission
     * decides whether to ask.
     */
    public static void requestStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission(context)) {
                ActivityCompat.requestPermissions((Activity) context, PermissionConstants.STORAGE_PERMISSIONS,
                        101);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasStoragePermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, PermissionConstants.MEDIA_PERMISSIONS,
                    101);
        }
    }

    /**
     * Only on M and later, where runtime requests exist; code 102 is shared with the fine-location
     * and home-screen requests, so the result handler cannot tell them apart by code alone.
     */
    public static void requestCoarseLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCoarseLocationPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, PermissionConstants.COARSE_LOCATION_PERMISSIONS,
                    102);
        }
    }


    public static void requestCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission(context)) {
            Log.d("PermissionUtil", "requestCameraPermission: ----->true");
            ActivityCompat.requestPermissions((Activity) context, PermissionConstants.CAMERA_PERMISSIONS,
                    103);
        }
    }

    public static void requestRecordAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasRecordAudioPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, PermissionConstants.RECORD_AUDIO_PERMISSIONS,
                    104);
        }
    }

    public static void requestBluetoothScanPermission(Context context) {
        // Only on S and later; hasBluetoothScanPermission returns true below S, so nothing is
        // asked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasBluetoothScanPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, PermissionConstants.BLUETOOTH_SCAN_PERMISSIONS, 108);
        }
    }

    public static void requestNotificationPermission(Context context) {
        // Only TIRAMISU and later are asked; on earlier levels nothing happens, and
        // hasNotificationPermission checks those levels by other means.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 106);
                return;
            }
        }
    }

    /**
     * Casts to Activity; the rationale flag for READ_EXTERNAL_STORAGE is false both before the
     * first request and after the user chose not to be asked again.
     */
    public static boolean shouldShowReadStorageRationale(Context context) {
        return ActivityCompat
                .shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasStoragePermission(Context context) {
        int readPermission;
        int writePermission;
        // From TIRAMISU all three media read permissions must be granted; writePermission holds
        // the READ_MEDIA_AUDIO result here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);
            int videoPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            return readPermission == PackageManager.PERMISSION_GRANTED
                    && writePermission == PackageManager.PERMISSION_GRANTED
                    && videoPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            // Before TIRAMISU only WRITE_EXTERNAL_STORAGE is checked; READ_EXTERNAL_STORAGE is not
            // consulted.
            writePermission = ContextCompat
                    .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean shouldShowWriteStorageRationale(Context context) {
        return ActivityCompat
                .shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean shouldShowCameraRationale(Context context) {
        return ActivityCompat
                .shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA);
    }

    public static boolean shouldShowRecordAudioRationale(Context context) {
        return ActivityCompat
                .shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Requests only the permissions not yet granted, under the given code, and returns how many
     * were asked for. Example: three permissions with one granted requests two and returns 2.
     * Returns 0 when all are granted, the array is empty, or the SDK is below M; on M and later a
     * null array throws.
     */
    public static int requestPermissions(Context context, String[] permissions, int permissionRequestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionForRequest = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context,
                        permissions[i]) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionForRequest.add(permissions[i]);
                }
            }
            if (permissionForRequest.size() > 0) {
                ActivityCompat
                        .requestPermissions((Activity) context, permissionForRequest.toArray(new String[permissionForRequest.size()]),
                                permissionRequestCode);
                return permissionForRequest.size();
            }
        }

        return 0;
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRecordAudioPermission(Context context) {
        int bluetoothPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return bluetoothPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Chooses a check by SDK: below KITKAT always true; KITKAT up to N the AppOpsManager op via
     * reflection; N up to TIRAMISU whether NotificationManagerCompat reports notifications
     * enabled; TIRAMISU and later the POST_NOTIFICATIONS grant.
     */
    public static boolean hasNotificationPermission(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            result = true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // OP_POST_NOTIFICATION and checkOpNoThrow are looked up by reflection; the field is
            // static, so the argument to get is ignored. Any failure is printed and leaves result
            // false.
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Field opPostNotificationField = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (Integer) opPostNotificationField.get(Integer.class);
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});

                int mode = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, context.getApplicationInfo().uid, context
                        .getApplicationContext().getPackageName());
                // Only MODE_ALLOWED counts as granted; every other mode gives false.
                result = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
            return permission == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }


    /**
     * Below S this returns true without a check; from S it checks BLUETOOTH_SCAN. The connect and
     * advertise checks below follow the same pattern.
     */
    public static boolean hasBluetoothScanPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int bluetoothPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
            return bluetoothPermission == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int bluetoothPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
            return bluetoothPermission == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    public static boolean hasBluetoothAdvertisePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int bluetoothPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE);
            return bluetoothPermission == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    /**
     * 打开权限设置界面
     */
    public static void openPermissionSettings(Context context) {
        // Stays null when no ROM-specific page applies, which sends control straight to the
        // fallbacks.
        Intent intent = null;
        RomUtil.ROM rom = RomUtil.getRom();
        switch (rom) {
            case EMUI:
                intent = new HuaweiPermissionIntent(context);
                break;
            case MIUI:
                if (rom.getBaseVersion() >= 8) {
                    intent = new MiUI8PermissionIntent(context);
                } else {
                    intent = new MiUIPermissionIntent(context);
                }
                break;
            case Flyme:
                intent = new MeizuPermissionIntent(context);
                break;
            case ColorOS:
                intent = new OPPOPermissionIntent(context);
                break;
            case Other:
                // An Other ROM that still reports a MIUI version property is treated as MIUI with
                // base version 9, so the MIUI 8 intent is used. With the property empty, control
                // falls through to default and intent stays null.
                String miui = RomUtil.getSystemProperty("ro.miui.ui.version.name");
                if (!TextUtils.isEmpty(miui)) {
                    rom = RomUtil.ROM.MIUI;
                    rom.setBaseVersion(9);
                    if (rom.getBaseVersion() >= 8) {
                        intent = new MiUI8PermissionIntent(context);
                    } else {
                        intent = new MiUIPermissionIntent(context);
                    }
                    break;
                }
            default:
                break;
        }

        boolean success = false;

        // Fallback chain: ROM page, then CommonPermissionIntent, then the general settings screen.
        // Failures of the first two are caught and printed; the last startActivity is not guarded,
        // so its exception reaches the caller.
        if (intent != null) {
            try {
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!success) {
            try {
                context.startActivity(new CommonPermissionIntent(context));
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!success) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    // ---- checks and requests under the names other screens use ----

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || hasCoarseLocationPermission(context);
    }

    public static boolean hasAudioPermission(Context context) {
        // hasAudioPermission, hasRecordPermission and hasMicrophonePermission all return the
        // RECORD_AUDIO check.
        return hasRecordAudioPermission(context);
    }

    public static boolean hasRecordPermission(Context context) {
        return hasRecordAudioPermission(context);
    }

    public static boolean hasMicrophonePermission(Context context) {
        return hasRecordAudioPermission(context);
    }

    /**
     * The storage permission needed to save recordings and snapshots.
     */
    public static boolean hasPermission(Context context) {
        // Same result as hasStoragePermission, so which permissions are checked depends on the SDK
        // level.
        return hasStoragePermission(context);
    }

    /**
     * Whether the permissions the home screen asks for at start (storage and location) are held.
     */
    public static boolean hasPermissions(Context context) {
        // Every entry must be granted; the first missing one returns false, an empty array gives
        // true, and no SDK level is checked here.
        for (String permission : PermissionConstants.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions of the home screen (code 102); the context must be an Activity.
     */
    public static int requestPermissions(Context context) {
        // Returns the number of permissions requested, 0 when all are held or below M.
        return requestPermissions(context, PermissionConstants.PERMISSIONS, 102);
    }

    public static void requestLocationPermission(Context context) {
        // Skipped when fine or coarse location is already held; uses code 102 like the other
        // location requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasLocationPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, PermissionConstants.LOCATION_PERMISSIONS, 102);
        }
    }

    public static void requestBluetoothPermission(Context context) {
        // Requests only BLUETOOTH_SCAN; requestBluetoothPermissions does the same, and neither
        // asks for connect or advertise.
        requestBluetoothScanPermission(context);
    }

    public static void requestBluetoothPermissions(Context context) {
        requestBluetoothScanPermission(context);
    }

    public static boolean shouldShowStorageRationale(Context context) {
        // Reports the WRITE_EXTERNAL_STORAGE rationale on every SDK level, including those where
        // hasStoragePermission checks the media permissions.
        return shouldShowWriteStorageRationale(context);
    }

    /**
     * The app's page in the system settings.
     */
    public static void openAppSettings(Context context) {
        // Starts CommonPermissionIntent directly with no fallback, so when no activity handles it
        // an ActivityNotFoundException reaches the caller.
        context.startActivity(new CommonPermissionIntent(context));
    }

    public static void openPermissionPage(Context context) {
        // Same as openPermissionSettings, including its fallbacks.
        openPermissionSettings(context);
    }

    /**
     * Whether the system has a page for the app's permissions to open.
     */
    public static boolean canOpenPermissionPage(Context context) {
        // resolveActivity returns null when no installed activity handles the intent, so false
        // here means openAppSettings would fail to start.
        return new CommonPermissionIntent(context).resolveActivity(context.getPackageManager()) != null;
    }
}
