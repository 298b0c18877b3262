/*
 * Sends UDP datagrams through the sockets owned by SocketListener and CloudListener, either on the
 * caller's thread or on a new thread per message through BroadcastTask and CloudSendTask. A null
 * destination or port 0 makes every send method return without sending. Debug logging goes through
 * debugLog, which is gated by a flag that stays false until loadDebugSetting reads it from the
 * default shared preferences. The class also resolves host names and works out the current network
 * address from the application's network state.
 */
package com.taldera.m.xiaoer.netdb;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldera.m.xiaoer.Cdi.Net.IpCalculator;
import com.taldera.m.xiaoer.Cdi.Net.socket.SocketListener;
import com.taldera.m.xiaoer.Cdi.Net.config.CloudListener;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtil {
    public static String TAG = "TkNetSocketOpt :";

    public static boolean debugEnabled = false;

    /**
     * Returns the resolved address as a dotted string, or null when the name cannot be resolved.
     * The call may block on a DNS lookup.
     */
    public static String resolveHost(String destID) {
        String host = null;
        try {
            InetAddress address = InetAddress.getByName(destID);
            String hostIP = address.getHostAddress();
            debugLog("Broadcast", " ServIP = " + hostIP);
            host = hostIP;
        } catch (UnknownHostException e) {
            return null;
        }
        return host;
    }

    public static String hostAddressOf(DatagramPacket datagramPacket) {
        InetAddress id = datagramPacket.getAddress();
        return id.getHostAddress();
    }

    public static void loadDebugSetting() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ViperApplication.getInstance());
        debugEnabled = sharedPref.getBoolean("settings_debug_enable", false);
    }

    /**
     * Starts a new, unpooled thread for each call, so messages sent in quick succession may go out
     * in any order.
     */
    public static void sendBroadcastAsync(String destIP, int port, byte[] data) {
        if (destIP == null || port == 0) return;
        Thread broadcastThread = new Thread(new BroadcastTask(destIP, port, data));
        broadcastThread.start();
    }

    public static void debugLog(String tag, String info) {
        if (debugEnabled) {
            Log.i(tag, info);
        }
    }

    /**
     * Returns the network address computed from the network state's IP and mask, or null when no mask
     * is known.
     */
    public static String getNetInfo() {
        String mask = null;
        IpCalculator ipCal = new IpCalculator();
        // Without a mask there is no network address to compute, so null is returned before the IP
        // is read.
        if (ViperApplication.getInstance().getNetwork().getCurrentMask() == null) return null;
        ipCal.setIp(ViperApplication.getInstance().getNetwork().getCurrentIp());
        ipCal.setMask(ViperApplication.getInstance().getNetwork().getCurrentMask());
        ipCal.computeNetworkAddress();
        mask = ipCal.getNetworkAddress();
        return mask;
    }

    /**
     * Blocks the calling thread. When the listener has no socket, the packet is dropped without a
     * message. A failure to resolve destIP is an IOException, so it is logged here rather than
     * thrown.
     */
    public static void sendBroadcast(String destIP, int port, byte[] data) {
        if (destIP == null || port == 0) return;
        try {
            DatagramPacket dpCommand = new DatagramPacket(data, data.length, InetAddress.getByName(destIP), port);
            if (SocketListener.getInstance().getSocket() != null) {
                SocketListener.getInstance().getSocket().send(dpCommand);
            }
        } catch (IOException e) {
            NetUtil.debugLog(TAG, "SendBroadcast error destIp = " + destIP + " port = " + port);
            System.out.println("SendBroadcast error destIp = " + destIP + " port = " + port);
            e.printStackTrace();
        }
    }

    public static void sendCloudAsync(String destIP, int port, byte[] data) {
        if (destIP == null || port == 0) return;
        Thread broadcastSender = new Thread(new CloudSendTask(destIP, port, data));
        broadcastSender.start();
    }

    /**
     * Unlike sendBroadcast, this catches any exception, including one from a null data array, and
     * logs it only when debug output is on.
     */
    public static void sendCloud(String destIP, int port, byte[] data) {
        if (destIP == null || port == 0) {
            NetUtil.debugLog(TAG, " destID == null || port == 0");
            return;
        }

        try {
            DatagramPacket dataPack = new DatagramPacket(data, data.length, InetAddress.getByName(destIP), port);
            if (CloudListener.getInstance().getSocket() == null) {
                NetUtil.debugLog(TAG, "CdiNetCloudListener serversocket null");
                return;
            }

            CloudListener.getInstance().getSocket().send(dataPack);
        } catch (Exception e) {
            NetUtil.debugLog(TAG, " err :" + e.getLocalizedMessage());
        }
    }

}
