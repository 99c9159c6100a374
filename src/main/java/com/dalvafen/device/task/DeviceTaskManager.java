/*
 * Runs device setup as an ordered chain of tasks: DeviceSetupTable gives the tag for each step of
 * the current DeviceSetupType, and createTask builds the matching DeviceTask the first time that
 * step is reached. Built tasks are cached in taskList, so rerunning the chain after resetIndex
 * reuses them. Callers drive it in order: setType and setListener, then startFirst or nextTask to
 * pick a step, executeCurrent or executeTask to run it, and finishCurrent to record wall-clock
 * cost. The same task list also feeds the cost reports, and buildStateKey writes a compact state
 * key that parseTaskErrorInfo reads back.
 */
package com.dalvafen.device.task;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.task.ExecuteInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.bluetooth.BleConnectTask;
import com.dalvafen.device.task.bluetooth.BluetoothConnectTask;
import com.dalvafen.device.task.bluetooth.BluetoothScanTask;
import com.dalvafen.device.task.bluetooth.BluetoothWifiSetupTask;
import com.dalvafen.device.task.common.DeviceInfoCheckTask;
import com.dalvafen.device.task.common.DeviceNickCheckTask;
import com.dalvafen.device.task.common.GenerateDetailTask;
import com.dalvafen.device.task.common.GroupNameCheckTask;
import com.dalvafen.device.task.common.IpDuplicateCheckTask;
import com.dalvafen.device.task.common.IpSetupCheckTask;
import com.dalvafen.device.task.common.PasswordInputTask;
import com.dalvafen.device.task.common.ShowConnectWifiTask;
import com.dalvafen.device.task.db.DeleteTempDeviceTask;
import com.dalvafen.device.task.db.GetTempDeviceListTask;
import com.dalvafen.device.task.dev.BindLinkVisualTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.dev.GeneratePairQrcodeTask;
import com.dalvafen.device.task.dev.GetDeviceInfoTask;
import com.dalvafen.device.task.dev.ModifyDevicePasswordTask;
import com.dalvafen.device.task.dev.SetLanguageTableTask;
import com.dalvafen.device.task.dev.SetTimezoneTask;
import com.dalvafen.device.task.http.AddDeviceTask;
import com.dalvafen.device.task.http.AddGroupTask;
import com.dalvafen.device.task.http.CheckAddModeTask;
import com.dalvafen.device.task.http.CloudChannelTask;
import com.dalvafen.device.task.http.DeviceAddTask;
import com.dalvafen.device.task.http.DeviceBondTask;
import com.dalvafen.device.task.http.DeviceInfoTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.http.DeviceShareTask;
import com.dalvafen.device.task.http.GroupListTask;
import com.dalvafen.device.task.http.GroupSetupTask;
import com.dalvafen.device.task.http.PrivateStoreTask;
import com.dalvafen.device.task.http.QrDeviceQueryTask;
import com.dalvafen.device.task.http.SetPrivateInfoTask;
import com.dalvafen.device.task.http.SwitchToLinkVisualTask;
import com.dalvafen.device.task.wifi.ConnectUserWifiTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.task.wifi.SendWifiInfoTask;
import com.dalvafen.device.task.wifi.SetWifiToDeviceTask;
import com.dalvafen.device.task.wifi.WaitWifiConnectTask;
import com.dalvafen.device.task.wifi.WifiConnectTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务管理控制类
 * 1、根据设备配置类型按顺序创建并执行任务；
 * 2、收集统计任务时间及任务执行情况；
 * 3、生成并解析任务状态编码。
 */
public class DeviceTaskManager {

    /**
     * 只关心每一步结束的监听：成功、出错和超时都以 onTaskFinished 回调
     */
    public interface TaskListener extends DeviceSetupListener {

        /**
         * Receives every callback of the step, whether it started, was checked or finished.
         */
        void onTaskFinished(DeviceSetupTag tag, Object payload);

        /**
         * Start events are also routed to onTaskFinished, so an implementer sees start and end
         * through the same method and must tell them apart by tag or payload.
         */
        @Override
        default void onSetupStart(DeviceSetupTag tag, Object data) {
            onTaskFinished(tag, data);
        }

        /**
         * Always returns true after forwarding, so a check callback never vetoes the step.
         */
        @Override
        default boolean onSetupCheck(DeviceSetupTag tag, Object data, long time) {
            onTaskFinished(tag, data);
            return true;
        }

