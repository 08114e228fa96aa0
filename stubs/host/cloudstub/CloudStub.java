// Stand-in for the vendor's cloud: the app's HTTP API (app.net.ApiService) over in-memory state.
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens on 127.0.0.1 at an ephemeral port; point the app at it with the system property
 * cubitt.gateway = {@link #baseUrl()}. Requests come under the app's gateway sections (core/,
 * others/, utils/, weather/), which are ignored. Replies use the app's envelope {code, msg, data}:
 * code 0 with a msg is success; 2000 account exists, 2002 no such account, 2003 wrong password,
 * 2004 no provider id, 2007 already verified, 1007 wrong code. Unknown paths get HTTP 404.
 * Codes that the app would mail are kept only in {@link #codes} (sign-up), {@link #verifyCodes}
 * and {@link #resetCodes}, keyed by e-mail.
 */
public class CloudStub {
    /**
     * One area's paths, in a file of its own beside this one; {@link #route} asks each section in
     * turn for a path its own cases do not answer. The user is the caller's account (userId header), or null.
     */
    public interface Section {
        /** The reply for this request (an envelope from {@link #ok}/{@link #error}, or a {@link Raw}), or null when not this section's. */
        Object route(Request r);
    }

    /** One request: method, path (gateway section dropped), query, JSON body as a map, raw body, caller's account or null. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> q;
        public final Map<String, Object> b;
        public final byte[] body;
        public final User user;

        Request(String method, String path, Map<String, String> q, Map<String, Object> b, byte[] body, User user) {
            this.method = method;
            this.path = path;
            this.q = q;
            this.b = b;
            this.body = body;
            this.user = user;
        }
    }

    /** A reply sent as is: a page or a file. */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One account, serialized in the shape of UserData; transient fields stay on the server. */
    public static class User {
        public int id;
        public String account;
        public String password = "";
        public String lastName;
        public String gender = "1";
        public long birth = millis("2000-01-01");
        public String height = "170";
        public String weight = "60";
        public String headUrl;
        /** A family member's relation to the main account; null for a main account. */
        public String relation;
        public int metric = 1;
        public int tempUnit = 1;
        public int progress;
        public int verify;
        /** DayData-shaped maps (date, steps, calorie, distance, sportTime, sleep minutes...). */
        public List<Map<String, Object>> dayDataList = new ArrayList<>();
        /** Alarm-shaped maps returned by alarm/list. */
        public transient List<Map<String, Object>> alarms = new ArrayList<>();
        public transient String provider;
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    public final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    /** ListResponse.ListItem-shaped maps served by common/getList. */
    public final List<Map<String, Object>> commonList = new ArrayList<>();
    /** Product maps ({id, sdkId, ble: [{id, n}]}) served as the devices of app/getInfo. */
    public final List<Map<String, Object>> devices = new ArrayList<>();
    /** {deviceId, funcId, image, link} maps served by device/adList. */
    public final List<Map<String, Object>> functionList = new ArrayList<>();
    /** Module settings by catalogue device id: ModuleType (app) or FeatureType (watch) value to JSON text. */
    public final Map<Integer, Map<String, String>> appModules = new ConcurrentHashMap<>();
    public final Map<Integer, Map<String, String>> deviceModules = new ConcurrentHashMap<>();
    /** Firmware offers by catalogue device id: FirmwareInfo maps (common/firmware), Firmware3Info maps (firmware3). */
    public final Map<Integer, List<Map<String, Object>>> firmware = new ConcurrentHashMap<>();
    public final Map<Integer, List<Map<String, Object>>> firmware3 = new ConcurrentHashMap<>();
    /** The bodies of common/reportAdd, in order. */
    public final List<Map<String, Object>> reports = new ArrayList<>();

    /** Files served at /files/NAME (firmware, faces, skins, styles), by name; {@link #fileUrl} gives the address. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** BlogEntry maps ({id, pic, title}) of blog/getBlogList, by blogFuncId. */
    public final Map<Integer, List<Map<String, Object>>> blogs = new ConcurrentHashMap<>();
    /** The areas' paths, asked in order after the cases of {@link #route}. */
    public final List<Section> sections = new ArrayList<>();


    final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    private int nextId = 1000;

    public CloudStub() {
        // Each area's section: one line each.
        sections.add(new Surveys());
        sections.add(new Skins(this));
        sections.add(new SleepAnalysis(this));
        sections.add(new ProfileStore(this));
        sections.add(new HomeLayouts());
        sections.add(new FileStore());
        sections.add(new Feedback());
        sections.add(new RankStore(this));
        sections.add(new GameStore(this));
        sections.add(new PkStore(this));
        sections.add(new Forecasts(this));
        sections.add(new FaceStore(this));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public User findUser(String account) {
        for (User u : users.values()) {
            if (u.account != null && u.account.equals(account)) return u;
        }
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/(core|others|utils|weather)/", "/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Map<String, Object> b = text.startsWith("{")
                ? gson.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType()) : new HashMap<>();
        String userIdHeader = ex.getRequestHeaders().getFirst("userId");
        Object reply = route(path, q, b, userIdHeader);
        if (reply == null) {
            Request r = new Request(ex.getRequestMethod(), path, q, b, body,
                    userIdHeader == null ? null : users.get((int) num(userIdHeader)));
            for (int i = 0; i < sections.size() && reply == null; i++) reply = sections.get(i).route(r);
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Raw raw = reply instanceof Raw ? (Raw) reply : new Raw("application/json; charset=utf-8",
                gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        byte[] out = raw.body;
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> q, Map<String, Object> b, String userIdHeader) {
        String email = str(b.get("email"));
        User u;
        switch (path) {
            case "/common/getList":
                return ok(commonList);
            case "/device/adList":
                return ok(functionList);
            case "/app/getInfo":
                return ok(appInfo(q.get("id")));
            case "/user/registerTourist":
                u = create(null, "");
                u.account = "tourist:" + u.id;
                return ok(u);
            case "/user/login/passwd":
                u = findUser(str(b.get("account")));
                if (u == null) return error(2002, "account does not exist");
                if (!u.password.equals(str(b.get("password")))) return error(2003, "wrong password");
                return ok(u);
            case "/user/thirdPartyLogin":
                String sub = q.get("sub");
                if (sub == null || sub.isEmpty()) return error(2004, "no account id from the provider");
                String provider = q.get("type") + ":" + sub;
                for (User known : users.values()) {
                    // The sign-in the account was made with, or one linked to it later.
                    if (provider.equals(known.provider)
                            || section(ProfileStore.class).links.getOrDefault(known.id, new ArrayList<>()).contains(provider)) return ok(known);
                }
                u = create(sub, "");
                u.provider = provider;
                return ok(u);
            case "/alarm/list":
                u = userIdHeader == null ? null : users.get((int) num(userIdHeader));
                return u == null ? error(2002, "account does not exist") : ok(u.alarms);
            case "/user/exist":
                return ok(findUser(str(b.get("account"))) != null);
            case "/user2/sendCode":
                if (findUser(email) != null) return error(2000, "account already exists");
                codes.put(email, newCode());
                return ok(null);
            case "/user2/register":
                String account = str(b.get("account"));
                if (findUser(account) != null) return error(2000, "account already exists");
                if (account == null || !String.valueOf(b.get("code")).equals(codes.get(account))) {
                    return error(1007, "wrong verification code");
                }
                codes.remove(account);
                u = create(account, str(b.get("password")));
                u.verify = 1;
                return ok(u);
            case "/user/sendResetPasswd":
                if (findUser(email) == null) return error(2002, "account does not exist");
                resetCodes.put(email, newCode());
                return ok(null);
            case "/user/sendVerify":
                u = findUser(email);
                if (u == null) return error(2002, "account does not exist");
                if (u.verify != 0) return error(2007, "e-mail already verified");
                verifyCodes.put(email, newCode().substring(2)); // the verify screen takes 4 digits
                return ok(null);
            case "/user/verify":
                u = findUser(q.get("account"));
                if (u == null || !String.valueOf(q.get("code")).equals(verifyCodes.get(u.account))) {
                    return error(1007, "wrong verification code");
                }
                verifyCodes.remove(u.account);
                u.verify = 1;
                return ok(null);
            case "/user/get":
                u = users.get((int) num(q.get("id")));
                return u == null ? error(2002, "account does not exist") : ok(u);
            case "/user/set":
                return set(b);
            case "/common/firmware":
                return ok(firmware.getOrDefault((int) num(q.get("id")), new ArrayList<>()));
            case "/common/firmware3":
                return ok(firmware3.getOrDefault((int) num(q.get("id")), new ArrayList<>()));
            case "/common/reportAdd":
                reports.add(b);
                return ok(null);
            case "/layout/appModule":
                return ok(appModules.getOrDefault((int) num(q.get("deviceId")), new HashMap<>()));
            case "/layout/deviceModule":
                return ok(deviceModules.getOrDefault((int) num(q.get("deviceId")), new HashMap<>()));
            case "/blog/getBlogList":
                return ok(blogs.getOrDefault((int) num(q.get("blogFuncId")), new ArrayList<>()));
            default:
                if (path.startsWith("/files/")) {
                    byte[] file = files.get(path.substring("/files/".length()));
                    return file == null ? null : new Raw("application/octet-stream", file);
                }
                if (path.startsWith("/web/")) return page(path.substring("/web/".length()), q);
                return null;
        }
    }

    /** The registered section of that type. */
    public <T extends Section> T section(Class<T> type) {
        for (Section section : sections) {
            if (type.isInstance(section)) return type.cast(section);
        }
        throw new IllegalStateException("no section " + type.getSimpleName());
    }

    /** The address at which {@link #files} serves name. */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** The web config's pages (about, faq, blog, feedback, privacy...): a plain page saying what it stands for. */
    private Raw page(String name, Map<String, String> q) {
        String html = "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>Stand-in for the "
                + name + " page" + (q.isEmpty() ? "" : " " + new java.util.TreeMap<>(q)) + ".</p></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Applies the UserData fields present in the body; other keys (device, app, country) are ignored. */
    private Object set(Map<String, Object> b) {
        User u = users.get((int) num(b.get("id")));
        if (u == null) return error(2002, "account does not exist");
        if (b.containsKey("account")) {
            User other = findUser(str(b.get("account")));
            if (other != null && other != u) return error(2000, "account already exists");
            if (other == null) u.verify = 0;
            u.account = str(b.get("account"));
        }
        if (b.containsKey("password")) u.password = str(b.get("password"));
        if (b.containsKey("lastName")) u.lastName = str(b.get("lastName"));
        if (b.containsKey("gender")) u.gender = str(b.get("gender"));
        if (b.containsKey("headUrl")) u.headUrl = str(b.get("headUrl"));
        if (b.containsKey("relation")) u.relation = str(b.get("relation"));
        if (b.containsKey("birth")) u.birth = millis(str(b.get("birth")));
        if (b.containsKey("height")) u.height = decimal(b.get("height"));
        if (b.containsKey("weight")) u.weight = decimal(b.get("weight"));
        if (b.containsKey("metric")) u.metric = (int) num(b.get("metric"));
        if (b.containsKey("tempUnit")) u.tempUnit = (int) num(b.get("tempUnit"));
        if (b.containsKey("progress")) u.progress = (int) num(b.get("progress"));
        return ok(null);
    }

    private User create(String account, String password) {
        User u = new User();
        u.id = nextId++;
        u.account = account;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    /** ProductInfo shape; the web pages point at this host. */
    private Map<String, Object> appInfo(String id) {
        Map<String, Object> web = new LinkedHashMap<>();
        for (String page : new String[]{"about", "faq", "blog", "feedback", "question", "failed", "privacy", "gameTip"}) {
            web.put(page, baseUrl() + "web/" + page);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", (int) num(id));
        info.put("n", "app");
        info.put("createTime", "2024-01-01 00:00:00");
        info.put("updateTime", "2024-01-01 00:00:00");
        info.put("delStatus", 0);
        info.put("latestVerAndroid", "1.0.0");
        info.put("minVerAndroid", "1.0.0");
        info.put("devices", devices);
        info.put("webCfg", web);
        return info;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** The MD5 of bytes in lower-case hex, as the app's downloaders check files. */
    public static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = error(0, "success");
        r.put("data", data);
        return r;
    }

    static Map<String, Object> error(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    /** "yyyy-MM-dd" (as the app sends it) or epoch milliseconds, to epoch milliseconds. */
    static long millis(String date) {
        if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        return (long) num(date);
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 170.0 → "170", 60.5 → "60.5": UserData keeps height and weight as strings. */
    static String decimal(Object o) {
        double d = num(o);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
