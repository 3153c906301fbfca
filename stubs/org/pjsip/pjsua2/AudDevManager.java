// Stand-in for pjsua2's AudDevManager (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia soundDevice = new AudioMedia(0);

    AudDevManager() {
    }

    public AudioMedia getCaptureDevMedia() {
        return soundDevice;
    }

    public AudioMedia getPlaybackDevMedia() {
        return soundDevice;
    }

    /**
     * The endpoint owns its device manager, so deleting this reference frees nothing.
     */
    public void delete() {
    }
}
