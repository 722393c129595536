/*
 * Holds one mutable long, given at construction and then read or replaced through its getter and
 * setter.
 */
package com.valvibex.DUTUtil;

public class DUTUtilLong {
    private long longvalue = 0;

    public DUTUtilLong(long longvalue) {
        super();
        this.longvalue = longvalue;
    }

    public long getLongvalue() {
        return longvalue;
    }

    public void setLongvalue(long longvalue) {
        this.longvalue = longvalue;
    }
}
