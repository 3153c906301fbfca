// Stand-in for pjsua2's LogWriter (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * Receives the stack's log lines once set on the endpoint's LogConfig.
 */
public class LogWriter {
    public void write(LogEntry entry) {
    }
}
