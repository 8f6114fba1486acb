/*
 * Returns the first non-loopback IPv4 address found while walking the network interfaces, or null
 * when none qualifies or enumeration fails.
 */
package com.dream.cn.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 获取本机IP地址
 */
public class GetIpAddress {
	public String getLocalIpAddress() {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(intf
						.getInetAddresses())) {
					// IPv6 addresses are skipped; when several addresses qualify, the enumeration
					// order decides which is returned.
					if (!address.isLoopbackAddress()
							&& address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
