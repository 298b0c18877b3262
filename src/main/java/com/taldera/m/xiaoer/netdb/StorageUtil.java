/*
 * Picks a writable base directory: the external storage root when it is mounted, otherwise the
 * application's internal files directory.
 */
package com.taldera.m.xiaoer.netdb;

import android.os.Environment;

import com.taldera.m.xiaoer.System.ViperApplication;

public final class StorageUtil {

  public static String getStorageDir() {
    String dir = null;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      dir = Environment.getExternalStorageDirectory().toString();
    } else {
      dir = ViperApplication.getInstance().getApplicationContext()
                            .getApplicationContext().getFilesDir().getAbsolutePath();
    }
    return dir;
  }


}
