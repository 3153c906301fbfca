// Stand-in for the host app's hot-patch dispatcher. No patches are installed, so every lookup
// answers null and the original method bodies run.
package com.miderel.patchdispatcher;

public class ASMUtils {
    public static PatchRedirect getInterface(String classHash, int methodIndex) {
        return null;
    }

    public interface PatchRedirect {
        Object accessFunc(int methodIndex, Object[] args, Object target);
    }
}
