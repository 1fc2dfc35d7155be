/*
 * Base for DAOs. It opens ecg.db from the app files directory read-write on each open() and closes
 * it with close(), and DeviceDao wraps each query in that pair.
 */
package com.belsavex.hdfecg.dao;

import android.database.sqlite.SQLiteDatabase;

import com.belsavex.hdfecg.application.EcgApplication;

import java.io.File;

public class DatabaseHelper {
    protected SQLiteDatabase database;
    private static String databasePath;

    public DatabaseHelper() {
        // Requires EcgApplication.onCreate to have run; otherwise getInstance() returns null and
        // this throws.
        databasePath = EcgApplication.getInstance().getFilesDir() + File.separator + "ecg.db";
    }

    public synchronized DatabaseHelper open() {
        database = SQLiteDatabase.openDatabase(databasePath,null,SQLiteDatabase.OPEN_READWRITE);
        return this;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
