/*
 * Holds receive and send figures for one media stream of a call, the type passed to
 * IPhoneEventListener.reportCallQuality. Each field is filled through its setter and stored
 * exactly as given, with no range checks. A field that is never set keeps its Java default, 0 for
 * the numbers and null for callId, so a reader cannot tell "not reported" apart from a real zero.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class CallQuality {
    private long rxPackages;              /**< Total number of RTP packets received for this stream   */
    private float rxSpeed;                /**< Packets received per second  */
    private long rxMissed;                /**< Total received packet drops due to buffer full  */
    private float rxLost;                 /**< Total packet loss  */
    private float rxAvgLossPeriod;        /**< Packet loss average period  */
    private float rxAvgJitter;            /**< Interarrival jitter statistics  */
    private float txSpeed;                 /**< Packets sent per second  */
    /**
     * Links these figures to a call and is the only non-numeric field, so it is null until
     * setCallId is called.
     */
    private String callId;

    public long getRxPackages() {
        return rxPackages;
    }

    public void setRxPackages(long rxPackages) {
        this.rxPackages = rxPackages;
    }

    public float getRxSpeed() {
        return rxSpeed;
    }

    public void setRxSpeed(float rxSpeed) {
        this.rxSpeed = rxSpeed;
    }

    public long getRxMissed() {
        return rxMissed;
    }

    public void setRxMissed(long rxMissed) {
        this.rxMissed = rxMissed;
    }

    public float getRxLost() {
        return rxLost;
    }

    public void setRxLost(float rxLost) {
        this.rxLost = rxLost;
    }

    public float getRxAvgLossPeriod() {
        return rxAvgLossPeriod;
    }

    public void setRxAvgLossPeriod(float rxAvgLossPeriod) {
        this.rxAvgLossPeriod = rxAvgLossPeriod;
    }

    public float getRxAvgJitter() {
        return rxAvgJitter;
    }

    public void setRxAvgJitter(float rxAvgJitter) {
        this.rxAvgJitter = rxAvgJitter;
    }

    public float getTxSpeed() {
        return txSpeed;
    }

    public void setTxSpeed(float txSpeed) {
        this.txSpeed = txSpeed;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Prints every field for logging, with callId in single quotes, so a missing id shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "CallQuality{" +
                "rxPackages=" + rxPackages +
                ", rxSpeed=" + rxSpeed +
                ", rxMissed=" + rxMissed +
                ", rxLost=" + rxLost +
                ", rxAvgLossPeriod=" + rxAvgLossPeriod +
                ", rxAvgJitter=" + rxAvgJitter +
                ", txSpeed=" + txSpeed +
                ", callId='" + callId + '\'' +
                '}';
    }
}
