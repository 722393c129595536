/*
 * Backs a list view of discovered devices, filled by insert and emptied by clear; neither calls
 * notifyDataSetChanged, so the caller must trigger the redraw. getView reuses recycled rows
 * through a RouterViewTag, shows each device's name and address, greys out offline ones, picks an
 * icon by model name, and passes info-button taps to the registered listener.
 */
package com.valvibex;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvibex.DUTUtil.DUTUtil;

import java.util.ArrayList;

public class ListAdapter_Device extends BaseAdapter {

    public interface OnDeviceClickListener{
        void OnDeviceClick(int position, final DeviceInfo info);
    }

    /**
     * Called directly from each info-button tap, so it must be set before any row is tapped.
     */
    private OnDeviceClickListener mOnDeviceClickListener = null;

    public ListAdapter_Device(Context context) {
        mInflater = LayoutInflater.from(context);
        mItems = new ArrayList<DeviceListItem>();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener Listener) {
        mOnDeviceClickListener = Listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public DeviceListItem getItem(int position) {
        // Out-of-range positions give null instead of throwing; with three items, position 3 or -1
        // returns null.
        if (position < 0 || position > mItems.size() - 1) {
            return null;
        } else {
            return mItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row, not the device.
        return position;
    }

    public void clear() {
        mItems.clear();
    }

    public int length(){
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouterViewTag viewTag;

        // Final copy so the anonymous click listener can capture it.
        final int index = position;

        // Inflate and look up child views only for a new row; a recycled row already carries its
        // RouterViewTag as its tag.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.listadapter_device, null);

            viewTag = new RouterViewTag();

            viewTag.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
            viewTag.router_modelname = (TextView) convertView.findViewById(R.id.router_modelname);
            viewTag.router_WanIP = (TextView) convertView.findViewById(R.id.router_WanIP);
            viewTag.device_info = (ImageButton) convertView.findViewById(R.id.device_info);

            convertView.setTag(viewTag);
        } else {
            viewTag = (RouterViewTag) convertView.getTag();
        }

        final DeviceInfo info = mItems.get(index).info;

        // Title falls back to the model name when SSID is null or empty.
        String sSSID = (info.SSID==null || info.SSID.equals("")) ? info.modelName : info.SSID;
        String sModelName = info.modelName+" ("+DUTUtil.inetNtoA(info.ipAddress)+")";

        // Online rows get plain text; offline rows get the same strings escaped and wrapped in
        // grey markup.
        if (info.online == true) {
            viewTag.router_modelname.setText(sSSID);
            viewTag.router_WanIP.setText(sModelName);
        } else {
            viewTag.router_modelname.setText(Html.fromHtml(setOffline(sSSID)));
            viewTag.router_WanIP.setText(Html.fromHtml(setOffline(sModelName)));
        }

        // No listed prefix is the start of another, so at most one branch matches; a name matching
        // none, such as one starting with "GT", falls back to the router icon.
        if(info.modelName.startsWith("RT") || info.modelName.startsWith("DSL")){
            viewTag.device_icon.setImageResource(R.drawable.ic_router);
        }else if(info.modelName.startsWith("RP") || info.modelName.startsWith("EA")){
            viewTag.device_icon.setImageResource(R.drawable.ic_rp);
        }else if(info.modelName.startsWith("AiCam")){
            viewTag.device_icon.setImageResource(R.drawable.ic_cam);
        }else if(info.modelName.startsWith("NAS")){
            viewTag.device_icon.setImageResource(R.drawable.ic_nas);
        }else{
            viewTag.device_icon.setImageResource(R.drawable.ic_router);
        }

        // A fresh listener on every bind replaces the one a recycled button held, so taps report
        // this row's index and info.
        viewTag.device_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeviceClickListener.OnDeviceClick(index, info);
            }
        });


        return convertView;
    }
    /**
     * Wraps text in a grey font tag for Html.fromHtml; the text itself is escaped.
     */
    private String setOffline(String str) {
        String strStart = "<font color=#7C7C7C>";
        String strEnd = "</font>";
        return strStart+TextUtils.htmlEncode(str)+strEnd;
    }
    /**
     * Appends at the end without checking for duplicates.
     */
    public void insert(DeviceInfo info) {
        mItems.add(new DeviceListItem(info));
    }

    private LayoutInflater mInflater = null;
    private ArrayList<DeviceListItem> mItems = null;

}
