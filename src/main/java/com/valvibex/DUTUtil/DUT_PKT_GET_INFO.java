/*
 * Extends the basic device info with a capability bit mask, an IP address and four nested setting
 * records. reset() first clears the inherited fields through super.reset(), then replaces each
 * nested record with a new zeroed instance. clone() is shallow, so a copy shares the nested
 * records with its source.
 */
package com.valvibex.DUTUtil;

public class DUT_PKT_GET_INFO extends PKT_GET_INFO implements Cloneable {
	public static final byte OPERATION_MODE_WB = 0;
	public static final byte OPERATION_MODE_AP = 1;
	public static final byte OPERATION_MODE_GATEWAY = 2;
	public static final byte OPERATION_MODE_ROUTER = 3;
	public static final byte OPERATION_MODE_PAIRING = 4;

	/**
	 * Each value is a distinct single bit, so several can sit in ExtendCap at once; for example,
	 * 0x05 holds both WEBDAV and MEDIA, tested with ExtendCap & flag.
	 */
	public static final short EXTEND_CAP_WEBDAV = 0x01;
	public static final short EXTEND_CAP_SYNC = 0x02;
	public static final short EXTEND_CAP_MEDIA = 0x04;
	public static final short EXTEND_CAP_AAE_BASIC = 0x10;
	public static final short EXTEND_CAP_HWCTRL = 0x20;
	public static final short EXTEND_CAP_SWCTRL = 0x40;

	public short ExtendCap;
	public long IPAddress;
	public PKT_TUNNEL_INFO TunnelInfo;
	public PKT_WEBDAV_INFO WebdavInfo;
	public PKT_SWCTRL_INFO SWCtrlInfo;
	public PKT_HWCTRL_INFO HWCtrlInfo;

	/**
	 * The PKT_GET_INFO constructor already dispatches to this override, so constructing this class
	 * runs reset() twice, each time building fresh nested records.
	 */
	void reset() {
		super.reset();
		ExtendCap = 0;
		IPAddress = 0;
		TunnelInfo = new PKT_TUNNEL_INFO();
		WebdavInfo = new PKT_WEBDAV_INFO();
		SWCtrlInfo = new PKT_SWCTRL_INFO();
		HWCtrlInfo = new PKT_HWCTRL_INFO();
	}

	public DUT_PKT_GET_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
