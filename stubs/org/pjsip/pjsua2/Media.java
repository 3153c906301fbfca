// Stand-in for pjsua2's Media (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

public class Media {
    Media() {
    }
}
