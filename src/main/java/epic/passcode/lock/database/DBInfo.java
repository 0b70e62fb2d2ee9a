/*
 * Holds the schema of the theme table as string constants: SQL type strings, the table and column
 * names, and two arrays that DBHelper.createTable pairs index by index into a CREATE TABLE
 * statement.
 */
package epic.passcode.lock.database;

public class DBInfo {

    /**
     * These SQL type strings are placed after the column names. Only those listed in TYPES reach
     * the schema built here.
     */
    private static final String TYPE_PRIMARY_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TYPE_INT = "INTEGER";
    private static final String TYPE_INT_UNIQUE = "INTEGER UNIQUE";
    private static final String TYPE_TEXT = "TEXT";
    private static final String TYPE_TEXT_NOT_NULL = "TEXT NOT NULL";
    private static final String TYPE_DATE = "DATE";
    private static final String TYPE_TIME = "TIME";
    private static final String TYPE_BOOLEAN = "INTEGER(1)";
    private static final String TYPE_BLOB = "BLOB";
    private static final String TYPE_LONG = "LONG";


    // ============================= Theme detail =================================


    public static class Theme_Detail {

        public static final String TABLE_THEME_DETAIL = "rma_table_theme_detail";

        public static final String _ID = "_id";
        public static final String THEME_ID = "theme_id";
        public static final String THEME_LAYOUT = "theme_layout";
        public static final String DISPLAY_IMAGE = "display_image";
        public static final String THEME_URL = "theme_url";
        public static final String THEME_BACK = "theme_back";
        public static final String CATEGORY_ID = "category_id";
        public static final String SELECT_FLAG = "select_flag";
        public static final String DOWNLOAD_FLAG = "download_flag";

        /**
         * Nine columns, in the same order as TYPES. Changing one array without the other moves
         * types onto the wrong columns, or makes createTable throw because the lengths differ.
         */
        public static final String[] COLUMNS = new String[]{
                _ID,
                THEME_ID,
                THEME_LAYOUT,
                DISPLAY_IMAGE,
                THEME_URL,
                THEME_BACK,
                CATEGORY_ID,
                SELECT_FLAG,
                DOWNLOAD_FLAG,
        };

        /**
         * _id gets an autoincrementing integer primary key. theme_back is a BLOB, which DBHelper
         * reads back with getBlob. The ids and both flags are INTEGER.
         */
        public static final String[] TYPES = new String[]{
                TYPE_PRIMARY_KEY,
                TYPE_INT,
                TYPE_TEXT,
                TYPE_TEXT,
                TYPE_TEXT,
                TYPE_BLOB,
                TYPE_INT,
                TYPE_INT,
                TYPE_INT
        };
    }

}
