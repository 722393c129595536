/*
 * List row wrapper holding one DeviceInfo reference, which may be null.
 */
package com.valvibex;

class DeviceListItem 
{
	public DeviceInfo info;
	
	private void reset()
	{
		info = null;
	}
	
	public DeviceListItem(DeviceInfo info)	{
		reset();
		this.info = info;
	}
}
