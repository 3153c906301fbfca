/*
 * Immutable login credentials: the three strings are stored exactly as passed, with no null or
 * empty checks, and are readable only through the getters.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * 登录账号信息
 */
public class AccountInfo {

    private final String sipId;
    private final String password;
    private final String displayName;

    public AccountInfo(String sipId, String password, String displayName) {
        this.sipId = sipId;
        this.password = password;
        this.displayName = displayName;
    }

    public String getSipId() {
        return sipId;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }
}
