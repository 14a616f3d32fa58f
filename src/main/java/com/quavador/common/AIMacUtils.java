/*
 * Looks for the device hardware address among the network interfaces and returns it as uppercase
 * hex without separators, or null if none is found.
 */
package com.quavador.common;

import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取设备mac地址
 * 
 */
public class AIMacUtils {

	public static String getDeviceMacAddress() {
		String macADD = null;
		int sdkVersion = Build.VERSION.SDK_INT;
		Enumeration<NetworkInterface> netInterfaces = null;
		try {
			netInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The first interface named eth0 or wlan0, in enumeration order, ends the scan even when
		// its address is null; if getNetworkInterfaces threw, the loop does not run.
		while (netInterfaces != null && netInterfaces.hasMoreElements()) {
			NetworkInterface ni = netInterfaces.nextElement();
			try {
				if(ni.getName().equals("eth0")){
					macADD = formatMac(ni.getHardwareAddress());
					break;
				}else if(ni.getName().equals("wlan0")){
					macADD = formatMac(ni.getHardwareAddress());
					break;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(macADD)) {
			macADD = macADD.replaceAll(":", "");
		}
		return macADD;
	}

	private static String formatMac(byte[] mac) {
		if (mac == null || mac.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : mac) {
			// Each byte becomes two uppercase hex digits plus a colon, and the trailing colon is
			// removed; for example, {0x0A,0x1B} gives 0A:1B, which the caller turns into 0A1B.
			sb.append(String.format("%02X:", b));
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
