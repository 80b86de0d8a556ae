/*
 * Stand-in of the MushPush app's backend, written for this project from the app's callers
 * (base/BaseRequest.java, request/*.java and the screens that parse their answers). This class is its
 * HTTP side, on the JDK's com.sun.net.httpserver: routes under /api/ (repeated slashes collapsed, path
 * values after the route name), query strings, form and multipart bodies, the {"status","msg","data"}
 * answer, and the stored files (pictures, readings, the APK) served under /files/. Backend keeps the
 * data and the routes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MushServer {

    /** The system property that BaseValue.BASE_URL reads. */
    public static final String PROPERTY = "mushpush.base_url";

    /** What version/gain/ANDROID answers; by default the app's own version, from its manifest. */
    public int versionNumber = Integer.parseInt(manifest("versionCode", "0"));
    public String versionName = manifest("versionName", "1.0");
    public String information = "";
    public String mustUpdate = "NO";
    /** The bytes served as the APK download (default: an empty zip). */
    public byte[] apk = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static final List<String> PATH_ROUTES = Arrays.asList("user/info", "user/other/info",
            "sys/picture/list", "opus/info", "opus/delete", "recitation/list", "recitation/top",
            "friend/relation", "friend/list", "ranking/day", "ranking/week", "ranking/month", "version/gain");
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Backend backend = new Backend(this);
    private HttpServer http;
    String host;

    /** Starts on a free localhost port and returns the base URL in BaseValue.BASE_URL's form. */
    public synchronized String start() {
        return start(0);
    }

    /** Starts on the given localhost port (0: a free one) and returns the base URL. */
    public synchronized String start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::serve);
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return host + "api/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Makes the work an advert (ad "YES" in its answers), as no route of the app can. */
    public void advert(long opusId) {
        backend.advert(opusId);
    }

    /** The last SMS code made for this phone by short/message/send, or null. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    static class Upload {
        String name;
        byte[] bytes;
    }

    static class Req {
        String route, token, imei;
        List<String> path = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String path(int i) {
            return i < path.size() ? path.get(i) : "";
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] bytes = backend.file(name);
                send(ex, bytes == null ? 404 : 200, type(name), bytes == null ? new byte[0] : bytes);
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = new Req();
            String rest = path.substring(5);
            r.route = rest;
            for (String route : PATH_ROUTES) {
                if (rest.startsWith(route + "/") || rest.equals(route)) {
                    r.route = route;
                    String values = rest.substring(route.length());
                    if (!values.isEmpty()) r.path.addAll(Arrays.asList(values.substring(1).split("/", -1)));
                    break;
                }
            }
            r.token = header(ex, "TOKEN");
            r.imei = header(ex, "IMEI");
            form(ex.getRequestURI().getRawQuery(), r);
            String type = header(ex, "Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1), r);
            else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), r);
            Map<String, Object> answer = new java.util.LinkedHashMap<>();
            try {
                Object data = backend.handle(r);
                answer.put("status", 0);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (Backend.Fail f) {
                answer.put("status", f.status);
                answer.put("msg", f.getMessage());
                answer.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": case "webp": return "image/" + ext;
            case "aac": case "wav": return "audio/" + ext;
            case "mp3": return "audio/mpeg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, parts with a filename to files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char a byte: indexes match
        String sep = "--" + boundary;
        int i = s.indexOf(sep);
        while (i >= 0 && !s.startsWith("--", i + sep.length())) {
            int start = i + sep.length() + 2, head = s.indexOf("\r\n\r\n", start);
            int next = head < 0 ? -1 : s.indexOf("\r\n" + sep, head + 4);
            if (next < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            byte[] value = Arrays.copyOfRange(body, head + 4, next);
            if (name != null && file != null) {
                Upload u = new Upload();
                u.name = file;
                u.bytes = value;
                r.files.put(name, u);
            } else if (name != null) {
                r.p.put(name, new String(value, StandardCharsets.UTF_8));
            }
            i = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String manifest(String attr, String def) {
        try {
            Matcher m = Pattern.compile("android:" + attr + "=\"([^\"]+)\"")
                    .matcher(Files.readString(Path.of("src/main/AndroidManifest.xml")));
            return m.find() ? m.group(1) : def;
        } catch (IOException | RuntimeException e) {
            return def;
        }
    }
}
