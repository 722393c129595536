/*
 * Shows a list of devices found on the current Wi-Fi network, merged with devices remembered for
 * that network in a local SQLite database. A swipe or the first handler message starts
 * discoverNetwork on a worker thread. It identifies the network's gateway row, loads stored
 * devices as offline, then scans and marks devices it finds as online, saving each one back. All
 * list-view updates go through the myHandle message handler, which reads the shared mItems list
 * and rebuilds the adapter from it. Tapping an online device opens it in a browser over HTTP or
 * HTTPS; tapping an offline one offers to delete it from the database and the list.
 */
package com.valvibex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;

import java.util.ArrayList;

/**
 * Fragment that owns the device list and its database, and keeps its inflated view across
 * onCreateView calls.
 */
public class Activity_MainFragment extends Fragment {

    /**
     * What codes for myHandle; each selects one branch of handleMessage, and the values only need
     * to differ from one another.
     */
    private final int ID_MSG_REFRESH_DEVICELIST = 1;
    private final int ID_MSG_RESCAN_DEVICELIST = 2;
    private final int ID_MSG_CLEAR_DEVICELIST = 3;
    private final int ID_MSG_REMOVE_DEVICE = 4;

    private View mView = null;
    private SwipeRefreshLayout  mLaySwipe;
    private ListView mListView = null;
    private TextView mTextViewMsg = null;

    /**
     * Master list, keyed in practice by MAC address through AddItem; the adapter is only ever
     * refilled from this list by the refresh message.
     */
    private ArrayList<DeviceInfo> mItems = new ArrayList<DeviceInfo>();
    private ListAdapter_Device mListAdapter = null;
    /**
     * Row ID of the gateway_server entry for the current network, or -1 before discoverNetwork
     * sets it; updateDB writes nothing while it is not positive.
     */
    private int mGatewayId = -1;
    private MyDatabase mMyDatabase = null;

