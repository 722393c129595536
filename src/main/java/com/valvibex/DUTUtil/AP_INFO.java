/*
 * Holds one access point's security settings as public fields. reset() fills them with empty
 * defaults, and clone() makes a shallow copy.
 */
package com.valvibex.DUTUtil;

public class AP_INFO implements Cloneable {
	public int auth;
	public int encrypt;
	public String ssid;
	public String wpakey;
	public String[] wepkeys;
	public int use_wepkey_index;

	void reset() {
		auth = 0;
		encrypt = 0;
		use_wepkey_index = 0;
		ssid = "";
		wpakey = "";
		wepkeys = null;
	}

	public AP_INFO() {
		reset();
		// reset() leaves wepkeys null, so the array is allocated after it. Its slots start null,
		// not empty, and a clone shares this same array.
		wepkeys = new String[DUTUtil.WLAN_MAX_WEPKEY_INDEX];
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
