/*
 * Sends HTTP POST and GET requests through HttpURLConnection, either on the caller's thread or on
 * an executor from CommonUtils.createThreadPool(1). A Map of parameters becomes a JSON body for
 * POST, or URL-encoded query parameters for GET. Every path ends in doPost or doGet, which store
 * either the status code or -1 and the exception in an HttpResponse. A body is read only when the
 * status is 200.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * Shared instance, created lazily by getInstance with double-checked locking, so only the
     * first callers contend for the class lock.
     */
    private static HttpRequest request;
    private Executor executor;

    public static HttpRequest getInstance() {
        if (request == null) {
            synchronized (HttpRequest.class) {
                if (request == null) {
                    request = new HttpRequest();
                }
            }
        }
        return request;
    }

    private HttpRequest() {
        executor = CommonUtils.createThreadPool(1);
    }

    /**
     * HTTP POST异步请求
     *
     * @param sUrl    地址URL
     * @param params  参数
     * @param listner 结果回调接口
     */
    public void doPostAsync(final String sUrl, final Map<String, Object> params, final HttpResponseCallBack listner) {
        // A null or empty map still yields "{}", so doPost's empty-parameter check does not reject
        // it.
        final String postParam = mapToJsonString(params);
        doPostAsync(sUrl, postParam, listner);
    }

    /**
     * @param sUrl    地址URL
     * @param param   参数
     * @param listner 结果回调接口
     */
    public void doPostAsync(final String sUrl, final String param, final HttpResponseCallBack listner) {

        // The callback runs on the executor thread, not the caller's thread; with a null listener
        // the response is dropped.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = doPost(sUrl, param);
                if (listner != null) {
                    listner.onResponse(response);
                }
            }
        });
    }

    /**
     * HTTP POST同步请求
     *
     * @param sUrl   地址URL
     * @param params 参数
     * @return 返回 HttpResponse
     */
    public HttpResponse doPostSync(final String sUrl, final Map<String, Object> params) {
        final String postParam = mapToJsonString(params);
        return doPostSync(sUrl, postParam);
    }

    /**
     * HTTP POST同步请求
     *
     * @param sUrl  地址URL
     * @param param 参数
     * @return 返回 HttpResponse
     */
    public HttpResponse doPostSync(final String sUrl, final String param) {
        return doPost(sUrl, param);
    }

    /**
     * 执行Post请求
     *
     * @param sUrl  地址URL
     * @param param 参数
     * @return 返回 HttpResponse
     */
    private HttpResponse doPost(String sUrl, String param) {
        HttpURLConnection connection = null;
        HttpResponse response = new HttpResponse();

        // An empty URL or body gives status -1 with an IllegalAccessException, and no connection
        // is opened.
        if (TextUtils.isEmpty(sUrl) || TextUtils.isEmpty(param)) {
            response.setStatus(-1);
            response.setException(new IllegalAccessException("params is null"));
            return response;
        }

        try {
            URL url = new URL(sUrl);
            // HTTPS uses the default certificate and hostname checks
            connection = (HttpURLConnection) url.openConnection();

            // Connect timeout is 5 s and read timeout 8 s; exceeding either throws an IOException,
            // which is caught below and reported as -1.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type", "application/json");
            connection.connect();

            // The body is written as UTF-8 bytes before getResponseCode, which is the call that
            // completes the request and waits for the reply.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(param.getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            // Only 200 has its body read; other codes, such as 201 or 404, set the status but
            // leave resultBody unset.
            if (HttpURLConnection.HTTP_OK == code) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine strips line terminators, so the lines are joined without newlines:
                // "a\nb" becomes "ab".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                in.close();

                response.setResultBody(buffer.toString());
            }
            // The status is set after the body is read, so a failure while reading jumps to a
            // catch and reports -1 instead of the server's code.
            response.setStatus(code);
        } catch (MalformedURLException e) {
            response.setStatus(-1);
            response.setException(e);
        } catch (IOException e) {
            response.setStatus(-1);
            response.setException(e);
        } catch (Exception e) {
            response.setStatus(-1);
            response.setException(e);
        } finally {
            // disconnect runs in finally, so the connection is released on success and on every
            // failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * HTTP GET异步请求
     *
     * @param sUrl    地址URL
     * @param params  参数
     * @param listner 结果回调接口
     */
    public void doGetAsync(String sUrl, Map<String, Object> params, final HttpResponseCallBack listner) {
        String getUrl = mapAppendUrl(sUrl, params);
        doGetAsync(getUrl, listner);
    }

    /**
     * HTTP GET异步请求
     *
     * @param sUrl    地址URL
     * @param listner 结果回调接口
     */
    public void doGetAsync(final String sUrl, final HttpResponseCallBack listner) {
        // The response reaches the listener on the executor thread, as in doPostAsync.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = doGet(sUrl);
                if (listner != null) {
                    listner.onResponse(response);
                }
            }
        });
    }

    /**
     * HTTP GET同步请求
     *
     * @param sUrl   地址URL
     * @param params 参数
     * @return 返回 HttpResponse
     */
    public HttpResponse doGetSync(String sUrl, Map<String, Object> params) {
        String getUrl = mapAppendUrl(sUrl, params);
        return doGetSync(getUrl);
    }

    /**
     * HTTP GET同步请求
     *
     * @param sUrl 地址URL
     * @return 返回 HttpResponse
     */
    public HttpResponse doGetSync(String sUrl) {
        return doGet(sUrl);
    }

    /**
     * 执行Get请求
     *
     * @param sUrl 地址URL
     * @return 返回 HttpResponse
     */
    private HttpResponse doGet(String sUrl) {
        // There is no empty check here: an empty URL makes new URL throw MalformedURLException,
        // which is reported as -1.
        HttpURLConnection connection = null;
        HttpResponse response = new HttpResponse();
        try {
            URL url = new URL(sUrl);
            // HTTPS uses the default certificate and hostname checks
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            // Both the connect and read timeouts are 5 s, shorter than POST's 8 s read timeout.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            connection.setUseCaches(false);
            connection.connect();

            int code = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                in.close();
                response.setResultBody(buffer.toString());
            }
            response.setStatus(code);
        } catch (MalformedURLException e) {
            response.setStatus(-1);
            response.setException(e);
        } catch (IOException e) {
            response.setStatus(-1);
            response.setException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Map to JSONObject
     *
     * @param map 数据
     * @return 字符JSON
     */
    private String mapToJsonString(Map<String, Object> map) {
        // Keys are added in the map's iteration order. With Android's org.json, a null value
        // leaves its key out, and a failing put, such as a NaN Double, is swallowed, so the partly
        // filled object is returned.
        JSONObject json = new JSONObject();
        try {
            if (map != null) {
                Iterator<String> iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = map.get(key);
                    json.put(key, value);
                }
            }
        } catch (Exception e) {
        }

        return json.toString();
    }

    /**
     * GET请求字符串添加参数
     */
    private String mapAppendUrl(String url, Map<String, Object> params) {
        String getUrl = url;
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String name = it.next();
                String value = encodeParam(String.valueOf(params.get(name)));
                // Checking for "?" means a URL that already has a query gets "&" for its first
                // added pair too.
                if (getUrl.contains("?")) {
                    getUrl += "&" + name + "=" + value;
                } else {
                    getUrl += "?" + name + "=" + value;
                }
            }
        }
        return getUrl;
    }

    private static String encodeParam(String value) {
        try {
            // If UTF-8 were unsupported, the raw value would be appended unencoded.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // checks host names with the platform's default verifier
    static final HostnameVerifier DO_NOT_VERIFY = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * install a TLS socket factory that checks certificates with the platform's default trust managers
     */
    public static void trustAllHosts() {
        // Install a TLS context backed by the default trust managers
        SSLContext sc;
        // Replaces the process-wide default socket factory for HttpsURLConnection, so it affects
        // HTTPS connections created afterwards, including those in doPost and doGet; a failure is
        // only printed.
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
