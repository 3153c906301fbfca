// Stand-in for the host app's key/value store: one SharedPreferences file per domain.
package ctrip.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

public class CTKVStorage {
    private static final CTKVStorage INSTANCE = new CTKVStorage();

    public static CTKVStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences domain(String domain) {
        return FoundationContextHolder.context.getSharedPreferences(domain, Context.MODE_PRIVATE);
    }

    public void setString(String domain, String key, String value) {
        domain(domain).edit().putString(key, value).apply();
    }

    public String getString(String domain, String key, String defaultValue) {
        return domain(domain).getString(key, defaultValue);
    }

    public void setBoolean(String domain, String key, boolean value) {
        domain(domain).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String domain, String key, boolean defaultValue) {
        return domain(domain).getBoolean(key, defaultValue);
    }

    public void remove(String domain, String key) {
        domain(domain).edit().remove(key).apply();
    }
}
