/*
 * Builds the app's version strings from the package's versionName and versionCode and caches them
 * in static fields. Both getters load lazily, and a failed load leaves loaded false, so the next
 * call tries again.
 */
package com.taldera.m.xiaoer.Fn.version;

import android.content.pm.PackageInfo;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

public class VersionInfo {
	private static int versionCode;
	private static String versionName = "";
	private static String versionLabel = "";
	private static String fullVersion = "";
	private static boolean loaded = false;
	
	public static String getVersionLabel() {
		if (!loaded) 
			loadVersion ();
		
		if (!versionLabel.equals("")) 
			return versionLabel;
		else
			return ViperApplication.resources.getString(R.string.program_name);
	}

	public static String getFullVersion() {
		if (!loaded) 
			loadVersion ();
		
		return fullVersion;
	}

	private static boolean loadVersion() {
		try {
			PackageInfo pinfo = ViperApplication.getInstance().getPackageManager().getPackageInfo(ViperApplication.getInstance().getPackageName(), 0);
			versionName = pinfo.versionName;

			if (versionName == null || versionName.length() <= 0) {
				return false;
			}
			
			if (pinfo.versionCode != 0) {
				// The code is split into digits: for 12345, major is 12, minor is 345/10 = 34 and
				// micro is 5, so versionName "1.0" becomes "1.0-12B34".
				int major = pinfo.versionCode/1000;
				int minor = (pinfo.versionCode%1000) / 10;
				int micro = (pinfo.versionCode%10);

				versionCode = pinfo.versionCode;
				
				versionName += "-" + major;
				// A minor of exactly 50 adds no letter; 56 gives F6.
				if (minor < 50)
					versionName += "B" + minor;
				else if (minor > 50) {
					versionName += "F" + (minor-50);
				}
				fullVersion = versionName;
				
				if (!"".equals("")) {
					versionLabel = "" + micro;
					fullVersion += "-" + versionLabel;
				}
			}
			else
				return false;
		} 
		catch (Exception e) {
			return false;
		}
		
		return loaded = true;
	}
	
}
