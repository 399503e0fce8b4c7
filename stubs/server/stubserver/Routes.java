// Part of the backend replacement (stubs/server): the base of each part's routes, with the reply shapes.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Routes {
    protected Server server;
    protected Db db;

    void attach(Server server) {
        this.server = server;
        this.db = server.db;
        register();
    }

    /** Registers this part's paths with on(...). */
    protected abstract void register();

    protected void on(String path, Server.Route route) {
        server.route(path, route);
    }

    /** The Controller/Action reply: returnCode, msg, data. */
    protected static Map<String, Object> rc(Object returnCode, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("returnCode", returnCode);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** The api/... reply: code, message, data. */
    protected static Map<String, Object> api(Object code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** The signed-in user of the request's token, or null when the token is unknown or replaced. */
    protected Account.Session session(Req r) {
        return server.account.session(r);
    }

    /** The answer to a request whose token is not (or no longer) valid: log in again. */
    protected static Map<String, Object> relogin(Req r) {
        return Server.isApi(r) ? api(1005, "登录已失效，请重新登录", null) : rc("-7", "登录已失效，请重新登录", null);
    }
}
