/*
 * Adds a BSSID and a hidden-SSID flag to AP_INFO. This reset() overrides the parent's and sets
 * only these two fields.
 */
package com.valvibex.DUTUtil;

public class PAP_INFO extends AP_INFO implements Cloneable {
	public String bssid;
	public int hidden_ssid;

	void reset() {
		hidden_ssid = 0;
		bssid = "";
	}

	public PAP_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
