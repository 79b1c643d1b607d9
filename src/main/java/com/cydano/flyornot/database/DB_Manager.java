/*
 * Stores settings and per-difficulty top scores in a key-value table "setting" (columns name and
 * value) of a prebuilt SQLite file. The first getInstance call builds the single instance, whose
 * constructor copies that file from the assets if it is not yet on disk and opens it read-write.
 * Getters query one row by name and return a default (false, 0 or "NOT YET SET") when the row is
 * missing. Setters only update existing rows, so they never add new keys. onCreate and onUpgrade
 * are empty because all tables and rows come from the copied file.
 */
package com.cydano.flyornot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps app settings and top scores in a prebuilt database copied from the assets.
 */

public class DB_Manager extends SQLiteOpenHelper {
    /**
     * Used both as the asset file name and as the file name in the databases folder.
     */
    private static final String DB_NAME = "flyornot_db";
    private static final String SETTING_TABLE = "setting";
    private static final String NAME_FIELD = "name";
    private static final String VALUE_FIELD = "value";

    /**
     * Static, yet set per construction. openDatabase joins it with DB_NAME to build the full file
     * path.
     */
    private static String DB_PATH;

    /**
     * Created lazily by getInstance. Only the context passed on that first call is kept.
     */
    private static DB_Manager managerInstance;

    private Context context;
    /**
     * The read-write connection opened by openDatabase. Every getter and setter uses it directly,
     * not the helper's getReadableDatabase.
     */
    private SQLiteDatabase database;

