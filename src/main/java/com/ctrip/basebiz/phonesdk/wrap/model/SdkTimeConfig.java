/*
 * Holds timing settings for the SDK, each with a default: register expiry 3600, TCP keep-alive
 * interval 50 and first-register signalling timeout 6. Their units are not stated in the code. The
 * setters replace a value without validation, so zero or negative values are kept as given.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * sdk参数时间配置
 */
public class SdkTimeConfig {
    /**
     * 注册超时时间
     */
    private int registerExpire = 3600;
    /**
     * sdk定时tcp保活时间间隔
     */
    private int tcpKeepAliveInterval = 50;
    /**
     * 首次注册信令超时时间
     */
    private int registerSignalTimeout = 6;

    public int getRegisterExpire() {
        return registerExpire;
    }

    public void setRegisterExpire(int registerExpire) {
        this.registerExpire = registerExpire;
    }

    public int getTcpKeepAliveInterval() {
        return tcpKeepAliveInterval;
    }

    public void setTcpKeepAliveInterval(int tcpKeepAliveInterval) {
        this.tcpKeepAliveInterval = tcpKeepAliveInterval;
    }

    public int getRegisterSignalTimeout() {
        return registerSignalTimeout;
    }

    public void setRegisterSignalTimeout(int registerSignalTimeout) {
        this.registerSignalTimeout = registerSignalTimeout;
    }
}
