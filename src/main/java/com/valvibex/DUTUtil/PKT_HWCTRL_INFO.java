/*
 * Holds two byte switches for LED and buzzer control. reset() zeroes them, and clone() copies both
 * values.
 */
package com.valvibex.DUTUtil;

public class PKT_HWCTRL_INFO implements Cloneable {
	public byte EnableLed;
	public byte EnableBuzz;

	void reset() {
		EnableLed = 0;
		EnableBuzz = 0;
	}

	public PKT_HWCTRL_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
