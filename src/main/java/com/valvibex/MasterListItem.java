/*
 * Wraps one MasterInfo as a list entry; the constructor clears it first, then sets it.
 */
package com.valvibex;

class MasterListItem {

    private void reset() {
        info = null;
    }

    public MasterInfo info;

    public MasterListItem(MasterInfo info) {
        reset();
        this.info = info;
    }
}
