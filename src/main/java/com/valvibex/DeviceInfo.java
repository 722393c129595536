/*
 * Serializable record of one discovered device's identifiers, firmware, network fields and online
 * flag; the constructor calls reset, so every new instance starts with ids -1, empty strings,
 * address 0 and offline.
 */
package com.valvibex;

import java.io.Serializable;

class DeviceInfo implements Serializable
{
	public int deviceId		    = -1;
	public int gatewayId	    = -1;
	public String modelName		= "";
	public String fwVersion		= "";
	public String fwExtendno	= "";
	public String macAddress	= "";
	public String SSID		 	= "";
	public long ipAddress		= 0;
	public boolean online		= false;
	
	public DeviceInfo()
	{
		reset();
	}
	
	void reset()
	{
		deviceId	= -1;
		gatewayId	= -1;
		modelName	= "";
		fwVersion	= "";
		fwExtendno	= "";
		macAddress	= "";
		SSID		= "";
		ipAddress	= 0;
		online		= false;
	}
}
