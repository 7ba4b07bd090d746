/*
 * Receives the create and drop table calls that DaoManager forwards from SchemaMaster's open
 * helpers.
 */
package com.dalnotra.easyuse.database.api;

import android.database.sqlite.SQLiteDatabase;

/**
 * Desc: 监听创建和删除表
 */

public interface SchemaListener {
    public void createTables(SQLiteDatabase db, boolean ifNotExists);
    public void dropTables(SQLiteDatabase database, boolean ifExists);
}
