/*
 * Forwards network-scan, login, AiCloud and SmartSync calls to DUTUtil. The DUTUtil object sits in
 * a static field, so every NetworkScanAPI shares it and each new one replaces it. Instance calls
 * return whatever DUTUtil returns. debug, version, deviceDiscovers and strError call static
 * DUTUtil methods and use the field only as an on/off gate, while the IP text conversions skip
 * that check.
 */
package com.valvibex;

import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;
import com.valvibex.DUTUtil.SCANRESULT_INFO;
import com.valvibex.DUTUtil.SMARTSYNC_INFO;

import java.util.ArrayList;

/**
 * Wrapper around DUTUtil; most calls return DUT_RESULT_FAILED, or an empty string, when there is
 * no DUTUtil instance.
 */
public class NetworkScanAPI {

	/**
	 * Replaces the shared instance for all NetworkScanAPI objects.
	 */
	public NetworkScanAPI() {
		mDutUtil = new DUTUtil();
	}

	/**
	 * Returns DUT_RESULT_FAILED without an instance, otherwise whatever DUTUtil.init returns.
	 */
	public int init(){
		return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.init();
	}

	public void debug(boolean debug){
		if(mDutUtil != null){
			DUTUtil.debug(debug);
		}
	}

	public String version(){
		return (mDutUtil == null) ? "":DUTUtil.libVersionText();
	}

    public void deviceDiscovers(ArrayList<DUT_PKT_GET_INFO> listData){
    	if(mDutUtil != null){
        	// Fixed arguments 1000L and 10 are passed along with the caller's list.
        	DUTUtil.deviceDiscovers(1000L, 10, listData);
    	}
    }

    public void getAPList(ArrayList<SCANRESULT_INFO> apLists){
    	if(mDutUtil != null){
    		mDutUtil.getAPList(apLists);
    	}
    }
    
	public int hostAddress(String hostname, int port, int protocol_type){
		return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.hostAddress(hostname, port, protocol_type);
	}

    public int login(String user_name, String pass_word){
    	// Login maps to DUTUtil.authorization and returns its result code.
    	return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.authorization(user_name, pass_word);
    }

	public int enableAiCloud(int enable_ddns_service, int enable_webdav_service, String ddns_hostname, int webdav_protocols_type){
		return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.RT_enableAiCloud(enable_ddns_service, enable_webdav_service, ddns_hostname, webdav_protocols_type);
	}
	
    public int getSmartSync(SMARTSYNC_INFO smartSyncInfo){
    	return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.RT_getSmartSync(smartSyncInfo);
    }

    public int addSmartSync(byte cloud_type, String user_name, String pass_word, byte sync_rule, String sync_path){
    	return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.RT_addSmartSync(cloud_type, user_name, pass_word, sync_rule, sync_path);
    }

    public int delSmartSync(){
    	return (mDutUtil == null) ? DUTUtil.DUT_RESULT_FAILED:mDutUtil.RT_delSmartSync();
    }

	public String strError(int error_id){
		return (mDutUtil == null) ? "":DUTUtil.strError(error_id);
	}

    /**
     * No instance check here, unlike the calls above.
     */
    public String inet_ntoa(long inaddr){
    	return DUTUtil.inetNtoA(inaddr);
    }
    
    /**
     * Static, so it needs no NetworkScanAPI object.
     */
    public static long inet_aton(String iptext){
    	return DUTUtil.inetAtoN(iptext);
    }

    static DUTUtil mDutUtil = null;
}
