package com.valvibex.DUTUtil;

import java.util.ArrayList;

public class DUTUtil {

	public static final int WLAN_MAX_SSID_LENGTH = 64;
	public static final int WLAN_MAX_BSSID_BYTES = 6;
	public static final int WLAN_MAX_WEPKEY_LENGTH = 26;
	public static final int WLAN_MAX_WPAKEY_LENGTH = 64;
	public static final int MAX_MODELNAME_LENGTH = 33;
	public static final int MAX_HOSTNAME_LENGTH = 132;
	public static final int MAX_USERID_LENGTH = 64;
	public static final int MAX_PASSWD_LENGTH = 64;
	public static final int MAX_DNSNAME_LENGTH = 132;
	public static final int WLAN_MAX_WEPKEY_INDEX = 4;
	
	/**
	 * Values are not ordered by name: 11G is 0x6 and 11BG is 0x4, so compare against the constants
	 * rather than relying on numeric order.
	 */
	public static final int WLAN_MODE_11A = 0x0;
	public static final int WLAN_MODE_11AN = 0x1;
	public static final int WLAN_MODE_11AC = 0x2;
	public static final int WLAN_MODE_11B = 0x3;
	public static final int WLAN_MODE_11G = 0x6;	// 802.11g only
	public static final int WLAN_MODE_11BG = 0x4;	// 802.11b/g
	public static final int WLAN_MODE_11N = 0x7;	// 802.11n only
	public static final int WLAN_MODE_11BGN = 0x5;	// 802.11b/g/n
	public static final int WLAN_MODE_UNKNOWN = 0x8;
	
	public static final int WLAN_AUTH_OPEN = 0x0;
	public static final int WLAN_AUTH_SHARED = 0x1;
	public static final int WLAN_AUTH_WPAPSK = 0x2;
	public static final int WLAN_AUTH_WPA2PSK = 0x3;
	public static final int WLAN_AUTH_UNKNOWN = 0x4;
	
	public static final int WLAN_ENCRYPT_NONE = 0x0;
	public static final int WLAN_ENCRYPT_WEP = 0x1;
	public static final int WLAN_ENCRYPT_TKIP = 0x2;
	public static final int WLAN_ENCRYPT_AES = 0x3;
	public static final int WLAN_ENCRYPT_UNKNOWN = 0x4;
	
	public static final int WLAN_BAND_2GHZ = 0x0;
	public static final int WLAN_BAND_5GHZ = 0x1;
	
	public static final int OPERATION_TYPE_ROUTER = 0x0;
	public static final int OPERATION_TYPE_REPEATER = 0x1;
	public static final int OPERATION_TYPE_AP = 0x2;
	public static final int OPERATION_TYPE_MEDIA_BRIDGE = 0x3;
	public static final int OPERATION_TYPE_EXPRESS_WAY = 0x4;
	public static final int OPERATION_TYPE_HOTSPOT = 0x5;
	
	public static final int WAN_TYPE_PPPOE = 0x0;
	public static final int WAN_TYPE_STATIC = 0x1;
	public static final int WAN_TYPE_DHCP = 0x2;
	public static final int WAN_TYPE_PPTP = 0x3;
	public static final int WAN_TYPE_L2TP = 0x4;
	public static final int WAN_TYPE_UNKNOWN = 0x5;
	
	public static final int WLAN_IF_STATE_DISCONNECTED = 0x0;
	public static final int WLAN_IF_STATE_CONNECTED = 0x1;
	
	public static final int WLAN_WEP_TYPE_NONE = 0x0;
	public static final int WLAN_WEP_TYPE_64BIT = 0x1;
	public static final int WLAN_WEP_TYPE_128BIT = 0x2;
	
	public static final int WANDET_TYPE_DETECTION = 0x0;
	public static final int WANDET_TYPE_IPCONFICT = 0x1;
	public static final int WANDET_TYPE_ETHERNET_NOPLUG = 0x2;
	public static final int WANDET_TYPE_DHCP = 0x3;
	public static final int WANDET_TYPE_PPPOE = 0x4;
	public static final int WANDET_TYPE_PPPOE_DHCP = 0x5;
	public static final int WANDET_TYPE_L2PT_PPTP = 0x6;
	public static final int WANDET_TYPE_NEED_REBOOT_PAP = 0x7;
	public static final int WANDET_TYPE_UNKNOWN = 0x8;
	
	public static final int WANDET_STATUS_DETECTION = 0x0;
	public static final int WANDET_STATUS_IPCONFICT = 0x1;
	public static final int WANDET_STATUS_ETHERNET_NOPLUG = 0x2;
	public static final int WANDET_STATUS_PPPOE_AUTH_FAIL = 0x3;
	public static final int WANDET_STATUS_CONNECTED = 0x4;
	public static final int WANDET_STATUS_DISCONNECTED = 0x5;
	
	public static final int IMAGE_TYPE_JPG = 0x0;
	public static final int IMAGE_TYPE_JPEG = 0x1;
	public static final int IMAGE_TYPE_GIF = 0x2;
	public static final int IMAGE_TYPE_PNG = 0x3;
	public static final int IMAGE_TYPE_BMP = 0x4;
	public static final int IMAGE_TYPE_ICO = 0x5;
	public static final int IMAGE_TYPE_UNKNOWN = 0x6;
	
	public static final int PAP_AUTH_ERR_WEP = 0x1;
	public static final int PAP_AUTH_CORRECT = 0x2;
	public static final int PAP_AUTH_ERR_WPA = 0x3;
	
	public static final int WEBDAV_PROTOCOLS_HTTP = 0x0;
	public static final int WEBDAV_PROTOCOLS_HTTPS = 0x1;
	public static final int WEBDAV_PROTOCOLS_BOTH = 0x2;
	
	public static final int QOS_TYPE_TRADITIONAL = 0x0;
	public static final int QOS_TYPE_ADAPTIVE = 0x1;
	public static final int QOS_TYPE_BANDWIDTH_LIMITER = 0x2;
	public static final int QOS_TYPE_UNKNOWN = 0x3;
	
	public static final int QOS_ADAPTIVE_TYPE_GAMEMODE = 0x0;
	public static final int QOS_ADAPTIVE_TYPE_MEDIASTREAMING = 0x1;
	public static final int QOS_ADAPTIVE_TYPE_WEBSURFING = 0x2;
	public static final int QOS_ADAPTIVE_TYPE_CUSTOMIZATION = 0x3;
	
	public static final int PROTOCOL_TYPE_HTTP = 0x0;
	public static final int PROTOCOL_TYPE_HTTPS = 0x1;
	
	/**
	 * Bit flags, each a distinct power of two, so several services can be combined with bitwise
	 * OR, e.g. START_SERVICE_WIRELESS | START_SERVICE_QOS = 0x21.
	 */
	public static final long START_SERVICE_NONE			= 0x00000000;		// none
	public static final long START_SERVICE_WIRELESS		= 0x00000001;		// start_wireless
	public static final long START_SERVICE_WAN_IF		= 0x00000002;		// start_wan_if
	public static final long START_SERVICE_TIME			= 0x00000004;		// time-related: start_ntpc, ...
	public static final long START_SERVICE_FIREWALL		= 0x00000008;		// firewall-related: start_firewall, restart_firewall, ...
	public static final long START_SERVICE_WRS			= 0x00000010;		// restart_wrs
	public static final long START_SERVICE_QOS			= 0x00000020;		// restart_qos
	public static final long START_SERVICE_REBOOT		= 0x00000040;		// reboot
	public static final long START_SERVICE_ECO_GUARD	= 0x00000080;		// eco_guard
	public static final long START_SERVICE_WAN_IF_0		= 0x00000100;		// start_wan_if(0)
	public static final long START_SERVICE_WAN_IF_1		= 0x00000200;		// start_wan_if(1)
	public static final long START_SERVICE_RESTART_HTTPD	= 0x00000400;	// restart_httpd
	public static final long START_SERVICE_DDNS			= 0x00000800;		// restart_ddns
	public static final long START_SERVICE_WPS			= 0x00001000;		// start_wps
	
