/*
 * Caches the four child views of a device row; ListAdapter_Device stores it as the row's tag so
 * recycled rows skip lookups.
 */
package com.valvibex;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class RouterViewTag {

    public ImageView device_icon;
    public TextView router_modelname;
    public TextView router_WanIP;
    public ImageButton device_info;

    RouterViewTag() {
    	device_icon = null;
        router_modelname = null;
        router_WanIP = null;
        device_info = null;
    }
}
