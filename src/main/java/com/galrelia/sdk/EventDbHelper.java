/*
 * Opens the SDK's SQLite database at schema version 3. A fresh install runs onCreate once, and an
 * older file is brought forward by onUpgrade one version step at a time.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvinix.sdk.XpJni;

public final class EventDbHelper extends SQLiteOpenHelper {

    public EventDbHelper(Context context) {
        // The database name comes from XpJni; no CursorFactory is given, and the schema version is
        // 3.
        super(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are chained rather than exclusive, so upgrading from 1 to 3 runs this block
        // and then the next one.
        if (oldVersion < 2 && newVersion >= 2) {
            db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // onCreate is run again between the steps, so its statement forms part of the version
            // 2 migration.
            onCreate(db);
            db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        if (oldVersion < 3 && newVersion >= 3) {
            db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            db.execSQL(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }
}
