// Stand-in for the app's own server (api.example, server.example, update.example, share.example), reached through http.proxyHost/http.proxyPort.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AppServer {

    public static final double SIGN_IN_AMOUNT = 0.5;
    public static final double GIFT_AMOUNT = 1.0;
    public static final double GIFT_CONDITION = 10;
    public static final double NPC_GIFT_AMOUNT = 1.0;
    public static final String NPC_NICKNAME = "一元赚小助手";
    private static final List<String> HOSTS = Arrays.asList("api.example", "server.example", "update.example", "share.example");
    private static final Pattern TOKEN = Pattern.compile("token/(\\S+)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static class User {
        public String uid;
        public String device_id;
        public double balance;
        public double history_income;
        public double today_income;
        public String income_date = today();
        public int invite_num;
        public String signin_date = "";
        public String gift_date = "";
        public boolean npc_gift = true;
    }

    public static class Ad {
        public String ad_id;
        public String ad_name;
        public String ad_pic;
        public String ad_url;

        Ad(int n, String name) {
            ad_id = String.valueOf(n);
            ad_name = name;
            ad_pic = "http://server.example/lock/pic/" + n + ".png";
            ad_url = "http://server.example/lock/ad/" + n + ".html";
        }
    }

    // state: users by token, used login codes, ads, what update.example serves
    public static final Map<String, User> USERS = new HashMap<>();
    public static final Set<String> USED_CODES = new HashSet<>();
    public static final List<Ad> ADS = new ArrayList<>();
    public static int version;
    public static int autoup;
    public static String packageName;
    public static int noticeRedPoint;
    private static int nextUid;
    private static HttpServer server;

    static {
        reset();
    }

    public static synchronized void reset() {
        USERS.clear();
        USED_CODES.clear();
        ADS.clear();
        ADS.add(new Ad(1, "新人红包"));
        ADS.add(new Ad(2, "每日签到"));
        ADS.add(new Ad(3, "转发赚钱"));
        ADS.add(new Ad(4, "邀请好友"));
        version = 1;
        autoup = 0;
        packageName = "com.velvevex.share";
        noticeRedPoint = 0;
        nextUid = 10001;
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", AppServer::handle);
        server.start();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("AppServer listening on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> params = new HashMap<>();
            parse(uri.getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Matcher m = TOKEN.matcher(String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
            String token = m.find() ? m.group(1) : "";
            synchronized (AppServer.class) {
                route(ex, String.valueOf(uri.getHost()), uri.getPath(), params, USERS.get(token));
            }
        } finally {
            ex.close();
        }
    }

    private static void route(HttpExchange ex, String host, String path, Map<String, String> p, User u) throws IOException {
        if (u != null && !today().equals(u.income_date)) {
            u.income_date = today();
            u.today_income = 0;
        }
        switch (host + path) {
            case "api.example/":
                json(ex, home(u));
                return;
            case "api.example/share_article/data":
                json(ex, articles(u));
                return;
            case "api.example/index/get_index_flash_data":
                json(ex, u == null ? map("status", -1)
                        : map("status", 1, "data", map("balance", u.balance, "history_income", u.history_income, "invite_num", u.invite_num)));
                return;
            case "api.example/signin/check":
                json(ex, map("status", u == null ? -1 : 1, "data", map("signin_status", u != null && today().equals(u.signin_date) ? 1 : 0)));
                return;
            case "server.example/signin/index":
                json(ex, signIn(u));
                return;
            case "api.example/gift/today_gift":
                json(ex, todayGift(u));
                return;
            case "server.example/index/index_npc_invate_gift":
                json(ex, npcGift(p.get("uid"), p.get("qq")));
                return;
            case "api.example/login/wechat":
                json(ex, login(p.get("code"), p.get("is_root"), p.get("device_id")));
                return;
            case "server.example/lock/ad_list":
                json(ex, ADS);
                return;
            case "update.example/android/update.json":
                json(ex, map("versionCode", version, "versionName", "1." + (version - 1), "title", "发现新版本",
                        "message", "版本 1." + (version - 1) + " 已发布", "url", apkUrl(), "autoup", autoup));
                return;
            case "update.example/android/update.xml":
            case "update.example/android/versioninfo.xml":
                send(ex, 200, "text/xml; charset=utf-8", ("<update><version>" + version + "</version><name>yyz</name><url>"
                        + apkUrl() + "</url><description>版本 1." + (version - 1) + " 已发布</description></update>").getBytes(StandardCharsets.UTF_8));
                return;
            case "update.example/android/share.json":
                json(ex, map("package_name", packageName));
                return;
        }
        if (!HOSTS.contains(host)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("update.example") && path.startsWith("/android/") && path.endsWith(".apk")) {
            byte[] apk = new byte[64 * 1024];
            byte[] head = ("yyz apk " + path).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, head.length);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.endsWith(".html")) {
            String title = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + host + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png")) {
            // one solid colour per picture, taken from its path
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16 * 16; i++) {
                img.setRGB(i % 16, i / 16, (host + path).hashCode() & 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> home(User u) {
        String[][] items = {{"转发赚钱", "open_zfzq", ""}, {"签到领钱", "open_qdlq", ""}, {"每天抢红包", "open_mtqhb", ""},
                {"新手教程", "open_window", "http://share.example/help/novice.html"},
                {"小程序", "open_window", "http://share.example/help/mini.html"},
                {"提现", "open_window", "http://api.example/user/withdraw.html"},
                {"收入排行", "open_window", "http://api.example/rank/income.html"},
                {"常见问题", "open_window", "http://share.example/faq/1.html"},
                {"商务合作", "open_window", "http://share.example/help/business.html"}};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(map("title", items[i][0], "icon", "http://api.example/icon/" + (i + 1) + ".png",
                    "action", items[i][1], "url", items[i][2]));
        }
        String uid = u == null ? "" : u.uid;
        return map("status", u == null ? -1 : 1, "uid", uid,
                "avatar", "http://api.example/avatar/" + uid + ".png",
                "balance", u == null ? 0 : u.balance,
                "history_income", u == null ? 0 : u.history_income,
                "invate_nums", u == null ? 0 : u.invite_num,
                "notice_red_point", noticeRedPoint,
                "profile_url", "http://api.example/user/profile.html?uid=" + uid,
                "income_url", "http://api.example/user/income.html?uid=" + uid,
                "invite_url", "http://api.example/user/invite.html?uid=" + uid,
                "banner_btns", map("btn_1", map("title", "公告", "url", "http://api.example/notice/index.html"),
                        "btn_2", map("title", "排名赛", "url", "http://api.example/rank/index.html"),
                        "btn_3", map("title", "客服", "url", "http://api.example/kefu/index.html")),
                "npc_gift", map("has_gift", u != null && u.npc_gift ? 1 : 0,
                        "sender_nickname", Base64.getEncoder().encodeToString(NPC_NICKNAME.getBytes(StandardCharsets.UTF_8)),
                        "sender_avatar", "http://api.example/avatar/npc.png"),
                "list", list);
    }

    private static List<Object> articles(User u) {
        String[] titles = {"每天五分钟，零钱轻松赚", "转发文章也能赚红包", "邀请好友一起来赚钱"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            String url = "http://share.example/article/" + (i + 1) + ".html?uid=" + (u == null ? "" : u.uid);
            String pic = "http://share.example/article/" + (i + 1) + ".png";
            Map<String, Object> wx = share(titles[i], url, pic, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            Map<String, Object> qq = share(titles[i], url, pic, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            String shareData = GSON.toJson(map("weixin", wx, "timeline", wx, "qzone", qq, "qq", qq, "copy", qq));
            list.add(map("title", titles[i], "pic", pic, "share_data", shareData));
        }
        return list;
    }

    private static Map<String, Object> share(String title, String url, String pic, String appid, String appkey) {
        return map("title", title, "url", url, "text", title + "，快来看看吧", "pic", pic, "appid", appid, "appkey", appkey);
    }

    private static Map<String, Object> signIn(User u) {
        if (u == null) {
            return map("status", 0, "info", "未登录");
        }
        if (today().equals(u.signin_date)) {
            return map("status", 0, "info", "今天已经签到过了");
        }
        u.signin_date = today();
        u.balance = add(u.balance, SIGN_IN_AMOUNT);
        u.history_income = add(u.history_income, SIGN_IN_AMOUNT);
        u.today_income = add(u.today_income, SIGN_IN_AMOUNT);
        return map("status", 1, "info", "签到成功", "data", map("signined", 1, "amount", SIGN_IN_AMOUNT));
    }

    private static Map<String, Object> todayGift(User u) {
        if (u == null) {
            return map("status", 0, "info", "no_login");
        }
        if (today().equals(u.gift_date)) {
            return map("status", 0, "info", "has_geted_gift");
        }
        if (u.today_income < GIFT_CONDITION) {
            return map("status", 0, "info", "gift_condition_fail");
        }
        u.gift_date = today();
        u.balance = add(u.balance, GIFT_AMOUNT);
        return map("status", 1, "info", "give_gift_ok", "data", map("gift_amount", String.valueOf(GIFT_AMOUNT)));
    }

    private static Map<String, Object> npcGift(String uid, String qq) {
        for (User u : USERS.values()) {
            if (u.uid.equals(uid) && u.npc_gift && qq != null && !qq.isEmpty()) {
                u.npc_gift = false;
                u.balance = add(u.balance, NPC_GIFT_AMOUNT);
                return map("status", 1, "info", "ok", "data", map("npc_nickname", NPC_NICKNAME,
                        "npc_avatar", "http://api.example/avatar/npc.png", "npc_invate_gift", NPC_GIFT_AMOUNT,
                        "r_nickname", "", "r_avatar", "", "r_invate_gift", 0));
            }
        }
        return map("status", 0, "info", "没有可拆的红包");
    }

    private static Map<String, Object> login(String code, String isRoot, String deviceId) {
        if (code == null || code.isEmpty() || !USED_CODES.add(code)) {
            return map("status", 0, "info", "授权已失效，请重新登录");
        }
        if ("1".equals(isRoot)) {
            return map("status", -2, "info", "当前设备已被禁止登录");
        }
        User user = null;
        for (Map.Entry<String, User> e : USERS.entrySet()) {
            if (deviceId != null && !deviceId.isEmpty() && deviceId.equals(e.getValue().device_id)) {
                user = USERS.remove(e.getKey());
                break;
            }
        }
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(nextUid++);
            user.device_id = deviceId;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        USERS.put(token, user);
        return map("status", 1, "info", "ok", "data", map("uid", user.uid, "token", token));
    }

    private static String apkUrl() {
        return "http://update.example/android/yyz_" + version + ".apk";
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static double add(double a, double b) {
        return Math.round((a + b) * 100) / 100.0;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
