/*
 * Holds three byte API level values, all zeroed by reset(). DUT_PKT_GET_INFO keeps one instance as
 * SWCtrlInfo.
 */
package com.valvibex.DUTUtil;

public class PKT_SWCTRL_INFO implements Cloneable{
	public byte ROGAPILevel;
	public byte AiHOMEAPILevel;
	public byte AiProtectionAPILevel;

	void reset() {
		ROGAPILevel = 0;
		AiHOMEAPILevel = 0;
		AiProtectionAPILevel = 0;
	}

	public PKT_SWCTRL_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
