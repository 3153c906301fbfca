// Stand-in for pjsua2's SipHeaderVector (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class SipHeaderVector {
    private final List<SipHeader> items = new ArrayList<>();

    public SipHeaderVector() {
    }

    public int size() {
        return items.size();
    }

    public SipHeader get(int index) {
        return items.get(index);
    }

    public void add(SipHeader item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
