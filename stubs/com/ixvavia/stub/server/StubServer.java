/*
 * A plain in-memory stand-in for the app's own server, not the real server. It answers the
 * endpoints the app calls (library/http/ServerKeys and car/api/*) with the fields the app's code
 * reads, on the JDK's own HttpsServer (127.0.0.1, port 443 unless told otherwise, with the TLS key
 * for app.server.example that build-res.sh makes in target/stub-server.p12). It keeps what it
 * is sent (accounts, cars, settings, rails, sites, authorizations, logs) in memory and answers
 * from that; the data a server would hold (security questions, car brands/types/versions, 4S
 * stores, FAQ, feedback scenes, app versions, weather, violations, a new box's defaults) comes
 * from data.json next to this file. It commands no real car box: a remote command changes the
 * car state it keeps, which /carsetting/getMachineState reports in the frame format that
 * utils/ParseNetCarStatusUtils reads.
 * Answer shape (OkHttpCallBack): StatusCode 0 + Msg + fields on success, another StatusCode with
 * Msg on refusal, StatusCode -1001 when the Token sent is one it did not issue.
 * Membership is paid: an account is not a member (DateStatus 1) unless a test calls setMember.
 */
package com.ixvavia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int DEFAULT_PORT = 443;
    private static final String HOST = "app.server.example";
    private static final String KEY_FILE = "target/stub-server.p12";
    private static final char[] KEY_PASSWORD = "stubpass".toCharArray();
    private static final String DATA_FILE = "stubs/com/ixvavia/stub/server/data.json";
    private static final int PAGE_SIZE = 10;

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpsServer server;
    private static ExecutorService executor;
    private static JsonObject data;

    private static final Map<String, Account> accounts = new HashMap<>();      // by phone
    private static final Map<Long, Account> accountsById = new HashMap<>();
    private static final Map<String, Long> tokens = new HashMap<>();           // token -> account id
    private static final Map<String, String> smsCodes = new HashMap<>();       // phone#type -> code
    private static final Map<String, String> lastSms = new HashMap<>();        // phone -> last code
    private static final Map<String, String> checkTokens = new HashMap<>();    // phone -> CheckToken
    private static final Map<String, Long> wxAccounts = new HashMap<>();       // WeChat user -> account id
    private static final Map<Long, String> wxPending = new HashMap<>();        // pending UserId -> WeChat user
    private static final Map<String, Machine> machines = new LinkedHashMap<>(); // lower-case mac -> box
    private static final JsonArray feedbacks = new JsonArray();
    private static long nextUserId;
    private static int nextId;

    private StubServer() {
    }

    private static final class Account {
        long id;
        String phone;
        String password;
        String name;
        int gender;
        int registerType;
        String headImage = "";
        byte[] avatar;
        String pushToken;
        String createTime;
        String token;
        String memberEnd;                                   // yyyy-MM-dd, null when not a member
        final Map<Integer, String> answers = new LinkedHashMap<>();
        final JsonObject site = new JsonObject();
    }

    private static final class Machine {
        int id;
        String mac;
        String name;
        String adminPass;
        String userPass;
        int type;
        Long ownerId;
        String deviceId;                                    // ICCID related by /admin/relateMacDevice
        JsonObject car;
        JsonObject setting;
        JsonObject state;
        JsonObject position;
        final List<JsonObject> logs = new ArrayList<>();    // newest first
        final List<JsonObject> rails = new ArrayList<>();
        final List<LessUser> lessUsers = new ArrayList<>();
    }

    private static final class LessUser {
        int id;
        int type;                                           // 0 by phone, 1 WeChat / QR code
        String phone;
        String name;
        String wxCode;
        int permission;                                     // 3 on, 6 off
        int positionStatus;
        long time;                                          // seconds
        long startTime;                                     // epoch seconds
        long endTime;
        int status;                                         // 0 offered, 1 accepted, 2 refused
        Long userId;
    }

    private static final class Request {
        String method;
        String path;
        String host;
        JsonObject p = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
    }

    // ------------------------------------------------------------------ test-facing API

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("StubServer (plain stand-in for the app's server) on " + InetAddress.getByName(HOST).getHostAddress() + ":" + port);
    }

    public static void start() throws IOException {
        start(DEFAULT_PORT);
    }

    public static void start(int port) throws IOException {
        synchronized (LOCK) {
            if (server != null) {
                return;
            }
            if (data == null) {
                reset();
            }
            // Answers are sent at once, not held back for the client's delayed ACK (Nagle).
            System.setProperty("sun.net.httpserver.nodelay", "true");
            // Listens where the app's default host resolves: 127.0.0.1 through stubs/hosts.
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "StubServer");
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        }
    }

    /** TLS with the stand-in's own key; the tests' JVM trusts its certificate (target/stub-trust.p12). */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEY_FILE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
        }
    }

    /** Forgets everything kept and reloads data.json. */
    public static void reset() {
        synchronized (LOCK) {
            data = loadData();
            accounts.clear();
            accountsById.clear();
            tokens.clear();
            smsCodes.clear();
            lastSms.clear();
            checkTokens.clear();
            wxAccounts.clear();
            wxPending.clear();
            machines.clear();
            while (feedbacks.size() > 0) {
                feedbacks.remove(0);
            }
            nextUserId = 10001;
            nextId = 1;
        }
    }

    /** The last SMS code sent to this phone, as the user reads it in the text message. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return lastSms.get(phone);
        }
    }

    /** Membership is paid: makes the account a member for a year from today, or not a member. */
    public static void setMember(String phone, boolean member) {
        synchronized (LOCK) {
            Account a = accounts.get(phone);
            if (a == null) {
                throw new IllegalArgumentException("no account " + phone);
            }
            if (member) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.YEAR, 1);
                a.memberEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
            } else {
                a.memberEnd = null;
            }
        }
    }

    /** The box reports its GPS position (the car box is a device; a test stands in for it). */
    public static void setCarPosition(String mac, double latitude, double longitude, String place, String address) {
        synchronized (LOCK) {
            Machine m = machines.get(key(mac));
            if (m == null) {
                throw new IllegalArgumentException("no box " + mac);
            }
            JsonObject gps = new JsonObject();
            gps.addProperty("Latitude", latitude);
            gps.addProperty("Longitude", longitude);
            gps.addProperty("Place", place);
            gps.addProperty("Address", address);
            m.position = gps;
        }
    }

    /** A copy of the kept account, or null. */
    public static JsonObject account(String phone) {
        synchronized (LOCK) {
            Account a = accounts.get(phone);
            if (a == null) {
                return null;
            }
            JsonObject o = userJson(a);
            o.addProperty("password", a.password);
            JsonArray q = new JsonArray();
            for (Integer id : a.answers.keySet()) {
                q.add(id);
            }
            o.add("questionIds", q);
            o.add("site", a.site.deepCopy());
            return o;
        }
    }

    /** A copy of the kept box: car, setting, car state (and its frame), rails, authorizations, logs. */
    public static JsonObject machine(String mac) {
        synchronized (LOCK) {
            Machine m = machines.get(key(mac));
            if (m == null) {
                return null;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("mac", m.mac);
            o.addProperty("name", m.name);
            Account owner = m.ownerId == null ? null : accountsById.get(m.ownerId);
            o.addProperty("owner", owner == null ? null : owner.phone);
            o.addProperty("deviceId", m.deviceId);
            o.add("car", m.car == null ? null : m.car.deepCopy());
            o.add("setting", m.setting.deepCopy());
            o.add("state", m.state.deepCopy());
            o.addProperty("frame", frame(m.state));
            o.add("position", m.position == null ? null : m.position.deepCopy());
            JsonArray rails = new JsonArray();
            for (JsonObject r : m.rails) {
                rails.add(r.deepCopy());
            }
            o.add("rails", rails);
            JsonArray less = new JsonArray();
            for (LessUser lu : m.lessUsers) {
                JsonObject l = authPerson(lu);
                l.addProperty("status", lu.status);
                l.addProperty("WXCode", lu.wxCode);
                less.add(l);
            }
            o.add("lessUsers", less);
            JsonArray logs = new JsonArray();
            for (JsonObject l : m.logs) {
                logs.add(l.deepCopy());
            }
            o.add("logs", logs);
            return o;
        }
    }

    /** A copy of the feedback received by /system_setting/updateQuestion. */
    public static JsonArray feedbacks() {
        synchronized (LOCK) {
            return feedbacks.deepCopy();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Request req = read(ex);
            if ("GET".equals(req.method) && req.path.startsWith("/user/avatar/")) {
                byte[] img = avatarBytes(req.path);
                if (img == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, img.length);
                    ex.getResponseBody().write(img);
                }
                return;
            }
            if ("GET".equals(req.method) && req.path.startsWith("/static/autostart/") && req.path.endsWith(".png")) {
                // The auto-start guide's picture for each phone type: a plain placeholder, one solid panel.
                BufferedImage img = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(new Color(0x3F7FBF));
                g.fillRect(0, 0, 180, 320);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.size());
                ex.getResponseBody().write(png.toByteArray());
                return;
            }
            JsonObject answer;
            synchronized (LOCK) {
                answer = route(req);
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.host = ex.getRequestHeaders().getFirst("Host");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.p);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return req;
        }
        if (type.startsWith("application/json")) {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    req.p.add(en.getKey(), en.getValue());
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.p);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, req);
        }
        return req;
    }

    private static void parseForm(String form, JsonObject p) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.addProperty(k, v);
        }
    }

    /** Text parts become params, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String type, Request req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerValue(head, "filename") != null) {
                req.files.put(name, bytes);
            } else {
                req.p.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String attr) {
        String marker = " " + attr + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) {
            marker = ";" + attr + "=\"";
            i = head.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] avatarBytes(String path) {
        synchronized (LOCK) {
            String[] parts = path.split("/");
            if (parts.length < 4) {
                return null;
            }
            try {
                Account a = accountsById.get(Long.parseLong(parts[3]));
                return a == null ? null : a.avatar;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private static JsonObject loadData() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("data.json");
            if (in == null) {
                File f = new File(DATA_FILE);
                if (!f.exists()) {
                    f = new File(System.getProperty("user.dir"), DATA_FILE);
                }
                in = new FileInputStream(f);
            }
            try {
                return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("StubServer: cannot read " + DATA_FILE, e);
        }
    }

    // ------------------------------------------------------------------ routing

    private static JsonObject route(Request req) {
        JsonObject p = req.p;
        String token = s(p, "Token");
        if (token != null && !tokens.containsKey(token)) {
            return answer(-1001, "登录已过期，请重新登录");
        }
        Account me = token == null ? null : accountsById.get(tokens.get(token));
        String path = req.path;
        if (path.startsWith("/system_setting/getFeedbackQuestion/")) {
            return feedbackQuestion(path.substring(path.lastIndexOf('/') + 1));
        }
        switch (path) {
            case "/api/smsCode": return smsCode(p);
            case "/api/register": return register(p);
            case "/api/login": return login(p);
            case "/api/login_phone": return loginPhone(p);
            case "/api/wechat_auth": return wechatAuth(p);
            case "/api/logout": return logout(token);
            case "/api/checkPhoneCode": return checkPhoneCode(p, me);
            case "/api/changePhone": return changePhone(p, me);
            case "/api/getWeather": return weather(p);
            case "/api/queryViolation": return violation(p, me);
            case "/api/getStoreInfo": return storeInfo(p, me);
            case "/user/getPassWordQuestion": return passwordQuestions();
            case "/user/setPassWordAnswer": return setAnswers(p, me);
            case "/user/getMyQuestion": return myQuestions(p);
            case "/user/checkPassWordAnswer": return checkAnswers(p);
            case "/user/checkOldPassword": return checkOldPassword(p, me);
            case "/user/updatePassword": return updatePassword(p, me);
            case "/user/updateUserInfo": return updateUserInfo(p, me);
            case "/user/avatar": return avatar(req, me);
            case "/user/getUserServiceDate": return serviceDate(me);
            case "/user/buletoothControl": return bluetoothControl(p, me);
            case "/admin/getUserCar": return userCars(me);
            case "/admin/checkRegisterUser": return checkRegisterUser(p, me);
            case "/admin/getMachinePermissionInfo": return machinePermission(p, me);
            case "/admin/addMachines": return addMachine(p, me);
            case "/admin/relateMacDevice": return relate(p, me);
            case "/admin/unbondMachine": return unbond(p, me);
            case "/admin/getMachineLessUser": return lessUsers(p, me);
            case "/admin/updateLessUser": return updateLessUser(p, me);
            case "/admin/deleteLessUser": return deleteLessUser(p, me);
            case "/admin/answerProvideLessUser": return answerLessUser(p, me);
            case "/wx/acceptAuthorize": return acceptWxLessUser(p);
            case "/carsetting/getMachineState": return machineState(p, me);
            case "/carsetting/runSetting":
            case "/carsetting/autoSwitchSetting": return saveSetting(p, me);
            case "/carsetting/getDefaultSetting": return getSetting(p, me);
            case "/carsetting/updateCarInfo": return updateCarInfo(p, me);
            case "/carsetting/getCarType": return carType(p);
            case "/carsetting/searchStore": return searchStore(p, me);
            case "/carsetting/bondCar": return bondCar(p, me);
            case "/remotectrl/remoteCmd": return remoteCmd(p, me);
            case "/remotectrl/remoteRecvCmd": return machineState(p, me);
            case "/remotectrl/getCtrlLog": return ctrlLogs(p, me);
            case "/remotectrl/deleteCtrlLog": return deleteCtrlLogs(p, me);
            case "/remotectrl/updateCtrlLog": return addCtrlLogs(p, me);
            case "/gps/getPositionGPS": return position(p, me);
            case "/gps/getRail": return rails(p, me);
            case "/gps/getUsingRail": return usingRail(p, me);
            case "/gps/addRail": return addRail(p, me);
            case "/gps/updateRail": return updateRail(p, me);
            case "/gps/deleteRail": return deleteRail(p, me);
            case "/gps/getCommonSite": return commonSite(me);
            case "/gps/updateCommonSite": return updateCommonSite(p, me);
            case "/system_setting/getNewVersion": return newVersion();
            case "/system_setting/getVersionList": return versionList(p);
            case "/system_setting/getVersionDetail": return versionDetail(p);
            case "/system_setting/getFAQList": return ok("").add("FAQs", data.get("faq").deepCopy()).build();
            case "/system_setting/getFeedbackScenes": return feedbackScenes();
            case "/system_setting/updateQuestion": return saveFeedback(p, me);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ account

    private static JsonObject smsCode(JsonObject p) {
        String phone = s(p, "Phone");
        int type = (int) num(p, "Type", 0);
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(1, "请输入正确的手机号");
        }
        if ((type == 2 || type == 6) && accounts.containsKey(phone)) {
            return answer(1, "该手机号已注册");
        }
        if (type == 1 && !accounts.containsKey(phone)) {
            return answer(1, "该手机号未注册");
        }
        // The code is made and kept here, and no text message goes out, so a test reads it through
        // smsCode(phone).
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone + "#" + type, code);
        lastSms.put(phone, code);
        return answer(0, "验证码已发送");
    }

    private static boolean codeOk(String phone, int type, String code) {
        return code != null && code.equals(smsCodes.get(phone + "#" + type));
    }

    /** A phone that is to become an account's: well formed, not registered, its SMS code right; null when fine. */
    private static JsonObject newPhoneRefusal(String phone, int smsType, String code) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(1, "请输入正确的手机号");
        }
        if (accounts.containsKey(phone)) {
            return answer(1, "该手机号已注册");
        }
        if (!codeOk(phone, smsType, code)) {
            return answer(1, "验证码错误");
        }
        return null;
    }

    private static JsonObject register(JsonObject p) {
        String phone = s(p, "Phone");
        String password = s(p, "Password");
        JsonObject refusal = newPhoneRefusal(phone, 2, s(p, "Code"));
        if (refusal != null) {
            return refusal;
        }
        if (password == null || password.isEmpty()) {
            return answer(1, "请输入密码");
        }
        smsCodes.remove(phone + "#2");
        Account a = newAccount(phone, password);
        a.registerType = (int) num(p, "RegisterType", 0);
        issueToken(a);
        return ok("注册成功").add("User", userJson(a)).build();
    }

    private static Account newAccount(String phone, String password) {
        Account a = new Account();
        a.id = nextUserId++;
        a.phone = phone;
        a.password = password;
        a.name = "用户" + phone.substring(phone.length() - 4);
        a.createTime = now();
        accounts.put(phone, a);
        accountsById.put(a.id, a);
        return a;
    }

    private static void issueToken(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a.id);
    }

    private static JsonObject login(JsonObject p) {
        Account a = accounts.get(s(p, "Phone"));
        if (a == null) {
            return answer(1, "该手机号未注册");
        }
        if (a.password == null || !a.password.equals(s(p, "Password"))) {
            return answer(1, "密码错误");
        }
        a.pushToken = s(p, "PushToken");
        issueToken(a);
        return ok("登录成功").add("User", userJson(a)).build();
    }

    private static JsonObject loginPhone(JsonObject p) {
        String phone = s(p, "Phone");
        if (phone == null || !codeOk(phone, 5, s(p, "SmsCode"))) {
            return answer(1, "验证码错误");
        }
        smsCodes.remove(phone + "#5");
        Account a = accounts.get(phone);
        if (a == null) {
            a = newAccount(phone, null);
        }
        String wxUser = wxPending.remove((long) num(p, "UserId", -1));
        if (wxUser != null) {
            wxAccounts.put(wxUser, a.id);
        }
        a.pushToken = s(p, "PushToken");
        issueToken(a);
        return ok("登录成功").add("User", userJson(a)).build();
    }

    /** A sign-in code from the WeChat stand-in, traded for the WeChat user it carries ("<random>:<user>"). */
    private static JsonObject wechatAuth(JsonObject p) {
        String code = s(p, "Code");
        if (code == null || code.indexOf(':') < 0) {
            return answer(1, "微信授权失败");
        }
        String user = code.substring(code.indexOf(':') + 1);
        Long id = wxAccounts.get(user);
        if (id != null) {
            Account a = accountsById.get(id);
            a.pushToken = s(p, "PushToken");
            issueToken(a);
            return ok("登录成功").add("User", userJson(a)).build();
        }
        long pending = -1;
        for (Map.Entry<Long, String> e : wxPending.entrySet()) {
            if (e.getValue().equals(user)) {
                pending = e.getKey();
            }
        }
        if (pending < 0) {
            pending = nextUserId++;
            wxPending.put(pending, user);
        }
        JsonObject o = answer(1, "请绑定手机号");
        o.addProperty("UserId", pending);
        return o;
    }

    private static JsonObject logout(String token) {
        if (token != null) {
            Account a = accountsById.get(tokens.remove(token));
            if (a != null) {
                a.token = null;
            }
        }
        return answer(0, "退出成功");
    }

    private static JsonObject checkPhoneCode(JsonObject p, Account me) {
        String phone = s(p, "Phone");
        if (phone == null && me != null) {
            phone = me.phone;
        }
        String code = s(p, "Code");
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (phone != null && e.getKey().startsWith(phone + "#") && e.getValue().equals(code)) {
                return answer(0, "验证成功");
            }
        }
        return answer(1, "验证码错误");
    }

    private static JsonObject changePhone(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        String phone = s(p, "NewPhone");
        JsonObject refusal = newPhoneRefusal(phone, 6, s(p, "NewCode"));
        if (refusal != null) {
            return refusal;
        }
        smsCodes.remove(phone + "#6");
        accounts.remove(me.phone);
        me.phone = phone;
        accounts.put(phone, me);
        return answer(0, "手机号修改成功");
    }

    private static JsonObject passwordQuestions() {
        return ok("").add("Questions", data.get("securityQuestions").deepCopy()).build();
    }

    private static String questionText(int id) {
        for (JsonElement e : data.getAsJsonArray("securityQuestions")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject().get("Question").getAsString();
            }
        }
        return null;
    }

    private static JsonObject setAnswers(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        Map<Integer, String> given = givenAnswers(p);
        if (given.isEmpty()) {
            return answer(1, "请选择密保问题");
        }
        for (Map.Entry<Integer, String> e : given.entrySet()) {
            if (questionText(e.getKey()) == null) {
                return answer(1, "密保问题不存在");
            }
            if (e.getValue() == null || e.getValue().trim().isEmpty()) {
                return answer(1, "请输入答案");
            }
        }
        me.answers.clear();
        me.answers.putAll(given);
        return answer(0, "密保问题设置成功");
    }

    private static Map<Integer, String> givenAnswers(JsonObject p) {
        Map<Integer, String> given = new LinkedHashMap<>();
        for (int i = 1; i <= 2; i++) {
            if (s(p, "QuestionId" + i) != null) {
                String a = s(p, "QuestionAnswer" + i);
                given.put((int) num(p, "QuestionId" + i, -1), a == null ? null : a.trim());
            }
        }
        return given;
    }

    private static JsonObject myQuestions(JsonObject p) {
        Account a = accounts.get(s(p, "Phone"));
        if (a == null) {
            return answer(1, "该手机号未注册");
        }
        if (a.answers.isEmpty()) {
            return answer(-1, "未设置密保问题");
        }
        JsonArray list = new JsonArray();
        for (Integer id : a.answers.keySet()) {
            JsonObject q = new JsonObject();
            q.addProperty("Id", id);
            q.addProperty("Question", questionText(id));
            list.add(q);
        }
        return ok("").add("MyQuestion", list).build();
    }

    private static JsonObject checkAnswers(JsonObject p) {
        String phone = s(p, "Phone");
        Account a = accounts.get(phone);
        if (a == null) {
            return answer(1, "该手机号未注册");
        }
        if (a.answers.isEmpty()) {
            return answer(-1, "未设置密保问题");
        }
        Map<Integer, String> given = givenAnswers(p);
        for (Map.Entry<Integer, String> e : a.answers.entrySet()) {
            if (!e.getValue().equals(given.get(e.getKey()))) {
                return answer(1, "密保答案错误");
            }
        }
        String checkToken = UUID.randomUUID().toString().replace("-", "");
        checkTokens.put(phone, checkToken);
        return ok("验证成功").add("CheckToken", checkToken).build();
    }

    private static JsonObject checkOldPassword(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        if (me.password != null && me.password.equals(s(p, "OldPassWord"))) {
            return answer(0, "密码正确");
        }
        return answer(-2, "原密码错误");
    }

    private static JsonObject updatePassword(JsonObject p, Account me) {
        int type = (int) num(p, "Type", 0);
        String phone = s(p, "Phone");
        String password = s(p, "NewPassWord");
        if (password == null || password.isEmpty()) {
            return answer(1, "请输入新密码");
        }
        Account a;
        if (type == 1 || type == 3) {
            a = accounts.get(phone);
            if (a == null) {
                return answer(1, "该手机号未注册");
            }
            if (type == 1) {
                if (!codeOk(phone, 1, s(p, "Code"))) {
                    return answer(1, "验证码错误");
                }
                smsCodes.remove(phone + "#1");
            } else {
                String checkToken = s(p, "CheckToken");
                if (checkToken == null || !checkToken.equals(checkTokens.get(phone))) {
                    return answer(1, "验证已失效，请重新验证");
                }
                checkTokens.remove(phone);
            }
        } else if (type == 4) {
            if (me == null) {
                return answer(1, "请先登录");
            }
            if (me.password != null && !me.password.equals(s(p, "OldPassWord"))) {
                return answer(-2, "原密码错误");
            }
            a = me;
        } else {
            return answer(1, "不支持的修改方式");
        }
        a.password = password;
        return answer(0, "密码修改成功");
    }

    private static JsonObject updateUserInfo(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        String name = s(p, "Name");
        if (name != null && !name.trim().isEmpty()) {
            me.name = name.trim();
        }
        if (s(p, "Gender") != null) {
            me.gender = (int) num(p, "Gender", me.gender);
        }
        return ok("修改成功").add("User", userJson(me)).build();
    }

    private static JsonObject avatar(Request req, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        byte[] img = req.files.get("Avatar");
        if (img == null || img.length == 0) {
            return answer(1, "请选择头像图片");
        }
        me.avatar = img;
        me.headImage = "https://" + (req.host == null ? "127.0.0.1" : req.host) + "/user/avatar/" + me.id + "/" + (nextId++) + ".jpg";
        return ok("头像上传成功").add("AvatarUrl", me.headImage).build();
    }

    private static boolean isMember(Account a) {
        if (a.memberEnd == null) {
            return false;
        }
        return a.memberEnd.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) >= 0;
    }

    private static JsonObject serviceDate(Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        boolean member = isMember(me);
        return ok("").add("UseEndDate", member ? me.memberEnd : "").add("DateStatus", member ? 0 : 1).build();
    }

    /** The User object: field names as the app's UserInfo bean reads them. */
    private static JsonObject userJson(Account a) {
        JsonObject u = new JsonObject();
        boolean member = isMember(a);
        u.addProperty("id", a.id);
        u.addProperty("userName", a.name);
        u.addProperty("phone", a.phone);
        u.addProperty("email", "");
        u.addProperty("gender", a.gender);
        u.addProperty("token", a.token);
        u.addProperty("headImage", a.headImage);
        u.addProperty("pushToken", a.pushToken);
        u.addProperty("registerType", a.registerType);
        u.addProperty("create_time", a.createTime);
        u.addProperty("userMoney", 0);
        u.addProperty("use_end_date", member ? a.memberEnd : "");
        u.addProperty("DateStatus", member ? 0 : 1);
        u.addProperty("userType", 0);
        return u;
    }

    // ------------------------------------------------------------------ cars and binding

    private static Machine box(JsonObject p) {
        String mac = s(p, "Mac");
        return mac == null ? null : machines.get(key(mac));
    }

    /** The accepted, switched-on authorization of this account on this box before its end time, or null. */
    private static LessUser activeLessUser(Machine m, Account a) {
        for (LessUser lu : m.lessUsers) {
            if (lu.status == 1 && lu.userId != null && lu.userId == a.id && lu.permission == 3
                    && lu.endTime > System.currentTimeMillis() / 1000) {
                return lu;
            }
        }
        return null;
    }

    private static boolean isOwner(Machine m, Account a) {
        return m != null && a != null && m.ownerId != null && m.ownerId == a.id;
    }

    /** The box when this account owns it or holds an accepted authorization on it. */
    private static Machine accessible(JsonObject p, Account me) {
        Machine m = box(p);
        if (m == null || me == null) {
            return null;
        }
        return isOwner(m, me) || activeLessUser(m, me) != null ? m : null;
    }

    private static JsonObject userCars(Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        JsonArray cars = new JsonArray();
        JsonArray offers = new JsonArray();
        for (Machine m : machines.values()) {
            if (m.car == null) {
                continue;
            }
            Account owner = m.ownerId == null ? null : accountsById.get(m.ownerId);
            if (isOwner(m, me)) {
                cars.add(carItem(m, owner, 2, isMember(me) ? gmt(me.memberEnd) : ""));
            }
            for (LessUser lu : m.lessUsers) {
                if (lu == activeLessUser(m, me)) {
                    cars.add(carItem(m, owner, 3, gmt(lu.endTime)));
                } else if (lu.status == 0 && me.phone.equals(lu.phone)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ProvideId", lu.id);
                    o.addProperty("UserName", owner == null ? "" : owner.name);
                    o.addProperty("Time", lu.time);
                    o.addProperty("CarNum", str(m.car, "carNum"));
                    offers.add(o);
                }
            }
        }
        if (cars.size() == 0 && offers.size() == 0) {
            return answer(-1, "-1");
        }
        return ok("获取成功").add("Cars", cars).add("Permissions", offers).build();
    }

    /** One entry of Cars: the bound car, its box and this account's role on it (2 owner, 3 authorized). */
    private static JsonObject carItem(Machine m, Account owner, int permission, String endTime) {
        JsonObject car = m.car;
        JsonObject type = carTypeEntry((int) num(car, "typeId", -1));
        JsonObject c = carJson(m);
        c.addProperty("Mac", m.mac);
        // CarNum as UserCarBean reads it; carNum and VIN as ViolationInquiryActivity reads them.
        c.addProperty("carNum", str(car, "carNum"));
        c.addProperty("VIN", str(car, "vin"));
        c.addProperty("Permission", permission);
        c.addProperty("EndTime", endTime);
        c.addProperty("UserName", owner == null ? "" : owner.name);
        c.addProperty("UserState", 0);
        c.addProperty("SetStatus", m.deviceId == null ? 0 : 1);
        c.addProperty("WindowControl", type == null ? 0 : (int) num(type, "WindowControl", 0));
        c.addProperty("CarTypePhoto", type == null ? "" : str(type, "Image_url"));
        c.add("ActionDelay", data.getAsJsonObject("boxDefaults").get("actionDelay").deepCopy());
        return c;
    }

    private static JsonObject checkRegisterUser(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        String phone = s(p, "CheckPhone");
        if (me.phone.equals(phone)) {
            return answer(1, "不能授权给自己");
        }
        Account a = accounts.get(phone);
        if (a == null) {
            return answer(-3, "该手机号未注册");
        }
        return ok("").add("Name", a.name).build();
    }

    private static JsonObject machinePermission(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        if (s(p, "Mac") == null) {
            return answer(9, "设备地址不能为空");
        }
        Machine m = box(p);
        if (m == null) {
            return answer(1, "该设备可以添加");
        }
        if (isOwner(m, me)) {
            return m.car == null ? answer(6, "请继续完成绑定") : answer(4, "您已经绑定了此设备");
        }
        if (activeLessUser(m, me) != null) {
            return answer(2, "您已经是此设备的副车主");
        }
        if (m.ownerId != null) {
            return answer(3, "该设备已被添加");
        }
        if (m.car != null) {
            JsonObject car = m.car;
            JsonObject info = new JsonObject();
            info.addProperty("Brand", str(car, "brand"));
            info.addProperty("BrandId", (long) num(car, "brandId", -1));
            info.addProperty("Type", str(car, "type"));
            info.addProperty("TypeId", (long) num(car, "typeId", -1));
            info.addProperty("Year", str(car, "year"));
            info.addProperty("YearId", (long) num(car, "yearId", -1));
            info.addProperty("Name", str(car, "name"));
            info.addProperty("VIN", str(car, "vin"));
            info.addProperty("FourSId", (long) num(car, "fourS", -1));
            JsonObject store = store((int) num(car, "fourS", -1));
            info.addProperty("StoreName", store == null ? "" : str(store, "name"));
            JsonObject o = answer(7, "该设备已有车辆信息，请确认后继续");
            o.add("CarInfo", info);
            return o;
        }
        return answer(1, "该设备可以添加");
    }

    private static JsonObject addMachine(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        JsonObject info = obj(p, "Machines");
        String mac = info == null ? null : s(info, "Mac");
        if (mac == null || mac.isEmpty()) {
            return answer(1, "设备地址不能为空");
        }
        Machine m = machines.get(key(mac));
        if (m != null && m.ownerId != null && !isOwner(m, me)) {
            return answer(3, "该设备已被添加");
        }
        if (m == null) {
            m = new Machine();
            m.id = nextId++;
            m.mac = mac;
            m.setting = data.getAsJsonObject("boxDefaults").getAsJsonObject("setting").deepCopy();
            m.state = data.getAsJsonObject("boxDefaults").getAsJsonObject("state").deepCopy();
            machines.put(key(mac), m);
        }
        m.ownerId = me.id;
        m.name = s(info, "MachineName");
        m.type = (int) num(info, "MachineType", 0);
        m.adminPass = s(info, "AdminPass");
        m.userPass = s(info, "UserPass");
        JsonObject o = new JsonObject();
        o.addProperty("Id", m.id);
        o.addProperty("Mac", m.mac);
        o.addProperty("Name", m.name);
        o.addProperty("AdminPwd", m.adminPass);
        o.addProperty("UserPwd", m.userPass);
        return ok("添加成功").add("Machine", o).build();
    }

    private static JsonObject relate(JsonObject p, Account me) {
        Machine m = box(p);
        if (me == null || m == null || (m.ownerId != null && !isOwner(m, me))) {
            return answer(1, "您没有该设备的操作权限");
        }
        String deviceId = s(p, "DeviceId");
        if (deviceId == null || deviceId.trim().isEmpty()) {
            return answer(1, "请输入ICCID");
        }
        if (m.ownerId != null && m.car != null) {
            return answer(10, "该设备已绑定车辆");
        }
        m.ownerId = me.id;
        m.deviceId = deviceId.trim();
        return answer(0, "设备关联成功");
    }

    private static JsonObject bondCar(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        Machine m = box(p);
        if (m == null) {
            return answer(1, "设备未添加，请先添加设备");
        }
        if (m.ownerId != null && !isOwner(m, me)) {
            return answer(3, "该设备已被其他用户绑定");
        }
        if (m.deviceId == null) {
            return answer(-10, "设备未关联ICCID，请输入设备ICCID");
        }
        JsonObject info = obj(p, "CarInfo");
        if (info == null || s(info, "Name") == null) {
            return answer(1, "车辆信息不完整");
        }
        m.ownerId = me.id;
        JsonObject car = new JsonObject();
        car.addProperty("id", m.car == null ? nextId++ : m.car.get("id").getAsLong());
        car.addProperty("machineId", m.id);
        car.addProperty("brand", s(info, "Brand"));
        car.addProperty("brandId", (long) num(info, "BrandId", -1));
        car.addProperty("type", s(info, "Type"));
        car.addProperty("typeId", (long) num(info, "TypeId", -1));
        car.addProperty("year", s(info, "Year"));
        car.addProperty("yearId", (long) num(info, "YearId", -1));
        car.addProperty("name", s(info, "Name"));
        car.addProperty("vin", s(info, "VIN"));
        car.addProperty("fourS", (long) num(info, "FourS", -1));
        car.addProperty("carNum", m.car == null ? "" : str(m.car, "carNum"));
        m.car = car;
        return ok("绑定成功").add("Car", carJson(m)).build();
    }

    /** The Car object of /carsetting/bondCar and /carsetting/updateCarInfo. */
    private static JsonObject carJson(Machine m) {
        JsonObject car = m.car;
        JsonObject c = new JsonObject();
        c.addProperty("Id", car.get("id").getAsLong());
        c.addProperty("MachineId", m.id);
        c.addProperty("Brand", str(car, "brand"));
        c.addProperty("BrandId", (long) num(car, "brandId", -1));
        c.addProperty("Type", str(car, "type"));
        c.addProperty("TypeId", (long) num(car, "typeId", -1));
        c.addProperty("Year", str(car, "year"));
        c.addProperty("YearId", (long) num(car, "yearId", -1));
        c.addProperty("Name", str(car, "name"));
        c.addProperty("CarNum", str(car, "carNum"));
        c.addProperty("EngineNum", str(car, "vin"));
        return c;
    }

    private static JsonObject unbond(JsonObject p, Account me) {
        Machine m = box(p);
        if (me == null || m == null) {
            return answer(1, "您没有该设备的操作权限");
        }
        if (isOwner(m, me)) {
            m.ownerId = null;
            m.lessUsers.clear();
            return answer(0, "解绑成功");
        }
        LessUser lu = activeLessUser(m, me);
        if (lu != null) {
            m.lessUsers.remove(lu);
            return answer(0, "解绑成功");
        }
        return answer(1, "您没有该设备的操作权限");
    }

    /** Edits the car the app names by CarId (the car being edited, not always the current one). */
    private static JsonObject updateCarInfo(JsonObject p, Account me) {
        long carId = (long) num(p, "CarId", -1);
        Machine m = null;
        for (Machine each : machines.values()) {
            if (each.car != null && each.car.get("id").getAsLong() == carId) {
                m = each;
            }
        }
        if (me == null || m == null || !isOwner(m, me)) {
            return answer(1, "您没有该车辆的修改权限");
        }
        String[][] keys = {{"brand", "brand"}, {"brandId", "brandId"}, {"type", "type"}, {"typeId", "typeId"},
                {"year", "year"}, {"yearId", "yearId"}, {"name", "name"}, {"carNum", "carNum"}};
        for (String[] k : keys) {
            if (p.has(k[0]) && !p.get(k[0]).isJsonNull()) {
                m.car.add(k[1], p.get(k[0]).deepCopy());
            }
        }
        return ok("修改成功").add("Car", carJson(m)).build();
    }

    // ------------------------------------------------------------------ authorization

    private static JsonObject authPerson(LessUser lu) {
        Account a = lu.userId == null ? accounts.get(lu.phone) : accountsById.get(lu.userId);
        JsonObject o = new JsonObject();
        o.addProperty("Id", lu.id);
        o.addProperty("UserName", lu.name != null ? lu.name : a != null ? a.name : "");
        o.addProperty("Phone", lu.phone == null ? "" : lu.phone);
        o.addProperty("Permission", lu.permission);
        o.addProperty("StartTime", lu.startTime);
        o.addProperty("EndTime", lu.endTime);
        o.addProperty("PositionStatus", lu.positionStatus);
        o.addProperty("AvatarUrl", a == null ? "" : a.headImage);
        return o;
    }

    private static JsonObject lessUsers(JsonObject p, Account me) {
        Machine m = box(p);
        if (!isOwner(m, me)) {
            return answer(1, "您不是车主，无法进行授权操作");
        }
        JsonArray list = new JsonArray();
        for (LessUser lu : m.lessUsers) {
            if (lu.status != 2) {
                list.add(authPerson(lu));
            }
        }
        return ok("").add("User", list).build();
    }

    private static JsonObject updateLessUser(JsonObject p, Account me) {
        Machine m = box(p);
        if (!isOwner(m, me)) {
            return answer(1, "您不是车主，无法进行授权操作");
        }
        if (m.car == null) {
            return answer(1, "请先绑定车辆");
        }
        int type = (int) num(p, "Type", 0);
        JsonObject info = obj(p, "LessUserInfo");
        if (info == null) {
            return answer(1, "授权信息不完整");
        }
        String phone = s(info, "Phone");
        LessUser lu = null;
        int id = (int) num(info, "Id", 0);
        for (LessUser each : m.lessUsers) {
            if ((id != 0 && each.id == id) || (id == 0 && phone != null && phone.equals(each.phone))) {
                lu = each;
            }
        }
        if (id != 0 && lu == null) {
            return answer(1, "授权记录不存在");
        }
        if (lu == null) {
            if (type == 0) {
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return answer(1, "请输入正确的手机号");
                }
                if (phone.equals(me.phone)) {
                    return answer(1, "不能授权给自己");
                }
            }
            lu = new LessUser();
            lu.id = nextId++;
            lu.type = type;
            lu.phone = type == 0 ? phone : null;
            m.lessUsers.add(lu);
        }
        if (s(info, "Name") != null) {
            lu.name = s(info, "Name");
        }
        lu.time = (long) num(info, "Time", 24 * 60 * 60);
        lu.permission = (int) num(info, "Permission", 3);
        lu.positionStatus = (int) num(info, "PositionStatus", 0);
        lu.startTime = System.currentTimeMillis() / 1000;
        lu.endTime = lu.startTime + lu.time;
        if (lu.status == 2) {
            lu.status = 0;
        }
        if (lu.type == 1 && lu.wxCode == null) {
            lu.wxCode = UUID.randomUUID().toString().replace("-", "");
        }
        Builder b = ok("授权成功");
        if (lu.type == 1) {
            b.add("WXCode", lu.wxCode);
        }
        return b.build();
    }

    private static JsonObject deleteLessUser(JsonObject p, Account me) {
        Machine m = box(p);
        if (!isOwner(m, me)) {
            return answer(1, "您不是车主，无法进行授权操作");
        }
        int id = (int) num(p, "Id", -1);
        for (Iterator<LessUser> it = m.lessUsers.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
                return answer(0, "删除成功");
            }
        }
        return answer(1, "授权记录不存在");
    }

    /**
     * The WeChat page a WeChat card or QR code opens (both carry the offer's token as AuthToken): the
     * friend with this account (Phone) takes the authorization, from now until its time runs out.
     */
    private static JsonObject acceptWxLessUser(JsonObject p) {
        Account friend = accounts.get(s(p, "Phone"));
        if (friend == null) {
            return answer(1, "该手机号未注册");
        }
        String token = s(p, "AuthToken");
        for (Machine m : machines.values()) {
            for (LessUser lu : m.lessUsers) {
                if (lu.type == 1 && lu.wxCode != null && lu.wxCode.equals(token)) {
                    if (lu.status != 0 || isOwner(m, friend)) {
                        return answer(1, "该授权已失效");
                    }
                    lu.userId = friend.id;
                    lu.phone = friend.phone;
                    lu.status = 1;
                    lu.startTime = System.currentTimeMillis() / 1000;
                    lu.endTime = lu.startTime + lu.time;
                    return answer(0, "已接受授权");
                }
            }
        }
        return answer(1, "授权记录不存在");
    }

    private static JsonObject answerLessUser(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        int id = (int) num(p, "ProvideId", -1);
        int status = (int) num(p, "Status", 0);
        for (Machine m : machines.values()) {
            for (LessUser lu : m.lessUsers) {
                if (lu.id == id && lu.status == 0 && me.phone.equals(lu.phone)) {
                    lu.userId = me.id;
                    if (status == 1) {
                        lu.status = 1;
                        lu.startTime = System.currentTimeMillis() / 1000;
                        lu.endTime = lu.startTime + lu.time;
                        return answer(0, "已接受授权");
                    }
                    lu.status = 2;
                    return answer(0, "已拒绝授权");
                }
            }
        }
        return answer(1, "授权不存在或已处理");
    }

    // ------------------------------------------------------------------ car state and remote control

    private static JsonObject machineState(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        return ok("").add("CarState", frame(m.state)).build();
    }

    /**
     * The status frame ParseNetCarStatusUtils reads: "55aabb" + 6 lower-case hex digits of status
     * bits + result code + sign + temperature + network + signal + "0d0a".
     */
    static String frame(JsonObject st) {
        String[] bits = new String[24];
        bits[0] = "rr_door_open";
        bits[1] = "lr_door_open";
        bits[2] = "rf_door_open";
        bits[3] = "lf_door_open";
        bits[4] = "rr_win_open";
        bits[5] = "lr_win_open";
        bits[6] = "rf_win_open";
        bits[7] = "lf_win_open";
        bits[9] = "car_work";
        bits[11] = "on_defend";
        bits[12] = "car_lock";
        bits[13] = "roof_open";
        bits[14] = "hood";
        bits[15] = "car_trunk";
        bits[18] = "gps_state";
        bits[19] = "car_protect";
        bits[21] = "park_gear";
        bits[22] = "car_light";
        int v = 0;
        for (String bit : bits) {
            v = (v << 1) | (bit != null && num(st, bit, 0) != 0 ? 1 : 0);
        }
        int temp = (int) num(st, "temp", 0);
        int tempByte = temp < 0 ? 128 + Math.min(127, -temp) : Math.min(127, temp);
        int signalByte = Math.max(0, Math.min(255, ((int) num(st, "gprs_signal", -113) + 113) / 2));
        return String.format(Locale.US, "55aabb%06x0000%02x01%02x0d0a", v, tempByte, signalByte);
    }

    private static JsonObject remoteCmd(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的控制权限");
        }
        if (!isMember(me)) {
            return answer(1, "您的会员已过期,无法执行此操作！");
        }
        if (m.car == null) {
            return answer(-11, "当前车辆未与车机绑定");
        }
        String action = s(p, "Cmd_action");
        boolean yes = "yes".equals(s(p, "Cmd_data"));
        JsonObject st = m.state;
        boolean running = num(st, "car_work", 0) == 1;
        String log;
        if ("lock".equals(action)) {
            st.addProperty("car_lock", yes ? 1 : 0);
            st.addProperty("on_defend", yes ? 0 : 1);
            log = yes ? "远程开锁" : "远程锁车";
        } else if ("engine_start_unlock".equals(action) || "engine_start_lock".equals(action)) {
            if (num(st, "car_protect", 0) == 1) {
                return answer(1, "启动失败，防抢模式已开启，请解除防抢模式再操作");
            }
            if (running) {
                return answer(1, "启动失败，车辆不在熄火状态");
            }
            if (anyOpen(st, "lf_door_open", "rf_door_open", "lr_door_open", "rr_door_open", "hood", "car_trunk")) {
                return answer(1, "启动失败，门未关");
            }
            st.addProperty("car_work", 1);
            st.addProperty("car_lock", "engine_start_unlock".equals(action) ? 1 : 0);
            log = "远程启动";
        } else if ("engine_off".equals(action)) {
            if (!running) {
                return answer(1, "车辆已熄火，不能执行此操作");
            }
            st.addProperty("car_work", 0);
            log = "远程熄火";
        } else if ("boot".equals(action)) {
            if (running) {
                return answer(1, yes ? "后备箱开启失败，车辆不在熄火状态" : "后备箱关闭失败，车辆不在熄火状态");
            }
            st.addProperty("car_trunk", yes ? 1 : 0);
            log = yes ? "远程开后备箱" : "远程关后备箱";
        } else if ("windows".equals(action)) {
            if (running) {
                return answer(1, yes ? "降窗失败，车辆不在熄火状态" : "升窗失败，车辆不在熄火状态");
            }
            for (String w : new String[]{"lf_win_open", "rf_win_open", "lr_win_open", "rr_win_open"}) {
                st.addProperty(w, yes ? 1 : 0);
            }
            if (!yes) {
                st.addProperty("roof_open", 0);
            }
            log = yes ? "远程降窗" : "远程升窗";
        } else if ("search".equals(action)) {
            st.addProperty("car_find", yes ? 1 : 0);
            log = yes ? "远程寻车" : "远程取消寻车";
        } else if ("rab".equals(action)) {
            st.addProperty("car_protect", yes ? 1 : 0);
            log = yes ? "开启防抢防盗模式" : "关闭防抢防盗模式";
        } else if ("rf".equals(action)) {
            st.addProperty("rf", yes ? 1 : 0);
            log = yes ? "开启遥控配对" : "关闭遥控配对";
        } else if ("recover".equals(action)) {
            m.state = data.getAsJsonObject("boxDefaults").getAsJsonObject("state").deepCopy();
            m.setting = data.getAsJsonObject("boxDefaults").getAsJsonObject("setting").deepCopy();
            log = "恢复出厂设置";
        } else if ("restart".equals(action)) {
            // No car box is reached here: restart only adds a log entry, and the kept car state
            // stays as it was.
            log = "重启设备";
        } else {
            return answer(1, "不支持的指令");
        }
        addLog(m, "control", log + "成功");
        return ok("指令已下发").add("CarState", frame(m.state)).build();
    }

    private static boolean anyOpen(JsonObject st, String... keys) {
        for (String k : keys) {
            if (num(st, k, 0) != 0) {
                return true;
            }
        }
        return false;
    }

    private static void addLog(Machine m, String type, String info) {
        JsonObject l = new JsonObject();
        l.addProperty("logType", type);
        l.addProperty("logInfo", info);
        l.addProperty("createTime", now());
        m.logs.add(0, l);
    }

    private static JsonObject ctrlLogs(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        String type = s(p, "LogType");
        int page = Math.max(1, (int) num(p, "Page", 1));
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject l : m.logs) {
            if (type == null || type.equals(str(l, "logType"))) {
                of.add(l);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < of.size() && i < page * PAGE_SIZE; i++) {
            list.add(of.get(i).deepCopy());
        }
        return ok("").add("Logs", list).add("TotalSize", of.size()).build();
    }

    private static JsonObject deleteCtrlLogs(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        String type = s(p, "LogType");
        for (Iterator<JsonObject> it = m.logs.iterator(); it.hasNext(); ) {
            if (type == null || type.equals(str(it.next(), "logType"))) {
                it.remove();
            }
        }
        return answer(0, "删除成功");
    }

    private static JsonObject addCtrlLogs(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        JsonElement logs = p.get("Logs");
        if (logs != null && logs.isJsonArray()) {
            for (JsonElement e : logs.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                JsonObject kept = new JsonObject();
                kept.addProperty("logType", str(l, "logType"));
                kept.addProperty("logInfo", str(l, "logInfo"));
                kept.addProperty("createTime", s(l, "createTime") == null ? now() : str(l, "createTime"));
                m.logs.add(0, kept);
            }
        }
        return answer(0, "保存成功");
    }

    private static JsonObject bluetoothControl(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        addLog(m, "control", s(p, "Content") == null ? "" : s(p, "Content"));
        return answer(0, "保存成功");
    }

    // ------------------------------------------------------------------ settings, car types, stores

    private static JsonObject saveSetting(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equals("UserId") || k.equals("Token") || k.equals("Mac") || e.getValue().isJsonNull()) {
                continue;
            }
            JsonElement old = m.setting.get(k);
            if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                m.setting.addProperty(k, (int) num(p, k, 0));
            } else {
                m.setting.add(k, e.getValue().deepCopy());
            }
        }
        return answer(0, "设置成功");
    }

    private static JsonObject getSetting(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        JsonObject setting = m.setting.deepCopy();
        setting.addProperty("id", m.id);
        setting.addProperty("machineId", m.id);
        setting.addProperty("mac", m.mac);
        return ok("").add("Setting", setting).build();
    }

    /** Id 0: the brands; a brand's Id: its type groups; a type's Id: its versions. */
    private static JsonObject carType(JsonObject p) {
        int id = (int) num(p, "Id", 0);
        JsonArray names = new JsonArray();
        for (JsonElement be : data.getAsJsonArray("carBrands")) {
            JsonObject brand = be.getAsJsonObject();
            if (id == 0) {
                names.add(pick(brand, "Id", "Name", "Image_url"));
                continue;
            }
            for (JsonElement ge : brand.getAsJsonArray("groups")) {
                JsonObject group = ge.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement te : group.getAsJsonArray("types")) {
                    JsonObject type = te.getAsJsonObject();
                    if (brand.get("Id").getAsInt() == id) {
                        list.add(pick(type, "Id", "Name", "Image_url"));
                    } else if (type.get("Id").getAsInt() == id) {
                        for (JsonElement ve : type.getAsJsonArray("versions")) {
                            names.add(pick(ve.getAsJsonObject(), "Id", "Name"));
                        }
                    }
                }
                if (list.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.addProperty("Name", str(group, "Name"));
                    g.add("List", list);
                    names.add(g);
                }
            }
        }
        return ok("").add("Names", names).build();
    }

    private static JsonObject carTypeEntry(int typeId) {
        for (JsonElement be : data.getAsJsonArray("carBrands")) {
            for (JsonElement ge : be.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement te : ge.getAsJsonObject().getAsJsonArray("types")) {
                    if (te.getAsJsonObject().get("Id").getAsInt() == typeId) {
                        return te.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    private static JsonObject store(int id) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject searchStore(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        String word = s(p, "KeyWord") == null ? "" : s(p, "KeyWord").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (str(st, "name").contains(word) || str(st, "address").contains(word)) {
                list.add(pick(st, "Id", "name"));
            }
        }
        return ok(list.size() == 0 ? "未找到相关4S店" : "").add("ResultList", list).build();
    }

    private static JsonObject storeInfo(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        JsonObject st = m == null || m.car == null ? null : store((int) num(m.car, "fourS", -1));
        if (st == null) {
            return answer(1, "未设置4S店信息");
        }
        return ok("").add("StoreInfo", pick(st, "name", "address", "phone")).build();
    }

    // ------------------------------------------------------------------ GPS

    private static JsonObject position(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        if (m.position == null) {
            return answer(-3, "暂无车辆位置信息");
        }
        return ok("").add("GPS_Data", m.position.deepCopy()).build();
    }

    private static JsonObject rails(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : m.rails) {
            list.add(r.deepCopy());
        }
        return ok("").add("Rails", list).build();
    }

    private static JsonObject usingRail(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        Builder b = ok("");
        for (JsonObject r : m.rails) {
            if (num(r, "status", 0) == 1) {
                b.add("Rail", r.deepCopy());
                break;
            }
        }
        return b.build();
    }

    private static JsonObject addRail(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        JsonObject refused = fillRail(r, p);
        if (refused != null) {
            return refused;
        }
        m.rails.add(r);
        keepOneRailOn(m, r);
        return ok("添加成功").add("Rail", r.deepCopy()).build();
    }

    private static JsonObject updateRail(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        JsonObject r = rail(m, (int) num(p, "RailId", -1));
        if (r == null) {
            return answer(1, "围栏不存在");
        }
        JsonObject changed = r.deepCopy();
        JsonObject refused = fillRail(changed, p);
        if (refused != null) {
            return refused;
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        keepOneRailOn(m, r);
        return ok("修改成功").add("Rail", r.deepCopy()).build();
    }

    private static JsonObject fillRail(JsonObject r, JsonObject p) {
        String name = s(p, "Name");
        if (name == null || name.trim().isEmpty()) {
            return answer(1, "请输入围栏名称");
        }
        int railType = (int) num(p, "RailType", 1);
        if (railType == 2 && (s(p, "Site") == null || s(p, "Site").isEmpty())) {
            return answer(1, "请选择围栏区域");
        }
        r.addProperty("name", name.trim());
        r.addProperty("status", (int) num(p, "Status", 0));
        r.addProperty("railtype", railType);
        r.add("radius", number(p, "Radius"));
        r.addProperty("latitude", num(p, "Latitude", 0));
        r.addProperty("longitude", num(p, "Longitude", 0));
        r.addProperty("site", s(p, "Site") == null ? "" : s(p, "Site"));
        return null;
    }

    /** Only one fence is in use at a time (/gps/getUsingRail answers it). */
    private static void keepOneRailOn(Machine m, JsonObject on) {
        if (num(on, "status", 0) != 1) {
            return;
        }
        for (JsonObject r : m.rails) {
            if (r != on) {
                r.addProperty("status", 0);
            }
        }
    }

    private static JsonObject rail(Machine m, int id) {
        for (JsonObject r : m.rails) {
            if (num(r, "id", -1) == id) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject deleteRail(JsonObject p, Account me) {
        Machine m = accessible(p, me);
        if (m == null) {
            return answer(1, "您没有该设备的权限");
        }
        JsonObject r = rail(m, (int) num(p, "RailId", -1));
        if (r == null) {
            return answer(1, "围栏不存在");
        }
        m.rails.remove(r);
        return answer(0, "删除成功");
    }

    private static JsonObject commonSite(Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        return ok("").add("SiteDate", me.site.deepCopy()).build();
    }

    private static JsonObject updateCommonSite(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        String[] keys = {"HomeName", "HomeAddress", "HomeLon", "HomeLat", "CompanyName", "CompanyAddress", "CompanyLon", "CompanyLat"};
        for (String k : keys) {
            if (p.has(k) && !p.get(k).isJsonNull()) {
                me.site.add(k, p.get(k).deepCopy());
            }
        }
        return answer(0, "设置成功");
    }

    // ------------------------------------------------------------------ system, weather, violations

    private static JsonArray versions(String type) {
        JsonElement list = data.getAsJsonObject("versions").get(type);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject versionRow(JsonObject v) {
        return pick(v, "id", "name", "creat_time");
    }

    private static JsonObject newVersion() {
        Builder b = ok("");
        String[][] kinds = {{"app", "NewAppVersion"}, {"device", "NewDeviceVersion"}, {"bluetooth", "NewBluetoothVersion"}};
        for (String[] k : kinds) {
            JsonArray list = versions(k[0]);
            if (list.size() > 0) {
                b.add(k[1], versionRow(list.get(list.size() - 1).getAsJsonObject()));
            }
        }
        return b.build();
    }

    /** Newest first, as VersionAdapter shows the first entry as the latest. */
    private static JsonObject versionList(JsonObject p) {
        JsonArray list = versions("device".equals(s(p, "Type")) ? "device" : "app");
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(versionRow(list.get(i).getAsJsonObject()));
        }
        return ok("").add("VersionList", out).build();
    }

    private static JsonObject versionDetail(JsonObject p) {
        boolean app = "app".equals(s(p, "Type"));
        int id = (int) num(p, "VersionId", -1);
        JsonArray list = versions(app ? "app" : "bluetooth").deepCopy();
        if (app) {
            // VersionExplainActivity asks with Type app for the box's versions too
            list.addAll(versions("device"));
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return ok("").add(app ? "AppVersion" : "BluetoothVersion", e.deepCopy()).build();
            }
        }
        return answer(1, "版本不存在");
    }

    private static JsonObject feedbackScenes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("feedbackScenes")) {
            list.add(pick(e.getAsJsonObject(), "Id", "Name"));
        }
        return ok("").add("Scenes", list).build();
    }

    private static JsonObject feedbackQuestion(String id) {
        for (JsonElement e : data.getAsJsonArray("feedbackScenes")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return ok("").add("Titles", e.getAsJsonObject().get("titles").deepCopy()).build();
            }
        }
        return answer(1, "反馈场景不存在");
    }

    private static JsonObject saveFeedback(JsonObject p, Account me) {
        String title = s(p, "Title");
        if (title == null || title.isEmpty()) {
            return answer(1, "请选择反馈问题");
        }
        JsonObject f = new JsonObject();
        f.addProperty("UserId", me == null ? null : me.id);
        f.addProperty("Title", title);
        f.addProperty("Content", s(p, "Content"));
        f.addProperty("UserPhone", s(p, "UserPhone"));
        f.addProperty("CreateTime", now());
        feedbacks.add(f);
        return answer(0, "提交成功，感谢您的反馈");
    }

    private static JsonObject weather(JsonObject p) {
        JsonObject w = data.getAsJsonObject("weather");
        String city = s(p, "City");
        Machine m = box(p);
        if ((city == null || city.isEmpty()) && m != null && m.position != null) {
            // The city of the car: the one whose name its kept address holds.
            for (String name : w.getAsJsonObject("cities").keySet()) {
                if (str(m.position, "Address").contains(name)) {
                    city = name;
                }
            }
        }
        if (city == null || city.isEmpty()) {
            city = str(w, "defaultCity");
        }
        JsonElement now = w.getAsJsonObject("cities").get(city);
        if (now == null) {
            return answer(1, "暂无该城市天气");
        }
        JsonObject result = new JsonObject();
        result.addProperty("city", city);
        result.add("now", now.deepCopy());
        return ok("").add("Result", result).build();
    }

    private static JsonObject violation(JsonObject p, Account me) {
        if (me == null) {
            return answer(1, "请先登录");
        }
        String plate = s(p, "PlateNo");
        if (plate == null || plate.trim().isEmpty()) {
            return answer(1, "请输入车牌号");
        }
        JsonArray lists = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("violations")) {
            if (plate.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "plate"))) {
                lists = e.getAsJsonObject().getAsJsonArray("lists").deepCopy();
            }
        }
        JsonObject result = new JsonObject();
        result.add("lists", lists);
        return ok(lists.size() == 0 ? "暂无违章记录" : "").add("Result", result).build();
    }

    // ------------------------------------------------------------------ helpers

    private static final class Builder {
        private final JsonObject o;

        Builder(JsonObject o) {
            this.o = o;
        }

        Builder add(String k, JsonElement v) {
            o.add(k, v);
            return this;
        }

        Builder add(String k, String v) {
            o.addProperty(k, v);
            return this;
        }

        Builder add(String k, Number v) {
            o.addProperty(k, v);
            return this;
        }

        JsonObject build() {
            return o;
        }
    }

    private static Builder ok(String msg) {
        return new Builder(answer(0, msg));
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("Status", code == 0 ? "success" : "fail");
        o.addProperty("Msg", msg);
        return o;
    }

    private static String key(String mac) {
        return mac.toLowerCase(Locale.US);
    }

    /** A param as text, or null when absent or JSON null. */
    private static String s(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    /** A param as a number; numbers may come as JSON numbers or as text ("01", "3", "1.0"). */
    private static double num(JsonObject p, String k, double def) {
        String v = s(p, k);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return new BigDecimal(v.trim()).doubleValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A number param as sent: whole numbers stay whole. */
    private static JsonPrimitive number(JsonObject p, String k) {
        double d = num(p, k, 0);
        return d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    /** A nested object param; form and multipart bodies carry it as JSON text. */
    private static JsonObject obj(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = new JsonParser().parse(e.getAsString());
            } catch (RuntimeException ignored) {
                return null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Dates of car permissions in the form TimeZoneUtils.GMT2Date reads. */
    private static String gmt(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(epochSeconds * 1000));
    }

    private static String gmt(String day) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return gmt(in.parse(day + " 23:59:59").getTime() / 1000);
        } catch (java.text.ParseException e) {
            return "";
        }
    }
}
