/*
 * Sends JSON bodies by HTTP POST and wraps each outcome in an HttpResponse instead of throwing. It
 * is reached through a lazily created shared instance. send turns a parameter map into a JSON
 * object string and passes it through sendRaw to doPost. doPost opens the connection, writes the
 * body, reads the reply only on status 200 and disconnects in every case, giving status -1 with
 * the exception attached for local failures. A static helper replaces the default SSL socket
 * factory that all later HttpsURLConnection instances use.
 */
package ctrip.voip.callkit.network;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class HttpClient implements RequestSender {

    /**
     * Created on the first getInstance() call and shared by all later callers.
     */
    private static HttpClient instance;
    private Executor executor;

    /**
     * fast access singleton.
     *
     * @return http client.
     */
    public static HttpClient getInstance() {
        // first check.
        if (instance == null) {
            // The lock is taken only while no instance exists yet. The second check inside it
            // stops two threads that both saw null from each creating a client.
            synchronized (HttpClient.class) {
                // second check.
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        executor = CommonUtils.createThreadPool(1);
    }

    @Override
    public HttpResponse send(String url, Map<String, Object> params) {
        // A null map still yields "{}", which is non-empty, so doPost sends it rather than
        // rejecting it.
        String json = toJsonString(params);
        return sendRaw(url, json);
    }

    public HttpResponse sendRaw(final String url, final String params) {
        // Lets callers post an already serialized JSON string without the map conversion.
        return doPost(url, params);
    }

    /**
     * POST request sender.
     *
     * @param url    url address.
     * @param params json string request body.
     */
    private HttpResponse doPost(final String url, final String params) {
        HttpResponse httpResponse = new HttpResponse();
        // An empty URL or body returns status -1 without opening any connection.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            httpResponse.setStatusCode(-1);
            httpResponse.setError(new IllegalAccessException("params is null"));
            return httpResponse;
        }
        HttpURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            // Both branches call openConnection; the https branch only casts the result, and every
            // setting below applies to either kind.
            if ("https".equals(httpUrl.getProtocol().toLowerCase())) {
                HttpsURLConnection https = (HttpsURLConnection) httpUrl.openConnection();
                connection = https;
            } else {
                connection = (HttpURLConnection) httpUrl.openConnection();
            }
            // Connect timeout is 5 s and read timeout is 8 s. A timeout surfaces as an IOException
            // and becomes status -1.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(8 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type", "application/json");
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            dos.write(params.getBytes("UTF-8"));
            dos.flush();
            // The body must be fully written before getResponseCode() below, which completes the
            // request.
            dos.close();
            int count = connection.getResponseCode();
            // The reply is read only on 200. Any other code, such as 500, is still stored as the
            // status but leaves the body null.
            if (HttpsURLConnection.HTTP_OK == count) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line;
                // readLine drops line terminators, so a multi-line reply is joined without
                // newlines.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpResponse.setBody(sb.toString());
            }
            httpResponse.setStatusCode(count);
            return httpResponse;
        } catch (MalformedURLException e) {
            httpResponse.setStatusCode(-1);
            httpResponse.setError(e);
            return httpResponse;
        } catch (IOException e) {
            httpResponse.setStatusCode(-1);
            httpResponse.setError(e);
            return httpResponse;
        } catch (Exception e) {
            httpResponse.setStatusCode(-1);
            httpResponse.setError(e);
            return httpResponse;
        } finally {
            // Runs after both normal and error returns, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String toJsonString(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        if (null != params) {
            // The try wraps the whole loop, so one failing put, such as a NaN Double that
            // JSONObject rejects, stops it there: earlier keys stay and the rest are dropped
            // silently.
            try {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
            } catch (Exception e) {
            }
        }
        return jsonObject.toString();
    }

    /**
     * hostname verifier delegating to the platform default
     */
    final static HostnameVerifier allowAllHostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Builds a TLS context and installs its socket factory as the process-wide default for
     * HttpsURLConnection. Failures are only printed.
     */
    public static void trustAllCertificates() {
        // Use the platform's default trust managers to validate certificate chains
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers and trust managers make SSLContext use the platform defaults for
            // both.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
