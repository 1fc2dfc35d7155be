/*
 * Reads and writes rows of the Record table, mapping each row to an EcgRecord and back by fixed
 * column names. Every method opens the inherited database connection, runs one query, insert or
 * update, and then closes the cursor and the connection in a finally block, so no connection stays
 * open between calls. Queries are scoped by userId and ordered by decodeTime. This lets callers
 * step from one record to its neighbour in time with findRecordBefore and findRecordAfter, and
 * test whether such a neighbour exists with hasRecordBefore and hasRecordAfter. The three list
 * queries catch exceptions and return the rows mapped so far, while the single-row methods let
 * exceptions reach the caller.
 */
package com.belsavex.hdfecg.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.belsavex.hdfecg.model.EcgRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordDao extends DatabaseHelper {
    private static final String TAG = RecordDao.class.getSimpleName();

    /**
     * Writes only the syncStatus column of the row whose uuid equals the record's uuid, and every
     * other field of the record is ignored. It returns the count of rows changed, so 0 means that
     * no row had that uuid.
     */
    public int updateSyncStatus(EcgRecord record){
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("syncStatus", record.getSyncStatus());

            String whereClause = "uuid = ?";
            String[] whereArgs = {record.getUuid()};

            return database.update("Record",cv,whereClause,whereArgs);
        }finally {
            close();
        }
    }

    /**
     * Returns the user's record with the greatest decodeTime, or null when the user has none. Only
     * the first row of the descending cursor is mapped, and when several rows share that
     * decodeTime the query does not fix which one comes first.
     */
    public EcgRecord findLatestByUserId(int userId){
        Cursor cursor = null;
        EcgRecord record = null;
        try{
            open();

            //query
            String selection = "userId=?";
            // Selection arguments are strings, so the int id is turned into text; for example, 42
            // becomes "42".
            String[] selectionArgs = {userId + ""};
            // Descending order puts the latest decodeTime first, so moveToFirst lands on it.
            String orderBy = "decodeTime desc";
            cursor = database.query("Record", null,	selection, selectionArgs, null, null, orderBy);

            //map to object
            if (cursor.moveToFirst()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return record;
    }

    /**
     * Finds the next record in time: the same user's row with the smallest decodeTime strictly
     * greater than thisDecodeTime, or null if there is none. A row with exactly the same
     * decodeTime is not returned, so two records that share a decodeTime cannot be reached from
     * each other this way.
     */
    public EcgRecord findRecordAfter(int userId, String thisDecodeTime){
        Cursor cursor = null;
        EcgRecord record = null;
        try{
            open();

            //query
            String selection = "userId=? and decodeTime > ?";
            String[] selectionArgs = {userId + "", thisDecodeTime};
            // Ascending order makes the first row the one closest after thisDecodeTime.
            String orderBy = "decodeTime asc";
            cursor = database.query("Record", null,	selection, selectionArgs, null, null, orderBy);

            //map to object
            if (cursor.moveToFirst()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return record;
    }

    /**
     * Looks up a record by uuid and returns null when none matches. If several rows share the
     * uuid, only the first row the cursor returns is mapped.
     */
    public EcgRecord findByUuid(String uuid){
        Cursor cursor = null;
        EcgRecord record = null;
        try{
            open();

            //query
            String selection = "uuid=?";
            String[] selectionArgs = {uuid};
            cursor = database.query("Record", null,	selection, selectionArgs, null, null, null);

            //map to object
            if (cursor.moveToFirst()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return record;
    }

    /**
     * Returns all of a user's records whose decodeTime begins with yearMonth, newest first, as a
     * raw List of EcgRecord. Exceptions during the query or the mapping are printed, and the rows
     * mapped so far are returned. An empty list can therefore mean either that no rows matched or
     * that the query failed.
     */
    public List findRecordsByMonth(String userId, String yearMonth){
        List<EcgRecord> list = new ArrayList<EcgRecord>();
        Cursor cursor = null;
        EcgRecord record = null;

        open();
        try {
            // substr is 1-based, so substr(decodeTime,1,7) keeps characters 1 through 7, and
            // yearMonth must be exactly those seven characters to match.
            String where = "userId = ? and substr(decodeTime,1,7) = ?";
            String[] whereArgs = {userId, yearMonth};
            String orderBy = "decodeTime desc";

            cursor = database.query("Record", null, where, whereArgs, null, null, orderBy);
            // On a fresh cursor, moveToNext moves to the first row, so the loop visits every row
            // once and does nothing for an empty result.
            while(cursor.moveToNext()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return list;
    }

    /**
     * Stores every field of the record as a new Record row and returns the result of the insert
     * call. The column names used here must match those read back by the find methods.
     */
    public long insertRecord(EcgRecord record){
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("uuid", record.getUuid());
            cv.put("userId", record.getUserId());
            cv.put("ecgTime", record.getEcgTime());
            cv.put("ecgData", record.getEcgData());
            cv.put("decodeTime", record.getDecodeTime());
            cv.put("decodeBpm", record.getDecodeBpm());
            cv.put("syncStatus", record.getSyncStatus());
            cv.put("lastUpdate", record.getLastUpdate());
            return database.insert("Record", null, cv);
        }finally {
            close();
        }
    }

    /**
     * Mirrors findRecordAfter and returns the same user's row with the largest decodeTime strictly
     * below thisDecodeTime, or null if there is none.
     */
    public EcgRecord findRecordBefore(int userId, String thisDecodeTime){
        Cursor cursor = null;
        EcgRecord record = null;
        try{
            open();

            //query
            String selection = "userId=? and decodeTime < ?";
            String[] selectionArgs = {userId + "", thisDecodeTime};
            // Descending order makes the first row the one closest before thisDecodeTime.
            String orderBy = "decodeTime desc";
            cursor = database.query("Record", null,	selection, selectionArgs, null, null, orderBy);

            //map to object
            if (cursor.moveToFirst()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return record;
    }

    /**
     * Reports whether the user has any row with decodeTime greater than thisDecodeTime. It uses
     * the same condition as findRecordAfter, so the two agree on whether a next record exists.
     * Returning from inside the try still runs the finally, which closes the cursor and the
     * connection.
     */
    public boolean hasRecordAfter(int userId, String thisDecodeTime){
        Cursor cursor = null;
        try{
            open();

            //query
            String selection = "userId=? and decodeTime > ?";
            String[] selectionArgs = {userId + "", thisDecodeTime};
            // No ordering is needed, because the method only checks whether a first row exists.
            cursor = database.query("Record", null,	selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return false;
    }

    /**
     * Counterpart of hasRecordAfter that uses findRecordBefore's condition, so a true result means
     * findRecordBefore will find a row.
     */
    public boolean hasRecordBefore(int userId, String thisDecodeTime){
        Cursor cursor = null;
        try{
            open();

            //query
            String selection = "userId=? and decodeTime < ?";
            String[] selectionArgs = {userId + "", thisDecodeTime};
            cursor = database.query("Record", null,	selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return false;
    }

    //查询当天的数据
    public List findRecordsByDay(String userId, String date){
        // Works like findRecordsByMonth, but matches characters 1 through 10 of decodeTime against
        // date, so date must be exactly those ten characters. The rows come back newest first, and
        // errors are printed while the rows mapped so far are returned.
        List<EcgRecord> list = new ArrayList<EcgRecord>();
        Cursor cursor = null;
        EcgRecord record = null;

        open();
        try {
            String where = "userId = ? and substr(decodeTime,1,10) = ?";
            String[] whereArgs = {userId, date};
            String orderBy = "decodeTime desc";

            cursor = database.query("Record", null, where, whereArgs, null, null, orderBy);
            while(cursor.moveToNext()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return list;
    }

    /**
     * Lists a user's records whose syncStatus equals the given value, newest decodeTime first.
     * Both arguments are bound as text, and a caught exception is printed while the partial list
     * is returned, as in the other list queries.
     */
    public List findRecordsBySyncStatus(String userId, String syncStatus){
        List<EcgRecord> list = new ArrayList<EcgRecord>();
        Cursor cursor = null;
        EcgRecord record = null;

        open();
        try {
            String where = "userId = ? and syncStatus = ?";
            String[] whereArgs = {userId, syncStatus};
            String orderBy = "decodeTime desc";

            cursor = database.query("Record", null, where, whereArgs, null, null, orderBy);
            while(cursor.moveToNext()) {
                record = new EcgRecord();
                record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                record.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                record.setEcgTime(cursor.getString(cursor.getColumnIndex("ecgTime")));
                record.setEcgData(cursor.getString(cursor.getColumnIndex("ecgData")));
                record.setDecodeTime(cursor.getString(cursor.getColumnIndex("decodeTime")));
                record.setDecodeBpm(cursor.getInt(cursor.getColumnIndex("decodeBpm")));
                record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
                record.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return list;
    }
}
