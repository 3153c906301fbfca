// Stand-in for the host app's A/B test client: experiment results are the ones a run or test sets.
package ctrip.android.service.abtest;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CtripABTestingManager {
    private static final CtripABTestingManager INSTANCE = new CtripABTestingManager();
    private final Map<String, CtripABTestResultModel> results = new HashMap<>();

    public static CtripABTestingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setABTestResult(String expCode, String expVersion, JSONObject attrs) {
        CtripABTestResultModel model = new CtripABTestResultModel();
        model.expCode = expCode;
        model.expVersion = expVersion;
        model.attrs = attrs;
        results.put(expCode, model);
    }

    /**
     * The result set for expCode; without one, a result in defaultVersion, or null when that is
     * null too.
     */
    public synchronized CtripABTestResultModel getABTestResultModelByExpCode(String expCode, String defaultVersion) {
        CtripABTestResultModel model = results.get(expCode);
        if (model == null && defaultVersion != null) {
            model = new CtripABTestResultModel();
            model.expCode = expCode;
            model.expVersion = defaultVersion;
        }
        return model;
    }

    public static class CtripABTestResultModel {
        public String expCode = "";
        public String expVersion = "";
        public JSONObject attrs;
    }
}
