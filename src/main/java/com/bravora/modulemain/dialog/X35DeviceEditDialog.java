/*
 * Edits the settings of an existing device in a bottom sheet. setupDevice finds the device by uid,
 * copies its stored fields into an IPSetupInfo and builds editable rows. The rows are name and
 * password; when isIPDDNSDev is true they add address, port and user; where allowed they add a
 * channel count and a single-channel switch. Confirm reads the rows back into that setup info,
 * checks it when the device is temporary, and compares it with the stored DeviceInfo, so unchanged
 * edits just close. Temporary devices are saved with one updateDeviceInfo request; others run a
 * DeviceTaskManager chain whose listener callbacks advance it or report errors. On success the
 * dialog closes and routes to the main activity.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chenenyu.router.Router;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceAddItemUtils;
import com.dalvafen.device.adapter.X35DeviceEditItemAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.utils.IOErrorUtil;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;
import com.bravora.modulemain.R;

import java.io.IOException;

public class X35DeviceEditDialog extends X35BottomSheetDialog
        implements DeviceSetupListener,
        DeviceAddItemRecyclerAdapter.ItemActionListener {

    /**
     * Log tag passed to DeviceLog by the task-chain methods.
     */
    private static final String TAG = "X35DeviceEditDialog";

    /**
     * Row keys: each row is created with one of these tags, and saveEdits, onChannelNumSelected
     * and the listener callbacks find rows again through getItemByTag with the same strings.
     */
    private static final String TAG_ITEM_IP = "item_dev_ip";
    private static final String TAG_ITEM_PORT = "item_dev_port";
    private static final String TAG_ITEM_NAME = "item_dev_name";
    private static final String TAG_ITEM_PSW = "item_dev_psw";
    private static final String TAG_ITEM_USER = "item_dev_user";
    private static final String TAG_ITEM_CHANNEL = "item_dev_channel";
    private static final String TAG_ITEM_SWITCH = "item_dev_sw";

    private JARecyclerView recyclerView;
    private FrameLayout tapArea;
    private ProgressBar progressBar;

    private DeviceWrapper deviceWrapper;
    private DeviceSetupInfo setupInfo;
    private DeviceTaskManager taskRunner;
    private X35ChannelNumListDialog channelNumDialog;

    private Activity activity;
    private final Context context;
    /**
     * Set in initAdapter from createContentView; buildItems returns early while it is still null,
     * so rows cannot be built before the content view exists.
     */
    private DeviceAddItemRecyclerAdapter itemAdapter;
    /**
     * Kept as a field, not only in the adapter, so onChannelNumSelected can remove the switch row
     * for multi-channel counts and add the same object back when the count returns to 1.
     */
    private DeviceAddItemInfo switchItem;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the dialog; requestUpdateDevice's callback uses it to bring results back there.
     */
    private final Handler handler;

    /**
     * Counts quick taps on the two hidden tap targets; six in a row reveal a read-only password
     * row, and setupDevice resets the count to 0.
     */
    private long tapCount;
    private long lastTapTime;

    /**
     * Sets static DeviceSetupInfo settings shared by every instance: the password setup type is
     * chosen by using the configured value as an ordinal into PasswordSetupType, so an
     * out-of-range value throws ArrayIndexOutOfBoundsException here. isLocalAPI decides later
     * whether channel and switch rows are built for non-IP devices.
     */
    public X35DeviceEditDialog(Context context) {
        super(context);
        int passwordConfigWay = JAODMManager.mJAODMManager.getJaAddDeviceKinds().getPasswordConfigWay();
        DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[passwordConfigWay];
        DeviceSetupInfo.isLocalAPI = ApiManager.peekInstance().isLocalMode();
        handler = new Handler();
        this.context = context;
    }

    /**
     * Wires cancel, confirm and the secret tap targets, then attaches the adapter already made by
     * initAdapter; initAdapter must run first or the recycler gets a null adapter.
     */
    private void initViews(@NonNull View convertView) {
        recyclerView = convertView.findViewById(R.id.jk);
        recyclerView.setHasFixedSize(false);
        convertView.findViewById(R.id.Z1).setOnClickListener(v -> this.onCancelClick(v));
        convertView.findViewById(R.id.f4).setOnClickListener(v -> this.onConfirmClick(v));
        // One listener shared by tapArea and the second view, so taps on either count toward the
        // same six-tap sequence.
        View.OnClickListener onClickListener = v -> this.onSecretTap(v);
        tapArea = convertView.findViewById(R.id.Ju);
        tapArea.setOnClickListener(onClickListener);
        progressBar = convertView.findViewById(R.id.Nk);
        convertView.findViewById(R.id.wd).setOnClickListener(onClickListener);
        if(getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(itemAdapter);
            /* 自定义Recycler的分割线 */
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.I, null);
            // The divider falls back to the decoration's default drawable when the resource cannot
            // be loaded.
            if (dividerDrawable != null) {
                dividerItemDecoration.setDrawable(dividerDrawable);
            }
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    private void initAdapter() {
        itemAdapter = new X35DeviceEditItemAdapter(getContext());
        itemAdapter.setItemActionListener(this);
    }

    /**
     * Rebuilds all rows from setupInfo; it needs the adapter, setupInfo and deviceWrapper, so it
     * is a no-op when setupDevice runs before createContentView, and createContentView calls it
     * again once the adapter exists.
     */
    private void buildItems() {
        if (itemAdapter == null || setupInfo == null || deviceWrapper == null) {
            return;
        }
        // Clearing first lets this method run more than once without duplicating rows.
        itemAdapter.setItems(null); // 清空Adapter缓存项
        if (deviceWrapper.isIPDDNSDev()) {
            // Both the content and the hint are the current address, so an emptied field still
            // shows the old value as a hint.
            DeviceAddItemInfo item1 = new DeviceAddItemInfo(TAG_ITEM_IP,
                    ResourceIds.G0,
                    setupInfo.getEseeId(),
                    setupInfo.getEseeId(),
                    true);
            itemAdapter.addItem(item1);
            // The hint is the static defaultNick, which setupDevice sets to the device's current
            // nickname; saveEdits falls back to this hint when the name is left empty.
            DeviceAddItemInfo item2 = new DeviceAddItemInfo(TAG_ITEM_NAME,
                    ResourceIds.h2,
                    setupInfo.getDeviceNick(),
                    DeviceSetupInfo.defaultNick,
                    true);
            item2.setContentMaxLength(25);
            itemAdapter.addItem(item2);
            DeviceAddItemInfo item3 = new DeviceAddItemInfo(TAG_ITEM_PORT,
                    ResourceIds.I0,
                    ((IPSetupInfo) setupInfo).getPort(),
                    ((IPSetupInfo) setupInfo).getPort(),
                    true);
            itemAdapter.addItem(item3);
            // The user row is editable only when the stored device info allows name changes.
            DeviceAddItemInfo item4 = new DeviceAddItemInfo(TAG_ITEM_USER,
                    ResourceIds.J0,
                    setupInfo.getDeviceUser(),
                    ResourceIds.q7,
                    deviceWrapper.getInfo().isCanModifyName());
            itemAdapter.addItem(item4);
            // For multi-channel devices the cached HabitCache flags can hide the password row or
            // make it read-only; see computePasswordEditFlags for the bit trace.
            boolean[] flags = computePasswordEditFlags();
            boolean showPsw = flags[0];
            boolean editPsw = flags[1];
            if (showPsw) {
                DeviceAddItemInfo item5 = new DeviceAddItemInfo(TAG_ITEM_PSW,
                        ResourceIds.c0,
                        setupInfo.getDevicePassword(),
                        ResourceIds.Kt,
                        editPsw,
                        true,
                        R.mipmap.ra,
                        R.mipmap.ta);
                // A read-only password row is also kept from taking focus, so the keyboard does
                // not open on it.
                item5.setForceFocusable(editPsw);
                if (!editPsw) {
                    item5.setRequestFocus(false);
                }
                item5.setEditAction(true);

                itemAdapter.addItem(item5);
            }
            DeviceAddItemInfo item6 = new DeviceAddItemInfo(TAG_ITEM_CHANNEL,
                    ResourceIds.M0,
                    String.valueOf(setupInfo.getChannelCount()),
                    true,
                    R.mipmap.ua);
            itemAdapter.addItem(item6);
            // Any positive stored device type shows the switch as on; the switch row is only added
            // for single-channel devices, but the object is still built so a later channel change
            // can add it.
            boolean itemChecked = setupInfo.getDeviceType() > 0;
            switchItem = new DeviceAddItemInfo(TAG_ITEM_SWITCH,
                    ResourceIds.L0,
                    itemChecked,
                    true);
            if (setupInfo.getChannelCount() == 1) {
                itemAdapter.addItem(switchItem);
            }
        }
        else {
            DeviceAddItemInfo item1 = new DeviceAddItemInfo(TAG_ITEM_NAME,
                    ResourceIds.h2,
                    setupInfo.getDeviceNick(),
                    DeviceSetupInfo.defaultNick,
                    true);
            item1.setContentMaxLength(25);
            itemAdapter.addItem(item1);

            //强制随机密码或MONOPOLY类型时 不显示密码选项
            boolean showPassword = DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                    && setupInfo.getType() != DeviceSetupType.MONOPOLY;
            // 平台设备不显示密码
            if (deviceWrapper != null && (deviceWrapper.isLvDevice() || deviceWrapper.isOneNetDevice())) {
                showPassword = false;
            }

            if (showPassword) {
                boolean[] flags = computePasswordEditFlags();
                boolean showPsw = flags[0];
                boolean editPsw = flags[1];
                if (showPsw) {
                    DeviceAddItemInfo item2 = new DeviceAddItemInfo(TAG_ITEM_PSW,
                            ResourceIds.c0,
                            setupInfo.getDevicePassword(),
                            ResourceIds.Kt,
                            editPsw,
                            true,
                            R.mipmap.ra,
                            R.mipmap.ta);
                    item2.setForceFocusable(editPsw);
                    item2.setActionDone(true);
                    if (!editPsw) {
                        item2.setRequestFocus(false);
                    }
                    item2.setEditAction(true);
                    itemAdapter.addItem(item2);
                }
            }

            // Channel count and switch rows only exist in local API mode, so in server mode
            // saveEdits keeps the stored channel count and device type.
            if (DeviceSetupInfo.isLocalAPI) {
                DeviceAddItemInfo item3 = new DeviceAddItemInfo(TAG_ITEM_CHANNEL,
                        ResourceIds.M0,
                        String.valueOf(setupInfo.getChannelCount()),
                        true,
                        R.mipmap.ua);
                itemAdapter.addItem(item3);
                // Unlike the IP branch, the switch starts on only when the type is positive and
                // there is exactly one channel.
                boolean itemChecked = setupInfo.getDeviceType() > 0 && setupInfo.getChannelCount() == 1;
                switchItem = new DeviceAddItemInfo(TAG_ITEM_SWITCH,
                        ResourceIds.L0,
                        itemChecked,
                        true);
                if (setupInfo.getChannelCount() == 1) {
                    itemAdapter.addItem(switchItem);
                }
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Returns {show row, row editable}, both true by default; only devices with more than one
     * channel read the cached flag value. Trace: value 6 has bits 4 and 2, so the row is hidden;
     * value 4 has bit 4 without bit 1, so the row shows read-only; value 5 shows it editable;
     * value 3 lacks bit 4, so the flags are ignored and the row stays shown and editable.
     */
    private boolean[] computePasswordEditFlags() {
        boolean[] flags = new boolean[2];
        flags[0] = true;
        flags[1] = true;

        if (deviceWrapper != null && deviceWrapper.getChannelCount() > 1) {
            int value = HabitCache.getMultiChannelDevEditPwdFlag();
            if ((value & 4) == 4) {
                if ((value & 2) == 2) {
                    flags[0] = false;
                }
                if (flags[0] && (value & 1) != 1) {
                    flags[1] = false;
                }
            }
        }
        return flags;
    }

    private void onCancelClick(View v) {
        hideKeyboard();
        dismiss();
    }

    private void onConfirmClick(View v) {
        saveEdits();
    }

    /**
     * Counts taps that each come within 250 ms of the previous one; a longer gap restarts the
     * count at 1. Taps at 0, 200, 400, 600, 800 and 1000 ms reach 6 and reveal the row, while a
     * 300 ms gap anywhere starts over. Once the count reaches 6 further taps are ignored until
     * setupDevice resets it, so the row is added at most once per setup.
     */
    private void onSecretTap(View v) {
        if (tapCount >= 6) {
            return;
        }

        if (SystemClock.elapsedRealtime() - lastTapTime > 250) {
            tapCount = 1;
        } else {
            tapCount++;
        }
        lastTapTime = SystemClock.elapsedRealtime();
        if (tapCount == 6) {
            showHiddenPasswordItem();
        }
    }

    /**
     * Adds a read-only password row only when the type rules that hide the password row in
     * buildItems apply, namely FORCE_RANDOM or MONOPOLY. The row is appended at the end, and the
     * list scrolls to it.
     */
    private void showHiddenPasswordItem() {
        boolean showPassword = DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                && setupInfo.getType() != DeviceSetupType.MONOPOLY;
        // 密码已显示则不处理
        if (!showPassword) {
            DeviceAddItemInfo item1 = new DeviceAddItemInfo(TAG_ITEM_PSW,
                    ResourceIds.c0,
                    setupInfo.getDevicePassword(),
                    ResourceIds.Kt,
                    false,
                    true,
                    R.mipmap.ra,
                    R.mipmap.ta);
            item1.setForceFocusable(false);
            item1.setRequestFocus(false);
            item1.setActionDone(true);
            item1.setEditAction(true);
            itemAdapter.addItem(item1);

            itemAdapter.notifyItemInserted(itemAdapter.getItemCount() - 1);
            recyclerView.scrollToPosition(itemAdapter.getItemCount() - 1);
        }
    }

    /**
     * Called by the channel picker with the chosen count as text. It updates the channel row,
     * always unchecks the switch, and removes the switch row for counts above 1 or adds it back
     * for 1. Only IP devices have a user row; for them, choosing 1 sets the user to "admin".
     */
    private void onChannelNumSelected(String channelNum) {
        channelNumDialog.dismiss();
        int channel = Integer.parseInt(channelNum);
        //切换至单通道时 修改用户名为admin
        DeviceAddItemInfo userNameItem = itemAdapter.getItemByTag(TAG_ITEM_USER);
        if (null != userNameItem) {
            if (channel == 1) {
                if (!userNameItem.getContent().equals("admin")) {
                    userNameItem.setContent("admin");
                    itemAdapter.notifyItemChangedByTag(TAG_ITEM_USER);
                }
            }
        }

        DeviceAddItemInfo channelItem = itemAdapter.getItemByTag(TAG_ITEM_CHANNEL);
        if (channelItem != null) {
            channelItem.setContent(channelNum);
            itemAdapter.notifyItemChangedByTag(TAG_ITEM_CHANNEL);
        }

        switchItem.setChecked(false);
        if (channel > 1) {
            //隐藏开关项
            int pos = itemAdapter.removeItem(switchItem);
            // A position of -1 means nothing was removed, and no change is notified in that case;
            // the same check guards the insert below.
            if (pos != -1) {
                itemAdapter.notifyItemRemoved(pos);
            }
        }
        else {
            //显示开关项
            int pos = itemAdapter.addItem(switchItem);
            if (pos != -1) {
                itemAdapter.notifyItemInserted(pos);
                recyclerView.scrollToPosition(itemAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Copies the rows into setupInfo, then saves only when hasChanges finds a difference from the
     * stored device; otherwise it releases the tasks and closes.
     */
    private void saveEdits() {
        if (deviceWrapper == null) {
            dismiss();
            return;
        }
        // The IP branch reads the IP, port, name and user rows without null checks; buildItems
        // always creates these four rows for such devices.
        if (deviceWrapper.isIPDDNSDev()) {
            String ip = itemAdapter.getItemByTag(TAG_ITEM_IP).getContent();
            String port = itemAdapter.getItemByTag(TAG_ITEM_PORT).getContent();
            // An empty port or name falls back to the row hint, which buildItems set to the
            // current port or nickname, so clearing a field keeps the old value.
            if (TextUtils.isEmpty(port)) {
                port = itemAdapter.getItemByTag(TAG_ITEM_PORT).getContentHint();
            }
            String name = itemAdapter.getItemByTag(TAG_ITEM_NAME).getContent();
            if (TextUtils.isEmpty(name)) {
                name = itemAdapter.getItemByTag(TAG_ITEM_NAME).getContentHint();
            }
            String user = itemAdapter.getItemByTag(TAG_ITEM_USER).getContent();
            // When the password row is hidden by computePasswordEditFlags, the stored password is
            // kept.
            String password = deviceWrapper.getInfo().getDevice_password();
            DeviceAddItemInfo pswItem = itemAdapter.getItemByTag(TAG_ITEM_PSW);
            if (pswItem != null) {
                password = pswItem.getContent();
            }
            int channelCount = deviceWrapper.getChannelCount();
            int deviceType = deviceWrapper.getInfo().getDevicetype();
            DeviceAddItemInfo item = itemAdapter.getItemByTag(TAG_ITEM_CHANNEL);
            if (item != null) {
                try {
                    channelCount = Integer.parseInt(item.getContent());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A present switch sets type 46 when checked and 0 when not; with no switch row, for
            // counts other than 1, the stored device type is kept.
            DeviceAddItemInfo switchItem = itemAdapter.getItemByTag(TAG_ITEM_SWITCH);
            if (switchItem != null) {
                if (!switchItem.isChecked()) {
                    deviceType = 0;
                } else {
                    deviceType = 46;
                }
            }

            IPSetupInfo ipSetupInfo = (IPSetupInfo) setupInfo;
            ipSetupInfo.setIpAddr(ip);
            ipSetupInfo.setPort(port);
            ipSetupInfo.setDeviceNick(name);
            ipSetupInfo.setDeviceUser(user);
            ipSetupInfo.setDevicePassword(password);
            ipSetupInfo.setChannelCount(channelCount);
            ipSetupInfo.setDeviceType(deviceType);
            // InfoChanged is reset, then set only when the user or password differs from the
            // stored values; a name, port or channel change alone leaves it false.
            setupInfo.setInfoChanged(false);
            if (!(user.equals(deviceWrapper.getInfo().getDevice_user()) && password.equals(deviceWrapper.getInfo().getDevice_password()))) {
                ipSetupInfo.setInfoChanged(true);
            }
        } else {
            String name = itemAdapter.getItemByTag(TAG_ITEM_NAME).getContent();
            // Unlike the IP branch, an empty name is refused with a toast and nothing is saved.
            if (TextUtils.isEmpty(name)) {
                showToast(getContext().getString(ResourceIds.xx));
                return;
            }
            String password = deviceWrapper.getInfo().getDevice_password();
            DeviceAddItemInfo pswItem = itemAdapter.getItemByTag(TAG_ITEM_PSW);
            if (pswItem != null) {
                password = pswItem.getContent();
            }
            int channelCount = deviceWrapper.getInfo().getChannel_count();
            int deviceType = deviceWrapper.getInfo().getDevicetype();

            if (DeviceSetupInfo.isLocalAPI) {
                DeviceAddItemInfo channelItem = itemAdapter.getItemByTag(TAG_ITEM_CHANNEL);
                if (channelItem != null) {
                    try {
                        channelCount = Integer.parseInt(channelItem.getContent());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                DeviceAddItemInfo switchItem = itemAdapter.getItemByTag(TAG_ITEM_SWITCH);
                // In local mode a missing switch row, because the count is not 1, forces type 0,
                // while the IP branch keeps the stored type in that case.
                if (switchItem == null) {
                    deviceType = 0;
                } else {
                    if (!switchItem.isChecked()) {
                        deviceType = 0;
                    } else {
                        deviceType = 46;
                    }
                }
            }

            setupInfo.setInfoChanged(false);
            if (!password.equals(deviceWrapper.getInfo().getDevice_password())) {
                setupInfo.setInfoChanged(true);
            }
            // Clears the written tutk id and marks InfoChanged only when the password differs.
            setupInfo.setTutkIdWritten(null);
            setupInfo.setDeviceNick(name);
            setupInfo.setDevicePassword(password);
            setupInfo.setChannelCount(channelCount);
            setupInfo.setDeviceType(deviceType);
            // Only temporary devices are checked here, after the values were copied into
            // setupInfo; a failing check shows its message and stops before submitChanges.
            if (setupInfo.isTemp()) {
                int errorCode = validateInputs();
                if (errorCode != 0) {
                    showErrorByCode(errorCode);
                    return;
                }
            }
        }

        if (hasChanges()) {
            submitChanges();
        } else {
            cancelTasks();
            dismiss();
        }
    }

    /**
     * Compares the edited setupInfo field by field with the stored DeviceInfo; any difference
     * returns true. For IP devices only the part of the stored eseeid before the first ':' is
     * compared with the IP address, so a stored "host:80" matches an edited "host".
     */
    private boolean hasChanges() {
        if (deviceWrapper == null) {
            return false;
        }
        DeviceInfo deviceInfo = deviceWrapper.getInfo();
        boolean changed = false;
        if (deviceWrapper.isIPDDNSDev()) {
            IPSetupInfo setupInfo = (IPSetupInfo) this.setupInfo;
            if (!deviceInfo.getEseeid().split(":")[0].equals(setupInfo.getIpAddr())
                    || !deviceInfo.getPort().equals(setupInfo.getPort())
                    || !deviceInfo.getNickname().equals(setupInfo.getDeviceNick())
                    || !deviceInfo.getDevice_user().equals(setupInfo.getDeviceUser())
                    || !deviceInfo.getDevice_password().equals(setupInfo.getDevicePassword())
                    || deviceInfo.getChannel_count() != setupInfo.getChannelCount()
                    || deviceInfo.getDevicetype() != setupInfo.getDeviceType()) {
                changed = true;
            }
        } else {
            if (!deviceInfo.getEseeid().equals(setupInfo.getEseeId())
                    || !deviceInfo.getNickname().equals(setupInfo.getDeviceNick())
                    || !deviceInfo.getDevice_user().equals(setupInfo.getDeviceUser())
                    || !deviceInfo.getDevice_password().equals(setupInfo.getDevicePassword())
                    || deviceInfo.getChannel_count() != setupInfo.getChannelCount()
                    || deviceInfo.getDevicetype() != setupInfo.getDeviceType()) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Returns 0 when all checks pass or the first failing code in order: password, then user, then
     * nickname. A null value skips its checks. Password: over 20 characters gives -6, a special
     * character gives -7, and missing a letter or a digit gives -21, so "abc123" passes and
     * "abcdef" gives -21. User, trimmed: empty or over 20 gives -8, a special character gives -9.
     * Nick: illegal characters give -14, too long for 25 gives -15.
     */
    private int validateInputs() {
        // DEVICE PASSWORD
        String password = setupInfo.getDevicePassword();
        if (password != null) {
            if (password.length() > 20) {
                return -6;
            } else if (StringUtil.containsPasswordSpecialChar(password)) {
                return -7;
            } else {
                if (!(StringUtil.containsLetter(password) && StringUtil.containsNumber(password))) {
                    return -21;
                }
            }
        }

        // DEVICE USER
        String user = setupInfo.getDeviceUser();
        if (user != null) {
            user = user.trim();
            if (user.length() == 0 || user.length() > 20) {
                return -8;
            } else if (StringUtil.containsUserSpecialChar(user)) {
                return -9;
            }

            // The trimmed user is written back, so the saved value has no surrounding spaces.
            setupInfo.setDeviceUser(user);
        }

        // NICK NAME
        String nick = setupInfo.getDeviceNick();
        if (nick != null) {
            if (!nick.equals(DeviceSetupInfo.defaultNick)) {  // 安全过滤与默认昵称名称无关
                if (NickUtils.containsIllegalChar(nick)) {
                    return -14;
                } else {
                    String newNick = NickUtils.filterNick(nick);
                    // A nick that filters down to nothing becomes the default nick, which is then
                    // still checked for length.
                    if (TextUtils.isEmpty(newNick)) {
                        newNick = DeviceSetupInfo.defaultNick;
                    }
                    setupInfo.setDeviceNick(newNick);
                    nick = newNick;
                }
            }
            if (StringLengthUtils.isTooLong(nick, 25)) {
                return -15;
            }
        }
        return 0;
    }

    /**
     * 弹Toast
     *
     * @param content 内容文字
     */
    private void showToast(String content) {
        SimpleToast.showToastInternal(getContext(), content, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    private void showToastRes(@StringRes int resId) {
        showToast(getContext().getString(resId));
    }

    /**
     * Any exception while looking up the focused view or the input manager is printed and ignored,
     * so closing never fails on keyboard handling.
     */
    private void hideKeyboard() {
        try {
            if (getContext() != null) {
                View view = getWindow().getCurrentFocus();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While progress shows, back presses and outside touches cannot close the dialog; hideProgress
     * restores both. Every path that ends a request calls hideProgress.
     */
    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Does nothing once cancelTasks has released the task runner. Temporary devices go to one
     * direct update request. Other devices reset the task index and start the chain with
     * runNextTask, except outside local mode when TokenUtils.hasValidToken returns true, where a
     * toast shows and nothing is sent.
     */
    private void submitChanges() {
        if (taskRunner == null) {
            return;
        }
        hideKeyboard();
        if (setupInfo.isTemp()) {
            requestUpdateDevice();
        } else {
            if (!DeviceSetupInfo.isLocalAPI && TokenUtils.hasValidToken(getContext())) {
                showToastRes(ResourceIds.w);
                return;
            }
            // submit modifications
            showProgress();
            taskRunner.resetIndex();
            runNextTask();
        }
    }

    /**
     * Releases the tasks and closes before routing, so no task callback reaches this dialog after
     * it is gone. The target activity is brought forward with CLEAR_TOP and gets "from" = 9 and
     * "result" = true.
     */
    private void finishAndGoMain() {
        cancelTasks();
        hideProgress();
        dismiss();
        com.chenenyu.router.IRouter request;
        request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        request.with("from", 9);
        request.with("result", true);
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(getContext());
    }

    /**
     * Sends the edited user, password, nick, device type and channel count for the device id with
     * the stored access token; progress stays shown until the callback shows an error or
     * finishAndGoMain hides it.
     */
    private void requestUpdateDevice() {
        showProgress();
        ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(PreferenceStore.getInstance().getAccessToken(),
                setupInfo.getlDeviceId(),
                null,
                setupInfo.getDeviceUser(),
                setupInfo.getDevicePassword(),
                setupInfo.getDeviceNick(),
                setupInfo.getDeviceType(),
                setupInfo.getChannelCount(),
                null, true, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

                    @Override
                    public void onResultBack(Integer order, BaseInfo info, IOException exp) {
                        // The callback posts to the handler and ignores the info. A state other
                        // than 1 (a network or server error) shows the request error; success leads
                        // to finishAndGoMain. Posting keeps the UI work on the handler's thread.
                        if (handler != null) {
                            if (order == null || order != 1) {
                                handler.post(() -> showRequestError(exp));
                            } else {
                                handler.post(() -> onSuccess());
                            }
                        }
                    }

                    private void onSuccess() {
                        finishAndGoMain();
                    }
                });
    }

    /**
     * Maps a validation or check code to a message; -10 and -11 share one message, as do -8 and
     * -9. Any other code, including 0, hides progress without a toast, so an unknown code ends the
     * wait silently.
     */
    private void showErrorByCode(int errorCode) {
        int resId = 0;
        switch (errorCode) {
            case -21:
                resId = ResourceIds.Oc;
                break;
            case -15:
                resId = ResourceIds.d6;
                break;
            case -14:
                resId = ResourceIds.xx;
                break;
            case -13:
                resId = ResourceIds.E7;
                break;
            case -12:
                resId = ResourceIds.l6;
                break;
            case -11:
            case -10:
                resId = ResourceIds.O0;
                break;
            case -9:
            case -8:
                resId = ResourceIds.v7;
                break;
            case -7:
                resId = ResourceIds.Nc;
                break;
            case -6:
                resId = ResourceIds.C5;
                break;
            case -5:
                resId = ResourceIds.k6;
                break;
            case -4:
                resId = ResourceIds.j6;
                break;
            default:
                break;
        }
        hideProgress();
        if (resId != 0) {
            showToastRes(resId);
        }
    }

    /**
     * 执行下一个待执行的任务
     *
     * @return false：任务启动失败
     */
    private boolean runNextTask() {
        if (taskRunner == null) {
            return false;
        }
        DeviceSetupTag task = taskRunner.nextTask();
        if (task == null) {
            DeviceLog.log(TAG, "doNextTask: 所有任务执行完毕", true);
            finishAndGoMain();
        } else {
            switch (runTask(task)) {
                case 0:
                    break;
                case 1:
                    // 跳过任务
                    runNextTask();
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * 执行某个任务
     *
     * @return 0：已开始执行，1：继续下一个任务，-1：执行失败
     */
    private int runTask(DeviceSetupTag task) {
        TaskConfig config = new TaskConfig();
        prepareTask(task, config);
        if (config.cancelled) {
            // 取消指定任务
            taskRunner.cancelCurrent();
            return 1;
        } else if (!config.ready) {
            // 执行任务
            if (!taskRunner.executeTask(task, config.timestamp, config.args)) {
                return -1;
            }
            if (!config.visible) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Fills the config's args for each task or marks it cancelled. Format and existence checks get
     * setupInfo, some with an extra true; server tasks also get the access token. Several tasks
     * are always skipped, and any task not listed falls to default and is skipped too.
     */
    private void prepareTask(DeviceSetupTag task, TaskConfig config) {
        switch (task) {
            case CHECK_ID_FORMAT:
            case CHECK_NICK_EXIST:
                config.args = new Object[1];
                config.args[0] = setupInfo;
                break;
            case CHECK_IP_FORMAT:
                config.args = new Object[2];
                config.args[0] = setupInfo;
                config.args[1] = true;
                break;
            case CHECK_IP_EXIST:
                config.args = new Object[2];
                config.args[0] = setupInfo;
                config.args[1] = true;
                break;
            case GET_PRIVATE_INFO:
                // Private info already held in setupInfo makes a fetch unnecessary.
                if (setupInfo.getPrivateInfo() != null) {
                    // 已保存隐私信息
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[2];
                config.args[0] = PreferenceStore.getInstance().getAccessToken();
                config.args[1] = setupInfo;
                break;
            case SET_PRIVATE_INFO:
                config.args = new Object[3];
                config.args[0] = PreferenceStore.getInstance().getAccessToken();
                config.args[1] = setupInfo;
                config.args[2] = true;
                break;
            case THIRD_DEVICE_PARAMS_V2:
                config.cancelled = true;
                break;

            case CONNECT_DEVICE_2:
            case GET_APP_ADD_MODE:
            case SET_PWD_TO_DEVICE:
            case LINKVISUAL_BIND:
            case DEVICE_CLOUD_PROMOTION:
            case GET_DEVICE_INFO_V2:
                // 直接跳过
                config.cancelled = true;
                break;
            case GET_DEVICE_LIST:
                DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                // A device list fetched within 30000 ms is reused: one cached 12 s ago skips the
                // task, one cached 31 s ago is fetched again. onSetupFinish stamps the fetch time.
                if (tempListInfo != null && System.currentTimeMillis() - tempListInfo.getGotTime()
                        <= 30000L) {
                    // 短时间内刚获取过设备列表
                    DeviceLog.log(TAG, "doTask: 设备列表已获取，跳过" + task, true);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[1];
                config.args[0] = PreferenceStore.getInstance().getAccessToken();
                break;
            case REMOVE_SHARE_DEVICE:
                if (TextUtils.isEmpty(setupInfo.getShareId())) {
                    DeviceLog.log(TAG, "doTask: 不存在分享设备，跳过" + task, true);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[2];
                config.args[0] = PreferenceStore.getInstance().getAccessToken();
                config.args[1] = setupInfo;
                break;
            case ADD_TO_SERVER:
                // Adding is skipped for a device that already has a server id or is MONOPOLY;
                // MODIFY_ON_SERVER below needs a non-zero id, so for any device at most one of the
                // two runs.
                if (setupInfo.getlDeviceId() != 0
                        || setupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    DeviceLog.log(TAG, "doTask: 设备已存在于服务器，跳过" + task, true);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[2];
                config.args[0] = PreferenceStore.getInstance().getAccessToken();
                config.args[1] = setupInfo;
                break;
            case MODIFY_ON_SERVER:
                if (setupInfo.getlDeviceId() == 0) {
                    DeviceLog.log(TAG, "doTask: 已经执行添加服务器，跳过" + task, true);
                    config.cancelled = true;
                    break;
                }
                config.args = new Object[2];
                config.args[0] = PreferenceStore.getInstance().getAccessToken();
                config.args[1] = setupInfo;
                break;
            default:
                config.cancelled = true;
                break;
        }
    }

    /**
     * Finishes the current task and releases all of them, then drops the runner; later
     * submitChanges calls do nothing until a new setupDevice builds another runner.
     */
    private void cancelTasks() {
        if (taskRunner != null) {
            taskRunner.finishCurrent();
            taskRunner.releaseTasks();
            taskRunner = null;
        }
    }

    /**
     * Creates the runner once, bound to the activity stored by setupDevice and reporting to this
     * dialog; later calls only change the setup type.
     */
    private void startTaskFlow(DeviceSetupType type) {
        if (taskRunner == null) {
            taskRunner = new DeviceTaskManager(activity);
            taskRunner.setListener(this);
        }

        taskRunner.setType(type);
    }

    /**
     * Turns a raw task result into a code and optional info, then returns whether handleErrorCode
     * dealt with it.
     */
    private boolean handleTaskResult(Object result) {
        DeviceTask task = new DeviceTask();
        fillTaskResult(result, task);
        return handleErrorCode(task.getCode(), task.getInfo());
    }

    /**
     * A String result becomes -16. An IOException mentioning SQLiteConstraintException becomes
     * -9999, and one mentioning UnknownHostException becomes -9998; any other IOException leaves
     * the task's code as it was. BaseInfo supplies its error code and info, and an Integer is used
     * as the code. A null result sets nothing.
     */
    private void fillTaskResult(Object result, @NonNull DeviceTask task) {
        if (result != null) {
            if (result instanceof String) {
                task.setCode(-16);
            } else if (result instanceof IOException) {
                String error = result.toString();
                if (error.contains("SQLiteConstraintException")) {
                    task.setCode(-9999);
                } else if (error.contains("UnknownHostException")) {
                    task.setCode(-9998);
                }
            } else if (result instanceof BaseInfo) {
                BaseInfo info = (BaseInfo) result;
                task.setCode(info.getError());
                task.setInfo(info);
            } else if (result instanceof Integer) {
                task.setCode((Integer) result);
            }
        }
    }

    /**
     * @return 已处理
     */
    private boolean handleErrorCode(int code, BaseInfo info) {
        switch (code) {
            case 3002:
                return true;

            case 3001:
            case 3303:
                showToastRes(ResourceIds.V6);
                return true;
            case 3004:
                showToastRes(ResourceIds.v5);
                return true;
            case -9998:
                showToastRes(ResourceIds.J);
                return true;
            case 3803:
                // Shows the connect-error message with the fixed code 1000.
                showConnectError(1000);
                return true;
            case -9999:
                showToast("db error");
                return true;
            case 3302:
                setupInfo.setDeviceList(null);
                submitChanges();
                return true;
            case -16:
                runNextTask();
                return true;
            case 604:
                showToastRes(ResourceIds.f6);
                return true;
            default:
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getError_description())) {
                        showToast(info.getError_description());
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Chooses between two messages and appends the code, for example "(1000)". The device type in
     * codeExtra is used first, with types 50, 51, 55 and 56 getting the first message. Failing
     * that, the serial id prefix decides, and failing that, more than one channel picks the first
     * message.
     */
    private void showConnectError(int code) {
        if (setupInfo.getCodeExtra() != null) {
            switch (setupInfo.getCodeExtra().getDeviceType()) {
                case 50:
                case 51:
                case 55:
                case 56:
                    showToast(getContext().getString(ResourceIds.Xt) + "(" + code + ")");
                    break;
                default:
                    showToast(getContext().getString(ResourceIds.Dt) + "(" + code + ")");
                    break;
            }
        } else {
            String serialId = setupInfo.getSerialId();
            if (serialId != null) {
                boolean isNVR = serialId.startsWith("JAD")
                        || serialId.startsWith("JAN")
                        || serialId.startsWith("JAT")
                        || serialId.startsWith("JAG")
                        || serialId.startsWith("JAR");
                if (isNVR) {
                    showToast(getContext().getString(ResourceIds.Xt) + "(" + code + ")");
                } else {
                    showToast(getContext().getString(ResourceIds.Dt) + "(" + code + ")");
                }
            } else {
                if (setupInfo.getChannelCount() > 1) {
                    showToast(getContext().getString(ResourceIds.Xt) + "(" + code + ")");
                } else {
                    showToast(getContext().getString(ResourceIds.Dt) + "(" + code + ")");
                }
            }
        }
    }

    /**
     * Builds the generic request error: a non-negative code from IOErrorUtil is appended, so 7
     * gives "(7)", -2 appends the unknown-host text, and other negatives add nothing. Any
     * exception, such as from a missing context, is printed and the toast is skipped.
     */
    private void showRequestError(Object result) {
        try {
            String errorText = getContext().getString(ResourceIds.D5);
            int errorCode = -1;
            if (result != null) {
                if (result instanceof IOException) {
                    errorCode = IOErrorUtil.getErrorCode((IOException) result);
                }
            }

            if (errorCode >= 0) {
                errorText += "(" + errorCode + ")";
            } else if (errorCode == -2) {
                errorText += "(" + "Unknow host" + ")";
            }
            hideProgress();
            showToast(errorText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers early results of started tasks. The three format and existence checks return an int
     * code for showErrorByCode, and the cast throws if the result is anything else.
     */
    @Override
    public void onSetupStart(DeviceSetupTag task, Object result) {
        switch (task) {
            case CHECK_ID_FORMAT:
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                int errorCode = (int) result;
                showErrorByCode(errorCode);
                break;
            case CHECK_NICK_EXIST:
                // A String result is the unique nickname the check picked; it replaces the edited
                // nick and the chain goes on.
                if (result instanceof String) {
                    String uniqueNick = (String) result;
                    setupInfo.setDeviceNick(uniqueNick);
                    runNextTask();
                } else {
                    int errorCodes = (int) result;
                    showErrorByCode(errorCodes);
                }
                break;
            default:
                // Other tasks end the wait; when handleTaskResult cannot handle the result, a
                // generic error toast is shown.
                hideProgress();
                if (!handleTaskResult(result)) {
                    showToastRes(ResourceIds.D5);
                }
                break;
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag task, Object result, long duration) {
        switch (task) {
            case ADD_TO_SERVER:
                if (handleTaskResult(result)) {
                    hideProgress();
                } else {
                    showRequestError(result);
                }
                break;
            default:
                showRequestError(result);
                break;
        }
        return true;
    }

    @Override
    public void onSetupFinish(DeviceSetupTag task, Object result, boolean fast) {
        switch (task) {
            case GET_DEVICE_LIST:
                if (result != null) {
                    DeviceListInfo deviceListInfo = (DeviceListInfo) result;
                    DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                    if (tempListInfo == null) {
                        tempListInfo = new DeviceTempListInfo();
                    }
                    // The fetch time stamped here is what prepareTask compares against its 30000
                    // ms window.
                    tempListInfo.setGotTime(System.currentTimeMillis());
                    tempListInfo.setCount(deviceListInfo.getCount());
                    tempListInfo.setList(deviceListInfo.getList());
                    setupInfo.setDeviceList(tempListInfo);
                }
                break;
            case CHECK_ID_FORMAT:
            case CHECK_IP_FORMAT:
            case GET_PRIVATE_INFO:
                if (result != null) {
                    // These tasks return a whole setup object, which replaces setupInfo, so later
                    // tasks and saves use the returned instance.
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case REMOVE_SHARE_DEVICE:
                // With the share id cleared and the cached list dropped, a later
                // REMOVE_SHARE_DEVICE skips and GET_DEVICE_LIST fetches again.
                setupInfo.setShareId("");
                setupInfo.setDeviceList(null);
                break;
            case ADD_TO_SERVER:
                // With the id reset to 0, prepareTask skips MODIFY_ON_SERVER for the rest of this
                // chain.
                setupInfo.setlDeviceId(0);
                break;
        }

        // fast means the task finished without a callback to wait for, so the chain continues
        // here; otherwise continuing is left to other callbacks.
        if (fast) {
            runNextTask();
        }
    }

    // Region: ItemActionListener

    @Override
    public void onContentChanged(DeviceAddItemInfo item) {
    }

    @Override
    public boolean shouldToggleImage(DeviceAddItemInfo item) {
        switch (item.getTag()) {
            case TAG_ITEM_PSW:
                item.setContentHided(!item.isContentHided());
                return true;
            case TAG_ITEM_CHANNEL:
                onItemClick(item);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(DeviceAddItemInfo item) {
        if (TAG_ITEM_CHANNEL.equals(item.getTag())) {
            if (channelNumDialog == null) {
                channelNumDialog = new X35ChannelNumListDialog(context);
                channelNumDialog.setChannelSelectListener(channelNum -> onChannelNumSelected(channelNum));
            }
            channelNumDialog.setSelectedChannel(item.getContent());
            channelNumDialog.show();
        }
    }

    @Override
    public void onSwitchChanged(DeviceAddItemInfo item) {
        if (TAG_ITEM_SWITCH.equals(item.getTag())) {
            if (item.isChecked()) {
                DeviceAddItemInfo channelItem = itemAdapter.getItemByTag(TAG_ITEM_CHANNEL);
                if (channelItem != null) {
                    //开关打开时 重置为一通道
                    if (!channelItem.getContent().equals("1")) {
                        channelItem.setContent("1");
                        itemAdapter.notifyItemChangedByTag(TAG_ITEM_CHANNEL);
                    }
                }
            }
        }
    }

    @Override
    public void onEditDone() {
        DeviceAddItemUtils.prepare(this);
    }

    // Endregion

    public void setupDevice(@NonNull Activity activity, @NonNull Bundle args) {
        String uid = args.getString("uid_key");
        if (uid != null) {
            deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        }
        if (deviceWrapper == null) {
            dismiss();
            return;
        }
        // The activity is stored before startTaskFlow, which passes it to the new task runner.
        this.activity = activity;
        setupInfo = new IPSetupInfo();
        DeviceInfo deviceInfo = deviceWrapper.getInfo();
        if (deviceWrapper.isIPDDNSDev()) {
            IPSetupInfo setupInfo = (IPSetupInfo) this.setupInfo;
            startTaskFlow(DeviceSetupType.IP);
            setupInfo.setDeviceId(String.valueOf(deviceInfo.getDevice_id()));
            // Only the part of eseeid before the first ':' is kept as the address, matching the
            // comparison in hasChanges.
            setupInfo.setEseeId(deviceInfo.getEseeid().split(":")[0]);
            setupInfo.setPort(deviceInfo.getPort());
            setupInfo.setDeviceNick(deviceInfo.getNickname());
            setupInfo.setDeviceUser(deviceInfo.getDevice_user());
            setupInfo.setDevicePassword(deviceInfo.getDevice_password());
            setupInfo.setChannelCount(deviceInfo.getChannel_count());
            setupInfo.setDeviceType(deviceInfo.getDevicetype());
        } else {
            startTaskFlow(DeviceSetupType.ID);
            setupInfo.setlDeviceId(deviceInfo.getDevice_id());
            setupInfo.setEseeId(deviceInfo.getEseeid());
            setupInfo.setDeviceNick(deviceInfo.getNickname());
            setupInfo.setDeviceUser(deviceInfo.getDevice_user());
            setupInfo.setDevicePassword(deviceInfo.getDevice_password());
            setupInfo.setChannelCount(deviceInfo.getChannel_count());
            setupInfo.setDeviceType(deviceInfo.getDevicetype());
            setupInfo.setTemp(deviceInfo.isTemp());
            //第三方
            if (deviceWrapper.isLvDevice()) {
                ThirdDeviceInfo thirdDeviceInfo = new ThirdDeviceInfo();
                // The third-party id is read from the device's "iotId" option and sent with
                // channel "2".
                thirdDeviceInfo.setThirdDeviceId((String) deviceWrapper.getDevice().getOptions().getParams().get("iotId"));
                thirdDeviceInfo.setThirdChannel("2");
                setupInfo.setThirdDeviceInfo(thirdDeviceInfo);
            }
            if (!TextUtils.isEmpty(deviceInfo.getMonopoly())) {
                // Only a monopoly value of "1" switches the setup type to MONOPOLY, which hides
                // the password row and skips ADD_TO_SERVER.
                if (deviceInfo.getMonopoly().equals("1")) {
                    setupInfo.setType(DeviceSetupType.MONOPOLY);
                }
            }
        }

        tapCount = 0;
        // The static default nick becomes the current nickname, so it serves as the name row hint
        // and skips the nick filter in validateInputs when left unchanged.
        DeviceSetupInfo.hasNickSet = true;
        DeviceSetupInfo.defaultNick = setupInfo.getDeviceNick();

        buildItems();
    }

    @Override
    protected View createContentView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.I, null);
        initAdapter();
        initViews(convertView);
        if (itemAdapter.getItemCount() == 0) {
            if (deviceWrapper != null) {
                buildItems();
            }
        }
        return convertView;
    }

    @Override
    public void dismiss() {
        hideKeyboard();
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
        super.dismiss();
        activity = null;
        handler.removeCallbacksAndMessages(null);
    }
}
