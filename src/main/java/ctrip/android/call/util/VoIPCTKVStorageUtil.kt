/*
 * Thin static wrappers that forward string and boolean reads, writes and removals, addressed by
 * domain and key, to the shared CTKVStorage instance.
 */
package ctrip.android.call.util

import ctrip.foundation.storage.CTKVStorage
import kotlin.jvm.JvmStatic

object VoIPCTKVStorageUtil {
    
    /**
     * Domain names meant for the first argument of the methods below, so that keys are grouped by
     * domain.
     */
    const val DOMAIN_COMMON_SP = "CommonSp"
    const val DOMAIN_PERMISSION_DATA = "permission_data"
    
    
    /**
     * JvmStatic lets Java callers call these methods statically instead of going through INSTANCE.
     */
    @JvmStatic
    fun setString(domain: String, key: String, value: String) {
        CTKVStorage.getInstance().setString(domain, key, value)
    }

    @JvmStatic
    fun setBoolean(domain: String, key: String, value: Boolean) {
        CTKVStorage.getInstance().setBoolean(domain, key, value)
    }

    @JvmStatic
    fun getString(domain: String, key: String, defaultValue: String): String {
        return CTKVStorage.getInstance().getString(domain, key, defaultValue)
    }

    @JvmStatic
    fun getBoolean(domain: String, key: String, defaultValue: Boolean): Boolean {
        return CTKVStorage.getInstance().getBoolean(domain, key, defaultValue)
    }

    @JvmStatic
    fun remove(domain: String, key: String) {
        CTKVStorage.getInstance().remove(domain, key)
    }
}
