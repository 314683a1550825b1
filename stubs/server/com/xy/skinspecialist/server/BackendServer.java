// Stand-in for the app's backend server (not part of the app): one in-memory server for every host name the app calls.
package com.xy.skinspecialist.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server (not part of the app): http on port 80 and https on 443
 * (keystore -Dserver.keystore) answer every host name of stubs/hosts with one handler. The state is
 * kept in memory, seeded from the JSON file -Dserver.data; every reply is
 * {"error": {"returnCode", "returnMessage", "returnUserMessage"}, "data": ...} built from that state
 * and the request's form fields. Web pages and placeholder images are served by GET.
 */
public class BackendServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static boolean started;

    private final JsonObject db;                                      // 种子数据, 运行中修改
    private final Map<String, String> sessions = new HashMap<>();     // 登录token -> uid
    private final Map<String, String> devices = new HashMap<>();      // deviceid -> 登录token
    private final Map<String, String> deviceTokens = new HashMap<>(); // deviceid -> 设备token
    private final Map<String, byte[]> faces = new HashMap<>();        // 头像路径 -> 图片
    private final Map<String, String> codes = new HashMap<>();        // 手机号 -> 发出的验证码
    private final JsonArray feedback = new JsonArray();
    private final SecureRandom random = new SecureRandom();

    BackendServer(JsonObject db) {
        this.db = db;
    }

    /** Starts both servers once per JVM; their threads are daemons. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        final Exception[] failure = new Exception[1];
        // 在守护线程里建服务器: 它们的线程继承守护属性, 不会拖住JVM退出
        Thread starter = new Thread(() -> {
            try {
                BackendServer handler = new BackendServer(JsonParser.parseString(new String(
                        Files.readAllBytes(Paths.get(System.getProperty("server.data"))), StandardCharsets.UTF_8)).getAsJsonObject());
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
                    keyStore.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, "changeit".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress(80), 0), https}) {
                    server.createContext("/", handler);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend-stand-in");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                }
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("backend stand-in did not start", failure[0]);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on :80 and :443");
        new CountDownLatch(1).await();
    }

    /** A reply with a non-zero returnCode. */
    private static class Fail extends RuntimeException {
        final int code;
        final String userMessage;

        Fail(int code, String message, String userMessage) {
            super(message);
            this.code = code;
            this.userMessage = userMessage;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String base = (ex instanceof HttpsExchange ? "https://" : "http://")
                + ex.getRequestHeaders().getFirst("Host");
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        try {
            synchronized (this) {
                if (path.startsWith("/img/") || faces.containsKey(path)) {
                    out = faces.containsKey(path) ? faces.get(path) : png(path.hashCode());
                    contentType = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if ((out = page(path, p)) != null) {
                    contentType = "text/html; charset=utf-8";
                } else if ((out = json(path, p, files, base)) == null) {
                    status = 404;
                    out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                    contentType = "text/plain; charset=utf-8";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The reply of a JSON interface, or null for an unknown path. */
    private byte[] json(String path, Map<String, String> p, Map<String, byte[]> files, String base) {
        JsonElement data;
        JsonObject error = new JsonObject();
        try {
            data = route(path, p, files, base);
            error.addProperty("returnCode", 0);
            error.addProperty("returnMessage", "成功");
            error.addProperty("returnUserMessage", "操作成功");
        } catch (Fail f) {
            data = null;
            error.addProperty("returnCode", f.code);
            error.addProperty("returnMessage", f.getMessage());
            error.addProperty("returnUserMessage", f.userMessage);
        }
        if (data == JsonNull.INSTANCE) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        reply.add("data", data == null ? new JsonObject() : data);
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON interfaces; JsonNull for an unknown path. */
    private JsonElement route(String path, Map<String, String> p, Map<String, byte[]> files, String base) {
        switch (path) {
            case "/deploy/start/start": {
                JsonObject start = db.getAsJsonObject("start");
                return obj("domain_name", start.get("domain_name"), "img", start.get("img"));
            }
            case "/user/check/Sign": {
                String token = newToken();
                deviceTokens.put(need(p, "deviceid", "设备号"), token);
                return obj("token", token);
            }
            case "/user/check/do": {
                JsonObject user = find("users", "phone", need(p, "account", "手机号"));
                if (user == null) {
                    throw new Fail(1, "账号不存在", "该手机号未注册");
                }
                if (!s(user, "password").equals(p.get("password"))) {
                    throw new Fail(2, "密码错误", "密码错误，请重新输入");
                }
                String deviceToken = p.getOrDefault("token", "");
                if (!deviceToken.isEmpty() && !deviceToken.equals(deviceTokens.get(p.get("deviceid")))) {
                    throw new Fail(3, "设备token无效", "设备验证失败，请重试");
                }
                return obj("token", login(user, p.get("deviceid")), "uid", s(user, "uid"), "rongToken", s(user, "uid"));
            }
            case "/user/regis/phoneone":
                if (find("users", "phone", phone(p)) != null) {
                    throw new Fail(1, "手机号已注册", "该手机号已注册");
                }
                return null;
            case "/user/regis/send":
            case "/user/regis/send1": {
                String phone = phone(p);
                boolean registered = find("users", "phone", phone) != null;
                if (path.endsWith("send") && registered) {
                    throw new Fail(1, "手机号已注册", "该手机号已注册");
                } else if (path.endsWith("send1") && !registered) {
                    throw new Fail(1, "手机号未注册", "该手机号未注册");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return obj("code", codes.get(phone));
            }
            case "/user/regis/regis": {
                String phone = phone(p);
                if (find("users", "phone", phone) != null) {
                    throw new Fail(1, "手机号已注册", "该手机号已注册");
                }
                code(p, phone);
                JsonObject user = newUser(need(p, "name", "昵称"), "");
                user.addProperty("phone", phone);
                user.addProperty("password", need(p, "password", "密码"));
                return obj("token", login(user, p.get("deviceid")), "user_id", s(user, "uid"), "rongToken", s(user, "uid"));
            }
            case "/user/regis/reset": {
                JsonObject user = find("users", "phone", phone(p));
                if (user == null) {
                    throw new Fail(1, "手机号未注册", "该手机号未注册");
                }
                code(p, phone(p));
                user.addProperty("password", need(p, "password", "新密码"));
                sessions.values().removeIf(s(user, "uid")::equals); // 改密码后旧登录失效
                return null;
            }
            case "/user/regis/thirdlogin": {
                String openid = need(p, "openid", "第三方账号");
                String type = need(p, "type", "登录平台");
                if (!type.matches("QQ|WEIXIN|SINA")) {
                    throw new Fail(2, "不支持的登录平台: " + type, "不支持该登录方式");
                }
                JsonObject user = null;
                for (JsonElement e : db.getAsJsonArray("users")) {
                    if (openid.equals(s(e.getAsJsonObject(), "openid")) && type.equals(s(e.getAsJsonObject(), "type"))) {
                        user = e.getAsJsonObject();
                    }
                }
                if (user == null) {
                    user = newUser(p.getOrDefault("name", ""), p.getOrDefault("img", ""));
                    user.addProperty("openid", openid);
                    user.addProperty("type", type);
                }
                return obj("token", login(user, p.get("deviceid")), "user_id", s(user, "uid"), "rongToken", s(user, "uid"));
            }
            case "/user/regis/loginout": {
                String token = devices.remove(need(p, "deviceid", "设备号"));
                if (token == null) {
                    throw new Fail(1, "该设备未登录", "您尚未登录");
                }
                sessions.remove(token);
                return null;
            }
            case "/user/user/usercenter": {
                JsonObject user = user(p.get("uid"));
                JsonObject[] city = city(s(user, "city_id"));
                String sex = s(user, "sex");
                return obj("user", obj("name", s(user, "name"), "img", s(user, "img"),
                        "sex", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "", "age", s(user, "age"),
                        "address", city == null ? "" : s(city[0], "region_name"), "city", city == null ? "" : s(city[1], "region_name")));
            }
            case "/user/user/userchange": {
                JsonObject user = user(p.get("uid"));
                String age = p.getOrDefault("age", ""), city = p.getOrDefault("city", ""), sex = p.getOrDefault("sex", "");
                if (!age.isEmpty() && !age.matches("[1-9][0-9]?|1[0-4][0-9]")) {
                    throw new Fail(2, "年龄不正确: " + age, "年龄不正确");
                }
                if (!city.isEmpty() && city(city) == null) {
                    throw new Fail(3, "城市不存在: " + city, "城市不存在");
                }
                if (!sex.isEmpty() && !sex.matches("[12]")) {
                    throw new Fail(4, "性别不正确: " + sex, "性别不正确");
                }
                if (!age.isEmpty()) user.addProperty("age", age);
                if (!city.isEmpty()) user.addProperty("city_id", city);
                if (!sex.isEmpty()) user.addProperty("sex", sex);
                return null;
            }
            case "/user/user/uploadface": {
                JsonObject user = user(p.get("uid"));
                byte[] face = files.get("face");
                if (face == null || face.length == 0) {
                    throw new Fail(2, "缺少头像文件", "请选择头像");
                }
                String name = p.getOrDefault("face.filename", "");
                String facePath = "/face/" + s(user, "uid") + "-" + (faces.size() + 1) + (name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                faces.put(facePath, face);
                user.addProperty("img", base + facePath);
                return obj("face", base + facePath);
            }
            case "/user/user/address":
                return obj("data", db.get("provinces"));
            case "/deploy/first/first": {
                JsonArray sick = new JsonArray(), doctor = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("sicks")) {
                    JsonObject o = e.getAsJsonObject();
                    sick.add(obj("sick_id", o.get("sick_id").getAsInt(), "sick_name", s(o, "sick_name"), "color", s(o, "color")));
                }
                for (JsonElement e : db.getAsJsonArray("doctors")) {
                    if (e.getAsJsonObject().get("recommend").getAsBoolean()) {
                        doctor.add(doctorRow(e.getAsJsonObject()));
                    }
                }
                return obj("img", db.get("banners"), "sick", sick, "doctor", doctor);
            }
            case "/deploy/upgrade/android":
                return db.get("version");
            case "/doctor/sick/sick": {
                JsonObject sick = sick(p);
                return obj("sick", obj("sick_id", s(sick, "sick_id"), "sick_name", s(sick, "sick_name"), "sick_desc", s(sick, "sick_desc"),
                                "doctor_num", String.valueOf(having("doctors", "sick", sick).size()),
                                "drug_num", String.valueOf(having("drugs", "sick", sick).size())),
                        "doctor", rows(having("doctors", "sick", sick), true),
                        "article", rows(having("articles", "sick_id", sick), false));
            }
            case "/doctor/sick/sickdesc":
                return obj("article_id", obj("desc_id", s(sick(p), "desc_id")));
            case "/doctor/sick/sickdrug": {
                JsonArray drug = new JsonArray();
                for (JsonObject o : having("drugs", "sick", sick(p))) {
                    drug.add(obj("drug_desc_id", s(o, "drug_desc_id"), "title", s(o, "title")));
                }
                return obj("drug", drug);
            }
            case "/doctor/sick/sickdoctor":
                return obj("doctor", rows(having("doctors", "sick", sick(p)), true));
            case "/doctor/doctor/doctor": {
                JsonObject d = doctor(p);
                JsonArray hospital = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("hospital")) {
                    JsonObject h = find("hospitals", "hospital_id", id.getAsString());
                    hospital.add(obj("hospital_id", s(h, "hospital_id"), "hospitalname", s(h, "hospitalname")));
                }
                List<JsonObject> articles = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("articles")) {
                    if (s(d, "doctor_id").equals(s(e.getAsJsonObject(), "doctor_id"))) {
                        articles.add(e.getAsJsonObject());
                    }
                }
                JsonObject row = doctorRow(d);
                return obj("data", obj("doctor", obj("doctor_id", s(d, "doctor_id"), "doctor_name", s(d, "doctor_name"),
                                "position", s(row, "position"), "img", s(d, "img"), "resume", s(d, "resume")),
                        "sick", s(row, "sick_name"), "hospital", hospital), "article", rows(articles, false));
            }
            case "/doctor/doctor/info": {
                JsonObject d = doctor(p);
                return obj("data", obj("doctor_id", s(d, "doctor_id"), "img", s(d, "img")));
            }
            case "/doctor/doctor/seekdoctor": {
                String area = p.getOrDefault("area_id", ""), depart = p.getOrDefault("depart_id", ""), position = p.getOrDefault("position_id", "");
                JsonArray areas = new JsonArray();
                Set<String> areaIds = new LinkedHashSet<>();
                for (JsonElement e : db.getAsJsonArray("hospitals")) {
                    if (areaIds.add(s(e.getAsJsonObject(), "area_id"))) {
                        areas.add(obj("area_id", s(e.getAsJsonObject(), "area_id"), "area_name", s(city(s(e.getAsJsonObject(), "area_id"))[1], "region_name")));
                    }
                }
                if (!area.isEmpty() && !areaIds.contains(area)) {
                    throw new Fail(1, "地区不存在: " + area, "该地区暂无医生");
                }
                if (!depart.isEmpty() && find("departs", "depart_id", depart) == null) {
                    throw new Fail(2, "科室不存在: " + depart, "科室不存在");
                }
                if (!position.isEmpty() && find("positions", "position_id", position) == null) {
                    throw new Fail(3, "职称不存在: " + position, "职称不存在");
                }
                List<JsonObject> match = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("doctors")) {
                    JsonObject d = e.getAsJsonObject();
                    boolean inArea = area.isEmpty();
                    for (JsonElement h : d.getAsJsonArray("hospital")) {
                        inArea |= area.equals(s(find("hospitals", "hospital_id", h.getAsString()), "area_id"));
                    }
                    if (inArea && (depart.isEmpty() || depart.equals(s(d, "depart_id"))) && (position.isEmpty() || position.equals(s(d, "position_id")))) {
                        match.add(d);
                    }
                }
                return obj("data", rows(match, true), "area", areas, "depart", db.get("departs"), "postion", db.get("positions"));
            }
            case "/news/news/news": {
                String type = p.get("type_id");
                boolean all = type == null || type.isEmpty(); // 无分类 = 推荐(全部)
                if (!all && find("news_types", "type_id", type) == null) {
                    throw new Fail(1, "资讯分类不存在: " + type, "该分类不存在");
                }
                JsonArray img = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("news_banners")) {
                    if (all || type.equals(s(e.getAsJsonObject(), "type_id"))) {
                        img.add(obj("img", s(e.getAsJsonObject(), "img"), "url", s(e.getAsJsonObject(), "url")));
                    }
                }
                List<JsonObject> articles = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("articles")) {
                    if (all || type.equals(s(e.getAsJsonObject(), "type_id"))) {
                        articles.add(e.getAsJsonObject());
                    }
                }
                return obj("type", db.get("news_types"), "img", img, "article", rows(articles, false));
            }
            case "/user/message": {
                // 读者是登录token的用户; to_user "0"(app所传)即本人, 发给"0"的消息人人可见
                String uid = sessions.get(p.get("token")), to = p.getOrDefault("to_user", "0");
                if (uid == null) {
                    throw new Fail(1, "token无效", "请先登录");
                } else if (!to.isEmpty() && !"0".equals(to) && !to.equals(uid)) {
                    throw new Fail(4, "to_user 与token不符: " + to, "无权查看该用户的消息");
                }
                int current, num;
                try {
                    current = Integer.parseInt(p.get("current"));
                    num = Integer.parseInt(p.get("num"));
                } catch (NumberFormatException e) {
                    throw new Fail(2, "current/num 不是数字", "参数错误");
                }
                if (current < 0 || num <= 0) {
                    throw new Fail(2, "current/num 超出范围", "参数错误");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("messages")) {
                    String t = s(e.getAsJsonObject(), "to_user");
                    if (uid.equals(t) || "0".equals(t)) {
                        mine.add(e.getAsJsonObject());
                    }
                }
                if (current > 0 && (long) current * num >= mine.size()) {
                    throw new Fail(3, "没有更多数据", "亲，没有更多数据了");
                }
                JsonArray messages = new JsonArray();
                for (JsonObject m : mine.subList(Math.min(current * num, mine.size()), Math.min((current + 1) * num, mine.size()))) {
                    messages.add(obj("title", s(m, "title"), "message", s(m, "message")));
                }
                return obj("token", messages);
            }
            case "/deploy/feedback/feedback": {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    throw new Fail(1, "反馈内容不能为空", "请输入反馈内容");
                }
                feedback.add(obj("uid", s(user(p.get("uid")), "uid"), "content", content));
                return null;
            }
            default:
                return JsonNull.INSTANCE;
        }
    }

    /** The HTML pages the app opens in WebFragment; null when the path or the id is none of them. */
    private byte[] page(String path, Map<String, String> p) {
        String title, body;
        switch (path) {
            case "/deploy/about/agree":
            case "/deploy/welfare":
            case "/deploy/welfare/about": {
                JsonObject page = db.getAsJsonObject("pages").getAsJsonObject(path.endsWith("agree") ? "agree" : path.endsWith("about") ? "about" : "welfare");
                title = s(page, "title");
                body = text(s(page, "body"));
                break;
            }
            case "/news/web/page": {
                JsonObject a = find("articles", "article_id", p.getOrDefault("article_id", ""));
                if (a == null) {
                    return null; // 404
                }
                JsonObject d = doctorRow(find("doctors", "doctor_id", s(a, "doctor_id")));
                title = s(a, "title");
                body = "<p>" + esc(s(d, "doctor_name") + " " + s(d, "position") + " " + s(d, "hospitalname") + " " + s(a, "time")) + "</p>"
                        + text(s(a, "content")) + "<p>" + esc(String.join(" ", GSON.fromJson(a.get("tag"), String[].class))) + "</p>";
                break;
            }
            case "/news/web/desc": {
                JsonObject drug = find("drugs", "drug_desc_id", p.getOrDefault("drug_desc_id", ""));
                if (drug == null) {
                    return null; // 404
                }
                List<String> names = new ArrayList<>();
                for (JsonElement id : drug.getAsJsonArray("sick")) {
                    names.add(s(find("sicks", "sick_id", id.getAsString()), "sick_name"));
                }
                title = s(drug, "title");
                body = text(s(drug, "content")) + "<p>适用: " + esc(String.join("、", names)) + "</p>";
                break;
            }
            default:
                return null;
        }
        return html(title, body);
    }

    // ---------------------------------------------------------------- state

    private String login(JsonObject user, String deviceid) {
        String token = newToken();
        sessions.put(token, s(user, "uid"));
        if (deviceid != null && !deviceid.isEmpty()) {
            String old = devices.put(deviceid, token);
            if (old != null) {
                sessions.remove(old);
            }
        }
        return token;
    }

    private JsonObject newUser(String name, String img) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray("users")) {
            max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "uid")));
        }
        JsonObject user = obj("uid", String.valueOf(max + 1), "phone", "", "password", "", "name", name, "img", img,
                "sex", "", "age", "", "city_id", "");
        db.getAsJsonArray("users").add(user);
        return user;
    }

    private String newToken() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    /** The first element of a data list whose field (as text) equals value, or null. */
    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The elements of a data list whose field (an id or a list of ids) names the disease. */
    private List<JsonObject> having(String list, String field, JsonObject sick) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v.isJsonArray() ? v.getAsJsonArray().contains(sick.get("sick_id")) : v.equals(sick.get("sick_id"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject user(String uid) {
        JsonObject user = find("users", "uid", uid == null ? "" : uid);
        if (user == null) {
            throw new Fail(1, "用户不存在: " + uid, "用户不存在，请重新登录");
        }
        return user;
    }

    private JsonObject sick(Map<String, String> p) {
        JsonObject sick = find("sicks", "sick_id", p.getOrDefault("sick_id", ""));
        if (sick == null) {
            throw new Fail(1, "疾病不存在: " + p.get("sick_id"), "该疾病不存在");
        }
        return sick;
    }

    private JsonObject doctor(Map<String, String> p) {
        JsonObject d = find("doctors", "doctor_id", p.getOrDefault("doctor_id", ""));
        if (d == null) {
            throw new Fail(1, "医生不存在: " + p.get("doctor_id"), "该医生不存在");
        }
        return d;
    }

    /** {province, city} of a city id, or null. */
    private JsonObject[] city(String id) {
        for (JsonElement province : db.getAsJsonArray("provinces")) {
            for (JsonElement c : province.getAsJsonObject().getAsJsonArray("son")) {
                if (s(c.getAsJsonObject(), "region_id").equals(id)) {
                    return new JsonObject[]{province.getAsJsonObject(), c.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** A doctor as the lists show it: title, first hospital, diseases by name. */
    private JsonObject doctorRow(JsonObject d) {
        List<String> sicks = new ArrayList<>();
        for (JsonElement id : d.getAsJsonArray("sick")) {
            sicks.add(s(find("sicks", "sick_id", id.getAsString()), "sick_name"));
        }
        return obj("doctor_id", s(d, "doctor_id"), "doctor_name", s(d, "doctor_name"), "img", s(d, "img"),
                "position", s(find("positions", "position_id", s(d, "position_id")), "position"),
                "hospitalname", s(find("hospitals", "hospital_id", d.getAsJsonArray("hospital").get(0).getAsString()), "hospitalname"),
                "sick_name", String.join("、", sicks), "expert", s(d, "expert"));
    }

    /** Doctors (doctorRow) or articles with their author, as the lists show them. */
    private JsonArray rows(List<JsonObject> list, boolean doctors) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : list) {
            if (doctors) {
                rows.add(doctorRow(o));
            } else {
                JsonObject d = doctorRow(find("doctors", "doctor_id", s(o, "doctor_id")));
                rows.add(obj("article_id", s(o, "article_id"), "title", s(o, "title"), "doctor_name", s(d, "doctor_name"),
                        "position", s(d, "position"), "time", s(o, "time"), "title_pic", s(o, "title_pic"), "tag", o.get("tag")));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    private static String s(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static String need(Map<String, String> p, String key, String label) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(9, "缺少参数 " + key, label + "不能为空");
        }
        return v.trim();
    }

    /** The code last sent to this phone must come with the request; it is then used up. */
    private void code(Map<String, String> p, String phone) {
        if (!need(p, "code", "验证码").equals(codes.get(phone))) {
            throw new Fail(7, "验证码错误", "验证码错误");
        }
        codes.remove(phone);
    }

    private static String phone(Map<String, String> p) {
        String phone = need(p, "phone", "手机号");
        if (!phone.matches("1[3-9][0-9]{9}")) {
            throw new Fail(8, "手机号格式不对: " + phone, "手机号格式不对");
        }
        return phone;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text fields into p, files into files (their names as p[name + ".filename"]). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String mark = "--" + boundary;
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (int at = all.indexOf(mark), next; at >= 0 && (next = all.indexOf(mark, at + mark.length())) >= 0; at = next) {
            String part = all.substring(at + mark.length() + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part.substring(0, Math.max(split, 0)));
            if (split < 0 || !m.find()) {
                continue;
            }
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                files.put(m.group(1), content);
                p.put(m.group(1) + ".filename", m.group(3));
            } else {
                p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String text(String s) {
        return "<p>" + esc(s).replace("\n", "</p><p>") + "</p>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 16x16 PNG of one colour (taken from seed), made with java.util.zip. */
    private static byte[] png(int seed) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int o = y * (1 + size * 3) + 1 + x * 3; // 每行首字节是过滤类型0
                raw[o] = (byte) (seed >> 16 | 0x40);
                raw[o + 1] = (byte) (seed >> 8 | 0x40);
                raw[o + 2] = (byte) (seed | 0x40);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            z.finish();
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
