/*
 * Converts IPv4 addresses between packed int, byte array and dotted-string forms, and resolves
 * host names to raw address bytes.
 */
package com.taldera.m.xiaoer.netdb;

import java.net.InetAddress;

public class IpUtil {

    /**
     * Widens a short without sign extension, so (short) -1 becomes 65535.
     */
    public static int unsignedShort(short s) {
        return 0xFFFF & s;
    }

    public static String intToIp(int i) {

        return (i & 0xFF)
                + "." +
                ((i >> 8) & 0xFF) +
                "." +
                ((i >> 16) & 0xFF) +
                "." +
                (i >> 24 & 0xFF);
    }

    public static String bytesToIp(byte[] i) {

        return (new StringBuffer().append(0xFF & i[0]).append('.').append(
                0xFF & i[1]).append('.').append(
                0xFF & i[2]).append('.').append(
                0xFF & i[3])).toString();
    }

    public static byte[] resolveAddress(String domainName){
        try {
            InetAddress inetAddress = InetAddress.getByName(domainName);
            return inetAddress.getAddress();
        }catch (Exception e){
            throw new IllegalArgumentException(domainName+" is invalid IP");
        }
    }

    public static byte[] parseIpv4(String ip){
        byte[] bb = new byte[4];
        try {
            String[] parts = ip.split("\\.");
            bb[0] = (byte)(Integer.parseInt(parts[0]) & 0xFF);
            bb[1] = (byte)(Integer.parseInt(parts[1]) & 0xFF);
            bb[2] = (byte)(Integer.parseInt(parts[2]) & 0xFF);
            bb[3] = (byte)(Integer.parseInt(parts[3]) & 0xFF);
            return bb;
        }catch (Exception e){
            throw new IllegalArgumentException(ip+" is invalid IP");
        }
    }
}
