// Stand-in for pjsua2's Endpoint (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class Endpoint {
    private static final AudDevManager AUD_DEV_MANAGER = new AudDevManager();

    public Endpoint() {
    }

    public void libCreate() {
        SipStack.libCreate();
    }

    /**
     * Plain Java threads need no registration with this stack.
     */
    public void libRegisterThread(String name) {
    }

    public void libInit(EpConfig config) {
        SipStack.libInit(config);
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig config) {
        return SipStack.transportCreate(type);
    }

    public void libStart() {
        SipStack.libStart();
    }

    public CodecInfoVector codecEnum() {
        CodecInfoVector codecs = new CodecInfoVector();
        codecs.add(new CodecInfo("PCMU/8000/1", (short) 128));
        codecs.add(new CodecInfo("PCMA/8000/1", (short) 128));
        return codecs;
    }

    public AudDevManager audDevManager() {
        return AUD_DEV_MANAGER;
    }
}
