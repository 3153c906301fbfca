// Stand-in for pjsua2's AudioMedia (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * A port of the conference bridge; port 0 is the sound device (microphone and speaker).
 */
public class AudioMedia extends Media {
    private final int port;

    AudioMedia(int port) {
        this.port = port;
    }

    int port() {
        return port;
    }

    public static AudioMedia typecastFromMedia(Media media) {
        return (AudioMedia) media;
    }

    public void startTransmit(AudioMedia sink) {
        SipStack.connect(port, sink.port);
    }

    public void stopTransmit(AudioMedia sink) {
        SipStack.disconnect(port, sink.port);
    }
}
