/*
 * Maps LaughEntity objects to rows of the SQLite table LaughTable through greenDAO's AbstractDao,
 * keyed by the Long id column. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement, while readKey and both readEntity methods read them
 * back from a cursor. All of these rely on one fixed column order, content through type at
 * positions 0 to 9 with id at 3, which the Properties constants also encode, so a column change
 * must be made in every one of them together.
 */
package cn.evberex.hahazaixian.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.evberex.hahazaixian.db.entity.LaughEntity;

import com.dalnotra.easyuse.database.impl.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LaughTable".
 */
public class LaughEntityDao extends AbstractDao<LaughEntity, Long> {

    public static final String TABLENAME = "LaughTable";

    /**
     * Set only by the session-aware constructor; the single-argument constructor leaves it null.
     */
    private DaoSession session;

    public LaughEntityDao(DaoConfig config) {
        super(config);
    }

    public LaughEntityDao(DaoConfig config, DaoSession session) {
        super(config, session);
        this.session = session;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is double-quoted, which lets the SQL keyword from be used as a column
        // name. Because id is INTEGER PRIMARY KEY, SQLite treats it as the rowid, so a row
        // inserted with a null id gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"LaughTable\" (" + //
                "\"content\" TEXT," + // 0: content
                "\"format\" INTEGER," + // 1: format
                "\"from\" INTEGER," + // 2: from
                "\"id\" INTEGER PRIMARY KEY ," + // 3: id
                "\"liked\" TEXT," + // 4: liked
                "\"mediaUrl\" TEXT," + // 5: mediaUrl
                "\"supportCount\" INTEGER," + // 6: supportCount
                "\"tag\" TEXT," + // 7: tag
                "\"title\" TEXT," + // 8: title
                "\"type\" INTEGER" + // 9: type
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LaughTable\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LaughEntity entity) {
        // Clears bindings left from the previous entity, so a null field below, which is skipped,
        // binds as SQL NULL instead of keeping an old value. Statement indices are 1-based, so
        // column position n binds at n + 1; for example, id at position 3 binds at index 4.
        stmt.clearBindings();

        String content = entity.content;
        if (content != null) {
            stmt.bindString(1, content);
        }

        Integer format = entity.format;
        if (format != null) {
            stmt.bindLong(2, format);
        }

        Integer from = entity.from;
        if (from != null) {
            stmt.bindLong(3, from);
        }

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(4, id);
        }

        String liked = entity.liked;
        if (liked != null) {
            stmt.bindString(5, liked);
        }

        String mediaUrl = entity.mediaUrl;
        if (mediaUrl != null) {
            stmt.bindString(6, mediaUrl);
        }

        Integer supportCount = entity.supportCount;
        if (supportCount != null) {
            stmt.bindLong(7, supportCount);
        }

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(8, tag);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }

        Integer type = entity.type;
        if (type != null) {
            stmt.bindLong(10, type);
        }
    }

    @Override
    protected void attachEntity(LaughEntity entity) {
        // Only delegates to the base class, so attaching adds nothing specific to LaughEntity.
        super.attachEntity(entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 3, the id position; a NULL id returns null rather
        // than 0.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LaughEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, which is also the parameter order of the ten-argument
        // constructor; the isNull checks keep NULL columns as null wrappers instead of the 0 that
        // getInt and getLong would return.
        LaughEntity entity = new LaughEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // format
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // from
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // liked
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediaUrl
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // supportCount
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tag
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // type
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LaughEntity entity, int offset) {
        // Fills an existing instance from the same positions instead of allocating a new one,
        // overwriting every field including id.
        entity.content = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.format = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
        entity.from = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        entity.id = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.liked = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.mediaUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.supportCount = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.tag = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.title = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.type = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(LaughEntity entity, long rowId) {
        // Copies the SQLite rowid into id after an insert; since id is the rowid alias, this is
        // the row's key, e.g. inserting with a null id into an empty table yields 1.
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LaughEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity LaughEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal must match the cursor position used in readEntity and the bind
         * index minus one in bindValues; only idProperty is flagged as the primary key.
         */
        public final static Property contentProperty = new Property(0, String.class, "content", false, "content");
        public final static Property formatProperty = new Property(1, Integer.class, "format", false, "format");
        public final static Property fromProperty = new Property(2, Integer.class, "from", false, "from");
        public final static Property idProperty = new Property(3, Long.class, "id", true, "id");
        public final static Property likedProperty = new Property(4, String.class, "liked", false, "liked");
        public final static Property mediaUrlProperty = new Property(5, String.class, "mediaUrl", false, "mediaUrl");
        public final static Property supportCountProperty = new Property(6, Integer.class, "supportCount", false, "supportCount");
        public final static Property tagProperty = new Property(7, String.class, "tag", false, "tag");
        public final static Property titleProperty = new Property(8, String.class, "title", false, "title");
        public final static Property typeProperty = new Property(9, Integer.class, "type", false, "type");
    }

}
