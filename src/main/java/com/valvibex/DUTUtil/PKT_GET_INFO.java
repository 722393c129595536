/*
 * Basic device info record made of strings and bytes. The constructor calls reset(), which a
 * subclass can override, so the override runs before the subclass constructor body.
 */
package com.valvibex.DUTUtil;

public class PKT_GET_INFO implements Cloneable {
	public String PrinterInfo;
	public String SSID;
	public String NetMask;
	public String ProductID;
	public String FirmwareVersion;
	public byte OperationMode;
	public String MacAddress;
	public byte Regulation;

	void reset() {
		PrinterInfo = "";
		SSID = "";
		NetMask = "";
		ProductID = "";
		FirmwareVersion = "";
		// 0 equals DUT_PKT_GET_INFO.OPERATION_MODE_WB.
		OperationMode = 0;
		MacAddress = "";
		Regulation = 0;
	}

	public PKT_GET_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
