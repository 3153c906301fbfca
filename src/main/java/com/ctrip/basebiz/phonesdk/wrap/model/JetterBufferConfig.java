package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * 丢包补偿配置
 */
public class JetterBufferConfig {
    /**
     * Initial value in miliseconds to be applied to jitter buffer.
     */
    private int initValue;

    /**
     * Minimal delay in miliseconds to be applied to jitter buffer.
     */
    private int minPreValue;

    /**
     * Maximal delay in miliseconds to be applied to jitter buffer.
     */
    private int maxPreValue;

    /**
     * Maximal allowed jitter buffer delay value in miliseconds.
     */
    private int maxValue;

    /**
     * All four values are stored exactly as given. No range check or ordering between them is
     * enforced, and with no setters they stay fixed once built.
     */
    public JetterBufferConfig(int initValue, int minPreValue, int maxPreValue, int maxValue) {
        this.initValue = initValue;
        this.minPreValue = minPreValue;
        this.maxPreValue = maxPreValue;
        this.maxValue = maxValue;
    }

    public int getInitValue() {
        return initValue;
    }

    public int getMinPreValue() {
        return minPreValue;
    }

    public int getMaxPreValue() {
        return maxPreValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
