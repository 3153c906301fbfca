/*
 * Public-field holder for server address, region and delay details, with its configuration in a
 * nested ConfigInfo; it has no behaviour.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

/**
 * 功能描述: SBCServer信息
 */
public class SBCServerInfoResponse {
    public String domain;
    public String sbcServerPublicIP;
    public String sbcServerInnerIP;
    public ConfigInfo configInfo;
    public String sMIP;
    public int registerCount;
    public String type;
    public String continent;
    public String country;
    public long delayTime;
}
