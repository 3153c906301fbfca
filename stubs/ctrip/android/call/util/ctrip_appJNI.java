// Stand-in for the JNI class of the native "ctripsip" engine: installs the callback sink of the
// ctrip_app stand-in.
package ctrip.android.call.util;

public class ctrip_appJNI {

    public static void setcallback() {
        ctrip_app.setcallback();
    }
}
