/*
 * Plain holder of server configuration values in public mutable fields; it has no behaviour, and
 * every field starts at its Java default.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * 功能描述: SBCServer的配置信息
 */
public class ConfigInfo {
    public int id;
    public String param1;
    public String param2;
    public String param3;
    public long serverId;

    public boolean isOpen;
    public int clientKeepAliveInterval;
    public int tcpKeepAliveInterval;
    public int registerInterval;
    public String tcpKeepAliveContent;
    public int registerExpire;
}
