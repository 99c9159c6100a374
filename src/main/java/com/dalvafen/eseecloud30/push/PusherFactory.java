/*
 * Chooses and caches the push platform and client for the device. platforms and pushers are
 * indexed by PlatformType ordinal and filled lazily, so each platform object and each client is
 * built at most once per process. getPusher first returns a cached client the selector allows.
 * Otherwise choosePlatform walks a fixed order of preference (the platform remembered from the
 * last run, FCM, a ROM-specific vendor, JPUSH, UMENG), and the client the winner creates is stored
 * for next time.
 */
package com.dalvafen.eseecloud30.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;
import com.dalvafen.bussiness.push.PushClient;
import com.dalvafen.eseecloud30.push.pusher.BasePusher;
import com.dalvafen.eseecloud30.push.pusher.FcmPlatform;
import com.dalvafen.eseecloud30.push.pusher.HmsPlatform;
import com.dalvafen.eseecloud30.push.pusher.JpushPlatform;
import com.dalvafen.eseecloud30.push.pusher.MeizuPlatform;
import com.dalvafen.eseecloud30.push.pusher.MiPlatform;
import com.dalvafen.eseecloud30.push.pusher.OppoPlatform;
import com.dalvafen.eseecloud30.push.pusher.PushPlatform;
import com.dalvafen.eseecloud30.push.pusher.UmengPusher;
import com.dalvafen.eseecloud30.push.pusher.VivoPusher;
import com.bravora.commonutils.utils.RomUtil;

import java.util.Set;

public class PusherFactory {

    private static final PushPlatform[] platforms = new PushPlatform[PlatformType.values().length - 1];
    private static final PushClient[] pushers = new PushClient[PlatformType.values().length - 1];

    /**
     * Any type without its own case falls to the default branch, which builds a JpushPlatform.
     */
    private static PushPlatform getPlatform(PlatformType type) {
        PushPlatform platform = platforms[type.ordinal()];
        if (platform == null) {
            switch (type) {
                case FCM:
                    platform = new FcmPlatform();
                    break;
                case HMS:
                    platform = new HmsPlatform();
                    break;
                case UMENG:
                    platform = new UmengPusher();
                    break;
                case VIVO:
                    platform = new VivoPusher();
                    break;
                case OPPO:
                    platform = new OppoPlatform();
                    break;
                case MI:
                    platform = new MiPlatform();
                    break;
                case MEIZU:
                    platform = new MeizuPlatform();
                    break;
                default:
                    platform = new JpushPlatform();
            }
            platforms[type.ordinal()] = platform;
        }

        return platform;
    }

    /**
     * Uses the same selector rule as tryPlatform: null accepts any cached client, whiteList true
     * treats selector as types to exclude, false as types to allow. A null result means no
     * matching client has been built yet.
     */
    @Nullable
    public static PushClient findCachedPusher(boolean whiteList, Set<PlatformType> selector) {
        if (selector == null) {
            for (int i=0; i<pushers.length; ++i) {
                if (pushers[i] != null) {
                    return pushers[i];
                }
            }
        } else {
            if (whiteList) {
                for (int i=0; i<pushers.length; ++i) {
                    // Relies on ordinal i of PlatformType lining up with slot i of pushers.
                    final PlatformType platformType = PlatformType.values()[i];
                    if (!selector.contains(platformType) && pushers[i] != null) {
                        return pushers[i];
                    }
                }
            } else {
                // Order follows the set's iteration order, so with several cached clients the one
                // returned is whichever the set yields first.
                for (PlatformType platformType : selector) {
                    if (pushers[platformType.ordinal()] != null) {
                        return pushers[platformType.ordinal()];
                    }
                }
            }
        }

        return null;
    }

    private static PushPlatform choosePlatform(Context context, boolean whiteList, Set<PlatformType> selector) {
        // This is the alias a BasePusher saved when last constructed. A cached JPUSH alias gets no
        // priority, and the normal order decides.
        String pushRegAlias = BasePusher.getCachedConfigName();
        if (!TextUtils.isEmpty(pushRegAlias) && !"jpush_android".equals(pushRegAlias)) {
            // Scanning builds each platform up to the match. If the remembered platform is
            // rejected or unavailable, the loop stops and the normal order below applies.
            for (int i=0; i<platforms.length; ++i) {
                PushPlatform platform = platforms[i];
                if (platform == null) {
                    platform = getPlatform(PlatformType.values()[i]);
                }

                if (pushRegAlias.equals(platform.getAlias())) {
                    platform = tryPlatform(context, platform.getPlatformType(), whiteList, selector);
                    if (platform != null) {
                        return platform;
                    }
                    break;
                }
            }
        }
        PushPlatform platform = tryPlatform(context, PlatformType.FCM, whiteList, selector);
        if (platform != null) {
            return platform;
        }

        // Vendor pick by ROM; a ROM not listed leaves platform null. Example: selector {UMENG,
        // HMS, FCM, MI, OPPO, VIVO} with whiteList false on MIUI without Google services: FCM
        // fails and MI is tried. On Flyme MEIZU is outside the selector, JPUSH is too, so the
        // result is UMENG if available.
        switch (RomUtil.getRom()) {
            case EMUI:
                platform = tryPlatform(context, PlatformType.HMS, whiteList, selector);
                break;
            case MIUI:
                platform = tryPlatform(context, PlatformType.MI, whiteList, selector);
                break;
            case Flyme:
                platform = tryPlatform(context, PlatformType.MEIZU, whiteList, selector);
                break;
            case ColorOS:
            case RealmeUI:
            case H2OS:
                platform = tryPlatform(context, PlatformType.OPPO, whiteList, selector);
                break;
            case FuntouchOS:
                platform = tryPlatform(context, PlatformType.VIVO, whiteList, selector);
                break;
        }

        if (platform != null) {
            return platform;
        }

        // JpushPlatform always reports itself available, so UMENG below is reached only when the
        // selector rules JPUSH out.
        platform = tryPlatform(context, PlatformType.JPUSH, whiteList, selector);
        if (platform != null) {
            return platform;
        }

        return tryPlatform(context, PlatformType.UMENG, whiteList, selector);
    }

    @Nullable
    private static PushPlatform tryPlatform(Context context, PlatformType type, boolean whiteList, Set<PlatformType> selector) {
        // A type passes when selector is null, when whiteList is true and the type is absent, or
        // when whiteList is false and the type is present; a passing platform must still be
        // available on this device.
        if (selector == null || (whiteList ? !selector.contains(type) : selector.contains(type))) {
            PushPlatform platform = getPlatform(type);
            if (platform.isAvailable(context)) {
                return platform;
            }
        }

        return null;
    }

    public static PushClient getPusher(Context context, boolean whiteList, Set<PlatformType> selector) {
        PushClient pusher = findCachedPusher(whiteList, selector);
        if (pusher != null) {
            return pusher;
        }

        PushPlatform platform = choosePlatform(context, whiteList, selector);
        if (platform != null) {
            // Stored under the client's own platform type, where findCachedPusher finds it on the
            // next call.
            pusher = platform.initClient(context);
            pushers[pusher.getPlatformType().ordinal()] = pusher;
        }

        return pusher;
    }
}
