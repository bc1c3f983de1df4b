/*
 * Defines one SQLite table of chat contacts in the file peng.db, and lets the platform's open
 * helper create it on first open and rebuild it when the version changes. Callers use the public
 * column-name constants to read and write rows, so those constants and CREATE_CONTACT_TABLE must
 * change together.
 */
package com.mivatec.models.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SQLiteDataBaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the platform call onUpgrade on the next open, and onUpgrade
     * empties the contact table.
     */
    public static final int DATABASE_VERSION = 16;
    public static final String COL_CONTACT_LAST_TIME = "lastTime";
    public static final String COL_CONTACT_LAST_MESSAGE = "lastMessage";
    public static final String COL_CONTACT_AVATER = "avater";
    public static final String COL_CONTACT_USER_NICK = "nick";
    public static final String COL_CONTACT_USER = "user";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COL_CONTACT_UNREAD = "unread";
    public static final String TABLE_CONTACT = "contact_table";
    /**
     * The lastTime column is declared long, which SQLite gives numeric affinity; the row id column
     * is BaseColumns._ID, that is "_id".
     */
    private static final String CREATE_CONTACT_TABLE = "create table " + TABLE_CONTACT
            + "( " + COLUMN_ID + " integer primary key autoincrement, "
            + COL_CONTACT_USER + " text , "
            + COL_CONTACT_USER_NICK + " text , "
            + COL_CONTACT_AVATER + " text, "
            + COL_CONTACT_LAST_TIME + " long, "
            + COL_CONTACT_LAST_MESSAGE + " text,"
            + COL_CONTACT_UNREAD + " integer" + "); ";
    private static final String DATABASE_NAME = "peng.db";

    public SQLiteDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The table is recreated right after the drop, so callers end up with an empty contact table
     * rather than none; the caller must pass an open, writable database.
     */
    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
        db.execSQL(CREATE_CONTACT_TABLE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTACT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade throws away all stored contacts, because nothing is copied into the new
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
        onCreate(db);
    }
}
