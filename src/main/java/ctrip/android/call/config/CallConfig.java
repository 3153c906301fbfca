/*
 * Lazily created singleton holding one mutable user id; it is null until setUserId is called, and
 * each set replaces the previous value.
 */
package ctrip.android.call.config;

/**
 * 当前来电方的用户标识：来电解析User-to-User头时写入，埋点时作为主叫ID读取。
 */
public class CallConfig {
    private static CallConfig instance;
    private String userId;

    public static synchronized CallConfig getInstance() {
        if (instance == null) {
            instance = new CallConfig();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
