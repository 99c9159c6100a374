/*
 * Holds one camera group row that can act on its own database row once attached to a DaoSession.
 * __setDaoSession must run first: it stores the session and the group DAO, and until then
 * getCameralist, delete, refresh and update throw DaoException. getCameralist loads the group's
 * cameras through the camera DAO by this row's _id, caches that list and returns it until
 * resetCameralist clears it.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.LocalGroupInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class LocalGroupInfo {
    private Long _id;
    /**
     * A primitive id kept apart from the boxed _id; the camera lookup uses _id, not this value.
     */
    private long group_id;
    private String name;
    private String remark;
    /**
     * A stored count only; nothing here ties it to the size of cameralist.
     */
    private int camera_count;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LocalGroupInfoDao myDao;

    /**
     * Cache for getCameralist, where null means not loaded; writes to it take this object's
     * monitor.
     */
    private List<LocalCameraInfo> cameralist;

    public int getCamera_count() {
        return this.camera_count;
    }

    public List<LocalCameraInfo> getCameralist() {
        if (this.cameralist == null) {
            DaoSession session = this.daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Keyed by _id rather than group_id. The query runs outside the lock, so concurrent
            // first callers may each query.
            List<LocalCameraInfo> list = session.getLocalCameraInfoDao().findByGroupKey(this._id);
            synchronized (this) {
                // Stores the result only if no other thread stored one first, so every later
                // caller sees the same list.
                if (this.cameralist == null) {
                    this.cameralist = list;
                }
            }
        }
        return this.cameralist;
    }

    public long getGroup_id() {
        return this.group_id;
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

    public void setCamera_count(int camera_count) {
        this.camera_count = camera_count;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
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
        // A null session clears myDao too, detaching the entity.
        this.myDao = daoSession != null ? daoSession.getLocalGroupInfoDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Read into a local so the null check and the call see the same DAO.
        LocalGroupInfoDao localGroupInfoDao = this.myDao;
        if (localGroupInfoDao != null) {
            localGroupInfoDao.delete(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Sets only the five column fields; the new object is detached and its cameralist is not
     * loaded.
     */
    public LocalGroupInfo(Long id, long group_id, String name, String remark, int camera_count) {
        this._id = id;
        this.group_id = group_id;
        this.name = name;
        this.remark = remark;
        this.camera_count = camera_count;
    }

    /**
     * Clears the cache under the same monitor used to fill it, so the next getCameralist queries
     * again; call it after this group's camera links change.
     */
    public synchronized void resetCameralist() {
        this.cameralist = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Does not clear cameralist; also call resetCameralist when the camera list should be
        // reloaded.
        LocalGroupInfoDao localGroupInfoDao = this.myDao;
        if (localGroupInfoDao != null) {
            localGroupInfoDao.refresh(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Throws rather than writing when the entity is detached.
        LocalGroupInfoDao localGroupInfoDao = this.myDao;
        if (localGroupInfoDao != null) {
            localGroupInfoDao.update(this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public LocalGroupInfo() {
    }
}
