/*
 * Integer codes and string keys shared by the SIP classes. The string keys name entries of the
 * account map given to CtripSipManager.setAccount. checkSipAccount requires USER_NAME, PASSWORD,
 * REALM, DOMAIN and DOMAIN_PORT, and register also reads PROXY and PROXY_PORT when present.
 */
package ctrip.android.call.util;

/**
 * Shared constants. Listener types 0 to 3 are the ids passed to callBackFromNative and matched by
 * matchesType.
 */
public class CtripSipConstantValue {

    //网络层事件回调
    public static final int CTRIP_LOG_LISTENER_TYPE = 0;
    public static final int CTRIP_REGISTER_LISTENER_TYPE = 1;
    public static final int CTRIP_CALL_LISTENER_TYPE = 2;
    public static final int CTRIP_MEDIA_LISTENER_TYPE = 3;

    //call related event
    public static final int CTRIP_CALL_TRYING = 4;
    /**
     * Call event codes skip 8 and 11; callBackFromNative separately treats codes 14, 15 and 16 as
     * RTCP events.
     */
    public static final int CTRIP_CALL_WAITING = 5;
    public static final int CTRIP_CALL_INCALLING = 6;
    public static final int CTRIP_CALL_HOLDON = 7;
    public static final int CTRIP_CALL_ERROR = 9;
    public static final int CTRIP_CALL_END = 10;
    public static final int CTRIP_CALL_TIME_OUT = 12;
    public static final int CTRIP_CALLING_TIME_OUT = 13;

    //sip account keys
    public static final String DOMAIN_PORT = "DOMAIN_PORT";
    public static final String DOMAIN = "DOMAIN";
    public static final String REALM = "REALM";
    public static final String REALM_ORIG = "REALM_ORIG";
    public static final String USER_NAME = "USER_NAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String EXPIRES = "EXPIRES";
    public static final String PROXY = "PROXY";
    public static final String PROXY_PORT = "PROXY_PORT";
    public static final String PREF_STUN = "PREF_STUN";
    public static final String PROTOCOL = "PROTOCOL";
    public static final String DTMF_AVP = "DTMF_AVP";
    public static final String VOIP_PHONE_NUMBER = "VOIP_PHONE_NUMBER";
    public static final String PREF_STUN_SERVER = "PREF_STUN_SERVER";
    public static final String PREF_STUN_SERVER_PORT = "PREF_STUN_SERVER_PORT";
    public static final String AUDIP_TYPE = "AUDIP_TYPE";
    public static final String AUDIO_PORT = "AUDIO_PORT";
    public static final String AUDIO_SAMPLE_RATE = "AUDIO_SAMPLE_RATE";

    public static final String DEFAULT_CONFIG_PATH = "ctrip_config.properties";
    public static final String DEFAULT_FILE_PATH = "ctrip_sip.properties";

}
