package com.taldera.m.xiaoer.Fn.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taldera.m.xiaoer.Fn.version.VersionInfo;
import com.taldera.m.xiaoer.netdb.StorageUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Parses the version of this app and looks for conflicting installed packages.
 *
 */
public class UpdateChecker {
	/**
	 * This directory is created, or emptied of its files, each time an UpdateChecker is
	 * constructed.
	 */
	private final static String downloadDir=StorageUtil.getStorageDir()+"/szideacomm/data/download", monitorPackage="Com.szIdeaComm.viper.Extra.Monitor";  //SD card directory
	private static int maxRetries = 10;
	
	private String upgradeUrl="http://update.vendor.example/upgrade.xml";  //URL for checking version
	/**
	 * Matching in queryInstalledPackage is exact and case-sensitive, so each spelling is listed
	 * separately; the first one found installed wins.
	 */
	private String[] packageNames = {"Com.szIdeaComm.Viper", "com.szIdeaComm.Viper"};  //package names that conflict with this app
	private String channel="", version="", product="";						/* unused; version and product parts of the full version string */
	private int buildType=0;							/* 0 : plain version, 1 : "b" build, 2: "f" build, 10 : three-part version */
	private int installedVersionCode = 0;				/* version code of the last checked installed package, 9999999 if not installed */
	private int buildNumber = 0; 					/* corresponding build number. */
	private String suffix = "";							/* version name suffix, if any */ 
	private String installedName="", remoteName="", remoteUrl="";
	private boolean ready = true;						/* whether the version string could be parsed. */
	private String localPath="", localName="", localVersion="";
	private String remoteVersion="";
	private String remoteLabel="";
	
    public DownloadManager downloadManager; // 下载管理器  

	public DownloadReceiver receiver; // 广播接受者
	private Context context;
	
	/**
	 * Construction has side effects: the download directory is created or emptied and a receiver
	 * is built and registered, even when the version string then fails to parse.
	 */
	public UpdateChecker(Context context) {
		this.context = context;

		ready = parseConfig();
	}
	
	/**
	 * Returns the label of an APK file that need not be installed, or "" if the archive can't be
	 * parsed or loading the label runs out of memory.
	 */
	public static String getApkLabel(Context context, String archiveFilePath) {
		String result = "";
	    PackageManager pm = context.getPackageManager();
	    PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);

	    if(packageInfo != null) {
	        final ApplicationInfo appInfo = packageInfo.applicationInfo;
	        // Pointing both source paths at the archive lets loadLabel read the label from the
	        // archive's own resources.
	        appInfo.sourceDir      = archiveFilePath;
	        appInfo.publicSourceDir = archiveFilePath;
	        try {
	            result =  appInfo.loadLabel(pm).toString();
	        } catch (OutOfMemoryError e) {
	            Log.e("ApkIconLoader", e.toString());
	        }
	    }

