/*
 * Gathers device network settings and live connection details: fixed defaults, values kept in a
 * PrefStore under string keys, and values read from Android system services and network
 * interfaces. The constructor loads most values once into cache fields. Cached getters consult
 * prefs or the system only while their field is null. Setters write the pref first, then clear and
 * reload the cache so both agree. Connection lookups prefer Ethernet, then Wi-Fi, then mobile, and
 * openLockMode and initialized are static, so all instances share them.
 */
package com.taldera.m.xiaoer.Fn.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.taldera.m.xiaoer.Cdi.Net.CdiNetBcNetState;
import com.taldera.m.xiaoer.reminder.Level;
import com.taldera.m.xiaoer.reminder.PrefStore;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.IpUtil;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 获取各项参数
 */
@SuppressLint("DefaultLocale")
public class NetworkState {

    /**
     * Fixed defaults; serverIp, domainName, devIp and defaultMngPassword act as fallbacks in the
     * getters below.
     */
    public final String lanIp = "192.168.1.2";
    public final String netmask = "255.255.252.0";
    public final String gatewayIp = "192.168.1.2";

public final String serverIp = "203.0.113.10";
public final String webUrl = "http://192.168.1.57";

	public final String anyAddress = "0.0.0.0";
	public final String phoneNumber = "5550100101";

	public final String domainName = "server.example";
		public final String devIp ="192.168.1.103";
	public final String blankValue = "";
	public final String emptyValue = "";
	// 默认安防管理密码
	public final String defaultMngPassword = "5550100102";

	public final  String defaultPassword = "1234";
	public final  String defaultCode = "00";
	
	public final String buildType = Level.S.toString();

	public static String tag = "FnSet :";
	/**
	 * Static, so one flag serves all instances; the constructor sets it and setInitialized can
	 * clear it.
	 */
	private static boolean initialized = false;
	/**
	 * Shared by all instances; 0 means the stored mode has not been loaded yet, see
	 * getOpenLockMode.
	 */
	public static int openLockMode = 0;

	private int rememberWifi = 1;

	private String pendingValue;
    /**
     * Package-private because WifiReconnectTask reads it directly.
     */
    Context context;
	private PrefStore settings;

	private String imei;
	private String mac;
	private String macCache;

	private String expDate;
	private String communityId;

	private String serverIpCache;
	private String propertyAddress;

	private String currentIp;
	private String houseAddr;
	private String syncDate;
	/**
	 * Last value seen from ViperApplication.isSupported(); getHouseAddr rebuilds houseAddr when
	 * the two differ.
	 */
	private boolean lastTestMode = true;
	private String lastBuildType;

	public NetworkState(Context context) {
		// settings and context must be set before the getters below, since nearly all of them read
		// the PrefStore or a system service.
		settings = new PrefStore(context);
		this.context = context;
		lastBuildType = buildType;
		currentIp = getCurrentIp();
		serverIpCache = getServerIp();
		propertyAddress = getPropertyAddress();
		houseAddr = getHouseAddr();
		rememberWifi = getRememberWifi();
		syncDate = loadSyncDate();
		imei = getImei();
		mac = getMacAddress();
		expDate = getCommunityExpDate();
		communityId = getCommunityId();
		// openLockMode starts at 0, so the first instance reads the saved mode.
		openLockMode = getOpenLockMode();
		pendingValue = "";
		initialized = true;
	}

	private String loadSyncDate() {
		return settings.getString("syncdate", "");
	}

