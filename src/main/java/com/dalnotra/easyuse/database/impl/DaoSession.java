/*
 * Session holding one DAO per registered provider, keyed by DAO class rather than entity class.
 * Each provider gets its own copy of the master's config with its own identity scope, and
 * clearIdentityScopes empties those caches.
 */
package com.dalnotra.easyuse.database.impl;

import android.database.sqlite.SQLiteDatabase;

import com.dalnotra.easyuse.database.api.DaoProvider;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private Map<Object, DaoConfig> entityConfigs = new HashMap<Object, DaoConfig>();
    private Map<Object, AbstractDao> daoInstances = new HashMap<Object, AbstractDao>();
    private Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,DaoConfig> daoConfigMap) {
        super(db);
        this.daoConfigMap = daoConfigMap;
    }

    public <T> void registerProvider(DaoProvider provider){
        if (daoConfigMap != null){
            // The class must already be registered with the master, or get returns null. Cloning
            // keeps the identity scope on this session's copy instead of the master's shared
            // config.
            DaoConfig daoConfig = daoConfigMap.get(provider.getDaoClass()).clone();
            daoConfig.initIdentityScope(provider.getIdentityScopeType());
            AbstractDao dao = provider.newDao(daoConfig, this);
            // The DAO is registered both with greenDAO's base session and in daoInstances, which
            // getDao reads.
            super.registerDao(provider.getDaoClass(), dao);
            entityConfigs.put(provider.getDaoClass(), daoConfig);
            daoInstances.put(provider.getDaoClass(), dao);
        }
    }

    public void clearIdentityScopes(){
        if (entityConfigs != null){
            for (Object key : entityConfigs.keySet()){
                entityConfigs.get(key).getIdentityScope().clear();
            }
        }
    }

    public <T extends AbstractDao> T getDao(Object key){
        return daoInstances != null ? (T) daoInstances.get(key) : null;
    }
}
