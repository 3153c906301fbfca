// Stand-in for pjsua2's AuthCredInfoVector (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class AuthCredInfoVector {
    private final List<AuthCredInfo> items = new ArrayList<>();

    public AuthCredInfoVector() {
    }

    public int size() {
        return items.size();
    }

    public AuthCredInfo get(int index) {
        return items.get(index);
    }

    public void add(AuthCredInfo item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