	/**
	 * Row index equals the numeric value in column 0, one of the private HTTPTRACK_INFO_* ints
	 * below, and column 1 holds its public *_ACTION constant.
	 */
	private static final String[][] HTTPTRACK_INFO_MAP = 
	{
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_TEXT), 	DUTUtil.HTTPTRACK_INFO_TEXT_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_HEADER_IN), 	DUTUtil.HTTPTRACK_INFO_HEADER_IN_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_HEADER_OUT), 	DUTUtil.HTTPTRACK_INFO_HEADER_OUT_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_DATA_IN), 	DUTUtil.HTTPTRACK_INFO_DATA_IN_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_DATA_OUT), 	DUTUtil.HTTPTRACK_INFO_DATA_OUT_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_SSL_DATA_IN), 	DUTUtil.HTTPTRACK_INFO_SSL_DATA_IN_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_SSL_DATA_OUT), 	DUTUtil.HTTPTRACK_INFO_SSL_DATA_OUT_ACTION},
		{Integer.toString(DUTUtil.HTTPTRACK_INFO_END), 	DUTUtil.HTTPTRACK_INFO_END_ACTION},
	};
	
	public static final String HTTPTRACK_INFO_TEXT_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_TEXT";
	public static final String HTTPTRACK_INFO_HEADER_IN_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_HEADER_IN";
	public static final String HTTPTRACK_INFO_HEADER_OUT_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_HEADER_OUT";
	public static final String HTTPTRACK_INFO_DATA_IN_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_DATA_IN";
	public static final String HTTPTRACK_INFO_DATA_OUT_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_DATA_OUT";
	public static final String HTTPTRACK_INFO_SSL_DATA_IN_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_SSL_DATA_IN";
	public static final String HTTPTRACK_INFO_SSL_DATA_OUT_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_SSL_DATA_OUT";
	public static final String HTTPTRACK_INFO_END_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_END";
	
	private static final int HTTPTRACK_INFO_TEXT = 0;
	private static final int HTTPTRACK_INFO_HEADER_IN = 1;
	private static final int HTTPTRACK_INFO_HEADER_OUT = 2;
	private static final int HTTPTRACK_INFO_DATA_IN = 3;
	private static final int HTTPTRACK_INFO_DATA_OUT = 4;
	private static final int HTTPTRACK_INFO_SSL_DATA_IN = 5;
	private static final int HTTPTRACK_INFO_SSL_DATA_OUT = 6;
	private static final int HTTPTRACK_INFO_END = 7;
	
	
	public static final int DUT_RESULT_SUCCESS = 0;
	public static final int DUT_RESULT_FAILED = -1;
	public static final int DUT_RESULT_INVALID_HANDLE = -2;
	public static final int DUT_RESULT_INVALID_VALUE = -3;
	public static final int DUT_RESULT_UNABLE_PARSE_CONTENT = -4;
	public static final int DUT_RESULT_CURL_FAILED_INIT = -5;
	public static final int DUT_RESULT_URL_MALFORMAT = -6;
	public static final int DUT_RESULT_COULDNT_RESOLVE_PROXY = -7;
	public static final int DUT_RESULT_COULDNT_RESOLVE_HOST = -8;
	public static final int DUT_RESULT_COULDNT_CONNECT = -9;
	public static final int DUT_RESULT_REMOTE_ACCESS_DENIED = -10;
	public static final int DUT_RESULT_HTTP_RETURNED_ERROR = -11;
	public static final int DUT_RESULT_CURLE_OUT_OF_MEMORY = -12;
	public static final int DUT_RESULT_OPERATION_TIMEDOUT = -13;
	public static final int DUT_RESULT_HTTP_POST_ERROR = -14;
	public static final int DUT_RESULT_SSL_CONNECT_ERROR = -15;
	public static final int DUT_RESULT_LOGIN_DENIED = -16;
	public static final int DUT_RESULT_CURL_GOT_NOTHING = -17;
	public static final int DUT_RESULT_LOGIN_DUT_FAIL = -18;
	public static final int DUT_RESULT_LOGIN_DUT_EXECPTION = -19;
	public static final int DUT_RESULT_SOCKET_CREATE_ERROR = -20;
	public static final int DUT_RESULT_SOCKET_BIND_ERROR = -21;
	public static final int DUT_RESULT_SOCKET_SETOPT_ERROR = -22;
	public static final int DUT_RESULT_SOCKET_SENDTO_ERROR = -23;
	public static final int DUT_RESULT_INFOSV_INIT_FAILED = -24;
	public static final int DUT_RESULT_NOT_LOGGED = -25;
	public static final int DUT_RESULT_ASUSTOKEN_AUTH_FAILED = -26;
	public static final int DUT_RESULT_JSON_UNABLE_TO_PARSE = -27;
	public static final int DUT_RESULT_FILE_OPEN_FAILED = -28;
	public static final int DUT_RESULT_FILE_OPERATE_FAILED = -29;
	public static final int DUT_RESULT_FILE_TRANSFER_ABORTED = -30;
	public static final int DUT_RESULT_NOT_SUPPORT_APIMETHOD = -31;
	public static final int DUT_RESULT_NOT_FOUND_DATA = -32;
	public static final int DUT_RESULT_MEM_ALLOCATE_FAILED = -33;
	public static final int DUT_RESULT_SETUP_PARENT_AP_FAILED = -34;
	
	static
	{
		// Loaded once when the class is initialised; every native method below depends on this
		// library, and a missing library fails class loading.
		System.loadLibrary("DUTUtil-JNI");
	}
	
	public interface OnInfosvDiscoverListener {
		public void onInfosvDiscover(DUT_PKT_GET_INFO retInfo, Object userData);
	}
	
	public interface OnHTTPTrackListener {
		public void onHTTPTracking(String InfoText, String Message, Object userData);
	}
	
	public interface OnConfigUploadProgressListener {
		public void onConfigUploadProgress(double totalbytes, double nowbytes, Object userData);
	}
	
	public interface OnConfigDownloadProgressListener {
		public void onConfigDownloadPorgress(double totalbytes, double nowbytes, Object userData);
	}
	
	public interface OnFirmwareUploadProgressListener {
		public void onFirmwareUploadProgressListener(double totalbytes, double nowbytes, Object userData);
	}
	
	/**
	 * Native handle; 0 means not initialised. It stays 0 until init() succeeds, and every instance
	 * method passes it to native code unchanged.
	 */
	private long hDUT;
	private Object userData;
	/**
	 * Entry point for HTTP tracking callbacks, referenced by name in httpTrack. Does nothing when
	 * no listener is registered, so tracking output is silently discarded.
	 */
	public void onHTTPTracking(String InfoText, String Message)
	{
		if (mOnHTTPTrackListener != null)
		{
			mOnHTTPTrackListener.onHTTPTracking(InfoText, Message, userData);
		}
	}
	
	public void setOnHTTPTrackListener(OnHTTPTrackListener listener)
	{
		mOnHTTPTrackListener = listener;
	}
	
	/**
	 * Entry point for config upload progress, referenced by name in RT_config_Upload. Both values
	 * are doubles, so byte counts are passed as floating point.
	 */
	public void onConfigUploadProgress(double totalbytes, double nowbytes)
	{
		if (mOnConfigUploadProgressListener != null)
		{
			mOnConfigUploadProgressListener.onConfigUploadProgress(totalbytes, nowbytes, userData);
		}
	}
	
	/**
	 * Entry point for config download progress, referenced by name in RT_config_Download; the
	 * misspelled name must stay as is because it is looked up as a string.
	 */
	public void onConfigDownloadPorgress(double totalbytes, double nowbytes)
	{
		if (mOnConfigDownloadProgressListener != null)
		{
			mOnConfigDownloadProgressListener.onConfigDownloadPorgress(totalbytes, nowbytes, userData);
		}
	}
	
	/**
	 * Entry point for firmware upload progress, referenced by name in RT_firmwareUpgrade.
	 */
	public void onFirmwareUploadProgress(double totalbytes, double nowbytes)
	{
		if (mOnFirmwareUploadProgressListener != null)
		{
			mOnFirmwareUploadProgressListener.onFirmwareUploadProgressListener(totalbytes, nowbytes, userData);
		}
	}
	
	/**
	 * These listeners are static, not per instance: one registration applies to all DUTUtil
	 * objects, while userData passed back to them comes from the instance whose callback method
	 * fires.
	 */
	static OnHTTPTrackListener mOnHTTPTrackListener = null;
	static OnConfigUploadProgressListener mOnConfigUploadProgressListener = null;
	static OnConfigDownloadProgressListener mOnConfigDownloadProgressListener = null;
	static OnFirmwareUploadProgressListener mOnFirmwareUploadProgressListener = null;
	
	public DUTUtil()
	{
		// A zero handle marks the object as not yet initialised; init() must be called before the
		// instance methods.
		hDUT = 0;
		userData = null;
	}
	
	public static String libVersionText()
	{
		return DUTUtil_libVersionText();
	}
	
	/**
	 * Convert unsigned integer to internet address string.
	 * @param inaddr IP address
	 * @return Internet address string
	 */
	public static String inetNtoA(long inaddr)
	{
		return DUTUtil_inetNtoA(inaddr);
	}
	
	/**
	 * Convert internet address string to unsigned integer
	 * @param inaddr internet address string
	 * @return IP address (long)
	 */
	public static long inetAtoN(String inaddr)
	{
		return DUTUtil_inetAtoN(inaddr);
	}
	
	/**
	 * Determine whether the specified string is JSON format or not.
	 * @param json JSON string
	 * @return Return DUT_RESULT_SUCCESS if the string is JSON format, else return another value.
	 */
	public static int isJsonValid(String json)
	{
		return DUTUtil_isJsonValid(json);
	}
	
	/**
	 * Get string of the error code (e.g. DUT_RESULT_SUCCESS...)
	 * @param code Error code (e.g. DUT_RESULT_SUCCESS...)
	 * @return Returns the string corresponding to the specified error code
	 */
	public static String strError(int code)
	{
		return DUTUtil_strError(code);
	}
	
	
	/**
	 * Allocate a Handle of DUTUtil.
	 * @return Return DUT_RESULT_SUCCESS if successful, else return another value.
	 */
	public int init()
	{
		// Calling init() again frees the previous handle first, as finalize() does.
		DUTUtil_freeHandle(hDUT);
		hDUT = DUTUtil_init();
		
		// A zero return from the native allocator is treated as failure and left stored in hDUT.
		if (hDUT == 0)
		{
			return DUT_RESULT_INVALID_HANDLE;
		}
		
		return DUT_RESULT_SUCCESS;
	}
	
	/**
	 * Get the code of the last error
	 * @param code Store the error code when the function fails.
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int getLastError(Integer code)
	{
		return DUTUtil_getLastError(hDUT, code);
	}
	
	/**
	 * Free the Handle of DUTUtil.
	 * This function automatically calls the native function when destruct the class instance.
	 * Application doesn't need to call this function.
	 */
	@Override
	protected void finalize()
	{
		// Runs when the object is garbage collected and frees whatever handle is held, including 0
		// when init() was never called or failed.
		DUTUtil_freeHandle(hDUT);
	}
	
	/**
	 * The setting of Host IP, Port and Protocol Type.
	 * @param HostIP Host IP address
	 * @param HostPort Port number
	 * @param ProtocolType the value of protocol (PROTOCOL_TYPE_HTTP or PROTOCOL_TYPE_HTTPS)
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int hostAddress(String HostIP, int HostPort, int ProtocolType)
	{
		return DUTUtil_hostAddress(hDUT, HostIP, HostPort, ProtocolType);
	}
	
	/**
	 * Authorize by basic Authentication
	 * @param userid user id
	 * @param passwd password
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int authorization(String userid, String passwd)
	{
		return DUTUtil_authorization(hDUT, userid, passwd);
	}
	
	/**
	 * Authorize by asustoken Authentication
	 * @param userid user id
	 * @param passwd password
	 * @param auth_base authentication base value
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int authorization(String userid, String passwd, Integer auth_base)
	{
		return DUTUtil_authorizationExt(hDUT, userid, passwd, auth_base);
	}
	
	/**
	 * Sets the minimum time the request is allowed to connect until the connection to the server took longer than
	 * timeout_sec seconds.
	 * @param timeout_sec connection timeout sec
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int connectTimeout(int timeout_sec)
	{
		return DUTUtil_connectTimeout(hDUT, timeout_sec);
	}
	
	/**
	 * Set pointer to user defined data. This pointer will be passed to callback function.
	 * @param usrdata pointer to user defined data
	 */
	public void setUserData(Object usrdata)
	{
		userData = usrdata;
	}
	
	/**
	 * Get pointer to user defined data.
	 * @return pointer to user defined data.
	 */
	public Object getSetUserData()
	{
		return userData;
	}
	
	/**
	 * Find HTTP data in network packets
	 * @param enable true if enable HTTP tracking, otherwise disable HTTP tracking 
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int httpTrack(boolean enable)
	{
		// The string names the instance method onHTTPTracking, so renaming that method requires
		// changing this literal too. Tracking is always requested by name, even when no listener
		// is set; onHTTPTracking then drops the message.
		return DUTUtil_httpTrack(hDUT, enable ? 1 : 0, "onHTTPTracking");
	}
	
	/**
	 * Turn on or off debugging mode.
	 * @param enable true if turn on debugging mode otherwise false
	 */
	public static void debug(boolean enable)
	{
		DUTUtil_debug(enable ? 1 : 0);
	}
	
	/**
	 * Send device discover package to searching ASUS device in the local network.
	 * After a specified time, stop searching devices and collect all found devices.
	 * @param waitfor_msec the time (ms) to wait for all devices reply
	 * @param result search results
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public static int deviceDiscover(long waitfor_msec, ArrayList<DUT_PKT_GET_INFO> result)
	{
		// Static and handle free; found devices are added to result, so the caller should pass an
		// empty list to see only this search.
		return DUTUtil_deviceDiscover(waitfor_msec, result);
	}
	
	/**
	 * Send device discover package to searching ASUS device in the local network.
	 * After a specified time, stop searching devices and collect all found devices.
	 * @param port infosvc port
	 * @param waitfor_msec the time (ms) to wait for all devices reply
	 * @param result search results
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public static int deviceDiscover(int port, long waitfor_msec, ArrayList<DUT_PKT_GET_INFO> result)
	{
		return DUTUtil_deviceDiscoverExt(port, waitfor_msec, result);
	}
	
	/**
	 * Send device discover packages to find multiple ASUS devices on the local network.
	 * Unlike deviceDiscover(), this function sends discover packets to devices multiple times.
	 * After a specified time, stop searching devices and collect all found devices.
	 * @param waitfor_msec the time (ms) to wait for all devices reply
	 * @param transmits number of discover packets sent out
	 * @param result search results
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public static int deviceDiscovers(long waitfor_msec, int transmits, ArrayList<DUT_PKT_GET_INFO> result)
	{
		return DUTUtil_deviceDiscovers(waitfor_msec, transmits, result);
	}
	
	/**
	 * Send device discover packages to find multiple ASUS devices on the local network.
	 * Unlike deviceDiscover(), this function sends discover packets to devices multiple times.
	 * After a specified time, stop searching devices and collect all found devices.
	 * @param port infosvc port
	 * @param waitfor_msec the time (ms) to wait for all devices reply
	 * @param transmits number of discover packets sent out
	 * @param result search results
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public static int deviceDiscovers(int port, long waitfor_msec, int transmits, ArrayList<DUT_PKT_GET_INFO> result)
	{
		return DUTUtil_deviceDiscoversExt(port, waitfor_msec, transmits, result);
	}
	
	/**
	 * Returns all APs written to ArrayList
	 * @param result ArrayList of APs will be passed to this argument
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int getAPList(ArrayList<SCANRESULT_INFO> result)
	{
		return DUT_getAPList(hDUT,result);
	}
	
	/**
	 * Detect PAP connected
	 * @param pap0
	 * @param pap1
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int detectPAPConnected(Integer pap0, Integer pap1)
	{
		return DUT_detectPAPConnected(hDUT, pap0, pap1);
	}
	
	/**
	 * Set authorization to PAP.
	 * @param band Wireless band
	 * @param channel Wireless channel
	 * @param pap Specifies the MAC address of PAP
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int checkPAPAuth(int band, int channel, PAP_INFO pap)
	{
		return DUT_checkPAPAuth(hDUT, band, channel, pap);
	}
	/**
	 * Check the authorization result to PAP
	 * @param result
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int checkPAPAuthResult(Integer result)
	{
		return DUT_checkPAPAuthResult(hDUT, result);
	}
	
	/**
	 * Setup Repeater
	 * @param pap0 PAP (2.4GHz)
	 * @param pap1 PAP (5GHz)
	 * @param ap0 Specifies the MAC address of 2.4GHz wireless interface.
	 * @param ap1 Specifies the MAC address of 5GHz wireless interface.
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int setupRepeater(PAP_INFO pap0, PAP_INFO pap1, AP_INFO ap0, AP_INFO ap1)
	{
		// Passing null for the username and password selects the overload that leaves the login
		// account unchanged.
		return DUT_setupRepeater(hDUT, pap0, pap1, ap0, ap1, null, null);
	}
	
	/**
	 * Setup Repeater
	 * @param pap0 PAP (2.4GHz)
	 * @param pap1 PAP (5GHz)
	 * @param ap0 Specifies the MAC address of 2.4GHz wireless interface.
	 * @param ap1 Specifies the MAC address of 5GHz wireless interface.
	 * @param new_username new username
	 * @param new_password new password
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int setupRepeater(PAP_INFO pap0, PAP_INFO pap1, AP_INFO ap0, AP_INFO ap1, String new_username, String new_password)
	{
		return DUT_setupRepeater(hDUT, pap0, pap1, ap0, ap1, new_username, new_password);
	}
	
	/**
	 * Setup Client Mode
	 * @param pap0 PAP (2.4GHz)
	 * @param pap1 PAP (5GHz)
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int setupClientMode(PAP_INFO pap0, PAP_INFO pap1)
	{
		// Nulls here select the form that leaves the login account unchanged.
		return DUT_setupClientMode(hDUT, pap0, pap1, null, null);
	}
	
	/**
	 * Setup Client Mode
	 * @param pap0 PAP (2.4GHz)
	 * @param pap1 PAP (5GHz)
	 * @param new_username new username
	 * @param new_password new password
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int setupClientMode(PAP_INFO pap0, PAP_INFO pap1, String new_username, String new_password)
	{
		return DUT_setupClientMode(hDUT, pap0, pap1, new_username, new_password);
	}
	
	/**
	 * Link quality
	 * @param pap0 2.4GHz Quality BSSID Percentage
	 * @param pap1 5GHz Quality BSSID Percentage
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int linkQuality(Integer pap0, Integer pap1)
	{
		return DUT_linkQuality(hDUT, pap0, pap1);
	}
	
	/**
	 * Set Roaming Assist
	 * @param band 2.4GHz (WLAN_BAND_2GHZ) or 5GHz (WLAN_BAND_5GHZ)
	 * @param rssi Link quality percentage for real connected BSSID
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int setRoamingAssist(int band, int rssi)
	{
		return DUT_setRoamingAssist(hDUT, band, rssi);
	}
	/**
	 * Get Roaming Assist
	 * @param band
	 * @param rssi
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int getRoamingAssist(int band, Integer rssi)
	{
		return DUT_getRoamingAssist(hDUT, band, rssi);
	}
	
	/**
	 * Gets the Radio ON/OFF (2.4G and 5G)
	 * @param band WLAN_BAND_2GHZ or WLAN_BAND_5GHZ
	 * @param flag Radio ON or OFF state
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int getRadioOnOff(int band, Integer flag)
	{
		return DUT_getRadioOnOff(hDUT, band, flag);
	}
	
	/**
	 * Change Login Account
	 * @param new_username new username
	 * @param new_password new password
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int changeLoginAccount(String new_username, String new_password)
	{
		return DUT_changeLoginAccount(hDUT, new_username, new_password);
	}
	
	public int RT_getSystemStatus(StringBuilder result_json)
	{
		// Status starts at -1 (DUT_RESULT_FAILED); the value returned is read from this object
		// after the native call, so -1 comes back if the native side does not set it.
		Integer result = new Integer(DUT_RESULT_FAILED);
		
		// The returned string is appended, not assigned, so text already in result_json is kept in
		// front of it.
		result_json.append(DUT_RT_getSystemStatus(hDUT, result));
		
		return result;
	}
	
	public int RT_setDDNSService(boolean enable, String ddns_hostname)
	{
		// The boolean is mapped to 1 for true and 0 for false before crossing to native code.
		return DUT_RT_setDDNSService(hDUT, enable == false ? 0 : 1, ddns_hostname);
	}
	
	public int RT_setWebdavService(int enable_aidisk, int enable_smartaccess, int webdav_protocols_type)
	{
		return DUT_RT_setWebdavService(hDUT, enable_aidisk, enable_smartaccess, webdav_protocols_type);
	}
	
	public int RT_enableAiCloud(int enable_ddns_service, int enable_webdav_service, String ddns_hostname, int webdav_protocols_type)
	{
		return DUT_RT_enableAiCloud(hDUT, enable_ddns_service, enable_webdav_service, ddns_hostname, webdav_protocols_type);
	}
	
	public int RT_getSmartSync(SMARTSYNC_INFO info)
	{
		return DUT_RT_getSmartSync(hDUT, info);
	}
	
	public int RT_addSmartSync(byte cloud_type, String username, String password, byte sync_rule, String sync_path)
	{
		return DUT_RT_addSmartSync(hDUT, cloud_type, username, password, sync_rule, sync_path);
	}
	
	public int RT_delSmartSync()
	{
		return DUT_RT_delSmartSync(hDUT);
	}
	
	public int RT_securityAssessment(StringBuilder result_json)
	{
		Integer result = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_securityAssessment(hDUT, result));
		
		return result;
	}
	
	public int RT_setSecurity(String json)
	{
		return DUT_RT_setSecurity(hDUT, json);
	}
	
	public int RT_setFTPShareMode(int allowAnonymous)
	{
		return DUT_RT_setFTPShareMode(hDUT, allowAnonymous);
	}
	
	public int RT_setSambaShareMode(int allowAnonymous)
	{
		return DUT_RT_setSambaShareMode(hDUT, allowAnonymous);
	}
	
	public int RT_clientList(StringBuilder result_json)
	{
		// Same pattern as RT_getSystemStatus: status preset to -1 and the native string appended
		// to the caller's builder.
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_clientList(hDUT, _status));
		
		return _status;
	}
	
	/**
	 * Static and handle free like RT_getImagePath; results are written into info.
	 */
	public static int RT_getInfo(String HostIP, int HostPort, int ProtocolType, int timeout_sec, DUT_PKT_GET_INFO info)
	{
		return DUTUtil_RT_getInfo(HostIP, HostPort, ProtocolType, timeout_sec, info);
	}
	
	public static int RT_getImagePath(String HostIP, int HostPort, int ProtocolType, int timeout_sec, StringBuilder result_json)
	{
		// Static variant with no handle; it takes the host address and timeout directly, so it
		// works without init().
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUTUtil_RT_getImagePath(HostIP, HostPort, ProtocolType, timeout_sec, _status));
		
		return _status;		
	}
	
	public int RT_getGuestWireless(int wlanif_index, int guestif_index, StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getGuestWireless(hDUT, wlanif_index, guestif_index, _status));
		
		return _status;
	}
	
	public int RT_setGuestWireless(int wlanif_index, int guestif_index, String JsonBuffer)
	{
		return DUT_RT_setGuestWireless(hDUT, wlanif_index, guestif_index, JsonBuffer);
	}
	
	public int RT_getWirelessConfig(StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getWirelessConfig(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setWirelessConfig(String JsonBuffer)
	{
		return DUT_RT_setWirelessConfig(hDUT, JsonBuffer);
	}
	
	public int RT_getSambaService(StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getSambaService(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setSambaService(String JsonBuffer)
	{
		return DUT_RT_setSambaService(hDUT, JsonBuffer);
	}
	
	public int RT_getFTPService(StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getFTPService(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setFTPService(String JsonBuffer)
	{
		return DUT_RT_setFTPService(hDUT, JsonBuffer);
	}
	
	public int RT_getParentalControl(StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getParentalControl(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setParentalControl(String JsonBuffer)
	{
		return DUT_RT_setParentalControl(hDUT, JsonBuffer);
	}
	
	/**
	 * Reboot router
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int RT_systemReboot()
	{
		return DUT_RT_systemReboot(hDUT);
	}
	
	/**
	 * Reset router to a factory default.
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int RT_factoryDefault()
	{
		return DUT_RT_factoryDefault(hDUT);
	}
	
	/**
	 * Change router's login account
	 * @param new_username new username
	 * @param new_password new password
	 * @return Function execution status (e.g. DUT_RESULT_SUCCESS or DUT_RESULT_...)
	 */
	public int RT_changeLoginAccount(String new_username, String new_password)
	{
		return DUT_RT_changeLoginAccount(hDUT, new_username, new_password);
	}
	
	public int RT_setWanPPPoE(int wanif_index, String pppoe_account, String pppoe_password)
	{
		return DUT_RT_setWanPPPoE(hDUT,wanif_index,pppoe_account,pppoe_password);
	}
	
	public int RT_setWanStaticIP(int wanif_index, String IPAddress, String IPMask, String GatewayIP, String DNS1IP, String DNS2IP)
	{
		return DUT_RT_setWanStaticIP(hDUT, wanif_index, IPAddress, IPMask, GatewayIP, DNS1IP, DNS2IP);
	}
	
	public int RT_setWanDHCP(int wanif_index, String DNS1IP, String DNS2IP)
	{
		return DUT_RT_setWanDHCP(hDUT, wanif_index, DNS1IP, DNS2IP);
	}
	
	public int RT_setWanMACAddress(int wanif_index, String MACAddress)
	{
		return DUT_RT_setWanMACAddress(hDUT, wanif_index, MACAddress);
	}
	
	public int RT_setWanType(int wanif_index, int wan_type)
	{
		return DUT_RT_setWanType(hDUT, wanif_index, wan_type);
	}
	
	public int RT_totalWirelessIf(StringBuilder retIfListForJson, Integer total)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		// The first Integer receives the call status and total receives the interface count; the
		// builder gets the JSON interface list appended.
		retIfListForJson.append(DUT_RT_totalWirelessIf(hDUT, _status, total));
		
		return _status;
	}
	
	public int RT_totalWanIf(StringBuilder retIfListForJson, Integer total)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retIfListForJson.append(DUT_RT_totalWanIf(hDUT, _status, total));
		
		return _status;
	}
	
	public int RT_startWanDetect()
	{
		return DUT_RT_startWanDetect(hDUT);
	}
	
	public int RT_getDetectWanType(Integer result)
	{
		return DUT_RT_getDetectWanType(hDUT, result);
	}
	
	public int RT_getDetectWanStatus(Integer result)
	{
		return DUT_RT_getDetectWanStatus(hDUT, result);
	}
	
	public int RT_getDetectWanIPConfig(Long IPAddress, Long GatewayIP, Long DNSIP, Long LeaseTime, Long ExpiresTime)
	{
		return DUT_RT_getDetectWanIPConfig(hDUT, IPAddress, GatewayIP, DNSIP, LeaseTime, ExpiresTime);
	}
	
	public int RT_setWanPPTPL2TP(int wanif_index, String ServerName, int EnableDHCP, String IPAddress,
			String IPMask, String GatewayIP, int EnableDNS, String DNS1IP, String DNS2IP,
			String PPPOE_Account, String PPPOE_Password)
	{
		return DUT_RT_setWanPPTPL2TP(hDUT, wanif_index, ServerName, EnableDHCP, IPAddress, IPMask, GatewayIP,
				EnableDNS, DNS1IP, DNS2IP, PPPOE_Account, PPPOE_Password);
	}
	
	public int RT_getWanConfig(int wanif_index, StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);

		result_json.append(DUT_RT_getWanConfig(hDUT, wanif_index, _status));
		
		return _status;
	}
	
	public int RT_firmwareExtNumber(StringBuilder retExtNumber)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retExtNumber.append(DUT_RT_firmwareExtNumber(hDUT, _status));
		
		return _status;
	}
	
	public int RT_firmwareInfo(StringBuilder retJson)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJson.append(DUT_RT_firmwareInfo(hDUT, _status));
		
		return _status;
	}
	
	public int RT_getDeviceName(StringBuilder retJson)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJson.append(DUT_RT_getDeviceName(hDUT, _status));
		
		return _status;
	}
	
	public int RT_liveUpdate_CheckResult(StringBuilder retJson)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJson.append(DUT_RT_liveUpdate_CheckResult(hDUT, _status));
		
		return _status;
	}
	
	public int RT_liveUpdate_CheckUpdate()
	{
		return DUT_RT_liveUpdate_CheckUpdate(hDUT);
	}
	
	public int RT_liveUpdate_DoUpgrade()
	{
		return DUT_RT_liveUpdate_DoUpgrade(hDUT);
	}
	
	public int RT_abortFileTransfer()
	{
		return DUT_RT_abortFileTransfer(hDUT);
	}
	
	
	public int RT_config_Upload(String filename, OnConfigUploadProgressListener listener)
	{
		// The listener is stored in a static field shared by every DUTUtil instance, so a later
		// upload on any instance replaces the one set here.
		mOnConfigUploadProgressListener = listener;
		
		// The callback name must match the instance method onConfigUploadProgress exactly, since
		// it is passed as a string; renaming that method without updating this literal breaks
		// progress reporting.
		return DUT_RT_config_Upload(hDUT, filename, listener == null ? null : "onConfigUploadProgress");
	}

	public int RT_config_Download(String filename, OnConfigDownloadProgressListener listener)
	{
		// The listener is stored in a static field shared by every DUTUtil instance, so a later
		// call on any instance replaces the one set here.
		mOnConfigDownloadProgressListener = listener;
		
		// the callback is looked up by name, so it must match the method onConfigDownloadPorgress
		return DUT_RT_config_Download(hDUT, filename, listener == null ? null : "onConfigDownloadPorgress");
	}
	
	public int RT_firmwareUpgrade(String filename, OnFirmwareUploadProgressListener listener)
	{
		// The listener is stored in a static field shared by every DUTUtil instance, so a later
		// upgrade on any instance replaces the one set here.
		mOnFirmwareUploadProgressListener = listener;
		
		// The callback name must match the instance method onFirmwareUploadProgress exactly; the
		// listener interface method has a different name and is not what is referenced here.
		return DUT_RT_firmwareUpgrade(hDUT, filename, listener == null ? null : "onFirmwareUploadProgress");
	}
	
	public int RT_getPPTPServer(Integer enable_vpn_server, Integer enable_pptp_server, StringBuilder clientList)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		clientList.append(DUT_RT_getPPTPServer(hDUT, enable_vpn_server, enable_pptp_server, _status));
		
		return _status;
	}
	
	public int RT_setPPTPServer(int enable_vpn_server, int enable_pptp_server, String clientList)
	{
		return DUT_RT_setPPTPServer(hDUT, enable_vpn_server, enable_pptp_server, clientList);
	}
	
	public int RT_getWirelessTxPower(StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getWirelessTxPower(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setWirelessTxPower(String json)
	{
		return DUT_RT_setWirelessTxPower(hDUT, json);
	}
	
	public int RT_getQoS(Integer enable, Integer qos_type)
	{
		return DUT_RT_getQoS(hDUT, enable, qos_type);
	}
	
	public int RT_setQoS(int enable, int qos_type)
	{
		return DUT_RT_setQoS(hDUT, enable, qos_type);
	}
	
	public int RT_getQoSBandwidthLimiter(StringBuilder result_json)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		result_json.append(DUT_RT_getQoSBandwidthLimiter(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setQoSBandwidthLimiter(String rule)
	{
		return DUT_RT_setQoSBandwidthLimiter(hDUT, rule);
	}
	
	public int RT_getQoSTraditional(Long upload_bandwidth, Long download_bandwidth)
	{
		return DUT_RT_getQoSTraditional(hDUT, upload_bandwidth, download_bandwidth);
	}
	
	public int RT_setQoSTraditional(long upload_bandwidth, long download_bandwidth)
	{
		return DUT_RT_setQoSTraditional(hDUT, upload_bandwidth, download_bandwidth);
	}
	
	public int RT_getQoSAdaptive(Integer adaptive_type, Long upload_bandwidth, Long download_bandwidth)
	{
		return DUT_RT_getQoSAdaptive(hDUT, adaptive_type, upload_bandwidth, download_bandwidth);
	}
	
	public int RT_setQoSAdaptive(int adaptive_type, long upload_bandwidth, long download_bandwidth)
	{
		return DUT_RT_setQoSAdaptive(hDUT, adaptive_type, upload_bandwidth, download_bandwidth);
	}
	
	public int	RT_getWanUpDown(int wanif_index, Integer result)
	{
		return DUT_RT_getWanUpDown(hDUT, wanif_index, result);
	}
	
	public int	RT_setWanUpDown(int wanif_index, int flag)
	{
		return DUT_RT_setWanUpDown(hDUT, wanif_index, flag);
	}
	
	public int RT_fixLanIPconfict()
	{
		return DUT_RT_fixLanIPconfict(hDUT);
	}
	
	/**
	 * services receives a START_SERVICE_* bitmask as a long.
	 */
	public int RT_queryRestartServices(Long services)
	{
		return DUT_RT_queryRestartServices(hDUT, services);
	}
	
	public int RT_restartService()
	{
		return DUT_RT_restartService(hDUT);
	}
	
	public int RT_getWirelessGuardMode(Integer guard_mode)
	{
		return DUT_RT_getWirelessGuardMode(hDUT, guard_mode);
	}
	
	public int RT_setWirelessGuardMode(int guard_mode)
	{
		return DUT_RT_setWirelessGuardMode(hDUT, guard_mode);
	}
	
	public int RT_getClientListName(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getClientListName(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setClientListName(String jsonBuffer)
	{
		return DUT_RT_setClientListName(hDUT, jsonBuffer);
	}
	
	/**
	 * image_type, ret_image_size and ret_crcsum are out parameters; buffer must be allocated by
	 * the caller and large enough for the icon.
	 */
	public int RT_getClientListIcon(String mac_address, Integer image_type, byte[] buffer, Long ret_image_size, Long ret_crcsum)
	{
		return DUT_RT_getClientListIcon(hDUT, mac_address, image_type, buffer, ret_image_size, ret_crcsum);
	}
	
	public int RT_setClientListIcon(String mac_address, int image_type, byte[] image_data, Long ret_crcsum)
	{
		return DUT_RT_setClientListIcon(hDUT, mac_address, image_type, image_data, ret_crcsum);
	}
	
	public int RT_getDNSConfig(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getDNSConfig(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setDNSConfig(String jsonBuffer)
	{
		return DUT_RT_setDNSConfig(hDUT, jsonBuffer);
	}
	
	public int RT_getHttpProtocol(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getHttpProtocol(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setHttpProtocol(String jsonBuffer)
	{
		return DUT_RT_setHttpProtocol(hDUT, jsonBuffer);
	}
	
	public int RT_getRoamingAssist(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getRoamingAssist(hDUT, _status));
		
		return _status;
	}
	
	
	public int RT_setRoamingAssist(String jsonBuffer)
	{
		return DUT_RT_setRoamingAssist(hDUT, jsonBuffer);
	}
	
	public int RT_getDDNSConfig(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getDDNSConfig(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setDDNSConfig(String jsonBuffer)
	{
		return DUT_RT_setDDNSConfig(hDUT, jsonBuffer);
	}
	
	public int RT_getWirelessWPS(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getWirelessWPS(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setWirelessWPS(String jsonBuffer)
	{
		return DUT_RT_setWirelessWPS(hDUT, jsonBuffer);
	}
	
	public int RT_getOperationMode(Integer mode)
	{
		return DUT_RT_getOperationMode(hDUT, mode);
	}
	
	public int RT_setOperationMode(int mode)
	{
		return DUT_RT_setOperationMode(hDUT, mode);
	}
	
	public int RT_setupRepeater(String jsonBuffer)
	{
		return DUT_RT_setupRepeater(hDUT, jsonBuffer);
	}
	
	public int RT_getXSetting(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getXSetting(hDUT, _status));
		
		return _status;
	}
	
	public int RT_enableXSetting()
	{
		return DUT_RT_enableXSetting(hDUT);
	}
	
	public int RT_getModelname(StringBuilder retModelname)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retModelname.append(DUT_RT_getModelname(hDUT, _status));
		
		return _status;
	}
	
	public int RT_getNVRAM(String items, StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getNVRAM(hDUT, items, _status));
		
		return _status;
	}
	
	/**
	 * prepare_services takes a bitwise OR of the START_SERVICE_* flags.
	 */
	public int RT_setNVRAM(String jsonBuffer, String actionMode, long prepare_services)
	{
		return DUT_RT_setNVRAM(hDUT, jsonBuffer, actionMode, prepare_services);
	}
	
	public int RT_linkInternetStatus(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_linkInternetStatus(hDUT, _status));
		
		return _status;
	}
	
	public int RT_checkAsusModel(Integer retAsusModel)
	{
		return DUT_RT_checkAsusModel(hDUT, retAsusModel);
	}
	
	public int RT_checkAsusModel2Json(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_checkAsusModel2Json(hDUT, _status));
		
		return _status;
	}
	
	public int RT_getRCSupport(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getRCSupport(hDUT, _status));
		
		return _status;
	}
	
	public int RT_getHttpWANAccess(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getHttpWANAccess(hDUT, _status));
		
		return _status;
	}
	
	public int RT_setHttpWANAccess(String jsonBuffer)
	{
		return DUT_RT_setHttpWANAccess(hDUT, jsonBuffer);
	}
	
	public int RT_getAiHomeAPILevel(Integer retLevel)
	{
		return DUT_RT_getAiHomeAPILevel(hDUT, retLevel);
	}
	
	public int RT_dhcpLeaseList(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_dhcpLeaseList(hDUT, _status));
		
		return _status;
	}
	
	public int RT_bwdpi_ClientList(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_bwdpi_ClientList(hDUT, _status));
		
		return _status;
	}
	
	public int RT_getBandwidthMonitorMode(Integer enable)
	{
		return DUT_RT_getBandwidthMonitorMode(hDUT, enable);
	}
	
	public int RT_setBandwidthMonitorMode(int enable)
	{
		return DUT_RT_setBandwidthMonitorMode(hDUT, enable);
	}
	
	public int RT_getBandwidthMonitor(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getBandwidthMonitor(hDUT, _status));
		
		return _status;
	}
	
	public int RT_getNotification(StringBuilder retJsonBuffer)
	{
		Integer _status = new Integer(DUT_RESULT_FAILED);
		
		retJsonBuffer.append(DUT_RT_getNotification(hDUT, _status));
		
		return _status;
	}
	
	public int RT_delNotification(String event_id, String timestamp)
	{
		return DUT_RT_delNotification(hDUT, event_id, timestamp);
	}
	
	public int RT_setNotificationStatus(String event_id, String timestamp, int status)
	{
		return DUT_RT_setNotificationStatus(hDUT, event_id, timestamp, status);
	}
	
	/**********************************************
	 * Native Methods
	 **********************************************/
	static native String DUTUtil_libVersionText();
	static native int DUTUtil_isJsonValid(String json);
	static native String DUTUtil_strError(int code);
	static native String DUTUtil_inetNtoA(long inaddr);
	static native long DUTUtil_inetAtoN(String inaddr);
	static native long DUTUtil_init();
	static native int DUTUtil_getLastError(long handle, Object last_error);
	static native int DUTUtil_hostAddress(long handle, String HostIP, int HostPort, int ProtocolType);
	static native int DUTUtil_authorization(long handle, String userid, String passwd);
	static native int DUTUtil_authorizationExt(long handle, String userid, String passwd, Object auth_base);
	static native int DUTUtil_connectTimeout(long handle, int timeout_sec);
	static native int DUTUtil_freeHandle(long handle);
	static native int DUTUtil_httpTrack(long handle, int enable, String callbackName);
	static native void DUTUtil_debug(int enable);
	static native int DUTUtil_deviceDiscover(long waitfor_msec, Object result);
	static native int DUTUtil_deviceDiscoverExt(int port, long waitfor_msec, Object result);
	static native int DUTUtil_deviceDiscovers(long waitfor_msec, int transmits, Object result);
	static native int DUTUtil_deviceDiscoversExt(int port, long waitfor_msec, int transmits, Object result);
	static native int DUT_getAPList(long handle, Object result);
	static native int DUT_detectPAPConnected(long handle, Object pap0, Object pap1);
	static native int DUT_checkPAPAuth(long handle, int band, int channel, Object pap);
	static native int DUT_checkPAPAuthResult(long handle, Object result);
	static native int DUT_setupRepeater(long handle, Object pap0, Object pap1, Object ap0, Object ap1, String new_username, String new_password);
	static native int DUT_setupClientMode(long handle, Object pap0, Object pap1, String new_username, String new_password);
	static native int DUT_linkQuality(long handle, Object pap0, Object pap1);
	static native int DUT_setRoamingAssist(long handle, int band, int rssi);
	static native int DUT_getRoamingAssist(long handle, int band, Object rssi);
	static native int DUT_getRadioOnOff(long handle, int band, Object flag);
	/**
	 * Declared but not called by any wrapper in this class.
	 */
	static native int DUT_setRadioOnOff(long handle, int band, int flag);
	static native int DUT_changeLoginAccount(long handle, String new_username, String new_password);
	static native String DUT_RT_getSystemStatus(long handle, Object _status);
	static native int DUT_RT_setDDNSService(long handle, int enable_ddns_service, String ddns_hostname);
	static native int DUT_RT_setWebdavService(long handle, int enable_aidisk, int enable_smartaccess, int webdav_protocols_type);
	static native int DUT_RT_enableAiCloud(long handle, int enable_ddns_service, int enable_webdav_service, String ddns_hostname, int webdav_protocols_type);
	static native int DUT_RT_getSmartSync(long handle, Object info);
	static native int DUT_RT_addSmartSync(long handle, byte cloud_type, String username, String password, byte sync_rule, String sync_path);
	static native int DUT_RT_delSmartSync(long handle);
	static native String DUT_RT_securityAssessment(long handle, Object _status);
	static native int DUT_RT_setSecurity(long handle, String json);
	static native int DUT_RT_setFTPShareMode(long handle, int allowAnonymous);
	static native int DUT_RT_setSambaShareMode(long handle, int allowAnonymous);
	static native String DUT_RT_clientList(long handle, Object _status);
	static native int DUTUtil_RT_getInfo(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object info);
	static native String DUTUtil_RT_getImagePath(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object _status);
	static native String DUT_RT_getGuestWireless(long handle, int wlanif_index, int guestif_index, Object _status);
	static native int DUT_RT_setGuestWireless(long handle, int wlanif_index, int guestif_index, String JsonBuffer);
	static native String DUT_RT_getWirelessConfig(long handle, Object _status);
	static native int DUT_RT_setWirelessConfig(long handle, String JsonBuffer);
	static native String DUT_RT_getSambaService(long handle, Object _status);
	static native int DUT_RT_setSambaService(long handle, String JsonBuffer);
	static native String DUT_RT_getFTPService(long handle, Object _status);
	static native int DUT_RT_setFTPService(long handle, String JsonBuffer);
	static native String DUT_RT_getParentalControl(long handle, Object _status);
	static native int DUT_RT_setParentalControl(long handle, String JsonBuffer);
	static native int DUT_RT_systemReboot(long handle);
	static native int DUT_RT_factoryDefault(long handle);
	static native int DUT_RT_changeLoginAccount(long handle, String new_username, String new_password);
	static native int DUT_RT_setWanPPPoE(long handle, int wanif_index, String pppoe_account, String pppoe_password);
	static native int DUT_RT_setWanStaticIP(long handle, int wanif_index, String IPAddress, String IPMask, String GatewayIP, String DNS1IP, String DNS2IP);
	static native int DUT_RT_setWanDHCP(long handle, int wanif_index, String DNS1IP, String DNS2IP);
	static native int DUT_RT_setWanMACAddress(long handle, int wanif_index, String MACAddress);
	static native int DUT_RT_setWanType(long handle, int wanif_index, int wan_type);
	static native String DUT_RT_totalWirelessIf(long handle, Object retIfListForJson, Object total);
	static native String DUT_RT_totalWanIf(long handle, Object retIfListForJson, Object total);
	static native int DUT_RT_startWanDetect(long handle);
	static native int DUT_RT_getDetectWanType(long handle, Object result);
	static native int DUT_RT_getDetectWanStatus(long handle, Object result);
	static native int DUT_RT_getDetectWanIPConfig(long handle, Object IPAddress, Object GatewayIP, Object DNSIP, Object LeaseTime, Object ExpiresTime);
	static native int DUT_RT_setWanPPTPL2TP(long handle, int wanif_index, String ServerName, int EnableDHCP, String IPAddress,
			String IPMask, String GatewayIP, int EnableDNS, String DNS1IP, String DNS2IP,
			String PPPOE_Account, String PPPOE_Password);
	static native String DUT_RT_getWanConfig(long handle, int wanif_index, Object _status);
	static native String DUT_RT_firmwareExtNumber(long handle, Object _status);
	static native String DUT_RT_firmwareInfo(long handle, Object _status);
	static native String DUT_RT_getDeviceName(long handle, Object _status);
	static native String DUT_RT_liveUpdate_CheckResult(long handle, Object _status);
	static native int DUT_RT_liveUpdate_CheckUpdate(long handle);
	static native int DUT_RT_liveUpdate_DoUpgrade(long handle);
	static native int DUT_RT_abortFileTransfer(long handle);
	static native int DUT_RT_config_Upload(long handle, String filename, String callbackName);
	static native int DUT_RT_config_Download(long handle, String filename, String callbackName);
	static native int DUT_RT_firmwareUpgrade(long handle, String filename, String callbackName);
	static native String DUT_RT_getPPTPServer(long handle, Object enable_vpn_server, Object enable_pptp_server, Object _status);
	static native int DUT_RT_setPPTPServer(long handle, int enable_vpn_server, int enable_pptp_server, String clientList);
	static native String DUT_RT_getWirelessTxPower(long handle, Object _status);
	static native int DUT_RT_setWirelessTxPower(long handle, String json);
	static native int DUT_RT_getQoS(long handle, Object enable, Object qos_type);
	static native int DUT_RT_setQoS(long handle, int enable, int qos_type);
	static native String DUT_RT_getQoSBandwidthLimiter(long handle, Object _status);
	static native int DUT_RT_setQoSBandwidthLimiter(long handle, String rule);
	static native int DUT_RT_getQoSTraditional(long handle, Object upload_bandwidth, Object download_bandwidth);
	static native int DUT_RT_setQoSTraditional(long handle, long upload_bandwidth, long download_bandwidth);
	static native int DUT_RT_getQoSAdaptive(long handle, Object adaptive_type, Object upload_bandwidth, Object download_bandwidth);
	static native int DUT_RT_setQoSAdaptive(long handle, int adaptive_type, long upload_bandwidth, long download_bandwidth);
	static native int DUT_RT_getWanUpDown(long handle, int wanif_index, Object result);
	static native int DUT_RT_setWanUpDown(long handle, int wanif_index, int flag);
	static native int DUT_RT_fixLanIPconfict(long handle);
	static native int DUT_RT_queryRestartServices(long handle, Object result);
	static native int DUT_RT_restartService(long handle);
	static native int DUT_RT_getWirelessGuardMode(long handle, Object guard_mode);
	static native int DUT_RT_setWirelessGuardMode(long handle, int guard_mode);
	static native String DUT_RT_getClientListName(long handle, Object _status);
	static native int DUT_RT_setClientListName(long handle, String jsonBuffer);
	static native int DUT_RT_getClientListIcon(long handle, String mac_address, Object image_type, byte[] buffer, Object ret_image_size, Object ret_crcsum);
	static native int DUT_RT_setClientListIcon(long handle, String mac_address, int image_type, byte[] image_data, Object ret_crcsum);
	static native String DUT_RT_getDNSConfig(long handle, Object _status);
	static native int DUT_RT_setDNSConfig(long handle, String jsonBuffer);
	static native String DUT_RT_getHttpProtocol(long handle, Object _status);
	static native int DUT_RT_setHttpProtocol(long handle, String jsonBuffer);
	static native String DUT_RT_getRoamingAssist(long handle, Object _status);
	static native int DUT_RT_setRoamingAssist(long handle, String jsonBuffer);
	static native String DUT_RT_getDDNSConfig(long handle, Object _status);
	static native int DUT_RT_setDDNSConfig(long handle, String jsonBuffer);
	static native String DUT_RT_getWirelessWPS(long handle, Object _status);
	static native int DUT_RT_setWirelessWPS(long handle, String jsonBuffer);
	static native int DUT_RT_getOperationMode(long handle, Object mode);
	static native int DUT_RT_setOperationMode(long handle, int mode);
	static native int DUT_RT_setupRepeater(long handle, String jsonBuffer);
	static native String DUT_RT_getXSetting(long handle, Object _status);
	static native int DUT_RT_enableXSetting(long handle);
	static native String DUT_RT_getModelname(long handle, Object _status);
	static native String DUT_RT_getNVRAM(long handle, String items, Object _status);
	static native int DUT_RT_setNVRAM(long handle, String jsonBuffer, String actionMode, long prepare_services);
	static native String DUT_RT_linkInternetStatus(long handle, Object _status);
	static native int DUT_RT_checkAsusModel(long handle, Object retAsusModel);
	static native String DUT_RT_checkAsusModel2Json(long handle, Object _status);
	static native String DUT_RT_getRCSupport(long handle, Object _status);
	static native String DUT_RT_getHttpWANAccess(long handle, Object _status);
	static native int DUT_RT_setHttpWANAccess(long handle, String jsonBuffer);
	static native int DUT_RT_getAiHomeAPILevel(long handle, Object retLevel);
	static native String DUT_RT_dhcpLeaseList(long handle, Object _status);
	static native String DUT_RT_bwdpi_ClientList(long handle, Object _status);
	static native int DUT_RT_getBandwidthMonitorMode(long handle, Object enable);
	static native int DUT_RT_setBandwidthMonitorMode(long handle, int enable);
	static native String DUT_RT_getBandwidthMonitor(long handle, Object _status);
	static native String DUT_RT_getNotification(long handle, Object _status);
	static native int DUT_RT_delNotification(long handle, String event_id, String timestamp);
	static native int DUT_RT_setNotificationStatus(long handle, String event_id, String timestamp, int status);
}
