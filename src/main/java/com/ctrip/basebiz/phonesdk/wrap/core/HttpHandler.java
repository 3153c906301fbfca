/*
 * Fetches the list of SBC server entries for a SIP id and domain. It first calls a helper class
 * located by reflection, which answers through a callback that this thread waits on for up to 15
 * seconds. If that path yields null or an empty list, it posts the id and domain as headers to an
 * HTTP endpoint and parses the JSON reply. Both paths build each entry's SdkTimeConfig from the
 * entry's config block with the same rules. Each outcome is reported through a trace record tagged
 * with the request type.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phonesdk.wrap.callback.GetSBCServerCallback;
import com.ctrip.basebiz.phonesdk.wrap.http.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.ctrip.basebiz.phonesdk.wrap.http.SBCServerInfoResponse;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SdkTimeConfig;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler {

    //获取服务器地址（包括线上服务器）
    private static final String SBC_SERVER_INFO_URL = "https://m.phoneservice.example/restapi/soa2/14183/json/getSbcServerInfo";
    /**
     * Used instead of the endpoint above when the client environment is DEBUG.
     */
    private static final String SBC_SERVER_TEST_INFO_URL = "http://203.0.113.10:8080/SoftpbxVoipCloud/json/getSbcServerInfo";

    //校验接口
    private static final String PERMISSION_VALIDATE_SERVER_URL = "http://203.0.113.10:8080/SoftpbxVoipCloud/json/getAppIdSecretKey";

    /**
     * The direct POST is used when the helper path returns null, which happens when the
     * reflective call throws, or an empty list, which a failed or timed-out callback gives.
     */
    public static List<SBCServerInfo> getSBCServerInfo(String sipId, String domain, String requestType) {

        //首先尝试从SOA_HTTPHELPER去获取服务器
        List<SBCServerInfo> sbcServerInfos = doHttpRequestThroughSOAHttpHelper(sipId, domain, requestType);
        if (sbcServerInfos != null && !sbcServerInfos.isEmpty()) {
            return sbcServerInfos;
        } else {
            //如果失败，则应该调用DefaultHttp
            return getSBCServerInfoDefault(sipId,domain, requestType);
        }
    }

    /**
     * Returns null on a non-200 status, on a missing or non-Success ResponseStatus, and on any
     * JSONException. Otherwise it returns the parsed entries, which can be an empty list if the
     * array is empty.
     */
    private static List<SBCServerInfo> getSBCServerInfoDefault(String sipId, String domain, String requestType) {

        Map<String, Object> headerMaps = new HashMap<String, Object>();
        // The SIP id and domain travel as request headers, since this map is what doPostSync
        // receives.
        headerMaps.put("domain", domain);
        headerMaps.put("sipid", sipId);

        String result = null;

        //ack请求结论
        String ack = "Failure";

        // Start time, passed with every trace record this method writes.
        long currentTime = LogTraceUtils.getCurrentTime();

        String sbcServerInfoUrl = SBC_SERVER_INFO_URL;
        if(CommonUtils.getClientEnvironment() == ClientEnvironment.DEBUG){
            sbcServerInfoUrl = SBC_SERVER_TEST_INFO_URL;
        }
        HttpResponse httpResponse = HttpRequest.getInstance().doPostSync(sbcServerInfoUrl, headerMaps);



        //连接上进行访问
        if (httpResponse.getStatus() == 200) {
            result = httpResponse.getResultBody();
        } else {

            //请求失败或者不成功
            Exception exception = httpResponse.getException();
            // The trace reason is the exception message if the request threw, and otherwise the
            // status text, for example "503".
            LogTraceUtils.logGetSBCServer(currentTime, ack, exception == null ? String.valueOf(httpResponse.getStatus()) : exception.getMessage(), requestType);
            return null;
        }

        LogWriter.i("result body length = " + (result == null ? 0 : result.length()));

        try {
            JSONObject jsonObject = new JSONObject(result);

            //返回是否请求成功返回服务器列表
            JSONObject resultObject = jsonObject.getJSONObject("ResponseStatus");
            //必须返回数据，才表示成功
            if (resultObject == null) {
                LogTraceUtils.logGetSBCServer(currentTime, ack, "", requestType);
                return null;
            }

            ack = resultObject.optString("Ack");

            //不成功
            if (!"Success".equals(resultObject.optString("Ack"))) {
                LogTraceUtils.logGetSBCServer(currentTime, ack, resultObject.toString(), requestType);
                return null;
            }
            List<SBCServerInfo> list = new ArrayList<SBCServerInfo>();
            // A reply with no sbcServerInfos array throws here and also ends in the outer catch.
            JSONArray jsonArray = jsonObject.getJSONArray("sbcServerInfos");
            // The raw array text is the default trace reason. Any configInfo parse error replaces
            // it, and the last such error is the one logged at the end.
            String tempResult = jsonArray.toString();
            for (int i = 0; i < jsonArray.length(); ++i) {
                SBCServerInfo sbcServerInfo = new SBCServerInfo();
                JSONObject dataObject = jsonArray.getJSONObject(i);
                SdkTimeConfig sdkTimeConfig = new SdkTimeConfig();
                try {
                    // Errors are caught per entry, so an entry with a missing or malformed
                    // configInfo is still added with whatever SdkTimeConfig values were set.
                    JSONObject configObject = dataObject.getJSONObject("configInfo");

                    // optLong yields 0 for a missing key, and the int cast truncates. A value of 0
                    // or less leaves the SdkTimeConfig default untouched below.
                    int registerInterval = (int) configObject.optLong("registerInterval");
                    int registerExpire = (int) configObject.optLong("registerExpire");
                    int tcpKeepAliveInterval = (int) configObject.optLong("tcpKeepAliveInterval");

                    //tcp保持长连接是否开启
                    if (configObject.optBoolean("isOpen")) {
                        if (tcpKeepAliveInterval > 0) {
                            sdkTimeConfig.setTcpKeepAliveInterval(tcpKeepAliveInterval);
                        }
                    } else {
                        sdkTimeConfig.setTcpKeepAliveInterval(0);
                    }

                    //注册时间有效，进行替换
                    if (registerInterval > 0) {
                        // registerInterval from the reply feeds setRegisterExpire, and
                        // registerExpire feeds setRegisterSignalTimeout.
                        sdkTimeConfig.setRegisterExpire(registerInterval);
                    }
                    if (registerExpire > 0) {
                        sdkTimeConfig.setRegisterSignalTimeout(registerExpire);
                    }

                } catch (Exception ex) {
                    //解析错误信息会作为最终结果上报
                    tempResult = ex.getMessage();
                    LogWriter.i("parse json data configInfo error; message = " + tempResult);
                    LogTraceUtils.logGetSBCServer(currentTime, ack, tempResult, requestType);
                }

                // The opt getters return "" or 0 for absent keys, so missing fields here never
                // throw.
                sbcServerInfo.setPublicIp(dataObject.optString("sbcServerPublicIP"));
                sbcServerInfo.setInnerIp(dataObject.optString("sbcServerInnerIP"));
                sbcServerInfo.setMip(dataObject.optString("sMIP"));
                sbcServerInfo.setDomain(dataObject.optString("domain"));
                sbcServerInfo.setSipId(dataObject.optString("sipID"));
                sbcServerInfo.setuId(dataObject.optString("uID"));
                sbcServerInfo.setPassword(dataObject.optString("password"));
                sbcServerInfo.setType(dataObject.optString("type"));
                sbcServerInfo.setRegisterCount(dataObject.optInt("registerCount"));
                sbcServerInfo.setCountry(dataObject.optString("country"));
                sbcServerInfo.setContinent(dataObject.optString("continent"));
                sbcServerInfo.setDelaytime(dataObject.optLong("delaytime"));
                sbcServerInfo.setLasttime(dataObject.optString("datachange_Lasttime"));
                sbcServerInfo.setSdkTimeConfig(sdkTimeConfig);
                list.add(sbcServerInfo);
            }

            // One final trace carries the last Ack and either the array text or the last config
            // error.
            LogTraceUtils.logGetSBCServer(currentTime, ack, tempResult, requestType);
            return list;
        } catch (JSONException ex) {
            LogWriter.i("parse json data error; message = " + ex.getMessage());
            LogTraceUtils.logGetSBCServer(currentTime, ack, ex.getMessage(), requestType);
        }
        return null;
    }

    /**
     * 通过反射调用soaHttpHelper获取sbc服务器
     */
    private static List<SBCServerInfo> doHttpRequestThroughSOAHttpHelper(String sipId, String domain, final String requestType) {

        //构造CountDownLatch, SOA_HTTPHelper去掉同步调用的接口
        final CountDownLatch latch = new CountDownLatch(1);

        //获取服务器信息
        final List<SBCServerInfo> sbcServerInfos = new ArrayList<>();

        try {
            // A missing class or method throws here and the catch below returns null.
            Class requestClass = Class.forName("ctrip.android.call.request.SBCServerHttpRequest");
            Method method = requestClass.getMethod("getSBCServer", String.class, String.class, GetSBCServerCallback.class);

            // The null target means getSBCServer is invoked as a static method.
            method.invoke(null, sipId, domain, new GetSBCServerCallback() {
                @Override
                public void onFailed(Exception e) {
                    //请求失败或者不成功
                    LogTraceUtils.logGetSBCServer(LogTraceUtils.getCurrentTime(), "Failed", "SOAHttpRequest-" + (e == null ? "Empty errorMessage" : e.getMessage()), requestType);
                    latch.countDown();
                }

                @Override
                public void onSuccess(List<SBCServerInfoResponse> resultList) {
                    LogTraceUtils.logGetSBCServer(LogTraceUtils.getCurrentTime(), "Success", "SOAHttpRequest-Success", requestType);
                    // A null or empty result is still traced as "Success" but adds nothing, so the
                    // caller gets an empty list and falls back to the POST path.
                    if (resultList == null || resultList.isEmpty()) {
                        latch.countDown();
                        return;
                    }
                    synchronized (sbcServerInfos) {
                        for (SBCServerInfoResponse result : resultList) {
                            sbcServerInfos.add(formatSBCServerInfo(result));
                        }
                    }
                    latch.countDown();
                }
            });

            //阻塞
            latch.await(15000, TimeUnit.MILLISECONDS);
            synchronized (sbcServerInfos) {
                // A copy is returned under the monitor, so a callback arriving later cannot change
                // the list the caller holds.
                return new ArrayList<>(sbcServerInfos);
            }
        } catch (Exception e) {
            latch.countDown();
            Map<String, String> logMap = new HashMap<>();
            logMap.put("type", "GetSBCServiceException");
            logMap.put("time", String.valueOf(LogTraceUtils.getCurrentTime()));
            logMap.put("reason", "GetSBCServiceException == " + e.getMessage());
            // Reflective failures are reported through LogTraceManager as a GetSBCServiceException
            // record rather than through logGetSBCServer.
            LogTraceManager.getInstance().logTrace("101361", logMap);
            return null;
        }
    }

    /**
     * Converts one typed callback entry. A null response yields an empty SBCServerInfo instead of
     * null, so the callback list never holds null elements.
     */
    private static SBCServerInfo formatSBCServerInfo(SBCServerInfoResponse response) {
        SBCServerInfo sbcServerInfo = new SBCServerInfo();
        if (response == null) {
            return sbcServerInfo;
        }

        SdkTimeConfig sdkTimeConfig = new SdkTimeConfig();
        ConfigInfo configObject = response.configInfo;
        // The same keep-alive and registration rules as the JSON path apply. Without a config
        // block, the defaults of SdkTimeConfig are kept.
        if (configObject != null) {
            int registerInterval = configObject.registerInterval;
            int registerExpire = configObject.registerExpire;
            int tcpKeepAliveInterval = configObject.tcpKeepAliveInterval;

            //tcp保持长连接是否开启
            if (configObject.isOpen) {
                if (tcpKeepAliveInterval > 0) {
                    sdkTimeConfig.setTcpKeepAliveInterval(tcpKeepAliveInterval);
                }
            } else {
                sdkTimeConfig.setTcpKeepAliveInterval(0);
            }

            //注册时间有效，进行替换
            if (registerInterval > 0) {
                sdkTimeConfig.setRegisterExpire(registerInterval);
            }
            if (registerExpire > 0) {
                sdkTimeConfig.setRegisterSignalTimeout(registerExpire);
            }
        }

        sbcServerInfo.setPublicIp(response.sbcServerPublicIP);
        sbcServerInfo.setInnerIp(response.sbcServerInnerIP);
        sbcServerInfo.setMip(response.sMIP);
        sbcServerInfo.setDomain(response.domain);
        // The SIP id, uId, password and last-change time are set to empty strings here. The JSON
        // path copies these from the reply instead.
        sbcServerInfo.setSipId("");
        sbcServerInfo.setuId("");
        sbcServerInfo.setPassword("");
        sbcServerInfo.setType(response.type);
        sbcServerInfo.setRegisterCount(response.registerCount);
        sbcServerInfo.setCountry(response.country);
        sbcServerInfo.setContinent(response.continent);
        sbcServerInfo.setDelaytime(response.delayTime);
        sbcServerInfo.setLasttime("");
        sbcServerInfo.setSdkTimeConfig(sdkTimeConfig);
        return sbcServerInfo;
    }
}
