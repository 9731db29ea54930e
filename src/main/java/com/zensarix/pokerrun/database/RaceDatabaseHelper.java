/*
 * Stores races, their checkpoints, tip alerts and purchase records in one local SQLite database
 * through Android's SQLiteOpenHelper. A race is one row in the race table plus several rows in the
 * location table, all matched by the race's text id. Each checkpoint row has a number: 0 for the
 * start, 1 and up for the race points in list order, and 6 for the finish. Each public method
 * opens the database, does its work and closes it again, so a method that calls others runs as
 * several separate steps and is not atomic. Status columns hold flags where 0 means true and -1
 * (UNSET_VALUE, also the column default) means false or not yet set. The purchase insert methods
 * empty the purchase table first, so it holds at most one row, and the purchase update methods
 * write to every row.
 */
package com.zensarix.pokerrun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensarix.pokerrun.billing.util.Purchase;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.Checkpoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state beyond what SQLiteOpenHelper keeps, so every result comes straight from the
 * database file. Most readers catch and print any exception and then return their default value,
 * such as an empty string, an empty list, an empty object, false or -1.
 */
public class RaceDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name of the database. Changing it makes the helper open a different, empty database
     * instead of this one.
     */
    private final static String DATABASE_NAME = "PokerRunDB";

    /**
     * The column default for every flag column and also the value booleanToFlag gives for false. A
     * freshly inserted row therefore reads as false for each flag until something writes 0.
     */
    public static final int UNSET_VALUE = -1;

    //start of tables'columns Id definitions
    //Race table columns ID's
    private static final String RACE_TABLE = "tab_race";
    private static final String RACE_PRIMARY_KEY = "race_primary_key";
    private static final String RACE_TITLE = "race_title";
    private static final String RACE_OWNER_NAME = "race_owner_name";
    private static final String RACE_OWNER = "race_owner";
    /**
     * The race's own text id, given by the Race object. Every race lookup and update matches on
     * this column, not on the autoincrement primary key, and no unique constraint stops two rows
     * from sharing an id.
     */
    private static final String RACE_ID = "race_id";
    /**
     * Filled with Date.getTime() milliseconds. Because the column is declared TEXT, SQLite stores
     * the number as text, and cursor.getLong turns it back into a number.
     */
    private static final String RACE_SAVED_TIME = "race_saved_time";
    private static final String RACE_DESC = "race_desc";
    /**
     * Set to the current time in milliseconds by markRaceFinished and markRaceCompleted.
     * getExpiredRaceIds reads 0 here as "no finish time recorded".
     */
    private static final String RACE_FINISH_TIMESTAMP = "race_finish_timestamp";
    /**
     * Milliseconds stored as text, or 0 when the race has no start time. ORDER BY on this column
     * compares strings. Values with the same number of digits sort as numbers would, and "0" sorts
     * before any real time.
     */
    private static final String RACE_START_TIME = "race_start_time";
    private static final String RACE_SCORE = "race_score";
    private static final String RACE_RANK = "race_rank";
    /**
     * Flag that updateRace sets to true. hasNewRace counts it and the race readers copy it into
     * Race.setNew.
     */
    private static final String RACE_IS_NEW = "race_isnew";
    /**
     * Flag that updateRace resets to false and updateRaceIsUpdated sets. getOtherRaces filters on
     * it.
     */
    private static final String RACE_IS_UPDATED = "race_isupdated";
    /**
     * Completion flag written only by markRaceCompleted and read only by isRaceCompleted. It is
     * kept apart from the finish status.
     */
    private static final String RACE_COMPLETED = "race_completed";
    /**
     * Finish flag. A value of 0 puts the race among the finished races (getFinishedRaces,
     * getExpiredRaceIds). The default -1 puts it among the unfinished ones (getUnfinishedRaces,
     * getOtherRaces, getOtherRaceIds).
     */
    private static final String RACE_FINISH_STATUS = "race_finish_status";
    private static final String RACE_START_STATUS = "race_start_status";
    /**
     * Flag that saveRaces sets for races that arrive already finished. anyRaceLoadedOnRereg
     * reports it.
     */
    private static final String RACE_LOADED_ON_REREG = "race_loaded_on_rereg";
    private static final String RACE_ATTEND_CURRENCY = "race_attend_currency";
    /**
     * Declared INTEGER but written from a String by setRaceAttendeesNumber. SQLite turns numeric
     * text into an integer on storage, and getFinishedRaces reads it back with getInt.
     */
    private static final String RACE_ATTENDEES_NUMBER = "race_attendees_number";
    private static final String RACE_ATTEND_FEE = "race_attend_fee";
    private static final String RACE_ATTEND_CULTURE = "race_attend_culture";
    /**
     * saveRaces writes 0 here for each race it saves. isRaceRunStopped returns true only for 0,
     * and getUnfinishedRaces passes "value is 0" to setRunStatus.
     */
    private static final String RACE_STATUS_RUN = "status_run";
    //location table columns ID's
    private final static String LOCATION_TABLE = "tab_location";
    private final static String LOCATION_PRIMARY_KEY = "location_primary_key";
    private final static String LOCATION_TITLE = "location_title";
    /**
     * Latitude and longitude go into TEXT columns. The readers parse them back with
     * cursor.getDouble.
     */
    private final static String LOCATION_LATITUDE = "location_latitude";
    private final static String LOCATION_LONGITUDE = "location_longitude";
    /**
     * Visited flag for one checkpoint. It stays -1 from insert until updateCheckpointStatus or
     * updateCheckpointCards writes it, and readers turn it into Checkpoint.setVisited.
     */
    private final static String LOCATION_STATUS = "location_status";
    /**
     * Text race id that links a checkpoint row to its race row. It is matched with LIKE, just as
     * the race id is.
     */
    private final static String LOCATION_RACE_ID = "location_race_id";
    /**
     * Checkpoint number: 0 is the start, 1 to 5 are the race points, 6 is the finish. Readers
     * choose rows by this number, for example BETWEEN 1 AND 5 for the race points only.
     */
    private final static String LOCATION_CHECK_POINT = "location_race_check_point";
    /**
     * Card text for one checkpoint, null until updateCheckpointCards stores it. Only
     * getCheckpointDetails reads it back.
     */
    private final static String LOCATION_RACE_CARDS = "location_race_cards";
    //tips table columns ID's
    private static final String TIPS_TABLE = "tips_logs";
    private static final String TIPS_ID = "tips_id";
    /**
     * Text key that callers pick for a tip alert. insertTipsAlert, updateTipsStatus and the two
     * tip readers match on it with LIKE.
     */
    private static final String TIPS_ALERT_ID = "tips_alert_id";
    private static final String TIPS_STATUS = "tips_status";
    //Purchase table columns ID's
    private static final String PURCHASE_TABLE = "tab_p";
    private static final String PURCHASE_ID = "tab_p_id";
    private static final String PURCHASE_ORDER_ID = "tab_p_order_id";
    private static final String PURCHASE_PROD_ID = "tab_p_prod_id";
    /**
     * Purchase time copied from the Purchase object into a TEXT column. Each getFirstPurchase
     * reader sorts on it to choose its row.
     */
    private static final String PURCHASE_PRH_TIME = "tab_p_prh_time";
    private static final String PURCHASE_STATE = "tab_p_state";
    /**
     * Receives the Purchase's developer payload.
     */
    private static final String PURCHASE_DL = "tab_p_dl";
    private static final String PURCHASE_TOKEN = "tab_p_token";
    private static final String PURCHASE_ALERT = "tab_p_alert";
    private static final String PURCHASE_AUTO = "tab_p_auto";
    /**
     * Expiry in milliseconds. hasUnexpiredPurchase compares it with the current time.
     */
    private static final String PURCHASE_EXPIRE = "tab_p_expire";
    private static final String PURCHASE_IS_POKER = "tab_p_ispoker";
    private static final String PURCHASE_SERVER_CHECK = "tab_p_servercheck";
    /**
     * Set to the current time on insert and by each purchase update except updatePurchaseIsPoker.
     */
    private static final String PURCHASE_TIMESTAMP = "tab_p_timestamp";
    //race view name
    private static final String VIEW_NAME = "MyRunView";
    //end of tables'columns Id definitions

    //start of tables creation queries
    private final static String CREATE_RACE_TABLE = "CREATE TABLE "
            + RACE_TABLE
            + " ("
            + RACE_PRIMARY_KEY +
            " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RACE_TITLE + " TEXT, "
            + RACE_OWNER_NAME + " TEXT, "
            + RACE_OWNER + " TEXT, "
            + RACE_ID
            + " TEXT NOT NULL, "
            + RACE_SAVED_TIME
            + " TEXT, "
            + RACE_DESC + " TEXT, "
            + RACE_START_TIME + " TEXT, "
            + RACE_ATTEND_CULTURE + " TEXT, "
            + RACE_ATTEND_CURRENCY + " TEXT, "
            + RACE_ATTEND_FEE + " TEXT, "
            + RACE_SCORE + " TEXT, "
            + RACE_RANK + " TEXT, "
            + RACE_FINISH_TIMESTAMP + " TEXT, "
            + RACE_FINISH_STATUS + " INTEGER DEFAULT " + UNSET_VALUE + " , "
            + RACE_LOADED_ON_REREG + " INTEGER DEFAULT " + UNSET_VALUE + " , "
            + RACE_IS_NEW + " INTEGER DEFAULT " + UNSET_VALUE + " , "
            + RACE_COMPLETED + " INTEGER DEFAULT " + UNSET_VALUE + ", "
            + RACE_IS_UPDATED + " INTEGER DEFAULT " + UNSET_VALUE + ", "
            + RACE_ATTENDEES_NUMBER + " INTEGER DEFAULT " + UNSET_VALUE + ", "
            + RACE_START_STATUS + " INTEGER DEFAULT " + UNSET_VALUE + ", "
            + RACE_STATUS_RUN + " INTEGER DEFAULT " + UNSET_VALUE
            + " )";

    /**
     * One row per checkpoint per race. The table has no unique constraint on race id plus
     * checkpoint number, which is why replaceRace deletes a race's rows before inserting them
     * again.
     */
    private final static String CREATE_LOCATION_TABLE = "CREATE TABLE "
            + LOCATION_TABLE
            + " ("
            + LOCATION_PRIMARY_KEY
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + LOCATION_CHECK_POINT
            + " INTEGER , "
            + LOCATION_RACE_ID
            + " TEXT, "
            + LOCATION_TITLE
            + " TEXT, "
            + LOCATION_LATITUDE
            + " TEXT, "
            + LOCATION_LONGITUDE
            + " TEXT, "
            + LOCATION_RACE_CARDS
            + " TEXT DEFAULT null, "
            + LOCATION_STATUS
            + " INTEGER DEFAULT " + UNSET_VALUE
            + " )";

    /**
     * Purchase rows. The flag columns default to -1, so a purchase inserted by insertPurchase
     * reads as not auto, not poker and not server-checked until an update sets them.
     */
    private final static String CREATE_PURCHASE_TABLE = "CREATE TABLE "
            + PURCHASE_TABLE
            + " ("
            + PURCHASE_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PURCHASE_ORDER_ID
            + " TEXT, "
            + PURCHASE_PROD_ID
            + " TEXT, "
            + PURCHASE_PRH_TIME
            + " TEXT, "
            + PURCHASE_STATE
            + " INTEGER, "
            + PURCHASE_DL
            + " TEXT, "
            + PURCHASE_ALERT
            + " TEXT, "
            + PURCHASE_AUTO
            + " INTEGER DEFAULT " + UNSET_VALUE + ","
            + PURCHASE_TIMESTAMP
            + " TEXT, "
            + PURCHASE_EXPIRE
            + " TEXT, "
            + PURCHASE_IS_POKER
            + " INTEGER DEFAULT " + UNSET_VALUE + ","
            + PURCHASE_SERVER_CHECK
            + " INTEGER DEFAULT " + UNSET_VALUE + ","
            + PURCHASE_TOKEN
            + " TEXT"
            + " )";

    /**
     * One row per tip alert, keyed by the caller's text id. Its status starts at -1, which reads
     * as inactive.
     */
    private final static String CREATE_TIPS_TABLE = "CREATE TABLE "
            + TIPS_TABLE
            + " ("
            + TIPS_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TIPS_STATUS
            + " INTEGER DEFAULT " + UNSET_VALUE + ", "
            + TIPS_ALERT_ID
            + " TEXT"
            + " )";

    /**
     * A read-only view that shows seven race columns under the same names as in the race table.
     * onCreate builds it right after the race table it selects from.
     */
    private final static String CREATE_VIEW = "CREATE VIEW "
            + VIEW_NAME
            + " AS "
            + "SELECT tab_race.race_title AS race_title, "
            + "tab_race.race_id AS race_id, "
            + "tab_race.race_desc AS race_desc, "
            + "tab_race.race_start_time AS race_start_time, "
            + "tab_race.race_attend_fee AS race_attend_fee, "
            + "tab_race.race_attend_culture AS race_attend_culture, "
            + "tab_race.status_run AS status_run "
            + "FROM " + RACE_TABLE;
    //end of tables creation queries

    //tables drop queries
    private final static String DROP_RACE_TABLE = "DROP TABLE IF EXISTS " + RACE_TABLE;

    /**
     * IF EXISTS lets onUpgrade run even when an earlier schema lacked a table or view.
     */
    private final static String DROP_LOCATION_TABLE = "DROP TABLE IF EXISTS " + LOCATION_TABLE;

    private final static String DROP_VIEW = "DROP VIEW IF EXISTS " + VIEW_NAME;

    private final static String DROP_TIPS_TABLE = "DROP TABLE IF EXISTS " + TIPS_TABLE;

    private final static String DROP_PURCHASE_TABLE = "DROP TABLE IF EXISTS " + PURCHASE_TABLE;

    public RaceDatabaseHelper(Context context) {
        // Schema version 2. Raising this number makes the framework call onUpgrade on the next
        // open, and onUpgrade throws away all stored data.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once, when the database file is first created. The race table is created before the
        // view, which selects from it.
        sqLiteDatabase.execSQL(CREATE_RACE_TABLE);
        sqLiteDatabase.execSQL(CREATE_VIEW);
        sqLiteDatabase.execSQL(CREATE_LOCATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_TIPS_TABLE);
        sqLiteDatabase.execSQL(CREATE_PURCHASE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Handles any version change by dropping every table and the view and then rebuilding
        // them. Races, checkpoints, tips and purchases are all lost, whatever oldVersion is.
        sqLiteDatabase.execSQL(DROP_RACE_TABLE);
        sqLiteDatabase.execSQL(DROP_VIEW);
        sqLiteDatabase.execSQL(DROP_LOCATION_TABLE);
        sqLiteDatabase.execSQL(DROP_TIPS_TABLE);
        sqLiteDatabase.execSQL(DROP_PURCHASE_TABLE);
        onCreate(sqLiteDatabase);
    }

    //insert methods
    public void insertRace(Race race) {
        // Adds a race row and then one location row per checkpoint. Flag columns are left at their
        // -1 defaults. race.getSaved() must not be null, because getTime() is called on it
        // directly. A null start time is stored as 0, and the readers turn 0 back into null.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RACE_TITLE, race.getTitle());
        values.put(RACE_DESC, race.getDescription());
        values.put(RACE_OWNER, race.getOwner());
        values.put(RACE_SAVED_TIME, race.getSaved().getTime());
        values.put(RACE_OWNER_NAME, race.getOwnerUserName());
        values.put(RACE_START_TIME, race.getStartTime() != null ? race.getStartTime().getTime() : 0);
        values.put(RACE_ATTEND_FEE, race.getAttendFee());
        values.put(RACE_ATTEND_CULTURE, race.getAttendFeeCulture());
        values.put(RACE_ATTEND_CURRENCY, race.getAttendFeeCurrency());
        values.put(RACE_ID, race.getId());
        // The race_id column is not unique, so inserting the same race twice leaves two rows.
        // Later LIKE-based updates and deletes then act on both of them.
        database.insert(RACE_TABLE, null, values);
        // The database is closed here because each insertCheckpoint call below opens and closes it
        // again by itself.
        database.close();

        // The start is always numbered 0 and the finish always 6, and the race points take 1, 2, …
        // in list order. With five race points that gives 0..6. The readers expect no more than
        // five race points, because getCheckpoints only reads numbers 1 to 5. A null start or
        // finish still gets a row, holding only its number and the race id.
        Checkpoint startCheckpoint = race.getStartingPoint();
        insertCheckpoint(startCheckpoint, race.getId(), 0);
        for (int i = 0; i < race.getRacePoints().size(); i++) {
            insertCheckpoint(race.getRacePoints().get(i), race.getId(), i + 1);
        }
        Checkpoint finishCheckpoint = race.getEndPoint();
        insertCheckpoint(finishCheckpoint, race.getId(), 6);
    }

    /**
     * Replaces whatever purchase is stored with this one, so the table ends up with exactly one
     * row. hasPurchase and deleteAllPurchases each open and close the database before this method
     * opens it. Expiry and the auto, poker and server-check columns are not written, so expiry
     * stays empty and the flags stay at -1.
     */
    public void insertPurchase(Purchase purchase) {
        if (hasPurchase()) deleteAllPurchases();
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(PURCHASE_ORDER_ID, purchase.getOrderId());
        values.put(PURCHASE_PROD_ID, purchase.getProductId());
        values.put(PURCHASE_STATE, purchase.getPurchaseState());
        values.put(PURCHASE_PRH_TIME, purchase.getPurchaseTime());
        values.put(PURCHASE_TOKEN, purchase.getToken());
        values.put(PURCHASE_DL, purchase.getDeveloperPayload());
        // Records when this row was written, separate from the purchase time the Purchase object
        // reports.
        values.put(PURCHASE_TIMESTAMP, new Date().getTime());

        database.insert(PURCHASE_TABLE, null, values);
        database.close();
    }

    /**
     * Also empties the purchase table, then stores a row that holds only the expiry, the poker
     * flag set to true, and the write time. Order id, product id, purchase time and token are left
     * unset in that row, so the getFirstPurchase readers have nothing from an earlier purchase to
     * return.
     */
    public void insertPurchaseExpiry(long expire) {
        if (hasPurchase())
            deleteAllPurchases();
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PURCHASE_EXPIRE, expire);
        values.put(PURCHASE_IS_POKER, booleanToFlag(true));
        values.put(PURCHASE_TIMESTAMP, new Date().getTime());
        database.insert(PURCHASE_TABLE, null, values);
        database.close();
    }

    /**
     * Adds one location row for a race. A null checkpoint still adds a row with only the number
     * and race id, so title and coordinates stay empty and status stays -1. A null title is stored
     * as an empty string. The method never checks for an existing row with the same race and
     * number.
     */
    public void insertCheckpoint(Checkpoint checkpoint, String raceId, int checkpointNumber) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOCATION_CHECK_POINT, checkpointNumber);
        if (checkpoint != null) {
            contentValues.put(LOCATION_TITLE, checkpoint.getTitle() == null ? "" : checkpoint.getTitle());
            contentValues.put(LOCATION_LATITUDE, checkpoint.getLatitude());
            contentValues.put(LOCATION_LONGITUDE, checkpoint.getLongitude());
        }
        contentValues.put(LOCATION_RACE_ID, raceId);
        database.insert(LOCATION_TABLE, null, contentValues);
        database.close();
    }

    /**
     * Adds a tip alert row with status -1, so isTipsAlertActive reports false for it until
     * updateTipsStatus sets it to true. The method does not check for an existing id;
     * tipsAlertExists can be called first.
     */
    public void insertTipsAlert(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TIPS_ALERT_ID, id);
        database.insert(TIPS_TABLE, null, contentValues);
        database.close();
    }

    /**
     * Stores each race in turn, then sets its run status to 0. For a race already marked finished
     * it also sets the start, finish and loaded-on-rereg flags. Each call opens its own
     * connection, so a failure partway through leaves the earlier races saved.
     */
    public void saveRaces(ArrayList<Race> races) {
        for (int i = 0; i < races.size(); i++) {
            insertRace(races.get(i));
            updateRaceStatusRun(races.get(i).getId(), 0);
            if (races.get(i).isFinished()) {
                updateRaceStartStatus(races.get(i).getId(), true);
                // markRaceFinished also stamps the finish time with the current time. A race that
                // arrives already finished is therefore aged from the moment it is saved here.
                // getFinishedRaces removes it only once more than seven days have passed since
                // that moment.
                markRaceFinished(races.get(i).getId(), true);
                updateRaceLoadedOnRereg(races.get(i).getId(), true);
            }
        }
    }

    //update methods
    public void updateRaceStatusRun(String raceId, int status) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_STATUS_RUN, status);
        // SQLite's LIKE treats % and _ in the id as wildcards and ignores ASCII letter case. An id
        // that matches several stored ids through these rules updates all of those rows.
        database.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.close();
    }

    public void updateRaceIsUpdated(String raceId, boolean isUpdated) {
        // Sets the updated flag: 0 for true, -1 for false. getOtherRaces uses this flag to split
        // races into updated and not-updated lists.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_IS_UPDATED, booleanToFlag(isUpdated));
        database.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.close();
    }

    public void updateRaceIsNew(String raceId, boolean isNew) {
        // Sets the new flag that hasNewRace counts. updateRace also sets this flag to true each
        // time it runs.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_IS_NEW, booleanToFlag(isNew));
        database.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.close();
    }

    public void updateRace(Race race) {
        // Overwrites the race's descriptive columns in place and marks it as new and not updated.
        // Finish, start, completion and run flags are kept as they are. race.getSaved() must not
        // be null. The race id itself is only used to find the row and is never rewritten.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RACE_TITLE, race.getTitle());
        values.put(RACE_DESC, race.getDescription());
        values.put(RACE_OWNER, race.getOwner());
        values.put(RACE_SAVED_TIME, race.getSaved().getTime());
        values.put(RACE_OWNER_NAME, race.getOwnerUserName());
        values.put(RACE_START_TIME, race.getStartTime() != null ? race.getStartTime().getTime() : 0);
        values.put(RACE_ATTEND_FEE, race.getAttendFee());
        values.put(RACE_ATTEND_CULTURE, race.getAttendFeeCulture());
        values.put(RACE_ATTEND_CURRENCY, race.getAttendFeeCurrency());
        values.put(RACE_IS_UPDATED, booleanToFlag(false));
        values.put(RACE_IS_NEW, booleanToFlag(true));
        database.update(RACE_TABLE, values, RACE_ID + " LIKE " + toSqlLiteral(race.getId()), null);
        database.close();

        // Existing checkpoint rows are updated by number, so their visited status and cards are
        // kept. This method never creates a row, so a race point whose number has no stored row is
        // skipped without notice. A null start or finish leaves its row as it was.
        Checkpoint start = race.getStartingPoint();
        updateCheckpoint(start, 0, race.getId());
        Checkpoint finish = race.getEndPoint();
        updateCheckpoint(finish, 6, race.getId());
        for (int i = 0; i < race.getRacePoints().size(); i++) {
            updateCheckpoint(race.getRacePoints().get(i), i + 1, race.getId());
        }
    }

    /**
     * Writes title and coordinates into the one location row that has this race id and number.
     * Nothing is written when the checkpoint or the race id is null, and a missing row is not
     * created.
     */
    private void updateCheckpoint(Checkpoint checkpoint, int checkpointNumber, String raceId) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (checkpoint != null && raceId != null) {
            contentValues.put(LOCATION_TITLE, checkpoint.getTitle() == null ? "" : checkpoint.getTitle());
            contentValues.put(LOCATION_LATITUDE, checkpoint.getLatitude());
            contentValues.put(LOCATION_LONGITUDE, checkpoint.getLongitude());
            database.update(LOCATION_TABLE, contentValues, LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_CHECK_POINT + "=" + checkpointNumber, null);
        }
        contentValues.clear();
    }

    public void updateTipsStatus(String id, boolean status) {
        // Sets the status of every tip row whose id matches through LIKE. An id with no row
        // changes nothing, because this is an update and not an insert.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TIPS_STATUS, booleanToFlag(status));
        database.update(TIPS_TABLE, contentValues, TIPS_ALERT_ID + " LIKE " + toSqlLiteral(id), null);
        database.close();
    }

    public void updatePurchaseAuto(boolean auto) {
        // With no where clause this writes to every purchase row, which is the single row the
        // insert methods leave behind. On an empty table it changes nothing, because an update
        // never creates a row.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PURCHASE_AUTO, booleanToFlag(auto));
        contentValues.put(PURCHASE_TIMESTAMP, new Date().getTime());
        database.update(PURCHASE_TABLE, contentValues, null, null);
        database.close();
    }

    public void updatePurchaseServerCheck(boolean serverCheck) {
        // Writes to every purchase row, like updatePurchaseAuto, and also refreshes the row's
        // timestamp.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PURCHASE_SERVER_CHECK, booleanToFlag(serverCheck));
        contentValues.put(PURCHASE_TIMESTAMP, new Date().getTime());
        database.update(PURCHASE_TABLE, contentValues, null, null);
        database.close();
    }

    public void updatePurchaseIsPoker(boolean isPoker) {
        // The only purchase update that leaves the timestamp column as it is.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PURCHASE_IS_POKER, booleanToFlag(isPoker));
        database.update(PURCHASE_TABLE, contentValues, null, null);
        database.close();
    }

    public void updatePurchaseExpiry(long expiry) {
        // Writes a new expiry to every purchase row. This works only after insertPurchase or
        // insertPurchaseExpiry has created a row.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PURCHASE_EXPIRE, expiry);
        contentValues.put(PURCHASE_TIMESTAMP, new Date().getTime());
        database.update(PURCHASE_TABLE, contentValues, null, null);
        database.close();
    }

    public void updateRaceStartStatus(String raceId, boolean status) {
        // Sets the start flag that getRaceById copies into Race.setStarted.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_START_STATUS, booleanToFlag(status));
        writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        writableDatabase.close();
    }

    public void updateRaceLoadedOnRereg(String raceId, boolean isLoaded) {
        // Sets the flag that anyRaceLoadedOnRereg reports. saveRaces sets it for races that arrive
        // already finished.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_LOADED_ON_REREG, booleanToFlag(isLoaded));
        writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        writableDatabase.close();
    }

    public void markRaceFinished(String raceId, boolean isFinished) {
        // Writes the finish flag and stamps the current time, even when isFinished is false.
        // Setting 0 moves the race from the unfinished readers to the finished ones. Seven days
        // after this stamp the race becomes eligible for deletion in getFinishedRaces.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_FINISH_STATUS, booleanToFlag(isFinished));
        contentValues.put(RACE_FINISH_TIMESTAMP, new Date().getTime());
        writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        writableDatabase.close();
    }

    public void markRaceCompleted(String raceId, boolean isCompleted) {
        // Writes only the completion flag and the finish time. Unlike markRaceFinished, it does
        // not move the race between the finished and unfinished readers.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_COMPLETED, booleanToFlag(isCompleted));
        // Records the user's completion in the column isRaceCompleted reads, with a fresh finish
        // timestamp as markRaceFinished writes.
        contentValues.put(RACE_FINISH_TIMESTAMP, new Date().getTime());
        writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        writableDatabase.close();
    }

    public void updateCheckpointStatus(String raceId, boolean status, long checkPoint) {
        // Marks one checkpoint of a race, chosen by number, as visited (0) or not (-1). The long
        // parameter is placed straight into the SQL text as a number.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOCATION_STATUS, booleanToFlag(status));
        writableDatabase.update(LOCATION_TABLE, contentValues, LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_CHECK_POINT + " = " + checkPoint, null);
        writableDatabase.close();
    }

    public void setRaceScore(String raceId, String score) {
        // Always overwrites the stored score, even with null or an empty string.
        // setRaceScoreIfPresent is the variant that keeps the old value in those cases.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RACE_SCORE, score);
        writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        writableDatabase.close();
    }

    public void updateCheckpointCards(String raceId, int checkPoint, String cards, boolean status) {
        // Sets visited status and card text for one checkpoint in a single update, so the two
        // values never disagree on that row.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOCATION_STATUS, booleanToFlag(status));
        contentValues.put(LOCATION_RACE_CARDS, cards);
        writableDatabase.update(LOCATION_TABLE, contentValues, LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " " + " AND " + LOCATION_CHECK_POINT + " = " + checkPoint, null);
        writableDatabase.close();
    }

    /**
     * Writes nothing when the rank is null or empty, so a stored rank is not erased by a blank
     * value. equalsIgnoreCase("") is true only for the empty string.
     */
    public void setRaceRankIfPresent(String raceId, String rank) {
        if (rank != null && !rank.equalsIgnoreCase("")) {
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(RACE_RANK, rank);
            writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
            writableDatabase.close();
        }
    }

    /**
     * Same guard as setRaceRankIfPresent: a null or empty score leaves the stored score as it is.
     */
    public void setRaceScoreIfPresent(String raceId, String score) {
        if (score != null && !score.equalsIgnoreCase("")) {
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(RACE_SCORE, score);
            writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
            writableDatabase.close();
        }
    }

    /**
     * The guard checks the race id, not the number. A null num is written as NULL, while a null or
     * empty id skips the update entirely.
     */
    public void setRaceAttendeesNumber(String raceId, String num) {
        if (raceId != null && !raceId.equalsIgnoreCase("")) {
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(RACE_ATTENDEES_NUMBER, num);
            writableDatabase.update(RACE_TABLE, contentValues, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
            writableDatabase.close();
        }
    }

    //Get methods
    public String getRaceRank(String raceId) {
        // Returns an empty string when no row matches or the query throws. When several rows match
        // through LIKE, the loop keeps overwriting, so the last row the cursor visits wins.
        String rank = "";
        String query = "SELECT " + RACE_RANK + " FROM " + RACE_TABLE + " WHERE " + RACE_ID + " LIKE " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    rank = cursor.getString(cursor.getColumnIndex(RACE_RANK));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return rank;
    }

    public String getRaceScore(String raceId) {
        // Works like getRaceRank: an empty string when nothing matches, otherwise the value from
        // the last matching row.
        String score = "";
        String query = "SELECT " + RACE_SCORE + " FROM " + RACE_TABLE + " WHERE " + RACE_ID + " LIKE " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    score = cursor.getString(cursor.getColumnIndex(RACE_SCORE));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return score;
    }

    /**
     * Returns only the race points (numbers 1 to 5) in number order. Title, coordinates and
     * visited flag are filled in, but the order field is not. Start and finish come from
     * getStartCheckpoint and getFinishCheckpoint.
     */
    public ArrayList<Checkpoint> getCheckpoints(String raceId) {
        ArrayList<Checkpoint> list = new ArrayList<>();
        String query = "SELECT * " + "FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND ( " + LOCATION_CHECK_POINT + " BETWEEN 1 AND 5 ) ORDER BY " + LOCATION_CHECK_POINT;
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Checkpoint checkpoint = new Checkpoint();
                    checkpoint.setTitle(cursor.getString(cursor.getColumnIndex(LOCATION_TITLE)));
                    checkpoint.setLatitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LATITUDE)));
                    checkpoint.setLongitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LONGITUDE)));
                    checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                    list.add(checkpoint);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    public ArrayList<Checkpoint> getAllCheckpoints(String raceId) {
        // Returns every checkpoint row of the race, start and finish included, sorted by number,
        // and copies that number into each Checkpoint's order field. With the numbering from
        // insertRace, a race with five points yields seven entries ordered 0 to 6.
        ArrayList<Checkpoint> list = new ArrayList<>();
        String query = "SELECT * " + "FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " ORDER BY " + LOCATION_CHECK_POINT;
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Checkpoint checkpoint = new Checkpoint();
                    checkpoint.setTitle(cursor.getString(cursor.getColumnIndex(LOCATION_TITLE)));
                    checkpoint.setLatitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LATITUDE)));
                    checkpoint.setLongitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LONGITUDE)));
                    checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                    checkpoint.setOrder(cursor.getInt(cursor.getColumnIndex(LOCATION_CHECK_POINT)));
                    list.add(checkpoint);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    public Checkpoint getStartCheckpoint(String raceId) {
        // Never returns null. When no start row exists, the caller gets a new, empty Checkpoint.
        Checkpoint checkpoint = new Checkpoint();
        String query = "SELECT * " + "FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_CHECK_POINT + " = " + "0";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    checkpoint.setTitle(cursor.getString(cursor.getColumnIndex(LOCATION_TITLE)));
                    checkpoint.setLatitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LATITUDE)));
                    checkpoint.setLongitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LONGITUDE)));
                    checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return checkpoint;
    }

    public Checkpoint getFinishCheckpoint(String raceId) {
        // Same as getStartCheckpoint, but for checkpoint number 6. An empty Checkpoint comes back
        // when the race has no finish row.
        Checkpoint checkpoint = new Checkpoint();
        String query = "SELECT * " + "FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_CHECK_POINT + " = " + "6";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    checkpoint.setTitle(cursor.getString(cursor.getColumnIndex(LOCATION_TITLE)));
                    checkpoint.setLatitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LATITUDE)));
                    checkpoint.setLongitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LONGITUDE)));
                    checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return checkpoint;
    }

    /**
     * Picks the row with the smallest purchase time and returns its token, or null when the table
     * is empty. The purchase time column is TEXT, so ORDER BY compares strings. SQLite sorts NULL
     * before any value in ascending order.
     */
    public String getFirstPurchaseToken() {
        String token = null;
        String queryPurchasePrhTimeAsc = "SELECT * FROM " + PURCHASE_TABLE + " ORDER BY " + PURCHASE_PRH_TIME + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(queryPurchasePrhTimeAsc, null);
            if (cursor.moveToFirst()) {
                do {
                    token = cursor.getString(cursor.getColumnIndex(PURCHASE_TOKEN));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return token;
    }

    /**
     * Uses the same single-row query as getFirstPurchaseToken and returns that row's product id.
     */
    public String getFirstPurchaseProdId() {
        String prodId = null;
        String queryPurchasePrhTimeAsc = "SELECT * FROM " + PURCHASE_TABLE + " ORDER BY " + PURCHASE_PRH_TIME + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(queryPurchasePrhTimeAsc, null);
            if (cursor.moveToFirst()) {
                do {
                    prodId = cursor.getString(cursor.getColumnIndex(PURCHASE_PROD_ID));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return prodId;
    }

    /**
     * Uses the same single-row query and returns that row's order id, or null when the table is
     * empty.
     */
    public String getFirstPurchaseOrderId() {
        String orderId = null;
        String queryPurchasePrhTimeAsc = "SELECT * FROM " + PURCHASE_TABLE + " ORDER BY " + PURCHASE_PRH_TIME + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(queryPurchasePrhTimeAsc, null);
            if (cursor.moveToFirst()) {
                do {
                    orderId = cursor.getString(cursor.getColumnIndex(PURCHASE_ORDER_ID));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return orderId;
    }

    /**
     * Returns the purchase time of the row the query picks, as the text SQLite stored.
     */
    public String getFirstPurchaseTime() {
        String time = null;
        String queryPurchasePrhTimeAsc = "SELECT * FROM " + PURCHASE_TABLE + " ORDER BY " + PURCHASE_PRH_TIME + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(queryPurchasePrhTimeAsc, null);
            if (cursor.moveToFirst()) {
                do {
                    time = cursor.getString(cursor.getColumnIndex(PURCHASE_PRH_TIME));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return time;
    }

    /**
     * Returns the expiry of the row the query picks as text. An expiry written as a millisecond
     * long comes back as its decimal digits, because the column has TEXT affinity.
     */
    public String getFirstPurchaseExpiry() {
        String expire = null;
        String queryPurchasePrhTimeAsc = "SELECT * FROM " + PURCHASE_TABLE + " ORDER BY " + PURCHASE_PRH_TIME + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(queryPurchasePrhTimeAsc, null);
            if (cursor.moveToFirst()) {
                do {
                    expire = cursor.getString(cursor.getColumnIndex(PURCHASE_EXPIRE));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return expire;
    }

    /**
     * Reads races whose finish flag is still -1, sorted by start time as text. Each Race gets its
     * start and finish checkpoints, which are fetched with separate queries inside the cursor
     * loop. Race points and the saved time are not loaded. Run status is true when status_run is
     * 0, which saveRaces writes for every race it stores.
     */
    public ArrayList<Race> getUnfinishedRaces() {
        String query = "SELECT * FROM " + RACE_TABLE + " WHERE " + RACE_FINISH_STATUS + " = " + UNSET_VALUE + " ORDER BY " + RACE_START_TIME + " ASC";
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<Race> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Race race = new Race();
                        race.setId(cursor.getString(cursor.getColumnIndex(RACE_ID)));
                        race.setRunStatus(cursor.getInt(cursor.getColumnIndex(RACE_STATUS_RUN)) == 0);
                        race.setNew(flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_IS_NEW))));
                        race.setTitle(cursor.getString(cursor.getColumnIndex(RACE_TITLE)));
                        race.setDescription(cursor.getString(cursor.getColumnIndex(RACE_DESC)));
                        race.setOwner(cursor.getString(cursor.getColumnIndex(RACE_OWNER)));
                        race.setOwnerUserName(cursor.getString(cursor.getColumnIndex(RACE_OWNER_NAME)));
                        race.setAttendFee(cursor.getInt(cursor.getColumnIndex(RACE_ATTEND_FEE)));
                        race.setAttendFeeCulture(cursor.getString(cursor.getColumnIndex(RACE_ATTEND_CULTURE)));
                        // A stored start time of 0 stands for "no start time" and becomes null,
                        // the reverse of what insertRace does.
                        race.setStartTime(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME)) == 0 ? null : new Date(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME))));
                        race.setStartingPoint(getStartCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        race.setEndPoint(getFinishCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        list.add(race);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    /**
     * Finds not-yet-finished races whose owner does not match raceOwner through LIKE and whose
     * updated flag equals the requested value. A race row with a NULL owner is left out, because
     * NOT LIKE on NULL gives NULL rather than true. A null raceOwner is compared as the text
     * 'null'.
     */
    public ArrayList<Race> getOtherRaces(boolean isUpdated, String raceOwner) {
        String query = "SELECT * FROM " + RACE_TABLE + " WHERE " + RACE_FINISH_STATUS + " = " + booleanToFlag(false) + " AND " + RACE_OWNER + " NOT LIKE " + toSqlLiteral(raceOwner) + " AND " + RACE_IS_UPDATED + "=" + booleanToFlag(isUpdated);
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<Race> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Race race = new Race();
                        race.setId(cursor.getString(cursor.getColumnIndex(RACE_ID)));
                        race.setNew(flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_IS_NEW))));
                        race.setTitle(cursor.getString(cursor.getColumnIndex(RACE_TITLE)));
                        race.setDescription(cursor.getString(cursor.getColumnIndex(RACE_DESC)));
                        race.setOwner(cursor.getString(cursor.getColumnIndex(RACE_OWNER)));
                        race.setOwnerUserName(cursor.getString(cursor.getColumnIndex(RACE_OWNER_NAME)));
                        race.setAttendFee(cursor.getInt(cursor.getColumnIndex(RACE_ATTEND_FEE)));
                        race.setAttendFeeCulture(cursor.getString(cursor.getColumnIndex(RACE_ATTEND_CULTURE)));
                        race.setStartTime(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME)) == 0 ? null : new Date(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME))));
                        // Unlike getUnfinishedRaces, this reader also restores the saved time from
                        // its millisecond value.
                        race.setSaved(new Date(cursor.getLong(cursor.getColumnIndex(RACE_SAVED_TIME))));
                        race.setStartingPoint(getStartCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        race.setEndPoint(getFinishCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        list.add(race);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    /**
     * Returns ids of finished races (finish flag 0) whose finish stamp is more than seven whole
     * days old. Both times are turned into whole days since the epoch before subtracting. A race
     * stamped on day D is therefore included from day D+8 onward, but not on day D+7. A stamp of 0
     * is skipped.
     */
    public ArrayList<String> getExpiredRaceIds() {
        String query = "SELECT * FROM " + RACE_TABLE + " WHERE " + RACE_FINISH_STATUS + " =0 ";
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex(RACE_ID));
                        long stamp = cursor.getLong(cursor.getColumnIndex(RACE_FINISH_TIMESTAMP));
                        if (stamp != 0) {

                            Date date = new Date();

                            long then = TimeUnit.MILLISECONDS.toDays(stamp);
                            long now = TimeUnit.MILLISECONDS.toDays(date.getTime());

                            // races finished more than a week ago
                            if (now - then > 7)
                                list.add(id);
                        }
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    /**
     * Deletes the expired finished races and their checkpoints first, then returns every finished
     * race that remains. Calling this read therefore removes data. Each deletion opens and closes
     * the database by itself before the final query.
     */
    public ArrayList<Race> getFinishedRaces() {
        ArrayList<String> expired = getExpiredRaceIds();
        for (int i = 0; i < expired.size(); i++) {
            deleteRaceRecord(expired.get(i));
        }
        String query = "SELECT * FROM " + RACE_TABLE + " WHERE " + RACE_FINISH_STATUS + " =0 ";
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<Race> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Race race = new Race();
                        race.setId(cursor.getString(cursor.getColumnIndex(RACE_ID)));
                        race.setNew(flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_IS_NEW))));
                        race.setTitle(cursor.getString(cursor.getColumnIndex(RACE_TITLE)));
                        race.setDescription(cursor.getString(cursor.getColumnIndex(RACE_DESC)));
                        race.setOwner(cursor.getString(cursor.getColumnIndex(RACE_OWNER)));
                        race.setOwnerUserName(cursor.getString(cursor.getColumnIndex(RACE_OWNER_NAME)));
                        race.setAttendFee(cursor.getInt(cursor.getColumnIndex(RACE_ATTEND_FEE)));
                        race.setAttendFeeCulture(cursor.getString(cursor.getColumnIndex(RACE_ATTEND_CULTURE)));
                        race.setStartTime(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME)) == 0 ? null : new Date(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME))));
                        race.setStartingPoint(getStartCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        race.setEndPoint(getFinishCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        // Rank and attendee count are loaded only by this reader, because they
                        // exist only for finished races.
                        race.setRank(cursor.getString(cursor.getColumnIndex(RACE_RANK)));
                        race.setAttendeesNumber(cursor.getInt(cursor.getColumnIndex(RACE_ATTENDEES_NUMBER)));
                        list.add(race);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    /**
     * Returns race points 1 to 5 in number order, with only visited status, number and card text
     * filled in. Title and coordinates are left out.
     */
    public ArrayList<Checkpoint> getCheckpointDetails(String raceId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND ( " + LOCATION_CHECK_POINT + " BETWEEN 1 AND 5 ) ORDER BY " + LOCATION_CHECK_POINT;
        ArrayList<Checkpoint> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Checkpoint checkpoint = new Checkpoint();
                        checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                        checkpoint.setOrder(cursor.getInt(cursor.getColumnIndex(LOCATION_CHECK_POINT)));
                        checkpoint.setCards(cursor.getString(cursor.getColumnIndex(LOCATION_RACE_CARDS)));
                        list.add(checkpoint);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    /**
     * Never returns null. With no match the caller gets an empty Race, and with several LIKE
     * matches the last row overwrites the fields. This is the only reader that loads race points,
     * currency, finish and start flags together.
     */
    public Race getRaceById(String raceId) {
        String query = "SELECT * FROM " + RACE_TABLE + " WHERE " + RACE_ID + " like " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getReadableDatabase();
        Race race = new Race();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        race.setId(cursor.getString(cursor.getColumnIndex(RACE_ID)));
                        race.setTitle(cursor.getString(cursor.getColumnIndex(RACE_TITLE)));
                        race.setNew(flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_IS_NEW))));
                        race.setDescription(cursor.getString(cursor.getColumnIndex(RACE_DESC)));
                        race.setOwner(cursor.getString(cursor.getColumnIndex(RACE_OWNER)));
                        race.setOwnerUserName(cursor.getString(cursor.getColumnIndex(RACE_OWNER_NAME)));
                        race.setAttendFee(cursor.getInt(cursor.getColumnIndex(RACE_ATTEND_FEE)));
                        race.setAttendFeeCulture(cursor.getString(cursor.getColumnIndex(RACE_ATTEND_CULTURE)));
                        race.setAttendFeeCurrency(cursor.getString(cursor.getColumnIndex(RACE_ATTEND_CURRENCY)));
                        race.setFinished(flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_FINISH_STATUS))));
                        race.setStarted(flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_START_STATUS))));
                        race.setSaved(new Date(cursor.getLong(cursor.getColumnIndex(RACE_SAVED_TIME))));
                        race.setStartTime(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME)) == 0 ? null : new Date(cursor.getLong(cursor.getColumnIndex(RACE_START_TIME))));
                        // getCheckpoints yields only numbers 1 to 5. Start and finish are loaded
                        // by the next two calls.
                        race.setRacePoints(getCheckpoints(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        race.setStartingPoint(getStartCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                        race.setEndPoint(getFinishCheckpoint(cursor.getString(cursor.getColumnIndex(RACE_ID))));
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return race;
    }

    /**
     * Lists the id of every race row, with duplicates if an id was inserted twice. Unlike most
     * readers it has no try/catch, so a query failure reaches the caller.
     */
    public ArrayList<String> getAllRaceIds() {
        String queryRaceSelectAll = "SELECT " + RACE_ID + " FROM " + RACE_TABLE;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(queryRaceSelectAll, null);
        ArrayList<String> raceIds = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(RACE_ID));
                    raceIds.add(id);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) cursor.close();
        }
        database.close();
        return raceIds;
    }

    /**
     * Joins the ids of not-yet-finished races owned by someone else with "|", so ids a, b and c
     * become "a|b|c". Returns an empty string when there are none. A separator is added only after
     * a non-empty string has been built.
     */
    public String getOtherRaceIds(String raceOwner) {
        String query = "SELECT * FROM " + RACE_TABLE + " WHERE " + RACE_OWNER + " NOT LIKE " + toSqlLiteral(raceOwner) + " AND " + RACE_FINISH_STATUS + " = " + booleanToFlag(false);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        String ids = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String prev = ids;
                    ids = cursor.getString(cursor.getColumnIndex(RACE_ID));
                    if (!prev.equalsIgnoreCase(""))
                        ids = prev + "|" + ids;
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) cursor.close();
        }
        database.close();
        return ids;
    }

    /**
     * Returns the lowest-numbered checkpoint of the race still at -1, which may be the start (0)
     * or the finish (6). When every checkpoint has been visited, the caller gets an empty
     * Checkpoint, not null.
     */
    public Checkpoint getNextPendingCheckpoint(String raceId) {
        Checkpoint checkpoint = new Checkpoint();
        String query = "SELECT * " + "FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_STATUS + " = " + UNSET_VALUE + "  ORDER BY " + LOCATION_CHECK_POINT + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    checkpoint.setTitle(cursor.getString(cursor.getColumnIndex(LOCATION_TITLE)));
                    checkpoint.setLatitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LATITUDE)));
                    checkpoint.setLongitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LONGITUDE)));
                    checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return checkpoint;
    }

    /**
     * Returns race points 1 to 5 that are still at -1. The query has no ORDER BY, so their order
     * is whatever SQLite returns. The number is read as a string and parsed, and a stored value
     * that is not a number makes parseInt throw; the catch then returns the list built so far.
     */
    public ArrayList<Checkpoint> getUncompletedCheckpoints(String raceId) {
        ArrayList<Checkpoint> list = new ArrayList<>();
        String query = "select * from " + LOCATION_TABLE + " where " + LOCATION_RACE_ID + " like " + toSqlLiteral(raceId) + " and" + "  " + LOCATION_CHECK_POINT + ">=1 and " + LOCATION_CHECK_POINT + "<=5 and " + LOCATION_STATUS + "=" + booleanToFlag(false);
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Checkpoint checkpoint = new Checkpoint();
                    checkpoint.setTitle(cursor.getString(cursor.getColumnIndex(LOCATION_TITLE)));
                    checkpoint.setLatitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LATITUDE)));
                    checkpoint.setLongitude(cursor.getDouble(cursor.getColumnIndex(LOCATION_LONGITUDE)));
                    checkpoint.setVisited(flagToBoolean(cursor.getInt(cursor.getColumnIndex(LOCATION_STATUS))));
                    checkpoint.setOrder(Integer.parseInt(cursor.getString(cursor.getColumnIndex(LOCATION_CHECK_POINT))));
                    list.add(checkpoint);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return list;
    }

    /**
     * Returns the number of the lowest unvisited checkpoint, from 0 to 6. When every checkpoint is
     * visited or the race has none, it returns -1. That value equals UNSET_VALUE, but it means
     * "none left" here.
     */
    public int getNextPendingCheckpointNumber(String raceId) {
        int checkpoint = -1;
        String query = "SELECT * " + "FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_STATUS + " = " + booleanToFlag(false) + " ORDER BY " + LOCATION_CHECK_POINT + "  ASC LIMIT 1";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    checkpoint = cursor.getInt(cursor.getColumnIndex(LOCATION_CHECK_POINT));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return checkpoint;
    }

    public boolean isFinishCheckpointReached(String raceId) {
        boolean completed = false;
        // An aggregate COUNT without GROUP BY always yields exactly one row. So count becomes the
        // number of finish rows (number 6) marked visited, and any value above 0 returns true. The
        // bare status column next to COUNT is selected but never read.
        String query = "SELECT " + LOCATION_STATUS + "," + "COUNT(" + LOCATION_STATUS + ") AS _count FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_STATUS + "=0 AND " + LOCATION_CHECK_POINT + "=6";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            int count = -1;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                completed = count > 0;
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return completed;
    }

    /**
     * Counts the race's checkpoint rows marked visited and returns true only when the count is
     * exactly 7. A race saved with three race points has five rows, so its count never reaches 7.
     * Duplicate rows could push the count past 7, which also returns false.
     */
    public boolean areAllCheckpointsDone(String raceId) {
        boolean completed = false;
        String query = "SELECT " + LOCATION_STATUS + "," + "COUNT(" + LOCATION_STATUS + ") AS _count FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_STATUS + "=0";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            int count = -1;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                // start, five checkpoints and finish
                completed = count == 7;
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return completed;
    }

    /**
     * Returns true when any purchase row's expiry, in milliseconds, is at or after the current
     * time. An empty table returns false.
     */
    public boolean hasUnexpiredPurchase() {
        boolean unexpired = false;
        String query = "SELECT * FROM " + PURCHASE_TABLE;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if (new Date(cursor.getLong(cursor.getColumnIndex(PURCHASE_EXPIRE))).compareTo(new Date()) >= 0) {
                            unexpired = true;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return unexpired;
    }

    /**
     * Returns the server-check flag of the last row the cursor visits, which is the single row the
     * insert methods keep. An empty table returns false.
     */
    public boolean anyPurchaseServerCheck() {
        boolean check = false;
        String query = "SELECT * FROM " + PURCHASE_TABLE;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    check = flagToBoolean(cursor.getInt(cursor.getColumnIndex(PURCHASE_SERVER_CHECK)));
                } while (cursor.moveToNext());
            } else {
                check = false;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return check;
    }

    /**
     * Like anyPurchaseServerCheck, it returns the poker flag of the last row visited, or false
     * when there are no rows.
     */
    public boolean anyPurchaseIsPoker() {
        boolean isPoker = false;
        String query = "SELECT * FROM " + PURCHASE_TABLE;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    isPoker = flagToBoolean(cursor.getInt(cursor.getColumnIndex(PURCHASE_IS_POKER)));
                } while (cursor.moveToNext());
            } else {
                isPoker = false;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return isPoker;
    }

    /**
     * The loop overwrites the result on every row, so only the last race row the cursor visits
     * decides the answer. The query has no ORDER BY, so SQLite chooses which row that is. An empty
     * table returns false.
     */
    public boolean anyRaceLoadedOnRereg() {
        boolean isLoadedOnRereg = false;
        String query = "SELECT * FROM " + RACE_TABLE;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    isLoadedOnRereg = flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_LOADED_ON_REREG)));
                } while (cursor.moveToNext());
            } else {
                isLoadedOnRereg = false;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return isLoadedOnRereg;
    }

    /**
     * Returns true when at least one checkpoint of the race, start and finish included, is marked
     * visited (0).
     */
    public boolean hasZeroStatusCheckpoints(String raceId) {
        boolean reached = false;
        String query = "SELECT " + LOCATION_STATUS + "," + "COUNT(" + LOCATION_STATUS + ") AS _count FROM " + LOCATION_TABLE + " WHERE " + LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId) + " AND " + LOCATION_STATUS + "=0";
        SQLiteDatabase database = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                int count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                reached = count != 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return reached;
    }

    //boolean methods
    public boolean raceExists(String raceId) {
        // Counts the rows whose id matches through LIKE and returns true for one or more. It
        // returns false when the query throws.
        String query = "SELECT COUNT(" + RACE_ID + ") AS _count FROM " + RACE_TABLE + " WHERE " + RACE_ID + " LIKE " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor;
        int count = 0;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return count > 0;
    }

    /**
     * Returns true only when status_run is 0. A missing race leaves the value at -1 and returns
     * false, as does a row still at the default.
     */
    public boolean isRaceRunStopped(String raceId) {
        String query = "SELECT " + RACE_STATUS_RUN + " FROM " + RACE_TABLE + " WHERE " + RACE_ID + " LIKE " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        int stopped = -1;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        stopped = cursor.getInt(cursor.getColumnIndex(RACE_STATUS_RUN));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return stopped == 0;
    }

    /**
     * Compares the stored owner with the given one, ignoring case. When no race matches, the
     * stored owner stays an empty string, so the answer is true only if the given owner is also
     * empty.
     */
    public boolean isRaceOwner(String raceId, String owner) {
        String query = "SELECT * " + " FROM " + RACE_TABLE + " WHERE " + RACE_ID + " LIKE " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getReadableDatabase();
        String raceOwner = "";
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        raceOwner = cursor.getString(cursor.getColumnIndex(RACE_OWNER));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return raceOwner.equalsIgnoreCase(owner);
    }

    /**
     * Returns false both when no tip row exists and when the row's status is still -1. With
     * several matching rows, the last one the cursor visits decides the result.
     */
    public boolean isTipsAlertActive(String id) {
        String query = "SELECT * " + " FROM " + TIPS_TABLE + " WHERE " + TIPS_ALERT_ID + " LIKE " + toSqlLiteral(id);
        SQLiteDatabase database = this.getReadableDatabase();
        boolean isActive = false;
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        isActive = flagToBoolean(cursor.getInt(cursor.getColumnIndex(TIPS_STATUS)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return isActive;
    }

    /**
     * Reads the completion flag set by markRaceCompleted. With no matching race it returns false.
     */
    public boolean isRaceCompleted(String raceId) {
        String query = "SELECT * " + " FROM " + RACE_TABLE + " WHERE " + RACE_ID + " LIKE " + toSqlLiteral(raceId);
        SQLiteDatabase database = this.getReadableDatabase();
        boolean completed = false;
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        completed = flagToBoolean(cursor.getInt(cursor.getColumnIndex(RACE_COMPLETED)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return completed;
    }

    /**
     * Counts tip rows whose id matches through LIKE. insertTipsAlert does not check for duplicates
     * itself, so this method is the way to do that.
     */
    public boolean tipsAlertExists(String id) {
        String query = "SELECT COUNT(" + TIPS_ALERT_ID + ") AS _count FROM " + TIPS_TABLE + " WHERE " + TIPS_ALERT_ID + " LIKE " + toSqlLiteral(id);
        SQLiteDatabase database = this.getWritableDatabase();
        int count = 0;
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return count > 0;
    }

    /**
     * Returns true when any race has its new flag at 0. Across the shown code, only updateRace and
     * updateRaceIsNew set that flag.
     */
    public boolean hasNewRace() {
        String query = "SELECT COUNT(" + RACE_IS_NEW + ") AS _count FROM " + RACE_TABLE + " WHERE " + RACE_IS_NEW + " =" + booleanToFlag(true);
        SQLiteDatabase database = this.getWritableDatabase();
        int count = 0;
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return count > 0;
    }

    /**
     * Counts purchase rows. The insert methods call it to decide whether to empty the table first.
     */
    public boolean hasPurchase() {
        String query = "SELECT COUNT(" + PURCHASE_ID + ") AS _count FROM " + PURCHASE_TABLE;
        SQLiteDatabase database = this.getReadableDatabase();
        int count = 0;
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(cursor.getColumnIndex("_count"));
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        return count > 0;
    }

    //delete methods
    public void deleteRace(String raceId) {
        // Removes the race rows and all of their checkpoint rows, so no location rows remain
        // without a race.
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(RACE_TABLE, RACE_ID + " LIKE  " + toSqlLiteral(raceId), null);
        database.delete(LOCATION_TABLE, LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.close();
    }

    /**
     * Removes every checkpoint row of the race, start and finish included, and leaves the race row
     * in place.
     */
    public void deleteCheckpoints(String raceId) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(LOCATION_TABLE, LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.close();
    }

    /**
     * Does the same deletion as deleteRace. getFinishedRaces calls this one for expired races.
     */
    public void deleteRaceRecord(String raceId) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(RACE_TABLE, RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.delete(LOCATION_TABLE, LOCATION_RACE_ID + " LIKE " + toSqlLiteral(raceId), null);
        database.close();
    }

    /**
     * Deleting with no where clause empties the table. The autoincrement counter is not reset.
     */
    public void deleteAllPurchases() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(PURCHASE_TABLE, null, null);
        database.close();
    }

    /**
     * Updates the race's descriptive columns but leaves every flag as it was, unlike updateRace.
     * It then rebuilds the checkpoints from scratch. Deleting and re-inserting resets each
     * checkpoint's visited status to -1 and clears its cards. The rows are numbered as in
     * insertRace: 0 for the start, 1 and up for the race points, 6 for the finish.
     */
    public void replaceRace(Race race) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RACE_TITLE, race.getTitle());
        values.put(RACE_DESC, race.getDescription());
        values.put(RACE_OWNER, race.getOwner());
        values.put(RACE_SAVED_TIME, race.getSaved().getTime());
        values.put(RACE_OWNER_NAME, race.getOwnerUserName());
        values.put(RACE_START_TIME, race.getStartTime() != null ? race.getStartTime().getTime() : 0);
        values.put(RACE_ATTEND_FEE, race.getAttendFee());
        values.put(RACE_ATTEND_CULTURE, race.getAttendFeeCulture());
        values.put(RACE_ATTEND_CURRENCY, race.getAttendFeeCurrency());
        database.update(RACE_TABLE, values, RACE_ID + " LIKE " + toSqlLiteral(race.getId()), null);
        database.close();

        // Without this delete, the insert calls below would add a second set of rows for the same
        // numbers, because the location table has no unique constraint.
        deleteCheckpoints(race.getId());

        Checkpoint startCheckpoint = race.getStartingPoint();
        insertCheckpoint(startCheckpoint, race.getId(), 0);
        for (int i = 0; i < race.getRacePoints().size(); i++) {
            insertCheckpoint(race.getRacePoints().get(i), race.getId(), i + 1);
        }
        Checkpoint finishCheckpoint = race.getEndPoint();
        insertCheckpoint(finishCheckpoint, race.getId(), 6);
    }

    // Quotes a value as an SQL string literal; null stays the literal text 'null'
    private static String toSqlLiteral(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
        // it's becomes 'it''s'. The result is pasted into the WHERE text. A null id becomes the
        // quoted text null and matches only an id that is literally that word.
        return value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
    }

    // status flags are stored as 0 for true and -1 for false
    private boolean flagToBoolean(int status) {
        // Any value other than 0 is false, including the -1 column default.
        return status == 0;
    }

    /**
     * The inverse of flagToBoolean. Because false maps to -1, the same value as the column
     * defaults, a query for false also finds rows whose flag was never written.
     */
    private int booleanToFlag(boolean status) {
        return status ? 0 : -1;
    }

}
