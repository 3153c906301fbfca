// Stand-in for the app's SOA HTTP client (ctrip.android.httpv2): JSON POST to the base address set in
// the system property "ctrip.http.base" (the local backend when unset), answer on the main thread.
package ctrip.android.httpv2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import localbackend.LocalBackend;

public class CTHTTPClient {

    public static final String BASE_PROPERTY = "ctrip.http.base";

    private static final CTHTTPClient instance = new CTHTTPClient();
    // field based, so the private fields of the request beans are sent too
    private static final SerializeConfig BODY_CONFIG = new SerializeConfig(true);

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CTHTTPClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CTHTTPClient getInstance() {
        return instance;
    }

    /**
     * Base address ending with "/": the "ctrip.http.base" setting, else the local backend.
     */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            base = LocalBackend.start();
        }
        return base.endsWith("/") ? base : base + "/";
    }

    static String toUrl(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return getBaseUrl() + "restapi/soa2/" + p;
    }

    public <T> void sendRequest(final CTHTTPRequest<T> request, final CTHTTPCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final CTHTTPResponse<T> response = new CTHTTPResponse<>();
                CTHTTPError error = null;
                try {
                    String body = request.bodyBean == null ? "{}" : JSON.toJSONString(request.bodyBean, BODY_CONFIG);
                    post(request.url, body, (int) request.timeout, response);
                    if (response.statusCode != HttpURLConnection.HTTP_OK) {
                        error = new CTHTTPError(response.statusCode, new IOException("HTTP " + response.statusCode + " " + request.url));
                    } else {
                        JSONObject json = JSON.parseObject(response.responseString);
                        JSONObject status = json == null ? null : json.getJSONObject("ResponseStatus");
                        if (status != null && !"Success".equals(status.getString("Ack"))) {
                            error = new CTHTTPError(response.statusCode, new IOException("Ack " + status.getString("Ack") + " " + status.getString("Errors")));
                        } else {
                            response.responseBean = json == null ? null : json.toJavaObject(request.responseClass);
                        }
                    }
                } catch (Exception e) {
                    error = new CTHTTPError(-1, e);
                }
                final CTHTTPError finalError = error;
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError == null) {
                            callback.onResponse(response);
                        } else {
                            callback.onError(finalError);
                        }
                    }
                });
            }
        });
    }

    private static void post(String url, String body, int timeout, CTHTTPResponse<?> response) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            response.statusCode = code;
            response.responseString = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
