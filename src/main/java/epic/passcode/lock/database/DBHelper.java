/*
 * Keeps one SQLite table of theme records, with helpers to create, insert, delete, update and
 * query it. onCreate builds the table from the matching column and type arrays in DBInfo, using
 * createTable. Each public method opens the database itself and closes it in finally, so a caller
 * holds no connection between calls. An SQLiteException is caught and dropped, which leaves the
 * defaults: 0 from the count and flag checks, and an empty or partly filled list from the queries.
 * The two list readers build one Theme_Detail_Item per row they take and, once enough rows exist,
 * add one item a second time at a fixed index, so their lists can be longer than the table.
 */
package epic.passcode.lock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import epic.passcode.lock.datamodel.Theme_Detail_Item;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * SQLiteOpenHelper compares this version with the one stored in the database file and calls
     * onUpgrade when this one is higher.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "epic_passcodelockscreen.db";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create Table
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // With the flag true the statement starts with CREATE TABLE IF NOT EXISTS, so it does
        // nothing if the table is already there.
        sqLiteDatabase.execSQL(createTable(DBInfo.Theme_Detail.TABLE_THEME_DETAIL,
                DBInfo.Theme_Detail.COLUMNS, DBInfo.Theme_Detail.TYPES, true));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops the theme table whenever onUpgrade runs.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DBInfo.Theme_Detail.TABLE_THEME_DETAIL);
    }


    /**
     * Builds a CREATE TABLE statement that pairs columns[i] with types[i]. Example: table t,
     * columns {a, b}, types {INTEGER, TEXT} and flag true give "CREATE TABLE IF NOT EXISTS t (a
     * INTEGER, b TEXT);". Null arguments, empty arrays or arrays of different lengths throw
     * IllegalArgumentException before anything is built.
     */
    private String createTable(String table_name, String[] columns, String[] types,
                               boolean create_if_not_exists) {
        if (table_name == null || columns == null || types == null || types.length != columns.length
                || types.length == 0)
            throw new IllegalArgumentException("Invalid parameters for creating table " + table_name);
        StringBuilder stringBuilder = new StringBuilder(
                create_if_not_exists ? "CREATE TABLE IF NOT EXISTS " : "CREATE TABLE ");
        stringBuilder.append(table_name);
        stringBuilder.append(" (");
        int i = 0, l = columns.length;
        for (; i < l; i++) {
            // The separator goes before every column except the first, so no trailing comma
            // reaches the closing parenthesis.
            if (i > 0)
                stringBuilder.append(", ");
            stringBuilder.append(columns[i]).append(' ').append(types[i]);
        }
        return stringBuilder.append(");").toString();
    }


    // insert data
    public void insertRecord(String tablename, ContentValues contentValues) {
        // Writes the given values into whichever table the caller names, not only the theme table,
        // and logs them.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.insert(tablename, null, contentValues);
            Log.d("Insert Value :: ", contentValues + "");
        } catch (SQLiteException e) {

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }


    //	delete Table
    public void deleteRecord(String tablename) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            // The null where clause removes every row of the named table but keeps the table and
            // its schema.
            sqLiteDatabase.delete(tablename, null, null);
        } catch (SQLiteException e) {

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    // check table is empty or filled
    public int checkData() {
        // Returns the number of rows in the theme table. It is 0 when the table is empty or the
        // query fails.
        int mydata = 0;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBInfo.Theme_Detail.TABLE_THEME_DETAIL, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mydata = cursor.getCount();
                }
            }
        } catch (SQLiteException e) {

        } finally {


            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return mydata;

    }


    // reset select_flag of all themes
    public void updateRecordTheme(String tablename, ContentValues contentValues, String wherec, String wherea) {
        // Writes select_flag = 0 to every row of the theme table through a null where clause, so
        // afterwards no theme is marked as selected.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBInfo.Theme_Detail.SELECT_FLAG, 0);
        try {
            sqLiteDatabase.update(DBInfo.Theme_Detail.TABLE_THEME_DETAIL, cv, null, null);
        } catch (SQLiteException e) {

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }


    // Update Data
    public void updateRecord(String tablename, ContentValues contentValues, String wherec, String wherea) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            // Joins the column name with "=?" and binds the value separately. For example, wherec
            // theme_id and wherea "12" update every row whose theme_id matches 12. When no row
            // matches, nothing changes.
            String where = wherec + "=?";
            String whereArgs[] = {String.valueOf(wherea)};
            sqLiteDatabase.update(tablename, contentValues, where, whereArgs);
        } catch (SQLiteException e) {

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }


    // retrieve data of one category

    public ArrayList<Theme_Detail_Item> getThemeDetail(int id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<Theme_Detail_Item> arrLatestDetailArrayList = new ArrayList<>();
        Theme_Detail_Item subTheme_detailItem;
        try {
            // Takes only the rows whose category_id equals id; the number is placed straight into
            // the SQL text.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBInfo.Theme_Detail.TABLE_THEME_DETAIL + " WHERE " + DBInfo.Theme_Detail.CATEGORY_ID + "=" + id, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The cursor starts before the first row, so it must move there before the
                    // do-while. The count check guarantees that the first read has a row.
                    cursor.moveToFirst();
                    // add_mob counts the rows taken so far and decides when the second insertion
                    // happens. An id outside 1 to 7 matches no branch, so such a category returns
                    // an empty list even when it has rows.
                    int add_mob = 0;
                    do {
                        subTheme_detailItem = new Theme_Detail_Item();
                        subTheme_detailItem.setTheme_id(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_ID)));
                        subTheme_detailItem.setTheme_layout(cursor.getString(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_LAYOUT)));
                        subTheme_detailItem.setTheme_url(cursor.getString(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_URL)));
                        subTheme_detailItem.setTheme_back(cursor.getBlob(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_BACK)));
                        subTheme_detailItem.setDisplay_image(cursor.getString(cursor.getColumnIndex(DBInfo.Theme_Detail.DISPLAY_IMAGE)));
                        subTheme_detailItem.setCategory_id(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.CATEGORY_ID)));
                        subTheme_detailItem.setSelect_flag(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.SELECT_FLAG)));
                        subTheme_detailItem.setDownload_flag(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.DOWNLOAD_FLAG)));

                        // at a fixed position per category the item is inserted a second time
                        if (id == 1) {
                            // Worked for category 1: on the tenth row add_mob is 9 and the list
                            // holds nine items, so add(9, …) appends the item at index 9 and the
                            // next add puts the same item at index 10. A category with fewer than
                            // ten rows gets no second copy.
                            if (add_mob == 9) {
                                arrLatestDetailArrayList.add(9, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        } else if (id == 2) {
                            // The same pattern with other indices: categories 2 and 4 repeat their
                            // sixth row, 3 its third, 5 and 6 their seventh, and 7 its fourteenth.
                            if (add_mob == 5) {
                                arrLatestDetailArrayList.add(5, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        } else if (id == 3) {
                            if (add_mob == 2) {
                                arrLatestDetailArrayList.add(2, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        } else if (id == 4) {
                            if (add_mob == 5) {
                                arrLatestDetailArrayList.add(5, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        } else if (id == 5) {
                            if (add_mob == 6) {
                                arrLatestDetailArrayList.add(6, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        } else if (id == 6) {
                            if (add_mob == 6) {
                                arrLatestDetailArrayList.add(6, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        } else if (id == 7) {
                            if (add_mob == 13) {
                                arrLatestDetailArrayList.add(13, subTheme_detailItem);
                            }
                            arrLatestDetailArrayList.add(subTheme_detailItem);
                            add_mob++;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {

        } finally {
            // The finally block runs even when the query threw, closing the database and then the
            // cursor.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns the list with the one repeated item included.
        return arrLatestDetailArrayList;
    }


    // Retrieve data from all categories
    public ArrayList<Theme_Detail_Item> getAllTheme() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<Theme_Detail_Item> arrAllThemeArrayList = new ArrayList<>();
        Theme_Detail_Item subTheme_detailItem;
        int add_mob = 0;
        try {
            // Reads every row with no filter, in whatever order SQLite returns them.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBInfo.Theme_Detail.TABLE_THEME_DETAIL, null);
            Log.d("Count", String.valueOf(cursor.getCount()));
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    do {
                        subTheme_detailItem = new Theme_Detail_Item();
                        subTheme_detailItem.setTheme_id(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_ID)));
                        subTheme_detailItem.setTheme_layout(cursor.getString(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_LAYOUT)));
                        subTheme_detailItem.setTheme_url(cursor.getString(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_URL)));
                        subTheme_detailItem.setTheme_back(cursor.getBlob(cursor.getColumnIndex(DBInfo.Theme_Detail.THEME_BACK)));
                        subTheme_detailItem.setDisplay_image(cursor.getString(cursor.getColumnIndex(DBInfo.Theme_Detail.DISPLAY_IMAGE)));
                        subTheme_detailItem.setCategory_id(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.CATEGORY_ID)));
                        subTheme_detailItem.setSelect_flag(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.SELECT_FLAG)));
                        subTheme_detailItem.setDownload_flag(cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.DOWNLOAD_FLAG)));

                        // The 23rd row (add_mob 22) goes in at index 22 and again at 23, so with
                        // 23 or more rows the list is one longer than the table. Any view type
                        // array paired with this list must cover that extra index.
                        if (add_mob == 22) {
                            arrAllThemeArrayList.add(22, subTheme_detailItem);
                        }
                        arrAllThemeArrayList.add(subTheme_detailItem);
                        add_mob++;
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrAllThemeArrayList;
    }


    // Check Theme is Download or not by theme_id
    public int checkDownload(int theme_id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = null;
        int download_flag = 0;
        try {
            // Compares theme_id with the id written in quotes. Returns the download_flag of the
            // last matching row, or 0 when no row matches or the query fails.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBInfo.Theme_Detail.TABLE_THEME_DETAIL + " WHERE " + DBInfo.Theme_Detail.THEME_ID + " = '" + theme_id + "'", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Each pass overwrites the value, so if several rows share the theme_id,
                        // the last one read wins.
                        download_flag = cursor.getInt(cursor.getColumnIndex(DBInfo.Theme_Detail.DOWNLOAD_FLAG));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return download_flag;
    }


}
