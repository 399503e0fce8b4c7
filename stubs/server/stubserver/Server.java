// The backend replacement (stubs/server): one small HTTP server on the JDK's com.sun.net.httpserver that
// answers the app's form posts by path alone, whatever host or port the app names, from in-memory data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    public static final int DEFAULT_PORT = 8095;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An HTML page reply. */
    public static class Html {
        final String html;

        public Html(String html) {
            this.html = html;
        }
    }

    public final Db db = new Db();
    public final Account account;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private String base;

    public Server() {
        account = new Account();
        for (Routes r : new Routes[]{account, new MessageRoutes(), new OrganizationRoutes(), new TaskRoutes(),
                new ExpenseRoutes(), new CustomerRoutes(), new OfficeRoutes(), new AttendanceRoutes(),
                new DocumentRoutes(), new ShopRoutes(), new DemandRoutes()}) {
            r.attach(this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new Server().start(port);
        System.out.println("Server replacement listening on http://127.0.0.1:" + port + "/");
    }

    public Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's own address, ending in "/". */
    public String base() {
        return base;
    }

    /** Registers a handler for a path (compared without case, slashes trimmed). */
    public void route(String path, Route route) {
        routes.put(key(path), route);
    }

    private static String key(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
    }

    /** Keeps an uploaded file and answers its record: name, path (relative) and url (absolute). */
    public synchronized Db.Rec store(String fileName, byte[] content) {
        String path = "files/" + (files.size() + 1) + "/" + fileName.replaceAll("[^\\w.\\-]", "_");
        files.put(path, content);
        return new Db.Rec().with("name", fileName).with("path", path).with("url", base + path).with("size", content.length);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Prints a line to the server's log (SMS codes among them). */
    public void log(String line) {
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = Req.readAll(ex.getRequestBody());
            URI uri = ex.getRequestURI();
            Req r = new Req(ex.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body, this);
            byte[] stored = file(r.path);
            if (stored != null) {
                String type = URLConnection.guessContentTypeFromName(r.path);
                send(ex, 200, type == null ? "application/octet-stream" : type, stored);
                return;
            }
            Route route = routes.get(key(r.path));
            if (route == null) {
                log("no route for " + r.path + " " + r.params);
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply(r, "-1", "no such path: " + r.path, null))
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (db) {
                out = route.handle(r);
            }
            if (out instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) out).html.getBytes(StandardCharsets.UTF_8));
            } else {
                String json = out instanceof String ? (String) out : GSON.toJson(out);
                send(ex, 200, out instanceof String && !json.startsWith("{") && !json.startsWith("[")
                        ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Whether the path is of the "api/..." family, answered with code/message/data. */
    public static boolean isApi(Req r) {
        return r.path.toLowerCase().startsWith("api/");
    }

    /** A reply in the family of the request's path: returnCode/msg/data, or code/message/data for api paths. */
    public static Map<String, Object> reply(Req r, Object code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (isApi(r)) {
            m.put("code", code);
            m.put("message", msg);
        } else {
            m.put("returnCode", code);
            m.put("msg", msg);
        }
        m.put("data", data);
        return m;
    }
}
