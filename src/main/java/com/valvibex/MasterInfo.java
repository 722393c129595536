/*
 * Holds the title a master row shows and an integer action type.
 */
package com.valvibex;

class MasterInfo {
	
	public static final int ITEM_ABOUT = 1;

	public String txtTitle;
	public int actionType;

}
