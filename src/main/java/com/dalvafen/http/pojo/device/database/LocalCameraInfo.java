/*
 * Holds one camera row, tied to a device by device_id, that can act on its own database row once
 * attached to a DaoSession. __setDaoSession must be called first: it stores the session and the
 * camera DAO, and until then getGrouplist, delete, refresh and update throw DaoException.
 * getGrouplist loads the camera's groups once through the group DAO using _id, caches that list,
 * and returns the cache until resetGrouplist clears it.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.LocalCameraInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class LocalCameraInfo {
    private Long _id;
    private long device_id;
    private int camera_id;
    private int channel;//该摄像头的通道
    private String name;
    private String remark;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LocalCameraInfoDao myDao;

    /**
     * Cache for getGrouplist, where null means not loaded yet; writes to it take this object's
     * monitor.
     */
    private List<LocalGroupInfo> grouplist;

    public int getCamera_id() {
        return this.camera_id;
    }

    public int getChannel() {
        return this.channel;
    }

    public long getDevice_id() {
        return this.device_id;
    }

    public List<LocalGroupInfo> getGrouplist() {
        // Fast path with no lock: once a list is cached it is returned without touching the
        // database.
        if (this.grouplist == null) {
            DaoSession session = this.daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query, but the check below
            // keeps only the first stored list.
            List<LocalGroupInfo> list = session.getLocalGroupInfoDao().findGroupsByCameraKey(this._id);
            // The second null check under the lock stops a later query result from replacing a
            // list another caller already received.
            synchronized (this) {
                if (this.grouplist == null) {
                    this.grouplist = list;
                }
            }
        }
        return this.grouplist;
    }

    public String getName() {
        return this.name;
    }

    public String getRemark() {
        return this.remark;
    }

    public Long get_id() {
        return this._id;
    }

    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so later delete, refresh and
        // update throw.
        this.myDao = daoSession != null ? daoSession.getLocalCameraInfoDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Copied to a local so the null check and the call use the same reference even if
        // __setDaoSession runs in between.
        LocalCameraInfoDao localCameraInfoDao = this.myDao;
        if (localCameraInfoDao != null) {
            localCameraInfoDao.delete(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Sets only the column fields; the object has no session, so the DAO-backed methods throw
     * until __setDaoSession is called.
     */
    public LocalCameraInfo(Long id, long device_id, int camera_id, int channel, String name, String remark) {
        this._id = id;
        this.device_id = device_id;
        this.camera_id = camera_id;
        this.channel = channel;
        this.name = name;
        this.remark = remark;
    }

    /**
     * Clears the cache under the same monitor used when filling it, so the next getGrouplist
     * queries again; call it after this camera's group links change.
     */
    public synchronized void resetGrouplist() {
        this.grouplist = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        LocalCameraInfoDao localCameraInfoDao = this.myDao;
        if (localCameraInfoDao != null) {
            // Like delete, this works only while attached and hands this entity to the DAO.
            localCameraInfoDao.refresh(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        LocalCameraInfoDao localCameraInfoDao = this.myDao;
        if (localCameraInfoDao != null) {
            localCameraInfoDao.update(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Leaves the entity detached, grouplist null, the strings and _id null and the numeric fields
     * at 0.
     */
    public LocalCameraInfo() {
    }
}
