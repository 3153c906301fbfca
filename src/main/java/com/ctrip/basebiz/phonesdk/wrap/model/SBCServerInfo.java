/*
 * Plain data holder for one server entry, filled one setter call at a time with no validation, so
 * any field may be null or zero. Only the public IP, domain, password, delay time and time config
 * have getters; every other field can be written but not read back through this class.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * SBC服务器信息（由 HttpHandler 从服务端取得）
 */
public class SBCServerInfo {

    private String publicIp;
    private String innerIp;
    private String mip;
    private String domain;
    private String sipId;
    private String uId;
    private String password;
    private String type;
    private int registerCount;
    private String country;
    private String continent;
    private long delaytime;
    private String lasttime;
    /**
     * Null until setSdkTimeConfig is called; the getter returns the same reference that was set.
     */
    private SdkTimeConfig sdkTimeConfig;

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public void setMip(String mip) {
        this.mip = mip;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    /**
     * Named setuId to match the uId field letter for letter, so callers must use exactly this
     * name.
     */
    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setDelaytime(long delaytime) {
        this.delaytime = delaytime;
    }

    public long getDelaytime() {
        return delaytime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public void setSdkTimeConfig(SdkTimeConfig sdkTimeConfig) {
        this.sdkTimeConfig = sdkTimeConfig;
    }

    public SdkTimeConfig getSdkTimeConfig() {
        return sdkTimeConfig;
    }
}
