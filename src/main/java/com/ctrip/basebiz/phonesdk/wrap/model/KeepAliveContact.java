/*
 * Mutable bean with a count, a time value and a boolean flag. It only stores values; the setters
 * do no checks, and the defaults are 0, 0 and false.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class KeepAliveContact {
    private long count;

    private long timeSec;

    private boolean isFrond;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getTimeSec() {
        return timeSec;
    }

    public void setTimeSec(long timeSec) {
        this.timeSec = timeSec;
    }

    public boolean isFrond() {
        return isFrond;
    }

    public void setFrond(boolean frond) {
        isFrond = frond;
    }
}
