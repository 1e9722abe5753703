/*
 * Manages a prebuilt SQLite database of festivals that ships as an app asset and is copied into
 * the app's databases folder rather than built by SQL. createDatabase must run before the first
 * query, because onCreate builds nothing. onUpgrade repeats the copy when the helper's version is
 * higher than the one stored in the installed file. Reads turn festival_list rows into Fav_model
 * objects by column position, and the single-column update methods change one field of the row
 * with a given id. Two connections can exist: the helper's own, used by most methods, and
 * myDataBase from openDatabase, which closeDataBase releases.
 */
package com.tallazo.calendar2021.yp.other;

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
    private static final String DATABASE_NAME = "festivals_data.db";
    /**
     * The field is static and each constructor call overwrites it, so every instance shares the
     * last path computed; checkDataBase, copyDataBase, openDatabase and db_delete all build the
     * file path from it.
     */
    public static String DATABASE_PATH = "";
    public final static int DATABASE_VERSION = 1;
    /**
     * Every query concatenates this name directly into its SQL text, so changing it redirects all
     * reads, updates and deletes at once.
     */
    public static String TABLE_NAME = "festival_list";
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    public DBhelper(Context context) {
        // The version passed is 1 + 7 = 8. When an installed file stores a lower version, opening
        // it calls onUpgrade, which swaps in the bundled copy.
        super(context, DATABASE_NAME, null, DATABASE_VERSION+7);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Builds the path as the app's data directory plus "/databases/", the folder in which
            // copyDataBase writes the file and checkDataBase looks for it.
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
        }
        this.myContext = context;
    }

    /**
     * Copies the bundled asset only when no file exists at DATABASE_PATH + DATABASE_NAME; an
     * existing file is left untouched, even an outdated one, since replacing it is left to
     * onUpgrade.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.v("DB Exists", "db exists");
        }
        boolean dbExist1 = checkDataBase();
        if (dbExist1) {
        } else {
            // Create the empty database file first, then overwrite it with the bundled asset
            this.getReadableDatabase();
            try {
                // The helper's connection is released before copyDataBase writes over the same
                // file.
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, which is unchecked, so a caller
                // catching IOException from this method will not catch a failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Adds a row with only the uri and type columns set; the row id returned by insert is
     * discarded.
     */
    public void insertData(String event_id,String Cal_Type){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("uri",event_id);
        values.put("type",Cal_Type);
        db.insert(TABLE_NAME,null,values);
    }

    /**
     * Decides purely on whether the file exists; an empty or partial file counts as present.
     */
    private boolean checkDataBase() {
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File file = new File(myPath);
            return file.exists();
        } catch (SQLiteException e) {
        }
        return false;
    }

    /**
     * Streams the asset over the target path in 1024-byte chunks, replacing any existing file; the
     * loop ends when read returns -1 at the end of the asset.
     */
    private void copyDataBase() throws IOException {
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
        Log.v("DB Exists", "db exists");
    }

    /**
     * Left empty because the schema and rows come from the copied asset; without createDatabase,
     * the helper would open a file that has no festival_list table.
     */
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Unlike the update methods, this closes the helper's connection afterwards; the next
     * getWritableDatabase or getReadableDatabase call opens a new one.
     */
    public void db_delete(String uri) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String deleteSQL = "DELETE FROM "+TABLE_NAME+" WHERE uri=?";
        sqLiteDatabase.execSQL(deleteSQL, new Object[]{String.valueOf(uri)});
        sqLiteDatabase.close();
    }
    /**
     * Matches on the cont_id column, not uri.
     */
    public void db_delete_contact(String uri) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String deleteSQL = "DELETE FROM "+TABLE_NAME+" WHERE cont_id=?";
        sqLiteDatabase.execSQL(deleteSQL, new Object[]{String.valueOf(uri)});
        sqLiteDatabase.close();
    }
    /**
     * Removes only the file on disk; any open connection is not closed here. A later
     * createDatabase call finds no file and copies the asset again.
     */
    public void db_delete() {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        File file = new File(myPath);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }
    /**
     * Sets check_enable on the row whose id equals the given text; when no row has that id,
     * nothing changes and no error is raised.
     */
    public void updateData(String id,int check) {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("check_enable",check);
        db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    /**
     * Each update_* method below follows the same pattern: one column changed, matched by id, with
     * the connection left open for later calls.
     */
    public void update_festivalData(String id,int indi_check) {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("indi_check",indi_check);
            db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    /**
     * Writes the column named check_notifi, the column that isExits queries; Fav_model gets its
     * check_noti value from column 7 by position instead.
     */
    public void update_notifiData(String id,int check_notifi) {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("check_notifi",check_notifi);
            db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    public void update_Indi_time(String id,String time) {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("indi_time",time);
            db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    public void update_Indi_Sche_pos(String id,int indi_sche_pos) {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("indi_sche_pos",indi_sche_pos);
            db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    public void update_Indi_msg(String id,String indi_msg) {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("indi_msg",indi_msg);
            db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    public void update_Indi_title(String id,String indi_title) {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("indi_festitle",indi_title);
            db.update(TABLE_NAME,values,"id = ?",new String[]{id});
    }
    /**
     * Opens a second read-write connection, separate from the one the helper manages, and keeps it
     * in myDataBase until closeDataBase is called.
     */
    public void openDatabase() throws SQLException {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes both the myDataBase connection, if one was opened, and the helper's own connection.
     */
    public synchronized void closeDataBase() throws SQLException {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Reads only columns 0 to 3 of each row, so the remaining Fav_model fields stay at 0 or null;
     * positions depend on the column order in the bundled table.
     */
    public ArrayList<Fav_model> getAllfav(){
        SQLiteDatabase db=getWritableDatabase();
        ArrayList<Fav_model> list=new ArrayList<>();
        String sql="SELECT * FROM "+ TABLE_NAME;
        Cursor cursor=db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            do{
                Fav_model obj= new Fav_model();
                obj.setId(cursor.getInt(0));
                obj.setFest_name(cursor.getString(1));
                obj.setMonth(cursor.getString(2));
                obj.setWeek_name(cursor.getString(3));
                list.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * For example, mm = 3 with yy given selects rows whose month is "3" for that year, while mm =
     * 0 selects every row of that year.
     */
    public ArrayList<Fav_model> getfestivalList(int mm, String yy) {
        ArrayList<Fav_model> festivalList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Month 0 means the whole year
        if (mm == 0) {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE year = ?", new String[]{String.valueOf(yy)});
        } else {
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE month = ? AND year=?";
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mm), String.valueOf(yy)});
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // A row that throws while being read is logged and skipped, and the loop goes
                    // on to the next row, so the list can hold fewer items than the cursor has
                    // rows.
                    try {
                        Fav_model obj = new Fav_model();
                        obj.setId(cursor.getInt(0));
                        obj.setFest_name(cursor.getString(1));
                        obj.setMonth(cursor.getString(2));
                        obj.setWeek_name(cursor.getString(3));
                        obj.setFes_day(cursor.getInt(4));
                        obj.setCheck_enable(cursor.getInt(5));
                        obj.setMonth_name(cursor.getString(6));
                        obj.setCheck_noti(cursor.getInt(7));
                        obj.setIndi_check(cursor.getInt(8));
                        obj.setIndi_time(cursor.getString(9));
                        obj.setIndi_msg(cursor.getString(10));
                        obj.setInd_sche_pos(cursor.getInt(11));
                        obj.setIndi_festitle(cursor.getString(12));
                        festivalList.add(obj);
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

    /**
     * Runs while the helper opens the file, for example when the stored version is below 8. It
     * deletes and recopies the database, then opens myDataBase on the new file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Log.v("Database Upgrade", "Database version higher than old.");
        if (newVersion > oldVersion) {

            Log.v("checkVers", "other Database version higher than old.");
            // The checkDbVer flag lives in the "My_PREFS_NAME" preferences, private to the app.
            SharedPreferences sharedPreferences=myContext.getSharedPreferences("My_PREFS_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            // Replace the installed database with the bundled copy. The helper is still opening
            // here, so the copy goes straight to the existing databases folder.
            myContext.deleteDatabase(DATABASE_NAME);
            // Any failure while copying is caught here, so onUpgrade still returns normally. The
            // checkDbVer flag is saved only once the file is replaced.
            try {
                copyDataBase();
                openDatabase();
                editor.putBoolean("checkDbVer", true);
                editor.apply();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){}
        }
    }

    /**
     * True when at least one row has the given check_notifi value.
     */
    public boolean isExits(String check_notifi) {
        // Counts the full result of a select * query; the method is true for any count above zero,
        // duplicates included.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAME + " where check_notifi=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(check_notifi)});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isExits_Indi(String indi_checks) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAME + " where indi_check=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(indi_checks)});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same existence test as isExits, applied to the con_name column.
     */
    public boolean isContactExits(String con_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAME + " where con_name=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(con_name)});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same existence test as isExits, applied to the type column that insertData writes.
     */
    public boolean isCheckType(String Type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from " + TABLE_NAME + " where type=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * True when a row matches both the id and the indi_check value.
     */
    public boolean isCheckType2(String id,String indiCheck) {
        boolean exists = false;
        // For example, isCheckType2("5", "1") is true only when the row with id 5 also has
        // indi_check equal to 1.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE id=? AND indi_check=?";
        Cursor cursor = db.rawQuery(query, new String[] {id,indiCheck});
        int count = cursor.getCount();
        if (count > 0) {
            exists = true;
        }
        cursor.close();
        return exists;
    }
}
