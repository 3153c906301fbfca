/*
 * Plain holder of SIP login values. The constructor only assigns its six string arguments in
 * order, so callers must pass them in that exact order, and the fields stay public.
 */
package ctrip.android.call.voip;

/**
 * 一次注册（或注销）所用的账号参数。
 */
public class SipAccountInfo {
    public String voipId;
    public String domain;
    public String proxy;
    public String proxyPort;
    public String username;
    public String password;

    public SipAccountInfo(String voipId, String domain, String proxy, String proxyPort, String username, String password) {
        this.voipId = voipId;
        this.domain = domain;
        this.proxy = proxy;
        this.proxyPort = proxyPort;
        this.username = username;
        this.password = password;
    }
}
