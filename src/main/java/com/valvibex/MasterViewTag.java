/*
 * Caches a master row's TextView so recycled rows skip findViewById.
 */
package com.valvibex;

import android.widget.TextView;

class MasterViewTag {
    public TextView txtItem;

    MasterViewTag() {
        txtItem = null;
    }
}
