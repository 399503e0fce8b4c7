// Part of the backend replacement (stubs/server): one request, its form, query, JSON and multipart fields.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request's fields. The path loses its outer slashes and has doubled slashes collapsed.
 * The query string fills params first, and the body is read after it by content type. A multipart
 * part becomes a param, or, when it carries a filename, a file stored through the server. JSON,
 * chosen by content type or by a leading brace or bracket, is kept in json, and an object's
 * members are also flattened into params. Any other body is read as a form. A later key overwrites
 * an earlier one, so body fields replace query fields. The accessors give "" or the fallback when
 * a field is missing.
 */
public class Req {
    /** The path without leading slashes and with no doubled slashes, as the app named it. */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files: form field name to the stored file's record (name, url). */
    public final Map<String, Map<String, Object>> files = new LinkedHashMap<>();
    /** The body as JSON, when it was JSON. */
    public JsonElement json;
    public final String method;

    Req(String method, String path, String query, String contentType, byte[] body, Server server) {
        this.method = method;
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        parseForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(contentType, body, server);
        } else if (type.contains("json") || (body.length > 0 && (body[0] == '{' || body[0] == '['))) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String contentType, byte[] body, Server server) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                files.put(name, server.store(fileName, content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The field, looked up without regard to case (the app spells some names differently). */
    public String any(String... names) {
        for (String n : names) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n) && !e.getValue().isEmpty()) {
                    return e.getValue();
                }
            }
        }
        return "";
    }

    public int num(String name, int fallback) {
        try {
            return Integer.parseInt(any(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double dec(String name, double fallback) {
        try {
            return Double.parseDouble(any(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The one uploaded file, whatever its part is called; null when there is none. */
    public Map<String, Object> file() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    public boolean has(String name) {
        return !any(name).isEmpty();
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
