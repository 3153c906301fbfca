// Stand-in for pjsua2's CallMediaInfoVector (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class CallMediaInfoVector {
    private final List<CallMediaInfo> items = new ArrayList<>();

    public CallMediaInfoVector() {
    }

    public int size() {
        return items.size();
    }

    public CallMediaInfo get(int index) {
        return items.get(index);
    }

    public void add(CallMediaInfo item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
