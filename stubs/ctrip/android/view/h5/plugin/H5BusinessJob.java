// Stand-in for the host app's hybrid business-job base: a job gets a business code and JSON from
// the web page and answers through the listener.
package ctrip.android.view.h5.plugin;

import org.json.JSONObject;

import ctrip.android.view.h5.view.H5Fragment;

public class H5BusinessJob {
    /** No code is handled by the base job; subclasses handle theirs. */
    public void doBusinessJob(String businessCode, H5Fragment h5Fragment, JSONObject jsonObject, BusinessResultListener listener) {
    }

    public interface BusinessResultListener {
        void businessResult(eBusinessResultCode code, JSONObject result, String message);
    }

    public enum eBusinessResultCode {
        BusinessResultCode_Sucess,
        BusinessResultCode_Faild
    }
}
