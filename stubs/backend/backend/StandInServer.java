// Stand-in for the app's backend: a small in-memory server answering every path the app calls or opens under /yaeryuedu.
/*
 * Public API (call start before anything else; each start begins with fresh seed data and no accounts):
 *   StandInServer s = new StandInServer();
 *   s.start(0);                    listens on 127.0.0.1, 0 = any free port
 *   s.port(); s.baseUrl();         baseUrl() = "http://127.0.0.1:<port>/yaeryuedu", the app's RequestApi.BaseUrl
 *   s.smsCode(mobile)              the last SMS code sent to that mobile (null if none), as an SMS gateway would deliver it
 *   s.orders(mobile)               that user's payment orders, oldest first: orderNo, kind (recharge/vip/borrow), amount,
 *                                  payType, status (0 unpaid, 1 paid), createTime
 *   s.markOrderPaid(orderNo)       what a payment notification would do: marks the order paid and applies it
 *   s.setAppVersion(vesion, url)   announce a newer app version (default "" and "": no update)
 *   s.addBook(name, age, category) what the library's staff would do: shelves a new book (rent 1, deposit 20) in bookcase 1
 *   s.addNews(title, content)      what the library's editors would do: publishes a news item, the newest
 *   s.posted(what)                 the rows stored from /app/feedback/add ("feedback") or /app/userWishBook/add ("wishes"),
 *                                  oldest first, as a support desk would read them
 *   s.returnBooks(mobile)          what the bookcase would report when that user puts the borrowed books back
 *   s.reviewShare(bookName, failReason)  what the review would do to the pending shares of that name:
 *                                  "" approves them (status 0), else rejects them (status 3)
 *   s.stop();
 * Command line: java -cp <gson jar>:<classes> backend.StandInServer [port]  prints the base URL and serves until killed.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    static final String CONTEXT = "/yaeryuedu";

    interface Route {
        Object handle(Req q);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> tokenless = new HashSet<>();
    private HttpServer http;
    private ExecutorService pool;
    private Store store;

    public StandInServer() {
        open("/file/upload", StandInServer::upload);
        AccountRoutes.install(this);
        LibraryRoutes.install(this);
        CommunityRoutes.install(this);
    }

    /** Registers an endpoint that needs the caller's token. */
    void on(String path, Route route) { routes.put(path, route); }

    /** Registers an endpoint the app calls without a token. */
    void open(String path, Route route) {
        routes.put(path, route);
        tokenless.add(path);
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(baseUrl());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(CONTEXT, this::serve);
        http.start();
    }

    public synchronized void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + CONTEXT; }

    public String smsCode(String mobile) {
        synchronized (store) {
            return store.lastCode.get(mobile);
        }
    }

    public List<Map<String, Object>> orders(String mobile) {
        synchronized (store) {
            List<Map<String, Object>> list = new ArrayList<>();
            Store.User u = store.userByMobile(mobile);
            for (Store.Order o : store.orders)
                if (u != null && o.userId == u.id)
                    list.add(Req.m("orderNo", o.no, "kind", o.kind, "amount", o.amount, "payType", o.payType,
                            "status", o.status, "createTime", o.time));
            return list;
        }
    }

    public void markOrderPaid(String orderNo) {
        synchronized (store) {
            store.pay(orderNo);
        }
    }

    public void setAppVersion(String vesion, String url) {
        synchronized (store) {
            store.appVersion = vesion;
            store.appUrl = url;
        }
    }

    public void addBook(String name, int ageGroupId, int categoryId) {
        synchronized (store) {
            store.book(store.books.size() + 1, name, "佚名", "少年儿童出版社", "2020-01-01", ageGroupId, categoryId, 1, 1, 20, name);
        }
    }

    public void addNews(String title, String content) {
        synchronized (store) {
            Store.Info n = new Store.Info();
            n.id = store.infos.size() + 1;
            n.title = title;
            n.summary = "";
            n.content = content;
            n.thumbnail = "";
            n.time = Store.now();
            store.infos.add(n);
        }
    }

    public List<Map<String, Object>> posted(String what) {
        synchronized (store) {
            return new ArrayList<>(what.equals("feedback") ? store.feedback : store.wishes);
        }
    }

    public void returnBooks(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            for (Store.Borrow x : store.borrows)
                if (x.userId == u.id && x.status == 3) {
                    x.status = 2;
                    x.returned = Store.now();
                }
        }
    }

    public void reviewShare(String bookName, String failReason) {
        synchronized (store) {
            for (Store.Share sh : store.shares)
                if (sh.status == 2 && sh.name.equals(bookName)) {
                    sh.status = failReason.isEmpty() ? 0 : 3;
                    sh.failReason = failReason;
                }
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length()).trim();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            synchronized (store) {
                if (path.startsWith("/files/")) {
                    Store.StoredFile f = store.files.get(path.substring(7));
                    if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, f.type, f.bytes);
                } else if (path.startsWith("/web/page/")) {
                    String html = Pages.render(store, path.substring(10), params);
                    send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                            (html == null ? "<h3>页面不存在</h3>" : html).getBytes(StandardCharsets.UTF_8));
                } else {
                    Route route = routes.get(path);
                    Object reply = route == null ? Req.m("code", 404, "msg", "接口不存在") : call(path, route, new Req(store, params, body, type));
                    send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", Req.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object call(String path, Route route, Req q) {
        q.db.tick();
        if (!tokenless.contains(path)) {
            q.user = q.db.userByToken(q.s("token"));
            if (q.user == null) return Req.m("code", 1001, "msg", "登录已过期，请重新登录");
        }
        try {
            return route.handle(q);
        } catch (Req.Fail f) {
            return Req.m("code", 1, "msg", f.getMessage());
        }
    }

    /** Stores the multipart part named "file" and answers the URL it is served back at. */
    private static Object upload(Req q) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(q.contentType);
        Req.Fail none = new Req.Fail("请选择文件");
        if (!boundary.find()) throw none;
        for (String part : new String(q.body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.length() < head + 6 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(part.substring(0, head));
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(part.substring(0, head));
            String name = UUID.randomUUID() + (ext.find() ? ext.group(1) : "");
            byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            q.db.files.put(name, new Store.StoredFile(type.find() ? type.group(1) : "application/octet-stream", bytes));
            return Req.ok(q.db.fileUrl(name));
        }
        throw none;
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