    /**
     * Pull-to-refresh: empties the list at once, then after 1000 ms posts a rescan, hides the
     * toast and stops the spinner, so the spinner shows for about one second and not for the whole
     * scan.
     */
    private SwipeRefreshLayout.OnRefreshListener onSwipeToRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mLaySwipe.setRefreshing(true);
            final Toast toast = Toast.makeText(getActivity(), getString(R.string.lang_onsearch), Toast.LENGTH_SHORT);
            toast.show();
            // Clears mItems now and posts the adapter clear, so old entries vanish before the
            // delayed rescan begins.
            clearList();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandle.sendEmptyMessage(ID_MSG_RESCAN_DEVICELIST);
                    toast.cancel();
                    mLaySwipe.setRefreshing(false);
                }
            }, 1000);
        }
    };

    /**
     * Lets the swipe gesture work only when the list is scrolled to the top, so a downward drag
     * lower in the list scrolls instead of triggering a refresh.
     */
    private AbsListView.OnScrollListener onListViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                mLaySwipe.setEnabled(true);
            } else {
                mLaySwipe.setEnabled(false);
            }
        }
    };

    /**
     * This message is queued rather than handled here, so the first discovery starts later from the
     * handler's looper, not inside the constructor, and does nothing while no activity is attached.
     */
    public Activity_MainFragment() {
        myHandle.sendEmptyMessage(ID_MSG_RESCAN_DEVICELIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused; on later calls it is detached from its old parent
        // first, because a view with a parent cannot be added to a new container.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_discovery, container, false);


            mLaySwipe = (SwipeRefreshLayout) mView.findViewById(R.id.laySwipe);
            mLaySwipe.setOnRefreshListener(onSwipeToRefresh);
            mLaySwipe.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light);

            // The adapter is filled only by the handler messages, never directly from mItems here.
            mListAdapter = new ListAdapter_Device(getActivity());
            mTextViewMsg = (TextView) mView.findViewById(R.id.textMsg);

            mListView = (ListView) mView.findViewById(R.id.listView);
            mListView.setAdapter(mListAdapter);
            mListView.setOnScrollListener(onListViewScrollListener);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen device is final so that the dialog callbacks below can still read
                    // it after this method returns.
                    DeviceListItem listItem = mListAdapter.getItem(position);
                    final DeviceInfo deviceInfo = listItem.info;
                    if ((deviceInfo != null) && (deviceInfo.online)) {
                        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout_dlg = li.inflate(R.layout.dialog_protocol_setting, null);
                        RadioGroup radioButtonGroup = (RadioGroup) layout_dlg.findViewById(R.id.radioGroup_protocol);
                        final EditText dlg_port_value = (EditText) layout_dlg.findViewById(R.id.dlg_port_value);
                        final LinearLayout layout_port = (LinearLayout) layout_dlg.findViewById(R.id.layout_port);
                        // HTTP is preselected with the port row hidden; choosing HTTPS fills the
                        // port field with 8443 and shows it, and choosing HTTP again only hides
                        // it, keeping any typed value.
                        radioButtonGroup.check(R.id.radioButton_http);
                        layout_port.setVisibility(View.GONE);
                        radioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if(checkedId == R.id.radioButton_http) {
                                    layout_port.setVisibility(View.GONE);
                                } else if(checkedId == R.id.radioButton_https) {
                                    dlg_port_value.setText("8443");
                                    layout_port.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setView(layout_dlg);
                        builder.setPositiveButton ("OK", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            public void onClick (DialogInterface dialog, int which){
                                dialog.dismiss();
                                RadioGroup radioButtonGroup = (RadioGroup) layout_dlg.findViewById(R.id.radioGroup_protocol);
                                int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
                                View radioButton = radioButtonGroup.findViewById(radioButtonID);
                                int idx = radioButtonGroup.indexOfChild(radioButton);
                                EditText dlg_port_value = (EditText) layout_dlg.findViewById(R.id.dlg_port_value);
                                String url = "";
                                if(idx == 0) {
                                    url += "http://";
                                    url += DUTUtil.inetNtoA(deviceInfo.ipAddress);
                                } else {
                                    url += "https://";
                                    url += DUTUtil.inetNtoA(deviceInfo.ipAddress);
                                    url += ":" + dlg_port_value.getText();
                                }
                                // Hands the URL to whatever app handles ACTION_VIEW, normally a
                                // browser.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                            }
                        });
                        builder.setNegativeButton ("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog,int which){
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if((deviceInfo != null) && (!deviceInfo.online)) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.lang_alert));
                        builder.setMessage(getString(R.string.lang_offline));
                        builder.setPositiveButton(getString(R.string.lang_ok), new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog,int which){
                                dialog.dismiss();
                            }
                        });
                        builder.setNeutralButton(getString(R.string.lang_remove), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                                Message msg = new Message();
                                msg.what = ID_MSG_REMOVE_DEVICE;
                                msg.obj = deviceInfo;
                                myHandle.sendMessage(msg);
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
        }

        // A new database helper is made on every onCreateView, including when the cached view is
        // reused.
        mMyDatabase = new MyDatabase(getActivity());
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Merges one device into mItems by MAC: an entry with the same MAC gets its name, firmware, IP
     * and online flag overwritten but keeps its gatewayId and deviceId; otherwise a new entry is
     * appended. online is set to !bLoadFromDB, so database rows start offline and a later scan hit
     * on the same MAC turns that entry online. Returns the entry, or null when the MAC check above
     * is false.
     */
    private DeviceInfo AddItem(int gateway_id, int device_id, String name, String mac, String firmware_version, long ip_address, boolean bLoadFromDB) {
        boolean bFound = false;
        DeviceInfo info = null;
        if(mac != "00:00:00:00:00:00") {
            for (int i = 0; i < mItems.size(); i++) {
                final String macAddress = mItems.get(i).macAddress;
                if (macAddress.equals(mac) == true) {
                    bFound = true;
                    info = mItems.get(i);
                    info.modelName = name;
                    info.macAddress = mac;
                    info.fwVersion = firmware_version;
                    info.ipAddress = ip_address;
                    info.online = !bLoadFromDB;
                    break;
                }
            }

            if (bFound == false) {
                info = new DeviceInfo();
                info.gatewayId = gateway_id;
                info.deviceId = device_id;
                info.modelName = name;
                info.macAddress = mac;
                info.fwVersion = firmware_version;
                info.ipAddress = ip_address;
                info.online = !bLoadFromDB;
                mItems.add(info);
            }
        }
        return info;
    }

    /**
     * Saves one entry under the current gateway: if a row with this MAC and gateway exists, that
     * row's name, firmware and IP are updated, matched by info.deviceId; otherwise a row is
     * inserted and its new ID is stored back in info.deviceId so a later remove can find it. For a
     * device first seen by a scan, deviceId is -1 until this insert sets it.
     */
    private void updateDB(DeviceInfo info) {
        if ((mGatewayId > 0) && (info != null) && (info.macAddress != "00:00:00:00:00:00"))  {

            SQLiteDatabase db = mMyDatabase.getReadableDatabase();
            // The gateway ID is joined into the SQL as a number, while the MAC is passed as a
            // bound parameter.
            String sqlText = "SELECT * FROM asus_devices_server WHERE MAC=? AND GATWAY_ID="+mGatewayId+" LIMIT 1";
            Cursor cursor = db.rawQuery(sqlText, new String[]{String.valueOf(info.macAddress)});
            if (cursor.getCount() == 1) {

                // The update goes through a separate writable handle, which is closed here, before
                // the read cursor and read handle are closed below.
                SQLiteDatabase updateDB = mMyDatabase.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.clear();
                cv.put("NAME", info.modelName);
                cv.put("FIRMWAREVERSION", info.fwVersion);
                cv.put("IPADDRESS", info.ipAddress);
                updateDB.update("asus_devices_server", cv, "ID=?", new String[]{String.valueOf(info.deviceId)});
                updateDB.close();

            } else {
                ContentValues cv = new ContentValues();
                cv.put("GATWAY_ID", mGatewayId);
                cv.put("NAME", info.modelName);
                cv.put("MAC", info.macAddress);
                cv.put("FIRMWAREVERSION", info.fwVersion);
                cv.put("IPADDRESS", info.ipAddress);
                // SQLiteDatabase.insert returns the new row ID, or -1 on failure, and that value
                // becomes the device's ID.
                info.deviceId = (int) db.insert("asus_devices_server", "", cv);
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * Empties the data at once on the calling thread, but posts the adapter clear, because the
     * adapter may only be touched from the handler's thread.
     */
    public void clearList() {
        mItems.clear();
        myHandle.sendEmptyMessage(ID_MSG_CLEAR_DEVICELIST);
    }

    /**
     * Created with no looper argument, so it runs messages on the looper of the thread that builds
     * the fragment; discoverNetwork calls from its worker thread all arrive here.
     */
    Handler myHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ID_MSG_REFRESH_DEVICELIST:
                {
                    // Refresh rebuilds the adapter from mItems: online entries are passed in
                    // first, then offline ones, each group in list order. For mItems [A offline, B
                    // online, C offline] the insert order is B, A, C. An empty mItems shows the
                    // no-device message instead.
                    mListAdapter.clear();
                    mListAdapter.notifyDataSetChanged();
                    if(mItems.size() <= 0) {
                        mTextViewMsg.setText(R.string.lang_no_device);
                        mTextViewMsg.setVisibility(View.VISIBLE);
                    } else {
                        mTextViewMsg.setVisibility(View.GONE);
                        int index = 0;
                        for(index = 0; index < mItems.size(); index++) {
                            if(mItems.get(index).online == true) {
                                mListAdapter.insert(mItems.get(index));
                            }
                        }
                        for(index = 0; index < mItems.size(); index++) {
                            if(mItems.get(index).online == false) {
                                mListAdapter.insert(mItems.get(index));
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                }
                break;

                case ID_MSG_RESCAN_DEVICELIST:
                {
                    // Discovery does network and database work, so it runs on a fresh thread;
                    // since discoverNetwork is synchronized, overlapping rescans run one after
                    // another.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            discoverNetwork();
                        }
                    }).start();
                }
                break;

                case ID_MSG_CLEAR_DEVICELIST:
                {
                    mListAdapter.clear();
                    mListAdapter.notifyDataSetChanged();
                }
                break;

                case ID_MSG_REMOVE_DEVICE:
                {
                    // Deletes by the entry's stored ID; mItems and the view change only when
                    // exactly one row was deleted. An entry still holding deviceId -1 deletes
                    // nothing, so it stays in the list.
                    if(msg.obj != null) {
                        final DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                        AlertDialog.Builder removeDialog = new AlertDialog.Builder(getActivity());
                        removeDialog.setTitle(getString(R.string.lang_alert));
                        removeDialog.setMessage(getString(R.string.lang_confirm_remove));

                        removeDialog.setPositiveButton(getString(R.string.lang_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int device_id = deviceInfo.deviceId;
                                SQLiteDatabase db = mMyDatabase.getWritableDatabase();
                                int success = db.delete("asus_devices_server", "ID=" + device_id, null);
                                db.close();
                                if (success == 1) {
                                    for (int i = 0; i < mItems.size(); i++) {
                                        int the_device_id = mItems.get(i).deviceId;
                                        if (the_device_id == device_id) {
                                            // Only the first entry with that ID is removed before
                                            // the loop stops, and the refresh is posted rather
                                            // than run here.
                                            mItems.remove(i);
                                            myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
                                            break;
                                        }
                                    }
                                }
                                dialog.dismiss();
                            }
                        });

                        removeDialog.setNeutralButton(getString(R.string.lang_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        removeDialog.show();
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds the list for the current Wi-Fi network. Stored devices for this gateway are loaded
     * as offline first. Scan results then add entries or turn stored ones online. Every exit path
     * posts a refresh so the list view gets updated. Callers run it on a thread of its own; one scan
     * runs at a time.
     */
    public synchronized void discoverNetwork() {
        // Returns when the fragment has no activity, as when the constructor's queued rescan runs
        // before attachment; in that case no refresh is posted either.
        if (getActivity() == null) {
            return;
        }
        clearList();

        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi missing or off, only a refresh is posted, which after clearList shows the
        // no-device message.
        if ((wifiManager == null) || (wifiManager.isWifiEnabled() == false)) {
            myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
            return;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The multicast lock is held through the discovery so the device can receive multicast
        // replies; every later return releases it first.
        WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("MulticastLock");
        multicastLock.acquire();

        ArrayList<DUT_PKT_GET_INFO> scanResult = new ArrayList<DUT_PKT_GET_INFO>();
        DUTUtil.libVersionText();
        // Fills scanResult in place; the results are only merged after the database has been read.
        DUTUtil.deviceDiscovers(1000, 10, scanResult);

        WifiInfo wifi_info = wifiManager.getConnectionInfo();
        if (wifi_info == null) {
            if (multicastLock != null) {
                multicastLock.release();
            }

            myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
            return;
        }

        // The access point's BSSID is kept in wifi_ssid and stored in the SSID column; together
        // with the local Wi-Fi MAC it picks the gateway row, and an empty value for either ends
        // the scan with an empty list.
        String wifi_ssid = wifi_info.getBSSID();
        String wifi_mac = wifi_info.getMacAddress();
        if (TextUtils.isEmpty(wifi_ssid) || TextUtils.isEmpty(wifi_mac)) {
            if (multicastLock != null) {
                multicastLock.release();
            }

            myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
            return;
        }

        // ========================
        //  load from SQLite DB
        // ========================
        SQLiteDatabase db = mMyDatabase.getReadableDatabase();
        String sqlText = "SELECT * FROM gateway_server WHERE MAC=? AND SSID=? LIMIT 1";
        Cursor cursor = db.rawQuery(sqlText, new String[]{String.valueOf(wifi_mac), String.valueOf(wifi_ssid)});
        // A known network reuses its row ID and loads its devices as offline entries; an unknown
        // one gets a new row whose ID becomes mGatewayId. If that insert fails, mGatewayId is -1
        // and updateDB then saves nothing during this scan.
        if (cursor.getCount() == 1) {
            cursor.moveToNext();
            mGatewayId = cursor.getInt(cursor.getColumnIndex("ID"));
            sqlText = "SELECT * FROM asus_devices_server WHERE GATWAY_ID=" + mGatewayId;
            Cursor deviceCursor = db.rawQuery(sqlText, null);
            if (deviceCursor.getCount() > 0) {
                while (deviceCursor.moveToNext()) {
                    final Integer device_id = deviceCursor.getInt(deviceCursor.getColumnIndex("ID"));
                    final Integer gateway_id = deviceCursor.getInt(deviceCursor.getColumnIndex("GATWAY_ID"));
                    final String name = deviceCursor.getString(deviceCursor.getColumnIndex("NAME"));
                    final String mac = deviceCursor.getString(deviceCursor.getColumnIndex("MAC"));
                    // The stored IP is read as an int and passed to AddItem widened to long.
                    final Integer ip_address = deviceCursor.getInt(deviceCursor.getColumnIndex("IPADDRESS"));
                    final String firmware_version = deviceCursor.getString(deviceCursor.getColumnIndex("FIRMWAREVERSION"));
                    // Rows with the all-zero MAC string are not added to the list.
                    if(mac.equals("00:00:00:00:00:00") == false) {
                        AddItem(gateway_id, device_id, name, mac, firmware_version, ip_address, true);
                    }
                }
            }
            deviceCursor.close();
        } else {
            ContentValues cv = new ContentValues();
            cv.put("MAC", wifi_mac);
            cv.put("SSID", wifi_ssid);
            mGatewayId = (int) db.insert("gateway_server", "", cv);
        }
        cursor.close();
        db.close();

        // ========================
        //  scan network
        // ========================
        if ((dhcpInfo != null) && (dhcpInfo.gateway != 0)) {
            // The DHCP gateway address is queried directly over HTTP on port 80 before the
            // discovery results, so it is listed even if discovery did not return it.
            String targetIP = DUTUtil.inetNtoA(dhcpInfo.gateway);
            DUT_PKT_GET_INFO the_pkt_info = new DUT_PKT_GET_INFO();
            int res = DUTUtil.RT_getInfo(targetIP, 80, DUTUtil.PROTOCOL_TYPE_HTTP, 0, the_pkt_info);
            // Only a successful reply with a non-zero MAC is merged and saved; a failed query is
            // skipped without ending the scan.
            if ((res == DUTUtil.DUT_RESULT_SUCCESS) && (the_pkt_info.MacAddress.equals("00:00:00:00:00:00") == false)) {
                DeviceInfo info = AddItem(mGatewayId, -1, the_pkt_info.ProductID, the_pkt_info.MacAddress, the_pkt_info.FirmwareVersion, the_pkt_info.IPAddress, false);
                updateDB(info);
            }
        }
        // Each discovered device is merged into mItems, turning a stored entry online or adding a
        // new one, then written to the database under the current gateway.
        for(DUT_PKT_GET_INFO pkt_info:scanResult)
        {
            if(pkt_info.MacAddress.equals("00:00:00:00:00:00") == false) {
                DeviceInfo info = AddItem(mGatewayId, -1, pkt_info.ProductID, pkt_info.MacAddress, pkt_info.FirmwareVersion, pkt_info.IPAddress, false);
                updateDB(info);
            }
        }
        scanResult.clear();

        if (multicastLock != null) {
            multicastLock.release();
        }

        // The final refresh shows the merged list, online devices first.
        myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
    }
}
