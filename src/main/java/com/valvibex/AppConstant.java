/*
 * Shared constants: the two legal page addresses used by the license dialog and the About screen,
 * view-mode codes for the global state, and a preference key.
 */
package com.valvibex;

public interface AppConstant {
	 static final String PRIVACYPOLICY_URL = "https://www.vendor.example/legal/privacy-policy" ;
	 static final String TERMSOFUSE_URL    = "https://www.vendor.example/legal/terms-of-use" ;
	
	class FViewMode
	{
		static public final int VIEW_DISCOVERY = 1;
		static public final int VIEW_ABOUT     = 2;
	}
	
	class SharedPref
	{
		static public final String KEY_SETTINGS_HASREADASUSEULA = "hasReadASUSClause";
	}
}
