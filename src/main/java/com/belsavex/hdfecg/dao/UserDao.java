/*
 * Reads and writes rows of the User table, mapping columns to User fields by name. Each method
 * opens the inherited connection and closes it, along with any cursor, in a finally block.
 * insertUser writes all columns, while updateUser rewrites only the profile columns keyed by
 * userId, leaving userName, password and signupDate as they were inserted. The two finders look up
 * a single row by userId or by userName, and they return null when nothing matches or when an
 * exception is caught and printed.
 */
package com.belsavex.hdfecg.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.belsavex.hdfecg.model.User;

public class UserDao extends DatabaseHelper {
    private static final String TAG = UserDao.class.getSimpleName();

    /**
     * Inserts every User field as a new row and returns the result of the insert call. The column
     * names must match those read back by the finders.
     */
    public long insertUser(User user){
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("userName", user.getUName());
            cv.put("password", user.getUPwd());
            cv.put("userId", user.getUserId());
            cv.put("signupDate", user.getSignupDate());
            cv.put("nickName", user.getNickName());
            cv.put("gender", user.getGender());
            cv.put("birthday", user.getBirthday());
            cv.put("height", user.getHeight());
            cv.put("weight", user.getWeight());
            cv.put("lastUpdate", user.getLastUpdate());
            return database.insert("User", null, cv);
        }finally {
            close();
        }
    }

    /**
     * Returns the first user row whose userId equals the given text, or null if none matches.
     */
    public User findUserById(String userId){
        Cursor cursor = null;
        User user = null;
        open();
        try{
            String selection = "userId = ?";
            String[] selectionArgs = {userId};
            cursor = database.query("User", null,	selection, selectionArgs, null, null, null);

            //map to object
            if (cursor.moveToFirst()) {
                user = new User();
                user.setUName(cursor.getString(cursor.getColumnIndex("userName")));
                user.setUPwd(cursor.getString(cursor.getColumnIndex("password")));
                user.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                user.setSignupDate(cursor.getString(cursor.getColumnIndex("signupDate")));
                user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                user.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                user.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                user.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                user.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                user.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
                // Returning here still runs the finally, so the cursor and the connection are
                // closed before the caller receives the user.
                return user;
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            close();
        }
        return user;
    }

    /**
     * Updates the profile columns of the row that matches the user's userId. It returns the number
     * of rows changed, which is 0 when no row has that id.
     */
    public int updateUser(User user){
        try{
            open();
            ContentValues cv = new ContentValues();
            cv.put("nickName", user.getNickName());
            cv.put("gender", user.getGender());
            cv.put("birthday", user.getBirthday());
            cv.put("height", user.getHeight());
            cv.put("weight", user.getWeight());
            cv.put("lastUpdate", user.getLastUpdate());
            String whereClause = "userId = ?";
            // The int id becomes text for the where argument; for example, 7 becomes "7".
            String[] whereArgs = {String.valueOf(user.getUserId())};
            return database.update("User", cv, whereClause, whereArgs);
        }finally {
            close();
        }
    }

    /**
     * Uses the same mapping as findUserById but selects by userName. If several rows share a name,
     * only the first one the cursor returns is mapped.
     */
    public User findUserByName(String name){
        Cursor cursor = null;
        User user = null;
        open();
        try{
            String selection = "userName = ?";
            String[] selectionArgs = {name};
            cursor = database.query("User", null,	selection, selectionArgs, null, null, null);

            //map to object
            if (cursor.moveToFirst()) {
                user = new User();
                user.setUName(cursor.getString(cursor.getColumnIndex("userName")));
                user.setUPwd(cursor.getString(cursor.getColumnIndex("password")));
                user.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                user.setSignupDate(cursor.getString(cursor.getColumnIndex("signupDate")));
                user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                user.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                user.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                user.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                user.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                user.setLastUpdate(cursor.getString(cursor.getColumnIndex("lastUpdate")));
                return user;
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            close();
        }
        return user;
    }
}
