// Stand-in for pjsua2's CodecInfoVector (the native SIP stack's Java binding, not served by any registry).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class CodecInfoVector {
    private final List<CodecInfo> items = new ArrayList<>();

    public CodecInfoVector() {
    }

    public int size() {
        return items.size();
    }

    public CodecInfo get(int index) {
        return items.get(index);
    }

    public void add(CodecInfo item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
