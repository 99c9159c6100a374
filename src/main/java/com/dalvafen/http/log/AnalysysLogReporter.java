/*
 * Forwards log entries to the Analysys analytics agent, first reshaping the two device topics into
 * readable events. getInstance builds one shared reporter, and its constructor starts a two-second
 * timer. Until that timer fires and AgentProcess reports itself initialised, dispatch only parks
 * entries in pendingLogs, and accepts drains that queue back through dispatch once both conditions
 * hold. dispatch copies the entry's unfiltered content and passes it to normalizeEvent, which
 * strips the keys in ignoredKeys and sends AddDeviceV3 and DeviceListV2 maps through transforms
 * that rename the event and turn numeric codes into labels. Any non-empty result is tracked under
 * the chosen event name.
 */
package com.dalvafen.http.log;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.analysys.process.AgentProcess;
import com.dalvafen.bussiness.log.LogEntry;
import com.dalvafen.bussiness.log.LogHandler;
import com.dalvafen.http.HttpInitializer;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.DeviceMessageUtils;
import com.bravora.commonutils.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysysLogReporter implements LogHandler {

    /**
     * getInstance's double-checked lock reads and writes this field, and volatile makes a fully
     * built reporter visible to other threads.
     */
    private static volatile AnalysysLogReporter instance;

    private CountDownTimer initTimer;
    /**
     * Only initTimer.onFinish sets this. Both dispatch and accepts require it together with
     * AgentProcess being initialised.
     */
    private boolean ready;
    /**
     * Holds entries that arrived too early. A ConcurrentLinkedQueue lets producers and the
     * draining loop in accepts work without a lock, and nothing bounds its size while the gate
     * stays closed.
     */
    private Queue<LogEntry> pendingLogs;
    /**
     * Flag names that transformAddDevice folds into one Ability list and that trimExitAddDevice
     * strips from exit events.
     */
    private String[] abilityKeys;
    /**
     * Base fields removed from every event by normalizeEvent. For a BaseLog, getContent(false)
     * returns the same map, which may still hold these fields from an earlier getContent() call,
     * so they are stripped before tracking.
     */
    private String[] ignoredKeys;
    private ArrayList<String> uidKeys;
    private ArrayList<String> deviceTopics;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    public static AnalysysLogReporter getInstance() {
        if (instance == null) {
            synchronized (AnalysysLogReporter.class) {
                if (instance == null) {
                    instance = new AnalysysLogReporter();
                }
            }
        }

        return instance;
    }

    private AnalysysLogReporter() {
        init();
    }

    private void init() {
        deviceTopics = new ArrayList<>();
        deviceTopics.add("AddDeviceV3");
        deviceTopics.add("DeviceListV2");

        ignoredKeys = new String[]{"nett", "netp", "netip", "appv", "sysn", "sysv",
                "pmod", "sysb", "chn", "ipaddr", "pma", "urid", "user", "apprb"};

        uidKeys = new ArrayList<>();
        uidKeys.add("UID");

        abilityKeys = new String[]{"4G", "WiFi", "SW", "QR", "FE", "LKV", "OneNET", "NVR",
                "SIPC", "BlueTooth", "Multi", "5GWiFi", "CloudCard", "APN", "BlueTooth"};

        pendingLogs = new ConcurrentLinkedQueue<>();
        // 延迟2秒后才允许上报，之前的日志先缓存
        initTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ready = true;

            }
        };

        initTimer.start();
    }

    @Override
    public void dispatch(LogEntry logs) {
        if (logs == null) {
            return;
        }

        String source = logs.getSource();

        // Parks the entry instead of dropping it. It is replayed only when a later accepts call
        // finds both conditions true.
        if (!ready || !AgentProcess.getInstance().isInited()) {
            pendingLogs.add(logs);
            return;
        }

        logs.getTag();
        logs.getTopic();

        // Asks for unfiltered content. For a BaseLog this runs beforeGenContent without appending
        // base fields and returns the entry's own live map.
        Map<String, Object> origin = logs.getContent(false);
        if (origin == null) {
            return;
        }

        Map<String, Object> newMaps = null;

        try {
            // Works on a copy because normalizeEvent removes and rewrites keys, so the entry's own
            // map stays untouched.
            newMaps = new HashMap<>(origin);
        } catch (Exception throwable) {
        }

        if (newMaps == null) {
            return;
        }

        // Strips keys and, for the two device topics, rewrites fields and returns a new event
        // name. Other sources keep their own name.
        String eventID = normalizeEvent(source, newMaps);

        // An entry whose fields were all stripped is not tracked. Device topics go out under the
        // returned name: AddDeviceV3 becomes AddDevice or ExitAddDevice, and DeviceListV2 becomes
        // UpdateDevice.
        if (newMaps.size() > 0) {
            switch (source) {
                case "AddDeviceV3":
                case "DeviceListV2":
                    AnalysysAgent.track(HttpInitializer.getContext(), eventID, newMaps);
                    break;
                default:
                    AnalysysAgent.track(HttpInitializer.getContext(), source, newMaps);
                    break;
            }
        }

    }

    /**
     * Mutates param in place and returns the event name to track. Keys are stripped before the
     * transforms run, so the transforms never see those base fields.
     */
    private String normalizeEvent(String topic, Map<String, Object> param) {


        for (String key : ignoredKeys) {
            param.remove(key);
        }

        String eventID = topic;
        switch (topic) {
            case "AddDeviceV3":
                eventID = transformAddDevice(topic, param);
                break;
            case "DeviceListV2":
                eventID = transformDeviceList(topic, param);
                break;
            default:
                break;
        }

        return eventID;
    }

    /**
     * Pulls the raw Msg, Result, Event, DeviceType and Code fields out of param, then puts back
     * readable versions. Every cast is wrapped in a catch, so a value of the wrong type leaves its
     * output field absent instead of failing the event. Returns ExitAddDevice only for an
     * interrupted, unsuccessful add, otherwise AddDevice.
     */
    private String transformAddDevice(String topic, Map<String, Object> param) {
        //中断且未成功时上报ExitAddDevice，否则上报AddDevice
        Object msg = param.remove("Msg");//配网失败的错误信息
        Object addResultCode = param.remove("Result");
        Object eventInfo = param.remove("Event");
        Object deviceType = param.remove("DeviceType");
        Object code = param.remove("Code");
        boolean addSucc = false;
        try {
            if (addResultCode != null) {//添加结果
                // Only an Integer passes this cast; any other type throws, is caught, and leaves
                // Status unset and addSucc false. Result 1 gives the success label and sets
                // addSucc; any other number gives the failure label.
                int resultCode = (int) addResultCode;
                addSucc = resultCode == 1;
                param.put("Status", resultCode == 1 ? "成功" : "失败");
            }
        } catch (Exception e) {
        }
        boolean needExit = false;
        if (msg != null) {
            ArrayList<String> msgList = new ArrayList<>();
            String[] msgArray = null;
            try {
                // A Msg containing Interruption marks the add as interrupted. The message is split
                // on dashes and each part is translated separately, so A-B yields a two-item list.
                needExit = msg.toString().contains("Interruption");
                msgArray = msg.toString().split("-");
            } catch (Exception e) {
            }
            if (msgArray != null) {
                for (String msgCode : msgArray) {
                    msgList.add(DeviceMessageUtils.translateConnectError(msgCode));
                }
            }
            if (!msgList.isEmpty() && !addSucc) {
                //成功就不传这部分内容
                param.put("Msg", msgList);
            }
        }

        if (eventInfo != null) {
            ArrayList<String> addPath = new ArrayList<>();
            try {
                // Event must be a JSONArray; any other type throws at this cast, and AddPath is
                // left absent.
                JSONArray jsonArray = (JSONArray) eventInfo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Steps without an S value are skipped. Each remaining step maps the first
                    // four characters of its C value to a page title.
                    if (jsonObject == null || jsonObject.opt("S") == null) {
                        continue;
                    }
                    String key = jsonObject.getString("C");
                    // A missing C, or a C shorter than four characters, throws here. The catch
                    // then ends the whole loop, so AddPath keeps only the titles gathered before
                    // that step.
                    key = key.substring(0, 4);

                    String title = DeviceMessageUtils.getAddPageTitle(key);
                    // Codes with no title are dropped rather than added as empty strings.
                    if (!TextUtils.isEmpty(title)) {
                        addPath.add(title);
                    }
                }
            } catch (Exception e) {
            }
            if (!addPath.isEmpty()) {
                param.put("AddPath", addPath);
            }
        }
        try {
            if (deviceType != null) {
                // Replaces the numeric DeviceType with a name. A non-Integer value is caught, and
                // DeviceType is then left out.
                param.put("DeviceType", DeviceMessageUtils.getDeviceTypeName((int) deviceType));
            }
        } catch (Exception e) {
        }
        // Code only gates the ability collection; its own value is discarded. Each flag whose key
        // held any non-null value, true or false alike, is removed and its name appended to
        // Ability in this fixed order, so WiFi and QR present gives [WiFi, QR].
        if (code != null) {
            ArrayList<String> abilityList = new ArrayList<>();
            if (param.remove("4G") != null) {
                abilityList.add("4G");
            }
            if (param.remove("WiFi") != null) {
                abilityList.add("WiFi");
            }
            if (param.remove("SW") != null) {
                abilityList.add("SW");
            }
            if (param.remove("QR") != null) {
                abilityList.add("QR");
            }
            if (param.remove("FE") != null) {
                abilityList.add("FE");
            }
            if (param.remove("LKV") != null) {
                abilityList.add("LKV");
            }
            if (param.remove("OneNET") != null) {
                abilityList.add("OneNET");
            }
            if (param.remove("NVR") != null) {
                abilityList.add("NVR");
            }
            if (param.remove("SIPC") != null) {
                abilityList.add("SIPC");
            }
            if (param.remove("BlueTooth") != null) {
                abilityList.add("BlueTooth");
            }
            if (param.remove("Multi") != null) {
                abilityList.add("Multi");
            }
            if (param.remove("5GWiFi") != null) {
                abilityList.add("5GWiFi");
            }
            if (param.remove("CloudCard") != null) {
                abilityList.add("CloudCard");
            }
            if (param.remove("APN") != null) {
                abilityList.add("APN");
            }
            if (param.remove("BlueTooth") != null) {
                abilityList.add("BlueTooth");
            }
            if (!abilityList.isEmpty()) {
                param.put("Ability", abilityList);
            }
        }
        String eventID = "AddDevice";
        // An interrupted add that still succeeded counts as AddDevice. Exit events get the trimmed
        // field set, and all other add events get AddType translated.
        if (needExit && !addSucc) {
            eventID = "ExitAddDevice";
            trimExitAddDevice(topic, param);
        } else {
            mapAddType(topic, param);
        }

        return eventID;
    }

    /**
     * Reduces an exit event to a short field set by removing step, result and ability fields.
     * AddPath is renamed to PageTitle_Array so the visited page titles survive under the exit
     * event.
     */
    private void trimExitAddDevice(String topic, Map<String, Object> param) {
        //退出添加只填写精简字段
        param.remove("Result");
        param.remove("AddType");
        param.remove("Code");
        param.remove("FW");
        param.remove("APStep");
        param.remove("QuitPage");
        param.remove("ThirdType");
        param.remove("Time");
        param.remove("Status");
        param.remove("Msg");
        for (String key : abilityKeys) {
            param.remove(key);
        }
        Object addPath = param.remove("AddPath");
        if (addPath != null) {
            param.put("PageTitle_Array", addPath);
        }
    }

    /**
     * Translates numeric NetType, Status, DeviceType and ErrorStatus into labels, drops the fields
     * that are not forwarded, and always returns UpdateDevice. A number outside its switch leaves
     * that field absent, except DeviceType, which becomes UNDEFINED.
     */
    private String transformDeviceList(String topic, Map<String, Object> param) {
        //v2版本设备列表字段转义
        Object netTypes = param.remove("NetType");
        Object status = param.remove("Status");
        Object errorStatus = param.remove("ErrorStatus");
        Object deviceType = param.remove("DeviceType");
        param.remove("Lkv");
        param.remove("DeviceFirmware");
        param.remove("ConnectDur");
        param.remove("ConnectCnt");
        param.remove("DeviceCnt");

        try {
            if (netTypes != null) {
                int type = (int) netTypes;
                switch (type) {
                    case 0:
                        param.put("DeviceNetType", "UNDEFINED(多通道)");
                        break;
                    case 1:
                        param.put("DeviceNetType", "Wi-Fi");
                        break;
                    case 2:
                        param.put("DeviceNetType", "4G");
                        break;
                }

            }
        } catch (Exception e) {
        }
        try {
            if (status != null) {
                int statusCode = (int) status;
                // Status 0 and 2 share the same failure label.
                switch (statusCode) {
                    case 0:
                        param.put("Status", "连接失败");
                        break;
                    case 1:
                        param.put("Status", "连接成功");
                        break;
                    case 2:
                        param.put("Status", "连接失败");
                        break;
                    case 3:
                        param.put("Status", "休眠");
                        break;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (deviceType != null) {
                int type = (int) deviceType;
                switch (type) {
                    case 1:
                        param.put("DeviceType", "IPCAM");
                        break;
                    case 2:
                        param.put("DeviceType", "DVR");
                        break;
                    case 3:
                        param.put("DeviceType", "NVR");
                        break;
                    case 4:
                        param.put("DeviceType", "钱柜门铃");
                        break;
                    case 5:
                        param.put("DeviceType", "GATEWAY");
                        break;
                    case 6:
                        param.put("DeviceType", "7寸屏");
                        break;
                    case 7:
                        param.put("DeviceType", "电池机");
                        break;
                    case 8:
                        param.put("DeviceType", "枪球摇头机");
                        break;
                    case 9:
                        param.put("DeviceType", "枪球摄像机");
                        break;
                    case 10:
                        param.put("DeviceType", "基站门铃（双目）");
                        break;
                    case 11:
                        param.put("DeviceType", "特写镜头摄像机");
                        break;

                    default:
                        param.put("DeviceType", "UNDEFINED");
                        break;
                }

            }
        } catch (Exception e) {
        }

        try {
            if (errorStatus != null) {
                int errorNumber = (int) errorStatus;
                switch (errorNumber) {
                    case 0:
                        param.put("ErrorStatus", "无流量");
                        break;
                    case 1:
                        param.put("ErrorStatus", "套餐过期");
                        break;
                    case 2:
                        param.put("ErrorStatus", "锁卡");
                        break;
                    case 3:
                        param.put("ErrorStatus", "合约卡/第三方卡");
                        break;
                    case 4:
                        // Code 4 is judged by the phone's own connectivity. With a network the
                        // label says the device is offline; without one it says the network is
                        // faulty.
                        if (NetworkUtils.isNetworkConnected(HttpInitializer.getContext())) {
                            param.put("ErrorStatus", "设备离线");
                        } else {
                            param.put("ErrorStatus", "网络异常");
                        }

                        break;
                    case 5:
                        param.put("ErrorStatus", "密码错误");
                        break;
                    case 6:
                        param.put("ErrorStatus", "卡已失效");
                        break;
                    case 7:
                        param.put("ErrorStatus", "卡可激活");
                        break;
                    case 8:
                        param.put("ErrorStatus", "卡可替换");
                        break;
                    case 9:
                        param.put("ErrorStatus", "卡库存");
                        break;
                    case 10:
                        param.put("ErrorStatus", "卡可测试");
                        break;
                    case 11:
                        param.put("ErrorStatus", "LKV验证失败");
                        break;
                    default:
                        // Unlisted error codes get a label only when Status was 0 and the phone
                        // has no network; otherwise ErrorStatus stays out. Status came from the
                        // same map, so this cast can throw, and the surrounding catch absorbs it.
                        if (status != null && (int) status == 0 && !NetworkUtils.isNetworkConnected(HttpInitializer.getContext())) {
                            param.put("ErrorStatus", "网络异常");
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
        // Records whether the app was in the background at the moment the entry was transformed.
        param.put("$is_from_background", AppManager.getInstance().isBackground());
        return "UpdateDevice";
    }

    /**
     * Runs for every AddDevice event that is not an exit. AddType 1 to 12 map to Chinese labels
     * and any other integer maps to the default label. A missing or non-Integer AddType leaves the
     * field out.
     */
    private void mapAddType(String topic, Map<String, Object> param) {
        Object addTypes = param.remove("AddType");
        //除未知字段FW、APStep、QuitPage，ThirdType外均有转义
        param.remove("FW");
        param.remove("APStep");
        param.remove("QuitPage");
        param.remove("ThirdType");

        try {
            if (addTypes != null) {
                int type = (int) addTypes;
                switch (type) {
                    case 1:
                        param.put("AddType", "蓝牙远程使用");
                        break;
                    case 2:
                        param.put("AddType", "录像机/已联网");
                        break;
                    case 3:
                        param.put("AddType", "mini NVR");
                        break;
                    case 4:
                        param.put("AddType", "局域网");
                        break;
                    case 5:
                        param.put("AddType", "分享");
                        break;
                    case 6:
                        param.put("AddType", "设备扫码远程使用");
                        break;
                    case 7:
                        param.put("AddType", "设备扫码本地使用");
                        break;
                    case 8:
                        param.put("AddType", "普通(AP)远程使用");
                        break;
                    case 9:
                        param.put("AddType", "普通(AP)本地使用");
                        break;
                    case 10:
                        param.put("AddType", "涂鸦");
                        break;
                    case 11:
                        param.put("AddType", "涂鸦分享");
                        break;
                    case 12:
                        param.put("AddType", "蓝牙本地使用");
                        break;
                    default:
                        param.put("AddType", "普通");
                        break;
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean accepts(LogEntry logEntry) {
        if (ready && AgentProcess.getInstance().isInited()) {
            // Loops until the queue is empty. Each entry takes the full dispatch path again,
            // including the ready check.
            while (pendingLogs.peek() != null) {
                dispatch(pendingLogs.poll());
            }
        }
        return "ALL".equals(logEntry.getAcceptPlatform()) || "ONLY_ANS".equals(logEntry.getAcceptPlatform());
    }

}
