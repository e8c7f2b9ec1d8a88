package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every row model: one subclass per table. A model names its table and key column, gives
 * its column values and fills a fresh item from a cursor row; this class does the saving, loading,
 * listing, counting and deleting through the shared database of SQLiteHelper.
 * <p>
 * The key of a row is getId(). Models keyed by a column of their own (StoreId, SmartDeviceId ...)
 * override getId() to return it; the others use the Id kept here.
 */
public abstract class SQLiteModel<T extends SQLiteModel<T>> {
    private static final String TAG = "SQLiteModel";

    private long Id;

    /** Column name to value, as written by save (the key column may be left out). */
    protected abstract ContentValues GetColumnValues();

    protected abstract String getTableName();

    protected abstract String getKeyColumn();

    /** A new empty item, filled by fetch when rows are read. */
    protected abstract T create();

    /** Fills item from the current row of c. */
    protected abstract void fetch(T item, Cursor c);

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    /**
     * Writes this row. With a key above 0 the row of that key is updated, or inserted with that key
     * when there is none yet; without a key a new row is inserted and its row id becomes the Id.
     * Returns false when nothing could be written.
     */
    public boolean save(Context context) {
        try {
            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            ContentValues values = GetColumnValues();
            long id = getId();
            if (id > 0) {
                int updated = db.update(getTableName(), values, getKeyColumn() + " = ?", new String[]{String.valueOf(id)});
                if (updated > 0) {
                    return true;
                }
                if (!values.containsKey(getKeyColumn())) {
                    values.put(getKeyColumn(), id);
                }
                return db.insertOrThrow(getTableName(), null, values) != -1;
            }
            long rowId = db.insertOrThrow(getTableName(), null, values);
            if (!values.containsKey(getKeyColumn())) {
                setId(rowId);
            }
            return rowId != -1;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Deletes this row when it has a key; a model without a key (a fresh one) clears the whole
     * table. Returns the number of rows deleted.
     */
    public int delete(Context context) {
        try {
            SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
            if (getId() > 0) {
                return db.delete(getTableName(), getKeyColumn() + " = ?", new String[]{String.valueOf(getId())});
            }
            return db.delete(getTableName(), "1", null);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return 0;
    }

    /** Rows matching the where clause (with ? args); an empty list when none match. */
    public List<T> load(Context context, String where, String[] args) {
        return list(context, 0, where, args);
    }

    public List<T> load(Context context, String where) {
        return list(context, 0, where, null);
    }

    public List<T> list(Context context) {
        return list(context, 0, null, null);
    }

    public List<T> list(Context context, int limit) {
        return list(context, limit, null, null);
    }

    /** At most limit rows (0 for all) matching the where clause, in table order. */
    public List<T> list(Context context, int limit, String where, String[] args) {
        List<T> items = new ArrayList<>();
        try {
            SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
            Cursor c = db.query(getTableName(), null, where, args, null, null, null, limit > 0 ? String.valueOf(limit) : null);
            readRows(c, items);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    public long count(Context context) {
        return count(context, null, null);
    }

    public long count(Context context, String where) {
        return count(context, where, null);
    }

    public long count(Context context, String where, String[] args) {
        try {
            return DatabaseUtils.queryNumEntries(SQLiteHelper.getReadableDatabaseInstance(context), getTableName(), where, args);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return 0;
    }

    /**
     * Columns bound by saveStatement, in the order of the caller's INSERT OR REPLACE statement.
     * Models written through a compiled statement list them.
     */
    protected String[] getStatementColumns() {
        return GetColumnValues().keySet().toArray(new String[0]);
    }

    /**
     * Binds this row to a statement the caller compiled (columns in getStatementColumns order) and
     * executes it. The caller owns the statement and its transaction.
     */
    public void saveStatement(SQLiteStatement statement) {
        ContentValues values = GetColumnValues();
        String[] columns = getStatementColumns();
        statement.clearBindings();
        for (int i = 0; i < columns.length; i++) {
            Object value = values.get(columns[i]);
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
        statement.executeInsert();
    }

    /** Column 0 of every row the query returns, as text. */
    public List<String> readFirstColumnList(Context context, String sql) {
        List<String> values = new ArrayList<>();
        try {
            Cursor c = SQLiteHelper.getReadableDatabaseInstance(context).rawQuery(sql, null);
            try {
                while (c.moveToNext()) {
                    values.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return values;
    }

    /** The rows of this table a full select statement returns. */
    public List<T> getChildDataList(Context context, String sql) {
        return rawList(context, sql, null);
    }

    protected List<T> rawList(Context context, String sql, String[] args) {
        List<T> items = new ArrayList<>();
        try {
            readRows(SQLiteHelper.getReadableDatabaseInstance(context).rawQuery(sql, args), items);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return items;
    }

    private void readRows(Cursor c, List<T> items) {
        try {
            while (c.moveToNext()) {
                T item = create();
                fetch(item, c);
                items.add(item);
            }
        } finally {
            c.close();
        }
    }
}
