package com.taldera.m.xiaoer.netdb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.taldera.m.xiaoer.System.ViperApplication;

/**
 * Generic provider over one table of the shared DbHelper database. Subclasses pass the authority,
 * table name, MIME types and row limit to the constructor.
 */
public class TableContentProvider extends ContentProvider {
    protected int rowLimit;
    protected String mimeTypeDir;
    protected String mimeTypeItem;
    protected UriMatcher uriMatcher;
    protected String tableName;
    protected DbHelper dbHelper;

    /**
     * Base constructor. Sets the URIs to match and the table name for
     * the table being used.
     * 
     * @param authority 
     *              The Authority used for this context provider
     * @param tableName 
     *              The table name that matches the URI pattern.
     * @param mimeDir 
     * 			            The mime type used if the uri matches a directory.
     * @param mimeItem 
     * 			            The mime type used if the uri matches a single item.
     * @param rowLimit 
     * 			            The most rows that LimitedTable keeps in this table
     */
    protected TableContentProvider(String authority, String tableName, String mimeDir, String mimeItem, int rowLimit) {
        // Code 1 matches the whole table and code 2 matches one row by numeric id, e.g. table/42.
        // Every method below switches on these two codes.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, tableName, 1);
        uriMatcher.addURI(authority, tableName + "/#", 2);
        this.mimeTypeDir = mimeDir;
        this.mimeTypeItem = mimeItem;
        this.tableName = tableName;
        this.rowLimit = rowLimit;
    }

    /**
     * Deletes the specified record.
     * 
     * @param uri
     *            The identifying URI.
     * @param where
     *            Selection criteria.
     * @param whereArgs
     *            Selection criteria.
     * 
     * @return Number of records deleted.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db;
        int count;

        try {
            // The process-wide lock serialises writes from all providers. Releasing it in finally
            // frees it even when the URI is rejected.
            DbHelper.lockDb();
            db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 1:
                    count = db.delete(this.tableName, where, whereArgs);
                    break;

                case 2:
                    // Segment 0 is the table name and segment 1 is the numeric row id matched by
                    // '#'.
                    String noteId = uri.getPathSegments().get(1);
                    // The row id is joined with any caller filter, e.g. id 7 with where "a=1"
                    // gives "_id=7 AND (a=1)".
                    String selection = "_id=" + noteId
                            + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
                    count = db.delete(this.tableName, selection, whereArgs);
                    break;

                default:
                    throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        } finally {
            DbHelper.unlockDb();
        }
        // Observers are notified after the lock is released, using the request URI, even when no
        // row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Destructor
     */
    @Override
    protected void finalize() {}

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // The directory type is for the table URI and the item type is for table/#.
        switch (uriMatcher.match(uri)) {
            case 1:
                return mimeTypeDir;

            case 2:
                return mimeTypeItem;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Inserts a new record.
     * 
     * @param uri
     *            Identifying URI.
     * @param initialValues
     *            Keys and initial values for the new record.
     * 
     * @return URI for the newly inserted record, or null if the insert failed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only the directory URI accepts inserts.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null value set is reported as a failed insert instead of inserting an empty row.
        if (initialValues == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        ContentValues values = new ContentValues(initialValues);
        long rowId;
        try {
            DbHelper.lockDb();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowId = db.insert(this.tableName, null, values);
        } finally {
            DbHelper.unlockDb();
        }

        /*
         * If the insert was successful, use the new row id to create a
         * content URI for the new record and notify any watchers.
         */
        Uri newUri = null;
        // db.insert returns -1 on failure. In that case null is returned and no one is notified.
        if (rowId > 0) {
            newUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(newUri, null);
        }
        return newUri;
    }

    /**
     * Initializes the provider.
     * 
     * @return Always true.
     * 
     * @see ContentProvider#onCreate
     */
    @Override
    public boolean onCreate() {
        // Gets the handle for the underlying database
        dbHelper = ViperApplication.getInstance().getDbHelper();

        return true;
    }

    /**
     * Queries the database table and returns a Cursor over the result set. 
     * 
     * The <code>projection</code> may be used to limit the columns included 
     * in the result rows.  Notification for any changes to the data will be 
     * sent to the specified URI.
     * 
     * @param uri
     *            Identifies the URI of the table.
     * @param projection
     *            A list of the columns to be returned for each row.
     * @param selection
     *            Filter used to select rows.
     * @param selectionArgs
     *            Replacement values for wildcards in the selection.
     * @param sortOrder
     *            The order the rows will be returned in.
     * 
     * @return Cursor over the result set.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case 1:
                sqb.setTables(this.tableName); // Define the table name to query
                break;

            case 2:
                sqb.setTables(this.tableName); // Define the table name to query
                // The builder ANDs this id restriction with any selection the caller passes.
                sqb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Use the default sort order
        String orderBy;
        // Rows come back ordered by _id unless the caller gives a sort order.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "_id";
        } else {
            orderBy = sortOrder;
        }

        if (projection != null) {
            for (int i = 0; i < projection.length; ++i) {
                NetUtil.debugLog("Table", "projection " + i + " is " + projection[i]);
            }
        }
        // Execute the query to obtain data.
        NetUtil.debugLog("Table", "TableName is " + this.tableName + " DbHelper:" + dbHelper);
        // Reads are done without taking DbHelper's process lock.
        Cursor c = sqb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
        // Registers the cursor on the request URI, so the notifyChange calls in the write methods
        // make it reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Updates the specified records. 
     * 
     * @param uri 
     *            URI identifying the records to be updated.
     * @param values 
     *            The new column values.
     * @param where 
     *            A filter to apply to the rows being updated.
     * @param whereArgs 
     *            Selection arguments
     * 
     * @return 
     *       Number of records updated.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db;
        int count;
        try {
            DbHelper.lockDb();
            db = dbHelper.getWritableDatabase();

            switch (uriMatcher.match(uri)) {
                case 1:
                    count = db.update(this.tableName, values, where, whereArgs);
                    break;

                case 2:
                    // Same rule as delete: "_id=<id>", plus " AND (where)" when a filter is given.
                    String noteId = uri.getPathSegments().get(1);
                    String selection = "_id=" + noteId
                            + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
                    count = db.update(this.tableName, values, selection, whereArgs);
                    break;

                default:
                    throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        } finally {
            DbHelper.unlockDb();
        }
        // Notifies on the request URI whatever the count, including zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
