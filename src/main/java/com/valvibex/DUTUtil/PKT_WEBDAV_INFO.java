/*
 * Holds WebDAV and DDNS settings: enable bytes, HTTP type, HTTP and HTTPS ports, host name and WAN
 * address and state. reset() zeroes every number and makes HostName empty.
 */
package com.valvibex.DUTUtil;

public class PKT_WEBDAV_INFO implements Cloneable{
	public byte EnableWebDav;
	public byte HttpType;
	public int HttpPort;
	public byte EnableDDNS;
	public String HostName;
	public long WANIPAddr;
	public byte WANState;
	public byte isNotDefault;
	public int HttpsPort;

	void reset() {
		EnableWebDav = 0;
		HttpType = 0;
		HttpPort = 0;
		EnableDDNS = 0;
		HostName = "";
		WANIPAddr = 0;
		WANState = 0;
		isNotDefault = 0;
		HttpsPort = 0;
	}

	public PKT_WEBDAV_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
