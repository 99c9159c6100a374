/*
 * Holds one working set of the twenty DAOs over a shared database connection, built from the
 * configs that DaoMaster registered. The constructor clones each config and gives the clone an
 * identity scope of the requested type. It then builds the DAO on that clone with this session as
 * owner, and maps the entity class to the DAO so the base session's generic entity calls can find
 * it. The configs and DAOs stay fixed for the session's life, and the getters return those same
 * instances. Entity caching is therefore shared by all users of one session but not across
 * sessions.
 */
package com.dalvafen.http.database.gen;

import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.database.AlarmMessageInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.http.pojo.device.database.LocalCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalDeviceFishParam;
import com.dalvafen.http.pojo.device.database.LocalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalListInfo;
import com.dalvafen.http.pojo.device.database.LocalThumbsMapInfo;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.dalvafen.http.pojo.device.database.ReadSystemMessageInfo;
import com.dalvafen.http.pojo.device.database.SettingTopInfo;
import com.dalvafen.http.pojo.message.database.LocalLogInfo;
import com.dalvafen.http.pojo.message.database.LocalMessageInfo;
import com.dalvafen.http.pojo.message.database.MessageCountInfo;
import com.dalvafen.http.pojo.user.LocalPrivateStoreInfo;
import com.dalvafen.http.pojo.user.database.LocalUsualLoginUser;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Suppresses warnings for the raw DaoConfig fields and the raw-typed DAO registration calls.
 */
