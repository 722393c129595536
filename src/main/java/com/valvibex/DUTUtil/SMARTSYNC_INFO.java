/*
 * Holds one sync job's settings and state: cloud type, credentials, rule, path, enable byte,
 * status, disk usage and a log message. reset() sets cloud_type, sync_rule and sync_status to 0,
 * which matches the UNKNOWN or NONE constant of each group. Every field is a primitive or a
 * String, so clone() gives an independent copy.
 */
package com.valvibex.DUTUtil;

public class SMARTSYNC_INFO implements Cloneable {
	public static final byte SMARTSYNC_CLOUDTYPE_UNKNOWN = 0;
	public static final byte SMARTSYNC_CLOUDTYPE_WEBSTORAGE = 1;

	public static final byte SMARTSYNC_RULE_UNKNOWN = 0;
	public static final byte SMARTSYNC_RULE_DOWNLOAD_UPLOAD = 1;
	public static final byte SMARTSYNC_RULE_DOWNLOAD_ONLY = 2;
	public static final byte SMARTSYNC_RULE_UPLOAD_ONLY = 3;

	/**
	 * Status codes run from 0 to 7 with no gaps, so a byte outside that range matches none of
	 * them.
	 */
	public static final byte SMARTSYNC_STATUS_NONE = 0;
	public static final byte SMARTSYNC_STATUS_INITIAL = 1;
	public static final byte SMARTSYNC_STATUS_FINISH = 2;
	public static final byte SMARTSYNC_STATUS_UPDOWNLOAD = 3;
	public static final byte SMARTSYNC_STATUS_UPLOAD = 4;
	public static final byte SMARTSYNC_STATUS_DOWNLOAD = 5;
	public static final byte SMARTSYNC_STATUS_STOP = 6;
	public static final byte SMARTSYNC_STATUS_ERROR = 7;

	public byte cloud_type;
	public String username;
	public String password;
	public byte sync_rule;
	public String sync_path;
	public byte enable;
	public byte sync_status;
	public int disk_used_space;
	public String log_message;

	void reset() {
		cloud_type = 0;
		username = "";
		password = "";
		sync_rule = 0;
		sync_path = "";
		enable = 0;
		sync_status = 0;
		disk_used_space = 0;
		log_message = "";
	}

	public SMARTSYNC_INFO() {
		reset();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
