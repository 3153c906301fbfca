/*
 * Starts and manages peer-to-peer calls by sending requests over the Bus under string route names,
 * so the calling logic itself lives wherever those routes are registered. Both call methods run
 * asynchronously and pass the route's first result value, as a VoIPCallEvent, to an optional
 * callback. The plain path sends uid, avatar and name as separate arguments, while the IM-plus
 * path sends the whole user info with business type and group id filled in.
 */
package ctrip.business.call;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;

public class P2PCall {
    public static void makeCall(Activity activity, P2PUserInfo to,
                                String parameter, final OnP2PCallCallback callback) {
        // The to argument must not be null, because its fields are read here before the request is
        // sent.
        Bus.asyncCallData(activity, "call/p2pCall", new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String event, Object... _o) {
                // The route is expected to report a VoIPCallEvent as its first result value; it is
                // cast directly with no check.
                VoIPCallEvent e = (VoIPCallEvent) _o[0];
                // A null callback is allowed: the call still runs and its result is dropped.
                if (callback != null) {
                    callback.onCallEnd(e);
                }
            }
        }, to.toUid, to.toAvatar, to.toName, parameter);
    }

    public static void registerP2P() {
        Bus.callData(null, "call/registerP2PCall", new Object[0]);
    }

    public static void unregisterP2P() {
        Bus.callData(null, "call/unregisterP2PCall", new Object[0]);
    }

    public static void makeCallByImPlus(final Activity activity, P2PUserInfo to, String buType,
                                        String groupId, String parameter, final OnP2PCallCallback callback) {
        // A null target becomes an empty info object, so only buType and groupId are set on what
        // is sent.
        if (to == null) {
            to = new P2PUserInfo();
        }
        // These assignments change the caller's own object when one is passed in.
        to.buType = buType;
        to.groupId = groupId;
        Bus.asyncCallData(activity, "call/imPlusMakeCall", new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String event, Object... _o) {
                VoIPCallEvent e = (VoIPCallEvent) _o[0];
                if (callback != null) {
                    callback.onCallEnd(e);
                }
            }
        }, parameter, to);
    }


    public interface OnP2PCallCallback {
        void onCallEnd(VoIPCallEvent e);
    }
}
