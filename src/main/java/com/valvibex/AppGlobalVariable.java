/*
 * Eagerly created process-wide singleton holding the current view mode, 0 until a fragment is
 * shown, and the app version name, null until set; its accessors are plain unsynchronized reads
 * and writes.
 */
package com.valvibex;

public class AppGlobalVariable {
	
	private static AppGlobalVariable sInstance = new AppGlobalVariable();
	
	private int       		mViewMode         = 0;
	private String	  		mAPPVersion		  = null;	
    
	public static AppGlobalVariable getInstance() {
        return sInstance;
    }

	private AppGlobalVariable() {
    }
		
	public void setViewMode( int view )  {
		this.mViewMode = view;
	}
	
	public int getViewMode( )  {
		return mViewMode;
	}	
		
	public void setAPPVersion( String version )  {
		mAPPVersion = version;
	}
	
	public String getAPPVersion( )  {
		return mAPPVersion;
	}
}
