/*
 * Keeps upload records that could not be sent, both in an in-memory cache inherited from
 * LruMemoryCache and in the tb_cache table of a private SQLite database, so they survive restarts.
 * init opens the database, creates the table and loads every stored row into memory. It must run
 * before addItem or delItem, since until then db is null and the SQL helpers only log the
 * resulting exception. addItem and delItem update memory first and then the table, and
 * entryRemoved deletes the row when the base cache reports an eviction.
 */
package com.tellator.dacqapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.Collection;
import java.util.UUID;

public class CacheManager extends LruMemoryCache<String, CacheItem> {
    /**
     * Capacity passed to the base cache constructor; its unit is decided by that class.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 150;
    private Context mContext;

    private SQLiteDatabase db;
    private static final String DATABASE_NAME = "DACQ_DB";

    private static final int DATABASE_VERSION = 1;

    private static CacheManager instance;

    /**
     * id is the primary key, so each stored item is one row keyed by its CacheItem id.
     */
    private static String CREATE_TABLE_CACHE = "create table if not exists tb_cache (id varchar(255) "
            + "primary key,content text);";

    static {
        instance = new CacheManager();
    }

    private CacheManager() {
        super(DEFAULT_MEM_CACHE_SIZE);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * 作用：初始化缓存中的数据到内存中
     *
     */
    private void initCache() {
        try {
            // Column 0 is id and column 1 is content, matching the CacheItem constructor order
            // below.
            Cursor c = db.query("tb_cache", new String[]{"id,content"}, null,
                    null, null, null, null);
            int nums = c.getCount();
            if (nums > 0) {
                c.moveToFirst();
                for (int i = 0; i < nums; i++) {
                    CacheItem item = new CacheItem(c.getString(0), c.getString(1));
                    // Rows are added with put, not addItem, so loaded rows are not written back to
                    // the table.
                    put(item.getId(), item);
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "init cache error :", e);
        }
    }

    /**
     * 作用: 保存缓存缓存到数据库
     *
     * @param m CacheItem
     */
    private void saveItem(CacheItem m) {
        if (m == null) return;
        try {
            db.beginTransaction(); // 手动设置开始事务
            ContentValues values = new ContentValues();
            values.put("id", m.getId());
            values.put("content", m.getData());
            db.insert("tb_cache", null, values);
            db.setTransactionSuccessful(); /// 设置事务处理成功，不设置会自动回滚不提交
            db.endTransaction(); /// 处理完成
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "saveItem error :", e);
        }
    }

    /**
     * 作用： 在缓存数据库中删除数据
     *
     * @param pId id
     */
    private void deleteItem(String pId) {
        try {
            db.execSQL("delete from tb_cache where id=?;", new Object[]{pId});
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "deleteItem error :", e);
        }
    }

    public void init(Context c) {
        try {
            mContext = c;
            // MODE_PRIVATE keeps the database file private to this app.
            db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        } catch (SQLiteException e) {
            Log.e("DACQ_cache", "open database error:", e);
            db = null;
            // db stays null, so later saves and deletes fail inside their try blocks and are only
            // logged.
            return;
        }
        db.execSQL(CREATE_TABLE_CACHE);
        if (db.getVersion() < DATABASE_VERSION) {
            db.setVersion(DATABASE_VERSION);
        }
        initCache();
    }

    public void addItem(String key, CacheItem item) {
        put(key, item);
        // The row is keyed by item.getId(), not by key, so callers pass the item's own id as key.
        saveItem(item);
    }

    public void delItem(String key) {
        remove(key);
        deleteItem(key);
    }

    public String generateID() {
        return UUID.randomUUID().toString();
    }

    public Collection<CacheItem> getAllItem() {
        return allVaues();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CacheItem oldValue, CacheItem newValue) {
        // Only evictions touch the table here; delItem already deletes the row itself.
        if (evicted)
            deleteItem(key);
    }
}
