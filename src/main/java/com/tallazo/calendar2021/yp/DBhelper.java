/*
 * Keeps a prebuilt SQLite database of festivals in the app's databases folder and reads and writes
 * its one table. createDatabase copies the bundled asset file into place when no file exists yet,
 * and SQLiteOpenHelper then opens that same file for every query. onUpgrade deletes the file and
 * copies it again. The query methods map rows to Fav_model by column position, so the file's
 * column order must match the indexes used. The static DATABASE_PATH is set by the constructor and
 * onCreate, and the copy, the existence check and openDatabase all build their file path from it.
 */
package com.tallazo.calendar2021.yp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.tallazo.calendar2021.yp.models.Fav_model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBhelper extends SQLiteOpenHelper {

    private final Context myContext;

    public static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "festivals_data.db";

    public static String DATABASE_PATH = "";
    public static String TABLE_NAME = "festival_list";

    private SQLiteDatabase myDataBase;

    public DBhelper(Context context) {
        // The helper's version is the literal 8. SQLiteOpenHelper compares it with the version
        // stored in the file to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, 8);
        // Both branches end in "/databases/", so DATABASE_NAME can be appended directly to form
        // the file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
        }
        this.myContext = context;
    }

    public void createDatabase() throws IOException {

        // This first check only logs; the second check below decides whether to copy.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.v("DB Exists", "db exists");
        }

        boolean dbExist1 = checkDataBase();
        if (!dbExist1) {
            // Opening through the helper creates an empty database file, and the databases folder
            // with it. Closing right after releases that file before copyDataBase overwrites it
            // with the asset. The version stored in the copied file then decides, at the next
            // open, whether onUpgrade runs.
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();

            } catch (IOException e) {
                // The IOException is rethrown as an Error, which is unchecked, so a caller that
                // catches only IOException will not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    public void insertData(String uri, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uri", uri);
        contentValues.put("type", type);

        // insert reports a failure, such as a missing column, through its -1 return rather than by
        // throwing.
        db.insert(TABLE_NAME, null, contentValues);
    }

    private boolean checkDataBase() {
        boolean checkDB = false;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);

            // Only the file's presence is tested: an empty or partly written file counts as an
            // existing database, so createDatabase will not copy over it.
            checkDB = dbfile.exists();

        } catch (SQLiteException e) {
        }

        return checkDB;
    }

    private void copyDataBase() throws IOException {
        // FileOutputStream truncates any existing file at this path, so the asset replaces the
        // whole database.
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop; each pass writes only the
        // bytes actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
        Log.v("DB Exists", "db exists");
    }

    public void db_update() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The column is added with no declared type. Running this a second time throws
        // SQLiteException, because the column already exists.
        db.execSQL("ALTER TABLE festival_list ADD year");
    }

    public void db_delete_contact(String cont_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null id yields the text "null", which is bound as the value to
        // match.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE cont_id=?", new Object[]{String.valueOf(cont_id)});
        // Closing here closes the helper's shared connection; the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        db.close();
    }

    public void db_delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table and its columns.
        db.execSQL("delete from " + TABLE_NAME);
    }


    /**
     * Sets checkFav on the row with this id; the id is bound as text.
     */
    public void updateData(String id, int checkFav) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("checkFav", checkFav);
        // update returns the number of rows changed; an id that matches no row changes nothing and
        // raises no error.
        db.update(TABLE_NAME, contentValues, "id = ?", new String[]{id});
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public void openDatabase() throws SQLException {
        String dbPath = DATABASE_PATH + DATABASE_NAME;
        // Opens a second connection, separate from the one the helper manages, and keeps it in
        // myDataBase. It throws if the file is not there yet.
        myDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized void closeDataBase() throws SQLException {
        // Closes that separate connection first, then the helper's own.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    public ArrayList<Fav_model> getAllfav() {
        // Reads only the first four columns of each row. An empty table gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Fav_model> festivalList = new ArrayList<Fav_model>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Fav_model festival = new Fav_model();
                festival.id = cursor.getInt(0);
                festival.fest_name = cursor.getString(1);
                festival.month = cursor.getString(2);
                festival.week_name = cursor.getString(3);

                festivalList.add(festival);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return festivalList;
    }

    public ArrayList<Fav_model> getAllList() {
        ArrayList<Fav_model> festivalList = new ArrayList<Fav_model>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Any exception while reading one row is printed and that row is skipped, so the list can
        // be shorter than the table.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        Fav_model festival = new Fav_model();
                        festival.id = cursor.getInt(0);
                        festival.fest_name = cursor.getString(1);
                        festival.month = cursor.getString(2);
                        festival.week_name = cursor.getString(3);
                        festival.fes_day = cursor.getInt(4);
                        festival.check_enable = cursor.getInt(5);
                        festival.month_name = cursor.getString(6);
                        festival.check_noti = cursor.getInt(7);
                        festival.indi_check = cursor.getInt(8);
                        festival.indi_time = cursor.getString(9);
                        festival.indi_msg = cursor.getString(10);
                        festival.ind_sche_pos = cursor.getInt(11);
                        festival.indi_festitle = cursor.getString(12);
                        festivalList.add(festival);

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return festivalList;
    }

    public ArrayList<Fav_model> getfestivalList(int month, String year) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            ArrayList<Fav_model> festivalList = new ArrayList<Fav_model>();
            String selectQuery;
            Cursor cursor;

            // A month of 0 selects the whole year. For example, month 3 with year "2021" binds "3"
            // and "2021" to the month and year filters.
            if (month == 0) {
                selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE year = ?";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(year)});
            } else {
                selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE month = ? AND year = ?";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(month), String.valueOf(year)});
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        try {
                            Fav_model festival = new Fav_model();
                            festival.id = cursor.getInt(0);
                            festival.fest_name = cursor.getString(1);
                            festival.month = cursor.getString(2);
                            festival.week_name = cursor.getString(3);
                            festival.fes_day = cursor.getInt(4);
                            festival.check_enable = cursor.getInt(5);
                            festival.month_name = cursor.getString(6);
                            festival.check_noti = cursor.getInt(7);
                            festival.indi_check = cursor.getInt(8);
                            festival.indi_time = cursor.getString(9);
                            festival.indi_msg = cursor.getString(10);
                            festival.ind_sche_pos = cursor.getInt(11);
                            festival.indi_festitle = cursor.getString(12);

                            festivalList.add(festival);

                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // Returns an empty list when nothing matches, but null when opening or querying the
            // database throws, so callers must handle both.
            return festivalList;

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are created here. The table comes from the copied asset, so this only sets
        // DATABASE_PATH again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            DATABASE_PATH = myContext.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = Environment.getDataDirectory() + "/data/" + myContext.getPackageName() + "/databases/";
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Deletes the file and copies the asset again, so rows changed locally, such as checkFav,
        // are replaced, then sets checkDbVer in preferences. The helper is still opening here, so
        // the copy goes straight to the existing databases folder. Copy errors are logged or
        // swallowed, not rethrown, and leave checkDbVer unset.
        if (newVersion > oldVersion) {
            Log.v("checkVers", "Database version higher than old.");
            SharedPreferences settings = myContext.getSharedPreferences("My_PREFS_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // deleteDatabase removes the file by name through the context, not through
            // DATABASE_PATH.
            myContext.deleteDatabase(DATABASE_NAME);
            try {
                copyDataBase();

                // Opens the new copy on the separate myDataBase connection; checkDbVer is saved
                // only if both the copy and this open succeed.
                openDatabase();
                editor.putBoolean("checkDbVer", true);
                editor.apply();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    public boolean isExits(String uri) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from " + TABLE_NAME + " where uri=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(uri)});
        // Existence is decided by counting every matching row; any count above zero gives true.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public boolean isContactExits(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches con_name exactly.
        String selectQuery = "select * from " + TABLE_NAME + " where con_name=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public boolean isCheckType(String type) {
        SQLiteDatabase db = this.getReadableDatabase();
        // True if at least one row has exactly this type value.
        String selectQuery = "select * from " + TABLE_NAME + " where type=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public boolean isCheckType2(String  month, String  ymonth) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Applies the same month and year filter as getfestivalList with a nonzero month, but only
        // reports whether a row matches. Both values are bound as given.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE month=? AND year=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] {month, ymonth});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;

    }

}
