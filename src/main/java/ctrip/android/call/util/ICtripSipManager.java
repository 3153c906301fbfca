package ctrip.android.call.util;

import ctrip.android.call.sip.SipEventListener;

import java.util.HashMap;

/**
 * Contract that CtripSipManager implements for the native SIP lifecycle: init, setAccount and
 * register, then makeCall and in-call controls, ending with hangup, unregister and destroy, plus
 * listener registration.
 */
public interface ICtripSipManager {
    public void init();

    public void setAccount(HashMap<String, String> account);

    public void register();

    public void unregister();

    public void makeCall(String callNumber);

    public void hangup();

    public void sendDTMF(String dtmfStr);

    public void hold();

    public void unhold();

    public void destroy();

    public void addSipListener(SipEventListener listener);

    public void removeSipListener(SipEventListener listener);

    public void removeAllListener();
}
