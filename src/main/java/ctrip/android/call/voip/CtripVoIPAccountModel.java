/*
 * Plain data holder with public fields. Every value, including the ports, is stored as a string.
 */
package ctrip.android.call.voip;

/**
 * SIP账号配置：账号、密码、注册域、代理及端口。
 */
public class CtripVoIPAccountModel {
    public String voipID;
    public String password;
    //呼叫的服务号码
    public String voipNumber;
    public String realm;
    public String domain;
    public String domainPort;
    public String proxy;
    public String proxyPort;
}
