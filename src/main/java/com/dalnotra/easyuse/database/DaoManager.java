/*
 * Process-wide registry that connects greenDAO to modules. Each module registers a DaoProvider and
 * optionally a SchemaListener; init then opens the database, registers each provider's DAO class
 * with a SchemaMaster, and builds one DaoSession holding the DAOs. Creating and dropping tables
 * come back through SchemaMaster's static hooks, which fan out to the registered listeners.
 * Register everything before init, since init reads the sets once and opening the database can
 * already fire those hooks.
 */
package com.dalnotra.easyuse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotra.easyuse.database.api.DaoProvider;
import com.dalnotra.easyuse.database.api.SchemaListener;
import com.dalnotra.easyuse.database.impl.DaoSession;
import com.dalnotra.easyuse.database.impl.SchemaMaster;

import de.greenrobot.dao.AbstractDao;

import java.util.HashSet;
import java.util.Set;

/**
 * Desc: 数据库table管理及dao管理
 */

public final class DaoManager implements SchemaListener{

    private static volatile DaoManager instance = null;

    private SchemaMaster master;
    private DaoSession session;

    private static final String DB_NAME = "mydb-tables";

    private Set<DaoProvider> daoProviders = new HashSet<DaoProvider>();
    private Set<SchemaListener> listeners = new HashSet<SchemaListener>();

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if(instance == null){
            synchronized (DaoManager.class){
                if (instance == null){
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 使用默认的数据库名字初始化数据库
     * @param context
     */
    public void init(Context context){
        init(context, DB_NAME);
    }

    /**
     * 初始化数据库
     * @param context 上下文
     * @param dbName 数据库名
     */
    public void init(Context context, String dbName){
        SchemaMaster.DevOpenHelper helper =
                new SchemaMaster.DevOpenHelper(context, dbName, null);
        // getWritableDatabase may run OpenHelper.onCreate or onUpgrade here, and these reach the
        // listeners through this singleton.
        master = new SchemaMaster(helper.getWritableDatabase());
        //注册
        for(DaoProvider provider : daoProviders){
            // Classes must be registered before the session is created, because
            // DaoSession.registerProvider looks up each provider's config in the master's map.
            master.registerDaoClass(provider.getDaoClass());
        }
        session = master.createSession();
        for(DaoProvider provider : daoProviders){
            session.registerProvider(provider);
        }
    }

    public void register(DaoProvider provider, SchemaListener listener){
        daoProviders.add(provider);
        if (listener != null && !listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void register(DaoProvider provider){
        register(provider, null);
    }

    public <T extends AbstractDao<?, ?>> T getDao(Class<? extends Object> daoClass) {
        // Casting to Object selects DaoSession's overload, keyed by DAO class, instead of
        // greenDAO's entity-class lookup, so callers pass the DAO class. session is null until
        // init runs.
        return session.getDao((Object) daoClass);
    }

    @Override
    public void createTables(SQLiteDatabase db, boolean ifNotExists) {
        for(SchemaListener listener : listeners){
            listener.createTables(db, ifNotExists);
        }
    }

    @Override
    public void dropTables(SQLiteDatabase db, boolean ifExists) {
        for(SchemaListener listener : listeners){
            listener.dropTables(db, ifExists);
        }
    }
}
