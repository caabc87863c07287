// Stands in for the app's backend: one request's parameters and caller, and the helpers that shape JSON replies.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store db;
    final Map<String, String> params;
    final byte[] body;
    final String contentType;
    Store.User user;

    Req(Store db, Map<String, String> params, byte[] body, String contentType) {
        this.db = db;
        this.params = params;
        this.body = body;
        this.contentType = contentType;
    }

    String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    int i(String key, int fallback) { return toInt(s(key), fallback); }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** This request's page of {@code all}: pageNo counts from 1, pageSize defaults to 10. */
    <T> List<T> slice(List<T> all) {
        int size = Math.max(1, i("pageSize", 10));
        long from = Math.min(all.size(), (long) (Math.max(1, i("pageNo", 1)) - 1) * size);
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    Map<String, Object> page(List<?> all) { return m("code", 0, "rows", slice(all), "total", all.size()); }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) { return m("code", 0, "data", data); }

    static Map<String, Object> ok() { return ok(m()); }

    static void check(boolean condition, String msg) {
        if (!condition) throw new Fail(msg);
    }

    static <T> T need(T value, String msg) {
        check(value != null, msg);
        return value;
    }

    static String money(double v) { return String.format("%.2f", v); }

    /** A refused request: answered with code 1 and this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) { super(msg, null, false, false); }
    }
}
