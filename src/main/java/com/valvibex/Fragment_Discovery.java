/*
 * Finds devices on the current Wi-Fi network and shows them in a pull-to-refresh list, where the
 * user can open a device's web page, view its details or remove an offline entry. A scan runs
 * discoverNetwork on a worker thread. It first loads the devices stored for this network's gateway
 * row as offline entries, then merges live replies from a direct router probe and a broadcast by
 * MAC, and writes each live reply back to the database. List changes reach the screen through
 * myHandle messages, which rebuild the adapter from mItems on the handler's thread. mItems and
 * mGatewayId are shared between the scan thread and those handlers.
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

public class Fragment_Discovery extends Fragment {

    /**
     * Shared singleton; only its view mode is read here, to decide whether a pull-to-refresh may
     * rescan.
     */
    private AppGlobalVariable mAppGlobalVariable = AppGlobalVariable.getInstance();
    /**
     * Message codes handled by myHandle; each has its own case in handleMessage.
     */
    private final int ID_MSG_REFRESH_DEVICELIST = 1;
    private final int ID_MSG_RESCAN_DEVICELIST  = 2;
    private final int ID_MSG_CLEAR_DEVICELIST   = 3;
    private final int ID_MSG_REMOVE_DEVICE      = 4;

    /**
     * Kept across onCreateView calls, so a recreated view reuses the same inflated tree, adapter
     * and listeners instead of inflating again.
     */
    private View mView = null;
    private ListView mListView = null;
    private TextView mTextViewMsg = null;
    /**
     * Master device list, filled by AddItem on the scan thread and shrunk by the remove dialog;
     * the adapter only ever receives copies pushed in by the REFRESH handler.
     */
    private ArrayList<DeviceInfo> mItems = new ArrayList<DeviceInfo>();
    private ListAdapter_Device mListAdapter = null;
    private SwipeRefreshLayout mLaySwipe;

    /**
     * Row ID of the gateway_server entry for the connected network, or -1 before a scan resolves
     * it; updateDB writes nothing while it is not positive.
     */
    private int mGatewayId = -1;
    /**
     * Created in onCreateView; each method here opens its own database handle and closes it when
     * done.
     */
    private MyDatabase mMyDatabase = null;

    /**
     * Pull to refresh empties the list at once, then posts a rescan after 1000 ms. The toast is
     * cancelled and the spinner stopped when that delayed task runs. Any view mode other than
     * VIEW_DISCOVERY stops the spinner straight away.
     */
    private SwipeRefreshLayout.OnRefreshListener onSwipeToRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Rescanning is only allowed in the discovery view
            if(mAppGlobalVariable.getViewMode() != AppConstant.FViewMode.VIEW_DISCOVERY) {
                mLaySwipe.setRefreshing(false);
            }
            else {
                mLaySwipe.setRefreshing(true);
                final Toast toast = Toast.makeText(getActivity(),getString(R.string.lang_onsearch), Toast.LENGTH_SHORT);
                toast.show();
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
        }
    };

    /**
     * Enables pull-to-refresh only while the first row is at the top, so that a downward drag
     * elsewhere scrolls the list instead of triggering a rescan.
     */
    private AbsListView.OnScrollListener onListViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This is also true for an empty list, so refresh stays available when nothing was
            // found.
            if(firstVisibleItem == 0) {
                mLaySwipe.setEnabled(true);
            }
            else {
                mLaySwipe.setEnabled(false);
            }
        }
    };

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; its cases touch views and the adapter and must run there.
     */
    Handler myHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                // Rebuilds the adapter from mItems with online devices first and offline ones
                // after, each group keeping mItems order. For example, mItems [A offline, B
                // online, C offline] is shown as B, A, C.
                case ID_MSG_REFRESH_DEVICELIST: {
                    mListAdapter.clear();
                    mListAdapter.notifyDataSetChanged();
                    // With no items the adapter stays empty and the no-device text is shown in its
                    // place.
                    if (mItems.size() <= 0) {
                        mTextViewMsg.setText(R.string.lang_no_device);
                        mTextViewMsg.setVisibility(View.VISIBLE);
                    } else {
                        mTextViewMsg.setVisibility(View.GONE);
                        //顯示搜到的裝置項目
                        int i = 0;
                        for(i = 0;i < mItems.size();i++) {
                            if(mItems.get(i).online){
                                mListAdapter.insert(mItems.get(i));
                            }
                        }

                        for(i = 0;i < mItems.size();i++) {
                            if(mItems.get(i).online == false){
                                mListAdapter.insert(mItems.get(i));
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // The scan blocks, so it gets its own thread; because discoverNetwork is
                // synchronized, overlapping rescans run one after another rather than at the same
                // time.
                case ID_MSG_RESCAN_DEVICELIST: {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            discoverNetwork();
                        }
                    }).start();
                    break;
                }
                // Only the adapter is emptied here; clearList has already emptied mItems before
                // sending this message.
                case ID_MSG_CLEAR_DEVICELIST: {
                    mListAdapter.clear();
                    mListAdapter.notifyDataSetChanged();
                    break;
                }
                // Asks for confirmation first; Yes deletes the stored row whose ID equals the
                // entry's deviceId.
                case ID_MSG_REMOVE_DEVICE:
                    if(msg.obj != null) {
                        final DeviceInfo deviceInfo = (DeviceInfo)msg.obj;

                        AlertDialog.Builder removeDialog = new AlertDialog.Builder(getActivity());
                        removeDialog.setTitle(getString(R.string.lang_alert));
                        removeDialog.setMessage(getString(R.string.lang_confirm_remove));

                        removeDialog.setPositiveButton(getString(R.string.lang_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                int the_device_id = deviceInfo.deviceId;
                                SQLiteDatabase db = mMyDatabase.getWritableDatabase();
                                int res = db.delete("asus_devices_server", "ID=" + the_device_id, null);
                                db.close();

                                // The in-memory entry is removed only when exactly one row was
                                // deleted, so an entry whose ID matches no row stays in the list.
                                // The first entry with the same ID is dropped and a redraw is
                                // queued.
                                if(res == 1) {
                                    for (int i = 0; i < mItems.size(); i++) {
                                        int device_id = mItems.get(i).deviceId;
                                        if(device_id == the_device_id){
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
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        removeDialog.show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * When a kept view is returned again, it is first detached from its old parent, because a view
     * with a parent cannot be added to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        } else {
            mView = inflater.inflate(R.layout.fragment_discovery, container, false);
            mLaySwipe = (SwipeRefreshLayout) mView.findViewById(R.id.laySwipe);
            mLaySwipe.setOnRefreshListener(onSwipeToRefresh);
            mLaySwipe.setColorSchemeResources(android.R.color.holo_red_light,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light);

            mListAdapter = new ListAdapter_Device(getActivity());
            mTextViewMsg = (TextView)mView.findViewById(R.id.textMsg);

            mListView = (ListView) mView.findViewById(R.id.listView);
            mListView.setAdapter(mListAdapter);
            mListView.setOnScrollListener(onListViewScrollListener);
            // A tap on an online row offers to open the device's web page; a tap on an offline row
            // shows an alert that includes a remove option.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DeviceListItem listItem = mListAdapter.getItem(position);

                    final DeviceInfo deviceInfo = listItem.info;
                    if(deviceInfo != null && deviceInfo.online){
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout_dlg = inflater.inflate(R.layout.dialog_protocol_setting, null);
                        final RadioGroup radioButtonGroup = (RadioGroup)layout_dlg.findViewById(R.id.radioGroup_protocol);
                        final EditText dlg_port_value = (EditText)layout_dlg.findViewById(R.id.dlg_port_value);
                        final LinearLayout layout_port = (LinearLayout)layout_dlg.findViewById(R.id.layout_port);
                        // The dialog opens on HTTP with the port row hidden, since the HTTP URL
                        // carries no port.
                        radioButtonGroup.check(R.id.radioButton_http);
                        layout_port.setVisibility(View.GONE);

                        radioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                        {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                            {
                                if(checkedId == R.id.radioButton_http){
                                    layout_port.setVisibility(View.GONE);
                                }
                                else if(checkedId == R.id.radioButton_https){
                                    // Each switch to HTTPS resets the port field to 8443 and
                                    // replaces anything typed before.
                                    dlg_port_value.setText("8443");
                                    layout_port.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setView(layout_dlg);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                RadioGroup radioButtonGroup = (RadioGroup) layout_dlg.findViewById(R.id.radioGroup_protocol);
                                int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
                                View radioButton = radioButtonGroup.findViewById(radioButtonID);
                                // The choice is read by the button's position in the group: index
                                // 0 builds an HTTP URL, and any other index builds HTTPS with the
                                // typed port. This assumes the HTTP button is the group's first
                                // child.
                                int idx = radioButtonGroup.indexOfChild(radioButton);

                                EditText dlg_port_value = (EditText) layout_dlg.findViewById(R.id.dlg_port_value);
                                String url = "";
                                if(idx == 0) {
                                    url += "http://";
                                    // The stored address is a long, so it is turned into text with
                                    // inetNtoA before it goes into the URL.
                                    url += DUTUtil.inetNtoA(deviceInfo.ipAddress);
                                }
                                else {
                                    url += "https://";
                                    url += DUTUtil.inetNtoA(deviceInfo.ipAddress);
                                    url += ":" + dlg_port_value.getText();
                                }
                                // The URL is handed to whichever app handles ACTION_VIEW for it,
                                // normally a browser.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                    else if(deviceInfo != null && deviceInfo.online == false){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.lang_alert));
                        builder.setMessage(getString(R.string.lang_offline));

                        builder.setPositiveButton(getString(R.string.lang_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Remove does not delete anything here; it posts REMOVE_DEVICE, so the
                        // confirmation dialog opens from the handler after this alert is
                        // dismissed.
                        builder.setNeutralButton(getString(R.string.lang_remove), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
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

            // The adapter's own device callback is separate from the row click above; it opens a
            // read-only details dialog.
            mListAdapter.setOnDeviceClickListener(new ListAdapter_Device.OnDeviceClickListener() {
                @Override
                public void OnDeviceClick(int position, DeviceInfo device_info)
                {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout_dlg = inflater.inflate(R.layout.dialog_device_info, null);

                    TextView textview_modelname = (TextView)layout_dlg.findViewById(R.id.modalname);
                    TextView textview_mac = (TextView)layout_dlg.findViewById(R.id.mac);
                    TextView textview_ssid = (TextView)layout_dlg.findViewById(R.id.ssid);
                    TextView textview_ip = (TextView)layout_dlg.findViewById(R.id.ip);
                    LinearLayout layout_ssid = (LinearLayout)layout_dlg.findViewById(R.id.layout_ssid);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");

                    textview_modelname.setText(device_info.modelName);
                    textview_mac.setText(device_info.macAddress);

                    // The SSID row is hidden when the SSID is null or empty, rather than being
                    // shown blank.
                    if(device_info.SSID != null && !device_info.SSID.equals("")) {

                        layout_ssid.setVisibility(View.VISIBLE);
                        textview_ssid.setText(device_info.SSID);
                    }
                    else {
                        layout_ssid.setVisibility(View.GONE);
                    }
                    textview_ip.setText(DUTUtil.inetNtoA(device_info.ipAddress));
                    builder.setView(layout_dlg);

                    // The listener is empty because an AlertDialog button closes the dialog by
                    // default.
                    builder.setPositiveButton(getString(R.string.lang_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.show();
                }
            });
        }

        mMyDatabase = new MyDatabase(getActivity());
        return mView;
    }

    /**
     * Wraps the text in bold red HTML font tags, for example "Error" becomes <b><font
     * color=#ff0000>Error</font></b>.
     */
    private String setInfoContent(String content) {
        StringBuilder string = new StringBuilder();
        string.append("<b><font color=#ff0000>");
        string.append(content);
        string.append("</font></b>");
        return string.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Queues the first scan as soon as the fragment is constructed. If the fragment is still not
     * attached when the worker thread runs, discoverNetwork returns without scanning.
     */
    public Fragment_Discovery() {
        myHandle.sendEmptyMessage(ID_MSG_RESCAN_DEVICELIST);
    }

    /**
     * Merges one device into mItems by MAC. A matching entry is updated in place and keeps its
     * gatewayId and deviceId; otherwise a new entry is appended. Returns that entry, or null if no
     * entry was touched. For example, a row loaded from the database with deviceId 7 that is later
     * seen live has its fields refreshed and online set, and it still carries ID 7 for updateDB.
     */
    private DeviceInfo AddItem(int gateway_id, int device_id, String name, String mac, String firmware_version, String ssid, long ip_address, boolean bLoadFromDB){
        boolean bFound = false;
        DeviceInfo info = null;
        if(mac != "00:00:00:00:00:00") {
            int i = 0;
            for(i = 0;i < mItems.size();i++){
                String macAddress = mItems.get(i).macAddress;
                if(macAddress.equals(mac)){
                    bFound = true;
                    info = mItems.get(i);
                    info.modelName = name;
                    info.macAddress = mac;
                    info.SSID = ssid;
                    info.fwVersion = firmware_version;
                    info.ipAddress = ip_address;
                    // Entries loaded from the database are marked offline and live replies online.
                    // A later live hit with the same MAC therefore flips a stored entry back to
                    // online.
                    info.online = !bLoadFromDB;
                    break;
                }
            }

            if(bFound == false){
                info = new DeviceInfo();
                info.gatewayId = gateway_id;
                info.deviceId = device_id;
                info.modelName = name;
                info.macAddress = mac;
                info.SSID = ssid;
                info.fwVersion = firmware_version;
                info.ipAddress = ip_address;
                info.online = !bLoadFromDB;
                mItems.add(info);
            }
        }

        return info;
    }

    /**
     * Saves one live device under the current gateway. If a row with the same MAC exists for this
     * gateway, the row whose ID equals info.deviceId is updated. Otherwise a new row is inserted
     * and its ID is stored back into info.
     */
    private void updateDB(DeviceInfo info){
        if(mGatewayId > 0 && info != null && info.macAddress != "00:00:00:00:00:00") {

            SQLiteDatabase db = mMyDatabase.getReadableDatabase();
            String sqlText = "SELECT * FROM asus_devices_server WHERE MAC=? AND GATWAY_ID=" + mGatewayId + " LIMIT 1";
            Cursor cursor = db.rawQuery(sqlText, new String[]{info.macAddress});
            // LIMIT 1 keeps the count at 0 or 1, so this test only separates existing from new.
            if(cursor.getCount() == 1) {
                SQLiteDatabase writeDb = mMyDatabase.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.clear();
                cv.put("NAME", info.modelName);
                cv.put("FIRMWAREVERSION", info.fwVersion);
                cv.put("IPADDRESS", info.ipAddress);
                cv.put("SSID", info.SSID);
                writeDb.update("asus_devices_server", cv, "ID=?", new String[]{String.valueOf(info.deviceId)});
                writeDb.close();
            }
            else {
                ContentValues cv = new ContentValues();
                cv.put("GATWAY_ID", mGatewayId);
                cv.put("NAME", info.modelName);
                cv.put("MAC", info.macAddress);
                cv.put("FIRMWAREVERSION", info.fwVersion);
                cv.put("IPADDRESS", info.ipAddress);
                cv.put("SSID", info.SSID);

                // insert returns the new row ID, or -1 on failure. Storing it lets the remove
                // dialog later delete this device by ID.
                info.deviceId = (int)db.insert("asus_devices_server", "", cv);
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * mItems is emptied right away on the calling thread, while the visible list is cleared later
     * when the handler processes the message.
     */
    public void clearList(){
        mItems.clear();
        myHandle.sendEmptyMessage(ID_MSG_CLEAR_DEVICELIST);
    }

    /**
     * Posts the rescan message, whose handler starts discoverNetwork on a thread of its own.
     */
    public void rescan(){
        myHandle.sendEmptyMessage(ID_MSG_RESCAN_DEVICELIST);
    }

    /**
     * Blocks its caller for the discovery timeout and the HTTP probe, so callers run it on a thread
     * of its own; one scan runs at a time. The order is: load this network's known devices from
     * the database as offline, probe the DHCP gateway, then merge the broadcast results. Live hits
     * overwrite stored entries by MAC. Every path ends with a REFRESH message so the list and the
     * "no device" text are redrawn.
     */
    public synchronized void discoverNetwork() {
        // A detached fragment has no context for the Wi-Fi service or the database, so the scan is
        // skipped.
        if(getActivity() == null) {
            return;
        }
        // Starting from an empty list drops entries from an earlier scan or network before this
        // network's stored devices are reloaded.
        clearList();

        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null && wifiManager.isWifiEnabled()){
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

            // The lock keeps Wi-Fi receiving multicast and broadcast traffic during discovery.
            // Each exit path below releases it before returning.
            WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("MulticastLock");
            multicastLock.acquire();

            ArrayList<DUT_PKT_GET_INFO> scanResult = new ArrayList<>();
            DUTUtil.libVersionText();
            // scanResult is filled here but read only after the stored devices are loaded, so live
            // replies override stored entries rather than the other way round.
            DUTUtil.deviceDiscovers(1000, 10, scanResult);

            WifiInfo wifi_info = wifiManager.getConnectionInfo();
            if(wifi_info == null){
                if(multicastLock != null) {
                    multicastLock.release();
                }
                myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
                return;
            }

            // The variable named wifi_ssid actually holds the BSSID; together with the local MAC
            // it identifies this network's row in gateway_server.
            String wifi_ssid = wifi_info.getBSSID();
            String wifi_mac = wifi_info.getMacAddress();
            // Wi-Fi that is on but not associated reports no BSSID.
            if (TextUtils.isEmpty(wifi_ssid) || TextUtils.isEmpty(wifi_mac)) {
                if(multicastLock != null) {
                    multicastLock.release();
                }
                myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
                return;
            }

            SQLiteDatabase db = mMyDatabase.getReadableDatabase();
            String sqlText = "SELECT * FROM gateway_server WHERE MAC='" + wifi_mac + "' AND SSID='" + wifi_ssid + "' LIMIT 1";
            Cursor cursor = db.rawQuery(sqlText, null);
            // A known network reuses its gateway ID and preloads its stored devices as offline
            // entries.
            if(cursor.getCount() == 1){
                cursor.moveToNext();
                mGatewayId = cursor.getInt(cursor.getColumnIndex("ID"));
                sqlText = "SELECT * FROM asus_devices_server WHERE GATWAY_ID=" + mGatewayId;
                Cursor devicesCursor = db.rawQuery(sqlText, null);
                if(devicesCursor.getCount() > 0) {
                    while (devicesCursor.moveToNext()) {
                        Integer device_id = devicesCursor.getInt(devicesCursor.getColumnIndex("ID"));
                        Integer gateway_id = devicesCursor.getInt(devicesCursor.getColumnIndex("GATWAY_ID"));
                        String name = devicesCursor.getString(devicesCursor.getColumnIndex("NAME"));
                        String mac = devicesCursor.getString(devicesCursor.getColumnIndex("MAC"));
                        String ssid = devicesCursor.getString(devicesCursor.getColumnIndex("SSID"));
                        Integer ip_address = devicesCursor.getInt(devicesCursor.getColumnIndex("IPADDRESS"));
                        String firmware_version = devicesCursor.getString(devicesCursor.getColumnIndex("FIRMWAREVERSION"));

                        // Stored rows with an all-zero MAC are not listed.
                        if(mac.equals("00:00:00:00:00:00") == false) {
                            AddItem(gateway_id, device_id, name, mac, firmware_version, ssid, ip_address, true);
                        }
                    }
                }
                devicesCursor.close();
            }
            else {
                ContentValues cv = new ContentValues();
                cv.put("MAC", wifi_mac);
                cv.put("SSID", wifi_ssid);
                // An unknown network gets a new gateway row, so this network starts with no stored
                // devices. If the insert fails, mGatewayId becomes -1 and updateDB then stores
                // nothing during this scan.
                mGatewayId = (int)db.insert("gateway_server", "", cv);
            }
            cursor.close();
            db.close();

            // A gateway value of 0 means DHCP reported no gateway. The router is queried directly
            // on port 80 in addition to the broadcast, and only DUT_RESULT_SUCCESS counts.
            if(dhcpInfo != null && dhcpInfo.gateway != 0) {
                String targetIP = DUTUtil.inetNtoA(dhcpInfo.gateway);
                DUT_PKT_GET_INFO the_pkt_info = new DUT_PKT_GET_INFO();
                // The router is asked on port 80 over HTTP; any result other than
                // DUT_RESULT_SUCCESS leaves the_pkt_info unused.
                int res = DUTUtil.RT_getInfo(targetIP, 80, DUTUtil.PROTOCOL_TYPE_HTTP, 0, the_pkt_info);
                if(res == DUTUtil.DUT_RESULT_SUCCESS){
                    // Replies with an all-zero MAC are ignored, both here and in the broadcast
                    // results below.
                    if(the_pkt_info.MacAddress.equals("00:00:00:00:00:00") == false){
                        DeviceInfo info = AddItem(mGatewayId, -1, the_pkt_info.ProductID, the_pkt_info.MacAddress, the_pkt_info.FirmwareVersion, the_pkt_info.SSID, the_pkt_info.IPAddress, false);
                        updateDB(info);

                    }
                }
            }

            // A device that answers both the router probe and the broadcast ends up as one entry,
            // because AddItem matches on MAC.
            for (DUT_PKT_GET_INFO pkt_info : scanResult) {
                if(pkt_info.MacAddress.equals("00:00:00:00:00:00") == false){
                    DeviceInfo info = AddItem(mGatewayId, -1, pkt_info.ProductID, pkt_info.MacAddress, pkt_info.FirmwareVersion, pkt_info.SSID, pkt_info.IPAddress, false);
                    updateDB(info);
                }
            }

            scanResult.clear();
            if(multicastLock != null) {
                multicastLock.release();
            }
            // Queues the redraw that shows the merged list, or the no-device text when the list is
            // empty.
            myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
        }
        else{
            // With Wi-Fi off, mItems was already emptied above, so this redraw shows the no-device
            // text.
            myHandle.sendEmptyMessage(ID_MSG_REFRESH_DEVICELIST);
        }
    }
}
