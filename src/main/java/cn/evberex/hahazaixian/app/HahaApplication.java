/*
 * Sets up the app's main process: crash reporting starts with the app id and channel read from
 * string resources, then the joke table is registered with DaoManager and the database is
 * initialised. LaughTable is one object that both builds LaughEntityDao and creates or drops its
 * table, so it fills both roles. onInit does nothing here.
 */
package cn.evberex.hahazaixian.app;

import android.database.sqlite.SQLiteDatabase;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.db.dao.LaughEntityDao;

import com.dalnotra.easyuse.app.BuiApplication;
import com.dalnotra.easyuse.crash.CrashReporter;
import com.dalnotra.easyuse.database.DaoManager;
import com.dalnotra.easyuse.database.api.DaoProvider;
import com.dalnotra.easyuse.database.api.SchemaListener;
import com.dalnotra.easyuse.database.impl.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 应用入口：崩溃上报（更新检查用它），笑话表的数据库
 */
public class HahaApplication extends BuiApplication {

    private static final LaughTable LAUGH_TABLE = new LaughTable();

    @Override
    protected void onInit() {
    }

    @Override
    protected void onMainProcess() {
        CrashReporter.init(this, getString(R.string.bugly_app_id), getString(R.string.app_channel), false);
        // The same object is passed as DAO provider and as schema listener, and it is registered
        // before init is called.
        DaoManager.getInstance().register(LAUGH_TABLE, LAUGH_TABLE);
        DaoManager.getInstance().init(this);
    }

    /**
     * Provides LaughEntityDao and creates or drops its table.
     */
    static class LaughTable implements DaoProvider, SchemaListener {

        @Override
        public AbstractDao newDao(DaoConfig daoConfig, DaoSession daoSession) {
            return new LaughEntityDao(daoConfig, daoSession);
        }

        @Override
        public IdentityScopeType getIdentityScopeType() {
            // Session scope makes greenDAO return the same entity object for a key within one
            // session instead of a fresh copy.
            return IdentityScopeType.Session;
        }

        @Override
        public Class<? extends AbstractDao<?, ?>> getDaoClass() {
            return LaughEntityDao.class;
        }

        @Override
        public void createTables(SQLiteDatabase db, boolean ifNotExists) {
            LaughEntityDao.createTable(db, ifNotExists);
        }

        @Override
        public void dropTables(SQLiteDatabase database, boolean ifExists) {
            LaughEntityDao.dropTable(database, ifExists);
        }
    }
}
