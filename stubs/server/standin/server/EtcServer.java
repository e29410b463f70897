/*
 * Stand-in for the app's backend server (not the real one): a small in-memory HTTP server on the
 * loopback, written from the paths, parameters and envelopes the app's loaders use. Tests and the
 * start run it and point android.dy.Config.BASE_URL at it.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class EtcServer {
    /** One request: its path and every parameter it carried (query, form or JSON body). */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** the files of a multipart body, by part name (bytes as uploaded) */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final Store store = new Store();
    /** Paths asked for, in order (tests read them). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private HttpServer http;

    public EtcServer() {
        AccountRoutes.install(this);
        ChannelRoutes.install(this);
        StaffRoutes.install(this);
        RecordRoutes.install(this);
        PayRoutes.install(this);
        AccountBookRoutes.install(this);
        UnionPayRoutes.install(this);
        MessageRoutes.install(this);
        AnnulRoutes.install(this);
        CompanyRoutes.install(this);
        PassRoutes.install(this);
        ApplyRoutes.install(this);
        OcrRoutes.install(this);
        ObuDecryptRoutes.install(this);
        CustomerRoutes.install(this);
        MarketRoutes.install(this);
        SellRoutes.install(this);
        LoadRoutes.install(this);
        ObuIssueRoutes.install(this);
        IssueRoutes.install(this);
        OpenCardRoutes.install(this);
        RechargeRoutes.install(this);
        JourneyRoutes.install(this);
        ReplaceRoutes.install(this);
    }

    public void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** Starts on a free loopback port. */
    public EtcServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw = read(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (type != null && type.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type.replaceFirst(".*boundary=", ""), params, files);
        }
        calls.add(path);
        Function<Req, Object> handler = routes.get(path);
        int status = 200;
        String out;
        byte[] file = null;
        if (handler == null) {
            synchronized (store) {
                file = store.file(path);
            }
        }
        if (file != null) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        } else if (handler == null) {
            status = 404;
            out = "{\"msg\":\"no such path: " + path + "\"}";
        } else {
            Object result;
            synchronized (store) {
                Req req = new Req(path, params, body);
                req.files.putAll(files);
                result = handler.apply(req);
            }
            out = result instanceof String ? (String) result : JSON.toJSONString(result);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Parts of a multipart/form-data body: files (parts with a filename) and text fields. */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        // ISO-8859-1 keeps one char per byte, so indexes into the text are indexes into raw
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headStart = start + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- the envelopes the app reads ----

    /** "code" envelope: code 200 is success. */
    public static JSONObject code(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject codeOk(Object data) {
        return code(200, "成功", data);
    }

    public static JSONObject codeFail(String msg) {
        return code(500, msg, null);
    }

    /** "success" envelope: "1000000" is success. */
    public static JSONObject suss(String success, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject sussOk(Object data) {
        return suss("1000000", "成功", data);
    }

    public static JSONObject sussFail(String msg) {
        return suss("1000001", msg, null);
    }
}
