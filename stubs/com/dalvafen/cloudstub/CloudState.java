// Stands in for the data the vendor's cloud servers keep (accounts, sign-ins, verification codes,
// devices and groups, sharing, messages, cloud-service records, payments, configuration, uploaded
// logs and files). Everything is kept in memory for the life of one CloudStubServer.
package com.dalvafen.cloudstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class CloudState {

    static final class User {
        long userId;
        String account;
        String password;
        String nickname;
        String email;
        String mobile;
        String alarmEmail;
        String pendingAlarmEmail;
        boolean alarmEmailEnabled;
        int failedLogins;
        long lockedUntil;
        String privateStore;
        final Map<Integer, Integer> alarmSwitches = new LinkedHashMap<>();
        final Map<Integer, String> thirdBindings = new LinkedHashMap<>();
        final Map<String, String> pushTokens = new LinkedHashMap<>();
        final List<String> deviceModels = new ArrayList<>();
        final List<Map<String, Object>> contracts = new ArrayList<>();
        /** The account's sign-ins, oldest first. */
        final List<SignIn> signIns = new ArrayList<>();
    }

    /** One sign-in: when (seconds), from which address, the client it came from, the address's area. */
    static final class SignIn {
        long time;
        String ip;
        String client;
        String area;
    }

    static final class Session {
        String token;
        long userId;
        long expireAt;
    }

    static final class Code {
        String code;
        String purpose;
        long expireAt;
        String verifyToken;
    }

    static final class Camera {
        long cameraId;
        int channel;
        String name;
        String remark;
    }

    static final class Device {
        long deviceId;
        String eseeid;
        long ownerId;
        String nickname;
        String user;
        String password;
        int deviceType;
        int channelCount;
        int realType;
        String detail;
        String capabilities;
        String serialId;
        String fwVersion;
        String pushNode;
        boolean pushEnabled = true;
        int thirdBind;
        final List<Camera> cameras = new ArrayList<>();
    }

    static final class Group {
        long groupId;
        long ownerId;
        String name;
        String remark;
        final List<Long> cameraIds = new ArrayList<>();
    }

    static final class Share {
        long shareId;
        String eseeid;
        long ownerId;
        long targetId;
        int permission;
    }

    static final class ShareCode {
        String token;
        String eseeid;
        long ownerId;
        int permission;
        long expireAt;
    }

    static final class Message {
        long id;
        String eseeid;
        int channel;
        long time;
        String type;
        String text;
    }

    /** A message of the app's operator: to one account (a personal push) or, with none, to all. */
    static final class SystemMessage {
        long id;
        String account;
        String pushType;
        String title;
        String content;
        long time;
        int goType;
        String goUri;
    }

    static final class CloudService {
        int cloudId;
        String eseeid;
        long ownerId;
        int channel;
        int goodsId;
        String name;
        long start;
        long end;
        int isFree;
        boolean bound = true;
        boolean open = true;
    }

    static final class Goods {
        int goodsId;
        String name;
        int days;
        int channelCount = 1;
        float price;
        boolean free;
    }

    static final class Order {
        String orderId;
        long ownerId;
        String eseeid;
        int goodsId;
        int channel;
        boolean paid;
    }

    static final class HelpRequest {
        long id;
        long ownerId;
        String body;
        long created;
        final List<String> attachments = new ArrayList<>();
    }

    final AtomicLong ids = new AtomicLong(1000);

    final Map<String, User> usersByAccount = new LinkedHashMap<>();
    final Map<Long, User> usersById = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<String, Long> nonces = new LinkedHashMap<>();
    final Map<String, String> nonceValues = new LinkedHashMap<>();
    final Map<String, Device> devicesByEseeid = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Share> shares = new LinkedHashMap<>();
    final Map<String, ShareCode> shareCodes = new LinkedHashMap<>();
    final Map<String, String> qrSessions = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<SystemMessage> systemMessages = new ArrayList<>();
    final Map<Integer, CloudService> cloudServices = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Long, Integer> demoPlayCounts = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<Map<String, String>> logs = new ArrayList<>();
    final Map<Long, HelpRequest> helpRequests = new LinkedHashMap<>();
    final Map<String, String> config = new LinkedHashMap<>();
    final Map<String, String> firmware = new LinkedHashMap<>();

    long tokenLifetimeSeconds = 7 * 24 * 3600;

    long nextId() {
        return ids.incrementAndGet();
    }

    User userOf(Session session) {
        return session == null ? null : usersById.get(session.userId);
    }

    Device deviceById(long deviceId) {
        for (Device d : devicesByEseeid.values()) {
            if (d.deviceId == deviceId) {
                return d;
            }
        }
        return null;
    }

    /** Devices the user owns, then those shared with them. */
    List<Device> devicesOf(long userId, boolean withShared) {
        List<Device> list = new ArrayList<>();
        for (Device d : devicesByEseeid.values()) {
            if (d.ownerId == userId) {
                list.add(d);
            }
        }
        if (withShared) {
            for (Share s : shares.values()) {
                Device d = devicesByEseeid.get(s.eseeid);
                if (s.targetId == userId && d != null && !list.contains(d)) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    Share shareOf(Device device, long userId) {
        for (Share s : shares.values()) {
            if (s.eseeid.equals(device.eseeid) && s.targetId == userId) {
                return s;
            }
        }
        return null;
    }

    Camera cameraById(long cameraId) {
        for (Device d : devicesByEseeid.values()) {
            for (Camera c : d.cameras) {
                if (c.cameraId == cameraId) {
                    return c;
                }
            }
        }
        return null;
    }

    Device deviceOfCamera(long cameraId) {
        for (Device d : devicesByEseeid.values()) {
            for (Camera c : d.cameras) {
                if (c.cameraId == cameraId) {
                    return d;
                }
            }
        }
        return null;
    }

    void removeUser(User user) {
        usersByAccount.remove(user.account);
        usersById.remove(user.userId);
        sessions.values().removeIf(s -> s.userId == user.userId);
        devicesByEseeid.values().removeIf(d -> d.ownerId == user.userId);
        groups.values().removeIf(g -> g.ownerId == user.userId);
        shares.values().removeIf(s -> s.ownerId == user.userId || s.targetId == user.userId);
    }
}
