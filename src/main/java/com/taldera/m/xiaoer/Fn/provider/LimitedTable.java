package com.taldera.m.xiaoer.Fn.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taldera.m.xiaoer.netdb.DbHelper;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.TableContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provider table capped at rowLimit rows. Inserting into a full table first removes the row
 * with the smallest columns[0]. Every column after the first must be present on insert and update.
 */
public class LimitedTable extends TableContentProvider
{
  private String[] columns;

  public LimitedTable(String[] columns, String authority, String tableName, String mimeDir, String mimeItem, int rowLimit)
  {
    super(authority, tableName, mimeDir, mimeItem, rowLimit);
    // Copied so later changes to the caller's array cannot alter the required columns.
    this.columns = new String[columns.length];
    System.arraycopy(columns, 0, this.columns, 0, columns.length);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    if (values == null) {
      throw new IllegalArgumentException("ContentValues = Null, from:" + uri);
    }

    ContentValues tvalues = new ContentValues(values);

    if (!tvalues.containsKey("time")) {
      SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      String time = dateformat.format(new Date());
      tvalues.put("time", time);
    }
    int n;
    int numb = this.columns.length;

    // Starts at 1: columns[0] is the eviction key and is not required in the values.
    for (n = 1; n < numb; ++n)
      if (tvalues.containsKey(this.columns[n]));
      else
        throw new IllegalArgumentException("ContentValues STATE = Null, from:" + uri);

    String qu = new String();
    qu = "select count(*) from " + this.tableName;

    // The row count, the eviction and the insert run under DbHelper's lock, so two inserts
    // cannot both pass the count; it is released even when the database cannot be opened.
    DbHelper.lockDb();
    try {
      SQLiteDatabase db = this.dbHelper.getWritableDatabase();

      Cursor cursor = db.rawQuery(qu, null);
      cursor.moveToFirst();
      long nums = cursor.getLong(0);
      cursor.close();

      // table is full: drop the record with the smallest key column
      if (nums >= this.rowLimit) {
        n = 0;

        // Every row equal to the minimum is deleted, so ties go together. With a limit of 100 and
        // 100 rows, at least one row is removed before the 101st is added.
        String del_sql = String.format("delete from %s where %s = ( select min( %s ) as %s from %s ) ", new Object[] { this.tableName, this.columns[n], this.columns[n], this.columns[n], this.tableName });

        db.execSQL(del_sql);
      }

      Uri newUri = super.insert(uri, tvalues);

      return newUri;
    } finally {
      DbHelper.unlockDb();
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selection_values, String sort) {
    NetUtil.debugLog("Table", "uri is " + uri.toString());

    Cursor cursor = super.query(uri, projection, selection, selection_values, sort);

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    if (values == null) {
      throw new IllegalArgumentException("ContentValues = Null, from:" + uri);
    }

    ContentValues tvalues = new ContentValues(values);

    if (!tvalues.containsKey("time")) {
      // Update stamps time without seconds, unlike insert.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      String date = format.format(new Date());
      tvalues.put("time", date);
    }

    int numb = this.columns.length;

    // Updates must also carry every column after the first; a partial update throws
    // IllegalArgumentException.
    for (int n = 1; n < numb; ++n)
      if (tvalues.containsKey(this.columns[n]));
      else
        throw new IllegalArgumentException("ContentValues STATE = Null, from:" + uri);

    int rows = super.update(uri, tvalues, selection, selectionArgs);
    return rows;
  }
}
