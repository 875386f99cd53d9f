/*
 * Stores UserInfo2 account records in a local SQLite table through EventDbHelper and reads them
 * back as UserInfo2 objects. Writes open a writable handle for each call. Reads go through
 * getDatabase, which caches a readable handle in database and reacquires it whenever it is closed;
 * each read method closes that handle itself when its try block ends. Table names, column names
 * and SQL text all come from runtime calls to XpJni.oOoOo00Oo0Oo. The password passes through one
 * XpJni call on the way in and another on the way out. Every method except getDatabase catches
 * exceptions, prints the stack trace and falls back to doing nothing, an empty list or null.
 */
package com.galrelia.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvinix.sdk.XpJni;

import java.util.ArrayList;

public final class AccountDao {
    /**
     * Built when the DAO is constructed, so AppContext.instance must already be set at that point;
     * otherwise the field access throws and no AccountDao is created.
     */
    public final EventDbHelper dbHelper = new EventDbHelper(AppContext.instance.application);
    /**
     * Cached readable handle, set lazily by getDatabase and shared by all read methods; it starts
     * null.
     */
    public SQLiteDatabase database;

    /**
     * 保存或更新用户信息，密码加密后存储
     */
    public final void saveAccount(UserInfo2 account) {
        // Try-with-resources closes this writable handle once replace returns, so no handle is
        // kept between saves.
        try (SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase()) {
            ContentValues contentValues = new ContentValues();
            // The eleven puts fill one row; each column key is computed at runtime, so renaming a
            // column means changing what that call yields rather than a literal here.
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getAccount());
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getUid());
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getToken());
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getNickName());
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getPhone());
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getIdcard());
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getMoney());
            // The raw password is never put in the row; only the result of XpJni.oOoOoo0Oo0OO with
            // mode argument 0 is stored, and the read methods undo this with a different XpJni
            // call.
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOoo0Oo0OO(0, account.getPassword()));
            // Platform and login time are boxed as Integer and Long so SQLite stores them as
            // integers rather than text.
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Integer.valueOf(account.getPlatform()));
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Long.valueOf(account.getLoginTime()));
            contentValues.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account.getEmail());
            // replace performs INSERT OR REPLACE: a row that clashes with an existing one on a
            // unique or primary key replaces it, otherwise a new row is added. Android's replace
            // returns -1 on an SQL error instead of throwing, and that result is ignored here.
            writableDatabase.replace(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null, contentValues);
        } catch (Exception e) {
            // Any failure is only printed, so callers cannot tell whether the account was saved.
            e.printStackTrace();
        }
    }

    /**
     * 获取用户列表，查询参数为 5
     */
    public final ArrayList getRecentAccounts() {
        // Created before the query so that an empty list, not null, is returned when there are no
        // rows or an error occurs.
        ArrayList arrayList = new ArrayList();
        try (SQLiteDatabase database = getDatabase();
             Cursor rawQuery = database.rawQuery(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new String[]{String.valueOf(5)})) {
            while (rawQuery.moveToNext()) {
                // getColumnIndex returns -1 for a column missing from the result set; each ternary
                // then yields null, or 0 for numbers, instead of calling a getter with an invalid
                // index.
                int columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                int i = columnIndex < 0 ? 0 : rawQuery.getInt(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string2 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string3 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string4 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string5 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // The stored password value is passed through XpJni.oOoOoo0O0oOO with argument 0
                // before it reaches UserInfo2, so the object carries the converted value, not the
                // raw column text.
                String string6 = XpJni.oOoOoo0O0oOO(0, columnIndex < 0 ? null : rawQuery.getString(columnIndex));
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string7 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string8 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                long j = columnIndex < 0 ? 0 : rawQuery.getLong(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // The eleven constructor arguments are positional: text, int, six texts, long,
                // text. Reordering the reads above changes which field each column lands in.
                arrayList.add(new UserInfo2(string, i, string2, string3, string4, string5, string6, string7, string8, j, columnIndex < 0 ? null : rawQuery.getString(columnIndex)));
            }
        } catch (Exception e) {
            // Rows added before an exception stay in the list, so a failure part-way through can
            // return a partial result.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 获取单个用户信息，无结果或出错时返回 null
     */
    public final UserInfo2 getAccount(String uid) {
        // Android throws IllegalArgumentException when a selection argument is null, so a null uid
        // ends in the catch block and the method returns null.
        try (SQLiteDatabase database = getDatabase();
             Cursor rawQuery = database.rawQuery(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new String[]{uid})) {
            // Only the first matching row is read; any further rows are ignored.
            if (rawQuery.moveToNext()) {
                int columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                int i = columnIndex < 0 ? 0 : rawQuery.getInt(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string2 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string3 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string4 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string5 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Same password conversion as in getRecentAccounts, applied before UserInfo2 is
                // built.
                String string6 = XpJni.oOoOoo0O0oOO(0, columnIndex < 0 ? null : rawQuery.getString(columnIndex));
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string7 = (columnIndex < 0 ? null : rawQuery.getString(columnIndex));
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string8 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                long j = columnIndex < 0 ? 0 : rawQuery.getLong(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string9 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                // Returning from inside the try still closes the cursor and the cached database
                // before the caller receives the object.
                return new UserInfo2(string, i, string2, string3, string4, string5, string6, string7, string8, j, string9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the query has no rows and when an exception was caught, so callers
        // cannot tell these cases apart.
        return null;
    }

    /**
     * 按指定内容查询用户数据
     */
    public final ArrayList queryAccounts(String content) {
        // Empty when nothing matches content, as well as on error.
        ArrayList arrayList = new ArrayList();
        try (SQLiteDatabase database = getDatabase();
             Cursor rawQuery = database.rawQuery(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new String[]{content})) {
            while (rawQuery.moveToNext()) {
                int columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                int i = columnIndex < 0 ? 0 : rawQuery.getInt(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string2 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string3 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string4 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string5 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Password column converted the same way as in the other read methods.
                String string6 = XpJni.oOoOoo0O0oOO(0, columnIndex < 0 ? null : rawQuery.getString(columnIndex));
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string7 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string8 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                long j = columnIndex < 0 ? 0 : rawQuery.getLong(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // The last column is read inline as the eleventh constructor argument, following
                // the same order as in getAccount.
                arrayList.add(new UserInfo2(string, i, string2, string3, string4, string5, string6, string7, string8, j, columnIndex < 0 ? null : rawQuery.getString(columnIndex)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 获取用户信息列表
     */
    public final ArrayList getAllAccounts() {
        // Returned empty rather than null when the table has no rows or the query fails.
        ArrayList arrayList = new ArrayList();
        try (SQLiteDatabase database = getDatabase();
             Cursor rawQuery = database.rawQuery(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null)) {
            while (rawQuery.moveToNext()) {
                int columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                int i = columnIndex < 0 ? 0 : rawQuery.getInt(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string2 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string3 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string4 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string5 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Same password conversion as the other read paths.
                String string6 = XpJni.oOoOoo0O0oOO(0, columnIndex < 0 ? null : rawQuery.getString(columnIndex));
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string7 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String string8 = columnIndex < 0 ? null : rawQuery.getString(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                long j = columnIndex < 0 ? 0 : rawQuery.getLong(columnIndex);
                columnIndex = rawQuery.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Each row becomes one UserInfo2 built with the same argument order as in
                // getRecentAccounts.
                arrayList.add(new UserInfo2(string, i, string2, string3, string4, string5, string6, string7, string8, j, columnIndex < 0 ? null : rawQuery.getString(columnIndex)));
            }
        } catch (Exception e) {
            // The partially filled list is still returned after an error.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 按 UID、账号和平台删除指定用户数据
     */
    public final void deleteAccount(UserInfo2 account) {
        try (SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase()) {
            // Bind values are uid, account and platform, in that order, so the where clause
            // placeholders must follow the same order; the platform is bound as text, for example
            // 2 becomes "2". Only rows matching all three are removed.
            writableDatabase.delete(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new String[]{account.getUid(), account.getAccount(), String.valueOf(account.getPlatform())});
        } catch (Exception e) {
            // A failed delete is only printed; the number of deleted rows is discarded as well.
            e.printStackTrace();
        }
    }

    /**
     * 获取可读数据库实例，未打开或已关闭时重新获取
     */
    public final SQLiteDatabase getDatabase() {
        // The handle is reacquired when it was never opened or when it is closed. A read method's
        // try-with-resources closes it, so the next call after that goes through
        // getReadableDatabase again.
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.dbHelper.getReadableDatabase();
        }
        // Every caller receives this shared instance, so closing it in one caller affects any
        // other user of the field until the next call here reopens it.
        return this.database;
    }
}
