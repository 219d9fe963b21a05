/*
 * Keeps caller entries in a local SQLite table. Each row holds a name, a number, an image column
 * and a video path under an integer primary key. The constructor opens a writable database, which
 * runs onCreate on first use. The other methods insert, update, delete, count and load rows.
 * loadAll reads columns by position, so it depends on the column order declared in onCreate.
 */
package com.selviLia.videocall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideDatabaseHandler extends SQLiteOpenHelper {

    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "_name";
    public static final String KEY_NUMBER = "_number";
    public static final String KEY_IMAGE = "_image";
    private static final String DBTABLE = "dbtable";
    static Context context;
    public static String number = "number";
    public static String name = "name";
    private static String DBNAME = "FakeCallDB";
    public static final String KEY_VIDEO_PATH = "_video";
    private static int VERSION = 1;
    private SQLiteDatabase db;

    public GuideDatabaseHandler(Context context) {
        super(context, DBNAME, null, VERSION);
        // Opening the database here creates the table on first use and gives update and delete a
        // shared handle.
        db = this.getWritableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBTABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME
                + " TEXT," + KEY_NUMBER + " TEXT," + KEY_IMAGE
                + " BLOB," +KEY_VIDEO_PATH+" TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, and every stored row with it, before creating it
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + DBTABLE);
        onCreate(db);
    }

    public boolean updateByPrimaryKey(int id, String name, String number, byte[] image, String videoPath) {

        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        args.put(KEY_NUMBER, number);
        args.put(KEY_IMAGE, image);
        args.put(KEY_VIDEO_PATH, videoPath);

        // Returns true whether or not any row had that id.
        db.update(DBTABLE, args, "_id=" + id, null);
        return true;
    }

    public void deleteEntry(String number, String name) {

        // Every row matching both number and name is removed, so duplicate entries all go
        // together.
        db.execSQL("DELETE FROM " + DBTABLE + " WHERE "
                + KEY_NUMBER + "= ?"
                + " AND " + KEY_NAME + "= ?", new Object[]{number, name});
    }

    public void insertData(GuideRowItems u) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, u.getName());
        values.put(KEY_NUMBER, u.getNumber());
        // The image column receives the path string, stored as text, while updateByPrimaryKey
        // writes bytes there; loadAll reads both forms.
        values.put(KEY_IMAGE, u.getPath());
        values.put(KEY_VIDEO_PATH,u.getVideoPath());


        db.insert(DBTABLE, null, values);
    }

    public int getContactsCount() {
        // Counts by fetching every row and reading the cursor's size, so an empty table yields 0.
        String countQuery = "SELECT  * FROM " + DBTABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<GuideRowItems> loadAll() {

        List<GuideRowItems> ur = new ArrayList<GuideRowItems>();
        GuideRowItems u;
        String selectQuery = "SELECT  * FROM " + DBTABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                // The empty placeholders are replaced by the setters below. Columns 1 to 4 are
                // name, number, image and video in onCreate's order; _id at index 0 is not read.
                // Blob bytes are decoded with the platform default charset.
                u = new GuideRowItems("", "", "", "");
                u.setName(cursor.getString(1));
                u.setNumber(cursor.getString(2));
                // updateByPrimaryKey stores the image as a BLOB, which getString cannot read.
                u.setPath(cursor.getType(3) == Cursor.FIELD_TYPE_BLOB ? new String(cursor.getBlob(3)) : cursor.getString(3));
                u.setVideoPath(cursor.getString(4));
                ur.add(u);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ur;
    }


}
