// Stand-in for pjsua2's StringVector (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class StringVector {
    private final List<String> items = new ArrayList<>();

    public StringVector() {
    }

    public int size() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }

    public void add(String item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
