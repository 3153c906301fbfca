// Stand-in for the host app's remote configuration: the JSON of each category is what a run or
// test sets.
package ctrip.android.service.mobileconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CtripMobileConfigManager {
    private static final Map<String, String> configs = new HashMap<>();

    public static void setConfig(String category, String configContent) {
        synchronized (configs) {
            if (configContent == null) {
                configs.remove(category);
            } else {
                configs.put(category, configContent);
            }
        }
    }

    /** The model of category, or null when none was set. */
    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        String content;
        synchronized (configs) {
            content = configs.get(category);
        }
        if (content == null) {
            return null;
        }
        CtripMobileConfigModel model = new CtripMobileConfigModel();
        model.configCategory = category;
        model.configContent = content;
        return model;
    }

    /** Configuration is ready at once here, so the callback runs before this returns. */
    public static void getMobileConfigModelByCategoryWhenReady(String category, AsyncCtripMobileConfigCallBack callBack) {
        callBack.getCtripMobileConfigModel(getMobileConfigModelByCategory(category));
    }

    public interface AsyncCtripMobileConfigCallBack {
        void getCtripMobileConfigModel(CtripMobileConfigModel model);
    }

    public static class CtripMobileConfigModel {
        public String configCategory = "";
        public String configContent = "";

        /** The content as a JSON object, or null when it is not one. */
        public JSONObject configJSON() {
            try {
                return new JSONObject(configContent);
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
