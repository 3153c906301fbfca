/*
 * Holds the summary of a finished or running call, the type passed to
 * IPhoneEventListener.reportCallStatistics. It groups the call id, duration, code and sampling
 * rate with receive counters (packets, bytes, speed, missed, lost, loss period and jitter as
 * minimum, maximum and average) and send counters (packets, bytes, speed, missed, lost). The
 * object is a plain mutable bean: every setter stores its argument unchanged, with no validation,
 * and unset numbers stay 0 while unset strings stay null. Because the min, max and avg triples are
 * set independently, the class never checks that min is at most avg and avg at most max.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class CallStatistics {
    private String callId;
    /**
     * Stored as given; its unit is whatever the caller supplies.
     */
    private long duration;
    /**
     * Free-form text with no format checks, null until setCode is called.
     */
    private String code;
    /**
     * An int, so rates are whole numbers.
     */
    private int samplingRate;
    //rx
    private long rxPackages;
    private float rxBytes;
    private float rxSpeed;
    private long rxMissed;
    private float rxLost;
    /**
     * These three loss-period values are independent setters and are not recomputed from each
     * other.
     */
    private float rxMinLossPeriod;
    private float rxMaxLossPeriod;
    private float rxAvgLossPeriod;
    /**
     * The jitter triple is stored the same way as the loss-period triple, with no check that the
     * three values agree.
     */
    private float rxMinJitter;
    private float rxMaxJitter;
    private float rxAvgJitter;
    //tx
    private long txPackages;
    private float txBytes;
    private float txSpeed;
    /**
     * Declared float, unlike rxMissed, which is long, so fractional values pass through unchanged.
     */
    private float txMissed;
    private float txLost;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public long getRxPackages() {
        return rxPackages;
    }

    public void setRxPackages(long rxPackages) {
        this.rxPackages = rxPackages;
    }

    public float getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(float rxBytes) {
        this.rxBytes = rxBytes;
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

    public float getRxMinLossPeriod() {
        return rxMinLossPeriod;
    }

    public void setRxMinLossPeriod(float rxMinLossPeriod) {
        this.rxMinLossPeriod = rxMinLossPeriod;
    }

    public float getRxMaxLossPeriod() {
        return rxMaxLossPeriod;
    }

    public void setRxMaxLossPeriod(float rxMaxLossPeriod) {
        this.rxMaxLossPeriod = rxMaxLossPeriod;
    }

    public float getRxAvgLossPeriod() {
        return rxAvgLossPeriod;
    }

    public void setRxAvgLossPeriod(float rxAvgLossPeriod) {
        this.rxAvgLossPeriod = rxAvgLossPeriod;
    }

    public float getRxMinJitter() {
        return rxMinJitter;
    }

    public void setRxMinJitter(float rxMinJitter) {
        this.rxMinJitter = rxMinJitter;
    }

    public float getRxMaxJitter() {
        return rxMaxJitter;
    }

    public void setRxMaxJitter(float rxMaxJitter) {
        this.rxMaxJitter = rxMaxJitter;
    }

    public float getRxAvgJitter() {
        return rxAvgJitter;
    }

    public void setRxAvgJitter(float rxAvgJitter) {
        this.rxAvgJitter = rxAvgJitter;
    }

    public long getTxPackages() {
        return txPackages;
    }

    public void setTxPackages(long txPackages) {
        this.txPackages = txPackages;
    }

    public float getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(float txBytes) {
        this.txBytes = txBytes;
    }

    public float getTxSpeed() {
        return txSpeed;
    }

    public void setTxSpeed(float txSpeed) {
        this.txSpeed = txSpeed;
    }

    public float getTxMissed() {
        return txMissed;
    }

    public void setTxMissed(float txMissed) {
        this.txMissed = txMissed;
    }

    public float getTxLost() {
        return txLost;
    }

    public void setTxLost(float txLost) {
        this.txLost = txLost;
    }

    /**
     * Prints the duration, code and all rx and tx counters but leaves out callId, so a log line
     * built from it does not identify the call by itself.
     */
    @Override
    public String toString() {
        return "CallStatistics{" +
                "duration=" + duration +
                ", code='" + code + '\'' +
                ", samplingRate=" + samplingRate +
                ", rxPackages=" + rxPackages +
                ", rxBytes=" + rxBytes +
                ", rxSpeed=" + rxSpeed +
                ", rxMissed=" + rxMissed +
                ", rxLost=" + rxLost +
                ", rxMinLossPeriod=" + rxMinLossPeriod +
                ", rxMaxLossPeriod=" + rxMaxLossPeriod +
                ", rxAvgLossPeriod=" + rxAvgLossPeriod +
                ", rxMinJitter=" + rxMinJitter +
                ", rxMaxJitter=" + rxMaxJitter +
                ", rxAvgJitter=" + rxAvgJitter +
                ", txPackages=" + txPackages +
                ", txBytes=" + txBytes +
                ", txSpeed=" + txSpeed +
                ", txMissed=" + txMissed +
                ", txLost=" + txLost +
                '}';
    }
}
