// Stand-in for pjsua2's Account (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

/**
 * Subclasses override the on* callbacks, which arrive on the stack's worker thread.
 */
public class Account {
    private AccountConfig config;

    public Account() {
    }

    AccountConfig config() {
        return config;
    }

    /**
     * As in pjsua, an account created with a registrar URI registers right away.
     */
    public void create(AccountConfig config) {
        this.config = config;
        String registrar = config.getRegConfig().getRegistrarUri();
        if (registrar != null && registrar.length() > 0) {
            SipStack.register(this, true);
        }
    }

    public void modify(AccountConfig config) {
        if (this.config == null) {
            throw new IllegalStateException("account not created");
        }
        this.config = config;
    }

    public void setRegistration(boolean renew) {
        if (config == null) {
            throw new IllegalStateException("account not created");
        }
        SipStack.register(this, renew);
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }
}
