/*
 * Process-wide hub between push routers and push clients. getInstance keeps one instance holding
 * the Context from its first call, and setRouter records each PushRouter and asks PusherFactory
 * for a client from the router's supported platforms. Chosen clients are gathered in pushers and
 * handed to routers as channels. Alias and tag calls fan out to every router, while badge, enable
 * and refresh go to every client. Both lists stay null until the first router or client arrives,
 * so each method checks for null first.
 */
package com.dalvafen.eseecloud30.push;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;
import com.dalvafen.bussiness.push.PushClient;
import com.dalvafen.bussiness.push.PushClientCallback;
import com.dalvafen.bussiness.push.PushRouter;
import com.dalvafen.bussiness.push.StatusCallback;
import com.dalvafen.http.log.collector.PushRegLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager implements com.dalvafen.bussiness.push.PushManager {
    private static PushManager instance;

    private Context context;
    private List<PushRouter> listeners;
    private List<PushClient> pushers;

    private PushManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the list and ignores a router already present, so calling setRouter twice
     * with the same router does not duplicate bind or unbind calls.
     */
    private void addListener(PushRouter listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }

        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Not synchronized: the first caller's Context is kept and the argument of later calls is
     * ignored.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }

        return instance;
    }

    /**
     * Records the client once, then offers it to the given router as a channel; through setRouter
     * the router list already holds at least one router when this runs.
     */
    private void attachPusher(PushRouter listener, PushClient pusher) {
        if (this.pushers == null) {
            this.pushers = new ArrayList<>();
        }
        if (this.pushers.contains(pusher) == false) {
            this.pushers.add(pusher);
        }

        if (this.listeners != null && !this.listeners.isEmpty()) {
            listener.addChannel(pusher);
        }
    }

    private void initPusher(PushRouter listener, Set<PlatformType> selector) {
        // whiteList false makes selector the set of allowed platforms, so only a platform the
        // router supports can be picked.
        final PushClient pusher = PusherFactory.getPusher(this.context, false, selector);
        if (pusher == null) {
            // No allowed platform was available: a failed registration (result 0, platform NONE,
            // empty token) is uploaded and nothing is attached.
            PushRegLog log = new PushRegLog();
            log.setResult(0);
            log.setPlatform(PlatformType.NONE.name());
            log.setTk("");
            log.Msg("pusher null");
            log.upload();
            return;
        }

        // A client not yet registered is registered with a callback that, once a token arrives,
        // attaches it to every router supporting its platform type, not just this one.
        if (pusher.isEnabled() == false) {
            pusher.register(new PushClientCallback() {
                @Override
                public void onRegistered(PushClient client) {
                    for (PushRouter listener : PushManager.this.listeners) {
                        if (listener.supports(client.getPlatformType())) {
                            PushManager.this.attachPusher(listener, client);
                        }
                    }
                }
            });
        }

        // Attached right away as well, whether or not registration has finished.
        this.attachPusher(listener, pusher);
    }

    @Override
    public void setBadge(int count) {
        if (this.pushers != null) {
            for (PushClient pusher : this.pushers) {
                pusher.setBadge(count);
            }
        }
    }

    @Override
    public void bindAlias(String loginName, StatusCallback callback) {
        if (this.listeners != null) {
            for (PushRouter listener : this.listeners) {
                listener.bindAlias(loginName, callback);
            }
        }
    }

    @Override
    public void unbindAlias(String loginName, StatusCallback callback) {
        if (this.listeners != null) {
            for (PushRouter listener : this.listeners) {
                listener.unbindAlias(loginName, callback);
            }
        }
    }

    @Override
    public void bindTags(String loginName, StatusCallback callback) {
        if (this.listeners != null) {
            for (PushRouter listener : this.listeners) {
                listener.bindTags(loginName, callback);
            }
        }
    }

    /**
     * Returns the first non-null answer in router order; null means no router answered or none is
     * set.
     */
    @Override
    public Boolean checkAlias(String loginName) {
        if (this.listeners != null) {
            for (PushRouter listener : this.listeners) {
                Boolean bound = listener.checkAlias(loginName);
                if (bound != null) {
                    return bound;
                }
            }
        }

        return null;
    }

    @Override
    public void enable() {
        if (this.pushers != null) {
            for (PushClient pusher : this.pushers) {
                pusher.enable();
            }
        }
    }

    @Override
    public void refresh() {
        if (this.pushers != null) {
            for (PushClient pusher : this.pushers) {
                pusher.refresh();
            }
        }
    }

    @Override
    public void setRouter(PushRouter listener) {
        this.addListener(listener);

        this.initPusher(listener, listener.getSupportedPlatforms());
    }

    @Override
    public void initialize() {
        // Picks a client from six platforms and registers it only when the pick is UMENG, with no
        // callback. Because PusherFactory caches the client, a later setRouter whose router
        // accepts UMENG can get back this same instance.
        final Set<PlatformType> supportedPlatforms = new HashSet<>();
        supportedPlatforms.add(PlatformType.UMENG);
        supportedPlatforms.add(PlatformType.HMS);
        supportedPlatforms.add(PlatformType.FCM);
        supportedPlatforms.add(PlatformType.MI);
        supportedPlatforms.add(PlatformType.OPPO);
        supportedPlatforms.add(PlatformType.VIVO);

        PushClient pusher = PusherFactory.getPusher(this.context, false, supportedPlatforms);
        if (pusher != null && pusher.getPlatformType() == PlatformType.UMENG) {
            pusher.register(null);
        }
    }

    @Override
    public void unregister() {
        // Routers are told first, then each client.
        if (this.listeners != null) {
            for (PushRouter listener : this.listeners) {
                listener.unregister();
            }
        }

        if (this.pushers != null) {
            for (PushClient pusher : this.pushers) {
                pusher.unregister();
            }
        }
    }

}