        /**
         * The boolean result is dropped; only the tag and data reach onTaskFinished.
         */
        @Override
        default void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
            onTaskFinished(tag, data);
        }
    }

    /**
     * Handed to each task when createTask builds it, so it must be set before the first startFirst
     * or nextTask; tasks already built keep the listener they were given.
     */
    private DeviceSetupListener listener;
    private Context context;
    private DeviceSetupType setupType;
    /**
     * Step selected by prepareTask or executeTask; every execute, finish, cancel and query of the
     * current step acts on it.
     */
    private DeviceTask currentTask;
    /**
     * Tasks in the order they were first built; prepareTask reuses an entry when its index is
     * below the list size.
     */
    private List<DeviceTask> taskList;
    /**
     * Index of the current step, with -1 meaning none selected yet; startFirst sets it to 0 and
     * nextTask adds one.
     */
    private int currentIndex;
    /**
     * Wall-clock time when the current step first ran, with 0 meaning no timing is open.
     */
    private long startTime;
    /**
     * One entry per finishCurrent call, each being the milliseconds between the first execute and
     * the finish of that step.
     */
    private List<Long> costList;

    /**
     * Starts with the COMMON setup type, no step selected and no timing open.
     */
    public DeviceTaskManager(Context context) {
        this.context = context;
        setupType = DeviceSetupType.COMMON;
        currentIndex = -1;
        taskList = new ArrayList<>();
        startTime = 0L;
        costList = new ArrayList<>();
    }

    /**
     * 根据编码返回TaskErrorInfo,根据公式提取Tag规则
     * 设备类型（2位）+标签（2位）+是否超时（1位）+各环节状态码
     * state状态码
     */
    public static TaskErrorInfo parseTaskErrorInfo(String code) {
        // Stays null if the code cannot even be split and mapped; any exception after the object
        // is built is also swallowed, so a partly filled info can be returned.
        TaskErrorInfo taskErrorInfo = null;
        try {
            // Fixed layout: two digits of setup type ordinal, two digits of tag ordinal, one
            // timeout digit, then one character per step; e.g. "0412" + "0" + two step characters
            // gives type ordinal 4, tag ordinal 12, no timeout and two steps.
            int devTypeIndex = Integer.parseInt(code.substring(0, 2));
            int taskValue = Integer.parseInt(code.substring(2, 4));
            // Only the character "1" counts as a timeout; any other character reads as false.
            boolean timeout = code.substring(4, 5).equals("1");
            // An ordinal outside either enum throws ArrayIndexOutOfBoundsException, which the
            // catch below absorbs.
            DeviceSetupType devCode = DeviceSetupType.values()[devTypeIndex];
            DeviceSetupTag tag = DeviceSetupTag.values()[taskValue];
            taskErrorInfo = new TaskErrorInfo();
            taskErrorInfo.setErrCode(tag);
            taskErrorInfo.setTimeout(timeout);
            // Step characters start at position 5; the nth character is applied to the tag the
            // table lists at row n for this setup type.
            int begin = 5;
            int index = 0;
            do {
                // Column 0 of the table holds the step tag; the loop runs at least once, so a code
                // of only five characters throws on the substring and returns with just the tag
                // and timeout set.
                tag = (DeviceSetupTag) DeviceSetupTable.lookup(devCode, index, 0);
                TaskStateHelper.applyErrorCode(tag, code.substring(begin, begin + 1), taskErrorInfo);
                begin++;
                index++;
            } while (begin != code.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskErrorInfo;
    }

    /**
     * Maps a step tag to its task class and time limit in milliseconds; for example
     * CONNECT_DEVICE_AP gets 18 * 1000 = 18000 ms, while most server and local tasks are given 0.
     */
    private DeviceTask createTask(DeviceSetupTag tag) {
        DeviceTask task = null;
        switch (tag) {
            case CONNECT_DEVICE_AP:
            case CONNECT_USER_WIFI:
                // 连接设备AP或用户WiFi
                task = new WifiConnectTask(context, tag, 18 * 1000);
                break;
            case SCAN_BT_DEVICE: // 扫描蓝牙设备
                task = new BluetoothScanTask(context, tag, 0);
                //Task:扫描所有蓝牙设备
                break;
            case CONNECT_BLUETOOTH:
                task = new BluetoothConnectTask(context, tag, 10 * 1000);
                //Task:等待连接蓝牙，蓝牙连接成功，继续
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO://等待系统wifi连上目标wifi
                task = new WaitWifiConnectTask(context, tag, 16 * 1000);
                break;
            case SEARCH_DEVICE_1:
                // 扫描所有设备
                task = new SearchDeviceTask(context, tag, 10 * 1000);
                //Task:扫描所有终端设备
                break;
            case SEARCH_DEVICE_2: // 再次扫描设备
                task = new SearchDeviceTask(context, tag, 20 * 1000);
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                // 向设备发送WiFi信息
                task = new SendWifiInfoTask(context, tag, 10 * 1000);
                //发送wifi信息
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT: // 向设备发送WiFi信息，蓝牙
                task = new BluetoothWifiSetupTask(context, tag, 15 * 1000);
                //Task:发送wifi信息
                break;
            case CONNECT_DEVICE_1:
                // 连接设备
                task = new ConnectDeviceTask(context, tag, 8 * 1000);
                break;
            case CONNECT_DEVICE_2:
            case CONNECT_DEVICE_2_OLD: // 再次连接设备
                task = new ConnectDeviceTask(context, tag, 10 * 1000);
                break;
            case GET_DEVICE_SETUP_INFO: // 获取设备默认配置信息
                task = new GetDeviceInfoTask(context, tag, 10 * 1000);
                break;
            case SHOW_PASSWORD_INPUT: // 用户提示输入设备管理员密码
                task = new PasswordInputTask(context, tag, 0);
                break;
            case SET_TIMEZONE_FOR_DEVICE: // 给设备设置时区
                task = new SetTimezoneTask(context, tag, 6 * 1000);
                //Task:设置时区
                break;
            case GENERATE_DEVICE_DETAIL_INFO: // 本地，生成设备详情信息
                task = new GenerateDetailTask(context, tag, 0);
                //Task:生成设备详情信息
                break;
            case GET_DEVICE_LIST:
            case SEARCH_DEVICE_ON_SERVER:
                // 获取服务器设备列表搜索设备
                task = new DeviceListTask(context, tag, 0);
                //Task:检查服务器设备
                break;
            case QUERY_ID_BY_SESSION:
                task = new QrDeviceQueryTask(context, tag, 0);
                //根据会话查询设备ID
                break;
            case CHECK_NICK_EXIST:
                //检查设备昵称是否可用
                task = new DeviceNickCheckTask(context, tag, 0);
                //Task:检查设备昵称是否可用
                break;
            case REMOVE_SHARE_DEVICE: // 移除分享设备
                task = new DeviceShareTask(context, tag, 0);
                break;
            case ADD_TO_SERVER:
                //Task:添加设备到服务器
                task = new AddDeviceTask(context, tag, 0);
                break;
            case MODIFY_ON_SERVER:
                //Task:修改服务器上的设备
                task = new DeviceAddTask(context, tag, 0);
                break;
            case CHECK_ID_FORMAT:
                //Task:检查ID的格式
                task = new DeviceInfoCheckTask(context, tag, 0);
                break;
            case GET_DEVICE_INFO_V2:
            case THIRD_DEVICE_PARAMS_V2:
                //Task:获取设备信息V2
                task = new DeviceInfoTask(context, tag, 0);
                break;
            case GET_TUTK_BOND: // TUTK绑定设备任务
                task = new DeviceBondTask(context, tag, 0);
                break;
            case CHECK_IP_FORMAT:// IP格式检测
                task = new IpSetupCheckTask(context, tag, 0);
                break;
            case GET_PRIVATE_INFO:    //获取私有化信息
                task = new PrivateStoreTask(context, tag, 0);
                break;
            case CHECK_IP_EXIST:// IP重复检测
                task = new IpDuplicateCheckTask(context, tag, 0);
                break;
            case SET_PRIVATE_INFO:  //设置私有化信息
                task = new SetPrivateInfoTask(context, tag, 0);
                break;

                // 以下是设备分组任务
            case GET_GROUP_LIST:
                task = new GroupListTask(context, tag, 0);
                break;
            case CHECK_GP_NAME_EXIST:
                task = new GroupNameCheckTask(context, tag, 0);
                break;
            case ADD_GP_TO_SERVER:
                task = new AddGroupTask(context, tag, 0);
                break;
            case MODIFY_GP_ON_SERVER:
                task = new GroupSetupTask(context, tag, 0);
                break;

                // 以下是临时添加任务
            case GET_TEMP_DEVICE_LIST:
                task = new GetTempDeviceListTask(context, tag, 0);
                break;
            case DELETE_TEMP_DEVICE:
                task = new DeleteTempDeviceTask(context, tag, 0);
                break;

            case SET_WIFI_TO_DEVICE:
                // 给设备设置WiFi
                task = new SetWifiToDeviceTask(context, tag, 6 * 1000);
                break;
            case CONNECT_WIFI_Q:
                // 连接用户WiFi
                task = new ConnectUserWifiTask(context, tag, 0);
                break;
            case SHOW_CONNECT_WIFI: // 提示连接用户WiFi
                task = new ShowConnectWifiTask(context, tag, 0);
                break;

            case DEVICE_CLOUD_PROMOTION:
                task = new CloudChannelTask(context, tag, 0);
                break;
            case LINKVISUAL_BIND:
                task = new BindLinkVisualTask(context, tag, 0);
                break;
            case GET_APP_ADD_MODE:
                task = new CheckAddModeTask(context, tag, 0);
                //Task:检查设备添加模式
                break;
            case SET_PWD_TO_DEVICE:
                //修改设备的管理员密码
                task = new ModifyDevicePasswordTask(context, tag, 0);
                break;
            case SWITCH_2_LINKVISUAL:
                // 切换到LinkVisual
                task = new SwitchToLinkVisualTask(context, tag, 0);
                break;
            case GENERATE_PAIR_QRCODE:
                //生成配对二维码
                task = new GeneratePairQrcodeTask(context, tag, 0);
                break;
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                task = new SetLanguageTableTask(context, tag, 0);
                break;
            case CONFIG_APN_BY_BLE:
                task = new BleConnectTask(context, tag, 20 * 1000);
                //Task:通过蓝牙配置APN
                break;
            // A tag with no case returns null, and prepareTask then leaves the step without a
            // task.
            default:
                break;
        }

        // The listener is attached only once here, at build time.
        if (task != null) {
            task.setListener(listener);
        }
        return task;
    }

    private DeviceTask findTaskByTag(DeviceSetupTag tag) {
        for (DeviceTask task : taskList) {
            // getTag may differ from the tag the task was created with, because the branches
            // below rename it with setTag.
            if (task.getTag() == tag) {
                return task;
            }

            // A CONNECT_DEVICE_1 task is reused for CONNECT_DEVICE_2, and the reverse, so both
            // steps share one ConnectDeviceTask, which keeps the time limit it was built with.
            if (task.getTag() == DeviceSetupTag.CONNECT_DEVICE_1 && tag == DeviceSetupTag.CONNECT_DEVICE_2) {
                task.setTag(DeviceSetupTag.CONNECT_DEVICE_2);
                return task;
            }

            if (task.getTag() == DeviceSetupTag.CONNECT_DEVICE_2 && tag == DeviceSetupTag.CONNECT_DEVICE_1) {
                task.setTag(DeviceSetupTag.CONNECT_DEVICE_1);
                return task;
            }
        }

        return null;
    }


    /**
     * idx 任务顺序
     * 采用列表保存与延迟加载模式相结合选择任务
     */
    private DeviceSetupTag prepareTask(int idx) {
        // Returns the step's tag, or null when the table has no row at idx, which marks the end of
        // the chain; in that case currentTask keeps the previous task.
        DeviceSetupTag tag = null;
        // Replay path, taken after resetIndex: the cached task at this position is reused without
        // consulting the table.
        if (taskList.size() > idx) {
            currentTask = taskList.get(idx);
            tag = currentTask.getTag();
        } else {
            // An already built task with the same tag, or a renamed connect task, is reused and
            // not added a second time, so after such a reuse list positions no longer match table
            // rows.
            tag = (DeviceSetupTag) DeviceSetupTable.lookup(setupType, idx, 0);
            // currentTask is assigned inside the condition; if createTask then returns null, the
            // tag is still returned while currentTask is null.
            if (tag != null && (currentTask = findTaskByTag(tag)) == null) {
                currentTask = createTask(tag);
                if (currentTask != null) {
                    taskList.add(currentTask);
                }
            }
        }
        return tag;
    }

    /**
     * Cancels every built task, then empties the cache so the next prepareTask rebuilds tasks from
     * the table; currentTask and currentIndex are left unchanged.
     */
    public void releaseTasks() {
        for (DeviceTask task : taskList) {
            task.cancel();
        }
        taskList.clear();
    }

    /**
     * Returns false without a current task; otherwise the result of the task's exec with the given
     * time limit and parameters.
     */
    public boolean executeCurrent(long maxCostTime, Object... params) {
        if (currentTask != null) {
            // Timing opens only on the first run after finishCurrent, so repeated runs of one step
            // are all counted into a single cost entry.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
            }
            return currentTask.exec(maxCostTime, params);
        }
        return false;
    }

    /**
     * Runs the step with this tag, but only among tasks already built by prepareTask; a tag that
     * was never reached returns false.
     */
    public boolean executeTask(DeviceSetupTag tag, long maxCostTime, Object... params) {
        DeviceTask oldTask = currentTask;
        if (oldTask != null) {
            // Fast path: the current step is rerun without changing currentIndex.
            if (oldTask.getTag() == tag) {
                return executeCurrent(maxCostTime, params);
            }
        }

        DeviceTask task;
        for (int i = 0; i < taskList.size(); i++) {
            task = taskList.get(i);
            if (task.getTag() == tag) {
                if (startTime == 0L) {
                    startTime = System.currentTimeMillis();
                }
                // currentIndex becomes the list position, which getCurrentResult then uses as a
                // table row.
                this.currentIndex = i;
                this.currentTask = task;
                return task.exec(maxCostTime, params);
            }
        }

        return false;
    }

    /**
     * Restarts at row 0; with a filled cache this returns the first cached task rather than
     * reading the table again.
     */
    public DeviceSetupTag startFirst() {
        currentIndex = 0;
        return prepareTask(currentIndex);
    }

    /**
     * Sums the wall-clock costs recorded by finishCurrent, which is a different measure from
     * getTotalExecuteCost's per-run costs.
     */
    public long getTotalCost() {
        long totalCost = 0L;
        for (Long cost : costList) {
            totalCost += cost;
        }
        return totalCost;
    }

    public DeviceSetupType getType() {
        return this.setupType;
    }

    /**
     * 执行任务数据
     */
    public String getCostReport() {
        // Builds one line per run record, such as "SEARCH_DEVICE_1: 1200, 300, " for runs of 1200
        // and 300 ms, or "TAG: 0" when a record has no cost list.
        String sReport = "";
        for (DeviceTask task : taskList) {
            List<ExecuteInfo> infos = task.getExecuteInfos();
            for (ExecuteInfo executeInfo : infos) {
                sReport += executeInfo.getTag();
                sReport += ": ";
                List<Long> costList = executeInfo.getCostList();
                if (costList == null) {
                    sReport += 0;
                } else {
                    // Each cost is followed by ", ", including the last one on the line.
                    for (long cost : costList) {
                        sReport += cost;
                        sReport += ", ";
                    }
                }
                sReport += "\n";
            }
        }
        // The total comes from getTotalCost, not from the per-run figures printed above it.
        sReport += "Total: ";
        sReport += getTotalCost();
        sReport += "\n";

        return sReport;
    }

    /**
     * Adds every cost of every run record across all built tasks; records with a null cost list
     * add nothing.
     */
    public long getTotalExecuteCost() {
        long totalCost = 0;

        if (taskList != null) {
            for (DeviceTask task : taskList) {
                List<ExecuteInfo> infos = task.getExecuteInfos();
                for (ExecuteInfo executeInfo : infos) {
                    List<Long> costList = executeInfo.getCostList();
                    if (costList == null) {
                        continue;
                    }
                    for (long cost : costList) {
                        totalCost += cost;
                    }
                }
            }

        }
        return totalCost;
    }

    /**
     * Column 1 of the table at currentIndex holds the step's result value, unboxed to int; with no
     * current task or no entry the result is 0.
     */
    public int getCurrentResult() {
        if (currentTask != null) {
            Object result = DeviceSetupTable.lookup(setupType, currentIndex, 1);
            if (result != null) {
                return (int) result;
            }
        }
        return 0;
    }

    /**
     * 生成任务状态编码：
     * setType.ordinal + tag.ordinal + timeout(0 or 1) + 各环节状态码
     * state  状态
     */
    public String buildStateKey(DeviceSetupTag tag, boolean timeout) {
        // Pads both ordinals to two digits, e.g. type 3 and tag 7 give "0307", matching the fixed
        // positions parseTaskErrorInfo reads; ordinals must stay below 100 to keep that layout.
        DecimalFormat format = new DecimalFormat("00");
        StringBuilder builder = new StringBuilder(format.format(setupType.ordinal()));
        builder.append(format.format(tag.ordinal()));
        builder.append(timeout ? 1 : 0);
        // One encoded character per run record, in task list order, so a task run several times
        // adds several characters.
        for (DeviceTask task : taskList) {
            List<ExecuteInfo> infos = task.getExecuteInfos();
            for (ExecuteInfo executeInfo : infos) {
                builder.append(TaskStateHelper.encodeCode(executeInfo.getState()));
            }
        }
        return builder.toString();
    }

    /**
     * 生成任务状态描述：
     * 设备类型、任务、是否超时及各环节状态
     */
    public String describeState(DeviceSetupTag tag, boolean timeout) {
        // Readable counterpart of buildStateKey: type, tag, timeout flag, then one "tag: state"
        // line per run record.
        String sDes = "devType: " + setupType + "\n";
        sDes += "task: " + tag + "\n";
        sDes += "timeout: " + timeout + "\n";
        for (DeviceTask task : taskList) {
            List<ExecuteInfo> infos = task.getExecuteInfos();
            for (ExecuteInfo executeInfo : infos) {
                sDes += executeInfo.getTag();
                sDes += ": ";
                sDes += executeInfo.getState();
                sDes += "\n";
            }
        }
        return sDes;
    }

    //获取任务时间花费细节
    public long getCostForTag(DeviceSetupTag tag) {
        // Only the first task whose current tag equals the argument is summed; a renamed connect
        // task answers to its new tag.
        for (DeviceTask task : taskList) {
            if (task == null) {
                continue;
            }

            // Run records or cost lists that are null or empty are skipped, and 0 is returned when
            // no task has the tag.
            if (task.getTag().equals(tag)) {
                List<ExecuteInfo> infoList = task.getExecuteInfos();
                long costTime = 0l;
                for (ExecuteInfo info : infoList) {
                    if (info == null) {
                        continue;
                    }
                    List<Long> costList = info.getCostList();
                    if (costList == null || costList.isEmpty()) {
                        continue;
                    }
                    int listSize = costList.size();
                    for (int i = 0; i < listSize; i++) {
                        costTime += costList.get(i);
                    }
                }
                return costTime;
            }
        }
        return 0l;
    }

    //获取任务状态
    public Enum getStatusForTag(DeviceSetupTag tag) {
        // Returns the state of the first task carrying this tag, or null when no built task has
        // it.
        for (DeviceTask task : taskList) {
            if (task == null) {
                continue;
            }
            if (task.getTag().equals(tag)) {
                return task.getState();
            }
        }
        return null;
    }

    public DeviceSetupTag getCurrentTag() {
        if (currentTask != null) {
            return currentTask.getTag();
        }
        return null;
    }

    // 当前任务剩余时间
    public long getCurrentRemainingTime() {
        // Reports 0 when no step is selected.
        if (currentTask != null) {
            return currentTask.getRemainingTime();
        }
        return 0l;
    }

    public boolean isCurrentActive() {
        if (currentTask != null) {
            return currentTask.isRunning();
        }
        return false;
    }

    /**
     * The next nextTask call then yields row 0 and replays the cached tasks in list order.
     */
    public void resetIndex() {
        currentIndex = -1;
    }

    public DeviceSetupTag nextTask() {
        currentIndex += 1;
        return prepareTask(currentIndex);
    }

    public void setListener(DeviceSetupListener listener) {
        this.listener = listener;
    }

    /**
     * Every table lookup for the chain uses this type, so it should be set before startFirst.
     */
    public void setType(DeviceSetupType setupType) {
        this.setupType = setupType;
    }

    /**
     * Returns true whenever a current task exists, whatever skipIfDefault does with it.
     */
    public boolean cancelCurrent() {
        if (currentTask != null) {
            // The task decides for itself whether it can be skipped.
            currentTask.skipIfDefault();
            return true;
        }
        return false;
    }

    /**
     * 结束整个任务链；info 不为空表示结果已得到（昵称已确定）
     */
    public void stop(DeviceSetupInfo info) {
        // Cancels and drops every built task before the flag is set.
        releaseTasks();
        if (info != null) {
            // hasNickSet is static, so the flag is shared across all DeviceSetupInfo users, and
            // the contents of info are not read.
            DeviceSetupInfo.hasNickSet = true;
        }
    }

    public boolean finishCurrent() {
        if (currentTask != null) {
            // Expects an earlier executeCurrent or executeTask to have set startTime; e.g. a run
            // starting at 1000 and finishing at 4500 records 3500.
            long cost = System.currentTimeMillis() - startTime;
            // Closes the timing so the next step's first execute starts a fresh measurement.
            startTime = 0L;
            costList.add(cost);
            currentTask.requestStop();
            return true;
        }
        return false;
    }
}
