package com.dalvafen.modulelist.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.modulelist.cache.helpcenter.dao.ServiceCacheDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.ServiceInfoDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.VoteEntryDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.AnswerVoteEntry;
import com.dalvafen.modulelist.cache.helpcenter.entity.AreaCacheEntry;
import com.dalvafen.modulelist.cache.helpcenter.entity.CompanyCacheEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The help-center cache tables: one row per key, a re-save replaces it, and the "all companies"
 * row (no id) is kept apart from the per-device rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterDaoTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void areaCacheIsReplacedOnSaveAndFoundByItsThreeKeys() {
        ServiceCacheDao dao = ServiceCacheDao.getInstance(context);
        dao.save(area("u1", "c1", "IN", "[1]", 100));
        dao.save(area("u1", "c1", "IN", "[2]", 200));
        dao.save(area("u1", "c2", "IN", "[3]", 300));

        assertEquals("[2]", dao.query("u1", "c1", "IN").getJson());
        assertEquals(200, dao.query("u1", "c1", "IN").getUpdateTime());
        assertNull(dao.query("u1", "c1", "CN"));
    }

    @Test
    public void companyCacheKeepsTheAllCompaniesRowApartFromDeviceRows() {
        ServiceInfoDao dao = ServiceInfoDao.getInstance(context);
        dao.save(company("u1", null, "all"));
        dao.save(company("u1", "dev9", "one"));

        assertEquals("all", dao.query("u1", null).getJson());
        assertEquals("one", dao.query("u1", "dev9").getJson());
        assertNull(dao.query("u2", null));
    }

    @Test
    public void aSecondVoteOnTheSameAnswerReplacesTheFirst() {
        VoteEntryDao dao = VoteEntryDao.getInstance(context);
        dao.save(vote(7, 70, 1));
        dao.save(vote(7, 70, 2));
        dao.save(vote(7, 71, 1));

        assertEquals(2, dao.query(7, 70).getVoteType());
        assertEquals(2, dao.queryByUserId(7).size());
    }

    private static AreaCacheEntry area(String user, String company, String area, String json, long time) {
        AreaCacheEntry entry = new AreaCacheEntry();
        entry.setUserId(user);
        entry.setCompanyId(company);
        entry.setArea(area);
        entry.setJson(json);
        entry.setUpdateTime(time);
        return entry;
    }

    private static CompanyCacheEntry company(String user, String id, String json) {
        CompanyCacheEntry entry = new CompanyCacheEntry();
        entry.setUserId(user);
        entry.setCompanyId(id);
        entry.setJson(json);
        return entry;
    }

    private static AnswerVoteEntry vote(long user, long answer, int type) {
        AnswerVoteEntry entry = new AnswerVoteEntry();
        entry.setUserId(user);
        entry.setAnswerId(answer);
        entry.setVoteType(type);
        return entry;
    }
}
