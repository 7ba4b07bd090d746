/*
 * Drives the generated DAO for laugh rows against a Robolectric database, reached through the
 * shared DaoManager singleton. One test takes a row through insert, load, update and delete. It
 * detaches the entity between steps so each load reads the stored columns rather than the cached
 * object. The other test checks that the development open helper's upgrade leaves the table empty.
 */
package cn.evberex.hahazaixian.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.evberex.hahazaixian.db.dao.LaughEntityDao;
import cn.evberex.hahazaixian.db.entity.LaughEntity;

import com.dalnotra.easyuse.database.DaoManager;
import com.dalnotra.easyuse.database.impl.DaoSession;
import com.dalnotra.easyuse.database.impl.SchemaMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaughEntityDaoTest {

    @Test
    public void insertsLoadsUpdatesAndDeletesRows() {
        LaughEntityDao dao = DaoManager.getInstance().getDao(LaughEntityDao.class);
        // The null id lets insert assign the key, and the other nulls check that empty columns
        // read back as null.
        LaughEntity laugh = new LaughEntity(null, 1, 2, null, "yes", "http://m/1.png", 5, "tag", "title", null);
        long id = dao.insert(laugh);
        // insert writes the generated key back onto the entity, so the entity's id equals the
        // returned value.
        assertEquals(Long.valueOf(id), laugh.id);

        // Detaching drops the entity from the session's identity cache, so the next load builds a
        // new object from the stored row.
        dao.detach(laugh);
        LaughEntity loaded = dao.load(id);
        assertNull(loaded.content);
        assertNull(loaded.type);
        assertEquals(Integer.valueOf(2), loaded.from);
        assertEquals("http://m/1.png", loaded.mediaUrl);
        assertEquals("title", loaded.title);
        // A second load through the manager gives the very same instance, so the reloaded entity
        // is cached again; the next two lines read the private session field to show the DAO is
        // the session's own.
        assertSame(loaded, DaoManager.getInstance().<LaughEntityDao>getDao(LaughEntityDao.class).load(id));
        DaoSession session = ReflectionHelpers.getField(DaoManager.getInstance(), "session");
        assertSame(dao, session.getDao(LaughEntityDao.class));

        loaded.title = null;
        loaded.content = "new";
        dao.update(loaded);
        dao.detach(loaded);
        assertNull(dao.load(id).title);
        assertEquals("new", dao.load(id).content);

        dao.deleteByKey(id);
        assertEquals(0, dao.count());
    }

    @Test
    public void upgradeDropsAndRecreatesTheTables() {
        LaughEntityDao dao = DaoManager.getInstance().getDao(LaughEntityDao.class);
        dao.insert(new LaughEntity(null, 1, 2, null, "yes", null, 5, "tag", "title", null));
        // Calling onUpgrade directly from version 1 to 2 drops and recreates the tables, so the
        // row inserted above is gone.
        new SchemaMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null).onUpgrade(dao.getDatabase(), 1, 2);
        assertEquals(0, dao.count());
    }
}
