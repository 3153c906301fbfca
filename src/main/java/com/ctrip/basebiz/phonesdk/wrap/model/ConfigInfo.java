/*
 * Carries the settings handed to the phone SDK at initialisation: proxy and domain strings,
 * jitter-buffer settings, a log writer, a UBT mode and a client environment. All of these are
 * public final and fixed at construction. Only audioStreamTimeout can be reassigned after the
 * object is built.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

/**
 * 初始化配置信息
 */
public class ConfigInfo {
    public final String proxy;
    public final String domain;
    public final JetterBufferConfig jbConfig;
    public final BasePhoneLogWriter writer;
    public final UBTModeType ubtModeType;
    public final ClientEnvironment clientEnvironment;
    /**
     * Not final and left at 0 by the six-argument constructor. A caller who needs a timeout must
     * use the seven-argument constructor or set this field afterward.
     */
    public int audioStreamTimeout;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public ConfigInfo(String proxy, String domain, JetterBufferConfig jbConfig, BasePhoneLogWriter writer, UBTModeType ubtModeType, ClientEnvironment environment) {
        this.proxy = proxy;
        this.domain = domain;
        this.jbConfig = jbConfig;
        this.writer = writer;
        this.ubtModeType = ubtModeType;
        this.clientEnvironment = environment;
    }

    public ConfigInfo(String proxy, String domain, JetterBufferConfig jbConfig, BasePhoneLogWriter writer, UBTModeType ubtModeType, ClientEnvironment environment, int audioStreamTimeout) {
        this.proxy = proxy;
        this.domain = domain;
        this.jbConfig = jbConfig;
        this.writer = writer;
        this.ubtModeType = ubtModeType;
        this.clientEnvironment = environment;
        this.audioStreamTimeout = audioStreamTimeout;
    }
}
