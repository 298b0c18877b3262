/*
 * Tracks door-access records and the nearby remembered Wi-Fi networks, with a ScanTask thread that
 * polls the connection and drives scans, record flushes and broadcasts. Records enter through
 * addRecordAndPop or addRecord. addRecordIfNew resolves the key against the community's doors, and
 * only known doors join the visible list, which can then launch ViperMain as a popup. scanWifi
 * keeps the remembered SSIDs that are both configured and currently heard, sorted by signal, and
 * publishes them in lastWifiList. recordLock, wifiLock and historyLock each guard their own lists,
 * and the getters refill one shared copy list per kind rather than allocating a new one.
 */
package com.taldera.m.xiaoer.Fn.access;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Cdi.Net.pack.ReqPhoneSearchPack;
import com.taldera.m.xiaoer.Fn.LogActionList.LogActionListDbHelper;
import com.taldera.m.xiaoer.Fn.communities.DoorInfo;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.Ui.ViperMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AccessManager {
   public final String logTag = "FnAccess:";


   /**
    * Intent actions sent through the application's sendBroadcast: actionUpdateRecord after the
    * visible record list changes, actionWifiChange on a connect or disconnect, actionTitleChange
    * from broadcastTitleChange, and actionWifiHistory when the published network list changes.
    */
   public static String actionUpdateRecord = "viper.action.fnaccess.update.accessrecord";
   public static String actionWifiChange = "viper.action.fnaccess.wifi.change";
   public static String actionTitleChange = "viper.action.fnaccess.title.change";
   public static String actionWifiHistory = "viper.action.fnaccess.wifi.history";
   public static String actionDialogClose = "viper.action.fnaccess.dialog.close";
   public static String actionDeviceTitleChange = "viper.action.fndevice.title.change";

    /**
     * Counts consecutive empty scans, so a single empty scan does not wipe the published list; see
     * the trace in scanWifi.
     */
    private int scanRetries;
    /**
     * recordLock guards records, pendingRecords and flushedRecords, wifiLock guards lastWifiList,
     * and historyLock guards historyNames.
     */
    private final Lock recordLock = new ReentrantLock();
    private final Lock wifiLock = new ReentrantLock();
    private final Lock historyLock = new ReentrantLock();

    /**
     * records holds the visible records of known doors, sorted by category. recordsCopy is the
     * snapshot that getRecords hands out, flushedRecords holds what the last flush or clear
     * removed, and pendingRecords holds every record that addRecordIfNew built, known or not, for
     * duplicate checks.
     */
    private ArrayList records = new ArrayList();
    private ArrayList recordsCopy = new ArrayList();
    private ArrayList flushedRecords = new ArrayList();
    private ArrayList pendingRecords = new ArrayList();

    /**
     * Set by startScanTask and reset to null by the thread when it ends, so at most one check
     * thread is started at a time.
     */
    PopupCheckThread popupThread;
    /**
     * Must be declared before historyNames, because loadHistory reads it during field
     * initialisation.
     */
    NetworkState settings = ViperApplication.getInstance().getNetwork();
    /**
     * While true, showPopupWindow does nothing and ScanTask keeps retrying scans past its limit.
     */
    boolean active = false;

    private ScanTask scanTask;

    /**
     * lastWifiList is the last published result of scanWifi, and newWifiList is its scratch list.
     * historyWifi holds the per-SSID countdowns used by shouldRemoveHistory, and historyNames
     * holds the persisted SSIDs, oldest first.
     */
    private ArrayList lastWifiList = new ArrayList();//wifi内容
    private ArrayList wifiListCopy = new ArrayList();
    private ArrayList newWifiList = new ArrayList();
    private ArrayList historyWifi = new ArrayList();
    private ArrayList historyNames = loadHistory();
    private ArrayList historyCopy = new ArrayList();


    private String currentSsid = "";
    /**
     * Time of the last popup in seconds; 0 means none yet. popInterval is in seconds too.
     */
    private long lastPopTime = 0;
    private long popInterval = 10;

    /**
     * Updated by addRecord and copied into each record that addRecordIfNew creates.
     */
    private int lastStatus = 0;
    private boolean lastFlag = false;

    /**
     * Building an instance starts the ScanTask thread straight away.
     */
    public AccessManager() {
      if (scanTask == null) {
         scanTask = new ScanTask(this);
         scanTask.launch();
      }
   }


   /**
    * The index comes from indexOfHistory; the shortened list is persisted straight after.
    */
   void removeHistoryAt(int i) {
      historyLock.lock();
      historyNames.remove(i);
      historyLock.unlock();
      saveHistory();
   }

   /**
    * The checks run in order. The SSID is first added to history when this is a record popup. The
    * call then stops if the SSID equals the one stored by setActive, if the manager is active, or
    * if auto-popup is off. A record popup within popInterval seconds of the last one is also
    * dropped when its description is already in flushedRecords.
    */
   private void showPopupWindow(String description, boolean checkRecords) {
      String ssid = settings.getWifiSsid();

      if (indexOfHistory(ssid) == -1 && checkRecords) {
         addHistory(ssid);
      }
      if (settings.getChangeWifiSsid().equalsIgnoreCase(ssid)) {
         return;
      }

      if (isActive()) {
         return;
      }

      if (!settings.isAutoPopEnabled()) {
         return;
      }

      System.out.println("pop window......");

      long now = new Date().getTime() / 1000;
      long delta;

      // The first call backdates lastPopTime, so delta becomes popInterval + 5 = 15 and the
      // throttle branch is skipped.
      if (lastPopTime == 0) {
         lastPopTime = now - popInterval - 5;
      }

      delta = now - lastPopTime;

      // Scan popups pass checkRecords as false and are never throttled here.
      if (delta < popInterval && checkRecords) {
         try {
            ArrayList records = getFlushedRecords();

            if (records == null) {
               return;
            }

            for (int i = 0; i < records.size(); i++) {
               RecordItem item = (RecordItem) records.get(i);
               if (item.description.equals(description)) {
                  System.out.println("find already:" + description);
                  return;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // The timestamp is updated before the launch, so a burst of later calls within 10 seconds
      // sees a small delta.
      lastPopTime = now;

      Intent intent = new Intent(ViperApplication.getInstance(),
            ViperMain.class);
      intent.putExtra("pop", true);
      // Starting an activity from the application context, which is not an activity, requires
      // FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ViperApplication.getInstance().startActivity(intent);

   }

   /**
    * Sorts in place, strongest level first, while holding recordLock.
    */
   private void sortBySignal(ArrayList wifiList) {
      try {
         recordLock.lock();
         Collections.sort(wifiList, new SignalComparator(this));
      } finally {
         recordLock.unlock();
      }
   }

   /**
    * Compares SSIDs position by position with exact case, and ignores signal level. A change only
    * in strength therefore does not republish, but [A,B] against [B,A] counts as different.
    */
   private boolean sameWifiList(ArrayList currentList, ArrayList newList) {
      if (currentList.size() == newList.size()) {
         for (int i = 0; i < currentList.size(); i++) {
            WifiEntry wifi = (WifiEntry) currentList.get(i);
            WifiEntry newWifi = (WifiEntry) newList.get(i);
            if (!wifi.ssid.equals(newWifi.ssid)) {
               return false;
            }
         }
         return true;
      }

      return false;
   }

   /**
    * Example: [a, b] gives "a:b", and an empty list gives "". splitNames reverses this.
    */
   private String joinNames(ArrayList names) {
      String joinedNames = "";

      for (int i = 0; i < names.size(); i++) {
         if (joinedNames.equals("")) {
            joinedNames = (String) names.get(i);
         } else {
            joinedNames += ":" + (String) names.get(i);
         }
      }

      return joinedNames;
   }

   /**
    * Walks pendingRecords. If both description and subtitle match, the record is a duplicate and
    * nothing is added. If only one of the two matches, the old record is removed before a new one
    * is built. The new record always goes into pendingRecords, but into records, followed by a
    * sort, only when lookupWifiInfo knows the key. The method returns true only in that case.
    */
   private boolean addRecordIfNew(int type, String ssid, String key,
         String description) {
      boolean added = false;
      boolean exactMatch = false;
      boolean rawMatch = false;
      try {
         recordLock.lock();
         for (Object obj : pendingRecords) {
            RecordItem item = (RecordItem) obj;
            rawMatch = false;
            if (item.description.equals(description)
                  && item.subtitle.equals(key)) {
               exactMatch = true;
               break;
            }
            if (item.description.equals(description)
                  && !item.subtitle.equals(key)) {
               rawMatch = true;
            } else if (!item.description.equals(description)
                  && item.subtitle.equals(key)) {
               rawMatch = true;
            }
            //描述或键值只有一个相同时，先删除旧记录再重新添加
            if (rawMatch) {
               // removeRecordByName takes recordLock again, which the reentrant lock allows. The
               // loop must break at once because the list it iterates has just been changed.
               removeRecordByName(item.description);
               break;
            }

         }
         if (!exactMatch) {
            ResolvedInfo resolved = lookupWifiInfo(key);
            String resolvedSsid = resolved.ssid;
            boolean validity = resolved.known;
            RecordItem record = new RecordItem(type, ssid, key,
                  resolvedSsid, description, lastFlag, lastStatus,
                  R.drawable.background_selector_for_btn_lock);
            pendingRecords.add(record);

            if (validity) {
               records.add(record);
               added = true;
               sortRecords();
            }
         }
      } finally {
         recordLock.unlock();
      }

      // The broadcast is sent after the lock is released.
      if (added) {
         broadcastRecordUpdate();
      }
      return added;
   }

   /**
    * Runs on the ScanTask thread. For each remembered SSID other than currentWifi, it looks for a
    * configured network with that name, ignoring case and quotes. It then adds every matching scan
    * result whose level is above 1 as a WifiEntry that carries the configured networkId. startScan
    * is asynchronous, so getScanResults returns the latest results already available.
    */
   final void scanWifi(String currentWifi) {
      WifiManager wifi = (WifiManager) ViperApplication.getInstance()
            .getSystemService(Context.WIFI_SERVICE);

      ArrayList historyNames = getHistoryNames();

      wifi.startScan();

      List<ScanResult> scanResult = wifi.getScanResults();
      List<WifiConfiguration> configuration = wifi.getConfiguredNetworks();
      // The scratch list is cleared before the early return, so missing results leave lastWifiList
      // untouched.
      newWifiList.clear();
      if (scanResult == null || scanResult.size() <= 0
            || configuration == null) {
         return;
      }
      for (int j, i = 0, k; i < historyNames.size(); i++) {
         String historySsid = (String) historyNames.get(i);
         if (historySsid.equalsIgnoreCase(currentWifi)) {
            continue;
         }
         for (j = 0; j < configuration.size(); j++) {
            // WifiConfiguration SSIDs come wrapped in double quotes, and those quotes are stripped
            // before comparing.
            String ssid = (configuration.get(j).SSID).replaceAll("\"", "");
            if (ssid.equalsIgnoreCase(historySsid)) {
               for (k = 0; k < scanResult.size(); k++) {
                  String scanSsid = scanResult.get(k).SSID.replaceAll("\"", "");
                  if (scanSsid.equalsIgnoreCase(historySsid)) {
                     int signalLevel = WifiManager.calculateSignalLevel(
                           scanResult.get(k).level, 5);
                     // With 5 levels, calculateSignalLevel yields 0 to 4, so only levels 2, 3 and
                     // 4 are kept.
                     if (signalLevel > 1) {
                        WifiEntry wifiEntry = new WifiEntry(scanSsid,configuration.get(j).networkId, signalLevel);
                        newWifiList.add(wifiEntry);
                     }
                  }
               }
               break;
            }
         }

         sortBySignal(newWifiList);
      }

      // Trace with scanRetries at 0: the first two empty scans return and leave it at 1 and then
      // 2. The third empty scan fails 2 < 2, leaves it at 3, goes on to publish the empty list,
      // and resets it to 0.
      if (newWifiList.size() == 0 && scanRetries++ < 2) {
         return;
      }

      scanRetries = 0;
      wifiLock.lock();
      if (!sameWifiList(lastWifiList, newWifiList)) {
         lastWifiList.clear();

         lastWifiList.addAll(newWifiList);

         wifiLock.unlock();
         // The popup uses checkRecords = false, so it skips throttling and does not add the
         // current SSID to history.
         if (indexOfHistory(currentWifi) == -1 && getRecords().size() == 0) {
            showPopupWindow("", false);
         }

         broadcastWifiHistory();
         return;
      } else {
         wifiLock.unlock();
         return;
      }
   }

   /**
    * Removes the first entry with this description from records and from pendingRecords. Only a
    * removal from records triggers a broadcast and a true result.
    */
   private boolean removeRecord(String description) {
      boolean removed = false;

      try {
         recordLock.lock();
         for (int i = 0; i < records.size(); i++) {
            RecordItem item = (RecordItem) records.get(i);
            if (item.description.equals(description)) {
               records.remove(i);

               removed = true;
               System.out.println("remove =" + description);
               break;
            }
         }

         for (int i = 0; i < pendingRecords.size(); i++) {
            RecordItem item = (RecordItem) pendingRecords.get(i);
            if (item.description.equals(description)) {
               pendingRecords.remove(i);
               break;
            }
         }
      } catch (Exception e) {
         System.out.println("remove err:" + e.getMessage());
      } finally {
         recordLock.unlock();
      }

      if (removed) {
         broadcastRecordUpdate();
      }

      return removed;
   }

   /**
    * Doors are searched only while the community expiry date is today or later. A door whose
    * doorId equals the key gives known = true and its name and id. Otherwise the result keeps its
    * defaults: unknown, with empty strings.
    */
   private ResolvedInfo lookupWifiInfo(String editKey) {
      boolean found = false;
      ResolvedInfo resolved = new ResolvedInfo(this);
      if (!isBeforeToday(settings.getCommunityExpDate())) {
         ArrayList doorList = ViperApplication.getInstance().getCommunityManager()
               .getDoors();
         try {
            for (Object obj : doorList) {
               DoorInfo doorInfo = (DoorInfo) obj;
               if (doorInfo.doorId.equals(editKey)) {
                  found = true;
                  resolved.known = found;
                  resolved.ssid = doorInfo.doorName;
                  resolved.key = doorInfo.doorId;
                  break;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return resolved;
   }

   /**
    * Sends the same packet twice through NetUtil.sendBroadcast, 300 ms apart. The calling thread
    * blocks for about 600 ms, and the result is 0 in every case.
    */
   final int sendWifiCommand(String ssid) {
      int count = 2;

      ReqPhoneSearchPack phoneSearchPack = new ReqPhoneSearchPack();
      phoneSearchPack.setBasic(82, 1, phoneSearchPack.getSize(), "");

      while (count > 0) {
         NetUtil.sendBroadcast(NetUtil.getNetInfo(),
               10000, phoneSearchPack.toBytes());

         try {
            Thread.sleep(300);
         } catch (Exception e) {
            e.printStackTrace();
         }

         count--;
      }

      return 0;
   }

   private void setCurrentSsid(String ssid) {
      currentSsid = ssid;
   }

   /**
    * Empty names are ignored, and duplicates are not checked here. A list above 30 entries drops
    * its oldest first, so it holds at most 31: a size of 31 drops to 30 and then grows back to 31.
    */
   private void addHistory(String ssid) {
      if (ssid.equals("")) {
         return;
      }
      historyLock.lock();
      if (historyNames.size() > 30) {
         historyNames.remove(0);
      }

      historyNames.add(ssid);
      historyLock.unlock();

      saveHistory();
   }

   /**
    * Empty segments are dropped: "a::b:" gives [a, b], and "" gives an empty list.
    */
   private ArrayList splitNames(String data) {
      ArrayList names = new ArrayList();
      String splittedNames[] = data.split(":");
      for (int i = 0; i < splittedNames.length; i++) {
         if (!splittedNames[i].equals("")) {
            names.add(splittedNames[i]);
         }
      }

      return names;
   }

   /**
    * Empties the published list and tells listeners the history view changed.
    */
   final void clearScanResults() {
      wifiLock.lock();
      lastWifiList.clear();
      wifiLock.unlock();
      broadcastWifiHistory();
   }

   /**
    * Acts as a countdown per SSID, ignoring case. The first call adds an entry with count 1 and
    * returns false, the second call lowers it to 0 and returns false, and the third removes the
    * entry and returns true. The cycle then starts again.
    */
   synchronized final boolean shouldRemoveHistory(String currentWifi) {
      boolean found = false;

      for (int i = 0; i < historyWifi.size(); i++) {

         WifiEntry item = (WifiEntry) historyWifi.get(i);
         if (item.ssid.equalsIgnoreCase(currentWifi)) {
            if (item.count == 0) {
               historyWifi.remove(i);
               System.out.println(currentWifi + "isRemoveHistoryWifi remove 3");
               return true;
            }

            item.count = item.count - 1;

            System.out.println(currentWifi + "isRemoveHistoryWifi add 2");

            found = true;
         }
      }

      if (!found) {
         WifiEntry wifi = new WifiEntry(currentWifi, 0, 0);
         historyWifi.add(wifi);
         System.out.println(currentWifi + "isRemoveHistoryWifi add 1");
      }

      return false;
   }

   private void sortRecords() {
      try {
         recordLock.lock();
         Collections.sort(records, new RecordNameComparator(this));
      } finally {
         recordLock.unlock();
      }
   }

   /**
    * Returns the live list, not a copy.
    */
   private ArrayList getFlushedRecords() {
      return flushedRecords;
   }

   final String getCurrentSsid() {
      return currentSsid;
   }

   /**
    * The string is joined under the lock but written to settings outside it.
    */
   private void saveHistory() {
      historyLock.lock();
      String joinedNames = joinNames(historyNames);
      historyLock.unlock();

      settings.setRememberWifiHistory(joinedNames);
   }

   private ArrayList loadHistory() {
      return splitNames(settings.getRememberWifiHistory());
   }

   public void broadcastRecordUpdate() {
      Intent intent = new Intent(actionUpdateRecord);
      ViperApplication.getInstance().sendBroadcast(intent);
   }

   /**
    * Only records for the current community are taken, and a popup follows only when the record
    * reached the visible list.
    */
   public void addRecordAndPop(int type, String ssid, String key,
         String description) {

      if (!settings.getCommunityId().equals(ssid)) {
         return;
      }

      boolean changed = addRecordIfNew(type, ssid, key, description);

      if (changed) {
         showPopupWindow(description, true);
      }
   }

   //保存开门日志
   public synchronized void logAction(String description, String subtitle) {
      // The helper is reset even when the insert failed, provided it was constructed.
      LogActionListDbHelper db = null;

      try {
         db = new LogActionListDbHelper(ViperApplication.getInstance()
               .getContext());
         db.insertRecord(description, subtitle);
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (db != null)
         db.reset();
   }

   /**
    * On activation, the current SSID is stored as the change SSID. showPopupWindow then skips that
    * network even after deactivation, until ScanTask clears the stored SSID when it goes offline.
    */
   public void setActive(boolean activeness) {
      active = activeness;

      if (active) {
         settings.setChangeWifiSsid(settings.getWifiSsid());
      }
   }

   /**
    * Appends without a duplicate check, a sort or a broadcast, and always returns true. Changed
    * records get the open-lock drawable in place of the given priority.
    */
   public boolean addRecord(int type, String ssid, String key,
         String description, boolean changed,int status,int priority) {
     lastStatus=status;
      try {
         recordLock.lock();
         if (!changed) {
            RecordItem record = new RecordItem(type, ssid, key, description,
                  "", changed, status,priority);
            records.add(record);
         }else if (changed) {
            RecordItem record = new RecordItem(type, ssid, key, description,
                  "", changed, status,R.drawable.btn_lock_open);
            records.add(record);
         }
      } finally {
         recordLock.unlock();
      }

      return true;
   }

   /**
    * Only the first record whose category equals ssid is marked. The result is true in every case.
    */
   public boolean markRecordOpen(String ssid) {
      recordLock.lock();

      for (int i = 0; i < records.size(); i++) {
         RecordItem item = (RecordItem) records.get(i);

         if (item.category.equals(ssid)) {
            RecordItem record = (RecordItem) records.get(i);

            record.priority = R.drawable.btn_lock_open;

            records.set(i, record);

            break;
         }
      }

      recordLock.unlock();

      return true;
   }

   public void broadcastWifiChange() {
      Intent intent = new Intent(actionWifiChange);
      ViperApplication.getInstance().sendBroadcast(intent);
   }

   /**
    * Today is formatted and parsed back so that the comparison ignores the time of day. The result
    * is false for an expiry of today or later; a string that fails to parse yields true.
    */
   public  boolean isBeforeToday(String dateString) {
      SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      Date Expdate = null;
      Date todayDate = null;
      boolean result =true;
      try {
          String dateStr = sdFormat.format(new Date());
          todayDate= sdFormat.parse(dateStr);
          Expdate = sdFormat.parse(dateString);
          if(todayDate.before(Expdate)||todayDate.equals(Expdate)){
              result=false;
          }
      } catch (ParseException e) {
          e.printStackTrace();
      }
      return result;
   }


   public void broadcastTitleChange() {
      Intent intent = new Intent(actionTitleChange);
      ViperApplication.getInstance().sendBroadcast(intent);
   }

   public void removeRecordByName(String description) {
      removeRecord(description);
   }

   public void broadcastWifiHistory() {
      Intent intent = new Intent(actionWifiHistory);
      ViperApplication.getInstance().sendBroadcast(intent);
   }


   /**
    * Stores the SSID that PopupCheckThread will compare, and starts that thread only if none is
    * alive.
    */
   public void startScanTask(String ssid) {
      setCurrentSsid(ssid);
      if (popupThread == null || !popupThread.isAlive()) {
         popupThread = new PopupCheckThread(this);
         popupThread.start();
      }
   }

   /**
    * Returns the first case-insensitive match, or -1 when there is none.
    */
   public int indexOfHistory(String ssid) {
      historyLock.lock();
      int i = 0;
      for (; i < historyNames.size(); i++) {
         String name = (String) historyNames.get(i);
         if (name.equalsIgnoreCase(ssid))
            break;
      }

      if (i >= historyNames.size()) {
         i = -1;
      }

      historyLock.unlock();
      return i;
   }

   /**
    * Every caller gets the same list object, refilled on each call; synchronized keeps two refills
    * from interleaving.
    */
   public synchronized ArrayList getWifiList() {
      wifiLock.lock();
      wifiListCopy.clear();
      wifiListCopy.addAll(lastWifiList);
      wifiLock.unlock();
      return wifiListCopy;
   }

   /**
    * Moves the visible records into flushedRecords and forgets pendingRecords, broadcasting only
    * if something was visible.
    */
   public void flushRecords() {
      synchronized (this) {
         // recordLock too, as addRecordIfNew and removeRecord hold it while they change the lists
         recordLock.lock();
         try {
            boolean changed = records.size() != 0;
            flushedRecords.clear();
            flushedRecords.addAll(records);
            records.clear();
            pendingRecords.clear();
            if (changed) {
               broadcastRecordUpdate();
            }
         } finally {
            recordLock.unlock();
         }
      }
   }

   /**
    * Same as flushRecords but sends no broadcast.
    */
   public void clearRecords() {
      synchronized (this) {
         recordLock.lock();
         try {
            flushedRecords.clear();
            flushedRecords.addAll(records);
            records.clear();
            pendingRecords.clear();
         } finally {
            recordLock.unlock();
         }
      }
   }

   /**
    * Puts every visible record back to the default lock drawable.
    */
   public void resetRecordStates() {
      recordLock.lock();
      for (int i = 0; i < records.size(); i++) {
         RecordItem item = (RecordItem) records.get(i);
         item.priority = R.drawable.background_selector_for_btn_lock;
         records.set(i, item);
      }
      recordLock.unlock();
   }

   public synchronized ArrayList getRecords() {
      recordsCopy.clear();
      recordLock.lock();
      recordsCopy.addAll(records);
      recordLock.unlock();
      return recordsCopy;
   }

   /**
    * Does not end the thread. It zeroes ScanTask's miss counter, so scanning resumes for up to
    * retryLimit more rounds while openLockMode is 15.
    */
   public void stopScanTask() {
      if (scanTask != null) {
         scanTask.resetRetryCounter();
      }
   }

   public boolean isActive() {
      return active;
   }

   public ArrayList getHistoryNames() {
      historyCopy.clear();
      historyLock.lock();
      historyCopy.addAll(historyNames);
      historyLock.unlock();

      return historyCopy;
   }



}
