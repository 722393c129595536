package com.valvibex;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one device-list row, kept as the row's tag.
 */
class RouterViewTag {

    public ImageView decive_icon;
    public TextView router_modelname;
    public TextView router_WanIP;
    public ImageButton decive_info;

    RouterViewTag() {
    	decive_icon = null;
        router_modelname = null;
        router_WanIP = null;
        decive_info = null;
    }
};
