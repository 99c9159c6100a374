/*
 * Stores and reads two kinds of local rows through greenDAO: remembered login accounts with an
 * ordering priority, and "setting top" entries keyed by connect key and split into one local list
 * and per-user lists. Read methods build a list object, serialize it to JSON with Gson and pass it
 * to DataRequest.onResult with code 1. Write methods change the database and return without a
 * result. Account priorities are kept as a dense sequence from 0, where 0 is the most recently
 * saved account, and saveUsualLoginUser caps how many accounts are kept. Passwords are encrypted
 * with a fixed prefix on save, and the prefix is stripped after decryption on read.
 */
package com.dalvafen.http.database.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.SettingTopInfoDao;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;
import com.dalvafen.http.pojo.device.database.SettingTopInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserList;
import com.dalvafen.http.pojo.user.database.LocalUsualLoginUser;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class LoginSettingTopDbHelper {
    /*
     * 数据库操作「增」
     * 1、存储用户登录信息
     * */
    public static void saveUsualLoginUser(String userName, String password, int userCount, DataRequest request,
                                             @NonNull DaoSession writeDaoSession) {

        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // A count of zero or less is treated as 1, so at least the account being saved is kept.
        int limitCount = userCount;
        if (limitCount <= 0) {
            limitCount = 1;
        }
        AbstractDao<LocalUsualLoginUser, Long> usualLoginUserAbstractDao
                = writeDaoSession.getLocalUsualLoginUserDao();

        // The list is loaded before any insert, so a newly inserted account is never in it and its
        // priority 0 is not touched by the renumbering below.
        List<LocalUsualLoginUser> userList = usualLoginUserAbstractDao.loadAll();
        String encryptedPassword = null;
        // A null password stays null in the stored row, so saving an existing account again
        // without a password clears its saved password.
        if (password != null) {
            //密码以Esee3开头并加密
            encryptedPassword = EncryptionUtil.encryptPassword("Esee3" + password);
        }
        LocalUsualLoginUser sameUser = findUsualLoginUser(userList, userName);
        if (sameUser != null) {
            //更新密码
            sameUser.setPassword(encryptedPassword);
            // To move this account to the front, every other account at or before its old position
            // shifts back by one, and accounts behind it keep their values. Example: priorities
            // 0,1,2,3 with this account at 2 become 1,2,0,3.
            if (sameUser.getPriority() != 0) {
                //将该帐号移到最前
                for (LocalUsualLoginUser user : userList) {
                    if (user.equals(sameUser)) {
                        continue;
                    }
                    int priority = user.getPriority();
                    if (priority <= sameUser.getPriority()) {
                        priority++;
                        user.setPriority(priority);
                    }
                }
                sameUser.setPriority(0);
                // Renumbering also fills gaps left by earlier deletes, e.g. 0,2,5 becomes 0,1,2.
                reorderPriority(userList, 0);
                usualLoginUserAbstractDao.updateInTx(userList);
            } else {
                // The account is already first, so only the password changes.
                usualLoginUserAbstractDao.update(sameUser);
            }
        } else {
            //新增账号信息
            LocalUsualLoginUser user = new LocalUsualLoginUser();
            user.setName(userName);
            user.setPassword(encryptedPassword);
            user.setPriority(0);
            usualLoginUserAbstractDao.insert(user);
            // An account is dropped only when the list holds exactly limitCount accounts and
            // shifting pushes the last one to priority limitCount. Example with limit 3 and
            // priorities 0,1,2: they become 1,2,3, the one at 3 is deleted, and the new account
            // holds 0.
            LocalUsualLoginUser removedUser = null;
            for (LocalUsualLoginUser u : userList) {
                int priority = u.getPriority() + 1;
                u.setPriority(priority);
                if (priority == limitCount && userList.size() == limitCount) {
                    //超过最大保存数目需要移除
                    removedUser = u;
                }
            }
            //超过最大保存数目需要移除
            if (removedUser != null) {
                userList.remove(removedUser);
                usualLoginUserAbstractDao.delete(removedUser);
            }
            // Numbering starts at 1 because priority 0 belongs to the account just inserted.
            reorderPriority(userList, 1);
            // Skips the update transaction when there were no earlier accounts.
            if (userList.size() > 0) {
                usualLoginUserAbstractDao.updateInTx(userList);
            }
        }
    }

    /**
     * Returns the first account whose name equals userName exactly, case included, or null when
     * none matches or the list is empty.
     */
    private static LocalUsualLoginUser findUsualLoginUser(@NonNull List<LocalUsualLoginUser> userList,
                                                          String userName) {
        if (userList.size() > 0) {
            for (LocalUsualLoginUser user : userList) {
                if (user.getName().equals(userName)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Sorts a copy by current priority and rewrites the values so the first becomes startPriority
     * and each next one is the previous plus one. The copy holds the same objects, so the changes
     * show in userList, but nothing is saved here. Example: start 1 with priorities 4,2,2 gives
     * 1,2,3 in sorted order, and ties keep their list order.
     */
    private static boolean reorderPriority(@NonNull List<LocalUsualLoginUser> userList,
                                           int startPriority) {
        int count = userList.size();
        boolean hasModified = false;
        if (count > 0) {
            List<LocalUsualLoginUser> tempList = new ArrayList<>(userList);
            Collections.sort(tempList, new Comparator<LocalUsualLoginUser>() {
                @Override
                public int compare(LocalUsualLoginUser o1, LocalUsualLoginUser o2) {
                    return Integer.compare(o1.getPriority(), o2.getPriority());
                }
            });
            int startIndex = -1;
            for (LocalUsualLoginUser user : tempList) {
                if (startIndex == -1) {
                    if (user.getPriority() != startPriority) {
                        //如果第一个序列号不为起始值，则设置为起始值
                        user.setPriority(startPriority);
                        hasModified = true;
                    }
                } else if (user.getPriority() != ++startIndex) {
                    user.setPriority(startIndex);
                    hasModified = true;
                }
                startIndex = user.getPriority();
            }
        }
        return hasModified;
    }

    /**
     * Deletes matching entries from the local list, where userName is ignored, or from that user's
     * list. Every row with this key is removed, including duplicates, and exceptions are printed
     * and swallowed.
     */
    public static void deleteSettingTop(boolean isLocal, String userName, String connectKey,
                                        @NonNull DaoSession writeDaoSession) {

        if (TextUtils.isEmpty(connectKey)) {
            return;
        }

        AbstractDao<SettingTopInfo, Long> settingTopInfoAbstractDao = writeDaoSession.getSettingTopInfoDao();
        try {
            List<SettingTopInfo> deleteList;
            if (isLocal) {
                // connectKey and userName are bound as query arguments, and only column names are
                // concatenated into the SQL.
                deleteList = settingTopInfoAbstractDao.queryRaw("where "
                        + SettingTopInfoDao.Properties.IsLocal.columnName
                        + " = 1 and "
                        + SettingTopInfoDao.Properties.ConnectKey.columnName
                        + " = ?", connectKey);
            } else {
                deleteList = settingTopInfoAbstractDao.queryRaw("where "
                                + SettingTopInfoDao.Properties.IsLocal.columnName
                                + " = 0 and "
                                + SettingTopInfoDao.Properties.UserName.columnName
                                + " = ? and "
                                + SettingTopInfoDao.Properties.ConnectKey.columnName + " = ?",
                        userName, connectKey);
            }
            if (deleteList != null) {
                for (SettingTopInfo info : deleteList) {
                    if (connectKey.equals(info.getConnectKey())) {
                        settingTopInfoAbstractDao.delete(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always calls onResult with code 1; if the query fails, the exception is printed and an empty
     * list is sent. Only the connect key and priority are copied, and no ordering is applied to
     * the rows.
     */
    public static void getSettingTopList(boolean isLocal, String userName, DataRequest request,
                                         @NonNull DaoSession readOnlyDaoSession) {
        AbstractDao<SettingTopInfo, Long> settingTopInfoAbstractDao = readOnlyDaoSession.getSettingTopInfoDao();
        List<DeviceSettingTopInfo> pojoList = new ArrayList<>();
        try {
            List<SettingTopInfo> settingTopInfoList;
            if (isLocal) {
                //获取临时列表
                settingTopInfoList = settingTopInfoAbstractDao.queryRaw("where "
                        + SettingTopInfoDao.Properties.IsLocal.columnName + " = 1");
            } else {
                //获取用户帐号列表
                settingTopInfoList = settingTopInfoAbstractDao.queryRaw("where "
                                + SettingTopInfoDao.Properties.IsLocal.columnName
                                + " = 0 and "
                                + SettingTopInfoDao.Properties.UserName.columnName
                                + " = ?",
                        userName);
            }
            if (settingTopInfoList != null) {
                for (SettingTopInfo settingTopInfo : settingTopInfoList) {
                    DeviceSettingTopInfo pojo = new DeviceSettingTopInfo();
                    pojo.setConnectKey(settingTopInfo.getConnectKey());
                    pojo.setSettingTopPriority(settingTopInfo.getSettingTopPriority());
                    pojoList.add(pojo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceSettingTopListInfo settingTopPriorityList = new DeviceSettingTopListInfo();
        settingTopPriorityList.setSettingTopInfoList(pojoList);
        request.onResult(1, JsonUtils.getGson().toJson(settingTopPriorityList), null);
    }

    /**
     * Reports every stored account with a decrypted password. Rows with an empty name are skipped,
     * so the count covers only the accounts actually reported.
     */
    public static void getUsualLoginUserList(DataRequest request,
                                             @NonNull DaoSession readOnlyDaoSession) {
        AbstractDao<LocalUsualLoginUser, Long> usualLoginUserAbstractDao = readOnlyDaoSession.getLocalUsualLoginUserDao();
        List<LocalUsualLoginUser> usualLoginUserList = usualLoginUserAbstractDao.loadAll();
        UsualLoginUserInfo userInfo;
        List<UsualLoginUserInfo> userList = new ArrayList<>();
        for (LocalUsualLoginUser usualLoginUser : usualLoginUserList) {
            userInfo = new UsualLoginUserInfo();
            String userName = usualLoginUser.getName();
            if (TextUtils.isEmpty(userName)) {
                continue;
            }
            userInfo.setName(userName);

            String password = usualLoginUser.getPassword();
            if (password != null) {
                String decodePassword = EncryptionUtil.decryptPassword(password);
                // The decrypted text is used only when it starts with the prefix added in
                // saveUsualLoginUser, and substring(5) removes exactly that prefix. Otherwise the
                // stored value is passed on unchanged.
                if (decodePassword.startsWith("Esee3")) {
                    password = decodePassword.substring(5);
                }
            }
            userInfo.setPassword(password);
            userInfo.setPriority(usualLoginUser.getPriority());
            userList.add(userInfo);
        }
        UsualLoginUserList list = new UsualLoginUserList();
        list.setCount(userList.size());
        list.setList(userList);

        request.onResult(1, JsonUtils.getGson().toJson(list), null);
    }

    /**
     * Removes the first account with exactly this name. Remaining priorities are not renumbered
     * here, so a gap stays until a later save renumbers the list.
     */
    public static void deleteUsualLoginUser(String userName, DataRequest request,
                                            @NonNull DaoSession writeDaoSession) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        AbstractDao<LocalUsualLoginUser, Long> usualLoginUserAbstractDao
                = writeDaoSession.getLocalUsualLoginUserDao();
        List<LocalUsualLoginUser> userList = usualLoginUserAbstractDao.loadAll();
        LocalUsualLoginUser sameUser = findUsualLoginUser(userList, userName);
        if (sameUser != null) {
            usualLoginUserAbstractDao.delete(sameUser);
        }
    }

    /**
     * Inserts without checking for an existing row, so the same key can be stored more than once.
     * With isLocal true the row joins the shared local list, whose queries here do not filter by
     * userName.
     */
    public static void insertSettingTop(boolean isLocal, String userName, String connectKey,
                                        int priority, @NonNull DaoSession writeDaoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }

        AbstractDao<SettingTopInfo, Long> settingTopInfoAbstractDao = writeDaoSession.getSettingTopInfoDao();
        try {
            long settingTopPriority = priority;
            SettingTopInfo info = new SettingTopInfo();
            info.setConnectKey(connectKey);
            info.setUserName(userName);
            info.setIsLocal(isLocal);  //1 为临时列表
            info.setSettingTopPriority((int) settingTopPriority);

            settingTopInfoAbstractDao.insert(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
