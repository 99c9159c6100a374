/*
 * Holds one locally stored device row: identifiers, status, display data, login fields, a
 * capability string, a temporary flag, account and token. Once attached to a DaoSession it can act
 * on its own database row. __setDaoSession must run first: it stores the session and the device
 * DAO, and until then getCameralist, delete, refresh and update throw DaoException. getCameralist
 * loads this device's cameras through the camera DAO using device_id, caches the list and returns
 * it until resetCameralist clears it.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.LocalDeviceInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class LocalDeviceInfo {
    private Long _id;
    /**
     * Primitive, so it is never null and defaults to 0. getCameralist passes this value, not _id,
     * to the camera lookup, so changing it changes which cameras a fresh load returns.
     */
    private long device_id;
    private String eseeid;
    private String serial_id;
    private int status;
    private String verify;
    private int channel_count;
    private String nickname;
    private String imgurl;
    private int devicetype;
    private String tutkid;
    private String detail;
    private String device_user;
    private String device_password;
    private String monopoly;
    /**
     * Kept as an int rather than a boolean; this class does not interpret its values.
     */
    private int is_editpwd; //是否可以修改用户密码
    private int real_type;
    private String capabilities;
    /**
     * Its accessors are getIsTemp and setIsTemp, so callers reach it through those names rather
     * than an isTemp method.
     */
    private boolean isTemp; //是否是临时设备
    private String account;
    private String token;

    /**
     * Last argument of the full constructor.
     */
    private String id_system;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LocalDeviceInfoDao myDao;

    /**
     * Cache for getCameralist, where null means not loaded; writes to it take this object's
     * monitor.
     */
    private List<LocalCameraInfo> cameralist;

    public String getAccount() {
        return this.account;
    }

    public List<LocalCameraInfo> getCameralist() {
        // Once the list is filled, it is returned with no lock and no query.
        if (this.cameralist == null) {
            DaoSession session = this.daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Runs outside the lock, so concurrent first callers may each query; only the first
            // result is kept.
            List<LocalCameraInfo> list = session.getLocalCameraInfoDao().findByDeviceId(this.device_id);
            // The recheck under the lock keeps the list that was stored first, so a later result
            // never replaces a list already handed out.
            synchronized (this) {
                if (this.cameralist == null) {
                    this.cameralist = list;
                }
            }
        }
        // Returns the cached list object itself, so every caller shares the same instance.
        return this.cameralist;
    }

    public String getCapabilities() {
        return this.capabilities;
    }

    public int getChannel_count() {
        return this.channel_count;
    }

    public String getDetail() {
        return this.detail;
    }

    public long getDevice_id() {
        return this.device_id;
    }

    public String getDevice_password() {
        return this.device_password;
    }

    public String getDevice_user() {
        return this.device_user;
    }

    public int getDevicetype() {
        return this.devicetype;
    }

    public String getEseeid() {
        return this.eseeid;
    }

    public String getId_system() {
        return this.id_system;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public boolean getIsTemp() {
        return this.isTemp;
    }

    public int getIs_editpwd() {
        return this.is_editpwd;
    }

    public String getMonopoly() {
        return this.monopoly;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getReal_type() {
        return this.real_type;
    }

    public String getSerial_id() {
        return this.serial_id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    public String getTutkid() {
        return this.tutkid;
    }

    public String getVerify() {
        return this.verify;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setId_system(String id_system) {
        this.id_system = id_system;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsTemp(boolean isTemp) {
        this.isTemp = isTemp;
    }

    public void setIs_editpwd(int is_editpwd) {
        this.is_editpwd = is_editpwd;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity so the DAO-backed methods throw.
        this.myDao = daoSession != null ? daoSession.getLocalDeviceInfoDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Read once into a local so the check and the call use the same DAO.
        LocalDeviceInfoDao localDeviceInfoDao = this.myDao;
        if (localDeviceInfoDao != null) {
            localDeviceInfoDao.delete(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Stores twenty-two arguments in field order with no checks. Many are Strings or ints in a row
     * (device_user, device_password, monopoly, for example), so a misplaced argument compiles but
     * lands in the wrong field.
     */
    public LocalDeviceInfo(Long id, long device_id, String eseeid, String serial_id, int status, String verify, int channel_count, String nickname, String imgurl, int devicetype, String tutkid, String detail, String device_user, String device_password, String monopoly, int is_editpwd, int real_type, String capabilities, boolean isTemp, String account, String token, String id_system) {
        this._id = id;
        this.device_id = device_id;
        this.eseeid = eseeid;
        this.serial_id = serial_id;
        this.status = status;
        this.verify = verify;
        this.channel_count = channel_count;
        this.nickname = nickname;
        this.imgurl = imgurl;
        this.devicetype = devicetype;
        this.tutkid = tutkid;
        this.detail = detail;
        this.device_user = device_user;
        this.device_password = device_password;
        this.monopoly = monopoly;
        this.is_editpwd = is_editpwd;
        this.real_type = real_type;
        this.capabilities = capabilities;
        this.isTemp = isTemp;
        this.account = account;
        this.token = token;
        this.id_system = id_system;
    }

    /**
     * Clears the cache under the same monitor used to fill it, so the next getCameralist reads
     * from the database again. Changing device_id alone does not replace a list already cached.
     */
    public synchronized void resetCameralist() {
        this.cameralist = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // This body only hands the entity to the DAO and does not clear cameralist, so also call
        // resetCameralist to drop a cached camera list.
        LocalDeviceInfoDao localDeviceInfoDao = this.myDao;
        if (localDeviceInfoDao != null) {
            localDeviceInfoDao.refresh(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Like delete, this works only while attached; a detached entity throws instead of
        // writing.
        LocalDeviceInfoDao localDeviceInfoDao = this.myDao;
        if (localDeviceInfoDao != null) {
            localDeviceInfoDao.update(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Leaves the entity detached, cameralist null, the strings null and the numeric fields at 0.
     */
    public LocalDeviceInfo() {
    }
}