@SuppressWarnings("rawtypes")
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each carries its own identity scope, which the
     * matching DAO below takes over when it is constructed.
     */
    private final DaoConfig cloudVideoConfig;
    private final DaoConfig alarmMessageConfig;
    private final DaoConfig globalDeviceConfig;
    private final DaoConfig localAudioAnswerConfig;
    private final DaoConfig localCameraConfig;
    private final DaoConfig localDeviceFishParamConfig;
    private final DaoConfig localDeviceConfig;
    private final DaoConfig localGroupConfig;
    private final DaoConfig localGroupJoinCameraConfig;
    private final DaoConfig localListConfig;
    private final DaoConfig localThumbsMapConfig;
    private final DaoConfig localToneConfig;
    private final DaoConfig presetConfig;
    private final DaoConfig readSystemMessageConfig;
    private final DaoConfig settingTopConfig;
    private final DaoConfig localLogConfig;
    private final DaoConfig localMessageConfig;
    private final DaoConfig messageCountConfig;
    private final DaoConfig localPrivateStoreConfig;
    private final DaoConfig localUsualLoginUserConfig;

    /**
     * One DAO per entity table, built once in the constructor and never reassigned, since all are
     * final.
     */
    private final CloudVideoInfoDao cloudVideoInfoDao;
    private final AlarmMessageInfoDao alarmMessageInfoDao;
    private final GlobalDeviceInfoDao globalDeviceInfoDao;
    private final LocalAudioAnswerInfoDao localAudioAnswerInfoDao;
    private final LocalCameraInfoDao localCameraInfoDao;
    private final LocalDeviceFishParamDao localDeviceFishParamDao;
    private final LocalDeviceInfoDao localDeviceInfoDao;
    private final LocalGroupInfoDao localGroupInfoDao;
    private final LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao;
    private final LocalListInfoDao localListInfoDao;
    private final LocalThumbsMapInfoDao localThumbsMapInfoDao;
    private final LocalToneInfoDao localToneInfoDao;
    private final PresetInfoDao presetInfoDao;
    private final ReadSystemMessageInfoDao readSystemMessageInfoDao;
    private final SettingTopInfoDao settingTopInfoDao;
    private final LocalLogInfoDao localLogInfoDao;
    private final LocalMessageInfoDao localMessageInfoDao;
    private final MessageCountInfoDao messageCountInfoDao;
    private final LocalPrivateStoreInfoDao localPrivateStoreInfoDao;
    private final LocalUsualLoginUserDao localUsualLoginUserDao;

    /**
     * daoConfigMap must hold an entry for each of the twenty DAO classes, as DaoMaster's
     * constructor registers. A missing entry makes get return null, and the following clone call
     * throws a NullPointerException before the session is complete.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the connection that every DAO of this session reads and writes through.
        super(db);

        // Cloning leaves the master's shared config untouched. Two sessions from one DaoMaster
        // therefore get separate configs, and an identity scope set up here caches entities for
        // this session only.
        cloudVideoConfig = daoConfigMap.get(CloudVideoInfoDao.class).clone();
        // With IdentityScopeType.Session this attaches a fresh cache keyed by primary key. With
        // IdentityScopeType.None no cache is set, and each load builds a new entity object.
        cloudVideoConfig.initIdentityScope(type);

        alarmMessageConfig = daoConfigMap.get(AlarmMessageInfoDao.class).clone();
        alarmMessageConfig.initIdentityScope(type);

        globalDeviceConfig = daoConfigMap.get(GlobalDeviceInfoDao.class).clone();
        globalDeviceConfig.initIdentityScope(type);

        localAudioAnswerConfig = daoConfigMap.get(LocalAudioAnswerInfoDao.class).clone();
        localAudioAnswerConfig.initIdentityScope(type);

        localCameraConfig = daoConfigMap.get(LocalCameraInfoDao.class).clone();
        localCameraConfig.initIdentityScope(type);

        localDeviceFishParamConfig = daoConfigMap.get(LocalDeviceFishParamDao.class).clone();
        localDeviceFishParamConfig.initIdentityScope(type);

        localDeviceConfig = daoConfigMap.get(LocalDeviceInfoDao.class).clone();
        localDeviceConfig.initIdentityScope(type);

        localGroupConfig = daoConfigMap.get(LocalGroupInfoDao.class).clone();
        localGroupConfig.initIdentityScope(type);

        localGroupJoinCameraConfig = daoConfigMap.get(LocalGroupJoinCameraInfoDao.class).clone();
        localGroupJoinCameraConfig.initIdentityScope(type);

        localListConfig = daoConfigMap.get(LocalListInfoDao.class).clone();
        localListConfig.initIdentityScope(type);

        localThumbsMapConfig = daoConfigMap.get(LocalThumbsMapInfoDao.class).clone();
        localThumbsMapConfig.initIdentityScope(type);

        localToneConfig = daoConfigMap.get(LocalToneInfoDao.class).clone();
        localToneConfig.initIdentityScope(type);

        presetConfig = daoConfigMap.get(PresetInfoDao.class).clone();
        presetConfig.initIdentityScope(type);

        readSystemMessageConfig = daoConfigMap.get(ReadSystemMessageInfoDao.class).clone();
        readSystemMessageConfig.initIdentityScope(type);

        settingTopConfig = daoConfigMap.get(SettingTopInfoDao.class).clone();
        settingTopConfig.initIdentityScope(type);

        localLogConfig = daoConfigMap.get(LocalLogInfoDao.class).clone();
        localLogConfig.initIdentityScope(type);

        localMessageConfig = daoConfigMap.get(LocalMessageInfoDao.class).clone();
        localMessageConfig.initIdentityScope(type);

        messageCountConfig = daoConfigMap.get(MessageCountInfoDao.class).clone();
        messageCountConfig.initIdentityScope(type);

        localPrivateStoreConfig = daoConfigMap.get(LocalPrivateStoreInfoDao.class).clone();
        localPrivateStoreConfig.initIdentityScope(type);

        localUsualLoginUserConfig = daoConfigMap.get(LocalUsualLoginUserDao.class).clone();
        localUsualLoginUserConfig.initIdentityScope(type);

        // The DAOs are built only after every config is cloned and scoped, because each DAO reads
        // its identity scope from the config during construction. Scoping a config after its DAO
        // exists would leave that DAO without the cache.
        cloudVideoInfoDao = new CloudVideoInfoDao(cloudVideoConfig, this);
        alarmMessageInfoDao = new AlarmMessageInfoDao(alarmMessageConfig, this);
        globalDeviceInfoDao = new GlobalDeviceInfoDao(globalDeviceConfig, this);
        localAudioAnswerInfoDao = new LocalAudioAnswerInfoDao(localAudioAnswerConfig, this);
        localCameraInfoDao = new LocalCameraInfoDao(localCameraConfig, this);
        localDeviceFishParamDao = new LocalDeviceFishParamDao(localDeviceFishParamConfig, this);
        localDeviceInfoDao = new LocalDeviceInfoDao(localDeviceConfig, this);
        localGroupInfoDao = new LocalGroupInfoDao(localGroupConfig, this);
        localGroupJoinCameraInfoDao = new LocalGroupJoinCameraInfoDao(localGroupJoinCameraConfig, this);
        localListInfoDao = new LocalListInfoDao(localListConfig, this);
        localThumbsMapInfoDao = new LocalThumbsMapInfoDao(localThumbsMapConfig, this);
        localToneInfoDao = new LocalToneInfoDao(localToneConfig, this);
        presetInfoDao = new PresetInfoDao(presetConfig, this);
        readSystemMessageInfoDao = new ReadSystemMessageInfoDao(readSystemMessageConfig, this);
        settingTopInfoDao = new SettingTopInfoDao(settingTopConfig, this);
        localLogInfoDao = new LocalLogInfoDao(localLogConfig, this);
        localMessageInfoDao = new LocalMessageInfoDao(localMessageConfig, this);
        messageCountInfoDao = new MessageCountInfoDao(messageCountConfig, this);
        localPrivateStoreInfoDao = new LocalPrivateStoreInfoDao(localPrivateStoreConfig, this);
        localUsualLoginUserDao = new LocalUsualLoginUserDao(localUsualLoginUserConfig, this);

        // Maps each entity class to its DAO so base-session calls taking an entity or a class,
        // such as insert or load, reach the right DAO. For example, inserting a PresetInfo through
        // the session is routed to presetInfoDao.
        registerDao(CloudVideoInfo.class, cloudVideoInfoDao);
        registerDao(AlarmMessageInfo.class, alarmMessageInfoDao);
        registerDao(GlobalDeviceInfo.class, globalDeviceInfoDao);
        registerDao(LocalAudioAnswerInfo.class, localAudioAnswerInfoDao);
        registerDao(LocalCameraInfo.class, localCameraInfoDao);
        registerDao(LocalDeviceFishParam.class, localDeviceFishParamDao);
        registerDao(LocalDeviceInfo.class, localDeviceInfoDao);
        registerDao(LocalGroupInfo.class, localGroupInfoDao);
        registerDao(LocalGroupJoinCameraInfo.class, localGroupJoinCameraInfoDao);
        registerDao(LocalListInfo.class, localListInfoDao);
        registerDao(LocalThumbsMapInfo.class, localThumbsMapInfoDao);
        registerDao(LocalToneInfo.class, localToneInfoDao);
        registerDao(PresetInfo.class, presetInfoDao);
        registerDao(ReadSystemMessageInfo.class, readSystemMessageInfoDao);
        registerDao(SettingTopInfo.class, settingTopInfoDao);
        registerDao(LocalLogInfo.class, localLogInfoDao);
        registerDao(LocalMessageInfo.class, localMessageInfoDao);
        registerDao(MessageCountInfo.class, messageCountInfoDao);
        registerDao(LocalPrivateStoreInfo.class, localPrivateStoreInfoDao);
        registerDao(LocalUsualLoginUser.class, localUsualLoginUserDao);
    }
    
    /**
     * Each getter returns the one DAO built in the constructor, so repeated calls share that DAO
     * and its identity scope rather than creating new ones.
     */
    public AlarmMessageInfoDao getAlarmMessageInfoDao() {
        return alarmMessageInfoDao;
    }

    public CloudVideoInfoDao getCloudVideoInfoDao() {
        return cloudVideoInfoDao;
    }

    public GlobalDeviceInfoDao getGlobalDeviceInfoDao() {
        return globalDeviceInfoDao;
    }

    public LocalAudioAnswerInfoDao getLocalAudioAnswerInfoDao() {
        return localAudioAnswerInfoDao;
    }

    public LocalCameraInfoDao getLocalCameraInfoDao() {
        return localCameraInfoDao;
    }

    public LocalDeviceFishParamDao getLocalDeviceFishParamDao() {
        return localDeviceFishParamDao;
    }

    public LocalDeviceInfoDao getLocalDeviceInfoDao() {
        return localDeviceInfoDao;
    }

    public LocalGroupInfoDao getLocalGroupInfoDao() {
        return localGroupInfoDao;
    }

    public LocalGroupJoinCameraInfoDao getLocalGroupJoinCameraInfoDao() {
        return localGroupJoinCameraInfoDao;
    }

    public LocalListInfoDao getLocalListInfoDao() {
        return localListInfoDao;
    }

    public LocalLogInfoDao getLocalLogInfoDao() {
        return localLogInfoDao;
    }

    public LocalPrivateStoreInfoDao getLocalPrivateStoreInfoDao() {
        return localPrivateStoreInfoDao;
    }

    public LocalThumbsMapInfoDao getLocalThumbsMapInfoDao() {
        return localThumbsMapInfoDao;
    }

    public LocalToneInfoDao getLocalToneInfoDao() {
        return localToneInfoDao;
    }

    public LocalUsualLoginUserDao getLocalUsualLoginUserDao() {
        return localUsualLoginUserDao;
    }

    public MessageCountInfoDao getMessageCountInfoDao() {
        return messageCountInfoDao;
    }

    public PresetInfoDao getPresetInfoDao() {
        return presetInfoDao;
    }

    public ReadSystemMessageInfoDao getReadSystemMessageInfoDao() {
        return readSystemMessageInfoDao;
    }

    /**
     * The getters are ordered alphabetically by DAO name, while the fields and construction steps
     * follow DaoMaster's registration order. A DAO added to the schema needs a field, a config
     * clone, a construction step and a registration here.
     */
    public SettingTopInfoDao getSettingTopInfoDao() {
        return settingTopInfoDao;
    }
}
