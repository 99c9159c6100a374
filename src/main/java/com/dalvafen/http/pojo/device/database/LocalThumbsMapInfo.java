package com.dalvafen.http.pojo.device.database;

import androidx.annotation.NonNull;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.LocalDeviceFishParamDao;
import com.dalvafen.http.database.gen.LocalThumbsMapInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Database entity for a captured thumbnail of a device channel. Instances attached through
 * __setDaoSession can lazily load their fish params and run delete, refresh and update; detached
 * instances throw DaoException from those calls.
 */
public class LocalThumbsMapInfo {

  private Long _id;
  // 设备UID
  private String key;
  // 设备通道号
  private int channel;
  // 文件地址
  @NonNull
  private String path;
  // 截取时间
  private long time;
  // 是否是预览图
  private boolean isPanoramaPreload;
  // 源文件宽度
  private int sourceWidth;
  // 源文件高度
  private int sourceHeight;
  private List<LocalDeviceFishParam> fishParams;
  /**
   * Used to resolve relations.
   */
  private transient DaoSession daoSession;
  /**
   * Used for active entity operations.
   */
  private transient LocalThumbsMapInfoDao myDao;
  /**
   * Full-field constructor used when rows are read back. The _id may be null for a row that has
   * not been inserted yet.
   */
  public LocalThumbsMapInfo(Long _id, String key, int channel,
      @NonNull String path, long time, boolean isPanoramaPreload, int sourceWidth,
      int sourceHeight) {
    this._id = _id;
    this.key = key;
    this.channel = channel;
    this.path = path;
    this.time = time;
    this.isPanoramaPreload = isPanoramaPreload;
    this.sourceWidth = sourceWidth;
    this.sourceHeight = sourceHeight;
  }
  public LocalThumbsMapInfo() {
  }
  public Long get_id() {
    return this._id;
  }
  public void set_id(Long _id) {
    this._id = _id;
  }
  public String getKey() {
    return this.key;
  }
  public void setKey(String key) {
    this.key = key;
  }
  public int getChannel() {
    return this.channel;
  }
  public void setChannel(int channel) {
    this.channel = channel;
  }
  public String getPath() {
    return this.path;
  }
  public void setPath(String path) {
    this.path = path;
  }
  public long getTime() {
    return this.time;
  }
  public void setTime(long time) {
    this.time = time;
  }
  public boolean getIsPanoramaPreload() {
    return this.isPanoramaPreload;
  }
  public void setIsPanoramaPreload(boolean isPanoramaPreload) {
    this.isPanoramaPreload = isPanoramaPreload;
  }
  public int getSourceWidth() {
    return this.sourceWidth;
  }
  public void setSourceWidth(int sourceWidth) {
    this.sourceWidth = sourceWidth;
  }
  public int getSourceHeight() {
    return this.sourceHeight;
  }
  public void setSourceHeight(int sourceHeight) {
    this.sourceHeight = sourceHeight;
  }
  /**
   * To-many relationship, resolved on first access (and after reset).
   * Changes to to-many relations are not persisted, make changes to the target entity.
   */
  public List<LocalDeviceFishParam> getFishParams() {
    // The query runs outside the lock, so two threads can both query. Only the first result is
    // kept by the check inside the synchronized block; the other is discarded.
    if (fishParams == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        // A detached entity, such as one built with new and never loaded or inserted, cannot
        // resolve the relation.
        throw new DaoException("Entity is detached from DAO context");
      }
      LocalDeviceFishParamDao targetDao = daoSession.getLocalDeviceFishParamDao();
      // The relation is keyed by key, the device UID, not by _id. Changing key without calling
      // resetFishParams leaves the cached list pointing at the old device's params.
      List<LocalDeviceFishParam> fishParamsNew = targetDao
          .findByKey(key);
      synchronized (this) {
        if (fishParams == null) {
          fishParams = fishParamsNew;
        }
      }
    }
    // Once loaded, the same list is returned until resetFishParams is called. Edits to this list
    // are not written to the database.
    return fishParams;
  }

  /**
   * Resets a to-many relationship, making the next get call to query for a fresh result.
   */
  public synchronized void resetFishParams() {
    // Synchronized so the reset cannot interleave with the assignment inside getFishParams.
    fishParams = null;
  }
  /** called by internal mechanisms, do not call yourself. */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // Passing null detaches both the relation lookup and the delete, refresh and update calls.
    myDao = daoSession != null ? daoSession.getLocalThumbsMapInfoDao() : null;
  }
  /**
   * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
   * Entity must attached to an entity context.
   */
  public void delete() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
  }
  /**
   * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
   * Entity must attached to an entity context.
   */
  public void refresh() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
  }
  /**
   * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
   * Entity must attached to an entity context.
   */
  public void update() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
  }
}
