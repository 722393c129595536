/*
 * Holds one scanned network entry as int fields plus the SSID and BSSID strings. reset() empties
 * both strings and zeroes the rest. Every field is a primitive or a String, so a clone is
 * independent.
 */
package com.valvibex.DUTUtil;

public class SCANRESULT_INFO implements Cloneable {
	public String ssid;
	public int channel;
	public int band;
	public int auth;
	public int encrypt;
	public int singal;
	public String bssid;
	public int wireless_mode;
	public int connect_status;

	void reset() {
		ssid = "";
		channel = 0;
		band = 0;
		auth = 0;
		encrypt = 0;
		singal = 0;
		bssid = "";
		wireless_mode = 0;
		connect_status = 0;
	}

	public SCANRESULT_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
