/*
 * Handles the H5 business code "100011" by opening the consultation widget through the Bus key
 * "call/consultwidget", the same target the React Native plugin uses. doBusinessJob first lets the
 * superclass handle the call. Then, for this code only, it either fails on a null JSON payload or
 * forwards the payload as a string. The payload goes with the fragment's activity, or with the
 * foundation context's current activity when there is no fragment.
 */
package ctrip.android.call.plugin;

import android.app.Activity;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

import org.json.JSONException;
import org.json.JSONObject;

@ProguardKeep
public class H5CallBusinessJob extends H5BusinessJob {
    /**
     * Only requests with this business code are handled here; any other code gets nothing beyond
     * the superclass call.
     */
    private static final String BusinessCode_Call_ConsultWidget = "100011";

    public void doBusinessJob(String businessCode, H5Fragment h5Fragment,
                              JSONObject jsonObject,
                              H5BusinessJob.BusinessResultListener listener) {
        super.doBusinessJob(businessCode, h5Fragment, jsonObject, listener);
        if (BusinessCode_Call_ConsultWidget.equals(businessCode)) {
            if (jsonObject == null) {
                listener.businessResult(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Faild, new JSONObject(),
                        "Param JsonObject Cant be Empty");
            } else {
                showConsultWidget(h5Fragment == null ? FoundationContextHolder.getCurrentActivity() : h5Fragment.getActivity(),
                        jsonObject.toString(), listener);
            }
        }
    }

    /**
     * Wraps the first Bus reply object under the key "result" and reports success with a null
     * message; a JSONException while building it is printed and the still-empty object is sent.
     */
    private void showConsultWidget(Activity activity,
                                   String jsonParams,
                                   final H5BusinessJob.BusinessResultListener listener) {
        Bus.asyncCallData(activity, "call/consultwidget",
                new BusObject.AsyncCallResultListener() {
                    @Override
                    public void asyncCallResult(String s, Object... objects) {
                        JSONObject resultObject = new JSONObject();
                        try {
                            resultObject.put("result", objects[0]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.businessResult(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, resultObject, null);
                    }
                }, new Object[]{jsonParams});
    }
}
