/*
 * Holds the app HTTP port, API level, AAE enable byte and device ID. reset() zeroes the numbers
 * and empties the ID.
 */
package com.valvibex.DUTUtil;

public class PKT_TUNNEL_INFO implements Cloneable{
	public int AppHttpPort;
	public byte AppAPILevel;
	public byte EnableAAE;
	public String AAEDeviceID;

	void reset() {
		AppHttpPort = 0;
		AppAPILevel = 0;
		EnableAAE = 0;
		AAEDeviceID = "";
	}

	public PKT_TUNNEL_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
