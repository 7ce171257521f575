// Stand-in for the YSDK server and the XData upload server: a small loopback HTTP
// server that runs and tests start and point YSDK_URL / AgaConfig.apiServer at. It records every
// request it receives and answers the scan-code login from the request's own fields; any other
// path answers {"ret":0}.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Runs one loopback HTTP server per JVM. start() runs only once, even across Robolectric
 * sandboxes, because it sets a system-property flag. Each request's path and raw body are appended
 * to a shared list, together with params taken from the query string and then from a JSON-object
 * or form body, whose keys override query keys. received() copies that list and clear() empties
 * it. The scan-code login echoes appid, openappid, scope and noncestr, adds the current time in
 * seconds and a SHA-1 hex of "appid&openappid&noncestr&timestamp", or answers ret 1 when openappid
 * or noncestr is empty. Every other path gets {"ret":0}.
 */
public class YsdkServer {
    public static final String URL = "http://127.0.0.1:18765";
    private static final int PORT = 18765;

    // One server per JVM: Robolectric may load this class in several sandboxes, so the server and
    // the list of requests (plain JDK types) are kept in the system properties, shared by all.
    private static final String KEY = "stub.YsdkServer.received";

    @SuppressWarnings("unchecked")
    private static List<Object[]> shared() {
        synchronized (System.class) {
            Object list = System.getProperties().get(KEY);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Object[]>());
                System.getProperties().put(KEY, list);
            }
            return (List<Object[]>) list;
        }
    }

    public static class Received {
        public final String path;
        public final String body;
        public final Map<String, String> params;

        Received(String path, String body, Map<String, String> params) {
            this.path = path;
            this.body = body;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    public static synchronized void start() {
        synchronized (System.class) {
            if (System.getProperties().get(KEY + ".server") != null) {
                return;
            }
            startServer();
            System.getProperties().put(KEY + ".server", Boolean.TRUE);
        }
    }

    private static void startServer() {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "YsdkServer");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", YsdkServer::handle);
            server.start();
        } catch (Exception e) {
            throw new RuntimeException("YsdkServer cannot listen on " + URL, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Received> received() {
        List<Object[]> list = shared();
        List<Received> out = new ArrayList<Received>();
        synchronized (list) {
            for (Object[] r : list) {
                out.add(new Received((String) r[0], (String) r[1], (Map<String, String>) r[2]));
            }
        }
        return out;
    }

    public static void clear() {
        shared().clear();
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(trimmed);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        params.put(k, String.valueOf(json.get(k)));
                    }
                } catch (Exception ignored) {
                    // not JSON after all: keep the raw body only
                }
            } else if (trimmed.contains("=")) {
                parseForm(trimmed, params);
            }
            shared().add(new Object[]{path, body, params});
            byte[] answer = answer(path, params).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, answer.length);
            OutputStream os = ex.getResponseBody();
            os.write(answer);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String answer(String path, Map<String, String> p) throws Exception {
        JSONObject json = new JSONObject();
        if (path.endsWith("/auth/wx_scan_code_login")) {
            String openAppId = p.get("openappid");
            String nonceStr = p.get("noncestr");
            if (empty(openAppId) || empty(nonceStr)) {
                json.put("ret", 1).put("flag", -1).put("msg", "missing openappid or noncestr");
                return json.toString();
            }
            String appId = p.containsKey("appid") ? p.get("appid") : "";
            String scope = p.containsKey("scope") ? p.get("scope") : "";
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            String signature = sha1(appId + "&" + openAppId + "&" + nonceStr + "&" + timestamp);
            json.put("ret", 0).put("flag", 0).put("msg", "success")
                    .put("appid", appId).put("openappid", openAppId).put("scope", scope)
                    .put("noncestr", nonceStr).put("timestamp", timestamp).put("signature", signature);
            return json.toString();
        }
        json.put("ret", 0);
        return json.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void parseForm(String s, Map<String, String> out) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
