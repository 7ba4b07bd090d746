/*
 * Supplied per module to DaoManager. It names a DAO class, chooses that DAO's identity scope, and
 * builds the DAO from the cloned config inside DaoSession.registerProvider.
 */
package com.dalnotra.easyuse.database.api;

import com.dalnotra.easyuse.database.impl.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public interface DaoProvider {

    public AbstractDao newDao(DaoConfig daoConfig, DaoSession daoSession);

    public IdentityScopeType getIdentityScopeType();
    public Class<? extends AbstractDao<?, ?>> getDaoClass();
}