	    return result;
	}
	
	/**
	 * Query whether a package has been installed on the system?
	 * returns [version code], [version name], [label]; the version code is "9999999" if not installed
	 */
	private String[] queryInstalledPackage(String packageToCheck) {
		// These defaults are returned for a null or empty name, for a package that is not
		// installed, and when the package manager throws.
		String[] result = {"9999999", "", ""};
		
		if(packageToCheck == null || "".equals(packageToCheck)) return result;
		
        try {
            PackageManager pm=context.getPackageManager();
            
            List<PackageInfo> packages = pm.getInstalledPackages(0); 
            // Names must match exactly, case included.
            for(PackageInfo packageInfo : packages) { 

	            //check installed application to verify whether thera are confilict.
	            if(packageInfo.applicationInfo.packageName.compareTo(packageToCheck) == 0) {
	            	result[0] = String.valueOf(pm.getPackageInfo(packageToCheck, 0).versionCode);
	            	result[1] = pm.getPackageInfo(packageToCheck, 0).versionName;
	            	result[2] = packageInfo.applicationInfo.loadLabel(pm).toString();
	            	break;
	            }
	    	}
        } catch (Exception e) {
        }
		return result;
	}
	
	private void clearDirectory(String dir) {
		File downloadDir = new File(dir);
		if(downloadDir.isDirectory()) {
			File[] files = downloadDir.listFiles();
			for( File file:files) {
				file.delete();
			}
		}
	}
	
	/**
	 * Parse the version string of this app.
	 */
	private boolean parseConfig() {
		File localDownloadDir;
		boolean result = false;
		
		try {
			//Remove all downloaded files
			localDownloadDir = new File(downloadDir);
			if(!localDownloadDir.exists() && !localDownloadDir.isDirectory())
				localDownloadDir.mkdirs();
			else
				clearDirectory(downloadDir);

			receiver = new DownloadReceiver(this);
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	
			//Get configuration of the version parameters.
			String[] temp = VersionInfo.getFullVersion().toLowerCase().split("-");
			
			// The lowercased string must split on "-" into two or three parts; anything else
			// leaves result false, so ready becomes false.
			if (temp.length != 2 && temp.length != 3) { 
				//for unknown version, no more process.
			}
			else {
				suffix = ""; 

				//Get product, version and build number
				product = temp[0].toLowerCase();
				buildNumber = 0;
	
				// Example: "app-12b34" gives version "12", buildNumber 34 and buildType 1. The
				// marker must sit at index 2 or later, so "1b23" keeps version "1b23" and
				// buildNumber 0.
				if (temp.length == 2) {
					buildType = 0;
					int pos = temp[1].indexOf("b");
					version = temp[1];
	
					if (pos > 1) {
						buildNumber = Integer.parseInt(temp[1].substring(pos + 1));
						version = temp[1].substring(0, pos);
						buildType = 1;
					}
					
					// Checked after "b", so an "f" past index 1 overrides the "b" result;
					// "app-12f7" gives buildType 2 and buildNumber 7.
					pos = temp[1].indexOf("f");
					if (pos > 1) {
						buildNumber = Integer.parseInt(temp[1].substring(pos + 1));
						version = temp[1].substring(0, pos);
						buildType = 2;
					}
				}
				else if (temp.length == 3) {
					// Example: "app-3-rc5" gives version "3", suffix "rc" and buildNumber 5; only
					// the last character is taken as the build number.
					version = temp[1];
					buildType = 10;
	
					if (isNumeric(temp[2].substring(temp[2].length() - 1))) {
						buildNumber = Integer.parseInt(temp[2].substring(temp[2].length() - 1));
						suffix = temp[2].substring(0, temp[2].length() - 1);
					}
				}
				result = true;
			} //if
		}//try
		catch (Exception ee) {
			// A non-numeric build number makes parseInt throw; it is caught here and parsing
			// reports false.
			ee.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Verify whether the string is numeric
	 * @param str
	 * @return
	 */
	private static boolean isNumeric(String str) {
		// Matches digits only; the empty string also matches.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	} 
	
	/**
	 * Get the application's name by the package's label, or "" if it is not installed.
	 * @param packa
	 * @return
	 */
	private String getInstalledAppName(String packa) {
		String name = "";
		
		String[] result = queryInstalledPackage(packa);
		
		System.out.println("check package:" + packa);
		
		// Sets installedVersionCode as a side effect, including when the package is absent.
		installedVersionCode = Integer.parseInt(result[0]);
		if (installedVersionCode != 9999999)
		{
			name = result[2];
		}

		return name;
	}

	/**
	 * Returns the label of the first installed package in packageNames, or "" if none of them is
	 * installed.
	 */
	public String findConflictingApp () {
		String name = "";
		
		for (int i = 0; i < packageNames.length; i++) {
			name = getInstalledAppName (packageNames[i]);
			if (!name.equals("")) 
				break;
		}
		return name;
	}
	
}
