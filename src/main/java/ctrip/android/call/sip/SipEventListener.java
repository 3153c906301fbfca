package ctrip.android.call.sip;

/**
 * A listener receives only responses of the SIP type for which matchesType returns true.
 */
public interface SipEventListener {
    /**
     * SDK 回调
     *
     * @param displayText response 对应的文本描述，对于非注册回调没有太多作用.
     * @param response    见 {@link ctrip.android.call.util.CtripSipResponseType}
     */
    void onSipResponse(String displayText, int response);

    /**
     * 判断是否可以作为指定 SIP 类型的回调接收外
     *
     * @param sipType
     * @return true: 可以接收指定类型的回调，否则忽略回调
     */
    boolean matchesType(int sipType);
}