	private String readWifiMac() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String mac = null;
		// If no MAC is reported, Wi-Fi is switched on just long enough to read it and then
		// switched off, whatever its earlier state.
		if (wifiManager != null) {
			mac = wifiManager.getConnectionInfo().getMacAddress();
			if (mac == null) {
				wifiManager.setWifiEnabled(true);
				mac = wifiManager.getConnectionInfo().getMacAddress();
				wifiManager.setWifiEnabled(false);
				NetUtil.debugLog("getWifiMac", "open connection");
			}
		} else {
			NetUtil.debugLog("getWifiMac", "getWifiMac manager: " + wifiManager);
		}
		return mac;
	}

	private String readEthMac() {
		String err = null;
		// At most 20 bytes are read and the unused ones stay zero; trim strips those zeros and the
		// trailing newline, as both are at or below the space character.
		byte[] buffer = new byte[20];
		String macAddress;
        try {
            FileInputStream ins = new FileInputStream("/sys/class/net/eth0/address");
            ins.read(buffer, 0, buffer.length);
            ins.close();
            macAddress = new String(buffer).trim().toUpperCase(Locale.getDefault());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as a missing eth0 file, yields null so callers can fall back.
            macAddress = err;
        }
        return macAddress;
	}

	public static String maskFromPrefix(int prefix) {
		int mask = 0xffffffff << 32 - prefix;
		int[] parts = new int[4];
		for (int i = 0; i < parts.length; i++) {
			parts[parts.length - 1 - i] = (mask >> (i * 8)) & 0xff;
		}
		String res = "";
		res += parts[0];
		for (int i = 1; i < parts.length; i++) {
			res += ("." + parts[i]);
		}
		return res;
	}

	private boolean isNetworkConnected(int type) {
		// 3 marks a missing manager or info; only a connected network (1) gives true.
		int state = 3;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getNetworkInfo(type);
			if (info != null) {
				state = info.isConnected() ? 1 : 0;
			}
		}
		return state == 1;
	}


	/**
	 * Cached. Unlike getMacAddress, a Wi-Fi MAC keeps the case the system reports. Call
	 * refreshMac to read it again.
	 */
	public String getMacValue() {
		// Wi-Fi is tried first and eth0 only when it gives null; if both give null the cache stays
		// null and the next call reads again.
		if (macCache == null) {
			macCache = readWifiMac();
			if (macCache == null) {
				macCache = readEthMac();
			}
		}
		return macCache;
	}

	public String refreshMac() {
		// Clearing is required because getMacValue reads only while the cache is null.
		macCache = null;
		macCache = getMacValue();
		return macCache;
	}

	public String getWifiSsid() {
		String result = "";
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			if (info != null) {
				result = info.getSSID();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("getWifiSSID error");
			result = "";
		}
		if (result == null) {
			result = "";
		}
		// SSIDs come wrapped in double quotes; removing all quotes turns "\"Home\"" into Home.
		return result.replaceAll("\"", "");
	}

	public boolean isVoiceHint() {
		return settings.getBoolean("settings_voiceHint", false);
	}

	public boolean isAutoPopEnabled() {
		return settings.getBoolean("settings_autopop_enable", true);
	}

	public int getOpenLockMode() {
		// 0 doubles as the not-loaded marker, so the pref (default 0x0f) is read on first use, and
		// a stored 0 is re-read on every call.
		if (openLockMode == 0) {
			openLockMode = settings.getInt("settings_openlock_mode", 0x0f);
		}
		return openLockMode;
	}

	public boolean isEthernetConnected() {
		return isNetworkConnected(ConnectivityManager.TYPE_ETHERNET);
	}

	public boolean isWifiConnected() {
		return isNetworkConnected(ConnectivityManager.TYPE_WIFI);
	}

	public boolean isWifiEnabled() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean result = true;
		if (wm != null) {
			// While Wi-Fi is still enabling, and when no manager exists, this reports true without
			// asking.
			if (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
				result = wm.isWifiEnabled();
			}
		}
		return result;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		boolean result = false;
		if (info != null) {
			result = info.isAvailable();
		}
		return result;
	}

	public synchronized boolean resolveServer() {
		boolean result = false;
		try {
			result = CdiNetBcNetState.isNetworkAvailable(context.getApplicationContext());
			if (result) {
				String addr;
				for (int i = 0; i < 3; i++) {
					addr = NetUtil.resolveHost(getDomainAddress());
					if (addr != null && !addr.equals("0.0.0.0")) {
						setServerIp(addr);
						return true;
					}
					Thread.sleep(100);
				}
				// All three lookups failed.
				result = false;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isMobileConnected() {
		return isNetworkConnected(ConnectivityManager.TYPE_MOBILE);
	}


	public String getDomainAddress() {
		// Falls back to domainName when nothing is stored; resolveServer resolves this value.
		return settings.getString("settings_domainaddset", domainName);
	}

	public boolean isAutoConnectEnabled() {
		return settings.getBoolean("settings_autoconnect_enable", false);
	}


	public String getChangeWifiSsid() {
		return settings.getString("changewifi_wifissid", "");
	}

	public String getMacAddress() {
		// Unlike getMacValue, a Wi-Fi MAC is upper-cased (readEthMac already does so), and ""
		// replaces null while the field stays null so a later call retries.
		if (mac == null) {
			mac = readWifiMac();
			if (mac == null) {
				mac = readEthMac();
				if (mac == null) {
					return "";
				}
			} else {
				mac = mac.toUpperCase();
			}
		}
		return mac;
	}

	public void setOemType(int oemType) {
		settings.putInt("local_communityoem", oemType);
	}


	public void setCommunityId(String id) {
		// Clearing before reloading makes the cache read back the value just stored.
		communityId = null;
		settings.putString("local_communityid", id);
		communityId = getCommunityId();
	}

	public void setCommunityFlag(boolean flag) {
		settings.putBoolean("upload_communityflag", flag);
	}

	public void setPendingValue(String value) {
		pendingValue = value;
	}


//设置
	public void setInitialized(boolean initialized) {
		// The field is static, so this changes the flag for every instance.
		this.initialized = initialized;
	}


	public boolean isUploadCommunity() {
		return settings.getBoolean("upload_communityflag", false);
	}



	public int getHouseAddrDemo() {
		return settings.getInt("houseaddrdemo", 1);
	}


	public void setOpenLockMode(int openLockMode) {
		settings.putInt("settings_openlock_mode", openLockMode);
		// Resetting to 0 forces getOpenLockMode to reload the stored mode into the shared field.
		this.openLockMode = 0;
		getOpenLockMode();
	}

	public void setCommunityShortName(String communityShortName) {
		settings.putString("local_communityshortname", communityShortName);
	}

	public void setWifiEnabled(boolean isEnable) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			// Requests are ignored while Wi-Fi is still enabling.
			if (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
				wm.setWifiEnabled(isEnable);
			}
		}
	}

	public boolean isReceiveAlert() {
		return settings.getBoolean("settings_ReviceAlert_enable", false);
	}

	public boolean isAlertCommunity() {
		return settings.getBoolean("settings_Alertcommunity_enable", false);
	}

	public void setCommunityRightVer(String rightVer) {
		settings.putString("local_communityrightver", rightVer);
	}

	public String getCommunityId() {
		if (communityId == null) {
			communityId = settings.getString("local_communityid", "");
		}
		return communityId;
	}

	public void setCommunityName(String communityName) {
		settings.putString("local_communityname", communityName);
	}


	public String getImei() {

		// Lookup order is cache, stored pref, then TelephonyManager; a failing system call is
		// retried once after one second, and an obtained ID is stored so later instances skip the
		// system call.
		if (imei == null) {
			imei = settings.getString("local_mobileimei", null);
			if (imei == null) {
				try {
					imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				} catch (Exception e) {
					imei = null;
					try {
						Thread.sleep(1000);
						imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					} catch (Exception e1) {
						imei = null;
						e1.printStackTrace();
					}
				}
				if (imei != null) {
					settings.putString("local_mobileimei", imei);
				}
			}
		}
		// Without an ID, twelve zeros are returned but the field stays null, so the next call
		// tries again.
		return imei == null ? "000000000000" : imei;
	}

	public void setCommunityExpDate(String communityExpDate) {
		settings.putString("local_communityexpdate", communityExpDate);
		expDate = null;
		expDate = getCommunityExpDate();
	}

	public int getCommunityOem() {
		return settings.getInt("local_communityoem", 0);
	}


	public void setMngPassword(String mngPassword) {
		settings.putString("mng_pwd", mngPassword);
	}


	public String getPendingValue() {
		return pendingValue;
	}

	public void setRememberWifiHistory(String wifiHistory) {
		settings.putString("rememberwifihistory", wifiHistory);
	}


	public String getCommunityShortName() {
		return settings.getString("local_communityshortname", "");
	}

	public void setPropertyAddress(String property) {
		settings.putString("property_address", property);
		propertyAddress = null;
		propertyAddress = getPropertyAddress();
	}

	public String getCommunityExpDate() {
		// Reads the pref each time while expDate is null; setCommunityExpDate clears and reloads
		// the field.
		return expDate == null ? settings.getString("local_communityexpdate", "") : expDate;
	}

	public boolean connectWifiAsync(String rememberWifiSsid) {
		// Returns true at once; the reconnect runs on its own thread and its outcome is not
		// reported back.
		Thread connectWifiThread = new Thread(new WifiReconnectTask(this, rememberWifiSsid));
		connectWifiThread.start();
		return true;
	}

	public String getMngPassword() {
		// Falls back to defaultMngPassword when none is stored.
		return settings.getString("mng_pwd", defaultMngPassword);
	}

	public void setAreaName(String areaName) {
		settings.putString("areaname", areaName);
	}

	public void setServerIp(String addr) {
		settings.putString("serverip", addr);
		serverIpCache = null;
		serverIpCache = getServerIp();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public String getRememberWifiHistory() {
		return settings.getString("rememberwifihistory", "");
	}

	public void setChangeWifiSsid(String wifiSsid) {
		settings.putString("changewifi_wifissid", wifiSsid);
	}

	public int getRememberWifi() {
		return settings.getInt("rememberwifi", 1);
	}

	public String getPropertyAddress() {
		if (propertyAddress == null) {
			// Defaults to devIp when nothing is stored.
			propertyAddress = settings.getString("property_address", devIp);
		}
		// An address ending in ".0" is reported as null, while the raw value stays cached.
		return propertyAddress.endsWith(".0") ? null : propertyAddress;
	}

	public String getCurrentIp() {
		// Ethernet wins over Wi-Fi and Wi-Fi over mobile; with none connected the field stays null
		// and the lookup repeats on the next call.
		if (currentIp == null) {
			if (isEthernetConnected()) {
				currentIp = getEthIp();
			} else if (isWifiConnected()) {
				currentIp = getWifiIp();
			} else if (isMobileConnected()) {
				currentIp = getFallbackIp();
			}
		}
		return currentIp;
	}

	public String refreshIp() {
		// Clearing is required because getCurrentIp looks up only while the field is null.
		currentIp = null;
		currentIp = getCurrentIp();
		return currentIp;
	}

	@SuppressLint("NewApi")
	public String getEthIp() {
		String result = null;
		try {
			// Yields the first non-loopback IPv4 address on eth0, or null when the interface or
			// such an address is missing.
			NetworkInterface eth = NetworkInterface.getByName("eth0");
			if (eth == null) {
				return result;
			}
			List<InterfaceAddress> addrs = eth.getInterfaceAddresses();
			for (InterfaceAddress addr : addrs) {
				InetAddress ia = addr.getAddress();
				if (!ia.isLoopbackAddress()) {
					String ip = ia.getHostAddress();
					if (InetAddressUtils.isIPv4Address(ip)) {
						result = ip;
						break;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(tag, "getEthIp err:" + ex.toString());
		}
		return result;
	}

	public String getWifiIp() {
		String result = null;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// DhcpInfo holds the address as an int, passed to IpUtil.intToIp for the text form.
		result = IpUtil.intToIp(wm.getDhcpInfo().ipAddress);
		return result;
	}

	public String getCurrentMask() {
		String result = null;
		if (isEthernetConnected()) {
			result = getEthMask();
		} else if (isWifiConnected()) {
			result = getWifiMask();
		} else {
			result = null;
		}
		return result;
	}

	public String getFallbackIp() {
		try {
			// Returns the first non-loopback address of any interface; no family filter applies,
			// so it can be IPv6, and interface order decides which one wins.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(tag, ex.toString());
		}
		return null;
	}

	@SuppressLint("NewApi")
	public String getEthMask() {
		String result = null;
		try {
			NetworkInterface eth = NetworkInterface.getByName("eth0");
			if (eth == null) {
				return result;
			}
			List<InterfaceAddress> addrs = eth.getInterfaceAddresses();
			for (InterfaceAddress addr : addrs) {
				InetAddress ia = addr.getAddress();
				if (!ia.isLoopbackAddress()) {
					String ip = ia.getHostAddress();
					if (InetAddressUtils.isIPv4Address(ip)) {
						result = maskFromPrefix(addr.getNetworkPrefixLength());
						break;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(tag, "getEthMaskIp err:" + ex.toString());
		}
		return result;
	}

	public String getHouseAddr() {
		// houseAddr is rebuilt whenever isSupported() changed since the last call, otherwise only
		// while unset; true uses the stored "houseaddr" pref with its default, false appends the
		// stored demo number to a fixed prefix.
		if (lastTestMode == ViperApplication.getInstance().isSupported()) {
			if (houseAddr == null) {
				houseAddr = lastTestMode ? settings.getString("houseaddr", "S00010101012") : "S7777777701" + getHouseAddrDemo();
			}
		} else {
			lastTestMode = ViperApplication.getInstance().isSupported();
			houseAddr = lastTestMode ? settings.getString("houseaddr", "S00010101012") : "S7777777701" + getHouseAddrDemo();
		}


		return houseAddr;
	}

	public String getWifiMask() {
		String result = null;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		result = IpUtil.intToIp(wm.getDhcpInfo().netmask);
		return result;
	}

	public String getServerIp() {
		if (serverIpCache == null) {
			serverIpCache = settings.getString("serverip", serverIp  );
		}
		// A stored address ending in ".0" is replaced by the serverIp constant on output, while
		// the cache keeps the stored value.
		return serverIpCache.endsWith(".0") ? serverIp : serverIpCache;
	}


}
