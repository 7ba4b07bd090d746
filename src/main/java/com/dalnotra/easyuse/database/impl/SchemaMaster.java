/*
 * greenDAO master whose sessions are DaoSessions and whose schema work goes to DaoManager's
 * listeners instead of generated code. The master and the open helpers both use SCHEMA_VERSION;
 * raising it makes DevOpenHelper drop every table through the listeners and create them again.
 * Sessions share the config map the master fills in registerDaoClass.
 */
package com.dalnotra.easyuse.database.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnotra.easyuse.database.DaoManager;
import com.dalnotra.easyuse.util.LogUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class SchemaMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database; a higher value
     * triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    @Override
    public AbstractDaoSession newSession() {
        // Both greenDAO entry points return this class's DaoSession, with Session identity scope
        // by default.
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    /**
     * 传递一个已经打开数据库的SQLiteDatabase引用，见{@link OpenHelper} 和 {@link DevOpenHelper}.
     */
    public SchemaMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
    }

    public static void createTables(SQLiteDatabase db, boolean ifNotExists) {
        // Static, so the open helpers, which hold no master, can reach the listeners through the
        // singleton.
        DaoManager.getInstance().createTables(db, ifNotExists);
    }

    public static void dropTables(SQLiteDatabase db, boolean ifExists) {
        DaoManager.getInstance().dropTables(db, ifExists);
    }

    @Override
    public void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        super.registerDaoClass(daoClass);
    }

    public DaoSession createSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession createSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 升级时重新执行建表的打开帮助器。
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Drops and re-creates the tables for any version change instead of migrating existing
         * data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.log("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop skip tables that are not there; onCreate then recreates
            // them.
            dropTables(db, true);
            onCreate(db);
        }
    }

    /**
     * 创建数据库时通知各监听器建表的基础打开帮助器。
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.log("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists false is used because onCreate runs only for a new database, where the
            // tables are expected to be absent.
            createTables(db, false);
        }
    }

}
