/*
 * Holds the pluggable parts of answer voting: a local database, a remote syncer and an id store,
 * each an interface supplied from outside through a setter. getDb never returns null, because
 * without a supplied database it falls back to a stub that only logs and returns an empty list.
 * getStore and getSyncer have no fallback and return null until set. Callback2 is the one-method
 * result listener the syncer reports through.
 */
package com.kf5.sdk.system.init;

import android.util.Log;

import com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity;

import java.util.Collections;
import java.util.List;

public class AnswerVoteManager {
    /**
     * Replaced by the stub in getDb when null, so setDb(null) brings the stub back on the next
     * getDb.
     */
    private AnswerVoteDb db;
    private AnswerVoteSyncer syncer;
    private AnswerVoteStore store;

    private static AnswerVoteManager instance = null;

    private AnswerVoteManager() {
    }

    public static AnswerVoteManager getInstance() {
        if (instance == null) {
            synchronized (AnswerVoteManager.class) {
                if (instance == null) {
                    instance = new AnswerVoteManager();
                }
            }
        }

        return instance;
    }

    public AnswerVoteDb getDb() {

        if (db == null) {
            db = new AnswerVoteDbStub();
        }

        return db;
    }

    public AnswerVoteStore getStore() {
        return store;
    }

    public AnswerVoteSyncer getSyncer() {
        return syncer;
    }

    public void setDb(AnswerVoteDb db) {
        this.db = db;
    }

    public void setSyncer(AnswerVoteSyncer syncer) {
        this.syncer = syncer;
    }

    public void setStore(AnswerVoteStore store) {
        this.store = store;
    }

    /**
     * Accepts every call without storing anything, so callers keep running when no database was
     * supplied; loadVotes yields an empty, unmodifiable list.
     */
    private static class AnswerVoteDbStub implements AnswerVoteDb {

        @Override
        public void save(Kf5ModuleIMMessageAnswerVoteEntity entity) {
            Log.e("Kf5ExtSQLManager", "#AnswerDBStub#");
        }

        @Override
        public void updateVote(long messageId, long answerId, int vote) {
            Log.e("Kf5ExtSQLManager", "#AnswerDBStub#");
        }

        @Override
        public List<Kf5ModuleIMMessageAnswerVoteEntity> loadVotes(long messageId) {
            Log.e("Kf5ExtSQLManager", "#AnswerDBStub#");
            return Collections.emptyList();
        }
    }

    public interface AnswerVoteDb {
        void save(Kf5ModuleIMMessageAnswerVoteEntity votes);

        void updateVote(long messageId, long answerId, int vote);

        List<Kf5ModuleIMMessageAnswerVoteEntity> loadVotes(long messageId);
    }

    public interface AnswerVoteSyncer {
        void fetch(Callback2<Boolean> callback);
    }

    public interface AnswerVoteStore {
        List<Long> loadIds(long messageId);

        void insert(long messageId, long answerId);
    }

    public interface Callback2<T> {
        void onResult(T t);
    }
}
