/*
 * Logs actions to a content provider and deletes its rows, using the context's ContentResolver and
 * the uri given to the constructor. The constructor fetches a DbHelper from the application
 * singleton, but insertRecord, deleteById and deleteUri go only through the resolver.
 */
package com.taldera.m.xiaoer.Fn.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.DbHelper;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionLogger {
	protected Uri uri;
	protected String tableName;
	protected DbHelper dbHelper;
	protected Context context;
	
	/**
	 * Protected, so only subclasses or same-package code create loggers; context must stay usable
	 * for later resolver calls.
	 */
	protected ActionLogger(Context context, Uri uri, String tableName) {
		this.context = context;
		dbHelper = ViperApplication.getInstance().getDbHelper();
        NetUtil.debugLog("Database", "getWritableDatabase in");
	    this.uri = uri;
	    this.tableName = tableName;
	}
	
	@Override
	protected void finalize() {
		
	}
	
	/**
	 * Appends id as the last path segment, so a uri of .../log with id 5 becomes .../log/5.
	 * Returns the number of rows the resolver deleted.
	 */
	public int deleteById(long id) {
        Uri uriWithId = ContentUris.withAppendedId(this.uri, id);
    	return this.deleteUri(uriWithId);
    }
	
	public void reset() {
	}
	
	/**
	 * No selection or arguments are passed, so the provider alone decides which rows the uri
	 * matches.
	 */
	public int deleteUri(Uri uriWithId) {
    	ContentResolver cr = context.getContentResolver();
    	return cr.delete(uriWithId, null, null);
    }
    
    /**
     * Always returns 0, whatever the insert did.
     */
    public int insertRecord(String action, String result){
        ContentValues cv = new ContentValues();
        // 获取系统时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = formatter.format(new Date());
        cv.put("action", action);
        cv.put("result", result);
        cv.put("time", curTime);
    	ContentResolver cr = context.getContentResolver();
    	// The returned row uri is discarded.
    	cr.insert(this.uri, cv);

    	return 0;
    }
}
