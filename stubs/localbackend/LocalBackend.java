// Stand-in for the larger app's server side: a small local HTTP backend (127.0.0.1, ephemeral port) that
// answers the project's SOA/SOTP services by path from the request and from backend-data.json, and SNTP requests.
package localbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LocalBackend {

    public static final String BASE_PROPERTY = "ctrip.http.base";

    private static HttpServer server;
    private static DatagramSocket sntp;
    private static String baseUrl;
    private static JSONObject data;
    private static final Map<String, List<JSONObject>> received = new HashMap<>();
    private static final Map<String, String> savedProperties = new HashMap<>();

    private LocalBackend() {
    }

    /**
     * Starts the server once and returns its base URL ("http://127.0.0.1:port/"). Sets
     * ctrip.http.base and http.proxyHost/http.proxyPort to it, and truetime.ntp.host/port to this
     * machine's SNTP server.
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            data = loadData();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "LocalBackend");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            // started from a daemon thread so that the dispatcher thread (which inherits it) is a
            // daemon too and never keeps the JVM alive
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sntp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            startSntp(sntp);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("local backend did not start", e);
        } catch (IOException e) {
            throw new IllegalStateException("local backend did not start", e);
        }
        int port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port + "/";
        setProperty(BASE_PROPERTY, baseUrl);
        setProperty("http.proxyHost", "127.0.0.1");
        setProperty("http.proxyPort", String.valueOf(port));
        // the phone SDK's time check asks this machine, not the NTP host the code names
        if (System.getProperty("truetime.ntp.host") == null) {
            setProperty("truetime.ntp.host", "127.0.0.1");
        }
        if (System.getProperty("truetime.ntp.port") == null) {
            setProperty("truetime.ntp.port", String.valueOf(sntp.getLocalPort()));
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        server = null;
        sntp.close();
        baseUrl = null;
        for (Map.Entry<String, String> entry : savedProperties.entrySet()) {
            if (entry.getValue() == null) {
                System.clearProperty(entry.getKey());
            } else {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
        savedProperties.clear();
    }

    /**
     * The live data (users, agents, sbcServers, ...); a test may change it.
     */
    public static synchronized JSONObject data() {
        if (data == null) {
            data = loadData();
        }
        return data;
    }

    /**
     * JSON bodies received for a service (last path segment), oldest first.
     */
    public static synchronized List<JSONObject> requests(String service) {
        List<JSONObject> list = received.get(service);
        return list == null ? Collections.<JSONObject>emptyList() : new ArrayList<>(list);
    }

    /**
     * Forgets received requests and reloads the data file.
     */
    public static synchronized void reset() {
        received.clear();
        data = loadData();
    }

    /**
     * Answers each SNTP client request as a server does: mode 4, stratum 1, the request's transmit
     * time as the originate time, this machine's clock as receive and transmit time.
     */
    private static void startSntp(final DatagramSocket socket) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] request = new byte[48];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(request, request.length);
                        socket.receive(packet);
                        if (packet.getLength() < 48 || (request[0] & 0x7) != 3) {
                            continue;
                        }
                        // Only the first byte, the stratum and the last three timestamps are
                        // filled in. Poll, precision, root delay, root dispersion, reference
                        // identifier and reference timestamp all stay zero, unlike a real SNTP
                        // server, which fills them in.
                        byte[] reply = new byte[48];
                        // the client's version number, mode 4 (server)
                        reply[0] = (byte) ((request[0] & 0x38) | 4);
                        reply[1] = 1;
                        System.arraycopy(request, 40, reply, 24, 8);
                        writeNtpTime(reply, 32, System.currentTimeMillis());
                        writeNtpTime(reply, 40, System.currentTimeMillis());
                        socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    } catch (IOException e) {
                        // the socket was closed by stop()
                    }
                }
            }
        }, "LocalBackend SNTP");
        thread.setDaemon(true);
        thread.start();
    }

    /** Seconds since 1900 and their binary fraction, big-endian, as NTP timestamps are. */
    private static void writeNtpTime(byte[] b, int offset, long millis) {
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[offset + i] = (byte) seconds;
            seconds >>= 8;
            b[offset + 4 + i] = (byte) fraction;
            fraction >>= 8;
        }
    }

    private static void setProperty(String key, String value) {
        if (!savedProperties.containsKey(key)) {
            savedProperties.put(key, System.getProperty(key));
        }
        System.setProperty(key, value);
    }

    private static JSONObject loadData() {
        try (InputStream in = LocalBackend.class.getResourceAsStream("backend-data.json")) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("localbackend/backend-data.json not readable", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer;
        try {
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            synchronized (LocalBackend.class) {
                List<JSONObject> list = received.get(service);
                if (list == null) {
                    list = new ArrayList<>();
                    received.put(service, list);
                }
                list.add(request);
                answer = answer(service, request, body);
            }
            if (answer == null) {
                code = 404;
                answer = failure("no service " + path);
            }
        } catch (Exception e) {
            code = 400;
            answer = failure(String.valueOf(e));
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject answer(String service, JSONObject request, String body) throws Exception {
        if ("setP2PData".equals(service)) {
            return setP2PData(request);
        } else if ("CheckP2P".equals(service)) {
            return checkP2P(request);
        } else if ("getAgentByUidWithoutAuth".equals(service)) {
            JSONObject agent = lookup(data.getJSONObject("agents"), request.getString("agentUid"));
            JSONObject answer = success();
            if (agent != null) {
                JSONObject dto = new JSONObject();
                dto.put("defaultOpNum", agent.getString("opNum"));
                dto.put("opNumPwd", agent.getString("opNumPwd"));
                answer.put("agentDto", dto);
            }
            return answer;
        } else if ("pushCallback".equals(service)) {
            return isEmpty(request.getString("uuid")) ? failure("uuid required") : success();
        } else if ("updatePushTrack".equals(service)) {
            return isEmpty(request.getString("pushuuid")) ? failure("pushuuid required") : success();
        } else if ("sendAppUserInfo".equals(service)) {
            JSONObject answer = success();
            answer.put("successFlag", isEmpty(request.getString("uid")) || isEmpty(request.getString("extData")) ? "0" : "1");
            return answer;
        } else if ("getSbcServerInfo".equals(service)) {
            return sbcServers(request);
        } else if ("voipPushChannel".equals(service)) {
            String callee = request.containsKey("calleeId") ? request.getString("calleeId") : request.getString("sipId");
            return userBySipId(callee) == null ? failure("unknown callee " + callee) : success();
        } else if ("30200101".equals(service)) {
            return voipSearch(request);
        }
        return null;
    }

    private static JSONObject setP2PData(JSONObject request) {
        JSONObject user = lookup(data.getJSONObject("users"), request.getString("userID"));
        JSONObject answer = success();
        if (user == null) {
            answer.put("resultCode", 0);
            answer.put("msg", "unknown user");
            return answer;
        }
        String p2pData = request.getString("p2PData");
        if (!isEmpty(p2pData)) {
            user.put("p2p", "1".equals(JSON.parseObject(p2pData).getString("p2pAudio")));
        }
        answer.put("resultCode", 1);
        answer.put("msg", "success");
        answer.put("sipID", user.getString("sipId"));
        answer.put("password", user.getString("password"));
        return answer;
    }

    private static JSONObject checkP2P(JSONObject request) {
        JSONObject user = lookup(data.getJSONObject("users"), request.getString("toUserID"));
        JSONObject answer = success();
        if (user == null) {
            answer.put("resultCode", 0);
            answer.put("isValid", false);
            answer.put("msg", "user not found");
            return answer;
        }
        answer.put("resultCode", 1);
        answer.put("sipID", user.getString("sipId"));
        answer.put("isValid", user.getBooleanValue("p2p"));
        answer.put("msg", user.getBooleanValue("p2p") ? "success" : "p2p not enabled");
        answer.put("city", user.getString("city"));
        return answer;
    }

    private static JSONObject sbcServers(JSONObject request) {
        String domain = request.getString("domain");
        String sipId = request.getString("sipid");
        String userKey = "";
        JSONObject user = null;
        JSONObject users = data.getJSONObject("users");
        for (String key : users.keySet()) {
            if (users.getJSONObject(key).getString("sipId").equals(sipId)) {
                userKey = key;
                user = users.getJSONObject(key);
            }
        }
        JSONArray list = new JSONArray();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray servers = data.getJSONArray("sbcServers");
        for (int i = 0; i < servers.size(); i++) {
            JSONObject server = servers.getJSONObject(i);
            if (!isEmpty(domain) && !domain.equals(server.getString("domain"))) {
                continue;
            }
            JSONObject item = (JSONObject) server.clone();
            item.put("delayTime", server.getLongValue("delaytime"));
            item.put("sipID", sipId == null ? "" : sipId);
            item.put("uID", userKey);
            item.put("password", user == null ? "" : user.getString("password"));
            item.put("datachange_Lasttime", now);
            list.add(item);
        }
        if (list.isEmpty()) {
            return failure("no sbc server for domain " + domain);
        }
        JSONObject answer = success();
        answer.put("sbcServerInfos", list);
        return answer;
    }

    private static JSONObject voipSearch(JSONObject request) {
        String deviceNo = request.getString("deviceNo");
        JSONObject answer = success();
        JSONObject voipJson = new JSONObject();
        if (request.getIntValue("deviceNoType") == 3) {
            List<Object> numbers = data.getJSONArray("voipCallNumbers");
            voipJson.put("isVoipCall", String.valueOf(numbers.contains(deviceNo)));
            answer.put("VoipJsonString", voipJson.toJSONString());
            return answer;
        }
        JSONObject device = lookup(data.getJSONObject("voipDevices"), deviceNo);
        if (device == null) {
            return failure("unknown device " + deviceNo);
        }
        JSONObject settings = data.getJSONObject("voipSettings");
        voipJson.putAll(settings);
        voipJson.put("username", device.getString("sipID"));
        voipJson.put("password", device.getString("password"));
        voipJson.put("callToNumber", device.getString("callToNumber"));
        answer.put("sipID", device.getString("sipID"));
        answer.put("password", device.getString("password"));
        answer.put("callToNumber", device.getString("callToNumber"));
        answer.put("version", "true".equals(settings.getString("isOpenRTCP")) ? 1 : 0);
        answer.put("isOpenVOIP", "true".equals(settings.getString("isOpenVoip")));
        answer.put("codecPriority", settings.getIntValue("codecID"));
        answer.put("VoipJsonString", voipJson.toJSONString());
        return answer;
    }

    private static JSONObject userBySipId(String sipId) {
        JSONObject users = data.getJSONObject("users");
        for (String key : users.keySet()) {
            if (users.getJSONObject(key).getString("sipId").equals(sipId)) {
                return users.getJSONObject(key);
            }
        }
        return null;
    }

    /**
     * Keys are compared without regard to case (the clients upper-case user ids).
     */
    private static JSONObject lookup(JSONObject table, String key) {
        if (table == null || isEmpty(key)) {
            return null;
        }
        for (String k : table.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return table.getJSONObject(k);
            }
        }
        return null;
    }

    private static JSONObject success() {
        return status("Success", null);
    }

    private static JSONObject failure(String message) {
        return status("Failure", message);
    }

    private static JSONObject status(String ack, String message) {
        JSONObject status = new JSONObject();
        status.put("Timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
        status.put("Ack", ack);
        JSONArray errors = new JSONArray();
        if (message != null) {
            JSONObject error = new JSONObject();
            error.put("Message", message);
            errors.add(error);
        }
        status.put("Errors", errors);
        JSONObject answer = new JSONObject();
        answer.put("ResponseStatus", status);
        return answer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
