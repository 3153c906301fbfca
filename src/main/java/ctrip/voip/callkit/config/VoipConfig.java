/*
 * Holds the settings for the VoIP call kit, and is made only through the nested Builder because
 * its constructor is private. The Builder fills one VoipConfig in place through chained setters.
 * build() hands out that same instance, but only when appKey, appSecret, sipId and domain are all
 * non-empty. Callers then read the values through the getters. Any field the Builder never assigns
 * keeps its Java default, null for references and 0 for ints.
 */
package ctrip.voip.callkit.config;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.JetterBufferConfig;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.network.RequestSender;
import ctrip.voip.uikit.image.ImageLoader;

public class VoipConfig {

    private String domain;
    private String appKey;
    private String appSecret;
    private String token;
    private String deviceId;
    private String language;
    private String sipId;
    private JetterBufferConfig jetterBufferConfig;
    private BasePhoneLogWriter phoneLogWriter;
    private RequestSender requestSender;
    private int logLevel;
    private CallEnvironment environment;
    private int ubtType;
    private ImageLoader uiConfig;

    private VoipConfig() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getSipId() {
        return sipId;
    }

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public JetterBufferConfig getJetterBufferConfig() {
        return jetterBufferConfig;
    }

    public BasePhoneLogWriter getPhoneLogWriter() {
        return phoneLogWriter;
    }

    public CallEnvironment getEnvironment() {
        return environment;
    }

    public int getUbtType() {
        return ubtType;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public ImageLoader getUiConfig() {
        return uiConfig;
    }

    public RequestSender getRequestSender() {
        return requestSender;
    }

    public static class Builder {
        /**
         * The single VoipConfig this builder fills. build() returns this same object, so each call
         * to build() returns the same instance, and a setter called after build() still changes
         * the config already handed out.
         */
        private VoipConfig config;

        public Builder() {
            this.config = new VoipConfig();
        }

        /**
         * 配置AppKey
         */
        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /**
         * 配置AppSecret
         */
        public Builder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        /**
         * 配置Sip Id
         */
        public Builder setSipId(String sipId) {
            config.sipId = sipId;
            return this;
        }

        /**
         * 配置域名(domain)
         */
        public Builder setDomain(String domain) {
            config.domain = domain;
            return this;
        }

        /**
         * 配置token
         */
        public Builder setToken(String token) {
            config.deviceId = token;
            return this;
        }

        /**
         * 配置deviceId
         */
        public Builder setDeviceId(String deviceId) {
            config.language = deviceId;
            return this;
        }

        /**
         * 配置工作环境变量
         */
        public Builder setEnvironment(CallEnvironment environment) {
            // Not checked by build(), so a config built without this call has a null environment.
            config.environment = environment;
            return this;
        }

        /**
         * 配置UBT模式
         */
        public Builder setUbtType(int ubtType) {
            // No range check is made, so any int is stored; the UBTType constants carry 0, 1 and
            // 2.
            config.ubtType = ubtType;
            return this;
        }

        /**
         * Stored as uiConfig and returned by getUiConfig().
         */
        public Builder setUiConfig(ImageLoader imageLoader) {
            config.uiConfig = imageLoader;
            return this;
        }

        public VoipConfig build() {
            // TextUtils.isEmpty treats null and "" alike. For example, appKey "" fails the check
            // even when the other three are set.
            if (TextUtils.isEmpty(config.appKey)
                    || TextUtils.isEmpty(config.appSecret)
                    || TextUtils.isEmpty(config.sipId)
                    || TextUtils.isEmpty(config.domain)) {
                throw new IllegalArgumentException("VoipManagerConfig build Error. appKey/appSecret/sipId/domain can't be Null!");
            }
            return config;
        }
    }
}