    // ----- GETTERS -------
    public boolean getIsPlayingBacMuc(){
        // The stored value text is parsed as an int, and only 1 gives true. For example "0" or "2"
        // gives false, and a missing row leaves the default false.
        boolean isPlaying = false;
        String query_condition = NAME_FIELD + "=?";
        String spec_parameter = "isPlayingBacMuc";
        Cursor cursor = database.query(
                SETTING_TABLE,
                null,
                query_condition,
                new String[]{spec_parameter},
                null,
                null,
                null
        );
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            int state = Integer.valueOf(cursor.getString(cursor.getColumnIndex(VALUE_FIELD)));
            if(state == 1){
                isPlaying = true;
            }else{
                isPlaying = false;
            }
        }
        cursor.close();
        return isPlaying;
    }

    public boolean getIsAppOpen(){
        // Same lookup as getIsPlayingBacMuc, but on the row named "isAppOpen": the value 1 means
        // true, anything else or no row means false.
        boolean isOpen = false;
        String query_condition = NAME_FIELD + "=?";
        String spec_parameter = "isAppOpen";
        Cursor cursor = database.query(
                SETTING_TABLE,
                null,
                query_condition,
                new String[]{spec_parameter},
                null,
                null,
                null
        );
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            int state = Integer.valueOf(cursor.getString(cursor.getColumnIndex(VALUE_FIELD)));
            if(state == 1){
                isOpen = true;
            }else{
                isOpen = false;
            }
        }
        cursor.close();
        return isOpen;
    }

    public String getTopScorer(String diff_mode){
        // The value is returned as stored. For example, getTopScorer("medium") reads the row named
        // "topScorer_medium" and returns "NOT YET SET" when that row is absent.
        String top_scorer = "NOT YET SET";
        String query_condition = NAME_FIELD + "=?";
        String spec_parameter = "topScorer_" + diff_mode;
        Cursor cursor = database.query(
                SETTING_TABLE,
                null,
                query_condition,
                new String[]{spec_parameter},
                null,
                null,
                null);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            top_scorer = cursor.getString(cursor.getColumnIndex(VALUE_FIELD));
        }
        cursor.close();
        return top_scorer;
    }

    public int getTopScore(String diff_mode){
        // The value text is parsed to an int. For example, a row "topScore_eassy" holding "42"
        // returns 42, and no row returns 0.
        int max_score = 0;
        String query_condition = NAME_FIELD + "=?";
        String spec_parameter = "topScore_" + diff_mode;
        Cursor cursor = database.query(
                SETTING_TABLE,
                null,
                query_condition,
                new String[]{spec_parameter},
                null,
                null,
                null);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            max_score = Integer.valueOf(cursor.getString(cursor.getColumnIndex(VALUE_FIELD)));
        }
        cursor.close();
        return max_score;
    }

    // ---- SETTERS --------
    public boolean setIsPlayingBacMuc(String value){
        // update returns the number of changed rows, so this gives false when the
        // "isPlayingBacMuc" row is absent. No row is inserted in that case.
        ContentValues cv = new ContentValues();
        cv.put(VALUE_FIELD, value);
        String query_condition = NAME_FIELD + "=?";
        String parameter = "isPlayingBacMuc";
        return database.update(SETTING_TABLE, cv, query_condition, new String[]{parameter}) > 0;
    }
    public boolean setIsAppOpen(String value){
        ContentValues cv = new ContentValues();
        cv.put(VALUE_FIELD, value);
        String query_condition = NAME_FIELD + "=?";
        String parameter = "isAppOpen";
        return database.update(SETTING_TABLE, cv, query_condition, new String[]{parameter}) > 0;
    }
    /**
     * Takes the name first and the mode second. The value is overwritten without being compared
     * with the current holder.
     */
    public boolean setTopScorer(String name, String diff_mode){
        ContentValues cv = new ContentValues();
        cv.put(VALUE_FIELD, name);
        String query_condition = NAME_FIELD + "=?";
        String parameter = "topScorer_" + diff_mode;
        return database.update(SETTING_TABLE, cv, query_condition, new String[]{parameter}) > 0;
    }
    /**
     * The score is stored as text and written as given. This method does not check whether it
     * beats the stored value, so that check is up to the caller.
     */
    public boolean setTopScore(String score, String diff_mode){
        ContentValues cv = new ContentValues();
        cv.put(VALUE_FIELD, score);
        String query_condition = NAME_FIELD + "=?";
        String parameter = "topScore_" + diff_mode;
        return database.update(SETTING_TABLE, cv, query_condition, new String[]{parameter}) > 0;
    }

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private DB_Manager(Context context) {
        // getReadableDatabase creates the file under this name, and the asset copy then overwrites
        // that same path.
        super(context, DB_NAME, null, 1);
        this.context = context;
        // The app's data folder, "/data/data/com.cydano.flyornot" on most devices, followed by
        // "/databases/". It must be set before openDatabase, which reads it.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        database = openDatabase();
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static DB_Manager getInstance(Context context) {
        if (managerInstance == null) {
            managerInstance = new DB_Manager(context);
        }
        return managerInstance;
    }

    /**
     * Returns the connection opened in the constructor, shared by all users of the singleton.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public SQLiteDatabase openDatabase() {
        String dbPath = DB_PATH + DB_NAME;
        // Returns the existing connection unchanged if one is open. The copy and open steps run
        // only when database is null.
        if (database == null) {
            File dbFile = new File(dbPath);
            // On first run, copy the bundled database from the assets
            if (!dbFile.exists()) {
                // Creates the databases directory and an empty file so FileOutputStream can open
                // the path. onCreate is empty, so nothing is written before the copy. The helper's
                // connection is closed so that none is open on the file while it is overwritten.
                getReadableDatabase();
                close();
                try {
                    // Copies in 4096-byte chunks. The loop ends when read returns -1 at the end of
                    // the asset stream.
                    InputStream is = context.getAssets().open(DB_NAME);
                    OutputStream os = new FileOutputStream(dbPath);
                    byte[] buffer = new byte[4096];
                    int read_lenght;
                    while ((read_lenght = is.read(buffer)) > 0) {
                        os.write(buffer, 0, read_lenght);
                    }
                    is.close();
                    os.close();
                } catch (IOException e) {
                    // If the copy fails, the error is only printed, and the open below still runs
                    // on whatever file is at dbPath.
                    e.printStackTrace();
                }
            }
            // Opening the file directly rather than through the helper means the helper's version
            // checks never run for this connection. Without the create flag, the file must already
            // exist.
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * Nothing is created here: the tables and rows come from the asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * The version is fixed at 1 in the constructor.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
